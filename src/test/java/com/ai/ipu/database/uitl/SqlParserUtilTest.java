/*
 * Checks SqlParserUtil on short statements. It checks the statement kind for select, insert,
 * update and delete, and the joined tables in order of appearance. It also checks the select
 * items, the from item and the sub-select through their toString forms.
 */
package com.ai.ipu.database.uitl;

import static org.junit.Assert.assertEquals;

import com.ai.ipu.database.uitl.SqlParserUtil.SqlType;

import org.junit.Test;

import java.util.Arrays;

public class SqlParserUtilTest {

	@Test
	public void getSqlTypeNamesEachStatement() throws Exception {
		assertEquals(SqlType.SELECT, SqlParserUtil.getSqlType("select a from t"));
		assertEquals(SqlType.INSERT, SqlParserUtil.getSqlType("insert into t (a) values (1)"));
		assertEquals(SqlType.UPDATE, SqlParserUtil.getSqlType("update t set a = 1 where b = 2"));
		assertEquals(SqlType.DELETE, SqlParserUtil.getSqlType("delete from t where b = 2"));
	}

	@Test
	public void analysisGivesTablesItemsFromItemAndSubSelect() throws Exception {
		assertEquals(Arrays.asList("t1", "t2"), SqlParserUtil.getTableList("select * from t1 a join t2 b on a.id = b.id"));
		// The parsed parts print keywords in upper case, so "as" reads back as "AS".
		assertEquals("[a, b AS c]", SqlParserUtil.getSelectItems("select a, b as c from t where a = 1").toString());
		assertEquals("t", SqlParserUtil.getFromItem("select a from t").toString());
		assertEquals("(SELECT id FROM u WHERE id > 1) s",
				SqlParserUtil.getSubSelect("select * from (select id from u where id > 1) s").toString());
	}
}
