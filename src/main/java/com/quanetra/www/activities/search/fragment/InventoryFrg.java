/*
 * Shows one workshop's inventory as a list loaded by a remote call and, in edit mode, submits it
 * as a replenishment order after asking for contact details. The three newInstance factories pack
 * arguments that onCreate reads, and onCreateView inflates the view once and keeps it for later
 * view recreations. initView picks one of two adapters by the justShow flag, and both read the one
 * shared TaskCompetitiveProducts list that requestInventory refills in place. When filtering is
 * on, three popup menus set the dimen selections and re-query. The submit button leads through
 * saveSubmit and the contact dialog to requestInventorySave, which finishes the activity when the
 * server reports success.
 */
package com.quanetra.www.activities.search.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanetra.www.R;
import com.quanetra.www.activities.BaseFragmentActivity;
import com.quanetra.www.activities.base.PAdapter;
import com.quanetra.www.activities.base.PViewHolder;
import com.quanetra.www.activities.new0407.ReplenishmentOrderActivity;
import com.quanetra.www.activities.search.InventorAdapter;
import com.quanetra.www.callback.JsonRPCCallback;
import com.quanetra.www.model.DictDataItem;
import com.quanetra.www.model.TaskProduct;
import com.quanetra.www.net.access.JSONRPCUtil;
import com.quanetra.www.utils.Tools;
import com.example.scan.widgets.dialog.MyDialog;
import com.quanetra.www.widgets.metro.PopupMenu;

import java.util.ArrayList;
import java.util.List;

public class InventoryFrg extends Fragment implements OnClickListener{
	private final static String Tag = "InventoryFrg";
	private View mRootView;
	private FragmentActivity mActivity;
	/**
	 * Read with Bundle.getLong, so a missing or null workshopId argument becomes 0L.
	 */
	private Long workShopId;
	/**
	 * Both adapters wrap this one instance, so it must be cleared and refilled in place. Assigning
	 * a new list would leave the adapters showing the old data.
	 */
	private final List<TaskProduct> TaskCompetitiveProducts = new ArrayList<TaskProduct>();
	/**
	 * True gives a read-only list with a link to the replenishment screen. False gives the
	 * editable list with a submit action.
	 */
	private boolean justShow = false;
	private MyDialog mLoadingDialog;
	private ListView mCommonListView;
	private PAdapter<TaskProduct> mPAdapter;
	private InventorAdapter inventorAdapter;
	/**
	 * Keeps the visibility-driven load to one run; initView and setUserVisibleHint both check it.
	 */
	private boolean mHasLoadedOnce = false;
	private boolean showFilter = false;
	private View mLinearFilterView;
	private View mFilterSplitView;
	/**
	 * Vertical offset for every popup menu, 3dp converted to pixels in initView.
	 */
	private int mMenuOffY;
	/**
	 * Each menu is built on first use, and null means not built yet. For menus 1 and 2 it stays
	 * null while the options fetch fails or returns nothing, so the next tap tries again.
	 */
	private PopupMenu menu1;
	private PopupMenu menu2;
	private PopupMenu menu3;
	/**
	 * Index 0, 1 and 2 are the type, viscosity and litre buttons, in the same order as dimen1,
	 * dimen2 and dimen3.
	 */
	private final TextView[] mLightenView = new TextView[3];
	private View mConcealView;
	private TextView mBtnChooseType;
	private TextView mBtnChooseViscous;
	private TextView mBtnChooseLitre;
	/**
	 * Null means no filter ("All"); otherwise it holds the code of the chosen menu row and is sent
	 * as a one-element list.
	 */
	private String dimen1Selected;
	private String dimen2Selected;
	private String dimen3Selected;
	/**
	 * Index 0 is always the "All" row with a null code, followed by the options, so a clicked row
	 * position indexes these lists directly.
	 */
	private final List<DictDataItem> mDimenOneAll = new ArrayList<DictDataItem>();
	private final List<DictDataItem> mDimenTwoAll = new ArrayList<DictDataItem>();
	private final List<DictDataItem> mDimenThreeAll = new ArrayList<DictDataItem>();
	private View mGotoReplenishment;
	private View mGotoReplenishmentSplitView;
	private View mRemarkView;  //备注
	private LayoutInflater mInflater;
	private EditText mEditPerson; //工场联系人姓名
	private EditText mEditPersonTel; //联系人电话
	private EditText mEditAddress; //工场地址
	private AlertDialog mRemarkInputDialog;
	/**
	 * Starts from the arguments ("" when absent) and is replaced only when the contact dialog
	 * passes validation. The values are sent with the order.
	 */
	private String mSetPerson;
	private String mSetTel;
	private String mSetAddress;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		workShopId = (Long)bundle.getLong("workshopId");
		justShow = bundle.getBoolean("justShow", false);
		showFilter = bundle.getBoolean("showFilter", false);
		// The factory leaves out empty contact strings, so the "" defaults here stand in for them.
		mSetAddress = bundle.getString("contactAddr","");
		mSetPerson = bundle.getString("contactPerson", "");
		mSetTel = bundle.getString("contactTel", "");
		mActivity = getActivity();
	}
	
	/**
	 * Edit-mode factory; justShow is not set, so onCreate reads false. Bundle(5) is only a
	 * capacity hint.
	 */
	public static final InventoryFrg newInstance(Long workshopId,boolean showFilter,String contactPerson,String contactTel,String contactAddr){
		InventoryFrg fragment = new InventoryFrg();
		Bundle bundle = new Bundle(5);
        bundle.putSerializable("workshopId", workshopId);
        bundle.putBoolean("showFilter", showFilter);
        if(!TextUtils.isEmpty(contactAddr))
        	bundle.putString("contactAddr", contactAddr);
        if(!TextUtils.isEmpty(contactPerson))
            bundle.putString("contactPerson", contactPerson);
        if(!TextUtils.isEmpty(contactTel))
        	bundle.putString("contactTel", contactTel);
        fragment.setArguments(bundle);
        return fragment;
	}
	
	/**
	 * Edit mode with filters hidden and no contact details preset.
	 */
	public static final InventoryFrg newInstance(Long workshopId){
		InventoryFrg fragment = new InventoryFrg();
		Bundle bundle = new Bundle(5);
        bundle.putSerializable("workshopId", workshopId);
        fragment.setArguments(bundle);
        return fragment;
	}
	/**
	 * Lets the caller choose read-only list mode; filters stay hidden.
	 */
	public static final InventoryFrg newInstance(Long workshopId,boolean justShowList){
		InventoryFrg fragment = new InventoryFrg();
		Bundle bundle = new Bundle(2);
        bundle.putSerializable("workshopId", workshopId);
        bundle.putBoolean("justShow", justShowList);
        fragment.setArguments(bundle);
        return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mInflater = inflater;
		if(mRootView != null){
			ViewGroup parent = (ViewGroup)mRootView.getParent();
	        if (parent != null) {
	            parent.removeView(mRootView);
	        }
		}else{
			mRootView = inflater.inflate(R.layout.fragment_new_inventory_list, container, false);
			// The title bar is changed only when the host is a ReplenishmentOrderActivity.
			if(mActivity instanceof ReplenishmentOrderActivity){
				((BaseFragmentActivity) mActivity).setActionbarCenterTitle(R.layout.titlebar_orgfilter);
				initTitlebar();
			}
			initView();
			setListener();
		}
		return mRootView;
	}

	
	/**
	 * Only the replenishment link always gets a listener. The filter buttons get one only when
	 * showFilter is set, and onClick tells them apart by identity.
	 */
	public void setListener(){
		mGotoReplenishment.setOnClickListener(this);
		if(showFilter){
			mBtnChooseLitre.setOnClickListener(this);
			mBtnChooseType.setOnClickListener(this);
			mBtnChooseViscous.setOnClickListener(this);
		}
	}
	
	/**
	 * Returns without changes in read-only mode. In edit mode the title depends on showFilter, and
	 * the title bar's tv_save view, if present, is made visible as the submit button.
	 */
	private void initTitlebar() {
		if(!justShow){
			if(!showFilter){
				((BaseFragmentActivity) mActivity).setTitleTxt(getString(R.string.replenishment));
			}else{
				((BaseFragmentActivity) mActivity).setTitleTxt(getString(R.string.label_m5));
			}
			((BaseFragmentActivity) mActivity).justShowTitleTxt(true);
			((BaseFragmentActivity) mActivity).setBackVisualInActionbar(null);
			View mBtnSearch = ((BaseFragmentActivity) mActivity).getTitlebar().findViewById(R.id.tv_save);
			if(mBtnSearch != null) {
				((LinearLayout)mBtnSearch.getParent()).setVisibility(View.VISIBLE);
				((TextView) mBtnSearch).setText(R.string.submit);
				mBtnSearch.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(justShow){
							v.setVisibility(View.GONE);
						}else{
							// Entry to the submit chain: saveSubmit, then alertInputRemark, then
							// requestInventorySave.
							saveSubmit();
						}
					}
				});
			}
		}
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		Log.i(Tag, "------>" + Tag + " setUserVisibleHint()："+"isVisibleToUser："+isVisibleToUser+"---mHasLoadedOnce:"+mHasLoadedOnce );
		if(isVisibleToUser && !mHasLoadedOnce && mLoadingDialog != null){
	    	mHasLoadedOnce = true;
	    	requestInventory();
	    }
	    super.setUserVisibleHint(isVisibleToUser);
	}
	public void initView(){
		mGotoReplenishment = mRootView.findViewById(R.id.gosupply);
		mGotoReplenishmentSplitView = mRootView.findViewById(R.id.gosupplySplit);
		mLinearFilterView = mRootView.findViewById(R.id.filterViews);
		mFilterSplitView = mRootView.findViewById(R.id.filterViewsSplit);
		
		mMenuOffY = Tools.dp2Px(mActivity, 3);
		mBtnChooseType = (TextView) mRootView.findViewById(R.id.dimen1);
		mBtnChooseViscous = (TextView) mRootView.findViewById(R.id.dimen2);
		mBtnChooseLitre = (TextView) mRootView.findViewById(R.id.dimen3);
		mLightenView[0] = mBtnChooseType;
		mLightenView[1] = mBtnChooseViscous;
		mLightenView[2] = mBtnChooseLitre;
		mConcealView = (View)mRootView.findViewById(R.id.concealView);
		
		mCommonListView = (ListView)mRootView.findViewById(R.id.common_lsit);
		// Shared by every request. Its creation is also the ready signal that setUserVisibleHint
		// checks.
		mLoadingDialog = MyDialog.loadingDialogInstance(mActivity);
		
		
		if(showFilter){
			mLinearFilterView.setVisibility(View.VISIBLE);
			mFilterSplitView.setVisibility(View.VISIBLE);
		}else{
			mLinearFilterView.setVisibility(View.GONE);
			mFilterSplitView.setVisibility(View.GONE);
		}
		if(justShow){
			mGotoReplenishment.setVisibility(View.VISIBLE);
			mGotoReplenishmentSplitView.setVisibility(View.VISIBLE);
			// Read-only rows show name and quantity. The photo is loaded from the product photo
			// URL when the item has an icon id, and the local placeholder is used otherwise.
			mPAdapter = new PAdapter<TaskProduct>(mActivity, TaskCompetitiveProducts, R.layout.listitem_purchaseorder){
				@Override
				public void convert(PViewHolder helper, TaskProduct item) {
					ImageView photo_tv = (ImageView)helper.getView(R.id.photo_tv);
					TextView nameView = (TextView)helper.getView(R.id.textLeft);
					TextView amountView = (TextView)helper.getView(R.id.textRight);
					String capacityStr = item.getQuantity();
					Tools.setTextview(nameView, item.getProductName());
					Tools.setTextview(amountView, capacityStr);
					if(item.getIconId() != null){
						Tools.displayOilImage(photo_tv, JSONRPCUtil.constructDownloadUrl(item.getProductPhoto()));
					}else{
						photo_tv.setImageResource(R.drawable.oil_icon);
					}
				}
			};
			mCommonListView.setAdapter(mPAdapter);
			// Loads now only if the page is already visible; otherwise setUserVisibleHint loads it
			// when the page is first shown.
			if(getUserVisibleHint() && !mHasLoadedOnce){
				mHasLoadedOnce = true;
				requestInventory();
			}
		}else{
			// Edit mode loads at once, whether the page is visible or not.
			inventorAdapter = new InventorAdapter(mActivity, TaskCompetitiveProducts);
			mCommonListView.setAdapter(inventorAdapter);
			requestInventory();
		}
	}
	
	public void saveSubmit(){
		// An empty list gets a toast and no dialog, so an order is never sent without products.
		if (TaskCompetitiveProducts.size() == 0) {
			Tools.showToast(mActivity, getResources().getString(R.string.configured_products), 1000);
		} else {
			alertInputRemark();
		}
	}
	
	/**
	 * Shows the loading dialog and sends each filter as a one-element array, or null when nothing
	 * is chosen. For example, type "X" with no other choice sends {"X"}, null, null. On success
	 * the shared list is replaced and the adapter for the current mode is notified; on failure an
	 * error toast is shown.
	 */
	private void requestInventory(){
		JsonRPCCallback callback = new JsonRPCCallback() {
			@Override
			public void onSuccess(String result) {
				mLoadingDialog.dismiss();
				List<TaskProduct> workShops = Tools.parseWorkshopInventoryDetailResult(result);
				TaskCompetitiveProducts.clear();
				TaskCompetitiveProducts.addAll(workShops);
				if(justShow){
					mPAdapter.notifyDataSetChanged();
				}else{
					inventorAdapter.notifyDataSetChanged();
				}
			}
			@Override
			public void onFailure(String result, String code) {
				mLoadingDialog.dismiss();
				Tools.showErrorToast(mActivity, result, code);
			}
		};
		mLoadingDialog.show();
		String[] oilTypeList = null;
		if(dimen1Selected != null){
			String dimen1Copy = new String(dimen1Selected);
			oilTypeList = new String[]{ dimen1Copy };
		}
		String[] viscosityList = null;
		if(dimen2Selected != null){
			String dimen2Copy = new String(dimen2Selected);
			viscosityList = new String[]{ dimen2Copy };
		}
		String[] capacityList = null;
		if(dimen3Selected != null){
			String dimen3Copy = new String(dimen3Selected);
			capacityList = new String[]{ dimen3Copy };
		}
		Tools.requestWorkshopInventoryDetailNewAPI(mActivity, callback, workShopId, oilTypeList, viscosityList, capacityList, true);
	}

	/**
	 * Turns every product into an object with id (via Integer.valueOf), sku, name and the
	 * replenishQuantity each item holds at that moment. These go out with the workshop id and the
	 * confirmed contact values.
	 */
	private void requestInventorySave(){
		JsonRPCCallback callback = new JsonRPCCallback() {

			@Override
			public void onSuccess(String result) {
				mLoadingDialog.dismiss();
				JSONObject o = JSONObject.parseObject(result);
				// Only a "success" code shows the toast and closes the activity. Any other code
				// just dismisses the loading dialog.
				if("success".equals(o.getString("code"))){
					Tools.showToast(mActivity, getResources().getString(R.string.oncreate_success), 1000);
					mActivity.finish();
				}
			}

			@Override
			public void onFailure(String result, String code) {
				mLoadingDialog.dismiss();
				Tools.showErrorToast(mActivity, result, code);
			}
		};
		mLoadingDialog.show();
		JSONArray jsonArray = new JSONArray();
		for(TaskProduct item:TaskCompetitiveProducts){
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("id", Integer.valueOf(item.getId()));
			jsonBody.put("sku", item.getSku());
			jsonBody.put("name", item.getProductName());
			jsonBody.put("replenishQuantity", item.getReplenishQuantity());
			jsonArray.add(jsonBody);
		}
		Tools.requestCreatePotentialOrderNewAPI(mActivity, callback, workShopId, jsonArray, mSetAddress, mSetPerson, mSetTel);
	}

	/**
	 * Does nothing outside read-only mode. Otherwise it opens ReplenishmentOrderActivity for the
	 * same workshop.
	 */
	private void gotoReplenishment(){
		if(justShow){
			Intent intent = new Intent(mActivity, ReplenishmentOrderActivity.class);
			intent.putExtra("workshopId", workShopId);
			startActivity(intent);
		}
	}
	/**
	 * The first tap fetches the options and opens the menu once they are built. Later taps toggle
	 * the cached menu.
	 */
	public void onDimen1Choose(View view) {
		if (menu1 == null) {
			loadOilType();
		} else {
			menu1.toggle(mBtnChooseType, 0, mMenuOffY, mConcealView);
		}
	}
	
	public void onDimen2Choose(View view) {
		if (menu2 == null) {
			loadOilViscosity();
		} else {
			menu2.toggle(mBtnChooseViscous, 0, mMenuOffY, mConcealView);
		}
	}
	
	/**
	 * The menu is screen-wide and 45dp tall per row. For example, four options plus "All" give 5
	 * rows, which is 225dp. Selecting a row stores its code, closes the menu, redraws the
	 * highlight, recolours the buttons and reloads the inventory.
	 */
	private void loadOilType() {
		Tools.requestOilTypeAPI(mActivity, new JsonRPCCallback() {
			@Override
			public void onSuccess(String result) {
				List<DictDataItem> dataItems = Tools.parseDataDictResult(result);
				if(dataItems == null || dataItems.size() == 0){
					Tools.showToast(mActivity, R.string.oilcategory_nodata_tip, Toast.LENGTH_LONG);
				}else{
					mDimenOneAll.clear();
					mDimenOneAll.add(createFirstMenu());
					mDimenOneAll.addAll(dataItems);
					int paramWidth = Tools.getScreenwidth(mActivity);
					int paramHeight = Tools.dp2Px(mActivity, mDimenOneAll.size()*45);
					menu1 = new PopupMenu(mActivity, paramWidth, paramHeight);
					menu1.setMask(mConcealView);
					ListView innerListView = menu1.listView();
					innerListView.setPadding(0, 0, 0, 0);
					final PAdapter<DictDataItem> innerAdapter = new PAdapter<DictDataItem>(mActivity, mDimenOneAll, R.layout.item_text_template){
						
						public void convert(PViewHolder helper,
								DictDataItem item) {
							TextView textView = (TextView)helper.getView(R.id.title_tv);
							Tools.setTextview(textView, item.getDicItemName());
							
							// The "All" row (null code) is highlighted when nothing is selected.
							// Any other row is highlighted when its code equals the selection.
							boolean ifAllChoose = item.getDicItemCode() == null && dimen1Selected == null;
							boolean ifOneChoose = item.getDicItemCode() != null && item.getDicItemCode().equals(dimen1Selected);
							if (ifAllChoose || ifOneChoose) {
								textView.setBackgroundColor(0xdde8e8e8);
							} else {
								textView.setBackgroundColor(0xddffffff);
							}
						}
					};
					innerListView.setAdapter(innerAdapter);
					innerListView.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							dimen1Selected = mDimenOneAll.get(arg2).getDicItemCode();
							menu1.dismiss();
							innerAdapter.notifyDataSetChanged();
							light(0);
							requestInventory();
						}
					});
					menu1.toggle(mBtnChooseType, 0, mMenuOffY, mConcealView);
				}
			}
			@Override
			public void onFailure(String result, String code) {
				Tools.showErrorToast(mActivity, result, code);
			}
		});
	}

	/**
	 * Recolours all three buttons from the current selections, whichever index is passed: orange
	 * when a filter is set, black when it is "All".
	 */
	private void light(int index) {
		if (dimen1Selected != null) {
			mLightenView[0].setTextColor(Tools.getColor(R.color.orange));
		} else {
			mLightenView[0].setTextColor(Color.BLACK);
		}
		if (dimen2Selected != null) {
			mLightenView[1].setTextColor(Tools.getColor(R.color.orange));
		} else {
			mLightenView[1].setTextColor(Color.BLACK);
		}
		if (dimen3Selected != null) {
			mLightenView[2].setTextColor(Tools.getColor(R.color.orange));
		} else {
			mLightenView[2].setTextColor(Color.BLACK);
		}
	}
	
	/**
	 * The null code is what sets a selection back to null, which means no filter.
	 */
	private DictDataItem createFirstMenu() {
		return new DictDataItem(getString(R.string.all), null);
	}
	
	/**
	 * Same flow as loadOilType, applied to the viscosity options and dimen2Selected.
	 */
	private void loadOilViscosity() {
		Tools.requestProdViscosityAPI(mActivity, new JsonRPCCallback() {
			@Override
			public void onSuccess(String result) {
				List<DictDataItem> dataItem = Tools.parseDataDictResult(result);
				if(dataItem == null || dataItem.size() == 0){
					Tools.showToast(mActivity, R.string.viscosity_nodata_tip, Toast.LENGTH_LONG);
				}else{
					mDimenTwoAll.clear();
					mDimenTwoAll.add(createFirstMenu());
					mDimenTwoAll.addAll(dataItem);
					int paramWidth = Tools.getScreenwidth(mActivity);
					int paramHeight = Tools.dp2Px(mActivity, mDimenTwoAll.size()*45);
					menu2 = new PopupMenu(mActivity, paramWidth, paramHeight);
					menu2.setMask(mConcealView);
					ListView innerListView = menu2.listView();
					innerListView.setPadding(0, 0, 0, 0);
					final PAdapter<DictDataItem> innerAdapter = new PAdapter<DictDataItem>(mActivity, mDimenTwoAll, R.layout.item_text_template){
						
						public void convert(PViewHolder helper,
								DictDataItem item) {
							TextView textView = (TextView)helper.getView(R.id.title_tv);
							Tools.setTextview(textView, item.getDicItemName());
							boolean ifAllChoose = item.getDicItemCode() == null && dimen2Selected == null;
							boolean ifOneChoose = item.getDicItemCode() != null && item.getDicItemCode().equals(dimen2Selected);
							if (ifAllChoose || ifOneChoose) {
								textView.setBackgroundColor(0xdde8e8e8);
							} else {
								textView.setBackgroundColor(0xddffffff);
							}
						}
					};
					innerListView.setAdapter(innerAdapter);
					innerListView.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							dimen2Selected = mDimenTwoAll.get(arg2).getDicItemCode();
							menu2.dismiss();
							innerAdapter.notifyDataSetChanged();
							light(1);
							requestInventory();
						}
					});
					menu2.toggle(mBtnChooseViscous, 0, mMenuOffY, mConcealView);
				}
			}
			@Override
			public void onFailure(String result, String code) {
				Tools.showErrorToast(mActivity, result, code);
			}
		});
	}
	
	/**
	 * Builds the menu from a local string-array resource, so no fetch is needed. Each code is its
	 * label minus the last character, so "4L" gives the code "4". Every entry must therefore be at
	 * least one character long.
	 */
	public void onDimen3Choose(View view) {
		if (menu3 == null) {
			mDimenThreeAll.clear();
			mDimenThreeAll.add(createFirstMenu());
			String[] statusArr = getResources().getStringArray(R.array.prod_search_litre);
			for (String status : statusArr) {
				mDimenThreeAll.add(new DictDataItem(status,status.substring(0, status.length()-1)));
			}
			int paramWidth = Tools.getScreenwidth(mActivity);
			int paramHeight = Tools.dp2Px(mActivity, mDimenThreeAll.size()*45);
			menu3 = new PopupMenu(mActivity, paramWidth, paramHeight);
			menu3.setMask(mConcealView);
			ListView innerListView = menu3.listView();
			innerListView.setPadding(0, 0, 0, 0);
			final PAdapter<DictDataItem> innerAdapter = new PAdapter<DictDataItem>(mActivity, mDimenThreeAll, R.layout.item_text_template){
				
				public void convert(PViewHolder helper,
						DictDataItem item) {
					TextView textView = (TextView)helper.getView(R.id.title_tv);
					Tools.setTextview(textView,item.getDicItemName());
					boolean ifAllChoose = item.getDicItemCode() == null && dimen3Selected == null;
					boolean ifOneChoose = item.getDicItemCode() != null && item.getDicItemCode().equals(dimen3Selected);
					if (ifAllChoose || ifOneChoose) {
						textView.setBackgroundColor(0xdde8e8e8);
					} else {
						textView.setBackgroundColor(0xddffffff);
					}
				}
			};
			innerListView.setAdapter(innerAdapter);
			innerListView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					dimen3Selected = mDimenThreeAll.get(arg2).getDicItemCode();
					menu3.dismiss();
					innerAdapter.notifyDataSetChanged();
					light(2);
					requestInventory();
				}
			});
		}
		// Runs on every tap, including the first one that built the menu.
		menu3.toggle(mBtnChooseLitre, 0, mMenuOffY, mConcealView);
	}

	
	/**
	 * The contact view and dialog are created once and reused. Each time the dialog opens, its
	 * fields are refilled from the saved values, so edits from a cancelled attempt are dropped.
	 */
	private void alertInputRemark() {
		if (mRemarkView == null) {
			// Passing the root supplies layout params, while false keeps the view out of the
			// fragment's hierarchy so the dialog can own it.
			mRemarkView = mInflater.inflate(R.layout.dialog_edit_workshop_contact, (ViewGroup) mRootView, false);  
			mEditPerson = (EditText) mRemarkView.findViewById(R.id.edit1);
			mEditPersonTel = (EditText) mRemarkView.findViewById(R.id.edit2);
			mEditAddress = (EditText) mRemarkView.findViewById(R.id.edit3);
		}
		if (mRemarkInputDialog == null) {
			mRemarkInputDialog = new AlertDialog.Builder(mActivity).setTitle(R.string.workshop_contact_way)
					.setView(mRemarkView).setPositiveButton(R.string.submit_order, null)
					.setNegativeButton(R.string.cancel, null).setCancelable(false).create();
		}
		if (!mRemarkInputDialog.isShowing()) {
			Tools.setTextview(mEditPerson, mSetPerson); 
			Tools.setTextview(mEditPersonTel, mSetTel); 
			Tools.setTextview(mEditAddress, mSetAddress); 
			
			mRemarkInputDialog.show();
			// getButton returns null until show() has run, so the listener is set afterwards.
			// Replacing the default listener keeps the dialog open when validation fails.
			mRemarkInputDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) { // 点击确认
					String person = mEditPerson.getText().toString();
					String tel = mEditPersonTel.getText().toString();
					String address = mEditAddress.getText().toString();
					// Fields are checked in order (person, phone, address), and only the first
					// empty one is reported.
					if(TextUtils.isEmpty(person)){
						Tools.showToast(getActivity(), Tools.getString(R.string.input_contact_people), 1000);
					}else if(TextUtils.isEmpty(tel)){
						Tools.showToast(getActivity(), Tools.getString(R.string.input_workshop_phone), 1000);
					}else if(TextUtils.isEmpty(address)){
						Tools.showToast(getActivity(), Tools.getString(R.string.input_work_address), 1000);
					}else{
						// The values are saved before the request because requestInventorySave
						// reads the fields, not the inputs.
						mSetPerson = person;
						mSetTel = tel;
						mSetAddress = address;
						mRemarkInputDialog.dismiss();
						requestInventorySave();
					}
				}
			});
		}
	}


	@Override
	public void onClick(View v) {
		if(v == mGotoReplenishment){
			gotoReplenishment();
		}else if(mBtnChooseType == v){
			onDimen1Choose(v);
		}else if(mBtnChooseViscous == v){
			onDimen2Choose(v);
		}else if(mBtnChooseLitre == v){
			onDimen3Choose(v);
		}
	}
	
}
