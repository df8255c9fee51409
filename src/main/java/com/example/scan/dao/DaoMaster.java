/*
 * Owns the schema of five greenDAO tables, User, WareInProductQR, WareInProduct, WareOutProductQR
 * and WareOutProduct, and creates or drops them together. Its SQLiteOpenHelper subclasses build
 * that schema at version 6, and the constructor registers each DAO class so sessions can be made.
 * The usual order is: a helper opens the database, DaoMaster wraps it, and newSession returns a
 * DaoSession whose DAOs share that database.
 */
package com.example.scan.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.example.scan.utensils.SimpleLogUtil;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

import java.io.File;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper; raising it makes the helper call onUpgrade on existing
     * databases.
     */
    public static final int SCHEMA_VERSION = 6;

    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        UserDao.createTable(db, ifNotExists);
        WareInProductQRDao.createTable(db, ifNotExists);
        WareInProductDao.createTable(db, ifNotExists);
        WareOutProductQRDao.createTable(db, ifNotExists);
        WareOutProductDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        UserDao.dropTable(db, ifExists);
        WareInProductQRDao.dropTable(db, ifExists);
        WareInProductDao.dropTable(db, ifExists);
        WareOutProductQRDao.dropTable(db, ifExists);
        WareOutProductDao.dropTable(db, ifExists);
    }

    public static abstract class OpenHelper extends SQLiteOpenHelper {

        private static boolean mainTmpDirSet = false;

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Tables are created without IF NOT EXISTS, because onCreate runs only for a database
            // that has no schema version yet.
            createAllTables(db, false);
        }

        @Override
        public SQLiteDatabase getReadableDatabase() {
            // On first access, point SQLite's temporary storage to a directory under the app's databases folder
            if (!mainTmpDirSet) {
                final String temporary_dir = "/data/data/cn.chevron.scanner/databases/main";
                // mkdir returns false when the directory already exists or cannot be made; the
                // result is only logged.
                boolean rs = (new File(temporary_dir)).mkdir();
                SimpleLogUtil.i("greenDAO", "File for temporary DB storage  created? " + rs);
                super.getReadableDatabase().execSQL("PRAGMA temp_store_directory = '/data/data/cn.chevron.scanner/databases/main'");
                mainTmpDirSet = true;
                return super.getReadableDatabase();
            } else {
                return super.getReadableDatabase();
            }
        }
    }

    /**
     * Drops all tables on upgrade and recreates them.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version increase wipes every row in all five tables before the tables are
            // recreated.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // registerDaoClass fills daoConfigMap, which DaoSession reads by DAO class; a DAO left out
        // here would make that lookup return null.
        super(db, SCHEMA_VERSION);
        registerDaoClass(UserDao.class);
        registerDaoClass(WareInProductQRDao.class);
        registerDaoClass(WareInProductDao.class);
        registerDaoClass(WareOutProductQRDao.class);
        registerDaoClass(WareOutProductDao.class);
    }

    @Override
    public DaoSession newSession() {
        // With the Session scope, loading the same key twice in one session returns the same
        // object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
