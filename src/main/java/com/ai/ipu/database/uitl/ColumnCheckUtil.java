/*
 * Checks a value against a column's metadata before it is written. The nullability test runs
 * first, then a type-specific check chosen by the JDBC type code, and each failure goes to
 * IpuUtility.errorCode with an IpuDatabaseException code and the column name. A static map keyed
 * by table name holds per-table opt-in flags; SqlUtil.createUpdateSql reads it through isCheck to
 * decide whether to run check.
 */
package com.ai.ipu.database.uitl;

import com.ai.ipu.basic.util.IpuUtility;
import com.ai.ipu.database.entity.ColumnEntity;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.HashMap;
import java.util.Map;

/**
 * 字段校验，检查字段类型的值是否合法
 */
public class ColumnCheckUtil {

	// 需要检测字段值类型的表名
	private static final Map<String, Boolean> checkTableNames = new HashMap<String, Boolean>();
	
	/**
	 * An empty string counts as missing only for non-nullable columns; a nullable column given ""
	 * is not null, so it still reaches the type check, e.g. "" on a nullable INTEGER column fails
	 * parseInt and reports CODE_22.
	 */
	public static void check(ColumnEntity column, Object value) {
		// 首先，不可为空的字段不能为空
		if (!column.isNullable() && (value == null || "".equals(value))) {
			IpuUtility.errorCode(IpuDatabaseException.class, IpuDatabaseException.CODE_20, column.getName());
		}
		// 可为空的字段值为空时，不再检查类型
		if (value == null) {
			return;
		}
		// Columns of any JDBC type other than these five get no type check.
		switch (column.getType()) {
		case Types.DECIMAL:
			checkDecimal(column, value);
			break;
		case Types.INTEGER:
			checkInt(column, value);
			break;
		case Types.VARCHAR:
			checkString(column, value);
			break;
		case Types.DATE:
			checkDate(column, value);
			break;
		case Types.TIMESTAMP:
			checkDatetime(column, value);
			break;
		}
	}

	/**
	 * The value is parsed from its String.valueOf form. Precision counts all significant digits
	 * and scale counts digits after the point, so "123.45" has precision 5 and scale 2: it passes
	 * a column of precision 5 and scale 2, and fails one with scale 1.
	 */
	static void checkDecimal(ColumnEntity column, Object value) {
		BigDecimal decimal = null;
		try {
			decimal = new BigDecimal(String.valueOf(value));
		} catch (Exception e) {
			IpuUtility.errorCode(IpuDatabaseException.class, IpuDatabaseException.CODE_21, column.getName());
		}
		if (decimal.precision() > column.getPrecision()) {
			IpuUtility.errorCode(IpuDatabaseException.class, IpuDatabaseException.CODE_21, column.getName());
		}
		if (decimal.scale() > column.getScale()) {
			IpuUtility.errorCode(IpuDatabaseException.class, IpuDatabaseException.CODE_21, column.getName());
		}
	}

	/**
	 * Only text that parses as a Java int passes, so "3.0" or "2147483648" reports CODE_22 even if
	 * the column could hold it.
	 */
	static void checkInt(ColumnEntity column, Object value) {
		try {
			Integer.parseInt(String.valueOf(value));
		} catch (Exception e) {
			IpuUtility.errorCode(IpuDatabaseException.class, IpuDatabaseException.CODE_22, column.getName());
		}
	}

	/**
	 * Compares the character count, not a byte count, with the column size: for size 10, "hello
	 * world" (11 chars) reports CODE_23 with the size as the second message argument.
	 */
	static void checkString(ColumnEntity column, Object value) {
		if (String.valueOf(value).length() > column.getSize()) {
			IpuUtility.errorCode(IpuDatabaseException.class, IpuDatabaseException.CODE_23, column.getName(), String.valueOf(column.getSize()));
		}
	}

	/**
	 * Date.valueOf accepts only the yyyy-[m]m-[d]d form; a java.sql.Date value passes because its
	 * string form has that shape.
	 */
	static void checkDate(ColumnEntity column, Object value) {
		try {
			Date.valueOf(String.valueOf(value));
		} catch (Exception e) {
			IpuUtility.errorCode(IpuDatabaseException.class, IpuDatabaseException.CODE_24, column.getName());
		}
	}

	/**
	 * Timestamp.valueOf requires a time part, so a date-only string reports CODE_25.
	 */
	static void checkDatetime(ColumnEntity column, Object value) {
		try {
			Timestamp.valueOf(String.valueOf(value));
		} catch (Exception e) {
			IpuUtility.errorCode(IpuDatabaseException.class, IpuDatabaseException.CODE_25, column.getName());
		}
	}

	/**
	 * 注册某个表名对应的sql是否需要去检测字段的类型是否正确，key=表名，value=boolean 类型(是否需要验证，true/false)
	 * @param tableName
	 * @param isCheck
	 */
	public static void registeCheck(String tableName, boolean isCheck) {
		// A later registration for the same table replaces the earlier flag.
		checkTableNames.put(tableName, isCheck);
	}

	/**
	 * 判断表名对应的sql是否需要去检测字段的类型
	 * @param tableName
	 * @return
	 */
	public static boolean isCheck(String tableName) {
		// A table that was never registered yields null here, which is not TRUE, so checking stays
		// off unless a table is registered with true.
		return Boolean.TRUE.equals(checkTableNames.get(tableName));
	}
}
