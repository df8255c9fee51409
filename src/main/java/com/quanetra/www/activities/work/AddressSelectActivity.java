package com.quanetra.www.activities.work;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quanetra.www.R;
import com.quanetra.www.activities.base.BaseMeActivity;
import com.quanetra.www.activities.base.PAdapter;
import com.quanetra.www.activities.base.PViewHolder;
import com.quanetra.www.callback.JsonRPCCallback;
import com.quanetra.www.model.Address;
import com.quanetra.www.net.access.JSONRPCUtil;
import com.quanetra.www.utils.Tools;
import com.example.scan.widgets.dialog.MyDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddressSelectActivity extends BaseMeActivity implements AdapterView.OnItemClickListener {
    private    MyDialog mLoadingDialog;//详情加载窗
    PAdapter<Address>                                      mPA;
    
    /**
     * Backs the adapter and is refilled in place on each response, so mPA, which holds this same
     * list, sees the new rows after notifyDataSetChanged.
     */
    private final List<Address> mAddress = new ArrayList<Address>();
    /**
     * Selection path handed in through the "addressList" extra; this screen appends to it and
     * passes the same list on to the next screen or the broadcast.
     */
    private List<Address> mSelectAddressList;
    
    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTittleBarName(R.string.address_select);
        mLoadingDialog = MyDialog.loadingDialogInstance(AddressSelectActivity.this);
        
        mPA = new PAdapter<Address>(this, mAddress, R.layout.activity_search_list_item) {
            @Override
            public void convert(PViewHolder helper, final Address item) {
                TextView tittleTv = (TextView) helper.getView(R.id.tittle_tv);
                tittleTv.setText(item.getRegionName());
                if (!item.isIsleaf()) {
                    tittleTv.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            Tools.getDrawable(R.drawable.arrow_right), null);
                    
                } else {
                    // Leaf rows clear the drawable explicitly, so a reused row view cannot keep an
                    // arrow from an earlier non-leaf item.
                    tittleTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }
        };
        Bundle bundle = getIntent().getExtras();
        // Both "id" and "addressList" must be present in the extras; id names the parent region
        // whose children are loaded.
        int id = bundle.getInt("id");
        mSelectAddressList = (List<Address>) bundle.getSerializable("addressList");
        // The request is sent before the adapter is attached, which is harmless because results
        // land in mAddress, the list the adapter already wraps.
        sendrequest(id);
        mCommonListView.setAdapter(mPA);
        mCommonListView.setOnItemClickListener(this);
    }
    
    private void sendrequest(int Id) {
        JsonRPCCallback callback = new JsonRPCCallback() {
            @Override
            public void onSuccess(String result) {
                mLoadingDialog.dismiss();
                List<Address> address = JSONRPCUtil.parseAddress(result);
                mAddress.clear();
                mAddress.addAll(address);
                mPA.notifyDataSetChanged();
            }
            
            @Override
            public void onFailure(String result, String code) {
                mLoadingDialog.dismiss();
                Tools.showErrorToast(AddressSelectActivity.this, result, code);
            }
            
        };
        // The dialog is shown before the request and both callbacks dismiss it, so it stays up
        // until a reply or a failure arrives.
        mLoadingDialog.show();
        Tools.requestAddressLimitedAPI(AddressSelectActivity.this, callback, Id);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The pick is appended, then the loop below swaps the address in at the first entry with
        // the same parent id; if no earlier entry shares it, the match is the entry just appended.
        mSelectAddressList.add(mAddress.get(position));
        Address address = mAddress.get(position);
        for(int i=0;i<mSelectAddressList.size();i++){
            if(address.getParentId().equals(mSelectAddressList.get(i).getParentId())){
                mSelectAddressList.set(i, address);
                break;
            }
        }
        if (!mAddress.get(position).isIsleaf()) {
            Intent intent = new Intent(AddressSelectActivity.this, AddressSelectActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("id", mAddress.get(position).getId());
            bundle.putSerializable("addressList", (Serializable) mSelectAddressList);
            intent.putExtras(bundle);
            startActivity(intent);
            // Finishing after starting the child screen keeps only one picker screen on the back
            // stack while drilling down.
            finish();
        } 
        else {
        	Intent broadIntent = new Intent("com.quanetra.www.Action_addressChoosed");
        	broadIntent.putExtra("type", "query_address");
        	broadIntent.putExtra("addressList", (Serializable) mSelectAddressList);
        	sendBroadcast(broadIntent);
            finish();
        }
        
    }
}
