/*
 * Shows a paginated, pull-to-refresh list of the user's tasks under two tabs, and uploads tasks
 * waiting in a local upload table one row per round. The activity only hosts the embedded
 * MyFragment: its onResume calls forceRefresh, and it shows a QR dialog once for each intent
 * carrying "showQR". Every list load goes through conditionalRefresh, which picks one of two
 * server requests from the shared TabConstant.Default_Activiate_Tab. The answer is parsed on a
 * background AsyncTask and fills mTaskMainList, which backs the adapter. A location listener
 * reloads the list when a fix arrives after a request that went out without coordinates.
 */
package com.quanetra.www.activities.tabs;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;
import com.quanetra.www.LocationService;
import com.quanetra.www.R;
import com.quanetra.www.activities.BaseFragmentActivity;
import com.quanetra.www.activities.SubmitTask;
import com.quanetra.www.activities.new0407.SearchWorkshopListActivity;
import com.quanetra.www.activities.work.TaskDetailDisplayNewActivity;
import com.quanetra.www.activities.work.TechnicianActivity;
import com.quanetra.www.adapters.CalendarTaskAdapter;
import com.quanetra.www.adapters.MbTaskChooseAdapter;
import com.quanetra.www.application.ChevronApplication;
import com.quanetra.www.callback.JsonRPCCallback;
import com.quanetra.www.dao.UploadService;
import com.quanetra.www.dao.UploadServiceDao;
import com.quanetra.www.dao.User;
import com.quanetra.www.dao.helper.DBHelper;
import com.example.scan.utensils.SimpleLogUtil;
import com.quanetra.www.manage.AccountManager;
import com.quanetra.www.manage.AuthorizeManager;
import com.quanetra.www.model.PageCounter;
import com.quanetra.www.model.TaskMb;
import com.quanetra.www.model.TaskModel;
import com.quanetra.www.net.UrlFunctions;
import com.quanetra.www.net.access.JSONRPCUtil;
import com.example.scan.net.JsonRPCAsyncTask;
import com.quanetra.www.utils.TaskUtils;
import com.quanetra.www.utils.Tools;
import com.example.scan.widgets.dialog.MyDialog;
import com.quanetra.www.widgets.dialog.QRcodedialog;
import com.quanetra.www.widgets.list.PullToRefreshLayout;
import com.quanetra.www.widgets.metro.PopupMenu;
import com.umeng.analytics.MobclickAgent;

import edu.swu.pulltorefreshswipemenulistview.library.swipemenu.bean.SwipeMenu;
import edu.swu.pulltorefreshswipemenulistview.library.swipemenu.bean.SwipeMenuItem;
import edu.swu.pulltorefreshswipemenulistview.library.swipemenu.interfaces.SwipeMenuCreator;

import java.util.ArrayList;
import java.util.List;

public class PlatformManageActivity extends BaseFragmentActivity {

    /**
     * Log tag shared by the activity and the static nested fragment.
     */
    protected static final String Tag = PlatformManageActivity.class.getName();


    /**
     * Read from the "showQR" extra in onCreate and onNewIntent and cleared once onResume has shown
     * the dialog, so each such intent shows the dialog once.
     */
    private boolean showQRCode = false;
    private MyFragment mFragment = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_platform_management);

        // The lookup runs after setContentView has inflated the layout holding R.id.embedded;
        // onResume then relies on this reference being set.
        mFragment = (MyFragment) getSupportFragmentManager().findFragmentById(R.id.embedded);
        showQRCode = getIntent().getBooleanExtra("showQR", false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        System.out.println("OnNewIntent");
        // setIntent makes later getIntent calls see the new extras, including the "from" extra
        // that the fragment's onStart reads.
        setIntent(intent);
        showQRCode = getIntent().getBooleanExtra("showQR", false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Leaving with the back key puts the shared tab index back to the first tab, so
            // setupView does not preselect the second tab next time.
            TabConstant.Default_Activiate_Tab = 0;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onResume() {
        super.onResume();

        SimpleLogUtil.i("PlatformManager", "Platform activity resume!!" + TabConstant.isNeedRefresh);
        // The fragment's own onResume also calls forceRefresh; whichever runs first clears
        // TabConstant.isNeedRefresh, so one set flag causes one reload.
        mFragment.forceRefresh();

        if (showQRCode) {
            QRcodedialog dialog = new QRcodedialog(this, R.style.progress_style);
            dialog.show();
            showQRCode = false;
        }
    }

    /**
     * Owns the list screen: views, the two tab requests, paging, search, task deletion, the
     * template popup, location updates and the chained upload of cached tasks.
     */
    public static class MyFragment extends Fragment implements View.OnClickListener,
            AdapterView.OnItemClickListener, PullToRefreshLayout.OnRefreshListener {

        /**
         * Set in onCreateView, so every method that uses it must run after the view has been
         * created.
         */
        private FragmentActivity mActivity;
        private View mRootView;
        private ImageView mRefushView;
        private View mInterationsView;

        private PullToRefreshLayout mPullToRefreshLayout;
        private ListView mListView;
        private MyDialog mLoadingDialog;
        private PopupMenu mPopupMenu;
        private View mListEmptyView;
        private CalendarTaskAdapter mCalendarTaskAdapter;
        /**
         * Backing list of the adapter; cleared on a fresh load and appended to on load-more.
         */
        private final List<TaskModel> mTaskMainList = new ArrayList<>();
        private final List<TaskModel> mTaskModels = new ArrayList<>();
        /**
         * Task templates for the popup menu; once filled, later taps reuse them rather than asking
         * the server again.
         */
        private final List<TaskMb> mDatas = new ArrayList<>();
        private Animation mSynchronizeRotateAnim = null;
        /**
         * True while the sync spin is not running; upload starts the spin only when this is true,
         * and clearSyncAnimation sets it back.
         */
        private boolean mAnimationPrepared = true;
        /**
         * Set only by tapping the refresh icon, so the sync-complete toast appears for manual
         * syncs and not for the automatic upload in onCreateView.
         */
        private boolean mShouldTipSync = false;
        /**
         * One counter serves both tabs; callers reset it before any load that must start from the
         * first page.
         */
        private final PageCounter mPageCounter = new PageCounter();
        /**
         * Null means no keyword; the search box sets it (trimmed, possibly empty) and a tab change
         * clears it.
         */
        private String mKeywordText = null;
        private EditText mSearchEdit;

        private TextView mTextView;
        private RadioGroup mTitleTab;

        private LocationService locationService;
        /**
         * True when the last request went out with a null longitude or latitude; sortByDistance
         * checks it.
         */
        private boolean loadWithoutLocation;

        /**
         * Position recorded when the context menu opens and used when its delete item is chosen;
         * -1 until a menu has opened.
         */
        private int mRemovedItemPos = -1;

        /**
         * Null fixes and server-error fixes are ignored; any other fix is stored on the
         * application before sortByDistance decides whether to reload.
         */
        private final BDLocationListener mListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (location != null && location.getLocType() != BDLocation.TypeServerError) {
                    LatLng lat = new LatLng(location.getLatitude(), location.getLongitude());
                    ChevronApplication.getApplication().setLocateResult(lat);
                    sortByDistance();

                }
            }
        };

        /**
         * Public no-argument constructor, which the framework needs to recreate the fragment.
         */
        public MyFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            mActivity = this.getActivity();
            // The root view survives repeated onCreateView calls; a reused view is first detached
            // from its old parent, since a View attached to a parent cannot be added to a second
            // one.
            if (null == mRootView) {
                mRootView = inflater.inflate(R.layout.fragment_platform_management, container, false);
            } else {
                ViewGroup parent = (ViewGroup) mRootView.getParent();
                if (parent != null) {
                    parent.removeView(mRootView);
                }
            }

            // setupView runs even for a reused view, so views are looked up again and a new
            // adapter and loading dialog are made each time.
            setupView();

            Tools.alertIfGpsAccessDenied(mActivity);

            // Calling onStart here registers the location listener and starts the service at once;
            // the framework also calls onStart later, which runs these steps again.
            onStart();

            // Loads the first page of the active tab and starts uploading cached tasks; both need
            // the views bound by setupView.
            conditionalRefresh(false);
            upload();

            return mRootView;
        }

        private void sortByDistance() {
            // The reload only happens when the last request had no coordinates.
            if (loadWithoutLocation) {
                // The page counter is reset so the reload starts at the first page, and the
                // adapter then receives the stored location result.
                mPageCounter.reset();
                conditionalRefresh(false);
                mCalendarTaskAdapter.setmLatLng(ChevronApplication.getApplication().getLocateResult());
            }

        }

        @Override
        public void onResume() {
            super.onResume();
            if (null != mPopupMenu) {
                mPopupMenu.dismiss();
            }
            SimpleLogUtil.i("PlatformManager", "Platform fragment resume!!" + TabConstant.isNeedRefresh);
            forceRefresh();
        }

        /**
         * Called from both onResume methods; reloads from the first page only when the shared flag
         * was set, then clears it.
         */
        public void forceRefresh() {
            if (TabConstant.isNeedRefresh) {
                mPageCounter.reset();
                conditionalRefresh(false);
                TabConstant.isNeedRefresh = false;
            }
        }


        @Override
        public void onStart() {

            // The location service belongs to the application object; onStop releases it only when
            // the activity is finishing or changing configuration.
            locationService = ((ChevronApplication) mActivity.getApplication()).locationService;
            boolean flg = locationService.registerListener(mListener);
            Log.e(Tag, "locationService =" + flg);

            // A missing "from" extra reads as 0 and picks the default option, 1 picks the
            // service's other option, and any other value keeps the current option.
            int type = mActivity.getIntent().getIntExtra("from", 0);
            if (type == 0) {
                locationService.setLocationOption(locationService.getDefaultLocationClientOption());
            } else if (type == 1) {
                locationService.setLocationOption(locationService.getOption());
            }

            locationService.start();

            super.onStart();
        }

        @Override
        public void onStop() {
            super.onStop();

            // Location is released when the activity is finishing or being recreated for a config
            // change (the new fragment registers its own listener). Going to the background keeps
            // it running.
            if (mActivity.isFinishing() || mActivity.isChangingConfigurations()) {
                // Unregisters by name and listener before stopping the service.
                locationService.unregisterListener("PlatformManagerActivity", mListener);
                locationService.stop();
            }
        }

        /**
         * Callers pass a literal true or false; the page counter is not reset here. The refresh
         * icon is shown only while the upload table has rows, and tab index 0 selects the main
         * list while any other value selects the second tab's list.
         */
        private void conditionalRefresh(Boolean loadMore) {
            UploadServiceDao request = DBHelper.getInstance(getActivity()).getmUploadServiceDao();
            List<UploadService> list = request.loadAll();
            if (list == null || list.size() == 0) {
                mRefushView.setVisibility(View.GONE);
            } else {
                mRefushView.setVisibility(View.VISIBLE);
                Log.i(Tag, "list =" + list.size());
            }
            if (0 == TabConstant.Default_Activiate_Tab) {
                requestTaskMainList(loadMore);
            } else {
                requestTaskTodoGDList(loadMore);
            }
        }

        @Override
        public void onDestroy() {

            // Both windows are dismissed here so neither stays on screen after the fragment is
            // destroyed.
            if (null != mPopupMenu) {
                mPopupMenu.dismiss();
                mPopupMenu = null;
            }

            if (null != mLoadingDialog) {
                mLoadingDialog.dismiss();
            }

            super.onDestroy();
        }

        /**
         * Converts dp to pixels at the screen density and truncates, e.g. 90 dp at density 2.0
         * gives 180 px.
         */
        private int dp2px(int dp) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    dp, getResources().getDisplayMetrics());
        }


        /**
         * Builds a swipe menu with a single delete item: red background, 90 dp wide, delete icon.
         */
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getActivity());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                deleteItem.setWidth(dp2px(90));
                deleteItem.setIcon(R.drawable.ic_delete);
                menu.addMenuItem(deleteItem);
            }
        };


        /**
         * Looks up the current user from the stored user id (Long.parseLong throws
         * NumberFormatException if the id is not numeric), checks permission, then sends the
         * delete request for the task's subtask id.
         */
        private void deleteItem(TaskModel taskModel) {
            String mMyUserId = AccountManager.getInstance().getUserId();
            User user =  JSONRPCUtil.findUserById(getActivity(), Long.parseLong(mMyUserId));

            // Only the creator may delete a task, and only if its status is not "3"
            if (String.valueOf((user.getUserId())).equals(taskModel.getTaskCreateUser()) && !taskModel.getTaskStatus().equals("3")) {

                // The access token is appended to the JSON-RPC URL prefix, which gives the request
                // its credentials.
                final String token = AuthorizeManager.sharedInstance().getAccessTokenDirectly();
                JsonRPCCallback callback = new JsonRPCCallback() {
                    @Override
                    public void onSuccess(String result) {
                        mLoadingDialog.dismiss();
                        SimpleLogUtil.e("requestTaskMainList", "callback" + result);
                        // On success the active tab's list reloads from its first page.
                        mPageCounter.reset();
                        conditionalRefresh(false);
                    }

                    @Override
                    public void onFailure(String result, String errorCode) {
                        mLoadingDialog.dismiss();
                        Tools.showErrorToast(mActivity, result, errorCode);
                    }
                };

                // The loading dialog is shown before the request and dismissed in both callbacks.
                mLoadingDialog.show();
                List<Object> params = JSONRPCUtil.buildParams(taskModel.getSubTaskId());
                String URL = UrlFunctions.JSONRPC_APP_TASK_PREFIX + token;
                // The URL and the remote method name "appTaskService.deleteTask" are the task's
                // two execute arguments.
                new JsonRPCAsyncTask(mActivity, callback, params).execute(URL, "appTaskService.deleteTask");
            }else {
                Tools.showToast(getActivity(), getResources().getString(R.string.no_permission), 1000);
            }
        }

        private void setupView() {
            // Spin animation for the refresh icon, started by upload and cancelled by
            // clearSyncAnimation.
            this.mSynchronizeRotateAnim = AnimationUtils.loadAnimation(mActivity, R.anim.rotate_around_center);

            this.mTitleTab = (RadioGroup) mRootView.findViewById(R.id.rgroup);
            this.mPullToRefreshLayout = (PullToRefreshLayout) mRootView.findViewById(R.id.refresh_view);
            this.mPullToRefreshLayout.setOnRefreshListener(this);
            this.mListView = (ListView) mPullToRefreshLayout.findViewById(R.id.listView);
            this.mListView.setDivider(new ColorDrawable(ContextCompat.getColor(mActivity, R.color.gray)));
            this.mListView.setDividerHeight(1);
            this.mListView.setOnItemClickListener(this);

            // A long press on a row now opens the delete context menu built in
            // onCreateContextMenu.
            this.registerForContextMenu(mListView);

            this.mLoadingDialog = MyDialog.loadingDialogInstance(mActivity);
            this.mCalendarTaskAdapter = new CalendarTaskAdapter(mActivity, mTaskMainList);
            this.mListView.setAdapter(mCalendarTaskAdapter);
            this.mListEmptyView = mRootView.findViewById(R.id.emptyView);
            this.mListEmptyView.setOnClickListener(this);
            this.mTextView = (TextView) mRootView.findViewById(R.id.tv_title);
            this.mTextView.setText(R.string.label_tab1);
            this.mSearchEdit = (EditText) mRootView.findViewById(R.id.search_view);
            this.mRefushView = (ImageView) mRootView.findViewById(R.id.refush);
            this.mInterationsView = mRootView.findViewById(R.id.interations);
            this.mRefushView.setOnClickListener(this);
            this.mInterationsView.setOnClickListener(this);

            // Either the IME send action or an Enter key event runs the search; the trimmed text
            // becomes the keyword and the active tab reloads from the first page.
            mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;
                    if (actionId == EditorInfo.IME_ACTION_SEND
                            || ((event != null) &&
                            (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                        mKeywordText = mSearchEdit.getText().toString().trim();
                        mPageCounter.reset();
                        conditionalRefresh(false);
                        handled = true;
                    }
                    return handled;
                }
            });


            // Hides the plain title and shows the tab group. Checking tab2 happens before the
            // change listener is attached, so it sends no request; onCreateView's
            // conditionalRefresh does the first load.
            mTextView.setVisibility(View.GONE);
            mTitleTab.setVisibility(View.VISIBLE);
            if (1 == TabConstant.Default_Activiate_Tab) {
                mTitleTab.check(R.id.tab2);
            }


            // A tab change resets paging and the keyword and clears the search box, then requests
            // the new tab's list and records the tab index that conditionalRefresh reads later.
            mTitleTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int newCheckTabID) {
                    mPageCounter.reset();
                    mKeywordText = null;
                    mSearchEdit.setText("");
                    switch (newCheckTabID) {
                        case R.id.tab1:
                            Log.d(Tag, "ggg 待办 tab");
                            requestTaskMainList(false);
                            TabConstant.Default_Activiate_Tab = 0;
                            break;
                        case R.id.tab2:

                            Log.d(Tag, "ggg 待攻店 tab");
                            requestTaskTodoGDList(false);
                            TabConstant.Default_Activiate_Tab = 1;
                            break;
                        default:
                            break;
                    }
                }
            });

            // Closes the activity without touching the shared tab index, unlike the back key.
            mRootView.findViewById(R.id.broadenleft).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.finish();
                }
            });


        }


        @Override
        public void onCreateContextMenu(ContextMenu menu, View v,
                                        ContextMenu.ContextMenuInfo menuInfo) {
            // The row position is kept so that onContextItemSelected can index mTaskMainList with
            // it.
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
            mRemovedItemPos = info.position;
            MenuInflater inflater = new MenuInflater(mActivity);
            inflater.inflate(R.menu.action_for_deletetask, menu);
        }

        @Override
        public boolean onContextItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.menu_del:
                    // mRemovedItemPos was set when this menu was created.
                    TaskModel tModel = mTaskMainList.get(mRemovedItemPos);

                    SimpleLogUtil.i("PlatformManageActivity", "待删除任务：" + tModel.getTaskName());
                    deleteItem(tModel);
                    break;
                default:
                    break;
            }
            // Reports every item as handled, including ones that do nothing.
            return true;
        }

        /**
         * Templates are fetched from the server only while mDatas is empty; requestMenus shows the
         * menu itself once they arrive.
         */
        private void showContextMenu() {
            if (mDatas.size() > 0) {
                showMenu();
            } else {
                requestMenus(null);
            }
        }

        /**
         * The popup is built once and reused; its size is fixed at that moment from mDatas.size(),
         * e.g. 3 templates at density 2.0 give 320 px wide and 3 × 90 = 270 px high.
         */
        private void showMenu() {
            if (null == mPopupMenu) {
                int pw = Tools.dp2Px(mActivity, 160);
                int py = Tools.dp2Px(mActivity, 45) * mDatas.size();
                mPopupMenu = new PopupMenu(mActivity, pw, py);
                final ListView mpopListView = mPopupMenu.listView();
                mpopListView.setDividerHeight(0);
                mpopListView.setBackgroundResource(R.drawable.bg_corner_menu);
                MbTaskChooseAdapter mAdapter = new MbTaskChooseAdapter(mActivity, (mActivity).getLayoutInflater(), mDatas);
                mAdapter.setTextColor(Color.WHITE);
                mpopListView.setAdapter(mAdapter);
                mpopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        // Location updates stop before another screen opens, since onStop keeps
                        // them running while the activity only goes to the background.
                        locationService.unregisterListener( mListener);
                        locationService.stop();
                        TaskMb taskMb = mDatas.get(position);
                        // The SD template type goes to Tools.createSD with the loading dialog;
                        // every other type opens the workshop search with "goto" = 1 and the
                        // template, and XD and LD first log their own analytics event.
                        if (taskMb.getTmbTypeCode().equals(TaskUtils.TMBTYPECODE.TT_2_SD.getName())) {
                            MobclickAgent.onEvent(mActivity, "mp_event_create_scan");
                            Tools.createSD(mActivity, taskMb, mLoadingDialog);
                        } else {
                            if (taskMb.getTmbTypeCode().equals(TaskUtils.TMBTYPECODE.TT_2_XD.getName())) {
                                MobclickAgent.onEvent(mActivity, "mp_event_create_patrol");
                            } else if (taskMb.getTmbTypeCode().equals(TaskUtils.TMBTYPECODE.TT_2_LD.getName())) {
                                MobclickAgent.onEvent(mActivity, "mp_event_create_visit");
                            }

                            if (null != taskMb) {

                                Intent intent = new Intent(mActivity, SearchWorkshopListActivity.class);
                                intent.putExtra("goto", 1);
                                intent.putExtra("taskMb", taskMb);
                                startActivity(intent);
                            }
                        }
                    }
                });
            }

            // Shows or hides the popup under the interactions view, 16 dp below it.
            mPopupMenu.toggle(mInterationsView, 0, Tools.dp2Px(mActivity, 16));
        }

        /**
         * Shows the loading dialog, fetches the task templates, and on success fills mDatas and
         * opens the menu; on failure it dismisses the dialog and shows the error.
         */
        private void requestMenus(String keyword) {
            mLoadingDialog.setMessage(getString(R.string.loading));
            mLoadingDialog.show();
            Tools.requestTaskTemplateAPI(mActivity, new JsonRPCCallback() {
                @Override
                public void onSuccess(String result) {
                    dealWithList(result);
                    showMenu();
                }

                @Override
                public void onFailure(String result, String errorCode) {
                    mLoadingDialog.dismiss();
                    Tools.showErrorToast(mActivity, result, errorCode);
                }
            }, null);
        }

        /**
         * Replaces the templates with the parsed list, or leaves them empty when parsing returns
         * null, then dismisses the loading dialog started by requestMenus.
         */
        private void dealWithList(String data) {
            List<TaskMb> mbList = JSONRPCUtil.parseTaskMbList(mActivity, data);
            mDatas.clear();
            if (null != mbList) {
                mDatas.addAll(mbList);
            }
            mLoadingDialog.dismiss();
        }

        /**
         * When loading more and the counter already reports the last page, only the loading UI is
         * finished and no request is sent. Otherwise the current coordinates, keyword and page
         * counter go to the first tab's request.
         */
        private void requestTaskMainList(final Boolean loadMore) {

            if (loadMore && mPageCounter.isUtmost()) {
                Tools.onLoaded(mPullToRefreshLayout, mLoadingDialog, loadMore, true);
            } else {
                JsonRPCCallback callback = new JsonRPCCallback() {
                    @Override
                    public void onSuccess(String result) {
                        MobclickAgent.onEvent(mActivity, "mp_event_tasklist");
                        Tools.onLoaded(mPullToRefreshLayout, mLoadingDialog, loadMore, true);
                        batchHandleAndShow(result, loadMore);
                    }

                    @Override
                    public void onFailure(String result, String errorCode) {
                        Tools.onLoaded(mPullToRefreshLayout, mLoadingDialog, loadMore, false);
                        Tools.showErrorToast(mActivity, result, errorCode);
                    }
                };

                mLoadingDialog.show();
                Double currLong = ChevronApplication.getApplication().getLon();
                Double currLatt = ChevronApplication.getApplication().getLat();
                // Records whether this request carries coordinates; when they are present, later
                // location fixes stop triggering reloads.
                loadWithoutLocation = null == currLong || null == currLatt;

                Tools.requestMyPendingSubtaskListForPage_2017Oct16(mActivity, callback, currLong, currLatt, mKeywordText, mPageCounter);
            }
        }

        /**
         * Same flow as requestTaskMainList for the second tab, with a type argument of "1" for SP
         * admins and "2" for everyone else.
         */
        private void requestTaskTodoGDList(final Boolean loadMore) {

            if (loadMore && mPageCounter.isUtmost()) {
                Tools.onLoaded(mPullToRefreshLayout, mLoadingDialog, loadMore, true);
            } else {
                JsonRPCCallback callback = new JsonRPCCallback() {
                    @Override
                    public void onSuccess(String result) {
                        MobclickAgent.onEvent(mActivity, "mp_event_todo_gd_tasklist");
                        Tools.onLoaded(mPullToRefreshLayout, mLoadingDialog, loadMore, true);
                        SimpleLogUtil.e("requestTaskMainList", "callback" + result);
                        batchHandleAndShow(result, loadMore);
                    }

                    @Override
                    public void onFailure(String result, String errorCode) {
                        Tools.onLoaded(mPullToRefreshLayout, mLoadingDialog, loadMore, false);
                        Tools.showErrorToast(mActivity, result, errorCode);
                    }
                };

                mLoadingDialog.show();
                boolean isSP = AuthorizeManager.sharedInstance().isSpAdmin();
                String type;
                if (isSP) {
                    type = "1";
                } else {
                    type = "2";
                }

                Double currLong = ChevronApplication.getApplication().getLon();
                Double currLatt = ChevronApplication.getApplication().getLat();
                loadWithoutLocation = null == currLong || null == currLatt;
                Tools.requestFinishedSDListForPage_2017Oct16(mActivity, callback, currLong, currLatt, mKeywordText, type, mPageCounter);
            }
        }

        /**
         * Parses the response off the UI thread, then updates the list on the UI thread only if
         * the task was not cancelled and the activity is not finishing; otherwise it just
         * dismisses the loading dialog.
         */
        private void batchHandleAndShow(final String result, final Boolean loadMore) {

            new AsyncTask<String, Integer, List<TaskModel>>() {
                @Override
                protected List<TaskModel> doInBackground(String... params) {
                    List<TaskModel> taskMainList = JSONRPCUtil.parseTaskData(mActivity, result);
                    return taskMainList;
                }

                @Override
                protected void onPostExecute(List<TaskModel> result) {
                    if (!isCancelled() && !mActivity.isFinishing()) {
                        // A null parse result counts as zero rows.
                        int currCount = result == null ? 0 : result.size();
                        // A fresh load answers the first page, however many are in flight.
                        if (loadMore == false) {
                            mPageCounter.reset();
                        }
                        // The counter gets the raw row count, cached tasks included, before they
                        // are filtered out below.
                        mPageCounter.detectReachMost(currCount);
                        if (loadMore == false) {
                            mTaskMainList.clear();
                            mTaskModels.clear();
                        }
                        if (null != result && result.size() > 0) {

                            // Tasks still cached locally for upload are left out of the list
                            for (TaskModel taskModel : result) {
                                if (!SubmitTask.hasCache(mActivity, taskModel)) {
                                    mTaskMainList.add(taskModel);
                                    mTaskModels.add(taskModel);
                                }
                            }

                            // The toast reports every row received, e.g. 10 rows with 2 cached
                            // gives a toast of 10 while only 8 rows join the list.
                            Tools.showToast(mActivity, "已成功加载" + result.size() + "条", Toast.LENGTH_SHORT);

                        }
                        // Notified even when nothing was added, so a cleared list redraws empty,
                        // and the empty view follows the list's new size.
                        mCalendarTaskAdapter.notifyDataSetChanged();
                        Tools.setEmptyViewOfList(mTaskMainList, mPullToRefreshLayout, mListEmptyView);
                    } else {
                        mLoadingDialog.dismiss();
                    }
                }
            }.execute(result);
        }

        @Override
        public void onClick(View v) {
            if (mListEmptyView == v) {
                // Tapping the empty view retries the active tab without resetting the page
                // counter.
                conditionalRefresh(false);
            } else if (mRefushView == v) {
                mShouldTipSync = true;
                upload();
            } else if (mInterationsView == v) {
                showContextMenu();
            }
        }

        /**
         * Sets the prepared flag again so the next upload can restart the spin, then stops and
         * hides the refresh icon; any exception is discarded.
         */
        private void clearSyncAnimation() {
            try {
                mAnimationPrepared = true;
                mSynchronizeRotateAnim.cancel();
                mRefushView.clearAnimation();
                mRefushView.setVisibility(View.GONE);
            } catch (Exception e) {
            }
        }

        /**
         * Starts the spin if it is not already running, then submits the first row of the upload
         * table with mHandler. A success message calls upload again, so rows go out one per round
         * while the table still has rows; an empty table ends the chain with the optional toast
         * and a stopped spin.
         */
        private void upload() {
            if (mAnimationPrepared) {
                try {
                    mAnimationPrepared = false;
                    mRefushView.startAnimation(mSynchronizeRotateAnim);
                } catch (Exception e) {
                }
            }

            UploadServiceDao request = DBHelper.getInstance(getActivity()).getmUploadServiceDao();
            List<UploadService> list = request.loadAll();
            if (list != null && list.size() != 0) {
                Log.e(Tag, "upload=" + list.size());
                SubmitTask.submitTask(getActivity(), list.get(0).getTaskSave(), mHandler, true);
            } else {
                if (mShouldTipSync) {
                    Tools.showToast(mActivity, "同步完成", Toast.LENGTH_SHORT);
                }
                clearSyncAnimation();
            }
        }

        /**
         * This Handler binds to the looper of the thread that constructs the fragment, and
         * receives the results of SubmitTask.submitTask.
         */
        @SuppressLint("HandlerLeak")
        private final Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {

                    // One cached task uploaded: refresh and continue with the next
                    case 1: {
                        conditionalRefresh(false);
                        upload();
                        break;
                    }
                    // Stops the spin without refreshing or starting another upload round.
                    case 22: {
                        clearSyncAnimation();
                        break;
                    }
                    default:
                        break;
                }
            }
        };

        /**
         * A task that is still cached for upload only shows a toast. Any other task stops location
         * updates and opens TechnicianActivity when its type code ends with the MR name, otherwise
         * the detail screen, passing the task as the Serializable "taskMain".
         */
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            TaskModel taskMain = (TaskModel) adapterView.getItemAtPosition(position);
            if (null != taskMain) {
                if (SubmitTask.hasCache(mActivity, taskMain)) {
                    Tools.showToast(mActivity, getResources().getString(R.string.toast_cache), 1000);
                } else {

                    locationService.unregisterListener( mListener);
                    locationService.stop();
                    Intent intent;
                    if (taskMain.getTmbTypeCode().endsWith(TaskUtils.TMBTYPECODE.TT_2_MR.getName())) {
                        intent = new Intent(mActivity, TechnicianActivity.class);
                    } else {
                        intent = new Intent(mActivity, TaskDetailDisplayNewActivity.class);
                    }

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("taskMain", taskMain);
                    intent.putExtras(bundle);
                    mActivity.startActivity(intent);
                }
            }
        }

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // Pulling down reloads the active tab from the first page.
            mPageCounter.reset();
            conditionalRefresh(false);
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // Pulling up asks for the next page; requestTaskMainList and requestTaskTodoGDList end
            // early when the counter reports the last page.
            conditionalRefresh(true);
        }

    }

}
