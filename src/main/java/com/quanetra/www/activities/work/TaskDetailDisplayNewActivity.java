/*
 * Shows one field task's details and sends the user on to the work screen that matches the task's
 * tmbTypeCode. The activity only inflates a layout and forwards Back; the nested MyFragment does
 * the work. MyFragment reads a TaskModel from the intent and loads the task detail, either from
 * the local greenDAO cache or over JSON-RPC. It then renders the attachments and photos and, for
 * some task types, runs the Baidu location listener to gate buttons on the distance to the shop.
 * New photos are watermarked, shown as thumbnails and recorded in the ImagePhoto table, and the
 * detail is re-cached as JSON before the user moves to a step screen. Step results come back
 * through onActivityResult and update the shared mTaskMain that every other method reads.
 */
package com.quanetra.www.activities.work;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.quanetra.www.LocationService;
import com.quanetra.www.R;
import com.quanetra.www.activities.BaseFragmentActivity;
import com.quanetra.www.activities.PreviewImageActivity;
import com.quanetra.www.activities.SubmitTask;
import com.quanetra.www.activities.gallery.GalleryUrlActivity;
import com.quanetra.www.activities.new0705.TaskStepDisplayActivity;
import com.quanetra.www.activities.tabs.PlatformManageActivity;
import com.quanetra.www.activities.tabs.TabConstant;
import com.quanetra.www.application.ChevronApplication;
import com.quanetra.www.callback.IPictureChooser;
import com.quanetra.www.callback.JsonRPCCallback;
import com.quanetra.www.dao.Attachment;
import com.quanetra.www.dao.ImagePhoto;
import com.quanetra.www.dao.helper.DBHelper;
import com.quanetra.www.dao.taskDetail;
import com.quanetra.www.dao.taskDetailDao;
import com.example.scan.utensils.SimpleLogUtil;
import com.quanetra.www.manage.AuthorizeManager;
import com.quanetra.www.model.BaseTaskDetail;
import com.quanetra.www.model.CheckList;
import com.quanetra.www.model.ExecTrace;
import com.quanetra.www.model.RemarkPictureHolder;
import com.quanetra.www.model.StepList;
import com.quanetra.www.model.TaskAttachment;
import com.quanetra.www.model.TaskDetail;
import com.quanetra.www.model.TaskModel;
import com.quanetra.www.model.TaskSave;
import com.quanetra.www.model.WorkShop;
import com.quanetra.www.net.UrlFunctions;
import com.quanetra.www.net.access.JSONRPCUtil;
import com.example.scan.net.JsonRPCAsyncTask;
import com.quanetra.www.utils.DownLoadTask;
import com.quanetra.www.utils.FileUtils;
import com.quanetra.www.utils.TaskUtils;
import com.quanetra.www.utils.Tools;
import com.quanetra.www.utils.Util;
import com.example.scan.widgets.dialog.MyDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class TaskDetailDisplayNewActivity extends BaseFragmentActivity {
    private static final String Tag = "TaskDetailDisplayNewActivity";

    /**
     * Check id stamped on every Attachment that displayThumbnail builds, so all photo attachments
     * created on this screen carry the same check id.
     */
    public final static Long DEF_CHECK_ID = 111L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taskdetailnew_display);
    }

    @Override
    public void onBackPressed() {
        MyFragment fragment = (MyFragment) getSupportFragmentManager().findFragmentById(R.id.embedded);
        if (fragment != null) {
            fragment.onBack();
        }
    }

    /**
     * Holds all task-detail state and behaviour. onCreateView must run first: it fills mTaskModel
     * and mTaskMain, which nearly every later method dereferences. Location callbacks, network
     * callbacks and AsyncTask results all write into the same fields on the main thread.
     */
    @SuppressLint({"InflateParams", "UseSparseArrays"})
    public static class MyFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener {
        private static final String TAG = MyFragment.class.getName();
        private View mRootView;
        private TextView mTitleleft;
        private BaseFragmentActivity mActivity;
        private LinearLayout mNewPhotos;
        private LinearLayout takePhotos;
        private LinearLayout mJoinerLayout;
        private View mFinishtimeLine;
        private TextView mGDVisitTv;
        private TextView mExecUsername;
        private TextView mDeadline;
        private TextView mTaskDescription;
        private LinearLayout shop_photoLayout;
        private TextView mJoinername;
        private Button start_btn;
        private Button visit_btn;
        private TaskModel mTaskModel;
        private TextView mHistoryView;
        // History entry row; for view-only tasks it gets no click handler, and initValue hides it
        // for view-only TT_2_LD tasks.
        private View mGoHistoryView; // 显示访店历史
        private MyDialog mLoadingDialog;
        private View clickaddphotoblock;
        private LayoutInflater mInflater;
        private File mFileTemp;
        private boolean isEditInhibit;
        private EditText mRemarkView;
        private AlertDialog mRemarkInputDialog;
        private TaskDetail mTaskMain;
        private LocationService locationService;
        // -1 means no accepted fix yet; onParseSuccess copies these into the workshop only when
        // both differ from -1.
        private double mLong = -1, mLatt = -1;
        private boolean isOnlyViewAllow = false;
        private boolean hasMainPhoto = false;
        // Number of accepted fixes. The listener increments it only on its first accepted fix, and
        // onStart, startLocate and showPictureDialog compare it against 1 to decide whether
        // locating or initValue must run again.
        private short hasReceivedLocation = 0;
        private boolean isLocating = false;
        private boolean hasRegisterLocateListener = false;

        // 零售扫店新任务
        private boolean isSDTask = false;
        private boolean hasTipLocating = false;
        // SD location
        private boolean shouldGoCameraNow = false;
        // Becomes true only after visit rows were added inline. From then on getVisitCount returns
        // at once, for both the inline and the popup request.
        private boolean hasdownloadVisitData = false;
        // hasDetectOldSDVersion records that isOldSDTask has run; isOldSD002 caches its answer for
        // the start button.
        private boolean hasDetectOldSDVersion = false;
        private boolean isOldSD002 = false;
        private View mSamplePhotoView;

        // Receives every location callback from the shared LocationService while registered;
        // doingLocate registers it and onStop, onDestroy or computeGeoDistance remove it.
        private final BDLocationListener mListener = new BDLocationListener() {

            @Override
            public void onReceiveLocation(BDLocation location) {
                Log.i(TAG, "onReceiveLocation");
                // Cleared first so showPictureDialog can start another locate attempt if this
                // callback carried no usable fix.
                isLocating = false;
                if (location == null) {
                    alertLocateFailed();
                    return;
                }
                // After the first accepted fix, later callbacks ignore their own location and
                // recompute the distance from the coordinates that first fix stored in the
                // application.
                if (hasReceivedLocation >= 1) {
                    computeGeoDistance(ChevronApplication.getApplication().getLat(), ChevronApplication.getApplication().getLon());
                } else {
                    int locType = location.getLocType();
                    SimpleLogUtil.i(Tag, "onReceiveLocation:"+ locType);
                    // Only GPS, network and offline fixes are accepted; any other location type,
                    // such as an error result, takes the rejection branch.
                    if (locType == BDLocation.TypeGpsLocation
                            || locType == BDLocation.TypeNetWorkLocation
                            || locType == BDLocation.TypeOffLineLocation) {
                        ++hasReceivedLocation;
                        Log.i(TAG, "TypeGpsLocation or TypeNetWorkLocation");
                        mLong = location.getLongitude();
                        mLatt = location.getLatitude();
                        // Stored in the application so later callbacks can reuse it; copied into
                        // the workshop so saveTaskTime and hasWorkshopLocationGot see it. When
                        // mTaskMain is still null, onParseSuccess does the copy instead.
                        ChevronApplication.getApplication().setLocateResult(new LatLng(mLatt, mLong));
                        if (mTaskMain != null) {
                            mTaskMain.getWorkshop().setLatitude(mLatt);
                            mTaskMain.getWorkshop().setLongitude(mLong);
                        }
                        computeGeoDistance(location.getLatitude(), location.getLongitude());
                        // hasTipLocating is only set when the start button was pressed before a
                        // location existed, so the user is told the fix arrived and can press
                        // again.
                        if (hasTipLocating) {
                            Tools.showToast(mActivity, "定位成功，请继续操作", Toast.LENGTH_LONG);
                        }
                    } else {
                        Log.i(TAG, "locType not good");
                        // TT_2_SD tasks get no failure dialog here; their start button is held
                        // back by hasWorkshopLocationGot until a fix arrives.
                        if(!mTaskModel.getTmbTypeCode().equals(TaskUtils.TMBTYPECODE.TT_2_SD.getName()))
                            alertLocateFailed();
                    }

                }
            }
        };

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            mActivity = (BaseFragmentActivity) getActivity();
            mInflater = inflater;
            // The root view is built once and kept for the fragment's life. On reuse it is
            // detached from its previous parent first, because a View can have only one parent.
            if (mRootView == null) {
                mRootView = mInflater.inflate(R.layout.fragment_task_detailnew_display, container, false);
                mActivity.setActionbarCenterTitle(R.layout.titlebar_orgfilter);
                // Order matters: parseIntent fills mTaskModel, which setTitlebar and setupViews
                // both read, and setTitlebar assigns mHistoryView, which initValue later uses.
                parseIntent();
                setTitlebar();
                setupViews();
                taskDetailDao userDao = DBHelper.getInstance(getActivity()).getmTaskDetailDao();
                QueryBuilder<taskDetail> aBuilder = userDao.queryBuilder();
                // The cache row is keyed on both subTaskId and taskMainId, the same pair temporary
                // uses when it writes.
                aBuilder.where(taskDetailDao.Properties.SubTaskId.eq(mTaskModel.getSubTaskId()), taskDetailDao.Properties.TaskMainId.eq(mTaskModel.getTaskMainId()));
                List<taskDetail> list = aBuilder.list();
                Log.w(TAG, "mTaskModel=" + mTaskModel.toString());
                // View-only tasks always fetch from the server. Editable tasks prefer the cached
                // JSON, which holds local changes such as photo paths saved by temporary; with no
                // cached row they fetch as well.
                if (!isOnlyViewAllow
                        && list != null
                        && list.size() > 0) {
                    Log.w(TAG, "getData=" + list.get(0).getTaskDetails());
                    mTaskMain = JSON.parseObject(list.get(0).getTaskDetails(), TaskDetail.class);
                    xdluLocating();
                    displayCommonAttrubutes();
                } else {
                    requestTaskMainById(mTaskModel.getTaskMainId(), mTaskModel.getSubTaskId(), mTaskModel.getWorkShopId(), mTaskModel.getInStockNo(), mTaskModel.getOrderNo());
                }
            } else {
                ViewGroup parent = (ViewGroup) mRootView.getParent();
                if (parent != null) {
                    parent.removeView(mRootView);
                }
            }
            return mRootView;
        }

        // Starts locating only for TT_2_XD and TT_2_LD tasks whose status is not "4"; no other
        // type locates from here.
        private void xdluLocating(){
            boolean isXD = mTaskModel.getTmbTypeCode().equals(TaskUtils.TMBTYPECODE.TT_2_XD.getName());
            boolean islD = mTaskModel.getTmbTypeCode().equals(TaskUtils.TMBTYPECODE.TT_2_LD.getName());
            if (isXD || islD) {
                SimpleLogUtil.i(Tag, "我是巡店/录店攻店");
                if(!"4".equals(mTaskModel.getTaskStatus())) { //不是已办结的任务的时候才启动定位
                    startLocate();
                } else {
                    SimpleLogUtil.i(Tag, "已办结的任务不需要定位");
                }
            }
        }

        // Turns the current position into a button state by measuring the distance to the shop
        // coordinates held in mTaskModel. DistanceUtil returns metres, so 850 m gives 0.85 and
        // enables the button, while 1200 m gives 1.2 and disables it. TT_2_LD toggles visit_btn
        // and TT_2_XD toggles start_btn. For any other type the listener is removed and the
        // service stopped, since no button depends on distance.
        private void computeGeoDistance(double latitude, double longt) {
            SimpleLogUtil.i(Tag, "computeGeoDistance: 当前位置：" + latitude + "," + longt);
            boolean isGD = mTaskModel.getTmbTypeCode().equals(TaskUtils.TMBTYPECODE.TT_2_LD.getName());
            boolean isXD = mTaskModel.getTmbTypeCode().equals(TaskUtils.TMBTYPECODE.TT_2_XD.getName());
            if (isGD || isXD) {
                Double distance = DistanceUtil.getDistance(new LatLng(latitude, longt), new LatLng(mTaskModel.getLatitude(), mTaskModel.getLongitude()));
                SimpleLogUtil.i(Tag, "mTaskModel 门店位置:"+ mTaskModel.getLatitude() + "," + mTaskModel.getLongitude());
                if (distance / 1000 < 1) {
                    Log.i(TAG, "visit_btn enabled");
                    if (isGD) {
                        visit_btn.setClickable(true);
                        visit_btn.setText(R.string.visit);
                        visit_btn.setBackgroundResource(R.drawable.login_bg);
                        visit_btn.setFocusable(true);
                    } else {
                        enableButton(start_btn);
                    }
                } else {
                    Log.i(TAG, "visit_btn disabled");
                    if (isGD) {
                        visit_btn.setClickable(false);
                        visit_btn.setFocusable(false);
                        visit_btn.setText(R.string.visit_around);
                        visit_btn.setBackgroundResource(R.drawable.login_unbg);
                    } else {
                        disableButton(start_btn);
                    }
                }
            } else {
                Log.i(TAG, "tmbTypeCode not 攻店");
                locationService.unregisterListener(mListener);
                locationService.stop();
            }

        }

        private AlertDialog mLocAlertDialog;

        // The dialog is built once and reused. Retry stops and restarts the service while
        // mListener stays registered, so the next fix arrives in the same listener. Nothing is
        // shown while the loading dialog is up.
        private void alertLocateFailed() {
            if (mLocAlertDialog == null) {
                mLocAlertDialog = new AlertDialog.Builder(mActivity)
                        .setCancelable(false)
                        .setTitle(R.string.tip)
                        .setMessage(R.string.oops_locate_failed)
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton(R.string.try_locate_again, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                locationService.stop();
                                locationService.start();
                            }
                        }).create();
            }
            if (!mLoadingDialog.isShowing())
                mLocAlertDialog.show();
        }

        // When more than one fix has been counted, only the deferred camera prompt is handled, and
        // never for view-only tasks. Otherwise Request_GPS_Status is reset to 0 and
        // Tools.alertGPSOpenTip decides. If it shows a tip, locating starts from its button, which
        // sets the status to 1. If it returns false, the deferred camera prompt opens and locating
        // starts at once. Any exception is printed and swallowed.
        private void startLocate() {
            try {
                if (hasReceivedLocation > 1) {
                    if (!isOnlyViewAllow) //只读任务是不需要拍照的
                        if (shouldGoCameraNow)
                            alertCamera();
                } else {
                    Tools.Request_GPS_Status = 0;
                    boolean alert = Tools.alertGPSOpenTip(mActivity, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Tools.Request_GPS_Status = 1;
                            dialog.dismiss();
                            doingLocate();
                        }
                    });
                    if (!alert) {
                        if (shouldGoCameraNow)
                            alertCamera();
                        doingLocate();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Takes the shared LocationService from the application and removes any listener left from
        // an earlier registration before registering mListener. The "from" intent extra picks the
        // client option: 0, also used when the extra is absent, selects the default option; 1
        // selects getOption(); any other value keeps the current option. If registration fails,
        // the failure dialog appears and the service is not started.
        private void doingLocate() {
            SimpleLogUtil.i(Tag, "Start locatiing..");
            locationService = ((ChevronApplication) mActivity.getApplication()).locationService;
            if (LocationService.mountedListener())
                locationService.unregisterListenerLasttime();
            boolean registered = locationService.registerListener(mListener);
            // Set even when registration failed, so onStart may retry and onDestroy still stops
            // the service.
            hasRegisterLocateListener = true;
            int type = mActivity.getIntent().getIntExtra("from", 0);
            if (type == 0) {
                Log.i(Tag, "locationService with default option!!!");
                locationService.setLocationOption(locationService.getDefaultLocationClientOption());
            } else if (type == 1) {
                locationService.setLocationOption(locationService.getOption());
            }
            if (registered) {
                locationService.start();
                isLocating = true;
            } else {
                alertLocateFailed();
            }
        }

        // Checked before leaving a TT_2_SD task. Status "4" passes without a location; otherwise
        // the workshop in mTaskMain must report a valid location, and a null mTaskMain gives
        // false.
        private boolean hasWorkshopLocationGot() {
            boolean got = false;
            if (mTaskModel != null && "4".equals(mTaskModel.getTaskStatus())) {
                got = true; //已办结的任务不需要定位
            } else {
                if (mTaskMain != null)
                    got = mTaskMain.getWorkshop().isValidLocation();
            }
            return got;
        }

        @Override
        public void onStart() {

            // TT_2_SD tasks whose editing is inhibited always rerun initValue. Other tasks rerun
            // it only until the first accepted fix, so button states set by computeGeoDistance are
            // not reset afterwards.
            boolean isSD = mTaskModel.getTmbTypeCode().equals(TaskUtils.TMBTYPECODE.TT_2_SD.getName());
            if (mTaskModel != null && isSD && isEditInhibit) {
                SimpleLogUtil.i(Tag, "taskModel is not null!!!");
                initValue();
            } else {
                if (hasReceivedLocation < 1) {
                    initValue();
                }
            }
            super.onStart();
            // onStop removed the listener, so a registration that never produced a fix is made
            // again on return.
            if (hasRegisterLocateListener && hasReceivedLocation < 1) {
                doingLocate();
            }
        }

        @Override
        public void onStop() {
            super.onStop();
            // Listener and service are released on every stop; onStart registers them again while
            // no fix has been accepted.
            if (locationService != null) {
                locationService.unregisterListener(Tag, mListener); //注销掉监听
                locationService.stop(); //停止定位服务
            }
        }

        // Exceptions are swallowed, so a missing "taskMain" extra leaves mTaskModel null. Status
        // "4" or canEdit=false makes the task edit-inhibited; only canEdit=false also makes it
        // view-only, which onCreateView and many branches check.
        private void parseIntent() {
            try {
                Intent inputIntent = mActivity.getIntent();
                mTaskModel = (TaskModel) inputIntent.getExtras().getSerializable("taskMain");
                isEditInhibit = "4".equals(mTaskModel.getTaskStatus());
                isSDTask = mTaskModel.getTmbTypeCode().equals(TaskUtils.TMBTYPECODE.TT_2_SD.getName());
                boolean canEdit = inputIntent.getExtras().getBoolean("canEdit", true);
                if (!canEdit) {
                    isEditInhibit = true;
                    isOnlyViewAllow = true;
                }
            } catch (Exception ex) {

            }
        }

        // Binds the views and registers this fragment as their click handler. It also writes the
        // creator name and finish time from mTaskModel, so parseIntent must already have run.
        private void setupViews() {
            mLoadingDialog = MyDialog.loadingDialogInstance(mActivity);

            mNewPhotos = (LinearLayout) mRootView.findViewById(R.id.newphotos); // 只读文件显示在上面
            takePhotos = (LinearLayout) mRootView.findViewById(R.id.takephotos);
            mJoinerLayout = (LinearLayout) mRootView.findViewById(R.id.joinblock);
            mJoinerLayout.setOnClickListener(this);

            mFinishtimeLine = mRootView.findViewById(R.id.deadlineline);
            mTaskDescription = (TextView) mRootView.findViewById(R.id.type);
            mDeadline = (TextView) mRootView.findViewById(R.id.deadline);
            mExecUsername = (TextView) mRootView.findViewById(R.id.execUsername);
            mExecUsername.setText(mTaskModel.getTaskCreateUserDisplayName());
            mDeadline.setText(mTaskModel.getTaskFinishTime());
            shop_photoLayout = (LinearLayout) mRootView.findViewById(R.id.shop_photo);
            mJoinername = (TextView) mRootView.findViewById(R.id.watchers);
            clickaddphotoblock = mRootView.findViewById(R.id.clickaddphotoblock);
            clickaddphotoblock.setOnClickListener(this);
            start_btn = (Button) mRootView.findViewById(R.id.start_btn);
            visit_btn = (Button) mRootView.findViewById(R.id.visit_btn);
            start_btn.setOnClickListener(this);
            visit_btn.setOnClickListener(this);
            mTaskDescription.setOnClickListener(this);

            mSamplePhotoView = mRootView.findViewById(R.id.samplephoto);
            mSamplePhotoView.setOnClickListener(this);
            // The sample-photo entry starts hidden; nothing shown here makes it visible again.
            mSamplePhotoView.setVisibility(View.GONE);

            mGoHistoryView = mRootView.findViewById(R.id.vhistoryline);
            if (!isOnlyViewAllow)
                mGoHistoryView.setOnClickListener(this);

            mGDWorklayout = (LinearLayout) mRootView.findViewById(R.id.work_layout);
            mGDVisitTv = (TextView) mRootView.findViewById(R.id.visit_label_tv);
        }

        // Blocks clicks and focus, switches to the inactive background and requests a redraw via
        // postInvalidate.
        private void disableButton(View button) {
            Log.i(TAG, "call disableButton()");
            button.setClickable(false);
            button.setFocusable(false);
            button.setBackgroundResource(R.drawable.login_unbg);
            button.postInvalidate();
        }

        // Restores click, focus and the active background on start_btn and then redraws the passed
        // view; computeGeoDistance only ever passes start_btn.
        private void enableButton(View button) {
            Log.i(TAG, "call enableButton()");
            start_btn.setClickable(true);
            start_btn.setFocusable(true);
            start_btn.setBackgroundResource(R.drawable.login_bg);
            button.postInvalidate();
        }

        // Resets buttons and header blocks by task type. TT_2_XD starts with start_btn disabled
        // until computeGeoDistance finds the shop near; TT_2_LD shows an inactive visit_btn in the
        // same way. Edit-inhibited TT_2_SD tasks hide the add-photo block and relabel start as a
        // result viewer.
        private void initValue() {
            visit_btn.setVisibility(View.GONE);
            mHistoryView.setVisibility(View.GONE);
            if (mTaskModel.getTmbTypeCode().equals(TaskUtils.TMBTYPECODE.TT_2_XD.getName())) {
                mJoinerLayout.setVisibility(View.VISIBLE);
                start_btn.setText(R.string.begin_shop);
                disableButton(start_btn);
            } else if (mTaskModel.getTmbTypeCode().equals(TaskUtils.TMBTYPECODE.TT_2_MR.getName())) {
                start_btn.setText(R.string.begin_employee);
            } else if (mTaskModel.getTmbTypeCode().equals(TaskUtils.TMBTYPECODE.TT_2_SI.getName())) {
                if(isOnlyViewAllow){
                    start_btn.setText(R.string.view_shop_instock_confirm);
                } else{
                    start_btn.setText(R.string.begin_shop_instock_confirm);
                }
                visit_btn.setVisibility(View.GONE);
            } else {
                mJoinerLayout.setVisibility(View.GONE);
                if (mTaskModel.getTmbTypeCode().equals(TaskUtils.TMBTYPECODE.TT_2_LD.getName())) {
                    visit_btn.setVisibility(View.VISIBLE);
                    visit_btn.setClickable(false);
                    visit_btn.setText(R.string.visit_around);
                    mHistoryView.setVisibility(View.GONE);
                    visit_btn.setBackgroundResource(R.drawable.login_unbg);
                    visit_btn.setFocusable(false);
                    start_btn.setText(R.string.work_shop_gd);

                    mGDWorklayout.setVisibility(View.VISIBLE);

                    // View-only TT_2_LD tasks hide both buttons and the history row and list past
                    // visits inline under the work block instead.
                    if (isOnlyViewAllow) {
                        visit_btn.setVisibility(View.INVISIBLE);
                        start_btn.setVisibility(View.INVISIBLE);
                        mGDWorklayout.findViewById(R.id.visithis_header).setVisibility(View.VISIBLE);
                        mGoHistoryView.setVisibility(View.GONE);
                        getVisitCount(false);
                    }
                } else if (mTaskModel.getTmbTypeCode().equals(TaskUtils.TMBTYPECODE.TT_2_SD.getName())) {
                    if (isEditInhibit) {
                        clickaddphotoblock.setVisibility(View.GONE);
                        start_btn.setText(R.string.view_sd_result);
                    } else {
                        start_btn.setText(R.string.work_shop_sd);
                    }
                } else {
                    start_btn.setText(R.string.work_shop_px);
                }
            }
        }

        private LinearLayout mGDWorklayout;

        // Loads visit history for the task and shop. With popWindow true the parsed list opens
        // VistHistoryActivity; with false one row per visit is added under mGDWorklayout, or a "no
        // history" note when the list is empty or null. The loading dialog is shown before the
        // request and dismissed by both callbacks.
        private void getVisitCount(final boolean popWindow) {
            if (!hasdownloadVisitData) {
                final Long subTaskId = mTaskModel.getSubTaskId();
                final Long workshopId = mTaskModel.getWorkShopId();
                JsonRPCCallback callback = new JsonRPCCallback() {

                    @Override
                    public void onSuccess(String data) {
                        mLoadingDialog.dismiss();
                        List<ExecTrace> execTraces = JSONRPCUtil.parseVisitHistory(data);
                        if (popWindow) {
                            Intent intent = new Intent(mActivity, VistHistoryActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("execTraces", (Serializable) execTraces);
                            intent.putExtras(bundle);
                            mActivity.startActivity(intent);
                        } else {
                            if (execTraces == null || execTraces.size() == 0) {
                                mGDVisitTv.setText(R.string.no_visit_history);
                                mGDVisitTv.setTextColor(ContextCompat.getColor(mActivity, R.color.task_subtext_color));
                            } else {
                                // Padding is 22 dp on the left and half that on the right; at
                                // density 3, 22 dp is 66 px, giving 66 px and 33 px.
                                int dip22 = Tools.dp2Px(mActivity, 22);
                                hasdownloadVisitData = true;
                                View tempView = null;
                                for (ExecTrace item : execTraces) {
                                    tempView = mInflater.inflate(R.layout.activity_visit_item, mGDWorklayout, false);
                                    tempView.setBackgroundColor(0xffffffff);
                                    TextView timeView = (TextView) tempView.findViewById(R.id.visit_timeview);
                                    timeView.setText(String.format(Tools.getString(R.string.visit_time), item.getCreationTime2()));
                                    TextView remarkView = (TextView) tempView.findViewById(R.id.visit_remarkview);
                                    remarkView.setText(item.getRemark());
                                    tempView.setPadding(dip22, 0, dip22 / 2, 0);
                                    mGDWorklayout.addView(tempView);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String result, String code) {
                        mLoadingDialog.dismiss();
                        Tools.showErrorToast(mActivity, result, code);
                    }

                };
                mLoadingDialog.show();
                Tools.requestVisitHistoryAPI(mActivity, callback, subTaskId, workshopId);
            }
        }

        // Fetches the detail over JSON-RPC. The access token is appended to the URL, and the five
        // identifiers from the TaskModel become the positional params of getSubTaskInfoNewV2. On
        // success batchHandleAndShow parses the reply and dismisses the loading dialog afterwards.
        private void requestTaskMainById(Long taskMainId, Long subTaskId, Long workshopId, String instockNo, String orderNo) {

            String token = AuthorizeManager.sharedInstance().getAccessTokenDirectly();

            JsonRPCCallback callback = new JsonRPCCallback() {

                @Override
                public void onSuccess(String result) {
                    batchHandleAndShow(result);
                }

                @Override
                public void onFailure(String result, String code) {
                    mLoadingDialog.dismiss();
                    // The server code "invalidTask" gets a blocking dialog that marks
                    // TabConstant.isNeedRefresh and closes the screen; any other failure only
                    // shows an error toast.
                    if (code.equals("invalidTask")) {
                        showinvalidTask(result);
                    } else {
                        Tools.showErrorToast(mActivity, result, code);
                    }
                }

            };
            List<Object> params = JSONRPCUtil.buildParams(taskMainId, subTaskId, workshopId, instockNo, orderNo);
            String urlString = UrlFunctions.JSONRPC_APP_TASK_PREFIX + token;
            mLoadingDialog.show();
            new JsonRPCAsyncTask(getActivity(), callback, params).execute(urlString, "appTaskService.getSubTaskInfoNewV2");

        }

        private void showinvalidTask(String msg) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
            dialog.setMessage(msg);
            dialog.setTitle(Tools.getString(R.string.dialog_toast));
            dialog.setCancelable(false);
            dialog.setPositiveButton(Tools.getString(R.string.know), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    TabConstant.isNeedRefresh = true;
                    onBack();
                }
            });
            dialog.show();
        }

        // Scans a TT_2_SD task's steps and stops at the first check that Tools.isSD002 accepts;
        // the labelled break leaves both loops at once. An exception, for example a null step or
        // check list, leaves the result false. Detection is always marked as done, and the result
        // is cached in isOldSD002 for the start button.
        private boolean isOldSDTask() {
            boolean isSDOldVersion = false;
            try {
                if (isSDTask) {
                    SimpleLogUtil.i(getClass().getSimpleName(), "扫店新任务...");
                    strLoop:
                    for (StepList step : mTaskMain.getStepList()) {
                        for (CheckList check : step.getCheckList()) {
                            if (Tools.isSD002(check)) {
                                isSDOldVersion = true;
                                break strLoop;
                            }
                        }
                    }
                } else {
                    SimpleLogUtil.i(getClass().getSimpleName(), "非扫店新任务...");
                }
            } catch (Exception e) {
                //ignoring
            }
            hasDetectOldSDVersion = true;
            return isOldSD002 = isSDOldVersion;
        }

        // Parses the server reply off the main thread and applies it on the main thread. mTaskMain
        // is assigned before branching, so isOldSDTask reads the new detail. An old TT_2_SD task
        // that can still be edited only gets the tip, and its details are not rendered. Otherwise
        // the details are rendered and locating starts. A null parse result just dismisses the
        // loading dialog.
        private void batchHandleAndShow(final String result) {
            new AsyncTask<String, Integer, TaskDetail>() {
                @Override
                protected TaskDetail doInBackground(String... params) {
                    return JSONRPCUtil.getTaskDetail(mActivity, result);
                }

                @Override
                protected void onPostExecute(TaskDetail aresult) {
                    if (isCancelled()) {
                        mLoadingDialog.dismiss();
                    } else {
                        mTaskMain = aresult;
                        if (aresult != null) {
                            if (isOldSDTask() && !isEditInhibit && !isOnlyViewAllow) //已办结的扫店任务这时候不提示。
                                Tools.alertTipOldSDTask(mActivity, R.string.tip, R.string.old_sd_task_tip);
                            else {
                                onParseSuccess(aresult);
                                xdluLocating();
                            }
                        } else {
                            mLoadingDialog.dismiss();
                        }
                    }
                }

                // A fix can arrive before parsing finishes, while mTaskMain was still null and the
                // listener could not write into it. Copying the stored coordinates here keeps that
                // fix.
                private void onParseSuccess(TaskDetail aresult) {
                    mTaskMain = aresult;
                    if (mLatt != -1 && mLong != -1) {
                        mTaskMain.getWorkshop().setLatitude(mLatt);
                        mTaskMain.getWorkshop().setLongitude(mLong);
                    }
                    displayCommonAttrubutes();
                    mLoadingDialog.dismiss();
                }

            }.execute(result);
        }

        @SuppressLint("HandlerLeak")
        private void displayCommonAttrubutes() {
            // Records when the task was opened; saveTaskTime sends this as the visit start, and
            // the start button resets it before caching.
            mTaskMain.setStartTime(System.currentTimeMillis());
            Tools.setTextview(mTaskDescription, mTaskModel.getTaskDescription());
            // setValue runs first so ids and type are on mTaskMain before photos are added and
            // before any later cache write.
            setValue();
            initTaskMainPhotos();
            initPhoto();
            // TT_2_MR and TT_2_SI tasks only get the shared description, attachments and photos;
            // each other type gets its own dialog or block below.
            if (!mTaskModel.getTmbTypeCode().equals(TaskUtils.TMBTYPECODE.TT_2_MR.getName()) && !mTaskModel.getTmbTypeCode().equals(TaskUtils.TMBTYPECODE.TT_2_SI.getName())) {
                if (mTaskModel.getTmbTypeCode().equals(TaskUtils.TMBTYPECODE.TT_2_XD.getName())) {
                    showCancellDialog(mTaskMain.getLastFeedback(), mTaskMain.getCheckResult());
                    mJoinername.setText(mTaskMain.getLastFeedback2());
                } else if (mTaskModel.getTmbTypeCode().equals(TaskUtils.TMBTYPECODE.TT_2_SD.getName())) {
                    Log.e("displayCommonAttrubutes", "mTaskMain.getCheckResult() =" + mTaskMain.getCheckResult());
                    String dialogMessage = mTaskMain.getCheckResult();
                    if (!TextUtils.isEmpty(dialogMessage))
                        Tools.alertChouchaDialog(mActivity, R.string.check_result, dialogMessage, R.string.know);
                    shop_photoLayout.setVisibility(View.VISIBLE);
                } else if (mTaskModel.getTmbTypeCode().equals(TaskUtils.TMBTYPECODE.TT_2_LD.getName())) {
                    // TT_2_LD shows the shop name and a tappable address, builds the step rows and
                    // shows any check result in an informational dialog whose handler does
                    // nothing.
                    TextView tView = (TextView) mRootView.findViewById(R.id.work_name);
                    tView.setText(mTaskMain.getWorkshop().getWorkShopName());
                    TextView workAddress = (TextView) mRootView.findViewById(R.id.work_address);
                    workAddress.setText(mTaskMain.getWorkshop().getWorkShopAddress());
                    workAddress.setOnClickListener(this);
                    initStepList();
                    if (!TextUtils.isEmpty(mTaskMain.getCheckResult())) {
                        Util.showDialog(mActivity, Tools.getString(R.string.check_result), mTaskMain.getCheckResult(), 1, new Handler() {
                            @Override
                            public void dispatchMessage(Message msg) {
                            }

                        }, Tools.getString(R.string.know), "", "");
                    }
                } else {
                    shop_photoLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        // On this screen only the first check of the first step holds shop photos. Its local paths
        // and then its uploaded attachments become thumbnails. isLocal is false, so nothing is
        // inserted into the ImagePhoto table again.
        private void initPhoto() {
            List<StepList> stepLists = mTaskMain.getStepList();
            if (stepLists != null && stepLists.size() != 0) {
                List<CheckList> checkLists = stepLists.get(0).getCheckList();
                if (checkLists == null || checkLists.size() == 0) {
                    return;
                }
                List<String> cList = checkLists.get(0).getmPhotoList();
                if (cList != null) {
                    for (String string : cList) {
                        displayThumbnail(string, null, false);
                    }
                }
                List<TaskAttachment> attachList = checkLists.get(0).getAttachmentList();
                if (attachList != null && attachList.size() > 0) {
                    for (TaskAttachment attachment : attachList) {
                        displayThumbnail(null, attachment, false);
                    }
                }
            }
        }

        // Copies identity from the list model onto the detail so caching and saving carry it.
        // TT_2_SD uses the task name as the workshop name; other types use the shop name.
        private void setValue() {
            if (mTaskModel.getTmbTypeCode().equals(TaskUtils.TMBTYPECODE.TT_2_SD.getName())) {
                mTaskMain.setWorkShopName(mTaskModel.getTaskName());
            } else {
                mTaskMain.setWorkShopName(mTaskModel.getWorkShopName());
            }
            mTaskMain.setSubTaskId(mTaskModel.getSubTaskId());
            mTaskMain.setTaskMainId(mTaskModel.getTaskMainId());
            mTaskMain.setTmbTypeCode(mTaskModel.getTmbTypeCode());
            mTaskMain.getWorkshop().setId(mTaskModel.getWorkShopId());
        }

        // Runs when a visit or check-result dialog reports what == 1: it shows the photo block and
        // opens the picture chooser only when the detail needs a photo.
        private void photoShow() {
            if (mTaskMain.isNeedPhoto()) {
                shop_photoLayout.setVisibility(View.VISIBLE);
                showPictureDialog();
            } else {
                shop_photoLayout.setVisibility(View.GONE);
            }
        }

        // Picks a dialog by which of the two texts are present. With neither, no dialog appears
        // and the photo block follows isNeedPhoto. With only the feedback or only the check
        // result, one single-section dialog appears. With both, the feedback dialog carries the
        // check result as a second section. In every dialog case, photoShow runs when the handler
        // receives what == 1.
        @SuppressLint("HandlerLeak")
        private void showCancellDialog(String feedBack, String checkResult) {
            if (TextUtils.isEmpty(feedBack) && TextUtils.isEmpty(checkResult)) {
                if (mTaskMain.isNeedPhoto()) {
                    shop_photoLayout.setVisibility(View.VISIBLE);
                } else {
                    shop_photoLayout.setVisibility(View.GONE);
                }
            } else if (!TextUtils.isEmpty(feedBack) && TextUtils.isEmpty(checkResult)) {
                Util.showDialog(mActivity, Tools.getString(R.string.last_visit), feedBack, 1, new Handler() {
                    @Override
                    public void dispatchMessage(Message msg) {
                        if (msg.what == 1) {
                            photoShow();
                        }
                    }
                }, Tools.getString(R.string.know), "", "");
            } else if (TextUtils.isEmpty(feedBack) && !TextUtils.isEmpty(checkResult)) {
                Util.showDialog(mActivity, Tools.getString(R.string.check_result), checkResult, 1, new Handler() {
                    @Override
                    public void dispatchMessage(Message msg) {
                        if (msg.what == 1) {
                            photoShow();
                        }
                    }
                }, Tools.getString(R.string.know), "", "");
            } else if (!TextUtils.isEmpty(feedBack) && !TextUtils.isEmpty(checkResult)) {
                Util.showDialog(mActivity, Tools.getString(R.string.last_visit), feedBack, 1, new Handler() {
                    @Override
                    public void dispatchMessage(Message msg) {
                        if (msg.what == 1) {
                            photoShow();
                        }
                    }
                }, Tools.getString(R.string.know), Tools.getString(R.string.check_result), checkResult);
            }
        }

        // Rebuilds the attachment strip. mAttachUrls has one slot per attachment, while the image
        // URL, name and size lists hold only images, so an image's position is its index among
        // images. For [pdf, image, image] the images get positions 0 and 1, and the pdf gets
        // pIndex-1 = 0. Attachments with a null type get a URL slot but no view. Videos get
        // position -1.
        private void initTaskMainPhotos() {
            mNewPhotos.removeAllViews();
            List<TaskAttachment> attachList = mTaskMain.getTaskAttachmentList();
            if (attachList != null && attachList.size() > 0) {
                String httpPicturePath;
                boolean isImage;
                int pIndex = 0;
                int imageIndex = 0;
                mAttachUrls = new String[attachList.size()];
                mAttachImageUrls = new ArrayList<>();
                mAttachImageNames = new ArrayList<>();
                mAttachFilesize = new ArrayList<>();
                for (TaskAttachment attachment : attachList) {
                    httpPicturePath = JSONRPCUtil.constructDownloadUrl(attachment, "1");
                    Log.e(TAG, "httpPicturePath = " + httpPicturePath);
                    mAttachUrls[pIndex++] = httpPicturePath;
                    if (attachment.getAttachmentFileType() == null) continue;
                    isImage = attachment.getAttachmentFileType().startsWith("image/");
                    if (isImage) {
                        mAttachImageUrls.add(httpPicturePath);
                        mAttachImageNames.add(attachment.getAttachmentFileName());
                        mAttachFilesize.add(attachment.getAttachmentFileSize());
                        imageIndex++;
                        displayOldPictureDirectly(attachment, httpPicturePath, imageIndex - 1, mNewPhotos);
                    } else if (attachment.getAttachmentFileType() != null && attachment.getAttachmentFileType().startsWith("video/")) {
                        displayVideo(attachment, httpPicturePath, -1);
                    } else {
                        displayOtherFiles(attachment, httpPicturePath, pIndex - 1);
                    }
                }
            } else {
                // With no attachments, the scroller is hidden and the empty note shown instead.
                mRootView.findViewById(R.id.attachscrollview).setVisibility(View.GONE);
                mRootView.findViewById(R.id.emptyatts).setVisibility(View.VISIBLE);
            }
        }

        // Row for an attachment that is neither an image nor a video; its tags carry everything
        // gotoFilePreview needs to download it. Types ending in "pdf" get the PDF icon.
        private void displayOtherFiles(TaskAttachment tempAttachment, String httpFilePath, int position) {
            View tempNewPictureView = mInflater.inflate(R.layout.element_other_docs, null);
            TextView fileName = (TextView) tempNewPictureView.findViewById(R.id.filename);
            TextView fileSize = (TextView) tempNewPictureView.findViewById(R.id.filesize);
            ImageView fileIcon = (ImageView) tempNewPictureView.findViewById(R.id.picture);
            fileName.setText(tempAttachment.getAttachmentFileName());
            fileSize.setText(FileUtils.formatFileSize(tempAttachment.getAttachmentFileSize()));
            if (tempAttachment.getAttachmentFileType() != null && tempAttachment.getAttachmentFileType().endsWith("pdf")) {
                fileIcon.setImageResource(R.drawable.pdf_icon);
            } else {
                fileIcon.setImageResource(R.drawable.file_icon);
            }

            // The margin is set only after addView, because only then are the layout params the
            // LinearLayout.LayoutParams that the cast expects.
            mNewPhotos.addView(tempNewPictureView);
            ((LinearLayout.LayoutParams) tempNewPictureView.getLayoutParams()).leftMargin = Tools.getDimensionPixelOffset(R.dimen.margin_20dp);
            tempNewPictureView.setTag(R.id.tag_position, position);
            tempNewPictureView.setTag(R.id.tag_mimetype, tempAttachment.getAttachmentFileType());
            tempNewPictureView.setTag(R.id.tag_fileurl, httpFilePath);
            tempNewPictureView.setTag(R.id.tag_filesize, tempAttachment.getAttachmentFileSize());
            tempNewPictureView.setTag(R.id.tag_filename, tempAttachment.getAttachmentFileName());
            tempNewPictureView.setOnClickListener(this);
        }

        // Read-only image thumbnail with remove and upload status hidden; the position tag is the
        // index into the gallery lists that gotoImagePreview passes on.
        private void displayOldPictureDirectly(TaskAttachment tempAttachment, String httpPicturePath, int position, LinearLayout mLayout) {
            if (TextUtils.isEmpty(httpPicturePath)) return;
            SimpleLogUtil.i(this, httpPicturePath);
            View tempNewPictureView = mInflater.inflate(R.layout.element_picture, null);
            ImageView mThumbnailImage = (ImageView) tempNewPictureView.findViewById(R.id.picture);
            View removeView = tempNewPictureView.findViewById(R.id.remove);
            tempNewPictureView.findViewById(R.id.uploadstatus).setVisibility(View.GONE);
            removeView.setVisibility(View.GONE);
            mLayout.addView(tempNewPictureView);
            ((LinearLayout.LayoutParams) tempNewPictureView.getLayoutParams()).leftMargin = Tools.getDimensionPixelOffset(R.dimen.margin_20dp);
            FileUtils.displayImageOptimized(mThumbnailImage, tempAttachment, httpPicturePath, "3");
            tempNewPictureView.setTag(R.id.tag_position, position);
            tempNewPictureView.setTag(R.id.tag_mimetype, tempAttachment.getAttachmentFileType());
            tempNewPictureView.setOnClickListener(this);
        }

        // Video thumbnail; position -1 with a non-image type makes a tap download the file through
        // DownLoadTask instead of opening the gallery.
        private void displayVideo(TaskAttachment tempAttachment, String httpPicturePath, int position) {
            if (TextUtils.isEmpty(httpPicturePath)) return;
            SimpleLogUtil.i(this, httpPicturePath);
            View tempNewPictureView = mInflater.inflate(R.layout.element_picture, null);
            ImageView mThumbnailImage = (ImageView) tempNewPictureView.findViewById(R.id.picture);
            View removeView = tempNewPictureView.findViewById(R.id.remove);
            tempNewPictureView.findViewById(R.id.uploadstatus).setVisibility(View.GONE);
            removeView.setVisibility(View.GONE);
            mNewPhotos.addView(tempNewPictureView);
            ((LinearLayout.LayoutParams) tempNewPictureView.getLayoutParams()).leftMargin = Tools.getDimensionPixelOffset(R.dimen.margin_20dp);
            Tools.setVideoThumbnail(tempAttachment.getAttachmentFileName(), mThumbnailImage, tempNewPictureView.findViewById(R.id.previre_play));
            tempNewPictureView.setTag(R.id.tag_fileurl, httpPicturePath);
            tempNewPictureView.setTag(R.id.tag_filesize, tempAttachment.getAttachmentFileSize());
            tempNewPictureView.setTag(R.id.tag_filename, tempAttachment.getAttachmentFileName());
            tempNewPictureView.setTag(R.id.tag_position, position);
            tempNewPictureView.setTag(R.id.tag_mimetype, tempAttachment.getAttachmentFileType());
            tempNewPictureView.setOnClickListener(this);
        }

        // Views without a position tag are ignored. An image with position -1 opens a single
        // preview of the view's URL, which is the case for displayThumbnail's thumbnails. An image
        // with position 0 or more opens the gallery at that index. Any other type downloads: names
        // ending ".mp4" go to the video directory, the rest to the base directory.
        private void gotoFilePreview(View view) {
            Object oPos = view.getTag(R.id.tag_position);
            if (oPos != null) {
                int position = (Integer) oPos;
                String fileType = (String) view.getTag(R.id.tag_mimetype);
                if (fileType != null && fileType.startsWith("image/")) {
                    switch (position) {
                        case -1:
                            goToImagePreview(view);
                            break;
                        default:
                            gotoImagePreview(position);
                            break;
                    }
                } else {
                    // These tags must all be set on non-image views, since fileName is used
                    // without a null check.
                    Long fileSize = (Long) view.getTag(R.id.tag_filesize);
                    String filePath = (String) view.getTag(R.id.tag_fileurl);
                    String fileName = (String) view.getTag(R.id.tag_filename);
                    String saveFilePath;
                    if (fileName.endsWith(".mp4")) {
                        saveFilePath = FileUtils.getBaseVideoDir();
                    } else {
                        saveFilePath = FileUtils.getBaseDir().getAbsolutePath();
                    }
                    new DownLoadTask(mActivity, true, true, fileSize).execute(filePath, saveFilePath, fileName);
                }
            }
        }

        private void goToImagePreview(View v) {
            String vObject = (String) v.getTag(R.id.tag_fileurl);
            if (vObject != null) {
                goToImagePreview(vObject);
            }
        }

        // PreviewImageActivity gets a single URL under "urls", while GalleryUrlActivity gets an
        // array under the same key.
        private void goToImagePreview(String url) {
            Intent intent = new Intent(mActivity, PreviewImageActivity.class);
            intent.putExtra("urls", url);
            startActivity(intent);
        }

        // Passes the parallel URL, name and size arrays built by initTaskMainPhotos, plus the
        // index to open at.
        private void gotoImagePreview(int position) {
            if (mAttachImageUrls != null) {
                Intent intent = new Intent(mActivity, GalleryUrlActivity.class);
                intent.putExtra("urls", mAttachImageUrls.toArray(new String[mAttachImageUrls.size()]));
                intent.putExtra("names", mAttachImageNames.toArray(new String[mAttachImageNames.size()]));
                intent.putExtra("sizes", Tools.convertLongListToArray(mAttachFilesize));
                intent.putExtra("position", position);
                startActivity(intent);
            }
        }

        private String[] mAttachUrls = null;
        private List<String> mAttachImageUrls = null;
        private List<String> mAttachImageNames = null;
        private List<Long> mAttachFilesize = null;

        // Routes clicks by view identity or id; the thumbnails built in this file reach preview
        // through their root id.
        @Override
        public void onClick(View v) {
            // The click target is the back arrow's parent, which setTitlebar registered;
            // mTitleleft itself is not a listener target.
            if ((View) mTitleleft.getParent() == v) {
                onBack();
            } else if (v == mTaskDescription) {
                Tools.alertTipDialog(mActivity, "任务描述", mTaskModel.getTaskDescription());
            } else if (R.id.picturewrapper == v.getId()) {
                gotoFilePreview(v);
            } else if (mFinishtimeLine == v) {

            } else if (clickaddphotoblock == v) {
                showPictureDialog();
            } else if (visit_btn == v) {
                alertInputRemark();
            } else if (start_btn == v) {
                // The start button launches the next screen by task type. Without a loaded detail
                // it only shows a toast.
                if (mTaskMain == null) {
                    Tools.showToast(mActivity, Tools.getString(R.string.has_no_details), Toast.LENGTH_SHORT);
                } else {
                    Intent intent = null;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("taskMain", mTaskMain);
                    // The "editable" key carries isEditInhibit, so true there means editing is
                    // blocked.
                    bundle.putBoolean("editable", isEditInhibit);
                    bundle.putBoolean("onlyView", isOnlyViewAllow);
                    // TT_2_LD submits the whole task only when validateAll finds every step
                    // complete; otherwise it asks the user to finish the steps.
                    if (mTaskModel.getTmbTypeCode().equals(TaskUtils.TMBTYPECODE.TT_2_LD.getName())) {
                        boolean isAllComplete = validateAll();
                        if (isAllComplete)
                            senSaveTaskInfo();
                        else {
                            Tools.alertTipDialogWithButton(mActivity, R.string.tip, R.string.please_finish_all_gd_steps);
                        }
                    } else {
                        // Passed on as "step": 1 when the detail needs a photo, otherwise 0.
                        int step = 0;
                        if (mTaskMain.isNeedPhoto()) {
                            step = 1;
                        }
                        if (mTaskModel.getTmbTypeCode().equals(TaskUtils.TMBTYPECODE.TT_2_MR.getName())) {
                            intent = new Intent(mActivity, TechnicianActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            // This screen finishes right after launching the next one.
                            onBack();
                        }else if (mTaskModel.getTmbTypeCode().equals(TaskUtils.TMBTYPECODE.TT_2_SI.getName())) {
                            intent = new Intent(mActivity, WorkshopInStockProductsActivity.class);
                            if(!Tools.isEmpty(mTaskModel.getInStockNo())){
                                bundle.putString("inStockNo", mTaskModel.getInStockNo());
                            }
                            if(!Tools.isEmpty(mTaskModel.getOrderNo())){
                                bundle.putString("orderNo", mTaskModel.getOrderNo());
                            }
                            intent.putExtras(bundle);
                            startActivity(intent);
                            onBack();
                        } else if (mTaskMain == null || mTaskMain.getStepList() == null || mTaskMain.getStepList().size() == 0) {
                            Tools.showToast(mActivity, Tools.getString(R.string.has_no_next), Toast.LENGTH_SHORT);
                        } else {
                            // The start time is reset and the detail is cached by temporary, so
                            // reopening this task later restores local photos from the cache.
                            mTaskMain.setStartTime(System.currentTimeMillis());
                            temporary();
                            bundle.putInt("step", step);

                            if (mTaskModel.getTmbTypeCode().equals(TaskUtils.TMBTYPECODE.TT_2_SD.getName())){
                                // Editable TT_2_SD tasks whose status is not "3" need at least one
                                // photo path or attachment on the first check before going on.
                                if (!isEditInhibit &&
                                        !"3".equals(mTaskModel.getTaskStatus())
                                        && mTaskMain.getStepList().get(0).getCheckList().get(0).getmPhotoList().size() == 0
                                        && mTaskMain.getStepList().get(0).getCheckList().get(0).getAttachmentList().size() == 0)
                                {
                                    Tools.showToast(mActivity, Tools.getString(R.string.workshop_photo), 1000);
                                    return;
                                }
                                // Without a shop location the user is told to wait. hasTipLocating
                                // makes the first accepted fix announce success, and locating
                                // starts only when no listener is already mounted.
                                if (!hasWorkshopLocationGot()) {
                                    Tools.showToast(mActivity, R.string.getting_workshop_location, Toast.LENGTH_LONG);
                                    hasTipLocating = true;
                                    if (!LocationService.mountedListener()) {
                                        doingLocate();
                                    }
                                    return;
                                }
                                // Also requires a thumbnail taken from a local path, as checked by
                                // hasFrontGatePhoto.
                                if(!isEditInhibit && !"3".equals(mTaskModel.getTaskStatus())) //不是已办结的任务并且只读任务是不需要做这个判断的
                                    if (!hasFrontGatePhoto()) {
                                        Tools.showToast(mActivity, Tools.getString(R.string.workshop_photo), 1000);
                                        return;
                                    }
                            }

                            if (TaskUtils.isXD(mTaskModel.getTmbTypeCode()) || TaskUtils.isSD(mTaskModel.getTmbTypeCode())) {
                                // Detection runs lazily here when the detail came from the cache
                                // and batchHandleAndShow never ran.
                                if (!hasDetectOldSDVersion)
                                    isOldSDTask();
                                if (hasDetectOldSDVersion && isSDTask && isOldSD002) {
                                    intent = new Intent(mActivity, TaskSaulshopActivity.class);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    onBack();
                                } else {
                                    // Needs at least two steps. The second step's checks decide
                                    // the screen through TaskUtils.getTYpe: 0 opens the check
                                    // screen; 1 to 4 open the collection screen with "type" added.
                                    // With a single step the click does nothing.
                                    int totalSteps = mTaskMain.getStepList().size();
                                    if (totalSteps > 1) {
                                        int type = TaskUtils.getTYpe(mTaskMain.getStepList().get(1).getCheckList());
                                        switch (type) {
                                            case 0:
                                                intent = new Intent(mActivity, TaskCheckActivity.class);
                                                intent.putExtras(bundle);
                                                break;
                                            case 1:
                                            case 2:
                                            case 3:
                                            case 4:
                                                intent = new Intent(mActivity, TaskColloectionActivity.class);
                                                bundle.putInt("type", type);
                                                intent.putExtras(bundle);
                                                break;
                                        }
                                        startActivity(intent);
                                        onBack();
                                    }
                                }
                            } else {
                                // Types not handled above only get a "not open" toast.
                                Tools.showToast(mActivity, Tools.getString(R.string.no_open), Toast.LENGTH_SHORT);
                            }
                        }
                    }
                }
            } else if (v == mHistoryView || v == mGoHistoryView) {
                getVisitCount(true);
            } else if (v.getId() == R.id.work_address) {
                // The full address is shown in a dialog only when it is non-empty.
                String strAddr = mTaskMain.getWorkshop().getWorkShopAddress();
                if(!TextUtils.isEmpty(strAddr))
                    Tools.alertTipDialog(mActivity,R.string.work_address, strAddr);
            } else if (v == mSamplePhotoView) {
                // The sample picture is loaded from the app's assets.
                goToImagePreview(Tools.getAssetPath(mActivity,"sampleof_sd.png"));
            }
        }

        // Values keyed by property names that the workshop has no field for. They come from step
        // checks and step results and are sent with the save.
        private final HashMap<String, Object> mWorkshopExtraFields = new HashMap<>();
        // Builds the save payload from mTaskMain, using its new step, inventory and competitor
        // lists, and hands it to the SubmitTask dialog. Extra properties are attached only when at
        // least one exists.
        private void senSaveTaskInfo() {
            TaskSave taskSave = new TaskSave();
            taskSave.setAttachmentList(mTaskMain.getTaskAttachmentList());
            WorkShop workShop = new WorkShop();
            workShop.setRemark("23");
            taskSave.putWorkshop(mTaskMain.getWorkshop());
            if(mWorkshopExtraFields.size() > 0)
                taskSave.putExtraProperties(mWorkshopExtraFields);
            taskSave.setTmbTypeCode(mTaskMain.getTmbTypeCode());
            taskSave.setTaskMainId(mTaskMain.getTaskMainId());
            taskSave.setStepList(mTaskMain.getNewstepList());
            taskSave.setInventoryList(mTaskMain.getInventoryList());
            taskSave.setCompetitiveProductList(mTaskMain.getNewCompetitiveProductList());
            taskSave.setSubTaskId(mTaskMain.getSubTaskId());
            SubmitTask.submitTaskDialog(mActivity, taskSave, null, false);
        }

        // True unless some step reports itself incomplete; a null detail or step list counts as
        // complete. Steps [done, not done, done] stop at the second step and give false.
        private boolean validateAll() {
            boolean good = true;
            if (mTaskMain != null && mTaskMain.getStepList() != null) {
                for (StepList astep : mTaskMain.getStepList()) {
                    if (!astep.isStatusCompleted()) {
                        good = false;
                        break;
                    }
                }
            }
            return good;
        }

        // Saves one visit record through saveSubTaskExecTrace: sub task, workshop id and
        // coordinates, the start time set when details were shown, the current time as finish, and
        // the remark typed in the visit dialog.
        private void saveTaskTime() {
            mLoadingDialog.show();
            String token = AuthorizeManager.sharedInstance().getAccessTokenDirectly();

            JsonRPCCallback callback = new JsonRPCCallback() {

                @Override
                public void onSuccess(String result) {
                    MobclickAgent.onEvent(mActivity, "mp_event_create_visit");
                    mLoadingDialog.dismiss();
                    // The toast appears only when the reply's code is "success", but the return to
                    // the platform screen happens on any success callback.
                    if (JSONObject.parseObject(result).getString("code").equals("success")) {
                        Tools.showToast(getActivity(), Tools.getString(R.string.visit_success), 1000);
                    }
                    TabConstant.isNeedRefresh = true;
                    Intent intent = new Intent(getActivity(), PlatformManageActivity.class);
                    // CLEAR_TOP brings an existing PlatformManageActivity forward and closes the
                    // activities above it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getActivity().startActivity(intent);
                    onBack();
                }

                @Override
                public void onFailure(String result, String code) {
                    mLoadingDialog.dismiss();
                    Log.e("saveTaskTime onFailure", "result=" + result + ",code =" + code);
                    Tools.showErrorToast(getActivity(), result, code);
                }
            };

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("subTaskId", mTaskMain.getSubTaskId());
            jsonObject.put("workShopId", mTaskMain.getWorkshop().getId());
            jsonObject.put("startTime", mTaskMain.getStartTime());
            jsonObject.put("finishTime", Long.valueOf(System.currentTimeMillis()));
            jsonObject.put("longitude", mTaskMain.getWorkshop().getLongitude());
            jsonObject.put("remark", mRemarkView.getText().toString());
            jsonObject.put("latitude", mTaskMain.getWorkshop().getLatitude());
            List<Object> params = JSONRPCUtil.buildParams(jsonObject);
            String urlString = UrlFunctions.JSONRPC_APP_TASK_PREFIX + token;
            new JsonRPCAsyncTask(getActivity(), callback, params).execute(urlString, "appTaskService.saveSubTaskExecTrace");
        }

        // TT_2_SD photos need a location first. If no fix was accepted and none is in progress,
        // the chooser is deferred through shouldGoCameraNow and locating starts. Otherwise the
        // chooser opens now and any deferral is cleared.
        private void showPictureDialog() {
            boolean isSD = mTaskModel.getTmbTypeCode().equals(TaskUtils.TMBTYPECODE.TT_2_SD.getName());
            if (!isLocating && isSD && hasReceivedLocation < 1) {
                SimpleLogUtil.i(Tag, "我是扫店");
                shouldGoCameraNow = true;
                startLocate();
            } else {
                shouldGoCameraNow = false;
                alertCamera();
            }
        }

        // The camera path writes into a new JPG held in mFileTemp; the album path clears mFileTemp
        // so dealWithWaterMarking takes the path from the returned intent. Video recording does
        // nothing here.
        private void alertCamera() {
            Tools.alertTipPictureFromcameraChooser(mActivity, new IPictureChooser() {

                @Override
                public void onVideoRecord() {
                }

                @Override
                public void onTakePictureFromCamera() {
                    mFileTemp = FileUtils.createNewJPG();
                    Tools.gotoPhotoCatch(MyFragment.this, mFileTemp);
                }

                @Override
                public void onTakePictureFromAlbum() {
                    mFileTemp = null;
                    Tools.onGalleryHandlerClick(mActivity, MyFragment.this);
                }
            });
        }

        // Runs only when the host has a title bar; otherwise mTitleleft and mHistoryView stay
        // null. TT_2_SD and TT_2_SI titles use the task name, other types the shop name. The
        // right-hand tv_save view is relabelled as the visit-history entry.
        private void setTitlebar() {
            if (mActivity.getTitlebar() != null) {
                mTitleleft = (TextView) mActivity.getTitlebar().findViewById(R.id.tv_back);
                mActivity.getTitlebar().findViewById(R.id.broadenright).setVisibility(View.GONE);

                if (mTaskModel.getTmbTypeCode().equals(TaskUtils.TMBTYPECODE.TT_2_SD.getName())) {
                    mActivity.setTitleTxt(mTaskModel.getTaskName());
                } else if (mTaskModel.getTmbTypeCode().equals(TaskUtils.TMBTYPECODE.TT_2_SI.getName())) {
                    mActivity.setTitleTxt(mTaskModel.getTaskName());
                } else {
                    mActivity.setTitleTxt(mTaskModel.getWorkShopName());
                }
                mTitleleft.setBackgroundResource(R.drawable.arrow_left);
                ((View) mTitleleft.getParent()).setOnClickListener(this);

                mHistoryView = (TextView) mActivity.getTitlebar().findViewById(R.id.tv_save);
                mActivity.justShowTitleTxt(false);
                mHistoryView.setText(R.string.visit_history);
                mHistoryView.setOnClickListener(this);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            switch (requestCode) {
                case TaskUtils.Request_Check_Photo:
                    // Any result other than cancel is processed, because album picks and camera
                    // captures return different codes.
                    if (resultCode != Activity.RESULT_CANCELED) {
                        onCameraActivityResult(data);
                    }
                    break;
                // 294 is the request code that onStepClick uses for TaskStepDisplayActivity.
                case 294:
                    if (resultCode == Activity.RESULT_OK) {
                        onStepSaveResult(data);
                    }
                    break;
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            // A status of 2 restarts locating when the screen returns; it is reset to 0 so this
            // happens once, and a deferred camera prompt opens too.
            if (Tools.Request_GPS_Status == 2) { //开启定位
                doingLocate();
                Tools.Request_GPS_Status = 0;
                if (shouldGoCameraNow)
                    alertCamera();
            }
        }

        private void onCameraActivityResult(Intent data) {
            try {
                // A missing mFileTemp means no capture was started, so the path comes from the
                // returned intent.
                dealWithWaterMarking(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // For each check whose property name is not a field of the workshop, as judged by
        // Tools.hasSuchField, stores the check's remark for edit fields and its checkValue
        // otherwise. Later checks with the same name overwrite earlier ones.
        private void restoreWorkshopExtraProperties(){
            if(mTaskMain.getStepList() != null){
                for (StepList stepList : mTaskMain.getStepList()) {
                    for (CheckList item : stepList.getCheckList()) {
                        String prop = item.getPropertyName();
                        if(!TextUtils.isEmpty(prop) && !Tools.hasSuchField(mTaskMain.getWorkshop(), prop)){
                            if(Tools.isEditField(item))
                                mWorkshopExtraFields.put(prop, item.getRemark());
                            else
                                mWorkshopExtraFields.put(prop, item.getCheckValue());
                        }
                    }
                }
            }
        }

        // Applies a result from the step screen. The bundle must carry "complete", "step",
        // "workshopFields" and "taskDetail". The step's badge is updated, the extra fields are
        // merged, the workshop is replaced by a clone of the returned one, and only that step's
        // check list is swapped in. Missing or malformed extras throw, and the result is dropped
        // after printing.
        private void onStepSaveResult(Intent data) {
            try {
                Bundle bundle = data.getExtras();
                boolean isComplete = bundle.getBoolean("complete");
                int step = bundle.getInt("step");
                HashMap<String,Object> extraFields = (HashMap<String, Object>) bundle.getSerializable("workshopFields");
                TaskDetail taskDetail = (TaskDetail) bundle.getSerializable("taskDetail");
                WorkShop taskWorkshop = taskDetail.getWorkshop();
                List<CheckList> stepCheckList = taskDetail.getStepList().get(step).getCheckList();
                flushSingStepStatus(step, isComplete);
                mWorkshopExtraFields.putAll(extraFields);
                mTaskMain.setWorkshop((WorkShop)taskWorkshop.clone());
                mTaskMain.getStepList().get(step).setCheckList(stepCheckList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Shows the watermark message, or running_deal when the workshop name is empty. The path
        // comes from mFileTemp when that capture file exists, otherwise from the returned intent.
        // In the background the image is rotated in place by its stored degree and then
        // watermarked; on the main thread it becomes a new local thumbnail.
        private void dealWithWaterMarking(Intent data) throws Exception {
            mLoadingDialog.setMessage(getString(R.string.photo_watermarking));
            mLoadingDialog.show();
            final String workshopName = mTaskMain.getWorkshop().getWorkShopName();
            if (TextUtils.isEmpty(workshopName)) {
                mLoadingDialog.setMessage(getString(R.string.running_deal));
            }
            String photoPath;
            // If there is no capture file or it was not written, the photo path is taken from the
            // returned intent.
            if (mFileTemp == null || !mFileTemp.exists()) {
                photoPath = Tools.onAfterPhotoCatch(mActivity, data, null);
            } else {
                photoPath = mFileTemp.getPath();
            }
            final String sourcePath = photoPath;
            new AsyncTask<String, Void, Boolean>() {

                @Override
                protected Boolean doInBackground(String... params) {
                    // A non-zero angle is applied first so the watermark is drawn on the upright
                    // image.
                    int angle = FileUtils.readPictureDegree(sourcePath);
                    if (angle != 0) {
                        FileUtils.rotaingBigImageAndSave(sourcePath, angle);
                    }
                    Tools.addingWaterMark(mActivity, sourcePath, workshopName);
                    return null;
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    if (mLoadingDialog.isShowing())
                        mLoadingDialog.dismiss();
                    displayThumbnail(sourcePath, null, true);
                }

            }.execute();
        }

        @SuppressLint("InflateParams")
        private void displayThumbnail(String picturePath, TaskAttachment tempAttach, boolean isLocal) {
            if (picturePath == null && tempAttach == null) return;
            View tempNewPictureView = mInflater.inflate(R.layout.element_picture, null);
            final ImageView mThumbnailImage = (ImageView) tempNewPictureView.findViewById(R.id.picture);
            View removeView = tempNewPictureView.findViewById(R.id.remove);
            TextView uploadSts = (TextView) tempNewPictureView.findViewById(R.id.uploadstatus);
            RemarkPictureHolder remarkPictureHolder = new RemarkPictureHolder();

            long imgType = picturePath == null ? 0L : 1L;
            boolean isMainPhoto = false;
            if (!hasMainPhoto && picturePath != null && isSDTask) { //for SD task set main photo
                tempNewPictureView.findViewById(R.id.spokenman).setVisibility(View.VISIBLE);
                isMainPhoto = true;
                imgType = 3L; //main photo always front gate;
                hasMainPhoto = true;
            } else
                tempNewPictureView.findViewById(R.id.spokenman).setVisibility(View.GONE);
            // Added before the image loads so the LinearLayout params exist for the margin cast.
            takePhotos.addView(tempNewPictureView);
            ((LinearLayout.LayoutParams) tempNewPictureView.getLayoutParams()).leftMargin = Tools.getDimensionPixelOffset(R.dimen.margin_20dp);
            if (picturePath != null) {
                BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                bitmapOptions.inSampleSize = 8;
                Bitmap bitmap = FileUtils.rotaingImageView(new File(picturePath));
                // A null bitmap ends the method here, after the view was added but before its tags
                // and listeners are set.
                if (bitmap == null) return;
                mThumbnailImage.setImageBitmap(bitmap);
            } else {
                String url = JSONRPCUtil.constructDownloadUrl(tempAttach, "1");
                FileUtils.displayImageOptimized(mThumbnailImage, tempAttach, url, "3");
            }
            // This Attachment holds the file name, DEF_CHECK_ID and New_PC_no; removePictureAttach
            // sends it to the server when the photo is deleted.
            Attachment tempAttachment = new Attachment();
            if (picturePath != null)
                tempAttachment.setFileName(Tools.extractFileName(picturePath));
            else
                tempAttachment.setFileName(tempAttach.getAttachmentFileName());
            tempAttachment.setCheckId(DEF_CHECK_ID);
            tempAttachment.setPc(TaskUtils.New_PC_no);
            removeView.setTag(R.id.tag_viewholder, remarkPictureHolder);

            // The local path or download URL goes into tag_fileurl, where preview and removal read
            // it back.
            if (picturePath != null) {
                mNewPhotoPath.add(picturePath);
                tempNewPictureView.setTag(R.id.tag_fileurl, picturePath);
            } else {
                String url = JSONRPCUtil.constructDownloadUrl(tempAttach, "1");
                tempNewPictureView.setTag(R.id.tag_fileurl, url);
                mNewPhotoPath.add(url);
            }

            mNewPhotoviewArray.add(tempNewPictureView);
            mNewPhotostsArray.add(remarkPictureHolder);
            tempNewPictureView.setTag(R.id.tag_allowedit, true);
            tempNewPictureView.setTag(R.id.tag_filename, tempAttachment.getFileName());
            tempNewPictureView.setTag(R.id.tag_mainphoto, isMainPhoto);
            tempNewPictureView.setTag(R.id.tag_filesize, tempAttachment.getFileSize());
            tempNewPictureView.setTag(R.id.tag_viewholder, remarkPictureHolder);
            // Position -1 with type "image/" makes a tap open the single-image preview of
            // tag_fileurl.
            tempNewPictureView.setTag(R.id.tag_position, -1);
            tempNewPictureView.setTag(R.id.tag_mimetype, "image/");
            // Marks thumbnails built from a path; hasFrontGatePhoto and the main-photo
            // reassignment look for it.
            tempNewPictureView.setTag(R.id.tag_localimage, picturePath != null);
            remarkPictureHolder.setParentView(tempNewPictureView);
            remarkPictureHolder.setImageView(mThumbnailImage);
            remarkPictureHolder.setUploadstatus(uploadSts);
            remarkPictureHolder.setAttachment(tempAttachment);
            tempNewPictureView.setOnLongClickListener(this);
            tempNewPictureView.setOnClickListener(this);
            if (tempAttach == null && isLocal) {
                // The path joins the first check's photo list, which temporary caches and the
                // TT_2_SD photo check reads.
                mTaskMain.getStepList().get(0).getCheckList().get(0).AddmPhotoList(picturePath);
                ImagePhoto imagePhoto = new ImagePhoto();
                imagePhoto.setTaskMainId(mTaskMain.getTaskMainId());
                imagePhoto.setSubTaskId(mTaskMain.getSubTaskId());
                imagePhoto.setStepId(mTaskMain.getStepList().get(0).getStepId());
                imagePhoto.setCheckId(mTaskMain.getStepList().get(0).getCheckList().get(0).getId());
                imagePhoto.setPhotoPath(picturePath);
                imagePhoto.setType(imgType);
                DBHelper.getInstance(getActivity()).getmIPhotoDao().insert(imagePhoto);
            }
        }

        // True as soon as any thumbnail in takePhotos came from a local path. An exception, such
        // as a tag that is not a Boolean, is printed and leaves whatever was found so far.
        private boolean hasFrontGatePhoto() {
            boolean hasphoto = false;
            try {

                int llayoutChilds = takePhotos.getChildCount();
                for (int i = 0; i < llayoutChilds; i++) {
                    Object obj = takePhotos.getChildAt(i).getTag(R.id.tag_localimage);
                    if (obj != null && (boolean) obj) {
                        hasphoto = true;
                        break;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return hasphoto;
        }


        private boolean mIsZancun;

        // Copies the fields of mTaskMain into a BaseTaskDetail, serialises it with fastjson and
        // upserts one row keyed by subTaskId and taskMainId. An existing row's id is reused so
        // update replaces it; otherwise a new row is inserted. onCreateView reads this row the
        // next time an editable task opens.
        private void temporary() {
            // 缓存数据
            taskDetailDao userDao = DBHelper.getInstance(getActivity()).getmTaskDetailDao();
            BaseTaskDetail baseDetail = new BaseTaskDetail();
            baseDetail.setCode(mTaskMain.getCode());
            baseDetail.setLastFeedback(mTaskMain.getLastFeedback());
            baseDetail.setCheckResult(mTaskMain.getCheckResult());
            baseDetail.setStepList(mTaskMain.getStepList());
            baseDetail.setSubTaskId(mTaskMain.getSubTaskId());
            baseDetail.setTaskAttachmentList(mTaskMain.getTaskAttachmentList());
            baseDetail.setTaskCompetitiveProductList(mTaskMain.getTaskCompetitiveProductList());
            baseDetail.setTaskInventoryList(mTaskMain.getTaskInventoryList());
            baseDetail.setTaskMainId(mTaskMain.getTaskMainId());
            baseDetail.setTmbTypeCode(mTaskMain.getTmbTypeCode());
            baseDetail.setWorkshop(mTaskMain.getWorkshop());

            taskDetail taskDetail = new taskDetail();
            taskDetail.setSubTaskId(baseDetail.getSubTaskId());
            taskDetail.setTaskMainId(baseDetail.getTaskMainId());
            taskDetail.setTaskDetails(JSON.toJSONString(baseDetail));
            Log.w(TAG, "setDta=" + JSON.toJSONString(baseDetail));
            QueryBuilder<taskDetail> aBuilder = userDao.queryBuilder();
            aBuilder.where(taskDetailDao.Properties.SubTaskId.eq(baseDetail.getSubTaskId()), taskDetailDao.Properties.TaskMainId.eq(baseDetail.getTaskMainId()));
            List<taskDetail> list = aBuilder.list();
            if (list != null && list.size() > 0) {
                taskDetail.setId(list.get(0).getId());
                userDao.update(taskDetail);
                Log.e("mSaveView", "update=");
            } else {
                userDao.insert(taskDetail);
                Log.e("mSaveView", "insert=");
            }
        }


        // Parallel lists grown together by displayThumbnail: thumbnail view, path or URL, and
        // holder at the same index.
        private final List<View> mNewPhotoviewArray = new ArrayList<>();
        private final List<String> mNewPhotoPath = new ArrayList<>();
        private final List<RemarkPictureHolder> mNewPhotostsArray = new ArrayList<>();

        // Builds the step rows for a TT_2_LD task. The steps container is the header's parent; it
        // only gets rows while it holds the header alone, so a second call adds no duplicates.
        // Each row is tagged with its index for onStepClick, and its status view is mapped by step
        // id so both flush methods can update it. flushStepStatus then recomputes every step.
        private void initStepList() {
            if (TaskUtils.isLD(mTaskModel.getTmbTypeCode())
                    && mTaskMain != null
                    && mTaskMain.getStepList() != null
                    && mTaskMain.getStepList().size() > 0) {

                LinearLayout stepsLayoutView = (LinearLayout) mRootView.findViewById(R.id.steps_header).getParent();
                stepsLayoutView.setVisibility(View.VISIBLE);
                if (stepsLayoutView.getChildCount() <= 1) {
                    int stepIndex = 0;
                    for (StepList step : mTaskMain.getStepList()) {
                        View tempView = mInflater.inflate(R.layout.item_task_step_col2, mGDWorklayout, false);
                        TextView stepnameView = (TextView) tempView.findViewById(R.id.col_title);
                        TextView stepstsView = (TextView) tempView.findViewById(R.id.col_value);
                        View arrowView = tempView.findViewById(R.id.col_arrow);
                        View unCompleteView = tempView.findViewById(R.id.col_status);
                        stepstsView.setText(R.string.view_the_resultant);
                        if (step.isStatusCompleted()) {
                            unCompleteView.setVisibility(View.GONE);
                        } else {
                            unCompleteView.setVisibility(View.VISIBLE);
                        }
                        Tools.setTextview(stepnameView, step.getStepName());
                        arrowView.setVisibility(View.VISIBLE);
                        Integer stepposition = stepIndex++;
                        tempView.setTag(R.id.tag_a1, stepposition);
                        tempView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onStepClick(v);
                            }
                        });
                        // Runs once per step row, so the extra-field map is rebuilt each time;
                        // repeated puts of the same name overwrite earlier ones.
                        restoreWorkshopExtraProperties();
                        stepsLayoutView.addView(tempView);
                        mStepViewMapping.put(step.getStepId(), unCompleteView);
                    }
                    flushStepStatus();
                }
            }
        }

        // Step id to that step's status view, filled by initStepList and read by both flush
        // methods.
        private final HashMap<Integer, View> mStepViewMapping = new HashMap<>();


        // A step is complete when each required check is filled in. Text, textarea and list fields
        // need a non-empty remark. Other required checks whose photo type is not "0" need at least
        // one attachment or photo. A required text check with an empty remark marks the step
        // incomplete whatever its other checks hold. The status is computed in the background and
        // the views are updated on the main thread through StepList.statusView.
        private void flushStepStatus() {
            if (TaskUtils.isLD(mTaskModel.getTmbTypeCode())
                    && mTaskMain != null
                    && mTaskMain.getStepList() != null
                    && mTaskMain.getStepList().size() > 0) {
                new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {
                        for (StepList astep : mTaskMain.getStepList()) {
                            boolean hasFormFillin = true;
                            for (CheckList acheck : astep.getCheckList()) {
                                if (Tools.isRequired(acheck)) {
                                    if (Tools.isTextField(acheck) ||
                                            Tools.isTextAreaField(acheck) ||
                                            Tools.isListField(acheck)) {
                                        if (TextUtils.isEmpty(acheck.getRemark())) {
                                            hasFormFillin = false;
                                            break;
                                        }
                                    } else {
                                        //上传文件必须
                                        if (!acheck.getPhotoType().equals("0")) {
                                            int attachSize = acheck.getAttachmentList() == null ? 0 : acheck.getAttachmentList().size();
                                            int photoCount = acheck.getmPhotoList() == null ? 0 : acheck.getmPhotoList().size();
                                            if (attachSize == 0 && photoCount == 0) {
                                                hasFormFillin = false;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            SimpleLogUtil.i(getClass().getSimpleName(), astep.getStepName() + "完成状态：" + hasFormFillin);
                            astep.setStatusCompleted(hasFormFillin);
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        // Steps without a mapped view are skipped.
                        for (StepList astep : mTaskMain.getStepList()) {
                            View sTextView = mStepViewMapping.get(astep.getStepId());
                            if (sTextView != null)
                                astep.statusView(sTextView);
                        }
                    }

                }.execute();
            }
        }

        // Applies one returned status. The index must name an existing step: with 3 steps, 0 to 2
        // are applied and -1 or 3 are ignored.
        private void flushSingStepStatus(int step, boolean isComplete) {
            if (step > -1 && step < mTaskMain.getStepList().size()) {

                StepList astep = mTaskMain.getStepList().get(step);
                SimpleLogUtil.i(getClass().getSimpleName(), astep.getStepName() + "完成状态：" + isComplete);
                astep.setStatusCompleted(isComplete);
                View sTextView = mStepViewMapping.get(astep.getStepId());
                if (sTextView != null)
                    astep.statusView(sTextView);
            }
        }

        // Opens the step screen with the whole detail, the step index and the view-only flag; the
        // result comes back under request code 294.
        private void onStepClick(View view) {
            try {
                Integer step = (Integer) view.getTag(R.id.tag_a1);
                Intent data = new Intent(mActivity, TaskStepDisplayActivity.class);
                data.putExtra("taskMain", mTaskMain);
                data.putExtra("step", step);
                data.putExtra("isOnlyView", isOnlyViewAllow);
                startActivityForResult(data, 294);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // Reuses the edit view and the dialog across clicks. The positive listener is set after
        // show because getButton returns null until then. Replacing it also stops the default
        // auto-dismiss, so an empty remark keeps the dialog open with a hint. A non-empty remark
        // closes the dialog and calls saveTaskTime, which reads mRemarkView.
        private void alertInputRemark() {
            if (mRemarkView == null) {
                mRemarkView = (EditText) mInflater.inflate(R.layout.dialog_edit_template, mGDWorklayout, false);
            }
            if (mRemarkInputDialog == null) {
                mRemarkInputDialog = new AlertDialog.Builder(mActivity)
                        .setTitle(R.string.visit)
                        .setView(mRemarkView)
                        .setPositiveButton(R.string.confirm, null)
                        .setNegativeButton(R.string.cancel, null)
                        .setCancelable(false)
                        .create();
            }
            if (!mRemarkInputDialog.isShowing()) {
                mRemarkInputDialog.show();
                mRemarkInputDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String remr = mRemarkView.getText().toString();
                        SimpleLogUtil.i(Tag, "Remark: " + remr);
                        if (TextUtils.isEmpty(remr))
                            Tools.showToast(getActivity(), Tools.getString(R.string.remark_hint), 1000);
                        else {
                            mRemarkInputDialog.dismiss();
                            saveTaskTime();
                        }
                    }
                });
            }
        }


        @Override
        public void onDestroy() {
            // Open dialogs are dismissed before the activity goes, so their windows are not left
            // attached.
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            if (mRemarkInputDialog != null && mRemarkInputDialog.isShowing()) {
                mRemarkInputDialog.dismiss();
            }
            if (hasRegisterLocateListener)
                tryStopLocateService();
            super.onDestroy();
        }

        // Exceptions are ignored, for example when locationService is still null.
        private void tryStopLocateService() {
            try {
                locationService.unregisterListener(mListener); //注销掉监听
                locationService.stop(); //停止定位服务
            } catch (Exception ex) {

            }
        }

        // Finishing the host activity also destroys this fragment.
        private void onBack() {
            mActivity.finish();
        }

        // Shows a popup with a delete item for one thumbnail; any item click is reported as
        // handled.
        private void onNewPictureDelete(final View view) {
            PopupMenu popup = new PopupMenu(mActivity, view);
            popup.getMenuInflater().inflate(R.menu.action_for_newpicture, popup.getMenu());

            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (item.getItemId() == R.id.menu_delete) {
                        removePictureAttach(view);
                    }
                    return true;
                }
            });
            popup.show();
        }

        // Reads the holder and path from the view's tags; an empty path does nothing. The flag
        // passed on is true only for an http path while mIsZancun is set.
        private void removePictureAttach(View view) {
            RemarkPictureHolder holder = (RemarkPictureHolder) view.getTag(R.id.tag_viewholder);
            String picturePath = (String) view.getTag(R.id.tag_fileurl);
            if (!TextUtils.isEmpty(picturePath)) {
                removePictureAttach(holder, mIsZancun && picturePath.startsWith("http"));
            }
        }

        // Asks the server, in the background, to delete the holder's attachment. Only when that
        // returns true are the view, the ImagePhoto row, the local file and the cache entry
        // removed, in that order, and the detail re-cached. If the deleted row had type 3, the
        // main photo moves to the last local thumbnail of a TT_2_SD task, searching backward to
        // index 1, and that row's type is set to 3.
        private void removePictureAttach(final RemarkPictureHolder holder, boolean existLocal) {
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... params) {
                    return JSONRPCUtil.removeNewUploadAttach(mActivity, holder.getAttachment());
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    if (result) {
                        takePhotos.removeView(holder.getParentView());
                        String picturePath = (String) holder.getParentView().getTag(R.id.tag_fileurl);
                        Long checkId   = mTaskMain.getStepList().get(0).getCheckList().get(0).getId();
                        Long mainId    = mTaskMain.getTaskMainId();
                        Long subId     = mTaskMain.getSubTaskId();
                        int stepId     = mTaskMain.getStepList().get(0).getStepId();
                        ImagePhoto delImagePhoto = JSONRPCUtil.removeNewUploadDoorPhoto(mActivity, mainId, subId, stepId, checkId, picturePath);
                        if (delImagePhoto != null && delImagePhoto.getType() == 3L) {
                            int childCount = takePhotos.getChildCount();
                            for (int i = childCount - 1; i > 0; i--) { //找从尾部找一张照片标记为门头照, 标为门头照只用于扫店任务
                                View lastCView = takePhotos.getChildAt(i);
                                Object obj = lastCView.getTag(R.id.tag_localimage);
                                if (obj != null && (boolean) obj && isSDTask) {
                                    lastCView.findViewById(R.id.spokenman).setVisibility(View.VISIBLE);
                                    lastCView.setTag(R.id.tag_mainphoto, true);
                                    String setPath = (String) lastCView.getTag(R.id.tag_fileurl);
                                    boolean setResult = JSONRPCUtil.updateDoorPhoto(mActivity, mainId, subId, stepId, checkId, setPath, 3L);
                                    SimpleLogUtil.i("JSONRPCUtil", "update result: " + setResult);
                                    break;
                                }
                            }
                        }
                        // For a download URL, isFile is false, so only local photos are deleted
                        // from disk.
                        try{
                            File fTobeDelete = new File(picturePath);
                            if(fTobeDelete != null && fTobeDelete.isFile())
                                SimpleLogUtil.i(Tag, "同时是否成功删除本地照片：" + fTobeDelete.delete());
                        } catch (Exception ex){
                            ex.printStackTrace();
                        }
                        // Drops the path from the cached detail's lists, and temporary then writes
                        // the updated JSON.
                        JSONRPCUtil.deletePhotoInCache(mTaskMain, picturePath);
                        temporary();
                    }
                }
            }.execute();
        }

        @Override
        public boolean onLongClick(View v) {
            switch (v.getId()) {
                case R.id.picturewrapper:
                    if (!isEditInhibit && !isOnlyViewAllow)
                        onNewPictureDelete(v);
                    break;
            }
            return false;
        }
    }
}
