/*
 * Serializable holder for one task as shown to the user: workshop, partner, status, order and
 * stock numbers, location, attachments and creator fields. Nearly every accessor passes its field
 * straight through. The exception is getTaskFinishTime, which stores epoch milliseconds but
 * returns a "yyyy-MM-dd" string built with this object's own formatter. Distance and range default
 * to a very large number, and coordinates default to 0, so readers get a value even before any
 * setter runs.
 */
package com.quanetra.www.model;

import com.quanetra.www.dao.Attachment;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * 任务数据
 * 
 */
public class TaskModel implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 车间代码 */
	private String workShopCode;
	/** 车间地址 */
	private String workShopAddress;
	/** 车间名称 */
	private String workShopName;
	/** 需求类型 */
	private String tmbTypeCode;
	/** 任务名称 */
	private String taskName;
	/** 优先级 */
	private int priority;
	/** 任务开始时间 */
	private String taskStartTime;
	/** 任务完成时间 */
	private Long taskFinishTime;
	/** 任务主ID */
	private Long taskMainId;
	/** 子任务ID */
	private Long subTaskId;
	/** 车间ID */
	private Long workShopId;
	/** 分敲代码 */
	private String partnerCode;
	/** 分敲名称 */
	private String partnerName;
	/** 任务状态 */
	private String taskStatus;
    /** 入库单号 */
    private String inStockNo;
    /** 出库单号 */
    private String outStockNo;
	/** 经度 */
	private double longitude = 0;
	/** 纬度 */
	private double latitude = 0;
	/** 图片集 */
	private List<Attachment> AttFileList;
    /** 订单号 */
    private String orderNo;
	/** 任务描述 */
	private String taskDescription;
	/** 创建人code */
	private String taskCreateUser;
	/** 创建人名称 */
	private String taskCreateUserDisplayName;
    
    /**
     * Each instance gets its own formatter, and it is not transient, so it is serialized with the
     * object. It formats in the default time zone, so the day printed for one instant depends on
     * the device's zone. For example, 0L prints "1970-01-01" under UTC but "1969-12-31" in any
     * zone west of UTC.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
    /**
     * The default is 1E18 rather than null, so a caller reading this before setDistanceFromMe gets
     * a huge finite value instead of a null to unbox.
     */
    private Double distanceFromMe = 1E18;
    /**
     * Uses the same 1E18 default as distanceFromMe, for the same reason.
     */
    private Double workShopRange = 1E18;
	
	public String getPartnerCode() {
		return partnerCode;
	}
	public void setPartnerCode(String partnerCode) {
		this.partnerCode = partnerCode;
	}
	public String getPartnerName() {
		return partnerName;
	}
	public void setPartnerName(String partnerName) {
		this.partnerName = partnerName;
	}
    /**获取创建人code*/
    public String getTaskCreateUser() {
		return taskCreateUser;
	}
	public void setTaskCreateUser(String taskCreateUser) {
		this.taskCreateUser = taskCreateUser;
	}
	/**获取用户创建的名字*/
	public String getTaskCreateUserDisplayName() {
		return taskCreateUserDisplayName;
	}
	public void setTaskCreateUserDisplayName(String taskCreateUserDisplayName) {
		this.taskCreateUserDisplayName = taskCreateUserDisplayName;
	}
	/**获取任务完成时间*/
    public String getTaskFinishTime() {
    	// An unset finish time yields null rather than a formatted epoch date.
    	if (taskFinishTime == null) {
    		return null;
    	}
    	// The Date is passed through a calendar and back, which keeps the same instant, so the
    	// output depends only on taskFinishTime and the formatter's zone.
    	Date date = new Date(taskFinishTime);  
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(date);
		return format.format(calendar.getTime());
	}
	/**
	 * The setter takes raw milliseconds, but the getter returns only the day string, so the
	 * numeric value cannot be read back through this class.
	 */
	public void setTaskFinishTime(Long taskFinishTime) {
		this.taskFinishTime = taskFinishTime;
	}
    
	/**获取任务ID */
	public Long getTaskMainId() {
		return taskMainId;
	}
	public void setTaskMainId(Long taskMainId) {
		this.taskMainId = taskMainId;
	}
	/**获取任务名 */
	public String getTaskName() {
		return taskName;
	}
	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}
	/**获取任务的开始时间 */
	public String getTaskStartTime() {
		return taskStartTime;
	}
	/**
	 * The start time is stored and returned as already-formatted text, unlike the finish time.
	 */
	public void setTaskStartTime(String taskStartTime) {
		this.taskStartTime = taskStartTime;
	}
	
	public String getTaskStatus() {
		return taskStatus;
	}
	public void setTaskStatus(String taskStatus) {
		this.taskStatus = taskStatus;
	}
	
	/**获取需求类型 */
	public String getTmbTypeCode() {
		return tmbTypeCode;
	}
	public void setTmbTypeCode(String tmbTypeCode) {
		this.tmbTypeCode = tmbTypeCode;
	}
	/**获取车间的地址 */
	public String getWorkShopAddress() {
		return workShopAddress;
	}
	public void setWorkShopAddress(String workShopAddress) {
		this.workShopAddress = workShopAddress;
	}
	/**获取车间代码 */
	public String getWorkShopCode() {
		return workShopCode;
	}
	public void setWorkShopCode(String workShopCode) {
		this.workShopCode = workShopCode;
	}
	public Long getSubTaskId() {
		return subTaskId;
	}
	public void setSubTaskId(Long subTaskId) {
		this.subTaskId = subTaskId;
	}
	public Long getWorkShopId() {
		return workShopId;
	}
	public void setWorkShopId(Long workShopId) {
		this.workShopId = workShopId;
	}
	/**获取车间的名称 */
	public String getWorkShopName() {
		return workShopName;
	}
	public void setWorkShopName(String workShopName) {
		this.workShopName = workShopName;
	}
	/**获取经度 */
	public double getLongitude() {
		return longitude;
	}
	/**
	 * Longitude and latitude start at 0, so an unset position cannot be told apart from a real
	 * point at 0,0.
	 */
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	/**获取纬度 */
	public double getLatitude() {
		return latitude;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	/**获取图片集 */
	public List<Attachment> getAttFileList() {
		return AttFileList;
	}
	/**
	 * This stores the caller's list reference in the capitalised field AttFileList, so later
	 * changes to that list show through getAttFileList.
	 */
	public void setAttFileList(List<Attachment> attFileList) {
		AttFileList = attFileList;
	}
	/**获取优先级 */
	public int getPriority() {
		return priority;
	}
	
	/**
	 * Priority is a primitive int, so an unset priority reads as 0.
	 */
	public void setPriority(int priority) {
		this.priority = priority;
	}
	
	@Override
	public String toString() {
		// Only the workshop id and name appear here, so two different tasks at one workshop print
		// identically.
		return "TaskModel [workShopId=" + workShopId + ", workShopName="
				+ workShopName + "]";
	}
    /**获取任务描述 */
	public String getTaskDescription() {
		return taskDescription;
	}
	
	public void setTaskDescription(String taskDescription) {
		this.taskDescription = taskDescription;
	}
    /**入库单号 */
    public String getInStockNo() {
        return inStockNo;
    }
    
    public void setInStockNo(String inStockNo) {
        this.inStockNo = inStockNo;
    }
    /**出库单号 */
    public String getOutStockNo() {
        return outStockNo;
    }
    
    public void setOutStockNo(String outStockNo) {
        this.outStockNo = outStockNo;
    }
    /**订单号 */
    public String getOrderNo() {
        return orderNo;
    }
    
    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
    
    /**与我的距离*/
    public Double getDistanceFromMe() {
        return distanceFromMe;
    }
    /**
     * Passing null here replaces the 1E18 default, and getDistanceFromMe then returns null.
     */
    public void setDistanceFromMe(Double distanceFromMe) {
        this.distanceFromMe = distanceFromMe;
    }
    
    public Double getWorkShopRange() {
        return workShopRange;
    }
    public void setWorkShopRange(Double workShopRange) {
        this.workShopRange = workShopRange;
    }
	
}
