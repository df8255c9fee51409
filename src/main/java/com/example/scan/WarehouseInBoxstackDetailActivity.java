/*
 * Shows the codes packed under one box or pallet code and lets the user delete single entries.
 * parseIntent reads the parent code, its type and the sheet's org and number from the Intent.
 * initView builds the loading dialog and an adapter over mData, and initData then loads the child
 * codes on a background task into mData. Deleting a row asks for confirmation, looks the code up
 * on the server with the sheet parameters, removes it locally and through JSONRPCUtil, and
 * broadcasts QR_Removed so a listening screen can update.
 */
package com.example.scan;

import android.annotation.SuppressLint;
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
import com.example.scan.dao.WareInProductQR;
import com.quanetra.www.callback.JsonRPCCallback;
import com.example.scan.models.QRProduct;
import com.example.scan.utensils.JSONRPCUtil;
import com.quanetra.www.utils.Tools;
import com.example.scan.widgets.dialog.MyDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WarehouseInBoxstackDetailActivity extends BaseActivity {

	private ListView mListView;

	private PAdapter<WareInProductQR> mAdapter;
	/**
	 * Backing list handed to mAdapter; it is cleared and refilled on load and shrunk on delete,
	 * and each change is followed by notifyDataSetChanged so the rows match it.
	 */
	private final List<WareInProductQR> mData = new ArrayList<WareInProductQR>();

	private String mBoxStackCode;
	
	private MyDialog mDialog;

	/**
	 * Code type of the parent entry; it is compared with Tools.codeTypes[1] to choose between the
	 * box title and the pallet title.
	 */
	private String mCodeType;

	// 下面数据，删除时用到同外层一样的参数
	private String mSheetOrgType;
	private String mSheetOrg;
	private String mSheetNO;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_warehouse_detail);

		setTitleTxt(getString(R.string.inventory));
		setVisibilityOfBack(View.VISIBLE);// 显示返回按钮

		// Order matters: parseIntent fills the code that initData checks, and initView creates
		// mDialog and mAdapter, which initData and its task use.
		parseIntent(getIntent());

		initView();
		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
	    
	    // The dialog opened here is closed in onPostExecute once the load returns.
	    mDialog.show();

		if (!TextUtils.isEmpty(this.mBoxStackCode)) {
			// The lookup runs off the main thread, and onPostExecute applies the result on the UI
			// thread where views may be touched.
			new AsyncTask<Void, Integer, List<WareInProductQR>>() {

				@Override
				protected List<WareInProductQR> doInBackground(Void... params) {

					// 获取箱码下面的内容
					return JSONRPCUtil
							.getSheetInSubQRCodesOrderBy(mBoxStackCode);
				}

				@SuppressLint("DefaultLocale")
                @Override
				protected void onPostExecute(List<WareInProductQR> result) {

				    mDialog.dismiss();

					// A null or empty result leaves mData empty, which triggers the no-data toast
					// below and puts a count of 0 in the title.
					mData.clear();
					if (result != null && result.size() > 0) {
						mData.addAll(result);
					}
                    
					if(mData.size() == 0){
					    Tools.showToast(WarehouseInBoxstackDetailActivity.this,
                                R.string.no_scanning_data, Toast.LENGTH_SHORT);
					}
					
                    String newTitleTxt = null;
		            //箱码
		            if(Tools.codeTypes[1].equals(mCodeType)){
		                newTitleTxt = getString(R.string.boxinventory);//箱盘点
		            }else{// 托码或其他
		                newTitleTxt = getString(R.string.stackinventory);//托盘点
		            }
		            
					// Appends the entry count in full-width parentheses, e.g. 3 loaded codes give
					// the chosen title followed by （3个）.
					setTitleTxt(String.format("%s（%d个）", newTitleTxt, mData.size()));

					mAdapter.notifyDataSetChanged();
				}

			}.execute();
		}
	}

	/**
	 * 获取参数
	 * 
	 * @param intent
	 */
	private void parseIntent(Intent intent) {

		this.mBoxStackCode = intent.getStringExtra("pcode");
		this.mCodeType = intent.getStringExtra("codeType");//用于显示时判断是箱盘点还是托盘点
		
		this.mSheetOrg = intent.getStringExtra("orgID");
		this.mSheetOrgType = intent.getStringExtra("orgType");
		this.mSheetNO = intent.getStringExtra("stockNo");

	}

	/**
	 * 初始化显示
	 */
	private void initView() {
	    
	    mDialog = MyDialog.loadingDialogInstance(this);

		mListView = (ListView) findViewById(R.id.listview1);

		// Each row shows the code type label and the code, and its delete view starts the
		// confirm-then-delete flow in onDel and doDel.
		mAdapter = new PAdapter<WareInProductQR>(this, mData, R.layout.item_ware_detail_del) {

			@Override
			public void convert(PViewHolder helper, WareInProductQR item,
					int position) {

				TextView barView = (TextView) helper.getView(R.id.col_title);
				View delView = helper.getView(R.id.col_value);
				
                String codeTypeStr = Tools.getCodeTypeStr(item.getCodeType());

				// 条码
				Tools.setText(barView, String.format(Locale.getDefault(), "%s: %s", codeTypeStr, item.getCode()));

				// 删除
				delView.setTag(R.id.tag_wareProduct, item);
				// The item is kept as a tag on the delete view and read back at click time, so the
				// listener acts on whatever item the view was last bound to.
				delView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							WareInProductQR item = (WareInProductQR) v
									.getTag(R.id.tag_wareProduct);
							if (item != null) {
								onDel(v, item);
							}
						} catch (Exception e) {
						}
					}

				});

			};
			
			// Asks for confirmation with the code in the message; only the remove button continues
			// to doDel, and the cancel button just closes the dialog.
			private void onDel(final View v, final WareInProductQR prod) {
                // 弹框

                String strPrompt = String.format("确定删除%s吗", prod.getCode());

                new AlertDialog.Builder(WarehouseInBoxstackDetailActivity.this)
                        .setTitle(R.string.tip).setMessage(strPrompt)
                        .setPositiveButton(R.string.remove, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                doDel(v, prod);
                            }
                        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                 dialog.dismiss();
                                
                            }
                        }).create().show();
                

            }

            // Reuses the loading dialog with the deleting message, then resolves this code to a
            // product with the inStock mode and the sheet's org type, org and number. Nothing is
            // removed unless that query succeeds and its reply parses to a product.
            private void doDel(final View v, final WareInProductQR prod) {
                
                WarehouseInBoxstackDetailActivity.this.mDialog.setMessage(WarehouseInBoxstackDetailActivity.this.getString(R.string.delete_ongoing));
                WarehouseInBoxstackDetailActivity.this.mDialog.show();
                
                // 查询该码对应的产品，成功后再删除
                JSONRPCUtil.queryProdByLogisticQRcode(
                        WarehouseInBoxstackDetailActivity.this, prod.getCode(),
                        "inStock",
                        mSheetOrgType,
                        mSheetOrg,
                        mSheetNO,
                        new JsonRPCCallback() {

                            @Override
                            public void onSuccess(String success) {
                                
                                WarehouseInBoxstackDetailActivity.this.mDialog.dismiss();

                                QRProduct sku = JSONRPCUtil
                                        .parseQRProduct(
                                                WarehouseInBoxstackDetailActivity.this,
                                                success);
                                
                                // A reply that does not parse to a product stops here, so the
                                // list, the stored record and any listening screen stay unchanged.
                                if (sku == null) {
                                    Tools.showToast(
                                            WarehouseInBoxstackDetailActivity.this,
                                            R.string.sku_not_found,
                                            Toast.LENGTH_SHORT);
                                    return;
                                }

                                try {
                                    
                                    //1.删除列表显示
                                    mData.remove(prod);
                                    
                                    //2.后台删除
                                    int delNum = 0;
                                    // The returned count is forwarded as delNum in the broadcast
                                    // rather than being assumed to be 1.
                                    delNum = JSONRPCUtil.deleteWareInQR(prod);
                                    
                                    //3.通知
                                    Tools.showToast(WarehouseInBoxstackDetailActivity.this, R.string.remove_success, Toast.LENGTH_SHORT);
                                    
                                    // Redraws the list after the row was taken out of mData above.
                                    mAdapter.notifyDataSetChanged();

                                    //4.刷新主界面显示
                                    notifyChanged(sku.getSku(), prod.getCode(), prod.getCodeType(), delNum);

                                } catch (Exception e) {
                                }
                            }

                            @Override
                            public void onFailure(String code, String msg) {
                                
                                WarehouseInBoxstackDetailActivity.this.mDialog
                                        .dismiss();
                                
                                Tools.showErrorToast(WarehouseInBoxstackDetailActivity.this, code, msg);

                            }
                        });
                
            }
		};
		mListView.setAdapter(mAdapter);

	}

	/**
	 * 通知主界面刷新
	 */
	private void notifyChanged(String sku, String barcode, String codeType, int delNum) {

		// The broadcast carries the product's sku, the removed code, the deleted count and the
		// code type for whichever screen listens for QR_Removed.
		Intent intent = new Intent("QR_Removed");
		intent.putExtra("sku", sku);
		intent.putExtra("code", barcode);
		intent.putExtra("delNum", delNum);// 实际删除的数量，可能比查询出来的少
		intent.putExtra("codeType", codeType);// 后续根据类型来改变界面显示

		sendBroadcast(intent);

	}

}
