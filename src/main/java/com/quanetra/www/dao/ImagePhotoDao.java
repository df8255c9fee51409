/*
 * Maps ImagePhoto objects to rows of the IMAGE_PHOTO SQLite table for greenDAO, whose AbstractDao
 * base class calls the methods here. createTable lays out the columns in the same order as the
 * Properties ordinals. bindValues writes an entity into statement positions one higher than those
 * ordinals, and readKey and the two readEntity methods read them back from a cursor, starting at
 * an offset the caller gives. After an insert, updateKeyAfterInsert copies SQLite's row id into
 * the entity, so that getKey finds it for later updates and deletes. A column change must be made
 * in the same place in all of these.
 */
package com.quanetra.www.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "IMAGE_PHOTO".
 * Photos taken for a task and not yet uploaded.
*/
public class ImagePhotoDao extends AbstractDao<ImagePhoto, Long> {

    /**
     * createTable and dropTable spell the table name out themselves rather than using this
     * constant, so a rename has to change all three.
     */
    public static final String TABLENAME = "IMAGE_PHOTO";

    /**
     * Properties of entity ImagePhoto.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key (the fourth argument is true) and maps to column "_id";
         * each ordinal equals the cursor offset that readEntity adds.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Fields typed long.class are primitives, which is why their columns are NOT NULL and why
         * they are bound and read without null checks.
         */
        public final static Property TaskMainId = new Property(1, long.class, "taskMainId", false, "TASK_MAIN_ID");
        public final static Property SubTaskId = new Property(2, long.class, "subTaskId", false, "SUB_TASK_ID");
        public final static Property StepId = new Property(3, long.class, "stepId", false, "STEP_ID");
        public final static Property CheckId = new Property(4, long.class, "checkId", false, "CHECK_ID");
        /**
         * The only nullable non-key field: a null path is stored as SQL NULL and read back as
         * null.
         */
        public final static Property PhotoPath = new Property(5, String.class, "photoPath", false, "PHOTO_PATH");
        public final static Property Type = new Property(6, long.class, "type", false, "TYPE");
    };


    
    public ImagePhotoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id makes SQLite hand out ids that are never reused, even after rows
        // are deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"IMAGE_PHOTO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TASK_MAIN_ID\" INTEGER NOT NULL," + // 1: taskMainId
                "\"SUB_TASK_ID\" INTEGER NOT NULL," + // 2: subTaskId
                "\"STEP_ID\" INTEGER NOT NULL," + // 3: stepId
                "\"CHECK_ID\" INTEGER NOT NULL," + // 4: checkId
                "\"PHOTO_PATH\" TEXT," + // 5: photoPath
                "\"TYPE\" INTEGER NOT NULL);"); // 6: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMAGE_PHOTO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ImagePhoto entity) {
        // The statement is reused across entities, so clearing comes first: a field skipped below
        // because it is null then binds as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves position 1 unbound (NULL), so SQLite assigns the next id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTaskMainId());
        stmt.bindLong(3, entity.getSubTaskId());
        stmt.bindLong(4, entity.getStepId());
        stmt.bindLong(5, entity.getCheckId());
 
        String photoPath = entity.getPhotoPath();
        if (photoPath != null) {
            stmt.bindString(6, photoPath);
        }
        stmt.bindLong(7, entity.getType());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, so an entity can be looked up by id without building the
        // whole object.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ImagePhoto readEntity(Cursor cursor, int offset) {
        // Offsets are relative: with offset 3, taskMainId comes from column 4 and type from column
        // 9.
        ImagePhoto entity = new ImagePhoto( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // taskMainId
            cursor.getLong(offset + 2), // subTaskId
            cursor.getLong(offset + 3), // stepId
            cursor.getLong(offset + 4), // checkId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // photoPath
            cursor.getLong(offset + 6) // type
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ImagePhoto entity, int offset) {
        // Overwrites every field of an object the caller already holds, so it can be refreshed in
        // place from the row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTaskMainId(cursor.getLong(offset + 1));
        entity.setSubTaskId(cursor.getLong(offset + 2));
        entity.setStepId(cursor.getLong(offset + 3));
        entity.setCheckId(cursor.getLong(offset + 4));
        entity.setPhotoPath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setType(cursor.getLong(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ImagePhoto entity, long rowId) {
        // rowId is the id SQLite gave the new row; writing it back lets later update and delete
        // calls on the same object find that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ImagePhoto entity) {
        // A null entity yields a null key instead of throwing.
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
