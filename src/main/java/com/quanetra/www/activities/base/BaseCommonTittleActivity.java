/*
 * An abstract activity base that builds every screen from a shared layout holding a title bar and
 * a content container. It inflates the subclass's layout from getLayoutId into that container and
 * then calls initView. Title bar clicks come back through OnTittleClick: the back area finishes
 * the activity, and the save view calls saveSubmit, which subclasses may override. The title
 * setters forward to the TitleBar, so they work only after onCreate has run initDefaultView.
 */
package com.quanetra.www.activities.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.quanetra.www.R;
import com.quanetra.www.activities.BaseFragmentActivity;

public abstract class BaseCommonTittleActivity extends
		BaseFragmentActivity implements View.OnClickListener, TitleBar.OnClickListener {

	private LinearLayout a_base_lay_ll_lay;
	private LayoutInflater mLayoutInfilater;
	private TitleBar mTitleBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature must be requested before setContentView, because window features
		// cannot be requested once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_base_lay);
		mLayoutInfilater = LayoutInflater.from(this);
		initDefaultView(savedInstanceState);
		/*
		 * 添加 标题 和 内容 view
		 */
	}
	private void initDefaultView(Bundle savedInstanceState){
		 mTitleBar=(TitleBar)findViewById(R.id.imagecrop_tilte);
		 mTitleBar.setmTittleClickListener(this);
		 a_base_lay_ll_lay=(LinearLayout)findViewById(R.id.a_base_lay_ll_lay);
		 // setActivityLay must run before initView, because subclasses look up their own views,
		 // and those exist only after the content layout is added.
		 setActivityLay();
		initView(savedInstanceState);
	}
	protected void adjustTitleBarToCenter(){
		mTitleBar.adjustTitleLocationWhenNoRight();
	}
	@Override
	public void OnTittleClick(View v) {
		switch (v.getId()) {
		case R.id.broadenleft:
			finish();
			break;
		case R.id.save:
			saveSubmit();
			break;
		}
	}

	@Override
	public void onClick(View v) {
	};

	public void setStatusTopback(){
		mTitleBar.setStatusTopback();
	}
	private void setActivityLay(){
		// Inflating with a null parent drops the root's own layout params, so the next line sets
		// match_parent on both axes to fill the container.
		View contextView=mLayoutInfilater.inflate(getLayoutId(), null);
		contextView.setLayoutParams(new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		a_base_lay_ll_lay.addView(contextView);
	}
	protected abstract int getLayoutId();
	public void setTittleBarName(int name){
		mTitleBar.setTittleBarName(name);
	}
	
	public void setBackVisable(int visability){
		mTitleBar.setBackVisable(visability);
	}
	
	public void setTittleBarName(String name) {
		mTitleBar.setTittleBarName(name);
	}

	/**
	 * OnTittleClick calls this empty hook when the save view is tapped, and subclasses override
	 * it.
	 */
	public void saveSubmit(){
		
	}

	public abstract void initView(Bundle paramBundle);

}
