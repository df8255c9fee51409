/*
 * A three-level cascading picker for province, city and region, each shown in its own list and
 * loaded from the address API, keyed by the parent's ID. Three selected IDs, with -1 for none, and
 * three data lists shared with the adapters hold the state. Clicking a province clears the city
 * and region levels and loads the cities. Clicking a city clears the regions and loads them.
 * Clicking a region reports all three IDs to the listener and closes the menu. Confirm also
 * reports the IDs, which may still hold -1 for levels not chosen.
 */
package com.quanetra.www.widgets.metro;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanetra.www.R;
import com.quanetra.www.activities.base.PAdapter;
import com.quanetra.www.activities.base.PViewHolder;
import com.quanetra.www.callback.JsonRPCCallback;
import com.quanetra.www.model.Address;
import com.quanetra.www.net.access.JSONRPCUtil;
import com.quanetra.www.utils.Tools;
import com.example.scan.widgets.dialog.MyDialog;

import java.util.ArrayList;
import java.util.List;

public final class PopupMenuRegion extends PopupMenu {

	private Context mContext;

	private ListView listview1, listview2, listview3;

	private PAdapter<Address> mPA1, mPA2, mPA3;
	
	private MyDialog mLoadingDialog;

	private Drawable drawableRight;

	/**
	 * -1 means nothing chosen at that level; autoLoad and the row highlighting both read these
	 * values.
	 */
	private volatile Integer provID = -1, cityID = -1, regionID = -1;

	/**
	 * These lists are handed to the adapters once in init, so the loaders clear and refill them in
	 * place instead of replacing them.
	 */
	private final List<Address> mProvData = new ArrayList<Address>();

	private final List<Address> mCityData = new ArrayList<Address>();

	private final List<Address> mRegionData = new ArrayList<Address>();

	private OnRegionSelectedListener onRegionSelectedListener = null;

	public PopupMenuRegion(Activity paramActivity, int paramWidth,
			int paramHeight) {
		super(paramActivity, R.layout.menu_region_template, paramWidth,
				paramHeight);
		init(paramActivity);
	}

	public PopupMenuRegion(Activity paramActivity, int layoutID,
			int paramWidth, int paramHeight) {
		// layoutID is ignored; this builds the same region layout as the other constructor.
		super(paramActivity, R.layout.menu_region_template, paramWidth,
				paramHeight);
		init(paramActivity);
	}

	/**
	 * 初始化数据
	 */
	private void init(Activity paramActivity) {
		this.mContext = paramActivity;
		mLoadingDialog = MyDialog.loadingDialogInstance((Activity)mContext);
		drawableRight = mContext.getResources().getDrawable(
				R.drawable.arrow_right);
		listview1 = (ListView) contentView().findViewById(R.id.list1);
		listview2 = (ListView) contentView().findViewById(R.id.list2);
		listview3 = (ListView) contentView().findViewById(R.id.list3);

		mPA1 = createAdapter(mProvData);
		mPA2 = createAdapter(mCityData);
		mPA3 = createAdapter(mRegionData);

		listview1.setAdapter(mPA1);
		listview2.setAdapter(mPA2);
		listview3.setAdapter(mPA3);

		// At this point all IDs are -1 and the lists are empty, so autoLoad starts the province
		// request.
		setListener();
		autoLoad();
	}

	public void setOnRegionSelectedListener(
			OnRegionSelectedListener onRegionSelectedListener) {
		this.onRegionSelectedListener = onRegionSelectedListener;
	}

	/**
	 * 事件监听
	 */
	private void setListener() {

		listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Example: picking province 5 while city 12 was chosen sets cityID to -1 and
				// empties the cities, so autoLoad sees provID 5 with no cities and loads the
				// cities of 5.
				provID = mProvData.get(arg2).getId();
				cityID = -1;
				mCityData.clear();
				regionID = -1;
				mRegionData.clear();

				// Invalidating the province adapter redraws its rows, so the highlight moves to
				// the new pick.
				mPA1.notifyDataSetInvalidated();
				mPA2.notifyDataSetChanged();
				mPA3.notifyDataSetChanged();
				if (provID != -1)
					autoLoad();
			}
		});

		listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Only the region level is reset; the city list itself stays, so the user can pick
				// another city.
				cityID = mCityData.get(arg2).getId();
				regionID = -1;
				mRegionData.clear();

				mPA2.notifyDataSetInvalidated();
				if (cityID != -1)
					autoLoad();
			}
		});

		listview3.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Choosing a region reports the final triple and closes the menu; no request
				// follows.
				Address region = mRegionData.get(arg2);
				regionID = region.getId();
				mPA3.notifyDataSetInvalidated();
				if (onRegionSelectedListener != null)
					onRegionSelectedListener.onRegionChoosed(provID, cityID,
							regionID);
				PopupMenuRegion.this.dismiss();
			}
		});
	}

	/**
	 * 自动加载
	 */
	private void autoLoad() {

		// Walks down to the first level with no selection and loads it only if its list is still
		// empty; once a region is chosen, nothing loads.
		if (provID == -1) {
			if (mProvData.size() == 0) {
				loadProvince();
			}
		} else {
			if (cityID == -1) {
				if (mCityData.size() == 0) {
					loadCity();
				}
			} else {
				if (regionID == -1) {
					if (mRegionData.size() == 0) {
						loadRegion();
					}
				}
			}
		}
	}

	@Override
	protected void onConfirmListener(View view) {
		// The menu is dismissed first and then the IDs are reported as they stand, so any level
		// not chosen arrives as -1.
		super.onConfirmListener(view);
		if (onRegionSelectedListener != null)
			onRegionSelectedListener.onRegionChoosed(provID, cityID, regionID);
	}

	/**
	 * A row is highlighted when its ID equals any of the three selected IDs, whatever level the
	 * row belongs to; rows that are not leaves get a right arrow.
	 */
	private PAdapter<Address> createAdapter(List<Address> data) {
		return new PAdapter<Address>(mContext, data,
				R.layout.activity_search_list_item) {
			@Override
			public void convert(PViewHolder helper, Address item) {
				TextView tittleTv = helper.getView(R.id.tittle_tv);
				tittleTv.setText(item.getRegionName());
				// Unit 2 is TypedValue's scaled-pixel unit, so the text is 12sp.
				tittleTv.setTextSize(2, 12);
				if (!item.isIsleaf()) {
					tittleTv.setCompoundDrawablesWithIntrinsicBounds(null,
							null, drawableRight, null);
				} else {
					tittleTv.setCompoundDrawablesWithIntrinsicBounds(null,
							null, null, null);
				}
				int id = item.getId();
				if (id == provID || id == cityID || id == regionID) {
					tittleTv.setBackgroundColor(0xDDE8E8E8);
				} else {
					tittleTv.setBackgroundColor(0xddFFFFFF);
				}
			}
		};
	}

	/**
	 * 加载省数据
	 */
	private void loadProvince(){
		// Passes -1 as the parent, the same no-selection value that provID starts with; the dialog
		// is dismissed on both success and failure.
		mLoadingDialog.show();
		Tools.requestAddressLimitedAPI(mContext, new JsonRPCCallback(){

			@Override
			public void onSuccess(String result) {
				List<Address> add = JSONRPCUtil.parseAddress(result);
				mProvData.clear();
				mProvData.addAll(add);
				mLoadingDialog.dismiss();
				mPA1.notifyDataSetChanged();
			}

			@Override
			public void onFailure(String result, String code) {
				mLoadingDialog.dismiss();
				Tools.showErrorToast(mContext, result, code);
			}
			
		}, -1);
	}

	/**
	 * 加载市、自治州区数据
	 */
	private void loadCity() {
		// Fetches the children of provID and shows the second list once data arrives.
		mLoadingDialog.show();
		Tools.requestAddressLimitedAPI(mContext, new JsonRPCCallback(){

			@Override
			public void onSuccess(String result) {
				List<Address> add = JSONRPCUtil.parseAddress(result);
				mCityData.clear();
				mCityData.addAll(add);
				mLoadingDialog.dismiss();
				listview2.setVisibility(View.VISIBLE);
				mPA2.notifyDataSetChanged();
			}

			@Override
			public void onFailure(String result, String code) {
				mLoadingDialog.dismiss();
				Tools.showErrorToast(mContext, result, code);
			}
			
		}, provID);
	}

	/**
	 * 加载县、县级市、市辖区数据
	 */
	private void loadRegion() {
		// Fetches the children of cityID and shows the third list once data arrives.
		mLoadingDialog.show();
		Tools.requestAddressLimitedAPI(mContext, new JsonRPCCallback(){

			@Override
			public void onSuccess(String result) {
				List<Address> add = JSONRPCUtil.parseAddress(result);
				mRegionData.clear();
				mRegionData.addAll(add);
				mLoadingDialog.dismiss();
				listview3.setVisibility(View.VISIBLE);
				mPA3.notifyDataSetChanged();
			}

			@Override
			public void onFailure(String result, String code) {
				mLoadingDialog.dismiss();
				Tools.showErrorToast(mContext, result, code);
			}
			
		}, cityID);
	}

	/**
	 * Receives the chosen province, city and region IDs; a region click always sends all three,
	 * while confirm may send -1 for levels not chosen.
	 */
	public interface OnRegionSelectedListener {
		public void onRegionChoosed(Integer provId, Integer cityId,
				Integer regionId);
	}
}
