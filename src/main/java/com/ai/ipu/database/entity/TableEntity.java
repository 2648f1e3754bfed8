/*
 * Holds one table's metadata (name, primary-key names, columns keyed by name, and the SqlEntity of
 * generated statements) and turns caller data maps into the parameter maps the DAO binds.
 * getPrimaryKeyCondition extracts only the key values for WHERE clauses, while getUpdateData keeps
 * everything except the keys for SET clauses. Column lookups honour the uppercase setting.
 */
package com.ai.ipu.database.entity;

import com.ai.ipu.basic.util.IpuUtility;
import com.ai.ipu.database.config.IpuDatabaseConfig;
import com.ai.ipu.database.uitl.IpuDatabaseException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TableEntity
{
    private String name;

    private String[] primaryKeys;

    /**
     * Keyed by each ColumnEntity's own name. In uppercase mode lookups are uppercased, so stored
     * names must be uppercase for them to match.
     */
    private Map<String, ColumnEntity> columns;

    private SqlEntity sqlEntity;

    public TableEntity(String name)
    {
        this.name = name;
        this.columns = new HashMap<>();
    }

    /**
     * 获取 name 属性值
     *
     * @return 返回 name 属性值
     */
    public String getName()
    {
        return name;
    }

    /**
     * 设置 name 属性值
     *
     * @param name 属性值
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * 获取 primaryKeys 属性值
     *
     * @return 返回 primaryKeys 属性值
     */
    public String[] getPrimaryKeys()
    {
        return primaryKeys;
    }

    /**
     * 设置 primaryKeys 属性值
     *
     * @param primaryKeys 属性值
     */
    public void setPrimaryKeys( String[] primaryKeys )
    {
        this.primaryKeys = primaryKeys;
    }

    /**
     * 获取 columns 属性值
     *
     * @return 返回 columns 属性值
     */
    public Map<String, ColumnEntity> getColumns()
    {
        return columns;
    }

    /**
     * 设置 columns 属性值
     *
     * @param columns 属性值
     */
    public void setColumns( Map<String, ColumnEntity> columns )
    {
        this.columns = columns;
    }

    /**
     * 向 columns 添加一个字段
     *
     * @param columnEntity 字段
     */
    public void putColumns( ColumnEntity columnEntity )
    {
        this.columns.put(columnEntity.getName(), columnEntity);
    }

    /**
     * 获取 sqlEntity 属性值
     *
     * @return 返回 sqlEntity 属性值
     */
    public SqlEntity getSqlEntity()
    {
        return sqlEntity;
    }

    /**
     * 设置 sqlEntity 属性值
     *
     * @param sqlEntity 属性值
     */
    public void setSqlEntity( SqlEntity sqlEntity )
    {
        this.sqlEntity = sqlEntity;
    }

    public boolean contains(String columnName)
    {
        return getColumn(columnName) != null;
    }

    /**
     * 按字段名取字段，在大写模式下按大写名查找
     *
     * @param columnName 字段名
     * @return 字段，不存在时为 null
     */
    public ColumnEntity getColumn(String columnName)
    {
        // Only the lookup key is uppercased, and only when the setting equals "true" ignoring
        // case.
        return columns.get("true".equalsIgnoreCase(IpuDatabaseConfig.getUppercaseSupport()) ? columnName.toUpperCase() : columnName);
    }

    public Map<String, Object> getUpdateData(Map<String, Object> data)
    {
        // Copying leaves the caller's map untouched. For example, keys {ID} and data {ID:1,
        // NAME:"a"} give {NAME:"a"}, while {ID:1} alone leaves an empty map and triggers the error
        // below.
        Map<String, Object> updateData = new HashMap<String, Object>();
        updateData.putAll(data);

        // 排除主键
        if (primaryKeys != null)
        {
            // Key names are matched exactly, without the uppercase handling that getColumn uses.
            for (String primaryKey : primaryKeys)
            {
                if (updateData.containsKey(primaryKey))
                {
                    updateData.remove(primaryKey);
                }
            }
        }

        if (updateData.isEmpty())
        {
            IpuUtility.error("数据库表的修改内容不能为空");
        }

        return updateData;
    }

    /**
     * Checks run in order: the data must be non-empty, the table must declare at least one key,
     * and then each key needs a non-null, non-empty-string value. The result holds just the key
     * entries.
     */
    public Map<String, Object> getPrimaryKeyCondition(Map<String, Object> data, boolean isMatchPrimaryKey)
    {
        if (data == null || data.isEmpty())
        {
            IpuUtility.errorCode(IpuDatabaseException.class, IpuDatabaseException.CODE_10);
        }

        if (primaryKeys == null || primaryKeys.length == 0)
        {
            IpuUtility.errorCode(IpuDatabaseException.class, IpuDatabaseException.CODE_11);
        }

        Map<String, Object> pkCondition = new HashMap<>();

        // 获取主键的查询条件
        for (String primaryKey : primaryKeys)
        {
            Object value = data.get(primaryKey);
            if (value == null || "".equals(value))
            {
                IpuUtility.errorCode(IpuDatabaseException.class, IpuDatabaseException.CODE_12, primaryKey);
            }

            pkCondition.put(primaryKey, value);
        }

        // 不允许存在主键以外的字段
        if (isMatchPrimaryKey && data.size() != pkCondition.size())
        {
            Iterator<String> it = data.keySet().iterator();
            while (it.hasNext())
            {
                String key = it.next();
                if (!pkCondition.containsKey(key))
                {
                    IpuUtility.errorCode(IpuDatabaseException.class, IpuDatabaseException.CODE_13, key);
                }
            }
        }

        return pkCondition;
    }
}
