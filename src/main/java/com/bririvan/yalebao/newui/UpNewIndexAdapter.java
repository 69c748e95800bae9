/*
 * Shows draw results in a ListView. Each row is a map holding "issue", "open_time" in seconds, a
 * "result" JSONArray and a "conversion_result" value, and getView recycles rows through a
 * ViewHolder stored as the view's tag. setData swaps the list without notifying, so the caller
 * must follow it with notifyDataSetChanged.
 */
package com.bririvan.yalebao.newui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.bririvan.yalebao.tools.DateUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class UpNewIndexAdapter extends BaseAdapter {
	private List<Map<String, Object>> messageList;
	private Context context;

	public UpNewIndexAdapter(List<Map<String, Object>> messageList, Context context) {
		this.messageList = messageList;
		this.context = context;
	}

	@Override
	public int getCount() {
		     // A null list yields an empty view instead of a crash; getItem and getView do not
		     // check for null.
		     return messageList == null ? 0:messageList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return messageList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * Cached lookups for one row, attached with setTag so that recycled rows skip findViewById.
	 */
	class ViewHolder {
		public TextView mResultTv;
		public TextView mTimeTv;
		public TextView mQihaoTv;
		public TextView mResultTv2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder vh = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.up_new_index_item, null);
			vh = new ViewHolder();
			vh.mQihaoTv = (TextView) convertView.findViewById(R.id.qihao_tv);
			vh.mTimeTv = (TextView) convertView.findViewById(R.id.time_tv);
			vh.mResultTv = (TextView) convertView.findViewById(R.id.result_tv);
			vh.mResultTv2 = (TextView) convertView.findViewById(R.id.result_tv2);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> bean = messageList.get(position);
		System.out.println(bean.get("result"));
		JSONArray rds = (JSONArray) bean.get("result");
		vh.mQihaoTv.setText(bean.get("issue")+"");
		// open_time is read as seconds and multiplied by 1000 to get milliseconds, so 1500 becomes
		// 1,500,000 ms; the value can be any object whose string form parses as a long.
		String timeStr = DateUtil.getTimeStrFromLong(Long.valueOf(bean.get("open_time")+"")*1000, "MM-dd HH:mm");
		vh.mTimeTv.setText(timeStr);
		try {
			// Set back to visible first, because a recycled row may still be hidden from an
			// earlier fallback.
			vh.mResultTv2.setVisibility(View.VISIBLE);
			// Shows the first three numbers as "a+b+c=", so [3,5,1] gives "3+5+1="; with fewer
			// than three elements, get throws JSONException, and the row shows the fallback text
			// with the second result hidden.
			vh.mResultTv.setText(rds.get(0) + "+" + rds.get(1) + "+" + rds.get(2) + "=");
		} catch (JSONException e) {
			vh.mResultTv.setText("本期必看");
			vh.mResultTv2.setVisibility(View.GONE);
			
		}
		vh.mResultTv2.setText(bean.get("conversion_result") + "");

		return convertView;

	}

	public void setData(ArrayList<Map<String, Object>> messageList) {
		this.messageList = messageList;

	}


}
