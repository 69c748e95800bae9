package com.bririvan.yalebao.tabIndex;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.daili.cqssc.R;
import com.bririvan.yalebao.adapter.PkCaiGridViewAdapter;
import com.bririvan.yalebao.adapter.PkCaiNumGridViewAdapter;
import com.bririvan.yalebao.adapter.PkCaiZuheGridViewAdapter;
import com.bririvan.yalebao.adapter.PkDxdsGridViewAdapter;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.model.RuleBaseBean;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.ui.widget.ShipGameView;
import com.bririvan.yalebao.weight.MyDialog1;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeitingRoomPrimaryActivity extends BaseActivity implements View.OnClickListener, ShipGameView.ShipCallBack {

	private LinearLayout mWillBuyLay1;
	private ScrollView mPkScrollView1;
	private LinearLayout mWillBuyLay2;
	private ScrollView mPkScrollView2;
	private LinearLayout mWillBuyLay3;
	private ScrollView mPkScrollView3;
	private ScrollView mPkScrollView4;
	private LinearLayout mWillBuyLay4;
	private LinearLayout mWillBuyLay5;
	private ScrollView mPkScrollView5;
	private double singlebet;
	private double minsinglebe;
	private TextView mNumTv1;
	private TextView mNumTv2;
	private TextView mNumTv3;
	private int num;
	private MyDialog1 myDialog1;
	private EditText mTouzhuEditText;
	private TextView mTouzhuNumTv;
	PkDxdsGridViewAdapter mAdapter1;
	PkCaiNumGridViewAdapter mAdapter2;
	PkCaiGridViewAdapter mAdapter3;
	PkCaiGridViewAdapter mAdapter4;
	PkCaiZuheGridViewAdapter mAdapter5;

	/**
	 * Adds one pending bet for the first group to mWillBuyLay1 after checking the typed amount
	 * against minsinglebe and singlebet. An amount out of range shows myDialog1 and leaves the
	 * list unchanged. addWillBuyLay2 to addWillBuyLay5 repeat this pattern with their own list,
	 * scroll view and adapter.
	 */
	private void addWillBuyLay() {
		dialogListener();
		String money = mTouzhuEditText.getText() + "";
		// Double.parseDouble throws NumberFormatException on an empty or non-numeric field, so the
		// field must already hold a number when this runs.
		double touzhuJineD = Double.parseDouble(money);
		if (touzhuJineD < minsinglebe) {
			myDialog1.setMessage("单笔投注金额不能小于"+(int) minsinglebe+"元宝");
			myDialog1.show();
			// Each rejection sets a new listener on the shared confirm button, replacing the
			// earlier one. That listener only dismisses the dialog.
			myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (myDialog1.isShowing() && myDialog1 != null) {
						myDialog1.dismiss();
					}
				}
			});
			setTouzhuBut();

		} else if ((int)touzhuJineD > (int)singlebet) {
			myDialog1.setMessage("单笔投注金额不能大于"+(int) singlebet+"元宝");
			myDialog1.show();
			myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (myDialog1.isShowing() && myDialog1 != null) {
						myDialog1.dismiss();
					}
				}
			});
			setTouzhuBut();

		} else {

			String num = mNumTv1.getText() + "";
			// A negative position means no number is picked. The user gets a toast and no row is
			// added.
			int nameIndex = mAdapter1.getSelectedPos();
			if (nameIndex < 0) {
				UiUtil.showToast(this, "请选择号码");
				return;
			}
			RuleBaseBean bean = mAdapter1.getItem(nameIndex);

			// 动态添加View至列表
			final View buyView = LayoutInflater.from(this).inflate(
					R.layout.pk_will_buy, null);

			TextView mNameTextView = (TextView) buyView
					.findViewById(R.id.name_tv);
			TextView moneyTv = (TextView) buyView.findViewById(R.id.money_tv);

			ImageView mCloseImageView = (ImageView) buyView
					.findViewById(R.id.remove_view);
			// 移除 投注
			mCloseImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mWillBuyLay1.removeView(buyView);
					// The counter shows the size of this group's list only, not the total across
					// all five lists.
					mTouzhuNumTv.setText(mWillBuyLay1.getChildCount() + "");
					setIsEnable();

				}
			});

			String info = "【" + num + " / " + bean.getName() + "】   " + money;
			Map<String, Object> infoMap = new HashMap<>();
			// The tag must be a 1-based Integer because it indexes PLANETS at tagNum - 1. A
			// missing tag fails when unboxed, and a tag of 0 fails on the array index.
			int tagNum = (Integer) mNumTv1.getTag();
			infoMap.put("bean", bean);
			infoMap.put("money", money);
			infoMap.put("order", tagNum + "");
			infoMap.put("orderStr", PLANETS[tagNum - 1]);
			// The row's tag map holds "bean", "money" as the raw typed text, "order" as the tag in
			// text form and "orderStr" from PLANETS.
			buyView.setTag(infoMap);

			mNameTextView.setText(info);

			mWillBuyLay1.addView(buyView);

			mTouzhuNumTv.setText(mWillBuyLay1.getChildCount() + "");

			scrollBottom(mPkScrollView1);

			// Selections are cleared only after the row is added. A rejected amount or a missing
			// pick keeps what the user chose.
			clearSelect(0);
			celarMingci(0);
		}
	}

	private void addWillBuyLay2() {
		dialogListener();
		String money = mTouzhuEditText.getText() + "";
		double touzhuJineD = Double.parseDouble(money);
		if (touzhuJineD < minsinglebe) {
			myDialog1.setMessage("单笔投注金额不能小于"+(int)minsinglebe+"元宝");
			myDialog1.show();
			myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (myDialog1.isShowing() && myDialog1 != null) {
						myDialog1.dismiss();
					}

				}
			});
			setTouzhuBut();

		} else if ((int)touzhuJineD > (int)singlebet) {
			myDialog1.setMessage("单笔投注金额不能大于"+(int)singlebet+"元宝");
			myDialog1.show();
			myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (myDialog1.isShowing() && myDialog1 != null) {
						myDialog1.dismiss();
					}

				}
			});
			setTouzhuBut();

		} else {
			String num = mNumTv2.getText() + "";
			int nameIndex = mAdapter2.getSelectedPos();
			if (nameIndex < 0) {
				UiUtil.showToast(this, "请选择号码");
				return;
			}
			RuleBaseBean bean = mAdapter2.getItem(nameIndex);

			// 动态添加View至列表
			final View buyView = LayoutInflater.from(this).inflate(
					R.layout.pk_will_buy, null);

			TextView mNameTextView = (TextView) buyView
					.findViewById(R.id.name_tv);
			TextView moneyTv = (TextView) buyView.findViewById(R.id.money_tv);

			ImageView mCloseImageView = (ImageView) buyView
					.findViewById(R.id.remove_view);
			// 移除 投注
			mCloseImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mWillBuyLay2.removeView(buyView);
					mTouzhuNumTv.setText(mWillBuyLay2.getChildCount() + "");
					setIsEnable();

				}
			});

			String info = "【" + num + " / " + bean.getName() + "】   " + money;
			Map<String, Object> infoMap = new HashMap<>();
			int tagNum = (Integer) mNumTv2.getTag();
			infoMap.put("bean", bean);
			infoMap.put("money", money);
			infoMap.put("order", tagNum + "");
			infoMap.put("orderStr", PLANETS[tagNum - 1]);
			buyView.setTag(infoMap);

			mNameTextView.setText(info);

			mWillBuyLay2.addView(buyView);

			mTouzhuNumTv.setText(mWillBuyLay2.getChildCount() + "");

			scrollBottom(mPkScrollView2);

			clearSelect(1);
			celarMingci(1);
		}
	}

	private void addWillBuyLay3() {
		dialogListener();
		String money = mTouzhuEditText.getText() + "";
		double touzhuJineD = Double.parseDouble(money);
		if (touzhuJineD < minsinglebe) {
			myDialog1.setMessage("单笔投注金额不能小于"+(int)minsinglebe+"元宝");
			myDialog1.show();
			myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (myDialog1.isShowing() && myDialog1 != null) {
						myDialog1.dismiss();
					}

				}
			});
			setTouzhuBut();

		} else if ((int)touzhuJineD > (int)singlebet) {
			myDialog1.setMessage("单笔投注金额不能大于"+(int)singlebet+"元宝");
			myDialog1.show();
			myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (myDialog1.isShowing() && myDialog1 != null) {
						myDialog1.dismiss();
					}

				}
			});
			setTouzhuBut();

		} else {

			String num = mNumTv3.getText() + "";
			int nameIndex = mAdapter3.getSelectedPos();

			if (nameIndex < 0) {
				UiUtil.showToast(this, "请选择号码");
				return;
			}
			RuleBaseBean bean = mAdapter3.getItem(nameIndex);

			// 动态添加View至列表
			final View buyView = LayoutInflater.from(this).inflate(
					R.layout.pk_will_buy, null);

			TextView mNameTextView = (TextView) buyView
					.findViewById(R.id.name_tv);
			TextView moneyTv = (TextView) buyView.findViewById(R.id.money_tv);

			ImageView mCloseImageView = (ImageView) buyView
					.findViewById(R.id.remove_view);
			// 移除 投注
			mCloseImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mWillBuyLay3.removeView(buyView);
					mTouzhuNumTv.setText(mWillBuyLay3.getChildCount() + "");
					setIsEnable();

				}
			});

			String info = "【" + num + " / " + bean.getName() + "】   " + money;
			int tagNum = (Integer) mNumTv3.getTag();
			Map<String, Object> infoMap = new HashMap<>();
			infoMap.put("bean", bean);
			infoMap.put("money", money);
			infoMap.put("order", tagNum + "");
			infoMap.put("orderStr", PLANETS[tagNum - 1]);
			buyView.setTag(infoMap);

			mNameTextView.setText(info);

			mWillBuyLay3.addView(buyView);

			mTouzhuNumTv.setText(mWillBuyLay3.getChildCount() + "");

			scrollBottom(mPkScrollView3);

			clearSelect(2);
			celarMingci(2);
		}

	}

	private void addWillBuyLay4() {
		dialogListener();
		String money = mTouzhuEditText.getText() + "";
		double touzhuJineD = Double.parseDouble(money);
		if (touzhuJineD < minsinglebe) {
			myDialog1.setMessage("单笔投注金额不能小于"+(int)minsinglebe+"元宝");
			myDialog1.show();
			myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (myDialog1.isShowing() && myDialog1 != null) {
						myDialog1.dismiss();
					}

				}
			});
			setTouzhuBut();

		} else if ((int)touzhuJineD > (int)singlebet) {
			myDialog1.setMessage("单笔投注金额不能大于"+(int)singlebet+"元宝");
			myDialog1.show();
			myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (myDialog1.isShowing() && myDialog1 != null) {
						myDialog1.dismiss();
					}

				}
			});
			setTouzhuBut();

		} else {
			int nameIndex = mAdapter4.getSelectedPos();
			if (nameIndex < 0) {
				UiUtil.showToast(this, "请选择号码");
				return;
			}

			RuleBaseBean bean = mAdapter4.getItem(nameIndex);
			// 动态添加View至列表
			final View buyView = LayoutInflater.from(this).inflate(
					R.layout.pk_will_buy, null);

			TextView mNameTextView = (TextView) buyView
					.findViewById(R.id.name_tv);
			TextView moneyTv = (TextView) buyView.findViewById(R.id.money_tv);

			ImageView mCloseImageView = (ImageView) buyView
					.findViewById(R.id.remove_view);
			// 移除 投注
			mCloseImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mWillBuyLay4.removeView(buyView);
					mTouzhuNumTv.setText(mWillBuyLay4.getChildCount() + "");
					setIsEnable();

				}
			});

			// This group has no rank in its label. Its tag map has no "order" or "orderStr" keys,
			// so any code reading the tag finds them absent.
			String info = "【" + bean.getName() + "】   " + money;
			Map<String, Object> infoMap = new HashMap<>();
			infoMap.put("bean", bean);
			infoMap.put("money", money);
			buyView.setTag(infoMap);

			mNameTextView.setText(info);

			mWillBuyLay4.addView(buyView);

			mTouzhuNumTv.setText(mWillBuyLay4.getChildCount() + "");

			scrollBottom(mPkScrollView4);

			// Unlike the first three groups, celarMingci is not called here.
			clearSelect(3);
		}
	}

	private void addWillBuyLay5() {
		dialogListener();
		String money = mTouzhuEditText.getText() + "";
		double touzhuJineD = Double.parseDouble(money);
		if (touzhuJineD < minsinglebe) {
			myDialog1.setMessage("单笔投注金额不能小于"+(int)minsinglebe+"元宝");
			myDialog1.show();
			myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (myDialog1.isShowing() && myDialog1 != null) {
						myDialog1.dismiss();
					}

				}
			});
			setTouzhuBut();

		} else if ((int)touzhuJineD > (int)singlebet) {
			myDialog1.setMessage("单笔投注金额不能大于"+(int)singlebet+"元宝");
			myDialog1.show();
			myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (myDialog1.isShowing() && myDialog1 != null) {
						myDialog1.dismiss();
					}

				}
			});
			setTouzhuBut();

		} else {

			List<Map<String, Object>> lists = mAdapter5.getmSelectList();
			List<RuleBaseBean> mSelectBean = new ArrayList<>();
			// This loop reads the flag at index i together with getItem(i), so the selection list
			// and the adapter items must share one order. Each map needs a non-null Boolean under
			// "isSelect", otherwise unboxing throws.
			for (int i = 0; i < lists.size(); i++) {
				Map<String, Object> map = lists.get(i);
				RuleBaseBean bean = mAdapter5.getItem(i);
				if ((Boolean) map.get("isSelect")) {
					mSelectBean.add(bean);
				}
			}

			// Exactly two picks make one pair bet. One pick or three picks are rejected and no row
			// is added.
			if (mSelectBean.size() != 2) {
				Toast.makeText(this, "投注不正确", 0).show();
				return;
			}

			// 动态添加View至列表
			final View buyView = LayoutInflater.from(this).inflate(
					R.layout.pk_will_buy, null);

			TextView mNameTextView = (TextView) buyView
					.findViewById(R.id.name_tv);
			TextView moneyTv = (TextView) buyView.findViewById(R.id.money_tv);

			ImageView mCloseImageView = (ImageView) buyView
					.findViewById(R.id.remove_view);
			// 移除 投注
			mCloseImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mWillBuyLay5.removeView(buyView);
					mTouzhuNumTv.setText(mWillBuyLay5.getChildCount() + "");
					setIsEnable();

				}
			});

			// The pair is named in list order, so the pick with the lower position comes first in
			// the label.
			RuleBaseBean bean = mSelectBean.get(0);
			RuleBaseBean bean2 = mSelectBean.get(1);
			String nameStr = bean.getName() + "-" + bean2.getName();

			String info = "【冠亚 / " + nameStr + "】   " + money;
			Map<String, Object> infoMap = new HashMap<>();
			// Unlike the other groups, "bean" holds the List of both beans here. Code that reads
			// the tag must check the type before casting.
			infoMap.put("bean", mSelectBean);
			infoMap.put("money", money);
			buyView.setTag(infoMap);

			mNameTextView.setText(info);

			mWillBuyLay5.addView(buyView);

			mTouzhuNumTv.setText(mWillBuyLay5.getChildCount() + "");

			scrollBottom(mPkScrollView5);

			clearSelect(4);
		}

	}

}
