/*
 * Extends TaskBaseProduct with a replenish quantity stored as a String;
 * TaskDetail.getInventoryList fills it from each TaskProduct.
 */
package com.quanetra.www.model;

public class TaskInventory extends TaskBaseProduct {

	private static final long serialVersionUID = 1L;
	private String replenishQuantity;
	
	public String getReplenishQuantity() {
		return replenishQuantity;
	}
	public void setReplenishQuantity(String replenishQuantity) {
		this.replenishQuantity = replenishQuantity;
	}
	
	
}
