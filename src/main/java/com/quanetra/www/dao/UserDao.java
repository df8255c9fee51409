/*
 * Persists User objects in the USER table. Unlike the other DAOs here, the key is USER_ID rather
 * than a local "_id", so a user normally arrives with its key already set. Every column is
 * nullable, so bindValues and both readEntity methods check each field for null. The createTable
 * column order, the Properties ordinals, the bind positions (ordinal plus one) and the User
 * constructor's parameter order must stay aligned.
 */
package com.quanetra.www.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "USER".
 * The key is the server's userId, so insertOrReplace of a user already stored replaces its row.
*/
public class UserDao extends AbstractDao<User, Long> {

    /**
     * createTable and dropTable write "USER" out themselves, so renaming the table means changing
     * all three.
     */
    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The key is ordinal 0 but is stored in column USER_ID, not "_id" as in the other tables.
         */
        public final static Property UserId = new Property(0, Long.class, "userId", true, "USER_ID");
        /**
         * Every property uses a boxed or reference type, so any of them can be null both in the
         * entity and in the row.
         */
        public final static Property TenantId = new Property(1, Long.class, "tenantId", false, "TENANT_ID");
        public final static Property ChName = new Property(2, String.class, "chName", false, "CH_NAME");
        public final static Property Email = new Property(3, String.class, "email", false, "EMAIL");
        public final static Property MobileTel = new Property(4, String.class, "mobileTel", false, "MOBILE_TEL");
        public final static Property OrgId = new Property(5, Long.class, "orgId", false, "ORG_ID");
        public final static Property OrgName = new Property(6, String.class, "orgName", false, "ORG_NAME");
        public final static Property PhotoId = new Property(7, Long.class, "photoId", false, "PHOTO_ID");
        public final static Property Pinyin = new Property(8, String.class, "pinyin", false, "PINYIN");
    };


    
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // USER_ID INTEGER PRIMARY KEY makes the column an alias of SQLite's rowid; without
        // AUTOINCREMENT, a missing id gets the highest rowid plus one, and the ids of deleted
        // users can be reused.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" + //
                "\"USER_ID\" INTEGER PRIMARY KEY ," + // 0: userId
                "\"TENANT_ID\" INTEGER," + // 1: tenantId
                "\"CH_NAME\" TEXT," + // 2: chName
                "\"EMAIL\" TEXT," + // 3: email
                "\"MOBILE_TEL\" TEXT," + // 4: mobileTel
                "\"ORG_ID\" INTEGER," + // 5: orgId
                "\"ORG_NAME\" TEXT," + // 6: orgName
                "\"PHOTO_ID\" INTEGER," + // 7: photoId
                "\"PINYIN\" TEXT);"); // 8: pinyin
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, User entity) {
        // Clearing is needed because the statement is reused, and each null field below is skipped
        // rather than bound; without it a skipped field would keep the previous user's value.
        stmt.clearBindings();
 
        Long userId = entity.getUserId();
        // A set userId is used as the row key; a null one is left unbound, so SQLite picks the
        // rowid.
        if (userId != null) {
            stmt.bindLong(1, userId);
        }
 
        // Each remaining field follows the same rule: null is left unbound and so stored as NULL,
        // so for example a user without an avatar gets PHOTO_ID NULL.
        Long tenantId = entity.getTenantId();
        if (tenantId != null) {
            stmt.bindLong(2, tenantId);
        }
 
        String chName = entity.getChName();
        if (chName != null) {
            stmt.bindString(3, chName);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(4, email);
        }
 
        String mobileTel = entity.getMobileTel();
        if (mobileTel != null) {
            stmt.bindString(5, mobileTel);
        }
 
        Long orgId = entity.getOrgId();
        if (orgId != null) {
            stmt.bindLong(6, orgId);
        }
 
        String orgName = entity.getOrgName();
        if (orgName != null) {
            stmt.bindString(7, orgName);
        }
 
        Long photoId = entity.getPhotoId();
        if (photoId != null) {
            stmt.bindLong(8, photoId);
        }
 
        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(9, pinyin);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only USER_ID at the offset, so the key can be taken without building the User.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Every column is tested with isNull before it is read, because getLong on a NULL column
        // may return 0, which would turn a missing tenantId or photoId into 0 instead of null.
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // tenantId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // chName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // email
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // mobileTel
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // orgId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // orgName
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // photoId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // pinyin
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Overwrites all nine fields of the given object, so stale values never survive a refresh;
        // a NULL column becomes null.
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTenantId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setChName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEmail(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMobileTel(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOrgId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setOrgName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPhotoId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setPinyin(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(User entity, long rowId) {
        // For an INTEGER PRIMARY KEY column the row id is the USER_ID itself, so when a user was
        // inserted with an id this writes back the same value.
        entity.setUserId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(User entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getUserId();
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
