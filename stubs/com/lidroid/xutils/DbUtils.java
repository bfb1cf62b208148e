/*
 * Reflection ORM whose failures surface as unchecked IllegalArgumentException, where xUtils's
 * DbUtils declares the checked DbException.
 */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for xUtils 2's DbUtils: an ORM over SQLite (@Table, @Transient, key id), values as parameters. */
public class DbUtils {
    private static final Map<String, DbUtils> sDaos = new HashMap<>();
    private final SQLiteDatabase mDb;

    private DbUtils(SQLiteDatabase db) {
        mDb = db;
    }

    /**
     * Caches one instance per absolute file path, while the library keys its cache by database
     * name alone.
     */
    public static DbUtils create(DaoConfig config) {
        String path = new File(config.dbDir, config.dbName).getAbsolutePath();
        if (!sDaos.containsKey(path)) {
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
            // Only records the version; the library reacts to a version change, which never
            // happens here.
            db.setVersion(config.dbVersion);
            sDaos.put(path, new DbUtils(db));
        }
        return sDaos.get(path);
    }

    public void saveBindingId(Object entity) {
        ContentValues values = values(entity);
        values.remove("id");
        try {
            entity.getClass().getField("id").setLong(entity, mDb.insertOrThrow(table(entity.getClass()), null, values));
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void saveOrUpdate(Object entity) {
        ContentValues values = values(entity);
        if (values.getAsLong("id") == 0) {
            saveBindingId(entity);
        } else {
            mDb.replaceOrThrow(table(entity.getClass()), null, values);
        }
    }

    /**
     * Creates a missing table and returns an empty list, where the library returns null for a
     * table that does not exist.
     */
    public <T> List<T> findAll(Class<T> type) {
        List<T> list = new ArrayList<>();
        try (Cursor cursor = mDb.query(table(type), null, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                T entity = type.newInstance();
                for (Field field : columns(type)) {
                    int i = cursor.getColumnIndexOrThrow(field.getName());
                    Class<?> t = field.getType();
                    // Reads only String and int fields as such and every other type as long, far
                    // fewer than the library's column converters.
                    field.set(entity, t == String.class ? cursor.getString(i) : t == int.class ? (Object) cursor.getInt(i) : cursor.getLong(i));
                }
                list.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
        return list;
    }

    public void delete(Object entity) {
        mDb.delete(table(entity.getClass()), "id=?", new String[]{values(entity).getAsString("id")});
    }

    private String table(Class<?> type) {
        String name = type.getAnnotation(Table.class).name();
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + name + "\" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(type)) {
            if (!field.getName().equals("id")) {
                sql.append(", \"").append(field.getName()).append(field.getType() == String.class ? "\" TEXT" : "\" INTEGER");
            }
        }
        mDb.execSQL(sql.append(")").toString());
        return name;
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !field.isAnnotationPresent(Transient.class)) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static ContentValues values(Object entity) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(entity.getClass())) {
                Object value = field.get(entity);
                if (value instanceof Number) {
                    values.put(field.getName(), ((Number) value).longValue());
                } else {
                    values.put(field.getName(), (String) value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
        return values;
    }

    public static class DaoConfig {
        private String dbName;
        private String dbDir;
        private int dbVersion;

        public DaoConfig(Context context) {
        }

        public void setDbName(String dbName) {
            this.dbName = dbName;
        }

        public void setDbDir(String dbDir) {
            this.dbDir = dbDir;
        }

        public void setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
        }
    }
}
