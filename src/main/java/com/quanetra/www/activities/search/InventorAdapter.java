/*
 * Shows a list of products, each row with a name, an image, the stock held in this warehouse and
 * an editable replenishment quantity. Minus and plus buttons change the replenishment field by
 * one. A text watcher writes every non-empty edit straight back into the shared product list, so
 * the list the caller passed in holds the user's quantities. Each row's replenishment field is
 * tagged with its current position; the click listeners and the watcher depend on that tag to find
 * the right product.
 */
package com.quanetra.www.activities.search;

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

import com.quanetra.www.R;
import com.example.scan.utensils.SimpleLogUtil;
import com.quanetra.www.model.TaskProduct;
import com.quanetra.www.net.access.JSONRPCUtil;
import com.quanetra.www.utils.Tools;

import java.util.List;

/**
 * Row views are recycled through a ViewHolder, and the listeners are attached once, when a row is
 * inflated. After that, only the position tag changes.
 */
public class InventorAdapter extends BaseAdapter {
    private static final String Tag = "TaskCollectionAdapter";
    private final LayoutInflater mLayout;
    /**
     * This is the caller's own list and it is never copied. Edits to replenish quantities are
     * applied to it in place, and getTaskCompetitiveProducts returns it as-is.
     */
    private final List<TaskProduct> taskCompetitiveProducts;

    public InventorAdapter(Context mContext, List<TaskProduct> TaskCompetitiveProduct) {
        mLayout = LayoutInflater.from(mContext);
        this.taskCompetitiveProducts = TaskCompetitiveProduct;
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
        // The position doubles as the id, so ids are only stable while the list order stays the
        // same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mLayout.inflate(R.layout.activity_inventory_list_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.nameView = convertView.findViewById(R.id.name_tv);
            viewHolder.reduice2_tv = convertView.findViewById(R.id.reduice2_tv);
            viewHolder.number_ed = convertView.findViewById(R.id.number_ed);
            viewHolder.increase2_tv = convertView.findViewById(R.id.increase2_tv);
            viewHolder.number_ed2 = convertView.findViewById(R.id.number_ed2);
            viewHolder.photo_tv = convertView.findViewById(R.id.photo_tv);
            // A new row gets its position tag here. A recycled row is given its new position in
            // the else branch, so the shared watcher always updates the product the row currently
            // shows.
            viewHolder.number_ed2.setTag(position);
            // The type codes 2 and 3 select decrement and increment in MyClickLister.onClick.
            viewHolder.reduice2_tv.setOnClickListener(new MyClickLister(viewHolder.number_ed2, 2));
            viewHolder.increase2_tv.setOnClickListener(new MyClickLister(viewHolder.number_ed2, 3));
            changeLister(viewHolder.number_ed2, 1);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            // This must happen before the setText on the replenishment field below. That setText
            // fires afterTextChanged, which uses this tag to write the value back, so a stale tag
            // would copy one product's quantity onto another.
            viewHolder.number_ed2.setTag(position);

        }
        TaskProduct tProduct = getItem(position);
        viewHolder.number_ed.setText(tProduct.getQuantity());//本仓库
        viewHolder.number_ed2.setText(String.valueOf(tProduct.getReplenishQuantity()));//补货
        // The row shows getName when it is non-empty and falls back to getProductName otherwise.
        if (TextUtils.isEmpty(tProduct.getName())) {//，产品名称
            Tools.setTextview(viewHolder.nameView, tProduct.getProductName());
        } else {
            Tools.setTextview(viewHolder.nameView, tProduct.getName());
        }

        // The image id comes from getIconId, then getProductPhoto. If both are empty, the bundled
        // placeholder drawable is shown and no download URL is built.
        String photoID = tProduct.getIconId();
        if (TextUtils.isEmpty(photoID)) {
            photoID = tProduct.getProductPhoto();
        }

        if (TextUtils.isEmpty(photoID)) {
            viewHolder.photo_tv.setImageResource(R.drawable.oil_icon);
        } else {
            String url = JSONRPCUtil.constructDownloadUrl(photoID);
            Tools.displayOilImage(viewHolder.photo_tv, url);
        }

        return convertView;
    }

    public List<TaskProduct> getTaskCompetitiveProducts() {
        return this.taskCompetitiveProducts;
    }

    class ViewHolder {
        TextView nameView;//产品名称
        TextView reduice2_tv;//减号
        TextView number_ed;//本仓库
        TextView increase2_tv;//加号
        EditText number_ed2;//补货
        ImageView photo_tv;//产品图片
    }

    /**
     * Each click adds or subtracts one from the text of the EditText it wraps. Codes 0 and 2
     * decrement, and codes 1 and 3 increment.
     */
    private class MyClickLister implements View.OnClickListener {
        private final int mCategory;
        private final EditText value;

        public MyClickLister(EditText value, int type) {
            this.value = value;
            this.mCategory = type;
        }

        @Override
        public void onClick(View v) {
            switch (mCategory) {
                case 0:
                case 2:
                    // A decrement only happens when the field parses to 1 or more. For example "1"
                    // becomes "0", while "0" or non-numeric text stays as it is, so the minus
                    // button never goes below zero.
                    if (isOnClick(value)) {
                        value.setText(String.valueOf(Integer.parseInt(value.getText().toString()) - 1));
                    }
                    break;
                case 1:
                case 3:
                    // If the text is not an integer, for example an empty field, the increment is
                    // skipped and logged instead of throwing.
                    try {
                        value.setText(String.valueOf(Integer.parseInt(value.getText().toString()) + 1));
                    } catch (NumberFormatException e) {
                        SimpleLogUtil.e(Tag, "increment skipped =" + value.getText());
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Returns true only when the text parses to an integer of at least 1. Unparseable text counts
     * as false.
     */
    private boolean isOnClick(EditText value) {
        String vString = value.getText().toString();
        try {
            return Integer.parseInt(vString) >= 1;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void changeLister(final EditText value, final int flag) {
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
                // An empty field is ignored, so clearing the text leaves the product's last stored
                // quantity unchanged.
                if (s != null && !"".equals(s.toString())) {
                    // The tag is the row position set in getView. It indexes into the shared list.
                    int position = (int) value.getTag();
                    switch (flag) {
                        case 1:
                            taskCompetitiveProducts.get(position).setReplenishQuantity(s.toString());
                            break;
                    }
                }
            }
        });
    }
}
