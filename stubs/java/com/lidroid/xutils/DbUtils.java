/* Stand-in for xUtils' DbUtils (no registry serves xUtils): only the members this app calls, over android.database.sqlite. */
package com.lidroid.xutils;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

/**
 * Stores plain Java objects in one SQLite file. Each entity class has a table named after its
 * simple name, with a column per non-static, non-transient field of a simple type (String, the
 * integer, decimal and boolean primitives and their boxes); fields of other types are not stored.
 * A field named {@code id} is the primary key: an integer id of 0 is assigned by SQLite on save and
 * written back to the object. Tables are created when first used, and columns that a class has
 * gained are added.
 */
public class DbUtils {

	/** The one database file that every create(Context) opens. */
	private static final String DB_NAME = "xUtils.db";

	private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();
	private static final Map<Class<?>, Table> TABLES = new HashMap<Class<?>, Table>();

	private final File file;
	private final Set<String> readyTables = new HashSet<String>();
	private SQLiteDatabase db;

	private DbUtils(File file) {
		this.file = file;
	}

	/** The DbUtils of the app's database file; every call for the same file returns the same object. */
	public static DbUtils create(Context context) {
		Context app = context.getApplicationContext();
		File file = (app != null ? app : context).getDatabasePath(DB_NAME);
		synchronized (INSTANCES) {
			String key = file.getAbsolutePath();
			DbUtils utils = INSTANCES.get(key);
			if (utils == null) {
				utils = new DbUtils(file);
				INSTANCES.put(key, utils);
			}
			return utils;
		}
	}

	/** Inserts one entity as a new row. */
	public synchronized void save(Object entity) throws DbException {
		if (entity == null) {
			return;
		}
		Table table = tableOf(entity.getClass());
		insert(open(table), table, entity);
	}

	/** Inserts every entity of the list, all or none. */
	public synchronized void saveAll(List<?> entities) throws DbException {
		if (entities == null || entities.isEmpty()) {
			return;
		}
		List<Table> tables = new ArrayList<Table>();
		for (Object entity : entities) {
			tables.add(entity == null ? null : tableOf(entity.getClass()));
		}
		SQLiteDatabase database = null;
		for (Table table : tables) {
			if (table != null) {
				database = open(table);
			}
		}
		if (database == null) {
			return;
		}
		try {
			database.beginTransaction();
			try {
				for (int i = 0; i < entities.size(); i++) {
					if (tables.get(i) != null) {
						insert(database, tables.get(i), entities.get(i));
					}
				}
				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}
		} catch (SQLException e) {
			throw new DbException("saveAll failed", e);
		}
	}

	/** The rows that the selector matches, in the order they were saved; empty if none. */
	public synchronized <T> List<T> findAll(Selector selector) throws DbException {
		return query(selector, false);
	}

	/** The first row that the selector matches, or null. */
	public synchronized <T> T findFirst(Selector selector) throws DbException {
		List<T> rows = query(selector, true);
		return rows.isEmpty() ? null : rows.get(0);
	}

	/** Deletes the rows of entityType's table that the condition matches (all rows if it is null). */
	public synchronized void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
		Table table = tableOf(entityType);
		SQLiteDatabase database = open(table);
		List<String> args = new ArrayList<String>();
		String where = whereClause(table, whereBuilder, args);
		try {
			database.delete(quote(table.name), where, args.toArray(new String[args.size()]));
		} catch (SQLException e) {
			throw new DbException("delete from " + table.name + " failed", e);
		}
	}

	/** Deletes every row of entityType's table. */
	public synchronized void deleteAll(Class<?> entityType) throws DbException {
		delete(entityType, null);
	}

	private <T> List<T> query(Selector selector, boolean firstOnly) throws DbException {
		// A missing table is created here, so findAll gives an empty list; xUtils' findAll and
		// findFirst give null when the table does not exist yet.
		Table table = tableOf(selector.getEntityType());
		SQLiteDatabase database = open(table);
		List<String> args = new ArrayList<String>();
		StringBuilder sql = new StringBuilder("SELECT * FROM ").append(quote(table.name));
		String where = whereClause(table, selector.getWhereBuilder(), args);
		if (where != null) {
			sql.append(" WHERE ").append(where);
		}
		// Rows come in save order here; xUtils adds no ORDER BY unless the Selector asks for one,
		// leaving the order to SQLite.
		sql.append(" ORDER BY rowid");
		if (firstOnly) {
			sql.append(" LIMIT 1");
		}
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(sql.toString(), args.toArray(new String[args.size()]));
			List<T> rows = new ArrayList<T>();
			while (cursor.moveToNext()) {
				@SuppressWarnings("unchecked")
				T row = (T) table.read(cursor);
				rows.add(row);
			}
			return rows;
		} catch (SQLException e) {
			throw new DbException("query of " + table.name + " failed", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	private void insert(SQLiteDatabase database, Table table, Object entity) throws DbException {
		ContentValues values = new ContentValues();
		for (Column column : table.columns) {
			Object value = column.get(entity);
			if (column == table.id && table.autoId && (value == null || ((Number) value).longValue() == 0)) {
				continue;
			}
			column.put(values, value);
		}
		long rowId;
		try {
			rowId = database.insertOrThrow(quote(table.name), table.columns.get(0).quoted, values);
		} catch (SQLException e) {
			throw new DbException("insert into " + table.name + " failed", e);
		}
		// The new rowid is written back into an auto id on every save here; xUtils' save leaves
		// the id alone and only saveBindingId writes it back.
		if (table.autoId) {
			table.id.setId(entity, rowId);
		}
	}

	/** Opens the file if needed and makes sure the table exists with all of its columns. */
	private SQLiteDatabase open(Table table) throws DbException {
		try {
			if (db == null || !db.isOpen()) {
				File dir = file.getParentFile();
				if (dir != null && !dir.exists()) {
					dir.mkdirs();
				}
				db = SQLiteDatabase.openOrCreateDatabase(file, null);
				readyTables.clear();
			}
			if (!readyTables.contains(table.name)) {
				createOrUpdate(db, table);
				readyTables.add(table.name);
			}
			return db;
		} catch (SQLException e) {
			throw new DbException("cannot open table " + table.name + " in " + file, e);
		}
	}

	private static void createOrUpdate(SQLiteDatabase database, Table table) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table.name)).append(" (");
		for (int i = 0; i < table.columns.size(); i++) {
			Column column = table.columns.get(i);
			if (i > 0) {
				sql.append(", ");
			}
			sql.append(column.quoted).append(' ').append(column.sqlType);
			if (column == table.id) {
				// No AUTOINCREMENT here, so SQLite can give the id of a deleted last row again;
				// xUtils creates an auto id as INTEGER PRIMARY KEY AUTOINCREMENT.
				sql.append(" PRIMARY KEY");
			}
		}
		sql.append(')');
		database.execSQL(sql.toString());

		Set<String> existing = new HashSet<String>();
		Cursor cursor = database.rawQuery("PRAGMA table_info(" + quote(table.name) + ")", null);
		try {
			int nameIndex = cursor.getColumnIndex("name");
			while (cursor.moveToNext()) {
				existing.add(cursor.getString(nameIndex).toLowerCase(Locale.US));
			}
		} finally {
			cursor.close();
		}
		// Columns a class has gained are added with ALTER TABLE here; xUtils only creates missing
		// tables and leaves column changes to its DbUpgradeListener.
		for (Column column : table.columns) {
			if (!existing.contains(column.name.toLowerCase(Locale.US))) {
				database.execSQL("ALTER TABLE " + quote(table.name) + " ADD COLUMN " + column.quoted + " " + column.sqlType);
			}
		}
	}

	/** SQL of the condition with a ? for its value (added to args), or null for no condition. */
	private static String whereClause(Table table, WhereBuilder whereBuilder, List<String> args) throws DbException {
		if (whereBuilder == null) {
			return null;
		}
		Column column = table.column(whereBuilder.getColumnName());
		if (column == null) {
			throw new DbException("no column " + whereBuilder.getColumnName() + " in " + table.name);
		}
		String op = whereBuilder.getOp() == null ? "" : whereBuilder.getOp().trim().toUpperCase(Locale.US);
		if ("==".equals(op)) {
			op = "=";
		} else if ("<>".equals(op)) {
			op = "!=";
		}
		// Only one condition is read and IN, NOT IN and BETWEEN are refused here; xUtils'
		// WhereBuilder supports them and chains conditions with and/or.
		if (!op.equals("=") && !op.equals("!=") && !op.equals("<") && !op.equals("<=") && !op.equals(">")
				&& !op.equals(">=") && !op.equals("LIKE")) {
			throw new DbException("unsupported operator " + whereBuilder.getOp());
		}
		Object value = whereBuilder.getValue();
		if (value == null) {
			if (op.equals("=")) {
				return column.quoted + " IS NULL";
			}
			if (op.equals("!=")) {
				return column.quoted + " IS NOT NULL";
			}
			throw new DbException("null value for operator " + op);
		}
		if (value instanceof Boolean) {
			args.add(((Boolean) value).booleanValue() ? "1" : "0");
		} else {
			args.add(String.valueOf(value));
		}
		return column.quoted + " " + op + " ?";
	}

	private static String quote(String name) {
		return "\"" + name + "\"";
	}

	private static Table tableOf(Class<?> entityType) throws DbException {
		if (entityType == null) {
			throw new DbException("no entity class");
		}
		synchronized (TABLES) {
			Table table = TABLES.get(entityType);
			if (table == null) {
				table = new Table(entityType);
				TABLES.put(entityType, table);
			}
			return table;
		}
	}

	/** How one entity class maps to its table. */
	private static class Table {

		final Class<?> type;
		final String name;
		final List<Column> columns = new ArrayList<Column>();
		Column id;
		boolean autoId;

		Table(Class<?> type) throws DbException {
			this.type = type;
			// The simple class name here; xUtils names the table after the full class name with
			// dots replaced by underscores, unless @Table sets it.
			this.name = type.getSimpleName();
			Set<String> seen = new HashSet<String>();
			for (Class<?> cls = type; cls != null && cls != Object.class; cls = cls.getSuperclass()) {
				String className = cls.getName();
				if (className.startsWith("java.") || className.startsWith("android.")) {
					break;
				}
				for (Field field : cls.getDeclaredFields()) {
					int modifiers = field.getModifiers();
					if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
						continue;
					}
					String sqlType = Column.sqlTypeOf(field.getType());
					if (sqlType == null || !seen.add(field.getName().toLowerCase(Locale.US))) {
						continue;
					}
					Column column = new Column(field, sqlType);
					// Only a field named id is the key here; xUtils also takes one named _id or
					// marked @Id.
					if (field.getName().equals("id")) {
						id = column;
						autoId = "INTEGER".equals(sqlType) && field.getType() != boolean.class
								&& field.getType() != Boolean.class;
						columns.add(0, column);
					} else {
						columns.add(column);
					}
				}
			}
			if (columns.isEmpty()) {
				throw new DbException(type.getName() + " has no field that can be stored");
			}
		}

		Column column(String columnName) {
			if (columnName == null) {
				return null;
			}
			for (Column column : columns) {
				if (column.name.equalsIgnoreCase(columnName)) {
					return column;
				}
			}
			return null;
		}

		Object read(Cursor cursor) throws DbException {
			Object entity;
			try {
				Constructor<?> constructor = type.getDeclaredConstructor();
				constructor.setAccessible(true);
				entity = constructor.newInstance();
			} catch (Exception e) {
				throw new DbException("cannot create " + type.getName(), e);
			}
			for (Column column : columns) {
				int index = cursor.getColumnIndex(column.name);
				if (index >= 0) {
					column.read(cursor, index, entity);
				}
			}
			return entity;
		}
	}

	/** One stored field. */
	private static class Column {

		final Field field;
		final String name;
		final String quoted;
		final String sqlType;

		Column(Field field, String sqlType) {
			this.field = field;
			this.name = field.getName();
			this.quoted = quote(name);
			this.sqlType = sqlType;
			field.setAccessible(true);
		}

		/** TEXT, INTEGER or REAL for the simple types, null for a type that is not stored. */
		static String sqlTypeOf(Class<?> t) {
			if (t == String.class) {
				return "TEXT";
			}
			if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
					|| t == Short.class || t == byte.class || t == Byte.class || t == boolean.class
					|| t == Boolean.class) {
				return "INTEGER";
			}
			if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
				return "REAL";
			}
			// Date, byte[], char and other types are skipped here; xUtils stores them through its
			// column converters.
			return null;
		}

		Object get(Object entity) throws DbException {
			try {
				return field.get(entity);
			} catch (IllegalAccessException e) {
				throw new DbException("cannot read " + name, e);
			}
		}

		/** Puts the value under the quoted column name, which SQLiteDatabase writes into the SQL as it is. */
		void put(ContentValues values, Object value) {
			if (value == null) {
				values.putNull(quoted);
			} else if (value instanceof String) {
				values.put(quoted, (String) value);
			} else if (value instanceof Boolean) {
				values.put(quoted, ((Boolean) value).booleanValue() ? 1 : 0);
			} else if (value instanceof Double || value instanceof Float) {
				values.put(quoted, ((Number) value).doubleValue());
			} else {
				values.put(quoted, ((Number) value).longValue());
			}
		}

		void setId(Object entity, long rowId) throws DbException {
			Class<?> t = field.getType();
			try {
				if (t == int.class || t == Integer.class) {
					field.set(entity, Integer.valueOf((int) rowId));
				} else if (t == long.class || t == Long.class) {
					field.set(entity, Long.valueOf(rowId));
				} else if (t == short.class || t == Short.class) {
					field.set(entity, Short.valueOf((short) rowId));
				} else if (t == byte.class || t == Byte.class) {
					field.set(entity, Byte.valueOf((byte) rowId));
				}
			} catch (IllegalAccessException e) {
				throw new DbException("cannot write " + name, e);
			}
		}

		void read(Cursor cursor, int index, Object entity) throws DbException {
			Class<?> t = field.getType();
			try {
				if (cursor.isNull(index)) {
					if (!t.isPrimitive()) {
						field.set(entity, null);
					}
				} else if (t == String.class) {
					field.set(entity, cursor.getString(index));
				} else if (t == int.class || t == Integer.class) {
					field.set(entity, Integer.valueOf(cursor.getInt(index)));
				} else if (t == long.class || t == Long.class) {
					field.set(entity, Long.valueOf(cursor.getLong(index)));
				} else if (t == short.class || t == Short.class) {
					field.set(entity, Short.valueOf(cursor.getShort(index)));
				} else if (t == byte.class || t == Byte.class) {
					field.set(entity, Byte.valueOf((byte) cursor.getInt(index)));
				} else if (t == boolean.class || t == Boolean.class) {
					field.set(entity, Boolean.valueOf(cursor.getInt(index) != 0));
				} else if (t == double.class || t == Double.class) {
					field.set(entity, Double.valueOf(cursor.getDouble(index)));
				} else if (t == float.class || t == Float.class) {
					field.set(entity, Float.valueOf(cursor.getFloat(index)));
				}
			} catch (IllegalAccessException e) {
				throw new DbException("cannot write " + name, e);
			}
		}
	}
}
