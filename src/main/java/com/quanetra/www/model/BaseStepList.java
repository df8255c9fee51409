/*
 * Serializable base class that holds a step's id and name. The fields are protected, so subclasses
 * can read and change them directly; an unset stepId is 0.
 */
package com.quanetra.www.model;

import java.io.Serializable;

/**
 * 工单步骤基类: the step id and name, shared by the displayed step (StepList) and the submitted
 * one (SaveList).
 */
public class BaseStepList implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 步骤id
	 */
	protected int stepId;
	/**
	 * 步骤名称
	 */
	protected String stepName;

	public int getStepId() {
		return stepId;
	}
	public void setStepId(int stepId) {
		this.stepId = stepId;
	}
	public String getStepName() {
		return stepName;
	}
	public void setStepName(String stepName) {
		this.stepName = stepName;
	}
}
