/*
 * Lists draw results, one issue per row. One text view shows the issue number, and the other shows
 * the result digits spaced apart followed by the sum in parentheses. Fixed character ranges of
 * that second text are colored red. The ranges are absolute offsets, so they only line up with
 * results of one length.
 */
package com.bririvan.yalebao.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.bririvan.yalebao.model.IssueListBaseBean;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class SscKaijiangListAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	private String type = "home";
	private ArrayList<IssueListBaseBean> issueListBaseBeanList;

	public SscKaijiangListAdapter(Context context, ArrayList<IssueListBaseBean> issueListBaseBeanList, String type) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.issueListBaseBeanList = issueListBaseBeanList;
		this.type = type;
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

	public void setData(ArrayList<IssueListBaseBean> noticeList) {
		this.issueListBaseBeanList = noticeList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_kaijiang_list_item, null);
			holder.txt_issue = (TextView)convertView.findViewById(R.id.txt_issue);
			holder.txt_issue_no = (TextView)convertView.findViewById(R.id.txt_issue_no);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		IssueListBaseBean model = issueListBaseBeanList.get(position);
		if(model != null){
			String issue = model.getIssue();
			// Commas become spaces, so 1,2,3,4,5 turns into the nine-character 1 2 3 4 5.
			String realResult = model.getRealResult().replace(",", " ");
			String sumValue = model.getSumValue();
			holder.txt_issue.setText(issue);
			// For result 1,2,3,4,5 and sum 15 the text is 1 2 3 4 5  (和:15); offsets 6 to 9 cover
			// 4 5, the last two numbers, and 14 to 16 cover the sum 15.
			SpannableStringBuilder spannableString1 = new SpannableStringBuilder(realResult+"  (和:"+sumValue+")");
			spannableString1 .setSpan(new ForegroundColorSpan(Color.RED), 6, 9,  SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
			// The sum's length picks where the second span ends: one digit ends it at 15, two
			// digits at 16. Any span end beyond the text's length makes setSpan throw.
			if (sumValue.length() ==1 ) {
				//需要显示部分 6-9
				spannableString1 .setSpan(new ForegroundColorSpan(Color.RED), 6, 9,  SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
				//需要显示 14-15字符
				spannableString1 .setSpan(new ForegroundColorSpan(Color.RED), 14, 15,  SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
				//设置SpannableStringBuilder
				holder.txt_issue_no.setText(spannableString1);
			}
			else{
				//需要显示部分 6-9
				spannableString1 .setSpan(new ForegroundColorSpan(Color.RED), 6, 9,  SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
				//需要显示 14-16字符
				spannableString1 .setSpan(new ForegroundColorSpan(Color.RED), 14, 16,  SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
				//设置SpannableStringBuilder
				holder.txt_issue_no.setText(spannableString1);
			}
		}
		
		return convertView;
	}
	
	public class ViewHolder{
		public TextView txt_issue;
		public TextView txt_issue_no;
	}
	
}
