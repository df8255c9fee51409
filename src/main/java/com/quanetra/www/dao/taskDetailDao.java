/*
 * Stores drafts in TASK_DETAIL, with the draft text in one nullable column and a local
 * autoincrement _id as the key. The table has no unique constraint on the two task ids, so one row
 * per pair holds only as long as callers look the row up before inserting. createTable, the
 * Properties ordinals, the bindValues positions (ordinal plus one) and the readEntity offsets
 * follow the same column order. After an insert, updateKeyAfterInsert stores the new _id in the
 * entity, so a later update replaces that row instead of adding another.
 */
package com.quanetra.www.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "TASK_DETAIL".
 * Draft of a task being filled in, one row per main task and subtask pair (the screens look it
 *  up by both ids and update or insert).
*/
public class taskDetailDao extends AbstractDao<taskDetail, Long> {

    /**
     * The SQL in createTable and dropTable repeats this name as a literal, so a rename must change
     * all three.
     */
    public static final String TABLENAME = "TASK_DETAIL";

    /**
     * Properties of entity taskDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The two ids are primitive longs, so they are NOT NULL columns and are bound and read
         * without null checks; an unset id is stored as 0.
         */
        public final static Property TaskMainId = new Property(1, long.class, "taskMainId", false, "TASK_MAIN_ID");
        public final static Property SubTaskId = new Property(2, long.class, "subTaskId", false, "SUB_TASK_ID");
        public final static Property TaskDetails = new Property(3, String.class, "taskDetails", false, "TASK_DETAILS");
    };


    
    public taskDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // There is no UNIQUE constraint on (TASK_MAIN_ID, SUB_TASK_ID), so inserting twice for the
        // same pair gives two rows.
        db.execSQL("CREATE TABLE " + constraint + "\"TASK_DETAIL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TASK_MAIN_ID\" INTEGER NOT NULL," + // 1: taskMainId
                "\"SUB_TASK_ID\" INTEGER NOT NULL," + // 2: subTaskId
                "\"TASK_DETAILS\" TEXT);"); // 3: taskDetails
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TASK_DETAIL\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, taskDetail entity) {
        // The statement is reused, so bindings are cleared first; a null draft then binds as NULL
        // rather than keeping the previous entity's text.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves position 1 unbound, so SQLite assigns a new _id; this is the path for a
        // pair with no row yet.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTaskMainId());
        stmt.bindLong(3, entity.getSubTaskId());
 
        String taskDetails = entity.getTaskDetails();
        // A null draft stays unbound and is stored as NULL, and readEntity turns it back into
        // null.
        if (taskDetails != null) {
            stmt.bindString(4, taskDetails);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public taskDetail readEntity(Cursor cursor, int offset) {
        // With offset 0, the id comes from column 0, the pair from columns 1 and 2 and the draft
        // from column 3; a nonzero offset shifts all four.
        taskDetail entity = new taskDetail( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // taskMainId
            cursor.getLong(offset + 2), // subTaskId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // taskDetails
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, taskDetail entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTaskMainId(cursor.getLong(offset + 1));
        entity.setSubTaskId(cursor.getLong(offset + 2));
        entity.setTaskDetails(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(taskDetail entity, long rowId) {
        // Storing the new _id in the entity is what lets a later save of the same object update
        // its row instead of inserting a duplicate.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(taskDetail entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
