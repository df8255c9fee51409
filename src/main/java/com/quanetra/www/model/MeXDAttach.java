/*
 * Attachment reference that is both Serializable and Cloneable, so it can be passed between
 * screens or copied on its own.
 */
package com.quanetra.www.model;

import java.io.Serializable;

/**
 * A photo of a finished check item ("lstAttFile"); only its attachment id is used.
 */
public class MeXDAttach implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;
	private Long attId;

	public Long getAttId() {
		return attId;
	}
	public void setAttId(Long attId) {
		this.attId = attId;
	}

	/**
	 * super.clone() makes a shallow copy; since the only field is an immutable Long, the copy
	 * shares nothing mutable with the original.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
