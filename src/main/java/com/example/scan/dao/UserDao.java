/*
 * Maps User to the USER table for greenDAO: it creates and drops the table, binds an entity's
 * fields into an insert or update statement, and reads rows back through a cursor. Column position
 * ties these steps together: Properties ordinal n is CREATE TABLE column n, statement parameter
 * n+1 and cursor column offset+n. Every column is nullable; a null field is left unbound, and a
 * NULL column comes back as null. A change to the column order has to be made in all of these
 * places at once.
 */
package com.example.scan.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "USER".
 * The key is the server's userId.
*/
public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The fourth argument, true, marks USER_ID as the primary key; as an INTEGER PRIMARY KEY
         * it is the SQLite rowid itself.
         */
        public final static Property UserId = new Property(0, Long.class, "userId", true, "USER_ID");
        public final static Property TenantId = new Property(1, Long.class, "tenantId", false, "TENANT_ID");
        public final static Property ChName = new Property(2, String.class, "chName", false, "CH_NAME");
        public final static Property OrgId = new Property(3, Long.class, "orgId", false, "ORG_ID");
        public final static Property OrgName = new Property(4, String.class, "orgName", false, "ORG_NAME");
    };


    
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "USER", so
        // running it on a schema that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" + //
                "\"USER_ID\" INTEGER PRIMARY KEY ," + // 0: userId
                "\"TENANT_ID\" INTEGER," + // 1: tenantId
                "\"CH_NAME\" TEXT," + // 2: chName
                "\"ORG_ID\" INTEGER," + // 3: orgId
                "\"ORG_NAME\" TEXT);"); // 4: orgName
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, User entity) {
        // The clear comes first because a compiled statement can be reused: a null field skips its
        // bind, and without the clear that parameter would keep the previous entity's value
        // instead of NULL.
        stmt.clearBindings();
 
        // Parameter indexes are 1-based, one above the ordinal: userId (ordinal 0) binds at 1 and
        // orgName (ordinal 4) binds at 5.
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(1, userId);
        }
 
        Long tenantId = entity.getTenantId();
        if (tenantId != null) {
            stmt.bindLong(2, tenantId);
        }
 
        String chName = entity.getChName();
        if (chName != null) {
            stmt.bindString(3, chName);
        }
 
        Long orgId = entity.getOrgId();
        if (orgId != null) {
            stmt.bindLong(4, orgId);
        }
 
        String orgName = entity.getOrgName();
        if (orgName != null) {
            stmt.bindString(5, orgName);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Columns are read relative to offset, so the same code works wherever this entity's
        // columns begin in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public User readEntity(Cursor cursor, int offset) {
        // isNull is checked first because the primitive getters cannot return null; without the
        // check, a NULL tenantId or orgId would not come back as null.
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // tenantId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // chName
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // orgId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // orgName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Uses the same column mapping as the constructor-based readEntity but overwrites an
        // existing instance, so a NULL column also sets that field back to null.
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTenantId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setChName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOrgId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setOrgName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(User entity, long rowId) {
        // The rowid that SQLite reports is the USER_ID value because that column is the INTEGER
        // PRIMARY KEY; for example, a User inserted with userId 7 gets rowId 7 back.
        entity.setUserId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(User entity) {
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
