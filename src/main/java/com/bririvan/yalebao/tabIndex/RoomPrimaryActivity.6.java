package com.bririvan.yalebao.tabIndex;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.bririvan.yalebao.adapter.CaishuziGridViewAdapter;
import com.bririvan.yalebao.adapter.DaxiaodanSGridViewAdapter;
import com.bririvan.yalebao.adapter.TeshuWanFGridViewAdapter;
import com.bririvan.yalebao.adapter.TouzhuViewPagerAdapter;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.model.RuleBaseBean;
import com.bririvan.yalebao.tabChongZhi.ChongzhiActivity2;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.bririvan.yalebao.weight.MyDialog1;
import com.bririvan.yalebao.weight.NewMyOddsPopuWindow;

import java.util.ArrayList;

public class RoomPrimaryActivity extends BaseActivity implements View.OnClickListener{
	private String TAG = "-RoomPrimaryActivity-";
	private Context context;
	private ArrayList<View> views;// 投注页的view集合
	private CaishuziGridViewAdapter caishuziGridViewAdapter;//猜数字玩法
	private DaxiaodanSGridViewAdapter daxiaodanSGridViewAdapter;//大小单双玩法
	private TeshuWanFGridViewAdapter teshuWanFGridViewAdapter;//特殊玩法
	private String mTouzhuJine;//下注金额的值
	
	// 投注页面
	private View viewTouzhu;// 投注页面
	private PopupWindow popupWindowTouzhu;// 投注页面
	private View contentView;
	private TouzhuViewPagerAdapter pagerAdapter;
	private Button btn_touzhu1, btn_max_touzhu, btn_min_touzhu;
	private EditText edit_jine;
	private double singlebet;//单笔投注金额
	private double minsinglebe;//单笔最小投注金额
	private MyDialog1 myDialog1;//对话框
	private String userAmount = "0";//账户余额
	private int i = 0;
	private boolean isKaijianging;
	private String mRoleId;
	private String mOdds;
	private String mRoleName;
	private int mPlayStyleId;
	private int mCurrentPager;
	private int daxiaoDSPosition;
	private int caishuziPosition;//猜数字
	private int teshuWFPosition;//特殊玩法
	public ArrayList<RuleBaseBean> ruleBaseBeansCai;//猜数字
	private ArrayList<RuleBaseBean> ruleBaseBeansDa;//大小单双玩法
	public ArrayList<RuleBaseBean> ruleBaseBeansTe;//特殊玩法
	private RelativeLayout rel_content;
	private int screenWidth, screenHeight;// 屏幕的宽度,高度
	private int currentItem = 0; // 当前页面的编号
	private TextView tv_introduce_daxiao, tv_introduce_cai ,tv_introduce_teshu;//提示
	private NewMyOddsPopuWindow newMyOddsPopuWindow;
	private boolean mIsNormalTou;//标记是否正常投注
	int playStyleId;
	String roleId;
	String roleName;
	String Odds;
	String touzhuJine;
	
	
	/**
	 * 功能描述: 弹出投注窗口
	 */
	private void showPopwindowTouzhu() {
		// The popup and everything wired inside this block are built only once, on the first call.
		// Later calls skip straight to refreshing the selected rule and showing the window, so
		// listeners, the adapter and the layout height are never re-applied.
		if (popupWindowTouzhu == null) {
			rel_content = (RelativeLayout) viewTouzhu
					.findViewById(R.id.rel_content);
			screenWidth = CustomApplication.app.displayMetrics.widthPixels;
			screenHeight = CustomApplication.app.displayMetrics.heightPixels;
			if (popupWindowTouzhu == null) {
				popupWindowTouzhu = new PopupWindow(viewTouzhu,
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
						true);
			}
			popupWindowTouzhu.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
			// This later call replaces the mode set just above. ADJUST_RESIZE is the one in
			// effect, so the popup resizes for the soft keyboard.
			popupWindowTouzhu.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			edit_jine = (EditText) viewTouzhu.findViewById(R.id.edit_jine);
			Button btn_chongzhi = (Button) viewTouzhu
					.findViewById(R.id.btn_chongzhi);
			Button btn_peilv = (Button) viewTouzhu.findViewById(R.id.btn_peilv);
			btn_min_touzhu = (Button) viewTouzhu
					.findViewById(R.id.btn_min_touzhu);
			btn_max_touzhu = (Button) viewTouzhu
					.findViewById(R.id.btn_max_touzhu);
			btn_touzhu1 = (Button) viewTouzhu.findViewById(R.id.btn_touzhu1);
			// 跳转到充值页面
			btn_chongzhi.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the recharge screen with request code 0.
					startActivityForResult(new Intent(
							RoomPrimaryActivity.this,
							ChongzhiActivity2.class), 0);
				}
			});

			// 赔率设置
			btn_peilv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The keyboard is hidden before the odds popup is shown over contentView, so
					// it does not cover the popup.
					closeWindowSoftInput(edit_jine);
					newMyOddsPopuWindow.show(contentView);
				}
			});

			// 投注按钮
			btn_touzhu1.setOnClickListener(new OnClickListener() { 
				@Override 
				public void onClick(View v) {
					// The button is disabled first so repeated taps do not re-enter while this
					// runs. Only the closed-market branch re-enables it here.
					setGoTouzhuBtnIsEnable(false);
					if (isKaijianging) {
						myDialog1.setMessage("已封盘，停止下注");
						myDialog1.show();
						myDialog1.btn_confirm.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								if (myDialog1.isShowing() && null != myDialog1) {
									myDialog1.dismiss();
								}
							}
						});
						setGoTouzhuBtnIsEnable(true);
					} else {
						mTouzhuJine = edit_jine.getText().toString();
						// Page 0 reads the big/small/odd/even list, page 1 the guess-number list
						// and page 2 the special list. If that list is empty, the mRoleId, mOdds
						// and mRoleName from the previous bet stay in place and are submitted.
						switch (mCurrentPager) {
						case 0:
					        mPlayStyleId = getPlayStyleId(mCurrentPager);
							if (ruleBaseBeansDa == null || ruleBaseBeansDa.size() == 0) {
							} else {
								RuleBaseBean modelDa = ruleBaseBeansDa.get(daxiaoDSPosition);
								mRoleId = modelDa.getId()+"";
								mOdds = modelDa.getOdds()+"";
								mRoleName = modelDa.getName();
							}

							break;
						case 1:
					        mPlayStyleId = getPlayStyleId(mCurrentPager);
							if (ruleBaseBeansCai == null || ruleBaseBeansCai.size() == 0) {
							} else {
								RuleBaseBean modelCai = ruleBaseBeansCai.get(caishuziPosition);
								mRoleId = modelCai.getId() + "";
								mOdds = modelCai.getOdds()+"";
								mRoleName = modelCai.getName();
							}

							break;
						case 2:
					        mPlayStyleId = getPlayStyleId(mCurrentPager);
							if (ruleBaseBeansTe == null || ruleBaseBeansTe.size() == 0) {
							} else {
								RuleBaseBean modelTeshu = ruleBaseBeansTe.get(teshuWFPosition);
								mRoleId = modelTeshu.getId()+"";
								mOdds = modelTeshu.getOdds()+"";
								mRoleName = modelTeshu.getName();
							}

							break;
						default:
							break;
						}
						mIsNormalTou = true;
						touzhuAction(mRoleId, mOdds, mRoleName, mTouzhuJine, mPlayStyleId);
					}
				}
			});

			// 最小投注
			btn_min_touzhu.setOnClickListener(new OnClickListener() { 
				public void onClick(View v) {
					try {
						// A balance of 0 puts "0" in the field. A balance below the minimum puts
						// the truncated balance, so 7.8 against a minimum of 10 gives "7".
						// Otherwise the field gets the minimum cast to int. If userAmount cannot
						// be parsed, the field is left unchanged.
						double userAmountD = Double.parseDouble(userAmount);
						LogUtils.e(TAG, "userAmount:"+userAmount+"");
						if (userAmountD == 0) {
							UiUtil.showToast(context, "余额不足,请充值");
							edit_jine.setText("0");
						} else if (userAmountD < minsinglebe){
							int MuserAmount = (int) userAmountD;
							UiUtil.showToast(context, "余额不足");
							edit_jine.setText(MuserAmount + "");
						}else{
							
							int min_betmoney_int = (int) minsinglebe;
							edit_jine.setText(min_betmoney_int + "");
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// 最大投注：金额翻倍，超过单笔上限时取上限与余额中较小者，超过余额时取余额
			btn_max_touzhu.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					touzhuJine = edit_jine.getText().toString().trim();
					// 判断文本框内容是否为空
					if ("".equals(touzhuJine)
							|| "0".equals(touzhuJine)) {
						UiUtil.showToast(context, "请填写投注金额");
					} else {
						try {
							double userAmountD = Double.parseDouble(userAmount);
							double touzhuJineDouble = Double.parseDouble(touzhuJine)*2;
							
							// Doubling is capped first by the single-bet limit, then by the
							// balance. With 50 entered and a limit of 80, a balance of 200 gives
							// 80 and a balance of 60 gives 60. With a limit of 500 and a balance
							// of 70, it gives 70. Otherwise the field gets 100.
							if (touzhuJineDouble > singlebet) {
								UiUtil.showToast(context, "单笔投注金额不能大于"+(int)singlebet+"元宝");
								if (userAmountD > singlebet) {
									edit_jine.setText((int)singlebet+"");
								} else {
									edit_jine.setText((int)userAmountD+"");
								}
							} else if (touzhuJineDouble > userAmountD) {
								LogUtils.e(TAG, "用户余额(整型):"+ ((int)userAmountD));
								edit_jine.setText((int)userAmountD+"");
							} else {
								// The integer parse means text with a fraction, such as "12.5",
								// throws here. The catch then leaves the field unchanged.
								int touzhuJineInt = Integer.parseInt(touzhuJine) * 2;
								edit_jine.setText(touzhuJineInt+"");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});

			final ViewPager  view_pager_touzhu = (ViewPager) viewTouzhu
					.findViewById(R.id.view_pager_touzhu);
			final TextView tv_wanfa = (TextView) viewTouzhu
					.findViewById(R.id.tv_wanfa);
			tv_wanfa.setText("大小单双");
			final ImageView iv_wanfa_icon = (ImageView) viewTouzhu
					.findViewById(R.id.iv_wanfa_icon);
			iv_wanfa_icon.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.img_cjf_danshuang_tb));

			// 向左滑
			ImageView img_zuohua = (ImageView) viewTouzhu
					.findViewById(R.id.img_zuohua);
			img_zuohua.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					currentItem = currentItem-1;
					if (currentItem <0) {
						currentItem = views.size();
					}
					view_pager_touzhu.setCurrentItem(currentItem);
				}
			});

			// 向右滑
			ImageView img_youhua = (ImageView) viewTouzhu
					.findViewById(R.id.img_youhua);
			img_youhua.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					currentItem = currentItem+1;
					if (currentItem >views.size()) {
						currentItem = 0;
					}
					view_pager_touzhu.setCurrentItem(currentItem);
				}
			});

			pagerAdapter = new TouzhuViewPagerAdapter(views, context);
			view_pager_touzhu.setAdapter(pagerAdapter);
			view_pager_touzhu.setCurrentItem(currentItem);
			view_pager_touzhu.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					// Recording the page here lets the bet button read the matching list. The
					// currentItem update at the end keeps the arrow buttons stepping from the page
					// reached by swiping.
					mCurrentPager = position;
					switch (position) {
					case 0:
				        playStyleId = getPlayStyleId(position);
						// The rules for a page are requested only when its list is still empty, so
						// each page loads on first visit.
						if (ruleBaseBeansDa.size() == 0) {
							getPlaytListRule(position, playStyleId);
						}
						tv_wanfa.setText("大小单双");
						iv_wanfa_icon
								.setImageResource(R.drawable.img_cjf_danshuang_tb);
						rel_content
								.setBackgroundResource(R.drawable.img_fj_daxiaodanshuang_di);
						if (ruleBaseBeansDa == null || ruleBaseBeansDa.size() == 0) {
						} else {
							RuleBaseBean modelDa = ruleBaseBeansDa.get(daxiaoDSPosition);
							String winNumber = modelDa.getWinNumber();
							roleId = modelDa.getId()+"";
							Odds = modelDa.getOdds()+"";
							roleName = modelDa.getName();
							tv_introduce_daxiao.setText("中奖和值："+winNumber);
							LogUtils.i(TAG, "modelDa.getPlayId:" + modelDa.getPlayId());
						}

						break;
					case 1:
				        playStyleId = getPlayStyleId(position);
						if (ruleBaseBeansCai.size() == 0) {
							getPlaytListRule(position, playStyleId);
						}
						tv_wanfa.setText("猜数字");
						iv_wanfa_icon
								.setImageResource(R.drawable.img_cjf_caishuzi_tb);
						rel_content
								.setBackgroundResource(R.drawable.img_fj_caishuzi_di);
						if (ruleBaseBeansCai == null || ruleBaseBeansCai.size() == 0) {
						} else {
							RuleBaseBean modelCai = ruleBaseBeansCai.get(caishuziPosition);
							roleId = modelCai.getId()+"";
							Odds = modelCai.getOdds()+"";
							roleName = modelCai.getName();
							String winNumberCai = modelCai.getWinNumber();
							tv_introduce_cai.setText("中奖号码："+winNumberCai);
							LogUtils.i(TAG, "modelCai.getPlayId:" + modelCai.getPlayId());
						}

						break;
					case 2:
				        playStyleId = getPlayStyleId(position);
						if (ruleBaseBeansTe.size() == 0) {
							getPlaytListRule(position, playStyleId);
						}
						tv_wanfa.setText("特殊玩法");
						iv_wanfa_icon
								.setImageResource(R.drawable.img_cjf_teshuwanfai_tb);
						rel_content
								.setBackgroundResource(R.drawable.img_fj_teshuwanfai_di);
						if (ruleBaseBeansTe == null || ruleBaseBeansTe.size() == 0) {
						} else {
							RuleBaseBean modelTeshu = ruleBaseBeansTe.get(teshuWFPosition);
							roleId = modelTeshu.getId()+"";
							Odds = modelTeshu.getOdds()+"";
							roleName = modelTeshu.getName();
							String winNumberTeshu = modelTeshu.getWinNumber();
							// Only 豹子 gets fixed text. Red, green and blue show the winning sum.
							// Any other name leaves the previous text in place.
							if ("红".equals(roleName)) {
								tv_introduce_teshu.setText("中奖和值："+winNumberTeshu);
							} else if ("绿".equals(roleName)) {
								tv_introduce_teshu.setText("中奖和值："+winNumberTeshu);
							} else if ("蓝".equals(roleName)) {
								tv_introduce_teshu.setText("中奖和值："+winNumberTeshu);
							} else if ("豹子".equals(roleName)) {
								tv_introduce_teshu.setText("三个数字一致即为中奖");
							}
							LogUtils.i(TAG, "modelTeshu.getPlayId:" + modelTeshu.getPlayId());
						}

						break;

					default:
						break;
					}
					currentItem = position;
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageScrollStateChanged(int state) { 
				}
			});
			LinearLayout lin_touzhu_cheng = (LinearLayout) viewTouzhu
					.findViewById(R.id.lin_touzhu_cheng);
			ViewGroup.LayoutParams ly2 = rel_content.getLayoutParams();
			// The content area is 40% of the screen height. The division is done first in
			// integers, so 1920 gives 768 and 1925 also gives 768.
			ly2.height = screenHeight / 10 * 4;
			rel_content.setLayoutParams(ly2);
			LinearLayout layout = (LinearLayout) viewTouzhu
					.findViewById(R.id.lin_aa);
			lin_touzhu_cheng.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindowTouzhu.dismiss();
				}
			});

			popupWindowTouzhu.setFocusable(true);
			// Outside-touch dismissal needs a background drawable on older Android versions, which
			// is why one is set right after this.
			popupWindowTouzhu.setOutsideTouchable(true);
			popupWindowTouzhu.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.bg_touming));
			popupWindowTouzhu.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
				}
			});
		}
		// This runs on every call. It reloads roleId, Odds and roleName from the selected cell of
		// the current page, so reopening the popup reflects any list reload made since the last
		// time.
		playStyleId = getPlayStyleId(mCurrentPager);
		switch (mCurrentPager) {
		case 0:
			if (ruleBaseBeansDa == null || ruleBaseBeansDa.size() == 0) {
			} else {
				RuleBaseBean modelDa = null;
				// The stored position can be past the end if the rule list was reloaded shorter.
				// In that case it falls back to entry 0 and resets the grid highlight to match.
				// For example, position 5 with a 3-item list selects item 0.
				if (ruleBaseBeansDa.size() > daxiaoDSPosition) {
					modelDa = ruleBaseBeansDa.get(daxiaoDSPosition);
				}else{
					modelDa = ruleBaseBeansDa.get(0);
					daxiaodanSGridViewAdapter.setSelection(0);
				}
				roleId = modelDa.getId()+"";
				Odds = modelDa.getOdds()+"";
				roleName = modelDa.getName();
			}

			break;
		case 1:
			if (ruleBaseBeansCai == null || ruleBaseBeansCai.size() == 0) {
			} else {
				RuleBaseBean modelCai = null;
				if (ruleBaseBeansCai.size() > caishuziPosition) {
					modelCai = ruleBaseBeansCai.get(caishuziPosition);
				} else {
					modelCai = ruleBaseBeansCai.get(0);
					caishuziGridViewAdapter.setSelection(0);
				}
				roleId = modelCai.getId()+"";
				Odds = modelCai.getOdds()+"";
				roleName = modelCai.getName();
			}

			break;
		case 2:
			if (ruleBaseBeansTe == null || ruleBaseBeansTe.size() == 0) {
			} else {
				RuleBaseBean modelTeshu = null;
				if (ruleBaseBeansTe.size() > teshuWFPosition) {
					modelTeshu = ruleBaseBeansTe.get(teshuWFPosition);
				} else {
					modelTeshu = ruleBaseBeansTe.get(0);
					teshuWanFGridViewAdapter.setSelection(0);
				}
				roleId = modelTeshu.getId()+"";
				Odds = modelTeshu.getOdds()+"";
				roleName = modelTeshu.getName();
			}

			break;
		default:
			break;
		}
		// Shown centered in the window of contentView on every call, including repeat opens.
		popupWindowTouzhu.showAtLocation(contentView, Gravity.CENTER, 0, 0);// 在屏幕居中弹出
	}
	
	

}
