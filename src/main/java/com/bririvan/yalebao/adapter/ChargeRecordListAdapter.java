/*
 * Binds recharge records to list rows, one ChargeResultBaseBean per row. Each row shows the amount
 * followed by "元", the submission time over two lines, and a status label whose text and color
 * follow the status code. The holder is kept as a field, but each getView call sets it, from a
 * fresh inflation or from the recycled view's tag, before using it. setData only swaps the list,
 * so rows change once the adapter is notified.
 */
package com.bririvan.yalebao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.bririvan.yalebao.model.ChargeResultBaseBean;

import java.util.ArrayList;
import java.util.HashMap;

public class ChargeRecordListAdapter extends BaseAdapter {
	String TAG = "IssueRecordListAdapter";
	private LayoutInflater inflater;
	int count = 1;
	private Context context;
	HashMap<Integer, View> mapView = new HashMap<Integer, View>();
	
	private ArrayList<ChargeResultBaseBean> list;
	ViewHolder holder = null;
	public ChargeRecordListAdapter(Context context, ArrayList<ChargeResultBaseBean> list) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.list=list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return list==null? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setData(ArrayList<ChargeResultBaseBean> list){
		this.list=list;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated and its views looked up only when no recycled view is offered; reused
		// views get their holder back from the tag.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_charge_record_list_item, null);
			holder.tv_charge_jine = (TextView) convertView.findViewById(R.id.tv_charge_jine);
			holder.tv_charge_time = (TextView) convertView.findViewById(R.id.tv_charge_time);
			holder.tv_charge_status = (TextView) convertView.findViewById(R.id.tv_charge_status); 
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		ChargeResultBaseBean model = list.get(position);
		if(model != null){
			String amount = model.getAmount();
			String addTime = model.getAdd_time();
			String status = model.getStatus(); 
			// The amount string is shown as given, without parsing; a null amount shows as "null元"
			// through string concatenation.
			holder.tv_charge_jine.setText(amount+"元");
			// Every space in the trimmed time becomes a line break, so a date and a time separated
			// by one space appear on two lines.
			holder.tv_charge_time.setText(addTime.trim().replace(" ", "\n"));
			// Status "0", "1" and "-1" each set their own label and color; any other value sets
			// neither, so a recycled row keeps the text and color of the record it last showed.
			if("0".equals(status)){
				holder.tv_charge_status.setText("充值中");
				holder.tv_charge_status.setTextColor(context.getResources().getColor(R.color.popwindow_jine));
			}else if("1".equals(status)){
				holder.tv_charge_status.setText("成功");
				holder.tv_charge_status.setTextColor(context.getResources().getColor(R.color.red));
			}else if("-1".equals(status)){
				holder.tv_charge_status.setText("充值失败");
				holder.tv_charge_status.setTextColor(context.getResources().getColor(R.color.green));
			}
			
		}
		
		return convertView;
	}

	/**
	 * Holds the row's three text views for reuse when a row view is recycled.
	 */
	public class ViewHolder {
		private TextView tv_charge_time;
		private TextView tv_charge_jine;
		private TextView tv_charge_status;
	}

}
