/*
 * Visit record holding a creation timestamp and a remark. getCreationTime2 turns the timestamp
 * into display text through CalendarUtils.
 */
package com.quanetra.www.model;

import com.quanetra.www.utils.CalendarUtils;

import java.io.Serializable;

/**
 * 拜访记录: one entry of appTaskService.queryTaskExecTraceList ("execTraceList").
 */
public class ExecTrace implements Serializable {
	private static final long serialVersionUID = 1L;
	private Long creationTime;
	private String remark;

	public Long getCreationTime() {
		return creationTime;
	}
	public void setCreationTime(Long creationTime) {
		this.creationTime = creationTime;
	}

	/**
	 * The visit time as shown in the history, e.g. "2024-05-01 09:30"; empty when unset.
	 */
	public String getCreationTime2() {
		// A null time returns an empty string before CalendarUtils is called, so the formatter
		// never receives a missing value.
		return creationTime == null ? "" : CalendarUtils.longToDatestring(creationTime, "yyyy-MM-dd HH:mm");
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
}
