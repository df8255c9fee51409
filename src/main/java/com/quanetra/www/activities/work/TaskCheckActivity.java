/*
 * Shows one step of a multi-step checklist task, where the activity only hosts an embedded
 * MyFragment and passes back presses to it. The fragment reads the TaskDetail and step index from
 * the launching intent. It builds one row per check item and updates items from address and list
 * broadcasts, typed edits and watermarked photos, writing edited values into the workshop or a map
 * of extra properties. Next validates the step, copies the adapter's list into the TaskDetail, and
 * then either opens the next step for result 1000 or, on the last step, submits or converts the
 * task. Save stores the whole TaskDetail as JSON in the local database, updating the row for this
 * subtask if one exists.
 */
package com.quanetra.www.activities.work;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanetra.www.R;
import com.quanetra.www.activities.BaseFragmentActivity;
import com.quanetra.www.activities.SubmitTask;
import com.example.scan.interfaces.JEscapeDoubleClickListener;
import com.quanetra.www.activities.tabs.PlatformManageActivity;
import com.quanetra.www.activities.tabs.TabConstant;
import com.quanetra.www.adapters.TaskCheckAdapter;
import com.quanetra.www.callback.ICheckItemTextChangedListener;
import com.quanetra.www.callback.IPictureChooser;
import com.quanetra.www.callback.ITemporaryCache;
import com.quanetra.www.callback.JsonRPCCallback;
import com.quanetra.www.dao.ImagePhoto;
import com.quanetra.www.dao.ImagePhotoDao;
import com.quanetra.www.dao.helper.DBHelper;
import com.quanetra.www.dao.taskDetail;
import com.quanetra.www.dao.taskDetailDao;
import com.example.scan.utensils.SimpleLogUtil;
import com.quanetra.www.manage.AuthorizeManager;
import com.quanetra.www.model.Address;
import com.quanetra.www.model.BaseTaskDetail;
import com.quanetra.www.model.CheckList;
import com.quanetra.www.model.StepList;
import com.quanetra.www.model.TaskDetail;
import com.quanetra.www.model.TaskSave;
import com.quanetra.www.net.UrlFunctions;
import com.quanetra.www.net.access.JSONRPCUtil;
import com.example.scan.net.JsonRPCAsyncTask;
import com.quanetra.www.utils.DisplayUtil;
import com.quanetra.www.utils.FileUtils;
import com.quanetra.www.utils.TaskUtils;
import com.quanetra.www.utils.Tools;
import com.example.scan.widgets.dialog.MyDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * Hosting activity: its layout embeds MyFragment under R.id.embedded, and all task logic lives in
 * the fragment.
 */
public class TaskCheckActivity extends BaseFragmentActivity {
    /**
     * Set by MyFragment.onResume: true when the adapter is first built, false on each later
     * resume.
     */
    public static boolean isNeedRefush = false;

    @Override
    public void onResume() {
        super.onResume();
        // Page start and resume here pair with the end and pause calls in onPause, so analytics
        // can time each visit.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is set, which is why this runs before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_template);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the fragment alone decides how to leave; if no
        // fragment is found, back does nothing.
        final MyFragment _fragment = (MyFragment) getSupportFragmentManager()
                .findFragmentById(R.id.embedded);
        if (_fragment != null) {
            _fragment.onBack();
        }
    }

    /**
     * Fragment holding one step's state; it also acts as the adapter's cache callback and
     * text-change listener.
     */
    @SuppressLint("InflateParams")
    public static class MyFragment extends Fragment implements
            ITemporaryCache, ICheckItemTextChangedListener {

        private static final String TAG = "TASKCHK";
        private View mRootView;
        private TaskDetail mTaskDetail;
        private LinearLayout mListView;
        private Button mNextBtn;
        /**
         * Index of this step in mTaskDetail.getStepList(); step + 1 equal to the list size marks
         * the last step.
         */
        private int step;
        private TaskCheckAdapter taskCheckAdapter;
        private List<CheckList> checkList;
        private Button last_btn;
        private TextView mNameView;
        private TextView mStepView;
        /**
         * Read from the "editable" extra; when true the adapter is put in edit-disabled mode, Save
         * is hidden and the last step's button converts the task instead of submitting it.
         */
        private boolean isEditInhibit;
        private boolean isOnlyView;
        /**
         * Workshop properties that have no matching member on the workshop object; sent through
         * putExtraProperties when the task is submitted.
         */
        private HashMap<String, Object> mWorkshopExtraFields = new HashMap<String, Object>();

        /**
         * Set each time the camera is chosen; dealWithWaterPrintWay uses it as the photo path if
         * the file exists.
         */
        private File mFileTemp; // 更新完，照片的本地缓存文件

        private FragmentActivity mActivity;
        private MyDialog mLoadingDialog;
        private LinearLayout mBackLayout; // 返回按钮
        protected TextView mTitleView; // 显示网点信息

        /**
         * Index of the check item whose photo is being taken, carried from mHandler to
         * displayThumbnail across the camera round trip.
         */
        private int position = 0;

        /**
         * 保存时的任务提交标识
         */
        private Handler mTaskHandler;

        private TextView mSaveView;// 保存

        /**
         * 从照相界面获得图像
         */
        @SuppressLint("HandlerLeak")
        private final Handler mHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case 1:
                        LinearLayout mLayout = (LinearLayout) msg.obj;
                        // Stored before the chooser opens, because the photo result arrives later
                        // in onActivityResult and must know which item it belongs to.
                        position = msg.arg1;
                        showPictureDialog(mLayout);
                        break;
                    default:
                        break;
                }
            }
        };

        /**
         * Registered in setupViews for the address and list actions; it branches on the "type"
         * extra rather than the action, and any exception is swallowed so a bad broadcast changes
         * nothing.
         */
        private final BroadcastReceiver mAddressReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                try {
                    // Broadcasts that arrive before onResume has built the adapter and check list
                    // are dropped.
                    if (null == TaskCheckActivity.MyFragment.this.taskCheckAdapter) {
                        return;
                    }
                    if (null == TaskCheckActivity.MyFragment.this.checkList) {
                        return;
                    }

                    String _type = intent.getStringExtra("type");
                    if ("query_address".equals(_type)) {
                        handleAddress(intent);
                    } else if ("list".equals(_type)) {
                        handleList(intent);
                    }
                } catch (Exception ignored) {
                }
            }

            // Writes a chosen region chain into the first region-query item and, for the workshop
            // region item, into the workshop's region, province and city fields.
            private void handleAddress(Intent intent) {
                List<Address> addressList = (List<Address>) intent.getSerializableExtra("addressList");

                boolean isSetChanged = false;

                int index = -1;
                // Only the first item passing Tools.isQUERY_REGION is handled. For a list of
                // province, city and district, the region comes from the district, the last entry,
                // the province from index 0 and the city from index 1; a single entry sets only
                // the region.
                for (CheckList _checkItem : TaskCheckActivity.MyFragment.this.checkList) {
                    index++;
                    if (!Tools.isQUERY_REGION(_checkItem)) {
                        continue;
                    }

                    int addressesCount = (null == addressList) ? 0 : addressList.size();
                    if (addressesCount > 0) {
                        _checkItem.setRemark(Tools.completeWorkshopAddress(addressList));
                        if (Tools.isWorkshopRegionId(_checkItem)) {
                            TaskCheckActivity.MyFragment.this.mTaskDetail.getWorkshop().setRegionId(addressList.get(addressesCount - 1).getRegionCode());
                            TaskCheckActivity.MyFragment.this.mTaskDetail.getWorkshop().setRegionName(addressList.get(addressesCount - 1).getRegionName());
                            TaskCheckActivity.MyFragment.this.mTaskDetail.getWorkshop().setWorkShopAboutAddress(_checkItem.getRemark());
                            if (addressesCount >= 2) {
                                TaskCheckActivity.MyFragment.this.mTaskDetail.getWorkshop().setProvinceId(addressList.get(0).getRegionCode());
                                TaskCheckActivity.MyFragment.this.mTaskDetail.getWorkshop().setProvinceName(addressList.get(0).getRegionName());

                                TaskCheckActivity.MyFragment.this.mTaskDetail.getWorkshop().setCityId(addressList.get(1).getRegionCode());
                                TaskCheckActivity.MyFragment.this.mTaskDetail.getWorkshop().setCityName(addressList.get(1).getRegionName());
                            }
                        }
                    }

                    // Set even when the address list is empty, so the matched row is still
                    // redrawn.
                    isSetChanged = true;
                    break;
                }

                if (isSetChanged) {
                    // index is both the check-list index and the child index, because setAdapter
                    // adds rows in list order.
                    TaskCheckActivity.MyFragment.this.notifyChanged(index);
                }
            }

            // Applies a value picked from a list screen to the item with the matching checkId:
            // remark gets the display text, checkValue gets the code.
            private void handleList(Intent intent) {
                String _checkId = intent.getStringExtra("checkId");
                String _text = intent.getStringExtra("remark");
                String _code = intent.getStringExtra("code");
                boolean isSetChanged = false;

                int index = -1;
                for (CheckList _checkItem : TaskCheckActivity.MyFragment.this.checkList) {
                    index++;
                    // A null checkId extra throws here, and the outer catch drops the broadcast.
                    if (!_checkId.equals(_checkItem.getCheckId())) {
                        continue;
                    }

                    // 找到对应项
                    _checkItem.setRemark(_text);
                    try {
                        // Remark and checkValue are set before the reflective write, so the row is
                        // still refreshed if that write throws.
                        _checkItem.setCheckValue(_code);

                        String propertyName = _checkItem.getPropertyName();
                        // When Tools.reflectValueSet returns false, the code goes into
                        // mWorkshopExtraFields so it still reaches the server on submit.
                        boolean hasSuchMethod = Tools.reflectValueSet(TaskCheckActivity.MyFragment.this.mTaskDetail.getWorkshop(), propertyName, _code);
                        if (!hasSuchMethod) {
                            SimpleLogUtil.i("TaskCheckActivity", "Set property's value: " + propertyName + "=" + _code);
                            TaskCheckActivity.MyFragment.this.mWorkshopExtraFields.put(propertyName, _code);
                        }
                    } catch (Exception ignored) {
                    }

                    isSetChanged = true;
                    break;
                }

                if (isSetChanged) {
                    TaskCheckActivity.MyFragment.this.notifyChanged(index);
                }
            }
        };

        /**
         * One listener serves the back layout, Next, the previous-step button and Save, telling
         * them apart by view identity.
         */
        private final JEscapeDoubleClickListener mClickListener = new JEscapeDoubleClickListener() {
            public void onNoDoubleClick(View v) {

                if (v == mBackLayout) {
                    onBack();
                } else if (v == mNextBtn) {
                    // Only the current step's items are checked; earlier steps were checked when
                    // they were left with Next.
                    if (!validateRequired()) {
                        return;
                    }

                    // Copies the adapter's edits into mTaskDetail so that both the submit and the
                    // next step's intent carry them.
                    reSetValue();

                    // Last step test: with 3 steps, step 2 gives 2 + 1 == 3, so the task is
                    // finished here instead of moving on.
                    if (TaskCheckActivity.MyFragment.this.step + 1 == TaskCheckActivity.MyFragment.this.mTaskDetail
                            .getStepList().size()) {
                        // Disabled against a second submit; it is re-enabled on convert failure or
                        // when mTaskHandler receives message 22.
                        TaskCheckActivity.MyFragment.this.mNextBtn.setEnabled(false);
                        if (TaskCheckActivity.MyFragment.this.isEditInhibit) {
                            TaskCheckActivity.MyFragment.this.mLoadingDialog
                                    .setMessage(getString(R.string.running_deal));
                            TaskCheckActivity.MyFragment.this.mLoadingDialog
                                    .show();
                            Tools.requestConvertGDTaskAPI(mActivity,
                                    new JsonRPCCallback() {

                                        public void onSuccess(String msg) {
                                            MobclickAgent.onEvent(mActivity,
                                                    "mp_event_create_visit");
                                            TaskCheckActivity.MyFragment.this.mLoadingDialog
                                                    .dismiss();
                                            Toast.makeText(
                                                    TaskCheckActivity.MyFragment.this.mActivity,
                                                    R.string.convertgd_success,
                                                    Toast.LENGTH_LONG)
                                                    .show();

                                            // The flag is set before PlatformManageActivity is
                                            // brought up; CLEAR_TOP drops the activities stacked
                                            // above it, including earlier step screens.
                                            TabConstant.isNeedRefresh = true;
                                            Intent intent = new Intent(
                                                    TaskCheckActivity.MyFragment.this.mActivity,
                                                    PlatformManageActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            TaskCheckActivity.MyFragment.this.mActivity
                                                    .startActivity(intent);
                                            TaskCheckActivity.MyFragment.this.mActivity
                                                    .finish();
                                        }

                                        public void onFailure(String result,
                                                              String code) {
                                            TaskCheckActivity.MyFragment.this.mLoadingDialog.dismiss();
                                            TaskCheckActivity.MyFragment.this.mNextBtn.setEnabled(true);
                                            Tools.showErrorToast(
                                                    TaskCheckActivity.MyFragment.this.mActivity,
                                                    result, code);
                                        }
                                    },
                                    TaskCheckActivity.MyFragment.this.mTaskDetail
                                            .getSubTaskId());
                        } else {
                            senSaveTaskInfo();
                        }
                    } else {
                        // The next step's check list decides the screen: type 0 opens another
                        // TaskCheckActivity, types 1 to 4 open TaskColloectionActivity with the
                        // type added to the extras.
                        int type = TaskUtils
                                .getTYpe(TaskCheckActivity.MyFragment.this.mTaskDetail
                                        .getStepList()
                                        .get(TaskCheckActivity.MyFragment.this.step + 1)
                                        .getCheckList());

                        Intent goToNextTask = null;
                        Bundle _data = new Bundle();
                        // The whole TaskDetail is passed with step + 1; the next screen returns it
                        // with result 1001, and onActivityResult takes it in.
                        _data.putSerializable("taskMain",
                                TaskCheckActivity.MyFragment.this.mTaskDetail);
                        _data.putInt("step",
                                TaskCheckActivity.MyFragment.this.step + 1);

                        switch (type) {
                            case 0:
                                goToNextTask = new Intent(
                                        TaskCheckActivity.MyFragment.this.mActivity,
                                        TaskCheckActivity.class);
                                break;
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                                goToNextTask = new Intent(
                                        TaskCheckActivity.MyFragment.this.mActivity,
                                        TaskColloectionActivity.class);
                                _data.putInt("type", type);
                                goToNextTask.putExtras(_data);
                            default:
                                break;
                        }
                        goToNextTask.putExtras(_data);
                        // Started from the fragment, so the result comes back to this fragment's
                        // onActivityResult.
                        startActivityForResult(goToNextTask, 1000);
                    }
                } else if (v == last_btn) {
                    onBack();
                } else if (v == mSaveView) {// 保存
                    temporary();
                }
            }
        };// JEscapeDoubleClickListener

        public MyFragment() {
            super();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            this.mActivity = getActivity();

            // The inflated view is cached, so parseIntent and setupViews run once per fragment
            // instance, even when the view is recreated.
            if (null == this.mRootView) {
                this.mRootView = inflater.inflate(R.layout.fragment_taskcheck,
                        container, false);
                parseIntent();
                setupViews();
            } else {
                // 防止重复加载fragment报错
                ViewGroup p = (ViewGroup) this.mRootView.getParent();
                p.removeView(this.mRootView);
            }

            return this.mRootView;
        }

        @Override
        public void onResume() {
            super.onResume();
            // The adapter is built on the first resume, after setupViews has found mListView;
            // extra properties are restored first so they exist before any edit.
            if (null == this.taskCheckAdapter) {
                checkList = this.mTaskDetail.getStepList().get(this.step)
                        .getCheckList();
                restoreWorkshopExtraProperties();
                this.taskCheckAdapter = new TaskCheckAdapter(this.mActivity,
                        checkList, this.mHandler, this);
                this.taskCheckAdapter
                        .setmCheckItemTextChangedListener(this);
                this.taskCheckAdapter.setEditDisable(this.isEditInhibit);
                setAdapter();
                TaskCheckActivity.isNeedRefush = true;
            } else {
                // Later resumes hand the current list back to the adapter without rebuilding rows.
                this.taskCheckAdapter.setmCheckLists(this.checkList);
                TaskCheckActivity.isNeedRefush = false;
            }
        }

        /**
         * Every row is inflated up front into a plain LinearLayout with no recycling, so child i
         * always shows checkList item i, which notifyChanged depends on.
         */
        private void setAdapter() {
            if (null == checkList) {
                return;
            }

            // This local shadows the position field and always equals i.
            int position = 0;
            int count = checkList.size();
            for (int i = 0; i < count; i++) {
                View convertView = this.taskCheckAdapter.getView(position,
                        null, this.mListView);
                LinearLayout.LayoutParams viewLayoutParam = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                viewLayoutParam.topMargin = Tools.dp2Px(null, 10);
                this.mListView.addView(convertView, viewLayoutParam);
                position++;
            }
        }

        /**
         * Redraws one row by giving the adapter the existing child as convertView, so the row is
         * rebound in place and not replaced.
         */
        private void notifyChanged(int position) {

            try {
                if (null == this.checkList) {
                    return;
                }

                if (this.mListView.getChildCount() <= 0) {
                    return;
                }

                // Having the handle for the specific child element
                View convertView = this.mListView.getChildAt(position);
                // getChildAt returns null for an index out of range, so such calls do nothing.
                if (null != convertView) {
                    // Notice: The getView(index, ...) of the Adapter is
                    // returning the same view as convertView.
                    this.taskCheckAdapter.getView(position, convertView,
                            this.mListView);
                }

            } catch (Exception ignored) {
            }
        }

        /**
         * Scans every step, not only this one, so workshop properties from earlier steps also end
         * up in the extra map before submit.
         */
        private void restoreWorkshopExtraProperties() {
            if (this.mTaskDetail.getStepList() == null) {
                return;
            }

            for (StepList _stepItem : this.mTaskDetail.getStepList()) {

                for (CheckList _checkItem : _stepItem.getCheckList()) { // Process
                    // the
                    // Individual
                    // TASK
                    // item
                    String _propertyName = _checkItem.getPropertyName();
                    if (TextUtils.isEmpty(_propertyName)) {
                        continue;
                    }

                    // Items with no matching workshop member go to the extra map: edit fields use
                    // their typed remark, other fields their stored code, the same split
                    // handleList uses.
                    boolean hasSuchMethod = Tools.hasSuchField(this.mTaskDetail.getWorkshop(), _propertyName);
                    if (!hasSuchMethod) {
                        // 额外属性需要在API中上传时添加
                        if (Tools.isEditField(_checkItem)) {
                            this.mWorkshopExtraFields.put(_propertyName, _checkItem.getRemark());
                        } else {
                            this.mWorkshopExtraFields.put(_propertyName,
                                    _checkItem.getCheckValue());
                        }
                    }
                }
            }
        }

        /**
         * The launching intent must carry extras; a missing step defaults to 0 and missing flags
         * to false.
         */
        private void parseIntent() {
            Intent intent = this.mActivity.getIntent();
            this.mTaskDetail = (TaskDetail) intent.getExtras().getSerializable(
                    "taskMain");
            this.step = intent.getExtras().getInt("step");
            this.isEditInhibit = intent.getExtras().getBoolean("editable");
            this.isOnlyView = intent.getExtras().getBoolean("onlyView");
        }

        /**
         * Used by back press, the back layout and the previous-step button: it saves the adapter's
         * state into this step and returns the whole TaskDetail with result 1001, which the
         * previous step accepts for request 1000.
         */
        public void onBack() {
            Intent _data = new Intent();
            Bundle _bundle = new Bundle();
            this.checkList = this.taskCheckAdapter.getmCheckLists();

            this.mTaskDetail.getStepList().get(this.step)
                    .setCheckList(this.checkList);

            _bundle.putSerializable("taskMain", this.mTaskDetail);
            _bundle.putInt("step", this.step);
            _data.putExtras(_bundle);
            this.mActivity.setResult(1001, _data);
            this.mActivity.finish();
        }

        private void setupViews() {

            // Bound to the main looper because SubmitTask receives it and may post from elsewhere;
            // message 22 re-enables Next.
            this.mTaskHandler = new Handler(this.mActivity.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 22:
                            TaskCheckActivity.MyFragment.this.mNextBtn
                                    .setEnabled(true);
                            break;
                        default:
                            break;
                    }
                }
            };

            this.mLoadingDialog = MyDialog.loadingDialogInstance(this.mActivity);

            // 标题
            this.mNameView = (TextView) mRootView.findViewById(R.id.tv_name);
            this.mStepView = (TextView) mRootView.findViewById(R.id.tv_step);
            // Shows the displayed step number from getCurentShowStep against getCountStep.
            this.mStepView
                    .setText(DisplayUtil.getSpannable(
                            this.mActivity,
                            String.valueOf(this.mTaskDetail
                                    .getCurentShowStep(TaskCheckActivity.MyFragment.this.step)),
                            String.valueOf(this.mTaskDetail.getCountStep())));

            // 中间的项目列表
            this.mListView = (LinearLayout) mRootView
                    .findViewById(R.id.rootLinear);

            // 底部按钮
            this.mNextBtn = (Button) mRootView.findViewById(R.id.next_btn);
            this.last_btn = (Button) mRootView.findViewById(R.id.last_btn);
            this.mNextBtn.setOnClickListener(this.mClickListener);
            this.last_btn.setOnClickListener(this.mClickListener);

            this.mTitleView = (TextView) mRootView.findViewById(R.id.tv_title);
            this.mNameView.setText(this.mTaskDetail.getStepList()
                    .get(this.step).getStepName());

            // 顶部按钮
            this.mBackLayout = (LinearLayout) mRootView
                    .findViewById(R.id.broadenleft);
            this.mBackLayout.setOnClickListener(this.mClickListener);

            this.mSaveView = (TextView) mRootView.findViewById(R.id.tv_save);// 保存
            // Save is offered only when the task is neither edit-inhibited nor view-only.
            if (!isEditInhibit && !isOnlyView) { // 详情把保存按钮隐藏了
                this.mSaveView.setText(R.string.save_tv);
                this.mSaveView.setOnClickListener(this.mClickListener);
            } else {
                this.mSaveView.setVisibility(View.INVISIBLE);
            }

            // Registered on the host activity and unregistered in onDestroy.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.quanetra.www.Action_addressChoosed");
            intentFilter.addAction("com.quanetra.www.Action_taskItemListChoosed");
            // From Android 13 a dynamically registered receiver must declare whether it is exported.
            // NOT_EXPORTED delivers only broadcasts sent from this app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                this.mActivity.registerReceiver(this.mAddressReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                this.mActivity.registerReceiver(this.mAddressReceiver, intentFilter);
            }

            // The previous-step button follows isShowLastStep for this step index.
            if (!this.mTaskDetail.isShowLastStep(this.step)) {
                this.last_btn.setVisibility(View.GONE);

            } else {
                this.last_btn.setVisibility(View.VISIBLE);
            }

            this.mTitleView.setText(this.mTaskDetail.getWorkShopName());
            // On the last step the label depends on isEditInhibit; view-only mode also hides Next
            // and removes its listener, and when there is no previous step either the whole button
            // bar is hidden.
            if (this.step + 1 == this.mTaskDetail.getStepList().size()) {
                this.mNextBtn.setText(R.string.outofwork);
                if (isEditInhibit) {
                    this.mNextBtn.setText(R.string.make_it_gdtask);
                }

                if (this.isOnlyView) { // 来自详情
                    this.mNextBtn.setVisibility(View.INVISIBLE);
                    this.mNextBtn.setOnClickListener(null);
                    if (!mTaskDetail.isShowLastStep(step)) { // 第一个不显示返回按钮处理
                        ((View) last_btn.getParent()).setVisibility(View.GONE);
                    }
                }
            }
        }

        @Override
        public void onDestroy() {
            // Any failure while dismissing or unregistering, such as a receiver that was never
            // registered, is ignored so super.onDestroy still runs.
            try {
                if (this.mLoadingDialog.isShowing())
                    this.mLoadingDialog.dismiss();
                this.mActivity.unregisterReceiver(this.mAddressReceiver);
            } catch (Exception ignore) {
            }
            super.onDestroy();
        }

        /**
         * 提交任务耗时信息
         */

        private void saveTaskTime() {
            String accessToken = AuthorizeManager.sharedInstance()
                    .getAccessTokenDirectly();
            JsonRPCCallback mCallBack = new JsonRPCCallback() {
                public void onSuccess(String msg) {
                    JSONObject object = JSONObject.parseObject(msg);
                    if (object.getString("code").equals("success")) {
                    }
                    Log.e("saveTaskTime", msg);
                }

                public void onFailure(String result, String code) {
                    Log.e("saveTaskTime onFailure", "result=" + result
                            + ",code =" + code);
                }
            };
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("subTaskId", mTaskDetail.getSubTaskId());
            jsonObject.put("workShopId", mTaskDetail.getWorkshop().getId());
            jsonObject.put("startTime", mTaskDetail.getStartTime());
            jsonObject.put("finishTime", System.currentTimeMillis());
            jsonObject.put("longitude", mTaskDetail.getWorkshop()
                    .getLongitude());
            jsonObject
                    .put("latitude", mTaskDetail.getWorkshop().getLatitude());
            List<Object> params = JSONRPCUtil.buildParams(jsonObject);
            // The access token is added to the URL, and the remote method name is passed as the
            // second execute argument.
            String toUrl = UrlFunctions.JSONRPC_APP_TASK_PREFIX + accessToken;
            new JsonRPCAsyncTask(getActivity(), mCallBack, params).execute(
                    toUrl, "appTaskService.saveSubTaskExecTrace");
        }

        /**
         * 校验必填项
         *
         * @return 是否全部填写
         */

        private boolean validateRequired() {
            if (null == this.checkList) {
                return true;
            }

            for (CheckList _item : this.checkList) {
                boolean isRequired = Tools.isRequired(_item);
                if (!isRequired) {
                    continue;
                }

                if (Tools.isTextField(_item) || Tools.isTextAreaField(_item) || Tools.isListField(_item)) {
                    if (TextUtils.isEmpty(_item.getRemark())) {
                        Tools.showToast(this.mActivity, String.format("必须填写%s!", _item.getCheckName()), Toast.LENGTH_LONG);
                        return false;
                    } else {
                        continue;
                    }
                }

                String photoType = _item.getPhotoType();
                // 《1表示多图、2表示单图》
                String photoNoneType = "0";
                if (photoType.equals(photoNoneType)) {
                    continue;
                }

                int localPhotoCount = (null == _item.getAttachmentList()) ? 0 : _item
                        .getAttachmentList().size();
                int photoCount = (null == _item.getmPhotoList()) ? 0 : _item
                        .getmPhotoList().size();

                if (photoCount == 0 && localPhotoCount == 0) {
                    Tools.showToast(this.mActivity,
                            String.format("%s必须拍照!", _item.getCheckName()),
                            Toast.LENGTH_LONG);
                    return false;
                }
            }

            return true;
        }

        @SuppressWarnings("unchecked")
        private void senSaveTaskInfo() {

            saveTaskTime();
            TaskSave taskSave = new TaskSave();
            taskSave.setAttachmentList(this.mTaskDetail.getTaskAttachmentList());
            taskSave.putWorkshop(this.mTaskDetail.getWorkshop());

            // Extra properties are attached only when at least one exists.
            if (this.mWorkshopExtraFields.size() > 0) {
                taskSave.putExtraProperties(this.mWorkshopExtraFields);
            }

            taskSave.setTmbTypeCode(this.mTaskDetail.getTmbTypeCode());
            taskSave.setTaskMainId(this.mTaskDetail.getTaskMainId());
            taskSave.setStepList(this.mTaskDetail
                    .getNewstepList());
            taskSave.setInventoryList(this.mTaskDetail
                    .getInventoryList());
            taskSave.setCompetitiveProductList(this.mTaskDetail
                    .getNewCompetitiveProductList());
            taskSave.setSubTaskId(this.mTaskDetail.getSubTaskId());

            SubmitTask.submitTaskDialog(this.mActivity, taskSave,
                    this.mTaskHandler, false);
        }

        /**
         * The adapter's list is treated as the source of truth and written back into the current
         * step.
         */
        private void reSetValue() {
            this.checkList = this.taskCheckAdapter.getmCheckLists();
            this.mTaskDetail.getStepList().get(this.step)
                    .setCheckList(this.checkList);
        }

        /**
         * 暂存网点当前所填数据
         */
        public void temporary(boolean isToast) {
            reSetValue();
            taskDetailDao detailDao = null;
            detailDao = DBHelper.getInstance(getActivity())
                    .getmTaskDetailDao();

            BaseTaskDetail basTaskDetail = new BaseTaskDetail();
            basTaskDetail.setCode(mTaskDetail.getCode());
            basTaskDetail.setCheckResult(mTaskDetail.getCheckResult());
            basTaskDetail.setLastFeedback(mTaskDetail.getLastFeedback());
            basTaskDetail.setStepList(mTaskDetail.getStepList());
            basTaskDetail.setSubTaskId(mTaskDetail.getSubTaskId());
            basTaskDetail.setTaskAttachmentList(mTaskDetail
                    .getTaskAttachmentList());
            basTaskDetail.setTaskCompetitiveProductList(mTaskDetail
                    .getTaskCompetitiveProductList());
            basTaskDetail.setTaskInventoryList(mTaskDetail
                    .getTaskInventoryList());
            basTaskDetail.setTaskMainId(mTaskDetail.getTaskMainId());
            basTaskDetail.setTmbTypeCode(mTaskDetail.getTmbTypeCode());
            basTaskDetail.setWorkshop(mTaskDetail.getWorkshop());

            taskDetail taskDetail = new taskDetail();
            taskDetail.setSubTaskId(basTaskDetail.getSubTaskId());
            taskDetail.setTaskMainId(basTaskDetail.getTaskMainId());
            taskDetail.setTaskDetails(JSON.toJSONString(basTaskDetail));
            Log.w("TASKCHK", "setDta=" + JSON.toJSONString(basTaskDetail));
            QueryBuilder<taskDetail> query = detailDao
                    .queryBuilder();
            query.where(
                    taskDetailDao.Properties.SubTaskId.eq(basTaskDetail
                            .getSubTaskId()),
                    taskDetailDao.Properties.TaskMainId.eq(basTaskDetail
                            .getTaskMainId()));
            List<taskDetail> queryresult = query.list();
            if (queryresult != null && queryresult.size() > 0) {
                taskDetail.setId(queryresult.get(0).getId());
                detailDao.update(taskDetail);
                Log.e("mSaveView", "update=");
            } else {
                detailDao.insert(taskDetail);
                Log.e("mSaveView", "insert=");
            }
            if (isToast) {
                // Only the Save button path shows this toast; photo deletion saves silently.
                Tools.showToast(getActivity(), Tools.getString(R.string.zancun_successfully), 1000);
            }
        }

        public void temporary() {
            temporary(true);
        }

        /**
         * A photo result other than 0, which is RESULT_CANCELED, goes to the watermark flow. A
         * 1001 result from the next step replaces mTaskDetail with the copy holding that step's
         * edits.
         */
        public void onActivityResult(int requestCode, int resultCode,
                                     Intent imageReturnedIntent) {
            switch (requestCode) {
                case TaskUtils.Request_Check_Photo:
                    if (resultCode != 0) {
                        this.onCameraActivityResult(imageReturnedIntent);
                    }
                    break;
                default:
                    break;
            }
            if (requestCode == 1000
                    && resultCode == 1001) {
                TaskDetail task = (TaskDetail) imageReturnedIntent.getExtras()
                        .getSerializable("taskMain");
                mTaskDetail = task;
            }

        }

        /**
         * Errors in the watermark flow are printed and otherwise dropped.
         */
        private void onCameraActivityResult(Intent intent) {
            try {
                this.dealWithWaterPrintWay(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /* 异步水印打印 */

        private void dealWithWaterPrintWay(Intent intent) throws Exception {
            // Always true, so every photo gets a watermark.
            Boolean isPromotionCheck = true;

            this.mLoadingDialog
                    .setMessage(getString(R.string.photo_watermarking));
            this.mLoadingDialog.show();

            String workshopName = this.mTaskDetail.getWorkshop()
                    .getWorkShopName();

            // With no workshop name the dialog shows the generic processing text.
            if (TextUtils.isEmpty(workshopName)) {
                this.mLoadingDialog.setMessage(getString(R.string.running_deal));
            }

            String waterMarkPath;
            if (!this.mFileTemp.exists()) {
                waterMarkPath = Tools.onAfterPhotoCatch(this.mActivity, intent,
                        null);
            } else {
                waterMarkPath = this.mFileTemp.getPath();
            }

            new AsyncTask<String, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(String... workshopNames) {
                    if (isPromotionCheck) { // 需要打水印
                        Tools.addingWaterMark(
                                TaskCheckActivity.MyFragment.this.mActivity,
                                waterMarkPath, workshopName);
                    }
                    // The result is unused; onPostExecute ignores it.
                    return null;
                }

                @Override
                protected void onPostExecute(Boolean rt) {
                    if (TaskCheckActivity.MyFragment.this.mLoadingDialog
                            .isShowing()) {
                        TaskCheckActivity.MyFragment.this.mLoadingDialog.dismiss();
                    }

                    displayThumbnail(waterMarkPath);
                }
            }.execute();
        }

        /**
         * Video recording is offered by the chooser but has no action here.
         */
        public void showPictureDialog(LinearLayout mLayout) {
            Tools.alertTipPictureFromcameraChooser(this.mActivity,
                    new IPictureChooser() {
                        @Override
                        public void onVideoRecord() {
                        }

                        @Override
                        public void onTakePictureFromCamera() {
                            // A new JPEG file is created before launch so the camera writes to it
                            // and dealWithWaterPrintWay finds it.
                            TaskCheckActivity.MyFragment.this.mFileTemp = FileUtils
                                    .createNewJPG();
                            Tools.gotoPhotoCatch(
                                    TaskCheckActivity.MyFragment.this,
                                    TaskCheckActivity.MyFragment.this.mFileTemp);
                        }

                        @Override
                        public void onTakePictureFromAlbum() {
                            Tools.onGalleryHandlerClick(
                                    TaskCheckActivity.MyFragment.this.mActivity,
                                    TaskCheckActivity.MyFragment.this);
                        }
                    });
        }

        @SuppressLint("InflateParams")
        private void displayThumbnail(String waterMarkPath) {

            if (TextUtils.isEmpty(waterMarkPath)) {
                return;
            }

            SimpleLogUtil.i(this, "add  displayThumbnail");
            this.checkList.get(this.position).AddmPhotoList(waterMarkPath);

            // 将作业指导结果添加到库中
            ImagePhoto im = new ImagePhoto();
            im.setTaskMainId(this.mTaskDetail.getTaskMainId());
            im.setSubTaskId(this.mTaskDetail.getSubTaskId());
            im.setStepId(this.mTaskDetail.getStepList().get(this.step)
                    .getStepId());
            im.setCheckId(this.mTaskDetail.getStepList().get(this.step)
                    .getCheckList().get(this.position).getId());
            im.setPhotoPath(waterMarkPath);
            ImagePhotoDao mIPhotoDao = null;
            mIPhotoDao = DBHelper.getInstance(getActivity())
                    .getmIPhotoDao();
            mIPhotoDao.insert(im);

            notifyChanged(this.position);
        }

        @Override
        public void onDeleteItem(String pathToBeDelete, int beLongItem) {
            try {
                File fTobeDelete = new File(pathToBeDelete);
                if (null != fTobeDelete && fTobeDelete.isFile()) {
                    boolean isSuccess = fTobeDelete.delete();
                    SimpleLogUtil
                            .i("TaskSaulshopActivity",
                                    "同时是否成功删除本地照片："
                                            + isSuccess);
                }
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }

            try {
                JSONRPCUtil.deletePhotoInCache(this.mTaskDetail, this.step,
                        beLongItem, pathToBeDelete);
                this.temporary(false);
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }

        }

        @Override
        public void onChanged(CheckList _checkItem, String newValue) {
            try {
                String propertyName = _checkItem.getPropertyName();
                boolean comeFromEditor = Tools.isEditField(_checkItem);

                if ("workShop".equalsIgnoreCase(_checkItem.getVoName())) {
                    if (comeFromEditor) {
                        boolean hasSuchMethod = Tools.reflectValueSet(this.mTaskDetail.getWorkshop(), propertyName, newValue);
                        if (!hasSuchMethod) {
                            this.mWorkshopExtraFields.put(propertyName, newValue);
                        }
                    }
                } else if (TextUtils.isEmpty(_checkItem.getVoName())) {
                    Tools.reflectValueSet(this.mTaskDetail, propertyName, newValue);
                }
            } catch (Exception ignored) {
            }
        }

    } // MyFragment

}
