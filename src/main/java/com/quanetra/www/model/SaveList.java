/*
 * Step record for submission: it extends BaseStepList with a list of BaseCheckList entries that
 * starts empty and only grows through addCheckList.
 */
package com.quanetra.www.model;

import java.util.ArrayList;
import java.util.List;

public class SaveList extends BaseStepList {
	private static final long serialVersionUID = 1L;
	private List<BaseCheckList> checkList = new ArrayList<BaseCheckList>();//提交检查项参数
	
	public List<BaseCheckList> getCheckList() {
		return checkList;
	}
	public void addCheckList(BaseCheckList bcl) {
		this.checkList.add(bcl);
	}
}
