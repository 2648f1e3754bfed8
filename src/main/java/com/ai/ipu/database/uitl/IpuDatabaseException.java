/*
 * Exception type for database errors, identified by string codes. Constructors pass the code and
 * optional matcher strings to IpuAbstractException, and getMessagesConfig names the message
 * resource. The message text documented on the constants uses {0} and {1} placeholders that line
 * up with the matcher arguments callers pass: a column name, or a column and then a table name.
 */
package com.ai.ipu.database.uitl;

import com.ai.ipu.basic.util.IpuAbstractException;

/**
 * 数据库的异常
 *
 */
public class IpuDatabaseException extends IpuAbstractException {

	private static final long serialVersionUID = 1904116385186965828L;

	public static final String CODE_10 = "10";
	public static final String CODE_11 = "11";
	public static final String CODE_12 = "12";
	public static final String CODE_13 = "13";
	/**
	 * 数据库错误，[{0}]字段在表[{1}]中不存在
	 */
	public static final String CODE_14 = "14";
	/**
	 * Reported by ColumnCheckUtil.check when a non-nullable column receives null or an empty
	 * string.
	 */
	public static final String CODE_20 = "20";
	/**
	 * 数据库错误，[{0}]字段数值过大或过小
	 */
	public static final String CODE_21 = "21";
	/**
	 * 数据库错误，[{0}]字段不是数字
	 */
	public static final String CODE_22 = "22";
	/**
	 * 数据库错误，[{0}]字段长度过长，不能超过[{1}]
	 */
	public static final String CODE_23 = "23";
	/**
	 * 数据库错误，[{0}]字段不是日期类型
	 */
	public static final String CODE_24 = "24";
	/**
	 * 数据库错误，[{0}]字段不是日期时间类型
	 */
	public static final String CODE_25 = "25";

	public IpuDatabaseException(String code) {
		super(code);
	}

	/**
	 * Matcher order must follow the template placeholders, e.g. CODE_14 takes the column name and
	 * then the table name.
	 */
	public IpuDatabaseException(String code, String... matcher) {
		super(code, matcher);
	}

	@Override
	protected String getMessagesConfig() {
		// Resource path of the message file that holds the text for the codes above.
		return "com/ai/ipu/database/exception_messages";
	}
}
