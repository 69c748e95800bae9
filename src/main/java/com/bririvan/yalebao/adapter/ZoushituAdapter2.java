/*
 * Builds one striped list row per issue record, showing Issue and SumValue and marking five fixed
 * cells from the comma-separated labels in RealWin. getView keeps only labels listed in results,
 * then getTvPosition picks the cell and getColor its background. The order cells are added to
 * tv_array must match those indexes: 小 at 0, 中 at 1, 大 at 2, 单 at 3, 双 at 4.
 */
package com.bririvan.yalebao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.bririvan.yalebao.model.IssueListBaseBean;

import java.util.ArrayList;

public class ZoushituAdapter2 extends BaseAdapter {

	private ArrayList<IssueListBaseBean> issueListBaseBeanList;
	private Context context;
	/**
	 * The five labels that may fill a cell; other RealWin parts never reach getTvPosition.
	 */
	ArrayList<String> results = new ArrayList<String>();

	public ZoushituAdapter2(Context context,
			ArrayList<IssueListBaseBean> issueListBaseBeanList) {
		this.issueListBaseBeanList = issueListBaseBeanList;
		this.context = context;
		results.add("小");
		results.add("中");
		results.add("大");
		results.add("单");
		results.add("双");

	}

	@Override
	public int getCount() {
		return issueListBaseBeanList == null ? 0 : issueListBaseBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return issueListBaseBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			convertView = View.inflate(context,R.layout.list_view_item_zoushitu_new_ssc, null);
			vh = new ViewHolder();
			vh.ll_item_bg = (RelativeLayout) convertView.findViewById(R.id.ll_item_bg);
			vh.tv_issue = (TextView) convertView.findViewById(R.id.tv_issue);
			vh.tv_SumValue = (TextView) convertView.findViewById(R.id.tv_SumValue);

			vh.tv_da = (TextView) convertView.findViewById(R.id.tv_da);
			vh.tv_xiao = (TextView) convertView.findViewById(R.id.tv_xiao);
			vh.tv_dan = (TextView) convertView.findViewById(R.id.tv_dan);
			vh.tv_shuang = (TextView) convertView.findViewById(R.id.tv_shuang);
			vh.tv_zhong = (TextView) convertView.findViewById(R.id.tv_zhong);
	

			// Cell order here fixes the indexes getTvPosition returns, so 中 must be added second
			// to land at 1.
			vh.tv_array.add(vh.tv_xiao);
			vh.tv_array.add(vh.tv_zhong);
			vh.tv_array.add(vh.tv_da);
			vh.tv_array.add(vh.tv_dan);
			vh.tv_array.add(vh.tv_shuang);
			
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		IssueListBaseBean issueListBaseBean = issueListBaseBeanList.get(position);
		vh.tv_issue.setText("" + issueListBaseBean.Issue);
		vh.tv_SumValue.setText("" + issueListBaseBean.SumValue);

		String[] RealWinStr = issueListBaseBean.RealWin.split(",");

		// Clears marks left from a recycled row; 0xffffff has a zero alpha byte, so the background
		// becomes transparent.
		for (int i = 0; i < vh.tv_array.size(); i++) {
			vh.tv_array.get(i).setText("");
			vh.tv_array.get(i).setTextColor(Color.WHITE);
			vh.tv_array.get(i).setBackgroundColor(0xffffff);
		}

		// With fewer than three parts no cell is marked. For "9,小,双" the 9 is skipped, 小 marks
		// cell 0 and 双 marks cell 4.
		if (RealWinStr != null && RealWinStr.length >= 3) {

			for (int i = 0; i < RealWinStr.length; i++) {

				if (results.contains(RealWinStr[i])) {
					System.out.println("给走势图赋值======" + RealWinStr[i]);
					int number = getTvPosition(RealWinStr[i]);
					int color = getColor(RealWinStr[i]);
					vh.tv_array.get(number).setText(RealWinStr[i]);
					vh.tv_array.get(number).setBackgroundColor(color);

				}

			}

		}

		// The stripe is reset on each bind because recycled views keep the old one: grey on even
		// rows, white on odd.
		if (position % 2 == 0) {
			vh.ll_item_bg.setBackgroundColor(0xfff5f7f8);
		} else {
			vh.ll_item_bg.setBackgroundColor(Color.WHITE);
		}

		return convertView;
	}

	/**
	 * 中 has a color of its own; 小 and 大 share one, 单 and 双 another, and any other label returns
	 * white.
	 */
	private int getColor(String string) {
		int color = Color.WHITE;
		if ("小".equals(string)) {
			color = 0xff65a6ff;
		}
		if ("中".equals(string)) {
			color = 0xff66d7c1;
		}
		if ("大".equals(string)) {
			color = 0xff65a6ff;
		}
		if ("单".equals(string)) {
			color = 0xff65caff;
		}
		if ("双".equals(string)) {
			color = 0xff65caff;
		}
		return color;
	}

	/**
	 * Unknown labels fall back to index 0, the 小 cell; getView only passes labels from results.
	 */
	private int getTvPosition(String string) {
		int tvPosition = 0;
		if ("大".equals(string)) {
			tvPosition = 2;
		}
		if ("小".equals(string)) {
			tvPosition = 0;
		}
		if ("中".equals(string)) {
			tvPosition = 1;
		}
		if ("单".equals(string)) {
			tvPosition = 3;
		}
		if ("双".equals(string)) {
			tvPosition = 4;
		}
		return tvPosition;
	}

	static class ViewHolder {
		public RelativeLayout ll_item_bg;
		public TextView tv_issue;
		public TextView tv_SumValue;
		public TextView tv_da;
		public TextView tv_xiao;
		public TextView tv_dan;
		public TextView tv_shuang;
		public TextView tv_zhong;
		public ArrayList<TextView> tv_array = new ArrayList<TextView>();
	}

	/**
	 * Only swaps the list reference; call notifyDataSetChanged afterwards for the rows to redraw.
	 */
	public void setData(ArrayList<IssueListBaseBean> issueListBaseBeanList) {
		this.issueListBaseBeanList = issueListBaseBeanList;
	}

}
