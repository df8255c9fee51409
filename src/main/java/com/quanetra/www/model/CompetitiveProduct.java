/*
 * Adds only a free-text remark to the fields that TaskBaseProduct already holds.
 */
package com.quanetra.www.model;

/**
 * A competitor product as it is submitted with a task, with the user's remark.
 */
public class CompetitiveProduct extends TaskBaseProduct {
	private static final long serialVersionUID = 1L;
	private String remark;

	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
}
