/*
 * Step record for display: it extends BaseStepList with two CheckList lists and a completion flag,
 * and turns that flag into UI state. statusName, statusColor and statusView each read
 * statusCompleted to choose a label, a text colour or a view's visibility. View-only mode
 * overrides the flag for the label and the colour.
 */
package com.quanetra.www.model;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quanetra.www.R;
import com.quanetra.www.application.ChevronApplication;
import com.quanetra.www.utils.Tools;

import java.util.List;

public class StepList extends BaseStepList {
	private static final long serialVersionUID = 1L;
	/**
	 * Both lists start null and are set only through their setters, so readers must handle null.
	 */
	private List<CheckList> checkList;//提交检查项参数
	private List<CheckList> lstCheckItem;//展示检查项
	private boolean statusCompleted = false;
	

	public List<CheckList> getCheckList() {
		return checkList;
	}
	public void setCheckList(final List<CheckList> checkList) {
		this.checkList = checkList;
	}
	public List<CheckList> getLstCheckItem() {
		return lstCheckItem;
	}
	public void setLstCheckItem(final List<CheckList> lstCheckItem) {
		this.lstCheckItem = lstCheckItem;
	}
	public boolean isStatusCompleted() {
		return statusCompleted;
	}
	public void setStatusCompleted(final boolean statusCompleted) {
		this.statusCompleted = statusCompleted;
	}

	/**
	 * 显示当前调查步骤的状态
	 */
	public String statusName(final boolean onlyView) {
		// View-only mode takes priority: with onlyView true the result is always the view-result
		// label, whatever statusCompleted holds.
		final Context ctx = ChevronApplication.getApplication();
		return onlyView?ctx.getString(R.string.view_the_resultant):
						(statusCompleted?ctx.getString(R.string.status_complete):ctx.getString(R.string.status_incomplete));
	}
	
	/**
	 * Same priority as statusName: gray for view-only, otherwise green when completed and red when
	 * not.
	 */
	public void statusColor(final TextView textView,final boolean onlyView) {
		if(onlyView){
			textView.setTextColor(Tools.getColor(R.color.gray));
		}else if(statusCompleted){
			textView.setTextColor(Tools.getColor(R.color.green));
		}else {
			textView.setTextColor(Tools.getColor(R.color.red));
		}
	}
	
	/**
	 * Ignores view-only mode: the given view is hidden once the step is complete and shown
	 * otherwise.
	 */
	public void statusView(final View imageView) {
		if(statusCompleted){
			imageView.setVisibility(View.GONE);
		}else {
			imageView.setVisibility(View.VISIBLE);
		}
	}
}
