/*
 * Checks StatementUtil.createInsertStatement on a real table. From the table description read
 * through TableManager and a map of string values, it must yield a statement that inserts one row,
 * with the date string stored as a date.
 */
package com.ai.ipu.database.uitl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ai.ipu.database.TestTables;
import com.ai.ipu.database.entity.TableEntity;

import org.apache.ibatis.session.SqlSession;
import org.junit.BeforeClass;
import org.junit.Test;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

public class StatementUtilTest {

	private static final String TABLE = "ipu_statement_test";

	@BeforeClass
	public static void createTable() throws Exception {
		TestTables.execute("drop table if exists " + TABLE,
				"create table " + TABLE + " (id int auto_increment primary key, name varchar(20), birthday date)");
	}

	@Test
	public void insertStatementInsertsRowWithDate() throws Exception {
		TableEntity table = TableManager.takeTableEntity(TestTables.CONN_NAME, TABLE);
		Map<String, String> data = new HashMap<String, String>();
		data.put("name", "tom");
		data.put("birthday", "2001-02-03");
		// Auto-commit is on, so the query on the same connection sees the row. id 1 is expected
		// because the table is created fresh for the class and this is its only insert.
		try (SqlSession session = MybatisUtil.takeSqlSessionFactory(TestTables.CONN_NAME).openSession(true)) {
			Connection conn = session.getConnection();
			try (PreparedStatement stmt = StatementUtil.createInsertStatement(conn, table, data)) {
				assertEquals(1, stmt.executeUpdate());
			}
			try (ResultSet rs = conn.createStatement().executeQuery("select id, name, birthday from " + TABLE)) {
				assertTrue(rs.next());
				assertEquals(1, rs.getInt("id"));
				assertEquals("tom", rs.getString("name"));
				assertEquals("2001-02-03", rs.getString("birthday"));
			}
		}
	}
}
