package com.bririvan.yalebao.tabIndex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.bririvan.yalebao.adapter.CaishuziGridViewAdapter;
import com.bririvan.yalebao.adapter.DaxiaodanSGridViewAdapter;
import com.bririvan.yalebao.adapter.TeshuWanFGridViewAdapter;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.base.WanfaHtmlActivity;
import com.bririvan.yalebao.car.LocationListener;
import com.bririvan.yalebao.face.FaceEditText;
import com.bririvan.yalebao.model.ChatMsgEntity;
import com.bririvan.yalebao.model.RuleBaseBean;
import com.bririvan.yalebao.tabMine.JiResultActivity;
import com.bririvan.yalebao.tools.DateUtil;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.AlwaysMarqueeTextView;
import com.bririvan.yalebao.weight.LogUtils;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;

/**
 * Room screen for the lottery: group chat over XMPP, the countdown to close for the current issue,
 * polling for the previous result, and the bet option grids.
 */
public class pktenRoomPrimaryActivity extends BaseActivity implements View.OnClickListener, LocationListener {
	private String lotteryid;// 彩种id
	private boolean isScrollLastRoll;// 聊天listview是否滑动到底部
	boolean isRepeatMsg = false;// 是否为重复消息
	private Context context; // 上下文
	private FaceEditText edit_shuru;
	private XMPPConnection connection;
	private boolean shangqijieguoisShowing = false;
	private ArrayList<ChatMsgEntity> groupData;// 群聊聊天记录数据源
	Handler delayHandler = new Handler();
    Runnable refeshRunnable = new Runnable(){
        @Override
        public void run() { 
            setAdapterDatas();
        }
    };

	private LinearLayout lin_face;
	private LinearLayout lin_face2;

	private TextView mTimeTv;
	private Animation textAnimation;
	private AlwaysMarqueeTextView tv_jinji_tongzhi;
	private TextView txt_time_left;

	private LinearLayout ll_guess_rule;// 游戏规则
	private LinearLayout ll_game_record;// 游戏记录
	private LinearLayout ll_before_result;// 往期结果
	private LinearLayout ll_contact_service;
	private ImageView iv_title_right;
	private TextView tv_introduce_daxiao;
	private TextView tv_introduce_cai;
	private TextView tv_introduce_teshu;
	private int memberId;
	private String systemmag;
	private TimerTask currentIssueTimerTask;// 获取当前期定时任务
	private String nickName = "";
	private int i = 0;
	PacketListener packetListener = new PacketListener() {
		@Override
		public void processPacket(Packet packet) {

			// With no connection, a reconnect starts and the packet is still processed. With a
			// disconnected connection, the packet is dropped after the reconnect starts.
			if (connection == null) {
				connectToXmpp();
			} else if (!connection.isConnected()) {
				connectToXmpp();
				return;
			}
			org.jivesoftware.smack.packet.Message message = (org.jivesoftware.smack.packet.Message) packet;
			String body = message.getBody();
			String fromName = StringUtils.parseBareAddress(message.getFrom());
			String msgRoomId = message.getRoomid();
			LogUtils.i(TAG, "Text Recieved " + body + " from " + fromName);

			String messageDirect = message.getMessagedirect();
			LogUtils.e(TAG, "messageDirect(1群聊 2客服):" + messageDirect);
			// roomId starts as "" and is never null here. Messages for other rooms are dropped
			// before any parsing.
			if (!roomId.equals(msgRoomId)) {
				LogUtils.e(TAG, "不是本房间的消息");
				return;
			}
			// memberidX stays -1 when the member id is missing or not a number. Integer.parseInt
			// throws NumberFormatException for null too.
			int memberidX = -1;
			String memberIdX = message.getMemberid();
			try {
				memberidX = Integer.parseInt(memberIdX);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			String userName = message.getUsername(); // 用户名
			String nickName = message.getNickname(); // 昵称
			String picUrl = message.getPicurl(); // 头像
			String sendTime = message.getSendtime(); // 发送时间
			String dengji = message.getUsergrade();
			// Only group chat ("1") goes on. Customer-service messages ("2") are dropped.
			if (!"1".equals(messageDirect)) {
				LogUtils.e(TAG, "非群聊");
				return;
			}

			LogUtils.i(TAG, "收到消息body：" + body);
			LogUtils.i(TAG, "收到消息memberIdX：" + memberIdX);
			LogUtils.i(TAG, "当前用户memberId：" + memberId);
			LogUtils.i(TAG, "收到消息nickName：" + nickName);
			LogUtils.i(TAG, "收到消息userName：" + userName);
			LogUtils.i(TAG, "收到消息等级：" + dengji);
			ChatMsgEntity model = new ChatMsgEntity();
			model.setBody(body); // 消息
			model.setMemberid(memberidX); // 用户id
			model.setNickname(nickName); // 昵称
			model.setUser_name(userName); // 用户名
			model.setPicurl(picUrl); // 头像
			model.setSendtime(sendTime); // 发送时间
			model.setComMsg(0); // 接收的消息
			model.setUsergrade(dengji); // 等级
			String messageType = message.getMessagetype();
			LogUtils.e(TAG, "messageType:" + messageType);
			if ("1".equals(messageType)) {
				// 聊天消息
				LogUtils.i(TAG, " 聊天消息----------------------------");
				model.setMessagetype("1");
			} else if ("2".equals(messageType)) {
				// 投注的消息
				LogUtils.e(TAG, " 投注的消息");
				model.setMessagetype("2");

			} else if ("3".equals(messageType)) {
				// gif消息
				LogUtils.e(TAG, "gif消息");
				model.setMessagetype("3");
			} else if ("5".equals(messageType)) {
				// 系统消息
				LogUtils.i(TAG, " 系统消息");
				model.setMessagetype("5");
				// A system message aimed at this member always mutes the user. It also shows the
				// ban dialog when userName is "banuser". Both are posted with runOnUiThread
				// because this listener may run off the main thread.
				if (memberidX == memberId) {
					// 用户被封时弹出封禁提示
					if ("banuser".equals(userName)) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								ShowFengjinDialog();
							}
						});
					}
					// 改变禁言状态
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							UiUtil.showToast(context, "您已被禁言");
							userNoBibiState = 1;
						}
					});

				}
			} else if ("9".equals(messageType)) {
				// 公告
				model.setMessagetype("9");
				LogUtils.i(TAG, " 公告---------" + model.getBody());
				systemmag = model.getBody();
				getsystemmsg.sendEmptyMessageDelayed(0, 0);
			} else if ("10".equals(messageType)) {
				model.setMessagetype("10");
			} else if ("11".equals(messageType)) {
				model.setMessagetype("11");
			}
			// Every message type is appended, including types not matched above, which keep the
			// entity's default messagetype.
			groupData.add(model);
			isRepeatMsg = false;
			// 刷新聊天列表
			refeshChatListView();

		}
	};

	private Handler handlerTest = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				sendMsg();
				break;
			default:
				break;
			}
			// Every handled message schedules another, so once started this calls sendMsg every
			// 500 ms until the messages are removed.
			handlerTest.sendEmptyMessageDelayed(0, 500);
		}
	};

	private Handler getsystemmsg = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				tv_jinji_tongzhi.setVisibility(View.VISIBLE);

				// Short notices are repeated three times with five spaces between them so the
				// marquee has enough text. A 10-character notice becomes 40 characters.
				if (systemmag.length() < 22) {
					tv_jinji_tongzhi.setText(systemmag + "     " + systemmag + "     " + systemmag);

				} else {

					tv_jinji_tongzhi.setText(systemmag);

				}
				delayed();

				break;

			default:
				break;
			}
		};
	};


	private Handler handler30Second = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:

				thirtySecond--;
				// Logs every 15 ticks to keep log volume down.
				if (thirtySecond % 15 == 0)
					LogUtils.i(TAG, "三十秒任务执行，剩余时间====" + thirtySecond);
				// thirtySecond is clamped to 0 here and is not set back to 30 in this handler. The
				// bet flags are cleared before the next issue and the previous result are fetched.
				if (thirtySecond < 0) {
					thirtySecond = 0;
					if (null != thirtySecondTimerTask) {
						// 尝试取消任务
						thirtySecondTimerTask.cancel();
						thirtySecondTimerTask = null;
						LogUtils.e(TAG, "时间到：取消30秒任务====剩余时间" + thirtySecond);
					}
					LogUtils.i(TAG, "thirtySecond = 0,获取当前期");
					jianadatouzhuisShowing = false;
					touzhuisShowing = false;
					getCurrentIssue();
					shangqijieguoisShowing = true;
					getPreIssue();

				} else if (thirtySecond > 0) {
					txt_time_left.setText("封盘中");
					isKaijianging = true;
					startMove();
				}
				break;
			}
		};
	};

	private Handler handlerCurrentIssue = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				timeLeft--;
				if (timeLeft % 100 == 0)
					LogUtils.i(TAG, "每秒钟定时任务:剩余时间" + timeLeft);
				// This is the same as timeLeft > 0. Zero or a negative value falls through to the
				// closed branch, which clamps timeLeft to 0.
				if (timeLeft != 0 && timeLeft >= 0) {
					String timeStr = DateUtil.getStringfromInt(timeLeft);
					txt_time_left.setText(timeStr);
					if (isMove) {
						mTimeTv.setVisibility(View.GONE);
					} else {
						mTimeTv.setText(timeLeft + "");
						textAnimation.reset();
						mTimeTv.startAnimation(textAnimation);
						mTimeTv.setVisibility(View.VISIBLE);
					}
					isKaijianging = false;
					// Reset on every open tick so the closing message below is sent again at the
					// next close.
					fengpanisShowing = false;
					if ("1".equals(lotteryid) || "2".equals(lotteryid)) {
						// 封盘时间
						if (timeLeft == 255) {
							if (twoMinutesTimerTask == null) {
								twoMinutesTimerTask = new TwoMinutesTimerTask();
								LogUtils.e(TAG, "创建一个两分半的任务");
								twoMinutes = 150;
								if (timer != null) {
									LogUtils.e(TAG, "执行两分半任务");
									// A TimerTask can be scheduled only once, so a new instance is
									// created every time the two-and-a-half-minute polling starts.
									timer.scheduleAtFixedRate(twoMinutesTimerTask, 0, 5000);
								}
							}
						}
					} else if ("3".equals(lotteryid)) {
						if (timeLeft == 190) {
							if (twoMinutesTimerTask == null) {
								twoMinutesTimerTask = new TwoMinutesTimerTask();
								LogUtils.e(TAG, "创建一个两分半的任务");
								twoMinutes = 150;
								if (timer != null) {
									LogUtils.e(TAG, "执行两分半任务");
									timer.scheduleAtFixedRate(twoMinutesTimerTask, 0, 5000);
								}
							}
						}
					} else if ("4".equals(lotteryid)) {
						if (timeLeft == 255) {
							if (twoMinutesTimerTask == null) {
								twoMinutesTimerTask = new TwoMinutesTimerTask();
								LogUtils.e(TAG, "创建一个两分半的任务");
								twoMinutes = 150;
								if (timer != null) {
									LogUtils.e(TAG, "执行两分半任务");
									timer.scheduleAtFixedRate(twoMinutesTimerTask, 0, 5000);
								}
							} else {
								// Lottery 4 cancels and replaces a running polling task when 255
								// is reached again; lotteries 1, 2 and 3 only start one when none
								// exists.
								twoMinutesTimerTask.cancel();
								twoMinutesTimerTask = null;
								twoMinutesTimerTask = new TwoMinutesTimerTask();
								LogUtils.e(TAG, "创建一个两分半的任务");
								twoMinutes = 150;
								if (timer != null) {
									LogUtils.e(TAG, "执行两分半任务");
									timer.scheduleAtFixedRate(twoMinutesTimerTask, 0, 5000);
								}
							}
						}
					}

					if (timeLeft == 60) {
						if (connection == null) {
							connectToXmpp();
						} else if (!connection.isConnected()) {
							connectToXmpp();
						}
						// 距离封盘还有60秒，请抓紧时间下注。
						String body = "【" + currentIssue + "期】 距封盘还有60秒，请抓紧时间下注。";
						sendTouzhuRemindMsg(body);
					}

				}
				// 已封盘
				else {
					mTimeTv.setText("");
					timeLeft = 0;
					shangqijieguoisShowing = true;
					String body = "【" + currentIssue + "期】 已封盘,下注结果以系统开奖为标准，如有异议，请及时联系客服。";
					if ("1".equals(lotteryid) || "3".equals(lotteryid) || "4".equals(lotteryid)) {
						// The closing branch can run on more than one tick. This flag lets the
						// closing message go out only once per close.
						if (!fengpanisShowing) {
							sendTouzhuRemindMsg(body);
						}

						fengpanisShowing = true;
					}

					if (thirtySecondTimerTask != null) {
						LogUtils.e(TAG, "时间到：取消30秒定时====剩余时间" + thirtySecond);
						thirtySecondTimerTask.cancel();
						thirtySecondTimerTask = null;
					}
					LogUtils.e(TAG, "创建30秒定时任务：剩余时间" + thirtySecond);
					// Any earlier 30-second task is cancelled first, so only one ticks
					// handler30Second at a time.
					thirtySecondTimerTask = new ThirtySecondTimerTask();
					if (timer != null) {
						LogUtils.e(TAG, "执行30秒定时任务：剩余时间" + thirtySecond);
						timer.scheduleAtFixedRate(thirtySecondTimerTask, 0, 1000);
					}
					// Cancelling and nulling the current-issue task here ends the per-second
					// countdown once the round is closed.
					if (currentIssueTimerTask != null) {
						currentIssueTimerTask.cancel();
						LogUtils.e(TAG, "取消获取当前期任务：剩余时间" + timeLeft);
						// 尝试取消任务
						currentIssueTimerTask = null;
					}

				}
				break;
			}

		};
	};

	private DaxiaodanSGridViewAdapter daxiaodanSGridViewAdapter;
	private CaishuziGridViewAdapter caishuziGridViewAdapter;
	private TeshuWanFGridViewAdapter teshuWanFGridViewAdapter;
	private ArrayList<View> views = new ArrayList<View>();

	private int currentItem = 0; // 当前页面

	private int touzhuStyle = 0;
	private int daxiaoDSPosition = 0;
	private int caishuziPosition = 0;
	private int teshuWFPosition = 0;

	boolean animb = false;
	private boolean mIsGenTou = false;
	private boolean mIsNormalTou = false;

	int playStyleId = -1;
	String roleId = "";
	String roleName = "";
	String roomId = "";
	String roomName = "";
	String currentIssue = "";
	String Odds = "";
	String touzhuJine = "";
	// 当前第几页
	int page = 1;
	private int mCurrentPager = 0;

	private boolean isKaijianging=false;

	private boolean isMove = false;// 封盘是否动画

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.iv_title_left:
				// 返回
				CustomApplication.app.finishActivity(pktenRoomPrimaryActivity.this);
				break;
			// The title button closes the chat connection before opening customer service. The
			// ll_contact_service entry keeps it open.
			case R.id.tv_title_right:
				disConnectionToXmpp();
				startActivity(new Intent(pktenRoomPrimaryActivity.this, CustomServiceActivity.class));
				break;
			case R.id.iv_title_right:
				// 显示菜单
				showPopupWindowMenu();
				iv_title_right.setImageResource(R.drawable.img_add_an);
				break;
			case R.id.ll_contact_service:
                // 联系客服
                Intent intent = new Intent(pktenRoomPrimaryActivity.this, CustomServiceActivity.class);
                startActivity(intent);

				break;
			case R.id.ll_guess_rule:// 游戏规则
				Intent intent5 = new Intent(pktenRoomPrimaryActivity.this, WanfaHtmlActivity.class);
				intent5.putExtra("instructionType", "4");
				startActivity(intent5);

				break;
			case R.id.ll_game_record:
				// 跳转到 游戏记录
				Intent intent2 = new Intent(pktenRoomPrimaryActivity.this, JiResultActivity.class);
				Calendar calendar = Calendar.getInstance();
				intent2.putExtra("lotteryid",lotteryid);
				intent2.putExtra("type","touzhu");
				int nowYear = calendar.get(Calendar.YEAR);
				// Calendar.MONTH is zero-based, so March gives 2, padded to "02". The end month
				// adds 1.
				int Shangyue = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DAY_OF_MONTH);
				String month;
				if(new StringBuilder(String.valueOf(Shangyue)).toString().length()<2){
					 month="0"+Shangyue;
				}else{
					 month=String.valueOf(Shangyue);
				}
				String dayStr;
				if(new StringBuilder(String.valueOf(day)).toString().length()<2){
					dayStr="0"+day;
				}else{
					dayStr=String.valueOf(day);
				}
				intent2.putExtra("startdate",nowYear+"-"+month+"-"+dayStr);
				Shangyue=Shangyue+1;
				if(new StringBuilder(String.valueOf(Shangyue)).toString().length()<2){
					month="0"+Shangyue;
				}else{
					month=String.valueOf(Shangyue);
				}
				
				intent2.putExtra("enddate",nowYear+"-"+month+"-"+dayStr);
				
				
				
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			    Calendar cale = Calendar.getInstance();
			    cale.set(Calendar.DAY_OF_MONTH, 0);// 设为0号，即上月最后一天
			    String lastDay = format.format(cale.getTime());
			    System.out.println("-----2------lastDay:"+lastDay);
			    
				Calendar ca = Calendar.getInstance();  
				ca.set(Calendar.DAY_OF_MONTH, ca.getActualMaximum(Calendar.DAY_OF_MONTH));  
				String last = format.format(ca.getTime()); 
				System.out.println("===============last:"+last);
				
				// These overwrite the startdate and enddate put above. The range sent is the last
				// day of the previous month to the last day of the current month.
				intent2.putExtra("startdate",lastDay);
				intent2.putExtra("enddate",last);
				startActivity(intent2);
				
				break;
			case R.id.ll_before_result:// 往期结果
				Intent intent3 = new Intent(pktenRoomPrimaryActivity.this, PktenzoushiresultActivity.class);
				startActivity(intent3);
				break;
			default:
				break;
			}
		}
	};
	
	private boolean fengpanisShowing = false;

	private boolean touzhuisShowing = false;
	private boolean tingshouisShowing = false;

	private boolean jianadatouzhuisShowing = false;

	private ArrayList<View> list = new ArrayList<View>();
	private String bodyStr = "";
	String banForbidReason = "";


	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			// 当不滚动时
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// 判断滚动到底部
				LogUtils.d(TAG, "listView不滚动时");
				if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
					LogUtils.i(TAG, "listView 滚动到了底部");
				}

				break;
			// 滚动时
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				try {
					// Touch scrolling hides the keyboard and both face panels. Any exception is
					// logged and scrolling goes on.
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(edit_shuru.getWindowToken(), 0);
					lin_face.setVisibility(View.GONE);
					lin_face2.setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			// 滚动后离开
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:

				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// 当前可见的最后一个view的index等于总count，说明滚动到了底部
			if ((firstVisibleItem + visibleItemCount == totalItemCount) && (totalItemCount > 0)) {
				isScrollLastRoll = true;
			} else {
				isScrollLastRoll = false;
			}
		}

	};

	AdapterView.OnItemClickListener onItemClickListenerDaxiaoSD = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			try {
				// The position is saved and the grid redrawn to show the selection before the
				// rule's winning sum is shown.
				daxiaoDSPosition = arg2;
				daxiaodanSGridViewAdapter.setSelection(arg2);
				daxiaodanSGridViewAdapter.notifyDataSetChanged();
				RuleBaseBean model = (RuleBaseBean)arg0.getAdapter().getItem(arg2);
				if(model!=null){
					tv_introduce_daxiao.setText("中奖和值："+model.getWinNumber());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	AdapterView.OnItemClickListener onItemClickListenerCaishuzi = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			try {

				caishuziPosition = arg2;
				caishuziGridViewAdapter.setSelection(arg2);
				caishuziGridViewAdapter.notifyDataSetChanged();
				RuleBaseBean model = (RuleBaseBean)arg0.getAdapter().getItem(arg2);
				if(model!=null){
					String winNumberCai = model.getWinNumber();
					
					tv_introduce_cai.setText("中奖号码："+winNumberCai);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};



	// 特殊玩法
	AdapterView.OnItemClickListener onItemClickListenerTeShuWF = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			try {
				teshuWFPosition = arg2;

				teshuWanFGridViewAdapter.setSelection(arg2);
				teshuWanFGridViewAdapter.notifyDataSetChanged();
				RuleBaseBean model = (RuleBaseBean)arg0.getAdapter().getItem(arg2);
            	if(model!=null){
            		roleName = model.getName();
            		String winNumber = model.getWinNumber();
            		// Red, green and blue show the winning sum. 豹子 shows fixed text. Any other
            		// name leaves the text as it was but still updates roleName.
            		if ("红".equals(roleName)) {
						tv_introduce_teshu.setText("中奖和值："+winNumber);
					} else if ("绿".equals(roleName)) {
						tv_introduce_teshu.setText("中奖和值："+winNumber);
					} else if ("蓝".equals(roleName)) {
						tv_introduce_teshu.setText("中奖和值："+winNumber);
					} else if ("豹子".equals(roleName)) {
						tv_introduce_teshu.setText("三个数字一致即为中奖");
					}
            	}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View arg0, boolean arg1) {
			// 失去焦点时收起键盘和表情面板
			if (!arg1) {
				closeWindowSoftInput(arg0);
				lin_face.setVisibility(View.GONE);
				lin_face2.setVisibility(View.GONE);
			}
		}
	};

	View.OnKeyListener onKey = new View.OnKeyListener() {

		@Override
		public boolean onKey(View arg0, int keyCode, KeyEvent event) {
			// 回车键按下时发送消息
			if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
				sendMsg();
				return true;
			}
			return false;
		}
	};
	
	int thirtySecond = 30;// 第30秒定时任务
	int twoMinutes = 150;// 两分半定时任务计时
	private TimerTask thirtySecondTimerTask;// 第30秒定时任务
	private TimerTask twoMinutesTimerTask;//
	int timeLeft;
	private Calendar calendar;
	/**
	 * One Timer carries the 30-second and two-and-a-half-minute tasks.
	 */
	private Timer timer = new Timer();
	private String TAG = "-RoomPrimaryActivity-";

	
	/**
	 * Timer tasks run on the Timer thread, so they only post to a handler and the countdown runs
	 * on the main thread where views can be changed.
	 */
	class ThirtySecondTimerTask extends TimerTask {
		@Override
		public void run() {
			handler30Second.sendEmptyMessage(0);
		}
	}

	/**
	 * Each tick takes 5 off twoMinutes. From 150 that gives 30 calls to getPreIssue, one every 5
	 * s. The 31st tick reaches -5, cancels the task and stops polling.
	 */
	class TwoMinutesTimerTask extends TimerTask {

		@Override
		public void run() {
			handler150Second.sendEmptyMessage(0);
		}

	}

    private Handler handler150Second = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    twoMinutes -= 5;
                    LogUtils.i(TAG, "twoMinutes剩余时间:" + twoMinutes);
                    if (twoMinutes < 0) {
                        twoMinutes = 0;
                        if (null != twoMinutesTimerTask) {
                            twoMinutesTimerTask.cancel();
                            LogUtils.e(TAG, "取消两分钟任务：剩余时间" + twoMinutes);
                            twoMinutesTimerTask = null;
                        }
                        break;
                    }
                    getPreIssue();
                    LogUtils.i("获取上一期", "获取上一期");
                    break;
            }
        }
    };

	private int userNoBibiState;// 1：禁止发言

	private final int XMPP_MAX_CONN_COUNT = 3;

	private int mConnectTime = 60 * 1000;
	private boolean mIsRunXmpp = true;

	ConnectionListener connectionListener = new ConnectionListener() {

		@Override
		public void connectionClosedOnError(Exception e) {
			LogUtils.e("connection", "connectionClosedOnError聊天连接断开");
			// Automatic retries stop after XMPP_MAX_CONN_COUNT attempts. The counter goes back to
			// 0 only in reconnectionSuccessful.
			if (xmppConnCount < XMPP_MAX_CONN_COUNT) {
				connectToXmpp();
				xmppConnCount++;
			}
			String msg = e.getMessage();
			if (msg.contains("Connection timed out")) {
			}

		}

		/**
		 * Notification that the connection was closed normally.
		 */
		@Override
		public void connectionClosed() {

			LogUtils.e("connection", "connectionClosed()");
			try {
				if (connection != null) {

					// Clearing the reference makes the periodic check and the packet listener see
					// null and reconnect.
					connection = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public void reconnectingIn(int seconds) {
			LogUtils.i("connection", "reconnectingIn");

		}

		@Override
		public void reconnectionFailed(Exception e) {
			if (xmppConnCount < XMPP_MAX_CONN_COUNT) {
				connectToXmpp();
				xmppConnCount++;
			}
			LogUtils.e("connection", "reconnectionFailed");
		}

		@Override
		public void reconnectionSuccessful() {
            xmppConnCount = 0;
            dismissLoadingDialog();
			LogUtils.i("connection", "reconnectionSuccessful");
		}
	};
	int xmppConnCount;
	private String myGrade = "1";

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissLoadingDialog();
		}
	};

	final Handler mXmppHandler;
	Runnable mXmppThread;
	private Handler mDataHandler;
	private List<Map<String, Object>> mCateList;

	/**
	 * Handlers created here and in field initialisers bind to the looper of the thread that builds
	 * the activity.
	 */
	public pktenRoomPrimaryActivity() {
		mXmppHandler = new Handler();
		// 定时检查聊天连接，断开时重连
		mXmppThread = new Runnable() {
			@Override
			public void run() {
				// The next check is always re-armed before connecting, so a failing connectToXmpp
				// never stops the 60 s cycle. Removing first keeps only one pending run.
				// mIsRunXmpp pauses the connect, not the cycle.
				mXmppHandler.removeCallbacks(mXmppThread);
				mXmppHandler.postDelayed(mXmppThread, mConnectTime);
				if (mIsRunXmpp) {
					if (connection == null) {
						connectToXmpp();
					} else if (!connection.isConnected()) {
						connectToXmpp();
					}
				}
			}
		};
		mDataHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Bundle data = msg.getData();
				if (null != data) {
					switch (msg.what) {
					// Only what == 1 is handled. msg.obj must be the Map<String, String> of
					// request parameters, and the response is under the "data" key.
					case 1:
						String response = data.getString("data");
						Map<String, String> paramMap = (Map<String, String>) msg.obj;
						dealData(response, paramMap);
						break;
					default:
						break;
					}
				}
				super.handleMessage(msg);
			}
		};
		mCateList = new ArrayList<Map<String, Object>>();
	}
}
