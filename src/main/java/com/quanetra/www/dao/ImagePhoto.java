/*
 * Data holder that ties a photo path to a task main id, a sub-task id, a step id and a check id,
 * plus a numeric type. Unlike Attachment and UploadService, it does not implement Serializable.
 */
package com.quanetra.www.dao;

public class ImagePhoto {

    /**
     * id is the only boxed field, so it alone can be null; the five long fields are 0 after the
     * no-argument or id-only constructor.
     */
    private Long id;
    private long taskMainId;
    private long subTaskId;
    private long stepId;
    private long checkId;
    private String photoPath;
    /**
     * The explicit 0 equals the language default, so every constructor except the full one leaves
     * type at 0.
     */
    private long type = 0;

    public ImagePhoto() {
    }

    public ImagePhoto(Long id) {
        this.id = id;
    }

    public ImagePhoto(Long id, long taskMainId, long subTaskId, long stepId, long checkId, String photoPath, long type) {
        this.id = id;
        this.taskMainId = taskMainId;
        this.subTaskId = subTaskId;
        this.stepId = stepId;
        this.checkId = checkId;
        this.photoPath = photoPath;
        this.type = type;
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

    public long getStepId() {
        return stepId;
    }

    public void setStepId(long stepId) {
        this.stepId = stepId;
    }

    public long getCheckId() {
        return checkId;
    }

    public void setCheckId(long checkId) {
        this.checkId = checkId;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    /**
     * Lists all seven fields, including the path, so the output shows the complete object state.
     */
    @Override
    public String toString() {
        return "ImagePhoto [id=" + id + ", taskMainId=" + taskMainId
                + ", subTaskId=" + subTaskId + ", stepId=" + stepId
                + ", checkId=" + checkId + ", photoPath=" + photoPath
                + ", type=" + type + "]";
    }

    public long getType() {
        return type;
    }

    public void setType(long type) {
        this.type = type;
    }

}
