/* Stand-in for KJFrame's KJDB: a small working replacement written from this app's callers. */
package org.kymjs.kjframe;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 实体类的 SQLite 存储：一个数据库文件，每个实体类一张表（表名为类名），
 * 列为类中声明的非 static 字段（int、long、boolean、float、double、String），
 * id 为 INTEGER PRIMARY KEY AUTOINCREMENT。表在第一次用到时创建。
 * where、orderBy 为调用方给出的 SQL 片段。
 */
public class KJDB {
	private static final String DB_NAME = "kjdb.db";

	private final SQLiteDatabase db;
	private final Set<String> createdTables = new HashSet<String>();

	private KJDB(Context context) {
		db = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		}.getWritableDatabase();
	}

	/** 调用里没有 Context：取当前进程的 Application（ActivityThread.currentApplication()） */
	public static KJDB create() {
		try {
			Context app = (Context) Class.forName("android.app.ActivityThread")
					.getMethod("currentApplication").invoke(null);
			return new KJDB(app);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** 插入一行（不写 id），并把生成的 id 写回 entity */
	public void save(Object entity) {
		String table = checkTable(entity.getClass());
		ContentValues values = new ContentValues();
		try {
			for (Field field : columns(entity.getClass())) {
				if (field.getName().equals("id")) {
					continue;
				}
				Object value = field.get(entity);
				if (value == null) {
					values.putNull(field.getName());
				} else if (value instanceof Boolean) {
					values.put(field.getName(), (Boolean) value);
				} else {
					values.put(field.getName(), value.toString());
				}
			}
			long id = db.insert(table, null, values);
			Field idField = entity.getClass().getDeclaredField("id");
			idField.setAccessible(true);
			if (idField.getType() == long.class) {
				idField.setLong(entity, id);
			} else {
				idField.setInt(entity, (int) id);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	public <T> List<T> findAll(Class<T> clazz, String orderBy) {
		return findAllByWhere(clazz, null, orderBy);
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String where) {
		return findAllByWhere(clazz, where, null);
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String where, String orderBy) {
		String table = checkTable(clazz);
		List<T> list = new ArrayList<T>();
		Cursor cursor = db.query(table, null, where, null, null, null, orderBy);
		try {
			while (cursor.moveToNext()) {
				T entity = clazz.getDeclaredConstructor().newInstance();
				for (Field field : columns(clazz)) {
					int index = cursor.getColumnIndex(field.getName());
					Class<?> type = field.getType();
					if (type == int.class) {
						field.setInt(entity, cursor.getInt(index));
					} else if (type == long.class) {
						field.setLong(entity, cursor.getLong(index));
					} else if (type == boolean.class) {
						field.setBoolean(entity, cursor.getInt(index) != 0);
					} else if (type == float.class) {
						field.setFloat(entity, cursor.getFloat(index));
					} else if (type == double.class) {
						field.setDouble(entity, cursor.getDouble(index));
					} else {
						field.set(entity, cursor.getString(index));
					}
				}
				list.add(entity);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		} finally {
			cursor.close();
		}
		return list;
	}

	/** 调用方传的是对 id 的条件（如 "id<0"），按它删除 */
	public void deleteById(Class<?> clazz, String id) {
		deleteByWhere(clazz, id);
	}

	public void deleteByWhere(Class<?> clazz, String where) {
		db.delete(checkTable(clazz), where, null);
	}

	/** 声明的非 static 字段，已设为可访问 */
	private static List<Field> columns(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		for (Field field : clazz.getDeclaredFields()) {
			if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	/** 表不存在就建表，返回表名 */
	private synchronized String checkTable(Class<?> clazz) {
		String table = clazz.getSimpleName();
		if (createdTables.add(table)) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
					.append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
			for (Field field : columns(clazz)) {
				if (field.getName().equals("id")) {
					continue;
				}
				Class<?> type = field.getType();
				String columnType = "TEXT";
				if (type == int.class || type == long.class || type == boolean.class) {
					columnType = "INTEGER";
				} else if (type == float.class || type == double.class) {
					columnType = "REAL";
				}
				sql.append(", ").append(field.getName()).append(' ').append(columnType);
			}
			db.execSQL(sql.append(')').toString());
		}
		return table;
	}
}
