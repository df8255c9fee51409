/*
 * Lists every scanned code recorded under one inbound sheet and lets the user delete entries or
 * open a box or pallet code to see its contents. parseIntent reads the sheet number and org
 * fields, initView wires the adapter over mData and the item click listener, and initData fills
 * mData from a background task. Deleting a row asks the user to confirm, resolves the code to a
 * product on the server, removes it from the list and through JSONRPCUtil, then broadcasts
 * QR_Removed. Tapping a non-bottle row starts WarehouseInBoxstackDetailActivity with the same
 * sheet and org values, so deletions there use the same parameters.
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
import com.example.scan.dao.WareInProductQR;
import com.quanetra.www.callback.JsonRPCCallback;
import com.example.scan.models.QRProduct;
import com.example.scan.utensils.JSONRPCUtil;
import com.quanetra.www.utils.Tools;
import com.example.scan.widgets.dialog.MyDialog;

import java.util.ArrayList;
import java.util.List;

public class WarehouseInDetailActivity extends BaseActivity
		implements AdapterView.OnItemClickListener {
	
    private MyDialog mDialog;

	private ListView mListView;

	private PAdapter<WareInProductQR> mAdapter;
	/**
	 * Backing list for mAdapter; loads replace its content and deletes shrink it, and each change
	 * is followed by notifyDataSetChanged.
	 */
	private final List<WareInProductQR> mData = new ArrayList<WareInProductQR>();

	/**
	 * Sheet number read from the sheetno extra; it gates the load and is passed on to deletes and
	 * to the box or pallet screen.
	 */
	private String mSheetNo;

	// 下面数据，删除时用到
	private String mSheetOrgType;
	private String mSheetOrg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_warehouse_detail);

		setTitleTxt(getString(R.string.inventory));
		setVisibilityOfBack(View.VISIBLE);// 显示返回按钮

		// parseIntent must run first because initData checks mSheetNo, and initView must precede
		// initData because the task uses mDialog and mAdapter.
		parseIntent(getIntent());

		initView();
		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
	    // Closed in onPostExecute when the load returns.
	    mDialog.show();

		if (!TextUtils.isEmpty(this.mSheetNo)) {
			// Fetches the sheet's records off the main thread; onPostExecute applies them on the
			// UI thread.
			new AsyncTask<Void, Integer, List<WareInProductQR>>() {

				@Override
				protected List<WareInProductQR> doInBackground(Void... params) {

					// 获取一单（一批）入库扫描记录
					return JSONRPCUtil
							.getSheetInQRCodesOrderBy(mSheetNo);
				}

				@Override
				protected void onPostExecute(List<WareInProductQR> temp) {

				    mDialog.dismiss();
					// Clearing first means a reload never duplicates rows, and a null or empty
					// result leaves the list empty.
					mData.clear();
					if (temp != null && temp.size() > 0) {
						mData.addAll(temp);
					}
					mAdapter.notifyDataSetChanged();
                    
                    // The toast shows either the no-data message or the loaded count, e.g. 12
                    // records give 已加载 12 条.
                    if(mData.size() == 0){
                        Tools.showToast(WarehouseInDetailActivity.this, R.string.no_scanning_data, Toast.LENGTH_SHORT);
                    }else{
                        Tools.showToast(WarehouseInDetailActivity.this, "已加载 " + mData.size() + " 条", Toast.LENGTH_SHORT);
                    }
					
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

		this.mSheetNo = intent.getStringExtra("sheetno");
		this.mSheetOrg = intent.getStringExtra("orgID");
		this.mSheetOrgType = intent.getStringExtra("orgType");

	}

	/**
	 * 初始化显示
	 */
	private void initView() {
	    
	    mDialog = MyDialog.loadingDialogInstance(this);

		mListView = (ListView) findViewById(R.id.listview1);

		// The row layout has a title for the code and a delete view; the delete view runs onDel,
		// while the list's own item clicks go to onItemClick.
		mAdapter = new PAdapter<WareInProductQR>(this, mData, R.layout.item_ware_detail_del) {

			@Override
			public void convert(PViewHolder helper, WareInProductQR item,
					int position) {

				TextView barView = (TextView) helper.getView(R.id.col_title);
				View delView = helper.getView(R.id.col_value);

				String codeTypeStr = Tools.getCodeTypeStr(item.getCodeType());// 获取码类型

				// 条码
				Tools.setText(barView, codeTypeStr + ": " + item.getCode());//条码 或 箱码 或 托码

				// 删除
				delView.setTag(R.id.tag_wareProduct, item);
				// The bound item is read back from the view's tag at click time, so the listener
				// follows the item the view currently shows.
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
			
			// Confirmation step; only the remove button goes on to doDel.
			private void onDel(final View v, final WareInProductQR prod) {
                // 弹框

                String strPrompt = String.format("确定删除%s吗", prod.getCode());

                new AlertDialog.Builder(WarehouseInDetailActivity.this)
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

            // The server lookup comes first: the code is resolved to a product with the inStock
            // mode and this sheet's org type, org and number. The local and stored delete runs
            // only in onSuccess, after the reply parses.
            private void doDel(final View v, final WareInProductQR prod) {
                
                mDialog.setMessage(WarehouseInDetailActivity.this
                        .getString(R.string.delete_ongoing));
                mDialog.show();
                
                // 查询该码对应的产品，成功后再删除
                JSONRPCUtil
                        .queryProdByLogisticQRcode(
                                WarehouseInDetailActivity.this,
                                prod.getCode(),//条码 或 箱码 或 托码
                                "inStock",//入库状态，不是出库状态
                                mSheetOrgType,
                                mSheetOrg,
                                mSheetNo,
                                new JsonRPCCallback() {

                                    @Override
                                    public void onSuccess(String success) {
                                        
                                        WarehouseInDetailActivity.this.mDialog.dismiss();

                                        QRProduct sku = JSONRPCUtil
                                                .parseQRProduct(
                                                        WarehouseInDetailActivity.this,
                                                        success);

                                        // If the reply cannot be parsed, nothing is deleted and no
                                        // broadcast is sent.
                                        if (sku == null) {
                                            Tools.showToast(
                                                    WarehouseInDetailActivity.this,
                                                    R.string.sku_not_found,
                                                    Toast.LENGTH_SHORT);
                                            return;
                                        }

                                        try {
                                            
                                            //1.删除列表显示
                                            mData.remove(prod);
                                            
                                            //2.后台删除
                                            int delNum = 0;
                                            // The returned count is passed to the broadcast as
                                            // delNum.
                                            delNum = JSONRPCUtil.deleteWareInQR(prod);
                                            
                                            //3.通知
                                            Tools.showToast(WarehouseInDetailActivity.this, R.string.remove_success, Toast.LENGTH_SHORT);
                                            
                                            mAdapter.notifyDataSetChanged();

                                            //4.刷新主界面显示
                                            notifyChanged(sku.getSku(), prod.getCode(), prod.getCodeType(), delNum);

                                        } catch (Exception e) {
                                        }
                                    }

                                    // On failure the dialog closes and the server's code and
                                    // message are shown, leaving mData untouched.
                                    @Override
                                    public void onFailure(String code, String msg) {
                                        
                                        mDialog.dismiss();
                                        
                                        Tools.showErrorToast(WarehouseInDetailActivity.this, code, msg);


                                    }
                                });
                
                
            }
		};
		mListView.setAdapter(mAdapter);

		mListView.setOnItemClickListener(this);

	}

	/**
	 * 通知主界面刷新
	 */
	private void notifyChanged(String sku, String barcode, String codeType, int delNum) {

		// Sent to the screen listening for QR_Removed, with the sku, code, deleted count and code
		// type of the removed entry.
		Intent intent = new Intent("QR_Removed");
		intent.putExtra("sku", sku);
		intent.putExtra("code", barcode);
		intent.putExtra("delNum", delNum);// 实际删除的数量，可能比查询出来的少
        intent.putExtra("codeType", codeType);// 后续根据类型来改变界面显示

		sendBroadcast(intent);

	}

    /**
     * Rows whose type Tools.isBottleCode accepts do nothing; any other type opens the box or
     * pallet detail for that code. Exceptions, such as a position outside mData, are only printed.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try{
        
            WareInProductQR single = mData.get(position);
            String codeType = single.getCodeType();
            if(!Tools.isBottleCode(codeType)){
                Intent intent = new Intent(this, WarehouseInBoxstackDetailActivity.class);
                intent.putExtra("pcode", single.getCode());
                intent.putExtra("codeType", codeType);//用于显示时判断是箱盘点还是托盘点
                
                intent.putExtra("orgType", mSheetOrgType);
                intent.putExtra("orgID", mSheetOrg);
                // Passed as stockNo so that deletions on the next screen use this sheet number.
                intent.putExtra("stockNo", mSheetNo);
                
                startActivity(intent);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        
    }

}
