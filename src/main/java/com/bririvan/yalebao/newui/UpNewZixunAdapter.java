/*
 * Adapts a list of ZhaoPinBean postings to rows of the new_zhaopin_list layout, reusing recycled
 * rows through a ViewHolder kept as the view's tag. getView fills in company, address, salary and
 * position. setData replaces the list without refreshing, so callers follow it with
 * notifyDataSetChanged.
 */
package com.bririvan.yalebao.newui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.bririvan.yalebao.model.ZhaoPinBean;

import java.util.ArrayList;

public class UpNewZixunAdapter extends BaseAdapter {
	private ArrayList<ZhaoPinBean> messageList;
	private Context context;

	public UpNewZixunAdapter(ArrayList<ZhaoPinBean> messageList, Context context) {
		this.messageList = messageList;
		this.context = context;
	}

	@Override
	public int getCount() {
		     // A null list counts as empty; getItem and getView assume a non-null list and a
		     // position below getCount.
		     return messageList == null ? 0:messageList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return messageList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the id, so ids shift whenever the list changes.
		return arg0;
	}

	/**
	 * Static nested class, so it holds no reference to the adapter; it is filled once, when a row
	 * is inflated.
	 */
	static class ViewHolder {
		public ImageView mJipinImage;
		public TextView mZhiweiTv;
		public TextView mTimeTv;
		public TextView mGongsiTv;
		public TextView mAddressTv;
		public TextView mMoneyTv;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder vh = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.new_zhaopin_list, null);
			vh = new ViewHolder();
			vh.mJipinImage = (ImageView) convertView.findViewById(R.id.iv_read_icon);
			vh.mZhiweiTv = (TextView) convertView.findViewById(R.id.zhiwei_tv);
			vh.mGongsiTv = (TextView) convertView.findViewById(R.id.gongsi_name_tv);
			vh.mAddressTv = (TextView) convertView.findViewById(R.id.address_tv);
			vh.mTimeTv = (TextView) convertView.findViewById(R.id.time_tv);
			vh.mMoneyTv = (TextView) convertView.findViewById(R.id.money_tv);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		ZhaoPinBean bean = messageList.get(position);
		vh.mGongsiTv.setText(bean.getGongsiName());
		vh.mAddressTv.setText(bean.getAddress());
		vh.mMoneyTv.setText(bean.getMoney());
		vh.mZhiweiTv.setText(bean.getZhiwei());

		return convertView;

	}

	public void setData(ArrayList<ZhaoPinBean> messageList) {
		this.messageList = messageList;
	}

}
