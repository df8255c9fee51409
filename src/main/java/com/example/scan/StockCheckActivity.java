/*
 * Stock-check screen. On creation it requests the organisation's warehouses for a spinner and any
 * temporarily stored check for the current user. Each scanned code is then looked up as a product
 * and counted into mList, which InnnerAdapter shows. The menu action stores the list through the
 * temporarySave method and the finish button sends it through inventorySave, both via saveTmpData.
 * isSaveTmped turns false on each scan and true after any successful save; leaving while it is
 * false asks whether to store first, and leaveAfterSave carries that choice into saveTmpData.
 */
package com.example.scan;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.quanetra.www.R;
import com.example.scan.dao.WareCheckCommodity;
import com.example.scan.dao.WareCheckParam;
import com.example.scan.dao.WareCheckProduct;
import com.example.scan.dao.WareCheckSaveTmpParam;
import com.example.scan.dao.WareHouse;
import com.example.scan.dao.WareHouseCommodity;
import com.quanetra.www.callback.JsonRPCCallback;
import com.quanetra.www.manage.AccountManager;
import com.quanetra.www.manage.AuthorizeManager;
import com.example.scan.models.QRProduct;
import com.example.scan.net.JsonRPCAsyncTask;
import com.example.scan.utensils.JSONRPCUtil;
import com.quanetra.www.utils.Tools;
import com.example.scan.widgets.dialog.MyDialog;

import java.util.ArrayList;
import java.util.List;

public class StockCheckActivity extends BaseActivity implements View.OnClickListener {

    private Button finshCheckedBtn;
    private TextView checkShopTV, barCodeTV;
    private EditText descDT;
    private MyDialog mDialog;
    /**
     * Holds the same mList object, so changes to mList appear once notifyDataSetChanged is called.
     */
    InnnerAdapter mAdapter;
    private ListView mListView;
    /**
     * One entry per SKU with its scanned count. It is filled from stored data or by scans, and
     * sent as the detail of every save.
     */
    private List<WareCheckProduct> mList = new ArrayList<WareCheckProduct>();
    /**
     * Spinner items are built from this list in order, so a spinner position is a direct index
     * into it.
     */
    private List<WareHouse> wareHouseList = new ArrayList<>();
    private Spinner spinner;
    //记录当前选择的仓库
    private WareHouse curWareHouse;
    /**
     * Starts true, so leaving with no scans, even with restored data shown, closes without asking.
     */
    private Boolean isSaveTmped = true;
    // Set when the user chose to store on leaving; the screen closes only after that store succeeds.
    private boolean leaveAfterSave = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_detail_new);
        // The callbacks of loadWareHouse dismiss mDialog, which loadData creates, so both calls
        // must run here before any response is handled.
        initView();
        initScanner();
        loadWareHouse();
        loadData();
    }

    private void initView() {
        finshCheckedBtn = (Button) findViewById(R.id.check_finish_btn);
        checkShopTV = (TextView) findViewById(R.id.check_shop);
        barCodeTV = (TextView) findViewById(R.id.cur_code);
        descDT = (EditText) findViewById(R.id.desc);
        mListView = (ListView) findViewById(R.id.checkware_result_listview);
        spinner = (Spinner) findViewById(R.id.ware_house_spinner);
        String origName = AccountManager.getInstance().getOrigName();
        checkShopTV.setText(origName);
        setTitleTxt(getString(R.string.check_title));
        setBackTxt(getString(R.string.back));
        setVisibilityOfBack(View.VISIBLE);
        setMenuTxt(getString(R.string.save_tmp));
        setMenuVisibility(true);

        finshCheckedBtn.setOnClickListener(this);
        mAdapter = new InnnerAdapter(this, mList);
        mListView.setAdapter(mAdapter);
    }

    //加载仓库
    private void loadWareHouse() {
        String origId = AuthorizeManager.instance().getAuthorizeData().getOrigId();
        String origName = AuthorizeManager.instance().getAuthorizeData().getOrigName();

        // The warehouse query is keyed by the organisation id and name from the authorization
        // data.
        List<Object> params = JSONRPCUtil.buildParams(origId, origName);

        String accessToken = AuthorizeManager.instance().getAccessTokenDirectly();


        JsonRPCCallback callback = new JsonRPCCallback() {
            @Override
            public void onSuccess(String result) {
                List<String> mItems = new ArrayList<>();
                WareHouseCommodity mData = JSONRPCUtil.getWareHounseCommodity(StockCheckActivity.this, result);
                // When parsing yields null, the list keeps its earlier contents (empty at first)
                // and the spinner is built from those.
                if (mData != null) {
                    StockCheckActivity.this.wareHouseList.clear();
                    StockCheckActivity.this.wareHouseList.addAll(mData.getMlist());
                }

                for (WareHouse wareHouse : wareHouseList) {
                    mItems.add(wareHouse.getWarehouseName());
                }

                // A warehouse is preselected here only when there are two or more; with exactly
                // one, curWareHouse is set only by the selection listener below.
                if (wareHouseList.size() > 1) {
                    curWareHouse = wareHouseList.get(0);
                }

                // 为适配器设置下拉列表下拉时的菜单样式
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(StockCheckActivity.this, R.layout.spinner_item, mItems);
                arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                // 为Spinner 添加适配器
                spinner.setAdapter(arrayAdapter);

                // 设置下拉列表的事件监听器
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Example: items built as [W0, W1]; choosing position 1 sets curWareHouse
                        // to W1.
                        curWareHouse = wareHouseList.get(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                // Both startup requests share the dialog shown in loadData, so whichever response
                // is handled first hides it.
                mDialog.dismiss();
            }

            @Override
            public void onFailure(String result, String code) {
                mDialog.dismiss();
                Tools.showErrorToast(StockCheckActivity.this, result, code);
            }
        };

        new JsonRPCAsyncTask(this, callback, params).execute(
                new String[]{"wxPublicRpc.do?appToken=" + accessToken, "inventoryWarehouseService.getWarehouse"});
    }


    private void loadData() {
        //加载暂存信息
        mDialog = MyDialog.loadingDialogInstance(this);
        mDialog.show();

        String code = AuthorizeManager.instance().getAuthorizeData().getUserId();


        WareCheckParam param = new WareCheckParam();
        param.setCode(code);
        List<Object> params = JSONRPCUtil.buildParams(param);

        String accessToken = AuthorizeManager.instance().getAccessTokenDirectly();


        JsonRPCCallback callback = new JsonRPCCallback() {
            @Override
            public void onSuccess(String result) {
                WareCheckCommodity mData = JSONRPCUtil.getWareCheckCommodity(StockCheckActivity.this, result);

                mDialog.dismiss();
                // The list and note are replaced only when stored data with a detail list came
                // back; otherwise the screen keeps its empty state.
                if (mData != null && mData.getDetail() != null) {
                    mList.clear();
                    mList.addAll(mData.getDetail());
                    mAdapter.notifyDataSetChanged();
                    // The restored note goes into the description field, which is sent back as the
                    // note on the next save.
                    descDT.setText(mData.getNote());
                }
            }

            @Override
            public void onFailure(String result, String code) {

                mDialog.dismiss();
                Tools.showErrorToast(StockCheckActivity.this, result, code);
            }
        };

        new JsonRPCAsyncTask(this, callback, params).execute(
                new String[]{"wxPublicRpc.do?appToken=" + accessToken, "inventoryVerificationService.selectTemporaryStorage"});

    }

    @Override
    public void onClick(View v) {

        // The finish button performs the final save, which closes the screen on success.
        if (v == finshCheckedBtn) {
            saveTmpData(false);
        }

    }

    @Override
    protected void onMenuClick() {
        // The menu performs a temporary save, which keeps the screen open on success unless a
        // leave was chosen.
        saveTmpData(true);
    }


    @Override
    public void onBackPressed() {
        // Hardware back and the title-bar back share handleBackEvent, so both ask before dropping
        // unsaved scans.
        handleBackEvent();
    }

    @Override
    protected void onBackAction() {
        handleBackEvent();
    }

    private void handleBackEvent() {
        if (isSaveTmped) {
            finish();
        } else {
            // The button in the negative slot stores the list and leaves once that store succeeds;
            // the one in the positive slot leaves without storing. The dialog cannot be cancelled,
            // so one of the two must be chosen.
            DialogInterface.OnClickListener confirmCallBack = new DialogInterface.OnClickListener() {
                @Override

                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    // The activity is finished once the temporary save succeeds.
                    leaveAfterSave = true;
                    saveTmpData(true);
                }
            };

            DialogInterface.OnClickListener cancelCallBack = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    StockCheckActivity.this.finish();
                }
            };
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setMessage("是否暂存")
                    .setTitle("提示")
                    .setNegativeButton("是", confirmCallBack)
                    .setPositiveButton("否", cancelCallBack)
                    .setCancelable(false)
                    .create();

            dialog.show();
        }
    }


    private void saveTmpData(Boolean isSaveTmp) {
        // The flag is copied and cleared first, so only this call can close the screen on success
        // and a later menu save will not. On the no-warehouse return below, the choice is already
        // dropped and the screen stays open.
        final boolean leave = leaveAfterSave;
        leaveAfterSave = false;
        // With an empty list, no request is sent and isSaveTmped stays as it was; a store chosen on
        // leaving then just leaves.
        if (mList.size() <= 0) {
            Tools.showToast(this, "暂无需要保存的数据", Toast.LENGTH_LONG);
            if (leave) {
                finish();
            }
            return;
        }

        String code = AuthorizeManager.instance().getAuthorizeData().getUserId();
        String workshopId = AuthorizeManager.instance().getAuthorizeData().getOrigId();
        String workshopName = AuthorizeManager.instance().getAuthorizeData().getOrigName();

        // With no warehouse chosen, the method returns before any request or dialog, and
        // isSaveTmped stays false.
        if (curWareHouse == null) {
            Tools.showToast(this, "请选择仓库", Toast.LENGTH_LONG);
            return;
        }
        String warehouseId = curWareHouse.getId();
        String warehouseName = curWareHouse.getWarehouseName();
        String note = descDT.getText().toString();

        WareCheckSaveTmpParam param = new WareCheckSaveTmpParam();
        param.setCode(code);
        param.setNote(note);
        param.setWarehouseId(warehouseId);
        param.setWarehouseName(warehouseName);
        param.setPartnerId(workshopId);
        param.setPartnerName(workshopName);
        param.setDetail(mList);


        String accessToken = AuthorizeManager.instance().getAccessTokenDirectly();
        List<Object> params = JSONRPCUtil.buildParams(param);


        // Both modes share mDialog and differ only in its message and in the RPC method used
        // below.
        if (isSaveTmp) {
            mDialog.setMessage(getString(R.string.save_process));
        } else {
            mDialog.setMessage(getString(R.string.save_finsh));
        }
        mDialog.show();

        JsonRPCCallback callback = new JsonRPCCallback() {
            @Override
            public void onSuccess(String result) {
                mDialog.dismiss();
                // A success in either mode clears the unsaved state; the final save, or a
                // temporary save chosen on leaving, also closes the screen.
                isSaveTmped = true;
                if (isSaveTmp) {
                    Tools.showToast(StockCheckActivity.this, "暂存成功", Toast.LENGTH_LONG);
                    if (leave) {
                        finish();
                    }
                } else {
                    Tools.showToast(StockCheckActivity.this, "盘点结束", Toast.LENGTH_LONG);
                    finish();
                }

            }

            @Override
            public void onFailure(String result, String code) {
                // On failure, isSaveTmped and the screen stay unchanged so the user can retry; a
                // leave choice is not retried.
                mDialog.dismiss();
                Tools.showErrorToast(StockCheckActivity.this, result, code);
            }
        };

        // The same parameter object goes to both; only the RPC method name differs.
        if (isSaveTmp) {
            new JsonRPCAsyncTask(this, callback, params).execute(
                    new String[]{"wxPublicRpc.do?appToken=" + accessToken, "inventoryVerificationService.temporarySave"});
        } else {
            new JsonRPCAsyncTask(this, callback, params).execute(
                    new String[]{"wxPublicRpc.do?appToken=" + accessToken, "inventoryVerificationService.inventorySave"});
        }

    }

    @Override
    protected void postScanQRcode(String barcodeStr) {
        Log.d("barCode", barcodeStr);
        barCodeTV.setText(barcodeStr);
        // Each scan shows the code and starts one product lookup.
        getSkuByCode(barcodeStr);

    }

    private void getSkuByCode(String barcodeStr) {
        mDialog.setMessage(getString(R.string.searching));
        mDialog.show();
        // The screen is marked unsaved before the lookup answers, so even a failed lookup makes
        // leaving ask first.
        isSaveTmped = false;
        JSONRPCUtil.queryProdByLogisticQRcode(this, barcodeStr, new JsonRPCCallback() {
            @Override
            public void onSuccess(String result) {
                mDialog.dismiss();
                QRProduct sku = JSONRPCUtil.parseQRProduct(StockCheckActivity.this, result);

                computeActualCount(sku);
            }

            @Override
            public void onFailure(String result, String code) {
                mDialog.dismiss();
                Tools.showErrorToast(StockCheckActivity.this, result, code);
            }
        });

    }

    /**
     * Finds entries by SKU with equals and does not stop at the first match, so every entry with
     * that SKU gains one. Example: [A:1] then scan A gives [A:2]; a scan of B then appends B:1,
     * giving [A:2, B:1].
     */
    private void computeActualCount(QRProduct product) {
        boolean exits = false;

        for (WareCheckProduct wareCheckProduct : mList) {
            if (wareCheckProduct.getSku().equals(product.getSku())) {
                wareCheckProduct.setQuantity(wareCheckProduct.getQuantity() + 1);
                exits = true;
            }
        }

        if (!exits) {
            WareCheckProduct productTmp = new WareCheckProduct();
            productTmp.setQuantity(1);
            productTmp.setProductName(product.getProductName());
            productTmp.setSku(product.getSku());
            mList.add(productTmp);
        }

        mAdapter.notifyDataSetChanged();
    }


    @Override
    protected void onDestroy() {
        // The scanner is released, and a still-visible loading dialog is dismissed so it is not
        // left on a destroyed window.
        dismissScanner();
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Renders mList rows with the view-holder pattern; the item id is simply the position.
     */
    static class InnnerAdapter extends BaseAdapter {

        private Context context;
        private List<WareCheckProduct> productList;

        public InnnerAdapter(Context context, List<WareCheckProduct> products) {

            this.context = context;
            this.productList = products;
        }

        @Override
        public int getCount() {
            return productList.size();
        }

        @Override
        public Object getItem(int position) {
            return productList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder = null;
            // A row is inflated only when no recycled view is passed in. The 13sp text size is set
            // once at creation, and recycled rows keep it.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_checkware_result, parent, false);

                viewHolder = new ViewHolder();
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tx_name);
                viewHolder.tv_count = (TextView) convertView.findViewById(R.id.tx_count);
                convertView.setTag(viewHolder);
                viewHolder.tv_count.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                viewHolder.tv_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            WareCheckProduct product = productList.get(position);
            viewHolder.tv_name.setText(product.getProductName());
            // The count is converted to a String because setText with an int would treat it as a
            // resource id.
            viewHolder.tv_count.setText(String.valueOf(product.getQuantity()));
            return convertView;
        }

        class ViewHolder {

            TextView tv_name;
            TextView tv_count;
        }
    }
}
