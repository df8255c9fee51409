/*
 * Shows a filterable, paged product search list inside the shared template layout. The activity
 * only hosts MyFragment. The fragment seeds its list from the launching intent's "keyword" and
 * "products" extras. It then queries the product search API through getProducts on each refresh,
 * load-more, new keyword or filter choice. Three filter labels each open a popup menu that is
 * built once; choosing an entry stores its code in dimen1Selected, dimen2Selected or
 * dimen3Selected, recolours the labels and restarts the search from the first page. The products
 * list is shared by the adapter and the request callbacks, so it is changed in place and then
 * followed by notifyDataSetChanged.
 */
package com.quanetra.www.activities.new0407;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanetra.www.R;
import com.quanetra.www.activities.BaseFragmentActivity;
import com.quanetra.www.activities.base.PAdapter;
import com.quanetra.www.activities.base.PViewHolder;
import com.quanetra.www.activities.search.ProductInfoActivity;
import com.quanetra.www.application.ChevronApplication;
import com.quanetra.www.callback.JsonRPCCallback;
import com.quanetra.www.model.DictDataItem;
import com.quanetra.www.model.PageCounter;
import com.quanetra.www.model.Product;
import com.quanetra.www.net.access.JSONRPCUtil;
import com.quanetra.www.utils.Tools;
import com.example.scan.widgets.dialog.MyDialog;
import com.quanetra.www.widgets.list.PullToRefreshLayout;
import com.quanetra.www.widgets.list.PullToRefreshLayout.OnRefreshListener;
import com.quanetra.www.widgets.metro.PopupMenu;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public final class SearchProductListActivity extends BaseFragmentActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_template);
		initFragment();
	}
	
	private void initFragment () {
		MyFragment fragment = new MyFragment();
		this.showFragmentInTemplate(fragment, "product_search_dimensions", false);
	}
	
	/**
	 * Serves as the click listener for the three filter labels, the item listener for the product
	 * list and the refresh listener for the pull layout, so all of these routes end in this
	 * class's handlers.
	 */
	public static class MyFragment extends Fragment implements OnClickListener, OnItemClickListener, OnRefreshListener {

		private BaseFragmentActivity mActivity; //上下文
		
		private View mRootView; //缓存fragment view
		
		private PullToRefreshLayout mPullToRefreshLayout;
		
		private ListView mListView; //产品列表
		private View mListEmptyView;
		/**
		 * This list backs mPA. initData may replace it before the adapter is built. After that it
		 * is only cleared and appended, so the adapter and the callbacks keep working on the same
		 * instance.
		 */
		private List<Product> products = new ArrayList<Product>();
		private PAdapter<Product> mPA; //产品适配器
		/**
		 * onRefresh resets it, each result size is fed to detectReachMost, and isUtmost stops
		 * further requests. It is also handed to the search request itself.
		 */
		private final PageCounter mPageCounter = new PageCounter(); //分页信息
		
		private TextView mBtnChooseType = null; //' 油品类型 '
		private TextView mBtnChooseViscous = null; //' 粘度等级 '
		private TextView mBtnChooseLitre = null; //' 容量 '
		private View mConcealView = null; //'下部置灰'
		/**
		 * The slot order matches light's checks: slot 0 follows dimen1Selected, slot 1
		 * dimen2Selected and slot 2 dimen3Selected.
		 */
		private final TextView[] mLightenView = new TextView[3]; //'切换为橙色'
		
		/**
		 * A null value means the "all" entry is chosen; getProducts then sends null instead of a
		 * one-element array for this dimension.
		 */
		private String dimen1Selected; //维度一
		private String dimen2Selected; //维度二
		private String dimen3Selected; //维度三
		
		private String mSearchText = null; //搜索关键字
		
		private PopupMenu menu1; //菜单1
		private PopupMenu menu2; //菜单2
		private PopupMenu menu3; //菜单3
		private int mMenuOffY = 0; //菜单下弹距离
		
		private MyDialog mLoadingDialog = null;
        private DisplayImageOptions mImageOptions; //产品图标浏览选项
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			mActivity = (BaseFragmentActivity) this.getActivity();
            // The root view and the title bar layout are set up only the first time. initTitlebar,
            // initData and setupView still run on every call, so the adapter and the listeners are
            // rebuilt each time.
            if(mRootView == null) {
    			mRootView = inflater.inflate(R.layout.fragment_product_list_after_search,container,false);
                //init title bar
    			mActivity.setActionbarCenterTitle(R.layout.titlebar_orgfilter);
            } else {
            	// A reused view may still be attached to its old container and must then be detached
            	// before it is returned. A view with a parent cannot be added again.
            	ViewGroup parent = (ViewGroup) mRootView.getParent();
            	if (parent != null) {
            		parent.removeView(mRootView);
            	}
            }
			
			// This order is required. initData must come before setupView, because setupView
			// attaches mPA and checks products to decide whether to fetch.
			initTitlebar();
			
			initData();
			
			setupView();
            
            return mRootView;
		}
		
		private void setupView() {
			// Sets the menu drop offset to 3dp, converted to pixels for this screen.
			mMenuOffY = Tools.dp2Px(mActivity, 3);
			mBtnChooseType = (TextView) mRootView.findViewById(R.id.dimen1);
			mBtnChooseViscous = (TextView) mRootView.findViewById(R.id.dimen2);
			mBtnChooseLitre = (TextView) mRootView.findViewById(R.id.dimen3);
            mLightenView[0] = mBtnChooseType;
            mLightenView[1] = mBtnChooseViscous;
            mLightenView[2] = mBtnChooseLitre;
            mConcealView = mRootView.findViewById(R.id.concealView);
            
            mPullToRefreshLayout = (PullToRefreshLayout) mRootView.findViewById(R.id.refresh_view);
    		mPullToRefreshLayout.setOnRefreshListener(this);
    		mListView = (ListView) mPullToRefreshLayout.findViewById(R.id.listView);
    		mListEmptyView = mRootView.findViewById(R.id.emptyView);
    		// mPA was created in initData, which runs before this method in onCreateView.
    		mListView.setAdapter(mPA);
    		mListView.setOnItemClickListener(this);
			
    		mBtnChooseLitre.setOnClickListener(this);
            mBtnChooseType.setOnClickListener(this);
            mBtnChooseViscous.setOnClickListener(this);
            
    		mLoadingDialog = MyDialog.loadingDialogInstance(mActivity);
    		// A search only starts when the intent supplied no products; a list passed in the
    		// extras is shown as it is. The loading dialog must already exist here, because
    		// doingRefresh shows it.
    		if(products == null || products.size() == 0) {
    			doingRefresh();
    		}
		}
		
		private void initData() {
			Intent intent = mActivity.getIntent();
			Bundle bundle = intent.getExtras();
			try {
				mSearchText = bundle.getString("keyword");
				// If the intent has no extras, the NullPointerException is caught and both fields
				// keep their previous values. products then stays the initial empty list.
				products = (List<Product>) bundle.getSerializable("products");
			}
			catch (Exception e) {}
			// Feeds the size of the preloaded list to the page counter, so isUtmost can already
			// reflect that first page.
			if (products != null) {
				mPageCounter.detectReachMost(products.size());
			}
			else {
				products = new ArrayList<Product>();
			}
			
			// The same local icon is shown while loading, for an empty URI and on failure. RGB_565
			// uses 2 bytes per pixel instead of the 4 of ARGB_8888.
			mImageOptions = new DisplayImageOptions.Builder()
		    .showImageOnLoading(R.drawable.oil_icon)
		    .showImageForEmptyUri(R.drawable.oil_icon)
		    .showImageOnFail(R.drawable.oil_icon)
		    .cacheInMemory(true)
		    .cacheOnDisk(true)
		    .considerExifParams(true)
		    .bitmapConfig(Bitmap.Config.RGB_565)
		    .build();

			mPA = new PAdapter<Product>(mActivity, products, R.layout.activity_search_prods_list_item) {
				@Override
				public void convert(PViewHolder helper, Product item) {
					TextView tittleTv = helper.getView(R.id.tittle_tv);
					tittleTv.setText(item.getName());
					ImageView imageIcon = helper.getView(R.id.photo_tv);
					// A product without an icon id shows the local icon. Otherwise the image is
					// loaded from the download URL built from that id.
					if(item.getIconId() != null) {
						ChevronApplication.getApplication().getImageLoader().
						    displayImage(JSONRPCUtil.constructDownloadUrl(item.getIconId()), imageIcon, mImageOptions);
					}
					else {
						imageIcon.setImageResource(R.drawable.oil_icon);
					}
				}
			};
		}

		/**
		 * Reuses the title bar's tv_save view as a 24dp search button. A tap opens
		 * CommonSearchActivity with request code 10, and onActivityResult handles the answer.
		 */
		private void initTitlebar() {
			mActivity.setTitleTxt(getString(R.string.products));
			mActivity.justShowTitleTxt(true);
			mActivity.setBackVisualInActionbar(null);
			View mBtnSearch = mActivity.getTitlebar().findViewById(R.id.tv_save);
			if(mBtnSearch != null) {
				((LinearLayout)mBtnSearch.getParent()).setVisibility(View.VISIBLE);
				mBtnSearch.setBackgroundResource(R.drawable.icon_search);
				LinearLayout.LayoutParams btnLayoutparam = (LinearLayout.LayoutParams) mBtnSearch.getLayoutParams();
				int dimen = Tools.dp2Px(mActivity, 24);
				btnLayoutparam.width = dimen;
				btnLayoutparam.height = dimen;
				// A weight of 0 keeps the button at the fixed 24dp size, so the LinearLayout does
				// not stretch it.
				btnLayoutparam.weight = 0;
				mBtnSearch.setLayoutParams(btnLayoutparam);
				mBtnSearch.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mActivity, CommonSearchActivity.class);
						// Because the fragment's own startActivityForResult is used, the result
						// comes back to this fragment's onActivityResult.
						startActivityForResult(intent, 10);
					}
				});
			}
		}
		
		/**
		 * The index is ignored. Every call recolours all three labels from the current selections.
		 * For example, with only dimen2Selected set, label 1 turns orange and labels 0 and 2 turn
		 * black.
		 */
		private void light (int index) {
			if (dimen1Selected != null) {
				mLightenView[0].setTextColor(Tools.getColor(R.color.orange));
        	}
			else {
				mLightenView[0].setTextColor(Color.BLACK);
			}
			if (dimen2Selected != null) {
				mLightenView[1].setTextColor(Tools.getColor(R.color.orange));
        	}
			else {
				mLightenView[1].setTextColor(Color.BLACK);
			}
			if (dimen3Selected != null) {
				mLightenView[2].setTextColor(Tools.getColor(R.color.orange));
        	}
			else {
				mLightenView[2].setTextColor(Color.BLACK);
			}
		}
		
		/**
		 * Runs on the first tap of the oil type label. A successful response builds menu1 as an
		 * "all" entry followed by the fetched items, at 45dp per row: 4 items plus "all" gives 5
		 * rows, so dp2Px(225). The menu opens right away. On an empty response or a failure, menu1
		 * stays null, so the next tap requests the data again.
		 */
		private void loadOilType () {
			Tools.requestOilTypeAPI(mActivity, new JsonRPCCallback() {
				
				@Override
				public void onSuccess(String result) {
					List<DictDataItem> dataItems = Tools.parseDataDictResult(result);
					
					if (dataItems != null && dataItems.size() != 0 ) {
						mDimenOneAll.clear();
						mDimenOneAll.add(createFirstMenu());
						mDimenOneAll.addAll(dataItems);
						int paramWidth = Tools.getScreenwidth(mActivity);
						int paramHeight = Tools.dp2Px(mActivity, mDimenOneAll.size() * 45 );
						menu1 = new PopupMenu(mActivity, paramWidth, paramHeight);
						menu1.setMask(mConcealView);
				        ListView innerListView = menu1.listView();
				        innerListView.setPadding(0, 0, 0, 0);
				        
				        PAdapter<DictDataItem> innerAdapter = new PAdapter<DictDataItem>(mActivity, mDimenOneAll, R.layout.item_text_template) {
					    	@Override
					    	public void convert(PViewHolder helper, DictDataItem item) {
					    		TextView textView = helper.getView(R.id.title_tv);
					    		Tools.setTextview(textView, item.getDicItemName());
					    		// Highlights the "all" row when nothing is selected. Otherwise it
					    		// highlights the row whose code equals the current selection.
					    		boolean isFirstItem = item.getDicItemCode() == null && dimen1Selected == null;
					    		boolean isTheRightOne = item.getDicItemCode() != null && item.getDicItemCode().equals(dimen1Selected);
					    		if (isFirstItem || isTheRightOne) {
					    			textView.setBackgroundColor(0xDDE8E8E8);
					    		}
					    		else {
					    			textView.setBackgroundColor(0xDDFFFFFF);
					    		}
					    	}
					    };
					    innerListView.setAdapter(innerAdapter);
					    innerListView.setOnItemClickListener(new OnItemClickListener() {
					    	@Override
					    	public void onItemClick(AdapterView<?> parent, View view,
					    			int position, long id) {
					    		// The position indexes mDimenOneAll directly. Row 0 is "all",
					    		// whose null code clears this filter.
					    		dimen1Selected = mDimenOneAll.get(position).getDicItemCode();
					    		menu1.dismiss();
					    		// Redraws the rows so the highlight follows the new selection the
					    		// next time the menu opens.
					    		innerAdapter.notifyDataSetChanged();
					    		light(0);
					    		doingRefresh();
					    	}
					    });
					    menu1.toggle(mBtnChooseType, 0, mMenuOffY, mConcealView);
					}
					else {
						Tools.showToast(mActivity, R.string.oilcategory_nodata_tip, Toast.LENGTH_LONG);
					}
					
				}
				
				@Override
				public void onFailure(String result, String code) {
					Tools.showErrorToast(mActivity, result, code);
				}
			});
			
		}
		
		/**
		 * Cleared before each refill, so a repeated load does not duplicate entries.
		 */
		private final List<DictDataItem> mDimenOneAll = new ArrayList<DictDataItem>();
	    private DictDataItem createFirstMenu () {
	        // The null code marks the "all" entry. All three menus read it as "no filter".
	        DictDataItem item = new DictDataItem(getString(R.string.all), null);
	        return item;
	    }
		
		/**
		 * Works like loadOilType, but for the viscosity menu: it uses menu2, mDimenTwoAll and
		 * dimen2Selected.
		 */
		private void loadOilViscosity () {
			Tools.requestProdViscosityAPI(mActivity, new JsonRPCCallback() {
				
				@Override
				public void onSuccess(String result) {
					List<DictDataItem> dataItem = Tools.parseDataDictResult(result);
					
					if (dataItem != null && dataItem.size() != 0) {
						mDimenTwoAll.clear();
						mDimenTwoAll.add(createFirstMenu());
						mDimenTwoAll.addAll(dataItem);
						int paramWidth = Tools.getScreenwidth(mActivity);
						int paramHeight = Tools.dp2Px(mActivity, mDimenTwoAll.size() * 45 );
						menu2 = new PopupMenu(mActivity, paramWidth, paramHeight);
						menu2.setMask(mConcealView);
				        ListView innerListView = menu2.listView();
				        innerListView.setPadding(0, 0, 0, 0);
				        
				        PAdapter<DictDataItem> innerAdapter = new PAdapter<DictDataItem>(mActivity, mDimenTwoAll, R.layout.item_text_template) {
					    	@Override
					    	public void convert(PViewHolder helper, DictDataItem item) {
					    		TextView textView = helper.getView(R.id.title_tv);
					    		Tools.setTextview(textView, item.getDicItemName());
					    		boolean isFirstItem = item.getDicItemCode() == null && dimen2Selected == null;
					    		boolean isTheRightOne = item.getDicItemCode() != null && item.getDicItemCode().equals(dimen2Selected);
					    		if (isFirstItem || isTheRightOne) {
					    			textView.setBackgroundColor(0xDDE8E8E8);
					    		}
					    		else {
					    			textView.setBackgroundColor(0xDDFFFFFF);
					    		}
					    	}
					    };
					    innerListView.setAdapter(innerAdapter);
					    innerListView.setOnItemClickListener(new OnItemClickListener() {
					    	@Override
					    	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					    		dimen2Selected = mDimenTwoAll.get(position).getDicItemCode();
					    		menu2.dismiss();
					    		innerAdapter.notifyDataSetChanged();
					    		light(1);
					    		doingRefresh();
					    	}
					    });
					    menu2.toggle(mBtnChooseViscous, 0, mMenuOffY, mConcealView);
					}
					else {
						Tools.showToast(mActivity, R.string.viscosity_nodata_tip, Toast.LENGTH_LONG);
					}
					
				}
				
				@Override
				public void onFailure(String result, String code) {
					Tools.showErrorToast(mActivity, result, code);
				}
			});
		}
		private final List<DictDataItem> mDimenTwoAll = new ArrayList<DictDataItem>();
		
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Code 10 matches the request made by the title bar search button. The returned "data"
			// keyword replaces mSearchText, and the filter selections are kept.
			if(requestCode == 10 && resultCode == Activity.RESULT_OK) {
				String keywords = data.getStringExtra("data");
				mSearchText = keywords;
				doingRefresh();
			}
		}
		
		/**
		 * Must run only after setupView, which creates mLoadingDialog. The dialog is then handed
		 * to Tools.onLoaded when the request ends.
		 */
		private void doingRefresh () {
			mLoadingDialog.setMessage(getString(R.string.search_business));
    		mLoadingDialog.show();
			onRefresh(mPullToRefreshLayout);
		}
		
		//油品类型
		public void onDimen1Choose(View view) {
			// menu1 stays null until the oil type data has loaded successfully.
			if (menu1 == null) {
				loadOilType();
			}
			else {
				menu1.toggle(mBtnChooseType, 0, mMenuOffY, mConcealView);
			}
		}
		
		//粘度等级
		public void onDimen2Choose(View view) {
			if (menu2 == null) {
				loadOilViscosity();
			}
			else {
				menu2.toggle(mBtnChooseViscous, 0, mMenuOffY, mConcealView);
			}
		}
		
		//容量
		public void onDimen3Choose(View view) {
			// The capacity menu is built locally from a string array, without any request.
			if(menu3 == null) {
				mDimenThreeAll.clear();
				mDimenThreeAll.add(createFirstMenu());
				
				int dimenThreePane = R.array.prod_search_litre;
				String[] statusArr = getResources().getStringArray(dimenThreePane);
				for (String status: statusArr) {
					// The code is the label minus its last character; a hypothetical label "4L"
					// would give the code "4". An empty entry would throw, because substring(0,
					// -1) is out of range.
					mDimenThreeAll.add(new DictDataItem(status, status.substring(0, status.length() - 1)));
				}
				int paramWidth = Tools.getScreenwidth(mActivity);
				int paramHeight = Tools.dp2Px(mActivity, mDimenThreeAll.size() * 45 );
				menu3 = new PopupMenu(mActivity, paramWidth, paramHeight);
				menu3.setMask(mConcealView);
		        ListView innerListView = menu3.listView();
		        innerListView.setPadding(0, 0, 0, 0);
		        
				PAdapter<DictDataItem> innerAdapter = new PAdapter<DictDataItem>(mActivity, mDimenThreeAll, R.layout.item_text_template) {
			    	@Override
			    	public void convert(PViewHolder helper, DictDataItem item) {
			    		TextView textView = helper.getView(R.id.title_tv);
			    		Tools.setTextview(textView, item.getDicItemName());
			    		boolean isFirstItem = item.getDicItemCode() == null && dimen3Selected == null;
			    		boolean isTheRightOne = item.getDicItemCode() != null && item.getDicItemCode().equals(dimen3Selected);
			    		if (isFirstItem || isTheRightOne) {
			    			textView.setBackgroundColor(0xDDE8E8E8);
			    		}
			    		else {
			    			textView.setBackgroundColor(0xDDFFFFFF);
			    		}
			    	}
			    };
			    innerListView.setAdapter(innerAdapter);
			    innerListView.setOnItemClickListener(new OnItemClickListener() {
			    	@Override
			    	public void onItemClick(AdapterView<?> parent, View view,
			    			int position, long id) {
			    		dimen3Selected = mDimenThreeAll.get(position).getDicItemCode();
			    		menu3.dismiss();
			    		innerAdapter.notifyDataSetChanged();
			    		light(2);
			    		doingRefresh();
			    	}
			    });
			}
			// Runs both right after the first build and on later taps. Menus 1 and 2 instead open
			// inside their load callbacks.
			menu3.toggle(mBtnChooseLitre, 0, mMenuOffY, mConcealView);
		}
		private final List<DictDataItem> mDimenThreeAll = new ArrayList<DictDataItem>();

		/**
		 * Matches the view by identity against the three filter labels; any other view is ignored.
		 */
		@Override
		public void onClick(View v) {
			//显示维度菜单
			if(mBtnChooseType == v) {
				onDimen1Choose(v);
			}
			else if(mBtnChooseViscous == v) {
				onDimen2Choose(v);
			}
			else if(mBtnChooseLitre == v) {
				onDimen3Choose(v);
			}
		}
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(mActivity,ProductInfoActivity.class);
			Bundle bundle = new Bundle();
			// The position indexes products directly, the same list the adapter shows.
			bundle.putSerializable("product", products.get(position));
			intent.putExtras(bundle);
			startActivity(intent);
		}
		
		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			System.out.println("call onRefresh...");
			// A refresh starts again from the first page, and getProducts(false) replaces the list
			// instead of appending to it.
			mPageCounter.reset();
			getProducts(false);
		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			System.out.println("call onLoadMore...");
			getProducts(true);
		}
		
		private void getProducts(Boolean loadMore) {
			
			// Once the counter reports the end, no request is sent. The toast appears and
			// Tools.onLoaded ends the refresh state and the dialog.
			if (mPageCounter.isUtmost()) {
    			Tools.showToast(mActivity, R.string.no_more_data, Toast.LENGTH_SHORT);
    			Tools.onLoaded(mPullToRefreshLayout,mLoadingDialog,loadMore, true);
        		return;
        	}
			
			JsonRPCCallback upDevCallback = new JsonRPCCallback() {
				@Override
				public void onSuccess(String result) {
					MobclickAgent.onEvent(mActivity, "mp_event_query_product");
					Tools.onLoaded(mPullToRefreshLayout,mLoadingDialog,loadMore, true);
					List<Product> works = Tools.parseSearchProdsResult(result);
					// A refresh clears the list before adding the new results. A refresh that
					// returns nothing also drops mSearchText, so later searches run without a
					// keyword.
					if(!loadMore) {
						products.clear();
						if(works == null || works.size() == 0) {
							mSearchText = null;
						}
					}
					if (works != null) {
						// Reports the size of this page to the counter, which decides whether more
						// pages can be requested.
						mPageCounter.detectReachMost(works.size());
						products.addAll(works);
					}
					mPA.notifyDataSetChanged();
					// Switches between the list and mListEmptyView depending on whether products
					// is empty.
					Tools.setEmptyViewOfList(products, mPullToRefreshLayout, mListEmptyView);
				}
				
				@Override
				public void onFailure(String result, String code) {
					Tools.onLoaded(mPullToRefreshLayout,mLoadingDialog,loadMore, false);
					Tools.showErrorToast(mActivity, result, code);
					
				}
			};
			
			// Each chosen filter becomes a one-element array, and each unchosen filter is sent as
			// null.
			String[] oilTypeList = null;
			if (dimen1Selected != null) {
				String str1 = new String(dimen1Selected);
				oilTypeList = new String[]{ str1 };
			}
			
			String[] viscosityList = null;
			if (dimen2Selected != null) {
				String str1 = new String(dimen2Selected);
				viscosityList = new String[]{ str1 };
			}
			
			String[] capacityList = null;
			if (dimen3Selected != null) {
				String str1 = new String(dimen3Selected);
				capacityList = new String[]{ str1 };
			}
			
			Tools.requestProductSearchAPI(mActivity, upDevCallback, mSearchText, oilTypeList, viscosityList, capacityList, mPageCounter, true);
		}
	}
}
