package com.bririvan.yalebao.tabIndex;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.bririvan.yalebao.adapter.CateListAdapter;
import com.bririvan.yalebao.adapter.PkCaiGridViewAdapter;
import com.bririvan.yalebao.adapter.PkCaiNumGridViewAdapter;
import com.bririvan.yalebao.adapter.PkCaiZuheGridViewAdapter;
import com.bririvan.yalebao.adapter.PkDxdsGridViewAdapter;
import com.bririvan.yalebao.adapter.PkHeValueGridViewAdapter;
import com.bririvan.yalebao.adapter.PkHeValueGridViewAdapter2;
import com.bririvan.yalebao.adapter.PkHeValueGridViewAdapter3;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.model.PlayStyleBaseBean;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.ui.widget.ShipGameView;
import com.bririvan.yalebao.weight.KeyboardLayout;
import com.bririvan.yalebao.weight.MyDialog1;
import com.bririvan.yalebao.weight.MyDialogCancelAndOk;
import com.bririvan.yalebao.weight.WheelView;
import java.util.ArrayList;

/**
 * Betting screen whose popup holds six play pages; each page index i (0–5) owns its own pending
 * list mWillBuyLay(i+1).
 */
public class FeitingRoomPrimaryActivity extends BaseActivity implements
		View.OnClickListener,ShipGameView.ShipCallBack{

	private ViewPager mViewPager;

	private ArrayList<PlayStyleBaseBean> playStyleBaseBeans = new ArrayList<PlayStyleBaseBean>();
	private LinearLayout mPkBottomOneLay;
	private LinearLayout mPkBottomTwoLay;

	private PopupWindow mPk10Dialog;

	private EditText mTouzhuEditText;

	private Context context;

	private View contentView;

	WheelView wva1, wva2, wva3;

	PkDxdsGridViewAdapter mAdapter1;

	PkCaiNumGridViewAdapter mAdapter2;

	PkCaiGridViewAdapter mAdapter3;

	PkCaiGridViewAdapter mAdapter4;

	PkCaiZuheGridViewAdapter mAdapter5;

	PkHeValueGridViewAdapter mAdapter61;

	PkHeValueGridViewAdapter2 mAdapter62;

	PkHeValueGridViewAdapter3 mAdapter63;

	private TextView mTouzhuNumTv;

	private CateListAdapter mCateListAdapter;

	private ListView mCateListView;

	private Button mSureBut;

	private Button mResetBut;

	private Button mGoTouZhuBut;
	private KeyboardLayout mPkLayout;
	private RelativeLayout mAnimLayout;

	private Button mCancleBut;
	private TextView mNumTv1;
	private TextView mNumTv2;
	private TextView mNumTv3;
	private LinearLayout mWillBuyLay1;
	private LinearLayout mWillBuyLay2;
	private LinearLayout mWillBuyLay3;
	private LinearLayout mWillBuyLay4;
	private LinearLayout mWillBuyLay5;
	private LinearLayout mWillBuyLay6;
	private MyDialog1 myDialog1;
	private LinearLayout lin_0;
	private View view_title;
	private LinearLayout mPkNumLayout;
	private MyDialogCancelAndOk myDialogCancelAndOk;
	boolean animb;
	/** 初始化盘口投注界面 */
	private void initPkTouzhuView() {

		if (playStyleBaseBeans != null
				&& playStyleBaseBeans.size() > 0) {
			if (mPk10Dialog == null) {
				View view = LayoutInflater.from(this).inflate(
						R.layout.pk10_play_rule, null);
				RelativeLayout mContentLayout = (RelativeLayout) view
						.findViewById(R.id.mainLayout);
				mSureBut = (Button) view.findViewById(R.id.sure_but);
				mResetBut = (Button) view.findViewById(R.id.reset_but);
				mCancleBut = (Button) view.findViewById(R.id.pk_cancle_but);

				mPkLayout = (KeyboardLayout) view.findViewById(R.id.lin_aa);

				mPkBottomOneLay = (LinearLayout) view
						.findViewById(R.id.pk_one_lay);
				mPkBottomTwoLay = (LinearLayout) view
						.findViewById(R.id.pk_two_lay);

				mPkLayout
						.setOnkbdStateListener(new KeyboardLayout.onKybdsChangeListener() {

							@Override
							public void onKeyBoardStateChange(int state) {
								// -3 means the keyboard is up, so the bottom bar swaps to the
								// second row; -2 means it closed, and the typed amount is cleared
								// so a half-typed value is never kept.
								switch (state) {

								// 软键盘弹出
								case -3:
									mPkBottomOneLay.setVisibility(View.GONE);
									mPkBottomTwoLay.setVisibility(View.VISIBLE);
									break;
								// 软键盘收起
								case -2:
									mPkBottomOneLay.setVisibility(View.VISIBLE);
									mPkBottomTwoLay.setVisibility(View.GONE);
									mTouzhuEditText.setText("");
									break;
								default:
									break;
								}

							}
						});

				// Stays disabled until the amount field has text; the watcher below turns it on
				// and off.
				mSureBut.setEnabled(false);

				mGoTouZhuBut = (Button) view.findViewById(R.id.go_touzhu_but);
				mTouzhuNumTv = (TextView) view
						.findViewById(R.id.touzhu_num_tv);
				mTouzhuNumTv.setText("0");
				mTouzhuEditText = (EditText) view
						.findViewById(R.id.touzhu_money_tv);

				// A tap on the dimmed area around the content closes the popup.
				mPkLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mPk10Dialog.dismiss();

					}
				});
				// This listener consumes taps inside the content, so they do not reach the outer
				// layout and close the popup.
				mContentLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				});
				mTouzhuEditText.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						if (mTouzhuEditText.getText().toString().length() > 0) {
							if (mTouzhuEditText.getText().toString().length() > 0) {
								mSureBut.setEnabled(true);
							} else {
								mSureBut.setEnabled(false);
							}

						} else {
							mSureBut.setEnabled(false);
						}

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {

					}
				});

				DisplayMetrics metrics = new DisplayMetrics();
				metrics = FeitingRoomPrimaryActivity.this.getResources()
						.getDisplayMetrics();
				mPk10Dialog = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				// View heights read 0 until the activity has been laid out, so this must run after
				// layout. Example: screen 1920, title 150, number bar 120, lin_0 100 gives 1920 -
				// 150 - 120 - 100 = 1550.
				ViewGroup.LayoutParams ly2 = mContentLayout.getLayoutParams();
				// 内容区高度为屏幕高度减去上方各栏高度
				ly2.height = CustomApplication.app.displayMetrics.heightPixels
						- view_title.getHeight() - mPkNumLayout.getHeight()
						- lin_0.getHeight();
				mContentLayout.setLayoutParams(ly2);

				mPk10Dialog.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
				mPk10Dialog.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				mPk10Dialog.setFocusable(true);
				mPk10Dialog.setTouchable(true);
				mPk10Dialog.setOutsideTouchable(true);
				mPk10Dialog.setBackgroundDrawable(new ColorDrawable(0));

				mPk10Dialog.setBackgroundDrawable(new BitmapDrawable());
				mPk10Dialog.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.bg_touming));
				//设置显示位置
				mPk10Dialog.showAtLocation(contentView, Gravity.CENTER, 0, 0);
				mPkBottomOneLay.setVisibility(View.VISIBLE);
				mPkBottomTwoLay.setVisibility(View.GONE);
				mTouzhuEditText.setText("");
				mCateListView = (ListView) view.findViewById(R.id.pk10_list_play);
				mViewPager = (ViewPager) view.findViewById(R.id.pk_viewpager);
				mCateListView
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View v, int position, long id) {
								// List row i maps to pager page i, so picking a category switches
								// the page and resets only that page's selection and wheel.
								if (mCateListAdapter != null) {
									mCateListAdapter.setSelectedPos(position);
								}
								mViewPager.setCurrentItem(position, false);
								clearSelect(position);
								celarMingci(position);
								if (FeitingRoomPrimaryActivity.this.isSoftShowing())
									UiUtil.hideSoftInput(
											FeitingRoomPrimaryActivity.this,
											mTouzhuEditText);
								setIsEnable();
							}
						});
				mCancleBut.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mTouzhuEditText.setText("");
						if (FeitingRoomPrimaryActivity.this.isSoftShowing())
							UiUtil.hideSoftInput(
									FeitingRoomPrimaryActivity.this,
									mTouzhuEditText);
					}
				});
				mSureBut.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The current page decides which pending list gets the new order; pages
						// past 5 add nothing.
						int pos = mViewPager.getCurrentItem();
						switch (pos) {
						case 0:
							addWillBuyLay();
							break;
						case 1:
							addWillBuyLay2();
							break;
						case 2:
							addWillBuyLay3();
							break;
						case 3:
							addWillBuyLay4();
							break;
						case 4:
							addWillBuyLay5();
							break;
						case 5:
							addWillBuyLay6();
							break;

						default:
							break;
						}
						if (FeitingRoomPrimaryActivity.this.isSoftShowing())
							UiUtil.hideSoftInput(
									FeitingRoomPrimaryActivity.this,
									mTouzhuEditText);
					
						mTouzhuEditText.setText("");
						setIsEnable();
					}
				});
				mResetBut.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						myDialogCancelAndOk.show();
						if(myDialogCancelAndOk==null){
							myDialogCancelAndOk = new MyDialogCancelAndOk(FeitingRoomPrimaryActivity.this);
						}
						myDialogCancelAndOk.setMessage("是否清空当前所有投注订单?");

						myDialogCancelAndOk.btn_confirm
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// Empties the current page's pending list; only pages 0–2
										// have a rank wheel to reset.
										int pos = mViewPager.getCurrentItem();
										switch (pos) {
										case 0:
											mWillBuyLay1.removeAllViews();
											celarMingci(pos);
											break;
										case 1:
											mWillBuyLay2.removeAllViews();
											celarMingci(pos);
											break;
										case 2:
											mWillBuyLay3.removeAllViews();
											celarMingci(pos);
											break;
										case 3:
											mWillBuyLay4.removeAllViews();
											break;
										case 4:
											mWillBuyLay5.removeAllViews();
											break;
										case 5:
											mWillBuyLay6.removeAllViews();
											break;

										default:
											break;
										}
										// cleanView also clears the amount and sets the count text
										// back to 0. setIsEnable then sees an empty list and
										// disables the reset and go buttons.
										clearSelect(pos);
										cleanView();
										setIsEnable();
										myDialogCancelAndOk.dismiss();
									}
								});

					}
				});
				mGoTouZhuBut.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showWillBuyList();
					}
				});
				// The adapter is created once; later opens only refresh it.
				if (mCateListAdapter == null) {
					mCateListAdapter = new CateListAdapter(this,
							playStyleBaseBeans);
					mCateListView.setAdapter(mCateListAdapter);
				} else {
					mCateListAdapter.notifyDataSetChanged();
				}
				// clearSelect below uses mAdapter1 to mAdapter63 with no null checks, so they must
				// exist by this point.
				initFragment();

				setIsEnable();
			} else {
				mPk10Dialog.showAtLocation(contentView, Gravity.CENTER, 0, 0);
				mPkBottomOneLay.setVisibility(View.VISIBLE);
				mPkBottomTwoLay.setVisibility(View.GONE);
				mTouzhuEditText.setText("");
				setIsEnable();
			}
			// Runs on every open, new or reused: wheels on pages 0–2 and selections on all six
			// pages go back to their initial state.
			celarMingci(0);
			celarMingci(1);
			celarMingci(2);
			clearSelect(0);
			clearSelect(1);
			clearSelect(2);
			clearSelect(3);
			clearSelect(4);
			clearSelect(5);

			setIsEnable();
			// The animation layer is hidden while the popup is open. animb records that it was
			// visible, so dismissing restores it only in that case.
			if (mAnimLayout.isShown()) {
				mAnimLayout.setVisibility(View.GONE);
				animb=true;
			}
			mPk10Dialog
					.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
									if(animb==true){
										mAnimLayout.setVisibility(View.VISIBLE);
										animb =false;
									}

						}
					});
		}
	}

	/**
	 * Puts the wheel for page 0, 1 or 2 back on its first item and the label back to 冠军 with tag
	 * 1. A null wheel or any other index does nothing.
	 */
	private void celarMingci(int index) {
		switch (index) {
		case 0:
			if (wva1 != null) {
				wva1.setSeletion(0);
				wva1.setSelectedIndex(1);
				wva1.startScrollerTask();
				mNumTv1.setText("冠军");
				mNumTv1.setTag(1);
			}
			break;
		case 1:
			if (wva2 != null) {
				wva2.setSeletion(0);
				wva2.setSelectedIndex(1);
				wva2.startScrollerTask();
				mNumTv2.setText("冠军");
				mNumTv2.setTag(1);
			}
			break;
		case 2:
			if (wva3 != null) {
				wva3.setSeletion(0);
				wva3.setSelectedIndex(1);
				wva3.startScrollerTask();
				mNumTv3.setText("冠军");
				mNumTv3.setTag(1);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * -1 means no cell is selected. Page 4 resets through initSelect, and page 5 clears all three
	 * of its grids.
	 */
	private void clearSelect(int position) {

		switch (position) {
		case 0:
			mAdapter1.setSelectedPos(-1);
			mAdapter1.notifyDataSetChanged();
			break;
		case 1:
			mAdapter2.setSelectedPos(-1);
			mAdapter2.notifyDataSetChanged();
			break;
		case 2:
			mAdapter3.setSelectedPos(-1);
			mAdapter3.notifyDataSetChanged();
			break;
		case 3:
			mAdapter4.setSelectedPos(-1);
			mAdapter4.notifyDataSetChanged();
			break;
		case 4:
			mAdapter5.initSelect();
			break;
		case 5:
			mAdapter61.setSelectedPos(-1);
			mAdapter62.setSelectedPos(-1);
			mAdapter63.setSelectedPos(-1);
			mAdapter61.notifyDataSetChanged();
			mAdapter62.notifyDataSetChanged();
			mAdapter63.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	/**
	 * Reset and go-bet are enabled only while the current page's pending list has at least one
	 * row. Does nothing before the pager exists.
	 */
	private void setIsEnable() {
		if (mViewPager != null) {
			int index = mViewPager.getCurrentItem();
			switch (index) {
			case 0:
				mWillBuyLay1.getChildCount();
				if (mWillBuyLay1.getChildCount() > 0) {
					mResetBut.setEnabled(true);
					if (mGoTouZhuBut != null)
						mGoTouZhuBut.setEnabled(true);
				} else {
					mResetBut.setEnabled(false);
					mGoTouZhuBut.setEnabled(false);
				}

				break;
			case 1:
				mWillBuyLay2.getChildCount();
				if (mWillBuyLay2.getChildCount() > 0) {
					mResetBut.setEnabled(true);
					if (mGoTouZhuBut != null)
						mGoTouZhuBut.setEnabled(true);
				} else {
					mResetBut.setEnabled(false);
					mGoTouZhuBut.setEnabled(false);
				}
				break;
			case 2:
				mWillBuyLay3.getChildCount();
				if (mWillBuyLay3.getChildCount() > 0) {
					mResetBut.setEnabled(true);
					if (mGoTouZhuBut != null)
						mGoTouZhuBut.setEnabled(true);
				} else {
					mResetBut.setEnabled(false);
					mGoTouZhuBut.setEnabled(false);
				}
				break;
			case 3:
				mWillBuyLay4.getChildCount();
				if (mWillBuyLay4.getChildCount() > 0) {
					mResetBut.setEnabled(true);
					if (mGoTouZhuBut != null)
						mGoTouZhuBut.setEnabled(true);
				} else {
					mResetBut.setEnabled(false);
					mGoTouZhuBut.setEnabled(false);
				}
				break;
			case 4:
				mWillBuyLay5.getChildCount();
				if (mWillBuyLay5.getChildCount() > 0) {
					mResetBut.setEnabled(true);
					if (mGoTouZhuBut != null)
						mGoTouZhuBut.setEnabled(true);
				} else {
					mResetBut.setEnabled(false);
					mGoTouZhuBut.setEnabled(false);
				}
				break;
			case 5:
				mWillBuyLay6.getChildCount();
				if (mWillBuyLay6.getChildCount() > 0) {
					mResetBut.setEnabled(true);
					if (mGoTouZhuBut != null)
						mGoTouZhuBut.setEnabled(true);
				} else {
					mResetBut.setEnabled(false);
					mGoTouZhuBut.setEnabled(false);
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Clears the amount and the current page's pending list; the count text then reads 0.
	 */
	private void cleanView() {
		mTouzhuEditText.setText("");
		if (mViewPager != null) {
			int index = mViewPager.getCurrentItem();
			switch (index) {
			case 0:
				mWillBuyLay1.removeAllViews();
				mTouzhuNumTv.setText("" + mWillBuyLay1.getChildCount());
				break;
			case 1:
				mWillBuyLay2.removeAllViews();
				mTouzhuNumTv.setText("" + mWillBuyLay2.getChildCount());
				break;
			case 2:
				mWillBuyLay3.removeAllViews();
				mTouzhuNumTv.setText("" + mWillBuyLay3.getChildCount());
				break;
			case 3:
				mWillBuyLay4.removeAllViews();
				mTouzhuNumTv.setText("" + mWillBuyLay4.getChildCount());
				break;
			case 4:
				mWillBuyLay5.removeAllViews();
				mTouzhuNumTv.setText("" + mWillBuyLay5.getChildCount());
				break;
			case 5:
				mWillBuyLay6.removeAllViews();
				mTouzhuNumTv.setText("" + mWillBuyLay6.getChildCount());
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Posted so the scroll runs after the newly added rows are measured; scrolling at once would
	 * stop short of the last row.
	 */
	private void scrollBottom(final ScrollView mScrollView) {
		mScrollView.post(new Runnable() {
			public void run() {
				mScrollView.fullScroll(View.FOCUS_DOWN);
			}
		});
	}

	/**
	 * After the message dialog closes, the keyboard is reopened for the amount field unless the
	 * message was the betting-closed notice.
	 */
	private void dialogListener() {

		myDialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if (!myDialog1.getMessage().equals("已封盘，停止下注")) {
					if (!FeitingRoomPrimaryActivity.this.isSoftShowing())
						UiUtil.showSoftInput(FeitingRoomPrimaryActivity.this,
								mTouzhuEditText);
				}
			}
		});
	}
}
