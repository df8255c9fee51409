/*
 * Shows a searchable, filterable list of workshops in one fragment, opened in one of three modes.
 * The activity reads the "goto" intent extra: it picks order creation, workshop selection for a
 * TaskMb, or plain browsing, and passes that to the fragment through its arguments. The fragment
 * shows rows from intent extras or a static cache first. It then either refreshes at once from the
 * cached app-wide location, or starts the location service and refreshes on the first usable fix.
 * The region, status and sort buttons each change shared fields and call doingRefresh, which
 * re-requests page one with the keyword, region ids, location, status and paging. Tapping a row
 * opens the order form, the detail page or task creation, depending on the mode.
 */
package com.quanetra.www.activities.new0407;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.quanetra.www.LocationService;
import com.quanetra.www.R;
import com.quanetra.www.activities.BaseFragmentActivity;
import com.quanetra.www.activities.base.PAdapter;
import com.quanetra.www.activities.base.PViewHolder;
import com.quanetra.www.activities.search.WorkShopDetailsTabActicity;
import com.quanetra.www.activities.search.fragment.SearchFragment;
import com.quanetra.www.activities.taskcreate.TaskCreateFragmentActivity;
import com.quanetra.www.application.ChevronApplication;
import com.quanetra.www.callback.JsonRPCCallback;
import com.quanetra.www.model.PageCounter;
import com.quanetra.www.model.TaskMb;
import com.quanetra.www.model.WorkShop;
import com.quanetra.www.net.access.JSONRPCUtil;
import com.quanetra.www.utils.DIstanceComparorShop;
import com.quanetra.www.utils.DisplayUtil;
import com.quanetra.www.utils.Tools;
import com.example.scan.widgets.dialog.MyDialog;
import com.quanetra.www.widgets.list.PullToRefreshLayout;
import com.quanetra.www.widgets.metro.PopupMenu;
import com.quanetra.www.widgets.metro.PopupMenuFilterMore;
import com.quanetra.www.widgets.metro.PopupMenuRegion;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchWorkshopListActivity extends BaseFragmentActivity {
    /**
     * 默认值
     */
    public static final int destPageType = 0;
    /**
     * 发起订单
     */
    public static final int gotoCreateOrder = 33;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the null check, a recreated activity would add a second fragment on top of the
        // one the FragmentManager restores from saved state.
        setContentView(R.layout.activity_template);
        if (savedInstanceState == null) {
            initFragment();
        }
    }

    private void initFragment() {
        // A "goto" of 33 opens order mode, any other nonzero value tries task-selection mode, and
        // a missing extra or 0 gives plain browsing. In task mode, a null "taskMb" extra still
        // produces a fragment whose mParamTaskMb is null, so it behaves like browsing; a failed
        // cast also falls back to browsing.
        int where = getIntent().getIntExtra("goto", destPageType);
        MyFragment fragment = null;
        if (where == gotoCreateOrder) {
            fragment = MyFragment.newInstance(true);
        } else if (where != destPageType) {
            try {
                TaskMb mb = (TaskMb) getIntent().getSerializableExtra("taskMb");
                fragment = MyFragment.newInstance(mb);
            } catch (Exception e) {
                fragment = MyFragment.newInstance();
            }
        } else {
            fragment = MyFragment.newInstance();
        }
        showFragmentInTemplate(fragment, "workshop_search_dimensions", false);
    }

    /**
     * Owns the list, the filter bar and the popups, and turns every filter change into a new
     * first-page server request. All list state lives in the fields below and is changed only on
     * the UI thread, except the background distance sort.
     */
    public static class MyFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener, PopupMenuRegion.OnRegionSelectedListener, PullToRefreshLayout.OnRefreshListener {
        /**
         * Cached in onCreateView and used instead of getActivity() by all later view and titlebar
         * calls, so it must be set before initTitlebar, initData and setupView run.
         */
        private BaseFragmentActivity mActivity;

        private View mRootView;
        private View mSplit2;

        private PullToRefreshLayout mPullToRefreshLayout;
        private ListView mListView;
        private View mListEmptyView;

        /**
         * Shared mask view passed to every popup; the popups use it when toggled.
         */
        private View mConcealView = null;

        /**
         * Holds the four filter buttons in bar order (region, status, sort, more); light recolors
         * only indexes 0 to 2.
         */
        private final TextView[] mLightenView = new TextView[4];
        private MyDialog mLoadingDialog = null;
        private PopupMenuRegion menu1 = null;
        private PopupMenu menu2 = null;
        private PopupMenu menu3 = null;
        private PopupMenu menu4 = null;

        private TextView mBtnChooseRegion = null;
        private TextView mBtnChooseStatus = null;
        private TextView mBtnChooseSort = null;
        private TextView mBtnChooseFilterMore = null;

        /**
         * Created in setupView over the workShops list. Later code clears and refills that list in
         * place rather than reassigning it, so notifyDataSetChanged shows the updated rows.
         */
        private PAdapter<WorkShop> mPA = null;
        /**
         * Rows in display order; onItemClick indexes it by the clicked position, and the
         * background sort reorders it.
         */
        private List<WorkShop> workShops = new ArrayList<>();
        /**
         * Set by the first accepted location fix so that later fixes from the same listener do not
         * trigger extra refreshes.
         */
        private boolean located = false;
        /**
         * True only while this fragment started the location service, so onDestroy unregisters and
         * stops it only in that case.
         */
        private boolean mLocating = false;
        /**
         * Paging state sent with every request; onRefresh resets it, and each response size is
         * reported through detectReachMost before isUtmost is checked on the next request.
         */
        private final PageCounter mPageCounter = new PageCounter();
        // 设不定值，无筛选条件
        private Integer mProv = null;
        private Integer mCity = null;
        private Integer mRegion = null;
        /**
         * Sent as the status parameter; task and order modes narrow it in onCreate, and
         * onRegionChoosed may set it to null.
         */
        private String mSelectedStatus = "0,1,3"; // 不筛选为null

        private String mSearchText = null;
        /**
         * Index of the selected status row in menu2, or -1 when none has been picked; it drives
         * the row highlight and the status button colour.
         */
        private int dimen2Selected = -1;
        /**
         * Index of the selected sort row in menu3, or -1 when sorting is off; tapping the same row
         * again sets it back to -1.
         */
        private int dimen3Selected = -1;
        /**
         * Vertical offset for all popups: 3dp converted to pixels in setupView, so it is 0 until
         * then.
         */
        private int mMenuOffY = 0;

        /**
         * The one comparator used by doSortByDistance, built once and reused for every sort.
         */
        private final DIstanceComparorShop mDistanceComp = new DIstanceComparorShop(true);  // 按照距离排序

        /**
         * Static, so the last browsed workshop stays readable by other screens after this fragment
         * is gone; onItemClick sets it only in browsing mode.
         */
        public static WorkShop mSelectWorkShop;
        private TaskMb mParamTaskMb = null; // 接收的参数
        /**
         * True only for the order-creation entry; it sends row taps to the order form and narrows
         * the status filter.
         */
        private boolean isCreateOrderFromShop = false;

        /**
         * Arguments carry the TaskMb, and onCreate reads it back, so the mode survives fragment
         * recreation.
         */
        public static MyFragment newInstance(TaskMb param) {
            MyFragment fragment = new MyFragment();
            Bundle args = new Bundle(1);
            args.putSerializable("taskMb", param);
            fragment.setArguments(args);
            return fragment;
        }

        public static MyFragment newInstance(boolean isCreateOrderFromShopParam) {
            MyFragment fragment = new MyFragment();
            Bundle args = new Bundle(1);
            args.putBoolean("isCreateOrderFromShop", isCreateOrderFromShopParam);
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * No arguments bundle is set, so getArguments() returns null and onCreate's catch leaves
         * browsing defaults in place.
         */
        public static MyFragment newInstance() {
            MyFragment fragment = new MyFragment();
            return fragment;
        }

        ///////////////////////////////////////////////////////////////////////////
        // 基本控制
        ///////////////////////////////////////////////////////////////////////////

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // getArguments() is null for the no-argument factory, so bundle.getBoolean throws and
            // the catch keeps isCreateOrderFromShop false and mSelectedStatus at its default.
            super.onCreate(savedInstanceState);
            try {
                Bundle bundle = getArguments();
                isCreateOrderFromShop = bundle.getBoolean("isCreateOrderFromShop", false);
                mParamTaskMb = (TaskMb) bundle.getSerializable("taskMb");
                if (mParamTaskMb != null || isCreateOrderFromShop) {
                    //这些入口,都只为”可用厂“和”部分可用厂“查询
                    mSelectedStatus = "1,3";
                }
            } catch (Exception ignore) {
            }
        }

        /**
         * Reuses the inflated root across view recreations, but initTitlebar, initData and
         * setupView still run each time, so the adapter is rebuilt and startLocate can refresh
         * again.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            mActivity = (BaseFragmentActivity) getActivity();
            if (mRootView == null) {
                mRootView = inflater.inflate(R.layout.fragment_workshop_list_after_search, container, false);
                mActivity.setActionbarCenterTitle(R.layout.titlebar_orgfilter);
            } else {
                // A View can have only one parent, so the cached root is detached from its old
                // container before it is returned for re-adding.
                ViewGroup parent = (ViewGroup) mRootView.getParent();
                if (parent != null) {
                    parent.removeView(mRootView);
                }
            }
            initTitlebar();
            initData();
            setupView();
            return mRootView;
        }

        private void initTitlebar() {
            // A non-null TaskMb means the user is picking a workshop for a task, so the title
            // differs from plain search.
            if (mParamTaskMb != null) {
                mActivity.setTitleTxt(getString(R.string.workshop_select));  // 选择维修站
            } else {
                mActivity.setTitleTxt(getString(R.string.workshop_search));
            }
            mActivity.justShowTitleTxt(true);
            mActivity.setBackVisualInActionbar(null);
            // Repurposes the titlebar's save slot as a 24dp square search icon with weight 0, so
            // it no longer stretches. It only does this if the titlebar layout has that view.
            View mBtnSearch = mActivity.getTitlebar().findViewById(R.id.tv_save);
            if (mBtnSearch != null) {
                ((LinearLayout) mBtnSearch.getParent()).setVisibility(View.VISIBLE);
                mBtnSearch.setBackgroundResource(R.drawable.icon_search);
                LinearLayout.LayoutParams btnLayoutparam = (LinearLayout.LayoutParams) mBtnSearch.getLayoutParams();
                int dimen = Tools.dp2Px(mActivity, 24);
                btnLayoutparam.width = dimen;
                btnLayoutparam.height = dimen;
                btnLayoutparam.weight = 0;
                mBtnSearch.setLayoutParams(btnLayoutparam);
                mBtnSearch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Request code 10 is matched in onActivityResult, which takes the returned
                        // keyword and refreshes without locating again.
                        startActivityForResult(new Intent(mActivity, CommonSearchActivity.class), 10);
                    }
                });
            }
        }

        /**
         * 初始化数据集
         */
        private void initData() {
            // Reads the activity intent, not the fragment arguments. With no extras, getExtras()
            // is null and the catch leaves workShops as it was. A missing "products" entry sets it
            // to null, which the fallback below handles.
            Intent intent = mActivity.getIntent();
            Bundle bundle = intent.getExtras();
            try {
                mSearchText = bundle.getString("keyword");
                workShops = (List<WorkShop>) bundle.getSerializable("products");
            } catch (Exception ignore) {
            }
            if (workShops == null) {
                // Copies the cached search results into a new list, so clearing the static cache
                // in onBack does not empty the rows shown here.
                workShops = new ArrayList<>();
                if (SearchFragment.staticCachedWorkshops != null) {
                    workShops.addAll(SearchFragment.staticCachedWorkshops);
                }
            }
            if (workShops != null) {
                // Reports the initial row count to the page counter, so paging starts from what is
                // already displayed.
                mPageCounter.detectReachMost(workShops.size());
            }
        }

        /**
         * 针对选择维修站的时候,不能让维修站状态筛选条件展示出来
         */
        private void letDimen3Gone() {
            // Only task-selection mode hides the status button and its divider, since that mode's
            // status is fixed at "1,3" in onCreate.
            if (mParamTaskMb != null) {
                mSplit2.setVisibility(View.GONE);
                mBtnChooseStatus.setVisibility(View.GONE);
            }
        }

        /**
         * 视图初始化
         */
        private void setupView() {
            // Must run after initData, because the adapter is created over the workShops list that
            // initData sets; it ends by calling startLocate, which triggers the first refresh.
            mMenuOffY = Tools.dp2Px(mActivity, 3);
            mSplit2 = mRootView.findViewById(R.id.headersplit2);

            mPullToRefreshLayout = (PullToRefreshLayout) mRootView.findViewById(R.id.refresh_view);
            // 设置下拉刷新监听
            mPullToRefreshLayout.setOnRefreshListener(this);

            mListView = (ListView) mPullToRefreshLayout.findViewById(R.id.listView);
            mListEmptyView = mRootView.findViewById(R.id.emptyView);
            mBtnChooseRegion = (TextView) mRootView.findViewById(R.id.dimen1);
            mBtnChooseStatus = (TextView) mRootView.findViewById(R.id.dimen2);
            mBtnChooseSort = (TextView) mRootView.findViewById(R.id.dimen3);
            mBtnChooseFilterMore = (TextView) mRootView.findViewById(R.id.dimen4);

            // Order here must match the indexes light uses: 0 region, 1 status, 2 sort.
            mLightenView[0] = mBtnChooseRegion;
            mLightenView[1] = mBtnChooseStatus;
            mLightenView[2] = mBtnChooseSort;
            mLightenView[3] = mBtnChooseFilterMore;

            letDimen3Gone();
            mConcealView = mRootView.findViewById(R.id.concealView);
            mLoadingDialog = MyDialog.loadingDialogInstance(mActivity);
            // Each row shows the image, name, city and district, scale, type, status and distance.
            // Empty scale or type fall back to fixed placeholder text.
            mPA = new PAdapter<WorkShop>(getActivity(), workShops, R.layout.activity_search_list_item_new0407) {
                @Override
                public void convert(final PViewHolder helper, WorkShop item) {
                    ImageView imageIcon = (ImageView) helper.getView(R.id.photo_tv);
                    // An item with no attachment id gets the bundled workshop icon, so a recycled
                    // row never keeps the previous item's image.
                    if (item.getAttId() != null) {
                        Tools.displayWorkshopImage(imageIcon, JSONRPCUtil.constructDownloadUrl(item.getAttIdStr()));
                    } else {
                        imageIcon.setImageResource(R.drawable.workshop_icon);
                    }
                    TextView tittleTv = (TextView) helper.getView(R.id.tittle_tv);
                    tittleTv.setText(item.getWorkShopName());
                    String regionStr = Tools.workshopCityDistrict(item);  //城市,区县
                    TextView addressTv = (TextView) helper.getView(R.id.region_tv);
                    Tools.setTextview(addressTv, regionStr);
                    TextView seatsTv = (TextView) helper.getView(R.id.seats_tv);  //工位数量
                    String gongws = item.getScale();  //规模
                    String shopType = item.getType();  //类型
                    if (TextUtils.isEmpty(gongws)) {
                        gongws = "未知";
                    }
                    if (TextUtils.isEmpty(shopType)) {
                        shopType = "未知类型";
                    }
                    Tools.setTextview(seatsTv, String.format("%s：%s", MyFragment.this.getString(R.string.work_count), gongws));

                    TextView typeTv = (TextView) helper.getView(R.id.type_tv);  //类型
                    Tools.setTextview(typeTv, shopType);

                    TextView statusTv = (TextView) helper.getView(R.id.status_tv);  //状态
                    Tools.setWorkshopStatusText(mActivity, statusTv, item.getStatus());

                    TextView distanceTv = (TextView) helper.getView(R.id.distance_tv);
                    //开始处理距离字段
                    Double relativeDis = item.getRelativeDistance();
                    // A null distance, or the 1E18 value, means the row gets no server distance,
                    // so it is computed from the app-wide location. Otherwise the server's
                    // relative distance is formatted directly.
                    if (relativeDis == null || relativeDis.doubleValue() == 1E18) {
                        LatLng userLocation = ChevronApplication.getApplication().getLocateResult();
                        // Coordinates must both be positive and a location must be known;
                        // otherwise the field is made INVISIBLE, which keeps its layout space.
                        if (userLocation != null && item.getLatitude() > 0 && item.getLongitude() > 0) {
                            distanceTv.setVisibility(View.VISIBLE);
                            Double dis = DistanceUtil.getDistance(userLocation, new LatLng(item.getLatitude(), item.getLongitude())); //单位为米
                            // Stores the computed distance on the item itself, so the value stays
                            // with that WorkShop object after the row is drawn.
                            item.setDistanceFromMe(dis);
                            String disStr = DisplayUtil.getDistance(dis);
                            Tools.setTextview(distanceTv, disStr);
                        } else {
                            distanceTv.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        Tools.setTextview(distanceTv, DisplayUtil.getDistance(item.getRelativeDistance()));
                    }
                    //结束处理距离字段
                }
            };

            mListView.setAdapter(mPA);
            mListView.setOnItemClickListener(this);
            // 事件绑定
            mBtnChooseRegion.setOnClickListener(this);
            mBtnChooseFilterMore.setOnClickListener(this);
            mBtnChooseSort.setOnClickListener(this);
            mBtnChooseStatus.setOnClickListener(this);
            // Called last, because the refresh it may trigger uses the adapter, the pull layout
            // and the loading dialog set up above.
            startLocate();
        }

        /**
         * 启动定位服务
         */
        private void startLocate() {
            // A location cached app-wide skips the location service and refreshes at once;
            // otherwise the first fix delivered to mListener triggers the refresh.
            if (ChevronApplication.getApplication().getLocateResult() == null) {
                Tools.showToast(mActivity, R.string.locate_ongoing, Toast.LENGTH_LONG);
                LocationService locationService = ((ChevronApplication) mActivity.getApplication()).locationService;
                locationService.registerListener(mListener);
                // The "from" extra picks the location options: 0 uses the default, 1 uses
                // getOption(), and any other value keeps whatever options the service already has.
                int type = mActivity.getIntent().getIntExtra("from", 0);
                if (type == 0) {
                    locationService.setLocationOption(locationService.getDefaultLocationClientOption());
                } else if (type == 1) {
                    locationService.setLocationOption(locationService.getOption());
                }
                locationService.start();// 定位SDK
                mLocating = true;
            } else {
                doingRefresh();
            }
        }

        /**
         * 点击具体维修站
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Task mode is checked first, so a TaskMb wins even if isCreateOrderFromShop were also
            // set.
            if (mParamTaskMb == null) {
                if (isCreateOrderFromShop) {  // 选择维修站之后进入订单填写页面
                    WorkShop currShop = workShops.get(position);
                    Intent intent = new Intent(getActivity(), ReplenishmentOrderActivity.class);
                    intent.putExtra("workshopId", currShop.getId());
                    // Address and contact extras are added only when non-empty, so the order form
                    // sees them as absent rather than blank.
                    if(!TextUtils.isEmpty(currShop.getWorkShopAddress())){
                        intent.putExtra("address",currShop.getWorkShopAddress());
                    }
                    if(!TextUtils.isEmpty(currShop.getContactPerson())){
                        intent.putExtra("contactPerson",currShop.getContactPerson());
                    }
                    if(!TextUtils.isEmpty(currShop.getContactPersonTel())){
                        intent.putExtra("contactPersonTel",currShop.getContactPersonTel());
                    }
                    intent.putExtra("showFilter",true);
                    startActivity(intent);
                    // Finishing here leaves the order form above the screen that opened this list,
                    // so Back does not return to the list.
                    mActivity.finish();
                } else { // 进入维修站详情
                    Intent intent = new Intent(getActivity(), WorkShopDetailsTabActicity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("WorkShop", workShops.get(position));
                    // Status "3" rows open their details but do not replace the static
                    // mSelectWorkShop.
                    if (!workShops.get(position).getStatus().equals("3")) {
                        mSelectWorkShop = workShops.get(position);
                    }
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            } else { // 选择维修站，点击后创建新的任务
                // Passes the original TaskMb along with the chosen workshop, then finishes so the
                // selection list is not left on the back stack.
                Intent intent = new Intent(mActivity, TaskCreateFragmentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("taskMb", mParamTaskMb);
                bundle.putSerializable("WorkShop", workShops.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
                mActivity.finish();
            }
        }

        /**
         * Created on first use and kept, so the chosen region stays in the popup between openings;
         * later calls only toggle it open or closed under the region button.
         */
        private void showMenu1() {
            if (menu1 == null) {
                int paramWidth = Tools.getScreenwidth(mActivity);
                int paramHeight = Tools.dp2Px(mActivity, 270);
                menu1 = new PopupMenuRegion(mActivity, paramWidth, paramHeight);
                menu1.setMask(mConcealView);
                menu1.setOnRegionSelectedListener(this);
            }
            menu1.toggle(mBtnChooseRegion, 0, mMenuOffY, mConcealView);
        }

        /**
         * 状态筛选
         */
        private void showMenu2() {
            // Built once. Each label's array index becomes its sequence, and onStatusChoosed maps
            // that index to a status string.
            if (menu2 == null) {
                int paramWidth = Tools.getScreenwidth(mActivity);
                int paramHeight = Tools.dp2Px(mActivity, 136);
                menu2 = new PopupMenu(mActivity, paramWidth, paramHeight);
                menu2.setMask(mConcealView);

                String[] statusArr = ChevronApplication.getApplication().getResources().getStringArray(R.array.workshop_search_lists);
                // 每个 index 代表的选择对象
                // 0 返回 "0,1,3"
                // 1 返回 "3"
                // 2 返回 "0,1,3,-19"

                final List<OrderModel> data = new ArrayList<OrderModel>();
                int order = 0;
                for (String status : statusArr) {
                    data.add(new OrderModel(order++, status));
                }
                ListView innerListView = menu2.listView();
                innerListView.setPadding(0, 0, 0, 0);
                final PAdapter<OrderModel> innerAdapter = new PAdapter<OrderModel>(mActivity, data, R.layout.item_text_template) {
                    @Override
                    public void convert(PViewHolder helper, OrderModel item) {
                        TextView textView = (TextView) helper.getView(R.id.title_tv);
                        Tools.setTextview(textView, item.label);
                        int selectedColor = 0xdde8e8e8;
                        int unSelectedColor = 0xddffffff;
                        // The highlighted row is whichever sequence equals dimen2Selected; with
                        // -1, no row is highlighted.
                        if (dimen2Selected == item.sequence) {
                            textView.setBackgroundColor(selectedColor);
                        } else {
                            textView.setBackgroundColor(unSelectedColor);
                        }
                    }
                };
                innerListView.setAdapter(innerAdapter);

                innerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Selection is stored before notifyDataSetChanged, so the redraw already
                        // highlights the new row.
                        dimen2Selected = position;
                        menu2.dismiss();
                        innerAdapter.notifyDataSetChanged();
                        onStatusChoosed(data.get(position));
                    }
                });
            }
            menu2.toggle(mBtnChooseStatus, 0, mMenuOffY, mConcealView);
        }

        /**
         * 排序，目前只按距离
         */
        private void showMenu3() {
            // Built once like menu2, with height for a single row. Here a second tap on the
            // selected row turns sorting off.
            if (menu3 == null) {
                int paramWidth = Tools.getScreenwidth(mActivity);
                int paramHeight = Tools.dp2Px(mActivity, 45);
                menu3 = new PopupMenu(mActivity, paramWidth, paramHeight);
                menu3.setMask(mConcealView);
                String[] statusArr = ChevronApplication.getApplication().getResources().getStringArray(R.array.workshop_sort_lists);

                final List<OrderModel> data = new ArrayList<OrderModel>();
                int order = 0;
                for (String status : statusArr) {
                    data.add(new OrderModel(order++, status));
                }
                ListView innerListView = menu3.listView();
                innerListView.setPadding(0, 0, 0, 0);
                final PAdapter<OrderModel> innerAdapter = new PAdapter<OrderModel>(mActivity, data, R.layout.item_text_template) {
                    @Override
                    public void convert(PViewHolder helper, OrderModel item) {
                        TextView textView = (TextView) helper.getView(R.id.title_tv);
                        Tools.setTextview(textView, item.label);
                        int selectedColor = 0xdde8e8e8;
                        int unSelectedColor = 0xddffffff;
                        if (dimen3Selected == item.sequence) {
                            textView.setBackgroundColor(selectedColor);
                        } else {
                            textView.setBackgroundColor(unSelectedColor);
                        }
                    }
                };
                innerListView.setAdapter(innerAdapter);
                innerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // Example: tapping row 0 twice sets 0, then -1. Turning sorting off does
                        // not reorder; rows keep the sorted order until the next refresh replaces
                        // them.
                        if (dimen3Selected == position) {
                            dimen3Selected = -1;  // 再次点击，取消选中，此时表示取消排序
                        } else {
                            dimen3Selected = position;
                        }
                        menu3.dismiss();
                        innerAdapter.notifyDataSetChanged();
                        onSortChoosed(data.get(position));
                    }
                });
            }

            menu3.toggle(mBtnChooseSort, 0, mMenuOffY, mConcealView);
        }

        /**
         * PopupMenuFilterMore can be stored in a PopupMenu field, so it is a subtype. No selection
         * listener is set, so its choices do not change the request fields here.
         */
        private void showMenu4() {
            if (menu4 == null) {
                int paramWidth = Tools.getScreenwidth(mActivity);
                int paramHeight = Tools.dp2Px(mActivity, 400);
                menu4 = new PopupMenuFilterMore(mActivity, paramWidth, paramHeight);
                menu4.setMask(mConcealView);
            }
            menu4.toggle(mBtnChooseFilterMore, 0, mMenuOffY, mConcealView);
        }

        public void onDimen1Choose(View view) {
            showMenu1();
        }

        public void onDimen2Choose(View view) {
            // 选择状态
            showMenu2();
        }

        public void onDimen3Choose(View view) {
            // 选择排序
            showMenu3();
        }

        public void onDimen4Choose(View view) {
            // 选择筛选
            showMenu4();
        }

        /**
         * Matches by view identity against the four filter buttons; any other view is ignored.
         */
        @Override
        public void onClick(View v) {
            if (mBtnChooseRegion == v) {
                onDimen1Choose(v);
            } else if (mBtnChooseStatus == v) {
                onDimen2Choose(v);
            } else if (mBtnChooseSort == v) {
                onDimen3Choose(v);
            } else if (mBtnChooseFilterMore == v) {
                onDimen4Choose(v);
            }
        }

        /**
         * 地区筛选完成后
         *
         * @param provID
         * @param cityID
         * @param regionID
         */
        @Override
        public void onRegionChoosed(Integer provID, Integer cityID, Integer regionID) {
            // light runs before mProv, mCity and mRegion take the new ids, so the region colour is
            // computed from the previous values.
            light(0);
            // Outside task and order mode, picking a region drops the default status filter (null
            // sends none) unless a status was chosen. Task and order mode keep their fixed "1,3".
            if (mParamTaskMb == null && !isCreateOrderFromShop && dimen2Selected == -1) {
                mSelectedStatus = null;
            }
            mProv = provID;
            mCity = cityID;
            mRegion = regionID;
            doingRefresh();
        }

        private void onStatusChoosed(OrderModel item) {
            light(1);
            // Sequences other than 0 to 2 keep the current status but still refresh.
            switch (item.sequence) {
                case 0:
                    mSelectedStatus = "0,1,3";
                    break;
                case 1:
                    mSelectedStatus = "3";
                    break;
                case 2:
                    mSelectedStatus = "0,1,3,-19";
                    break;
                default:
                    break;
            }
            doingRefresh();
        }

        private void onSortChoosed(OrderModel item) {
            light(2);
            // Sorting runs only when a sort row stays selected; after deselecting it only the
            // button colour changes.
            if (dimen3Selected != -1) {
                doSortByDistance();
            }
        }

        /**
         * 按距离排序
         */
        private void doSortByDistance() {
            // Sorts only the rows loaded so far; pages added later by load-more are appended in
            // the order the server returns.
            mLoadingDialog.setMessage(getActivity().getString(R.string.sort_ongoing));
            mLoadingDialog.show();
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    // Runs off the UI thread. The adapter is told in onPostExecute on the UI
                    // thread, after the dialog is dismissed.
                    Collections.sort(workShops, mDistanceComp);
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    mLoadingDialog.dismiss();
                    mPA.notifyDataSetInvalidated();
                }
            }.execute();
        }

        /**
         * The index argument is not read; every call recomputes all three colours from current
         * state. Region is active when any of the three ids is neither null nor -1. For example,
         * prov 5 with city null turns it orange, and all three -1 leave it black.
         */
        private void light(int index) {
            if (mProv != null && mProv != -1 || mCity != null && mCity != -1 || mRegion != null && mRegion != -1) {
                mLightenView[0].setTextColor(ContextCompat.getColor(mActivity, R.color.orange));
            } else {
                mLightenView[0].setTextColor(0xff000000);
            }
            if (dimen2Selected != -1) {
                mLightenView[1].setTextColor(ContextCompat.getColor(mActivity, R.color.orange));
            } else {
                mLightenView[1].setTextColor(0xff000000);
            }
            if (dimen3Selected != -1) {
                mLightenView[2].setTextColor(ContextCompat.getColor(mActivity, R.color.orange));
            } else {
                mLightenView[2].setTextColor(0xff000000);
            }
        }

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // Resetting before getWorkShop means its isUtmost check uses the reset paging state,
            // not the state left by earlier load-more calls.
            mPageCounter.reset();
            getWorkShop(false, mProv, mCity, mRegion, mSelectedStatus);
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            getWorkShop(true, mProv, mCity, mRegion, mSelectedStatus);
        }

        /**
         * All filter values are passed in, but the keyword is read from mSearchText when the
         * request is built. When paging is exhausted, no request is sent: the loading UI is closed
         * and a toast is shown.
         */
        private void getWorkShop(final Boolean loadMore, Integer prov, Integer city, Integer regionID, String status) {

            if (mPageCounter.isUtmost()) {
                Tools.showToast(mActivity, R.string.no_more_data, Toast.LENGTH_SHORT);
                Tools.onLoaded(mPullToRefreshLayout, mLoadingDialog, loadMore, true);
            } else {
                JsonRPCCallback upDevCallback = new JsonRPCCallback() {
                    @Override
                    public void onSuccess(String result) {
                        MobclickAgent.onEvent(mActivity, "mp_event_query_workshop");
                        Tools.onLoaded(mPullToRefreshLayout, mLoadingDialog, loadMore, true);
                        List<WorkShop> works = Tools.parseSearchWorkshopResult(result);
                        // A refresh clears rows only on success. If the request fails, the old
                        // rows stay visible.
                        if (!loadMore) {
                            workShops.clear();
                            if (works == null || works.size() == 0) {  // 搜索不到店铺
                                // An empty first page drops the keyword, so later refreshes and
                                // loads search without it.
                                mSearchText = null;
                                Tools.showToast(mActivity, getString(R.string.workshop_tip), Toast.LENGTH_SHORT);
                            }
                        }
                        if (works != null) {
                            // The page counter sees each response size, so a short page can mark
                            // the end before the next load-more.
                            mPageCounter.detectReachMost(works.size());
                            workShops.addAll(works);
                            Tools.showToast(mActivity, "已成功加载" + works.size() + "条", Toast.LENGTH_SHORT);
                        }
                        mPA.notifyDataSetChanged();
                        // Runs after every successful response, so the empty view matches the list
                        // even when a refresh returns nothing.
                        Tools.setEmptyViewOfList(workShops, mPullToRefreshLayout, mListEmptyView);
                    }

                    @Override
                    public void onFailure(String result, String code) {
                        // The false flag tells the loading helper that the request failed; it
                        // receives the same layout, dialog and loadMore values as on success.
                        Tools.onLoaded(mPullToRefreshLayout, mLoadingDialog, loadMore, false);
                        Tools.showErrorToast(mActivity, result, code);
                    }
                };
                Double lon = ChevronApplication.getApplication().getLon();
                Double lat = ChevronApplication.getApplication().getLat();
                // Longitude and latitude come from the app-wide values at request time, so results
                // may change once a location fix arrives.
                Tools.requestWorkshopSearchAPI(mActivity, upDevCallback, null, mSearchText, prov, city, regionID, lon, lat, status, mPageCounter.getCurrentPageIndex(), mPageCounter.getPageCount(), true);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {   // 返回这个activity只重新load数据，不重新定位
            // Only a successful return from the keyword search (request 10) changes anything;
            // cancelling keeps the current keyword and rows.
            if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
                String keywords = data.getStringExtra("data");
                mSearchText = keywords;
                doingRefresh();
            }
        }

        /**
         * The single entry for filter, keyword and location changes: it shows the dialog and then
         * runs the same page-one request as a pull-down.
         */
        private void doingRefresh() {
            mLoadingDialog.setMessage(ChevronApplication.getApplication().getString(R.string.search_business));
            mLoadingDialog.show();
            onRefresh(mPullToRefreshLayout);
        }

        private final BDLocationListener mListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(final BDLocation location) {
                // Null fixes and server-error fixes are ignored, and the listener keeps waiting
                // for a usable one. The first accepted fix is also saved app-wide, so later
                // screens skip locating.
                if (location != null && location.getLocType() != BDLocation.TypeServerError && !located) {
                    located = true;
                    LatLng lat = new LatLng(location.getLatitude(), location.getLongitude());
                    ChevronApplication.getApplication().setLocateResult(lat);
                    doingRefresh();
                }
            }
        };

        /**
         * Dismisses the region and status popups and clears the static search cache, so a later
         * visit does not show stale rows. menu3 and menu4 are not dismissed here.
         */
        public void onBack() {
            if (menu1 != null && menu1.isShowing()) {
                menu1.dismiss();
            }
            if (menu2 != null && menu2.isShowing()) {
                menu2.dismiss();
            }
            if (SearchFragment.staticCachedWorkshops != null) {
                SearchFragment.staticCachedWorkshops.clear();
                SearchFragment.staticCachedWorkshops = null;
            }
        }

        @Override
        public void onDestroy() {
            // onBack runs first so popups close before teardown. The location service is stopped
            // only if this fragment started it.
            onBack();
            if (mLocating) {
                LocationService locationService = ((ChevronApplication) getActivity().getApplication()).locationService;
                locationService.unregisterListener(mListener);
                locationService.stop();
                mLocating = false;
            }
            super.onDestroy();
        }
    }

    /**
     * One popup row: sequence is the label's index in its string array and is compared with
     * dimen2Selected or dimen3Selected; label is the text shown.
     */
    static class OrderModel {
        int sequence;
        String label;

        public OrderModel(int sequence, String label) {
            this.sequence = sequence;
            this.label = label;
        }
    }
}
