/*
 * Shows one inbound sheet's scans grouped by SKU in an animated expandable list and lets the user
 * delete a code from a group. parseIntent reads the sheet and org extras, initView builds a
 * GroupAdapter whose doDel hook removes the code locally and through JSONRPCUtil, and initData
 * loads the groups into mData on a background task. After a delete, the group count drops by the
 * deleted number, the group is removed at zero, and QR_Removed is broadcast. Tapping a non-bottle
 * child opens WarehouseInBoxstackDetailActivity, and tapping a group header toggles it with
 * animation.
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
import com.example.scan.dao.WareInProductQR;
import com.example.scan.models.GroupItem;
import com.example.scan.utensils.JSONRPCUtil;
import com.quanetra.www.utils.Tools;
import com.example.scan.widgets.dialog.MyDialog;
import com.example.scan.widgets.list.AnimatedExpandableListView;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

public class WarehouseInSKUDetailActivity extends BaseActivity
        implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {
    
    private MyDialog mDialog;

    private AnimatedExpandableListView mListView;

    private GroupAdapter<WareInProductQR> mAdapter;
    /**
     * One GroupItem per SKU, each holding its codes and a count; the list is given to mAdapter
     * through setData.
     */
    private final List<GroupItem<WareInProductQR>> mData = new ArrayList<GroupItem<WareInProductQR>>();

    private String mSheetNo;

    // 下面数据，删除时用到
    private String mSheetOrgType;
    private String mSheetOrg;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Uses the grouped layout, whose listview1 is an AnimatedExpandableListView, as the cast
        // in initView requires.
        setContentView(R.layout.activity_warehouse_detail_groupstyle);

        setTitleTxt(getString(R.string.inventory_Detail));//盘点明细
        setVisibilityOfBack(View.VISIBLE);// 显示返回按钮

        parseIntent(getIntent());

        initView();
        // initView must run before initData because the load uses mDialog and mAdapter, and
        // parseIntent must run first so that mSheetNo is set.
        initData();
    }
    
    /**
     * 初始化数据
     */
    private void initData() {
        
        mDialog.show();

        if (!TextUtils.isEmpty(this.mSheetNo)) {
            // Loads the groups off the main thread; onPostExecute swaps them into mData on the UI
            // thread.
            new AsyncTask<Void, Integer, List<GroupItem<WareInProductQR>>>() {

                @Override
                protected List<GroupItem<WareInProductQR>> doInBackground(Void... params) {

                    // 获取此单此批产品SKU
                    return JSONRPCUtil
                            .getSheetInSKUnumber(mSheetNo);
                }

                @Override
                protected void onPostExecute(List<GroupItem<WareInProductQR>> temp) {
                    mData.clear();
                    if (temp != null && temp.size() > 0) {
                        mData.addAll(temp);
                        // addAll copied the references into mData, so clearing temp afterwards
                        // leaves mData intact.
                        temp.clear();
                    }
                    
                    mDialog.dismiss();
                    
                    if(mData.size() == 0){
                        Tools.showToast(WarehouseInSKUDetailActivity.this, R.string.no_scanning_data, Toast.LENGTH_SHORT);
                    }else{
                        Tools.showToast(WarehouseInSKUDetailActivity.this, "已加载 " + mData.size() + " 条", Toast.LENGTH_SHORT);
                    }

                    mAdapter.notifyDataSetChanged();
                }

            }.execute();
        }
    }
    
    /**
     * 初始化视图
     */
    private void initView() {
        
        mDialog = MyDialog.loadingDialogInstance(this);
        
        mListView = (AnimatedExpandableListView) findViewById(R.id.listview1);

        mAdapter = new GroupAdapter<WareInProductQR>(this) {

            @Override
            public void doDel(View v, final WareInProductQR prod, final int groupPosition) {
                
                Tools.showToast(WarehouseInSKUDetailActivity.this, R.string.delete_ongoing, Toast.LENGTH_LONG);
                
                    if (prod.getSku() == null) {
                        Tools.showToast(
                                WarehouseInSKUDetailActivity.this,
                                R.string.sku_not_found,
                                Toast.LENGTH_SHORT);
                        return;
                    }

                    try {
                        
                        //1.删除列表显示
                        mData.remove(prod);
                        // Removes the code from its own group's child list.
                        mData.get(groupPosition).getItems().remove(prod);
                        
                        //2.后台删除
                        int delNum = JSONRPCUtil.deleteWareInQR(prod);
                        
                        // The count drops by what was actually deleted and is clamped at 0, e.g. 5
                        // minus 2 leaves 3, while 1 minus 3 gives -2, which becomes 0.
                        int remainNum = mData.get(groupPosition).getCount() - delNum;
                        if (remainNum < 0) {
                            remainNum = 0;
                        }

                        // 更新显示
                        mData.get(groupPosition).setCount(remainNum);
                        
                        
                        //3. 数量为0时删除该组
                        if (remainNum == 0) {
                            // An int argument removes by index, so the whole group is dropped once
                            // its count reaches 0.
                            mData.remove(groupPosition);
                        }
                        
                        
                        //4. 通知
                        Tools.showToast(WarehouseInSKUDetailActivity.this, R.string.remove_success, Toast.LENGTH_SHORT);
                        
                        // Redraws after the child, and possibly its group, were removed from
                        // mData.
                        mAdapter.notifyDataSetChanged();

                        //5.刷新主界面显示
                        notifyChanged(prod.getSku(), prod.getCode(), prod.getCodeType(), delNum);
                        
                    } catch (Exception e){
                        e.printStackTrace();
                        CrashReport.postCatchedException(e);
                    }
                
            }
        };
        
        // The adapter receives mData before the list is attached, and later edits to mData are
        // followed by notifyDataSetChanged.
        mAdapter.setData(mData);
        mListView.setAdapter(mAdapter);
        
        mListView.setOnGroupClickListener(this);
        mListView.setOnChildClickListener(this);

    }
    
    /**
     * 获取参数
     * @param intent
     */
    private void parseIntent(Intent intent) {
        
        this.mSheetNo = intent.getStringExtra("sheetno");
        this.mSheetOrg = intent.getStringExtra("orgID");
        this.mSheetOrgType = intent.getStringExtra("orgType");

    }
    
    /**
     * 刷新主界面listview显示
     * @param sku 
     * 
     * @param barcode
     * @param codeType
     * @param delNum
     */
    private void notifyChanged(String sku, String barcode, String codeType, int delNum) {

        Intent intent = new Intent("QR_Removed");
        intent.putExtra("sku", sku);//对应界面listView标记改变
        intent.putExtra("code", barcode);//条码，暂时无用
        intent.putExtra("delNum", delNum);// 实际删除的数量，可能比查询出来的少
        intent.putExtra("codeType", codeType);// 后续根据类型来改变界面显示

        sendBroadcast(intent);

    }

    @Override
    public boolean onChildClick(ExpandableListView arg0, View arg1,
                                int groupPosition, int childPosition, long id) {
        try {

            // The lookup goes by group, then by child. Any exception is printed and reported
            // through CrashReport, and the click then returns false as unhandled.
            WareInProductQR singleBottleQR = mData.get(groupPosition).getItems().get(childPosition);
            
            String codeType = singleBottleQR.getCodeType();
            // Only non-bottle codes open the box or pallet detail; here only the org extras
            // accompany the code and type, so the detail screen reads stockNo as null.
            if(!Tools.isBottleCode(codeType)){
                Intent intent = new Intent(WarehouseInSKUDetailActivity.this, WarehouseInBoxstackDetailActivity.class);
                intent.putExtra("pcode", singleBottleQR.getCode());
                intent.putExtra("codeType", codeType);//用于显示时判断是箱盘点还是托盘点
                
                intent.putExtra("orgType", mSheetOrgType);
                intent.putExtra("orgID", mSheetOrg);
                
                startActivity(intent);

                // true marks the click as handled; bottle codes and exceptions return false.
                return true;
            }
        } 
        catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }

        return false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView arg0, View arg1,
            int groupPosition, long arg3) {
        
        // Toggles the group with the animated calls and returns true, so the list's own
        // non-animated expand or collapse does not also run.
        if (mListView.isGroupExpanded(groupPosition)) {
            mListView.collapseGroupWithAnimation(groupPosition);
        } else {
            mListView.expandGroupWithAnimation(groupPosition);
        }
        return true;
    }

}
