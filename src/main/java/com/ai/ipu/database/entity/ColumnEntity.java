/*
 * Holds one column's description as read from JDBC metadata. It is set once in the constructor by
 * TableManager and has no setters, so it never changes afterwards.
 */
package com.ai.ipu.database.entity;

/**
 * 数据库表的一个字段
 */
public class ColumnEntity
{
    private String name;

    /** java.sql.Types 中的类型 */
    private int type;

    private int size;

    /**
     * TableManager passes COLUMN_SIZE for both size and precision, so a decimal(5,2) column has
     * size 5, precision 5 and scale 2.
     */
    private int precision;

    private int scale;

    private boolean nullable;

    private boolean autoIncrement;

    public ColumnEntity(String name, int type, int size, int precision, int scale, boolean nullable, boolean autoIncrement)
    {
        this.name = name;
        this.type = type;
        this.size = size;
        this.precision = precision;
        this.scale = scale;
        this.nullable = nullable;
        this.autoIncrement = autoIncrement;
    }

    public String getName()
    {
        return name;
    }

    public int getType()
    {
        return type;
    }

    public int getSize()
    {
        return size;
    }

    public int getPrecision()
    {
        return precision;
    }

    public int getScale()
    {
        return scale;
    }

    public boolean isNullable()
    {
        return nullable;
    }

    public boolean isAutoIncrement()
    {
        return autoIncrement;
    }
}
