/*
 * Shows offline top-up records with two row layouts: one for bank transfers, where payment_id is
 * "1", and one for every other payment method. getItemViewType picks the layout and
 * getViewTypeCount declares two types, so a reused view handed back to getView always has the
 * layout of the position asked for, and its ViewHolder holds matching fields. getView then sets a
 * status label, using the same code-to-label-and-color mapping in both branches, and writes the
 * account, card, amount and time fields as text.
 */
package com.bririvan.yalebao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.bririvan.yalebao.model.XianXiaResultBean;

import java.util.ArrayList;

/**
 * 线下充值记录页面 中的listview 的adapter
 * 
 *
 */
public class XianXiaJiLuListViewAdapter extends BaseAdapter { // listadapter

	private Context context;
	private ArrayList<XianXiaResultBean.ResultBean> messageList;

	/**
	 * View type ids must lie between 0 and getViewTypeCount() minus 1, which both values do.
	 */
	private static final int TYPE_BANK = 0;// 银行转账
	private static final int TYPE_OTHER = 1;// 其他

	public XianXiaJiLuListViewAdapter(Context context,
			ArrayList<XianXiaResultBean.ResultBean> messageList) {
		this.messageList = messageList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return messageList == null ? 0 : messageList.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Compares strings, so a missing payment_id or any value other than "1" gets the
		// other-payment layout.
		if ("1".equals(messageList.get(position).payment_id)) {
			return TYPE_BANK;
		} else {
			return TYPE_OTHER;
		}

	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct values getItemViewType can return. Adding a layout
		// means changing both.
		return 2;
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
		// 每个属性只能赋值一次，复用的时候就不进行赋值操作
		if (convertView == null) {
			vh = new ViewHolder();

			// The two layouts bind different fields. The bank one adds address, receiving card and
			// pay type, and the other adds the payment method label. Fields the inflated layout
			// does not have stay null in the holder.
			if (getItemViewType(position) == TYPE_BANK) {
				convertView = View
						.inflate(
								context,
								R.layout.list_view_item_xianxia_chongzhi_jilu_yinhang,
								null);
				vh.tv_status = (TextView) convertView
						.findViewById(R.id.tv_status);
				vh.tv_sys_bank_name = (TextView) convertView
						.findViewById(R.id.tv_sys_bank_name);
				vh.tv_sy_real_name = (TextView) convertView
						.findViewById(R.id.tv_sy_real_name);
				vh.tv_address = (TextView) convertView
						.findViewById(R.id.tv_address);
				vh.tv_sys_bank_card = (TextView) convertView
						.findViewById(R.id.tv_sys_bank_card);
				vh.tv_real_name = (TextView) convertView
						.findViewById(R.id.tv_real_name);
				vh.tv_bank_card = (TextView) convertView
						.findViewById(R.id.tv_bank_card);
				vh.tv_amount = (TextView) convertView
						.findViewById(R.id.tv_amount);
				vh.tv_add_time = (TextView) convertView
						.findViewById(R.id.tv_add_time);
				vh.tv_paytype = (TextView) convertView
						.findViewById(R.id.tv_paytype);
			} else if (getItemViewType(position) == TYPE_OTHER) {
				convertView = View
						.inflate(context,
								R.layout.list_view_item_xianxia_chongzhi_jilu_qita,
								null);
				vh.tv_payment_id = (TextView) convertView
						.findViewById(R.id.tv_payment_id);
				vh.tv_status = (TextView) convertView
						.findViewById(R.id.tv_status);
				vh.tv_sys_bank_name = (TextView) convertView
						.findViewById(R.id.tv_sys_bank_name);
				vh.tv_sy_real_name = (TextView) convertView
						.findViewById(R.id.tv_sy_real_name);
				vh.tv_real_name = (TextView) convertView
						.findViewById(R.id.tv_real_name);
				vh.tv_bank_card = (TextView) convertView
						.findViewById(R.id.tv_bank_card);
				vh.tv_amount = (TextView) convertView
						.findViewById(R.id.tv_amount);
				vh.tv_add_time = (TextView) convertView
						.findViewById(R.id.tv_add_time);
			}

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		XianXiaResultBean.ResultBean bean = messageList.get(position);

		// Because reuse keeps the two types apart, this branch always matches the holder's fields.
		// The other branch never touches tv_address, tv_sys_bank_card or tv_paytype, which its
		// layout does not bind.
		if (getItemViewType(position) == TYPE_BANK) {
			// Status "1" maps to approved in red, "0" to in review and "2" to failed in green. Any
			// other code keeps the reused row's label.
			if ("1".equals(bean.status)) {
				vh.tv_status.setText("审核通过");
				vh.tv_status.setTextColor(context.getResources().getColor(
						R.color.red));
			} else if ("0".equals(bean.status)) {
				vh.tv_status.setText("正在审核");
				vh.tv_status.setTextColor(context.getResources().getColor(
						R.color.popwindow_jine));
			} else if ("2".equals(bean.status)) {
				vh.tv_status.setText("审核失败");
				vh.tv_status.setTextColor(context.getResources().getColor(
						R.color.green));
			}
			
			// Appending "" turns each field into text, and the amount also gets the yuan unit.
			vh.tv_sys_bank_name.setText(bean.sys_bank_name + "");
			vh.tv_sy_real_name.setText(bean.sy_real_name + "");
			vh.tv_address.setText(bean.address + "");
			vh.tv_sys_bank_card.setText(bean.sys_bank_card + "");
			vh.tv_real_name.setText(bean.real_name + "");
			vh.tv_bank_card.setText(bean.bank_card + "");
			vh.tv_amount.setText(bean.amount + "" + "元");
			vh.tv_add_time.setText(bean.add_time + "");

			// The pay type is fixed, because only payment_id "1" reaches this layout.
			vh.tv_paytype.setText("银行转账");
		} else {
			if ("1".equals(bean.status)) {
				vh.tv_status.setText("审核通过");
				vh.tv_status.setTextColor(context.getResources().getColor(
						R.color.red));
			} else if ("0".equals(bean.status)) {
				vh.tv_status.setText("正在审核");
				vh.tv_status.setTextColor(context.getResources().getColor(
						R.color.popwindow_jine));
			} else if ("2".equals(bean.status)) {
				vh.tv_status.setText("审核失败");
				vh.tv_status.setTextColor(context.getResources().getColor(
						R.color.green));
			}
			
			// Ids "2" and "3" map to two wallet labels and "1" to bank transfer, even though rows
			// with id "1" already take the bank layout.
			if ("2".equals(bean.payment_id)) {
				vh.tv_payment_id.setText("支付宝");
			}else if ("3".equals(bean.payment_id)) {
				vh.tv_payment_id.setText("微信");
			}else if ("1".equals(bean.payment_id)) {
				vh.tv_payment_id.setText("银行转账");
			}
			
			vh.tv_sys_bank_name.setText(bean.sys_bank_name + "");
			vh.tv_sy_real_name.setText(bean.sy_real_name + "");
			vh.tv_real_name.setText(bean.real_name + "");
			vh.tv_bank_card.setText(bean.bank_card + "");
			vh.tv_amount.setText(bean.amount + "" + "元");
			vh.tv_add_time.setText(bean.add_time + "");
		}

		return convertView;
	}

	static class ViewHolder {
		public TextView tv_status;
		public TextView tv_payment_id;
		public TextView tv_sys_bank_name;
		public TextView tv_sy_real_name;
		public TextView tv_address;
		public TextView tv_sys_bank_card;
		public TextView tv_real_name;
		public TextView tv_bank_card;
		public TextView tv_amount;
		public TextView tv_add_time;
		public TextView tv_paytype;
	}

	/**
	 * Only swaps the reference; the list shows the new rows after notifyDataSetChanged.
	 */
	public void setData(ArrayList<XianXiaResultBean.ResultBean> messageList) {
		this.messageList = messageList;
	}
}
