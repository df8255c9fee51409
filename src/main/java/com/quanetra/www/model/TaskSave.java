/*
 * Request body for saving a task. It carries the main and sub task ids, the type code, lists of
 * attachments, inventory, steps, competitive products and workshop employees, plus a free-form
 * workShop map. The map starts empty. put, putExtraProperties and putWorkshop each recreate it if
 * a setter left it null, then add entries, and a later write to an existing key overwrites the
 * earlier one. putWorkshop copies a WorkShop's fields into the map under fixed keys, alongside any
 * extra entries already added.
 */
package com.quanetra.www.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskSave {
	private Long subTaskId;
	private Long taskMainId;
	private String tmbTypeCode;
	/**
	 * These lists stay null until their setters are called.
	 */
	private List<TaskAttachment> attachmentList;
	private List<TaskInventory> inventoryList;
	private List<SaveList> stepList;
	private List<CompetitiveProduct> competitiveProductList;
	private List<MechanicList> workshopEmployeeList;
    /**
     * getWorkShop returns this live map, so edits made by a caller change this object's contents.
     */
    private HashMap<String,Object> workShop = new HashMap<String,Object>();
	
	
	public Long getSubTaskId() {
		return subTaskId;
	}
	public void setSubTaskId(Long subTaskId) {
		this.subTaskId = subTaskId;
	}
	public Long getTaskMainId() {
		return taskMainId;
	}
	public void setTaskMainId(Long taskMainId) {
		this.taskMainId = taskMainId;
	}
	public String getTmbTypeCode() {
		return tmbTypeCode;
	}
	public void setTmbTypeCode(String tmbTypeCode) {
		this.tmbTypeCode = tmbTypeCode;
	}
	public List<TaskAttachment> getAttachmentList() {
		return attachmentList;
	}
	public void setAttachmentList(List<TaskAttachment> attachmentList) {
		this.attachmentList = attachmentList;
	}
	public List<TaskInventory> getInventoryList() {
		return inventoryList;
	}
	public void setInventoryList(List<TaskInventory> inventoryList) {
		this.inventoryList = inventoryList;
	}
	public List<SaveList> getStepList() {
		return stepList;
	}
	public void setStepList(List<SaveList> stepList) {
		this.stepList = stepList;
	}
	public List<CompetitiveProduct> getCompetitiveProductList() {
		return competitiveProductList;
	}
	public void setCompetitiveProductList(List<CompetitiveProduct> competitiveProductList) {
		this.competitiveProductList = competitiveProductList;
	}
	public List<MechanicList> getWorkshopEmployeeList() {
		return workshopEmployeeList;
	}
	public void setWorkshopEmployeeList(List<MechanicList> workshopEmployeeList) {
		this.workshopEmployeeList = workshopEmployeeList;
	} 
    /**获取多余的属性*/
    public HashMap<String, Object> getWorkShop() {
        return workShop;
    }
    /**
     * Null is accepted here, and any of the put methods recreates an empty map on its next call.
     */
    public void setWorkShop(HashMap<String, Object> workShop) {
        this.workShop = workShop;
    }
    /**添加多余的属性*/
    public void put(String property,Object o){
        // Any exception is printed and swallowed, so the caller gets no sign that the entry was
        // not stored.
        try {
            if(this.workShop == null){
                this.workShop = new HashMap<String, Object>();
            }
            this.workShop.put(property, o);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**添加多余的属性*/
    public void putExtraProperties(Map<String,Object> value){
        try {
            if(this.workShop == null){
                this.workShop = new HashMap<String, Object>();
            }
            // If value is null, putAll throws NullPointerException, which is caught and printed.
            // The map, created if it was null, is left without new entries.
            this.workShop.putAll(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**添加车间的所有属性*/
    public void putWorkshop(WorkShop w){
        // A null w fails at its first getter, and the exception is caught and printed. If a getter
        // throws partway through, the entries written before it stay in the map.
        try {
            if(this.workShop == null){
                this.workShop = new HashMap<String, Object>();
            }
            // 39 fixed keys are written, overwriting any existing entries with those names and
            // leaving other keys untouched.
            this.workShop.put("userId",w.getUserId());
            this.workShop.put("id",w.getId());
            this.workShop.put("workShopCode",w.getWorkShopCode());
            this.workShop.put("workShopName",w.getWorkShopName());
            this.workShop.put("workShopAddress",w.getWorkShopAddress());
            this.workShop.put("workShopAboutAddress",w.getWorkShopAboutAddress());
            this.workShop.put("workShopSpecificAddress",w.getWorkShopSpecificAddress());
            this.workShop.put("longitude",w.getLongitude());
            this.workShop.put("latitude",w.getLatitude());
            this.workShop.put("area",w.getArea());
            this.workShop.put("seatsNum",w.getSeatsNum());
            this.workShop.put("employeesNum",w.getEmployeesNum());
            this.workShop.put("serviceScope",w.getServiceScope());
            this.workShop.put("businessLicenseCode",w.getBusinessLicenseCode());
            this.workShop.put("reserveServiceTel",w.getReserveServiceTel());
            this.workShop.put("contactPerson",w.getContactPerson());
            this.workShop.put("contactPersonTel",w.getContactPersonTel());
            this.workShop.put("businessDetail",w.getBusinessDetail());
            this.workShop.put("harvestPerson",w.getHarvestPerson());
            this.workShop.put("harvestPersonTel",w.getHarvestPersonTel());
            this.workShop.put("buttInChargePerson",w.getButtInChargePerson());
            this.workShop.put("buttInChargePersonTel",w.getButtInChargePersonTel());
            this.workShop.put("bankAcountName",w.getBankAcountName());
            this.workShop.put("bankAcount",w.getBankAcount());
            this.workShop.put("bank",w.getBank());
            this.workShop.put("creditRating",w.getCreditRating());
            this.workShop.put("remark",w.getRemark());
            this.workShop.put("regionId",w.getRegionId());
            this.workShop.put("regionName",w.getRegionName());
            this.workShop.put("operation",w.getOperation());
            this.workShop.put("mechanicCount",w.getMechanicCount());
            this.workShop.put("scale",w.getScale());
            this.workShop.put("type",w.getType());
            this.workShop.put("signedType",w.getSignedType());
            this.workShop.put("source",w.getSource());
            this.workShop.put("cityId",w.getCityId());
            this.workShop.put("cityName",w.getCityName());
            this.workShop.put("provinceId",w.getProvinceId());
            this.workShop.put("provinceName",w.getProvinceName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
