/*
 * Holds the detail of one task: the feedback and result text, codes and ids, its step, attachment,
 * inventory and competing-product lists, and the workshop with its employees. The list fields stay
 * null until a setter or deserialization fills them, and their getters return them as they are.
 * workshop starts as an empty WorkShop, and the two text getters hand back "" rather than null.
 */
package com.quanetra.www.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class BaseTaskDetail implements Serializable {

    private static final long serialVersionUID = 1L;
    private String lastFeedback;
    private String code;
    private String checkResult;
    /**
     * protected, so subclasses can reach these lists directly without the getters.
     */
    protected List<StepList> stepList;
    private List<TaskAttachment> taskAttachmentList;
    private Long subTaskId;
    private Long taskMainId;
    private String tmbTypeCode;
    protected List<TaskProduct> taskInventoryList;
    protected List<TaskProduct> taskCompetitiveProductList;
    /**
     * Non-null by default, but setWorkshop accepts null, so getWorkshop is non-null only until a
     * null is set.
     */
    private WorkShop workshop = new WorkShop();
    private List<MechanicList> workshopEmployeeList;

    public WorkShop getWorkshop() {
        return workshop;
    }

    public void setWorkshop(WorkShop workshop) {
        this.workshop = workshop;
    }

    /**
     * Replaces null with "" and keeps it in the field, so after one call the field itself is no
     * longer null.
     */
    public String getLastFeedback() {
        if (lastFeedback == null) {
            lastFeedback = "";
        }
        return lastFeedback;
    }

    /**
     * Display form for feedback: null and "" both give "无". It leaves the field unchanged, and it
     * still returns "无" after getLastFeedback has turned a null into "".
     */
    public String getLastFeedback2() {
        return TextUtils.isEmpty(lastFeedback) ? "无" : lastFeedback;
    }


    public void setLastFeedback(String lastFeedback) {
        this.lastFeedback = lastFeedback;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<StepList> getStepList() {
        return stepList;
    }

    public void setStepList(List<StepList> stepList) {
        this.stepList = stepList;
    }

    public List<TaskAttachment> getTaskAttachmentList() {
        return taskAttachmentList;
    }

    public void setTaskAttachmentList(List<TaskAttachment> taskAttachmentList) {
        this.taskAttachmentList = taskAttachmentList;
    }

    public Long getSubTaskId() {
        return subTaskId;
    }

    public void setSubTaskId(Long subTaskId) {
        this.subTaskId = subTaskId;
    }

    public Long getTaskMainId() {
        return taskMainId;
    }

    public void setTaskMainId(Long taskMainId) {
        this.taskMainId = taskMainId;
    }

    public String getTmbTypeCode() {
        return tmbTypeCode;
    }

    public void setTmbTypeCode(String tmbTypeCode) {
        this.tmbTypeCode = tmbTypeCode;
    }

    public List<TaskProduct> getTaskInventoryList() {
        return taskInventoryList;
    }

    public void setTaskInventoryList(List<TaskProduct> taskInventoryList) {
        this.taskInventoryList = taskInventoryList;
    }

    public List<TaskProduct> getTaskCompetitiveProductList() {
        return taskCompetitiveProductList;
    }

    public void setTaskCompetitiveProductList(
            List<TaskProduct> taskCompetitiveProductList) {
        this.taskCompetitiveProductList = taskCompetitiveProductList;
    }

    public List<MechanicList> getWorkshopEmployeeList() {
        return workshopEmployeeList;
    }

    public void setWorkshopEmployeeList(List<MechanicList> workshopEmployeeList) {
        this.workshopEmployeeList = workshopEmployeeList;
    }

    /**
     * Same null-to-"" replacement as getLastFeedback, stored back into the field.
     */
    public String getCheckResult() {
        if (checkResult == null) {
            checkResult = "";
        }
        return checkResult;
    }

    public void setCheckResult(String checkResult) {
        this.checkResult = checkResult;
    }

}
