/*
 * Lists saved transfer accounts, picking the row layout from the Ctype given at construction. "1"
 * inflates zhuanzhangzhanghu_list_item and "2" inflates weixin_zhifubao_zhanghu_list_item. Each
 * row shows bank name, branch, holder and card number from the bean, and any field that is exactly
 * an empty string shows a loading placeholder instead. Ctype never changes after construction, so
 * every reused view from the tag carries the same layout and the same four cached text views.
 */
package com.bririvan.yalebao.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.bririvan.yalebao.model.GetZZZHlistBaseBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 转账账户列表 中的listview 的adapter
 * 
 *
 */
public class ZZZHListAdapter extends BaseAdapter { // listadapter
	String TAG = "ZZZHListAdapter";

	private LayoutInflater inflater;
	private Context context;
	private ArrayList<GetZZZHlistBaseBean> list;
	private Resources resources = null;

	/**
	 * Compared as a string in getView, where only "1" and "2" choose a layout.
	 */
	private String Ctype;

	public ZZZHListAdapter(Context context, ArrayList<GetZZZHlistBaseBean> list, String Ctype) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.Ctype = Ctype;
		resources = context.getResources();
	}

	int count = 1;
	HashMap<Integer, View> mapView = new HashMap<Integer, View>();
	/**
	 * Reassigned at the start of each getView, so it holds the current row's holder only during
	 * that call.
	 */
	ViewHolder holder = null;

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

	public void setData(ArrayList<GetZZZHlistBaseBean> list) {
		this.list = list;
	}

	public class ViewHolder {
		private TextView tv_bankname;
		private TextView tv_username;
		private TextView tv_zhihang;
		private TextView card_number;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();

			if ("1".equals(Ctype)) {
				convertView = inflater.inflate(R.layout.zhuanzhangzhanghu_list_item, null);
			}
			if ("2".equals(Ctype)) {
				convertView = inflater.inflate(R.layout.weixin_zhifubao_zhanghu_list_item, null);
			}
			// The same four ids are looked up whichever layout was inflated, so both layouts must
			// contain them for the cached references to be set.
			holder.tv_bankname = (TextView) convertView.findViewById(R.id.tv_bankname);
			holder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
			holder.tv_zhihang = (TextView) convertView.findViewById(R.id.tv_zhihang);
			holder.card_number = (TextView) convertView.findViewById(R.id.card_number);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		GetZZZHlistBaseBean model = list.get(position);

		if (model != null) {
			String bankname = model.getBankname();
			// Only the exact empty string counts as missing. A bank name of "" shows the
			// placeholder, while any other value, even one made only of spaces, is shown as it is.
			if (!"".equals(bankname)) {
				holder.tv_bankname.setText(bankname);
			} else {
				holder.tv_bankname.setText("获取中...");
			}
			String bankaddress = model.getBankaddress();
			if (!"".equals(bankaddress)) {
				holder.tv_zhihang.setText(bankaddress);
			} else {
				holder.tv_zhihang.setText("获取中...");
			}
			String accountholder = model.getAccountholder();
			if (!"".equals(accountholder)) {
				holder.tv_username.setText(accountholder);
			} else {
				holder.tv_username.setText("获取中...");
			}
			// The card number follows the same rule, so a row can show a mix of real values and
			// placeholders.
			String bankcardid = model.getBankcardid();
			if (!"".equals(bankcardid)) {
				holder.card_number.setText(bankcardid);
			} else {
				holder.card_number.setText("获取中...");
			}

		}

		return convertView;
	}
}
