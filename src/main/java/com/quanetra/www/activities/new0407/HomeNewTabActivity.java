package com.quanetra.www.activities.new0407;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quanetra.www.R;
import com.quanetra.www.activities.BaseFragmentActivity;
import com.quanetra.www.activities.tabs.PlatformManageActivity;
import com.quanetra.www.activities.tabs.SearchActivity;
import com.quanetra.www.activities.tabs.TabConstant;
import com.quanetra.www.callback.JsonRPCCallback;
import com.quanetra.www.utils.BaiduUtils;
import com.quanetra.www.utils.Tools;
import com.quanetra.www.widgets.dialog.QRcodedialog;

/**
 * Home screen after log-in for every role but mechanics, built as HomeMainActivity: a radio group
 * of four tabs (tasks, search, messages, me) whose fragments are created in tab_content on first
 * selection, tagged with their class name, and then hidden and shown. The tasks tab is shown at
 * start. tv_msgbadge, on the messages tab, shows the unread message count.
 */
public class HomeNewTabActivity extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener {

	private static final int[] TAB_IDS = {R.id.rb_tab_homepage, R.id.rb_tab_category, R.id.rb_tab_shopping_cart,
			R.id.rb_tab_my};
	private static final Class<?>[] TAB_CLASSES = {PlatformManageActivity.MyFragment.class,
			SearchActivity.MyFragment.class, MsgListActivity.MyFragment.class, MeNewActivity.MyFragment.class};
	private final Fragment[] mFragments = new Fragment[TAB_IDS.length];
	private TextView mMsgBadge;
	private boolean showQRCode = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_main_new0407);
		// The tab fragments draw their own headers, which the action bar would lie over. It is
		// hidden rather than removed (FEATURE_NO_TITLE): the search pages set their title on it.
		getActionBar().hide();
		mMsgBadge = (TextView) findViewById(R.id.tv_msgbadge);
		((RadioGroup) findViewById(R.id.bottom_tab_layout)).setOnCheckedChangeListener(this);
		showQRCode = getIntent().getBooleanExtra("showQR", false);
		onCheckedChanged(null, R.id.rb_tab_homepage);
		BaiduUtils.initBaiduPush(this);
	}

	/**
	 * Hides every tab fragment created so far and shows the checked one, creating it on first use.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (TAB_IDS[i] != checkedId) {
				if (mFragments[i] != null) {
					ft.hide(mFragments[i]);
				}
			} else if (mFragments[i] == null) {
				mFragments[i] = Fragment.instantiate(this, TAB_CLASSES[i].getName());
				ft.add(R.id.tab_content, mFragments[i], TAB_CLASSES[i].getName());
			} else {
				ft.show(mFragments[i]);
			}
		}
		ft.commitAllowingStateLoss();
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
