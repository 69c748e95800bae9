/*
 * Fills a betting grid with numbered cells; each cell shows its number on its own colour with the
 * odds beneath it, and one selected cell is highlighted. The selection lives in mSelectedPos,
 * where -1 means none. setSelectedPos stores it and calls notifyDataSetChanged, so getView redraws
 * every cell with the right background. getSelectedPos reads the choice back.
 */
package com.bririvan.yalebao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.bririvan.yalebao.model.RuleBaseBean;
import com.bririvan.yalebao.tools.UiUtil;

import java.util.List;

/**
 * 投注页面上的号码格子
 */
public class PkCaiNumGridViewAdapter extends BaseAdapter {
	private Context mContext;
	private List<RuleBaseBean> mDataList;
	private LayoutInflater mInflater;
	/**
	 * Ten colours, one per number 1 to 10; a name outside that range indexes past the array.
	 */
	int color[] = { R.color.no1, R.color.no2, R.color.no3, R.color.no4,
			R.color.no5, R.color.no6, R.color.no7, R.color.no8, R.color.no9,
			R.color.no10 };
	private int mSelectedPos = -1;

	public PkCaiNumGridViewAdapter(Context context, List<RuleBaseBean> list) {
		super();
		this.mContext = context;
		this.mDataList = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public RuleBaseBean getItem(int position) {
		return mDataList == null ? null : mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		View view = null;
		// With no context, no data or a position past the end, getView returns null instead of a
		// cell.
		if (null == mContext || null == mDataList || mDataList.size() == 0
				|| mDataList.size() <= pos) {
			return view;
		}
		RuleBaseBean map = mDataList.get(pos);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflating against the parent with attachToRoot false gives the cell the grid's
			// layout params without adding it to the grid.
			convertView = mInflater.inflate(R.layout.pk_item_cainum2, parent,
					false);
			viewHolder.mLayout = (LinearLayout) convertView
					.findViewById(R.id.linearLay);
			viewHolder.mNameTv = (TextView) convertView
					.findViewById(R.id.name_tv);
			viewHolder.mPerTv = (TextView) convertView
					.findViewById(R.id.per_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 号码从1开始，对应颜色数组下标 num - 1
		int num = Integer.valueOf(map.getName());
		viewHolder.mNameTv
				.setBackgroundColor(mContext.getResources().getColor(
						color[num - 1]));
		viewHolder.mNameTv.setText(map.getName() + "");
		viewHolder.mNameTv.setTextColor(mContext.getResources().getColor(
				R.color.white));
		viewHolder.mPerTv.setText(UiUtil.savePoint(map.getOdds(), 2) + "");
		// Only the cell at mSelectedPos gets the darker background, and every other cell is set
		// back explicitly, because a reused view keeps its previous background.
		if (mSelectedPos == pos) {
			viewHolder.mLayout.setBackgroundResource(R.drawable.touzhu_di_duan_an);
		} else {
			viewHolder.mLayout.setBackgroundResource(R.drawable.touzhu_di_duan);
		}

		return convertView;
	}

	class ViewHolder {
		LinearLayout mLayout;
		TextView mNameTv;
		TextView mPerTv;
	}

	public void setSelectedPos(int pos) {
		this.mSelectedPos = pos;
		this.notifyDataSetChanged();
	}

	public int getSelectedPos() {
		return mSelectedPos;
	}

}
