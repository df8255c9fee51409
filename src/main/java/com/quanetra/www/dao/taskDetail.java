/*
 * Holds one record tying a main-task id and a sub-task id to a details string under its own id,
 * set through a constructor or setters and read back unchanged.
 */
package com.quanetra.www.dao;

public class taskDetail {


    /**
     * A nullable Long, while taskMainId and subTaskId are primitive long, so after the first two
     * constructors they read 0, which can't be told apart from a real id of 0.
     */
    private Long id;

    /**
     * 主任务ID
     */
    private long	taskMainId;
    /**
     * 子任务ID
     */
    private long	subTaskId;

    /**
     * 详情
     */
    private String	taskDetails;

    public taskDetail() {

    }

    public taskDetail(Long id) {
        this.id = id;
    }

    public taskDetail(Long id, long taskMainId,long subTaskId, String taskDetails) {
        super();
        this.id = id;
        this.taskMainId = taskMainId;
        this.subTaskId = subTaskId;
        this.taskDetails = taskDetails;
    }
    public Long getId() {
        return id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public long getTaskMainId() {
        return taskMainId;
    }
    public void setTaskMainId(long taskMainId) {
        this.taskMainId = taskMainId;
    }
    public long getSubTaskId() {
        return subTaskId;
    }
    public void setSubTaskId(long subTaskId) {
        this.subTaskId = subTaskId;
    }
    public String getTaskDetails() {
        return taskDetails;
    }
    public void setTaskDetails(String taskDetails) {
        this.taskDetails = taskDetails;
    }
}
