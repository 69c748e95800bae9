/*
 * Renders the 小, 中 and 大 bet options as an icon and an odds label, highlighting the row whose
 * position equals currentIndex. setSelection only records the index, and the highlight moves when
 * rows are next bound, so the list must be refreshed after calling it.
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
public class SscCaidaxiaoAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;

	public ArrayList<RuleBaseBean> noticeList;
	private String type = "home";
	/**
	 * Defaults to 0, so the first row shows as selected until setSelection is called.
	 */
	private int currentIndex;
	
	public SscCaidaxiaoAdapter(Context context, ArrayList<RuleBaseBean> noticeList, String type) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.noticeList = noticeList;
		this.type = type;
	}

	@Override
	public int getCount() {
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

	public void setSelection(int position) {
		currentIndex = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_ssc_caidaxiao, null);
			holder.lin_content = (LinearLayout)convertView.findViewById(R.id.lin_content);
			holder.iv_icon = (ImageView)convertView.findViewById(R.id.iv_icon);
			holder.tv_percent = (TextView)convertView.findViewById(R.id.txt_percent);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		RuleBaseBean model = noticeList.get(position);
		if(model != null){
			String name = model.getName();
			// Names are matched exactly against the three option labels; any other name sets no
			// icon.
			if ("小".equals(name)) {
				holder.iv_icon.setImageResource(R.drawable.img_fj_xiao);
			}else if ("中".equals(name)) {
				holder.iv_icon.setImageResource(R.drawable.img_fj_zhong);
			}else if ("大".equals(name)) {
				holder.iv_icon.setImageResource(R.drawable.img_fj_da);
			}
			
			//赔率
			double odds = model.getOdds();
			String savePoint = UiUtil.savePoint(odds, 1);
			// The odds are passed to UiUtil.savePoint with 1 and shown after a 1: prefix as a
			// ratio.
			holder.tv_percent.setText("1:"+savePoint);
			// Every bind sets one of the two backgrounds, so a reused row never keeps the selected
			// look from its previous position.
			if(currentIndex==position){
				holder.lin_content.setBackgroundResource(R.drawable.img_cjf_ds_xuanzhong);
			}else{
				holder.lin_content.setBackgroundResource(R.drawable.img_cjf_ds_xuanzhong_touming);
			}
		}
		
		return convertView;
	}
	
	public class ViewHolder{
		public LinearLayout lin_content;
		public ImageView iv_icon;
		public TextView tv_percent;
	}
	
}
