/*
 * Bundles the views and data for one picture entry: the parent view and layout, the image view, a
 * play icon view, an upload status text view, an Attachment, an integer status and a picture path.
 * It only stores references through plain accessors and never updates the views itself, so whoever
 * sets them decides when their text or visibility changes.
 */
package com.quanetra.www.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanetra.www.dao.Attachment;

public final class RemarkPictureHolder
{
    private View parentView;
    private LinearLayout mParentLayoutView;
    
    private ImageView imageView;
    private Attachment attachment;
    private TextView  uploadstatus;
    /**
     * Starts at 0 and changes only through setStatus; the meaning of each value is decided by the
     * callers, not here.
     */
    private int       status = 0;
    
    private ImageView playIconView;
  //图片地址
    private String picPath;
    public View getParentView() {
        return parentView;
    }
    public void setParentView(View parentView) {
        this.parentView = parentView;
    }
    public LinearLayout getmParentLayoutView() {
        return mParentLayoutView;
    }
    public void setmParentLayoutView(LinearLayout mParentLayoutView) {
        this.mParentLayoutView = mParentLayoutView;
    }
    public ImageView getImageView() {
        return imageView;
    }
    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }
    public Attachment getAttachment() {
        return attachment;
    }
    public void setAttachment(Attachment attachment) {
        this.attachment = attachment;
    }
    public TextView getUploadstatus() {
        return uploadstatus;
    }
    public void setUploadstatus(TextView uploadstatus) {
        this.uploadstatus = uploadstatus;
    }
    public int getStatus() {
        return status;
    }
    public void setStatus(int status) {
        this.status = status;
    }
	public ImageView getPlayIconView() {
		return playIconView;
	}
	public void setPlayIconView(ImageView playIconView) {
		this.playIconView = playIconView;
	}
	public String getPicPath()
    {
        return picPath;
    }
    public void setPicPath(String picPath)
    {
        this.picPath = picPath;
    }
    
	
    
}
