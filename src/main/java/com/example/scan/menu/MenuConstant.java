/*
 * Pairs each menu label with the activity class it opens by array index, so both arrays must keep
 * matching order.
 */
package com.example.scan.menu;

import com.example.scan.StockCheckActivity;
import com.example.scan.WarehouseInSheetActivity;
import com.example.scan.WarehouseOutSheetActivity;

public final class MenuConstant {
	public static final String[] sMenuArray = { "入库", "出库", "库存盘点" };
	public static final Class[] sMenuClass = { WarehouseInSheetActivity.class,
			WarehouseOutSheetActivity.class, StockCheckActivity.class, };
}
