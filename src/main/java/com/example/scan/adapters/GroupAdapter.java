/*
 * Feeds an animated expandable list in which each group is a GroupItem holding scanned codes, each
 * either a WareOutProductQR or a WareInProductQR. setData must run before the list asks for
 * counts, because items starts out null and every getter indexes straight into it. A child row
 * shows the code type and the code. Tapping the row's delete view reads the item back from a view
 * tag and opens a confirmation dialog in onDel. Confirming calls doDel with the view, the item and
 * the group position. Group rows show a title and a count-unit text, and both row kinds reuse
 * views through holder tags.
 */
package com.example.scan.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanetra.www.R;
import com.example.scan.dao.WareInProductQR;
import com.example.scan.dao.WareOutProductQR;
import com.example.scan.interfaces.JBarcodeDelListener;
import com.example.scan.models.GroupItem;
import com.quanetra.www.utils.Tools;
import com.example.scan.widgets.list.AnimatedExpandableListView;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;

public class GroupAdapter<T> extends AnimatedExpandableListView.AnimatedExpandableListAdapter implements JBarcodeDelListener<T> {
    private final LayoutInflater inflater;
    private final Context mContext;
    /**
     * The caller's list is kept by reference, not copied, so changes to it show on the next redraw
     * and every position passed in must be in range.
     */
    private List<GroupItem<T>> items;

    public GroupAdapter(final Context context){
        inflater = LayoutInflater.from(context);
        mContext = context;
    }
    public void setData(List<GroupItem<T>> items){
        this.items = items;
    }

    @Override
    public T getChild(int groupPosition, int childPosition) {
        return items.get(groupPosition).getItems().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are the positions themselves, so child 0 of every group gets id 0.
        return childPosition;
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final T item = getChild(groupPosition, childPosition);
        ChildHolder holder;
        // On first use the layout is inflated and its views are cached in a ChildHolder stored as
        // the tag; recycled rows take the holder back from the tag, so the layout must contain
        // col_title and col_value.
        if (convertView == null) {
            holder = new ChildHolder();
            convertView = inflater.inflate(R.layout.item_ware_detail_del, parent, false);
            holder.setBarView((TextView) convertView.findViewById(R.id.col_title));

            holder.setDelView(convertView.findViewById(R.id.col_value));

            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        // Only the two QR types are bound here; any other item type gets no text and no listener
        // from this method.
        if (item instanceof WareOutProductQR) {
            String codeTypeStr = Tools.getCodeTypeStr(((WareOutProductQR) item).getCodeType());
            Tools.setText(holder.getBarView(), codeTypeStr + ": " + ((WareOutProductQR) item).getCode());
            // The item is tagged on the delete view, and the listener reads it back at click time,
            // opening no prompt when the tag is null.
            holder.getDelView().setTag(R.id.tag_wareProduct, item);
            holder.getDelView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        T code = (T) v.getTag(R.id.tag_wareProduct);
                        if (code != null) {
                            onDel(v, code, ((WareOutProductQR) code).getCode(), groupPosition);
                        }
                    } catch (Exception e) { }
                }
            });
        } else if (item instanceof WareInProductQR) {
            // Same binding as the outbound branch, but here the code for the prompt comes from the
            // captured item rather than from the tag.
            String codeTypeStr = Tools.getCodeTypeStr(((WareInProductQR) item).getCodeType());
            Tools.setText(holder.getBarView(), codeTypeStr + ": " + ((WareInProductQR) item).getCode());
            holder.getDelView().setTag(R.id.tag_wareProduct, item);
            holder.getDelView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        T code = (T) v.getTag(R.id.tag_wareProduct);
                        if (code != null) {
                            onDel(v, code, ((WareInProductQR) item).getCode(), groupPosition);
                        }
                    } catch (Exception e) {
                        // A failure in the click handler is reported to CrashReport instead of
                        // escaping the click callback.
                        CrashReport.postCatchedException(e);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Builds the prompt with the code inserted into it. The positive button dismisses the dialog
     * and then calls doDel; the negative button only dismisses it. mContext must be able to host a
     * dialog window, for example an Activity.
     */
    private void onDel(final View v, final T prod, final String code, final int groupPosition) {
        String strPrompt = String.format("确定删除%s吗", code);
        new AlertDialog.Builder(mContext).setTitle(R.string.tip)
                .setMessage(strPrompt)
                .setPositiveButton(R.string.remove,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int arg1) {
                                dialog.dismiss();
                                doDel(v, prod, groupPosition);
                            }
                        }).setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                        dialog.dismiss();
                    }
                }).create().show();
    }
    @Override
    public int getRealChildrenCount(int groupPosition) {
        // Read live from the group's list, so an empty group expands to nothing.
        return items.get(groupPosition).getItems().size();
    }

    @Override
    public GroupItem<T> getGroup(int groupPosition) {
        return items.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupItem<T> item = getGroup(groupPosition);
        GroupHolder holder;
        if (convertView == null) {
            holder = new GroupHolder();
            // The group layout must contain textTitle and textCount, which are cached in a
            // GroupHolder on first inflate.
            convertView = inflater.inflate(R.layout.item_ware_detail_group, parent, false);
            holder.setTitle((TextView) convertView.findViewById(R.id.textTitle));
            holder.setBadge((TextView) convertView.findViewById(R.id.textCount));
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        // Title and count-unit text are set on every bind, so a recycled group view always shows
        // its current group.
        Tools.setText(holder.getTitle(), item.getTitle());
        Tools.setText(holder.getBadge(), item.getCountUnit());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void doDel(View v, T prod, int groupPosition) {

    }
}
