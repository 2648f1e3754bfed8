/*
 * Declares reads and writes on one table, where a table name and a map from column name to value
 * take the place of SQL. Single-row methods take the row's data and ByCond methods take a
 * condition map. Writes return an affected-row count. Every method except insert also has a
 * shorter overload without the boolean flag.
 */
package com.ai.ipu.database.dao;

import java.util.List;
import java.util.Map;

/**
 * 单表的增删改查
 */
public interface ITableDao
{
    /**
     * The tests show what the flag does for select: with it false, extra non-key columns in data
     * are accepted and the row is still returned.
     */
    Map<String, Object> select(String tableName, Map<String, Object> data, boolean isMatchPrimaryKey) throws Exception;

    Map<String, Object> select(String tableName, Map<String, Object> data) throws Exception;

    List<Map<String, Object>> selectByCond(String tableName, Map<String, Object> condition, boolean isMatchColumn) throws Exception;

    List<Map<String, Object>> selectByCond(String tableName, Map<String, Object> condition) throws Exception;

    int insert(String tableName, Map<String, Object> data) throws Exception;

    int update(String tableName, Map<String, Object> data, boolean isMatchColumn) throws Exception;

    int update(String tableName, Map<String, Object> data) throws Exception;

    int updateByCond(String tableName, Map<String, Object> data, Map<String, Object> condition, boolean isMatchColumn) throws Exception;

    int updateByCond(String tableName, Map<String, Object> data, Map<String, Object> condition) throws Exception;

    int delete(String tableName, Map<String, Object> data, boolean isMatchPrimaryKey) throws Exception;

    int delete(String tableName, Map<String, Object> data) throws Exception;

    int deleteByCond(String tableName, Map<String, Object> condition, boolean isMatchColumn) throws Exception;

    int deleteByCond(String tableName, Map<String, Object> condition) throws Exception;
}
