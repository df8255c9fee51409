/*
 * Shows two labeled totals for the logged-in mechanic, fetched by one JSON-RPC call when the
 * screen is created. setupViews must run before sendRequest because it creates the adapter,
 * loading dialog and row titles that sendRequest uses. sendRequest first rebuilds mData with
 * titles only, then the success callback writes both totals into the last two rows and refreshes
 * the adapter.
 */
package com.example.scan;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanetra.www.R;
import com.quanetra.www.callback.JsonRPCCallback;
import com.quanetra.www.manage.AccountManager;
import com.quanetra.www.manage.AuthorizeManager;
import com.quanetra.www.net.UrlFunctions;
import com.quanetra.www.net.access.JSONRPCUtil;
import com.example.scan.net.JsonRPCAsyncTask;
import com.quanetra.www.utils.Tools;
import com.example.scan.widgets.dialog.MyDialog;

import java.util.ArrayList;
import java.util.List;

public final class OilBonusActivity extends BaseActivity {

	private ListView mListView;
	private InterAdapter mAdapter;
	private MyDialog mLogingDialog;
	/**
	 * Row titles in display order; their count sets the number of rows in mData.
	 */
	private String[] mFixtureTitles;
	/**
	 * Backs the adapter and is rebuilt on each request, one row per fixture title.
	 */
	private final List<OilBonusItem> mData = new ArrayList<OilBonusItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bonus_statistics);

		setupViews();
		sendRequest();
	}

	private void setupViews() {
		setMenuVisibility(false);
		setVisibilityOfBack(View.VISIBLE);
		setTitleTxt(getString(R.string.menu2));
		mListView = (ListView) findViewById(R.id.listview1);
		mAdapter = new InterAdapter();
		mListView.setAdapter(mAdapter);
		mLogingDialog = MyDialog.loadingDialogInstance(this);
		
		mFixtureTitles = new String[] {
				getString(R.string.oilbonus_label_col5),
				getString(R.string.oilbonus_label_col6)
		};
	}
	
	private void sendRequest() {
		initializeDataSet();
		mLogingDialog.show();

		JsonRPCCallback loginCallback = new JsonRPCCallback() {

			@Override
			public void onSuccess(String result) {
				mLogingDialog.dismiss();

				try {
					// A parse error or missing data object throws and is caught below; the dialog
					// is already dismissed, so the rows keep their titles only.
					JSONObject dataObject = JSON.parseObject(result).getJSONObject("data");

					Integer verifiedTotalCapacity = dataObject.getInteger("verifiedTotalCapacity");
					Integer scannedTotalCapacity = dataObject.getInteger("scannedTotalCapacity");

					// Absent totals are shown as "0" rather than left empty.
					if (verifiedTotalCapacity == null) {
						verifiedTotalCapacity = 0;
					}

					if (scannedTotalCapacity == null) {
						scannedTotalCapacity = 0;
					}

					// With the two fixture titles, arrSize is 2: row 1 (col6 title) gets the
					// verified total and row 0 (col5 title) gets the scanned total.
					final int arrSize = mData.size();
					mData.get(arrSize - 1).setValue("" + verifiedTotalCapacity);
					mData.get(arrSize - 2).setValue("" + scannedTotalCapacity);
					mAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String result, String code) {
				mLogingDialog.dismiss();
				Tools.showErrorToast(OilBonusActivity.this, result, code);
			}
		};

		String mechanicID = AccountManager.getInstance().getMechanicID();
		// Only the mechanic ID is supplied; the other two arguments are passed as null.
		List<Object> params = JSONRPCUtil.buildParams(mechanicID, null, null);
		String token = AuthorizeManager.sharedInstance().getAccessTokenDirectly();
		// The token is appended directly to the app JSON-RPC prefix.
		String urlString = UrlFunctions.JSONRPC_APP_PREFIX + token;

		new JsonRPCAsyncTask(this, loginCallback, params).execute(
				urlString, "oilVerificationService.queryMechanicVerificationInfo");
	}

	private void initializeDataSet() {
		mData.clear();
		for (int i = 0; i < mFixtureTitles.length; i++) {
			OilBonusItem tempItem = new OilBonusItem();
			tempItem.setTitle(mFixtureTitles[i]);
			mData.add(tempItem);
		}
		// Refreshes the list so the title-only rows appear before the response arrives.
		mAdapter.notifyDataSetChanged();
	}

	class InterAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Inflated only when there is no recycled view to reuse.
				convertView = getLayoutInflater().inflate(
						R.layout.item_result_col2, parent, false);
			}
			OilBonusItem currItem = mData.get(position);
			TextView tView = (TextView) convertView.findViewById(R.id.col_title);
			TextView vView = (TextView) convertView.findViewById(R.id.col_value);
			
			// Each row's title and value go into the layout's col_title and col_value views.
			Tools.setTextview(tView, currItem.getTitle());
			Tools.setTextview(vView, currItem.getValue());
			return convertView;
		}
	}
}
