package com.bririvan.yalebao.tabIndex;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.bririvan.yalebao.car.LocationListener;
import com.bririvan.yalebao.model.RuleBaseBean;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.MyDialog1;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Betting screen with five areas. Each area has its own adapter, cart layout and scroll view, and
 * all areas share one amount field and one count badge.
 */
public class pktenRoomPrimaryActivity extends BaseActivity implements OnClickListener, LocationListener {
	private MyDialog1 myDialog1;
	
	private ScrollView mPkScrollView1;
	private ScrollView mPkScrollView2;
	private ScrollView mPkScrollView3;
	private ScrollView mPkScrollView4;
	private ScrollView mPkScrollView5;
	
	private EditText mTouzhuEditText;//投注金錢
	
	private int i = 0;
	
	private TextView mTouzhuNumTv;//購物車圓點

	private LinearLayout mWillBuyLay1;//購物車Lay1
	private LinearLayout mWillBuyLay2;//購物車Lay2
	private LinearLayout mWillBuyLay3;//購物車Lay3
	private LinearLayout mWillBuyLay4;//購物車Lay4
	private LinearLayout mWillBuyLay5;//購物車Lay5

	private TextView mNumTv1;
	private TextView mNumTv2;
	private TextView mNumTv3;

	private double minsinglebe;
	private double singlebet;

	PkDxdsGridViewAdapter mAdapter1;
	PkCaiNumGridViewAdapter mAdapter2;
	PkCaiGridViewAdapter mAdapter3;
	PkCaiGridViewAdapter mAdapter4;
	PkCaiZuheGridViewAdapter mAdapter5;

	/**
	 * Replaces the dismiss listener on every call. After any dialog closes, the keyboard reopens
	 * on the amount field unless the message is the market-closed one and the keyboard is already
	 * showing.
	 */
	private void dialogListener(){
		myDialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				if(!myDialog1.getMessage().equals("已封盘，停止下注")){
					if(!isSoftShowing()){
						UiUtil.showSoftInput(pktenRoomPrimaryActivity.this, mTouzhuEditText);	
					}
				}
			}
		});
	}
	//第1区域
	private void addWillBuyLay() {
		// Installed before either amount dialog below can be shown, so dismissing it reopens the
		// keyboard.
		dialogListener();
		// 投注金額
		String money = mTouzhuEditText.getText() + "";
		// 投注金額
		double touzhuJineD = Double.parseDouble(money);
		// The amount field must hold a number, because parseDouble throws on empty or non-numeric
		// text. The minimum is compared as a double, so 4.5 against a minimum of 5 is rejected.
		if (touzhuJineD<minsinglebe) {
			myDialog1.setMessage("单笔投注金额不能小于" +(int) minsinglebe+"元宝");
			myDialog1.show();
			myDialog1.btn_confirm.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(myDialog1.isShowing()&&myDialog1!=null){
						myDialog1.dismiss();
					}
				}
			});
			setTouzhuBut();
		}else if ((int)touzhuJineD>(int)singlebet) {
			myDialog1.setMessage("单笔投注金额不能大于" + (int) singlebet+"元宝");
			myDialog1.show();
			myDialog1.btn_confirm.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(myDialog1.isShowing()&&myDialog1!=null){
						myDialog1.dismiss();
					}
				}
			});
			setTouzhuBut();
		} else {
			// //投注数字
			String num = mNumTv1.getText() + "";
			// A negative position means nothing is selected. The amount checks run first, so an
			// amount error is shown before a missing-selection toast.
			int nameIndex = mAdapter1.getSelectedPos();
			if (nameIndex < 0) {
				UiUtil.showToast(this, "请选择号码");
			} else {
				final RuleBaseBean bean = mAdapter1.getItem(nameIndex);

				// 生成待購買的代碼段
				final View buyView = LayoutInflater.from(this).inflate(
						R.layout.pk_will_buy, null);

				TextView mNameTextView = (TextView) buyView
						.findViewById(R.id.name_tv);
				TextView view1 = (TextView) buyView.findViewById(R.id.money_tv);
				ImageView mCloseImageView = (ImageView) buyView
						.findViewById(R.id.remove_view);

				// Removes only this row, then sets the badge from this area's child count.
				mCloseImageView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						mWillBuyLay1.removeView(buyView);
						mTouzhuNumTv.setText(mWillBuyLay1.getChildCount() + "");
						setIsEnable();
					}
				});

				// For num "A", name "B" and money "10" the row reads "【A / B】   10".
				String info = "【" + num + " / " + bean.getName() + "】   "
						+ money;

				Map<String, Object> infoMap = new HashMap<String, Object>();
				//获取冠亚军位置
				int tagNum = (Integer) (mNumTv1.getTag());

				// Each cart row carries its data in its tag under the keys "bean", "money",
				// "order" and "orderStr". "money" keeps the raw field text, not the parsed value.
				infoMap.put("bean", bean);
				infoMap.put("money", money);
				infoMap.put("order", tagNum + "");
				infoMap.put("orderStr", PLANETS[tagNum - 1]);
				buyView.setTag(infoMap);

				mNameTextView.setText(info);
				mWillBuyLay1.addView(buyView);
				// The badge counts rows in this area's layout only, not across all areas.
				mTouzhuNumTv.setText(mWillBuyLay1.getChildCount() + "");

				// 滚到底部
				scrollBottom(mPkScrollView1);
				// 清除記憶數據
				clearSelect(0);
				// Only areas 1 to 3 reset the position here. They are the areas whose rows carry
				// "order".
				celarMingci(0);
			}
		}
	}
	//第2区域
	private void addWillBuyLay2() {
		// Same amount checks and dialogs as addWillBuyLay, applied to area 2.
		dialogListener();
		// 投注金額
		String money = mTouzhuEditText.getText() + "";
		// 投注金額
		double touzhuJineD = Double.parseDouble(money);
		if (touzhuJineD<minsinglebe) {
			myDialog1.setMessage("单笔投注金额不能小于" +(int) minsinglebe+"元宝");
			myDialog1.show();
			myDialog1.btn_confirm.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(myDialog1.isShowing()&&myDialog1!=null){
						myDialog1.dismiss();
					}
				}
			});
			setTouzhuBut();
		}else if ((int)touzhuJineD>(int)singlebet) {
			myDialog1.setMessage("单笔投注金额不能大于" + (int) singlebet+"元宝");
			myDialog1.show();
			myDialog1.btn_confirm.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(myDialog1.isShowing()&&myDialog1!=null){
						myDialog1.dismiss();
					}
				}
			});
			setTouzhuBut();
		} else {
			// //投注数字
			String num = mNumTv2.getText() + "";
			int nameIndex = mAdapter2.getSelectedPos();
			if (nameIndex < 0) {
				UiUtil.showToast(this, "请选择号码");
			} else {
				final RuleBaseBean bean = mAdapter2.getItem(nameIndex);

				// 生成待購買的代碼段
				final View buyView = LayoutInflater.from(this).inflate(
						R.layout.pk_will_buy, null);

				TextView mNameTextView = (TextView) buyView
						.findViewById(R.id.name_tv);
				TextView view1 = (TextView) buyView.findViewById(R.id.money_tv);
				ImageView mCloseImageView = (ImageView) buyView
						.findViewById(R.id.remove_view);

				mCloseImageView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						mWillBuyLay2.removeView(buyView);
						mTouzhuNumTv.setText(mWillBuyLay2.getChildCount() + "");
						setIsEnable();
					}
				});

				String info = "【" + num + " / " + bean.getName() + "】   "
						+ money;

				Map<String, Object> infoMap = new HashMap<String, Object>();

				// Same 1-based tag rule as area 1. tagNum - 1 indexes PLANETS.
				int tagNum = (Integer) (mNumTv2.getTag());

				infoMap.put("bean", bean);
				infoMap.put("money", money);
				infoMap.put("order", tagNum + "");
				infoMap.put("orderStr", PLANETS[tagNum - 1]);
				buyView.setTag(infoMap);

				mNameTextView.setText(info);
				mWillBuyLay2.addView(buyView);
				mTouzhuNumTv.setText(mWillBuyLay2.getChildCount() + "");

				// 滚到底部
				scrollBottom(mPkScrollView2);
				// 清除記憶數據
				clearSelect(1);
				celarMingci(1);
			}
		}

	}
	//第3区域
	private void addWillBuyLay3() {
		// Same amount checks and dialogs as addWillBuyLay, applied to area 3.
		dialogListener();
		// 投注金額
		String money = mTouzhuEditText.getText() + "";
		// 投注金額
		double touzhuJineD = Double.parseDouble(money);
		if (touzhuJineD<minsinglebe) {
			myDialog1.setMessage("单笔投注金额不能小于" +(int) minsinglebe+"元宝");
			myDialog1.show();
			myDialog1.btn_confirm.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(myDialog1.isShowing()&&myDialog1!=null){
						myDialog1.dismiss();
					}
				}
			});
			setTouzhuBut();
		}else if ((int)touzhuJineD>(int)singlebet) {
			myDialog1.setMessage("单笔投注金额不能大于" + (int) singlebet+"元宝");
			myDialog1.show();
			myDialog1.btn_confirm.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(myDialog1.isShowing()&&myDialog1!=null){
						myDialog1.dismiss();
					}
				}
			});
			setTouzhuBut();
		} else {
			// //投注数字
			String num = mNumTv3.getText() + "";
			int nameIndex = mAdapter3.getSelectedPos();
			if (nameIndex < 0) {
				UiUtil.showToast(this, "请选择号码");
			} else {
				final RuleBaseBean bean = mAdapter3.getItem(nameIndex);

				// 生成待購買的代碼段
				final View buyView = LayoutInflater.from(this).inflate(
						R.layout.pk_will_buy, null);

				TextView mNameTextView = (TextView) buyView
						.findViewById(R.id.name_tv);
				TextView view1 = (TextView) buyView.findViewById(R.id.money_tv);
				ImageView mCloseImageView = (ImageView) buyView
						.findViewById(R.id.remove_view);

				mCloseImageView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						mWillBuyLay3.removeView(buyView);
						mTouzhuNumTv.setText(mWillBuyLay3.getChildCount() + "");
						setIsEnable();
					}
				});

				String info = "【" + num + " / " + bean.getName() + "】   "
						+ money;

				int tagNum = (Integer) (mNumTv3.getTag());

				Map<String, Object> infoMap = new HashMap<String, Object>();
				infoMap.put("bean", bean);
				infoMap.put("money", money);
				infoMap.put("order", tagNum + "");
				infoMap.put("orderStr", PLANETS[tagNum - 1]);
				buyView.setTag(infoMap);

				mNameTextView.setText(info);
				mWillBuyLay3.addView(buyView);
				mTouzhuNumTv.setText(mWillBuyLay3.getChildCount() + "");

				// 滚到底部
				scrollBottom(mPkScrollView3);
				// 清除記憶數據
				clearSelect(2);
				celarMingci(2);
			}
		}
	}
	//第4区域
	private void addWillBuyLay4() {
		// Same amount checks and dialogs as addWillBuyLay, applied to area 4.
		dialogListener();
		// 投注金額
		String money = mTouzhuEditText.getText() + "";
		// 投注金額
		double touzhuJineD = Double.parseDouble(money);
		if (touzhuJineD<minsinglebe) {
			myDialog1.setMessage("单笔投注金额不能小于" +(int) minsinglebe+"元宝");
			myDialog1.show();
			myDialog1.btn_confirm.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(myDialog1.isShowing()&&myDialog1!=null){
						myDialog1.dismiss();
					}
				}
			});
			setTouzhuBut();
		}else if ((int)touzhuJineD>(int)singlebet) {
			myDialog1.setMessage("单笔投注金额不能大于" + (int) singlebet+"元宝");
			myDialog1.show();
			myDialog1.btn_confirm.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(myDialog1.isShowing()&&myDialog1!=null){
						myDialog1.dismiss();
					}
				}
			});
			setTouzhuBut();
		} else {
			int nameIndex = mAdapter4.getSelectedPos();
			if (nameIndex < 0) {
				UiUtil.showToast(this, "请选择号码");
			} else {
				final RuleBaseBean bean = mAdapter4.getItem(nameIndex);

				// 生成待購買的代碼段
				final View buyView = LayoutInflater.from(this).inflate(
						R.layout.pk_will_buy, null);

				TextView mNameTextView = (TextView) buyView
						.findViewById(R.id.name_tv);
				TextView view1 = (TextView) buyView.findViewById(R.id.money_tv);
				ImageView mCloseImageView = (ImageView) buyView
						.findViewById(R.id.remove_view);

				mCloseImageView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						mWillBuyLay4.removeView(buyView);
						mTouzhuNumTv.setText(mWillBuyLay4.getChildCount() + "");
						setIsEnable();
					}
				});

				// Area 4 rows have no position, so the label and the tag hold only the bean and
				// the money.
				String info = "【" + bean.getName() + "】   " + money;

				Map<String, Object> infoMap = new HashMap<String, Object>();
				infoMap.put("bean", bean);
				infoMap.put("money", money);
				buyView.setTag(infoMap);

				mNameTextView.setText(info);
				mWillBuyLay4.addView(buyView);
				mTouzhuNumTv.setText(mWillBuyLay4.getChildCount() + "");

				// 滚到底部
				scrollBottom(mPkScrollView4);
				// 清除記憶數據
				clearSelect(3);
			}
		}

	}
	//第5区域
	private void addWillBuyLay5() {
		// Same amount checks and dialogs as addWillBuyLay, applied to area 5.
		dialogListener();
		// 投注金額
		String money = mTouzhuEditText.getText() + "";
		// 投注金額
		double touzhuJineD = Double.parseDouble(money);
		if (touzhuJineD<minsinglebe) {
			myDialog1.setMessage("单笔投注金额不能小于" +(int) minsinglebe+"元宝");
			myDialog1.show();
			myDialog1.btn_confirm.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(myDialog1.isShowing()&&myDialog1!=null){
						myDialog1.dismiss();
					}
				}
			});
			setTouzhuBut();
		}else if ((int)touzhuJineD>(int)singlebet) {
			myDialog1.setMessage("单笔投注金额不能大于" + (int) singlebet+"元宝");
			myDialog1.show();
			myDialog1.btn_confirm.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(myDialog1.isShowing()&&myDialog1!=null){
						myDialog1.dismiss();
					}
				}
			});
			setTouzhuBut();
		} else {
			// 存放选择的数据
			List<RuleBaseBean> mSelectBean = new ArrayList<RuleBaseBean>();

			// Index i of the select list must match item i of the adapter. Each "isSelect" must be
			// a non-null Boolean, or unboxing fails.
			List<Map<String, Object>> lists = mAdapter5.getmSelectList();
			for (int i = 0; i < lists.size(); i++) {
				Map<String, Object> map = lists.get(i);
				RuleBaseBean bean = mAdapter5.getItem(i);
				if ((Boolean) map.get("isSelect")) {
					mSelectBean.add(bean);
				}
			}
			// A combination bet needs exactly two picks. With zero, one or three or more picks, no
			// row is added.
			if (mSelectBean.size() != 2) {
				Toast.makeText(this, "投注不正确", Toast.LENGTH_SHORT).show();
				return;
			}

			// 生成待購買的代碼段
			final View buyView = LayoutInflater.from(this).inflate(
					R.layout.pk_will_buy, null);

			TextView mNameTextView = (TextView) buyView
					.findViewById(R.id.name_tv);
			TextView view1 = (TextView) buyView.findViewById(R.id.money_tv);
			ImageView mCloseImageView = (ImageView) buyView
					.findViewById(R.id.remove_view);

			mCloseImageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mWillBuyLay5.removeView(buyView);
					mTouzhuNumTv.setText(mWillBuyLay5.getChildCount() + "");
					setIsEnable();
				}
			});

			// The picks keep adapter order, so choosing items named "3" and "7" gives "3-7"
			// whatever order they were tapped in.
			RuleBaseBean bean = mSelectBean.get(0);
			RuleBaseBean bean2 = mSelectBean.get(1);
			String ruleName = bean.getName() + "-" + bean2.getName();
			String info = "【冠亚 / " + ruleName + "】   " + money;

			Map<String, Object> infoMap = new HashMap<String, Object>();
			// Unlike the other areas, "bean" here holds a two-element list rather than a single
			// bean.
			infoMap.put("bean", mSelectBean);
			infoMap.put("money", money);
			buyView.setTag(infoMap);

			mNameTextView.setText(info);
			mWillBuyLay5.addView(buyView);
			mTouzhuNumTv.setText(mWillBuyLay5.getChildCount() + "");

			// 滚到底部
			scrollBottom(mPkScrollView5);
			// 清除記憶數據
			clearSelect(4);
		}
	}
}
