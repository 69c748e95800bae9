package com.bririvan.yalebao.tabIndex;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.bririvan.yalebao.adapter.CaidanshuangAdapter;
import com.bririvan.yalebao.adapter.CaihezhiGridViewAdapter;
import com.bririvan.yalebao.adapter.SscCaidaxiaoAdapter;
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

/**
 * 重庆时时彩
 */
public class SscRoomPrimaryActivity2 extends BaseActivity implements OnClickListener {
	private String TAG = "SscRoomPrimaryActivity2";
	private Context context;
	private ArrayList<RuleBaseBean> ruleBaseBeansDa;// 定义读取回来的列表 --大小
	public ArrayList<RuleBaseBean> ruleBaseBeansCai;// 定义读取回来的列表--彩种
	public ArrayList<RuleBaseBean> ruleBaseBeansTe;// 定义读取回来的列表 --特码--和值
	private int screenHeight;
	private int screenWidth;
	private MyDialog1 myDialog1;

	private String userAmount = "0";
	private double minsinglebe;// 最低起投金额
	private double singlebet;// 单注押注最大金额是
	private int i = 0;

	private RelativeLayout rel_content;
	private Button btn_touzhu1;
	private EditText edit_jine;
	private String mTouzhuJine;
	private String mOdds;
	private int mPlayStyleId;
	private String mRoleId;
	private String mRoleName;
	private Button btn_min_touzhu;
	private Button btn_max_touzhu;
	private PopupWindow popupWindowTouzhu;
	private NewMyOddsPopuWindow newMyOddsPopuWindow;
	private View contentView;
	private View viewTouzhu;
	private ArrayList<View> views;
	private int currentItem;
	private int daxiaoDSPosition; // 大小单双的选择的状态
	private int caishuziPosition; // 彩色的 选择的状态
	private int teshuWFPosition; // 和值 选择状态
	private boolean isKaijianging;

	private boolean mIsNormalTou;
	private TouzhuViewPagerAdapter pagerAdapter;

	private CaidanshuangAdapter caishuziGridViewAdapter; // 彩色单
	private SscCaidaxiaoAdapter daxiaodanSGridViewAdapter; // 大小单
	private CaihezhiGridViewAdapter teshuWanFGridViewAdapter; // 特码玩法

	int playStyleId;
	String roleId;
	String roleName;
	String Odds;
	String touzhuJine;

	private int mCurrentPager;
	private TextView tv_introduce_daxiao;
	private TextView tv_introduce_cai;
	private TextView tv_introduce_teshu;
	/**
	 * 投注框部分
	 */
	private void showPopwindowTouzhu() {

		// The popup and all its listeners are built only on the first call. Later calls skip to
		// the selection refresh below and show the same window again.
		if (popupWindowTouzhu == null) {
			rel_content = (RelativeLayout) viewTouzhu.findViewById(R.id.rel_content);
			screenWidth = CustomApplication.app.displayMetrics.widthPixels;
			screenHeight = CustomApplication.app.displayMetrics.heightPixels;
			
			if (popupWindowTouzhu == null) {
				popupWindowTouzhu = new PopupWindow(viewTouzhu, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
			}

			// Each setSoftInputMode call replaces the previous mode, so only ADJUST_RESIZE
			// applies: the popup shrinks when the keyboard opens.
			popupWindowTouzhu.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
			popupWindowTouzhu.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);// 设置挤压 popupWindow
																										// 高度

			edit_jine = (EditText) viewTouzhu.findViewById(R.id.edit_jine);
			Button btn_chongzhi = (Button) viewTouzhu.findViewById(R.id.btn_chongzhi);
			Button btn_peilv = (Button) viewTouzhu.findViewById(R.id.btn_peilv);

			btn_min_touzhu = (Button) viewTouzhu.findViewById(R.id.btn_min_touzhu);
			btn_max_touzhu = (Button) viewTouzhu.findViewById(R.id.btn_max_touzhu);
			btn_touzhu1 = (Button) viewTouzhu.findViewById(R.id.btn_touzhu1);

			btn_chongzhi.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// 充值
					Intent intent = new Intent(SscRoomPrimaryActivity2.this, ChongzhiActivity2.class);
					// Request code 0 is used when returning from the top-up screen.
					startActivityForResult(intent, 0);
				}
			});

			btn_peilv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {// 赔率
					// The keyboard is hidden first so it does not cover the odds popup.
					closeWindowSoftInput(edit_jine);
					newMyOddsPopuWindow.show(contentView);
				}
			});
			btn_touzhu1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {// 投注按钮

					// The button is disabled before any check so a second tap cannot submit twice.
					// Only the closed-market branch re-enables it here.
					setGoTouzhuBtnIsEnable(false);
					if (isKaijianging) {
						myDialog1.setMessage("已封盘，停止下注");
						myDialog1.show();
						myDialog1.btn_confirm.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								if (myDialog1.isShowing() && myDialog1 != null) {
									myDialog1.dismiss();
								}
							}
						});
						setGoTouzhuBtnIsEnable(true);
					} else {
						mTouzhuJine = edit_jine.getText().toString();
						// mCurrentPager is updated by onPageSelected, so the bet always uses the
						// page the user is looking at.
						switch (mCurrentPager) {
						case 0: // 大小
							mPlayStyleId = getPlayStyleId(mCurrentPager);
							// If the current page's list is null or empty, mRoleId, mOdds and
							// mRoleName keep their values from the last submission and are still
							// passed to touzhuAction.
							if ((ruleBaseBeansDa != null) && (ruleBaseBeansDa.size() != 0)) {
								RuleBaseBean modelDa = ruleBaseBeansDa.get(daxiaoDSPosition);
								mRoleId = (modelDa.getId() + "");
								mOdds = (modelDa.getOdds() + "");
								mRoleName = (modelDa.getName());
							}
							break;
						case 1:// 彩色单
							mPlayStyleId = getPlayStyleId(mCurrentPager);
							if ((ruleBaseBeansCai != null) && (ruleBaseBeansCai.size() != 0)) {
								RuleBaseBean modelCai = ruleBaseBeansCai.get(caishuziPosition);
								mRoleId = (modelCai.getId() + "");
								mOdds = (modelCai.getOdds() + "");
								mRoleName = (modelCai.getName());
							}
							break;
						case 2:// 特殊玩法
							mPlayStyleId = getPlayStyleId(mCurrentPager);
							if ((ruleBaseBeansTe != null) && (ruleBaseBeansTe.size() != 0)) {
								RuleBaseBean modelTeshu = ruleBaseBeansTe.get(teshuWFPosition);
								mRoleId = (modelTeshu.getId() + "");
								mOdds = (modelTeshu.getOdds() + "");
								mRoleName = (modelTeshu.getName());

							}
							break;
						default:
							break;
						}
						// This flag marks the bet as coming from the main submit button before
						// touzhuAction runs.
						mIsNormalTou = true;
						touzhuAction(mRoleId, mOdds, mRoleName, mTouzhuJine, mPlayStyleId);

					}
				}
			});
			btn_min_touzhu.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						double userAmountD = Double.parseDouble(userAmount);// 用户余额
						LogUtils.e(TAG, "userAmount:" + userAmount);
						// The balance string is parsed on every tap. A value that cannot be parsed
						// throws and is caught below, leaving the field unchanged.
						if (userAmountD == 0d) {
							UiUtil.showToast(context, "余额不足,请充值");
							edit_jine.setText("0");
						} else {
							if (userAmountD < minsinglebe) {
								// The balance is truncated, not rounded. For example, a balance of
								// 3.7 with a minimum of 5 puts "3" in the field.
								int MuserAmount = (int) userAmountD;
								UiUtil.showToast(context, "余额不足");
								edit_jine.setText(MuserAmount + "");
							} else {// minsinglebe
								int min_betmoney_int = (int) minsinglebe;
								edit_jine.setText(min_betmoney_int + "");
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			btn_max_touzhu.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					touzhuJine = edit_jine.getText().toString().trim();
					// Only an empty field or a literal "0" is rejected here. Inputs such as "00"
					// or "0.0" go on to the doubling logic.
					if ("".equals(touzhuJine) || "0".equals(touzhuJine)) {
						UiUtil.showToast(context, "请填写投注金额");
					} else {
						try {
							double userAmountD = Double.parseDouble(userAmount);
							double touzhuJineDouble = Double.parseDouble(touzhuJine) * 2;
							// The single-bet cap is checked before the balance. With cap 80,
							// balance 60 and input 50, the doubled 100 exceeds the cap, so the
							// field gets the lower value, 60.
							if (touzhuJineDouble > singlebet) {
								UiUtil.showToast(context, "单笔投注金额不能大于" + (int) singlebet + "元宝");
								if (userAmountD > singlebet) {
									edit_jine.setText((int) singlebet + "");
								} else {
									edit_jine.setText((int) userAmountD + "");
								}
							} else if (touzhuJineDouble > userAmountD) {
								LogUtils.e(TAG, "用户余额(整型):" + (int) userAmountD);
								edit_jine.setText((int) userAmountD + "");
							} else {
								// The amount is parsed again as an int. A decimal input such as
								// "2.5" throws here, so the catch leaves the field unchanged.
								int touzhuJineInt = Integer.parseInt(touzhuJine) * 2;
								edit_jine.setText(touzhuJineInt + "");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
			
			final ViewPager view_pager_touzhu = (ViewPager) viewTouzhu.findViewById(R.id.view_pager_touzhu);
			final TextView tv_wanfa = (TextView) viewTouzhu.findViewById(R.id.tv_wanfa);
			tv_wanfa.setText("猜大小");
			final ImageView iv_wanfa_icon = (ImageView) viewTouzhu.findViewById(R.id.iv_wanfa_icon);
			iv_wanfa_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.img_cjf_danshuang_tb));
		
			ImageView img_zuohua=(ImageView) viewTouzhu.findViewById(R.id.img_zuohua);
			img_zuohua.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					currentItem--;
					if (currentItem < 0) {
						currentItem = views.size();
					}
					view_pager_touzhu.setCurrentItem(currentItem);
				}
			});
			ImageView img_youhua=(ImageView) viewTouzhu.findViewById(R.id.img_youhua);
			img_youhua.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					currentItem++;
					// 越过最后一页时回到第一页
					if (currentItem >= views.size()) {
						currentItem = 0;
					}
					view_pager_touzhu.setCurrentItem(currentItem);
				}
			});
			// The adapter is created once with the views list. Pages added to views later are not
			// picked up unless the adapter is notified.
			pagerAdapter = new TouzhuViewPagerAdapter(views, context);
			view_pager_touzhu.setAdapter(pagerAdapter);
			view_pager_touzhu.setCurrentItem(currentItem);

			view_pager_touzhu.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageScrollStateChanged(int arg0) {
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageSelected(int position) {
					mCurrentPager = position;
					switch (position) {
					case 0:// 大小
						// A page's rule list is requested only while it is empty. Once loaded, it
						// is reused on later swipes.
						playStyleId = getPlayStyleId(position);// 获取当前滑动页的的id
						if (ruleBaseBeansDa.size() == 0) {
							getPlaytListRule(position, playStyleId);
						}
						tv_wanfa.setText("猜大小");
						iv_wanfa_icon.setImageResource(R.drawable.img_fj_bt_cdx);
						rel_content.setBackgroundResource(R.drawable.img_bg_di_cdx);
						// This refreshes roleId, Odds and roleName from the stored selection so
						// they match the page just shown.
						if ((ruleBaseBeansDa != null) && (ruleBaseBeansDa.size() != 0)) {
							RuleBaseBean modelDa = ruleBaseBeansDa.get(daxiaoDSPosition);
							String winNumber = modelDa.getWinNumber();
							roleId = modelDa.getId() + "";
							Odds = modelDa.getOdds() + "";
							roleName = modelDa.getName();
							tv_introduce_daxiao.setText("中奖和值："+ winNumber);
							LogUtils.i(TAG, "modelDa.getPlayId:"+modelDa.getPlayId());
						}
						break;
					case 1:// 彩色单
						playStyleId = getPlayStyleId(position);// 获取当前滑动页的的id
						if (ruleBaseBeansCai.size() == 0) {
							getPlaytListRule(position, playStyleId);
						}
						tv_wanfa.setText("猜单双");
						iv_wanfa_icon.setImageResource(R.drawable.img_fj_bt_cds);
						rel_content.setBackgroundResource(R.drawable.img_bg_di_cds);
						if ((ruleBaseBeansCai != null) && (ruleBaseBeansCai.size() != 0)) {
							RuleBaseBean modelCai = ruleBaseBeansCai.get(caishuziPosition);
							roleId = modelCai.getId() + "";
							Odds = modelCai.getOdds() + "";
							roleName = modelCai.getName();
							String winNumberCai=modelCai.getWinNumber();
							tv_introduce_cai.setText("中奖号码："+ winNumberCai);
							LogUtils.i(TAG, "modelCai.getPlayId:"+modelCai.getPlayId());
						}
						break;
					case 2:// 特殊玩法
						playStyleId = getPlayStyleId(position);// 获取当前滑动页的的id
						if (ruleBaseBeansTe.size() == 0) {
							getPlaytListRule(position, playStyleId);
						}
						tv_wanfa.setText("猜和值");
						iv_wanfa_icon.setImageResource(R.drawable.img_fj_bt_chz);
						rel_content.setBackgroundResource(R.drawable.img_bg_di_chz);
						if ((ruleBaseBeansTe != null) && (ruleBaseBeansTe.size() != 0)) {
							RuleBaseBean modelTeshu = ruleBaseBeansTe.get(teshuWFPosition);
							roleId = modelTeshu.getId() + "";
							Odds = modelTeshu.getOdds() + "";
							roleName = modelTeshu.getName();
							String winNumberTeshu=modelTeshu.getWinNumber();
							tv_introduce_teshu.setText("中奖和值："+ winNumberTeshu);
							LogUtils.i(TAG, "modelTeshu.getPlayId:"+modelTeshu.getPlayId());
						}
						break;
					default:
						break;
					}
					// Keeping currentItem in step with swipes lets the arrow buttons move from the
					// visible page.
					currentItem = position;
				}
			});
			LinearLayout lin_touzhu_cheng = (LinearLayout) viewTouzhu.findViewById(R.id.lin_touzhu_cheng);
			ViewGroup.LayoutParams ly2 = rel_content.getLayoutParams();
			// The division by 10 happens before the multiplication by 4, in integer arithmetic.
			// For example, 1925 px gives 192 * 4 = 768 px, and the remainder is dropped.
			ly2.height = screenHeight / 10 * 4;
			rel_content.setLayoutParams(ly2);
			lin_touzhu_cheng.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Tapping the area around the content closes the popup without placing a bet.
					popupWindowTouzhu.dismiss();
				}
			});

			// 如果不设置PopupWindow的背景，无论是点击外部区域还是Back键都无法dismiss弹框
			popupWindowTouzhu.setFocusable(true);
			popupWindowTouzhu.setOutsideTouchable(true);
			popupWindowTouzhu.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_touming));

			popupWindowTouzhu.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
				}
			});
		}
		
		// This runs on every show. The stored position can point past the end of a list that was
		// reloaded shorter.
		playStyleId = getPlayStyleId(mCurrentPager);
		switch (mCurrentPager) {
		case 0:// 大小
			if ((ruleBaseBeansDa != null) && (ruleBaseBeansDa.size() != 0)) {
				RuleBaseBean modelDa;
				// If the saved position is out of range, the first entry is used and the grid
				// selection is reset to 0, so the highlight matches the bet data.
				if (ruleBaseBeansDa.size() > daxiaoDSPosition) {
					modelDa = ruleBaseBeansDa.get(daxiaoDSPosition);
				} else {
					modelDa = ruleBaseBeansDa.get(0);
					daxiaodanSGridViewAdapter.setSelection(0);
				}
				roleId = modelDa.getId() + "";
				Odds = modelDa.getOdds() + "";
				roleName = modelDa.getName();
			}
			break;
		case 1:// 彩色单
			if ((ruleBaseBeansCai != null) && (ruleBaseBeansCai.size() != 0)) {
				RuleBaseBean modelCai;
				if (ruleBaseBeansCai.size() > caishuziPosition) {
					modelCai = ruleBaseBeansCai.get(caishuziPosition);
				} else {
					modelCai = ruleBaseBeansCai.get(0);
					caishuziGridViewAdapter.setSelection(0);
				}
				roleId = modelCai.getId() + "";
				Odds = modelCai.getOdds() + "";
				roleName = modelCai.getName();
			}
			break;
		case 2:// 特殊玩法
			if ((ruleBaseBeansTe != null) && (ruleBaseBeansTe.size() != 0)) {
				RuleBaseBean modelTeshu;
				if (ruleBaseBeansTe.size() > teshuWFPosition) {
					modelTeshu = ruleBaseBeansTe.get(teshuWFPosition);
				} else {
					modelTeshu = ruleBaseBeansTe.get(0);
					teshuWanFGridViewAdapter.setSelection(0);
				}
				roleId = modelTeshu.getId() + "";
				Odds = modelTeshu.getOdds() + "";
				roleName = modelTeshu.getName();
			}
			break;
			
		default:
			break;
		}
		// The popup is shown centered over contentView. Because the window is MATCH_PARENT in both
		// directions, it covers the whole screen.
		popupWindowTouzhu.showAtLocation(contentView, Gravity.CENTER, 0, 0);
	}

}
