/*
 * Shows a grid of betting options, one RuleBaseBean per cell. Each cell shows an icon for the
 * names "单" and "双", and its odds as "1:" followed by UiUtil.savePoint(odds, 1). The index passed
 * to setSelection picks the one cell drawn with the selected background; every other cell gets the
 * transparent variant. setData and setSelection only store their argument, so the grid changes
 * once it is redrawn, for example after notifyDataSetChanged.
 */
package com.bririvan.yalebao.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.bririvan.yalebao.model.RuleBaseBean;
import com.bririvan.yalebao.tools.UiUtil;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class CaidanshuangAdapter extends BaseAdapter {

	private String type = "home";
	private Context context;
	private LayoutInflater inflater;
	public ArrayList<RuleBaseBean> noticeList;
	private int currentIndex;

	public CaidanshuangAdapter(Context context,
			ArrayList<RuleBaseBean> noticeList, String type) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.noticeList = noticeList;
		this.type = type;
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
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.layout_gv_item_ssc_caidanshuang, null);
			holder.lin_content = (LinearLayout) convertView.findViewById(R.id.lin_content);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_percent = (TextView) convertView.findViewById(R.id.txt_percent);
			convertView.setTag(holder);
		} else {
			// The holder stored as the tag at inflation lets a recycled cell be rebound without
			// findViewById.
			holder = (ViewHolder) convertView.getTag();
		}
		RuleBaseBean model = noticeList.get(position);
		if (model != null) {
			String name = model.getName();
			double odds = model.getOdds();
			// Only these two names set an icon; any other name sets no image here, so a recycled
			// cell keeps the icon it last showed.
			if("单".equals(name)){
				holder.iv_icon.setImageResource(R.drawable.img_fj_dan);
			}else if("双".equals(name)){
				holder.iv_icon.setImageResource(R.drawable.img_fj_shuang);
			}
			// For example, odds of 1.95 show "1:" followed by the result of savePoint(1.95, 1).
			holder.tv_percent.setText("1:"+UiUtil.savePoint(odds, 1));
			
			// The background is set on every bind, both ways, so a recycled cell never carries
			// another position's highlight.
			if (currentIndex == position) {
				holder.lin_content.setBackgroundResource(R.drawable.img_cjf_ds_xuanzhong);
			} else {
				holder.lin_content.setBackgroundResource(R.drawable.img_cjf_ds_xuanzhong_touming);
			}
		}
		return convertView;
	}

	public class ViewHolder {
		public ImageView iv_icon;
		public TextView tv_percent;
		public LinearLayout lin_content;
	}
}
