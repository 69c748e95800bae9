/*
 * Shows one row per bet in an order, with the stake, the prize, the time and a numbered label "第 n
 * 注". The order status passed to the constructor is shared by every row. It decides whether the
 * amount label says cancelled, drawing in progress, or shows a signed profit. Profit is the prize
 * minus the stake, computed through BigDecimal by sub() and formatted to two places by
 * UiUtil.savePoint. The holder, sub and yingkui fields are reused across getView calls rather than
 * being local.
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
import com.bririvan.yalebao.model.DetailBean;
import com.bririvan.yalebao.tools.UiUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

public class DetailListAdapter extends BaseAdapter {
	String TAG = "DetailListAdapter";
	private Context context;

	private LayoutInflater inflater;
	private ArrayList<DetailBean> list;

	private Resources resources = null;

	/**
	 * Placeholder values only; the constructor replaces all three with colours from resources.
	 */
	int colorGreen = 0xffffffff;
	int colorRed = 0x000000;
	int ylb_mine_backwater_background_color = 0x000000;

	private String Order_Status;

	public DetailListAdapter(Context c, ArrayList<DetailBean> list,
			String Order_Status) {
		context = c;
		inflater = LayoutInflater.from(context);
		this.list = list;
		this.Order_Status = Order_Status;
		resources = c.getResources();
		colorGreen = resources.getColor(R.color.green);
		colorRed = resources.getColor(R.color.red);

		ylb_mine_backwater_background_color = resources
				.getColor(R.color.jilu_content_gray);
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

	public void setData(ArrayList<DetailBean> list) {
		this.list = list;
	}

	/**
	 * These are fields, so they carry values between getView calls. Each row first sets them to
	 * 0, so a row whose amounts fail to parse shows 0.00, not the previous row's profit.
	 */
	int count = 1;
	HashMap<Integer, View> mapView = new HashMap<Integer, View>();
	ViewHolder holder = null;
	private Double sub;
	private String yingkui;

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
            holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_details_item,
					null);

			holder.tv_issue_name = (TextView) convertView
					.findViewById(R.id.tv_issue_name);
			holder.tv_yingkui_jine = (TextView) convertView
					.findViewById(R.id.tv_yingkui_jine);

            holder.tv_kaijiang_result = (TextView) convertView
                    .findViewById(R.id.tv_kaijiang_result);
            holder.tv_kaijiang_stype = (TextView) convertView
                    .findViewById(R.id.tv_kaijiang_stype);
            holder.tv_touzhu_stype = (TextView) convertView
                    .findViewById(R.id.tv_touzhu_stype);

			holder.tv_win_jine = (TextView) convertView
					.findViewById(R.id.tv_win_jine);
			holder.tv_touzhu_time = (TextView) convertView
					.findViewById(R.id.tv_touzhu_time);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DetailBean model = list.get(position);
		if (model != null) {
			String bettingContent = model.getBettingContent();
			String Money = model.getMoney();
			String PrizeInfo = model.getBonus();
			String PrizeTime = model.getPrizeTime();
			String playName = model.getPlayName();
			try{
				sub = 0.0;
				yingkui = UiUtil.savePoint(sub, 2);
				// Money and Bonus must be numeric strings. A null or non-numeric value throws
				// inside this try, leaving sub at 0.0 and yingkui formatted from 0.
				double jxje = Double.parseDouble(Money);
				double zjje = Double.parseDouble(PrizeInfo);
				// Example: a stake of "10" and a prize of "25" give sub 15.0, which takes the
				// positive branch for status "3".
				sub = sub(zjje, jxje);
				yingkui =  UiUtil.savePoint(sub,2);
			}catch (Exception e){
				e.printStackTrace();
			}
			// 判断是否已经开奖
			if ("-1".equals(Order_Status)) {// 好像是已撤单
				holder.tv_yingkui_jine.setText("已撤单");
				holder.tv_yingkui_jine.setTextColor(context.getResources()
						.getColor(R.color.fanshui_guize));
			} else if ("1".equals(Order_Status) || "2".equals(Order_Status)) {
				holder.tv_yingkui_jine.setText("正在开奖");
				holder.tv_yingkui_jine.setVisibility(View.VISIBLE);
				holder.tv_kaijiang_result.setText(""+playName);
				holder.tv_kaijiang_result.setTextColor(ylb_mine_backwater_background_color);
				holder.tv_kaijiang_stype.setText(""+bettingContent);
			} else if ("3".equals(Order_Status)) {
				holder.tv_yingkui_jine.setVisibility(View.VISIBLE);

				// Positive profit is shown in red with "+", zero or a loss in green.
				if (sub > 0) {
					holder.tv_yingkui_jine.setText("+" + yingkui + " 元宝");
					holder.tv_yingkui_jine.setTextColor(colorRed);
				} else {
					holder.tv_yingkui_jine.setText("" + yingkui + " 元宝");
					holder.tv_yingkui_jine.setTextColor(colorGreen);
				}
				holder.tv_kaijiang_result.setText(""+playName);
				holder.tv_kaijiang_result.setTextColor(ylb_mine_backwater_background_color);
				holder.tv_kaijiang_stype.setText(""+bettingContent);
			}

			holder.tv_touzhu_stype.setText("投注金额：" + Money + " 元宝");
			holder.tv_win_jine.setText("中奖金额：" + PrizeInfo + " 元宝");
			holder.tv_touzhu_time.setText(PrizeTime);
			// Numbering is 1-based from the list position, so position 0 shows "第 1 注".
			holder.tv_issue_name.setText("第 " + (position + 1) + " 注");
		}
		return convertView;
	}
	@SuppressLint("UseValueOf") 
	public static Double sub(Double v1,Double v2){
		BigDecimal b1 = new BigDecimal(v1.toString());
		BigDecimal b2 = new BigDecimal(v2.toString());
		return new Double(b1.subtract(b2).doubleValue());
		}
	public class ViewHolder {
		private TextView tv_issue_name;
		private TextView tv_yingkui_jine;

		private TextView tv_kaijiang_result;
		private TextView tv_kaijiang_stype;
		private TextView tv_touzhu_stype;

		private TextView tv_win_jine;
		private TextView tv_touzhu_time;

		private TextView tv_details;
	}
}
