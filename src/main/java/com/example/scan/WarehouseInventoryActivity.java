/*
 * Inventory screen with an order-number field that scans fill, a date field that opens a date
 * chooser, and a list of ten generated commodity rows. onDateChoosed stores the picked year, month
 * and day as tags on the date view, and onClick reads them back so the chooser reopens at the last
 * choice, or gets -1 for each part when none was chosen yet. The scanner is started in onCreate
 * and dismissed in onDestroy.
 */
package com.example.scan;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quanetra.www.R;
import com.example.scan.menu.MenuConstant;
import com.example.scan.models.InventoryCommodity;
import com.quanetra.www.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class WarehouseInventoryActivity extends BaseActivity implements
		View.OnClickListener {

	private InnerAdapter mAdapter;
	private TextView edtOrderDate;
	private EditText edtOrderNo;
	private ListView mListView;
	private final List<InventoryCommodity> mDataList = new ArrayList<InventoryCommodity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_warehouse_inventory);
		setTitleTxt(MenuConstant.sMenuArray[3]);
		setVisibilityOfBack(View.VISIBLE);

		initScanner();

		edtOrderNo = (EditText) findViewById(R.id.edtOrderNo);
		edtOrderDate = (TextView) findViewById(R.id.edtOrderDate);
		edtOrderDate.setOnClickListener(this);

		mListView = (ListView) this.findViewById(R.id.listview1);
		mAdapter = new InnerAdapter(mDataList);
		mListView.setAdapter(mAdapter);

		loadData();
	}

	/**
	 * Builds rows for i from 0 to 9: S1 is i+1, S2 is "test1", S3 and S4 are both i*10; for i=2
	 * that gives "3", "test1", "20", "20". initDateNow runs only after the list is filled.
	 */
	private void loadData() {
		for (int i = 0; i < 10; i++) {
			InventoryCommodity temp = new InventoryCommodity();
			temp.setS1("" + (i + 1));
			temp.setS2("test1");
			temp.setS3("" + i * 10);
			temp.setS4("" + i * 10);
			mDataList.add(temp);
		}

		mAdapter.notifyDataSetChanged();

		initDateNow();
	}

	@Override
	protected void onDateChoosed(int selYear, int selMonth, int selDay) {
		super.onDateChoosed(selYear, selMonth, selDay);
		// The tags let the next tap reopen the chooser at this date; the text is zero-padded year,
		// month and day joined by dots, e.g. 987, 3, 9 gives "0987.03.09".
		edtOrderDate.setTag(R.id.tag_year, selYear);
		edtOrderDate.setTag(R.id.tag_month, selMonth);
		edtOrderDate.setTag(R.id.tag_dayofmonth, selDay);
		Tools.setText(edtOrderDate, String.format("%04d.%02d.%02d", selYear,
				selMonth, selDay));
	}

	@Override
	protected void preScanResult() {
		Tools.setText(edtOrderNo, "");
	}

	@Override
	protected void postScanResult(String barcodeStr, byte codetype) {
		Tools.setText(edtOrderNo, barcodeStr);
	}

	@Override
	public void onClick(View v) {
		if (v == edtOrderDate) {
			Tools.closeKeyBoard(this);
			// -1 for each part is passed when nothing was chosen; only the year tag is checked
			// because onDateChoosed always sets all three together.
			int initYear = -1;
			int initMonth = -1;
			int initDayOfMonth = -1;
			if (edtOrderDate.getTag(R.id.tag_year) != null) {
				initYear = (Integer) edtOrderDate.getTag(R.id.tag_year);
				initMonth = (Integer) edtOrderDate.getTag(R.id.tag_month);
				initDayOfMonth = (Integer) edtOrderDate.getTag(R.id.tag_dayofmonth);
			}
			View datePicker = createDatePickerView(initYear, initMonth,
					initDayOfMonth);
			showDateChooser(datePicker, edtOrderDate);
		}
	}

	@Override
	protected void onDestroy() {
		dismissScanner();
		super.onDestroy();
	}

	/**
	 * Shows S1 to S4 of each row in the prdCode, prdName, prdInvQuatity and prdSymQuatity views,
	 * in that order.
	 */
	class InnerAdapter extends BaseAdapter {

		public InnerAdapter(List<InventoryCommodity> list) {
			mList = list;
		}

		List<InventoryCommodity> mList;

		@Override
		public int getCount() {
			return mList == null ? 0 : mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.item_inventory_result, parent, false);
			}
			InventoryCommodity currItem = mList.get(position);

			TextView tv1 = (TextView) convertView.findViewById(R.id.prdCode);
			TextView tv2 = (TextView) convertView.findViewById(R.id.prdName);
			TextView tv3 = (TextView) convertView.findViewById(R.id.prdInvQuatity);
			TextView tv4 = (TextView) convertView.findViewById(R.id.prdSymQuatity);

			Tools.setText(tv1, currItem.getS1());
			Tools.setText(tv2, currItem.getS2());
			Tools.setText(tv3, currItem.getS3());
			Tools.setText(tv4, currItem.getS4());
			return convertView;
		}
	}
}
