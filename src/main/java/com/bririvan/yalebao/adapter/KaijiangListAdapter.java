/*
 * Shows draw results, one row per issue with the issue number and a line that joins the drawn
 * numbers into a sum expression. Rows are reused through ViewHolder tags.
 */
package com.bririvan.yalebao.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.bririvan.yalebao.model.IssueListBaseBean;

import java.util.ArrayList;

/**
 * 开奖列表
 */
@SuppressLint("NewApi") 
public class KaijiangListAdapter extends BaseAdapter {

	private Context context;
	private String type = "home";
	private LayoutInflater inflater;

	public KaijiangListAdapter(Context context,ArrayList<IssueListBaseBean> issueListBaseBeanList,String type) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.issueListBaseBeanList = issueListBaseBeanList;
		this.type = type;
	}
	/**
	 * Declared after the constructor but assigned in it; getCount treats null as empty, while
	 * getItem and getView index it directly.
	 */
	private ArrayList<IssueListBaseBean> issueListBaseBeanList;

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

	public void setData(ArrayList<IssueListBaseBean> issueListBaseBeanList) {
		this.issueListBaseBeanList = issueListBaseBeanList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IssueListBaseBean model;
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater
					.inflate(R.layout.layout_kaijiang_list_item, null);
			holder.txt_issue = (TextView) convertView
					.findViewById(R.id.txt_issue);
			holder.txt_issue_no = (TextView) convertView
					.findViewById(R.id.txt_issue_no);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		model = issueListBaseBeanList.get(position);
		if (model != null) {
			String issue = model.getIssue();
			String realResult = model.getRealResult();
			// Commas become plus signs, so a result of 3,5,8 reads 3 + 5 + 8; a null result throws
			// here, and getView catches nothing.
			realResult = realResult.replace(",", " + ");
			String sumValue = model.getSumValue();
			String realWin = model.getRealWin();
			holder.txt_issue.setText(issue);
			// The line reads the result, an equals sign, the sum, then the win text in
			// parentheses, e.g. 3 + 5 + 8 = 16 (...) when sumValue is 16.
			holder.txt_issue_no.setText(realResult + " = " + sumValue + " (" + realWin + ")");

		}
		return convertView;
	}

	public class ViewHolder {
		public TextView txt_issue;
		public TextView txt_issue_no;
	}

}
