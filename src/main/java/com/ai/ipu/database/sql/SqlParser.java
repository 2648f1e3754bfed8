/*
 * Exposes MyBatis's SQL statement builder under a local name, adding nothing.
 */
package com.ai.ipu.database.sql;

import org.apache.ibatis.jdbc.SQL;

public class SqlParser extends SQL {

}
