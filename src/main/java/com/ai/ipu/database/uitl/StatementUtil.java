/*
 * Creates PreparedStatements for table rows; only the insert path builds a statement. The insert
 * SQL stored on the table's SqlEntity is converted to ? form by SqlUtil.parseVarSql, and
 * createPrepareStatement binds values from a column-name map by position. Binding walks the
 * table's column map in iteration order and skips auto-increment columns. It lines up only when
 * the stored insert SQL lists the same columns in the same order, as SqlUtil.createInsertSql
 * produces. The caller owns the returned statement and must close it.
 */
package com.ai.ipu.database.uitl;

import com.ai.ipu.basic.doc.NonJavaDoc;
import com.ai.ipu.basic.log.ILogger;
import com.ai.ipu.basic.log.IpuLoggerFactory;
import com.ai.ipu.database.entity.ColumnEntity;
import com.ai.ipu.database.entity.TableEntity;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Iterator;
import java.util.Map;

/**
 * Statement对象工具类，创建PreparedStatement对象
 * 
 * Project Name:ipu-database Type Name:StatementUtil
 *
 */
@NonJavaDoc
public class StatementUtil {

	protected static final transient ILogger log = IpuLoggerFactory.createLogger(StatementUtil.class);

	public static PreparedStatement createSelectStatement(Connection conn, String table, Map<String, String> data) {
		return null;
	}

	public static PreparedStatement createInsertStatement(Connection conn, TableEntity table, Map<String, String> data)
			throws SQLException {
		// Only element 0, the ? form of the SQL, is used; the parsed names are ignored because
		// binding follows the column order.
		String sql = (String) SqlUtil.parseVarSql(table.getSqlEntity().getInsertSql())[0];
		return createPrepareStatement(conn, table, sql, data);
	}

	public static PreparedStatement createDeleteStatement(Connection conn, String table, Map<String, String> data) {
		return null;
	}

	public static PreparedStatement createUpdateStatement(Connection conn, String table, Map<String, String> data) {
		return null;
	}

	/**
	 * 根据table对象创建带有插入数据的PreparedStatement对象
	 * 
	 * @param conn
	 *            数据库的Connection对象
	 * @param table
	 *            对应数据库的表的对象
	 * @param sql
	 *            sql语句
	 * @param data
	 *            存放key是字段名，value是字段值
	 * @return
	 * @throws SQLException
	 */
	private static PreparedStatement createPrepareStatement(Connection conn, TableEntity table, String sql,
			Map<String, String> data) throws SQLException {
		// Each non-skipped column takes the next parameter position, and a column with no entry in
		// data binds null.
		Map<String, ColumnEntity> columns = table.getColumns();
		PreparedStatement stmt = null;
		try {
			stmt = conn.prepareStatement(sql);
			Iterator<String> iter = columns.keySet().iterator();
			String columnName;
			String value;
			ColumnEntity column;
			for (int index = 0; iter.hasNext(); index++) {
				columnName = iter.next();
				value = data.get(columnName);
				column = columns.get(columnName); // 可能为ROWID
				if (column != null && column.isAutoIncrement()) { // 自增字段不在插入语句中
					// Decrementing before continue cancels the loop's index++, so the next column
					// reuses the slot. Example: ID(auto), NAME, AGE bind NAME at 1 and AGE at 2.
					index--;
					continue;
				}
				if (column == null) {
					// A null column entry is bound only when its name is ROWID, and then as a
					// string.
					if ("ROWID".equals(columnName)) {
						stmt.setString(index + 1, value);
					}
				} else if (column.getType() == Types.DATE) {
					// DATE column values are converted with DbUtil.encodeTimestamp; null or empty
					// text binds SQL NULL.
					if (null != value && value.length() > 0) {
						stmt.setTimestamp(index + 1, DbUtil.encodeTimestamp(value));
					} else {
						stmt.setNull(index + 1, Types.NULL);
					}
				} else {
					stmt.setString(index + 1, value);
				}
				log.debug(String.format("SQL> bind %d %s = %s", index + 1, columnName, value));
			}
			return stmt;
		} catch (SQLException | RuntimeException e) {
			// 只在出错时关闭，成功时返回的对象由调用方使用
			if (stmt != null)
				stmt.close();
			throw e;
		}
	}
}
