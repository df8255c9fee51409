/*
 * Shows one purchase order, fetched by its id: the order number as title, its creation time, its
 * status, a total volume in litres and one row per order line. The id travels from newInstance
 * through the arguments Bundle into mOrderId in onCreate. Each onCreateView binds the views in
 * setupView and then calls initData, which shows a loading dialog, requests the order with
 * mOrderId and, on success, parses the reply and hands it to render to fill the header and build
 * the list adapter.
 */
package com.quanetra.www.activities.new0407.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanetra.www.R;
import com.quanetra.www.activities.base.PAdapter;
import com.quanetra.www.activities.base.PViewHolder;
import com.quanetra.www.callback.JsonRPCCallback;
import com.quanetra.www.model.OrderLines;
import com.quanetra.www.model.WorkshopOrder;
import com.quanetra.www.net.access.JSONRPCUtil;
import com.quanetra.www.utils.Tools;
import com.example.scan.widgets.dialog.MyDialog;

import java.util.List;

public final class PurchaseOrderDetailFrg extends Fragment {
	private View mRootView;
	private FragmentActivity mActivity;
	
	private ListView mCommonListView;
	private TextView mTitleTv;
	private TextView mCnt1;
	private TextView mCnt2;
	private TextView mCnt3;
	private PAdapter<OrderLines> mPA; 
	private View mEmptyView;
	private Long mOrderId;
	
	private MyDialog mLoadingDialog;
	
	private View mBackView;
	
	
	/**
	 * Stores the id under "orderId", the key onCreate reads back, so the id survives the fragment
	 * being recreated from its arguments.
	 */
	public static final PurchaseOrderDetailFrg newInstance(Long orderId) {
		PurchaseOrderDetailFrg f = new PurchaseOrderDetailFrg();
		
		Bundle args = new Bundle(1);
		args.putLong("orderId", orderId);

		f.setArguments(args);
		return f;

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// If no "orderId" is stored, mOrderId becomes -1 and that value is still sent with the
		// detail request.
		mOrderId = this.getArguments().getLong("orderId", -1L);
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		mActivity = getActivity();
		
		// The inflated root is kept across view recreation; a view may have only one parent, so it
		// is detached from its old container before being returned again.
		if (mRootView != null) {
		     ViewGroup parent = (ViewGroup) mRootView.getParent();
		     if (parent != null)
		         parent.removeView(mRootView);
		} else {
		    mRootView = (View) inflater.inflate(R.layout.fragment_purchase_orderdetail,
		            container, false);
		}
		
		
		// Both steps run on every onCreateView, so each return to this fragment rebinds the views
		// and fetches the order again.
		setupView();
		
		initData();
		
		return mRootView;
	}
	

	private void setupView() {
		mCommonListView = (ListView)mRootView.findViewById(R.id.common_lsit);
		
		mBackView = mRootView.findViewById(R.id.broadenleft);
		
		mTitleTv = (TextView)mRootView.findViewById(R.id.tv_title);
		
		mCnt1 = (TextView)mRootView.findViewById(R.id.cnt1);
		mCnt2 = (TextView)mRootView.findViewById(R.id.cnt2);
		mCnt3 = (TextView)mRootView.findViewById(R.id.cnt3);
		
		mEmptyView = mRootView.findViewById(R.id.count_view);
		
		mLoadingDialog = MyDialog.loadingDialogInstance(mActivity);
		
		
		
		// The back control closes the whole hosting activity, not just this fragment.
		mBackView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mActivity.finish();
			}
		});
		
	}
	
	
	private void initData() {
		mLoadingDialog.show();
		
		// The dialog is dismissed in both callbacks, so it stays up until the request either
		// succeeds or fails.
		Tools.requestPurchaseOrderDetailAPI(mActivity, new JsonRPCCallback() {

			@Override
			public void onSuccess(String result) {
				mLoadingDialog.dismiss();
				
				WorkshopOrder o2oOrder = Tools.parsePurchaseOrderResult(result);
				
				render(o2oOrder);
			}
			
			@Override
			public void onFailure(String result, String code) {
				mLoadingDialog.dismiss();
				
				Tools.showErrorToast(mActivity, result, code);
				
			}
		}, mOrderId);
	}

	private void render(WorkshopOrder o2oOrder) {
		
		// A null parse result leaves the header, the total and the list as they were.
		if(o2oOrder != null){
			
			Tools.setTextview(mCnt1, o2oOrder.getCreateTimeStr());
			Tools.setTextview(mCnt2, o2oOrder.getStatusText());
			
			Tools.setTextview(mTitleTv, o2oOrder.getOrderNo());
			
			List<OrderLines> orderLineVos = o2oOrder.getOrderLines();
			
			int mTotalLitres = 0;
			if(orderLineVos!=null){
				
				for (OrderLines orderLines : orderLineVos) {
					// Lines with no amount or capacity -1 are left out of the total. For example, 2 units of
					// capacity 4 plus 3 units of capacity -1 show "8L".
					if(orderLines.getActualAmount() != null && !(orderLines.getCapacityInt() == -1)){
						
						mTotalLitres += orderLines.getActualAmount() * orderLines.getCapacityInt();
						
					}
					
				}
			}
			
			
			Tools.setTextview(mCnt3, mTotalLitres + "L");
			
			mPA = new PAdapter<OrderLines>(mActivity, orderLineVos,  R.layout.listitem_purchaseorder) {
				
				@Override
				public void convert(PViewHolder helper, OrderLines item) {
					
					ImageView photo_tv = helper.getView(R.id.photo_tv);
					TextView nameView = helper.getView(R.id.textLeft);
					TextView amountView = helper.getView(R.id.textRight);
					
					// The row text stays null unless both the amount and the capacity are present.
					String capacityStr = null;
					
					if(item.getActualAmount() != null && item.getCapacity() != null){
						
						try{
							
							// Amount times integer capacity, for example 2 units of capacity 4
							// give "8L".
							capacityStr = item.getActualAmount() * item.getCapacityInt() + "L";
							
						}catch(Exception ex){
							
							// If computing the product throws, the amount combined with the item's
							// units is shown instead of a litre figure.
							capacityStr = item.getActualAmount() + item.getUnits();
						}
						
						
					}
					
					Tools.setTextview(nameView, item.getProductName());
					Tools.setTextview(amountView, capacityStr);
					
					// With no photo reference the default oil icon is set; otherwise the image is
					// loaded from a download URL built from the reference.
					if(item.getProductPhoto()!=null){
						
						Tools.displayOilImage(photo_tv,JSONRPCUtil.constructDownloadUrl(item.getProductPhoto()));
						
					}else{
						
						photo_tv.setImageResource(R.drawable.oil_icon);
					}
				}
			}; 
			
			mCommonListView.setAdapter(mPA);
			Tools.setEmptyViewOfList(orderLineVos, mCommonListView, mEmptyView);
		}
		
		
	}
}
