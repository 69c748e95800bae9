/*
 * Lists child users with user name, nickname and a loss amount whose sign picks the colour. It
 * follows the same reuse-and-bind steps as the agent user list, without the level column. Each
 * row's binding is wrapped in a try block that logs any failure.
 */
package com.bririvan.yalebao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.bririvan.yalebao.model.GetchildUserListBeanModel;
import com.bririvan.yalebao.tools.UiUtil;

import java.util.ArrayList;

public class GetchildUserListAdapter extends BaseAdapter {
	String TAG = "GetAgentUserListtAdapter";
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<GetchildUserListBeanModel> list;
	int count = 1;
	/**
	 * Shared field holding only the holder of the row currently being bound.
	 */
	ViewHolder holder = null;
	public GetchildUserListAdapter(Context context,ArrayList<GetchildUserListBeanModel> result) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		list = result;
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

	/**
	 * Only replaces the list reference; the caller must call notifyDataSetChanged for the list to
	 * redraw.
	 */
	public void setData(ArrayList<GetchildUserListBeanModel> list) {
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_getagen_child_list_item, null);
			holder.tv_real_name = (TextView) convertView.findViewById(R.id.tv_real_name);
			holder.tv_nick_name = (TextView) convertView.findViewById(R.id.tv_nick_name);
			holder.tv_kuisun = (TextView) convertView.findViewById(R.id.tv_kuisun);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GetchildUserListBeanModel model = list.get(position);
		if (model != null) {
			try {
				// Appending an empty string shows a null name or nickname as the text null.
				holder.tv_real_name.setText(model.getUser_name()+"");
				holder.tv_nick_name.setText("昵称 ：" + model.getNick_name()+"");
				
				String lossmoney = model.getLossmoney();
				// Throws on a null or non-numeric string. The loss cell is emptied first, so it
				// then shows no amount rather than the recycled row's.
				holder.tv_kuisun.setText("");
				Double kuisun = Double.parseDouble(lossmoney);
				String Mkuisun = UiUtil.savePoint(kuisun, 2);
				// Positive amounts get a plus sign and red, negative ones keep their minus sign in
				// green, and exactly zero uses the dark text colour.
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
		private TextView tv_kuisun;
	}

}
