/*
 * Binds each opened red packet to the account-change row layout, with the period column hidden.
 */
package com.bririvan.yalebao.zhuanpan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.bririvan.yalebao.model.GiftHistoryModel;

import java.util.ArrayList;

/**
 * The opened red packets, in the rows of the account changes: time, amount and stars.
 */
public class PrizeHistoryListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<GiftHistoryModel> list;

	public PrizeHistoryListAdapter(Context context, ArrayList<GiftHistoryModel> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setData(ArrayList<GiftHistoryModel> list) {
		// Replaces the list without notifying, so callers must call notifyDataSetChanged
		// themselves.
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The period column is hidden once at inflation, and recycled rows keep it hidden.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_account_change_list_item, null);
			convertView.findViewById(R.id.tv_change_qihao).setVisibility(View.GONE);
		}
		// The space in the time becomes a line break, so "a b" shows as "a" above "b". Value 5
		// shows as "+5", and level 3 shows as "3星红包". Concatenating with "" turns a null time into
		// "null".
		GiftHistoryModel model = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_change_time)).setText(("" + model.getAdd_time()).trim().replace(" ", "\n"));
		((TextView) convertView.findViewById(R.id.tv_change_jine)).setText("+" + model.getValue());
		((TextView) convertView.findViewById(R.id.tv_change_type)).setText(model.getLevel() + "星红包");
		return convertView;
	}
}
