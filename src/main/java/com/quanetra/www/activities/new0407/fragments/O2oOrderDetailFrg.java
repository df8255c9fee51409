/*
 * Fetches one order by its ID and fills a fixed detail layout with its fields, putting the order
 * number in the title bar. newInstance puts the ID into the arguments, onCreate reads it back, and
 * onCreateView wires the views in setupView before initData shows the loading dialog and sends the
 * request. The callback dismisses the dialog in both outcomes. On success render fills the text
 * views, and on failure an error toast is shown.
 */
package com.quanetra.www.activities.new0407.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanetra.www.R;
import com.quanetra.www.activities.BaseFragmentActivity;
import com.quanetra.www.callback.JsonRPCCallback;
import com.quanetra.www.model.O2oOrder;
import com.quanetra.www.utils.Tools;
import com.example.scan.widgets.dialog.MyDialog;

public final class O2oOrderDetailFrg extends Fragment {

	private BaseFragmentActivity mActivity;
	private View mRootView;

	private TextView mCnt1;
	private TextView mCnt2;
	private TextView mCnt3;
	private TextView mCnt4;
	private TextView mCnt5;
	private TextView mCnt6;
	private TextView mCnt7;
	private TextView mTitleleft;
	private View mBackView;
	private TextView mTitleTv;

	/**
	 * Read from the arguments in onCreate; -1 only if the key is absent, which newInstance never
	 * allows.
	 */
	private Long mOrderId;

	private MyDialog mLoadingDialog;

	public static final O2oOrderDetailFrg newInstance(Long orderId) {
		final O2oOrderDetailFrg f = new O2oOrderDetailFrg();

		final Bundle bundle = new Bundle(1);
		bundle.putLong("orderId", orderId);
		f.setArguments(bundle);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Bundle bundle = getArguments();
		mOrderId = bundle.getLong("orderId", -1L);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {

		// The cast requires the host activity to be a BaseFragmentActivity.
		mActivity = (BaseFragmentActivity) getActivity();

		// A retained root view is detached from its old parent before it is returned again,
		// because a View cannot have two parents.
		if (mRootView != null) {
			ViewGroup parent = (ViewGroup) mRootView.getParent();
			if (parent != null) {
				parent.removeView(mRootView);
			}
		} else {
			mRootView = inflater.inflate(R.layout.fragment_o2o_orderdetail,
					container, false);
		}

		setupView();
		// Runs on every view creation, so each recreation of the view fetches the order again.
		initData();
		return mRootView;
	}

	private void setupView() {
		this.mBackView = mRootView.findViewById(R.id.broadenleft);
		this.mTitleTv = (TextView) mRootView.findViewById(R.id.tv_title);

		this.mCnt1 = (TextView) mRootView.findViewById(R.id.cnt1);
		this.mCnt2 = (TextView) mRootView.findViewById(R.id.cnt2);
		this.mCnt3 = (TextView) mRootView.findViewById(R.id.cnt3);
		this.mCnt4 = (TextView) mRootView.findViewById(R.id.cnt4);
		this.mCnt5 = (TextView) mRootView.findViewById(R.id.cnt5);
		this.mCnt6 = (TextView) mRootView.findViewById(R.id.cnt6);
		this.mCnt7 = (TextView) mRootView.findViewById(R.id.cnt7);

		// The dialog must exist before initData, which shows it right away.
		this.mLoadingDialog = MyDialog.loadingDialogInstance(mActivity);

		// Back finishes the whole host activity instead of popping a fragment.
		mBackView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.finish();
			}
		});
	}

	private void initData() {
		mLoadingDialog.show();

		final JsonRPCCallback callback = new JsonRPCCallback() {
			@Override
			public void onSuccess(String info) {
				// The dialog is dismissed before parsing, so a null parse result still leaves no
				// dialog on screen.
				mLoadingDialog.dismiss();

				final O2oOrder o2oOrder = Tools.parseO2oOrderResult(info);
				render(o2oOrder);
			}

			@Override
			public void onFailure(String message, String code) {
				mLoadingDialog.dismiss();

				Tools.showErrorToast(mActivity, message, code);
			}
		};

		Tools.requestO2oOrderDetailAPI(mActivity, callback, mOrderId);
	}

	private void render(O2oOrder o2oOrder) {
		// A null parse result leaves the layout showing its inflated defaults.
		if (o2oOrder != null) {
			Tools.setTextview(mCnt1, o2oOrder.getReceiveUserName());
			Tools.setTextview(mCnt2, o2oOrder.getServiceTimeStr());
			Tools.setTextview(mCnt3, o2oOrder.getPlateNumber());
			Tools.setTextview(mCnt4, o2oOrder.getOilTypeText());
			Tools.setTextview(mCnt5, o2oOrder.getOilInjection());

			Tools.setTextview(mTitleTv, o2oOrder.getOrderNo());

			final String couponCode = o2oOrder.getCouponCode();
			// Null and empty coupon codes both count as no coupon, and the row shows the "no"
			// text.
			boolean useCoupon = !TextUtils.isEmpty(couponCode);
			Tools.setTextview(mCnt6, useCoupon ? "是" : "否");

			// Without a coupon the whole coupon-code row is hidden, and mCnt7 is not set.
			if (useCoupon) {
				Tools.setTextview(mCnt7, couponCode);
			} else {
				mRootView.findViewById(R.id.line7).setVisibility(View.GONE);
			}
		}
	}

}
