/*
 * One month entry for a workshop, keeping the report date and capacity as preformatted strings.
 * All three fields are null until set.
 */
package com.quanetra.www.model;

public final class VerifyMonthItem {

    private String  reportDate = null;

    private String  capacityF  = null;

    private Long    workshopId = null;

    public String getReportDate() {
        return reportDate;
    }

    public void setReportDate(String reportDate) {
        this.reportDate = reportDate;
    }

    public String getCapacityF() {
        return capacityF;
    }

    public void setCapacityF(String capacityF) {
        this.capacityF = capacityF;
    }

    public Long getWorkshopId() {
        return workshopId;
    }

    public void setWorkshopId(Long workshopId) {
        this.workshopId = workshopId;
    }

}
