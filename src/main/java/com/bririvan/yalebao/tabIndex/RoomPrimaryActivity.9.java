package com.bririvan.yalebao.tabIndex;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;
import android.widget.TextView;
import com.google.gson.Gson;
import com.bririvan.yalebao.adapter.KaijiangListAdapter;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.http.RequestNet;
import com.bririvan.yalebao.model.IssueListBaseBean;
import com.bririvan.yalebao.model.IssueListBean;
import com.bririvan.yalebao.model.IssueTimeBean;
import com.bririvan.yalebao.model.PlayStyleBaseBean;
import com.bririvan.yalebao.model.PlayStyleBean;
import com.bririvan.yalebao.model.PreProfitAndLossMoneyBean;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

/**
 * Room screen for one lottery id. It loads the latest ten draw results, the seconds left in the
 * current issue, the play styles, and the previous issue's win or loss, which is shown with a
 * flying text animation.
 */
public class RoomPrimaryActivity extends BaseActivity implements View.OnClickListener {

    private TextView iv_arrow;
	private ListView list_kaijiang;
	private String TAG = "-RoomPrimaryActivity-";
	private String lotteryid;

	private Context context;
	private PreProfitAndLossMoneyBean mPreProfitAndLossMoneyBean;
	boolean isAnimRunning;
	int timeLeft;
	private TextView tv_earn_money;
	private float arr_x;
	private float arr_y;
	protected int start_X;
	protected int start_Y;
	/**
	 * 上期开奖代码
	 */
	private String preIssue;
	private String diyitiaoqihao;
	private String diyitiaojieguo;

	private KaijiangListAdapter kaijiangListAdapter;
	/**
	 * 获取本页的前十期开奖结果
	 */
	private ArrayList<IssueListBaseBean> issueListBaseBeanList = new ArrayList<IssueListBaseBean>();
	/**
	 * 该彩种的所有玩法
	 */
	private ArrayList<PlayStyleBaseBean> playStyleBaseBeans = new ArrayList<PlayStyleBaseBean>();

	private int i=0;
	private int memberId;
	private View emptyView;
	private TextView tv_tishi;

	/**
	 * 获取上期盈亏情况
	 */
	protected void getPreProfitAndLoseMoney() {
        HashMap<String, String> params = new HashMap<String, String>();
        // String concatenation sends a null lotteryid as the text "null". The other requests put
        // lotteryid into the map directly.
        params.put("memberid", ""+memberId);
        params.put("lotteryid", ""+lotteryid);
        LogUtils.d(TAG, "URL:"+AppConstants.URL_GET_PREPROFIT_AND_LOSSMONEY);
        RequestNet.get(context,AppConstants.URL_GET_PREPROFIT_AND_LOSSMONEY, params, new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                LogUtils.e(TAG, "获取失败,getUserAmount-result:"+e);
            }

            @Override
            public void onResponse(String result) {
                LogUtils.d(TAG, "返奖信息result:"+result);
                Gson gson = new Gson();
                try {
                    mPreProfitAndLossMoneyBean = gson.fromJson(result, PreProfitAndLossMoneyBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mPreProfitAndLossMoneyBean != null) {
                    // Only flags -4, -2, -3 and 1 are handled. Any other flag is ignored without a
                    // message.
                    if (mPreProfitAndLossMoneyBean.getFlag() == -4) {
                        activityStack.backToMain(MainActivity.class, context);
                    } else if (mPreProfitAndLossMoneyBean.getFlag() == -2) {
                        showDownWireDialog();
                    } else if (mPreProfitAndLossMoneyBean.getFlag() == -3) {
                        // 封禁dialog
                        ShowFengjinDialog();
                    } else if (mPreProfitAndLossMoneyBean.getFlag() == 1) {
						//如果收到上期期次为0，直接不显示动画了
						if("0".equals(mPreProfitAndLossMoneyBean.getIssue())){
							iv_arrow.setVisibility(View.INVISIBLE);
						}else
                        if (mPreProfitAndLossMoneyBean.getBonus() != 0) {
                            if (mPreProfitAndLossMoneyBean.getBonus() > 0) {// 赚了
                                iv_arrow.setEnabled(false);
                                iv_arrow.setText(""+ UiUtil.savePoint(mPreProfitAndLossMoneyBean.bonus,2) + "");
                                tv_earn_money.setText("上期赢");
                                tv_earn_money.setTextColor(Color.RED);
                                iv_arrow.setTextColor(Color.RED);
                                LogUtils.e(TAG, "上期赢" + mPreProfitAndLossMoneyBean.bonus);
                            } else if (mPreProfitAndLossMoneyBean.getBonus() < 0) {// 亏了
                                iv_arrow.setEnabled(true);
                                // A loss is shown as its absolute value, and the sign is carried
                                // by the label text and colour instead.
                                iv_arrow.setText(""+ UiUtil.savePoint(Math.abs(mPreProfitAndLossMoneyBean.bonus),2) + "");
                                tv_earn_money.setText("上期亏");
                                tv_earn_money.setTextColor(-13060313);
                                iv_arrow.setTextColor(-13060313);
								LogUtils.e(TAG, "上期亏" + Math.abs(mPreProfitAndLossMoneyBean.bonus));
                            }

                            iv_arrow.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    // preIssue is read when this runnable fires, 2000 ms after the
                                    // response, not when the response arrives. The animation plays
                                    // only if preIssue then equals the returned issue. Otherwise
                                    // the arrow is hidden.
                                    if (preIssue != null && preIssue.equals(""+mPreProfitAndLossMoneyBean.issue)) {
                                        LogUtils.e(TAG, "当上一期和返回盈亏期数一样才执行动画 ");
                                        int location[] = getLocation(iv_arrow);
                                        arr_x = location[0];
                                        arr_y = location[1];
                                        int location1[] = getLocation(tv_earn_money);
                                        start_X = location1[0];
                                        start_Y = location1[1];
                                        startAnmi(tv_earn_money);
                                    } else {
                                        iv_arrow.setVisibility(View.INVISIBLE);
                                    }
                                }
                            }, 2000);
                        }
                    }
                }
            }
        });

    }


    /**
	 * 获取控件位置
	 *
	 * @param iv
	 */
	protected int[] getLocation(View iv) {
		// This fills [x, y] in screen pixels. The delayed callers read positions after layout has
		// run.
		int[] location = new int[2];
		iv.getLocationOnScreen(location);// 获取控件的位置
		LogUtils.d(TAG, iv.getClass().getSimpleName() + "-X:" + location[0]);
		LogUtils.d(TAG, iv.getClass().getSimpleName() + "-Y:" + location[1]);
		return location;
	}

	/**
	 * 开始对textview做动画，在preissue和返回期号一样的情况下
	 *
	 * @param tv_earn
	 */
	protected void startAnmi(TextView tv_earn) {
		// The flag is set in onAnimationStart and cleared 300 ms after the end. A call made while
		// it is set is ignored.
		if (!isAnimRunning) {
			// This is the screen-pixel distance from tv_earn_money to iv_arrow. Both are filled in
			// just before this call.
			float disX = arr_x - start_X;
			float dixY = arr_y - start_Y;
			LogUtils.d(TAG, "位移距离:from x=" + start_X + "to" + disX + ",from y=" + start_Y + "to" + dixY);
			// X starts at minus half the view's own width and ends at the absolute offset disX -
			// 10 px. Y starts at 0 and ends at dixY - 10 px. For example, arrow at (600, 300) and
			// label at (100, 300) gives disX = 500 and dixY = 0, so the end offset is (490, -10).
			TranslateAnimation ta = new TranslateAnimation
					(TranslateAnimation.RELATIVE_TO_SELF, -0.5f,
					 		TranslateAnimation.ABSOLUTE, disX - 10f,
					  		TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation
                                    .ABSOLUTE, dixY - 10f);
			ta.setDuration(2000);
			ta.setRepeatMode(Animation.RESTART);
			AlphaAnimation aa = new AlphaAnimation(1.0f, 0);
			aa.setDuration(2000);
			aa.setRepeatMode(Animation.RESTART);
			// There is no pivot argument, so scaling is around the view's top-left corner. It
			// shrinks from 2.5x to 0.2x while fading out over the same 2000 ms.
			ScaleAnimation sa = new ScaleAnimation(2.5f, 0.2f, 2.5f, 0.2f);
			sa.setDuration(2000);
			sa.setRepeatMode(Animation.RESTART);
			// false lets each child keep its own interpolator instead of sharing the set's
			// interpolator.
			AnimationSet as = new AnimationSet(false);
			as.addAnimation(sa);
			as.addAnimation(aa);
			as.addAnimation(ta);
			as.setFillEnabled(true);
			// The view stays at its final translated, shrunk and transparent state after the set
			// ends, instead of snapping back.
			as.setFillAfter(true);
			as.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation arg0) {
					isAnimRunning = true;
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {

				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					// The arrow is revealed only after a 300 ms pause following the animation.
					iv_arrow.postDelayed(new Runnable() {

						@Override
						public void run() {
							iv_arrow.setVisibility(View.VISIBLE);
							isAnimRunning = false;
						}
					}, 300);
				}
			});
			tv_earn.startAnimation(as);
		}

	}


	private void getCurrSecond() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("lotteryid", lotteryid);
        LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_CURRENT_SECOND);
        RequestNet.get(context,AppConstants.URL_GET_CURRENT_SECOND, params, new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                LogUtils.e(TAG, "获取失败,getCurrSecond-result:" + e);
            }

            @Override
            public void onResponse(String result) {
                if (result != null && !"".equals(result)) {
                    Gson gson = new Gson();
                    IssueTimeBean issueTimeBean = null;
                    try {
                        issueTimeBean = gson.fromJson(result, IssueTimeBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (issueTimeBean == null) {
                        LogUtils.e(TAG, "getCurrSecond-issueTimeBean == null，获取失败");
                    } else {
                        if (issueTimeBean.getFlag() == -4) {
                            activityStack.backToMain(MainActivity.class, context);
                        } else if (issueTimeBean.getFlag() == 1) {

                            int issueLastTime = issueTimeBean.getResult();
                            // The server value is stored as is. Nothing here counts it down.
                            timeLeft = issueLastTime;
                            LogUtils.d(TAG, "the issue last time:" + issueLastTime);
                        } else if (issueTimeBean.getFlag() == -2) {
                            showDownWireDialog();
                        } else {
                            UiUtil.showToast(context, "" + issueTimeBean.getMsg());
                            LogUtils.e(TAG, "getCurrSecond()" + ":" + issueTimeBean.getMsg());
                        }
                    }
                } else {
                    LogUtils.e(TAG, "result:" + result);
                }
            }
        });
    }

	private void getNearlyIssueResultList() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("lotteryid", lotteryid);
		// Always the first page with ten rows, so at most the latest ten issues are shown.
		params.put("page", "1");// 根据接口进行均写1
        params.put("Pagesize", "10");
        LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_ISSUE_RESULT_LIST);
        RequestNet.get(context,AppConstants.URL_GET_ISSUE_RESULT_LIST, params, new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                LogUtils.e(TAG, "获取失败,getNearlyIssueResultList-result:" + e);
                // Only the network-error path attaches the empty view. The other failure paths
                // only change tv_tishi's text.
                list_kaijiang.setEmptyView(emptyView);
				tv_tishi.setText("获取失败");
            }

            @Override
            public void onResponse(String result) {
                if (result != null && !"".equals(result)) {
                    Gson gson = new Gson();
					IssueListBean issueListBean = null;
                    try {
						issueListBean = gson.fromJson(result, IssueListBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
					if (issueListBean == null) {
                        LogUtils.e(TAG, "getCurrSecond-issueTimeBean == null，获取失败");
						tv_tishi.setText("获取失败");
					} else {
						if (issueListBean.getFlag() == -4) {
                            activityStack.backToMain(MainActivity.class, context);
						} else if (issueListBean.getFlag() == -2) {
                            showDownWireDialog();
						} else if (issueListBean.getFlag() == 1) {
							// This replaces the list reference. The adapter receives the new list
							// before the first entry is read.
							issueListBaseBeanList = issueListBean.getResult();
                            if (kaijiangListAdapter != null) {
                                kaijiangListAdapter.setData(issueListBaseBeanList);
                                kaijiangListAdapter.notifyDataSetChanged();
                            }
							// Only the first entry feeds diyitiaoqihao and diyitiaojieguo. For
							// example, "1,2,3" with sum "6" and win "A" gives "1 + 2 + 3 = 6
							// (A)".
							if (issueListBaseBeanList.size() > 0) {
								IssueListBaseBean issueListBaseBean = issueListBaseBeanList.get(0);
                                if (issueListBaseBean != null) {
									diyitiaoqihao = issueListBaseBean.getIssue();
									String realResult = issueListBaseBean.getRealResult();
									realResult = realResult.replace(",", " + ");
									String sumValue = issueListBaseBean.getSumValue();
									String realWin = issueListBaseBean.getRealWin();
                                    // If sumValue is empty, diyitiaojieguo keeps whatever value it
                                    // had before, while diyitiaoqihao is already updated.
                                    if (sumValue != null && !"".equals(sumValue)) {
                                        diyitiaojieguo = realResult + " = " + sumValue + "  (" + realWin
                                                + ")";
                                    } else {
                                        LogUtils.e(TAG, "上期期号没有获取到");
                                    }
                                }
                            }
							// 获取上期开奖结果
                            getPreIssue();
                        } else {
							UiUtil.showToast(context, "" + issueListBean.getMsg());
							LogUtils.e(TAG, "获取最近10期开奖结果getNearlyIssueResultList():" + issueListBean
									.getMsg());
							tv_tishi.setText("获取失败");
                        }
                    }
                } else {
                    LogUtils.e(TAG, "result:" + result);
                    tv_tishi.setText("获取失败");
                }
            }
        });
    }

	/**
	 * 获取彩种的所有玩法
	 */
	public void getPlaytList() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("lotteryid", lotteryid);
        LogUtils.i(TAG, "获取彩种的所有玩法getPlaytList()" + "-lotteryid:" + lotteryid);
        LogUtils.i(TAG, "URL:" + AppConstants.URL_GET_PLAYLIST);
        RequestNet.get(context,AppConstants.URL_GET_PLAYLIST, params, new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                LogUtils.e(TAG, "获取失败,getPlaytList-result:" + e);
            }

            @Override
            public void onResponse(String result) {
                LogUtils.d(TAG, "彩种所有玩法result:" + result);
                if (result != null && !"".equals(result)) {
                    Gson gson = new Gson();
                    PlayStyleBean playStyleBean = null;
                    try {
                        playStyleBean = gson.fromJson(result, PlayStyleBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
					// This is also called with null when parsing failed.
					dealpeilv(playStyleBean);
                } else {
                    LogUtils.e(TAG, "result:" + result);
                }
            }
        });
    }

	/**
	 * 获取玩法
	 *
	 * @param ii
	 * @return
	 */
	private int getPlayStyleId(int ii) {

		// Returns -1 when the list is empty, the index is past the end, or the entry is null.
		int playid = -1;// 在这个方法外包一层判断是否玩法为空
		if (playStyleBaseBeans != null && playStyleBaseBeans.size() != 0) {
			if (playStyleBaseBeans != null && playStyleBaseBeans.size() != 0) {
				if (ii > playStyleBaseBeans.size() - 1) {
					LogUtils.e(TAG, "getPlayStyleId()-下标越界！");
					return playid;
				} else {
					PlayStyleBaseBean model = playStyleBaseBeans.get(ii);
					if (model == null) {
						LogUtils.e(TAG, "getPlayStyleId()-model == null");
						return playid;
					} else {
						playid = model.getId();
						LogUtils.e(TAG, "getPlayStyleId()-获取到了playId=" + playid);
					}
				}

			}

			LogUtils.e(TAG, "getPlayStyleId()-playId=" + playid);
		} else {// 玩法为空，执行一次请求玩法
			// The request is asynchronous, so this call still returns -1. A later call sees the
			// loaded list only if dealpeilv fills playStyleBaseBeans.
			getPlaytList();
			LogUtils.e(TAG, "getPlayStyleId()-playStyleBaseBeans == null || playStyleBaseBeans.size() == 0");
		}
		return playid;
	}

}
