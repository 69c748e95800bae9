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

import com.daili.cqssc.R;
import com.google.gson.Gson;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.car.LocationListener;
import com.bririvan.yalebao.face.EmojiFragment;
import com.bririvan.yalebao.face.FaceBean;
import com.bririvan.yalebao.face.FaceEditText;
import com.bririvan.yalebao.face.FaceFragment;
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

import okhttp3.Call;
import org.jivesoftware.smack.XMPPConnection;

public class pktenRoomPrimaryActivity extends BaseActivity implements View.OnClickListener, LocationListener  {
	private String TAG = "-RoomPrimaryActivity-";
	private Context context;

	/**
	 * msg.obj carries the key of the picked animated face, which is sent at once as a chat
	 * message.
	 */
	private Handler emojiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String key = (String) msg.obj;
			sendMsg(key);
		}
	};
	public static final String HOST = AppConstants.IMIP;

	private XMPPConnection connection;

	boolean isRepeatMsg;// xmpp是否重发该消息
	public String USERNAME = "";// 用户名
	
	private String nickName = "";
	private String userLogo = "";
	private int i = 0;
	
	String roomId;
	private int memberId;
	
	private ArrayList<ChatMsgEntity> groupData ;
	private MyDialogCancelAndOk myDialogCancelAndOk;
	private MyDialogForbidBibi myDialogForbidBibi;
	private String bodyStr;
	/**
	 * 用户在房间的等级
	 */
	private String myGrade;
	/**
	 * 禁言状态，1为禁言
	 */
	private int userNoBibiState;
	private String userNoBibireason;
	private String userNoBibiEndTime;
	
	private FaceEditText edit_shuru;
	private LinearLayout lin_face2;
	private RadioGroup layoutDotsFace;
	private ImageView img_face;
	private ImageView img_emoji;
	private ViewPager viewPagerFace;// 显示表情的ViewPager
	private ViewPager vp_emoji;// 显示动态表情的ViewPager
	
	private List<FaceFragment> fragments;
	private List<EmojiFragment> emojifragments;

	private void initFace() {
		img_face.setBackgroundColor(0xffd3d3d3);
		img_emoji.setBackgroundColor(0x00000000);
		vp_emoji.setVisibility(View.GONE);
		viewPagerFace.setVisibility(View.VISIBLE);

		layoutDotsFace.removeAllViews();

		fragments = new ArrayList<FaceFragment>();
		int allSize = 0;

		List<FaceBean> allFaces;
		allFaces = FaceUtil.getFaceList(context, "face_default_string");
		if (allFaces != null) {
			// Each page holds at most 27 faces, and a partial remainder gets a page of its own.
			// For example, 60 faces give 60 / 27 = 2 full pages plus 6 left over, so 3 pages. A
			// null list gives 0 pages.
			if (allFaces.size() % 27 == 0) {// 27个表情一组
				allSize = allFaces.size() / 27;
			} else {
				allSize = (allFaces.size() / 27) + 1;
			}
		}
		for (int i = 0; i < allSize; i++) {
			List<FaceBean> pageFaces = new ArrayList<FaceBean>();
			int pagerCount = (i + 1) * 27;
			if (i == allSize - 1) {
				// The last page ends at the list size rather than at (i + 1) * 27, so a short
				// final page never reads past the end. With 60 faces the third page covers indexes
				// 54 to 59.
				pagerCount = allFaces.size();
			}
			List<FaceBean> tempList = allFaces.subList(i * 27, pagerCount);
			pageFaces.addAll(tempList);
			// Every page ends with a delete key, so a full page shows 28 cells. The
			// "[DELETE_ICON]" key tells the face handler to remove text instead of inserting it.
			FaceBean lastBean = new FaceBean();
			lastBean.setKey("[DELETE_ICON]");
			lastBean.setImageName("face_delete");
			pageFaces.add(lastBean);
			
			if (tempList != null && tempList.size() > 1) {
				FaceFragment faceFragment = new FaceFragment();
				
				faceFragment.setFaces(pageFaces);
				faceFragment.setHandler(faceHandler);
				// 每一个faceFragment界面
				fragments.add(faceFragment);
			}
			// 每一个表情集合提示底部小点
			layoutDotsFace.addView(createRadioButton());
		}
		ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
		viewPagerFace.setAdapter(pagerAdapter);
		viewPagerFace.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				((RadioButton) (layoutDotsFace.getChildAt(position))).setChecked(true);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

		});
		// The first dot starts checked to match the first page.
		RadioButton radioButton = ((RadioButton) layoutDotsFace.getChildAt(0));
		radioButton.setChecked(true);
	}

	private void initEmoji() {
		img_face.setBackgroundColor(0x00000000);
		img_emoji.setBackgroundColor(0xffd3d3d3);
		viewPagerFace.setVisibility(View.GONE);
		vp_emoji.setVisibility(View.VISIBLE);

		layoutDotsFace.removeAllViews();

		emojifragments = new ArrayList<EmojiFragment>();
		List<FaceBean> allFaces = FaceUtil.getFaceList(context, "xiaozhu_default_string");
		int allSize = allFaces.size();
		LogUtils.i(TAG, "allSize"+allSize);
		
		// 每8个动态表情一页
		List<FaceBean> tempList = new ArrayList<FaceBean>();
		// Pages of 8 are cut whenever the buffer fills or the last face is reached. For example,
		// 20 faces give pages of 8, 8 and 4. An empty list makes no pages.
		for (int i = 0; i < allFaces.size(); i++) {
			tempList.add(allFaces.get(i));
			if (tempList.size() == 8 || i== allFaces.size()-1) {
				EmojiFragment fragment = new EmojiFragment();
				fragment.setFaces(tempList);
				fragment.setHandler(emojiHandler);
				emojifragments.add(fragment);
				LogUtils.i(TAG, "创建一个图片gradview="+tempList.size());
				// A new buffer is started because the fragment keeps the list it was given, and
				// reusing it would change that page.
				tempList = new ArrayList<FaceBean>();
			}
		}
		
		
		EmojiPagerAdapter pagerAdapter = new EmojiPagerAdapter(getSupportFragmentManager());
		vp_emoji.setAdapter(pagerAdapter);
		LogUtils.i(TAG, "更新adapter" + pagerAdapter.getCount());
		vp_emoji.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

		});
	}
	
	private void sendMsg(String key) {
		LogUtils.d(TAG, "发送动态表情");
		// Sending stops before anything is built when there is no network or the user is banned.
		// State 1 is the ban value loaded by getUserNobibiState.
		if (!CustomApplication.app.isNetConnect) {
			UiUtil.showToast(context, "请检查您的网络");
			return;
		}

		if (1 == userNoBibiState) {
			UiUtil.showToast(context, "您已被禁言");
			return;
		}
		
		// The group chat is addressed as roomId@HOST. Message type "3" is set both as a field and
		// as a body entry.
		org.jivesoftware.smack.packet.Message msg = new org.jivesoftware.smack.packet.Message(roomId + "@" + HOST,
				org.jivesoftware.smack.packet.Message.Type.groupchat);
		msg.setMessagetype("3");
		msg.setMemberid(memberId+"");
		msg.setRoomid(roomId);
		msg.setMessagedirect("1");
		msg.setBody(key);
		msg.setFrom(USERNAME + "@" + HOST);
		msg.addBody("messagetype", "3");
		try {
			//连接为空时提示用户重连
			if (connection == null) {
				LogUtils.e(TAG, "connection = null");
				myDialogCancelAndOk.setMessage("聊天连接失败，确认是否重连");
				myDialogCancelAndOk.show();
				myDialogCancelAndOk.btn_confirm
				.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						myDialogCancelAndOk.dismiss();
						connectToXmpp();
					}
				});
			} else {
				
				connection.sendPacket(msg);
				LogUtils.d(TAG, "发送XMPP动态表情消息成功：" + key);
				// The list is updated locally after a successful send, so the sender sees the
				// message without waiting for the server to echo it.
				ChatMsgEntity model = new ChatMsgEntity();
				model.setBody(key);
				model.setMessagetype("3");
				model.setComMsg(1);
				model.setUser_name(USERNAME);
				model.setPicurl(userLogo);
				model.setNickname(nickName);
				model.setSendtime(DateUtil.getNowTime()+"");
				model.setUsergrade(myGrade);
				
				groupData.add(model);
				
				edit_shuru.setText("");
				closeWindowSoftInput(edit_shuru);
				isRepeatMsg = false;
				model.setIsSendMsgRepeat(1);
				//刷新消息列表
				refeshChatListView();
			}
		} catch (Exception e) {
			LogUtils.e(TAG, "发送失败");
			e.printStackTrace();
		}
	}
	/**
	 * 创建水平滑动的标签
	 */
	private RadioButton createRadioButton() {
		RadioButton button = new RadioButton(this);
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(20, 20);
		params.rightMargin = 5;
		button.setLayoutParams(params);
		button.setButtonDrawable(new BitmapDrawable());
		button.setBackgroundResource(R.drawable.selector_radiobuton);
		return button;
	}
	/**
	 * 删一个表情
	 */
	private void deleOneString() {
		int edittextCursor = edit_shuru.getSelectionStart();
		Editable editable = edit_shuru.getText();
		// Only the text before the cursor is inspected. If it ends in "]", everything back to the
		// last "[" is removed as one face token. For example, "ab[smile]" with the cursor at 9
		// becomes "ab".
		String tempString = edit_shuru
				.getText().toString().substring(0,edittextCursor);
		int end = tempString.lastIndexOf("]");
		if(end == edittextCursor -1 ){
			int start = tempString.lastIndexOf("[");
			if(start != -1){
				editable.delete(start, edittextCursor);
			}else{
				//删一个字符
				if(edittextCursor != 0)
				editable.delete(edittextCursor - 1, edittextCursor);
			}
		}else{
			//删一般字符
			if(edittextCursor != 0)
			editable.delete(edittextCursor - 1, edittextCursor);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first closes an open face panel and consumes the key. Otherwise it returns
			// false, so the default back handling also runs.
			if (lin_face2.getVisibility() == View.VISIBLE){
				lin_face2.setVisibility(View.GONE);
				return true;
			}else{
				CustomApplication.app.finishActivity(this);
				return false;
			}
		} else
			return super.onKeyDown(keyCode, event);
	}
	
	
	private void disConnectionToXmpp() {
		try {
			if (connection != null) {
				connection.disconnect();
			}
			// Clearing the field makes a later sendMsg take the reconnect path.
			connection = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void getUserNobibiState() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("memberid", ""+memberId);
		LogUtils.d(TAG, "获取用户禁言状态URL:" + AppConstants.URL_GET_NOWORD_USER_STATE);
		RequestNet.get(context, AppConstants.URL_GET_NOWORD_USER_STATE,
				map, new StringCallback() {
					
					@Override
					public void onResponse(String response) {
						LogUtils.d(TAG, "result:" + response);
						Gson gson = new Gson();
						NobibiBean nobibiBean =null;
						try {
							
							nobibiBean = gson.fromJson(response,
									NobibiBean.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// An unparsable response leaves the bean null, and the reply is ignored.
						if(nobibiBean!=null){
							// Flags map as follows: -4 returns to the main screen, 0 shows the
							// server message, -2 and -3 show their dialogs, and 1 carries the ban
							// state.
							if(nobibiBean.getFlag()==-4){
								activityStack.backToMain(MainActivity.class,context);
							} else if(nobibiBean.getFlag()==0){
									UiUtil.showToast(context, nobibiBean.getMsg()+"");
									
							} else if(nobibiBean.getFlag()==-2){
								showDownWireDialog();
									
							} else if(nobibiBean.getFlag()==-3){
								ShowFengjinDialog();
								
							} else if(nobibiBean.getFlag()==1){
								LogUtils.i(TAG, "获取禁言状态成功");
								NobibiBaseModel model = nobibiBean.getResult();
								// A null result keeps the previously loaded ban state.
								if(model==null){
									LogUtils.e(TAG, "获取禁言状态model==null");
								}else{
									userNoBibiState = model.getState();
									userNoBibireason = model.getReason();
									userNoBibiEndTime = model.getEndtime();
								}
								
								LogUtils.i(TAG, "userNoBibiState:"+userNoBibiState);
								LogUtils.i(TAG, "reason:"+userNoBibireason);
								LogUtils.i(TAG, "userNoBibiEndTime:"+userNoBibiEndTime);
								
							}
						}
						
					}
					
					@Override
					public void onError(Call call, Exception e) {
						// On failure userNoBibiState keeps its earlier value.
						LogUtils.e(TAG, "获取禁言状态失败,getUserNobibiState-result:"+e);
						
					}
				});
		
	}

	/**
	 * 封禁账号
	 * @param itemChatMsgEntity
	 */
	private void fengJinUserCount(final ChatMsgEntity itemChatMsgEntity) {
		// With a null entity the request is still sent, with -1 as the target member.
		int banMemberid = -1;
		String banUserNickName = "";
		if(itemChatMsgEntity!=null){
			banMemberid = itemChatMsgEntity.getMemberid();
			banUserNickName = itemChatMsgEntity.getNickname();
		}else{
			LogUtils.e(TAG, "封禁账号itemChatMsgEntity == null");
		}
		
		// bodyStr is set before the request and read by the code that reports the ban.
		bodyStr = banUserNickName+",已被房间管理员封禁账号";
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("memberid", ""+memberId);
		map.put("banMemberid", ""+banMemberid);
		map.put("banType", "");
		/**
		 * 封禁状态，3为封禁账号
		 */
		map.put("state", "3");
		
		LogUtils.d(TAG, "封禁账号URL:" + AppConstants.URL_ROOM_SETROOMNOWORD);
		RequestNet.get(context, AppConstants.URL_ROOM_SETROOMNOWORD,
				map, new StringCallback() {
					
					@Override
					public void onResponse(String response) {
						LogUtils.d(TAG, "result:" + response);
						Gson gson = new Gson();
						BaseDataObject baseDataObject =null;
						try {
							baseDataObject = gson.fromJson(response,
							 BaseDataObject.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if(baseDataObject!=null){
							if(baseDataObject.getFlag()==-4){
								activityStack.backToMain(MainActivity.class,context);
							}else if(baseDataObject.getFlag()==0){
								UiUtil.showToast(context, baseDataObject.getMsg()+"");
							} else if(baseDataObject.getFlag()==-2){
								showDownWireDialog();
							} else if(baseDataObject.getFlag()==-3){
								ShowFengjinDialog();
							} else if(baseDataObject.getFlag()==1){
								LogUtils.i(TAG, "封禁账号成功");
								UiUtil.showToast(context, "封禁账号成功");
								// The ban notice is sent and the dialog closed only after the
								// server confirms with flag 1.
								sendNobibiMsg(itemChatMsgEntity);
								if(myDialogForbidBibi!=null)
								myDialogForbidBibi.dismiss();
							}
							
						}
					}
					
					@Override
					public void onError(Call call, Exception e) {
						LogUtils.e(TAG, "封禁账号失败,setUserNobibiState-result:"+e);
						
					}
				});
	}

	/**
	 * 动态表情的ViewPager适配器
	 */
	private class EmojiPagerAdapter extends FragmentPagerAdapter {
		public EmojiPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return emojifragments.get(position);
		}

		// 每次刷新时重建页面
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager rebuild every page when the data set changes.
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			// The count is 0 before initEmoji has filled the list.
			return emojifragments == null ? 0 : emojifragments.size();
		}
	}

	/**
	 * 表情的ViewPager适配器
	 */
	private class ViewPagerAdapter extends FragmentPagerAdapter {
		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments == null ? 0 : fragments.size();
		}
	}
	
}
