/*
 * Shows the orders of one workshop, taken from the "WorkShop" argument, over a date range as both
 * a list and a line chart. The range starts as yesterday to today and is edited through a bottom
 * popup with year, month and day wheels. Picking a valid end date or pressing OK calls
 * requestInventory. It sends a JSON-RPC query with the workshop id and both dates, replaces
 * mOrders, refreshes the list and rebuilds the chart. The loading dialog is shown before each
 * request and dismissed through handler message 1 on success or failure. The first load runs once,
 * when the page has a view and is visible to the user, guarded by mHasLoadedOnce.
 */
package com.quanetra.www.activities.search.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanetra.www.R;
import com.quanetra.www.activities.base.PAdapter;
import com.quanetra.www.activities.base.PViewHolder;
import com.quanetra.www.activities.search.OrderDetailActivity;
import com.quanetra.www.callback.JsonRPCCallback;
import com.example.scan.utensils.SimpleLogUtil;
import com.quanetra.www.manage.AuthorizeManager;
import com.quanetra.www.model.Order;
import com.quanetra.www.model.WorkShop;
import com.quanetra.www.net.UrlFunctions;
import com.quanetra.www.net.access.JSONRPCUtil;
import com.example.scan.net.JsonRPCAsyncTask;
import com.quanetra.www.utils.CalendarUtils;
import com.quanetra.www.utils.Tools;
import com.example.scan.widgets.datepicker.NumericWheelAdapter;
import com.example.scan.widgets.datepicker.OnWheelScrollListener;
import com.example.scan.widgets.datepicker.WheelView;
import com.example.scan.widgets.dialog.MyDialog;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lecho.lib.hellocharts.listener.LineChartOnValueSelectListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

public class SalesOrderFrg extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {
	private static final String TAG = SalesOrderFrg.class.getName();
	
	/**
	 * Set by newInstance() and again in onCreate() from the activity this fragment is attached to.
	 */
	private FragmentActivity mContext;
	private LayoutInflater mInflater;
	private View mRootView;
	private LineChartView chart;
	private LineChartData data;
	/**
	 * Only sets how many lines generateData builds.
	 */
	private final int numberOfLines = 1;
	private final int numberOfPoints = 12;
	private ListView mOrderListView;
	private PAdapter<Order> mPA;
	private final List<Order> mOrders = new ArrayList<Order>();
	private WorkShop workShop;
	private TextView mStartTimeView;
	private TextView mEndTimeView;
	private Button mOkBtn;
	private MyDialog mLoadingDialog;
	
	private WheelView mYearWheel;
    private WheelView mMonthWheel;
    private WheelView mDayWheel;
    /**
     * Year wheel index 0 stands for this year, so a year maps to index year - START_YEAR; for
     * example, 2015 maps to 35.
     */
    private final int  START_YEAR = 1980;
    /**
     * Fields ending in 1 hold the range start and fields ending in 2 the range end; months are
     * 1-based.
     */
    private int mYear1;
    private int mMonth1;
    private int mDay1;
    private int mYear2;
    private int mMonth2;
    private int mDay2;
    
    private PopupWindow menuWindow;
    private View mDateView;
    private View mDateTouchView;
    /**
     * Today's date in the R.string.yyyy_M_dd form. onDateChoosed compares picked dates against it
     * as plain strings.
     */
    private String mTodayDate;
    
	/**
	 * The "y-M-d" strings built in requestInventory are unpadded (for example 2015-3-7) and are
	 * parsed with this pattern by CalendarUtils.stringToLong.
	 */
	private static final String Format = "yyyy-MM-dd";
    
	/**
	 * Set by whichever of initView and setUserVisibleHint starts the first load, so the automatic
	 * load happens once per fragment instance.
	 */
	private boolean mHasLoadedOnce = false;
    
	@SuppressLint("HandlerLeak")
	private final Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mLoadingDialog.dismiss();
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// Reads the workshop that newInstance stored.
		workShop = (WorkShop)getArguments().getSerializable("WorkShop");
	}
	
	public static final SalesOrderFrg newInstance(FragmentActivity mcontext, WorkShop workShop) {
        SalesOrderFrg f = new SalesOrderFrg();
        // The 3 is only a capacity hint; one key is stored.
        Bundle args = new Bundle(3);
        args.putSerializable("WorkShop", workShop);
        f.setArguments(args);
        f.mContext = mcontext;
        return f;
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view is kept across onCreateView calls. It is detached from its old parent
		// first, because a view can have only one parent. initView still runs each time,
		// rebuilding the adapter, chart and dates on the kept view.
		if (mRootView != null) {
			ViewGroup parent = (ViewGroup)mRootView.getParent();
			if(parent!=null){
				parent.removeView(mRootView);
			}
		}
		else {
			mRootView = inflater.inflate(R.layout.activity_sales_order, container, false); 
		}
		
		initView();
		
		return mRootView;
	}
	
	public void initView(){
		mLoadingDialog = MyDialog.loadingDialogInstance(mContext);
		
		mInflater = LayoutInflater.from(mContext);
		chart = (LineChartView) mRootView.findViewById(R.id.chart);
		mOrderListView = (ListView) mRootView.findViewById(R.id.order_listview);
		mStartTimeView = (TextView) mRootView.findViewById(R.id.begin_time_tv);
		mEndTimeView = (TextView) mRootView.findViewById(R.id.end_time_tv);
		mOkBtn = (Button) mRootView.findViewById(R.id.ok_btn);
		
		mStartTimeView.setOnClickListener(this);
        mEndTimeView.setOnClickListener(this);
        mOkBtn.setOnClickListener(this);
        
		chart.setOnValueTouchListener(new ValueTouchListener());
		
		setChart();
		initDate();
		setOrder();
		
		// Loads here if the page is already visible when its view is built. Pages that become
		// visible later are loaded from setUserVisibleHint.
		if (getUserVisibleHint() && !mHasLoadedOnce) {
			mHasLoadedOnce = true;
			requestInventory(workShop.getId());
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Loads orders the first time this page becomes visible, and only then. Before the view
		// exists the load is left to initView().
		if (isVisibleToUser && !mHasLoadedOnce && mRootView != null) {
			mHasLoadedOnce = true;
			
			if(workShop == null){
				workShop = (WorkShop)getArguments().getSerializable("WorkShop");
			}
			
			if(mLoadingDialog == null){
				mLoadingDialog = MyDialog.loadingDialogInstance(mContext);
			}
			
			requestInventory(workShop.getId());
		}
	    super.setUserVisibleHint(isVisibleToUser);
	}
	
	private void initDate() {
        Calendar c = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        // The start date is yesterday; Calendar handles rollover, so the 1st of a month becomes
        // the last day of the previous month.
        c2.add(Calendar.DAY_OF_MONTH, -1);
        int curYear = c.get(Calendar.YEAR);
        int curMonth = c.get(Calendar.MONTH) + 1;// 通过Calendar算出的月数要+1
        int curDay = c.get(Calendar.DAY_OF_MONTH);

        mYear1 = c2.get(Calendar.YEAR);
        mYear2 = curYear;
        mMonth1 = c2.get(Calendar.MONTH) + 1;// 通过Calendar算出的月数要+1
        mMonth2 = curMonth;
        mDay1 = c2.get(Calendar.DAY_OF_MONTH);
        mDay2 = curDay;
        mTodayDate = getString(R.string.yyyy_M_dd, curYear, curMonth, curDay);

        Tools.setTextview(mStartTimeView, getString(R.string.yyyy_M_dd, mYear1, mMonth1, mDay1));
        Tools.setTextview(mEndTimeView, mTodayDate);
    }
	
	private void setChart() {
		// The data must be set before the viewport, since resetViewport starts from
		// chart.getMaximumViewport(). Turning off automatic calculation keeps the chart from
		// replacing the viewport set there.
		generateData();
		
		chart.setViewportCalculationEnabled(false);
		resetViewport();
	}
	
	private void requestInventory(Long workShopId) {
		String token = AuthorizeManager.sharedInstance().getAccessTokenDirectly();
		JsonRPCCallback callback = new JsonRPCCallback() {
			@Override
			public void onSuccess(String result) {
				// Posted before parsing, so the dialog closes even if the result cannot be parsed.
				handler.sendEmptyMessage(1);
				JSONObject orderObj = JSONObject.parseObject(result);
				// The reply must be an object with an "orderList" array. Its orders replace
				// mOrders wholesale, and the chart is rebuilt from the new list.
				JSONArray taskMainList = orderObj.getJSONArray("orderList");
				List<Order> workShops = JSON.parseArray(taskMainList.toString(), Order.class);
				mOrders.clear();
				mOrders.addAll(workShops);
				mPA.notifyDataSetChanged();
				setChart();
			}

			@Override
			public void onFailure(String result, String code) {
				handler.sendEmptyMessage(1);
				Tools.showErrorToast(mContext, result, code);
			}
		};

		mLoadingDialog.show();
		String urlString = UrlFunctions.JSONRPC_APP_PLATFORM_PREFIX + token;
		try {
			// Parameters are, in order: the workshop id, the start date and the end date, each
			// date converted by CalendarUtils.stringToLong. If either date fails to parse, the
			// error is logged and no request is sent.
			List<Object> params = JSONRPCUtil.buildParams(workShopId, CalendarUtils.stringToLong(mYear1+"-"+mMonth1+"-"+mDay1, Format), CalendarUtils.stringToLong(mYear2+"-"+mMonth2+"-"+mDay2, Format));
			new JsonRPCAsyncTask(mContext, callback, params).execute(urlString, "appOrderService.queryActualOrdersByWorkshop");
		} 
		catch (ParseException e) {
			SimpleLogUtil.e(TAG, e.getMessage());
		}
	}
	
	private void setOrder(){
		// The adapter is built over mOrders itself, so clearing and refilling that list followed
		// by notifyDataSetChanged updates the rows. Each row shows the order number, date and
		// total price.
		mPA = new PAdapter<Order>(mContext, mOrders, R.layout.activity_order_list_item){
			@Override
			public void convert(PViewHolder helper, Order item) {
				TextView orderIdView = (TextView) helper.getView(R.id.order_id);
				orderIdView.setText(item.getOrderNo());
				TextView orderDateView = (TextView) helper.getView(R.id.order_date);
				orderDateView.setText(item.getOrderDate());
				TextView orderPriceView = (TextView) helper.getView(R.id.order_price);
				orderPriceView.setText(String.valueOf(item.getOrderTotalPrice()));
			}
		};
		mOrderListView.setAdapter(mPA);
		mOrderListView.setOnItemClickListener(this);
	}

	private void generateData() {
		List<Line> lines = new ArrayList<Line>();
		
		for (int i = 0; i < numberOfLines; ++i) {
			List<PointValue> values = new ArrayList<PointValue>();
			
			// A fixed point at (0,0) starts the line at the origin, and order j sits at x = j+1.
			// For example, three orders priced 120, 80 and 200 give the points (0,0), (1,120),
			// (2,80) and (3,200).
			PointValue pointValue = new PointValue(0, 0);
			values.add(pointValue);
			
			for (int j = 0; j < mOrders.size(); ++j) {
				PointValue pointValue1 = new PointValue();
				pointValue1.set(j+1, mOrders.get(j).getOrderTotalPrice());
				values.add(pointValue1);
			}

			Line line = new Line(values);
			line.setColor(Color.parseColor("#AECE40"));
			line.setShape(ValueShape.CIRCLE);
			line.setCubic(false);
			line.setFilled(true);
			line.setHasLabels(false);
			line.setHasLabelsOnlyForSelected(true);
			line.setHasLines(true);
			line.setHasPoints(true);
			line.setPointColor(Color.parseColor("#AECE40"));

			lines.add(line);
		}

		data = new LineChartData(lines);
		
		List<AxisValue> sAxisValues = new ArrayList<AxisValue>();
		AxisValue values = new AxisValue(0);
		sAxisValues.add(values);

		for (int i = 0; i < mOrders.size(); i++) {
			AxisValue values1 = new AxisValue(i+1);
			// Drops the first five characters of the order date, so a date in yyyy-MM-dd form is
			// labelled MM-dd. Label i+1 lines up with the point at x = i+1.
			values1.setLabel(mOrders.get(i).getOrderDate().substring(5, mOrders.get(i).getOrderDate().length()));
			sAxisValues.add(values1);
		}
		
		Axis axisX = new Axis().setHasLines(true).setValues(sAxisValues);
		Axis axisY = new Axis().setHasLines(true);
		axisX.setName(getResources().getString(R.string.order_date));
		axisY.setName(getResources().getString(R.string.price));
		
		data.setAxisXBottom(axisX);
		data.setAxisYLeft(axisY);
		data.setBaseValue(Float.NEGATIVE_INFINITY);
		chart.setLineChartData(data);
	}
	
	private float getMaxPrice(){
		// Starting from 0 means the result is never negative, and an empty list gives 0.
		float max = 0;
		for(int i=0; i<mOrders.size(); i++){
			if(max <= mOrders.get(i).getOrderTotalPrice()){
				max = mOrders.get(i).getOrderTotalPrice();
			}
		}
		return max;
	}

	private class ValueTouchListener implements LineChartOnValueSelectListener {
		@Override
		public void onValueSelected(int lineIndex, int pointIndex, PointValue value) {
		
		}

		@Override
		public void onValueDeselected() {
		
		}
	}

	private void resetViewport() {
		
		// Copies the current maximum viewport, then overrides all four edges. Setting it as both
		// the maximum and current viewport keeps the view on this range.
		final Viewport v = new Viewport(chart.getMaximumViewport());
		v.bottom = 0;
		
		// With orders, the top is the highest price plus 50 and the right edge is one past the
		// last point. For example, three orders with a top price of 200 give a range of 0..4 by
		// 0..250. With no orders the range is a fixed 0..11 by 0..100.
		if (mOrders.size() > 0) {
			v.top = getMaxPrice()+50;
			v.right = mOrders.size()+1;
		}
		else {
			v.top = 100;
			v.right = 11;
		}
		v.left = 0;
		
		chart.setMaximumViewport(v);
		chart.setCurrentViewport(v);
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list position indexes mOrders directly, matching the adapter's order.
		Order order = mOrders.get(position);
		Intent intent = new Intent(mContext, OrderDetailActivity.class);
		Bundle bundle = new Bundle();
		// The line list is cast to Serializable for the bundle, so it must be serializable at run
		// time.
		bundle.putSerializable("lineList", (Serializable) order.getOrderLineList());
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	@Override
    public void onClick(View v) {
        // Both date fields share one popup and one picker view; mDateTouchView records which field
        // is being edited so onDateChoosed updates the right one.
        if (v == mStartTimeView) {
            showDialog(getDataPick(mYear1, mMonth1, mDay1), mStartTimeView);
        }
        else if (v == mEndTimeView) {
            showDialog(getDataPick(mYear2, mMonth2, mDay2), mEndTimeView);
        }
        else if (v == mOkBtn){
        	// Requests again with the range as currently stored.
        	requestInventory(workShop.getId());
        }
    }

    private void showDialog(View popView, View touchview) {
        mDateTouchView = touchview;
        // The popup is created once, around the first view passed. getDataPick always returns the
        // same mDateView, so later calls show that same content.
        if (menuWindow == null) {
            menuWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            menuWindow.setFocusable(true);
            menuWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.trans)));
            menuWindow.setAnimationStyle(R.style.AnimBottom);
        }
        menuWindow.showAtLocation(popView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrollingFinished(WheelView wheel) {

            // When the year or month wheel stops, the day wheel is rebuilt with that month's
            // length.
            int n_year = mYearWheel.getCurrentItem() + START_YEAR;// 年
            int n_month = mMonthWheel.getCurrentItem() + 1;// 月

            initDay(n_year, n_month);

        }
    };
    @SuppressLint("InflateParams")
    private View getDataPick(int selYear, int selMonth, int selDay) {
        Calendar c = Calendar.getInstance();
        int curYear = c.get(Calendar.YEAR);

        if (null == mDateView) {
            mDateView = mInflater.inflate(R.layout.datapick, null);

            mYearWheel = (WheelView) mDateView.findViewById(R.id.year);
            // Years run from START_YEAR to 30 years after the current one.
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
        // Runs on every open, resetting the wheels to the tapped field's stored date. The day
        // range is built before the day index is set.
        initDay(selYear, selMonth);

        mDayWheel.setLabel(getString(R.string.ri));

        mYearWheel.setCurrentItem(selYear - START_YEAR);
        mMonthWheel.setCurrentItem(selMonth - 1);
        mDayWheel.setCurrentItem(selDay - 1);
        return mDateView;
    }
    
    private void initDay(int year, int month) {
        mDayWheel.setAdapter(new NumericWheelAdapter(1, getDay(year, month), "%02d"));
    }
    
    private int getDay(int year, int month) {
        // A year divisible by 4 counts as a leap year. For example, month 2 gives 29 for 2016 and
        // 28 for 2015, and month 4 gives 30.
        int day = 30;
        boolean flag = false;
        switch (year % 4) {
        case 0:
            flag = true;
            break;
        default:
            flag = false;
            break;
        }
        switch (month) {
        case 1:
        case 3:
        case 5:
        case 7:
        case 8:
        case 10:
        case 12:
            day = 31;
            break;
        case 2:
            day = flag ? 29 : 28;
            break;
        default:
            day = 30;
        }
        return day;
    }
    
    private void onDateChoosed() {
        int selYear = mYearWheel.getCurrentItem() + START_YEAR;// 年
        int selMonth = mMonthWheel.getCurrentItem() + 1;// 月
        int selDay = mDayWheel.getCurrentItem() + 1;// 日
        
        String selDateString = CalendarUtils.getDateString(mContext, selYear, selMonth, selDay);
        // Any date after today is refused. A valid start date is only stored, while a valid end
        // date is stored and also triggers a new request.
        if (selDateString.compareTo(mTodayDate) > 0) {
            Tools.showToast(mContext, R.string.taskstartdateshould_greaterthantoday, Toast.LENGTH_LONG);
        }
        else {
        	if (mStartTimeView == mDateTouchView) {
                CalendarUtils.setDate(mContext, mStartTimeView, selYear, selMonth, selDay);
                mYear1 = selYear;
                mMonth1 = selMonth;
                mDay1 = selDay;
            }
            else if (mEndTimeView == mDateTouchView) {
                // The end date may equal the start date but must not come before it; both are
                // compared as formatted strings.
                String selDateString2 = CalendarUtils.getDateString(mContext, mYear1, mMonth1, mDay1);
                if (selDateString.compareTo(selDateString2) < 0) {
                    Tools.showToast(mContext, R.string.end_time_toast, Toast.LENGTH_LONG);
                }
                else {
                    CalendarUtils.setDate(mContext, mEndTimeView, selYear, selMonth, selDay);
                    mYear2 = selYear;
                    mMonth2 = selMonth;
                    mDay2 = selDay;
                    requestInventory(workShop.getId());
                }
            }
        }
    }
}
