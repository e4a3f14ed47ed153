package com.qx.wz.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Stand-in for the Qianxun SDK's QLitePal (its LitePal database helper), backed by Android SQLite:
 * use() opens the given database and makes a table for each of its classes (a column for each
 * instance field).
 */
public final class QLitePal {
    private static Context sContext;
    private static SQLiteOpenHelper sHelper;

    private QLitePal() {
    }

    public static synchronized void initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Switches to the given database: opens it (made or upgraded to its version) with its tables. */
    public static synchronized void use(final QLitePalDB litePalDB) {
        if (sContext == null) {
            throw new IllegalStateException("QLitePal.initialize(Context) first");
        }
        if (sHelper != null) {
            sHelper.close();
        }
        sHelper = new SQLiteOpenHelper(sContext, litePalDB.getDbName() + ".db", null, litePalDB.getVersion()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                createTables(db, litePalDB);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                createTables(db, litePalDB);
            }
        };
        sHelper.getWritableDatabase();
    }

    private static void createTables(SQLiteDatabase db, QLitePalDB litePalDB) {
        for (String className : litePalDB.getClassNames()) {
            Class<?> clz;
            try {
                clz = Class.forName(className);
            } catch (ClassNotFoundException e) {
                throw new IllegalArgumentException("no class " + className, e);
            }
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                    .append(clz.getSimpleName().toLowerCase())
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : clz.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || "id".equalsIgnoreCase(field.getName())) {
                    continue;
                }
                sql.append(", ").append(field.getName().toLowerCase()).append(' ').append(columnType(field.getType()));
            }
            db.execSQL(sql.append(')').toString());
        }
    }

    private static String columnType(Class<?> type) {
        if (type == int.class || type == long.class || type == short.class || type == byte.class
                || type == boolean.class || type == Integer.class || type == Long.class || type == Short.class
                || type == Byte.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == double.class || type == Float.class || type == Double.class) {
            return "REAL";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        return "TEXT";
    }
}
