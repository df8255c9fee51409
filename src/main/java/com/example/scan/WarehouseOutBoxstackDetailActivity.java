/*
 * Lists the product QR codes found under a box or stack code passed in the intent, and lets the
 * user delete one. The list is fetched off the main thread through getSheetOutSubQRCodesOrderBy,
 * and the title then shows the count. A delete asks for confirmation, queries the server for the
 * code against the sheet's org and sheet number, and only when a product is parsed from the reply
 * removes it from mData, passes it to deleteWareOutQR and broadcasts "QR_Removed" with the sku,
 * code, code type and delete count.
 */
package com.example.scan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanetra.www.R;
import com.quanetra.www.activities.base.PAdapter;
import com.quanetra.www.activities.base.PViewHolder;
import com.example.scan.dao.WareOutProductQR;
import com.quanetra.www.callback.JsonRPCCallback;
import com.example.scan.models.QRProduct;
import com.example.scan.utensils.JSONRPCUtil;
import com.quanetra.www.utils.Tools;
import com.example.scan.widgets.dialog.MyDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WarehouseOutBoxstackDetailActivity extends BaseActivity {

	/**
	 * This field and the four sheet fields below are filled by parseIntent before initData reads
	 * them; a missing extra leaves the field null.
	 */
	private String mBoxStackNo;
	private MyDialog mDialog;
	private PAdapter<WareOutProductQR> mAdapter;
	private ListView mListView;
	private final List<WareOutProductQR> mData = new ArrayList<WareOutProductQR>();
	private String mSheetOrg;
	private String mCodeType;
	private String mSheetOrgType;
	private String mSheetNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_warehouse_detail);
		setTitleTxt(getString(R.string.inventory));
		setVisibilityOfBack(View.VISIBLE);
		parseIntent(getIntent());
		initView();
		initData();
	}

	private void initData() {
		// With no box or stack code, nothing is loaded, the dialog never shows and the title stays
		// as set in onCreate.
		if (!TextUtils.isEmpty(mBoxStackNo)) {
			mDialog.show();
			new AsyncTask<Void, Integer, List<WareOutProductQR>>() {

				@Override
				protected List<WareOutProductQR> doInBackground(Void... params) {
					// The lookup runs in doInBackground, and its result replaces the contents of
					// mData in onPostExecute. A null or empty result leaves mData empty.
					return JSONRPCUtil
							.getSheetOutSubQRCodesOrderBy(mBoxStackNo);
				}

				protected void onPostExecute(List<WareOutProductQR> list) {

					mData.clear();
					if (list != null && list.size() > 0) {
						mData.addAll(list);
					}
					mDialog.dismiss();
					if (mData.size() == 0) {
						Tools.showToast(WarehouseOutBoxstackDetailActivity.this, R.string.no_scanning_data, Toast.LENGTH_SHORT);
					}
					
					String newTitleTxt = null;
					// The box title is used only when the type equals codeTypes[1]; any other
					// value, null included, gets the stack title.
					if (Tools.codeTypes[1].equals(mCodeType)) {
						newTitleTxt = getString(R.string.boxinventory);
					} else {
						newTitleTxt = getString(R.string.stackinventory);
					}

					// The count is the size after loading, e.g. 12 items gives the title followed
					// by "（12个）".
					setTitleTxt(String.format("%s（%d个）", newTitleTxt,
							mData.size()));
					mAdapter.notifyDataSetChanged();
				};
			}.execute();
		}
	}

	private void initView() {
		mDialog = MyDialog.loadingDialogInstance(this);
		mListView = (ListView) findViewById(R.id.listview1);
		mAdapter = new PAdapter<WareOutProductQR>(this, mData,
				R.layout.item_ware_detail_del) {

			@Override
			public void convert(PViewHolder helper, WareOutProductQR item,
					int position) {
				TextView barView = (TextView) helper.getView(R.id.col_title);
				// The col_value view works as the delete button; the row's item is put in its tag
				// so the click handler reads the current item even after the view is recycled.
				View delView = helper.getView(R.id.col_value);

				String codeTypeStr = Tools.getCodeTypeStr(item.getCodeType());
				String composeStr = String.format(Locale.getDefault(),
						"%s: %s", codeTypeStr, item.getCode());

				Tools.setText(barView, composeStr);

				delView.setTag(R.id.tag_wareProduct, item);
				delView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							WareOutProductQR code = (WareOutProductQR) v
									.getTag(R.id.tag_wareProduct);
							// A click with no item tag does nothing, and any exception in the
							// handler is swallowed.
							if (code != null) {
								onDel(v, code);
							}
						} catch (Exception ex) {

						}
					}
				});
			}

			private void onDel(final View v, final WareOutProductQR prod) {

				// The prompt names the code; only the remove button goes on to doDel.
				String strPrompt = String.format("确定删除%s吗", prod.getCode());
				new AlertDialog.Builder(WarehouseOutBoxstackDetailActivity.this)
						.setTitle(R.string.tip)
						.setMessage(strPrompt)
						.setPositiveButton(R.string.remove,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
										doDel(v, prod);
									}
								})
						.setNegativeButton(R.string.cancel,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).create().show();
			}

			private void doDel(final View v, final WareOutProductQR prod) {

				mDialog.setMessage(getString(R.string.delete_ongoing));
				mDialog.show();
				// The lookup uses "outStock" with the sheet's org type, org and number; the list
				// is changed only in the success branch.
				JSONRPCUtil.queryProdByLogisticQRcode(
						WarehouseOutBoxstackDetailActivity.this,
						prod.getCode(), "outStock", mSheetOrgType, mSheetOrg,
						mSheetNo, new JsonRPCCallback() {

							@Override
							public void onSuccess(String result) {
								mDialog.dismiss();
								QRProduct skuObject = JSONRPCUtil.parseQRProduct(
												WarehouseOutBoxstackDetailActivity.this,
												result);
								// If no product can be parsed from the reply, a toast is shown and
								// nothing is removed.
								if (skuObject == null) {
									Tools.showToast(
											WarehouseOutBoxstackDetailActivity.this,
											R.string.sku_not_found,
											Toast.LENGTH_SHORT);
								} else {
									try {
										// The item is removed from the in-memory list first;
										// deleteWareOutQR's return value becomes delNum in the
										// broadcast.
										mData.remove(prod);
										int delNum = JSONRPCUtil
												.deleteWareOutQR(prod);
										Tools.showToast(
												WarehouseOutBoxstackDetailActivity.this,
												R.string.remove_success,
												Toast.LENGTH_SHORT);
										mAdapter.notifyDataSetChanged();
										// The broadcast is sent only after the local removal and
										// the adapter refresh.
										notifyChanged(skuObject.getSku(),
												prod.getCode(),
												prod.getCodeType(), delNum);
									} catch (Exception ex) {

									}

								}
							}

							@Override
							public void onFailure(String result, String code) {
								// On failure the dialog closes and the list is left as it was.
								mDialog.dismiss();
								Tools.showErrorToast(
										WarehouseOutBoxstackDetailActivity.this,
										result, code);
							}
						});

			}

		};
		mListView.setAdapter(mAdapter);
	}

	private void parseIntent(Intent intent) {
		mBoxStackNo = intent.getStringExtra("pcode");
		mCodeType = intent.getStringExtra("codeType");
		mSheetOrg = intent.getStringExtra("orgID");
		mSheetOrgType = intent.getStringExtra("orgType");
		mSheetNo = intent.getStringExtra("stockNo");
	}

	private void notifyChanged(String sku, String barcode, String codeType,
			int delNum) {
		// Implicit broadcast with action "QR_Removed"; delNum is put as an int extra and the other
		// three as strings.
		Intent intent = new Intent("QR_Removed");
		intent.putExtra("sku", sku);
		intent.putExtra("code", barcode);
		intent.putExtra("delNum", delNum);
		intent.putExtra("codeType", codeType);
		sendBroadcast(intent);
	}
}
