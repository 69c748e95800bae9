package com.bririvan.yalebao.tabIndex;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.google.gson.Gson;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.face.EmojiFragment;
import com.bririvan.yalebao.face.FaceBean;
import com.bririvan.yalebao.face.FaceEditText;
import com.bririvan.yalebao.face.FaceUtil;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.http.RequestNet;
import com.bririvan.yalebao.model.BaseDataObject;
import com.bririvan.yalebao.model.ChatMsgEntity;
import com.bririvan.yalebao.model.NobibiBaseModel;
import com.bririvan.yalebao.model.NobibiBean;
import com.bririvan.yalebao.tools.DateUtil;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.bririvan.yalebao.weight.MyDialogCancelAndOk;
import com.bririvan.yalebao.weight.MyDialogForbidBibi;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimerTask;

import okhttp3.Call;
import org.jivesoftware.smack.XMPPConnection;

/**
 * 房间列表-初级房
 */
public class RoomPrimaryActivity extends BaseActivity implements View.OnClickListener {

	private String TAG = "-RoomPrimaryActivity-";

	private Context context;

	public String USERNAME = "";

	public static final String HOST = AppConstants.IMIP;
	private XMPPConnection connection;

	/* 表情面板 */
	private ViewPager viewPagerFace;// 表情显示viewpager
	private LinearLayout lin_face;// 表情显示区容器
	private RadioGroup layoutDotsFace;// 存放小点的layout
	private ImageView img_face;
	private ImageView img_emoji;
	private FaceEditText edit_shuru;
	private List<EmojiFragment> emojifragments;// 动态表情fragment集合
	private ViewPager vp_emoji;// 动态表情显示viewpager

	private ArrayList<ChatMsgEntity> groupData;
	private TimerTask currentIssueTimerTask;
	int timeLeft;
	private TextView txt_pre_issue_no;
	private boolean isDebug = false;
	private int i = 0;
	private boolean isTopTen = false;
	boolean isRepeatMsg;
	private Handler handlerTest;
	String roomId;
	private int mConnectTime;
	private boolean mIsRunXmpp;
	final Handler mXmppHandler;
	Runnable mXmppThread;

	private Handler emojiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj must be a String face key, because it is cast and sent as the message body.
			String key = (String) msg.obj;
			sendMsg(key);
		}
	};

	/**
	 * 动态表情fragment适配器
	 */
	private class EmojiPagerAdapter extends FragmentPagerAdapter {

		public EmojiPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return emojifragments.get(position);
		}

		@Override
		public int getCount() {
			return emojifragments == null ? 0 : emojifragments.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// The fragment list is rebuilt on every initEmoji call. POSITION_NONE makes the
			// ViewPager drop and re-create its pages instead of keeping the old fragments.
			return POSITION_NONE;
		}

	}

	/**
	 * 初始化动态表情
	 */
	private void initEmoji() {
		// Color 0 clears the static-face tab highlight, and the grey background marks the emoji
		// tab as active. The dots are removed because the emoji pager does not use them.
		img_face.setBackgroundColor(0);
		img_emoji.setBackgroundColor(0xFFD3D3D3);
		viewPagerFace.setVisibility(View.GONE);
		vp_emoji.setVisibility(View.VISIBLE);
		layoutDotsFace.removeAllViews();

		emojifragments = new ArrayList<EmojiFragment>();
		List<FaceBean> allFaces = FaceUtil.getFaceList(context,
				"xiaozhu_default_string");
		int allSize = allFaces.size();
		LogUtils.i(TAG, "allSize" + allSize);
		List<FaceBean> tempList = new ArrayList<FaceBean>();
		for (int i = 0; i < allFaces.size(); i++) {
			tempList.add(allFaces.get(i));
			// The faces are split into pages of 8, with the last page holding the rest. For
			// example, 20 faces give pages of 8, 8 and 4, so 3 fragments. An empty face list gives
			// no fragments and an adapter count of 0.
			if (tempList.size() == 8 || i == allFaces.size() - 1) {// 满8个或到最后一个则初始化一个fragment
				EmojiFragment fragment = new EmojiFragment();
				fragment.setFaces(tempList);
				fragment.setHandler(emojiHandler);
				emojifragments.add(fragment);
				LogUtils.i(TAG, "创建一个图片gradview=" + tempList.size());
				tempList = new ArrayList<FaceBean>();
			}
		}

		EmojiPagerAdapter pagerAdapter = new EmojiPagerAdapter(
				getSupportFragmentManager());
		vp_emoji.setAdapter(pagerAdapter);
		LogUtils.i(TAG, "更新adapter" + pagerAdapter.getCount());
		vp_emoji.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	/**
     * 发送动态表情
     */
    private void sendMsg(String msg){
		LogUtils.d(TAG, "发送动态表情");

    	// The checks run in order: network first, then the ban state, then the connection. A
    	// message that fails any of them is dropped, not queued.
    	if (!CustomApplication.app.isNetConnect) {
			UiUtil.showToast(context, "请检查您的网络");
		}else if(1 == userNoBibiState){ //userNoBibiState：1封言，0允许聊天
			UiUtil.showToast(context, "您已被禁言");
		}else {
			org.jivesoftware.smack.packet.Message msgXmppMsg = new org.jivesoftware.smack.packet.Message(roomId+"@"+HOST, org.jivesoftware.smack.packet.Message.Type.groupchat);
			
			msgXmppMsg.setMessagetype("3");
			msgXmppMsg.setMemberid(memberId+"");
			msgXmppMsg.setRoomid(roomId);
			msgXmppMsg.setMessagedirect("1");
			
			msgXmppMsg.setBody(msg);
			msgXmppMsg.setFrom(USERNAME + "@" + HOST);
			// messagetype "3" is set both as a message field and as a body attribute.
			msgXmppMsg.addBody("messagetype", "3");// 自定义属性messagetype

			try{
				// With no connection the message is not sent. The user is offered a reconnect, and
				// the face has to be sent again afterwards.
				if (connection == null) {
					LogUtils.e(TAG,"connection = null");
					myDialogCancelAndOk.setMessage("聊天连接失败，确认是否重连");
					myDialogCancelAndOk.show();
					myDialogCancelAndOk.btn_confirm.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							myDialogCancelAndOk.dismiss();
							connectToXmpp();
						}
					});
				}else {
					connection.sendPacket(msgXmppMsg);
					LogUtils.d(TAG,"发送XMPP动态表情消息成功："+msg);
					// The local copy is added to the chat list only after sendPacket returns. If
					// it throws, the catch below leaves the list and the input box untouched.
					ChatMsgEntity model = new ChatMsgEntity();
					model.setBody(msg);
					model.setMessagetype("3");
					model.setComMsg(1);
					model.setUser_name(USERNAME);
					model.setPicurl(userLogo);
					model.setNickname(nickName);
					model.setSendtime(DateUtil.getNowTime() + "");
					model.setUsergrade(myGrade);
					groupData.add(model);
					edit_shuru.setText("");
					closeWindowSoftInput(edit_shuru);

					isRepeatMsg = false;
					model.setIsSendMsgRepeat(1);// 发送成功
					refeshChatListView();
				}
			}catch(Exception e){
				LogUtils.e(TAG,"发送失败");
				e.printStackTrace();
			}
		}
	}
    
    private MyDialogCancelAndOk myDialogCancelAndOk = null;
	private String myGrade;

	/**
	 * 创建一个小圆点
	 * 
	 * @return
	 */
	private RadioButton createRadioButton() {
		RadioButton btn = new RadioButton(this);
		// The size and margin are raw pixels, not dp.
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(20, 20);
		params.rightMargin = 5;
		btn.setLayoutParams(params);
		// An empty drawable hides the stock radio circle, so only the selector background shows
		// the page dot.
		btn.setButtonDrawable(new BitmapDrawable());// 去掉原始的 小圆点
		btn.setBackgroundResource(R.drawable.selector_radiobuton);
		return btn;
	}

	/**
	 * 删除一个字符，光标前是 [..] 形式的表情时整体删除
	 */
	private void deleOneString() {
		int edittextCursor = edit_shuru.getSelectionStart();

		Editable editable = edit_shuru.getText();
		String tempString = edit_shuru.getText().toString()
				.substring(0, edittextCursor);
		int end = tempString.lastIndexOf("]");

		// When the character just before the cursor is "]", everything from the last "[" up to the
		// cursor is removed as one face. For example, with "ab[smile]" and the cursor at 9, "]" is
		// at 8 and "[" is at 2, so 2..9 is deleted and "ab" is left. With no "[", only one
		// character is removed, and at cursor 0 nothing is.
		if (end == edittextCursor - 1) {
			int start = tempString.lastIndexOf("[");
			if (start != -1) {
				editable.delete(start, edittextCursor);
			} else if (edittextCursor != 0)
				editable.delete(edittextCursor - 1, edittextCursor);
		} else if (edittextCursor != 0)
			editable.delete(edittextCursor - 1, edittextCursor);
	}

	private String nickName = "";
	private String userLogo = "";

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				if (lin_face.getVisibility() == View.VISIBLE) {
					lin_face.setVisibility(View.GONE);
					return true;
				}
				// After finishActivity the event still goes on to super.
				CustomApplication.app.finishActivity(this);
			}
		}
		return super.dispatchKeyEvent(event);
	}

	private void disConnectionToXmpp() {
		try {
			if (connection != null) {
				connection.disconnect();
			}
			// Clearing the field makes later null checks treat the chat as disconnected and
			// connect again.
			connection = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private int memberId;

	private int userNoBibiState;// userNoBibiState：1封言，0允许聊天
	private String userNoBibireason;
	private String userNoBibiEndTime;

	/**
	 * 获取用户的禁言状态
	 */
	private void getUserNobibiState() {
		HashMap<String, String> map = new HashMap<>();
		map.put("memberid", memberId + "");
		LogUtils.d(TAG, "获取用户禁言状态URL:" + AppConstants.URL_GET_NOWORD_USER_STATE);
		RequestNet.get(context, AppConstants.URL_GET_NOWORD_USER_STATE, map, new StringCallback() {
			@Override
			public void onError(Call call, Exception e) {
				LogUtils.e(TAG, "获取禁言状态失败,getUserNobibiState-result:"+e);
			}

			@Override
			public void onResponse(String result) {
				LogUtils.d(TAG, "result:" + result);
				Gson gson = new Gson();
				NobibiBean nobibiBean = null;
				try {
					nobibiBean = gson.fromJson(result, NobibiBean.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (nobibiBean != null) {
					// Flag codes: -4 means the login has expired, 0 means failure with a message,
					// -2 means the account logged in elsewhere, -3 means the account is banned,
					// and 1 means success.
					if (nobibiBean.getFlag() == -4) { //登录失效
						activityStack.backToMain(MainActivity.class, context);
					}else if(nobibiBean.getFlag() == 0){ //操作失败
						UiUtil.showToast(context, nobibiBean.getMsg()+"");
					}else if (nobibiBean.getFlag() == -2) { //换线
						showDownWireDialog();
					}else if (nobibiBean.getFlag() == -3) { //封号
						ShowFengjinDialog();
					}else if(nobibiBean.getFlag() == 1){ //成功
						LogUtils.i(TAG,"获取禁言状态成功");
						NobibiBaseModel model = nobibiBean.getResult();
						// With a null result the previous ban state, reason and end time are kept.
						if(null == model){
							LogUtils.e(TAG,"获取禁言状态model==null");
						}else{
							userNoBibiState = model.getState();
							userNoBibireason = model.getReason();
							userNoBibiEndTime = model.getEndtime();
						}
						LogUtils.i(TAG,"userNoBibiState:"+userNoBibiState);
						LogUtils.i(TAG,"reason:"+userNoBibireason);
						LogUtils.i(TAG,"userNoBibiEndTime:"+userNoBibiEndTime);
						
					}
				}
			}
		});
	}
	
	private String bodyStr;
	/**
	 * 封号请求
	 *
	 * @param itemChatMsgEntity
	 */
	private void fengJinUserCount(final ChatMsgEntity itemChatMsgEntity){
		// With a null entity, -1 and an empty nickname are still sent.
		int banMemberid = -1;
		String banUserNickName = "";
		if (null != itemChatMsgEntity) {
			banMemberid = itemChatMsgEntity.getMemberid();
			banUserNickName = itemChatMsgEntity.getNickname();
		}else{
			LogUtils.e(TAG,"封禁账号itemChatMsgEntity == null");
		}
		// The notice text lives in a shared field, so a later ban or mute request started before
		// this one answers replaces it.
		bodyStr = banUserNickName+",已被房间管理员封禁账号";
		HashMap<String, String> map = new HashMap<>();
		map.put("memberid",memberId+"");
		map.put("banMemberid", banMemberid+"");
		map.put("banType", "");
		map.put("state", "3"); //3封号
		LogUtils.d(TAG, "封禁账号URL:" + AppConstants.URL_ROOM_SETROOMNOWORD);
		RequestNet.get(context, AppConstants.URL_ROOM_SETROOMNOWORD , map, new StringCallback() {

			@Override
			public void onError(Call arg0, Exception arg1) {
				LogUtils.e(TAG, "封禁账号失败,setUserNobibiState-result:"+arg1);
			}

			@Override
			public void onResponse(String result) {
				LogUtils.d(TAG, "result:" + result);
				Gson gson = new Gson();
				BaseDataObject baseModel = null;
				try {
					baseModel = gson.fromJson(result, BaseDataObject.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (baseModel != null) {
					if (baseModel.getFlag() == -4) { //登录失效
						activityStack.backToMain(MainActivity.class, context);
					}else if(baseModel.getFlag() == 0){ //操作失败
						UiUtil.showToast(context, baseModel.getMsg()+"");
					}else if (baseModel.getFlag() == -2) { //换线
						showDownWireDialog();
					}else if (baseModel.getFlag() == -3) { //封号
						ShowFengjinDialog();
					}else if(baseModel.getFlag() == 1){ //成功
						LogUtils.i(TAG,"封禁账号成功");
                        UiUtil.showToast(context,"封禁账号成功");
						sendNobibiMsg(itemChatMsgEntity);
						if(null != myDialogForbidBibi){
							myDialogForbidBibi.dismiss();
						}
					}
				}
			}
		});
	}
	
	private MyDialogForbidBibi myDialogForbidBibi;
	String banForbidReason;
	/**
	 * 禁言接口
	 *
	 * @param itemChatMsgEntity
	 */
	private void setUserNobibiState(final ChatMsgEntity itemChatMsgEntity){
		String banMemberid = "";
		// With no dialog the type stays -1, which falls to default and leaves the duration text
		// empty.
		int banForbidBibiType = -1;
		String banUserNickName = "";
		if (null != itemChatMsgEntity) {
			banMemberid = itemChatMsgEntity.getMemberid()+"";
			banUserNickName = itemChatMsgEntity.getNickname();
		}else{
			LogUtils.e(TAG,"itemChatMsgEntity == null");
		}
		if (null != myDialogForbidBibi) {
			banForbidBibiType = myDialogForbidBibi.getForbidBibiType();
			banForbidReason = myDialogForbidBibi.getForbidBibiReason();
			LogUtils.i(TAG,"forbidBibiType:"+banForbidBibiType);
			LogUtils.i(TAG,"forbidReason:"+banForbidReason);
		}else{
			LogUtils.e(TAG,"myDialogForbidBibi == null");
		}
		String jinyanTime = "";
		// Types 0 to 3 map to one hour, one day, one month and one year.
		switch (banForbidBibiType) {
			case 0:
				jinyanTime = "一小时";
				break;
			case 1:
				jinyanTime = "一天";
				break;
			case 2:
				jinyanTime = "一个月";
				break;
			case 3:
				jinyanTime = "一年";
				break;
			default:
				break;
		}
		if("".equals(banForbidReason)){
			banForbidReason = "无";
		}
		bodyStr = banUserNickName+"，已被房间管理员禁言，时长"+jinyanTime+"，禁言理由："+banForbidReason;
		HashMap<String, String> map = new HashMap<>();
		map.put("memberid",memberId+"");
		map.put("banMemberid", banMemberid);
		map.put("banType", banForbidBibiType+"");
		map.put("reason", banForbidReason+"");
		// state "1" mutes the user, and state "3" in fengJinUserCount bans the account. Both use
		// the same URL.
		map.put("state", "1"); //1禁言
		LogUtils.d(TAG, "URL:" + AppConstants.URL_ROOM_SETROOMNOWORD);
		RequestNet.get(context, AppConstants.URL_ROOM_SETROOMNOWORD , map, new StringCallback() {
			@Override
			public void onError(Call arg0, Exception arg1) {
				LogUtils.e(TAG, "禁言失败,setUserNobibiState-result:"+arg1);
			}

			@Override
			public void onResponse(String result) {
				LogUtils.d(TAG, "result:" + result);
				// An empty response is ignored with no message to the user.
				if(!result.isEmpty()){
					Gson gson = new Gson();
					BaseDataObject nobibiBean = null;
					try {
						nobibiBean = gson.fromJson(result, BaseDataObject.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (null != nobibiBean) {
						if (nobibiBean.getFlag() == -4) { //登录失效
							activityStack.backToMain(MainActivity.class, context);
						}else if(nobibiBean.getFlag() == 0){ //操作失败
							UiUtil.showToast(context, nobibiBean.getMsg()+"");
						}else if (nobibiBean.getFlag() == -2) { //换线
							showDownWireDialog();
						}else if (nobibiBean.getFlag() == -3) { //封号
							ShowFengjinDialog();
						}else if(nobibiBean.getFlag() == 1){ //成功
							LogUtils.i(TAG,"禁言成功");
							UiUtil.showToast(context,"禁言成功");
							// The notice and the dialog dismissal happen only when the flag is 1.
							sendNobibiMsg(itemChatMsgEntity);
							if(null != myDialogForbidBibi){
								myDialogForbidBibi.dismiss();
							}
						}
					}
				}
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		LogUtils.i(TAG, "onResume()");
		
		//进入界面刷新
		mIsRunXmpp = true;
		if (mXmppHandler != null) {
			mXmppHandler.postDelayed(this.mXmppThread, mConnectTime); //xmpp登录线程
		}
		get4();
		getNearlyIssueResultList();
		getPreProfitAndLoseMoney();
		getUserNobibiState();
		// A reconnect happens here only when isTopTen is set, and only if there is no connection
		// or it has dropped.
		if(isTopTen){
			if (connection == null) {
				connectToXmpp();
			}else{
				//已经连接过，检测是否断开连接
				if (!connection.isConnected()) {
					connectToXmpp();
				} 
			}
		}

		if(isDebug){
			handlerTest.sendEmptyMessageDelayed(0, 1000);
		}
		
		/*刚进来页面结果仍为默认值时，重新请求*/
		String jieguo = txt_pre_issue_no.getText().toString().trim(); //页面上方结果展示
		String moren = "? + ? + ? = ?  (类型)";
		// If the header still shows the placeholder, the first result request has not filled it
		// yet, so it is requested once more.
		if(moren.equals(jieguo)){
			getNearlyIssueResultList();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// 停掉任务

		mIsRunXmpp = false;

		if (currentIssueTimerTask != null) {
			currentIssueTimerTask.cancel();
			LogUtils.e(TAG, "onPause  取消获取当前期任务：剩余时间" + timeLeft);
			// The field is set to null so the countdown task can be created again on the next
			// resume.
			currentIssueTimerTask = null;

		}
		

		closeWindowSoftInput(edit_shuru);

	}

}
