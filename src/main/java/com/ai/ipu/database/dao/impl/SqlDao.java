/*
 * Runs SQL written with #{name} placeholders on the connection named at construction.
 * prepareStatement rewrites the placeholders to JDBC marks through SqlUtil.parseVarSql and binds
 * values from the map by name; each public method then runs the statement in its own MyBatis
 * session. Reads give one map per row, keyed by column label. Insert, update and delete all go
 * through executeUpdate, which commits.
 */
package com.ai.ipu.database.dao.impl;

import com.ai.ipu.database.config.IpuDatabaseConfig;
import com.ai.ipu.database.uitl.MybatisUtil;
import com.ai.ipu.database.uitl.SqlUtil;

import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 执行 IPU 形式(#{name})的 sql 语句，参数按名字从 Map 中取值
 */
public class SqlDao
{
    protected String connName;

    private SqlSessionFactory sqlSessionFactory;

    public SqlDao(String connName) throws IOException
    {
        this.connName = connName;
        this.sqlSessionFactory = MybatisUtil.takeSqlSessionFactory(connName);
    }

    public SqlDao(String mybatisConfig, String connName) throws IOException
    {
        this.connName = connName;
        this.sqlSessionFactory = MybatisUtil.takeSqlSessionFactory(mybatisConfig, connName);
    }

    public Map<String, Object> executeSelectOne(String sql, Map<String, Object> param) throws SQLException
    {
        List<Map<String, Object>> rows = executeSelect(sql, param);
        // Further rows are read and dropped; an empty result gives null rather than an exception.
        return rows.isEmpty() ? null : rows.get(0);
    }

    public List<Map<String, Object>> executeSelect(String sql, Map<String, Object> param) throws SQLException
    {
        try (SqlSession session = sqlSessionFactory.openSession();
                PreparedStatement stmt = prepareStatement(session.getConnection(), sql, param);
                ResultSet rs = stmt.executeQuery())
        {
            ResultSetMetaData metaData = rs.getMetaData();
            List<Map<String, Object>> rows = new ArrayList<>();
            while (rs.next())
            {
                Map<String, Object> row = new HashMap<>();
                // JDBC columns count from 1. The label, not the name, becomes the key, so an alias
                // such as "count(1)" is the key a caller reads.
                for (int i = 1; i <= metaData.getColumnCount(); i++)
                {
                    row.put(metaData.getColumnLabel(i), rs.getObject(i));
                }
                rows.add(row);
            }
            return rows;
        }
    }

    public int executeInsert(String sql, Map<String, Object> param) throws SQLException
    {
        return executeUpdate(sql, param);
    }

    public int executeUpdate(String sql, Map<String, Object> param) throws SQLException
    {
        try (SqlSession session = sqlSessionFactory.openSession();
                PreparedStatement stmt = prepareStatement(session.getConnection(), sql, param))
        {
            int count = stmt.executeUpdate();
            // The statement ran on the raw connection, so MyBatis never marks the session dirty.
            // Without force, commit would skip the commit.
            session.commit(true);
            return count;
        }
    }

    public int executeDelete(String sql, Map<String, Object> param) throws SQLException
    {
        return executeUpdate(sql, param);
    }

    /**
     * 将 #{name} 换成 ?，按名字的顺序从 param 中取值绑定
     */
    @SuppressWarnings("unchecked")
    private PreparedStatement prepareStatement(Connection conn, String sql, Map<String, Object> param) throws SQLException
    {
        Object[] parsed = SqlUtil.parseVarSql(sql);
        Map<String, Object> values = param;
        // In upper-case mode the keys are copied upper-cased into a new map, so the caller's map
        // is left unchanged. Placeholder names are not changed, so they must already be upper case
        // to find a value. Keys that differ only by case collapse into one entry.
        if ("true".equalsIgnoreCase(IpuDatabaseConfig.getUppercaseSupport()))
        {
            values = new HashMap<>();
            for (Map.Entry<String, Object> entry : param.entrySet())
            {
                values.put(entry.getKey().toUpperCase(), entry.getValue());
            }
        }
        List<String> names = (List<String>) parsed[1];
        PreparedStatement stmt = conn.prepareStatement((String) parsed[0]);
        // A name used twice is bound twice, once per mark. A name missing from the map binds null.
        for (int i = 0; i < names.size(); i++)
        {
            stmt.setObject(i + 1, values.get(names.get(i)));
        }
        return stmt;
    }
}
