package com.quanetra.www.activities.new0407;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanetra.www.R;
import com.quanetra.www.activities.BaseFragmentActivity;
import com.quanetra.www.activities.tabs.TabConstant;
import com.quanetra.www.callback.JsonRPCCallback;
import com.quanetra.www.utils.BaiduUtils;
import com.quanetra.www.utils.Tools;
import com.quanetra.www.widgets.dialog.QRcodedialog;

/**
 * Home screen after log-in for every role but mechanics. The bottom bar is built from the
 * TabConstant arrays: one indicator per entry (label, normal and selected icon), whose fragment
 * (classArray) is created in tab_content on first selection under its tag (tagArray) and is then
 * hidden and shown. The first tab is shown at start. tv_msgbadge shows the unread message count.
 */
public class HomeNewTabActivity extends BaseFragmentActivity implements View.OnClickListener {

	private final Fragment[] mFragments = new Fragment[TabConstant.classArray.length];
	private final View[] mTabViews = new View[TabConstant.classArray.length];
	private TextView mMsgBadge;
	private boolean showQRCode = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_main_new0407);
		mMsgBadge = (TextView) findViewById(R.id.tv_msgbadge);
		initTabs();
		showQRCode = getIntent().getBooleanExtra("showQR", false);
		selectTab(0);
		BaiduUtils.initBaiduPush(this);
	}

	private void initTabs() {
		LinearLayout bottomBar = (LinearLayout) findViewById(R.id.bottom_tab_layout);
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < TabConstant.classArray.length; i++) {
			View tab = inflater.inflate(R.layout.main_activity_tab, bottomBar, false);
			((TextView) tab.findViewById(R.id.main_activity_tab_text)).setText(TabConstant.labelArray[i]);
			tab.setTag(i);
			tab.setOnClickListener(this);
			bottomBar.addView(tab);
			mTabViews[i] = tab;
		}
	}

	@Override
	public void onClick(View v) {
		selectTab((Integer) v.getTag());
	}

	/**
	 * Hides every tab fragment created so far and shows the one at index, creating it on first
	 * use; the indicators switch to the selected or normal icon.
	 */
	private void selectTab(int index) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < mFragments.length; i++) {
			if (i != index && mFragments[i] != null) {
				ft.hide(mFragments[i]);
			}
		}
		if (mFragments[index] == null) {
			mFragments[index] = Fragment.instantiate(this, TabConstant.classArray[index].getName());
			ft.add(R.id.tab_content, mFragments[index], TabConstant.tagArray[index]);
		} else {
			ft.show(mFragments[index]);
		}
		ft.commitAllowingStateLoss();
		for (int i = 0; i < mTabViews.length; i++) {
			ImageView icon = (ImageView) mTabViews[i].findViewById(R.id.main_activity_tab_image);
			icon.setImageResource(i == index ? TabConstant.selIconArray[i] : TabConstant.norIconArray[i]);
			mTabViews[i].setSelected(i == index);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// onResume reads needRefresh from the stored intent and shows a pending QR dialog.
		setIntent(intent);
		showQRCode = intent.getBooleanExtra("showQR", false);
	}

	@Override
	public void onResume() {
		// The flag is raised before the tab fragments resume, so the task list reloads in its
		// onResume. The extra is consumed, so later resumes do not reload again.
		if (getIntent().getBooleanExtra("needRefresh", false)) {
			TabConstant.isNeedRefresh = true;
			getIntent().removeExtra("needRefresh");
		}
		super.onResume();
		// The QR dialog shows once per showQR intent.
		if (showQRCode) {
			QRcodedialog dialog = new QRcodedialog(this, R.style.progress_style);
			dialog.show();
			showQRCode = false;
		}
		pullUnreadMsg();
	}

	/**
	 * Asks the server for the number of unread messages and shows it on the badge; no unread
	 * message hides the badge. A failed request leaves the badge as it is. Also called by the
	 * message list after each refresh.
	 */
	public void pullUnreadMsg() {
		Tools.requestMessageCountAPI(this, new JsonRPCCallback() {
			@Override
			public void onSuccess(String json) {
				int count = Tools.parseMessageCountResult(json);
				if (count > 0) {
					mMsgBadge.setText(String.valueOf(count));
					mMsgBadge.setVisibility(View.VISIBLE);
				} else {
					mMsgBadge.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(String code, String message) {
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// As in the other tab hosts: leaving resets the task list's remembered sub-tab.
			TabConstant.Default_Activiate_Tab = 0;
		}
		return super.onKeyDown(keyCode, event);
	}
}
