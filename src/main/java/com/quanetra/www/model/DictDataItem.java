/*
 * Pairs a dictionary item's display name with its code.
 */
package com.quanetra.www.model;

/**
 * 字典数据项
 */
public final class DictDataItem {
	private String dicItemName;

	private String dicItemCode;

	public DictDataItem() {
		super();
	}

	/**
	 * Takes the name first and the code second.
	 */
	public DictDataItem(String name,String code){
		this.dicItemCode=code;
		this.dicItemName=name;
	}
	
	public String getDicItemName() {
		return dicItemName;
	}

	public void setDicItemName(String dicItemName) {
		this.dicItemName = dicItemName;
	}

	public String getDicItemCode() {
		return dicItemCode;
	}

	public void setDicItemCode(String dicItemCode) {
		this.dicItemCode = dicItemCode;
	}

}
