/*
 * Shows the detail of a single maintenance-card order. newInstance stores the order id in the
 * arguments, and onCreate reads it back into mOrderId. Each time the view is created, setupView
 * binds the widgets and initData sends the detail request. When the reply is parsed, the order
 * number goes into the title and the card's enable-times value goes into a counter. The back
 * control finishes the host activity.
 */
package com.quanetra.www.activities.new0407.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanetra.www.R;
import com.quanetra.www.callback.JsonRPCCallback;
import com.quanetra.www.model.O2oCardOrder;
import com.quanetra.www.utils.Tools;
import com.example.scan.widgets.dialog.MyDialog;

public final class MaintenanceCardOrderDetailFrg extends Fragment {
    private FragmentActivity mActivity;
    private MyDialog mLoadingDialog;
    private View mRootView, mBackView;
    private TextView mTitleTv, mCnt1;
    private Long mOrderId;

    public static final MaintenanceCardOrderDetailFrg newInstance(Long orderId) {
        MaintenanceCardOrderDetailFrg f = new MaintenanceCardOrderDetailFrg();
        Bundle bundle = new Bundle(1);
        // putLong takes a primitive long, so a null orderId throws a NullPointerException here
        // when it is unboxed.
        bundle.putLong("orderId", orderId);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the arguments have no "orderId" key, the id falls back to -1L, and that value is
        // still sent with the request.
        mOrderId = getArguments().getLong("orderId", -1L);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();

        // The root view is kept across view recreation. It must be detached from its old parent
        // before it is returned again, because a view can have only one parent.
        if (mRootView != null) {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        } else {
            mRootView = inflater.inflate(R.layout.fragment_card_orderdetail, container, false);
        }

        // These two calls also run when the view is reused, so each view creation builds a new
        // dialog and sends a new request.
        setupView();
        initData();
        return mRootView;
    }

    private void setupView() {
        mBackView = mRootView.findViewById(R.id.broadenleft);
        mTitleTv = (TextView) mRootView.findViewById(R.id.tv_title);
        mCnt1 = (TextView) mRootView.findViewById(R.id.cnt1);
        mLoadingDialog = MyDialog.loadingDialogInstance(mActivity);

        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.finish();
            }
        });
    }

    private void initData() {
        // The dialog is shown before the request starts, and both callbacks dismiss it, whether
        // the request succeeds or fails.
        mLoadingDialog.show();
        Tools.requestMaintCardOrderDetailAPI(mActivity, new JsonRPCCallback() {
            @Override
            public void onSuccess(String result) {
                mLoadingDialog.dismiss();
                O2oCardOrder o2oOrder = Tools.parseMantCardOrderResult(result);
                render(o2oOrder);
            }

            @Override
            public void onFailure(String result, String code) {
                mLoadingDialog.dismiss();
                Tools.showErrorToast(mActivity, result, code);
            }
        }, mOrderId);
    }

    private void render(O2oCardOrder o2oOrder) {
        // If the parser returns null, the views keep whatever text they already had.
        if (o2oOrder != null) {
            // Appending "" turns the enable-times value into a string, so a value of 3 is shown as
            // "3".
            Tools.setTextview(mCnt1, o2oOrder.getCardEnableTimes() + "");
            Tools.setTextview(mTitleTv, o2oOrder.getOrderNo());
        }
    }
}
