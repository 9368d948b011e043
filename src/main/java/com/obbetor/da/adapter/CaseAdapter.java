/*
 * Turns each case map in the shared list into one row of item_case, reusing recycled rows through
 * a ViewHolder kept as each row's tag. The list is held by reference, so callers change its
 * contents and then call notifyDataSetChanged to redraw; getCount and getItem read it live each
 * time.
 */
package com.obbetor.da.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.obbetor.lawer.view.CircleImageView;

import com.obbetor.da.R;
import com.obbetor.da.util.LeoUtils;

import java.util.List;
import java.util.Map;

public class CaseAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> data;
	/**
	 * Shared holder that is reassigned on every getView call, so it only ever points at the holder
	 * of the row currently being bound.
	 */
	private ViewHolder viewHolder;
	public CaseAdapter(Context context, List<Map<String, Object>> data) {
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
		// The row id is simply the list index.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		System.out.println("position="+position+",convertView="+convertView);
		// A new row inflates the layout and caches its child views in the tag once; recycled rows
		// skip all the findViewById lookups.
		if (convertView == null) {
			viewHolder=new ViewHolder();
			convertView=View.inflate(context, 
					R.layout.item_case, 
					null);
			viewHolder.tv_num=(TextView) convertView.findViewById(R.id.tv_num);
			viewHolder.tv_date=(TextView) convertView.findViewById(R.id.tv_date);
			viewHolder.iv_head=(CircleImageView) convertView.findViewById(R.id.iv_head);
			viewHolder.tv_cate=(TextView) convertView.findViewById(R.id.tv_cate);
			viewHolder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_price=(TextView) convertView.findViewById(R.id.tv_price);
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder)convertView.getTag();
		}		
		Map<String, Object> map=data.get(position);		
		// When LeoUtils.isNull accepts the amount string, the price line shows "--"; otherwise an
		// amount such as "5000" renders as 标的：5000元.
		if (LeoUtils.isNull(map.get("amount").toString())) {
			viewHolder.tv_price.setText("标的：--元");
		}else {
			viewHolder.tv_price.setText("标的："+map.get("amount").toString()+"元");
		}
		
		// Each key read here must be present in the map, as the list fragments put them in while
		// parsing.
		viewHolder.tv_name.setText("委托人："+map.get("customName").toString());
		viewHolder.tv_num.setText("编号\t"+map.get("caseCode").toString());
		viewHolder.tv_date.setText(map.get("caseDate").toString());
		viewHolder.tv_cate.setText(map.get("caseTitle").toString());
		return convertView;
	}
	class ViewHolder{
		public TextView tv_num;
		public TextView tv_date;
		public TextView tv_name;
		public TextView tv_price;
		public CircleImageView iv_head;//头像
		public TextView tv_cate;//标题
	}
 
}
