/*
 * Binds a list of TaskModel rows for a calendar task list. Each row shows a distance or range, the
 * workshop or task name with a type tag, a type icon, a cached-submission marker, an urgency
 * marker, the creator and the deadline. Distance is measured from a LatLng that is either set
 * through setmLatLng, which redraws the list, or taken from the application's locate result by the
 * first row that needs it. The task type code picks the icon and tag drawable, and two types hide
 * the distance text.
 */
package com.quanetra.www.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.quanetra.www.R;
import com.quanetra.www.activities.SubmitTask;
import com.quanetra.www.application.ChevronApplication;
import com.quanetra.www.model.TaskModel;
import com.quanetra.www.utils.DisplayUtil;
import com.quanetra.www.utils.TaskUtils;

import java.util.List;

public final class CalendarTaskAdapter extends BaseAdapter
{

	/**
	 * Origin for distance calculations; once filled from the application location it stays cached
	 * until setmLatLng replaces it.
	 */
	private LatLng mLatLng;

	public LatLng getmLatLng()
	{
		return mLatLng;
	}

	public void setmLatLng(LatLng mLatLng)
	{
		this.mLatLng = mLatLng;
		// Redraws all rows so that distances are recomputed from the new origin.
		this.notifyDataSetChanged();
	}

	int imageSize;
	Context context;
	List<TaskModel> items;

	public CalendarTaskAdapter(Context context, List<TaskModel> items)
	{
		this.context = context;
		this.items = items;
		// Twice the margin_10dp dimension in pixels; e.g. where 10dp is 15 px this gives 30.
		imageSize = (int) context.getResources().getDimensionPixelOffset(R.dimen.margin_10dp) * 2;
	}
	@Override
	public int getCount()
	{
		// items must not be null; the list is used as given, so changes made to it show up after
		// notifyDataSetChanged.
		return items.size();
	}

	@Override
	public TaskModel getItem(int position)
	{
		return items.get(position);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.calendar_task_item, null);
		TextView tv = ((TextView) convertView.findViewById(R.id.tv));
		TextView tvStatus = ((TextView) convertView.findViewById(R.id.tv_status));
		TextView tvTaskTypename = ((TextView) convertView.findViewById(R.id.tv_user));
		TextView tvStarttime = ((TextView) convertView.findViewById(R.id.tv_starttime));
		ImageView iConView = ((ImageView) convertView.findViewById(R.id.head));
		ImageView jinji_view = ((ImageView) convertView.findViewById(R.id.jinji_view));
		ImageView tv_cache = (ImageView) convertView.findViewById(R.id.update);
		TaskModel taskMain = items.get(position);

		// Only a null range or one exactly equal to 1.0E18 falls back to a live distance from
		// mLatLng; any other range is shown as stored.
		if (taskMain.getWorkShopRange() == null || taskMain.getWorkShopRange() == 1.0E18)
		{
			if (mLatLng == null)
			{
				mLatLng = ChevronApplication.getApplication().getLocateResult();
			}

			if (mLatLng != null)
			{
				// 球面距离，单位为米
				Double taskDis = DistanceUtil.getDistance(mLatLng, new LatLng(taskMain.getLatitude(), taskMain.getLongitude()));
				// The computed distance is written back onto the TaskModel, so drawing a row also
				// updates the item behind it.
				taskMain.setDistanceFromMe(taskDis);
				tv.setText(DisplayUtil.getDistance(taskDis));
			}
			else
				tv.setText(R.string.locate_ongoing);
		}
		else
		{
			tv.setText(DisplayUtil.getDistance(taskMain.getWorkShopRange()));
		}
		// The workshop name is the default label; SD and SI rows replace it with the task name
		// below.
		tvStatus.setText(taskMain.getWorkShopName());

		// Both visibilities are set explicitly because rows are recycled and could otherwise keep
		// the marker of an earlier task.
		if (SubmitTask.hasCache(context, taskMain))
		{
			tv_cache.setVisibility(View.VISIBLE);
		}
		else
		{
			tv_cache.setVisibility(View.GONE);
		}

		// Reset before the type branches because a recycled row may have been hidden by an earlier
		// SD or SI row.
		tv.setVisibility(View.VISIBLE);
		if (taskMain.getTmbTypeCode().equals(TaskUtils.TMBTYPECODE.TT_2_XD.getName()))
		{
			iConView.setBackgroundResource(R.drawable.xundian);
			// Task status "3" picks an alternate tag drawable for XD rows, as it does for SD rows
			// below.
			if (taskMain.getTaskStatus().equals("3"))
			{
				tvStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.tag_zhenggai_xd), null);
			}
			else
			{
				tvStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.tag_xundian), null);
			}
		}
		else if (taskMain.getTmbTypeCode().equals(TaskUtils.TMBTYPECODE.TT_2_LD.getName()))
		{
			iConView.setBackgroundResource(R.drawable.ludian);
			tvStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.tag_ludian), null);
		}
		else if (taskMain.getTmbTypeCode().equals(TaskUtils.TMBTYPECODE.TT_2_SD.getName()))
		{
			iConView.setBackgroundResource(R.drawable.saodian);
			if (taskMain.getTaskStatus().equals("3"))
			{
				tvStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.tag_zhenggai), null);
			}
			else
			{
				tvStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.tag_saodian), null);
			}

			tvStatus.setText(taskMain.getTaskName());
			tv.setVisibility(View.INVISIBLE);
		}

		else if (taskMain.getTmbTypeCode().equals(TaskUtils.TMBTYPECODE.TT_2_MR.getName()))
		{
			iConView.setBackgroundResource(R.drawable.tag_luru);
			tvStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.tag_jishiluru), null);
		}
		else if (taskMain.getTmbTypeCode().equals(TaskUtils.TMBTYPECODE.TT_2_SI.getName()))
		{
			// 车间工单入库任务


			iConView.setBackgroundResource(R.drawable.icon_taskofinstock);
			tvStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.tag_stock_readyin), null);
			tvStatus.setText(taskMain.getTaskName());
			tv.setVisibility(View.INVISIBLE);
			// Clearing the text as well as hiding it leaves no old distance in the recycled view.
			tv.setText("");
		}
		else
		{// 培训
			// Any type code not matched above gets this icon and tag.
			iConView.setBackgroundResource(R.drawable.peixun);
			tvStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.tag_peixun), null);
		}

		// 紧急任务
		if (taskMain.getPriority() == 4)// 紧急任务
		{
			// Only priority 4 shows the marker; every other value hides it, so recycled rows do
			// not keep it.
			jinji_view.setVisibility(View.VISIBLE);
		}
		else
		{
			jinji_view.setVisibility(View.GONE);
		}

		// Both lines pair a fixed label with the task's value through
		// DisplayUtil.getSpannableList.
		tvTaskTypename.setText(DisplayUtil.getSpannableList(context, "创建人: ", taskMain.getTaskCreateUserDisplayName()));
		tvStarttime.setText(DisplayUtil.getSpannableList(context, "截止日期 : ", taskMain.getTaskFinishTime()));

		return convertView;
	}

}
