/*
 * Supplies grid cells for a list of RuleBaseBean rules from the pk_item_hevalue2 layout. Each cell
 * shows the rule's name and its odds run through UiUtil.savePoint with 1 as the precision
 * argument, with text sizes fixed in code. One cell at a time can be highlighted. setSelectedPos
 * stores the chosen index and triggers a redraw, and getView then gives that position the darker
 * background. The map list reachable through getmSelectList and setmSelectList is only stored and
 * returned here.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PkHeValueGridViewAdapter2 extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<RuleBaseBean> mDataList;
	private Context mContext;
	/**
	 * -1 marks no selection, because adapter positions start at 0.
	 */
	private int mSelectedPos = -1;
	List<Map<String, Object>> mSelectList = new ArrayList<Map<String, Object>>();

	public PkHeValueGridViewAdapter2(Context contex, List<RuleBaseBean> dataList) {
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
		// A null list yields null, but an index past the end still throws.
		return (mDataList == null ? null : mDataList.get(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = null;
		// Guards against a missing context or list and against positions past the end by returning
		// null.
		if (mContext == null || mDataList == null || mDataList.size() == 0
				|| mDataList.size() <= position) {
			return v;
		}
		RuleBaseBean mapItem = mDataList.get(position);

		ViewHolder vh;
		// Inflates and caches the views only when nothing is offered for recycling; otherwise the
		// holder stored in the tag is reused.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = mInflater.inflate(R.layout.pk_item_hevalue2, parent, false);
			vh.mLayout = (LinearLayout) convertView
					.findViewById(R.id.linearLay);
			vh.mNameTv = (TextView) convertView
					.findViewById(R.id.name_tv);
			vh.mPerTv = (TextView) convertView
					.findViewById(R.id.per_tv);

			convertView.setTag(vh);

		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		vh.mNameTv.setText(mapItem.getName()+"");
		vh.mPerTv.setText(UiUtil.savePoint(mapItem.getOdds(),1)+"");
		// Sizes are set on every bind so they override whatever the layout file declares, whether
		// the view is new or recycled.
		vh.mNameTv.setTextSize(16);
		vh.mPerTv.setTextSize(13);
		// Both branches assign a background, so a recycled view never keeps a stale highlight.
		if (mSelectedPos == position) {
			vh.mLayout
					.setBackgroundResource(R.drawable.touzhu_di_duan_an);
		} else {
			vh.mLayout.setBackgroundResource(R.drawable.touzhu_di_duan);
		}

		return convertView;
	}

	public void setSelectedPos(int pos) {
		// The redraw triggered here is what moves the highlight; changing mSelectedPos alone would
		// not repaint.
		mSelectedPos = pos;
		this.notifyDataSetChanged();
	}

	public int getSelectedPos() {
		return mSelectedPos;
	}

	class ViewHolder {
		LinearLayout mLayout;
		TextView mNameTv,mPerTv;
	}
}
