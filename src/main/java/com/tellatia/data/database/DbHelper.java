/*
 * Opens the message database at a given path through the DatabaseHelper base, with DB_VER_CURRENT
 * as the schema version. It creates the table_msg_user and table_msg_data tables, caches one DAO
 * for each, and drops and recreates both on certain upgrades.
 */
package com.tellatia.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.util.Logger;

import com.tellatia.data.database.dbClass.table_msg_data;
import com.tellatia.data.database.dbClass.table_msg_user;
import com.tellatia.data.database.dbHelper.DatabaseHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DbHelper extends DatabaseHelper {
    static final int DB_VER_CURRENT = 20190121;

    /**
     * Each DAO is fetched from the base class once, on the first getDao call for its table, and
     * then reused.
     */
    Dao<?, ?> Dao_table_msg_user = null;
    Dao<?, ?> Dao_table_msg_data = null;

    public DbHelper(Context context, String dbPath) {
        super(context, dbPath, null, DB_VER_CURRENT);
        Logger.error(DbHelper.class.getSimpleName(), "Db Version Current = " + DB_VER_CURRENT);
    }

    /**
     * Returns the cached DAO for either of the two table classes, and null for any other class.
     */
    @Override
    public Dao<?, ?> getDao(Class class1) throws SQLException {

        Dao dao = null;
        if (table_msg_user.class == class1) {
            if (Dao_table_msg_user == null) {
                Dao_table_msg_user = super.getDao(class1);
            }
            dao = Dao_table_msg_user;
        } else if (table_msg_data.class == class1) {
            if (Dao_table_msg_data == null) {
                Dao_table_msg_data = super.getDao(class1);
            }
            dao = Dao_table_msg_data;
        }

        if (dao == null) {
            new Throwable("DAO is null");
        }

        return dao;
    }

    /**
     * Both tables are created only if absent. An SQLException or other exception is logged and
     * swallowed, so the helper can end up open without a table.
     */
    @Override
    public void onCreate(SQLiteDatabase sqliteDatabase,
                         ConnectionSource connectionsource) {
        super.onCreate(sqliteDatabase, connectionsource);
        synchronized (this) {
            try {
                TableUtils.createTableIfNotExists(connectionsource, table_msg_user.class);
                TableUtils.createTableIfNotExists(connectionsource, table_msg_data.class);
                Logger.error(getClass().getSimpleName(), "创建表成功");
            } catch (SQLException sqlexception) {
                Logger.error(getClass().getSimpleName(), "异常SQLException：" + sqlexception.getMessage());
            } catch (Exception exception) {
                Logger.error(getClass().getSimpleName(), "异常Exception：" + exception.getMessage());
            }
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onDowngrade(db, oldVersion, newVersion);
    }

    /**
     * Both tables are dropped and recreated empty only when newVersion is 1 or 2; any other
     * version keeps the existing tables and data. The true flag makes dropTable ignore errors, so
     * a missing table does not stop the recreation.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqlitedatabase,
                          ConnectionSource connectionsource, int oldVersion, int newVersion) {
        super.onUpgrade(sqlitedatabase, connectionsource, oldVersion, newVersion);
        Logger.error(DbHelper.class.getSimpleName(), "Db Version old=" + oldVersion + " Current=" + newVersion);

        switch (newVersion) {
            case 1:
            case 2:
                try {
                    TableUtils.dropTable(connectionsource, table_msg_user.class, true);
                    TableUtils.dropTable(connectionsource, table_msg_data.class, true);
                    TableUtils.createTableIfNotExists(connectionsource, table_msg_user.class);
                    TableUtils.createTableIfNotExists(connectionsource, table_msg_data.class);
                } catch (SQLException e) {
                    Logger.error(DbHelper.class.getSimpleName(), "异常SQLException：" + e.getMessage());
                } catch (Exception e) {
                    Logger.error(DbHelper.class.getSimpleName(), "异常Exception：" + e.getMessage());
                }

                break;
            default:
        }
    }
}
