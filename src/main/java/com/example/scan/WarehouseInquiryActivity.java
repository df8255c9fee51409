/*
 * Search screen whose text field is filled by a barcode scan or by typing; pressing the keyboard's
 * search key only shows the field's text in a toast. The scanner is started in onCreate and
 * released in onDestroy, and preScanResult empties the field before postScanResult writes the
 * scanned code into it.
 */
package com.example.scan;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quanetra.www.R;
import com.example.scan.menu.MenuConstant;
import com.quanetra.www.utils.Tools;

public class WarehouseInquiryActivity extends BaseActivity implements
		TextView.OnEditorActionListener {

	private EditText editSearchWidget;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_warehouse_inquiry);
		setTitleTxt(MenuConstant.sMenuArray[2]);
		setVisibilityOfBack(View.VISIBLE);

		initScanner();

		editSearchWidget = (EditText) findViewById(R.id.edtSearch);
		onSearchAction(editSearchWidget, this);

	}

	@Override
	protected void preScanResult() {
		Tools.setText(editSearchWidget, "");
	}

	@Override
	protected void postScanResult(String barcodeStr, byte codetype) {
		Tools.setText(editSearchWidget, barcodeStr);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		// Returns true only for the search action, so other editor actions keep their default
		// handling.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			Tools.showToast(this, editSearchWidget.getText().toString(),
					Toast.LENGTH_SHORT);
			handled = true;
		}
		return handled;
	}

	@Override
	protected void onDestroy() {
		dismissScanner();
		super.onDestroy();
	}
}
