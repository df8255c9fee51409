/*
 * Runs a stock-in screen for one warehouse sheet. The sheet is loaded either by parsing the JSON
 * "detail" extra or by a JSON-RPC call. The activity keeps a cloned backup of it and then either
 * restores products from a per-sheet local store or seeds that store. The products are listed with
 * editable actual counts. Each scanned code, from the hardware scanner through postScanQRcode or
 * from the camera screen through onActivityResult, is looked up on the server and checked against
 * codes already saved locally. It is then saved together with any inner bottle codes, and the
 * product's actual count is recomputed. STATUS_RESTORING and STATUS_SCANING make sure only one
 * lookup runs at a time and none runs during a restore. Submitting sends the sheet, the saved
 * codes and the products to confirmInStock and clears the local sheet on success.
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
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanetra.www.R;
import com.quanetra.www.application.ChevronApplication;
import com.example.scan.dao.WareInProduct;
import com.example.scan.dao.WareInProductQR;
import com.example.scan.dao.WareSheet;
import com.example.scan.interfaces.JBarcodeAlterListener;
import com.example.scan.interfaces.JEscapeDoubleClickListener;
import com.quanetra.www.callback.JsonRPCCallback;
import com.quanetra.www.manage.AccountManager;
import com.quanetra.www.manage.AuthorizeManager;
import com.example.scan.menu.MenuConstant;
import com.example.scan.models.QRProduct;
import com.example.scan.models.WareInCommodity;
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
 * Handles clicks on the date field, has an empty list-item handler, and through
 * JBarcodeAlterListener receives code removals in onRemoved.
 */
public class WarehouseInActivity extends BaseActivity implements OnClickListener,
        OnItemClickListener, JBarcodeAlterListener {

    private EditText edtOrderNo;
    private TextView edtOrderDate;
    private EditText edtOrderPerson;
    private EditText edtOrderRemark;
    private ListView mListView;

    /**
     * Sheet number, organisation id and organisation type come from the launching intent. They are
     * sent with every code lookup and passed on to the SKU detail screen.
     */
    private String mSheetNo;
    private String mSheetOrg;
    private String mSheetOrgType;
    /**
     * Raw JSON with "stock" and "productList" keys. When present, the sheet is parsed from it and
     * no network load is made.
     */
    private String mDeliveredDetail;
    private InnerAdapter mAdapter;
    /**
     * Holds the most recent confirmInStock task started by submitInStore.
     */
    private JsonRPCAsyncTask mTaskScheduled;
    private MyDialog mDialog;

    /**
     * True from the start of restoreSavedData until its task finishes. While it is set, scans only
     * show a toast, and onResume leaves the dialog alone.
     */
    private boolean STATUS_RESTORING = false;
    /**
     * Set when a lookup starts and cleared on every exit path of the scan chain, including
     * failure, duplicate, cancel and the end of addtoListAndRefresh. While it is set, further
     * scans are dropped.
     */
    private boolean STATUS_SCANING = false;

    /**
     * Clone of the sheet taken on each successful load. onCancelClick restores from it, and falls
     * back to a fresh load when it is null.
     */
    private WareInCommodity mBackWare = null;
    private WareInCommodity mWareData = null;
    /**
     * Tells whether the current product rows have been written to the local store.
     * computeActualCount seeds the store on the first scan while this is false, and onCancelClick
     * sets it back to false after clearing the store.
     */
    private boolean hasSaveToLocal = false;
    /**
     * Holds the SKUs of the sheet as loaded, each mapped to true. Rows added by scanning an
     * unknown SKU are not put here, so later scans of that SKU ask for confirmation again.
     */
    private final Map<String, Boolean> mOrginSKUMapping = new HashMap<String, Boolean>();

    /**
     * Registered for the "QR_Removed" broadcast in initView and unregistered in onDestroy.
     */
    private QRAlterListener mReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warehouse_in);
        setTitleTxt(MenuConstant.sMenuArray[0]);
        setVisibilityOfBack(View.VISIBLE);
        // Must run before initView and initData, because initData shows mSheetNo and starts the
        // load that depends on the extras.
        parseIntent(getIntent());
        initView();
        initData();
    }

    private void initView() {
        // One loading dialog is shared by loading, searching, submitting and removal sync. Its
        // message is changed before each use.
        mDialog = MyDialog.loadingDialogInstance(this);
        edtOrderNo = (EditText) findViewById(R.id.edtOrderNo);
        edtOrderDate = (TextView) findViewById(R.id.edtOrderDate);
        edtOrderPerson = (EditText) findViewById(R.id.edtOrderPerson);
        edtOrderRemark = (EditText) findViewById(R.id.edtOrderRemark);
        mListView = (ListView) findViewById(R.id.listview1);

        // The date view only shows a value; edits arrive through onDateChoosed.
        edtOrderDate.setEnabled(false);
        mListView.setOnItemClickListener(this);

        View buttonSubmit = findViewById(R.id.btn1);
        // The submit button goes through JEscapeDoubleClickListener, which calls onNoDoubleClick,
        // rather than through this activity's onClick.
        buttonSubmit.setOnClickListener(new JEscapeDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onInConfirmClick(v);
            }
        });

        setMenuTxt(getString(R.string.inventory_Detail));
        setMenuVisibility(true);

        // Listens for "QR_Removed" for the whole lifetime of the activity, not only while it is
        // resumed.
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

    private void initData() {
        // The sheet number is shown read-only and also becomes the title.
        Tools.setText(edtOrderNo, mSheetNo);
        edtOrderNo.setEnabled(false);
        setTitleTxt(mSheetNo);
        initDateNow();

        String jbr = AccountManager.getInstance().getUsername();
        Tools.setText(edtOrderPerson, jbr);
        // Focus goes to the remark field only when a username is known. Otherwise it stays on the
        // person field, which is still empty.
        if (!TextUtils.isEmpty(jbr)) {
            edtOrderRemark.requestFocus();
        }

        parseDeliveredData();
    }

    @Override
    protected void onMenuClick() {
        super.onMenuClick();
        // Without a sheet number there is nothing to detail, so the menu click does nothing. A
        // failure while starting the screen is sent to crash reporting instead of crashing.
        if (!TextUtils.isEmpty(mSheetNo)) {
            try {
                Intent intent = new Intent(this, WarehouseInSKUDetailActivity.class);
                intent.putExtra("sheetno", mSheetNo);
                intent.putExtra("orgType", mSheetOrgType);
                intent.putExtra("orgID", mSheetOrg);
                startActivity(intent);
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
            }
        }
    }

    private void parseDeliveredData() {
        // An empty or missing detail extra falls back to loading the sheet by its number from the
        // server.
        if (!TextUtils.isEmpty(mDeliveredDetail)) {
            extractData();
        } else {
            loadData();
        }
    }

    private void extractData() {
        mDialog.show();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // A new empty holder is assigned before parsing. If parsing throws,
                    // onLoadSuccess still runs, but on a holder without sheet or products.
                    mWareData = new WareInCommodity();
                    JSONObject oJsonObject = JSON.parseObject(mDeliveredDetail);
                    // A missing "stock" or "productList" key makes get return null, and toString
                    // then throws. The catch below swallows that.
                    String stock = oJsonObject.get("stock").toString();
                    String prodList = oJsonObject.get("productList").toString();

                    List<WareInProduct> productList = JSON.parseArray(prodList, WareInProduct.class);
                    WareSheet outSheet = JSON.parseObject(stock, WareSheet.class);
                    mWareData.setInstock(outSheet);
                    mWareData.setProductList(productList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // Runs on the UI thread. It goes on to the backup, button state and restore steps
                // whether or not parsing succeeded.
                onLoadSuccess();
                mDialog.dismiss();
                super.onPostExecute(result);
            }
        }.execute();
    }

    /**
     * Reconciles the loaded sheet with the local store for this sheet number. If the store already
     * holds products, they replace the loaded rows in place: the list is cleared and refilled, so
     * it stays the same list object. If the store is empty, the loaded rows are saved to it as a
     * seed. The list adapter is only created when this task finishes, so rows appear after the
     * restore. An empty stockNo skips all of this.
     */
    private void restoreSavedData(String stockNo) {
        if (!TextUtils.isEmpty(stockNo)) {
            STATUS_RESTORING = true;
            Tools.showToast(this, "\u6B63\u5728\u6062\u590D\u4E0A\u6B21\u626B\u7801...", Toast.LENGTH_LONG);
            new AsyncTask<Void, Integer, Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    List<WareInProduct> products = JSONRPCUtil.getSheetInProds(mSheetNo);
                    if (products != null && products.size() > 0) {
                        mWareData.getProductList().clear();
                        for (WareInProduct prod : products) {
                            mWareData.getProductList().add(prod);
                        }
                    } else {
                        for (WareInProduct product : mWareData.getProductList()) {
                            JSONRPCUtil.saveWareInProduct(product);
                        }
                    }
                    // Set in both branches, because afterwards the store and the in-memory rows
                    // match.
                    hasSaveToLocal = true;
                    return null;
                }

                @Override
                protected void onProgressUpdate(Integer... values) {
                }

                @Override
                protected void onPostExecute(Void result) {
                    Tools.showToast(WarehouseInActivity.this, "\u6062\u590D\u5B8C\u6210\uFF01",
                            Toast.LENGTH_SHORT);
                    STATUS_RESTORING = false;
                    mAdapter = new InnerAdapter(WarehouseInActivity.this,
                            mWareData.getProductList());
                    mListView.setAdapter(mAdapter);
                }
            }.execute();
        }
    }

    private void loadData() {
        // With no sheet number, no request is sent and the dialog is never shown.
        if (TextUtils.isEmpty(mSheetNo)) {
            Tools.showToast(this, "\u5165\u5E93\u5355\u53F7\u4E0D\u80FD\u4E3A\u7A7A", Toast.LENGTH_SHORT);
        } else {
            mDialog.show();
            // The access token travels as the appToken query parameter of the RPC URL, and the
            // service method name is the second argument.
            String token = AuthorizeManager.instance().getAccessTokenDirectly();
            JsonRPCCallback callback = new JsonRPCCallback() {
                public void onSuccess(String result) {
                    // parseInStoreDetail's result replaces mWareData before onLoadSuccess, which
                    // returns early if it is null.
                    mWareData = JSONRPCUtil.parseInStoreDetail(WarehouseInActivity.this, result);
                    onLoadSuccess();
                    mDialog.dismiss();
                }

                public void onFailure(String result, String code) {
                    mDialog.dismiss();
                    Tools.showErrorToast(WarehouseInActivity.this, result, code);
                }
            };
            List<Object> params = JSONRPCUtil.buildParams(mSheetNo);
            new JsonRPCAsyncTask(this, callback, params).execute(new String[]{
                    "wxPublicRpc.do?appToken=" + token, "appInStockService.getInStockDetailByStockInNo"
            });
        }
    }

    private void onLoadSuccess() {
        if (mWareData != null) {
            try {
                // If clone throws, mBackWare keeps its previous value, which is null on the first
                // load. A later reset then reloads from the server.
                mBackWare = (WareInCommodity) mWareData.clone();
            } catch (Exception e) {
            }
            // Submitting is allowed only while the sheet status is the string "1". Any other
            // status, including null, disables the submit button.
            if ("1".equals(mWareData.getInstock().getStatus())) {
                findViewById(R.id.btn1).setEnabled(true);
            } else {
                findViewById(R.id.btn1).setEnabled(false);
            }
            findViewById(R.id.btn2).setEnabled(true);
            // Rebuilt on every load, so the map only covers SKUs of the sheet that was loaded
            // last.
            mOrginSKUMapping.clear();
            try {
                for (WareInProduct commodity : mWareData.getProductList()) {
                    mOrginSKUMapping.put(commodity.getSku(), true);
                }
            } catch (Exception e) {
            }
            restoreSavedData(mSheetNo);
        }
    }

    private void getSkuByQRcode(final String barcodeStr) {
        // The flag is set before the request so that scans arriving during the round trip are
        // ignored.
        STATUS_SCANING = true;
        mDialog.setMessage(getString(R.string.searching));
        mDialog.show();
        JSONRPCUtil
                .queryProdByLogisticQRcode(this, barcodeStr, "inStock", mSheetOrgType, mSheetOrg, mSheetNo,
                        new JsonRPCCallback() {

                            @Override
                            public void onSuccess(String result) {
                                mDialog.dismiss();
                                QRProduct sku = JSONRPCUtil.parseQRProduct(WarehouseInActivity.this, result);
                                // Ownership of STATUS_SCANING passes to dealNewSku on success; the
                                // failure path clears it here.
                                dealNewSku(barcodeStr, sku);
                            }

                            @Override
                            public void onFailure(String result, String code) {
                                mDialog.dismiss();
                                Tools.showErrorToast(WarehouseInActivity.this, result, code);
                                STATUS_SCANING = false;
                            }
                        });
    }

    private void dealNewSku(final String barcode, final QRProduct sku) {
        if (sku != null && !TextUtils.isEmpty(sku.getSku())) {
            // isSheetInQRExist returns a String sheet number when the code is already saved
            // locally. Any other result means the code is new. If it is the same sheet, the user
            // sees a duplicate warning. If it is another sheet, that sheet's number is shown.
            // Either way the scan ends without any change.
            Object isBarcodeScanned = JSONRPCUtil.isSheetInQRExist(barcode);
            if (isBarcodeScanned instanceof String) {
                if (this.mSheetNo.equals(isBarcodeScanned)) {
                    Tools.showToast(this, "\u8bf7\u4e0d\u8981\u91cd\u590d\u626b\u7801\uff01", Toast.LENGTH_LONG);
                } else {
                    Tools.showToast(this, "\u8be5\u4e8c\u7ef4\u7801\u5df2\u88ab\u5165\u5e93\u5355 "
                            + ((String) isBarcodeScanned) + "\u626b\u8fc7\uff01", Toast.LENGTH_LONG);
                }
                STATUS_SCANING = false;
                return;
            }
            // computeActualCount and the dialogs or task it starts clear STATUS_SCANING
            // themselves. Only an exception thrown here needs to clear it.
            try {
                computeActualCount(barcode, sku);
            } catch (Exception e) {
                e.printStackTrace();
                CrashReport.postCatchedException(e);
                STATUS_SCANING = false;
            }
            return;
        }
        // Reached when the lookup returned no product or a product with an empty SKU.
        Tools.showToast(this, "\u7CFB\u7EDF\u91CC\u6CA1\u6709\u67E5\u8BE2\u5230\u8BE5\u4EA7\u54C1\uFF01",
                Toast.LENGTH_LONG);
        STATUS_SCANING = false;
    }

    private void computeActualCount(final String barcode, final QRProduct sku) {
        // Walks the rows to find the scanned SKU. On the first scan after a load or reset,
        // hasSaveToLocal is false, so every row is saved and the loop never breaks; for a miss
        // rowIndex ends at the last index. Once the store is seeded, the loop stops at the first
        // match. For example, with rows [A, B, C] and B scanned, rowIndex is 1.
        boolean found = false;
        int rowIndex = -1;
        if (mWareData.getProductList() != null) {

            for (WareInProduct product : mWareData.getProductList()) {
                rowIndex ++;
                if (!hasSaveToLocal) {
                    JSONRPCUtil.saveWareInProduct(product);
                }
                if (product.getSku().equals(sku.getSku())) {
                    SimpleLogUtil.i("InStock", "Found sku!!!");
                    found = true;
                    // For SKUs from the loaded sheet, the product's count is added to the row at
                    // once, for example 10 + 6 = 16. addtoListAndRefresh later overwrites it with
                    // the value getActualWareInQRCodeNumber returns.
                    if (Boolean.TRUE.equals(mOrginSKUMapping.get(sku.getSku()))) {
                        int actualCount = product.getActualInCount();
                        product.setActualInCount(actualCount + sku.getProductCount());
                        JSONRPCUtil.saveWareInProduct(product);
                    }
                    if (hasSaveToLocal) {
                        break;
                    }
                }
            }
            // Set even when the list is empty, because there was nothing left to seed.
            hasSaveToLocal = true;
        }
        if (!found) {
            // The loop visited every row, so lastRowIndex + 1 is the position the appended row
            // will take. With 3 rows that is 2 + 1 = 3; with none it is -1 + 1 = 0.
            final int lastRowIndex = rowIndex;
            DialogInterface.OnClickListener confirmCallback = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Only after the user confirms, the unknown SKU becomes a new row. Its
                    // expected count is 0, its actual count is the scanned product count, and it
                    // takes the stock-out number from the sheet header. It is saved locally before
                    // the codes are recorded.
                    WareInProduct tobeClone = new WareInProduct();
                    tobeClone.setStockInNo(mSheetNo);
                    tobeClone.setStockOutNo(mWareData.getInstock().getStockOutNo());
                    tobeClone.setSku(sku.getSku());
                    tobeClone.setExpectInCount(0);
                    tobeClone.setActualInCount(sku.getProductCount());
                    tobeClone.setRemark("New");
                    tobeClone.setProductName(sku.getProductName());
                    tobeClone.setProductCategory("JY");
                    tobeClone.setUnits("桶");
                    mWareData.getProductList().add(tobeClone);
                    JSONRPCUtil.saveWareInProduct(tobeClone);
                    addtoListAndRefresh(barcode, sku, (lastRowIndex + 1));
                }
            };

            DialogInterface.OnClickListener cancelCallback = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Declining drops the scan and releases the scan gate; nothing is saved.
                    STATUS_SCANING = false;
                }
            };

            Tools.alertConfirmDialog(this, R.string.warning_commodity_new_adding_to_instock,
                    R.string.adding_to_list, confirmCallback, cancelCallback);
            return;
        }
        // true means the SKU was on the sheet as loaded, so the scan is added without asking. A
        // row that was added during this session has no map entry, so each further scan of it asks
        // for confirmation.
        Boolean isNewAdding = mOrginSKUMapping.get(sku.getSku());
        if (isNewAdding != null && isNewAdding) {
            addtoListAndRefresh(barcode, sku, rowIndex);
        } else {
            final int findRowIndex = rowIndex;
            DialogInterface.OnClickListener confirmCallback = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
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

            Tools.alertConfirmDialog(this, R.string.warning_commodity_new_adding_to_instock,
                    R.string.adding_to_list, confirmCallback, cancelCallback);
        }
    }

    private void addtoListAndRefresh(final String barcode, final QRProduct sku,
                                     final int rowIndex) {
        // Runs in InnerAsynTask. The background part saves the scanned code and its inner codes,
        // then recounts the matching row. The UI part refreshes the list and always releases
        // STATUS_SCANING in its finally block.
        Tools.showToast(this, "\u6B63\u5728\u52A0\u5165\u5217\u8868\uFF0C\u8BF7\u7B49\u5F85\u5B8C\u6210", Toast.LENGTH_SHORT);
        new InnerAsynTask(this) {
            public String doBackgroundTask(Void... params) {
                try {
                    // The scanned code is stored under this sheet with its code type, SKU and the
                    // product count returned by the lookup.
                    WareInProductQR qrMain = new WareInProductQR();
                    qrMain.setCode(barcode);
                    qrMain.setScanTime(Tools.responseDate());
                    qrMain.setStockInNo(mSheetNo);
                    qrMain.setCodeType(sku.getCodeType());
                    qrMain.setSku(sku.getSku());
                    qrMain.setSkuName(sku.getProductName());
                    qrMain.setQuantity(sku.getProductCount());
                    JSONRPCUtil.saveWareInQRCode(qrMain);
                    // A box or stack keeps its bottle codes under its own code, with quantity 0 as
                    // the box's quantity already counts them.
                    if (!Tools.isBottleCode(sku.getCodeType())) {
                        // Each inner code is stored with the first entry of Tools.codeTypes as its
                        // type and the outer barcode as its parent, sharing the outer record's
                        // scan time.
                        for (String inner : sku.getBottleCode()) {
                            JSONRPCUtil.saveWareInQRCode(new WareInProductQR(mSheetNo, inner, Tools.codeTypes[0],
                                    qrMain.getScanTime(), barcode, sku.getSku(), sku.getProductName(), 0));
                        }
                    }
                    for (WareInProduct product : mWareData.getProductList()) {
                        if (product.getSku().equals(sku.getSku())) {
                            SimpleLogUtil.i("OutStock",
                                    "Sku number is updating in progress!!!");
                            // The row's count is recomputed from the saved codes rather than
                            // incremented, so it matches the local code store after each scan.
                            int actualCount = JSONRPCUtil.getActualWareInQRCodeNumber(mSheetNo, sku.getSku());
                            product.setActualInCount(actualCount);
                            JSONRPCUtil.saveWareInProduct(product);
                            break;
                        }
                    }
                    System.gc();
                    return null;
                } catch (Exception e) {
                    String fullStackTrace = JSONRPCUtil.getFullStackTrace(e);
                    CrashReport.postCatchedException(e);
                    e.printStackTrace();
                    return fullStackTrace;
                }
            }

            public void postExecute(String result) {
                try {
                    if (result != null) {
                        Tools.showToast(WarehouseInActivity.this, result, Toast.LENGTH_LONG);
                    }
                    // Relies on mAdapter, which restoreSavedData creates once the restore
                    // finishes.
                    mAdapter.notifyDataSetChanged();
                    System.gc();
                } catch (Exception e) {
                    CrashReport.postCatchedException(e);
                    e.printStackTrace();
                } finally {
                    STATUS_SCANING = false;
                }
            }
        }.execute();
    }

    @Override
    protected void postScanQRcode(String barcodeStr) {
        // Scans are ignored until a sheet is loaded. During a restore the user gets a toast. While
        // a lookup is running, the scan is dropped silently.
        if (mWareData != null) {
            if (STATUS_RESTORING) {
                Tools.showToast(this, "\u6B63\u5728\u6062\u590D\u4E0A\u6B21\u626B\u7801...\u8BF7\u4E0D\u8981\u64CD\u4F5C",
                        Toast.LENGTH_LONG);
            } else if (!STATUS_SCANING) {
                getSkuByQRcode(barcodeStr);
            }
        }
    }

    @Override
    protected void onDateChoosed(int selYear, int selMonth, int selDay) {
        super.onDateChoosed(selYear, selMonth, selDay);
        // The chosen values are kept as view tags so that onClick can reopen the picker on the
        // same date.
        edtOrderDate.setTag(R.id.tag_year, selYear);
        edtOrderDate.setTag(R.id.tag_month, selMonth);
        edtOrderDate.setTag(R.id.tag_dayofmonth, selDay);
        // Zero-padded as year.month.day, for example 7, 3, 9 gives "0007.03.09".
        Tools.setText(edtOrderDate,
                String.format("%04d.%02d.%02d", selYear, selMonth, selDay));
    }

    @Override
    protected void onPause() {
        // The scanner is released on pause and set up again in onResume, so scans only arrive
        // while the screen is in front.
        dismissScanner();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        try {
            // unregisterReceiver throws if the receiver is not registered, and that exception is
            // ignored here.
            unregisterReceiver(mReceiver);
        } catch (Exception e) {

        }
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v == edtOrderDate) {
            Tools.closeKeyBoard(this);
            // -1 for each part means no previous choice, and createDatePickerView gets that when
            // no date has been picked yet.
            int initYear = -1;
            int initMonth = -1;
            int initDayOfMonth = -1;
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

    /**
     * Keeps the list it is given rather than a copy. Changes made to mWareData's product list show
     * up after notifyDataSetChanged without resetting the adapter.
     */
    static class InnerAdapter extends BaseAdapter {
        List<WareInProduct> mList = new ArrayList<WareInProduct>();
        Activity mContext;
        int checkedItemPos = -1;

        public InnerAdapter(Activity mContext, List<WareInProduct> mList) {
            this.mContext = mContext;
            this.mList = mList;
        }

        /**
         * Copies the given rows into the adapter's own list.
         */
        public void resetDataset(List<WareInProduct> mList) {
            // The list is cleared before copying. If the argument is the adapter's own list, it is
            // already empty by the time it is copied, so the result is empty.
            this.mList.clear();
            if (mList != null) {
                this.mList.addAll(mList);
            }
        }

        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        public Object getItem(int position) {
            return mList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Applies a typed quantity to the row's product, which is bound to the field as a tag in
         * getView. Empty text is ignored. The product is saved only when the number differs, for
         * example "12" over an actual count of 10 sets and saves 12. Text that is not a number
         * throws NumberFormatException and shows the illegal-characters toast.
         */
        private void monitorChanged(EditText edt) {
            try {
                String newNum = edt.getText().toString();
                if (!TextUtils.isEmpty(newNum)) {
                    Object objPrd = edt.getTag(R.id.tag_wareProduct);
                    if (objPrd != null) {
                        WareInProduct wareProd = (WareInProduct) objPrd;
                        int numChanged = Integer.parseInt(newNum);
                        String prdName = wareProd.getProductName();
                        System.out.println(String.format("%s changed to %d瓶!!!", prdName,
                                numChanged));
                        if (numChanged != wareProd.getActualInCount()) {
                            wareProd.setActualInCount(numChanged);
                            JSONRPCUtil.saveWareInProduct(wareProd);
                        }
                    } else {
                        System.out.println("Tag is null!!!");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Tools.showToast(mContext, R.string.contains_illegal_characters,
                        Toast.LENGTH_SHORT);
            }
        }

        /**
         * Runs when a quantity field loses focus. An empty field is reset to "0" and saved as 0.
         * Otherwise the text is compared with the value recorded when focus was gained and applied
         * only if it changed. No recorded value means no update.
         */
        private void monitorEmpty(EditText edt) {
            try {
                String newNum = edt.getText().toString();
                if (TextUtils.isEmpty(newNum)) {
                    edt.setText("0");
                    monitorChanged(edt);
                } else {
                    String oldValue = (String) edt.getTag(R.id.tag_focus_value);
                    if (oldValue == null) {
                        return;
                    }
                    if (!oldValue.equals(newNum)) {
                        System.out.println("onFocusChanged: new=" + newNum + ", old=" + oldValue);
                        monitorChanged(edt);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashReport.postCatchedException(e);
            }
        }

        /**
         * Recycles row views through ViewHolder. The focus listener is attached once, when the row
         * is inflated. The product tag on the quantity field is replaced on every bind, so the
         * listener always writes to the product currently shown.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            if (convertView == null) {
                convertView = mContext.getLayoutInflater().inflate(R.layout.item_inware_result,
                        parent, false);
                viewHolder = new ViewHolder();
                viewHolder.tv1 = (TextView) convertView.findViewById(R.id.prdCode);
                viewHolder.tv2 = (TextView) convertView.findViewById(R.id.prdName);
                viewHolder.tv3 = (TextView) convertView.findViewById(R.id.prdQuatity);
                viewHolder.edtQuatity = (EditText) convertView.findViewById(R.id.edtQuatity);
                // In this layout the quantity is always edited in place, so the read-only quantity
                // text is hidden.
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
            WareInProduct currItem = mList.get(position);
            if (currItem.getSku() != null) {
                convertView.setTag(R.id.tag_skuNo, currItem.getSku());
            }
            viewHolder.edtQuatity.setTag(R.id.tag_wareProduct, currItem);
            // The first column shows the product name, the second the expected count and the edit
            // field the actual count.
            Tools.setText(viewHolder.tv1, currItem.getProductName());
            Tools.setText(viewHolder.tv2, String.format("%d", currItem.getExpectInCount()));
            Tools.setText(viewHolder.edtQuatity, String.format("%d", currItem.getActualInCount()));
            return convertView;
        }

        class ViewHolder {
            TextView tv1, tv2, tv3;
            EditText edtQuatity;

        }

        /**
         * Focus gain records the field text and focus loss hands the field to monitorEmpty; the
         * two together detect edits.
         */
        private void changeLister(final EditText value) {
            value.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (!hasFocus) {
                        monitorEmpty((EditText) view);
                    } else {
                        // remember the value on focus so a change can be detected on blur
                        view.setTag(R.id.tag_focus_value, value.getText().toString());
                    }
                }
            });
        }

        /**
         * Only stores the position; getView does not read it.
         */
        public void setItemChecked(int checkPos) {
            this.checkedItemPos = checkPos;
        }

    }

    public void onInConfirmClick(View button) {
        combineAndSubmitData();
    }

    /**
     * Returns true when the product list is null or every row's actual count is 0. It stops at the
     * first non-zero count.
     */
    private boolean checkIfNoInput() {
        boolean noInput = true;
        if (mWareData.getProductList() != null) {
            for (WareInProduct product : mWareData.getProductList()) {
                if (product.getActualInCount().intValue() == 0)
                    continue;
                else {
                    noInput = false;
                    break;
                }
            }
        }
        return noInput;
    }

    /**
     * Both confirmation dialogs end in submitEventually. This one warns that nothing was counted;
     * alertWhenSubmit asks for a normal confirmation.
     */
    private void alertWhenNoInput() {
        DialogInterface.OnClickListener listenerConfirm = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                submitEventually();
            }
        };

        DialogInterface.OnClickListener listenerCancel = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };

        Tools.alertConfirmDialog(this, R.string.inware_noinput_warning, R.string.eventual_confirm,
                listenerConfirm, listenerCancel);
    }

    private void alertWhenSubmit() {
        DialogInterface.OnClickListener listenerConfirm = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                submitEventually();
            }
        };

        DialogInterface.OnClickListener listenerCancel = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };

        Tools.alertConfirmDialog(this, R.string.ask_confirmation_allowed, R.string.eventual_confirm,
                listenerConfirm, listenerCancel);
    }

    /**
     * Once confirmInStock succeeds, further calls to submitInStore do nothing.
     */
    private boolean hasSubmitSuccess = false;

    private void submitInStore(List<Object> params) {
        if (!hasSubmitSuccess) {
            mDialog.setMessage(getString(R.string.submiting));
            mDialog.show();
            String token = AuthorizeManager.instance().getAccessTokenDirectly();
            JsonRPCCallback callback = new JsonRPCCallback() {
                public void onSuccess(String result) {
                    hasSubmitSuccess = true;
                    mDialog.dismiss();
                    Tools.showToast(WarehouseInActivity.this, R.string.inware_submit_ok, Toast.LENGTH_LONG);
                    // The local rows and codes for this sheet are cleared only after the server
                    // accepts the submission. The caller receives RESULT_OK.
                    JSONRPCUtil.clearWareInSheet(mSheetNo);
                    Intent intent = new Intent(WarehouseInActivity.this,
                            WarehouseInSheetActivity.class);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                public void onFailure(String result, String code) {
                    mDialog.dismiss();
                    Tools.showErrorToast(WarehouseInActivity.this, result, code);
                    // On failure the flag stays false so the user can retry. A non-null error text
                    // is also sent to crash reporting.
                    if (result != null) {
                        CrashReport.postCatchedException(
                                new Throwable("Submit-Instock:" + result));
                    }
                }
            };
            mTaskScheduled = new JsonRPCAsyncTask(this, callback, params);
            mTaskScheduled
                    .execute(new String[]{"wxPublicRpc.do?appToken=" + token,
                            "appInStockService.confirmInStock"});
        }
    }

    private void submitEventually() {
        try {
            WareSheet inStockSheet = mWareData.getInstock();
            // Before sending, the sheet header gets the device id, the current user's id and name,
            // and the remark with null turned into an empty string.
            inStockSheet.setScanGunNo(Tools.deviceID());
            inStockSheet.setScanPersonId(AccountManager.getInstance().getUserId());
            inStockSheet.setScanPersonName(AccountManager.getInstance().getUsername());

            inStockSheet.setRemark(Tools.nullToEmpty(edtOrderRemark.getText().toString()));

            List<WareInProduct> productList = mWareData.getProductList();
            // Codes come from the local store for this sheet, not from memory, so every code saved
            // by addtoListAndRefresh is sent.
            List<WareInProductQR> mQRcodes = JSONRPCUtil.getSheetInQRCodes(mSheetNo);
            List<Object> params = JSONRPCUtil.buildParams(inStockSheet, mQRcodes, productList);

            submitInStore(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void combineAndSubmitData() {
        if (checkIfNoInput()) {
            alertWhenNoInput();
        } else {
            alertWhenSubmit();
        }
    }

    /**
     * After the user confirms, the sheet goes back to its last loaded state.
     */
    public void onCancelClick(View button) {
        DialogInterface.OnClickListener onConfirmCalled = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (mBackWare != null) {
                    try {
                        // The backup is cloned again rather than used directly, so it stays
                        // unchanged for later resets.
                        mWareData = (WareInCommodity) mBackWare.clone();
                        mAdapter = new InnerAdapter(WarehouseInActivity.this,
                                mWareData.getProductList());
                        mListView.setAdapter(mAdapter);
                        // The local store is cleared and hasSaveToLocal reset, so the next scan
                        // seeds the store again from these rows.
                        JSONRPCUtil.clearWareInSheet(mSheetNo);
                        hasSaveToLocal = false;
                        mAdapter.setItemChecked(-1);
                        mAdapter.notifyDataSetChanged();
                        edtOrderRemark.requestFocus();
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReport.postCatchedException(e);
                    }
                } else {
                    // When no backup exists, the sheet is fetched again from the server instead.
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

        Tools.alertConfirmDialog(this, R.string.resetdataconfirmationTip, onConfirmCalled,
                onCancelCalled);
    }

    @Override
    protected void onBackAction() {
        DialogInterface.OnClickListener onConfirmCall = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        };
        DialogInterface.OnClickListener onCancelCall = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        // The positive button keeps the user on the screen; only the negative button finishes the
        // activity.
        new AlertDialog.Builder(this).setMessage(R.string.alert_when_return_pressed_scan)
                .setPositiveButton(R.string.cancel, onCancelCall)
                .setNegativeButton(R.string.confirm_back_scan, onConfirmCall).setTitle(R.string.tip)
                .setCancelable(true).create().show();
    }

    @Override
    public void onBackPressed() {
        onBackAction();
    }

    /**
     * mRemoveNumber adds up the codes announced by onRemoved, and mRemoveDone adds up those whose
     * counts have been applied. While they differ, onResume shows the sync message.
     */
    private int mRemoveNumber = 0;
    private int mRemoveDone = 0;

    @Override
    protected void onResume() {
        super.onResume();
        initScanner();
        // During a restore the dialog is left alone. Otherwise it is dismissed when removals are
        // in sync, or shown with the sync message while some are still pending.
        if (!STATUS_RESTORING) {
            if (mRemoveNumber == mRemoveDone) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            } else {
                mDialog.setMessage("\u5220\u9664\u540C\u6B65\u4E2D");
                mDialog.show();
            }
        }
    }

    @Override
    public void onRemoved(final String sku, String code, String codeType, final int affectNums) {
        // Lowers the actual count of the first row with the given SKU by affectNums, clamped at 0.
        // For example 5 - 8 gives 0, and 5 - 2 gives 3. The change is saved locally in the
        // background and then the list is refreshed. Calls with a null sku or code are ignored.
        if (sku != null && code != null) {
            // Counted before the task starts so that onResume sees a pending removal until the
            // background task adds the same amount to mRemoveDone.
            mRemoveNumber += affectNums;
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    List<WareInProduct> products = mWareData.getProductList();
                    if (products != null) {
                        for (WareInProduct wareInProduct : products) {
                            if (sku.equals(wareInProduct.getSku())) {
                                int countOld = wareInProduct.getActualInCount() - affectNums;
                                if (countOld < 0) {
                                    countOld = 0;
                                }
                                wareInProduct.setActualInCount(countOld);
                                JSONRPCUtil.saveWareInProduct(wareInProduct);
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
                    mAdapter.notifyDataSetChanged();
                }
            }.execute();
        }
    }

    public void onScanClick(View v) {
        Intent intent = new Intent(this, CaptureActivity.class);
        // Request code 200 is what onActivityResult matches to read the camera scan.
        startActivityForResult(intent, 200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and cancelled scans are passed to the base class.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            try {
                // The camera result goes through the same gating as hardware scans: a sheet must
                // be loaded, no restore may be running and no lookup may be in progress.
                String code = data.getStringExtra("barcode");
                if (mWareData != null) {
                    if (STATUS_RESTORING) {
                        Tools.showToast(this, "\u6B63\u5728\u6062\u590D\u4E0A\u6B21\u626B\u7801...\u8BF7\u4E0D\u8981\u64CD\u4F5C",
                                Toast.LENGTH_LONG);
                    } else if (!STATUS_SCANING) {
                        getSkuByQRcode(code);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Holds the activity only through a WeakReference. If the activity has been collected, the
     * background work is skipped and a fixed message is returned, and on completion a toast goes
     * through the application context instead of calling postExecute. Subclasses provide
     * doBackgroundTask and postExecute.
     */
    abstract static class InnerAsynTask extends AsyncTask<Void, Void, String> {

        WeakReference<Activity> mContextApp;

        public InnerAsynTask(Activity activity) {
            mContextApp = new WeakReference<Activity>(activity);
        }

        protected String doInBackground(Void... arg0) {
            if (mContextApp.get() == null) {
                return "\u7CFB\u7EDF\u6B63\u5728\u6E05\u7406\u5185\u5B58\uFF0C\u8BF715\u79D2\u540E\u64CD\u4F5C";
            }
            return doBackgroundTask(arg0);
        }

        @Override
        protected void onPostExecute(String result) {
            if (mContextApp.get() == null) {
                // A duration of 1 is the value of Toast.LENGTH_LONG.
                Tools.showToast(ChevronApplication.getApplication(),
                        "\u7CFB\u7EDF\u6B63\u5728\u6E05\u7406\u5185\u5B58\uFF0C\u8BF715\u79D2\u540E\u64CD\u4F5C", 1);
                System.gc();
            } else {
                postExecute(result);
            }
        }

        /**
         * Returns null once the activity has been garbage-collected.
         */
        protected Activity getApp() {
            return mContextApp.get();
        }

        public abstract String doBackgroundTask(Void... params);

        public abstract void postExecute(String msgBack);

    }
}
