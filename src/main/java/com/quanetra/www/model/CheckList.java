/*
 * Extends the base check item with form settings: required, hidden, order, spacing and vertical
 * layout. It also adds an option type and value, an input type, a description, photo paths and
 * attachment files. The layout values are Integer objects that default to 0, except
 * sequenceNumber, which defaults to 1. clone gives the copy its own photo and attachment-file
 * lists, so changes to either list on one object do not reach the other.
 */
package com.quanetra.www.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 工单检查单项目类
 */
public class CheckList extends BaseCheckList implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;
    private String voName;
    private String propertyName;
    private String checkOptType;
    private String checkOptValue;
    /**
     * Starts empty. AddmPhotoList adds to the field directly, so it needs a non-null list, and
     * after setmPhotoList(null) it throws.
     */
    private List<String> mPhotoList = new ArrayList<String>();
    private List<MeXDAttach> lstAttFile = new ArrayList<MeXDAttach>();
    /**
     * These defaults hold only until a setter runs. The setters accept null, so code that unboxes
     * these getters must expect null.
     */
    private Integer requiredType = 0;
    private Integer hideType = 0;
    private Integer sequenceNumber = 1;
    private Integer spacerHeight = 0;
    private Integer verticalType = 0;

    private String inputType;
    private String checkDescription;

    public List<String> getmPhotoList() {
        return mPhotoList;
    }

    public void setmPhotoList(List<String> mPhotoList) {
        this.mPhotoList = mPhotoList;
    }

    public void AddmPhotoList(String mPhotoList) {
        this.mPhotoList.add(mPhotoList);
    }

    public List<MeXDAttach> getLstAttFile() {
        return lstAttFile;
    }

    public void setLstAttFile(List<MeXDAttach> lstAttFile) {
        this.lstAttFile = lstAttFile;
    }

    public Integer getRequiredType() {
        return requiredType;
    }

    public void setRequiredType(Integer requiredType) {
        this.requiredType = requiredType;
    }

    public Integer getHideType() {
        return hideType;
    }

    public void setHideType(Integer hideType) {
        this.hideType = hideType;
    }

    public Integer getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(Integer sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public Integer getSpacerHeight() {
        return spacerHeight;
    }

    public void setSpacerHeight(Integer spacerHeight) {
        this.spacerHeight = spacerHeight;
    }

    public Integer getVerticalType() {
        return verticalType;
    }

    public void setVerticalType(Integer verticalType) {
        this.verticalType = verticalType;
    }


    public String getCheckOptType() {
        return checkOptType;
    }

    public void setCheckOptType(String checkOptType) {
        this.checkOptType = checkOptType;
    }

    public String getCheckOptValue() {
        return checkOptValue;
    }

    public void setCheckOptValue(String checkOptValue) {
        this.checkOptValue = checkOptValue;
    }

    public String getVoName() {
        return voName;
    }

    public void setVoName(String voName) {
        this.voName = voName;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public String getInputType() {
        return inputType;
    }

    public void setInputType(String inputType) {
        this.inputType = inputType;
    }

    public String getCheckDescription() {
        return checkDescription;
    }

    public void setCheckDescription(String checkDescription) {
        this.checkDescription = checkDescription;
    }

    /**
     * super.clone works because CheckList implements Cloneable, which is what Object.clone checks
     * on the runtime class. It copies every field by reference, including the inherited
     * attachmentList, which this method leaves shared between the original and the copy. The photo
     * list gets a new list of the same strings. A null list stays null in the copy.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        CheckList cloneObject = (CheckList) super.clone();
        if (this.mPhotoList != null) {
            cloneObject.setmPhotoList(new ArrayList<String>(this.mPhotoList));
        }
        if (this.lstAttFile != null) {
            // the shallow clone shares the list, so the copy gets its own
            List<MeXDAttach> attachs = new ArrayList<MeXDAttach>();

            for (MeXDAttach att : this.lstAttFile) {
                // Each attachment is copied through its own clone, so how deep the copy goes is
                // decided by MeXDAttach.
                attachs.add((MeXDAttach) att.clone());
            }
            cloneObject.setLstAttFile(attachs);
        }
        return cloneObject;

    }

}
