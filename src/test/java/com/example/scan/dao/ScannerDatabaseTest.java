/*
 * Exercises the local database "chevronScanner" through its DAO session the way the scan screens
 * use it, without any screen. Each test opens the database with DevOpenHelper, makes a session and
 * closes the helper afterwards. One test saves product lines again in place and restores them per
 * sheet after clearing the session cache; the other stores codes under a box, queries top-level
 * and inner codes, and counts bottles with the raw SQL sums that sumOf runs.
 */
package com.example.scan.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The scanner database "chevronScanner" as com.example.scan.utensils.JSONRPCUtil uses it while a
 * sheet is scanned: product lines are saved and restored per sheet, codes hang under their box or
 * stack code, and the per-SKU bottle counts come from the codes' quantities.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScannerDatabaseTest {

    /**
     * The helper owns the open database; closing it in closeDatabase also closes db.
     */
    private DaoMaster.DevOpenHelper helper;
    private SQLiteDatabase db;
    private DaoSession session;

    @Before
    public void openDatabase() {
        helper = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "chevronScanner", null);
        db = helper.getWritableDatabase();
        session = new DaoMaster(db).newSession();
    }

    @After
    public void closeDatabase() {
        helper.close();
    }

    @Test
    public void productLinesOfASheetAreSavedAgainInPlaceAndRestoredPerSheet() {
        WareInProductDao dao = session.getWareInProductDao();
        // The id starts null; after the first insertOrReplace the entity carries its row key, so
        // the later calls replace that row, which is why IN-1 restores as one line and the table
        // holds two rows.
        WareInProduct fromServer = new WareInProduct(null, "IN-1", "OUT-9", "SKU-A", "Oil A", "JY", "桶", 12, 0, null);
        WareInProduct other = new WareInProduct(null, "IN-2", null, "SKU-A", "Oil A", "JY", "桶", 5, 0, null);
        dao.insertOrReplace(fromServer);
        dao.insertOrReplace(other);

        // Every scan saves the line again with its new count (saveWareInProduct).
        fromServer.setActualInCount(6);
        dao.insertOrReplace(fromServer);
        fromServer.setActualInCount(12);
        dao.insertOrReplace(fromServer);

        // Clearing the session drops its cached entities, so the query below reads the rows back
        // from the database.
        session.clear();
        List<WareInProduct> restored = dao.queryBuilder().where(WareInProductDao.Properties.StockInNo.eq("IN-1")).list();
        assertEquals(1, restored.size());
        assertEquals(Integer.valueOf(12), restored.get(0).getActualInCount());
        // Saving the actual count again leaves the expected count of 12 as it was.
        assertEquals(Integer.valueOf(12), restored.get(0).getExpectInCount());
        assertEquals("OUT-9", restored.get(0).getStockOutNo());
        assertEquals(2, dao.count());

        WareOutProductDao outDao = session.getWareOutProductDao();
        // The out-stock line follows the same save-again pattern and restores as one line with
        // count 4.
        WareOutProduct line = new WareOutProduct(null, "OUT-1", "SKU-B", "Oil B", "JY", "桶", 4, 0, null);
        outDao.insertOrReplace(line);
        line.setActualOutCount(4);
        outDao.insertOrReplace(line);
        session.clear();
        List<WareOutProduct> outLines = outDao.queryBuilder().where(WareOutProductDao.Properties.StockOutNo.eq("OUT-1")).list();
        assertEquals(1, outLines.size());
        assertEquals(Integer.valueOf(4), outLines.get(0).getActualOutCount());
    }

    @Test
    public void codesHangUnderTheirBoxAndTheSkuCountsAreTheSumOfQuantities() {
        WareInProductQRDao dao = session.getWareInProductQRDao();
        // BOX-1 has no parent and quantity 2; B-1 and B-2 hang under it, B-3 is top-level, B-9 is
        // another SKU and B-7 another sheet.
        dao.insert(new WareInProductQR("IN-1", "BOX-1", "2", "2024-01-01 10:00", null, "SKU-A", "Oil A", 2));
        dao.insert(new WareInProductQR("IN-1", "B-1", "1", "2024-01-01 10:00", "BOX-1", "SKU-A", "Oil A", 1));
        dao.insert(new WareInProductQR("IN-1", "B-2", "1", "2024-01-01 10:00", "BOX-1", "SKU-A", "Oil A", 1));
        dao.insert(new WareInProductQR("IN-1", "B-3", "1", "2024-01-01 10:01", null, "SKU-A", "Oil A", 1));
        dao.insert(new WareInProductQR("IN-1", "B-9", "1", "2024-01-01 10:02", null, "SKU-C", "Oil C", 1));
        dao.insert(new WareInProductQR("IN-2", "B-7", "1", "2024-01-01 10:03", null, "SKU-A", "Oil A", 1));

        // getSheetInQRCodesOrderBy(sheet, sku): only the top-level codes, by code.
        List<WareInProductQR> top = dao.queryBuilder().where(WareInProductQRDao.Properties.StockInNo.eq("IN-1"),
                WareInProductQRDao.Properties.Parent_code.isNull(), WareInProductQRDao.Properties.Sku.eq("SKU-A"))
                .orderAsc(WareInProductQRDao.Properties.Code).list();
        // Only B-3 and BOX-1 are top-level SKU-A codes of IN-1; by string order "B-3" comes first
        // because '-' sorts before 'O'.
        assertEquals(2, top.size());
        assertEquals("B-3", top.get(0).getCode());
        assertEquals("BOX-1", top.get(1).getCode());
        assertNull(top.get(1).getParent_code());

        // getSheetInSubQRCodesOrderBy(box): the box's own codes.
        List<WareInProductQR> inBox = dao.queryBuilder().where(WareInProductQRDao.Properties.Parent_code.eq("BOX-1"))
                .orderAsc(WareInProductQRDao.Properties.Code).list();
        // The box's query returns B-1 and B-2, ordered by code.
        assertEquals(2, inBox.size());
        assertEquals("B-1", inBox.get(0).getCode());

        // getActualWareInQRCodeNumber and getSheetInSKUnumber count bottles with these statements.
        assertEquals(5, sumOf("select sum(quantity) from wxInProductQR where STOCK_IN_NO=? and SKU=?", "IN-1", "SKU-A"));
        // The sum above is 2 (BOX-1) + 1 + 1 (its bottles) + 1 (B-3) = 5, so a box and its
        // contents both count; grouped by name and SKU this gives Oil A with 5, then SKU-C with 1,
        // and the sheet filter leaves out B-7.
        Cursor groups = db.rawQuery("select SKU_NAME, sum(quantity), SKU from wxInProductQR WHERE STOCK_IN_NO=? group by SKU_NAME,SKU order by SKU",
                new String[]{"IN-1"});
        // The finally block closes the cursor even when an assertion fails.
        try {
            assertEquals(2, groups.getCount());
            groups.moveToFirst();
            assertEquals("Oil A", groups.getString(0));
            assertEquals(5, groups.getInt(1));
            groups.moveToNext();
            assertEquals("SKU-C", groups.getString(2));
            assertEquals(1, groups.getInt(1));
        } finally {
            groups.close();
        }

        // deleteWareInQR of the box: the box row, then the rows under it.
        dao.delete(top.get(1));
        // The box row is deleted first, then its inner rows in one transaction, leaving only B-3,
        // so the sum drops to 1.
        dao.deleteInTx(inBox);
        assertEquals(1, sumOf("select sum(quantity) from wxInProductQR where STOCK_IN_NO=? and SKU=?", "IN-1", "SKU-A"));
    }

    /**
     * Runs a statement with the sheet and SKU as its two arguments and returns the first column of
     * the first row as an int.
     */
    private int sumOf(String sql, String sheetNo, String sku) {
        Cursor cursor = db.rawQuery(sql, new String[]{sheetNo, sku});
        try {
            cursor.moveToFirst();
            return cursor.getInt(0);
        } finally {
            cursor.close();
        }
    }
}
