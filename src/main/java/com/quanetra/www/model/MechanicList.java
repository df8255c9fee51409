/*
 * Serializable store-employee record; the text in employeeType tells the owner apart from a
 * mechanic.
 */
package com.quanetra.www.model;

import java.io.Serializable;

/**
 * 门店员工: employeeType is "Owner" for the owner and "Mechanic" for a mechanic.
 */
public class MechanicList implements Serializable {
	private static final long serialVersionUID = 1L;
	private String employeeType;
	/**
	 * name and mobile are kept as given, with no format check here.
	 */
	private String name;
	private String mobile;
	/** whether a system account is created for the employee */
	private boolean createSystemAccount;

	public String getEmployeeType() {
		return employeeType;
	}
	public void setEmployeeType(String employeeType) {
		this.employeeType = employeeType;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	/**
	 * Defaults to false, so an employee built without it gets no account.
	 */
	public boolean isCreateSystemAccount() {
		return createSystemAccount;
	}
	public void setCreateSystemAccount(boolean createSystemAccount) {
		this.createSystemAccount = createSystemAccount;
	}
}
