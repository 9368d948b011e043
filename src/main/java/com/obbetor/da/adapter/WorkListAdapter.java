/*
 * Binds one day's work-log maps to item_work_list rows, reusing recycled rows through a ViewHolder
 * in the row's tag. Each row shows the time range, the case code, the client and the work text,
 * read from beginTime, endTime, caseCode, customName and workContext with toString, so all must be
 * present and non-null.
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
 * 一天的工作日志列表
 */
public class WorkListAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> data;
	private ViewHolder viewHolder;
	public WorkListAdapter(Context context, List<Map<String, Object>> data) {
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
		// Ids are positions, so they say nothing about which record sits in a row after the data
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder is built only when a row is first inflated; recycled rows get it back from
		// the tag.
		if (convertView == null) {
			viewHolder=new ViewHolder();
			convertView=View.inflate(context, 
					R.layout.item_work_list, 
					null);
			viewHolder.tv_time=(TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.tv_num=(TextView) convertView.findViewById(R.id.tv_num);
			viewHolder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_content=(TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder)convertView.getTag();
		}
		Map<String, Object> map=data.get(position);
		viewHolder.tv_time.setText(map.get("beginTime").toString()+" 至 "+map.get("endTime").toString());
		viewHolder.tv_num.setText("编号\t"+map.get("caseCode").toString());
		viewHolder.tv_name.setText("委托人："+map.get("customName").toString());
		viewHolder.tv_content.setText(map.get("workContext").toString());
		return convertView;
	}
	class ViewHolder{
		public TextView tv_time;//起止时间
		public TextView tv_num;//案件编号
		public TextView tv_name;//委托人
		public TextView tv_content;//工作内容
	}

}
