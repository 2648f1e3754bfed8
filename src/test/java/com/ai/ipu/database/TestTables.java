/*
 * Test helper: execute runs SQL statements in order on one auto-commit session of the "test"
 * connection, and row builds a map from alternating keys and values.
 */
package com.ai.ipu.database;

import com.ai.ipu.database.uitl.MybatisUtil;

import org.apache.ibatis.session.SqlSession;

import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs the tests' table statements through the configured connection.
 */
public class TestTables
{
    public static final String CONN_NAME = "test";

    public static void execute(String... sqls) throws Exception
    {
        // Auto-commit is on, so each statement is committed without a commit call.
        try (SqlSession session = MybatisUtil.takeSqlSessionFactory(CONN_NAME).openSession(true);
                Statement stmt = session.getConnection().createStatement())
        {
            for (String sql : sqls)
            {
                stmt.execute(sql);
            }
        }
    }

    public static Map<String, Object> row(Object... keyValues)
    {
        Map<String, Object> row = new HashMap<>();
        // An odd argument count throws ArrayIndexOutOfBoundsException, and a later duplicate key
        // overwrites the earlier one.
        for (int i = 0; i < keyValues.length; i += 2)
        {
            row.put((String) keyValues[i], keyValues[i + 1]);
        }
        return row;
    }
}
