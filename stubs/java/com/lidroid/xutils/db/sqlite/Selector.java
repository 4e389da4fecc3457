/* Stand-in for xUtils' Selector (no registry serves xUtils): only the members this app uses. */
package com.lidroid.xutils.db.sqlite;

/**
 * A query for DbUtils.findAll/findFirst: the rows of one entity class, optionally filtered by one
 * condition.
 */
public class Selector {

	private final Class<?> entityType;
	private WhereBuilder where;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	/** Selects the rows of the table of entityType. */
	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	/** Keeps only the rows where columnName op value holds. */
	public Selector where(String columnName, String op, Object value) {
		this.where = WhereBuilder.b(columnName, op, value);
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	/** The condition, or null for all rows. */
	public WhereBuilder getWhereBuilder() {
		return where;
	}
}
