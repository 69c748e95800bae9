/*
 * Fills a list row per GetWaterRateListBaseBean entry: the money range as "start~end" with ".00"
 * dropped, and the rate as a whole percentage, or a fixed label when the rate is zero. Rows are
 * recycled through a ViewHolder kept in each view's tag.
 */
package com.bririvan.yalebao.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.bririvan.yalebao.model.GetWaterRateListBaseBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 回退规则适配器
 */
public class backruleRateListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<GetWaterRateListBaseBean> list;

	public backruleRateListAdapter(Context context,
			ArrayList<GetWaterRateListBaseBean> list) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		resources = context.getResources();

		// These overwrite the field initializers, which Java runs before the constructor body.
		colorGreen = resources.getColor(R.color.popwindow_jine);
		colorRed = resources.getColor(R.color.red);
	}

	String TAG = "backruleRateListAdapter";
	private Resources resources = null;

	int colorGreen = 0xFFffffff, colorRed = 0;
	int count = 1;
	HashMap<Integer, View> mapView = new HashMap<Integer, View>();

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
	 * Holds the holder of the row bound most recently; getView reassigns it on each call.
	 */
	ViewHolder holder = null;

	/**
	 * Only swaps the list reference; the caller must call notifyDataSetChanged to redraw.
	 */
	public void setData(ArrayList<GetWaterRateListBaseBean> list2) {
		this.list = list2;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater
					.inflate(R.layout.layout_huishui_guize, null);

			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.tv_num1 = (TextView) convertView.findViewById(R.id.tv_num1);
			holder.tv_statu = (TextView) convertView.findViewById(R.id.tv_statu);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		GetWaterRateListBaseBean model = list.get(position);

		if (model != null) {
			String s = model.getStart_money();
			String e = model.getEnd_money();
			// replace drops every ".00", so "100.00" shows as "100" while "100.50" is kept as is.
			String start = s.replace(".00", "");
			String end = e.replace(".00", "");
			holder.tv_num.setText(start + "~" + end);

			try {
				// A rate of "0.05" times 100 rounds half-up to 5 and shows "5%"; a value that
				// fails to parse is caught and leaves the status text as it was.
				double mm = Double.valueOf(model.getRate());
				BigDecimal bg = new BigDecimal(mm)
						.multiply(new BigDecimal(100))
						.setScale(0, BigDecimal.ROUND_HALF_UP);
				String rate = bg + "%";

				// A zero rate shows a fixed label instead of "0%".
				if (mm == 0) {
					holder.tv_statu.setText("无");
				} else {
					holder.tv_statu.setText(rate);
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}

		return convertView;
	}

	public class ViewHolder {
		public TextView tv_time;
		private TextView tv_num;
		private TextView tv_num1;
		private TextView tv_statu;

	}
}
