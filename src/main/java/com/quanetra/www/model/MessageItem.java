/*
 * Message record filled through setters. Every field is boxed or a reference type, so a value
 * missing from the reply stays null rather than taking a default.
 */
package com.quanetra.www.model;

/**
 * 消息: messageType "public" or "personal"; status 3 means read.
 */
public class MessageItem {
	private Long messageId;
	private String messageType;
	private String messageTitle;
	private String summary;
	private String content;
	/**
	 * Boxed, so a message without a time gives null here, not 0.
	 */
	private Long createTime;
	/**
	 * Boxed, so a message without a status gives null; comparing getStatus() == 3 unboxes it and
	 * throws NullPointerException in that case.
	 */
	private Integer status;

	public Long getMessageId() {
		return messageId;
	}
	public void setMessageId(Long messageId) {
		this.messageId = messageId;
	}
	public String getMessageType() {
		return messageType;
	}
	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}
	public String getMessageTitle() {
		return messageTitle;
	}
	public void setMessageTitle(String messageTitle) {
		this.messageTitle = messageTitle;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public Long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}
	public Integer getStatus() {
		return status;
	}
	public void setStatus(Integer status) {
		this.status = status;
	}
}
