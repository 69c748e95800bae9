/*
 * Builds one striped list row per issue record, showing its Issue and SumValue and marking fixed
 * cells from the comma-separated labels in RealWin. getView keeps only labels listed in results,
 * then getTvPosition picks the cell and getColor its background, so the order cells are added to
 * tv_array must match those indexes. After setData the caller must call notifyDataSetChanged for
 * the rows to redraw.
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

public class ZoushituAdapter extends BaseAdapter {

	private ArrayList<IssueListBaseBean> issueListBaseBeanList;
	private Context context;
	/**
	 * Only these labels reach getTvPosition; other RealWin parts are skipped.
	 */
	ArrayList<String> results = new ArrayList<String>();

	public ZoushituAdapter(Context context,
			ArrayList<IssueListBaseBean> issueListBaseBeanList) {
		this.issueListBaseBeanList = issueListBaseBeanList;
		this.context = context;
		results.add("大");
		results.add("小");
		results.add("单");
		results.add("双");

		results.add("大单");
		results.add("小单");
		results.add("大双");
		results.add("小双");

	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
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
			convertView = View.inflate(context,
					R.layout.list_view_item_zoushitu, null);
			vh = new ViewHolder();
			vh.ll_item_bg = (RelativeLayout) convertView
					.findViewById(R.id.ll_item_bg);
			vh.tv_issue = (TextView) convertView.findViewById(R.id.tv_issue);
			vh.tv_SumValue = (TextView) convertView
					.findViewById(R.id.tv_SumValue);

			vh.tv_da = (TextView) convertView.findViewById(R.id.tv_da);
			vh.tv_xiao = (TextView) convertView.findViewById(R.id.tv_xiao);
			vh.tv_dan = (TextView) convertView.findViewById(R.id.tv_dan);
			vh.tv_shuang = (TextView) convertView.findViewById(R.id.tv_shuang);
			vh.tv_dadan = (TextView) convertView.findViewById(R.id.tv_dadan);
			vh.tv_dashuang = (TextView) convertView
					.findViewById(R.id.tv_dashuang);
			vh.tv_xiaodan = (TextView) convertView
					.findViewById(R.id.tv_xiaodan);
			vh.tv_xiaoshuang = (TextView) convertView
					.findViewById(R.id.tv_xiaoshuang);

			// Each cell's index here is what getTvPosition returns, e.g. 大单 added fifth sits at 4;
			// reordering these adds misplaces labels.
			vh.tv_array.add(vh.tv_da);
			vh.tv_array.add(vh.tv_xiao);
			vh.tv_array.add(vh.tv_dan);
			vh.tv_array.add(vh.tv_shuang);
			vh.tv_array.add(vh.tv_dadan);
			vh.tv_array.add(vh.tv_xiaodan);
			vh.tv_array.add(vh.tv_dashuang);
			vh.tv_array.add(vh.tv_xiaoshuang);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		IssueListBaseBean issueListBaseBean = issueListBaseBeanList
				.get(position);
		vh.tv_issue.setText("" + issueListBaseBean.Issue);
		vh.tv_SumValue.setText("" + issueListBaseBean.SumValue);

		String[] RealWinStr = issueListBaseBean.RealWin.split(",");

		// A recycled row still shows the last record's marks, so every cell is blanked and given
		// background 0xffffff, whose alpha byte is zero, making it transparent.
		for (int i = 0; i < vh.tv_array.size(); i++) {
			vh.tv_array.get(i).setText("");
			vh.tv_array.get(i).setTextColor(Color.WHITE);
			vh.tv_array.get(i).setBackgroundColor(0xffffff);
		}

		// Fewer than three parts leaves all cells blank. With "5,大,单", 5 is not in results and is
		// skipped, 大 fills cell 0 and 单 fills cell 2.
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

		// Even positions get a light grey background and odd ones white, set on every bind because
		// recycled rows carry the old stripe.
		if (position % 2 == 0) {
			vh.ll_item_bg.setBackgroundColor(0xfff5f7f8);
		} else {
			vh.ll_item_bg.setBackgroundColor(Color.WHITE);
		}

		return convertView;
	}

	/**
	 * Size labels share one color, parity labels another and the four combined labels a third;
	 * anything else gives white.
	 */
	private int getColor(String string) {
		int color = Color.WHITE;

		if ("大".equals(string)) {
			color = 0xff65a6ff;
		}

		if ("小".equals(string)) {
			color = 0xff65a6ff;
		}

		if ("单".equals(string)) {
			color = 0xff65caff;
		}

		if ("双".equals(string)) {
			color = 0xff65caff;
		}

		if ("大单".equals(string)) {
			color = 0xff9c8dfb;
		}
		if ("小单".equals(string)) {
			color = 0xff9c8dfb;
		}

		if ("大双".equals(string)) {
			color = 0xff9c8dfb;
		}
		if ("小双".equals(string)) {
			color = 0xff9c8dfb;
		}
		return color;

	}

	/**
	 * Returns the tv_array index for a label, 0 to 7; an unknown label falls back to 0, the same
	 * as 大.
	 */
	private int getTvPosition(String string) {
		int tvPosition = 0;
		if ("大".equals(string)) {
			tvPosition = 0;
		}
		if ("小".equals(string)) {
			tvPosition = 1;
		}

		if ("单".equals(string)) {
			tvPosition = 2;
		}
		if ("双".equals(string)) {
			tvPosition = 3;
		}

		if ("大单".equals(string)) {
			tvPosition = 4;
		}
		if ("小单".equals(string)) {
			tvPosition = 5;
		}
		if ("大双".equals(string)) {
			tvPosition = 6;
		}

		if ("小双".equals(string)) {
			tvPosition = 7;
		}

		return tvPosition;

	}

	/**
	 * Caches a row's views so recycled rows skip findViewById; tv_array holds the eight result
	 * cells in index order.
	 */
	static class ViewHolder {
		public RelativeLayout ll_item_bg;
		public TextView tv_issue;
		public TextView tv_SumValue;
		public TextView tv_da;
		public TextView tv_xiao;
		public TextView tv_dan;
		public TextView tv_shuang;
		public TextView tv_dadan;
		public TextView tv_dashuang;
		public TextView tv_xiaodan;
		public TextView tv_xiaoshuang;

		public ArrayList<TextView> tv_array = new ArrayList<TextView>();
	}

	public void setData(ArrayList<IssueListBaseBean> issueListBaseBeanList) {
		this.issueListBaseBeanList = issueListBaseBeanList;
	}

}
