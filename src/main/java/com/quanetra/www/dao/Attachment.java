/*
 * Serializable data holder for one attachment record. It has eighteen private fields, and each is
 * a Long, Integer or String reference, so any of them may be null; each field is read and written
 * through a matching getter and setter. Three constructors build an empty object, one with only
 * attId set, or one with every field filled in declaration order. No equals or hashCode is
 * declared, so two instances with the same attId are equal only if they are the same object.
 * DaoSession registers this class with AttachmentDao.
 */
package com.quanetra.www.dao;

import java.io.Serializable;

public class Attachment implements Serializable {

	/**
	 * Fixed version number for Java serialization; changing it makes previously serialized
	 * Attachment data fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1523465138086092833L;
	private Long attId;
    private Long checkId;
    private Long checkPid;
    private Long pc;
    private Long sourceId;
    private String fileName;
    private String storageName;
    private String fileType;
    private String sourceType;
    private String storePath;
    private Long createTime;
    /**
     * Boxed Long, so null (no size stored) stays distinct from a size of 0.
     */
    private Long fileSize;
    private Long uploadUser;
    /**
     * attStatus is the only Integer field; the setter accepts any value, null included, and checks
     * no range.
     */
    private Integer attStatus;
    private String zt;
    private Long xgSj;
    private Long xgUser;
    private Long tenantId;

    public Attachment() {
    }

    /**
     * Leaves every field except attId null, so a caller that unboxes a getter such as getFileSize
     * into a primitive long gets a NullPointerException.
     */
    public Attachment(Long attId) {
        this.attId = attId;
    }

    /**
     * Arguments are assigned by position, and many share a type (eleven Long, six String, one
     * Integer). Swapping two arguments of the same type still compiles but stores the values in
     * the wrong fields, so call sites must keep exactly this order.
     */
    public Attachment(Long attId, Long checkId, Long checkPid, Long pc, Long sourceId, String fileName, String storageName, String fileType, String sourceType, String storePath, Long createTime, Long fileSize, Long uploadUser, Integer attStatus, String zt, Long xgSj, Long xgUser, Long tenantId) {
        this.attId = attId;
        this.checkId = checkId;
        this.checkPid = checkPid;
        this.pc = pc;
        this.sourceId = sourceId;
        this.fileName = fileName;
        this.storageName = storageName;
        this.fileType = fileType;
        this.sourceType = sourceType;
        this.storePath = storePath;
        this.createTime = createTime;
        this.fileSize = fileSize;
        this.uploadUser = uploadUser;
        this.attStatus = attStatus;
        this.zt = zt;
        this.xgSj = xgSj;
        this.xgUser = xgUser;
        this.tenantId = tenantId;
    }

    public Long getAttId() {
        return attId;
    }

    /**
     * Setters store the value as given, with no validation, so null and negative ids are accepted.
     */
    public void setAttId(Long attId) {
        this.attId = attId;
    }

    public Long getCheckId() {
        return checkId;
    }

    public void setCheckId(Long checkId) {
        this.checkId = checkId;
    }

    public Long getCheckPid() {
        return checkPid;
    }

    public void setCheckPid(Long checkPid) {
        this.checkPid = checkPid;
    }

    public Long getPc() {
        return pc;
    }

    public void setPc(Long pc) {
        this.pc = pc;
    }

    public Long getSourceId() {
        return sourceId;
    }

    public void setSourceId(Long sourceId) {
        this.sourceId = sourceId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getStorageName() {
        return storageName;
    }

    public void setStorageName(String storageName) {
        this.storageName = storageName;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getStorePath() {
        return storePath;
    }

    public void setStorePath(String storePath) {
        this.storePath = storePath;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getFileSize() {
        return fileSize;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }

    public Long getUploadUser() {
        return uploadUser;
    }

    public void setUploadUser(Long uploadUser) {
        this.uploadUser = uploadUser;
    }

    public Integer getAttStatus() {
        return attStatus;
    }

    public void setAttStatus(Integer attStatus) {
        this.attStatus = attStatus;
    }

    public String getZt() {
        return zt;
    }

    public void setZt(String zt) {
        this.zt = zt;
    }

    public Long getXgSj() {
        return xgSj;
    }

    public void setXgSj(Long xgSj) {
        this.xgSj = xgSj;
    }

    public Long getXgUser() {
        return xgUser;
    }

    public void setXgUser(Long xgUser) {
        this.xgUser = xgUser;
    }

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

}
