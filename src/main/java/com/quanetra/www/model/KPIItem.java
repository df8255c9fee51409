/*
 * Mutable holder for one KPI sub-item: category fields, an order number, a current value with
 * good, better and best level values, a unit, text fields and an original value with its own
 * description and unit. Each field is read and written through a plain getter and setter with no
 * checks between fields. The one exception is the current value, whose getter turns a missing
 * value into zero. The class is final, so that behaviour cannot be changed by subclassing.
 */
package com.quanetra.www.model;

public final class KPIItem
{
    /**
     * The record id is a Long while the category id below is an Integer, so the two cannot be
     * copied into each other directly.
     */
    private Long   id;
    /**
     * 主表ID
     */
    private Integer   kpiTypeId;
    /**
     * 类别代码
     */
    private String  kpiTypeCode;
    /**
     * 类别名称
     */
    private String  kpiTypeName;
    /**
     * 类别描述
     */
    private String  kpiTypeDesc;
    /**
     * 子项顺序
     */
    private Integer seq;
    /**
     * 子项当前值
     */
    private Float value;
    /**
     * 子项合格值
     */
    private Float goodValue;
    /**
     * 子项良好值
     */
    private Float betterValue;
    /**
     * 子项优秀值
     */
    private Float bestValue;
    /**
     * 子项单位
     */
    private String  unit;
    /**
     * Plain string fields with nothing limiting their content; any of them may be null.
     */
    private String  comments;
    private String  attribute1;
    private String  attribute2;
    /**
     * Kept apart from value, so reading the current value never touches it; unlike getValue, its
     * getter returns null when it is unset.
     */
    private Float  originalValue;
    /**
     * A Long whose unit is set by whoever calls the setter; nothing in this class reads the clock.
     */
    private Long  lastUpdateTime;
    private String originalValueDesc;
    private String originalValueUnit;
    public Long getId() {
        return id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public Integer getKpiTypeId() {
        return kpiTypeId;
    }
    public void setKpiTypeId(Integer kpiTypeId) {
        this.kpiTypeId = kpiTypeId;
    }
    public String getKpiTypeCode() {
        return kpiTypeCode;
    }
    public void setKpiTypeCode(String kpiTypeCode) {
        this.kpiTypeCode = kpiTypeCode;
    }
    public String getKpiTypeName() {
        return kpiTypeName;
    }
    public void setKpiTypeName(String kpiTypeName) {
        this.kpiTypeName = kpiTypeName;
    }
    public String getKpiTypeDesc() {
        return kpiTypeDesc;
    }
    public void setKpiTypeDesc(String kpiTypeDesc) {
        this.kpiTypeDesc = kpiTypeDesc;
    }
    public Integer getSeq() {
        return seq;
    }
    public void setSeq(Integer seq) {
        this.seq = seq;
    }
    /**
     * Returns zero instead of null and writes that zero back into the field, so after the first
     * read the object no longer shows that the value was missing. For example, a fresh item
     * returns 0.0 here, and a later setValue(null) makes the next read store and return 0.0 again.
     */
    public Float getValue() {
        if (value == null) {
            value = 0f;
        }
        return value;
    }
    public void setValue(Float value) {
        this.value = value;
    }
    /**
     * The three level getters return null when unset, unlike getValue, so callers must check for
     * null before comparing against them.
     */
    public Float getGoodValue() {
        return goodValue;
    }
    public void setGoodValue(Float goodValue) {
        this.goodValue = goodValue;
    }
    public Float getBetterValue() {
        return betterValue;
    }
    public void setBetterValue(Float betterValue) {
        this.betterValue = betterValue;
    }
    public Float getBestValue() {
        return bestValue;
    }
    public void setBestValue(Float bestValue) {
        this.bestValue = bestValue;
    }
    public String getUnit() {
        return unit;
    }
    public void setUnit(String unit) {
        this.unit = unit;
    }
    public String getComments() {
        return comments;
    }
    public void setComments(String comments) {
        this.comments = comments;
    }
    public String getAttribute1() {
        return attribute1;
    }
    public void setAttribute1(String attribute1) {
        this.attribute1 = attribute1;
    }
    public String getAttribute2() {
        return attribute2;
    }
    public void setAttribute2(String attribute2) {
        this.attribute2 = attribute2;
    }
    public Float getOriginalValue() {
        return originalValue;
    }
    public void setOriginalValue(Float originalValue) {
        this.originalValue = originalValue;
    }
    public Long getLastUpdateTime() {
        return lastUpdateTime;
    }
    public void setLastUpdateTime(Long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
    public String getOriginalValueDesc() {
        return originalValueDesc;
    }
    public void setOriginalValueDesc(String originalValueDesc) {
        this.originalValueDesc = originalValueDesc;
    }
    public String getOriginalValueUnit() {
        return originalValueUnit;
    }
    public void setOriginalValueUnit(String originalValueUnit) {
        this.originalValueUnit = originalValueUnit;
    }
    
}
