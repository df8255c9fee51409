/*
 * Serializable record identified by mbId, with a type code, name, description, a second id held as
 * a String, a range, creator and organisation fields, the Long fields xgSj and xgUser, a status
 * and a tenant id. Three constructors build an empty object, one with only mbId set, and one that
 * sets every field except taskDescription. Plain accessors handle everything else.
 */
package com.quanetra.www.model;

import java.io.Serializable;

public class TaskMb implements Serializable {
    /**
     * A fixed serialVersionUID keeps the stream identity the same when fields are added, so older
     * serialized forms still load, with the new fields at their defaults.
     */
    private static final long serialVersionUID = 1L;
    /**
     * mbId is a Long while tmbId below is a String, so the two ids cannot be compared directly.
     */
    private Long mbId;
    private String tmbTypeCode;
    private String mbName;
    private String taskDescription;
    private String tmbId;
    private Integer mbRange;
    private Long createUser;
    private String createUserName;
    private Long createOrg;
    private Long xgSj;
    private Long xgUser;
    /**
     * status and mbRange are Integer objects, so they may be null, and unboxing a null one into an
     * int throws NullPointerException.
     */
    private Integer status;
    private Long tenantId;
 
	public TaskMb() {
	}

    /**
     * Sets only mbId; every other field, including status and tenantId, stays null.
     */
    public TaskMb(Long mbId) {
        this.mbId = mbId;
    }

    /**
     * Arguments follow the field order with taskDescription left out, so that field stays null
     * until setTaskDescription is called.
     */
    public TaskMb(Long mbId, String tmbTypeCode, String mbName, String tmbId,
            Integer mbRange, Long createUser, String createUserName,
            Long createOrg, Long xgSj, Long xgUser, Integer status, Long tenantId) {
        this.mbId = mbId;
        this.tmbTypeCode = tmbTypeCode;
        this.mbName = mbName;
        this.tmbId = tmbId;
        this.mbRange = mbRange;
        this.createUser = createUser;
        this.createUserName = createUserName;
        this.createOrg = createOrg;
        this.xgSj = xgSj;
        this.xgUser = xgUser;
        this.status = status;
        this.tenantId = tenantId;
    }

	public Long getMbId() {
        return mbId;
    }

    public void setMbId(Long mbId) {
        this.mbId = mbId;
    }

    public String getTmbTypeCode() {
		return tmbTypeCode;
	}

	public void setTmbTypeCode(String tmbTypeCode) {
		this.tmbTypeCode = tmbTypeCode;
	}

	public String getMbName() {
		return mbName;
	}

	public void setMbName(String mbName) {
		this.mbName = mbName;
	}

	public String getTaskDescription() {
		return taskDescription;
	}

	public void setTaskDescription(String taskDescription) {
		this.taskDescription = taskDescription;
	}

	public String getTmbId() {
        return tmbId;
    }

    public void setTmbId(String tmbId) {
        this.tmbId = tmbId;
    }

    public Integer getMbRange() {
        return mbRange;
    }

    public void setMbRange(Integer mbRange) {
        this.mbRange = mbRange;
    }

    public Long getCreateUser() {
        return createUser;
    }

    public void setCreateUser(Long createUser) {
        this.createUser = createUser;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public Long getCreateOrg() {
        return createOrg;
    }

    public void setCreateOrg(Long createOrg) {
        this.createOrg = createOrg;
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

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

}
