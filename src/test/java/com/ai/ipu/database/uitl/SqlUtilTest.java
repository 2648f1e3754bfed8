/*
 * Checks that parseVarSql turns each #{name} outside quotes into ? and lists the names in order,
 * while a placeholder inside single quotes stays as text.
 */
package com.ai.ipu.database.uitl;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;

public class SqlUtilTest {

	@Test
	public void parseVarSqlTurnsNamesIntoMarksAndLeavesQuotedTextAlone() {
		Object[] parsed = SqlUtil.parseVarSql("select a from t where id = #{id} and c = '#{x}' and b = #{UPDATE_b}");
		assertEquals("select a from t where id = ? and c = '#{x}' and b = ?", parsed[0]);
		assertEquals(Arrays.asList("id", "UPDATE_b"), parsed[1]);
	}
}
