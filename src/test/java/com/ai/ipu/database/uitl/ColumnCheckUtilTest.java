/*
 * Tests ColumnCheckUtil both directly, on column descriptions read through TableManager, and
 * through TableDao after the table is registered for checking. The table holds one column of each
 * checked kind: varchar(5), decimal(5,2), int, date and datetime.
 */
package com.ai.ipu.database.uitl;

import static com.ai.ipu.database.TestTables.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.ai.ipu.basic.util.IpuAbstractException;
import com.ai.ipu.database.TestTables;
import com.ai.ipu.database.dao.impl.TableDao;
import com.ai.ipu.database.entity.TableEntity;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Collections;

public class ColumnCheckUtilTest {

	private static final String TABLE = "ipu_column_check_test";

	@BeforeClass
	public static void createTable() throws Exception {
		TestTables.execute("drop table if exists " + TABLE, "create table " + TABLE
				+ " (id int auto_increment primary key, name varchar(5) not null, amount decimal(5,2), num int, day date, moment datetime)");
	}

	@Test
	public void registeredTableRefusesTooLongValueAndWritesNothing() throws Exception {
		// Registration outlives the test, so it is switched off right after the expected failure.
		ColumnCheckUtil.registeCheck(TABLE, true);
		TableDao dao = new TableDao(TestTables.CONN_NAME);
		IpuAbstractException e = assertThrows(IpuAbstractException.class, () -> dao.insert(TABLE, row("name", "toolong")));
		ColumnCheckUtil.registeCheck(TABLE, false);
		assertEquals("23", e.getCode());
		assertEquals("数据库错误，[name]字段长度过长，不能超过[5]", e.getMessage());
		// The table is still empty, which shows the check ran before any row was written.
		assertTrue(dao.selectByCond(TABLE, Collections.<String, Object> emptyMap()).isEmpty());
	}

	@Test
	public void checkAppliesEachColumnTypeRule() throws Exception {
		TableEntity table = TableManager.takeTableEntity(TestTables.CONN_NAME, TABLE);
		// These cases fix the codes: 20 for an empty not-null value, 21 for a bad decimal, 22 for
		// a non-integer int, 24 for a bad date and 25 for a datetime given as a date alone. For
		// decimal(5,2), 123456 has six integer digits where three are allowed, and 1.234 has three
		// fraction digits where two are allowed.
		assertCode("20", table, "name", "");
		assertCode("21", table, "amount", "123456");
		assertCode("21", table, "amount", "1.234");
		assertCode("21", table, "amount", "abc");
		assertCode("22", table, "num", "1.5");
		assertCode("24", table, "day", "2024-13-01x");
		assertCode("25", table, "moment", "2024-01-01");
		// null passes for the nullable decimal column, and 2024-02-29 is accepted as a leap day.
		String[][] valid = { { "name", "tom" }, { "amount", "123.45" }, { "amount", null }, { "num", "42" }, { "day", "2024-02-29" },
				{ "moment", "2024-02-29 10:20:30" } };
		for (String[] columnValue : valid) {
			ColumnCheckUtil.check(table.getColumns().get(columnValue[0]), columnValue[1]);
		}
	}

	private static void assertCode(String code, TableEntity table, String column, String value) {
		assertEquals(code, assertThrows(IpuAbstractException.class,
				() -> ColumnCheckUtil.check(table.getColumns().get(column), value)).getCode());
	}
}
