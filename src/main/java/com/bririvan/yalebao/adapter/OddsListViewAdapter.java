/*
 * Binds PlayRuleBaseBean rows into wanfa_lv_item: the bet name and its odds text, with tv_percent
 * gone. It differs from NewOddsListViewAdapter only in the bean type, and getCount reports zero
 * for a null list.
 */
package com.bririvan.yalebao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.bririvan.yalebao.model.PlayRuleBaseBean;

import java.util.ArrayList;

/**
 * Rows of a play group's odds table: the bet and its odds.
 */
public class OddsListViewAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<PlayRuleBaseBean> list;

	public OddsListViewAdapter(Context context, ArrayList<PlayRuleBaseBean> list) {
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
	public void setData(ArrayList<PlayRuleBaseBean> list) {
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A fresh row is inflated without a parent and has its percent column hidden at once;
			// rows passed in as convertView were hidden when first made.
			convertView = LayoutInflater.from(context).inflate(R.layout.wanfa_lv_item, null);
			convertView.findViewById(R.id.tv_percent).setVisibility(View.GONE);
		}
		// getItem and getView index the current list directly, so positions must stay below
		// getCount.
		PlayRuleBaseBean model = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_odds_name)).setText(model.getName());
		((TextView) convertView.findViewById(R.id.tv_odds_hit)).setText(model.getOdds());
		return convertView;
	}
}
