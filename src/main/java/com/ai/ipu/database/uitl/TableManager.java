/*
 * Builds and caches table descriptions from JDBC DatabaseMetaData. takeTableEntity looks up the
 * connection and table name; on a miss, createTableEntity opens a session, reads the columns and
 * then the primary keys, and attaches a SqlEntity built from the finished table. The static cache
 * is guarded by the synchronized method, and schema changes made after the first read are not
 * seen.
 */
package com.ai.ipu.database.uitl;

import com.ai.ipu.database.config.IpuDatabaseConfig;
import com.ai.ipu.database.entity.ColumnEntity;
import com.ai.ipu.database.entity.SqlEntity;
import com.ai.ipu.database.entity.TableEntity;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.session.SqlSession;

/**
 * 表结构管理，按连接名和表名从数据库元数据中读取表的字段和主键，读取一次后缓存
 *
 */
public class TableManager {

	private static final Map<String, TableEntity> tableEntitys = new HashMap<String, TableEntity>();

	public static synchronized TableEntity takeTableEntity(String connName, String tableName)
			throws IOException, SQLException {
		// Connection "test" and table "t" give the key "test.t". Names are used as given, so "T"
		// and "t" are cached separately.
		String key = connName + "." + tableName;
		// The check and the put share one lock, so concurrent first calls build an entity once. A
		// build that throws caches nothing.
		if (tableEntitys.get(key) == null) {
			tableEntitys.put(key, createTableEntity(connName, tableName));
		}
		return tableEntitys.get(key);
	}

	private static TableEntity createTableEntity(String connName, String tableName) throws IOException, SQLException {
		boolean isUppercase = "true".equalsIgnoreCase(IpuDatabaseConfig.getUppercaseSupport());
		TableEntity table = new TableEntity(tableName);
		List<String> primaryKeys = new ArrayList<String>();
		try (SqlSession session = MybatisUtil.takeSqlSessionFactory(connName).openSession()) {
			Connection conn = session.getConnection();
			DatabaseMetaData metaData = conn.getMetaData();
			// The table name is a JDBC pattern here, in which _ and % are wildcards; a null schema
			// pattern means any schema.
			try (ResultSet rs = metaData.getColumns(conn.getCatalog(), null, tableName, null)) {
				while (rs.next()) {
					String name = rs.getString("COLUMN_NAME");
					int size = rs.getInt("COLUMN_SIZE");
					// NULLABLE counts as nullable only when it equals columnNullable, so
					// columnNullableUnknown reads as not null.
					table.putColumns(new ColumnEntity(isUppercase ? name.toUpperCase() : name, rs.getInt("DATA_TYPE"),
							size, size, rs.getInt("DECIMAL_DIGITS"),
							rs.getInt("NULLABLE") == DatabaseMetaData.columnNullable,
							"YES".equals(rs.getString("IS_AUTOINCREMENT"))));
				}
			}
			try (ResultSet rs = metaData.getPrimaryKeys(conn.getCatalog(), null, tableName)) {
				while (rs.next()) {
					String name = rs.getString("COLUMN_NAME");
					primaryKeys.add(isUppercase ? name.toUpperCase() : name);
				}
			}
		}
		// JDBC orders getPrimaryKeys by column name, not by key sequence, so the key order here
		// follows that.
		table.setPrimaryKeys(primaryKeys.toArray(new String[0]));
		table.setSqlEntity(new SqlEntity(table));
		return table;
	}
}
