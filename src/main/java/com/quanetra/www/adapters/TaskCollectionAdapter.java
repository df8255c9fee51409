/*
 * Binds a list of TaskProduct rows to an editable form row that shows a name, an icon, two numeric
 * fields with minus/plus buttons and a remark field. The adapter-wide type chooses what the two
 * fields hold: stock and replenishment for most types, or sale price and stock with a visible
 * remark for type 3. Every edit flows back into the caller's list. The buttons rewrite an
 * EditText's text, and a TextWatcher on that field copies the text into the product found through
 * the position kept in the field's tag.
 */
package com.quanetra.www.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanetra.www.R;
import com.quanetra.www.application.ChevronApplication;
import com.example.scan.utensils.SimpleLogUtil;
import com.quanetra.www.model.TaskProduct;
import com.quanetra.www.net.access.JSONRPCUtil;
import com.quanetra.www.utils.Tools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.math.BigDecimal;
import java.util.List;

public class TaskCollectionAdapter extends BaseAdapter {

    private final LayoutInflater mLayout;
    private final List<TaskProduct> taskCompetitiveProducts;
    private static final String Tag = "TaskCollectionAdapter";
    // 1, 2 and 4 collect stock and replenishment; 3 collects price and stock
    private int type = 3;
    /**
     * Built once and reused for every row: the oil icon is shown while loading, for an empty URL
     * and on failure, and images are cached in memory and on disk in the smaller RGB_565 format.
     */
    private final DisplayImageOptions mImageOptions;

    /**
     * The list is kept by reference, so values typed into rows land in the same TaskProduct
     * objects the caller holds.
     */
    public TaskCollectionAdapter(Context mContext, int type, List<TaskProduct> TaskCompetitiveProduct) {
        mLayout = LayoutInflater.from(mContext);
        this.type = type;
        this.taskCompetitiveProducts = TaskCompetitiveProduct;
        mImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.oil_icon)
                .showImageForEmptyUri(R.drawable.oil_icon)
                .showImageOnFail(R.drawable.oil_icon)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
        return taskCompetitiveProducts.size();
    }

    @Override
    public TaskProduct getItem(int position) {
        return taskCompetitiveProducts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Listeners are attached only when a row view is first inflated; a recycled view keeps its
     * listeners and only has its tags moved to the new position before its text is rebound.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mLayout.inflate(R.layout.workshop_temp_collection_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.name_tv);
            viewHolder.number_tv = (TextView) convertView.findViewById(R.id.number_tv);
            viewHolder.number_tv2 = (TextView) convertView.findViewById(R.id.number_tv2);
            viewHolder.reduice_tv = (TextView) convertView.findViewById(R.id.reduice_tv);
            viewHolder.increase_tv = (TextView) convertView.findViewById(R.id.increase_tv);
            viewHolder.reduice2_tv = (TextView) convertView.findViewById(R.id.reduice2_tv);
            viewHolder.increase2_tv = (TextView) convertView.findViewById(R.id.increase2_tv);
            viewHolder.number_ed = (EditText) convertView.findViewById(R.id.number_ed);
            viewHolder.number_ed2 = (EditText) convertView.findViewById(R.id.number_ed2);
            viewHolder.photo_tv = (ImageView)convertView.findViewById(R.id.photo_tv);
            viewHolder.item_describe =  (EditText)convertView.findViewById(R.id.item_describe);
            //用在点击事件监听器里
            viewHolder.number_ed.setTag(position);
            viewHolder.number_ed2.setTag(position);
            viewHolder.item_describe.setTag(position);
            //兼容不同情况点击事件
            viewHolder.reduice_tv.setOnClickListener(new MyClickLister(viewHolder.number_ed, 0));
            viewHolder.increase_tv.setOnClickListener(new MyClickLister(viewHolder.number_ed, 1));
            viewHolder.reduice2_tv.setOnClickListener(new MyClickLister(viewHolder.number_ed2, 2));
            viewHolder.increase2_tv.setOnClickListener(new MyClickLister(viewHolder.number_ed2, 3));
            // The flag passed to changeLister picks the product setter: 0 quantity, 1
            // replenishment, 2 sale price, 3 remark. In type 3 the first field edits price and the
            // second edits stock; otherwise the first edits stock and the second edits
            // replenishment.
            switch (type){
                case 1:
                case 2:
                case 4:
                    viewHolder.number_tv.setText(R.string.stock);
                    viewHolder.number_tv2.setText(R.string.replenishment);
                    changeLister(viewHolder.number_ed, 0);
                    changeLister(viewHolder.number_ed2, 1);
                    viewHolder.item_describe.setVisibility(View.GONE);
                    break;
                case 3:
                    viewHolder.number_tv.setText("价格");
                    viewHolder.number_tv2.setText(R.string.stock);
                    viewHolder.item_describe.setVisibility(View.VISIBLE);
                    changeLister(viewHolder.number_ed, 2);
                    changeLister(viewHolder.number_ed2, 0);
                    break;
                default:
                    viewHolder.number_tv.setText(R.string.stock);
                    viewHolder.number_tv2.setText(R.string.replenishment);
                    changeLister(viewHolder.number_ed, 0);
                    changeLister(viewHolder.number_ed2, 1);
                    viewHolder.item_describe.setVisibility(View.GONE);
                    break;
            }
            // The remark watcher is attached for every type, even when the field is hidden.
            changeLister(viewHolder.item_describe, 3);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            // The tags must be updated before the setText calls below. Each setText fires the
            // field's TextWatcher, which writes the shown value into the product at the tagged
            // position, so a stale tag would copy this row's values into another product.
            viewHolder.number_ed.setTag(position);
            viewHolder.number_ed2.setTag(position);
            viewHolder.item_describe.setTag(position);
        }
        TaskProduct tProduct = getItem(position);
        // Repeats the type split to fill the fields for this position, setting remark visibility
        // again for the recycled view.
        switch (type){
            case 1:
            case 2:
            case 4:
                viewHolder.number_ed.setText(String.valueOf(tProduct.getQuantity()));
                viewHolder.number_ed2.setText(String.valueOf(tProduct.getReplenishQuantity()));
                viewHolder.item_describe.setVisibility(View.GONE);
                break;
            case 3:
                viewHolder.item_describe.setVisibility(View.VISIBLE);
                viewHolder.number_ed.setText(String.valueOf(tProduct.getSalePrice()));
                viewHolder.number_ed2.setText(String.valueOf(tProduct.getQuantity()));
                break;
            default:
                viewHolder.number_ed.setText(String.valueOf(tProduct.getQuantity()));
                viewHolder.number_ed2.setText(String.valueOf(tProduct.getReplenishQuantity()));
                viewHolder.item_describe.setVisibility(View.GONE);
                break;
        }
        viewHolder.nameView.setText(tProduct.getName());
        viewHolder.item_describe.setText(tProduct.getRemark());
        // The icon URL is built from the product's icon id, and the application's shared image
        // loader fetches it into the row using the options above.
        String fullUrl = JSONRPCUtil.constructDownloadUrl(tProduct.getIconId());
        ChevronApplication.getApplication().getImageLoader()
                .displayImage(fullUrl, viewHolder.photo_tv, mImageOptions);
        return convertView;
    }

    /**
     * Returns the list the rows edit in place, so it carries every value typed so far.
     */
    public List<TaskProduct> getTaskCompetitiveProducts() {
        return taskCompetitiveProducts;
    }

    class ViewHolder {
        TextView nameView;
        TextView number_tv;
        TextView number_tv2;
        TextView reduice_tv;
        TextView increase_tv;
        TextView reduice2_tv;
        TextView increase2_tv;
        EditText number_ed;
        EditText number_ed2;
        ImageView photo_tv;
        EditText item_describe;
    }

    /**
     * Applies a minus/plus press to its EditText; the new text reaches the model through that
     * field's TextWatcher, not through this class.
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
            // Empty text counts as 0 for the plus buttons; the minus buttons are still blocked by
            // isOnClick, which returns false for empty text.
            if(Tools.isEmpty(editValue)){
            	editValue = String.valueOf(0);
            }
            switch(mCategory){
            // Minus acts only when the current value is at least 1, so a button press never takes
            // a value below 0; for example, 0.5 stays 0.5.
            case 0: 
                if(isOnClick(value)){
                	// type here is the adapter's field. In type 3 this field holds a price, so
                	// BigDecimal keeps decimals exact (12.5 minus one gives 11.5), while other
                	// types step whole numbers.
                	if(type == 3 ){
                		value.setText(new BigDecimal(editValue).subtract(BigDecimal.ONE).toPlainString());
                	}else{
                		value.setText(String.valueOf(Integer.parseInt(editValue)-1));
                	}
                  
                }
                return;
            case 1:
            	 if(type == 3 ){
            		 value.setText(new BigDecimal(editValue).add(BigDecimal.ONE).toPlainString());
            	 }else{
            		 value.setText(String.valueOf(Integer.parseInt(editValue) + 1));
            	 }
                return;
            case 2:
                if(isOnClick(value)){
                    value.setText(String.valueOf(Integer.parseInt(editValue) - 1));
                }
                return;
            case 3:
                value.setText(String.valueOf(Integer.parseInt(editValue) + 1));
                return;
            }
        }
    }

    /**
     * Gate for the minus buttons: true only for non-empty text whose numeric value is at least 1,
     * such as "1" or "3.2", but not "0.9".
     */
    private boolean isOnClick(EditText value) {
        String vString = value.getText().toString();
        if (Tools.isEmpty(vString)) {
            return false;
        }
        Double bDouble = Double.parseDouble(vString);
        return bDouble >= 1;
    }
    
    /**
     * Called once per field when a row is inflated, so each field keeps one focus listener and one
     * watcher for the life of its view.
     */
    private void changeLister(EditText value, final int flag) {   	
    	value.setOnFocusChangeListener(new View.OnFocusChangeListener() {
    		@Override
    		public void onFocusChange(View v, boolean hasFocus){
    			// When a numeric field loses focus while empty, 0 is written into it, while the
    			// remark may stay empty; this setText fires the watcher below, which stores the 0.
    			if(!hasFocus){
    				if((flag == 0 || flag == 1 || flag == 2)  && Tools.isEmpty(value.getText().toString())){
    					 value.setText("0");
    				}  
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
                SimpleLogUtil.e(Tag, "afterTextChanged =" + s.toString());
                String str = "";
                if(s != null && !Tools.isEmpty(s.toString())){
                	str = s.toString();
                }else if( (flag == 0 || flag == 1 || flag == 2) ){
                	str = "0";
                }
                // The tag is refreshed on every bind, so this resolves to the product currently
                // shown in this row.
                int position = (Integer) value.getTag();
                switch (flag) {
				case 0:
					taskCompetitiveProducts.get(position).setQuantity(str);
					break;
				case 1:
					taskCompetitiveProducts.get(position).setReplenishQuantity(str);
					break;
				case 2:
					taskCompetitiveProducts.get(position).setSalePrice(str);
					break;
				case 3:
					taskCompetitiveProducts.get(position).setRemark(str);
					break;
				default:
					break;
				}
               
            }
        });
    }
    
}
