/*
 * Raw-SQL helpers on top of the ORMLite open helper: escaping, single statements, batched
 * transactions and a query that returns every cell as a string. Each helper opens the connection
 * through getReadableDatabase, and SQLException is passed back to the caller. onCreate and
 * onUpgrade only log, so tables must be created by callers.
 */
package com.tellatia.data.database.dbHelper;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import app.util.Logger;

import com.j256.ormlite.support.ConnectionSource;

import java.util.ArrayList;
import java.util.List;

/**
 * 基本数据库操作封装
 */
public class DatabaseHelper extends DatabaseHelperOrm {

    /**
     * Schema version used by the two-argument constructor; raising it makes the platform call
     * onUpgrade, which here only logs.
     */
    public static final int DB_VERSION_DEFAULT = 1;

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                          int version) {
        super(context, name, factory, version);
    }

    /**
     * 使用默认版本号的构造函数
     */
    public DatabaseHelper(Context context, String name) {
        this(context, name, null, DB_VERSION_DEFAULT);
    }

    /**
     * 转义SQL特殊字符：单引号双写，其余特殊字符用/转义
     */
    public static String sqliteEscape(String source) {
        // "/" is doubled first, so the slashes added by the later replacements are not doubled
        // again; for example a_b'c becomes a/_b''c. A null source throws NullPointerException.
        String keyWord = source;
        keyWord = keyWord.replace("/", "//");
        keyWord = keyWord.replace("\'", "\'\'");
        keyWord = keyWord.replace("[", "/[");
        keyWord = keyWord.replace("]", "/]");
        keyWord = keyWord.replace("%", "/%");
        // 关键词里含有特殊字符，必须作为合法字符处理
        keyWord = keyWord.replace("&", "/&");
        keyWord = keyWord.replace("_", "/_");
        keyWord = keyWord.replace("(", "/(");
        keyWord = keyWord.replace(")", "/)");

        return keyWord;
    }

    /**
     * 关闭数据库
     */
    public void Close() {
        super.close();
    }

    /**
     * 执行事务
     */
    public boolean ExecTransaction(List<String> SQLs) {
        // A null or empty list runs nothing and returns false; false otherwise only means no
        // database was opened.
        if (SQLs == null || SQLs.size() <= 0)
            return false;

        // The platform normally returns the same writable connection here, which is why writes
        // succeed.
        SQLiteDatabase db = getReadableDatabase();
        if (db == null)
            return false;

        // endTransaction commits only if setTransactionSuccessful was reached, so a failing
        // statement rolls back every earlier one in the list.
        db.beginTransaction();// 开始事务
        try {
            for (int i = 0; i < SQLs.size(); i++) {
                db.execSQL(SQLs.get(i));
            }
            db.setTransactionSuccessful();// 设置事务标志为成功 将提交操作
        } catch (SQLException e) {
            throw e;
        } finally {
            db.endTransaction();// 此处提交
        }
        return true;
    }

    /**
     * 执行SQL
     */
    public boolean Execute(String sql) {
        // Returns false only when no database could be opened; an SQL error is thrown rather than
        // reported as false.
        try {
            SQLiteDatabase db = getReadableDatabase();
            if (db == null) {
                return false;
            }
            db.execSQL(sql);
        } catch (SQLException e) {
            throw e;
        }
        return true;
    }

    /**
     * 执行带参数的SQL
     */
    public boolean Execute(String sql, Object[] sqlArgs) {
        try {
            SQLiteDatabase db = getReadableDatabase();
            if (db == null) {
                return false;
            }
            db.execSQL(sql, sqlArgs);
        } catch (SQLException e) {
            throw e;
        }
        return true;
    }

    /**
     * 获取可读数据库的专用接口，请务必使用完毕后进行close查询游标等，按照完全开放原则提供
     */
    public SQLiteDatabase GetReadableDatabse() {
        return getReadableDatabase();
    }

    /**
     * 返回查询数据
     */
    public class Record {
        /**
         * Column names in cursor order; each inner list of listRowCol holds one row's values in
         * that same order.
         */
        public List<String> listColName = new ArrayList<String>();
        public List<List<String>> listRowCol = new ArrayList<List<String>>();
    }

    /**
     * 查询，所有列值以字符串返回
     */
    public Record Select(String sql) {
        Cursor cursor = null;
        SQLiteDatabase db = getReadableDatabase();
        if (db == null)
            return null;

        try {
            cursor = db.rawQuery(sql, null);
            if (cursor == null)
                return null;

            Record rsd = new Record();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                String colName = cursor.getColumnName(i);
                rsd.listColName.add(colName);
            }

            // On an empty result moveToFirst leaves the position equal to the count (0), so the
            // loop is skipped. With two rows it reads positions 0 and 1, then moveToNext sets the
            // position to 2, equal to the count, and the loop stops.
            cursor.moveToFirst();
            while (cursor.getPosition() != cursor.getCount()) {
                List<String> listCol = new ArrayList<String>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    cursor.getType(i);
                    // Every column type is read through getString; SQL NULL comes back as null.
                    String valstr = cursor.getString(i);
                    listCol.add(valstr);
                }
                rsd.listRowCol.add(listCol);
                cursor.moveToNext();
            }
            cursor.close();
            return rsd;
        } catch (SQLException e) {
            // The cursor is closed before rethrowing so a failed query does not hold it open.
            if (cursor != null)
                cursor.close();
            throw e;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        Logger.error(getClass().getSimpleName(), "onCreate");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        Logger.error(getClass().getSimpleName(), "onUpgrade");
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

}
