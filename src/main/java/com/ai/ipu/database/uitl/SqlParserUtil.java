/*
 * Wraps JSqlParser to classify SQL text and pull parts out of a select. Each public method parses
 * the string again, and a parse failure surfaces as JSQLParserException. getSelectItems,
 * getFromItem and getSubSelect cast the parsed statement to Select, so text that is not a select
 * raises ClassCastException. The same three return null when the select body is not a PlainSelect.
 * SqlType lists one constant for each statement class tested in getSqlType, plus NONE.
 */
package com.ai.ipu.database.uitl;

import java.io.StringReader;
import java.util.List;

import net.sf.jsqlparser.JSQLParserException;
import net.sf.jsqlparser.parser.CCJSqlParserUtil;
import net.sf.jsqlparser.statement.Statement;
import net.sf.jsqlparser.statement.alter.Alter;
import net.sf.jsqlparser.statement.create.index.CreateIndex;
import net.sf.jsqlparser.statement.create.table.CreateTable;
import net.sf.jsqlparser.statement.create.view.CreateView;
import net.sf.jsqlparser.statement.delete.Delete;
import net.sf.jsqlparser.statement.drop.Drop;
import net.sf.jsqlparser.statement.execute.Execute;
import net.sf.jsqlparser.statement.insert.Insert;
import net.sf.jsqlparser.statement.merge.Merge;
import net.sf.jsqlparser.statement.replace.Replace;
import net.sf.jsqlparser.statement.select.FromItem;
import net.sf.jsqlparser.statement.select.PlainSelect;
import net.sf.jsqlparser.statement.select.Select;
import net.sf.jsqlparser.statement.select.SelectBody;
import net.sf.jsqlparser.statement.select.SelectItem;
import net.sf.jsqlparser.statement.select.SubSelect;
import net.sf.jsqlparser.statement.select.WithItem;
import net.sf.jsqlparser.statement.truncate.Truncate;
import net.sf.jsqlparser.statement.update.Update;
import net.sf.jsqlparser.statement.upsert.Upsert;
import net.sf.jsqlparser.util.TablesNamesFinder;

/**
 * Sql分析工具类
 *
 */
public class SqlParserUtil {

	/**
	 * 返回Sql的枚举类型SqlType
	 * 
	 * @param sql
	 * @return
	 * @throws JSQLParserException
	 */
	public static SqlType getSqlType(String sql) throws JSQLParserException {
		// Each branch tests one of fourteen JSqlParser statement classes; any other parsed
		// statement maps to NONE.
		Statement sqlStmt = CCJSqlParserUtil.parse(new StringReader(sql));
		if (sqlStmt instanceof Select) {
			return SqlType.SELECT;
		} else if (sqlStmt instanceof Update) {
			return SqlType.UPDATE;
		} else if (sqlStmt instanceof Insert) {
			return SqlType.INSERT;
		} else if (sqlStmt instanceof Delete) {
			return SqlType.DELETE;
		} else if (sqlStmt instanceof Alter) {
			return SqlType.ALTER;
		} else if (sqlStmt instanceof Drop) {
			return SqlType.DROP;
		} else if (sqlStmt instanceof CreateIndex) {
			return SqlType.CREATE_INDEX;
		} else if (sqlStmt instanceof CreateTable) {
			return SqlType.CREATE_TABLE;
		} else if (sqlStmt instanceof CreateView) {
			return SqlType.CREATE_VIEW;
		} else if (sqlStmt instanceof Execute) {
			return SqlType.EXECUTE;
		} else if (sqlStmt instanceof Merge) {
			return SqlType.MERGE;
		} else if (sqlStmt instanceof Replace) {
			return SqlType.REPLACE;
		} else if (sqlStmt instanceof Truncate) {
			return SqlType.TRUNCATE;
		} else if (sqlStmt instanceof Upsert) {
			return SqlType.UPSERT;
		} else {
			return SqlType.NONE;
		}
	}

	/**
	 * 返回Statement对象
	 * 
	 * @param sql
	 * @return
	 * @throws JSQLParserException
	 */
	private static Statement getStatement(String sql) throws JSQLParserException {
		// Parses the same way as getSqlType; shared by the public helpers below.
		return CCJSqlParserUtil.parse(new StringReader(sql));
	}

	/**
	 * 获取sql中的表的集合
	 * 
	 * @param sql
	 * @return
	 * @throws JSQLParserException
	 */
	public static List<String> getTableList(String sql) throws JSQLParserException {
		// TablesNamesFinder walks the whole statement, so names from joins and subqueries are
		// included, not only the main table.
		TablesNamesFinder tablesNamesFinder = new TablesNamesFinder();
		return tablesNamesFinder.getTableList(getStatement(sql));
	}

	/**
	 * 获取选择的列的元素集合
	 * 
	 * @param sql
	 * @return
	 * @throws JSQLParserException
	 */
	public static List<SelectItem> getSelectItems(String sql) throws JSQLParserException {
		// Only a plain select body has its own item list; a set operation such as UNION makes this
		// method return null.
		Select select = (Select) getStatement(sql);
		SelectBody selectBody = select.getSelectBody();
		if (selectBody instanceof PlainSelect) {
			return ((PlainSelect) selectBody).getSelectItems();
		}
		return null;
	}

	/**
	 * 获取其中From子句后面的项
	 * 
	 * @param sql
	 * @return
	 * @throws JSQLParserException
	 */
	public static FromItem getFromItem(String sql) throws JSQLParserException {
		// Same Select cast as getSelectItems, so non-select text fails here.
		Select select = (Select) getStatement(sql);
		SelectBody selectBody = select.getSelectBody();
		return getFromItem(selectBody);
	}

	/**
	 * 获取其中From子句后面的项的辅助方法
	 * 
	 * @param selectBody
	 * @return
	 */
	private static FromItem getFromItem(SelectBody selectBody) {
		if (selectBody instanceof PlainSelect) {
			// For a plain select this is the item right after FROM, e.g. table a in "select * from
			// a t".
			return ((PlainSelect) selectBody).getFromItem();
		} else if (selectBody instanceof WithItem) {
			getFromItem(((WithItem) selectBody).getSelectBody());
		}
		return null;
	}

	/**
	 * 获取子查询的SubSelect对象
	 * 
	 * @param sql
	 * @return
	 * @throws JSQLParserException
	 */
	public static SubSelect getSubSelect(String sql) throws JSQLParserException {
		Select select = (Select) getStatement(sql);
		SelectBody selectBody = select.getSelectBody();
		return getSubSelect(selectBody);
	}

	/**
	 * 获取子查询的SubSelect对象的辅助方法
	 * 
	 * @param selectBody
	 * @return
	 */
	private static SubSelect getSubSelect(SelectBody selectBody) {
		// Yields a SubSelect only when the FROM item is a derived table: "select * from (select id
		// from a) t" returns the inner query, while "select * from a" returns null.
		if (selectBody instanceof PlainSelect) {
			FromItem fromItem = ((PlainSelect) selectBody).getFromItem();
			if (fromItem instanceof SubSelect) {
				return (SubSelect) fromItem;
			}
		} else if (selectBody instanceof WithItem) {
			getSubSelect(((WithItem) selectBody).getSelectBody());
		}
		return null;
	}

	/**
	 * Sql枚举类型，因为sql中还有一些其它关键字的Sql
	 *
	 */
	public enum SqlType {
		/**
		 * NONE is the fallback for statements outside the other fourteen kinds.
		 */
		ALTER,
		CREATE_INDEX,
		CREATE_TABLE,
		CREATE_VIEW,
		DELETE,
		DROP,
		EXECUTE,
		INSERT,
		MERGE,
		REPLACE,
		SELECT,
		TRUNCATE,
		UPDATE,
		UPSERT,
		NONE
	}
}
