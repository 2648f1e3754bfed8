/*
 * Precomputes every SQL string for one table, once, from its TableEntity, and serves them through
 * getters. The base statements come straight from SqlUtil. The select, update and delete variants
 * append a WHERE condition built from the table's primary keys, while insert reuses the base text
 * and the count statement gets no condition.
 */
package com.ai.ipu.database.entity;

import com.ai.ipu.database.uitl.SqlUtil;

public class SqlEntity {

    /**
     * The owning table, read during construction to generate all the statements.
     */
    private TableEntity table;
    private String baseSelectSql;
    private String baseInsertSql;
    private String baseUpdateSql;
    private String baseDeleteSql;
    private String selectSql;
    private String insertSql;
    private String updateSql;
    private String deleteSql;
    private String countSql;

    /**
     * The table's primary keys and columns must be set before this runs, because the strings are
     * computed only here. Later changes to the table are not reflected in them.
     */
    public SqlEntity(TableEntity table) {
        this.table = table;
        this.inits();
    }

    /**
     * inits:(生成该表的全部 Sql 语句).
     *
     */
    private void inits() {
        this.countSql = SqlUtil.createCountSql(table);

        baseSelectSql = SqlUtil.createSelectSql(table);
        baseUpdateSql = SqlUtil.createUpdateSql(table);
        baseDeleteSql = SqlUtil.createDeleteSql(table);
        baseInsertSql = SqlUtil.createInsertSql(table);

        // Built once with matching off and shared by select, update and delete, so all three
        // filter on the same primary-key columns.
        String sqlContion = SqlUtil.createSqlContion(table, table.getPrimaryKeys(), false);
        selectSql = baseSelectSql + sqlContion;
        insertSql = baseInsertSql;
        updateSql = baseUpdateSql + sqlContion;
        deleteSql = baseDeleteSql + sqlContion;
    }

    public TableEntity getTable() {
        return table;
    }

    /**
     * getSelectSql:(获取 select 语句).
     *
     * @return
     */
    public String getSelectSql() {
        return selectSql;
    }

    /**
     * getInsertSql:(获取 insert 语句).
     *
     * @return
     */
    public String getInsertSql() {
        return insertSql;
    }

    /**
     * getUpdateSql:(获取 update 语句).
     *
     * @return
     */
    public String getUpdateSql() {
        return updateSql;
    }

    /**
     * getDeleteSql:(获取 delete 语句).
     *
     * @return
     */
    public String getDeleteSql() {
        return deleteSql;
    }

    /**
     * getCountSql:(获取 count 语句).
     *
     * @return
     */
    public String getCountSql() {
        return countSql;
    }

    /**
     * getBaseSelectSql:(获取 select 语句).
     *
     * @return
     */
    public String getBaseSelectSql() {
        return baseSelectSql;
    }

    /**
     * getBaseInsertSql:(获取 insert 语句).
     *
     * @return
     */
    public String getBaseInsertSql() {
        return baseInsertSql;
    }

    /**
     * getBaseUpdateSql:(获取 update 语句).
     *
     * @return
     */
    public String getBaseUpdateSql() {
        return baseUpdateSql;
    }

    /**
     * getBaseDeleteSql:(获取 delete 语句).
     *
     * @return
     */
    public String getBaseDeleteSql() {
        return baseDeleteSql;
    }

    /**
     * print:(打印所有Sql语句).
     *
     */
    public void print() {

        // Output goes to standard out rather than to a logger.
        System.out.println("baseSelectSql=" + baseSelectSql);
        System.out.println("baseInsertSql=" + baseInsertSql);
        System.out.println("baseUpdateSql=" + baseUpdateSql);
        System.out.println("baseDeleteSql=" + baseDeleteSql);
        System.out.println("selectSql=" + selectSql);
        System.out.println("insertSql=" + insertSql);
        System.out.println("updateSql=" + updateSql);
        System.out.println("deleteSql=" + deleteSql);
        System.out.println("countSql=" + countSql);
    }

}
