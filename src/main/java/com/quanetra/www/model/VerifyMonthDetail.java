/*
 * One mechanic's row in a monthly verification list. It holds a verified capacity and a total
 * capacity that both start at 0, a name, a formatted creation time and an employee type.
 * getEmployeeTypeName turns the type into an Android string resource id.
 */
package com.quanetra.www.model;

import com.quanetra.www.R;

public final class VerifyMonthDetail {

    private Integer         verifiedCapacity    = 0;

    private Integer         capacity            = 0;

    private String          mechanicName        = null;

    private String          creationTimeF       = null;
    
    private String			employeeType;

    public String getMechanicName() {
        return mechanicName;
    }

    public void setMechanicName(String mechanicName) {
        this.mechanicName = mechanicName;
    }

    public Integer getVerifiedCapacity() {
        return verifiedCapacity;
    }

    public void setVerifiedCapacity(Integer verifiedCapacity) {
        this.verifiedCapacity = verifiedCapacity;
    }

    public Integer getCapacity() {
        return capacity;
    }

    public void setCapacity(Integer capacity) {
        this.capacity = capacity;
    }

    public String getCreationTimeF() {
        return creationTimeF;
    }

    public void setCreationTimeF(String creationTimeF) {
        this.creationTimeF = creationTimeF;
    }
    
    public String getEmployeeType(){
    	return this.employeeType;
    }
    
    public void setEmployeeType(String employeeType){
    	this.employeeType = employeeType;
    }
    
    public int getEmployeeTypeName(){
    	// Only the exact, case-sensitive "Owner" gives R.string.owner. Null, "owner" or any other
    	// text gives R.string.mechanic. The result is a resource id, not display text.
    	return "Owner".equals(this.employeeType) ? R.string.owner : R.string.mechanic; 
    }
}
