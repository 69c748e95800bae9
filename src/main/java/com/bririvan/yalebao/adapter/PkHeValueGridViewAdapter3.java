/*
 * Supplies grid cells for a list of RuleBaseBean rules. Each cell shows a name, the odds run
 * through UiUtil.savePoint with 2 as the precision argument, and a range label built from the
 * rule's win-number string. The range label is coloured by position for the first three cells.
 * setSelectedPos records one highlighted index and triggers a redraw, and getView draws that cell
 * with the darker background. The map list behind getmSelectList and setmSelectList is held but
 * not read here.
 */
package com.bririvan.yalebao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.bririvan.yalebao.model.RuleBaseBean;
import com.bririvan.yalebao.tools.UiUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PkHeValueGridViewAdapter3 extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<RuleBaseBean> mDataList;
	private Context mContext;
	/**
	 * -1 stands for no highlighted cell.
	 */
	private int mSelectedPos = -1;
	List<Map<String, Object>> mSelectList = new ArrayList<Map<String, Object>>();

	public PkHeValueGridViewAdapter3(Context contex, List<RuleBaseBean> dataList) {
		mContext = contex;
		mDataList = dataList;
		mInflater = LayoutInflater.from(contex);
	}

	public List<Map<String, Object>> getmSelectList() {
		return mSelectList;
	}

	public void setmSelectList(List<Map<String, Object>> mSelectList) {
		this.mSelectList = mSelectList;
	}

	@Override
	public int getCount() {
		return (mDataList == null ? 0 : mDataList.size());
	}

	@Override
	public RuleBaseBean getItem(int position) {
		return (mDataList == null ? null : mDataList.get(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = null;
		// Returns null instead of a view for a missing context or list or an out-of-range
		// position.
		if (mContext == null || mDataList == null || mDataList.size() == 0
				|| mDataList.size() <= position) {
			return v;
		}
		RuleBaseBean mapItem = mDataList.get(position);

		ViewHolder vh;
		// Views are looked up once per inflation and kept in the tag, so recycled views skip
		// findViewById.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = mInflater.inflate(R.layout.pk_item_hevalue3, parent, false);
			vh.mLayout = (LinearLayout) convertView
					.findViewById(R.id.linearLay);
			vh.mNameTv = (TextView) convertView
					.findViewById(R.id.name_tv);
			vh.mPerTv = (TextView) convertView
					.findViewById(R.id.per_tv);
			vh.mMinMaxTv = (TextView) convertView
					.findViewById(R.id.min_max_tv);
			convertView.setTag(vh);

		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		vh.mNameTv.setText(mapItem.getName()+"");
		vh.mPerTv.setText(UiUtil.savePoint(mapItem.getOdds(),2)+"");
		String minMax = mapItem.getWinNumber();
		// A null or empty win number gives an empty range label.
		if(minMax!=null&&!minMax.equals("")){
        	// Drops the first and last characters, splits on commas and joins the first and last
        	// parts with "~". For example, "[3,4,5]" becomes "3,4,5", which splits to three parts
        	// and yields "3~5". "[7]" yields "7~7".
        	String[] minMaxs= minMax.substring(1,minMax.length()-1).split(",");
        	minMax =minMaxs[0]+"~"+minMaxs[minMaxs.length-1];
		}else{
			minMax="";
		}
		vh.mMinMaxTv.setText(minMax);
		// Only positions 0, 1 and 2 are given their own text colour; other positions leave the
		// colour already on the view.
		switch(position){
		case 0:
			vh.mMinMaxTv.setTextColor(Color.parseColor("#00a7d7"));
			break;
		case 1:
			vh.mMinMaxTv.setTextColor(Color.parseColor("#ffb400"));
			break;
		case 2:
			vh.mMinMaxTv.setTextColor(Color.parseColor("#ff3b00"));
			break;
		}

		// Setting a background in both branches resets recycled views.
		if (mSelectedPos == position) {
			vh.mLayout
					.setBackgroundResource(R.drawable.touzhu_di_duan_an);
		} else {
			vh.mLayout.setBackgroundResource(R.drawable.touzhu_di_duan);
		}

		return convertView;
	}

	public void setSelectedPos(int pos) {
		mSelectedPos = pos;
		this.notifyDataSetChanged();
	}

	public int getSelectedPos() {
		return mSelectedPos;
	}

	class ViewHolder {
		LinearLayout mLayout;
		TextView mNameTv,mPerTv,mMinMaxTv;
	}
}
