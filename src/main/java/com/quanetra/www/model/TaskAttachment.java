/*
 * Describes one uploaded file of a task. FileUtils.displayImageOptimized hands it to
 * JSONRPCUtil.constructDownloadUrl when no url is given, and being Serializable it can travel in
 * an Intent extra or a Bundle.
 */
package com.quanetra.www.model;

import java.io.Serializable;

/**
 * 工单附件 as a task carries it and submits it: the uploaded attachment's id, name, MIME type
 * (e.g. "image/jpeg") and size in bytes. sourceType "3" marks the main door photo.
 */
public class TaskAttachment implements Serializable {
	private static final long serialVersionUID = 1L;
	private Long attachmentId;
	private String attachmentFileName;
	private String attachmentFileType;
	private Long attachmentFileSize;
	private String sourceType;

	public Long getAttachmentId() {
		return attachmentId;
	}
	public void setAttachmentId(Long attachmentId) {
		this.attachmentId = attachmentId;
	}
	public String getAttachmentFileName() {
		return attachmentFileName;
	}
	public void setAttachmentFileName(String attachmentFileName) {
		this.attachmentFileName = attachmentFileName;
	}
	public String getAttachmentFileType() {
		return attachmentFileType;
	}
	public void setAttachmentFileType(String attachmentFileType) {
		this.attachmentFileType = attachmentFileType;
	}
	public Long getAttachmentFileSize() {
		return attachmentFileSize;
	}

	/**
	 * The size arrives as text (the upload reply's fileSize through String.valueOf); text that is
	 * not a number, "null" included, leaves the size unknown.
	 */
	public void setAttachmentFileSize(String attachmentFileSize) {
		try {
			// Long.valueOf accepts plain digits only, so "2048" gives 2048 while " 2048", "2.5"
			// and null all throw and leave the size null.
			this.attachmentFileSize = Long.valueOf(attachmentFileSize);
		} catch (NumberFormatException e) {
			this.attachmentFileSize = null;
		}
	}
	public String getSourceType() {
		return sourceType;
	}
	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}
}
