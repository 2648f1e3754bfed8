/*
 * Checks the SqlEntity that TableManager builds for a fresh table. The insert SQL names only the
 * column that is not auto-increment, with a #{name} placeholder. The count SQL, run through
 * SqlDao, counts the two seeded rows.
 */
package com.ai.ipu.database.entity;

import static com.ai.ipu.database.TestTables.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ai.ipu.database.TestTables;
import com.ai.ipu.database.dao.impl.SqlDao;
import com.ai.ipu.database.uitl.TableManager;

import org.junit.Test;

public class SqlEntityTest {

    private static final String TABLE = "ipu_sql_entity_test";

    @Test
    public void insertSqlLeavesAutoIncrementOutAndCountSqlCountsRows() throws Exception {
        TestTables.execute("drop table if exists " + TABLE,
                "create table " + TABLE + " (id int auto_increment primary key, name varchar(20))",
                "insert into " + TABLE + " (name) values ('tom'), ('ann')");
        SqlEntity sqlEntity = TableManager.takeTableEntity(TestTables.CONN_NAME, TABLE).getSqlEntity();
        assertEquals("insert into " + TABLE + "(name) values (#{name})", sqlEntity.getInsertSql());
        assertFalse(sqlEntity.getBaseInsertSql().contains("id"));
        SqlDao dao = new SqlDao(TestTables.CONN_NAME);
        // The count comes back as a Long, hence 2L, keyed by the column label "count(1)".
        assertEquals(2L, dao.executeSelectOne(sqlEntity.getCountSql(), row()).get("count(1)"));
    }
}
