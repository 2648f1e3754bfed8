/*
 * Caches one MyBatis SqlSessionFactory per connection name and builds it on first request from an
 * XML config, in which connName selects the environment. Both take methods share one cache keyed
 * only by connName. Whichever config file first builds a given name is the one used, and later
 * calls that pass a different configFile for that name get the cached factory. getDataSource and
 * getConnName read back the environment of an open session, so getConnName returns the name the
 * factory was built with.
 */
package com.ai.ipu.database.uitl;

import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.ibatis.io.Resources;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;

/**
 * MyBatis的工具类
 *
 */
public class MybatisUtil {

	private static final String CONFIG_FILE = "ipu-mybatis-config.xml";
	/**
	 * Keyed by connection name; entries are added and never removed.
	 */
	private static Map<String, SqlSessionFactory> sqlSessionFactorys = new HashMap<String, SqlSessionFactory>();

	public static SqlSessionFactory takeSqlSessionFactory(String connName) throws IOException {
		if (sqlSessionFactorys.get(connName) == null) {
			synchronized (MybatisUtil.class) {
				if (sqlSessionFactorys.get(connName) == null) {
					Reader reader = Resources.getResourceAsReader(CONFIG_FILE);
					// The second build argument selects the environment with this id from the
					// config file.
					SqlSessionFactory sqlSessionFactory = new SqlSessionFactoryBuilder().build(reader, connName);
					sqlSessionFactorys.put(connName, sqlSessionFactory);
				}
			}
		}
		return sqlSessionFactorys.get(connName);
	}

	public static SqlSessionFactory takeSqlSessionFactory(String configFile, String connName) throws IOException {
		if (sqlSessionFactorys.get(connName) == null) {
			synchronized (MybatisUtil.class) {
				// The cache key ignores configFile, so this lookup can return a factory built from
				// another file.
				if (sqlSessionFactorys.get(connName) == null) {
					Reader reader = Resources.getResourceAsReader(configFile);
					SqlSessionFactory sqlSessionFactory = new SqlSessionFactoryBuilder().build(reader, connName);
					sqlSessionFactorys.put(connName, sqlSessionFactory);
				}
			}
		}
		return sqlSessionFactorys.get(connName);
	}

	/**
	 * 获取SqlSession中的DataSource对象
	 * 
	 * @param sqlSession
	 * @return
	 */
	public static DataSource getDataSource(SqlSession sqlSession) {
		return sqlSession.getConfiguration().getEnvironment().getDataSource();
	}

	public static String getConnName(SqlSession sqlSession) {
		// The environment id is the connName that takeSqlSessionFactory passed to the builder.
		return sqlSession.getConfiguration().getEnvironment().getId();
	}
}
