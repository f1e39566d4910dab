// Stand-in for the xUtils 2 library (com.lidroid.xutils.DbUtils), written for this app from its callers
// (db/DBManager); not the library's own code. Stores plain objects in Android's SQLite: one table per class.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 对象与表的对应：
 * <ul>
 * <li>表名 = 类的简单名（如 PlaceInfo）；</li>
 * <li>列 = 类（及父类）中非 static、非 transient 的字段，列名 = 字段名；支持 String、各种整数、boolean、
 * float/double（及其包装类）、char、byte[]、java.util.Date（存毫秒数），其他类型的字段不存；</li>
 * <li>名为 "id" 的整数字段为 INTEGER PRIMARY KEY AUTOINCREMENT，保存新记录时把生成的 id 写回对象。</li>
 * </ul>
 * 读出时用无参构造方法新建对象，按列名给字段赋值。
 */
public class DbUtils {

    private static final String TAG = "DbUtils";
    private static final String ID = "id";

    private static final Map<Class<?>, List<Field>> COLUMNS = new HashMap<Class<?>, List<Field>>();

    private final DaoConfig daoConfig;
    private SQLiteDatabase database;
    private boolean allowTransaction;
    private boolean debug;

    private DbUtils(DaoConfig config) {
        this.daoConfig = config;
    }

    /** 打开（不存在则新建）config 指定的数据库；版本号变化时回调 DbUpgradeListener.onUpgrade */
    public static DbUtils create(DaoConfig config) {
        // Every call here makes a new instance with its own connection. xUtils 2 keeps one DbUtils
        // per database name and returns that same instance again.
        DbUtils dbUtils = new DbUtils(config);
        SQLiteDatabase db = dbUtils.db();
        int oldVersion = db.getVersion();
        int newVersion = config.dbVersion;
        if (oldVersion != newVersion) {
            // With no upgrade listener, a version change here only records the new version and
            // keeps every table. xUtils 2 drops the database's tables in that case.
            if (oldVersion != 0 && config.dbUpgradeListener != null) {
                config.dbUpgradeListener.onUpgrade(dbUtils, oldVersion, newVersion);
            }
            db.setVersion(newVersion);
        }
        return dbUtils;
    }

    /** saveAll 是否放在一个事务里 */
    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    /** 为 true 时把执行的 SQL 打到日志 */
    public DbUtils configDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public synchronized boolean tableIsExist(Class<?> entityType) throws DbException {
        Cursor cursor = null;
        try {
            cursor = db().rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                    new String[]{tableName(entityType)});
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } catch (RuntimeException e) {
            throw new DbException("tableIsExist " + tableName(entityType) + " failed", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public synchronized void createTableIfNotExist(Class<?> entityType) throws DbException {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(quote(tableName(entityType))).append(" (");
        boolean first = true;
        for (Field field : columns(entityType)) {
            if (!first) {
                sql.append(", ");
            }
            first = false;
            sql.append(quote(field.getName())).append(' ').append(sqlType(field.getType()));
            if (isAutoId(field)) {
                sql.append(" PRIMARY KEY AUTOINCREMENT");
            } else if (ID.equals(field.getName())) {
                sql.append(" PRIMARY KEY");
            }
        }
        if (first) {
            throw new DbException(entityType.getName() + " has no field to store", null);
        }
        execSQL(sql.append(')').toString());
    }

    public synchronized void dropTable(Class<?> entityType) throws DbException {
        execSQL("DROP TABLE IF EXISTS " + quote(tableName(entityType)));
    }

    /** 插入一条新记录（自增 id 由数据库生成并写回 entity），成功返回 true */
    public synchronized boolean saveBindingId(Object entity) throws DbException {
        createTableIfNotExist(entity.getClass());
        return insert(entity, false) != -1;
    }

    /** 逐个插入（同 saveBindingId）；configAllowTransaction(true) 时在一个事务里 */
    public synchronized void saveAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        createTableIfNotExist(entities.get(0).getClass());
        SQLiteDatabase db = db();
        if (allowTransaction) {
            db.beginTransaction();
        }
        try {
            for (Object entity : entities) {
                if (insert(entity, false) == -1) {
                    throw new DbException("insert into " + tableName(entity.getClass()) + " failed", null);
                }
            }
            if (allowTransaction) {
                db.setTransactionSuccessful();
            }
        } finally {
            if (allowTransaction) {
                db.endTransaction();
            }
        }
    }

    /** id 大于 0 时按 id 更新（没有该记录则带该 id 插入），否则作为新记录插入 */
    public synchronized void saveOrUpdate(Object entity) throws DbException {
        Class<?> type = entity.getClass();
        createTableIfNotExist(type);
        Field idField = idField(type);
        Object id = idField == null ? null : get(idField, entity);
        if (!hasIdValue(id)) {
            if (insert(entity, false) == -1) {
                throw new DbException("insert into " + tableName(type) + " failed", null);
            }
            return;
        }
        ContentValues values = toValues(entity, false);
        try {
            if (debug) {
                Log.d(TAG, "UPDATE " + tableName(type) + " " + values + " WHERE id = " + id);
            }
            int rows = db().update(quote(tableName(type)), values, quote(ID) + " = ?", new String[]{String.valueOf(id)});
            if (rows == 0 && insert(entity, true) == -1) {
                throw new DbException("insert into " + tableName(type) + " failed", null);
            }
        } catch (RuntimeException e) {
            throw new DbException("update " + tableName(type) + " failed", e);
        }
    }

    /** 按 id 删除 entity 对应的记录 */
    public synchronized void delete(Object entity) throws DbException {
        Class<?> type = entity.getClass();
        Field idField = idField(type);
        if (idField == null) {
            throw new DbException(type.getName() + " has no id field", null);
        }
        if (!tableIsExist(type)) {
            return;
        }
        try {
            if (debug) {
                Log.d(TAG, "DELETE FROM " + tableName(type) + " WHERE id = " + get(idField, entity));
            }
            db().delete(quote(tableName(type)), quote(ID) + " = ?", new String[]{String.valueOf(get(idField, entity))});
        } catch (RuntimeException e) {
            throw new DbException("delete from " + tableName(type) + " failed", e);
        }
    }

    public synchronized void deleteAll(Class<?> entityType) throws DbException {
        if (tableIsExist(entityType)) {
            execSQL("DELETE FROM " + quote(tableName(entityType)));
        }
    }

    /** 全部记录（按插入顺序）；表不存在时返回 null */
    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    /** 按 selector 查询全部记录；表不存在时返回 null */
    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> findAll(Selector selector) throws DbException {
        Class<T> type = (Class<T>) selector.getEntityType();
        if (!tableIsExist(type)) {
            return null;
        }
        String sql = "SELECT * FROM " + quote(tableName(type))
                + (selector.getOrderBy() == null ? "" : " ORDER BY " + selector.getOrderBy());
        if (debug) {
            Log.d(TAG, sql);
        }
        List<T> result = new ArrayList<T>();
        Cursor cursor = null;
        try {
            cursor = db().rawQuery(sql, null);
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T entity = constructor.newInstance();
                for (Field field : columns(type)) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0) {
                        readColumn(cursor, index, field, entity);
                    }
                }
                result.add(entity);
            }
            return result;
        } catch (Exception e) {
            throw new DbException("query " + tableName(type) + " failed", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // ------------------------------------------------------------------ 内部实现

    private SQLiteDatabase db() {
        if (database == null || !database.isOpen()) {
            database = daoConfig.context.openOrCreateDatabase(daoConfig.dbName, Context.MODE_PRIVATE, null);
        }
        return database;
    }

    private void execSQL(String sql) throws DbException {
        if (debug) {
            Log.d(TAG, sql);
        }
        try {
            db().execSQL(sql);
        } catch (RuntimeException e) {
            throw new DbException(sql + " failed", e);
        }
    }

    /** 插入 entity；withId 为 false 且 id 自增时不写 id 列，由数据库生成后写回。返回 rowid，失败为 -1 */
    private long insert(Object entity, boolean withId) throws DbException {
        Class<?> type = entity.getClass();
        try {
            ContentValues values = toValues(entity, withId);
            if (debug) {
                Log.d(TAG, "INSERT INTO " + tableName(type) + " " + values);
            }
            long rowId = db().insert(quote(tableName(type)), null, values);
            Field idField = idField(type);
            if (rowId != -1 && idField != null && isAutoId(idField) && !withId) {
                setNumber(idField, entity, rowId);
            }
            return rowId;
        } catch (RuntimeException e) {
            throw new DbException("insert into " + tableName(type) + " failed", e);
        }
    }

    private static ContentValues toValues(Object entity, boolean withId) throws DbException {
        ContentValues values = new ContentValues();
        for (Field field : columns(entity.getClass())) {
            if (isAutoId(field) && !withId) {
                continue;
            }
            String name = quote(field.getName()); // 列名加引号，避免与 SQL 关键字冲突
            Object value = get(field, entity);
            if (value == null) {
                values.putNull(name);
            } else if (value instanceof String || value instanceof Character) {
                values.put(name, value.toString());
            } else if (value instanceof Boolean) {
                values.put(name, ((Boolean) value) ? 1 : 0);
            } else if (value instanceof Float || value instanceof Double) {
                values.put(name, ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                values.put(name, ((Number) value).longValue());
            } else if (value instanceof Date) {
                values.put(name, ((Date) value).getTime());
            } else if (value instanceof byte[]) {
                values.put(name, (byte[]) value);
            }
        }
        return values;
    }

    private static void readColumn(Cursor cursor, int index, Field field, Object entity) throws IllegalAccessException {
        Class<?> t = field.getType();
        if (cursor.isNull(index)) {
            if (!t.isPrimitive()) {
                field.set(entity, null);
            }
            return;
        }
        if (t == String.class) {
            field.set(entity, cursor.getString(index));
        } else if (t == int.class || t == Integer.class) {
            field.set(entity, cursor.getInt(index));
        } else if (t == long.class || t == Long.class) {
            field.set(entity, cursor.getLong(index));
        } else if (t == short.class || t == Short.class) {
            field.set(entity, cursor.getShort(index));
        } else if (t == byte.class || t == Byte.class) {
            field.set(entity, (byte) cursor.getInt(index));
        } else if (t == boolean.class || t == Boolean.class) {
            field.set(entity, cursor.getInt(index) != 0);
        } else if (t == double.class || t == Double.class) {
            field.set(entity, cursor.getDouble(index));
        } else if (t == float.class || t == Float.class) {
            field.set(entity, cursor.getFloat(index));
        } else if (t == char.class || t == Character.class) {
            String s = cursor.getString(index);
            if (s != null && s.length() > 0) {
                field.set(entity, s.charAt(0));
            }
        } else if (t == Date.class) {
            field.set(entity, new Date(cursor.getLong(index)));
        } else if (t == byte[].class) {
            field.set(entity, cursor.getBlob(index));
        }
    }

    private static String tableName(Class<?> entityType) {
        return entityType.getSimpleName();
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }

    /** 存为列的字段：非 static、非 transient、非合成、类型受支持；含父类字段 */
    private static List<Field> columns(Class<?> entityType) {
        synchronized (COLUMNS) {
            List<Field> fields = COLUMNS.get(entityType);
            if (fields == null) {
                fields = new ArrayList<Field>();
                for (Class<?> c = entityType; c != null && c != Object.class; c = c.getSuperclass()) {
                    for (Field field : c.getDeclaredFields()) {
                        int mod = field.getModifiers();
                        if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                                || sqlType(field.getType()) == null) {
                            continue;
                        }
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
                fields = Collections.unmodifiableList(fields);
                COLUMNS.put(entityType, fields);
            }
            return fields;
        }
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class || t == char.class || t == Character.class) {
            return "TEXT";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == boolean.class || t == Boolean.class || t == Date.class) {
            return "INTEGER";
        }
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
            return "REAL";
        }
        if (t == byte[].class) {
            return "BLOB";
        }
        return null;
    }

    private static Field idField(Class<?> entityType) {
        for (Field field : columns(entityType)) {
            if (ID.equals(field.getName())) {
                return field;
            }
        }
        return null;
    }

    private static boolean isAutoId(Field field) {
        Class<?> t = field.getType();
        return ID.equals(field.getName())
                && (t == int.class || t == Integer.class || t == long.class || t == Long.class);
    }

    private static boolean hasIdValue(Object id) {
        if (id instanceof Number) {
            return ((Number) id).longValue() > 0;
        }
        return id != null;
    }

    private static Object get(Field field, Object entity) throws DbException {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new DbException("cannot read " + field, e);
        }
    }

    private static void setNumber(Field field, Object entity, long value) throws DbException {
        try {
            Class<?> t = field.getType();
            if (t == int.class || t == Integer.class) {
                field.set(entity, (int) value);
            } else {
                field.set(entity, value);
            }
        } catch (IllegalAccessException e) {
            throw new DbException("cannot write " + field, e);
        }
    }

    /** 数据库配置：名称、版本、升级回调 */
    public static class DaoConfig {
        private final Context context;
        private String dbName = "xUtils.db";
        private int dbVersion = 1;
        private DbUpgradeListener dbUpgradeListener;

        public DaoConfig(Context context) {
            this.context = context;
        }

        public void setDbName(String dbName) {
            if (dbName != null && dbName.length() > 0) {
                this.dbName = dbName;
            }
        }

        public void setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
        }

        public void setDbUpgradeListener(DbUpgradeListener dbUpgradeListener) {
            this.dbUpgradeListener = dbUpgradeListener;
        }
    }

    /** 已有数据库的版本号与 DaoConfig 的不同时回调（新建数据库时不回调） */
    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }
}
