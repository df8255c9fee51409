/*
 * Serializable region record holding an id, a code, a name, a parent link and a leaf flag. A
 * region points to the level above it through parentId, which is boxed so that it can be null,
 * unlike the primitive id, which defaults to 0.
 */
package com.quanetra.www.model;

import java.io.Serializable;

/**
 * 行政区域(省/市/区), as regionServiceImpl returns it in "regionList". The picked levels travel
 * between screens as a serializable list, province first.
 */
public class Address implements Serializable {
	/**
	 * A fixed serialVersionUID keeps Address objects serialized before a compatible change
	 * loadable; changing the value makes them fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private String regionCode;
	private String regionName;
	private Integer parentId;
	/** true for the last level (no children to pick) */
	private boolean isleaf;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getRegionCode() {
		return regionCode;
	}
	public void setRegionCode(String regionCode) {
		this.regionCode = regionCode;
	}
	public String getRegionName() {
		return regionName;
	}
	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}
	public Integer getParentId() {
		return parentId;
	}
	public void setParentId(Integer parentId) {
		this.parentId = parentId;
	}
	/**
	 * Read this to decide whether another level follows; a region built without setting it counts
	 * as a non-leaf, since boolean defaults to false.
	 */
	public boolean isIsleaf() {
		return isleaf;
	}
	public void setIsleaf(boolean isleaf) {
		this.isleaf = isleaf;
	}
}
