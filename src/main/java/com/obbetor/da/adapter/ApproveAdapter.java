/*
 * Binds a list of case maps to item_approve rows for the pending-approval list, reusing recycled
 * rows through a ViewHolder stored as the row's tag. getView reads amount, caseTitle, customName,
 * Lawyer and caseDate from each map with toString, so all five must be present and non-null.
 */
package com.obbetor.da.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbetor.da.R;
import com.obbetor.da.util.LeoUtils;

import java.util.List;
import java.util.Map;

/**
 * 待审批案件列表
 */
public class ApproveAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> data;
	/**
	 * Only a scratch reference for the row being bound; it is reassigned on every getView call.
	 */
	private ViewHolder viewHolder;
	public ApproveAdapter(Context context, List<Map<String, Object>> data) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated and its text views looked up once; a recycled row gets its holder
		// back from the tag, which saves the lookups.
		if (convertView == null) {
			viewHolder=new ViewHolder();
			convertView=View.inflate(context, 
					R.layout.item_approve, 
					null);
			viewHolder.tv_title=(TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_lawyer=(TextView) convertView.findViewById(R.id.tv_lawyer);
			viewHolder.tv_date=(TextView) convertView.findViewById(R.id.tv_date);
			viewHolder.tv_price=(TextView) convertView.findViewById(R.id.tv_price);
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder)convertView.getTag();
		}
		Map<String, Object> map=data.get(position);
		// An amount whose text is empty or the word null shows as -- instead.
		if (LeoUtils.isNull(map.get("amount").toString())) {
			viewHolder.tv_price.setText("标的：--元");
		}else {
			viewHolder.tv_price.setText("标的："+map.get("amount").toString()+"元");
		}
		viewHolder.tv_title.setText(map.get("caseTitle").toString());
		viewHolder.tv_name.setText("委托人："+map.get("customName").toString());
		viewHolder.tv_lawyer.setText("律师："+map.get("Lawyer").toString());
		viewHolder.tv_date.setText(map.get("caseDate").toString());
		return convertView;
	}
	class ViewHolder{
		public TextView tv_title;//标题
		public TextView tv_name;//委托人
		public TextView tv_lawyer;//律师
		public TextView tv_date;
		public TextView tv_price;//标的
	}

}
