/*
 * Shows the QR codes recorded against one outbound stock sheet as a flat list, and lets the user
 * delete a code or open the box/stack detail for non-bottle codes. onCreate reads the sheet number
 * and origin org from the intent, builds the dialog, list and adapter, then loads the codes on an
 * AsyncTask into mData. mData is the list the adapter was built with, so it is cleared and
 * refilled in place rather than replaced. Deleting a code asks for confirmation and looks the code
 * up on the server. Only after a product comes back is the row removed, the local record deleted
 * and a QR_Removed broadcast sent.
 */
package com.example.scan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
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

public class WarehouseOutDetailActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	// ///////////////////////////////////////////////////////////////////////////
	// 私有成员
	// ///////////////////////////////////////////////////////////////////////////

	private PAdapter<WareOutProductQR> mAdapter;

	private ListView mListView;
	/**
	 * Handed to the adapter by reference; final and refilled in place so the adapter never holds a
	 * stale list.
	 */
	private final List<WareOutProductQR> mData = new ArrayList<WareOutProductQR>();
	private MyDialog mDialog;

	/**
	 * Filled by parseIntent; mSheetNo gates loading, and all three go to the server lookup on
	 * delete and on to the box/stack detail screen.
	 */
	private String mSheetNo;
	private String mSheetOrg;
	private String mSheetOrgType;

	// ///////////////////////////////////////////////////////////////////////////
	// 宿主回调
	// ///////////////////////////////////////////////////////////////////////////

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_warehouse_detail);

		setTitleTxt(getString(R.string.inventory));
		setVisibilityOfBack(View.VISIBLE);

		// Must run before initData, which reads mSheetNo.
		parseIntent(getIntent());

		// Creates mDialog and mAdapter, both of which initData uses, so it has to come first.
		initView();

		initData();
	}

	// ///////////////////////////////////////////////////////////////////////////
	// 实例化过程
	// ///////////////////////////////////////////////////////////////////////////

	private void initData() {
		mDialog.show();
		// No load starts when the intent carried no sheet number or an empty one.
		if (!TextUtils.isEmpty(mSheetNo)) {

			AsyncTask<Void, Integer, List<WareOutProductQR>> initTask = new AsyncTask<Void, Integer, List<WareOutProductQR>>() {
				@Override
				protected List<WareOutProductQR> doInBackground(Void... params) {
					// Runs off the UI thread and only returns the list; mData is touched in
					// onPostExecute so the adapter's list never changes from a background thread.
					return JSONRPCUtil
							.getSheetOutQRCodesOrderBy(mSheetNo);
				}

				@Override
				protected void onPostExecute(List<WareOutProductQR> list) {
					// Cleared first so a null or empty result leaves no stale rows; a sheet with
					// no scans shows the no_scanning_data toast instead.
					mData.clear();
					if (list != null && list.size() > 0) {
						mData.addAll(list);
					}
					mDialog.dismiss();
					if (mData.size() == 0)
						Tools.showToast(WarehouseOutDetailActivity.this,
								R.string.no_scanning_data, Toast.LENGTH_SHORT);
					else
						Tools.showToast(WarehouseOutDetailActivity.this, "已加载 "
								+ mData.size() + " 条", Toast.LENGTH_SHORT);

					// The adapter is notified only here on the UI thread, after mData has been
					// refilled.
					mAdapter.notifyDataSetChanged();
				}

			};
			initTask.execute();
		}
	}

	private void initView() {
		mDialog = MyDialog.loadingDialogInstance(this);
		mListView = (ListView) this.findViewById(R.id.listview1);
		mAdapter = new PAdapter<WareOutProductQR>(this, mData,
				R.layout.item_ware_detail_del) {
			@Override
			public void convert(PViewHolder helper,
					final WareOutProductQR item, int position) {
				// The title column shows the code type label followed by the code, as "label:
				// code".
				TextView barView = (TextView) helper.getView(R.id.col_title);
				View delView = helper.getView(R.id.col_value);

				String codeTypeStr = Tools.getCodeTypeStr(item.getCodeType());
				Tools.setText(barView, codeTypeStr + ": " + item.getCode());
				// The row item is stored as a tag on the delete view, so a recycled view's click
				// always reads the item it currently shows rather than relying on a position.
				delView.setTag(R.id.tag_wareProduct, item);
				delView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							WareOutProductQR code = (WareOutProductQR) v
									.getTag(R.id.tag_wareProduct);
							if (code != null)
								onDel(v, code);
						} catch (Exception e) {
						}
					}
				});
			}

			// The prompt names the code; only the positive button goes on to doDel, while cancel
			// just closes the dialog.
			private void onDel(final View v, final WareOutProductQR prod) {
				String strPrompt = String.format("确定删除%s吗", prod.getCode());
				AlertDialog.Builder dialog = new AlertDialog.Builder(
						WarehouseOutDetailActivity.this)
						.setTitle(R.string.tip)
						.setMessage(strPrompt)
						.setPositiveButton(R.string.remove,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
										doDel(v, prod);
									}
								})
						.setNegativeButton(R.string.cancel,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
				dialog.create().show();
			}

			// Sends the code with action outStock plus the sheet's org type, org id and sheet
			// number; the row is removed only if the reply parses to a product.
			private void doDel(final View v, final WareOutProductQR prod) {
				mDialog.setMessage(WarehouseOutDetailActivity.this
						.getString(R.string.delete_ongoing));
				mDialog.show();

				JSONRPCUtil.queryProdByLogisticQRcode(
						WarehouseOutDetailActivity.this, prod.getCode(),
						"outStock", mSheetOrgType, mSheetOrg, mSheetNo,
						new JsonRPCCallback() {
							@Override
							public void onSuccess(String result) {
								mDialog.dismiss();
								QRProduct skuObject = JSONRPCUtil
										.parseQRProduct(
												WarehouseOutDetailActivity.this,
												result);
								// A null parse means no product was found for the code, so nothing
								// is removed and the row stays.
								if (skuObject == null) {
									Tools.showToast(
											WarehouseOutDetailActivity.this,
											R.string.sku_not_found,
											Toast.LENGTH_SHORT);
								} else {
									try {
										// The item leaves mData before deleteWareOutQR runs;
										// delNum is the count that call returns, passed on in the
										// broadcast.
										mData.remove(prod);
										int delNum = JSONRPCUtil
												.deleteWareOutQR(prod);
										Tools.showToast(WarehouseOutDetailActivity.this,
												R.string.remove_success,
												Toast.LENGTH_SHORT);
										
										mAdapter.notifyDataSetChanged();
										// The SKU comes from the server's parsed product, not from
										// the row item.
										notifyChanged(skuObject.getSku(), prod.getCode(), prod.getCodeType(), delNum);
									} catch (Exception e) {
									}
								}
							}

							@Override
							public void onFailure(String result, String code) {
								// On failure the row stays; only the dialog closes and the error
								// is shown.
								mDialog.dismiss();
								Tools.showErrorToast(
										WarehouseOutDetailActivity.this,
										result, code);
							}
						});
			}
		};

		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}

	/**
	 * Reads the extras sheetno, orgID and orgType; any missing one leaves its field null.
	 */
	private void parseIntent(Intent intent) {
		mSheetNo = intent.getStringExtra("sheetno");
		mSheetOrg = intent.getStringExtra("orgID");
		mSheetOrgType = intent.getStringExtra("orgType");
	}

	// ///////////////////////////////////////////////////////////////////////////
	// refresh on SKU number parent view
	// ///////////////////////////////////////////////////////////////////////////

	private void notifyChanged(String sku, String barcode, String codeType, int delNum) {
		// Broadcasts action QR_Removed carrying sku, code, codeType and delNum so a screen showing
		// per-SKU counts can adjust them.
		Intent intent = new Intent("QR_Removed");
		intent.putExtra("sku", sku);
		intent.putExtra("code", barcode);
		intent.putExtra("delNum", delNum);
		intent.putExtra("codeType", codeType);
		sendBroadcast(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// The click position indexes mData directly.
			WareOutProductQR single = mData.get(position);

			// Bottle codes open nothing; other code types open the box/stack detail with the code,
			// its type, the org and the sheet number as stockNo.
			if (!Tools.isBottleCode(single.getCodeType())) {
				Intent intent = new Intent(this,
						WarehouseOutBoxstackDetailActivity.class);

				intent.putExtra("pcode", single.getCode());
				intent.putExtra("codeType", single.getCodeType());
				intent.putExtra("orgType", mSheetOrgType);
				intent.putExtra("orgID", mSheetOrg);
				intent.putExtra("stockNo", mSheetNo);
				startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
