package com.ai.ipu.database.uitl;

import java.sql.Timestamp;

/**
 * 数据库工具类
 *
 */
public class DbUtil {

	/**
	 * 是否是变量名中的字符：字母、数字或下划线
	 * 
	 * @param c
	 * @return
	 */
	public static boolean isVariableChar(char c) {
		return Character.isLetterOrDigit(c) || '_' == c;
	}

	/**
	 * 将 yyyy-MM-dd 或 yyyy-MM-dd HH:mm:ss 形式的字符串转为 Timestamp
	 * 
	 * @param value
	 * @return
	 */
	public static Timestamp encodeTimestamp(String value) {
		// A 10-character value is a bare date: "2024-02-29" becomes 2024-02-29 00:00:00.
		if (value.length() == 10) {
			return Timestamp.valueOf(value + " 00:00:00");
		}
		return Timestamp.valueOf(value);
	}
}
