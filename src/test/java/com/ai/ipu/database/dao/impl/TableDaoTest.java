/*
 * Exercises TableDao on real tables of the "test" connection. One table with an auto-increment key
 * and one keyless table are created once per class. Before each test the keyed table is reset to
 * three rows (1 tom 20, 2 ann 30, 3 bob 30), so each test starts from the same data whatever the
 * last one wrote. Key reads and writes, condition reads and writes, the error codes and the
 * config-file constructor are each checked.
 */
package com.ai.ipu.database.dao.impl;

import static com.ai.ipu.database.TestTables.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.ai.ipu.basic.util.IpuAbstractException;
import com.ai.ipu.database.TestTables;
import com.ai.ipu.database.uitl.MybatisUtil;
import com.alibaba.druid.pool.DruidDataSource;

import org.apache.ibatis.session.SqlSession;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class TableDaoTest
{
    private static final String TABLE = "ipu_table_dao_test";

    private static final String NO_KEY_TABLE = "ipu_table_dao_no_key_test";

    private final TableDao dao;

    public TableDaoTest() throws Exception
    {
        dao = new TableDao(TestTables.CONN_NAME);
    }

    @BeforeClass
    public static void createTable() throws Exception
    {
        TestTables.execute("drop table if exists " + TABLE,
                "create table " + TABLE + " (id int auto_increment primary key, name varchar(10) not null, age int)",
                "drop table if exists " + NO_KEY_TABLE, "create table " + NO_KEY_TABLE + " (name varchar(10))");
    }

    @Before
    public void fillTable() throws Exception
    {
        TestTables.execute("delete from " + TABLE, "insert into " + TABLE + " values (1, 'tom', 20), (2, 'ann', 30), (3, 'bob', 30)");
    }

    @Test
    public void selectReadsRowByPrimaryKey() throws Exception
    {
        // Map equality checks the whole row, including each value's Java type. An id with no row
        // gives null.
        assertEquals(row("id", 2, "name", "ann", "age", 30), dao.select(TABLE, row("id", 2)));
        assertNull(dao.select(TABLE, row("id", 9)));
    }

    @Test
    public void keyOperationsRefuseBadInput() throws Exception
    {
        // These assertions fix the codes: 10 for an empty data map, 11 for a table without a
        // primary key, 12 for an empty key value, and 13 for a non-key column while key matching
        // is on.
        assertEquals("10", assertThrows(IpuAbstractException.class, () -> dao.select(TABLE, row())).getCode());
        assertEquals("11", assertThrows(IpuAbstractException.class, () -> dao.select(NO_KEY_TABLE, row("name", "tom"))).getCode());
        IpuAbstractException e = assertThrows(IpuAbstractException.class, () -> dao.select(TABLE, row("id", "")));
        assertEquals("12", e.getCode());
        assertEquals("数据库错误，主键[id]的值不能为空", e.getMessage());
        assertEquals("13", assertThrows(IpuAbstractException.class, () -> dao.select(TABLE, row("id", 1, "age", 20))).getCode());
        assertEquals(row("id", 1, "name", "tom", "age", 20), dao.select(TABLE, row("id", 1, "age", 20), false));
        // Any RuntimeException passes here, including the coded exception, which extends it.
        assertThrows(RuntimeException.class, () -> dao.update(TABLE, row("id", 1)));
    }

    @Test
    public void selectByCondGivesMatchingRowsOrAll() throws Exception
    {
        // Only the age of the first row is asserted, not which of ann and bob comes first. An
        // empty condition gives all three rows.
        List<Map<String, Object>> rows = dao.selectByCond(TABLE, row("age", 30));
        assertEquals(2, rows.size());
        assertEquals(30, rows.get(0).get("age"));
        assertEquals(3, dao.selectByCond(TABLE, Collections.<String, Object> emptyMap()).size());
    }

    @Test
    public void selectByCondRejectsUnknownColumnWhileMatching() throws Exception
    {
        // With matching on, a condition key that is not a column gives code 14, and the message
        // names both the column and the table.
        IpuAbstractException e = assertThrows(IpuAbstractException.class, () -> dao.selectByCond(TABLE, row("nick", "x"), true));
        assertEquals("14", e.getCode());
        assertEquals("数据库错误，[nick]字段在表[" + TABLE + "]中不存在", e.getMessage());
    }

    @Test
    public void insertLeavesAutoIncrementToDatabase() throws Exception
    {
        // id is left out and the database assigns 4, the next value after the three seeded rows.
        assertEquals(1, dao.insert(TABLE, row("name", "eve", "age", 40)));
        assertEquals(row("id", 4, "name", "eve", "age", 40), dao.select(TABLE, row("id", 4)));
    }

    @Test
    public void updateChangesRowByPrimaryKey() throws Exception
    {
        assertEquals(1, dao.update(TABLE, row("id", 1, "age", 21)));
        assertEquals(row("id", 1, "name", "tom", "age", 21), dao.select(TABLE, row("id", 1)));
    }

    @Test
    public void updateByCondChangesMatchingRows() throws Exception
    {
        // The condition age 30 picks ann and bob, and the data map sets their age to 31, so 2 rows
        // change.
        assertEquals(2, dao.updateByCond(TABLE, row("age", 31), row("age", 30)));
        assertEquals(2, dao.selectByCond(TABLE, row("age", 31)).size());
    }

    @Test
    public void deleteRemovesRowByPrimaryKeyThroughConfigFile() throws Exception
    {
        // The session check below shows that the "test" connection sits on a Druid pool and that
        // MybatisUtil reports a session's connection name.
        TableDao configDao = new TableDao("ipu-mybatis-config.xml", TestTables.CONN_NAME);
        assertEquals(1, configDao.delete(TABLE, row("id", 1)));
        assertNull(configDao.select(TABLE, row("id", 1)));
        try (SqlSession session = MybatisUtil.takeSqlSessionFactory(TestTables.CONN_NAME).openSession())
        {
            assertTrue(MybatisUtil.getDataSource(session) instanceof DruidDataSource);
            assertEquals(TestTables.CONN_NAME, MybatisUtil.getConnName(session));
        }
    }

    @Test
    public void deleteByCondRemovesMatchingRows() throws Exception
    {
        assertEquals(2, dao.deleteByCond(TABLE, row("age", 30)));
        assertEquals(1, dao.selectByCond(TABLE, Collections.<String, Object> emptyMap()).size());
    }
}
