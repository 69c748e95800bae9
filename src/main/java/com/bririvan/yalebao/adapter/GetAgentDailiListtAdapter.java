/*
 * Lists an agent's subordinate users, one row each with user name, nickname, level distance below
 * the signed-in user and a loss amount coloured by sign. Rows are reused through ViewHolder tags.
 * The level is worked out against CustomApplication.app.userBaseBean, read again on each bind. All
 * binding of a row sits in one try block, so a failure logs the stack trace and leaves that row
 * partly filled.
 */
package com.bririvan.yalebao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.model.GetAgentUserListBeanModel;
import com.bririvan.yalebao.tools.UiUtil;

import java.util.ArrayList;

public class GetAgentDailiListtAdapter extends BaseAdapter {
	String TAG = "GetAgentUserListtAdapter";
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<GetAgentUserListBeanModel> list;
	int count = 1;
	/**
	 * One field shared by all getView calls; it only holds the holder of the row being bound at
	 * that moment.
	 */
	ViewHolder holder = null;
	/**
	 * Kept between binds, so when userBaseBean is null the last depth read is used, or 0 before
	 * any was read.
	 */
	private int depth;
	
	public GetAgentDailiListtAdapter(Context context,ArrayList<GetAgentUserListBeanModel> arrayList) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		list = arrayList;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setData(ArrayList<GetAgentUserListBeanModel> list) {
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_getagen_user_list_item, null);
			holder.tv_real_name = (TextView) convertView.findViewById(R.id.tv_real_name);
			holder.tv_nick_name = (TextView) convertView.findViewById(R.id.tv_nick_name);
			holder.tv_cengji = (TextView) convertView.findViewById(R.id.tv_cengji);
			holder.tv_kuisun = (TextView) convertView.findViewById(R.id.tv_kuisun);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GetAgentUserListBeanModel model = list.get(position);
		if (model != null) {
			try {
				holder.tv_real_name.setText(model.getUser_name());
				holder.tv_nick_name.setText("昵称：" + model.getNick_name() + "");
				if (CustomApplication.app.userBaseBean != null) {
					depth = CustomApplication.app.userBaseBean.getDepth(); // 存储一下基础信息的层级
				}
				int depth2 = model.getDepth();// 子集的层级
				// Relative level: a signed-in user at depth 2 and a subordinate at depth 5 show 3.
				int depth3 = depth2 - depth;// 计算这个下级的层级
				holder.tv_cengji.setText(depth3 + "");
				
				String lossmoney = model.getLossmoney();
				// Throws on a null or non-numeric string. The loss cell is emptied first, so it
				// then shows no amount rather than the recycled row's.
				holder.tv_kuisun.setText("");
				Double kuisun = Double.parseDouble(lossmoney);
				String Mkuisun = UiUtil.savePoint(kuisun, 2);
				// Positive amounts get a leading plus and red text, negative ones keep their own
				// minus sign in green, and exactly zero uses the dark text colour.
				if (kuisun > 0) {
					holder.tv_kuisun.setText("+" + Mkuisun);
					holder.tv_kuisun.setTextColor(context.getResources().getColor(R.color.red));
				}else if(kuisun < 0){
					holder.tv_kuisun.setText(Mkuisun + "");
					holder.tv_kuisun.setTextColor(context.getResources().getColor(R.color.green)); // 绿色
				}else{
					holder.tv_kuisun.setText(Mkuisun);
					holder.tv_kuisun.setTextColor(context.getResources().getColor(R.color.heise_zi)); // 黑色
				}
				  
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return convertView;
	}

	public class ViewHolder {
		private TextView tv_real_name;
		private TextView tv_nick_name;
		private TextView tv_cengji;
		private TextView tv_kuisun;
	}

}
