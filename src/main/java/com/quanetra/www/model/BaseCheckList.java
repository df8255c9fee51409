/*
 * Holds one item of a work-order checklist: its id, name and code, the photo, evaluation and
 * remark settings, the values entered for it, and its attached files. Apart from the Long id and
 * the attachment list, every value is a plain string reached through accessors. The class
 * implements Serializable, so every field it holds, including each TaskAttachment, must be
 * serializable for the whole object to serialize.
 */
package com.quanetra.www.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 工单检查单项目基类
 */
public class BaseCheckList implements Serializable {
    /**
     * Fixed at 1L. Java serialization therefore treats any serialized form of this class as
     * compatible, whatever the fields are now.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 检查项id
     */
    protected String checkId;
    /**
     * 检查项名称
     */
    protected String checkName;
    /**
     * 照片类型
     */
    protected String photoType;
    /**
     * 评估方式
     */
    protected String evaluationType;
    /**
     * 备注方式
     */
    protected String remarkType;
    /**
     * 备注值
     */
    protected String remark;
    /**
     * 评估
     */
    protected String evaluation;
    /**
     * 检查值
     */
    protected String checkValue;
    /**
     * 检查备注
     */
    protected String checkRemark;
    /**
     * 检查Code
     */
    protected String checkCode = "";

    protected Long id;

    /**
     * Starts as an empty list. The two add methods use the field directly, so they need it to be
     * non-null. After setAttachmentList(null), only getAttachmentList puts a new list back.
     */
    protected List<TaskAttachment> attachmentList = new ArrayList<TaskAttachment>();

    public String getCheckId() {
        return checkId;
    }

    public void setCheckId(String checkId) {
        this.checkId = checkId;
    }

    public String getCheckName() {
        return checkName;
    }

    public void setCheckName(String checkName) {
        this.checkName = checkName;
    }

    public String getPhotoType() {
        return photoType;
    }

    public void setPhotoType(String photoType) {
        this.photoType = photoType;
    }

    public String getEvaluationType() {
        return evaluationType;
    }

    public void setEvaluationType(String evaluationType) {
        this.evaluationType = evaluationType;
    }

    public String getRemarkType() {
        return remarkType;
    }

    public void setRemarkType(String remarkType) {
        this.remarkType = remarkType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getEvaluation() {
        return evaluation;
    }

    /**
     * Numeric form of evaluation. Integer.parseInt throws NumberFormatException for null as well
     * as for non-numeric text, so "3" gives 3, while null, "" and "good" all give -1.
     */
    public int getEvaluation2() {
        int eval = -1;
        try {
            eval = Integer.parseInt(evaluation);
        } catch (NumberFormatException ex) {
            // not a number: keep -1
        }
        return eval;
    }

    public void setEvaluation(String evaluation) {
        this.evaluation = evaluation;
    }

    public String getCheckValue() {
        return checkValue;
    }

    public void setCheckValue(String checkValue) {
        this.checkValue = checkValue;
    }

    public String getCheckRemark() {
        return checkRemark;
    }

    public void setCheckRemark(String checkRemark) {
        this.checkRemark = checkRemark;
    }

    public String getCheckCode() {
        return checkCode;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

    /**
     * Replaces a null list with a new empty one and keeps it, so the result is never null and
     * changes to it act on the stored list.
     */
    public List<TaskAttachment> getAttachmentList() {
        if (this.attachmentList == null)
            this.attachmentList = new ArrayList<TaskAttachment>();
        return this.attachmentList;
    }

    public void addAttachmentList(TaskAttachment attachmentList) {
        this.attachmentList.add(attachmentList);
    }

    public void setAttachmentList(List<TaskAttachment> attachmentList) {
        this.attachmentList = attachmentList;
    }

    /**
     * Appends to the stored list. A null argument makes ArrayList.addAll throw a
     * NullPointerException.
     */
    public void addALlAttachmentList(List<TaskAttachment> ttachmentList) {
        this.attachmentList.addAll(ttachmentList);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
