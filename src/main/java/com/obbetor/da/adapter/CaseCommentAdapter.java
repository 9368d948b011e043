/*
 * Binds comment maps, with keys infoAuthor, infoTime and infoContext, to item_case_comment rows,
 * reusing recycled rows through a tagged ViewHolder. getCount caps how many rows the list asks
 * for, so rows past the cap are never bound while the data list itself stays whole.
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
 * 案件评论，默认显示前3条，setSize(0)后显示全部
 */
public class CaseCommentAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> data;
	private ViewHolder viewHolder;
	private int size = 3;
	public CaseCommentAdapter(Context context, List<Map<String, Object>> data) {
		super();
		this.context=context;
		this.data=data;
	}

	/**
	 * 最多显示的条数，0为不限
	 */
	public void setSize(int size) {
		this.size = size;
	}

	@Override
	public int getCount() {
		// With 5 comments and size 3 the count is 3; with 2 comments it stays 2; a size of 0 or
		// any negative value shows all 5.
		if (size > 0 && data.size() > size) {
			return size;
		}
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			viewHolder=new ViewHolder();
			convertView=View.inflate(context, 
					R.layout.item_case_comment, 
					null);
			viewHolder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_date=(TextView) convertView.findViewById(R.id.tv_date);
			viewHolder.tv_content=(TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder)convertView.getTag();
		}
		Map<String, Object> map=data.get(position);
		viewHolder.tv_name.setText(map.get("infoAuthor").toString());
		viewHolder.tv_date.setText(map.get("infoTime").toString());
		viewHolder.tv_content.setText(map.get("infoContext").toString());
		return convertView;
	}
	class ViewHolder{
		public TextView tv_name;//评论人
		public TextView tv_date;//时间
		public TextView tv_content;//内容
	}

}
