/* Stand-in for xUtils' WhereBuilder (no registry serves xUtils): only the members this app uses. */
package com.lidroid.xutils.db.sqlite;

/**
 * One condition "column op value" of a DbUtils query or delete. The value is passed to SQLite as
 * a parameter, never written into the SQL text.
 */
public class WhereBuilder {

	/**
	 * xUtils' WhereBuilder instead builds SQL text, read through toString, with no getters for the
	 * parts.
	 */
	private final String columnName;
	private final String op;
	private final Object value;

	private WhereBuilder(String columnName, String op, Object value) {
		this.columnName = columnName;
		this.op = op;
		this.value = value;
	}

	/** Condition columnName op value, e.g. b("userName", "=", name). */
	public static WhereBuilder b(String columnName, String op, Object value) {
		return new WhereBuilder(columnName, op, value);
	}

	public String getColumnName() {
		return columnName;
	}

	public String getOp() {
		return op;
	}

	public Object getValue() {
		return value;
	}
}
