/*
 * With uppercaseSupport on, checks that TableDao reads and writes through upper-case keys. Once
 * the column check is registered for the table, it also checks that lower-case and mixed-case keys
 * still work for insert and update.
 */
package com.ai.ipu.database.dao.impl;

import static com.ai.ipu.database.TestTables.row;
import static org.junit.Assert.assertEquals;

import com.ai.ipu.database.TestTables;
import com.ai.ipu.database.uitl.ColumnCheckUtil;

import org.junit.Test;

/**
 * Runs with uppercaseSupport=true (src/test/uppercase/ipu-database.properties).
 */
public class UppercaseTableDaoTest
{
    private static final String TABLE = "ipu_uppercase_test";

    @Test
    public void upperCaseKeysReadAndWriteRows() throws Exception
    {
        TestTables.execute("drop table if exists " + TABLE, "create table " + TABLE + " (id int primary key, name varchar(10))");
        TableDao dao = new TableDao(TestTables.CONN_NAME);
        assertEquals(1, dao.insert(TABLE, row("ID", 1, "NAME", "tom")));
        assertEquals(1, dao.update(TABLE, row("ID", 1, "NAME", "ann")));
        // The row read back is keyed in upper case too.
        assertEquals(row("ID", 1, "NAME", "ann"), dao.select(TABLE, row("ID", 1)));
        ColumnCheckUtil.registeCheck(TABLE, true);
        assertEquals(1, dao.insert(TABLE, row("id", 2, "name", "bob")));
        assertEquals(1, dao.update(TABLE, row("ID", 2, "name", "eve")));
    }
}
