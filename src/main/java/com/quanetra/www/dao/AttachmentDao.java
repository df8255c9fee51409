/*
 * Maps Attachment entities to the ATTACHMENT table for greenDAO. createTable and dropTable manage
 * the schema, bindValues writes an entity's 18 fields into an insert or update statement, and
 * readKey and readEntity turn cursor rows back into keys and objects. All of these rely on the
 * same column order, fixed by the ordinals in Properties, so adding or moving a column means
 * changing all of them together. The key attId is also SQLite's rowid.
 */
package com.quanetra.www.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "ATTACHMENT".
 * The key is the server's attId.
*/
public class AttachmentDao extends AbstractDao<Attachment, Long> {

    /**
     * The table name as written in the SQL below; the quoted name there must match it.
     */
    public static final String TABLENAME = "ATTACHMENT";

    /**
     * Properties of entity Attachment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The second-to-last argument marks the primary key, and only AttId has true. The ordinal,
         * the first argument, is the column's position in the cursor and is one less than its bind
         * index.
         */
        public final static Property AttId = new Property(0, Long.class, "attId", true, "ATT_ID");
        public final static Property CheckId = new Property(1, Long.class, "checkId", false, "CHECK_ID");
        public final static Property CheckPid = new Property(2, Long.class, "checkPid", false, "CHECK_PID");
        public final static Property Pc = new Property(3, Long.class, "pc", false, "PC");
        public final static Property SourceId = new Property(4, Long.class, "sourceId", false, "SOURCE_ID");
        public final static Property FileName = new Property(5, String.class, "fileName", false, "FILE_NAME");
        public final static Property StorageName = new Property(6, String.class, "storageName", false, "STORAGE_NAME");
        public final static Property FileType = new Property(7, String.class, "fileType", false, "FILE_TYPE");
        public final static Property SourceType = new Property(8, String.class, "sourceType", false, "SOURCE_TYPE");
        public final static Property StorePath = new Property(9, String.class, "storePath", false, "STORE_PATH");
        public final static Property CreateTime = new Property(10, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property FileSize = new Property(11, Long.class, "fileSize", false, "FILE_SIZE");
        public final static Property UploadUser = new Property(12, Long.class, "uploadUser", false, "UPLOAD_USER");
        public final static Property AttStatus = new Property(13, Integer.class, "attStatus", false, "ATT_STATUS");
        /**
         * Ordinals run from 0 to 17 without gaps, and readEntity reads column offset + ordinal for
         * each property.
         */
        public final static Property Zt = new Property(14, String.class, "zt", false, "ZT");
        public final static Property XgSj = new Property(15, Long.class, "xgSj", false, "XG_SJ");
        public final static Property XgUser = new Property(16, Long.class, "xgUser", false, "XG_USER");
        /**
         * TenantId is the last column: ordinal 17, bound at index 18.
         */
        public final static Property TenantId = new Property(17, Long.class, "tenantId", false, "TENANT_ID");
    };


    
    /**
     * Built by DaoSession from the config registered in DaoMaster. The session lets the base class
     * cache entities by key.
     */
    public AttachmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // For example, ifNotExists true gives CREATE TABLE IF NOT EXISTS "ATTACHMENT" (...), which
        // does nothing when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring ATT_ID as INTEGER PRIMARY KEY makes it an alias for SQLite's rowid, which is
        // why updateKeyAfterInsert can take the row id as attId. No other column has constraints,
        // so every field may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ATTACHMENT\" (" + //
                "\"ATT_ID\" INTEGER PRIMARY KEY ," + // 0: attId
                "\"CHECK_ID\" INTEGER," + // 1: checkId
                "\"CHECK_PID\" INTEGER," + // 2: checkPid
                "\"PC\" INTEGER," + // 3: pc
                "\"SOURCE_ID\" INTEGER," + // 4: sourceId
                "\"FILE_NAME\" TEXT," + // 5: fileName
                "\"STORAGE_NAME\" TEXT," + // 6: storageName
                "\"FILE_TYPE\" TEXT," + // 7: fileType
                "\"SOURCE_TYPE\" TEXT," + // 8: sourceType
                "\"STORE_PATH\" TEXT," + // 9: storePath
                "\"CREATE_TIME\" INTEGER," + // 10: createTime
                "\"FILE_SIZE\" INTEGER," + // 11: fileSize
                "\"UPLOAD_USER\" INTEGER," + // 12: uploadUser
                "\"ATT_STATUS\" INTEGER," + // 13: attStatus
                "\"ZT\" TEXT," + // 14: zt
                "\"XG_SJ\" INTEGER," + // 15: xgSj
                "\"XG_USER\" INTEGER," + // 16: xgUser
                "\"TENANT_ID\" INTEGER);"); // 17: tenantId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, the DROP fails when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ATTACHMENT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Attachment entity) {
        // The statement is reused between entities, so old values are cleared first. A null field
        // below is then simply left unbound, and SQLite stores an unbound parameter as NULL.
        stmt.clearBindings();
 
        Long attId = entity.getAttId();
        if (attId != null) {
            // Bind indexes are 1-based, so attId is index 1 for ordinal 0. A null attId on insert
            // leaves the key to SQLite, which picks the next rowid.
            stmt.bindLong(1, attId);
        }
 
        Long checkId = entity.getCheckId();
        if (checkId != null) {
            stmt.bindLong(2, checkId);
        }
 
        Long checkPid = entity.getCheckPid();
        if (checkPid != null) {
            stmt.bindLong(3, checkPid);
        }
 
        Long pc = entity.getPc();
        if (pc != null) {
            stmt.bindLong(4, pc);
        }
 
        Long sourceId = entity.getSourceId();
        if (sourceId != null) {
            stmt.bindLong(5, sourceId);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            // For example, fileName has ordinal 5 and is bound at index 6, matching FILE_NAME, the
            // sixth column in createTable.
            stmt.bindString(6, fileName);
        }
 
        String storageName = entity.getStorageName();
        if (storageName != null) {
            stmt.bindString(7, storageName);
        }
 
        String fileType = entity.getFileType();
        if (fileType != null) {
            stmt.bindString(8, fileType);
        }
 
        String sourceType = entity.getSourceType();
        if (sourceType != null) {
            stmt.bindString(9, sourceType);
        }
 
        String storePath = entity.getStorePath();
        if (storePath != null) {
            stmt.bindString(10, storePath);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(11, createTime);
        }
 
        Long fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindLong(12, fileSize);
        }
 
        Long uploadUser = entity.getUploadUser();
        if (uploadUser != null) {
            stmt.bindLong(13, uploadUser);
        }
 
        Integer attStatus = entity.getAttStatus();
        if (attStatus != null) {
            // attStatus is an Integer, but SQLite has only one integer type, so it is bound as a
            // long and read back with getInt.
            stmt.bindLong(14, attStatus);
        }
 
        String zt = entity.getZt();
        if (zt != null) {
            stmt.bindString(15, zt);
        }
 
        Long xgSj = entity.getXgSj();
        if (xgSj != null) {
            stmt.bindLong(16, xgSj);
        }
 
        Long xgUser = entity.getXgUser();
        if (xgUser != null) {
            stmt.bindLong(17, xgUser);
        }
 
        Long tenantId = entity.getTenantId();
        if (tenantId != null) {
            // The last bind index, 18, equals the column count, so a new column would be bound at
            // 19.
            stmt.bindLong(18, tenantId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor: 0 for a plain query, larger
        // when the row is joined with other columns. The key is always the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Attachment readEntity(Cursor cursor, int offset) {
        // The arguments follow the constructor's parameter order, which must match the ordinals.
        // Each isNull check turns a NULL column into a null field instead of the 0 or null that
        // the getter would return.
        Attachment entity = new Attachment( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // attId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // checkId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // checkPid
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // pc
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // sourceId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // fileName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // storageName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // fileType
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // sourceType
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // storePath
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // createTime
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // fileSize
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // uploadUser
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // attStatus
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // zt
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // xgSj
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // xgUser
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17) // tenantId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Attachment entity, int offset) {
        // Fills an existing object instead of creating one, for example to refresh an entity
        // already cached by key. Every field is overwritten, nulls included.
        entity.setAttId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCheckId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCheckPid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setPc(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setSourceId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setFileName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStorageName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFileType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSourceType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStorePath(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCreateTime(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setFileSize(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setUploadUser(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        // For example, with offset 0 this reads column 13, ATT_STATUS, as an int.
        entity.setAttStatus(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setZt(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setXgSj(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setXgUser(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setTenantId(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Attachment entity, long rowId) {
        // Called after an insert with the row id SQLite returned. Because ATT_ID aliases the
        // rowid, that id is the stored attId even when the entity had none.
        entity.setAttId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Attachment entity) {
        // A null entity gives a null key instead of an exception, and so does an entity whose
        // attId was never set.
        if(entity != null) {
            return entity.getAttId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True lets update and refresh work on these entities, which the primary key makes
        // addressable by row.
        return true;
    }
    
}
