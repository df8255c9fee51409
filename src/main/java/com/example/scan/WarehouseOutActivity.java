/*
 * Runs one outbound warehouse sheet: it loads the sheet and its product rows, either from the JSON
 * passed in the intent or from a JSON-RPC call, and then lets the user scan codes against it
 * before confirming the sheet. Both load paths end in onLoadSuccess, which keeps a clone for
 * reset, records the original SKUs and then runs restoreSavedData. That step puts back the row
 * counts saved locally for this sheet, or saves the loaded rows when none are stored. Each scan
 * goes through getSkuByQRcode, dealNewSku and computeActualCount, and ends in addtoListAndRefresh,
 * which stores the code and recounts the row. The flags STATUS_SCANING and STATUS_RESTORING gate
 * new scans along this chain. Submitting sends the sheet header, the locally stored codes and the
 * rows, while onRemoved lowers counts when codes are removed.
 */
package com.example.scan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanetra.www.R;
import com.quanetra.www.application.ChevronApplication;
import com.example.scan.dao.WareOutProduct;
import com.example.scan.dao.WareOutProductQR;
import com.example.scan.dao.WareOutSheet;
import com.example.scan.interfaces.JBarcodeAlterListener;
import com.example.scan.interfaces.JEscapeDoubleClickListener;
import com.quanetra.www.callback.JsonRPCCallback;
import com.quanetra.www.manage.AccountManager;
import com.quanetra.www.manage.AuthorizeManager;
import com.example.scan.models.QRProduct;
import com.example.scan.models.WareOutCommodity;
import com.example.scan.net.JsonRPCAsyncTask;
import com.example.scan.utensils.JSONRPCUtil;
import com.example.scan.utensils.SimpleLogUtil;
import com.quanetra.www.utils.Tools;
import com.example.scan.widgets.dialog.MyDialog;
import com.google.zxing.client.android.CaptureActivity;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as click listener (onClick reacts only to the date field), list item listener (onItemClick
 * does nothing) and JBarcodeAlterListener, whose onRemoved callback adjusts row counts.
 */
public class WarehouseOutActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, JBarcodeAlterListener {

	private EditText edtOrderNo, edtOrderPerson, edtOrderClientName, edtOrderRemark;
	private TextView edtOrderDate;
	private ListView mListView;
	/**
	 * Read from the intent extras "sheetno", "orgID" and "orgType"; mSheetNo is the key for every
	 * RPC call and for all local storage of rows and codes.
	 */
	private String mSheetNo, mSheetOrg, mSheetOrgType;
	private InnerAdapter mAdapter;
	/**
	 * STATUS_RESTORING is true while restoreSavedData's background work runs. STATUS_SCANING is
	 * set in getSkuByQRcode and cleared on every path a scan can end on: query failure, unknown
	 * product, repeated code, dialog cancel, an exception, or the end of addtoListAndRefresh.
	 */
	private boolean STATUS_RESTORING = false, STATUS_SCANING = false;
	/**
	 * mWareData is the working sheet whose product list the adapter shows; mBackWare is the clone
	 * taken at load time that onCancelClick restores.
	 */
	private WareOutCommodity mWareData = null, mBackWare = null;
	/**
	 * Becomes true once the current rows have been written locally; while it is false,
	 * computeActualCount saves every row it visits.
	 */
	private boolean hasSaveToLocal = false;
	private MyDialog mDialog;
	/**
	 * JSON holding "stock" and "productList"; when present, the sheet is parsed from it instead of
	 * being fetched.
	 */
	private String mDeliveredDetail;
	
	/**
	 * Maps each SKU present when the sheet was loaded to true; SKUs added later by scanning have
	 * no entry, so get returns null for them.
	 */
	private final Map<String, Boolean> mOrginSKUMapping = new HashMap<String, Boolean>();

	/**
	 * Registered in initView for the "QR_Removed" action and unregistered in onDestroy.
	 */
	private QRAlterListener mReceiver = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_warehouse_out);
		setTitleTxt(com.example.scan.menu.MenuConstant.sMenuArray[1]);
		setVisibilityOfBack(View.VISIBLE);

		// Order matters: initData reads the fields that parseIntent fills, and it writes into the
		// views and dialog that initView creates.
		parseIntent(getIntent());
		initView();
		initData();
	}
	
	/**
	 * Set only when confirmOutStock succeeds; after that submitOutStore sends nothing, so the
	 * sheet cannot be confirmed twice from this screen.
	 */
	private boolean hasSubmitSuccess = false;

	private void initView() {
		// One loading dialog is shared by loading, product lookup, submitting and removal sync,
		// and each of them sets or reuses its message.
		mDialog = MyDialog.loadingDialogInstance(this);
		
		edtOrderNo = (EditText) findViewById(R.id.edtOrderNo);
		edtOrderPerson = (EditText) findViewById(R.id.edtOrderPerson);
		edtOrderClientName = (EditText) findViewById(R.id.edtOrderClientName);
		edtOrderRemark = (EditText) findViewById(R.id.edtOrderRemark);
		edtOrderDate = (TextView) findViewById(R.id.edtOrderDate);
		mListView = (ListView) findViewById(R.id.listview1);

		edtOrderDate.setEnabled(false);
		mListView.setOnItemClickListener(this);
		
		View mCreateSheetBtn = findViewById(R.id.btn1);
		// The confirm button reaches combineAndSubmitData through onNoDoubleClick.
		mCreateSheetBtn.setOnClickListener(new JEscapeDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				onOutConfirmClick(v);
			}
		});
		
		setMenuTxt(getString(R.string.inventory_Detail));
		setMenuVisibility(true);
		
		// The receiver is given this activity and listens for the "QR_Removed" broadcast action.
		mReceiver = new QRAlterListener(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("QR_Removed");
		registerReceiver(mReceiver, filter);
		
	}
	
	private void parseIntent(Intent intent) {
		mSheetNo = intent.getStringExtra("sheetno");
		mSheetOrg = intent.getStringExtra("orgID");
		mSheetOrgType = intent.getStringExtra("orgType");
		mDeliveredDetail = intent.getStringExtra("detail");
	}

	@Override
	protected void onMenuClick() {
		super.onMenuClick();
		// The detail screen opens only when a sheet number is known; any exception from starting
		// it is reported to Bugly rather than crashing.
		if (!TextUtils.isEmpty(mSheetNo)) {
			try {
				Intent intent = new Intent(this, WarehouseOutSKUDetailActivity.class);
				intent.putExtra("sheetno", mSheetNo);
				intent.putExtra("orgType", mSheetOrgType);
				intent.putExtra("orgID", mSheetOrg);
				startActivity(intent);
			} catch (Exception e) {
				CrashReport.postCatchedException(e);
			}
		}
	}

	private void initData() {

		Tools.setText(edtOrderNo, mSheetNo);
		edtOrderNo.setEnabled(false);
		setTitleTxt(mSheetNo);
		initDateNow();
		
		String jbr = AccountManager.getInstance().getUsername();
		Tools.setText(edtOrderPerson, jbr);
		// Focus moves to the remark field only when a username is filled in.
		if (!TextUtils.isEmpty(jbr))
			edtOrderRemark.requestFocus();
		
		parseDeliveredData();
	}
	
	/**
	 * Picks the data source: the intent's JSON detail when it is given, otherwise a server fetch
	 * by sheet number.
	 */
	private void parseDeliveredData() {
		if (!TextUtils.isEmpty(mDeliveredDetail)) {
			extractData();
		} else {
			loadData();
		}
	}
	
	private void compareSheetnoStockno(){
		// Only logs the passed sheet number next to the parsed one; nothing is checked or changed.
		SimpleLogUtil.i("WarehouseOutActivity", "Compare mSheetNo:" + mSheetNo + ", outstockNo: " + mWareData.getOutstock().getStockOutNo());
	}
	
	private void extractData() {
		mDialog.show();
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				// The JSON is parsed off the UI thread; a parse failure is only printed, and
				// mWareData keeps whatever parts were set before the failure.
				try {
					mWareData = new WareOutCommodity();
					JSONObject oJsonObject = JSON.parseObject(mDeliveredDetail);
					String stock = oJsonObject.get("stock").toString();
					String prodList = oJsonObject.get("productList").toString();

					List<WareOutProduct> productList = JSON.parseArray(prodList, WareOutProduct.class);
					WareOutSheet outSheet = JSON.parseObject(stock, WareOutSheet.class);
					
					mWareData.setOutstock(outSheet);
					mWareData.setProductList(productList);
					
					compareSheetnoStockno();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// onPostExecute runs on the UI thread, so onLoadSuccess can touch views from here.
				onLoadSuccess();
				mDialog.dismiss();
				super.onPostExecute(result);
			}
			
		}.execute();
	}

	
	/**
	 * 恢复列表内容
	 * @param stockNo
	 */
	private void restoreSavedData(final String stockNo){
		restoreSavedData(stockNo, "正在恢复上次扫码...");
	}
	
	/**
	 * 恢复列表内容
	 * @param stockNo
	 * @param restorePrompt
	 */
	private void restoreSavedData(final String stockNo, String restorePrompt) {
		// With an empty stockNo nothing happens: no restore runs and the list adapter is not
		// created here.
		if (!TextUtils.isEmpty(stockNo)) {
			STATUS_RESTORING = true;
			Tools.showToast(this, restorePrompt, Toast.LENGTH_LONG);
			new AsyncTask<Void, Integer, Void>() {

				@Override
				protected Void doInBackground(Void... params) {
					// Rows stored locally from an earlier session replace the loaded rows,
					// bringing back their counts; when none exist, the loaded rows are saved so
					// later scans and removals have stored rows to update.
					List<WareOutProduct> products = JSONRPCUtil.getSheetOutProds(stockNo);
					if (products != null && products.size() > 0) {
						// -- restore
						mWareData.getProductList().clear();
						for (WareOutProduct prod : products) {
							SimpleLogUtil.i("WarehouseOutActivity", "restore : " + prod.getActualOutCount());
							mWareData.getProductList().add(prod);
						}						
					} else {
						// -- save
						for (WareOutProduct product : mWareData.getProductList()) {
							JSONRPCUtil.saveWareOutProduct(product);
						}
					}
					// Either branch leaves the rows in local storage, so computeActualCount skips
					// its save-all pass.
					hasSaveToLocal = true;
					return null;
				}

				@Override
				protected void onProgressUpdate(Integer... values) {
				}

				@Override
				protected void onPostExecute(Void result) {
					
					Tools.showToast(WarehouseOutActivity.this, "恢复完成！", Toast.LENGTH_SHORT);
					STATUS_RESTORING = false;
					// The adapter is handed mWareData's own list, so later changes to that list
					// appear after notifyDataSetChanged.
					mAdapter = new InnerAdapter(WarehouseOutActivity.this, mWareData.getProductList());
					mListView.setAdapter(mAdapter);
				}
			}.execute();
		}
	}
	
	private void loadData() {
		if (TextUtils.isEmpty(mSheetNo))
			Tools.showToast(this, "出库单号不能为空", Toast.LENGTH_SHORT);
		else {
			mDialog.show();
			
			// The token goes into the URL query; the second array element names the remote method
			// called with the sheet number.
			String token = AuthorizeManager.instance().getAccessTokenDirectly();
			JsonRPCCallback callback = new JsonRPCCallback() {

				@Override
				public void onSuccess(String result) {
					// Replaces the sheet with the parsed result; onLoadSuccess returns early if
					// parsing gave null.
					mWareData = JSONRPCUtil.parseOutStoreDetail(WarehouseOutActivity.this,result);
					onLoadSuccess();
					mDialog.dismiss();
				}

				@Override
				public void onFailure(String result, String code) {
					mDialog.dismiss();
					// On failure mWareData stays as it was, so on a first load it is still null
					// and every scan is ignored.
					Tools.showErrorToast(WarehouseOutActivity.this, result, code);
				}
			};
			List<Object> params = JSONRPCUtil.buildParams(mSheetNo);
			JsonRPCAsyncTask task = new JsonRPCAsyncTask(WarehouseOutActivity.this, callback, params);
			task.execute(new String[] { "wxPublicRpc.do?appToken=" + token, "appOutStockService.getOutStockDetailByStockOutNo" });

		}
	}

	private void onLoadSuccess() {
		
		if (this.mWareData == null)
			return;
		
		try{
			// A failed clone is swallowed; mBackWare then stays null and a later reset reloads
			// from the server.
			this.mBackWare = (WareOutCommodity)mWareData.clone();
		}catch(Exception e){
			
		}
		
		Tools.setText(edtOrderClientName, mWareData.getOutstock().getStockToOrgname());
		// The confirm button is enabled only when the sheet status equals "1".
		if ("1".equals(mWareData.getOutstock().getStatus())) {
			findViewById(R.id.btn1).setEnabled(true);
		} else {
			findViewById(R.id.btn1).setEnabled(false);
		}
		
		// Rebuilt on every load, so only rows present in this load count as original.
		this.mOrginSKUMapping.clear();
		try {
			for(WareOutProduct commodity : mWareData.getProductList()){
				this.mOrginSKUMapping.put(commodity.getSku(), true);
			}
		} catch (Exception e) {
			
		}
		
		//从本地恢复数据
		restoreSavedData(mSheetNo);
		
	}
	
	/**
	 * Finds the row for the scanned SKU. For a SKU from the original sheet, the scanned quantity
	 * is added at once: a row at 10 with a scanned quantity of 6 becomes 16 and is saved, and
	 * addtoListAndRefresh later replaces it with the recount. A SKU that is not found, or was
	 * added during this session, needs the user's confirmation first.
	 */
	private void computeActualCount(final String barcode, final QRProduct sku) {
	    
		boolean found = false;
		// Counts the rows visited. When the SKU is not found it ends at size - 1, so crtRowIndex +
		// 1 is the index at which the new row is appended.
		int rowIndex = -1;
		if (mWareData.getProductList() != null) {
		    
			for (WareOutProduct product : mWareData.getProductList()) {

				rowIndex++;
				// While nothing is saved yet, each visited row is written locally, and the loop
				// runs to the end instead of stopping at the match, so all rows get saved.
				if (!hasSaveToLocal) {
					JSONRPCUtil.saveWareOutProduct(product);
				}
				
				if (!product.getSku().equals(sku.getSku()))
					continue;
				
				SimpleLogUtil.i("OutStock", "Found sku!!!");
				found = true;
				int actualCount = product.getActualOutCount();
				// Only rows from the loaded sheet get the immediate increment; rows added by
				// scanning get their count only from the recount.
				if (Boolean.TRUE.equals(mOrginSKUMapping.get(sku.getSku()))) {
					product.setActualOutCount(sku.getProductCount() + actualCount);
					JSONRPCUtil.saveWareOutProduct(product);
				}
				
				if(hasSaveToLocal)
					break;
			}
			
			hasSaveToLocal = true;
			
		}
		
		// An unknown SKU becomes a new row only if the user confirms.
		if (!found) {
		    
		    final int crtRowIndex = rowIndex;
			
			//提示新增
			DialogInterface.OnClickListener confirmCallback = new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// The new row expects 0 and starts with the scanned quantity; its remark,
					// category and unit are fixed values.
					WareOutProduct tobeClone = new WareOutProduct();
					
					tobeClone.setStockOutNo(mSheetNo);
					tobeClone.setSku(sku.getSku());
					tobeClone.setExpectOutCount(0);
					tobeClone.setActualOutCount(sku.getProductCount());
					tobeClone.setRemark("New");
					
					tobeClone.setProductName(sku.getProductName());
					tobeClone.setProductCategory("JY");
					tobeClone.setUnits("桶");
					
					//更新列表
					mWareData.getProductList().add(tobeClone);
					
					//持久化数据，以备恢复
					JSONRPCUtil.saveWareOutProduct(tobeClone);

					// The row is already in the shared list, so addtoListAndRefresh only has to
					// store the code, recount and refresh.
					addtoListAndRefresh(barcode, sku, crtRowIndex + 1);
				}
			};
			
			DialogInterface.OnClickListener cancelCallback = new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Cancelling releases the scan lock; no row is added and the code is not
					// stored.
					STATUS_SCANING = false;
				}
			};
			
			Tools.alertConfirmDialog(this, R.string.warning_commodity_new_adding_to_outstock, R.string.adding_to_list, confirmCallback, cancelCallback);

		} else {
			
            // A matching row whose SKU is missing from the original mapping was added earlier in
            // this session, so the user is asked again before the code is counted on it.
            Boolean isNewAdding = mOrginSKUMapping.get(sku.getSku()); 
            if (isNewAdding == null || isNewAdding == false) {

            	final int findRowIndex = rowIndex;

                DialogInterface.OnClickListener confirmCallback = new DialogInterface.OnClickListener() {

            		@Override
            		public void onClick(DialogInterface dialog, int which) {
            			dialog.dismiss();

            			//更新列表
            			addtoListAndRefresh(barcode, sku, findRowIndex);
            		}
            	};

            	DialogInterface.OnClickListener cancelCallback = new DialogInterface.OnClickListener() {

            		@Override
            		public void onClick(DialogInterface dialog, int which) {
            			dialog.dismiss();
            			STATUS_SCANING = false;
            		}
            	};

            	Tools.alertConfirmDialog(this, R.string.warning_commodity_new_adding_to_outstock, R.string.adding_to_list, confirmCallback, cancelCallback);
            }
            else
            	addtoListAndRefresh(barcode, sku, rowIndex);
		}
	}
	
	/**
	 * An empty or missing SKU means the lookup found no product. Otherwise a String result from
	 * isSheetOutQRExist is the sheet that already holds this code: the same sheet gets a
	 * repeated-scan warning, another sheet is named in the toast.
	 */
	private void dealNewSku(final String barcode, QRProduct sku) {
		
		if (sku == null || TextUtils.isEmpty(sku.getSku())) {
			Tools.showToast(this, "系统里没有查询到该产品！", Toast.LENGTH_LONG);
			STATUS_SCANING = false;
		} else {
			//检测是否已被扫过
			Object isBarcodeScanned = JSONRPCUtil.isSheetOutQRExist(barcode);
			if(isBarcodeScanned instanceof String) {
				if(mSheetNo.equals((String)isBarcodeScanned))
					Tools.showToast(this, "请不要重复扫码！", Toast.LENGTH_LONG);
				else
					Tools.showToast(this, "该二维码已被出库单 " +(String)isBarcodeScanned + "扫过！", Toast.LENGTH_LONG);
					
				STATUS_SCANING = false;
			}
			else {
				try {
					// Any exception while counting releases the scan lock, so the next scan is not
					// blocked.
					computeActualCount(barcode, sku);
				} catch (Exception e) {
					e.printStackTrace();
					CrashReport.postCatchedException(e);
					
					STATUS_SCANING = false;
				}
			}
		}
	}
	
	/**
	 * Stores the scanned code, and for a non-bottle code its inner bottle codes, then sets the
	 * SKU's row from the stored-code count in the background; rowIndex is not read here.
	 */
	private void addtoListAndRefresh(final String barcode, final QRProduct sku, final int rowIndex) {
		Tools.showToast(this, "正在加入列表，请等待完成", Toast.LENGTH_SHORT);
		
		new InnerAsynTask(this) {
			
			@Override
			public String doBackgroundTask(Void... params) {
				
				try {
					//存条码
					WareOutProductQR qrMain = new WareOutProductQR();
					qrMain.setCode(barcode);
					// Inner codes reuse this scan time and point back to this barcode as their
					// parent.
					qrMain.setScanTime(Tools.responseDate());
					qrMain.setStockOutNo(mSheetNo);
					qrMain.setCodeType(sku.getCodeType());
					qrMain.setSku(sku.getSku());
					qrMain.setSkuName(sku.getProductName());
					qrMain.setQuantity(sku.getProductCount());
					JSONRPCUtil.saveWareOutQRCode(qrMain);
					// A box or stack keeps its bottle codes under its own code, with quantity 0 as
					// the box's quantity already counts them.
					if (!Tools.isBottleCode(sku.getCodeType())) {
						for (String inner : sku.getBottleCode()) {
							JSONRPCUtil.saveWareOutQRCode(new WareOutProductQR(mSheetNo, inner, Tools.codeTypes[0],
									qrMain.getScanTime(), barcode, sku.getSku(), sku.getProductName(), 0));
						}
					}
					
					for(WareOutProduct product : mWareData.getProductList()){
						
						if (!product.getSku().equals(sku.getSku()))
							continue;
						
						SimpleLogUtil.i("OutStock", "Sku number is updating in progress!!!");
						// The row's count is replaced by the value getActualWareOutQRCodeNumber
						// returns for this sheet and SKU, then saved; only the first matching row
						// is updated.
						int actualCount = JSONRPCUtil.getActualWareOutQRCodeNumber(mSheetNo, sku.getSku());
						product.setActualOutCount(actualCount);
						JSONRPCUtil.saveWareOutProduct(product);
						break;
					}
					
					System.gc();					
				}catch (Exception e) {
					// A failure returns the stack trace as text, and postExecute shows it as a
					// long toast.
					String fullStackTrace = JSONRPCUtil.getFullStackTrace(e);
					CrashReport.postCatchedException(e);
					e.printStackTrace();
					return fullStackTrace;
				}
				
				return null;
			}

			@Override
			public void postExecute(String result) {
				
				try {
					if (result != null)
						Tools.showToast(getApp(), result, Toast.LENGTH_LONG);
					mAdapter.notifyDataSetChanged();
					
					System.gc();
				} catch (Exception e) {
					CrashReport.postCatchedException(e);
					e.printStackTrace();
				} finally {
					// The scan lock is released here whether or not the refresh succeeded.
					STATUS_SCANING = false;
				}
			}

		}.execute();
	}
	

	private void getSkuByQRcode(final String barcodeStr) {
		// The lock is taken before the lookup starts, so scans arriving meanwhile are dropped by
		// postScanQRcode and onActivityResult.
		STATUS_SCANING = true;
		mDialog.setMessage(getString(R.string.searching));
		mDialog.show();
		// The lookup is sent with the "outStock" context plus the organisation type, organisation
		// and sheet number.
		JSONRPCUtil.queryProdByLogisticQRcode(this, barcodeStr, "outStock", mSheetOrgType, mSheetOrg, mSheetNo, new JsonRPCCallback() {

			@Override
			public void onSuccess(String result) {
				mDialog.dismiss();
				QRProduct sku = JSONRPCUtil.parseQRProduct(WarehouseOutActivity.this,result);
				dealNewSku(barcodeStr, sku);
			}

			@Override
			public void onFailure(String result, String code) {
				mDialog.dismiss();
				Tools.showErrorToast(WarehouseOutActivity.this, result, code);
				STATUS_SCANING = false;
			}
		});
	}

	@Override
	protected void postScanQRcode(String barcodeStr) {
		// Scans are ignored until a sheet is loaded; during a restore the user is warned, and
		// while another scan is in progress the code is silently dropped.
		if (this.mWareData != null) {
			if (STATUS_RESTORING) {
				Tools.showToast(WarehouseOutActivity.this, "正在恢复上次扫码...请不要操作", Toast.LENGTH_LONG);
			} else if (!STATUS_SCANING) {
				getSkuByQRcode(barcodeStr);
			}
		}
	}

	@Override
	protected void onDateChoosed(int selYear, int selMonth, int selDay) {
		super.onDateChoosed(selYear, selMonth, selDay);
		// The chosen date is kept in tags so onClick can reopen the chooser on it.
		edtOrderDate.setTag(R.id.tag_year, (Integer) selYear);
		edtOrderDate.setTag(R.id.tag_month, (Integer) selMonth);
		edtOrderDate.setTag(R.id.tag_dayofmonth, (Integer) selDay);
		Tools.setText(edtOrderDate, String.format("%04d.%02d.%02d", selYear, selMonth, selDay));
	}
	
	@Override
	protected void onPause() {
		// The scanner is released on pause and set up again in onResume.
		dismissScanner();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		try{
			// An exception from unregistering, such as for a receiver that is not registered, is
			// ignored so teardown continues.
			unregisterReceiver(mReceiver);
		}catch(Exception e){
			
		}

		if(mDialog!=null && mDialog.isShowing()){
			mDialog.dismiss();
		}
		
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v == edtOrderDate) {
			Tools.closeKeyBoard(this);
			// -1 is passed for each part when no date has been chosen yet.
			int initYear = -1, initMonth = -1, initDayOfMonth = -1;
			if (edtOrderDate.getTag(R.id.tag_year) != null) {
				initYear = (Integer) edtOrderDate.getTag(R.id.tag_year);
				initMonth = (Integer) edtOrderDate.getTag(R.id.tag_month);
				initDayOfMonth = (Integer) edtOrderDate.getTag(R.id.tag_dayofmonth);
			}
			View datePicker = createDatePickerView(initYear, initMonth, initDayOfMonth);
			showDateChooser(datePicker, edtOrderDate);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	public void onOutConfirmClick(View button) {
		combineAndSubmitData();
	}
	
	private void submitOutStore(List<Object> params) {
		if(!hasSubmitSuccess){

			mDialog.setMessage(getString(R.string.submiting));
			mDialog.show();
			String token = AuthorizeManager.instance().getAccessTokenDirectly();
			JsonRPCCallback callback = new JsonRPCCallback() {
				
				@Override
				public void onSuccess(String result) {
					hasSubmitSuccess = true;
					mDialog.dismiss();
					Tools.showToast(WarehouseOutActivity.this, R.string.outware_submit_ok, Toast.LENGTH_LONG);
					
					// After a successful confirmation the local rows and codes for this sheet are
					// cleared, and RESULT_OK is returned to the caller.
					JSONRPCUtil.clearWareOutSheet(mSheetNo);//清空出库单
	
					Intent intent = new Intent(WarehouseOutActivity.this, WarehouseOutSheetActivity.class);
					setResult(RESULT_OK, intent);
					finish();
				}
				
				@Override
				public void onFailure(String result, String code) {
					mDialog.dismiss();
					Tools.showErrorToast(WarehouseOutActivity.this, result, code);
					
					// A non-null failure message is also reported to Bugly.
					if(result!=null){
						CrashReport.postCatchedException(new Throwable("Submit-Outstock:" + result));
					}
				}
			};
			
			mTaskScheduled = new JsonRPCAsyncTask(WarehouseOutActivity.this, callback, params);
			mTaskScheduled.execute(new String[] { "wxPublicRpc.do?appToken=" + token, "appOutStockService.confirmOutStock" });
		}
	}

	/**
	 * Returns true when the list is null or every row's actual count is 0.
	 */
	private boolean checkIfNoInput() {
		boolean noChecked = true;
		if(mWareData.getProductList()!=null){
			for(WareOutProduct wout : mWareData.getProductList()){
				if(wout.getActualOutCount() != 0){
					noChecked = false;
					break;
				}
			}
		}

		return noChecked;
	}

	/**
	 * 警告处理
	 */
	private void alertWhenNoInput(){
		DialogInterface.OnClickListener confirmCallback = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				submitEventually();
			}
		};

		DialogInterface.OnClickListener cancelCallback = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		};

		Tools.alertConfirmDialog(this, R.string.outware_noinput_warning, R.string.eventual_confirm, confirmCallback, cancelCallback);
	}
	
	/**
	 * 确认提交
	 */
	private void alertWhenSubmit(){
		DialogInterface.OnClickListener confirmCallback = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				submitEventually();
			}
		};

		DialogInterface.OnClickListener cancelCallback = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		};

		Tools.alertConfirmDialog(this, R.string.ask_confirmation_allowed, R.string.eventual_confirm, confirmCallback, cancelCallback);
	}

	/**
	 * Both branches ask for confirmation before submitting and differ only in the warning text.
	 */
	private void combineAndSubmitData() {
		if (checkIfNoInput()) {
			alertWhenNoInput();
		} else {
			alertWhenSubmit();
		}
	}

	private JsonRPCAsyncTask mTaskScheduled;

	/**
	 * Stamps the sheet with device, user and remark, then submits it with the codes stored locally
	 * and the in-memory rows; an exception here is only printed and nothing is sent.
	 */
	private void submitEventually() {
		try{
			WareOutSheet inStockSheet = mWareData.getOutstock();
			
			inStockSheet.setScanGunNo(Tools.deviceID());
			inStockSheet.setScanPersonId(AccountManager.getInstance().getUserId());
			inStockSheet.setScanPersonName(AccountManager.getInstance().getUsername());
			inStockSheet.setRemark(Tools.nullToEmpty(edtOrderRemark.getText().toString()));

			List<WareOutProduct> paramThree = mWareData.getProductList();
			List<WareOutProductQR> mQRcodes = JSONRPCUtil.getSheetOutQRCodes(mSheetNo);
			
			// Parameter order is sheet header, QR codes, product rows.
			final List<Object> params = JSONRPCUtil.buildParams(inStockSheet, mQRcodes, paramThree);
			
			SimpleLogUtil.i("请求参数", params.toString());
			submitOutStore(params);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * On confirmation the load-time clone is restored, local data for the sheet is cleared and
	 * hasSaveToLocal is reset, so the next scan saves all rows again.
	 */
	public void onCancelClick(View button) {
		DialogInterface.OnClickListener onConfirmCalled = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
				if (mBackWare != null) {
					try {
						mWareData = (WareOutCommodity)mBackWare.clone();
						mAdapter = new InnerAdapter(WarehouseOutActivity.this, mWareData.getProductList());
						mListView.setAdapter(mAdapter);
						JSONRPCUtil.clearWareOutSheet(mSheetNo);//清空出库单
						hasSaveToLocal = false;
						
						mAdapter.setItemChecked(-1);
						mAdapter.notifyDataSetChanged();
						
						//并且将焦点定位到备注上
						edtOrderRemark.requestFocus();
					} catch (Exception e) {
						e.printStackTrace();
						CrashReport.postCatchedException(e);
					}
				}else{
					// Without a clone, the sheet is fetched from the server again.
					loadData();
				}
			}
		};

		DialogInterface.OnClickListener onCancelCalled = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		};

		Tools.alertConfirmDialog(this, R.string.resetdataconfirmationTip, onConfirmCalled, onCancelCalled);
	}

	public void onScanClick(View button) {
		Intent intent = new Intent(this, CaptureActivity.class);
		// Request code 200 is the one onActivityResult accepts as a scan result.
		startActivityForResult(intent, 200);

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == 200 && resultCode == RESULT_OK) {
			try {
				// The scanned text arrives in the "barcode" extra and passes the same gates as
				// postScanQRcode.
				String code = data.getStringExtra("barcode");
				
				if (this.mWareData != null) {
					if (STATUS_RESTORING) {
						Tools.showToast(WarehouseOutActivity.this, "正在恢复上次扫码...请不要操作", Toast.LENGTH_LONG);
					} else if (!STATUS_SCANING) {
						getSkuByQRcode(code);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else
			super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onBackAction() {
		DialogInterface.OnClickListener confirmCallback = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				WarehouseOutActivity.this.finish();
			}
		};

		DialogInterface.OnClickListener cancelCallback = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		};

		// The positive button keeps the user on the screen; only the negative button closes it.
		new AlertDialog.Builder(this).setMessage(R.string.alert_when_return_pressed_scan).setPositiveButton(R.string.cancel, cancelCallback)
				.setNegativeButton(R.string.confirm_back_scan, confirmCallback).setTitle(R.string.tip).setCancelable(true).create().show();
	}

	@Override
	public void onBackPressed() {
		// Hardware back goes through the same leave confirmation as the title bar back.
		onBackAction();
	}

	/**
	 * Shows each product's name, expected count and an editable actual count; an edit is written
	 * to the product and saved locally when the field loses focus.
	 */
	static class InnerAdapter extends BaseAdapter {
		 List<WareOutProduct> mList = new ArrayList<WareOutProduct>();

		Activity mContext = null;
		int checkedItemPos = -1;

		public InnerAdapter(Activity context, List<WareOutProduct> mList) {
			this.mContext = context;
			// Keeps the caller's list itself, so changes to mWareData's list and to this adapter's
			// list are the same changes.
			this.mList = mList;
		}
		
		/**
		 * The adapter's own list is refilled from the argument.
		 */
		public void resetDataset(List<WareOutProduct> mList){
			// Because mList is the caller's list, this refills that shared list in place.
			this.mList.clear();
			if(mList !=null){
				this.mList.addAll(mList);
			}
		}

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
		
		/**
		 * Parses the field and, only if the number differs from the stored count, sets and saves
		 * it. For example, "12" over a count of 10 is saved as 12, while "12" over 12 saves
		 * nothing.
		 */
		private void monitorChanged(EditText edt){
			
			try{
				String newNum = edt.getText().toString();
				
				System.out.println("edt focused: " + edt.isFocused());
				
				if (!TextUtils.isEmpty(newNum)) {
					Object objPrd = edt.getTag(R.id.tag_wareProduct);
					if (objPrd != null) {
					
						WareOutProduct wareProd = (WareOutProduct) objPrd;
						// Non-numeric text, or a value too large for an int, throws here and is
						// reported with the illegal-characters toast.
						int numChanged = Integer.parseInt(newNum);
						String prdName = wareProd.getProductName();
						
						System.out.println(String.format("%s changed to %d瓶!!!", prdName, numChanged));
						
						if( numChanged != wareProd.getActualOutCount()){
							wareProd.setActualOutCount(numChanged);
							JSONRPCUtil.saveWareOutProduct(wareProd);
						}
					}
					else
						System.out.println("Tag is null!!!");
				}
			}
			catch (Exception e) {
				e.printStackTrace();
				Tools.showToast(mContext, R.string.contains_illegal_characters, Toast.LENGTH_SHORT);
			}
		}
		
		/**
		 * Called when focus is lost: an empty field becomes 0, otherwise the text is applied only
		 * if it differs from the value recorded when focus was gained.
		 */
		private void monitorEmpty(EditText edt) {
			try {
				String newNum = edt.getText().toString();
				
				if (TextUtils.isEmpty(newNum)) {
					// An emptied field is shown as 0 again, and the row's count is set to 0.
					edt.setText("0");
					monitorChanged(edt);
				} else {
					String oldValue = (String) edt.getTag(R.id.tag_focus_value);
					if(oldValue!=null && !oldValue.equals(newNum)){
						System.out.println("onFocusChanged: new=" + newNum + ", old=" + oldValue);
						
						//原值改变
						monitorChanged(edt);
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				CrashReport.postCatchedException(e);
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Listeners are attached once per inflated view; a recycled view gets its current
			// product through the tag, so edits always go to the row now shown.
			if (convertView == null) {
				convertView = mContext.getLayoutInflater().inflate(R.layout.item_outware_result, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.tv1 = (TextView) convertView.findViewById(R.id.prdCode);
				viewHolder.tv2 = (TextView) convertView.findViewById(R.id.prdName);
				viewHolder.tv3 = (TextView) convertView.findViewById(R.id.prdQuatity);
				viewHolder.edtQuatity = (EditText) convertView.findViewById(R.id.edtQuatity);
			
				viewHolder.tv3.setVisibility(View.GONE);
				viewHolder.edtQuatity.setVisibility(View.VISIBLE);
				viewHolder.tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				viewHolder.tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
				viewHolder.tv3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
				convertView.setTag(viewHolder);
				changeLister(viewHolder.edtQuatity);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			final WareOutProduct currItem = mList.get(position);
			if(currItem.getSku()!=null)
				convertView.setTag(R.id.tag_skuNo, currItem.getSku());

			// This tag is how monitorChanged finds the product behind the field.
			viewHolder.edtQuatity.setTag(R.id.tag_wareProduct, currItem);
			Tools.setText(viewHolder.tv1, currItem.getProductName());
			// tv1 shows the product name, tv2 the expected count and the edit field the actual
			// count.
			Tools.setText(viewHolder.tv2, String.format("%d", currItem.getExpectOutCount()));
			Tools.setText(viewHolder.edtQuatity, String.format("%d", currItem.getActualOutCount()));

			return convertView;
		}

		private void changeLister(final EditText value){
			
			value.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View view, boolean hasFocus) {
					if (!hasFocus) {
						monitorEmpty((EditText) view);
					} else {
						// Records the text at focus gain for the comparison in monitorEmpty.
						view.setTag(R.id.tag_focus_value, value.getText().toString()); 
					}
				}
			});
		}
		
		public void setItemChecked(int checkPos) {
			this.checkedItemPos = checkPos;
		}

		class ViewHolder {
			TextView tv1, tv2, tv3;
			EditText edtQuatity;

		}

	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		initScanner();
		System.out.println("onResume called..");
		if(!this.STATUS_RESTORING){
			// Equal counters mean every removal has been applied; otherwise the sync dialog stays
			// up until onRemoved's task dismisses it.
			if(mRemoveNumber==mRemoveDone){			
				 if( mDialog.isShowing() )
				 	mDialog.dismiss();
			}	
			else{
				mDialog.setMessage("删除同步中");
				mDialog.show();
			}	
		}
	}

	@Override
	protected void onStop() {
		Log.d("XXXXXX", "ooooooooooo");
		super.onStop();
	}
	
	/**
	 * mRemoveNumber grows by affectNums when a removal arrives and mRemoveDone when its background
	 * update finishes. After removals of 6 and 1, with only the first applied, they stand at 7 and
	 * 6, and onResume shows the sync dialog.
	 */
	private int mRemoveDone = 0, mRemoveNumber = 0;
	
	/**
	 * Calls with a null sku or code are ignored. Otherwise the first row with this SKU is lowered
	 * by affectNums, with a floor of 0, and saved: a count of 4 with affectNums 6 becomes 0.
	 */
	@Override
	public void onRemoved(final String sku, final String code, String codeType, final int affectNums) {
		
		if(sku==null || code==null)
			return ;
		
		mRemoveNumber += affectNums;
		
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
			
				List<WareOutProduct> products = mWareData.getProductList();
				if(products!=null){
					for(WareOutProduct wareOutProduct : products){
						if(sku.equals(wareOutProduct.getSku())){
							
							int countOld = wareOutProduct.getActualOutCount() - affectNums;
							
							//数量扣减后
							if(countOld<0){
								countOld = 0;
							}

							wareOutProduct.setActualOutCount(countOld);
							JSONRPCUtil.saveWareOutProduct(wareOutProduct);
							
							break;
						}
					}
				}
				
				mRemoveDone += affectNums;
				
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {

				mDialog.dismiss();
				
				// The adapter shares the changed list, so refreshing shows the lowered count.
				mAdapter.notifyDataSetChanged();
			}
			
		}.execute();
		
	}

	/**
	 * Holds the activity only through a WeakReference; when the activity is gone, the work is
	 * skipped and a memory-cleanup message is shown instead.
	 */
	static abstract class InnerAsynTask extends AsyncTask<Void, Void, String>{
		
		WeakReference<Activity> mContextApp;

		public InnerAsynTask(Activity activity){
			mContextApp = new WeakReference<Activity>(activity);
		}
		
		@Override
		protected String doInBackground(Void... params) {
			
			if(mContextApp.get()==null){
				// This string still goes to onPostExecute, which checks the activity again before
				// calling postExecute.
				return "系统正在清理内存，请15秒后操作";
			}			
			
			return doBackgroundTask(params);
		}

		@Override
		protected void onPostExecute(String result) {
			if(mContextApp.get()==null){
				Tools.showToast(ChevronApplication.getApplication(), "系统正在清理内存，请15秒后操作", Toast.LENGTH_LONG);
				
				System.gc();
			}
			else{
				postExecute(result);
			}
		}

		/**
		 * Can return null once the activity has been collected.
		 */
		protected Activity getApp(){
			return mContextApp.get();
		}
		
		public abstract String doBackgroundTask(Void... params);
		
		public abstract void postExecute(String result);
		
		
	}
}
