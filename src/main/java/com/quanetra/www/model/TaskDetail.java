/*
 * Task details that extend BaseTaskDetail and derive several views from the inherited product and
 * step lists. Two maps group inventory products and competitive products by category; each is
 * filled on the first request and reused after that. Three list getters rebuild flat copies
 * (TaskInventory, CompetitiveProduct, and SaveList with BaseCheckList items) from the inherited
 * lists on every call, into final lists owned by this object. The step-navigation helpers treat a
 * first step made of one photo-dependent check as an extra step that is neither numbered nor
 * counted.
 */
package com.quanetra.www.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskDetail extends BaseTaskDetail implements Serializable {
private static final long serialVersionUID = 1L;
	
	private static final String Tag = TaskDetail.class.getName();
	
	private String workShopName;//门店名称
	/**
	 * Both times are primitive longs, so unset values read as 0, not null.
	 */
	private long startTime;//开始时间
	private long finishTime;//完成时间
	//始建库存信息
	private final List<TaskInventory> inventoryList = new ArrayList<TaskInventory>();
	//产品信息
	private final List<CompetitiveProduct> competitiveProductList = new ArrayList<CompetitiveProduct>();
	//检查项信息
	private final List<SaveList> newstepList = new ArrayList<SaveList>();
    /**
     * Unlike the other lists, this one is not final and is handed out and replaced directly, with
     * no rebuilding from inherited data.
     */
    private List<WorkshopInstockProduct> taskWorkshopInstockProductList=new ArrayList<WorkshopInstockProduct>();
	//按类别分组的库存产品
	private final Map<String, List<TaskProduct>> inventoryMap = new HashMap<String, List<TaskProduct>>();
	//按类别分组的竞品
	private final Map<String, List<TaskProduct>> competitiveProductMap = new HashMap<String, List<TaskProduct>>();


	/**
	 * Builds the map only once: if it already has entries it is returned unchanged, so later
	 * changes to taskInventoryList are not picked up. The returned map is this object's own field,
	 * so changes made by callers persist. If no product has a category, the map stays empty and
	 * the loop runs again on the next call.
	 */
	public Map<String, List<TaskProduct>> getProductsInventoryMap()
    {
        if(taskInventoryList==null)
        {
            return inventoryMap;
        }
        else if(inventoryMap.size()!=0)
        {
            return inventoryMap;
        }
        else
        {
            String category;
            TaskProduct data;
            for (int i = 0; i < taskInventoryList.size(); i++)
            {
                data = taskInventoryList.get(i);
                category = data.getCategory();
                // TextUtils.isEmpty is true for null and for zero-length text, so products with
                // either kind of category are left out of the map.
                if (!TextUtils.isEmpty(category))
                {
                    if (inventoryMap.containsKey(category))
                    {
                        inventoryMap.get(category).add(data);
                    }
                    else
                    {
                        List<TaskProduct> list = new ArrayList<TaskProduct>();
                        list.add(data);
                        inventoryMap.put(category, list);
                    }
                }
            }
            return inventoryMap;
        }
    }

    /**
     * Same grouping as getProductsInventoryMap, applied to taskCompetitiveProductList, with the
     * same build-once caching and the same skipping of missing categories.
     */
    public Map<String, List<TaskProduct>> getProductsCompetitiveMap()
    {
        if(taskCompetitiveProductList==null)
        {
            return competitiveProductMap;
        } 
        else if(competitiveProductMap.size()!=0)
        {
            return competitiveProductMap;
        }
        else
        {
            String category;
            TaskProduct data;
            for (int i = 0; i < taskCompetitiveProductList.size(); i++)
            {
                data = taskCompetitiveProductList.get(i);
                category = data.getCategory();
                if (!TextUtils.isEmpty(category))
                {
                    if (competitiveProductMap.containsKey(category))
                    {
                        competitiveProductMap.get(category).add(data);
                    }
                    else
                    {
                        List<TaskProduct> list = new ArrayList<TaskProduct>();
                        list.add(data);
                        competitiveProductMap.put(category, list);
                    }
                }
            }
            return competitiveProductMap;
        }
    }

	/**
	 * 是否显示上一步(首步及依赖拍照的第二步不显示)
	 * @param curPosition
	 */
	public boolean isShowLastStep(final int curPosition){
		// Hidden at position 0, and also at position 1 when the first step is the photo-dependent
		// one. For example, position 1 gives false with that step and true without it, and
		// position 2 always gives true.
		return !(isNeedPhoto()&&curPosition==1 || curPosition==0);
	}

	public boolean isNeedPhoto(){
		boolean needPhoto = false;
		// The first step counts only when its check list has exactly one entry with check code
		// SD003 and photo type "1". The cast throws ClassCastException if the first element is not
		// a StepList, and a null check list, code or photo type throws NullPointerException.
		if(getStepList()!=null&&getStepList().size()>0){
			final StepList stepList = (StepList) getStepList().get(0);
			if(stepList.getCheckList().size()==1&&//第一步
					stepList.getCheckList().get(0).getCheckCode().equals("SD003")&&
					stepList.getCheckList().get(0).getPhotoType().equals("1")){//依赖照片步骤
				
				needPhoto = true;
			}
		}
		return needPhoto;
	}

	/**
	 * 第几步,显示规则 :依赖拍照点is 即为0 第二步才算第一步
	 * @param curPosition
	 */
	public int getCurentShowStep(final int curPosition){
		// Turns a zero-based position into the step number shown. With the photo step the number
		// equals the position, so position 1 shows as 1; without it, position 0 shows as 1.
		if(isNeedPhoto()) return curPosition;
		else return curPosition+1;
	}

	/**
	 * The count leaves out the photo step, so 5 steps with it give 4. A null getStepList makes
	 * this method throw NullPointerException.
	 */
	public int getCountStep(){
		if(isNeedPhoto()) return getStepList().size()-1;
		return getStepList().size();
	}

	public String getWorkShopName() {
		return workShopName;
	}
	public void setWorkShopName(String workShopName) {
		this.workShopName = workShopName;
	}

	public List<TaskInventory> getInventoryList() {
	    // Clears and refills the same list object on every call, so a list obtained earlier is
	    // emptied and replaced by the next call. When taskInventoryList is null the result is
	    // empty. Each TaskProduct is copied field by field, including the replenish quantity but
	    // not the remark.
	    inventoryList.clear();
	    if(taskInventoryList==null)
	      return inventoryList;
	    TaskInventory taskInventory;
	    for(TaskProduct product:taskInventoryList){
            taskInventory=new TaskInventory();
            taskInventory.setBrand(product.getBrand());
            taskInventory.setCategory(product.getCategory());
            taskInventory.setIconId(product.getIconId());
            taskInventory.setName(product.getName());
            taskInventory.setPrice(product.getPrice());
            taskInventory.setQuantity(product.getQuantity());
            taskInventory.setReplenishQuantity(product.getReplenishQuantity());
            taskInventory.setSalePrice(product.getSalePrice());
            taskInventory.setSku(product.getSku());
            taskInventory.setId(product.getId());
            inventoryList.add(taskInventory);
        }
		return inventoryList;
	}
	
	public List<CompetitiveProduct> getNewCompetitiveProductList() {
	    // Same clear-and-refill pattern as getInventoryList, but the remark is copied and the
	    // replenish quantity is not.
	    competitiveProductList.clear();
	    if(taskCompetitiveProductList==null)
	      return competitiveProductList;
	    CompetitiveProduct taskInventory;
        for(TaskProduct product:taskCompetitiveProductList){
            taskInventory=new CompetitiveProduct();
            taskInventory.setBrand(product.getBrand());
            taskInventory.setCategory(product.getCategory());
            taskInventory.setIconId(product.getIconId());
            taskInventory.setName(product.getName());
            taskInventory.setPrice(product.getPrice());
            taskInventory.setQuantity(product.getQuantity());
            taskInventory.setSalePrice(product.getSalePrice());
            taskInventory.setSku(product.getSku());
            taskInventory.setId(product.getId());
            taskInventory.setRemark(product.getRemark());
            competitiveProductList.add(taskInventory);
        }
        
	    return competitiveProductList;
	}
	
	public List<SaveList> getNewstepList() {
	    // Rebuilds the submission form of the inherited steps on each call: one SaveList per step
	    // and one BaseCheckList per check item. A null step list gives an empty result.
	    newstepList.clear();
	    if(stepList==null)
	      return newstepList;
	    SaveList saveList;
        BaseCheckList baseCheckList;
        for(StepList step:stepList){
            saveList=new SaveList();
            saveList.setStepId(step.getStepId());
            saveList.setStepName(step.getStepName());
            // A step whose check list is null makes this loop throw NullPointerException.
            List<CheckList> list = step.getCheckList();
            for (CheckList checkList : list)
            {
                baseCheckList=new BaseCheckList();
                baseCheckList.setId(checkList.getId());
                baseCheckList.setCheckCode(checkList.getCheckCode());
                baseCheckList.setCheckId(checkList.getCheckId());
                baseCheckList.setCheckName(checkList.getCheckName());
                baseCheckList.setRemark(checkList.getRemark());
                //A.文本,V数值,T文件
                baseCheckList.setRemarkType(checkList.getRemarkType());
                baseCheckList.setCheckValue(checkList.getCheckValue());
                // The evaluation is converted to text with String.valueOf, whatever type the
                // getter returns.
                baseCheckList.setEvaluation(String.valueOf(checkList.getEvaluation()));
                //1.颜色,2单选 3 检测  4 抓拍  5定性评价  6新增抓拍
                baseCheckList.setEvaluationType(checkList.getEvaluationType());
                baseCheckList.setPhotoType(checkList.getPhotoType());
                baseCheckList.addALlAttachmentList(checkList.getAttachmentList());
                saveList.addCheckList(baseCheckList);
            }
            newstepList.add(saveList);
        }
	    return newstepList;
	}

	public long getStartTime() {
		return startTime;
	}
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	public long getFinishTime() {
		return finishTime;
	}
	public void setFinishTime(long finishTime) {
		this.finishTime = finishTime;
	}

    public List<WorkshopInstockProduct> getTaskWorkshopInstockProductList()
    {
        return taskWorkshopInstockProductList;
    }

    public void setTaskWorkshopInstockProductList(List<WorkshopInstockProduct> taskWorkshopInstockProductList)
    {
        this.taskWorkshopInstockProductList = taskWorkshopInstockProductList;
    }
}
