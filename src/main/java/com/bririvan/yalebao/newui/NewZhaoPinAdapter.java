/*
 * Adapts a list of ZhaoPinBean entries to rows inflated from new_zhaopin_list. getView inflates a
 * row only when no recycled view is passed in, stores the row's child views in a ViewHolder kept
 * as the view's tag, and fills texts from the bean at that position.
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

public class NewZhaoPinAdapter  extends BaseAdapter {
    
	private ArrayList<ZhaoPinBean> messageList;
	private  Context context;
	
	public NewZhaoPinAdapter(ArrayList<ZhaoPinBean> messageList,Context context){
		this.messageList=messageList;
		this.context=context;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested from it.
		return messageList == null ?0: messageList.size();
	}

	@Override
	public Object getItem(int position) {
		return messageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// Child views are looked up once per inflated row, then reused through the tag whenever
		// the list recycles that row.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.new_zhaopin_list,null);
			vh = new ViewHolder();
			//初始化ViewHolder的各个控件
			vh.mJipinImage = (ImageView)convertView.findViewById(R.id.iv_read_icon);
			vh.mZhiweiTv=(TextView)convertView.findViewById(R.id.zhiwei_tv);
			vh.mGongsiTv=(TextView)convertView.findViewById(R.id.gongsi_name_tv);
			vh.mAddressTv=(TextView)convertView.findViewById(R.id.address_tv);
			vh.mTimeTv=(TextView)convertView.findViewById(R.id.time_tv);
			vh.mMoneyTv=(TextView)convertView.findViewById(R.id.money_tv);
			
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder)convertView.getTag();
		}

		// Four text views are filled from the bean; the image and time views are not changed here.
		ZhaoPinBean bean = messageList.get(position);
		
		vh.mGongsiTv.setText(bean.getGongsiName());
		vh.mAddressTv.setText(bean.getAddress());
		vh.mMoneyTv.setText(bean.getMoney());
		vh.mZhiweiTv.setText(bean.getZhiwei());
		
		return convertView;
	}

	
	
	static class ViewHolder {
		public ImageView mJipinImage;//是否已读
		public TextView  mZhiweiTv;//职位
		public TextView  mGongsiTv;//公司名称
		public TextView  mAddressTv;//地址
		public TextView  mTimeTv;//时间
		public TextView  mMoneyTv;//薪资
	}
	
	/**
	 * Swaps the backing list without notifying; call notifyDataSetChanged afterwards so the rows
	 * are rebuilt.
	 */
	public void setData(ArrayList<ZhaoPinBean> messageList){
		this.messageList = messageList;
	}
}
