/*
 * Fills the reused account-change row layout from GetVipListProfitListBaseBean. setData swaps only
 * the list reference and does not redraw, so a call to notifyDataSetChanged must follow it.
 */
package com.bririvan.yalebao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.bririvan.yalebao.model.GetVipListProfitListBaseBean;

import java.util.ArrayList;

/**
 * The VIP earnings list, in the rows of the account changes: time, earnings and the member they
 * came from.
 */
public class GetVipListProfitListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<GetVipListProfitListBaseBean> list;

	public GetVipListProfitListAdapter(Context context, ArrayList<GetVipListProfitListBaseBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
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

	public void setData(ArrayList<GetVipListProfitListBaseBean> list) {
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_account_change_list_item, null);
			// The issue column is hidden only when a row is first inflated; rows passed back as
			// convertView were made here and are already hidden.
			convertView.findViewById(R.id.tv_change_qihao).setVisibility(View.GONE);
		}
		// The time is trimmed and its space turned into a line break, so a value "D T" shows D
		// above T. The profit gets a leading "+", so 12.5 shows "+12.5", and the nick name fills
		// the type column.
		GetVipListProfitListBaseBean model = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_change_time)).setText(("" + model.getAdd_time()).trim().replace(" ", "\n"));
		((TextView) convertView.findViewById(R.id.tv_change_jine)).setText("+" + model.getProfits());
		((TextView) convertView.findViewById(R.id.tv_change_type)).setText(model.getNick_name());
		return convertView;
	}
}
