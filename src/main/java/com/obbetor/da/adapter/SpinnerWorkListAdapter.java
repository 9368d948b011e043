/*
 * Feeds a Spinner with one row per map, showing its wDate value in item_spinner_work_list and
 * reusing recycled rows through a tagged ViewHolder.
 */
package com.obbetor.da.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbetor.da.R;

import java.util.List;
import java.util.Map;

/**
 * 有工作日志的日期下拉列表
 */
public class SpinnerWorkListAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> data;
	private ViewHolder viewHolder;
	public SpinnerWorkListAdapter(Context context, List<Map<String, Object>> data) {
		super();
		this.context=context;
		this.data=data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// the date's own id: a reload that puts another date at the chosen place is a new choice
		return data.get(position).get("wDate").hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			viewHolder=new ViewHolder();
			convertView=View.inflate(context, 
					R.layout.item_spinner_work_list, 
					null);
			viewHolder.tv_date=(TextView) convertView.findViewById(R.id.tv_date);
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder)convertView.getTag();
		}
		Map<String, Object> map=data.get(position);
		// The same wDate value is both the shown label and the source of the item id, so the two
		// stay in step.
		viewHolder.tv_date.setText(map.get("wDate").toString());
		return convertView;
	}
	class ViewHolder{
		public TextView tv_date;
	}

}
