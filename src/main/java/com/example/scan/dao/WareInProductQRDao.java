/*
 * Maps WareInProductQR entities to the table wxInProductQR, keyed by their text code. DaoMaster
 * calls createTable and dropTable. bindValues writes an entity into a prepared statement, while
 * readEntity and readKey read one back from a cursor. All of them rely on the column order fixed
 * in Properties and in the CREATE statement. Because the code is the primary key, two rows can
 * never share a code.
 */
package com.example.scan.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "wxInProductQR".
*/
public class WareInProductQRDao extends AbstractDao<WareInProductQR, String> {

    public static final String TABLENAME = "wxInProductQR";

    /**
     * Properties of entity WareInProductQR.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position: cursor reads use offset + ordinal and binds use
         * ordinal + 1, so reordering columns means changing the CREATE statement, binds and reads
         * together.
         */
        public final static Property StockInNo = new Property(0, String.class, "stockInNo", false, "STOCK_IN_NO");
        /**
         * The true flag marks Code as the primary key property.
         */
        public final static Property Code = new Property(1, String.class, "code", true, "CODE");
        public final static Property CodeType = new Property(2, String.class, "codeType", false, "CODE_TYPE");
        public final static Property ScanTime = new Property(3, String.class, "scanTime", false, "SCAN_TIME");
        public final static Property Parent_code = new Property(4, String.class, "parent_code", false, "PARENT_CODE");
        public final static Property Sku = new Property(5, String.class, "sku", false, "SKU");
        public final static Property SkuName = new Property(6, String.class, "skuName", false, "SKU_NAME");
        public final static Property Quantity = new Property(7, Integer.class, "quantity", false, "QUANTITY");
    };


    public WareInProductQRDao(DaoConfig config) {
        super(config);
    }
    
    public WareInProductQRDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CODE is the only NOT NULL column and QUANTITY defaults to 0; every other column accepts
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"wxInProductQR\" (" + //
                "\"STOCK_IN_NO\" TEXT," + // 0: stockInNo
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
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"wxInProductQR\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, WareInProductQR entity) {
        // Null fields are skipped below, so clearing first stops a reused statement from keeping
        // the previous entity's value in that slot; an unbound slot goes in as SQL NULL.
        stmt.clearBindings();
 
        String stockInNo = entity.getStockInNo();
        if (stockInNo != null) {
            // Bind indexes start at 1, so the field at ordinal 0 binds at index 1.
            stmt.bindString(1, stockInNo);
        }
 
        String code = entity.getCode();
        if (code != null) {
            // A null code leaves slot 2 unbound, which the NOT NULL primary key on CODE rejects.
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
            // The Integer is unboxed into the long that bindLong takes.
            stmt.bindLong(8, quantity);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column 1 counted from offset; with offset 3, where the entity's columns start
        // later in a joined row, it reads column 4.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public WareInProductQR readEntity(Cursor cursor, int offset) {
        // Each NULL column becomes Java null, so a stored NULL quantity comes back as null rather
        // than 0.
        WareInProductQR entity = new WareInProductQR( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // stockInNo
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
    public void readEntity(Cursor cursor, WareInProductQR entity, int offset) {
        // Overwrites every field of an existing object, including setting null where the column is
        // NULL.
        entity.setStockInNo(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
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
    protected String updateKeyAfterInsert(WareInProductQR entity, long rowId) {
        // rowId is not used, because the text code is already the key.
        return entity.getCode();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(WareInProductQR entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getCode();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base DAO run updates on this entity.
        return true;
    }
    
}
