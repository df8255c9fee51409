/*
 * Maps WareInProduct to the "wxInProduct" table for greenDAO: it creates and drops the table,
 * binds an entity's ten fields into an insert or update statement, and reads rows back through a
 * cursor. Column position ties these steps together: Properties ordinal n is CREATE TABLE column
 * n, statement parameter n+1 and cursor column offset+n. Every column is nullable; a null field is
 * left unbound, and a NULL column comes back as null. A column added or moved has to change in all
 * of these places and in the entity constructor at once.
 */
package com.example.scan.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "wxInProduct".
 * Product lines of an in-stock sheet with the counts scanned so far, kept so that an unfinished
 *  scan can be resumed. The key is a local row id.
*/
public class WareInProductDao extends AbstractDao<WareInProduct, Long> {

    /**
     * createTable and dropTable put the name in double quotes, so it is used exactly as written
     * here.
     */
    public static final String TABLENAME = "wxInProduct";

    /**
     * Properties of entity WareInProduct.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The fourth argument, true, marks "_id" as the key; the other nine properties are plain
         * nullable columns at ordinals 1 to 9.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property StockInNo = new Property(1, String.class, "stockInNo", false, "STOCK_IN_NO");
        public final static Property StockOutNo = new Property(2, String.class, "stockOutNo", false, "STOCK_OUT_NO");
        public final static Property Sku = new Property(3, String.class, "sku", false, "SKU");
        public final static Property ProductName = new Property(4, String.class, "productName", false, "PRODUCT_NAME");
        public final static Property ProductCategory = new Property(5, String.class, "productCategory", false, "PRODUCT_CATEGORY");
        public final static Property Units = new Property(6, String.class, "units", false, "UNITS");
        /**
         * Ordinals 7 and 8 carry the two counts: bindValues binds them with bindLong at parameters
         * 8 and 9, and readEntity reads them back with getInt.
         */
        public final static Property ExpectInCount = new Property(7, Integer.class, "expectInCount", false, "EXPECT_IN_COUNT");
        public final static Property ActualInCount = new Property(8, Integer.class, "actualInCount", false, "ACTUAL_IN_COUNT");
        public final static Property Remark = new Property(9, String.class, "remark", false, "REMARK");
    };


    
    public WareInProductDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // again on an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT stops SQLite from reusing the id of a deleted row, so the id of a removed
        // line is not given to a later insert.
        db.execSQL("CREATE TABLE " + constraint + "\"wxInProduct\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"STOCK_IN_NO\" TEXT," + // 1: stockInNo
                "\"STOCK_OUT_NO\" TEXT," + // 2: stockOutNo
                "\"SKU\" TEXT," + // 3: sku
                "\"PRODUCT_NAME\" TEXT," + // 4: productName
                "\"PRODUCT_CATEGORY\" TEXT," + // 5: productCategory
                "\"UNITS\" TEXT," + // 6: units
                "\"EXPECT_IN_COUNT\" INTEGER," + // 7: expectInCount
                "\"ACTUAL_IN_COUNT\" INTEGER," + // 8: actualInCount
                "\"REMARK\" TEXT);"); // 9: remark
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw instead of
        // doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"wxInProduct\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, WareInProduct entity) {
        // The clear comes first because a compiled statement can be reused: each null field skips
        // its bind, and without the clear that parameter would keep the previous entity's value
        // instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Skipping a null id leaves parameter 1 NULL, so on insert SQLite assigns the next row
            // id itself.
            stmt.bindLong(1, id);
        }
 
        String stockInNo = entity.getStockInNo();
        if (stockInNo != null) {
            stmt.bindString(2, stockInNo);
        }
 
        String stockOutNo = entity.getStockOutNo();
        if (stockOutNo != null) {
            stmt.bindString(3, stockOutNo);
        }
 
        String sku = entity.getSku();
        if (sku != null) {
            stmt.bindString(4, sku);
        }
 
        String productName = entity.getProductName();
        if (productName != null) {
            stmt.bindString(5, productName);
        }
 
        String productCategory = entity.getProductCategory();
        if (productCategory != null) {
            stmt.bindString(6, productCategory);
        }
 
        String units = entity.getUnits();
        if (units != null) {
            stmt.bindString(7, units);
        }
 
        Integer expectInCount = entity.getExpectInCount();
        if (expectInCount != null) {
            // The Integer count is widened to long for bindLong; for example, expectInCount 24
            // binds as 24 at parameter 8.
            stmt.bindLong(8, expectInCount);
        }
 
        Integer actualInCount = entity.getActualInCount();
        if (actualInCount != null) {
            stmt.bindLong(9, actualInCount);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(10, remark);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the "_id" column at the cursor's offset; a NULL there yields a null key
        // rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public WareInProduct readEntity(Cursor cursor, int offset) {
        // isNull is checked before each getter because getInt and getLong cannot return null;
        // without the check, a count stored as NULL would not come back as null.
        WareInProduct entity = new WareInProduct( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // stockInNo
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // stockOutNo
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sku
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // productName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // productCategory
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // units
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // expectInCount
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // actualInCount
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // remark
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WareInProduct entity, int offset) {
        // Uses the same mapping as the constructor-based readEntity but overwrites an existing
        // instance, so a NULL column also resets that field to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStockInNo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStockOutNo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSku(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setProductName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setProductCategory(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUnits(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setExpectInCount(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setActualInCount(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setRemark(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(WareInProduct entity, long rowId) {
        // rowId is the new "_id" because that column is the INTEGER PRIMARY KEY; writing it into
        // the entity lets a later update or delete of the same object find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(WareInProduct entity) {
        // A null entity yields a null key instead of an exception, and so does an entity that has
        // not been inserted yet.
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
