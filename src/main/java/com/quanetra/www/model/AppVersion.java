/*
 * Plain holder for the update-check reply, filled through setters. force is text, unlike update,
 * which is a boolean.
 */
package com.quanetra.www.model;

/**
 * Reply of app/checkUpdate.do. force is "Y" for an update that must be installed.
 */
public class AppVersion {
	private String code;
	private boolean update;
	/**
	 * A String, so when the reply has no value it stays null, whereas update defaults to false.
	 */
	private String force;
	private String updateRemark;

	public void setCode(String code) {
		this.code = code;
	}
	public boolean isUpdate() {
		return update;
	}
	public void setUpdate(boolean update) {
		this.update = update;
	}
	public String getForce() {
		return force;
	}
	public void setForce(String force) {
		this.force = force;
	}
	public String getUpdateRemark() {
		return updateRemark;
	}
	public void setUpdateRemark(String updateRemark) {
		this.updateRemark = updateRemark;
	}
}
