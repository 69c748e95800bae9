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
import com.bririvan.yalebao.ui.widget.ShipGameView;
import com.bririvan.yalebao.weight.LogUtils;
import com.bririvan.yalebao.weight.MyDialogCancelAndOk;
import com.bririvan.yalebao.weight.MyDialogForbidBibi;
import com.zhy.http.okhttp.callback.StringCallback;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import org.jivesoftware.smack.XMPPConnection;

/**
 * @ClassName: FeitingRoomPrimaryActivity
 */
public class FeitingRoomPrimaryActivity extends BaseActivity implements View.OnClickListener, ShipGameView.ShipCallBack {

	public static final String HOST = AppConstants.IMIP;
	private Context context;
	private String TAG = "FeitingRoomPrimaryActivity";

	private int memberId;// 自己的用户ID

	public String USERNAME = "";

	private FaceEditText edit_shuru;
	private ImageView img_face,img_emoji;
	
	private ViewPager vp_emoji,viewPagerFace;
	private List<EmojiFragment> emojifragments;
	private List<FaceFragment> fragments;
	
	private RadioGroup layoutDotsFace;
	
	private LinearLayout lin_face2;
	
	private MyDialogCancelAndOk myDialogCancelAndOk;
	
	private ArrayList<ChatMsgEntity> groupData;
	
	private Handler emojiHandler=new Handler(){
		public void handleMessage(Message msg) {
			String key=(String)msg.obj;
			sendMsg(key);
			
		};
	};

	private String nickName = "";// 自己的昵称
	private String userLogo = "";// 自己的头像URL

	boolean isRepeatMsg;
	String roomId ;
	private String bodyStr ;
	
	private String myGrade;
	
	
	private int userNoBibiState;//用户禁言状态，1为禁止发言
	private String userNoBibireason;//禁言原因
	private String userNoBibiEndTime;//禁言结束时间
	
	private MyDialogForbidBibi myDialogForbidBibi;//封禁对话框
	
	private XMPPConnection connection;

	
	/**
	 * Shows the static face pager and hides the emoji pager, then rebuilds the face pages and
	 * their page dots from scratch.
	 */
	private void initFace() {
		img_face.setBackgroundColor(0xffd3d3d3);
		img_emoji.setBackgroundColor(0x00000000);
		vp_emoji.setVisibility(View.GONE);
		viewPagerFace.setVisibility(View.VISIBLE);
		layoutDotsFace.removeAllViews();
	    fragments=new ArrayList<FaceFragment>();
	    
		
		List<FaceBean> allFaces=FaceUtil.getFaceList(context, "face_default_string");
		int allSize=0;
	     if( allFaces !=null){
	    	 // Ceiling division into pages of 27. For example, 60 faces give 3 pages holding 27,
	    	 // 27 and 6, and a null list gives no pages.
	    	 if(allFaces.size() % 27 ==0){
			    	allSize=allFaces.size()/27;
			    }else{
			    	allSize=allFaces.size()/27+1;
			    } 
	     }
	   
	    for (int i = 0; i < allSize; i++) {
		    	 List<FaceBean>tempList =new ArrayList<FaceBean>();
			     int pagerCount=(i+1)*27;
			     // The last page ends at the list size, so a short tail page never reads past the
			     // end.
			     if(i==allSize-1){
			    	 pagerCount=allFaces.size();
			     }
			     tempList=allFaces.subList(i*27, pagerCount);//每个pager最多27个face
			     
			     // The slice is copied because subList is a view of allFaces, and adding the
			     // delete key to the view would insert it into the shared list.
			     List<FaceBean> pageFaces=new ArrayList<FaceBean>();
				 pageFaces.addAll(tempList);
				 // 每页末尾加一个删除键
				 FaceBean lastBean=new FaceBean();
				 lastBean.setKey("[DELETE_ICON]");
				 lastBean.setImageName("face_delete");
				 pageFaces.add(lastBean);

				 if (tempList != null&& tempList.size() > 1) {
					FaceFragment faceFragment = new FaceFragment();
					faceFragment.setFaces(pageFaces);
					faceFragment.setHandler(faceHandler);
					fragments.add(faceFragment);

				 }	        
	      
	    	  // One dot is added per computed page, so page positions line up with dot indices.
	    	  layoutDotsFace.addView(createRadioButton());
	      }
	      
	      // 表情适配器
		   ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
		   viewPagerFace.setAdapter(pagerAdapter);
		   viewPagerFace.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			   @Override
			   public void onPageSelected(int position) {// 标识当前选择页
					
					// The page position selects the dot at the same index.
					RadioButton radioButton=(RadioButton)layoutDotsFace.getChildAt(position);
					radioButton.setChecked(true);
				}
				
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}
				
				@Override
				public void onPageScrollStateChanged(int arg0) {
				}

			});
		   
		   
		   RadioButton radioButton=(RadioButton)layoutDotsFace.getChildAt(0);
		   radioButton.setChecked(true);
	
		
	
	}
	
	
	/**
	 * Serves the pages held in fragments. It returns 0 pages while the list is still null.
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
	
	/**
	 * Shows the emoji pager and hides the face pager, then rebuilds the emoji pages, 8 per page.
	 */
	private void initEmoji() {
		img_face.setBackgroundColor(0x00000000);
		img_emoji.setBackgroundColor(0xffd3d3d3);
		viewPagerFace.setVisibility(View.GONE);
		vp_emoji.setVisibility(View.VISIBLE);
		
		layoutDotsFace.removeAllViews();
	    emojifragments=new ArrayList<EmojiFragment>();
	    
		
		List<FaceBean> allFaces=FaceUtil.getFaceList(context, "xiaozhu_default_string");
		int allSize=allFaces.size();
		LogUtils.i(TAG,"allSize"+allSize);
		    List<FaceBean>tempList =new ArrayList<FaceBean>();
			for(int i=0;i<allFaces.size();i++){
				tempList.add(allFaces.get(i));
				// A page is closed at 8 items or at the last index. For example, 20 emojis give
				// pages of 8, 8 and 4, and an empty list gives no pages.
				if(tempList.size()==8||i==allFaces.size()-1){
					EmojiFragment fragment = new EmojiFragment();
					fragment.setFaces(tempList);
					fragment.setHandler(emojiHandler);
					emojifragments.add(fragment);
					LogUtils.i(TAG,"创建一个图片gradview="+tempList.size());
					// A new list is started because the fragment keeps the list it was given.
					tempList=new ArrayList<FaceBean>();
				}
			}
	   
		   EmojiPagerAdapter pagerAdapter = new EmojiPagerAdapter(getSupportFragmentManager());
		   vp_emoji.setAdapter(pagerAdapter);
		   LogUtils.i(TAG,"更新adapter"+pagerAdapter.getCount());
		   vp_emoji.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			   @Override
			   public void onPageSelected(int position) {// 标识当前选择页
					
				}
				
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}
				
				@Override
				public void onPageScrollStateChanged(int arg0) {
				}

			});
	}
	
	private class EmojiPagerAdapter extends FragmentPagerAdapter {

		public EmojiPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return emojifragments.get(position);
		}
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the ViewPager drop and re-create every page when the data set
			// changes, so rebuilt emoji lists are not shown from stale fragments.
			return POSITION_NONE;
		}
		@Override
		public int getCount() {
			return emojifragments == null ? 0 : emojifragments.size();
		}
	}
	
	
	/**
	 * Sends an emoji key as a room message. The network check comes first, then the ban check,
	 * where state 1 means banned.
	 */
	private void sendMsg(String key) {
		LogUtils.d(TAG, "发送动态表情");
			if(!CustomApplication.app.isNetConnect){
				UiUtil.showToast(context, "请检查您的网络");
			}else if(1==userNoBibiState){
				UiUtil.showToast(context, "您已被禁言");
			}else{
				
	
	     // The room address has the form roomId@HOST, sent as a groupchat.
	     org.jivesoftware.smack.packet.Message msg = new org.jivesoftware.smack.packet.Message(roomId + "@" + HOST,
		    		org.jivesoftware.smack.packet.Message.Type.groupchat);
	     msg.setMessagetype("3");//消息类型
	     msg.setMemberid(memberId + "");// 用户ID
	     msg.setRoomid(roomId);
	     msg.setMessagedirect("1");
	     
	     msg.setBody(key);
	     msg.setFrom(USERNAME + "@" + HOST);// 自己的名字
	     // The message type "3" is carried both as a message field and as an extra named body.
	     msg.addBody("messagetype", "3");// 消息类型
	      
	     try {
	    			 if(connection==null){
		    				LogUtils.e(TAG, "connection = null");
		    				myDialogCancelAndOk.setMessage("聊天连接失败，确认是否重连");
		    				myDialogCancelAndOk.show();
		    				// The confirm listener is set again on each failed send, so only the
		    				// latest one runs.
		    				myDialogCancelAndOk.btn_confirm.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									myDialogCancelAndOk.dismiss();
									connectToXmpp();
								}
							});
		    	
		    	}else{
		    		connection.sendPacket(msg);
		    		LogUtils.d(TAG, "发送XMPP动态表情消息成功："+key);
		    		
					// This local echo is added to groupData only after sendPacket returns without
					// throwing.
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
					refeshChatListView();
		    	}
						
	     	} catch (Exception e) {
	 			LogUtils.e(TAG, "发送失败");
	     		e.printStackTrace();
	     	}
			}
	}
	

	/**
	 * Builds one page-indicator dot. The empty drawable hides the default radio circle so that
	 * only the selector background shows. The 20 and 20 are raw pixels.
	 */
	private RadioButton createRadioButton() {

		RadioButton radioButton = new RadioButton(this);
		android.widget.RadioGroup.LayoutParams params = new android.widget.RadioGroup.LayoutParams(20, 20);
		params.rightMargin = 5;
		
		radioButton.setLayoutParams(params);
		radioButton.setButtonDrawable(new BitmapDrawable());
		radioButton.setBackgroundResource(R.drawable.selector_radiobuton);
		return radioButton;
		
	}
	
	
	/**
	 * Backspace for the input box. When the character before the cursor is ']', it deletes back to
	 * the last '['. For example, "ab[smile]" with the cursor at 9 deletes 2 to 9. Without a '[' it
	 * deletes one character, and at cursor 0 it deletes nothing.
	 */
	private void deleOneString() {
		int edittextCursor =  edit_shuru.getSelectionStart();
		Editable editable =  edit_shuru.getText();
		String tempString = edit_shuru.getText().toString().substring(0, edittextCursor);
		int end = tempString.lastIndexOf("]");
		if(end == edittextCursor - 1){//如果是表情末端，直接删除整个表情文字
			int start = tempString.lastIndexOf("[");
			if(start != -1){
				editable.delete(start, edittextCursor);
			}else {
				if(edittextCursor != 0){
					editable.delete(edittextCursor - 1, edittextCursor);
				}
			}
		}else{//否则删除单个文字
			if(edittextCursor != 0){
				editable.delete(edittextCursor - 1, edittextCursor);
			}
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean flag=true;
	
		if (keyCode == KeyEvent.KEYCODE_BACK){
			// Back first closes the emoji panel and only finishes the screen when the panel is
			// already hidden.
			if(lin_face2.getVisibility()==View.VISIBLE){
				lin_face2.setVisibility(View.GONE);
			}else{
				CustomApplication.app.finishActivity(FeitingRoomPrimaryActivity.this);
				flag=false;
			}
				
		}else{
			flag=super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	private void disConnectionToXmpp() {
		try {
			if (connection != null) {
				connection.disconnect();
			}
			// Nulling the connection makes sendMsg offer a reconnect. This line is skipped if
			// disconnect throws.
			connection = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 获取用户禁言状态
	 */
	private void getUserNobibiState() {
	 	HashMap<String,String> map=new HashMap<String, String>();
		map.put("memberid",memberId+"");
	 	LogUtils.d(TAG,"获取用户禁言状态URL:"+AppConstants.URL_GET_NOWORD_USER_STATE);
	    RequestNet.get(context,AppConstants.URL_GET_NOWORD_USER_STATE, map, new StringCallback(){
	    	
			@Override
			public void onError(Call call, Exception e) {
				LogUtils.e(TAG,"获取禁言状态失败,getUserNobibiState-result:"+e);
			}

			@Override
			public void onResponse(String result) {
				LogUtils.d(TAG,"result:"+result);
				Gson gson =new Gson();
				NobibiBean nobibiBean=null;
				try {
					nobibiBean=gson.fromJson(result, NobibiBean.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(nobibiBean!=null){
					// Flag codes: -4 returns to the main screen, 0 shows the server message, -2
					// means logged out, -3 means banned, and 1 means success. Any other flag or
					// unparsable JSON is ignored.
					if(nobibiBean.getFlag()==-4){
						activityStack.backToMain(MainActivity.class, context);
					}else if(nobibiBean.getFlag()==0){
						UiUtil.showToast(context,""+nobibiBean.getMsg());
					}else if(nobibiBean.getFlag()==-2){//下线
						showDownWireDialog();
					}else if(nobibiBean.getFlag()==-3){//封禁
						ShowFengjinDialog();
					}else if(nobibiBean.getFlag()==1){
						LogUtils.i(TAG,"获取禁言状态成功");
						NobibiBaseModel model=nobibiBean.getResult();
						// A missing result leaves the previous ban state in place.
						if(model==null){
							LogUtils.e(TAG,"获取禁言状态model==null");
						}else{
						 userNoBibiState=model.getState();
						 userNoBibireason=model.getReason();
						 userNoBibiEndTime=model.getEndtime();
						}
						LogUtils.i(TAG,"userNoBibiState:"+userNoBibiState);
						LogUtils.i(TAG,"reason:"+userNoBibireason);
						LogUtils.i(TAG,"userNoBibiEndTime:"+userNoBibiEndTime);
					}
				
				}
				
			
			}
		});
	}
	
	
	
	
	/**
	 * Asks the server to ban the author of the given chat entry. A null entry still sends the
	 * request, with banMemberid -1.
	 */
	private void fengJinUserCount(ChatMsgEntity itemChatMsgEntity) {
		int banMemberid=-1;//要封禁的账号
		String banUserNickName="";
		if(itemChatMsgEntity!=null){
		 banMemberid=itemChatMsgEntity.getMemberid();
		 banUserNickName=itemChatMsgEntity.getNickname();
		}else{
			LogUtils.e(TAG,"封禁账号itemChatMsgEntity == null");
		}
		// The notice text is set before the request is made.
		bodyStr = banUserNickName+",已被房间管理员封禁账号";
		HashMap<String,String> map=new HashMap<String, String>();
		map.put("memberid",memberId+"");// 操作用户id
		map.put("banMemberid",banMemberid+"");// 想要封禁的用户
		map.put("banType","");
		// State 3 selects an account ban, and banType is left empty.
		map.put("state","3");// 封禁账号
		LogUtils.d(TAG,"封禁账号URL:"+AppConstants.URL_ROOM_SETROOMNOWORD);
	 	RequestNet.get(context,AppConstants.URL_ROOM_SETROOMNOWORD, map, new StringCallback() {

	 		@Override
	 		public void onError(Call call, Exception e) {
				LogUtils.e(TAG,"封禁账号失败,setUserNobibiState-result:"+e);
	 		}


	 		@Override
	 		public void onResponse(String result) {
	 			LogUtils.d(TAG,"result:"+result);
	 			Gson gson =new Gson();
	 			BaseDataObject baseDataObject=null;
	 		
	 			try {
	 				baseDataObject=gson.fromJson(result, BaseDataObject.class);
	 			} catch (Exception e) {
	 				e.printStackTrace();
	 			}
	 			if(baseDataObject!=null){
	 				if(baseDataObject.getFlag()==-4){
	 					activityStack.backToMain(MainActivity.class, context);
	 				}else if(baseDataObject.getFlag()==0){
	 					UiUtil.showToast(context,""+baseDataObject.getMsg());
	 				}else if(baseDataObject.getFlag()==-2){//下线
	 					showDownWireDialog();
	 				}else if(baseDataObject.getFlag()==-3){//封禁
	 					ShowFengjinDialog();
	 				}else if(baseDataObject.getFlag()==1){
	 					LogUtils.i(TAG,"封禁账号成功");
	 					UiUtil.showToast(context,"封禁账号成功");
	 					// The room is told and the dialog closed only after the server confirms
	 					// with flag 1.
	 					sendNobibiMsg(itemChatMsgEntity);
	 					if(myDialogForbidBibi!=null){
	 						myDialogForbidBibi.dismiss();
	 					}
	 				}
	 			
	 			}
	 		}
	 	});
	 }


	}
