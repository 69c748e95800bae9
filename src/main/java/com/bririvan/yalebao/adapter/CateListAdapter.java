/*
 * Feeds a category list from a list of PlayStyleBaseBean, one text row per play name. It keeps one
 * selected index, which getView turns into each row's selected state, and setSelectedPos changes
 * that index and redraws.
 */
package com.bririvan.yalebao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.bririvan.yalebao.model.PlayStyleBaseBean;

import java.util.ArrayList;

/**
 * The list of play categories beside the bet pages; row i goes with page i, and the row of the
 * page shown is highlighted (the first one at the start).
 */
public class CateListAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<PlayStyleBaseBean> mDataList;
	/**
	 * This index is never checked against the list, so a position past the end leaves no row
	 * highlighted.
	 */
	private int mSelectedPos = 0;

	public CateListAdapter(Context context, ArrayList<PlayStyleBaseBean> list) {
		mContext = context;
		mDataList = list;
	}

	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The row is inflated against the parent without attaching it, so the parent's layout
			// params apply and the list adds the row itself.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.pk_item_cate, parent, false);
		}
		TextView nameTv = (TextView) convertView.findViewById(R.id.name_tv);
		nameTv.setText(mDataList.get(position).getPlayName());
		// This is set on every bind, so a recycled row that was highlighted loses it when reused
		// for another position.
		nameTv.setSelected(position == mSelectedPos);
		return convertView;
	}

	/**
	 * Moves the highlight and redraws.
	 */
	public void setSelectedPos(int pos) {
		mSelectedPos = pos;
		notifyDataSetChanged();
	}
}
