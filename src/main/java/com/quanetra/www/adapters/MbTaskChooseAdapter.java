/*
 * Binds a list of TaskMb templates to mb_choose_item rows, each showing the template name and an
 * icon chosen by type code. An optional text color, given in the constructor or through
 * setTextColor, is applied to the name. The value -2 means no color has been chosen, and the
 * layout's own color is kept.
 */
package com.quanetra.www.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanetra.www.R;
import com.quanetra.www.model.TaskMb;
import com.quanetra.www.utils.TaskUtils;

import java.util.List;

public final class MbTaskChooseAdapter extends BaseAdapter
{
	private final LayoutInflater mInflater;
	private final List<TaskMb> mFilterList;

	/**
	 * -2 marks the color as unset, so getView leaves the text color of the layout alone.
	 */
	private int precolor=-2;
	public MbTaskChooseAdapter(Context context, LayoutInflater inflater, List<TaskMb> filtertaskList)
	{
		mInflater = inflater;
		mFilterList = filtertaskList;
	}

	public MbTaskChooseAdapter(Context context, LayoutInflater inflater, List<TaskMb> filtertaskList,int textcolor)
	{
		mInflater = inflater;
		mFilterList = filtertaskList;
		this.precolor=textcolor;
	}

	/**
	 * Does not call notifyDataSetChanged, so the color applies only to rows drawn from the next
	 * getView on.
	 */
	public void setTextColor(int color)
	{
		this.precolor=color;

	}


	@Override
	public int getCount()
	{
		// A null list counts as zero rows.
		return mFilterList == null ? 0 : mFilterList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.mb_choose_item, null);
		}
		TaskMb taskMb = mFilterList.get(position);
		TextView textView1 = (TextView) convertView.findViewById(R.id.textView1);
		if(precolor!=-2)
		{
			textView1.setTextColor(precolor);
		}
		textView1.setText(taskMb.getMbName());
		ImageView tvRange = (ImageView) convertView.findViewById(R.id.type_icon);
		// XD and SD codes get their own icons; every other code falls back to the tag_luru icon.
		if (taskMb.getTmbTypeCode().equals(TaskUtils.TMBTYPECODE.TT_2_XD.getName()))
		{
			tvRange.setBackgroundResource(R.drawable.xundian);
		}
		else if (taskMb.getTmbTypeCode().equals(TaskUtils.TMBTYPECODE.TT_2_SD.getName()))
		{
			tvRange.setBackgroundResource(R.drawable.saodian);
		}
		else 
		{
			tvRange.setBackgroundResource(R.drawable.tag_luru);
		}
		return convertView;
	}
}
