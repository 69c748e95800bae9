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
import com.bririvan.yalebao.car.LocationListener;
import com.bririvan.yalebao.model.RuleBaseBean;
import com.bririvan.yalebao.tabChongZhi.ChongzhiActivity2;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.bririvan.yalebao.weight.MyDialog1;
import com.bririvan.yalebao.weight.NewMyOddsPopuWindow;
import java.util.ArrayList;

/**
 * Room screen with a betting popup of three pages. Page 0 is 大小单双, page 1 is 猜数字 and page 2 is
 * 特殊玩法. Each page has its own rule list (Da, Cai, Te), grid adapter and selected position, and
 * those three must stay aligned with the page index.
 */
public class pktenRoomPrimaryActivity extends BaseActivity implements View.OnClickListener,LocationListener {
	private ArrayList<RuleBaseBean> ruleBaseBeansDa;
	private DaxiaodanSGridViewAdapter daxiaodanSGridViewAdapter;
	public ArrayList<RuleBaseBean> ruleBaseBeansCai;
	private CaishuziGridViewAdapter caishuziGridViewAdapter;
	public ArrayList<RuleBaseBean> ruleBaseBeansTe;
	private TeshuWanFGridViewAdapter teshuWanFGridViewAdapter;
	/**
	 * When true, the bet button in the popup only shows the closed-betting dialog and sends no
	 * bet.
	 */
	private boolean isKaijianging;//封盘中...
	
	private PopupWindow popupWindowTouzhu;
	private View viewTouzhu;
	private TextView tv_introduce_daxiao,tv_introduce_cai;
	private TextView tv_introduce_teshu;
	private EditText edit_jine;
	private RelativeLayout rel_content;
	private int screenWidth;
	private int screenHeight;
	private Button mGoTouZhuBut;
	
	private View contentView;
	private MyDialog1 myDialog1;
	private NewMyOddsPopuWindow newMyOddsPopuWindow;
	private Button btn_max_touzhu, btn_min_touzhu, btn_touzhu1;
	private int i = 0;
	private ArrayList<View> views;
	private TouzhuViewPagerAdapter pagerAdapter;
    private int currentItem ;
    private int mCurrentPager;
	
	private int daxiaoDSPosition;
	private int caishuziPosition;
	private int teshuWFPosition;
	private Context context;
	/**
	 * Lower bound used by the minimum button. It is truncated to an int before being shown.
	 */
	private double minsinglebe; // 最小下注金额
	/**
	 * Cap used by the maximum button, both for the toast text and for the filled amount.
	 */
	private double singlebet;// 最大单笔金额
	
	private boolean mIsNormalTou;// 是不是正常下注
	
	private String mOdds;
	private int mPlayStyleId;
	private String mRoleId;
	private String mRoleName;
	private String mTouzhuJine;

	int playStyleId;
	String roleId;
	String roleName;
	String Odds;
	String touzhuJine;

	private String TAG = "-RoomPrimaryActivity-";
	
	 /**
	  * Kept as text and parsed on every button press. With the default "0" the minimum button
	  * reports an empty balance until a real value is stored.
	  */
	 private String userAmount = "0"; // 用户的余额

	 /**
	  * The popup is built lazily: the whole block below runs only while popupWindowTouzhu is null.
	  * Later calls only refresh the selected rule and show it again. viewTouzhu, views, context,
	  * contentView, myDialog1 and newMyOddsPopuWindow must already be set before the first call.
	  */
	 private void showPopwindowTouzhu() {
	        if (popupWindowTouzhu == null) {
	            rel_content = (RelativeLayout) viewTouzhu.findViewById(R.id.rel_content);
	            screenWidth = CustomApplication.app.displayMetrics.widthPixels;
	            screenHeight = CustomApplication.app.displayMetrics.heightPixels;
	            if (popupWindowTouzhu == null) {
	                // Full screen and focusable, so the amount field can take keyboard input
	                // inside the popup.
	                popupWindowTouzhu = new PopupWindow(viewTouzhu, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
	            }
	            popupWindowTouzhu.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
	            popupWindowTouzhu.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	            edit_jine = (EditText) viewTouzhu.findViewById(R.id.edit_jine);
	            Button btn_chongzhi = (Button) viewTouzhu.findViewById(R.id.btn_chongzhi);
	            Button btn_peilv = (Button) viewTouzhu.findViewById(R.id.btn_peilv);
	            btn_min_touzhu = (Button) viewTouzhu.findViewById(R.id.btn_min_touzhu);
	            btn_max_touzhu = (Button) viewTouzhu.findViewById(R.id.btn_max_touzhu);
	            btn_touzhu1 = (Button) viewTouzhu.findViewById(R.id.btn_touzhu1);
	            btn_chongzhi.setOnClickListener(new View.OnClickListener() {

	                @Override
	                public void onClick(View arg0) {
	                	
	                    // Request code 0; the top-up screen reports back through onActivityResult.
	                    startActivityForResult(new Intent(pktenRoomPrimaryActivity.this, ChongzhiActivity2.class), 0);
	                }
	            });

	            btn_peilv.setOnClickListener(new View.OnClickListener() {

	                @Override
	                public void onClick(View arg0) {
	                	// Hides the keyboard first so it does not stay over the odds list.
	                	closeWindowSoftInput(edit_jine);
	                    newMyOddsPopuWindow.show(contentView);// 弹出赔率列表
	                }
	            });


	            btn_touzhu1.setOnClickListener(new View.OnClickListener() {

	                @Override
	                public void onClick(View arg0) {
	                    // The button is disabled before anything is checked. Only the
	                    // closed-betting branch turns it back on here; the bet branch leaves it
	                    // disabled.
	                    setGoTouzhuBtnIsEnable(false);
	                    if (isKaijianging) {
	                        myDialog1.setMessage("已封盘，停止下注");
	                        myDialog1.show();
	                        myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {

	                            @Override
	                            public void onClick(View arg0) {
	                                if (myDialog1.isShowing() && myDialog1 != null) {
	                                    myDialog1.dismiss();
	                                }
	                                if (mGoTouZhuBut != null) {
	                                    mGoTouZhuBut.setEnabled(true);
	                                }
	                            }
	                        });
	                        setGoTouzhuBtnIsEnable(true);
	                    } else {
	                        // The amount is passed on as typed, without trimming or checks in this
	                        // handler.
	                        mTouzhuJine = edit_jine.getText().toString();
	                        // The page index chooses which list and position supply the bet. If
	                        // that list is null or empty, mRoleId, mOdds and mRoleName keep
	                        // whatever values an earlier bet left in them.
	                        switch (mCurrentPager) {
	                            case 0:
	                                mPlayStyleId = getPlayStyleId(mCurrentPager);
	                                if (ruleBaseBeansDa == null || ruleBaseBeansDa.size() == 0) {
	                                } else {
	                                    RuleBaseBean modelDa = ruleBaseBeansDa.get(daxiaoDSPosition);
	                                    mRoleId = modelDa.getId() + "";
	                                    mOdds = modelDa.getOdds() + "";
	                                    mRoleName = modelDa.getName();
	                                }

	                                break;
	                            case 1:
	                                mPlayStyleId = getPlayStyleId(mCurrentPager);
	                                if (ruleBaseBeansCai == null || ruleBaseBeansCai.size() == 0) {
	                                } else {
	                                    RuleBaseBean modelCai = ruleBaseBeansCai.get(caishuziPosition);
	                                    mRoleId = modelCai.getId() + "";
	                                    mOdds = modelCai.getOdds() + "";
	                                    mRoleName = modelCai.getName();
	                                }

	                                break;
	                            case 2:
	                                mPlayStyleId = getPlayStyleId(mCurrentPager);
	                                if (ruleBaseBeansTe == null || ruleBaseBeansTe.size() == 0) {
	                                } else {
	                                    RuleBaseBean modelTeshu = ruleBaseBeansTe.get(teshuWFPosition);
	                                    mRoleId = modelTeshu.getId() + "";
	                                    mOdds = modelTeshu.getOdds() + "";
	                                    mRoleName = modelTeshu.getName();
	                                }

	                                break;
	                            default:
	                                break;
	                        }
	                        // Marks this request as a normal bet, as opposed to other bet paths
	                        // that use the same fields.
	                        mIsNormalTou = true;
	                        // 购买请求
	                        touzhuAction(mRoleId, mOdds, mRoleName, mTouzhuJine, mPlayStyleId);
	                    }
	                }
	            });


	            // 最小
	            btn_min_touzhu.setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View arg0) {
	                    try {
	                        // A balance that does not parse drops into the catch, and the field
	                        // stays as it was.
	                        double userAmountD = Double.parseDouble(userAmount);
	                        LogUtils.e(TAG, "userAmount:" + userAmount);
	                        // Three outcomes. A zero balance fills "0". A balance below the
	                        // minimum fills the truncated balance, e.g. 7.8 with a minimum of 10
	                        // shows 7. Otherwise the truncated minimum is filled, e.g. 10.5 shows
	                        // 10.
	                        if (userAmountD == 0) {
	                            UiUtil.showToast(context, "余额不足,请充值");
	                            edit_jine.setText("0");
	                        } else if (userAmountD < minsinglebe) { // 当前余额不足最小投注,则显示当前余额
	                            int MuserAmount = (int) userAmountD;
	                            UiUtil.showToast(context, "余额不足");
	                            edit_jine.setText(MuserAmount + "");
	                        } else {// 显示最小投注金额
	                            int min_betmoney_int = (int)  minsinglebe;
	                            edit_jine.setText(min_betmoney_int + "");
	                        }
	                    } catch (Exception e) {
	                        e.printStackTrace();
	                    }

	                }
	            });




	            // 最大
	            btn_max_touzhu.setOnClickListener(new View.OnClickListener() {

	                @Override
	                public void onClick(View arg0) {
	                    // The maximum button doubles the current amount and then caps it. Entry
	                    // 300, cap 500, balance 1000 gives 600 > 500, so 500 is filled. Entry 100,
	                    // cap 500, balance 150 gives 200 > 150, so 150 is filled. Entry 50,
	                    // balance 1000 fills 100.
	                    touzhuJine = edit_jine.getText().toString().trim();
	                    if ("".equals(touzhuJine) || "0".equals(touzhuJine)) {
	                        UiUtil.showToast(context, "请填写投注金额");
	                    } else {
	                        try {
	                            double userAmountD = Double.parseDouble(userAmount);// 用户余额
	                            double touzhuJineDouble = Double.parseDouble(touzhuJine) * 2;
	                            // The single-bet cap is checked before the balance. When the cap
	                            // is hit, the smaller of cap and balance is filled.
	                            if (touzhuJineDouble > singlebet) {// 当投注额度大于最大单笔购买
	                                UiUtil.showToast(context, "单笔投注金额不能大于" + (int) singlebet + "元宝");
	                                if (userAmountD > singlebet) {// 当用户余额大于最大单笔购买
	                                    edit_jine.setText((int) singlebet + "");// 设置成最大单笔购买
	                                } else {
	                                    edit_jine.setText((int) userAmountD + "");// 用户余额小于最大单笔购买
	                                }
	                            } else if (touzhuJineDouble > userAmountD) {// 当投注额度大于用户余额
	                                LogUtils.e(TAG, "用户余额(整型):" + (int) userAmountD);
	                                edit_jine.setText((int) userAmountD + "");// 填写用户余额
	                            } else {// 投注额度两倍
	                                int touzhuJineInt = Integer.parseInt(touzhuJine) * 2;
	                                edit_jine.setText(touzhuJineInt + "");
	                            }
	                        } catch (Exception e) {
	                            e.printStackTrace();
	                        }

	                    }

	                }
	            });

	            // The pager position lives in currentItem. The arrows change it and onPageSelected
	            // writes it back, so swiping and tapping stay in step.
	            final ViewPager view_pager_touzhu = (ViewPager) viewTouzhu.findViewById(R.id.view_pager_touzhu);
	            final TextView tv_wanfa = (TextView) viewTouzhu.findViewById(R.id.tv_wanfa);
	            tv_wanfa.setText("大小单双");
	            final ImageView iv_wanfa_icon = (ImageView) viewTouzhu.findViewById(R.id.iv_wanfa_icon);
	            iv_wanfa_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.img_cjf_danshuang_tb));
	            final ImageView img_zuohua = (ImageView) viewTouzhu.findViewById(R.id.img_zuohua);
	            img_zuohua.setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View arg0) {
	                    currentItem = currentItem - 1;
	                    if (currentItem < 0) {
	                        currentItem = views.size();
	                    }
	                    view_pager_touzhu.setCurrentItem(currentItem);
	                }
	            });
	            final ImageView img_youhua = (ImageView) viewTouzhu.findViewById(R.id.img_youhua);
	            img_youhua.setOnClickListener(new View.OnClickListener() {

	                @Override
	                public void onClick(View arg0) {
	                    currentItem = currentItem + 1;
	                    if (currentItem > views.size()) {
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
	                    // Saved for the bet button and for the refresh at the end of
	                    // showPopwindowTouzhu.
	                    mCurrentPager = position;
	                    switch (position) {
	                        case 0:

	                            playStyleId = getPlayStyleId(position);
	                            // A page's rules are requested only while its list is still empty,
	                            // so switching back to a page that already has data sends no new
	                            // request.
	                            if (ruleBaseBeansDa.size() == 0) {
	                                getPlaytListRule(position, playStyleId);
	                            }

	                            tv_wanfa.setText("大小单双");

	                            iv_wanfa_icon.setImageResource(R.drawable.img_cjf_danshuang_tb);
	                            rel_content.setBackgroundResource(R.drawable.img_fj_daxiaodanshuang_di);
	                            if (ruleBaseBeansDa == null || ruleBaseBeansDa.size() == 0) {
	                            } else {
	                                RuleBaseBean modelDa = ruleBaseBeansDa.get(daxiaoDSPosition);
	                                String winNumber = modelDa.getWinNumber();
	                                roleId = modelDa.getId() + "";
	                                Odds = modelDa.getOdds() + "";
	                                roleName = modelDa.getName();
	                                tv_introduce_daxiao.setText("中奖和值：" + winNumber);
	                                LogUtils.i(TAG, "modelDa.getPlayId:" + modelDa.getPlayId());
	                            }
	                            break;
	                        case 1:
	                            playStyleId = getPlayStyleId(position);
	                            if (ruleBaseBeansCai.size() == 0) {
	                                getPlaytListRule(position, playStyleId);
	                            }

	                            tv_wanfa.setText("猜数字");
	                            iv_wanfa_icon.setImageResource(R.drawable.img_cjf_caishuzi_tb);
	                            rel_content.setBackgroundResource(R.drawable.img_fj_caishuzi_di);
	                            if (ruleBaseBeansCai == null || ruleBaseBeansCai.size() == 0) {
	                            } else {
	                                RuleBaseBean modelCai = ruleBaseBeansCai.get(caishuziPosition);
	                                roleId = modelCai.getId() + "";
	                                Odds = modelCai.getOdds() + "";
	                                roleName = modelCai.getName();
	                                String winNumberCai = modelCai.getWinNumber();
	                                tv_introduce_cai.setText("中奖号码：" + winNumberCai);
	                                LogUtils.i(TAG, "modelCai.getPlayId:" + modelCai.getPlayId());
	                            }

	                            break;
	                        case 2:
	                            playStyleId = getPlayStyleId(position);
	                            if (ruleBaseBeansTe.size() == 0) {
	                                getPlaytListRule(position, playStyleId);
	                            }

	                            tv_wanfa.setText("特殊玩法");
	                            iv_wanfa_icon.setImageResource(R.drawable.img_cjf_teshuwanfai_tb);
	                            rel_content.setBackgroundResource(R.drawable.img_fj_teshuwanfai_di);
	                            if (ruleBaseBeansTe == null || ruleBaseBeansTe.size() == 0) {
	                            } else {
	                                RuleBaseBean modelTeshu = ruleBaseBeansTe.get(teshuWFPosition);
	                                roleId = modelTeshu.getId() + "";
	                                Odds = modelTeshu.getOdds() + "";
	                                roleName = modelTeshu.getName();
	                                String winNumberTeshu = modelTeshu.getWinNumber();
	                                // Red, green and blue show the winning sum, and 豹子 shows a
	                                // fixed text. Any other name leaves the previous text in
	                                // place.
	                                if ("红".equals(roleName)) {
	                                    tv_introduce_teshu.setText("中奖和值：" + winNumberTeshu);
	                                } else if ("绿".equals(roleName)) {
	                                    tv_introduce_teshu.setText("中奖和值：" + winNumberTeshu);
	                                } else if ("蓝".equals(roleName)) {
	                                    tv_introduce_teshu.setText("中奖和值：" + winNumberTeshu);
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
	                public void onPageScrolled(int position, float arg1, int arg2) {

	                }

	                @Override
	                public void onPageScrollStateChanged(int position) {

	                }
	            });
	            LinearLayout lin_touzhu_cheng = (LinearLayout) viewTouzhu.findViewById(R.id.lin_touzhu_cheng);
	            ViewGroup.LayoutParams ly2 = rel_content.getLayoutParams();
	            // Division runs before multiplication, so the remainder is dropped. For example
	            // 1925 / 10 * 4 = 192 * 4 = 768 pixels, about 40% of the screen height.
	            ly2.height = (screenHeight / 10 * 4);
	            rel_content.setLayoutParams(ly2);
	            LinearLayout layout = (LinearLayout) viewTouzhu.findViewById(R.id.lin_aa);

	            // Tapping this area closes the popup without betting.
	            lin_touzhu_cheng.setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View arg0) {
	                    popupWindowTouzhu.dismiss();
	                }
	            });
	            popupWindowTouzhu.setFocusable(true);
	            // Outside taps only dismiss the popup when a background drawable is set as well,
	            // which is why the line below sets one.
	            popupWindowTouzhu.setOutsideTouchable(true);
	            popupWindowTouzhu.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_touming));
	            popupWindowTouzhu.setOnDismissListener(new PopupWindow.OnDismissListener() {

	                @Override
	                public void onDismiss() {

	                }
	            });
	        }
	        // This refresh runs on every call, not just the first, so the role fields always match
	        // the page and item currently selected.
	        playStyleId = getPlayStyleId(mCurrentPager);

	        switch (mCurrentPager) {
	            case 0:
	                if (ruleBaseBeansDa == null || ruleBaseBeansDa.size() == 0) {
	                } else {
	                    RuleBaseBean modelDa = null;
	                    // If the saved position is past the end of the list, for example position
	                    // 5 with 3 items, the first item is used and the grid highlight moves to
	                    // 0. The saved position field itself is not changed here.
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
	                    roleId = modelCai.getId() + "";
	                    Odds = modelCai.getOdds() + "";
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
	                    roleId = modelTeshu.getId() + "";
	                    Odds = modelTeshu.getOdds() + "";
	                    roleName = modelTeshu.getName();
	                }

	                break;
	            default:
	                break;
	        }
	        // Centred over contentView, which has to be attached to a window by the time this
	        // runs.
	        popupWindowTouzhu.showAtLocation(contentView, Gravity.CENTER, 0, 0);
	    }

}
