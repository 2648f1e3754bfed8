/*
 * Walks through TableDao on a fresh table, printing each result. Two inserts get ids 1 and 2 from
 * auto-increment. Then come a read by key, a read by condition, an update of id 1, a delete of id
 * 2 and a read of all rows through an empty condition. Each write prints its affected-row count.
 */
package com.ai.ipu.database.example;

import static com.ai.ipu.database.TestTables.row;

import com.ai.ipu.database.TestTables;
import com.ai.ipu.database.dao.impl.TableDao;

/**
 * The README's example: a table's rows written and read through TableDao on the configured connection.
 */
public class TableDaoExample
{
    public static void main(String[] args) throws Exception
    {
        String table = "ipu_example";
        TestTables.execute("drop table if exists " + table,
                "create table " + table + " (id int auto_increment primary key, name varchar(20) not null, city varchar(20))");

        TableDao dao = new TableDao(TestTables.CONN_NAME);
        System.out.println("insert tom: " + dao.insert(table, row("name", "tom", "city", "Beijing")));
        System.out.println("insert ann: " + dao.insert(table, row("name", "ann", "city", "Nanjing")));
        System.out.println("select id 1: " + dao.select(table, row("id", 1)));
        System.out.println("select city Nanjing: " + dao.selectByCond(table, row("city", "Nanjing")));
        System.out.println("update id 1 to Shanghai: " + dao.update(table, row("id", 1, "city", "Shanghai")));
        System.out.println("select id 1: " + dao.select(table, row("id", 1)));
        System.out.println("delete id 2: " + dao.delete(table, row("id", 2)));
        System.out.println("all rows: " + dao.selectByCond(table, row()));
        try
        {
            // An empty key value is refused with a coded error. It is caught as RuntimeException,
            // which the coded exception extends, and its message is printed.
            dao.select(table, row("id", ""));
        }
        catch (RuntimeException e)
        {
            System.out.println("select with an empty id: " + e.getMessage());
        }
    }
}
