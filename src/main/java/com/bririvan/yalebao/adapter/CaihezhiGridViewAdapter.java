/*
 * Shows a grid of number options, one RuleBaseBean per cell. Each cell shows the option's name as
 * text and its odds as "1:" followed by UiUtil.savePoint(odds, 1). The index given to setSelection
 * marks the single cell drawn with the selected background. setData and setSelection only store
 * their argument, so the grid shows a change after it is redrawn, for example after
 * notifyDataSetChanged.
 */
package com.bririvan.yalebao.adapter;

import android.annotation.SuppressLint;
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

@SuppressLint("NewApi")
public class CaihezhiGridViewAdapter extends BaseAdapter {

	private String TAG = "-TeshuWanFGridViewAdapter-";
	private String type = "home";
	private Context context;
	private LayoutInflater inflater;
	public ArrayList<RuleBaseBean> noticeList;
	private int currentIndex;

	public CaihezhiGridViewAdapter(Context context, ArrayList<RuleBaseBean> noticeList,String type) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.noticeList = noticeList;
		this.type=type;
	}

	@Override
	public int getCount() {
		// A null list yields an empty grid.
		return noticeList == null ? 0 : noticeList.size();
	}

	@Override
	public Object getItem(int position) {
		return noticeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setData(ArrayList<RuleBaseBean> noticeList) {
		this.noticeList = noticeList;
	}

	/**
	 * currentIndex starts at 0, so the first cell is highlighted until another index is set; an
	 * index outside the list highlights no cell.
	 */
	public void setSelection(int currentIndex) {
		this.currentIndex = currentIndex;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Views are looked up once per inflated cell and kept in the holder tag, so recycled cells
		// skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_gv_item_caishuzi, null);
			holder.lin_content = (LinearLayout) convertView.findViewById(R.id.lin_content);
			holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
			holder.tv_percent = (TextView) convertView.findViewById(R.id.tv_percent);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RuleBaseBean model = noticeList.get(position);
		if (model != null) {
			String name = model.getName();
			double odds = model.getOdds();
			holder.tv_number.setText(name);
			// For example, odds of 9.8 show "1:" followed by the result of savePoint(9.8, 1).
			holder.tv_percent.setText("1:"+UiUtil.savePoint(odds, 1));
			
			// The background is set on every bind, both ways, so a recycled cell never keeps a
			// stale highlight.
			if (currentIndex == position) {
				holder.lin_content.setBackgroundResource(R.drawable.img_cjf_ds_xuanzhong);
			} else {
				holder.lin_content.setBackgroundResource(R.drawable.img_cjf_ds_xuanzhong_touming);
			}
		}
		return convertView;
	}

	public class ViewHolder {
		public TextView tv_number;
		public TextView tv_percent;
		public LinearLayout lin_content;
	}
}
