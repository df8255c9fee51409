/*
 * Product line of a task that adds a name, a photo, a replenish quantity kept as text, and a
 * remark to the fields inherited from TaskBaseProduct.
 */
package com.quanetra.www.model;

import java.io.Serializable;

public class TaskProduct extends TaskBaseProduct implements Serializable {
	private static final long serialVersionUID = 1L;
	private String productName;
	private String productPhoto;
	private String replenishQuantity;
	private String remark;
		
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getReplenishQuantity() {
		// A null or empty quantity is replaced by "0" and written back into the field, so from
		// then on the field itself holds "0". A value of only spaces is not caught.
		if(replenishQuantity == null || replenishQuantity.equals("")){
			replenishQuantity = "0";
		}
		return replenishQuantity;
	}
	public void setReplenishQuantity(String replenishQuantity) {
		this.replenishQuantity = replenishQuantity;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getProductPhoto() {
		return productPhoto;
	}
	public void setProductPhoto(String productPhoto){
		this.productPhoto = productPhoto;
	}
}
