/*
 * Maps WareOutProductQR entities to rows of the wxOutProductQR SQLite table for greenDAO, keyed by
 * the text column CODE rather than a row id. Four places follow the same 0–7 column sequence: the
 * Properties ordinals, the column order in createTable, the bind indexes in bindValues and the
 * cursor offsets in both readEntity methods. Adding or moving a column means changing all four
 * together. The base AbstractDao calls bindValues on writes and readKey or readEntity on reads,
 * and tracks entities by code through getKey and updateKeyAfterInsert.
 */
package com.example.scan.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "wxOutProductQR".
 */
public class WareOutProductQRDao extends AbstractDao<WareOutProductQR, String> {

    /**
     * Table name for the DAO; createTable and dropTable hard-code the same quoted name, so a
     * rename must touch all three.
     */
    public static final String TABLENAME = "wxOutProductQR";

    /**
     * Properties of entity WareOutProductQR.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property StockOutNo = new Property(0, String.class, "stockOutNo", false, "STOCK_OUT_NO");
        /**
         * The true flag marks code as the primary key; it is ordinal 1, which is why readKey reads
         * offset + 1.
         */
        public final static Property Code = new Property(1, String.class, "code", true, "CODE");
        public final static Property CodeType = new Property(2, String.class, "codeType", false, "CODE_TYPE");
        public final static Property ScanTime = new Property(3, String.class, "scanTime", false, "SCAN_TIME");
        public final static Property Parent_code = new Property(4, String.class, "parent_code", false, "PARENT_CODE");
        public final static Property Sku = new Property(5, String.class, "sku", false, "SKU");
        public final static Property SkuName = new Property(6, String.class, "skuName", false, "SKU_NAME");
        /**
         * Quantity is the only integer column: it is written with bindLong and read back with
         * getInt, while every other column is text.
         */
        public final static Property Quantity = new Property(7, Integer.class, "quantity", false, "QUANTITY");
    };


    public WareOutProductQRDao(DaoConfig config) {
        super(config);
    }
    
    public WareOutProductQRDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, running this against an existing table does nothing instead of
        // failing with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"wxOutProductQR\" (" +
                "\"STOCK_OUT_NO\" TEXT," + // 0: stockOutNo
                "\"CODE\" TEXT PRIMARY KEY NOT NULL ," + // 1: code
                "\"CODE_TYPE\" TEXT," + // 2: codeType
                "\"SCAN_TIME\" TEXT," + // 3: scanTime
                "\"PARENT_CODE\" TEXT," + // 4: parent_code
                "\"SKU\" TEXT," + // 5: sku
                "\"SKU_NAME\" TEXT," + // 6: skuName
                "\"QUANTITY\" INTEGER default 0);"); // 7: quantity
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"wxOutProductQR\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, WareOutProductQR entity) {
        // The statement can be reused between entities, so without clearing, a null field would
        // keep the previous entity's bound value instead of becoming NULL.
        stmt.clearBindings();
 
        String stockOutNo = entity.getStockOutNo();
        if (stockOutNo != null) {
            // Bind indexes are 1-based, so ordinal n binds at n + 1: stockOutNo, ordinal 0, binds
            // at 1.
            stmt.bindString(1, stockOutNo);
        }
 
        String code = entity.getCode();
        if (code != null) {
            // A null code is left unbound and so written as NULL, which the NOT NULL primary key
            // rejects; code must be set before inserting.
            stmt.bindString(2, code);
        }
 
        String codeType = entity.getCodeType();
        if (codeType != null) {
            stmt.bindString(3, codeType);
        }
 
        String scanTime = entity.getScanTime();
        if (scanTime != null) {
            stmt.bindString(4, scanTime);
        }
 
        String parent_code = entity.getParent_code();
        if (parent_code != null) {
            stmt.bindString(5, parent_code);
        }
 
        String sku = entity.getSku();
        if (sku != null) {
            stmt.bindString(6, sku);
        }
 
        String skuName = entity.getSkuName();
        if (skuName != null) {
            stmt.bindString(7, skuName);
        }
 
        Integer quantity = entity.getQuantity();
        if (quantity != null) {
            // The Integer unboxes and widens to long. A null quantity is written as NULL; the
            // column default of 0 applies only to inserts that leave the column out.
            stmt.bindLong(8, quantity);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key from the CODE column, without building an entity; offset allows the
        // row to start partway into a wider cursor.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public WareOutProductQR readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order 0–7. Each column is checked with isNull first;
        // for quantity this keeps NULL distinct from the 0 that getInt alone would return.
        WareOutProductQR entity = new WareOutProductQR(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // stockOutNo
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // code
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // codeType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // scanTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // parent_code
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // sku
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // skuName
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // quantity
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WareOutProductQR entity, int offset) {
        // Overwrites all eight fields of an existing entity instead of creating one, setting NULL
        // columns back to null.
        entity.setStockOutNo(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCodeType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setScanTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setParent_code(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSku(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSkuName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setQuantity(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(WareOutProductQR entity, long rowId) {
        // The key is the entity's own code, so rowId is ignored and nothing is written back to the
        // entity.
        return entity.getCode();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(WareOutProductQR entity) {
        if(entity != null) {
            return entity.getCode();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true tells the base class that entities of this type can be updated in place
        // by their key.
        return true;
    }
    

}
