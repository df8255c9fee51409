/*
 * Shows one workshop's details in editable and read-only views, loads its mechanic list, and can
 * send edits back to the server. The WorkShop arrives as a serialized argument and is read in
 * onCreate. initView fills the views from it and then takes one of two paths by status: "3" locks
 * the fields and fetches mechanics, while any other status hides several sections and lets scale
 * and type be picked from string-array dialogs. saveSubmit writes the current texts back into the
 * same WorkShop and posts it through JSON-RPC, and both requests share the loading dialog made in
 * onCreate.
 */
package com.quanetra.www.activities.search.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanetra.www.R;
import com.quanetra.www.activities.base.PAdapter;
import com.quanetra.www.activities.base.PViewHolder;
import com.quanetra.www.callback.JsonRPCCallback;
import com.quanetra.www.manage.AuthorizeManager;
import com.quanetra.www.model.MechanicList;
import com.quanetra.www.model.WorkShop;
import com.quanetra.www.net.UrlFunctions;
import com.quanetra.www.net.access.JSONRPCUtil;
import com.example.scan.net.JsonRPCAsyncTask;
import com.quanetra.www.utils.Tools;
import com.example.scan.widgets.dialog.MyDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 工厂详情公用 *
 */
@SuppressWarnings({"ResultOfMethodCallIgnored", "SameParameterValue", "deprecation"})
public class WorkShopDetailsFrg extends Fragment implements View.OnClickListener {

    private EditText address_tv;//工厂地址
    private EditText work_shopname_tv;//工厂名称
    private TextView seats_tv;//工位数量
    private TextView scale_tv;//工厂规模
    private ListView mMechanicListView;//技师列表
    // The workshop read in onCreate: every view is filled from it, and saveSubmit writes the edits
    // back into this same object.
    private WorkShop w;
    private PAdapter<MechanicList> mPA;
    private TextView username_tv;
    private TextView tel_tv;
    private TextView username2_tv;
    private TextView tel2_tv;
    private TextView region_tv;
    private TextView mTypeView;
    private TextView mSignTypeView;
    private EditText workshop_phone;
    // Replaced by selectWorkShop with the list shown in the open picker; the item click handler
    // reads the chosen row from it, so it must match the dialog's adapter.
    private List<String> mShopAreas = new ArrayList<String>();
    private TextView mListEmptyTip;
    // Final list given to the mechanic adapter; each response clears and refills it rather than
    // replacing the reference.
    private final List<MechanicList> mechanicLists = new ArrayList<MechanicList>();//技师
    private Activity mActivity;
    // Kept across view recreation so onCreateView can reuse the inflated layout instead of
    // inflating again.
    private View mRootView;

    // Stores the workshop under the key "WorkShop", which onCreate reads back; the 3 passed to
    // Bundle is only an initial capacity.
    public static final WorkShopDetailsFrg newInstance(WorkShop position) {
        WorkShopDetailsFrg f = new WorkShopDetailsFrg();
        Bundle args = new Bundle(3);
        args.putSerializable("WorkShop", position);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires the fragment to be built through newInstance, since getArguments returns null
        // when no arguments were set.
        w = (WorkShop) getArguments().getSerializable("WorkShop");
        // One loading dialog is shared by getMechanics and saveSubmit, so it must exist before
        // either runs.
        mLoadingDialog = MyDialog.loadingDialogInstance(getActivity());

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Cached for callbacks and onPause, which run when getActivity may no longer be handy to
        // call.
        mActivity = getActivity();
        // A reused root view must first be detached from its old parent, because Android refuses
        // to add a view that already has a parent. initView still runs each time, so the texts
        // shown again come from w.
        if (mRootView != null) {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        } else {
            mRootView = inflater.inflate(R.layout.activity_workshop_detail, container, false);
        }
        initView();
        return mRootView;

    }

    /**
     * 游标位置设置
     */
    private void getCursor(EditText editText, int length) {
        // Places the cursor after the text: for a name "ABC", length 3 puts it after the C. A
        // length of 0 leaves the selection untouched.
        if (length > 0) {
            editText.setSelection(length);
        }
    }


    // Needs w and mRootView already set, so it may only run from onCreateView after onCreate.
    public void initView() {

        username_tv = (TextView) mRootView.findViewById(R.id.username_tv);//收获人
        region_tv = (TextView) mRootView.findViewById(R.id.work_region_tv);//工厂所在地区
        tel_tv = (TextView) mRootView.findViewById(R.id.tel_tv);//收获人电话
        username2_tv = (TextView) mRootView.findViewById(R.id.username2_tv);//技服人
        tel2_tv = (TextView) mRootView.findViewById(R.id.tel2_tv);//电话
        work_shopname_tv = (EditText) mRootView.findViewById(R.id.work_shopname_tv);//工厂名称
        address_tv = (EditText) mRootView.findViewById(R.id.address_tv);//工厂地址
        workshop_phone = (EditText) mRootView.findViewById(R.id.workshop_phone);//工厂电话
        Tools.setTextview(workshop_phone, w.getContactPersonTel());
        scale_tv = (TextView) mRootView.findViewById(R.id.scale_tv);//规模大小
        seats_tv = (TextView) mRootView.findViewById(R.id.seats_tv);//工位数量
        username_tv.setText(w.getHarvestPerson());
        tel_tv.setText(w.getHarvestPersonTel());
        tel_tv.setOnClickListener(this);
        tel2_tv.setOnClickListener(this);
        username2_tv.setText(w.getButtInChargePerson());
        tel2_tv.setText(w.getButtInChargePersonTel());
        work_shopname_tv.setText(w.getWorkShopName());
        // Joins the three area names with hyphens, for example "Jiangsu", "Nanjing", "Gulou"
        // becomes "Jiangsu-Nanjing-Gulou". String.format prints any null name as "null".
        Tools.setTextview(region_tv, String.format("%s-%s-%s", w.getProvinceName(), w.getCityName(), w.getRegionName()));
        //工厂名及位置游标
        getCursor(work_shopname_tv, w.getWorkShopName().length());
        address_tv.setText(w.getWorkShopAddress());
        //地址位置游标
        getCursor(address_tv, w.getWorkShopAddress().length());

        mTypeView = (TextView) mRootView.findViewById(R.id.workshop_type);
        mTypeView.setText(w.getType());
        mSignTypeView = (TextView) mRootView.findViewById(R.id.workshop_signtype);
        Tools.setTextview(mSignTypeView, w.getSignedType());
        mSignTypeView.setOnClickListener(this);
        scale_tv.setText(w.getScale());
        Tools.setTextview(seats_tv, w.getSeatsNum());
        //技师列表
        mMechanicListView = (ListView) mRootView.findViewById(R.id.common_lsit);
        mListEmptyTip = (TextView) mRootView.findViewById(R.id.count_view);
        // The status must be non-null for equals. Only status "3" keeps region, sign type and
        // phone visible and loads mechanics; any other value hides those rows and enables the
        // pickers.
        if (w.getStatus().equals("3")) {
            work_shopname_tv.setFocusable(false);
            work_shopname_tv.setClickable(false);
            address_tv.setFocusable(false);
            address_tv.setClickable(false);

            // 工厂所在地区不可修改
            region_tv.setFocusable(false);
            region_tv.setClickable(false);
            // 工位数不可修改
            seats_tv.setClickable(false);
            seats_tv.setEnabled(false);
            seats_tv.setFocusable(false);

            // 工厂电话不可修改
            workshop_phone.setEnabled(false);
            workshop_phone.setFocusable(false);
            // Only this branch fetches mechanics, so for any other status the list and its empty
            // tip are left as inflated.
            getMechanics();
        } else {
            // 隐藏地区、合作类型及工厂电话
            ((View) region_tv.getParent()).setVisibility(View.GONE);
            ((View) mSignTypeView.getParent()).setVisibility(View.GONE);
            ((View) workshop_phone.getParent()).setVisibility(View.GONE);
            mRootView.findViewById(R.id.sector2_line1).setVisibility(View.GONE);
            mRootView.findViewById(R.id.sector2_line2).setVisibility(View.GONE);
            work_shopname_tv.setFocusable(false);
            work_shopname_tv.setClickable(false);
            seats_tv.setFocusable(false);
            seats_tv.setClickable(false);
            address_tv.setFocusable(false);
            address_tv.setClickable(false);
            // 隐藏收获人及技服人区域
            mRootView.findViewById(R.id.harvest_tv).setVisibility(View.GONE);
            mRootView.findViewById(R.id.harvest_layout).setVisibility(View.GONE);
            mRootView.findViewById(R.id.abutment_tv).setVisibility(View.GONE);
            mRootView.findViewById(R.id.abutment_layout).setVisibility(View.GONE);
            // Hints and click listeners for scale and type are set only here, so the pickers open
            // only for workshops whose status is not "3".
            scale_tv.setHint(getResources().getString(R.string.work_count_select));
            mTypeView.setHint(getResources().getString(R.string.workshop_type_select));
            scale_tv.setOnClickListener(this);
            mTypeView.setOnClickListener(this);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard when the fragment pauses, since the name and address fields may
        // have focus.
        Tools.closeKeyBoard(mActivity);
    }

    // Shows the loading dialog and requests the mechanics of w.getId(). On success it parses the
    // "resultLst" array into MechanicList items, swaps them into mechanicLists, builds a new
    // adapter and updates the empty tip.
    private void getMechanics() {
        mLoadingDialog.setMessage("正在查询技师");
        mLoadingDialog.show();
        Tools.requestMechanicListAPI(getActivity(), new JsonRPCCallback() {
            @Override
            public void onSuccess(String result) {
                mLoadingDialog.dismiss();
                JSONObject obj = JSONObject.parseObject(result);
                JSONArray mechanicList = obj.getJSONArray("resultLst");
                List<MechanicList> employee = JSON.parseArray(mechanicList.toString(), MechanicList.class);
                // Clear then addAll keeps the same list object while replacing its rows with the
                // latest response.
                mechanicLists.clear();
                mechanicLists.addAll(employee);
                mPA = new PAdapter<MechanicList>(mActivity, mechanicLists, R.layout.technician_item) {
                    @Override
                    public void convert(PViewHolder helper, MechanicList item) {
                        Button comployee = helper.getView(R.id.comployee);
                        // Only an employee type of exactly "Owner" gets the owner label; every
                        // other value, including other casing, is shown as mechanic. The type must
                        // be non-null.
                        if (item.getEmployeeType().equals("Owner")) {
                            comployee.setText(R.string.owner);
                        } else {
                            comployee.setText(R.string.mechanic);
                        }
                        TextView employee_item = helper.getView(R.id.employee_item);
                        employee_item.setText(item.getName());
                        TextView telephone = helper.getView(R.id.telephone);
                        Tools.setTextview(telephone, item.getMobile());
                        if (item.getMobile() != null) {
                            // The number is stored on the view as a tag, and the click handler
                            // reads it back from whichever view was tapped instead of from the
                            // bound item.
                            telephone.setTag(R.id.tag_position, item.getMobile());
                        }
                        telephone.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                try {
                                    String tel = (String) arg0.getTag(R.id.tag_position);
                                    //技师拨打电话
                                    Tools.dial(mActivity, tel);
                                } catch (Exception e) {
                                }
                            }
                        });
                    }
                };
                mMechanicListView.setAdapter(mPA);
                // Lets Tools decide between the list and the empty tip from the refilled list.
                Tools.setEmptyViewOfList(mechanicLists, mMechanicListView, mListEmptyTip);
            }

            @Override
            public void onFailure(String result, String code) {
                mLoadingDialog.dismiss();
                // On failure the dialog is closed and the server's message and code go to an error
                // toast.
                Tools.showErrorToast(getActivity(), result, code);
            }
        }, w.getId());
    }

    private MyDialog mLoadingDialog;

    // Copies the name, address, scale, type and seat count texts into w before the request, so w
    // holds the edits even if the update fails. It relies on initView having run and on a token
    // from AuthorizeManager.
    public void saveSubmit() {
        w.setWorkShopAddress(address_tv.getText().toString());
        w.setWorkShopName(work_shopname_tv.getText().toString());
        w.setScale(scale_tv.getText().toString());
        w.setType(mTypeView.getText().toString());
        w.setSeatsNum(seats_tv.getText().toString());
        String token = AuthorizeManager.sharedInstance().getAccessTokenDirectly();
        JsonRPCCallback postOrderControl = new JsonRPCCallback() {
            @Override
            public void onSuccess(String result) {
                mLoadingDialog.dismiss();
                Tools.showToast(getActivity(),
                        getResources().getString(R.string.modify_success), 1000);
                // Only after the server accepts the update is the edited workshop handed to
                // WorkListFragment through its static field.
                WorkListFragment.mSelectWorkShop = w;
            }

            @Override
            public void onFailure(String result, String code) {
                mLoadingDialog.dismiss();
                Tools.showErrorToast(getActivity(), result, code);
            }
        };
        // The dialog is shown before the task starts so that either callback's dismiss closes it.
        mLoadingDialog.show();
        // The access token is appended to the JSON-RPC prefix to form the request URL.
        String urlString = UrlFunctions.JSONRPC_APP_PREFIX + token;
        List<Object> params = JSONRPCUtil.buildParams(w);
        JsonRPCAsyncTask task = new JsonRPCAsyncTask(getActivity(), postOrderControl, params);
        // The URL and the remote method name are passed to the task, with the params built from
        // the edited w.
        task.execute(urlString, "workShopServiceImpl.update");
    }

    @Override
    public void onClick(View v) {
        // Routes clicks by view id: scale and type open the picker with codes 0 and 1, and the two
        // phone views dial their own numbers.
        switch (v.getId()) {
            case R.id.scale_tv://选择工厂规模
                selectWorkShop(0);
                break;
            case R.id.workshop_type://选择工厂种类
                selectWorkShop(1);
                break;
            case R.id.workshop_signtype://选择公司合作类型
                Tools.requestSignTypesAPI(mActivity, new JsonRPCCallback() {
                    @Override
                    public void onSuccess(String result) {
                    }

                    @Override
                    public void onFailure(String result, String code) {

                    }
                });
                break;
            case R.id.tel2_tv://拨打电话
                //技服人电话拨打
                if (!TextUtils.isEmpty(tel2_tv.getText().toString())) {
                    // ACTION_CALL places the call directly rather than opening the dialer, which
                    // needs the CALL_PHONE permission. Empty text skips the call.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel2_tv.getText().toString()));
                    startActivity(intent);
                }
                break;
            case R.id.tel_tv:
                //收获人电话拨打
                if (!TextUtils.isEmpty(tel_tv.getText().toString())) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel_tv.getText().toString()));
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    // Held in a field so the row click listener can close the picker it belongs to.
    private Dialog dialog;

    @SuppressLint("InflateParams")
    private void selectWorkShop(final int type) {
        if (dialog != null) {
            dialog = null;
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_me_list, null);
        ListView listView = (ListView) view.findViewById(R.id.common_lsit);
        String[] mWorkShops = getResources().getStringArray(R.array.workshop_area);
        String[] mWorkShopsTypes = getResources().getStringArray(R.array.workshop_type);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        switch (type) {
            case 0:
                // Arrays.asList gives a fixed-size list backed by the resource array, used here
                // only for reading.
                mShopAreas = Arrays.asList(mWorkShops);
                builder.setTitle(getResources().getString(
                        R.string.work_count_select_dialog));
                break;
            case 1:
                mShopAreas = Arrays.asList(mWorkShopsTypes);
                builder.setTitle(getResources().getString(
                        R.string.work_type_select_dialog));
                break;

            default:
                break;
        }
        @SuppressWarnings("unchecked")
        PAdapter<String> mPA = new PAdapter<String>(getActivity(), mShopAreas, R.layout.activity_search_list_item) {

            @Override
            public void convert(PViewHolder helper, String item) {
                TextView tittle_tv = helper.getView(R.id.tittle_tv);
                tittle_tv.setText(item);
                // Removes any compound drawables the shared list item layout may carry, so each
                // row shows only its text.
                tittle_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

        };
        listView.setAdapter(mPA);
        builder.setView(view);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {
                switch (type) {
                    case 0:
                        // Tapping the third row (arg2 = 2) with code 0 writes the third
                        // workshop_area entry into scale_tv.
                        scale_tv.setText(mShopAreas.get(arg2));
                        break;
                    case 1:
                        mTypeView.setText(mShopAreas.get(arg2));
                        break;
                    default:
                        break;
                }

                // dialog is assigned at create() before show(), so it is already set by the time a
                // row can be tapped.
                dialog.dismiss();
            }
        });
        dialog = builder.create();
        dialog.show();
    }
}
