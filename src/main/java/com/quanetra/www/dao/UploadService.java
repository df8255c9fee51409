/*
 * Serializable holder that pairs a task main id and a sub-task id with a JSON string, upjson.
 * getTaskSave parses that string with fastjson into a TaskSave on every call, so each call returns
 * a newly built object, and changes made to it are never written back to upjson.
 */
package com.quanetra.www.dao;

import com.alibaba.fastjson.JSON;
import com.quanetra.www.model.TaskSave;

import java.io.Serializable;

public class UploadService implements Serializable{

	private static final long serialVersionUID = 1L;
	private Long id;
	private long taskMainId;
	private long subTaskId;
	private String upjson;

	public UploadService() {
	}

	public UploadService(Long id) {
		this.id = id;
	};

	public UploadService(
			Long id,
			long taskMainId,
			long subTaskId,
			String upjson
			) {

		this.id = id;
		this.taskMainId = taskMainId;
		this.subTaskId = subTaskId;
		this.upjson = upjson;
	};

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

	public String getUpjson() {
		return upjson;
	}

	public void setUpjson(String upjson) {
		this.upjson = upjson;
	}

	/**
	 * Leaves out upjson, so the output stays short however large the stored JSON is.
	 */
	@Override
	public String toString() {
		return "UploadService [id=" + id + ", taskMainId=" + taskMainId
				+ ", subTaskId=" + subTaskId + "]";
	}

	/**
	 * Parses the string afresh each time; callers that need the object repeatedly should keep the
	 * returned instance.
	 */
	public TaskSave getTaskSave(){
			
		return JSON.parseObject(upjson, TaskSave.class);
	}
}
