/*
 * Builds SQL text for generic table operations. The trans methods join caller-supplied fragments
 * verbatim. The create methods derive statements from a TableEntity's column map and write
 * parameters as #{name} placeholders, in the map's iteration order. parseVarSql turns such text
 * into JDBC ? form plus the ordered parameter names, which StatementUtil uses. The data-driven
 * update writes its set placeholders with the UPDATE_ prefix, and mergeUpdateParam adds prefixed
 * copies of the data to the condition map. One map can then feed both the set clause and the where
 * clause from createSqlContion, even when a column appears in both.
 */
package com.ai.ipu.database.uitl;

import com.ai.ipu.basic.log.ILogger;
import com.ai.ipu.basic.log.IpuLoggerFactory;
import com.ai.ipu.basic.util.IpuUtility;
import com.ai.ipu.database.config.IpuDatabaseConfig;
import com.ai.ipu.database.entity.ColumnEntity;
import com.ai.ipu.database.entity.TableEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Sql工具类
 * 
 * Project Name:ipu-database Type Name:SqlUtil
 *
 */
public class SqlUtil {

	protected static final transient ILogger log = IpuLoggerFactory.createLogger(SqlUtil.class);

	/**
	 * Keeps set-clause parameter names apart from where-clause names that use the bare column
	 * name.
	 */
	private static final String UPDATE_PREFIX = "UPDATE_";

	public static String transSelectSql(String table_name, String keystr) {
		StringBuilder str = new StringBuilder(100);
		// Selects every column through alias t plus t.rowid; keystr becomes the where condition
		// unchanged.
		str.append("select t.*, t.rowid from ").append(table_name);
		str.append(" t where ");
		str.append(keystr);
		return str.toString();
	}

	/**
	 * namestr and valuestr are inserted inside the parentheses as given, so their counts must
	 * match.
	 */
	public static String transInsertSql(String table_name, String namestr, String valuestr) {
		StringBuilder str = new StringBuilder(300);
		str.append("insert into " + table_name);
		str.append("(" + namestr + ") values (");
		str.append(valuestr + ")");
		return str.toString();
	}

	public static String transUpdateSql(String table_name, String setstr, String keystr) {
		StringBuilder str = new StringBuilder(300);
		str.append("update ").append(table_name).append(" t set ");
		str.append(setstr);
		str.append(" where ");
		str.append(keystr);
		return str.toString();
	}

	public static String transDeleteSql(String table_name, String keystr) {
		StringBuilder str = new StringBuilder(200);
		str.append("delete from ").append(table_name);
		str.append(" t where ");
		str.append(keystr);
		return str.toString();
	}

	/**
	 * 主要用于mybatis中，将IPU使用的类似#{name}形式的sql语句，解析数组name，并将原sql中的#{name}转变为mybatis中的?
	 * 
	 * @param varSql
	 * @return Object[]{String, List}
	 */
	public static Object[] parseVarSql(String varSql) {
		// A single pass copies characters to sb and replaces each #{name} with ?, collecting the
		// names in order. Example: "select * from t where a = #{id} and b = '#{x}'" gives "select
		// * from t where a = ? and b = '#{x}'" and the list [id], because text inside single
		// quotes is copied untouched.
		char[] sqlchar = varSql.toCharArray();
		// 是否是单引号之间的text字符
		boolean isInnerQuota = false;
		// 是否是#{}之间的字符
		boolean isInnerParam = false;
		// #{}之间的字符的开始字符串位置
		int begParam = -1;
		// #{}之间的字符的结果，即变量名
		String paramName;
		List<String> paramNames = new ArrayList<String>(20);
		StringBuilder sb = new StringBuilder(sqlchar.length);
		for (int i = 0, size = sqlchar.length; i < size; i++) {
			char c = sqlchar[i];
			// Each quote flips the state, so a doubled quote '' inside a literal flips twice and
			// the text stays inside the literal.
			if ('\'' == c) {
				// 如果遇到单引，且现在所在的位置不是在'号内，则进入'号内；反之，退出'号
				if (isInnerQuota) {
					isInnerQuota = false;
				} else {
					isInnerQuota = true;
				}
				sb.append(c);
			} else if (isInnerQuota) { // 处于单引号之间
				sb.append(c);
			} else if ('#' == c) { // 变量
				isInnerParam = true;
				begParam = i + 2; // 从#{后面的第一个字符开始
				i++; // 跳过{
				sb.append('?');
			} else if (isInnerParam) {
				// Characters that DbUtil.isVariableChar accepts extend the name and are not copied
				// to the output.
				if (DbUtil.isVariableChar(c)) {

				} else {
					// The first non-variable character ends the name; a closing } is dropped, and
					// any other character is written through.
					isInnerParam = false;
					paramName = varSql.substring(begParam, i);
					if (paramName != null && !paramName.trim().equals("")) {
						// Names are upper-cased only when the uppercase setting equals "true",
						// ignoring case.
						if ("true".equalsIgnoreCase(IpuDatabaseConfig.getUppercaseSupport()))// 支持大写
							paramNames.add(paramName.toUpperCase());
						else {
							paramNames.add(paramName);
						}
					}
					begParam = -1;

					// 一定不要少了当前的字符写入，处理完#{}后，后面的字符可能还有其它需要检测判断的
					if ('}' != c)
						sb.append(c);
				}
			}
			// 非单引号之间
			else {
				sb.append(c);
			}
		}
		// Covers text that ends inside a placeholder, e.g. "a = #{id" still records id.
		if (-1 != begParam) { // 最后还有没有处理完的#变量
			paramName = varSql.substring(begParam, sqlchar.length);
			if (paramName != null && !paramName.trim().equals(""))
				if ("true".equalsIgnoreCase(IpuDatabaseConfig.getUppercaseSupport()))// 支持大写
					paramNames.add(paramName.toUpperCase());
				else {
					paramNames.add(paramName);
				}
		}
		// Element 0 is the rewritten SQL string; element 1 is the List<String> of names.
		return new Object[] { sb.toString(), paramNames };
	}

	/**
	 * 创建select sql语句
	 * 
	 * @param table
	 * @return
	 */
	public static String createSelectSql(TableEntity table) {
		String tableName = table.getName();
		Map<String, ColumnEntity> columns = table.getColumns();
		StringBuilder selectSql = new StringBuilder("select ");
		Iterator<String> iter = columns.keySet().iterator();
		for (; iter.hasNext();) {
			String columnName = iter.next();
			// Columns appear in the iteration order of the table's column map.
			selectSql.append(columnName);
			if (iter.hasNext()) {
				selectSql.append(", ");
			}
		}
		selectSql.append(" from ").append(tableName);
		return selectSql.toString();
	}

	/**
	 * 创建insert语句
	 * 
	 * @param table
	 * @return
	 */
	public static String createInsertSql(TableEntity table) {
		String tableName = table.getName();
		Map<String, ColumnEntity> columns = table.getColumns();
		StringBuilder insertSql1 = new StringBuilder("insert into ").append(tableName).append("(");
		StringBuilder insertSql2 = new StringBuilder(" values (");
		String columnName;
		Iterator<String> iter = columns.keySet().iterator();
		for (; iter.hasNext();) {
			columnName = iter.next();
			// Auto-increment columns are left out of both lists. Example: ID(auto), NAME, AGE
			// gives "insert into T(NAME,AGE) values (#{NAME},#{AGE})".
			if (columns.get(columnName).isAutoIncrement()) {
				// 自增字段过滤掉
				log.debug("插入语句中的[" + columnName + "]字段为自增字段，会被过滤");
				continue;
			}
			insertSql1.append(columnName).append(",");
			insertSql2.append("#{").append(columnName).append("}").append(",");
		}
		// Removes the trailing comma after the last column and the last placeholder.
		insertSql1.setLength(insertSql1.length() - 1);
		insertSql2.setLength(insertSql2.length() - 1);
		insertSql1.append(")");
		insertSql2.append(")");
		insertSql1.append(insertSql2);
		return insertSql1.toString();
	}

	/**
	 * 创建update语句
	 * 
	 * @param table
	 * @return
	 */
	public static String createUpdateSql(TableEntity table) {
		String tableName = table.getName();
		Map<String, ColumnEntity> columns = table.getColumns();
		StringBuilder updateSQL = new StringBuilder("update ").append(tableName).append(" set ");
		String columnName;
		Iterator<String> iter = columns.keySet().iterator();
		for (; iter.hasNext();) {
			columnName = iter.next();
			// Every column is set from a placeholder with the same bare name, and no where clause
			// is added.
			updateSQL.append(columnName).append(" = #{").append(columnName).append("} ");
			if (iter.hasNext()) {
				updateSQL.append(", ");
			}
		}
		return updateSQL.toString();
	}

	/**
	 * 创建update语句
	 * 
	 * @param table
	 * @param data
	 *            用来更新的字段
	 * @param isMatchColumn
	 *            用来更新的字段是否校验体表字段
	 * @return
	 */
	public static String createUpdateSql(TableEntity table, Map<String, Object> data, boolean isMatchColumn) {
		String tableName = table.getName();
		StringBuilder updateSQL = new StringBuilder("update ").append(tableName).append(" set ");
		String key;

		Iterator<String> iter = data.keySet().iterator();
		boolean isUpdateEmpty = true;
		// Only data keys that are table columns go into the set clause. Unknown keys report
		// CODE_14 when isMatchColumn is true and are otherwise skipped. Example: data {NAME, X}
		// with isMatchColumn false gives "update T set NAME = #{UPDATE_NAME} ".
		for (; iter.hasNext();) {
			key = iter.next();
			if (table.contains(key)) {
				// Values are checked when the global column-check setting is "true" or the table
				// was registered with ColumnCheckUtil.
				if ("true".equals(IpuDatabaseConfig.getColumnCheck()) || ColumnCheckUtil.isCheck(tableName)) {
					// 对字段值进行校验
					ColumnCheckUtil.check(table.getColumn(key), data.get(key));
				}
				updateSQL.append(key).append(" = #{").append(UPDATE_PREFIX).append(key).append("} ");
				updateSQL.append(",");
				if (isUpdateEmpty) {
					isUpdateEmpty = false;
				}
			} else {
				if (isMatchColumn) {
					IpuUtility.errorCode(IpuDatabaseException.class, IpuDatabaseException.CODE_14, key, tableName);
				}
			}
		}
		// Reached when no data key matched a column.
		if (isUpdateEmpty) {
			IpuUtility.error("SQL更新内容不能为空");
		}

		// Drops the comma appended after the last set item.
		updateSQL.setLength(updateSQL.length() - 1);
		return updateSQL.toString();
	}

	/**
	 * 将data值融合到condition中，用于update方法参数的合并
	 * 
	 * @param table
	 * @param data
	 *            用来更新的字段
	 * @param condition
	 *            更新条件
	 * @return
	 */
	public static Map<String, Object> mergeUpdateParam(TableEntity table, Map<String, Object> data,
			Map<String, Object> condition) {
		// Changes and returns the caller's condition map. Each matching data key is stored under
		// UPDATE_ plus the key, so a condition entry with the bare column name keeps its own value
		// for the where clause.
		String key;
		Iterator<String> iter = data.keySet().iterator();

		for (; iter.hasNext();) {
			key = iter.next();
			if (table.contains(key)) {
				condition.put(UPDATE_PREFIX + key, data.get(key));
			}
		}

		return condition;
	}

	/**
	 * 创建delete语句
	 * 
	 * @param table
	 * @return
	 */
	public static String createDeleteSql(TableEntity table) {
		String tableName = table.getName();
		// The text ends in a space, and no where clause is added here; a createSqlContion result,
		// which starts with " where", fits after it.
		StringBuilder deleteSql = new StringBuilder("delete from ").append(tableName).append(" ");
		return deleteSql.toString();
	}

	public static String createCountSql(TableEntity table) {
		String tableName = table.getName();
		// Like createDeleteSql, this leaves room for a where clause and counts all rows without
		// one.
		StringBuilder countSql = new StringBuilder("select count(1) from ").append(tableName).append(" ");
		return countSql.toString();
	}

	/**
	 * 创建sql中的where条件语句
	 * 
	 * @param table
	 * @param keys
	 * @param isMatchColumn
	 * @return
	 */
	public static String createSqlContion(TableEntity table, String[] keys, boolean isMatchColumn) {
		StringBuilder sql = new StringBuilder();
		boolean isFirst = true;
		String key;
		// The first matching key opens with " where " and later ones join with " and ". If no key
		// matches, the result is an empty string and the statement stays unfiltered. Example: keys
		// [ID, X, NAME] with X unknown and isMatchColumn false gives " where ID = #{ID}  and NAME
		// = #{NAME} ".
		for (int i = 0, len = keys.length; i < len; i++) {
			key = keys[i];
			if (table.contains(key)) {
				if (isFirst) {
					sql.append(" where ").append(key).append(" = #{").append(key).append("} ");
					isFirst = false;
				} else {
					sql.append(" and ").append(key).append(" = #{").append(key).append("} ");
				}
			} else {
				if (isMatchColumn) {
					IpuUtility.errorCode(IpuDatabaseException.class, IpuDatabaseException.CODE_14, key, table.getName());
				}
			}
		}

		return sql.toString();
	}

	/**
	 * 创建sql中的where条件语句
	 * 
	 * @param table
	 * @param condition
	 * @param isMatchColumn
	 * @return
	 */
	public static String createSqlContion(TableEntity table, Map<String, Object> condition, boolean isMatchColumn) {
		StringBuilder sql = new StringBuilder();
		// Only the key names are used; the map values are ignored here and are bound later by
		// name. Clause order follows the map's key order.
		String[] keys = condition.keySet().toArray(new String[0]);
		boolean isFirst = true;
		String key;
		for (int i = 0, len = keys.length; i < len; i++) {
			key = keys[i];
			if (table.contains(key)) {
				if (isFirst) {
					sql.append(" where ").append(key).append(" = #{").append(key).append("} ");
					isFirst = false;
				} else {
					sql.append(" and ").append(key).append(" = #{").append(key).append("} ");
				}
			} else {
				if (isMatchColumn) {
					IpuUtility.errorCode(IpuDatabaseException.class, IpuDatabaseException.CODE_14, key, table.getName());
				}
			}
		}

		return sql.toString();
	}
}
