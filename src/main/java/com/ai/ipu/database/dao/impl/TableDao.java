/*
 * Maps table-level create, read, update and delete calls onto SQL run by the inherited SqlDao
 * executors. Each method first fetches the table's TableEntity through TableManager, using the
 * inherited connection name. It then either reuses the primary-key SQL cached in the table's
 * SqlEntity or appends a SqlUtil-built condition to a cached base statement. The statement is
 * logged at debug level and passed, with a parameter map, to the matching execute method. The
 * shorter overloads fix the match flag: true for key-based select and delete, true for update, and
 * false for the ByCond variants.
 */
package com.ai.ipu.database.dao.impl;

import com.ai.ipu.basic.log.ILogger;
import com.ai.ipu.basic.log.IpuLoggerFactory;
import com.ai.ipu.database.config.IpuDatabaseConfig;
import com.ai.ipu.database.dao.ITableDao;
import com.ai.ipu.database.entity.ColumnEntity;
import com.ai.ipu.database.entity.TableEntity;
import com.ai.ipu.database.uitl.ColumnCheckUtil;
import com.ai.ipu.database.uitl.SqlUtil;
import com.ai.ipu.database.uitl.TableManager;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TableDao extends SqlDao implements ITableDao
{

    protected transient final ILogger log = IpuLoggerFactory.createLogger(TableDao.class);

    public TableDao(String connName) throws IOException
    {
        super(connName);
    }

    public TableDao(String mybatisConfig, String connName) throws IOException
    {
        super(mybatisConfig, connName);
    }

    /**
     * Reads by primary key, and only the key values are bound. getPrimaryKeyCondition rejects
     * empty data, a table without keys, and a missing or empty key value. When isMatchPrimaryKey
     * is true, it also rejects any non-key entry.
     */
    public Map<String, Object> select(String tableName, Map<String, Object> data, boolean isMatchPrimaryKey) throws Exception
    {
        TableEntity table = TableManager.takeTableEntity(this.connName, tableName);

        Map<String, Object> condition = table.getPrimaryKeyCondition(data, isMatchPrimaryKey);
        String selectSql = table.getSqlEntity().getSelectSql();
        log.debug(selectSql);

        return super.executeSelectOne(selectSql, condition);
    }

    public Map<String, Object> select(String tableName, Map<String, Object> data) throws Exception
    {
        return this.select(tableName, data, true);
    }

    /**
     * The same condition map is used both to build the WHERE text in SqlUtil and as the bound
     * parameters, so its keys must line up with the placeholders SqlUtil writes. isMatchColumn is
     * handed straight to that builder.
     */
    public List<Map<String, Object>> selectByCond(String tableName, Map<String, Object> condition, boolean isMatchColumn) throws Exception
    {
        TableEntity table = TableManager.takeTableEntity(this.connName, tableName);

        String conditionSql = SqlUtil.createSqlContion(table, condition, isMatchColumn);
        String baseSelectSql = table.getSqlEntity().getBaseSelectSql();
        String sql = baseSelectSql + conditionSql;
        log.debug(sql);

        return super.executeSelect(sql, condition);
    }

    public List<Map<String, Object>> selectByCond(String tableName, Map<String, Object> condition) throws Exception
    {
        return this.selectByCond(tableName, condition, false);
    }

    public int insert(String tableName, Map<String, Object> data) throws Exception
    {
        TableEntity table = TableManager.takeTableEntity(this.connName, tableName);

        // Value checks run when the global column-check setting is the string "true" or when the
        // table is selected for checking by ColumnCheckUtil. Keys that name no known column are
        // skipped rather than rejected, and contains/getColumn follow the uppercase setting.
        if ("true".equals(IpuDatabaseConfig.getColumnCheck()) || ColumnCheckUtil.isCheck(tableName))
        {
            Iterator<String> iter = data.keySet().iterator();
            while (iter.hasNext())
            {
                String key = iter.next();
                if (table.contains(key))
                {
                    ColumnCheckUtil.check(table.getColumn(key), data.get(key));
                }
            }
        }
        String insertSql = table.getSqlEntity().getInsertSql();
        log.debug(insertSql);

        // The whole data map is bound, unfiltered, to the cached insert statement.
        return super.executeInsert(insertSql, data);
    }

    public int update(String tableName, Map<String, Object> data, boolean isMatchColumn) throws Exception
    {
        TableEntity table = TableManager.takeTableEntity(this.connName, tableName);

        // Keys are taken with matching off so the same map can also carry the new column values.
        // For example, with key ID, data {ID:1, NAME:"a"} gives the condition {ID:1} and then the
        // update data {NAME:"a"}.
        Map<String, Object> condition = table.getPrimaryKeyCondition(data, false);
        Map<String, Object> updateData = table.getUpdateData(data);

        String updateSql = SqlUtil.createUpdateSql(table, updateData, isMatchColumn);
        String conditionSql = SqlUtil.createSqlContion(table, condition, isMatchColumn);

        String sql = updateSql + conditionSql;
        log.debug(sql);

        // The SET and WHERE placeholders are built from separate maps, so SqlUtil merges them into
        // the single parameter map the executor binds.
        Map<String, Object> param = SqlUtil.mergeUpdateParam(table, updateData, condition);
        log.debug(param.toString());

        return super.executeUpdate(sql, param);
    }

    public int update(String tableName, Map<String, Object> data) throws Exception
    {

        return this.update(tableName, data, true);
    }

    /**
     * Unlike update, data is used as given here: primary keys are not stripped out, and no
     * emptiness check runs before SqlUtil builds the SET clause.
     */
    public int updateByCond(String tableName, Map<String, Object> data, Map<String, Object> condition, boolean isMatchColumn) throws Exception
    {
        TableEntity table = TableManager.takeTableEntity(this.connName, tableName);

        String updateSql = SqlUtil.createUpdateSql(table, data, isMatchColumn);
        String conditionSql = SqlUtil.createSqlContion(table, condition, isMatchColumn);

        String sql = updateSql + conditionSql;
        log.debug(sql);

        Map<String, Object> param = SqlUtil.mergeUpdateParam(table, data, condition);
        log.debug(param.toString());

        return super.executeUpdate(sql, param);
    }

    public int updateByCond(String tableName, Map<String, Object> data, Map<String, Object> condition) throws Exception
    {
        return updateByCond(tableName, data, condition, false);
    }

    public int delete(String tableName, Map<String, Object> data, boolean isMatchPrimaryKey) throws Exception
    {
        TableEntity table = TableManager.takeTableEntity(this.connName, tableName);

        // Deletes with the cached key-only statement and applies the same key rules as the
        // key-based select.
        Map<String, Object> condition = table.getPrimaryKeyCondition(data, isMatchPrimaryKey);
        String deleteSql = table.getSqlEntity().getDeleteSql();
        log.debug(deleteSql);

        return super.executeDelete(deleteSql, condition);
    }

    public int delete(String tableName, Map<String, Object> data) throws Exception
    {
        return delete(tableName, data, true);
    }

    public int deleteByCond(String tableName, Map<String, Object> condition, boolean isMatchColumn) throws Exception
    {
        TableEntity table = TableManager.takeTableEntity(this.connName, tableName);

        String conditionSql = SqlUtil.createSqlContion(table, condition, isMatchColumn);
        String baseDeleteSql = table.getSqlEntity().getBaseDeleteSql();
        String sql = baseDeleteSql + conditionSql;
        log.debug(sql);

        return super.executeDelete(sql, condition);
    }

    public int deleteByCond(String tableName, Map<String, Object> condition) throws Exception
    {
        return deleteByCond(tableName, condition, false);
    }
}
