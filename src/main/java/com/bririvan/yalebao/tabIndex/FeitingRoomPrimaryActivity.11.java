package com.bririvan.yalebao.tabIndex;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.model.IssueBaseBean;
import com.bririvan.yalebao.model.IssueBean;
import com.bririvan.yalebao.tools.DateUtil;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.ui.widget.ShipGameView;
import com.bririvan.yalebao.weight.LogUtils;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 飞艇房间：处理当前期倒计时、上期开奖结果显示以及相关提示消息。
 */
public class FeitingRoomPrimaryActivity extends BaseActivity implements View.OnClickListener, ShipGameView.ShipCallBack{
	private String TAG = FeitingRoomPrimaryActivity.class.getSimpleName();
	//******************倒计时相关************************/
	private Calendar calendar;
	private String preIssue; //上期信息	
	
	private ShipGameView ship_gameview;
	private Context context;
    private boolean shangqijieguoisShowing = false;//上期结果框 是否栖在
	private double minsinglebe,singlebet,sumbet;  
	private String lotteryid;//跳转过来的彩种id
	private Date serverDate;
	private TextView txt_current_issue,txt_time_left;//距赛车结束的时间提示  倒计时
	private TextView txt_pre_issue_no;
	private TextView mPkPreQiTv;
	private TextView mPkNextQiTv;
	private TextView mPkNextTimeTv;
	private TextView mPkResultTv1,mPkResultTv2,mPkResultTv3;
	private TextView mPkTigerTv1,mPkTigerTv2,mPkTigerTv3,mPkTigerTv4,mPkTigerTv5;
	private TextView mtv1,mtv2,mtv3,mtv4,mtv5,mtv6,mtv7,mtv8,mtv9,mtv10;
    
	  private TimerTask twoMinutesTimerTask;//两分钟定时任务
	private TimerTask currentIssueTimerTask;//当前期任务
	
	// 距离结束时长，单位秒
	int timeLeft;
	
	String currentIssue;
	class CurrentIssueTimerTask extends TimerTask{

		@Override
		public void run() {
			// run() executes on the Timer's own thread, so it only posts a message and does no
			// view work.
			handlerCurrentIssue.sendEmptyMessage(0);
			//发送消息更新UI函数
		}
		
	}
	int thirtySecond;
	
	private Timer timer = new Timer();
	
	/**
	 * 服务器时间是否处于开售时间段
	 */
	private boolean isInDate = true;

	//开奖号码对应的背景色
	int[] color = {R.color.no1, R.color.no2, R.color.no3, R.color.no4, R.color.no5, R.color.no6, R.color.no7,
			R.color.no8, R.color.no9, R.color.no10};

    /**
     * 处理当前期数据与服务器时间
     */
    public void dealNowPreData(IssueBean bean){
        if(bean == null){
            UiUtil.showToast(context,"获取失败");
        }else if(bean.getFlag() == -4){
            activityStack.backToMain(MainActivity.class,context);
        }else{
            IssueBaseBean currentContentBean = bean.getResult();

                String currentServerTime = bean.getCurtime();
                LogUtils.i(TAG , "currentServerTime:" + currentServerTime);
                serverDate = DateUtil.getDateFromTimeString(currentServerTime,"yyyy-MM-dd HH:mm:ss");
                setNobibiStateByServerTime();
                /**
                 * 判断当前时间是否在游戏时间段内
                 */
                String todayTimeStr = currentServerTime.substring(0,11);
                Date nachtStartDate,nachtEndDate;
                if("1".equals(lotteryid)){
                    tv_game_time.setText("本游戏开售时间为09：00-23：55");
                    nachtStartDate = DateUtil.getDateFromTimeString(todayTimeStr+"09:00:00" , "yyyy-MM-dd HH:mm:ss");
                    nachtEndDate = DateUtil.getDateFromTimeString(todayTimeStr+"23:55:00" , "yyyy-MM-dd HH:mm:ss");
                    isInDate = DateUtil.isInDate(serverDate , nachtStartDate, nachtEndDate);
                    LogUtils.e(TAG, "lotteryid=1,isInDate:"+isInDate);
                }else if("2".equals(lotteryid)){
                    tv_game_time.setText("本游戏开售时间为00：00-09：00");
                    nachtStartDate = DateUtil.getDateFromTimeString(todayTimeStr+"00:00:00" , "yyyy-MM-dd HH:mm:ss");
                    nachtEndDate = DateUtil.getDateFromTimeString(todayTimeStr+"23:59:59" , "yyyy-MM-dd HH:mm:ss");
                    isInDate = DateUtil.isInDate(serverDate , nachtStartDate, nachtEndDate);
                    LogUtils.e(TAG, "lotteryid=2,isInDate:"+isInDate);
                }else if("3".equals(lotteryid)){
                    // Lottery 3 is always treated as on sale, and no sale-time text is set for it.
                    isInDate = true;
                    LogUtils.e(TAG, "lotteryid=3,isInDate:"+isInDate);
                }else if("7".equals(lotteryid)){
                    //开售时间 13:04:00至次日04:04:00
                    nachtStartDate = DateUtil.getDateFromTimeString(todayTimeStr+"13:04:00" , "yyyy-MM-dd HH:mm:ss");
                    nachtEndDate = DateUtil.getDateFromTimeString(todayTimeStr+"04:04:00" , "yyyy-MM-dd HH:mm:ss");
                    Calendar gc = new GregorianCalendar();
                    gc.setTime(nachtEndDate);
                    // Field 5 is Calendar.DATE. The sale window crosses midnight, so the 04:04 end
                    // is moved to the next day, giving a window from today 13:04 to tomorrow
                    // 04:04.
                    gc.add(5,1);  //把日期往后增加一天.整数往后推,负数往前移动
                    nachtEndDate=gc.getTime(); //这个时间就是日期往后推一天的结果
                    isInDate = DateUtil.isInDate(serverDate , nachtStartDate, nachtEndDate);
                    // Early-morning server times miss today's window, so the check is repeated
                    // with the window from yesterday 13:04 to today 04:04. For example, a server
                    // time of 02:00 fails the first check and passes this one.
                    if(!isInDate){
                        nachtStartDate = DateUtil.getDateFromTimeString(todayTimeStr+"13:04:00" , "yyyy-MM-dd HH:mm:ss");
                        nachtEndDate = DateUtil.getDateFromTimeString(todayTimeStr+"04:04:00" , "yyyy-MM-dd HH:mm:ss");
                        //开始时间往前移动一天
                        gc.setTime(nachtStartDate);
                        gc.add(5,-1);
                        nachtStartDate=gc.getTime();
                        isInDate = DateUtil.isInDate(serverDate , nachtStartDate, nachtEndDate);
                    }
                }
                // Lottery ids other than 1, 2, 3 and 7 leave isInDate at its previous value, which
                // starts as true.
                if(isInDate){
                    txt_time_left.setVisibility(View.VISIBLE);
                }else{
                    txt_current_issue.setText("停售中...");
                    txt_time_left.setVisibility(View.GONE);
                    if("7".equals(lotteryid)){
                        // The off-sale notice is sent only while the flag is true and is then
                        // cleared, so it goes out once each time the flag is set.
                        if(tingshouisShowing){
                            String body = "各位老板，本游戏现处于停售时间段，想要继续娱乐的老板请到隔壁房间娱乐！！！";
                            yanshi1sSend(body);
                            tingshouisShowing = false;
                        }
                    }
                }

                // Flag 0 changes nothing below. Flag -4 was already handled above, before the
                // sale-time check.
                if(bean.getFlag()!=0){
                    if(bean.getFlag()==-2){//被踢下线
                        showDownWireDialog();
                    }else if(bean.getFlag()==-3){//账号被冻结
                        ShowFengjinDialog();
                    }else if(bean.getFlag()== 1) {
                        LogUtils.e(TAG, "issueBean.getFlag() == 1");
                        if(bean.getIssale() == 1){
                            LogUtils.e(TAG, "issueBean.getIssale() == 1");
                            if("-1".equals(bean.getStatus())){
                                LogUtils.e(TAG,"-1.equals(issueBean.getStatus())");
                                txt_time_left.setText("已停售...");
                            }else{
                                if(currentContentBean != null){
                                    // The countdown and bet prompt start only once all three room
                                    // limits are known. The values are truncated, so any limit
                                    // below 1 counts as missing here.
                                    if((int)minsinglebe!=0&&(int)singlebet!=0&&(int)sumbet!=0){
                                        currentIssue = currentContentBean.getIssue();
                                        String cur = "距离"+currentIssue+"期截止";
                                        if(!txt_current_issue.getText().toString().equals(cur)){
                                            SpannableStringBuilder ssb5 = new SpannableStringBuilder(cur);
                                            ForegroundColorSpan color5 = new ForegroundColorSpan(0xFFFF8560);
                                            // Characters 2 to 13 are colored, which is the span
                                            // after "距离". cur must be at least 13 characters long.
                                            // For example, an 11-character issue gives a
                                            // 16-character cur, and exactly the issue number is
                                            // colored.
                                            ssb5.setSpan(color5,2,13,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);//需要更换颜色的字的取值范围
                                            txt_current_issue.setText(ssb5);
                                        }

                                        if("1".equals(lotteryid) || "7".equals(lotteryid)){
                                            // 计算出剩余时间
                                            timeLeft = bean.getSecond()+2-30;
                                            thirtySecond = 30;
                                            // thirtySecond is the closing window, shortened to the
                                            // real remaining time. For example, getSecond()=20
                                            // gives thirtySecond 20 and timeLeft -8, so no bet
                                            // prompt is sent.
                                            if(bean.getSecond() <= 30){
                                                thirtySecond = bean.getSecond();
                                            }
                                            // A TimerTask cannot be scheduled twice, so the old
                                            // task is cancelled and a fresh one is created. This
                                            // keeps exactly one task ticking each second. A delay
                                            // of 0 makes the first tick fire immediately.
                                            if (timer != null) {
                                                if (currentIssueTimerTask != null) {
                                                    currentIssueTimerTask.cancel();
                                                    LogUtils.e(TAG,  "取消获取当前期任务：剩余时间" + timeLeft);
                                                    currentIssueTimerTask = null;
                                                }

                                                currentIssueTimerTask = new CurrentIssueTimerTask();
                                                timer.scheduleAtFixedRate(currentIssueTimerTask, 0, 1 * 1000);
                                                LogUtils.e(TAG,  "执行获取当前期任务：剩余时间" + timeLeft);

                                                if(isInDate && timeLeft>0){
                                                    String body = "【"+currentIssue+"期】单注"+(int)minsinglebe+"起， "+(int)singlebet+"封顶，总注"+(int)sumbet+"封顶"+"<br>★★现在可以开始下注★★";
                                                    // The bet prompt for lotteries 1 and 7 is sent once
                                                    // until touzhuisShowing is reset.
                                                    if(!touzhuisShowing){
                                                        yanshi1sSend(body);
                                                        touzhuisShowing = true;
                                                    }
                                                }else{
                                                    LogUtils.d(TAG, "已停售");
                                                }

                                            }

                                        }else if("3".equals(lotteryid)){
                                            // Lottery 3 uses a 15-second closing window. For
                                            // example, getSecond()=40 gives timeLeft 27 and
                                            // thirtySecond 15.
                                            timeLeft = bean.getSecond()+2-15;
                                            thirtySecond = 15;
                                            if(bean.getSecond() <= 15){
                                                thirtySecond = bean.getSecond();
                                            }
                                            if (timer != null) {
                                                if (currentIssueTimerTask != null) {
                                                    currentIssueTimerTask.cancel();
                                                    LogUtils.e(TAG,  "取消获取当前期任务：剩余时间" + timeLeft);
                                                    currentIssueTimerTask = null;
                                                }

                                                currentIssueTimerTask = new CurrentIssueTimerTask();
                                                timer.scheduleAtFixedRate(currentIssueTimerTask, 0, 1 * 1000);
                                                LogUtils.e(TAG,  "执行获取当前期任务：剩余时间" + timeLeft);

                                            if(isInDate && timeLeft>0){
                                                String body = "【"+currentIssue+"期】单注"+(int)minsinglebe+"起， "+(int)singlebet+"封顶，总注"+(int)sumbet+"封顶"+"<br>★★现在可以开始下注★★";
                                                // Lotteries 3 and 4 share jianadatouzhuisShowing, so
                                                // a prompt sent for one suppresses the other until
                                                // the flag is reset.
                                                if(!jianadatouzhuisShowing){
                                                    yanshi1sSend(body);
                                                    jianadatouzhuisShowing = true;
                                                }
                                            }

                                            }

                                        }else if("4".equals(lotteryid)){
                                            timeLeft = bean.getSecond()+2-30;
                                            thirtySecond = 30;
                                            if(bean.getSecond() <= 30){
                                                thirtySecond = bean.getSecond();
                                            }
                                            if (timer != null) {
                                                if (currentIssueTimerTask != null) {
                                                    currentIssueTimerTask.cancel();
                                                    LogUtils.e(TAG,  "取消获取当前期任务：剩余时间" + timeLeft);
                                                    currentIssueTimerTask = null;
                                                }

                                                currentIssueTimerTask = new CurrentIssueTimerTask();
                                                timer.scheduleAtFixedRate(currentIssueTimerTask, 0, 1 * 1000);
                                                LogUtils.e(TAG,  "执行获取当前期任务：剩余时间" + timeLeft);

                                            if(isInDate && timeLeft>0){
                                                String body = "【"+currentIssue+"期】单注"+(int)minsinglebe+"起， "+(int)singlebet+"封顶，总注"+(int)sumbet+"封顶"+"<br>★★现在可以开始下注★★";
                                                if(!jianadatouzhuisShowing){
                                                    yanshi1sSend(body);
                                                    jianadatouzhuisShowing = true;
                                                }
                                            }
                                            }

                                        }
                                    }else{
                                        LogUtils.e(TAG,"获取房间投注限制 暂未获取到数据 getRoomRule()");
                                    }

                                }

                            }
                        }else if(bean.getIssale() == 0){
                            txt_time_left.setText("维护中...");
                        }
                    }
                }
        }

    }

	private TextView tv_game_time;
	private boolean isMove = false;



    /**
     * 期数处理
     * @param issueBean
     */
    private void dealPreDate(IssueBean issueBean){
        // A null result triggers another request for the previous issue.
        if(issueBean == null){
            this.getPreIssue();
            LogUtils.e(TAG, "获取失败");
        }else if(issueBean.getFlag() == -4){
            activityStack.backToMain(MainActivity.class,context);
        }else if(issueBean.getFlag() == 0){
            // Flag 0 means the result is not ready yet, so a loading label is shown.
            mPkPreQiTv.setText("获取中...");
        }else if(issueBean.getFlag() == -2){//被踢下线
            showDownWireDialog();
        }else if(issueBean.getFlag() == -3){//账号被冻结
            ShowFengjinDialog();
        }else{

        IssueBaseBean preIssueBean = issueBean.getResult();
        String bonusString = "";
            if(issueBean.getFlag() == 1){

                if(preIssueBean != null){
                    bonusString = issueBean.getRealWin();
                    preIssue = preIssueBean.getIssue();
                    mPkPreQiTv.setText("上期"+preIssue+"期");
                    String preTime = preIssueBean.getResult_Time();
					String resultTIME = "";
					LogUtils.i(TAG,"resultTime:"+preTime);
					if(preTime != null && !"".equals(preTime)) {
						// Characters 11 to 15 of "yyyy-MM-dd HH:mm:ss" are the hour and minute.
						// The time string must be at least 16 characters long.
						resultTIME = preTime.substring(11,16);
						LogUtils.i(TAG,"resultTIME:"+resultTIME);
					}
                    String preResult = preIssueBean.getRealResult();

                    // The literal text "null" counts as no result. That case falls to the "?"
                    // display and starts the animation.
                    if(preResult!= null && !preResult.equals("") && !preResult.equals("null")){

                        // The first split needs at least 3 space-separated parts and the second at
                        // least 5, because those indexes are read below.
                        String[] resultStrs1 = preIssueBean.getRYRealWin().split(" ");
                        String[] resultStrs2 = preIssueBean.getTigerRealWin().split(" ");
                        String[] resultStrs = preResult.split(",");

                        // The result must hold exactly 10 comma-separated numbers. More than 10
                        // overflows the results array, and fewer makes the reads of resultStrs[9]
                        // fail.
                        short[] results =new short[10];
                        //将数组中的元素逐个取出并转换成short赋值给results
                        for(int i=0; i<resultStrs.length; i++){
                            results[i]=Short.parseShort(resultStrs[i]);
                        }
						// While isKaijianging is true, the previous draw's numbers are not shown
						// and the animation keeps running.
						if(!isKaijianging){
							mtv1.setText(resultStrs[0]);
							mtv2.setText(resultStrs[1]);
							mtv3.setText(resultStrs[2]);
							mtv4.setText(resultStrs[3]);
							mtv5.setText(resultStrs[4]);
							mtv6.setText(resultStrs[5]);
							mtv7.setText(resultStrs[6]);
							mtv8.setText(resultStrs[7]);
							mtv9.setText(resultStrs[8]);
							mtv10.setText(resultStrs[9]);

							int value1 = Integer.valueOf(resultStrs[0]);
							int value2 = Integer.valueOf(resultStrs[1]);
							int value3 = Integer.valueOf(resultStrs[2]);
							int value4 = Integer.valueOf(resultStrs[3]);
							int value5 = Integer.valueOf(resultStrs[4]);
							int value6 = Integer.valueOf(resultStrs[5]);
							int value7 = Integer.valueOf(resultStrs[6]);
							int value8 = Integer.valueOf(resultStrs[7]);
							int value9 = Integer.valueOf(resultStrs[8]);
							int value10 = Integer.valueOf(resultStrs[9]);

							// Each number must lie between 1 and 10, because it selects
							// color[value - 1]. For example, a value of 3 gives R.color.no3, and 0
							// or 11 goes out of range.
							mtv1.setBackgroundColor(getResources().getColor(color[(value1 - 1)]));
							mtv2.setBackgroundColor(getResources().getColor(color[(value2 - 1)]));
							mtv3.setBackgroundColor(getResources().getColor(color[(value3 - 1)]));
							mtv4.setBackgroundColor(getResources().getColor(color[(value4 - 1)]));
							mtv5.setBackgroundColor(getResources().getColor(color[(value5 - 1)]));
							mtv6.setBackgroundColor(getResources().getColor(color[(value6 - 1)]));
							mtv7.setBackgroundColor(getResources().getColor(color[(value7 - 1)]));
							mtv8.setBackgroundColor(getResources().getColor(color[(value8 - 1)]));
							mtv9.setBackgroundColor(getResources().getColor(color[(value9 - 1)]));
							mtv10.setBackgroundColor(getResources().getColor(color[(value10 - 1)]));


							mPkResultTv1.setText(resultStrs1[0]+"");
							mPkResultTv2.setText(resultStrs1[1]+"");
							mPkResultTv3.setText(resultStrs1[2]+"");

							mPkTigerTv1.setText(resultStrs2[0]+"");
							mPkTigerTv2.setText(resultStrs2[1]+"");
							mPkTigerTv3.setText(resultStrs2[2]+"");
							mPkTigerTv4.setText(resultStrs2[3]+"");
							mPkTigerTv5.setText(resultStrs2[4]+"");
							// The animation stops on the drawn order. isMove is then cleared so
							// the next pending draw starts the animation again.
							ship_gameview.stop(results);
							setNumValue(resultStrs,resultStrs1,resultStrs2);
							//设置结束标识,停止动画
							isMove = false;
						}

                        IssueBaseBean nextContentBean = issueBean.getNextresult();
                        // The next-issue result is read without a null check, so flag 1 must
                        // always come with it.
                        mPkNextQiTv.setText(nextContentBean.getIssue()+"");

                        String time = nextContentBean.getOpen_Time();
						if(time != null){
							String string = DateUtil.StringToDate(time, "yyyy-MM-dd HH:mm:ss", "HH:mm:ss");
							mPkNextTimeTv.setText(string+"");
						}


						String oldShangqijieguo = preResult;
						String sumValue=preIssueBean.getSumValue();
						int status=preIssueBean.getStatus();
						if(sumValue!=null&&!"".equals(sumValue)){
							String Shangqijieguo = txt_pre_issue_no.getText().toString();
							String popShangqijieguo = preResult+" = "+sumValue;
							if(!popShangqijieguo.equals(Shangqijieguo)){
								txt_pre_issue_no.setText(popShangqijieguo+"  ("+bonusString+")");
							}

							// The previous draw is announced once and only while betting time
							// remains. The flag is cleared after sending.
							if(shangqijieguoisShowing && timeLeft >0){
								String body = "【"+preIssue +"期】开奖["+resultTIME+"]:"+oldShangqijieguo.replaceAll(",", " ");
								sendTouzhuRemindMsg(body);
								shangqijieguoisShowing = false;
							}
						}else{
							LogUtils.e(TAG, "sumValue==null");
						}

						// Status 4 or above means the previous result has arrived. The two-minute
						// polling task is then stopped and the balance and profit are refreshed.
						// Clearing the task reference ensures this runs only once.
						if((status >= 4)&& twoMinutesTimerTask!=null){
							LogUtils.i(TAG,"自动获取到了上期开奖结果，关闭2分钟定时任务！");
							twoMinutesTimerTask.cancel();
							twoMinutesTimerTask = null ;
							getUserAmount();
							getPreProfitAndLoseMoney();
						}

                    }else{
                    	mPkResultTv1.setText("?");
						mPkResultTv2.setText("?");
						mPkResultTv3.setText("?");

						mPkTigerTv1.setText("?");
						mPkTigerTv2.setText("?");
						mPkTigerTv3.setText("?");
						mPkTigerTv4.setText("?");
						mPkTigerTv5.setText("?");
						//开始动画
                        if(!isMove){
							ship_gameview.start();
                        }
						isMove = true;

                        IssueBaseBean nextContentBean = issueBean.getNextresult();
                        mPkNextQiTv.setText(nextContentBean.getIssue()+"");
                        //开奖时间
                        String time = nextContentBean.getOpen_Time();
						if(time != null){
							String string = DateUtil.StringToDate(time, "yyyy-MM-dd HH:mm:ss", "HH:mm:ss");
							mPkNextTimeTv.setText(string+"");
						}
                    }
				}
            }
        }

    }

	private boolean isKaijianging = false;
	private boolean touzhuisShowing = false;//投注框 是否栖在
	private boolean jianadatouzhuisShowing = false;//投注框 是否栖在
	private boolean tingshouisShowing = false;//停售框 是否栖在
}
