/*
 * Base screen for a handheld scanner app. It opens the device scanner and listens for its decode
 * broadcasts, plays a sound and vibrates on each one, then routes the decoded text either to
 * postScanBarcode or, at most once per second, to postScanQRcode. It also blocks the home key and
 * status bar through DeviceManager, and can ask the user for device-admin rights so that
 * sleepWindowTask can lock the screen. It builds a bottom pop-up year/month/day wheel picker that
 * reports through onDateChoosed, and it lazily wires the title, back and menu views of a title
 * bar. initScanner registers the scan receiver that dismissScanner unregisters, so subclasses pair
 * the two calls.
 */
package com.example.scan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.device.DeviceManager;
import android.device.ScanManager;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanetra.www.R;
import com.quanetra.www.manage.AppStackManager;
import com.example.scan.utensils.SimpleLogUtil;
import com.quanetra.www.utils.Tools;
import com.example.scan.widgets.datepicker.NumericWheelAdapter;
import com.example.scan.widgets.datepicker.OnWheelScrollListener;
import com.example.scan.widgets.datepicker.WheelView;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Calendar;

/**
 * Subclasses add behaviour by overriding the empty hooks preScanResult, postScanBarcode,
 * postScanQRcode, onDateChoosed and onMenuClick.
 */
public class BaseActivity extends Activity {
	/**
	 * Created once in initScanner; soundid is the id returned by load and is replayed on every
	 * scan.
	 */
	SoundPool soundpool = null;
	int soundid;

	/**
	 * Cleared when a result arrives and when the scanner is dismissed.
	 */
	boolean isScaning = false;
	/**
	 * Holds the last decoded text and is overwritten by each broadcast.
	 */
	String barcodeStr;
	
	Vibrator mVibrator;
	ScanManager mScanManager;

	
	/**
	 * Admin receiver component named in the add-device-admin request; it only forwards onEnabled
	 * to the base class.
	 */
	public static class DeviceAdminSampleReceiver extends DeviceAdminReceiver {

		@Override
		public void onEnabled(Context context, Intent intent) {
			super.onEnabled(context, intent);
		}
	}
	
	DevicePolicyManager mDPM;
	ComponentName mDeviceAdminSample;
	boolean mAdminActive;
	
	
	/**
	 * Must run before isActiveAdmin or sleepWindowTask, since it sets mDPM and the component they
	 * use. When admin is not yet active, it opens the system screen asking the user to grant it,
	 * with request code 2.
	 */
	void monitorDeviceAdmin(){
		mDPM = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
		mDeviceAdminSample = new ComponentName(this, DeviceAdminSampleReceiver.class);
		// Check before add
		mAdminActive = isActiveAdmin();
		if (!mAdminActive) {
			// Try to become active device administrator
			SimpleLogUtil.i("BaseActivity", "Launch the activity to have the user enable our admin.");
			Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
			intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, mDeviceAdminSample);
			intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, getString(R.string.add_admin_extra_app_text));
			startActivityForResult(intent, 2);
		} 
	}

	/**
	 * 判断管理员权限是否开启.
	 *
	 * @return
	 */
	boolean isActiveAdmin() {
		// Precondition: monitorDeviceAdmin has already run, otherwise mDPM is still null here.
		return mDPM.isAdminActive(mDeviceAdminSample);
	}
	
	void SetLight(Activity context, int light) {
	}
	
	/**
	 * 获取当前screen 亮度
	 * 
	 * @param context
	 * @return
	 */
	@SuppressWarnings({ "deprecation", "unused" })
	float GetLightness(Activity context) {
		// Reads this window's own brightness override, not the system setting;
		// WindowManager.LayoutParams holds a negative value when the window does not override
		// brightness.
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		float light = 0;
		light = lp.screenBrightness;
		System.out.println("casey current brightness:" + light);
		return light;
	}
	
	protected void getScreenOffTime() {
	}
	
	protected void setScreenOffTime(int mills){
	}

	PopupWindow menuWindow;

	static final int HIGH_DISTINCT_FONT_SIZE = 13;
	/**
	 * Action of the broadcast that carries each decode; the receiver is registered for it in
	 * initScanner.
	 */
	static final String SCAN_ACTION = "urovo.rcv.message";
	
	/**
	 * Minimum gap in milliseconds between two results passed to postScanQRcode; mGunlastScanTime
	 * keeps the time of the last one accepted.
	 */
	static final int MIN_SCAN_DELAY_TIME = 1000;
	long DenyTime = 5 * 1000;
	long mGunlastScanTime = 0;

	
	LayoutInflater mInflater;
	DeviceManager mDevice;
	
	/**
	 * For each decode it plays the sound, calls preScanResult, vibrates for 100 ms, then builds
	 * the text from the first length bytes of the byte extra with the platform default charset. It
	 * passes that text and the type byte to postScanResult. Any exception, such as a missing extra
	 * giving a null array or a length past the array end, is printed and sent to the crash
	 * reporter, so one bad broadcast does not end the activity.
	 */
	final BroadcastReceiver mScanReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				isScaning = false;
				soundpool.play(soundid, 1, 1, 0, 0, 1);
				preScanResult();
				mVibrator.vibrate(100);
				byte[] barcode = intent.getByteArrayExtra("barocode");
				int barocodelen = intent.getIntExtra("length", 0);
				byte temp = intent.getByteExtra("barcodeType", (byte) 0);
				barcodeStr = new String(barcode, 0, barocodelen);
				postScanResult(barcodeStr, temp);
			} catch (Exception e) {
				e.printStackTrace();
				CrashReport.postCatchedException(e);
			}
				
				}
	};
	
	/**
	 * When the year or month wheel stops, the day wheel is rebuilt for that month. For example,
	 * year item 44 and month item 1 become 2024 and 2, which are passed to initDay.
	 */
	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {

		@Override
		public void onScrollingStarted(WheelView wheel) {
		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			int n_year = mYearWheel.getCurrentItem() + START_YEAR;// 年
			int n_month = mMonthWheel.getCurrentItem() + 1;// 月
			initDay(n_year, n_month);
		}
	};
	
	View mDateTouchView;
	/**
	 * Pads the year to four digits and the month and day to two, e.g. 2024, 2, 9 gives 2024.02.09.
	 */
	static final String DATE_FORMAT_STR = "%04d.%02d.%02d";
	WheelView mYearWheel, mMonthWheel, mDayWheel;
	/**
	 * Year wheel index 0 is this year, so year = index + START_YEAR.
	 */
	static final int START_YEAR = 1980;
	View mDateView;
	
	//锁屏任务：管理员权限开启时立即锁屏
	Runnable sleepWindowTask = new Runnable() {
        @Override
        public void run() {
            SimpleLogUtil.i("BaseActivity", "Start sleeping...");
            // Does nothing unless admin rights are active.
            if(isActiveAdmin()) {
                mDPM.lockNow();
            }
        }
	};

	TextView mTitleTxt, mMenuBtn, mBackBtn;
	InputMethodManager manager;

	/** 初始化日 */
	private void initDay(int arg1, int arg2) {
		// The day wheel runs from 1 to the count Tools.getDay returns for that year and month,
		// shown as two digits.
		mDayWheel.setAdapter(new NumericWheelAdapter(1, Tools.getDay(arg1, arg2), "%02d"));
	}


	/**
	 * Scan completed.
	 */
	protected void preScanResult() {

	}

	/**
	 * Type 106 goes straight to postScanBarcode with no rate limit. Any other type reaches
	 * postScanQRcode only when more than MIN_SCAN_DELAY_TIME ms have passed since the last
	 * accepted scan. For example, with scans at 10000 and 10800 ms the second is logged and
	 * dropped, while one at 11001 is accepted. A dropped scan does not move the timer.
	 */
	protected void postScanResult(String barcodeStr, byte codetype) {
		if (codetype == 106) {
			postScanBarcode(barcodeStr);
		} else {
			long lastingtime = Calendar.getInstance().getTimeInMillis();
			if (lastingtime - mGunlastScanTime > MIN_SCAN_DELAY_TIME) {
				mGunlastScanTime = lastingtime;
				String barcodeReal = barcodeStr;
				int codeIndex = barcodeReal.lastIndexOf("?id=");
				if(codeIndex>-1){
					String barocode1 = barcodeReal.substring(codeIndex + 4);
				}
				postScanQRcode(barcodeStr);
			} else {
				SimpleLogUtil.i("BaseActivity", "Rapid scan is prohibited!!![The time span must greater than 1 second.]");
			}
		}
	}

	/**
	 * Handle barcode.
	 *
	 * @param barcodeStr
	 */
	protected void postScanBarcode(String barcodeStr) {
	}

	/**
	 * Handle QR code.
	 *
	 * @param barcodeStr
	 */
	protected void postScanQRcode(String barcodeStr) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to run before setContentView, which subclasses call after super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Paired with finishActivity in onDestroy.
		AppStackManager.getAppManager().addActivity(this);
	}
	
	@Override
	protected void onResume() {
		// onTouchEvent uses this manager, and it stays null until the first onResume.
		if (manager == null) {
			manager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		}
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		AppStackManager.getAppManager().finishActivity(this);
		super.onDestroy();
	}

	/**
	 * 显示时间选择器
	 */
	protected void showDateChooser(View popView, View touchview) {
		// The pop-up is built only once around the first popView passed, so later calls show that
		// same content whatever view they pass.
		mDateTouchView = touchview;
		// 1.实例化对象
		if (menuWindow == null) {
			menuWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			menuWindow.setFocusable(true);
			menuWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.trans)));
			menuWindow.setAnimationStyle(R.style.AnimBottom);
		}
		// Shown at the bottom of the screen, centred horizontally, with no offset.
		menuWindow.showAtLocation(popView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}
	
	@SuppressLint("InflateParams")
	protected View createDatePickerView(int selYear, int selMonth, int selDay) {
		// 初始化
		Calendar c = Calendar.getInstance();
		int curYear = c.get(Calendar.YEAR);// 当前年
		int curMonth = c.get(Calendar.MONTH) + 1;// 当前月份(默认返回0~11)
		int curDayOfMonth = c.get(Calendar.DAY_OF_MONTH);
	
		if (mDateView == null) {
			if (mInflater == null) {
				mInflater = getLayoutInflater();
			}
			mDateView = mInflater.inflate(R.layout.date_pick, null);
			// 初始化滚轮控件
			mYearWheel = (WheelView) mDateView.findViewById(R.id.year);
			mYearWheel.setAdapter(new NumericWheelAdapter(START_YEAR, curYear + 30));
			mYearWheel.setLabel(getString(R.string.year));
			mYearWheel.addScrollingListener(scrollListener);
			
			mMonthWheel = (WheelView) mDateView.findViewById(R.id.month);
			mMonthWheel.setAdapter(new NumericWheelAdapter(1, 12));
			mMonthWheel.setLabel(getString(R.string.month));
			mMonthWheel.addScrollingListener(scrollListener);
			
			mDayWheel = (WheelView) mDateView.findViewById(R.id.day);
			
			Button bt = (Button) mDateView.findViewById(R.id.set);
			bt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onDateChoosed();
					// The wheels are read before the window closes.
					menuWindow.dismiss();
				}
			});
			Button cancel = (Button) mDateView.findViewById(R.id.cancel);
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					menuWindow.dismiss();
				}
			});
		}
		int cy, cm, cd;
		cy = selYear == -1 ? curYear : selYear;
		cm = selMonth == -1 ? curMonth : selMonth;
		cd = selDay == -1 ? curDayOfMonth : selDay;
		// The day adapter is rebuilt for the chosen month before the day index is set, so cd - 1
		// points into a range of the right length.
		initDay(cy, cm);
		mDayWheel.setLabel(getString(R.string.ri));
		// Wheel indices are offsets: the year counts from START_YEAR, and the month and day count
		// from 1.
		mYearWheel.setCurrentItem(cy - START_YEAR);
		mMonthWheel.setCurrentItem(cm - 1);
		mDayWheel.setCurrentItem(cd - 1);// 当前日期
		return mDateView;
	}
	
	private void onDateChoosed() {
		// Turns the wheel indices back into calendar values, the reverse of the offsets applied in
		// createDatePickerView.
		int selYear = mYearWheel.getCurrentItem() + START_YEAR;
		int selMonth = mMonthWheel.getCurrentItem() + 1;
		int selDay = mDayWheel.getCurrentItem() + 1;
		onDateChoosed(selYear, selMonth, selDay);
	}
	
	/**
	 * // 点击日期后的逻辑
	 */
	protected void onDateChoosed(int selYear, int selMonth, int selDay) {
	
	}

	/** 开启扫描仪 */
	protected void initScanner() {
		// The vibrator, scanner object and sound are created once, but every call opens the
		// scanner, sets output mode 0, registers the receiver and blocks the home key and status
		// bar. Any exception is printed and swallowed, so the later steps are skipped; for
		// example, if openScanner throws, no receiver is registered.
		try {
			if (mVibrator == null)
				mVibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
			if (mScanManager == null) {
				mScanManager = new ScanManager();
			}
			mScanManager.openScanner();
			mScanManager.switchOutputMode(0);
			if (soundpool == null) {
				// Single stream at notification volume; loading is asynchronous, so soundid is
				// returned before the sound is ready.
				soundpool = new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 100);
				soundid = soundpool.load("/etc/Scan_new.ogg", 1);
			}
			
			IntentFilter filter = new IntentFilter();
			filter.addAction(SCAN_ACTION);
			registerReceiver(mScanReceiver, filter);
			disableHomeKey();
			disableStatusbar();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same as the last two steps of initScanner, for screens that need no scanner.
	 */
	protected void disableHomeAndStatusbar(){
		disableHomeKey();
		disableStatusbar();
	}
	
	protected void disableHomeKey(){
		// Created lazily and shared with disableStatusbar.
		if(mDevice == null){
			mDevice = new DeviceManager();
		}
		mDevice.enableHomeKey(false);
	}

	protected void disableStatusbar(){
		if(mDevice == null){
			mDevice = new DeviceManager();
		}
		mDevice.enableStatusBar(false);
	}
	
	/** 停止扫描仪 */
	protected void dismissScanner() {
		// Stops decoding without closing the scanner. Unregistering a receiver that was never
		// registered throws IllegalArgumentException, which the catch below absorbs.
		try {
			if (mScanManager != null) {
				mScanManager.stopDecode();
				isScaning = false;
			}
			unregisterReceiver(mScanReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置标题
	 * 
	 * @param title
	 */
	protected void setTitleTxt(String title) {
		// The title and back views are looked up together on first use by this method, setBackTxt
		// or setVisibilityOfBack, and a click on the back view runs onBackAction. The layout set
		// by setContentView must contain tv_back.
		if (mTitleTxt == null) {
			mTitleTxt = (TextView) findViewById(R.id.tv_title);
			mBackBtn = (TextView) findViewById(R.id.tv_back);
			mBackBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackAction();
				}
			});
		}
		if (mTitleTxt != null) {
			Tools.setText(mTitleTxt, title);
		}
	}

	/**
	 * 设置返回按钮文字
	 * 
	 * @param backTxt
	 */
	protected void setBackTxt(String backTxt) {
		if (mBackBtn == null) {
			mTitleTxt = (TextView) findViewById(R.id.tv_title);
			mBackBtn = (TextView) findViewById(R.id.tv_back);
			mBackBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackAction();
				}
			});
		}
		if (mBackBtn != null) {
			Tools.setText(mBackBtn, backTxt);
		}
	}

	/**
	 * 设置菜单按钮文字
	 * 
	 * @param txt
	 */
	protected void setMenuTxt(String txt) {
		initMenuBtn();
		if (mMenuBtn != null) {
			mMenuBtn.setText(txt);
		}
	}
	
	private void initMenuBtn() {
		// Looked up on first use, and its click goes to onMenuClick.
		if (mMenuBtn == null) {
			mMenuBtn = (TextView) findViewById(R.id.tv_action);
			mMenuBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onMenuClick();
				}
			});
		}
	}

	protected void setMenuVisibility(boolean isVIsible) {
		initMenuBtn();
		if (mMenuBtn != null) {
			if (isVIsible) {
				mMenuBtn.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE keeps the button's space in the bar.
				mMenuBtn.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * 菜单点击响应事件
	 */
	protected void onMenuClick() {
	}

	/**
	 * 获取当前日期
	 */
	protected void initDateNow() {
		// 初始化
		Calendar c = Calendar.getInstance();
		int curYear = c.get(Calendar.YEAR);// 当前年
		// Calendar months are 0-based, so one is added before passing today to the same hook the
		// picker uses.
		int curMonth = c.get(Calendar.MONTH) + 1;// 当前月份(默认返回0~11)
		int curDayOfMonth = c.get(Calendar.DAY_OF_MONTH);
		onDateChoosed(curYear, curMonth, curDayOfMonth);
	}
	
	protected void setVisibilityOfBack(int visible){
		if (mBackBtn == null) {
			mTitleTxt = (TextView) findViewById(R.id.tv_title);
			mBackBtn = (TextView) findViewById(R.id.tv_back);
			mBackBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackAction();
				}
			});
		}
		if (mBackBtn != null) {
			mBackBtn.setVisibility(visible);
		}
	}

	protected void onBackAction() {
		// Hides the keyboard before the activity closes.
		Tools.closeKeyBoard(this);
		finish();
	}

	protected void onSearchAction(EditText editSearchVal,
			TextView.OnEditorActionListener l) {
		// The call is ignored when either argument is null.
		if (editSearchVal == null || l == null) {
			return;
		}
		editSearchVal.setOnEditorActionListener(l);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// On a touch that no view consumed, hides the soft keyboard of the focused view.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				manager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		// KEYCODE_CALL is consumed with no action, and F12 opens Wi-Fi settings; both return true,
		// so the default handling never sees them.
		boolean dealed = false;

		boolean callkey = keyCode == KeyEvent.KEYCODE_CALL;
		// 设备上设置WIFI的按键
		boolean wifikey = keyCode == KeyEvent.KEYCODE_F12;

		/**
		 * 如果检测到为通话的按键
		 */
		dealed = callkey;
		/**
		 * 如果检测到设置WIFI的按键
		 */
		if (wifikey && !dealed) {
			Intent intent = new Intent(android.provider.Settings.
					ACTION_WIFI_SETTINGS);
			startActivity(intent);

		}
		dealed = dealed || wifikey;

		if (dealed)
			return true;
		else {

			return super.onKeyUp(keyCode, event);
		}
	}

}
