/*
 * Shows each NoticeBaseModel's name as an amount in a grid and marks the cell whose position
 * equals currentIndex as selected. The index is read only in getView, so a new one shows after the
 * next redraw.
 */
package com.bririvan.yalebao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.bririvan.yalebao.model.NoticeBaseModel;

import java.util.ArrayList;

/**
 * The grid of recharge amounts, with the chosen one highlighted.
 */
public class ChongZJinEGridViewAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<NoticeBaseModel> list;
	/**
	 * Starts on the third amount, 100, the amount the recharge screens pay when none is tapped.
	 */
	private int currentIndex = 2;

	public ChongZJinEGridViewAdapter(Context context, ArrayList<NoticeBaseModel> list) {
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
	 * Only stores the index; notifyDataSetChanged moves the highlight.
	 */
	public void setSelection(int currentIndex) {
		this.currentIndex = currentIndex;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// With no parent given, the root layout_ attributes in the item XML are not applied to
			// the cell.
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_gv_item_chongzhi_jine, null);
		}
		TextView tvJine = (TextView) convertView.findViewById(R.id.tv_jine);
		// The name gets 元 appended, so a name of "50" reads "50元".
		tvJine.setText(list.get(position).getName() + "元");
		// This is reset on each bind, so a recycled cell never keeps an old highlight.
		tvJine.setSelected(currentIndex == position);
		return convertView;
	}
}
