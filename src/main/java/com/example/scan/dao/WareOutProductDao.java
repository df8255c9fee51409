/*
 * Maps WareOutProduct to the "wxOutProduct" table for greenDAO: it creates and drops the table,
 * binds an entity's nine fields into an insert or update statement, and reads rows back through a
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
 * DAO for table "wxOutProduct".
 * Product lines of an out-stock sheet with the counts scanned so far, kept so that an unfinished
 *  scan can be resumed. The key is a local row id.
*/
public class WareOutProductDao extends AbstractDao<WareOutProduct, Long> {

    /**
     * createTable and dropTable put the name in double quotes, so it is used exactly as written
     * here.
     */
    public static final String TABLENAME = "wxOutProduct";

    /**
     * Properties of entity WareOutProduct.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The fourth argument, true, marks "_id" as the key; ordinals 1 to 8 are plain nullable
         * columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property StockOutNo = new Property(1, String.class, "stockOutNo", false, "STOCK_OUT_NO");
        public final static Property Sku = new Property(2, String.class, "sku", false, "SKU");
        public final static Property ProductName = new Property(3, String.class, "productName", false, "PRODUCT_NAME");
        public final static Property ProductCategory = new Property(4, String.class, "productCategory", false, "PRODUCT_CATEGORY");
        public final static Property Units = new Property(5, String.class, "units", false, "UNITS");
        /**
         * Ordinals 6 and 7 carry the counts: bindValues binds them with bindLong at parameters 7
         * and 8, and readEntity reads them back with getInt.
         */
        public final static Property ExpectOutCount = new Property(6, Integer.class, "expectOutCount", false, "EXPECT_OUT_COUNT");
        public final static Property ActualOutCount = new Property(7, Integer.class, "actualOutCount", false, "ACTUAL_OUT_COUNT");
        public final static Property Remark = new Property(8, String.class, "remark", false, "REMARK");
    };


    
    public WareOutProductDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a schema that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT stops SQLite from reusing the id of a deleted row, so a removed line's id
        // is not given to a later insert.
        db.execSQL("CREATE TABLE " + constraint + "\"wxOutProduct\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"STOCK_OUT_NO\" TEXT," + // 1: stockOutNo
                "\"SKU\" TEXT," + // 2: sku
                "\"PRODUCT_NAME\" TEXT," + // 3: productName
                "\"PRODUCT_CATEGORY\" TEXT," + // 4: productCategory
                "\"UNITS\" TEXT," + // 5: units
                "\"EXPECT_OUT_COUNT\" INTEGER," + // 6: expectOutCount
                "\"ACTUAL_OUT_COUNT\" INTEGER," + // 7: actualOutCount
                "\"REMARK\" TEXT);"); // 8: remark
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw instead of doing
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"wxOutProduct\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, WareOutProduct entity) {
        // The clear comes first because a compiled statement can be reused: a null field skips its
        // bind, and without the clear that parameter would keep the previous entity's value
        // instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Skipping a null id leaves parameter 1 NULL, so on insert SQLite assigns the next row
            // id itself.
            stmt.bindLong(1, id);
        }
 
        String stockOutNo = entity.getStockOutNo();
        if (stockOutNo != null) {
            stmt.bindString(2, stockOutNo);
        }
 
        String sku = entity.getSku();
        if (sku != null) {
            stmt.bindString(3, sku);
        }
 
        String productName = entity.getProductName();
        if (productName != null) {
            stmt.bindString(4, productName);
        }
 
        String productCategory = entity.getProductCategory();
        if (productCategory != null) {
            stmt.bindString(5, productCategory);
        }
 
        String units = entity.getUnits();
        if (units != null) {
            stmt.bindString(6, units);
        }
 
        Integer expectOutCount = entity.getExpectOutCount();
        if (expectOutCount != null) {
            // The Integer count is widened to long for bindLong; for example, expectOutCount 30
            // binds as 30 at parameter 7.
            stmt.bindLong(7, expectOutCount);
        }
 
        Integer actualOutCount = entity.getActualOutCount();
        if (actualOutCount != null) {
            stmt.bindLong(8, actualOutCount);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(9, remark);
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
    public WareOutProduct readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull before its getter because getInt and getLong cannot
        // return null; without the check, an unset count would not come back as null.
        WareOutProduct entity = new WareOutProduct( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // stockOutNo
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sku
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // productName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // productCategory
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // units
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // expectOutCount
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // actualOutCount
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // remark
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WareOutProduct entity, int offset) {
        // Uses the same mapping as the constructor-based readEntity but overwrites an existing
        // instance, so a NULL column also resets that field to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStockOutNo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSku(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProductName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setProductCategory(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUnits(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setExpectOutCount(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setActualOutCount(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setRemark(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(WareOutProduct entity, long rowId) {
        // rowId is the new "_id" because that column is the INTEGER PRIMARY KEY; storing it in the
        // entity lets a later update or delete of the same object reach its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(WareOutProduct entity) {
        // A null entity gives a null key rather than an exception, and so does an entity that has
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
