package com.quanetra.www.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanetra.www.R;
import com.quanetra.www.model.WorkShop;
import com.quanetra.www.utils.Tools;

import java.util.List;

/**
 * Rows of the workshop picker: the workshop's name and address. The list is the caller's
 * instance, so refilling it and calling notifyDataSetChanged shows the new rows.
 */
public class WorkShopAdapter extends BaseAdapter {

    private final List<WorkShop> mList;
    private final LayoutInflater mInflater;

    public WorkShopAdapter(Activity context, List<WorkShop> list) {
        mInflater = LayoutInflater.from(context);
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * The picker reads the tapped WorkShop back through AdapterView.getItemAtPosition.
     */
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
            convertView = mInflater.inflate(R.layout.workshop_item, parent, false);
            holder = new InnerHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name_tv);
            holder.address = (TextView) convertView.findViewById(R.id.address);
            convertView.setTag(holder);
        } else {
            holder = (InnerHolder) convertView.getTag();
        }
        WorkShop item = mList.get(position);
        Tools.setTextview(holder.name, item.getWorkShopName());
        Tools.setTextview(holder.address, item.getWorkShopAddress());
        return convertView;
    }

    final class InnerHolder {
        TextView name;
        TextView address;
    }
}
