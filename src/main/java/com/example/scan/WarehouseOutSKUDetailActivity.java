/*
 * Shows the QR codes of one outbound stock sheet grouped by SKU in an animated expandable list,
 * with a per-group count that drops as codes are deleted. onCreate reads the sheet number and
 * origin org from the intent, builds the dialog, list and GroupAdapter, then loads the groups on
 * an AsyncTask into mData. mData is given to the adapter by setData and refilled in place. Deletes
 * are handled by the adapter subclass's doDel, which works from the SKU already on the item
 * without asking the server. It removes the code from its group, lowers the group count by the
 * number deleted and broadcasts QR_Removed.
 */
package com.example.scan;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.quanetra.www.R;
import com.example.scan.adapters.GroupAdapter;
import com.example.scan.dao.WareOutProductQR;
import com.example.scan.models.GroupItem;
import com.example.scan.utensils.JSONRPCUtil;
import com.quanetra.www.utils.Tools;
import com.example.scan.widgets.dialog.MyDialog;
import com.example.scan.widgets.list.AnimatedExpandableListView;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

public class WarehouseOutSKUDetailActivity extends BaseActivity implements
		ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {

	// ///////////////////////////////////////////////////////////////////////////
	// 私有成员
	// ///////////////////////////////////////////////////////////////////////////

	private AnimatedExpandableListView mListView;
	private GroupAdapter<WareOutProductQR> mAdapter;
	/**
	 * Groups shared with the adapter through setData; refilled in place so the adapter keeps a
	 * valid reference.
	 */
	private final List<GroupItem<WareOutProductQR>> mData = new ArrayList<GroupItem<WareOutProductQR>>();
	private MyDialog mDialog;

	private String mSheetNo;
	private String mSheetOrg;
	private String mSheetOrgType;

	// ///////////////////////////////////////////////////////////////////////////
	// 宿主回调
	// ///////////////////////////////////////////////////////////////////////////

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_warehouse_detail_groupstyle);

		setTitleTxt(getString(R.string.inventory_Detail));
		setVisibilityOfBack(View.VISIBLE);

		// The intent must be parsed before initData reads mSheetNo, and initView must build
		// mDialog and mAdapter before initData uses them.
		parseIntent(getIntent());

		initView();

		initData();
	}

	// ///////////////////////////////////////////////////////////////////////////
	// 实例化过程
	// ///////////////////////////////////////////////////////////////////////////

	private void initData() {
		mDialog.setMessage(getString(R.string.loading));
		mDialog.show();
		if (!TextUtils.isEmpty(mSheetNo)) {
			AsyncTask<Void, Integer, List<GroupItem<WareOutProductQR>>> initTask = new AsyncTask<Void, Integer, List<GroupItem<WareOutProductQR>>>() {
				@Override
				protected List<GroupItem<WareOutProductQR>> doInBackground(Void... params) {
					// Returns the sheet's codes already grouped by SKU; a null or empty result
					// both end up as an empty list.
					return JSONRPCUtil.getSheetOutSKUnumber(mSheetNo);
				}

				@Override
				protected void onPostExecute(List<GroupItem<WareOutProductQR>> list) {
					mData.clear();
					if (list != null && list.size() > 0) {
						mData.addAll(list);
						// The returned list is emptied once its groups are copied into mData.
						list.clear();
					}

					mDialog.dismiss();
					if (mData.size() == 0)
						Tools.showToast(WarehouseOutSKUDetailActivity.this,
								R.string.no_scanning_data, Toast.LENGTH_SHORT);
					else
						Tools.showToast(WarehouseOutSKUDetailActivity.this,
								"已加载 " + mData.size() + " 条", Toast.LENGTH_SHORT);

					mAdapter.notifyDataSetChanged();
				}
			};
			initTask.execute();
		}
	}

	private void initView() {
		mDialog = MyDialog.loadingDialogInstance(this);
		mListView = (AnimatedExpandableListView) this
				.findViewById(R.id.listview1);

		// The adapter calls doDel with the group index of the tapped child; this delete makes no
		// server call and depends on the SKU stored on the item.
		mAdapter = new GroupAdapter<WareOutProductQR>(this) {
			@Override
			public void doDel(View v, final WareOutProductQR prod,
					int groupPosition) {
				// This toast appears before the SKU check, so it shows even when the delete is
				// refused.
				Tools.showToast(WarehouseOutSKUDetailActivity.this,
						R.string.delete_ongoing, Toast.LENGTH_LONG);

				// Without an SKU nothing is removed and the code stays in its group.
				if (prod.getSku() == null) {
					Tools.showToast(WarehouseOutSKUDetailActivity.this,
							R.string.sku_not_found, Toast.LENGTH_SHORT);
				} else {
					try {
						mData.get(groupPosition).getItems().remove(prod);

						// 删除此出库单中的某款SKU的二维码
						int delNum = JSONRPCUtil.deleteWareOutQR(prod);

						// 小于零还是删光
						int originalCount = mData.get(groupPosition).getCount();
						// Count and delNum are separate numbers, e.g. count 12 and delNum 5 leave
						// 7; count 3 and delNum 5 give -2, clamped to 0.
						int afterChangeCount = originalCount - delNum;
						if (afterChangeCount < 0)
							afterChangeCount = 0;

						// 更新瓶数
						mData.get(groupPosition).setCount(afterChangeCount);
						// A group leaves the list only when its count reaches zero; a group whose
						// count stays above zero remains even if its item list is now empty.
						if (afterChangeCount == 0)
							mData.remove(groupPosition);

						Tools.showToast(WarehouseOutSKUDetailActivity.this,
								R.string.remove_success, Toast.LENGTH_SHORT);
						
						// 通知改变
						mAdapter.notifyDataSetChanged();
						// The SKU here comes from the deleted item itself.
						notifyChanged(prod.getSku(), prod.getCode(), prod.getCodeType(), delNum);
					} catch (Exception e) {
						e.printStackTrace();
						// Errors are printed and reported to the Bugly crash service instead of
						// being thrown to the UI.
						CrashReport.postCatchedException(e);
					}
				}
			}
		};

		// Set the adapter
		mAdapter.setData(mData);
		mListView.setAdapter(mAdapter);
		mListView.setOnGroupClickListener(this);
		mListView.setOnChildClickListener(this);
	}

	private void parseIntent(Intent intent) {
		mSheetNo = intent.getStringExtra("sheetno");
		mSheetOrg = intent.getStringExtra("orgID");
		mSheetOrgType = intent.getStringExtra("orgType");
	}

	// ///////////////////////////////////////////////////////////////////////////
	// refresh on SKU number parent view
	// ///////////////////////////////////////////////////////////////////////////

	private void notifyChanged(String sku, String barcode, String codeType,
			int delNum) {
		Intent intent = new Intent("QR_Removed");
		intent.putExtra("sku", sku);
		intent.putExtra("code", barcode);
		intent.putExtra("delNum", delNum);
		intent.putExtra("codeType", codeType);
		sendBroadcast(intent);
	}

	@Override
	public boolean onGroupClick(final ExpandableListView parent, final View v,
			int groupPosition, final long id) {
		// Expands or collapses with animation; returning true consumes the click so the list's
		// default toggle does not run as well.
		if (mListView.isGroupExpanded(groupPosition))
			mListView.collapseGroupWithAnimation(groupPosition);
		else
			mListView.expandGroupWithAnimation(groupPosition);

		return true;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		try {
			// Indexes the child within the group's current item list, which doDel may have
			// shortened.
			WareOutProductQR single = mData.get(groupPosition).getItems()
					.get(childPosition);

			if (!Tools.isBottleCode(single.getCodeType())) {
				Intent intent = new Intent(this,
						WarehouseOutBoxstackDetailActivity.class);
				intent.putExtra("pcode", single.getCode());
				intent.putExtra("codeType", single.getCodeType());
				intent.putExtra("orgType", mSheetOrgType);
				intent.putExtra("orgID", mSheetOrg);
				startActivity(intent);
				// Returns true only when a detail screen was opened; bottle codes and caught
				// exceptions fall through to false.
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			CrashReport.postCatchedException(e);
		}

		return false;
	}

}
