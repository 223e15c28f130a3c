/*
 * ORMLite open helper that keeps one shared instance for the process. getInstance builds it on the
 * first call, and every later call returns that same object whatever name or version it is given.
 * The create and upgrade callbacks do nothing, so the subclass handles the schema.
 */
package com.tellatia.data.database.dbHelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

/**
 * ormlite数据库操作封装
 */
public class DatabaseHelperOrm extends OrmLiteSqliteOpenHelper {

    private static DatabaseHelperOrm instance;

    public DatabaseHelperOrm(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion) {
        // The factory argument is not forwarded; null is passed, so the default cursor factory is
        // used.
        super(context, databaseName, null, databaseVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    /**
     * The first call's context, name and version fix the instance; the object built is this base
     * class, never the DatabaseHelper subclass.
     */
    public static synchronized DatabaseHelperOrm getInstance(Context context, String dbName,
                                                             SQLiteDatabase.CursorFactory factory, int version) {
        if (instance == null) {
            synchronized (DatabaseHelperOrm.class) {
                if (instance == null) {
                    instance = new DatabaseHelperOrm(context, dbName, factory, version);
                }
            }
        }
        return instance;
    }
}
