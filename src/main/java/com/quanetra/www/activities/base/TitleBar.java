/*
 * A title bar view that inflates common_title into itself, finds its title text, back area and
 * save text, and sends clicks on the back area and save view to one OnTittleClick listener. The
 * setters change the title text, save text, back visibility and save visibility. The host sets the
 * listener after construction, and clicks that arrive before then are ignored.
 */
package com.quanetra.www.activities.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanetra.www.R;
import com.quanetra.www.utils.Tools;

/**
 * 标题
 */
public class TitleBar extends LinearLayout implements View.OnClickListener {
	private final Context mContext;
	private OnClickListener mTittleClickListener;
	private TextView mTittleView;
	private TextView mSubmitView;
	protected LinearLayout mBackLayyout;

	public OnClickListener getmTittleClickListener() {
		return this.mTittleClickListener;
	}

	public void setmTittleClickListener(OnClickListener tittleClickListener) {
		this.mTittleClickListener = tittleClickListener;
	}

	public TitleBar(Context context) {
		this(context, null);
	}

	public TitleBar(Context context, AttributeSet attributeSet) {
		this(context, attributeSet, 0);
	}

	public TitleBar(Context context, AttributeSet attributeSet, int defInt) {
		super(context, attributeSet, defInt);
		// Inflating with this view as root attaches common_title's views as children, so
		// initViewRes can find them by id on the next line.
		LayoutInflater.from(context).inflate(R.layout.common_title, this);
		initViewRes();
		mContext = context;
	}
	
	/**
	 * The cast needs the title's layout params to be RelativeLayout params. It adds a right margin
	 * of 44dp, passed through Tools.dp2Px, to the title view.
	 */
	public void adjustTitleLocationWhenNoRight(){
		RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)mTittleView.getLayoutParams();
		params.rightMargin=Tools.dp2Px(getContext(), 44.0f);
		mTittleView.setLayoutParams(params);
	}

	private void initViewRes() {
		mTittleView = (TextView) findViewById(R.id.tittle);
		mBackLayyout = (LinearLayout) findViewById(R.id.broadenleft);
		mSubmitView = (TextView) findViewById(R.id.save);
		mSubmitView.setOnClickListener(this);
		mBackLayyout.setOnClickListener(this);
	}


	public void setSubmitViewText(int submitRes){
		mSubmitView.setText(submitRes);
	}
	public void setSubmitViewText(String submitRes){
		mSubmitView.setText(submitRes);
	}
	
	/**
	 * This only makes the save view visible; the class offers no call that hides it again.
	 */
	public void setStatusTopback(){
		mSubmitView.setVisibility(View.VISIBLE);
	}
	
	public void setTittleBarName(int resId) {
		mTittleView.setText(resId);
	}
	
	/**
	 * Takes a View visibility constant such as View.GONE and applies it to the whole back area.
	 */
	public void setBackVisable(int i){
		mBackLayyout.setVisibility(i);
	}

	public void setTittleBarName(String title) {
		mTittleView.setText(title);
	}


	/**
	 * Callback for title bar clicks. The view passed is the back area or the save view, so
	 * receivers switch on its id.
	 */
	public static interface OnClickListener {
		void OnTittleClick(View paramView);
	}

	@Override
	public void onClick(View v) {
		// The back area and the save view both use this class as their click listener, so both are
		// forwarded here; with no listener set, the click is dropped.
		if (mTittleClickListener != null)
			mTittleClickListener.OnTittleClick(v);
	}

}
