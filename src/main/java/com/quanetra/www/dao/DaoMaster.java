/*
 * Registers every DAO of the main schema and holds the schema version, and the sessions made by
 * newSession share the registered configs. createAllTables and dropAllTables go through the same
 * five DAOs, and the OpenHelper classes call them when SQLiteOpenHelper creates or upgrades the
 * file.
 */
package com.quanetra.www.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of the main database "chevron": users, attachments, task photos, cached submissions and
 * task drafts. The scanner's tables live in com.example.scan.dao's own schema.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper; raising it makes an existing database run onUpgrade, which in
     * DevOpenHelper wipes every table.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // A DAO added to the schema needs a line here, in dropAllTables and in the constructor.
        AttachmentDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        ImagePhotoDao.createTable(db, ifNotExists);
        UploadServiceDao.createTable(db, ifNotExists);
        taskDetailDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        AttachmentDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
        ImagePhotoDao.dropTable(db, ifExists);
        UploadServiceDao.dropTable(db, ifExists);
        taskDetailDao.dropTable(db, ifExists);
    }

    /**
     * Abstract because SQLiteOpenHelper's onUpgrade is left for a subclass to decide.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false because on a brand-new file the tables cannot exist yet, so a plain CREATE
            // TABLE is used.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            // Recreates the tables after the drop, so the database is empty but usable at the new
            // version.
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Each registration builds the config that daoConfigMap holds for that DAO, and sessions
        // are created from these configs.
        registerDaoClass(AttachmentDao.class);
        registerDaoClass(UserDao.class);
        registerDaoClass(ImagePhotoDao.class);
        registerDaoClass(UploadServiceDao.class);
        registerDaoClass(taskDetailDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope keeps one cached object per key within a session, so loading the same row
        // twice returns the same instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
