/*
 * Shows stock-count lines as rows with a name, an icon, an expected count and an editable actual
 * count with minus/plus buttons. In editable mode, each actual-count field gets button listeners,
 * a focus listener and a TextWatcher once, when its row is inflated. Each text change is parsed
 * and stored as the actual quantity of the product held in the field's tag. In view-only mode the
 * buttons are hidden, the fields are disabled and no listeners are attached, so the data is only
 * displayed.
 */
package com.quanetra.www.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanetra.www.R;
import com.quanetra.www.model.WorkshopInstockProduct;
import com.quanetra.www.net.access.JSONRPCUtil;
import com.quanetra.www.utils.Tools;

import java.util.List;

public class WorkshopInstockPrdAdapter extends BaseAdapter {

    private final List<WorkshopInstockProduct> mList;
    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * Only the constructors set it; it decides at inflation time whether a row gets listeners.
     */
    private boolean isOnlyView = false;
    
    public WorkshopInstockPrdAdapter(Activity context, List<WorkshopInstockProduct> list) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mList = list;
        isOnlyView =false;
    }
    
    /**
     * 用于仅查看已完成的盘点单
     */
    public WorkshopInstockPrdAdapter(Activity context, List<WorkshopInstockProduct> list, Boolean isOnlyView) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mList = list;
        // A null Boolean keeps the editable default instead of failing on unboxing.
        if(isOnlyView != null){
        	this.isOnlyView = isOnlyView;
        }
    }

    @Override
    public int getCount() {
        // A null list is shown as an empty list.
        return mList == null ? 0 : mList.size() ;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InnerHolder holder;
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.item_si_detail, parent, false);
            holder = new InnerHolder();
            holder.expNum = (TextView) convertView.findViewById(R.id.number_ed);
            holder.actNum = (EditText) convertView.findViewById(R.id.number_ed2);
            holder.name = (TextView) convertView.findViewById(R.id.name_tv);
            holder.prdImage = (ImageView)convertView.findViewById(R.id.photo_tv);
            holder.reduice2_tv = (TextView) convertView.findViewById(R.id.reduice2_tv);
            holder.increase2_tv = (TextView) convertView.findViewById(R.id.increase2_tv);
            if( !isOnlyView ){
            	holder.reduice2_tv.setOnClickListener(new MyClickLister(holder.actNum, 2));
                holder.increase2_tv.setOnClickListener(new MyClickLister(holder.actNum, 3));
            }else{
            	holder.reduice2_tv.setVisibility(View.INVISIBLE);
            	holder.increase2_tv.setVisibility(View.INVISIBLE);
            }          
            convertView.setTag(holder);
            if( !isOnlyView ){
            	changeLister(holder.actNum);
            }
        } else {
            holder = (InnerHolder) convertView.getTag();
        }
        WorkshopInstockProduct item = mList.get(position);
        // The field stores the product itself rather than a position. This happens before setText,
        // so the watcher fired by setText writes into the product now bound to the recycled row.
        holder.actNum.setTag(R.id.tag_wareProduct, item);
        Tools.setTextview(holder.name, item.getName());
        // %d renders both counts as whole numbers.
        Tools.setTextview(holder.expNum, String.format("%d", item.getExpQuantity()));
        Tools.setTextview(holder.actNum, String.format("%d", item.getActualQuantity()));
        // These settings are never undone, which matches the mode being fixed for the whole
        // adapter.
        if(isOnlyView){
        	holder.expNum.setEnabled(false);
        	holder.expNum.setFocusable(false);        	
        	holder.actNum.setEnabled(false);
        	holder.actNum.setFocusable(false);
        }
        // Without an icon id the default oil image is set directly, which also replaces any image
        // left from the row's previous item.
        if(item.getIconId() != null ){
            Tools.displayOilImage(holder.prdImage, JSONRPCUtil.constructDownloadUrl(item.getIconId()));
        }else { 
            holder.prdImage.setImageResource(R.drawable.oil_icon);
        }        
        return convertView;
    }
    
    
    /**
     * Only categories 2 (minus) and 3 (plus) are handled, and empty text counts as 0.
     */
    private class MyClickLister implements View.OnClickListener {
        private final EditText value;
        private final int mCategory;

        public MyClickLister(EditText value, int type) {
            this.value = value;
            mCategory = type;
        }

        @Override
        public void onClick(View v) {
            String editValue = value.getText().toString();
            if(Tools.isEmpty(editValue)){
            	editValue = String.valueOf(0);
            }
            switch(mCategory){           
            case 2:   
            	int ret = Integer.parseInt(editValue) - 1;
            	// Minus is clamped at 0: "0" gives -1, which becomes 0.
            	if(ret < 0)ret = 0;
            	value.setText(String.valueOf(ret));
                return;            
            case 3:
                value.setText(String.valueOf(Integer.parseInt(editValue) + 1));
                return;
            }
        }
    }
    
    /**
     * Parses the field and stores it as the tagged product's actual quantity. Empty text changes
     * nothing, so the model keeps its last value until monitorEmpty writes 0 on focus loss. Text
     * that is not an integer is caught and reported with a toast, and the model is left unchanged.
     */
    private void monitorChanged(EditText edt){
    	try{
	    	String newNum = edt.getText().toString();
	    	if( !TextUtils.isEmpty( newNum) ){
	    		Object objPrd = edt.getTag( R.id.tag_wareProduct);
	    		if( null != objPrd){
	    			WorkshopInstockProduct wareProd = (WorkshopInstockProduct)objPrd;
	        		int numChanged = Integer.parseInt(newNum);
	        		String prdName = wareProd.getName();
	        		System.out.println(String.format("%s changed to %d瓶!!!", prdName, numChanged));
	        		wareProd.setActualQuantity(numChanged);
	        	}else{
	        		System.out.println(String.format("Tag is null!!!"));
	        	}
	    	}
    	}catch(Exception e){
    		e.printStackTrace();
    		Tools.showToast(mContext, "包含非法字符", Toast.LENGTH_SHORT);
    	}
    }
    
    /**
     * Runs on focus loss; setting 0 fires the watcher, which then stores 0 through monitorChanged.
     */
    private void monitorEmpty(EditText edt){
    	try{
    		String newNum = edt.getText().toString();
    		if(TextUtils.isEmpty(newNum)){
    			edt.setText("0");
    		}
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }
    

	 /**
	  * Only called for editable rows, once per inflated view.
	  */
	 private void changeLister(final EditText value) {   	
	    	value.setOnFocusChangeListener(new View.OnFocusChangeListener() {
	    		@Override
	    		public void onFocusChange(View v, boolean hasFocus){
	    			if(!hasFocus ){
	    				monitorEmpty(value);
	    			}    			
	    		}
	    	});
	    	
	    	value.addTextChangedListener(new TextWatcher() {
	            @Override
	            public void onTextChanged(CharSequence s, int start, int before, int count) {
	            }

	            @Override
	            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	            }

	            @Override
	            public void afterTextChanged(Editable s) {
	            	monitorChanged(value);
	            }
	        });
	    }
    
    /**
     * expNum is bound as a plain TextView and never gets listeners; only actNum is edited.
     */
    final class InnerHolder {
    	  TextView expNum;
    	  EditText  actNum;
    	  TextView  name;	
          ImageView prdImage;
          TextView reduice2_tv;
          TextView increase2_tv;
    }
}
