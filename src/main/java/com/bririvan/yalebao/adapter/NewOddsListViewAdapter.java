/*
 * Binds PlayroomRuleinfoBaseBean rows into the wanfa_lv_item layout, with the bet name on the left
 * and its odds beside it. OddsListViewAdapter fills the same layout the same way from
 * PlayRuleBaseBean, so a change to the layout touches both adapters.
 */
package com.bririvan.yalebao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.bririvan.yalebao.model.PlayroomRuleinfoBaseBean;

import java.util.ArrayList;

/**
 * Rows of a room level's odds table: the bet and its odds.
 */
public class NewOddsListViewAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<PlayroomRuleinfoBaseBean> list;

	public NewOddsListViewAdapter(Context context, ArrayList<PlayroomRuleinfoBaseBean> list) {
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

	/**
	 * Only the reference is swapped; notifyDataSetChanged redraws.
	 */
	public void setData(ArrayList<PlayroomRuleinfoBaseBean> list) {
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.wanfa_lv_item, null);
			// The percent column is hidden once, when the row is inflated; every recycled row
			// comes from this adapter, so it stays hidden.
			convertView.findViewById(R.id.tv_percent).setVisibility(View.GONE);
		}
		// Name and odds are set on every bind, so a recycled row never shows the previous
		// position's values.
		PlayroomRuleinfoBaseBean model = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_odds_name)).setText(model.getName());
		((TextView) convertView.findViewById(R.id.tv_odds_hit)).setText(model.getOdds());
		return convertView;
	}
}
