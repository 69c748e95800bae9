/*
 * Runs a customer-service chat screen over an XMPP connection built with the Smack library.
 * onCreate reads the room id, loads the signed-in user's details, builds the views and loads
 * stored history on a worker thread, then connects and logs in on another worker thread, and
 * finally builds the face picker. Typed text and picture emoji go out as chat packets addressed to
 * `customer`, which only the incoming packet listener sets. Every sent or received row is appended
 * to the shared `data` list, saved through ChatMessageUtil under USERNAME, and shown by posting
 * refeshRunnable to the UI thread.
 */
package com.bririvan.yalebao.tabIndex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.bririvan.yalebao.adapter.ChatMsgViewAdpater;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.db.ChatMessageUtil;
import com.bririvan.yalebao.face.EmojiFragment;
import com.bririvan.yalebao.face.FaceBean;
import com.bririvan.yalebao.face.FaceEditText;
import com.bririvan.yalebao.face.FaceFragment;
import com.bririvan.yalebao.face.FaceUtil;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.model.ChatMsgEntity;
import com.bririvan.yalebao.tools.DateUtil;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.bririvan.yalebao.weight.MyDialogCancelAndOk;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;

/**
 * 客服聊天
 *
 */
public class CustomServiceActivity extends BaseActivity  implements View.OnClickListener{
    private String TAG = "-CustomServiceActivity-";
    public static final int PORT = 5222;//端口号
    public static final String SERVICE = "gmail.com";//服务名
    /**
     * Used as the connection host and also as the domain part of every address built here, for
     * both sender and recipient.
     */
    public static final String HOST = AppConstants.IMIP;//主机
    /**
     * Local part of the sending address and the key under which history is stored and read. It is
     * overwritten by initUserData, by connectToXmpp and, when not logged in, by the recipient of
     * incoming packets.
     */
    public String USERNAME = "anonymous";
    public String PASSWORD = "anonymous";
    /**
     * Passed to login as the resource. With a "roomId" extra of "5", onCreate turns this into
     * "5|kefu".
     */
    private String roomId = "0|kefu";
    /**
     * Points at the most recently created instance, set in onCreate, so other code can reach the
     * live screen.
     */
    public static CustomServiceActivity customServiceActivity;
    private ViewPager viewPagerFace;
    private List<FaceFragment> fragments;
    private RadioGroup layoutDotsFace;
    private List<EmojiFragment> emojifragments;
    private LinearLayout lin_face;
    private ImageView  img_fasong_face, img_biaoqing_face, img_face, img_emoji, img_touzhu;
    private FaceEditText edit_text_input;
    private ImageView img_fasong;
    private ViewPager vp_emoji;
    public ListView list_chat_msg;
    public ChatMsgViewAdpater chatMsgViewAdpater;
    /**
     * Chat rows shared by the UI thread, the history loader and the packet listener. The loader
     * replaces the list object; the listener and both send methods append to it.
     */
    public ArrayList<ChatMsgEntity> data;
    private RelativeLayout lin_root;
    /**
     * Screen height in pixels; init uses it to size both picker pagers.
     */
    private int screenHeight;
    private Context context;
    private View contentView;
    /**
     * Member id copied from the user bean; it stays 0 when no user bean exists.
     */
    private int memberid;
    private String nickname;
    private String userLogo;
    private ChatMessageUtil chatMessageUtil;
    private View view_title;
    private ImageView iv_title_right;
    /**
     * Stays null until the first chat packet arrives, because packetListener is the only code that
     * assigns it.
     */
    private String customer;//用于接受消息的对象

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Published first so that code elsewhere can reach this instance while the rest of setup
        // runs.
        customServiceActivity = this;

        context = this;
        contentView = LayoutInflater.from(context).inflate(R.layout.activity_custom_service, null);
        setContentView(contentView);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            //获取房间id
            if (bundle.containsKey("roomId")) {
                roomId = bundle.getString("roomId");
            }
            // The suffix is added whenever extras exist, whether or not a "roomId" key was
            // present.
            roomId += "|kefu";
        }
        // Registers with the application so that CustomApplication.app.finishActivity can close
        // this screen later.
        CustomApplication.app.addActivity(this);
        chatMessageUtil = ChatMessageUtil.getInstance(context);
        // Must run before init, because the history loader that init starts reads USERNAME,
        // nickname and userLogo.
        initUserData();
        init();
        // Runs after init so the reconnect dialog and the list adapter exist before any send or
        // incoming packet needs them.
        connectToXmpp();
        // Runs last because it needs the pagers and the dot group that init looks up.
        initFace();
    }


    /**
     *
     * 初始化控件和一些逻辑
     */
    private void init() {
        data = new ArrayList<ChatMsgEntity>();//聊天记录的数据集
        screenHeight = CustomApplication.app.displayMetrics.heightPixels;
        // The dialog is created here, so sendMsg and sendMeg can show it only after init has run.
        myDialogCancelAndOk = new MyDialogCancelAndOk(context);//和xmpp失去连接时会使用
        lin_root = (RelativeLayout) findViewById(R.id.lin_root);
        list_chat_msg = (ListView) contentView.findViewById(R.id.list_chat_msg);
        list_chat_msg.setOnScrollListener(onScrollListener);
        img_biaoqing_face = (ImageView) contentView.findViewById(R.id.img_biaoqing_face);
        img_biaoqing_face.setOnClickListener(this);
        img_fasong_face = (ImageView) contentView.findViewById(R.id.img_fasong_face);
        img_face = (ImageView) contentView.findViewById(R.id.img_face);
        img_emoji = (ImageView) contentView.findViewById(R.id.img_emoji);
        img_fasong_face.setOnClickListener(this);
        img_face.setOnClickListener(this);
        img_emoji.setOnClickListener(this);
        edit_text_input = (FaceEditText) contentView.findViewById(R.id.edit_text_input);
        edit_text_input.setOnFocusChangeListener(onFocusChangeListener);
        edit_text_input.setOnKeyListener(onKey);
        img_fasong = (ImageView) contentView.findViewById(R.id.img_fasong);
        img_fasong.setOnClickListener(this);
        viewPagerFace = (ViewPager) findViewById(R.id.viewpagerFace);
        vp_emoji = (ViewPager) findViewById(R.id.vp_emoji);
        // The adapter is created once and fed the current `data` on every refresh.
        if(chatMsgViewAdpater==null){
            chatMsgViewAdpater = new ChatMsgViewAdpater(context, data);
        }
        list_chat_msg.setAdapter(chatMsgViewAdpater);
        //从数据库中加载聊天数据到Listview中
        loadDatasFormDb();
        // Shows only the left back icon and the title; the right-hand controls are hidden and the
        // title bar is visible.
        setTitle(View.GONE, View.VISIBLE, R.drawable.img_fj_fanhui, "客服", 0, View.GONE, View.GONE, 0, true);
        // The cast requires the pager's parent to be a RelativeLayout. On a 1920-pixel screen the
        // height becomes 640.
        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) viewPagerFace.getLayoutParams();
        lp1.height = screenHeight * 1 / 3;
        viewPagerFace.setLayoutParams(lp1);
        // Both pagers share the same params object, so they always have the same height.
        vp_emoji.setLayoutParams(lp1);
        lin_face = (LinearLayout) findViewById(R.id.lin_face);
        // The face panel starts hidden; setLinFaceIsVisible shows and hides it.
        lin_face.setVisibility(View.GONE);
        layoutDotsFace = (RadioGroup) findViewById(R.id.layout_dots);
        layoutDotsFace.setVisibility(View.VISIBLE);

    }

    /**
     * Reads stored history for USERNAME on a worker thread. It then rewrites the avatar URL of
     * every row whose nickname equals the current user's nickname, both in memory and in the
     * store, so older own messages show the present avatar. The loading dialog is shown before the
     * thread starts and dismissed at the end, and the list is refreshed even after an exception.
     */
    private void loadDatasFormDb() {
        showLoadingDialog();
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                if (USERNAME!=null) {
                    try {
                        // A message that arrives meanwhile is either in the kept talk or added to it.
                        synchronized (CustomServiceActivity.this) {
                            // Replaces the list object itself. setAdapterDatas therefore passes
                            // `data` to the adapter again on every refresh instead of relying on
                            // the adapter's old reference.
                            data = (ArrayList<ChatMsgEntity>) chatMessageUtil.getAllMessage(USERNAME);
                        }
                        // Without an avatar URL the stored rows are left untouched.
                        if(userLogo!=null && !"".equals(userLogo)){
                            for(int i=0;i<data.size();i++){
                                ChatMsgEntity model = data.get(i);
                                if(model !=null){
                                    String nickName = model.getNickname();
                                    LogUtils.d(TAG,"nickname:"+nickname);
                                    LogUtils.i(TAG,"nickName:"+nickName);
                                    if(nickname.equals(nickName)){
                                        model.setPicurl(userLogo);
                                        chatMessageUtil.updateMessage(USERNAME, model);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    LogUtils.e(TAG, "USERNAME==null");
                }
                // Posted to the UI thread, because this code runs on the worker thread.
                refeshListView();
                dismissLoadingDialog();
            }
        });
        t.start();
    }

    /**
     * Copies member id, avatar, nickname and the stored login name from application state. Without
     * a user bean, all of them keep their defaults, including USERNAME "anonymous".
     */
    private void initUserData(){
        if(CustomApplication.app.userBaseBean!=null){
            memberid = CustomApplication.app.userBaseBean.getMemberid();
            userLogo = CustomApplication.app.userBaseBean.getUser_logo();
            nickname = CustomApplication.app.userBaseBean.getNick_name();
            //从preferencesUtil中获取USERNAME
            USERNAME = CustomApplication.app.preferencesUtil.getValue(AppConstants.LOGIN_USERNAME, USERNAME);
        }else{
            LogUtils.e(TAG,"initUserData()-CustomApplication.app.userBaseBean == null");
        }
    }
    //	设置上下滚动监听器
    AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        /**
         * @param scrollState 滑动的状态
         */
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Reaching the bottom while idle is only logged. A touch scroll hides both the
            // keyboard and the face panel, so the list gets the freed space.
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    LogUtils.d(TAG, "listView不滚动时");
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                        LogUtils.i(TAG, "listView 滚动到了底部");
                    }
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    //当手动滑动ListView时  当前Activity的软键盘隐藏掉
                    try {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(edit_text_input.getWindowToken(), 0);
                        lin_face.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        /**
         *
         * @param view
         * @param firstVisibleItem  表示在当前屏幕显示的第一个listItem在整个listView里面的位置(下标从0开始)
         * @param visibleItemCount  表示在现时屏幕可以见到的ListItem(部分显示的ListItem也算)总数
         * @param totalItemCount    表示listView中的总项数,到底部的时候 firstVisibleItem + visibleItemCount = totalItemCount
         */
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // With first visible row 5, 10 rows visible and 15 in total, 5 + 10 equals 15, so the
            // last row is on screen. An empty list never counts as being at the bottom.
            if (firstVisibleItem + visibleItemCount == totalItemCount
                    &&  totalItemCount>0) {
                isScrollLastRoll = true;
            } else {
                isScrollLastRoll = false;
            }

            LogUtils.i(TAG, "isScrollLastRoll："+ isScrollLastRoll);
        }
    };

    /**
     * Written and logged only by onScroll; nothing else in this class reads it.
     */
    private boolean isScrollLastRoll;
    /**
     * Receives key strings from FaceFragment pages. The delete key removes one token before the
     * cursor; any other key is inserted at the cursor.
     */
    private Handler faceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String key = (String) msg.obj;
            if (key.equals("[DELETE_ICON]")) {
                deleOneString();
            } else {
                int edittextCursor = edit_text_input
                        .getSelectionStart();
                Editable editable = edit_text_input.getText();
                // Given text "ab", cursor 1 and key "[x]", the result is "a[x]b" with the cursor
                // at 4. setText resets the selection, which is why setSelection follows.
                editable.insert(edittextCursor, key);
                int newCursor = edittextCursor + key.length();
                edit_text_input.setText(editable);
                edit_text_input.setSelection(newCursor);
            }
        }
    };

    /**
     * Deletes the whole bracketed face token that ends right at the cursor, and otherwise a single
     * character. For "hi[smile]" with the cursor at 9, the last ']' is at 8 and the last '[' is at
     * 2, so characters 2 to 9 are removed, leaving "hi". With the cursor at 0 nothing is deleted.
     */
    private void deleOneString(){
        int edittextCursor = edit_text_input
                .getSelectionStart();
        Editable editable = edit_text_input.getText();
        String tempString = edit_text_input.getText().toString().substring(0,edittextCursor);
        int end = tempString.lastIndexOf("]");
        // When the text before the cursor has no ']', lastIndexOf returns -1. That matches cursor
        // - 1 only at cursor 0, where both branches delete nothing.
        if(end== edittextCursor -1){
            int start = tempString.lastIndexOf("[");
            if(start!=-1){
                editable.delete(start, edittextCursor);
            }else{
                if(edittextCursor!=0){
                    editable.delete(edittextCursor-1, edittextCursor);//删除单个字符
                }
            }

        }else{
            if(edittextCursor!=0){
                editable.delete(edittextCursor - 1, edittextCursor);
            }
        }
    }
    /**
     * Picture emoji are not put into the input; each tapped key is sent at once as its own
     * message.
     */
    private Handler emojiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String key = (String) msg.obj;
            sendMeg(key);
        }
    };

    /**
     * 初始加载默认表情
     */
    private void initFace() {
        // Marks the face tab with a light grey background, clears the emoji tab and swaps which
        // pager is visible.
        img_face.setBackgroundColor(0xffd3d3d3);
        img_emoji.setBackgroundColor(0);
        vp_emoji.setVisibility(View.GONE);
        viewPagerFace.setVisibility(View.VISIBLE);

        // Both pickers share this dot group, so it is cleared and rebuilt every time a picker is
        // opened.
        layoutDotsFace.removeAllViews();
        fragments = new ArrayList<FaceFragment>();

        List<FaceBean> allFaces = FaceUtil.getFaceList(context, "face_default_string");
        int allSize = 0;
        if (allFaces != null) {
            // Computes the page count with 27 faces per page, rounding up: 60 faces give 2 + 1 = 3
            // pages, while 54 give exactly 2.
            if (allFaces.size() % 27 == 0) {
                allSize = allFaces.size() / 27;
            } else {
                allSize = (allFaces.size() / 27) + 1;
            }
        }
        for (int i = 0; i < allSize; i++) {
            List<FaceBean> faces = new ArrayList<FaceBean>();
            // Each page's end index is capped at the list size on the last page. With 60 faces the
            // last page covers indexes 54 to 60.
            int count = (i + 1) * 27;
            if (i == allSize-1) {
                count = allFaces.size();
            }
            List<FaceBean> tempList = allFaces.subList(i * 27, count);
            List<FaceBean> list = new ArrayList<FaceBean>();
            list.addAll(tempList);
            // A delete key is appended to every page, so a full page holds 28 cells.
            FaceBean bean = new FaceBean();
            String key = "[DELETE_ICON]";
            bean.setKey(key);
            bean.setImageName("face_delete");
            list.add(bean);
            // A fragment is created only when the page's slice holds more than one face, but a dot
            // is added for every slice.
            if(tempList!=null && tempList.size()>1){
                FaceFragment faceFragment = new FaceFragment();
                faceFragment.setFaces(list);
                faceFragment.setHandler(faceHandler);
                fragments.add(faceFragment);
            }
            layoutDotsFace.addView(createRadioButton());
        }
        // A new adapter is created on every call, so switching back to faces rebuilds the pages.
        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPagerFace.setAdapter(pagerAdapter);
        viewPagerFace.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                // Dot index follows page index, so the matching dot is checked when a page is
                // selected.
                RadioButton rb = (RadioButton) layoutDotsFace.getChildAt(arg0);
                rb.setChecked(true);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // Checks the first dot; this requires at least one page of faces.
        RadioButton radioButton = (RadioButton) layoutDotsFace.getChildAt(0);
        radioButton.setChecked(true);
    }

    /**
     * 初始加载小猪表情
     */
    private void initEmoji() {
        // Mirror of initFace: highlights the emoji tab, shows its pager and clears the dots
        // without adding new ones.
        img_face.setBackgroundColor(0);
        img_emoji.setBackgroundColor(0xffd3d3d3);
        viewPagerFace.setVisibility(View.GONE);
        vp_emoji.setVisibility(View.VISIBLE);

        layoutDotsFace.removeAllViews();
        emojifragments = new ArrayList<EmojiFragment>();
        EmojiFragment emojiFragment;

        List<FaceBean> allFaces = FaceUtil.getFaceList(context, "xiaozhu_default_string");
        int allSize = allFaces.size();
        LogUtils.i(TAG, "allSize" + allSize);
        List<FaceBean> tempList = new ArrayList<FaceBean>();
        // Groups the pictures into pages of 8, with the remainder on a final page: 20 pictures
        // give pages of 8, 8 and 4.
        for(int i=0;i<allFaces.size();i++){
            tempList.add(allFaces.get(i));
            if(tempList.size()==8 || i==(allFaces.size()-1)){
                emojiFragment = new EmojiFragment();
                emojiFragment.setFaces(tempList);
                emojiFragment.setHandler(emojiHandler);
                emojifragments.add(emojiFragment);
                LogUtils.i(TAG, "创建一个图片gradview=" + tempList.size());
                // A fresh list is started after each hand-off, because the fragment keeps the list
                // it was given.
                tempList = new ArrayList<FaceBean>();
            }
        }

        EmojiPagerAdapter pagerAdapter = new EmojiPagerAdapter(getSupportFragmentManager());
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
     * Serves the picture-emoji pages.
     */
    private class EmojiPagerAdapter extends FragmentPagerAdapter {

        public EmojiPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager drop and re-request every page whenever the adapter
            // reports a change.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int arg0) {
            return emojifragments.get(arg0);
        }

        @Override
        public int getCount() {
            // Reports 0 pages until initEmoji has built the list.
            return null == emojifragments ? 0 : emojifragments.size();
        }
    }

    /**
     * Sends one picture-emoji key as message type "3" to customer@HOST. When no connection exists,
     * it offers a reconnect instead of sending. On success it appends a local row and always saves
     * it, whether or not the user is logged in.
     */
    protected void sendMeg(String key) {
        System.out.println("表情"+key);
        // The recipient is customer@HOST, so messages go to whoever sent the last chat packet.
        org.jivesoftware.smack.packet.Message msg = new org.jivesoftware.smack.packet.Message(customer + "@" + HOST,
                org.jivesoftware.smack.packet.Message.Type.chat);
        // Type "3" marks a picture emoji here, while sendMsg uses "1" for text.
        msg.setMessagetype("3");
        msg.setMemberid("" + memberid);//设置用户id
        msg.setRoomid("0");//设置房间id
        msg.setMessagedirect("1");//设置正常消息，
        msg.setBody(key);//设置消息内容
        //标识消息发送方
        msg.setFrom(USERNAME + "@" + HOST);

        try {
            if (connection == null) {
                LogUtils.e(TAG, "connection = null");
                myDialogCancelAndOk.setMessage("聊天连接失败，确认是否重连");
                myDialogCancelAndOk.show();
                // The confirm listener is replaced each time, so a single tap starts exactly one
                // reconnect.
                myDialogCancelAndOk.btn_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myDialogCancelAndOk.dismiss();
                        connectToXmpp();
                    }
                });
            } else {
                connection.sendPacket(msg);
                ChatMsgEntity model = new ChatMsgEntity();
                model.setBody(key);
                model.setMessagetype("3");
                model.setMemberid(memberid);//这里需要设置大家的id,到时根据这个id比较来确定气泡是否是本人的
                model.setPicurl(userLogo);
                model.setNickname(nickname);//设置大家的昵称
                model.setUser_name(USERNAME);
                model.setSendtime("" + DateUtil.getNowTime());
                // 1 marks the row as sent by this user; rows built from received packets use 0.
                model.setComMsg(1);
                data.add(model);
                // Clears the input and hides the keyboard as sendMsg does, even though the emoji
                // did not come from the input.
                edit_text_input.setText("");
                closeWindowSoftInput(edit_text_input);
                refeshListView();
                LogUtils.e(TAG, "存入发送的消息");
                chatMessageUtil.addMessage(USERNAME, model);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Serves the default-face pages built by initFace; it reports 0 pages while the list is null.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {
        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int arg0) {
            return fragments.get(arg0);
        }

        @Override
        public int getCount() {
            return null == fragments ? 0 : fragments.size();
        }
    }

    /**
     * 动态创建底部点
     *
     * @return
     */
    private RadioButton createRadioButton() {
        // Builds one 15×15 pixel page dot with a 5-pixel right margin. The empty BitmapDrawable
        // hides the default radio circle so the selector background alone shows the checked state.
        RadioButton rb = new RadioButton(context);
        RadioGroup.LayoutParams layout = new RadioGroup.LayoutParams(
                15, 15);
        layout.rightMargin = 5;
        rb.setLayoutParams(layout);
        rb.setButtonDrawable(new BitmapDrawable());
        rb.setBackgroundResource(R.drawable.selector_radiobuton);
        return rb;
    }

    /**
     * Written from worker threads through setConnection and from connection callbacks, and read on
     * the UI thread by both send methods.
     */
    private XMPPConnection connection;
    /**
     * Only two callbacks act: an error-closed connection is replaced with a new one, and a normal
     * close clears the reference.
     */
    ConnectionListener connectionListener = new ConnectionListener() {

        @Override
        public void reconnectionSuccessful() {
            LogUtils.i("connection", "reconnectionSuccessful");

        }

        @Override
        public void reconnectionFailed(Exception arg0) {
            LogUtils.i("connection", "reconnectionFailed");

        }

        @Override
        public void reconnectingIn(int arg0) {
            LogUtils.i("connection", "reconnectingIn");

        }

        @Override
        public void connectionClosedOnError(Exception arg0) {
            LogUtils.i("connection", "connectionClosedOnError");
            // Starts a full new connect-and-login, which first discards the old connection.
            connectToXmpp();//链接中断就重连
        }

        @Override
        public void connectionClosed() {
            LogUtils.i("connection", "connectionClosed");
                try {
                    if (connection != null) {
                        // Clearing the reference makes the next send show the reconnect dialog
                        // instead of writing to a closed connection.
                        connection = null;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

        }
    };

    /**
     * Account name passed to login. It keeps "anonymous" until a logged-in branch of connectToXmpp
     * sets it.
     */
    private String userAccount = "anonymous";
    /**
     * Replaces any existing connection on a worker thread. It disconnects, connects, publishes the
     * new connection through setConnection, picks credentials from login state, logs in with
     * roomId as the resource, announces availability and logs the roster. Any failure leaves
     * `connection` null or still unlogged, and the loading dialog is dismissed on every path.
     */
    public void connectToXmpp() {
        //从preferencesUtil中获取USERNAME
        USERNAME = CustomApplication.app.preferencesUtil.getValue(AppConstants.LOGIN_USERNAME, USERNAME);
        showLoadingDialog();
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread, so tearing down the old connection never blocks the
                // UI.
                disConnectionToXmpp();//不管聊天服务器有没有激活，都先断开并设置为null，然后激活一个新的连接

                ConnectionConfiguration connConfig =
                        new ConnectionConfiguration(HOST, PORT, SERVICE);
                // This local variable shadows the field; the field is set only through
                // setConnection.
                XMPPConnection connection = new XMPPConnection(connConfig);
                connection.addConnectionListener(connectionListener);
                try {
                    connection.connect();
                    LogUtils.i(TAG, "Connected to " + connection.getHost());
                } catch (XMPPException ex) {
                    LogUtils.e(TAG, "Failed to connect to " + connection.getHost());
                    LogUtils.e(TAG, ex.toString());
                    // Publishes null so that the send methods show the reconnect dialog.
                    CustomServiceActivity.this.setConnection(null);
                    dismissLoadingDialog();
                    return;
                }

                try {

                    // Published before login, so the chat packet listener is already registered
                    // when the server starts delivering messages.
                    CustomServiceActivity.this.setConnection(connection);
                    if(CustomApplication.app.isLogin){
                        String sourceType = CustomApplication.app.userBaseBean.getSource_type();
                        String openidStr = CustomApplication.app.preferencesUtil.getValue(AppConstants.WX_OPID,"");
                        if(sourceType!=null){
                            // Source type "1" logs in with an account built from the stored open
                            // id; any other or missing type uses the stored login name and
                            // password.
                            if(sourceType.equals("1")){//即微信登陆，账号为wx|open_id
                                USERNAME = CustomApplication.app.preferencesUtil.getValue(AppConstants.LOGIN_USERNAME, USERNAME);
                                userAccount="wx|"+openidStr;
                                PASSWORD = "123456";
                            }else{
                                USERNAME = CustomApplication.app.preferencesUtil.getValue(AppConstants.LOGIN_USERNAME, USERNAME);
                                userAccount = CustomApplication.app.preferencesUtil.getValue(AppConstants.LOGIN_USERNAME, USERNAME);
                                PASSWORD = CustomApplication.app.preferencesUtil.getValue(AppConstants.LOGIN_PWD, PASSWORD);
                            }
                        }else{
                            USERNAME = CustomApplication.app.preferencesUtil.getValue(AppConstants.LOGIN_USERNAME, USERNAME);
                            userAccount = CustomApplication.app.preferencesUtil.getValue(AppConstants.LOGIN_USERNAME, USERNAME);
                            PASSWORD = CustomApplication.app.preferencesUtil.getValue(AppConstants.LOGIN_PWD, PASSWORD);
                        }
                        System.out.println("正常登陆");
                    }else{
                        // In the anonymous branch USERNAME and PASSWORD are reset, while
                        // userAccount keeps whatever value it last had.
                        System.out.println("匿名登录");
                        USERNAME = "anonymous";
                        PASSWORD = "anonymous";
                    }
                    LogUtils.i(TAG, "Login as " + USERNAME);
                    // The third argument is the resource, so each room gets its own resource under
                    // the same account.
                    connection.login(userAccount, PASSWORD, roomId);

                    LogUtils.i(TAG, "Logged in as " + connection.getUser());

                    // Set the status to available
                    Presence presence = new Presence(Presence.Type.available);
                    connection.sendPacket(presence);
                    // The roster is only walked for logging; nothing is stored from it.
                    Roster roster = connection.getRoster();
                    Collection<RosterEntry> entries = roster.getEntries();
                    for(RosterEntry entry : entries) {
                        LogUtils.d(TAG, "--------------------------------------");
                        LogUtils.d(TAG, "RosterEntry " + entry);
                        LogUtils.d(TAG, "User: " + entry.getUser());
                        LogUtils.d(TAG, "Name: " + entry.getName());
                        LogUtils.d(TAG, "Status: " + entry.getStatus());
                        LogUtils.d(TAG, "Type: " + entry.getType());
                        Presence entryPresence = roster.getPresence(entry.getUser());

                        LogUtils.d(TAG, "Presence Status: "+ entryPresence.getStatus());
                        LogUtils.d(TAG, "Presence Type: "+ entryPresence.getType());
                        Presence.Type type = entryPresence.getType();
                        if (type == Presence.Type.available)  {
                            LogUtils.d(TAG, "Presence AVIALABLE");
                        }
                        LogUtils.d(TAG, "Presence : " + entryPresence);

                    }

                } catch (XMPPException ex) {
                    LogUtils.e(TAG, "Failed to log in as " + USERNAME);
                    LogUtils.e(TAG, ex.toString());
                    CustomServiceActivity.this.setConnection(null);
                }catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Reached after both a successful login and a failed one. The connect-failure path
                // dismisses the dialog earlier and returns.
                dismissLoadingDialog();
            }
        });
        t.start();
    }

    /**
     * Disconnects if a connection exists and always clears the field. Exceptions are swallowed so
     * teardown never interrupts a reconnect.
     */
    private void disConnectionToXmpp() {
        try {
            if (connection != null) {
                connection.disconnect();
            }
            connection = null;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the connection with the screen so that it cannot keep delivering packets to a
        // finished activity.
        disConnectionToXmpp();
    }

    /**
     * @param textLeft      左侧textview的可见性
     * @param imgLeft       左侧imageview的可见性
     * @param imgLeftDrawable 左侧图片资源
     * @param title         标题
     * @param imgTitleDrawable 标题图片资源
     * @param textRight     右侧textview的可见性
     * @param imgRight      右侧imageview的可见性
     * @param imgRightDrawable 右侧图片资源
     * @param isShow        title是否显示
     */
    @SuppressLint("NewApi")
    public void setTitle(int textLeft, int imgLeft, int imgLeftDrawable,
                         String title, int imgTitleDrawable, int textRight, int imgRight,
                         int imgRightDrawable, boolean isShow) {

        // This local variable shadows the field of the same name, so the field is never set here.
        View view_title = findViewById(R.id.view_title);
        if (isShow) {
            view_title.setVisibility(View.VISIBLE);
        } else {
            view_title.setVisibility(View.GONE);
        }
        TextView btn_title = (TextView) view_title.findViewById(R.id.btn_title);
        btn_title.setText(title);

        TextView tv_title_left = (TextView) view_title.findViewById(R.id.tv_title_left);
        // Each visibility argument is passed directly to setVisibility, so callers must pass
        // View.VISIBLE, INVISIBLE or GONE.
        tv_title_left.setVisibility(textLeft);

        ImageView iv_title_left = (ImageView) view_title.findViewById(R.id.iv_title_left);
        iv_title_left.setVisibility(imgLeft);
        // Clicks on the title icons go to onClickListener, which acts only on the left icon.
        iv_title_left.setOnClickListener(onClickListener);
        iv_title_left.setImageResource(imgLeftDrawable);

        TextView tv_title_right = (TextView) view_title.findViewById(R.id.tv_title_right);
        tv_title_right.setVisibility(textRight);
        tv_title_right.setOnClickListener(onClickListener);

        iv_title_right = (ImageView) view_title.findViewById(R.id.iv_title_right);
        iv_title_right.setVisibility(imgRight);
        iv_title_right.setOnClickListener(onClickListener);
        iv_title_right.setImageResource(imgRightDrawable);

    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_title_left:
                    // Disconnects before finishing, so the connection is released even before
                    // onDestroy runs.
                    disConnectionToXmpp();
                    CustomApplication.app.finishActivity(CustomServiceActivity.this);
                    break;

                default:
                    break;
            }
        }
    };
    View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Losing focus hides both the keyboard and the face panel.
            if (!hasFocus) {
                closeWindowSoftInput(v);
                lin_face.setVisibility(View.GONE);
            }
        }
    };


    View.OnKeyListener onKey = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean b = false;
            // Only the key-down of Enter sends. Returning true consumes it so no newline is
            // inserted, while the key-up and other keys pass through.
            if (keyCode == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                sendMsg();
                b = true;
            }
            return b;
        }
    };

    @Override
    public void onClick(View v) {
        // Routes the picker tabs, both send buttons and the face-panel toggle.
        switch (v.getId()) {
            case R.id.img_face:
                initFace();
                break;
            case R.id.img_emoji:
                initEmoji();
                break;
            case R.id.img_fasong_face:
                sendMsg();
                break;
            case R.id.img_biaoqing_face:
                // Hides the keyboard before toggling the panel so both are not shown at once.
                closeWindowSoftInput(edit_text_input);
                setLinFaceIsVisible();
                break;
            case R.id.img_fasong:
                sendMsg();
                break;
            default:
                break;
        }
    }

    /**
     * 显示隐藏表情框
     */
    private void setLinFaceIsVisible() {
        // Toggles the face panel between shown and gone.
        if (lin_face.getVisibility() == View.VISIBLE) {
            lin_face.setVisibility(View.GONE);
        } else {
            lin_face.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reconnect prompt, created in init and used by both send methods when no connection exists.
     */
    MyDialogCancelAndOk myDialogCancelAndOk;

    /**
     * Sends the input text as message type "1". Empty text only shows a toast. Without a
     * connection it offers a reconnect. When the connection is open the packet is sent; when it is
     * closed a reconnect is started. In both connected cases a local row is added, and it is saved
     * only for logged-in users.
     */
    private void sendMsg(){
        String text = edit_text_input.getText().toString();
            org.jivesoftware.smack.packet.Message msg = new org.jivesoftware.smack.packet.Message(customer + "@" + HOST,
                    org.jivesoftware.smack.packet.Message.Type.chat);
            if (text.isEmpty()) {
                UiUtil.showToast(context, "消息不能为空哟");
            } else {
                msg.setMessagetype("1");
                msg.setMemberid(""+memberid);//设置用户id
                msg.setRoomid("0");//设置房间id
                msg.setMessagedirect("1");//设置正常消息，
                msg.setBody(text);//设置消息内容
                //标识消息发送方
                msg.setFrom(USERNAME + "@" + HOST);

                try {
                    if (connection == null) {
                        LogUtils.e(TAG, "connection = null");
                        myDialogCancelAndOk.setMessage("聊天连接失败，确认是否重连");
                        myDialogCancelAndOk.show();
                        myDialogCancelAndOk.btn_confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                myDialogCancelAndOk.dismiss();
                                connectToXmpp();
                            }
                        });
                    } else {
                        // When the connection is closed, a reconnect starts and the packet is not
                        // sent, but the row below is still added to the list.
                        if(connection.isConnected()){
                            connection.sendPacket(msg);
                            System.out.println("发送XMPP消息成功："+text);
                        }else{
                            connectToXmpp();
                            LogUtils.e(TAG,"not connected to server!");
                        }
                        ChatMsgEntity model = new ChatMsgEntity();
                        model.setBody(text);
                        model.setMessagetype("1");
                        model.setMemberid(memberid);//这里需要设置大家的id,到时根据这个id比较来确定气泡是否是本人的
                        model.setPicurl(userLogo);
                        model.setNickname(nickname);//设置大家的昵称
                        model.setUser_name(USERNAME);
                        model.setSendtime("" + DateUtil.getNowTime());
                        model.setComMsg(1);
                        data.add(model);
                        edit_text_input.setText("");
                        closeWindowSoftInput(edit_text_input);
                        refeshListView();
                        LogUtils.e(TAG, "存入发送的消息");
                        //未登录的不存入数据库
                        if(CustomApplication.app.isLogin){
                            chatMessageUtil.addMessage(USERNAME, model);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
    }

    /**
     * Stores the connection and, when it is not null, registers packetListener for chat-type
     * messages only. Each new connection gets its own registration.
     */
    public void setConnection(XMPPConnection connectionTemp) {
        this.connection = connectionTemp;
        if (this.connection != null) {
            // Add a packet listener to get messages sent to us
            PacketFilter filter = new MessageTypeFilter(
                    org.jivesoftware.smack.packet.Message.Type.chat);
            this.connection.addPacketListener(packetListener, filter);
        }
    }

    PacketListener packetListener = new PacketListener() {

        @Override
        public void processPacket(Packet packet) {
            // Runs on a Smack thread. A null connection starts a reconnect but still processes
            // this packet; a closed one starts a reconnect and drops the packet.
            if(connection==null){
                connectToXmpp();
            }else{
                if(!connection.isConnected()){
                    connectToXmpp();
                    return;
                }
            }
            org.jivesoftware.smack.packet.Message message = (org.jivesoftware.smack.packet.Message) packet;
            String body = message.getBody();
            // The bare address drops the resource, so "agent@host/res" becomes "agent@host". The
            // split then makes "agent" the `customer` that replies go to.
            String fromName = StringUtils.parseBareAddress(message.getFrom());
            LogUtils.i(TAG, "Text Recieved " + body
                    + " from " + fromName + " to " + message.getTo());
            String[] str = (fromName).split("@");
            if (str != null) {
                customer = str[0];
            }
            // When not logged in, USERNAME takes the recipient's local part, so history is stored
            // under the name the server addressed.
            if (!CustomApplication.app.isLogin) {
                String[] to = (message.getTo()).split("@");
                if (to != null) {
                    USERNAME = to[0];
                }
            }
            LogUtils.i(TAG, "customer:" + customer);
            String messageDirect = message.getMessagedirect();
            LogUtils.e(TAG, "messageDirect:" + messageDirect);
            String roomId = message.getRoomid();
            LogUtils.e(TAG, "roomId:" + roomId);
            // Only packets with direction "2" become chat rows; all others are logged and ignored.
            if ("2".equals(messageDirect)) {
                String nickName = message.getNickname();
                String picUrl = message.getPicurl();
                String sendTime = message.getSendtime();
                LogUtils.i(TAG, "nickName:" + nickName);
                LogUtils.i(TAG, "picUrl:" + picUrl);
                LogUtils.i(TAG, "sendTime:" + sendTime);
                ChatMsgEntity model = new ChatMsgEntity();
                model.setBody(body);
                model.setMessagetype("1");//消息类型
                model.setNickname(nickName);
                model.setPicurl(picUrl);
                model.setSendtime(sendTime);
                model.setComMsg(0);//0表示接收的消息
                // Locks on the same object the history loader uses when it replaces `data`.
                synchronized (CustomServiceActivity.this) {
                    if (data != null) {
                        data.add(model);
                    }
                    // Posts the refresh to the UI thread, because this callback runs off it.
                    refeshListView();
                    LogUtils.e(TAG, "存入接收的消息");
                    chatMessageUtil.addMessage(USERNAME, model);
                }
            }
        }
    };

    /**
     * 刷新
     */
    Runnable refeshRunnable = new Runnable() {
        @Override
        public void run() {
            setAdapterDatas();
        }
    };

    /**
     * Hands the current `data` object to the adapter and sets the count before notifying.
     * Selecting position getCount() scrolls to the end, so the newest row is visible.
     */
    private void setAdapterDatas() {
        if (chatMsgViewAdpater != null) {
            //更新数据集
            chatMsgViewAdpater.setData(data);
            //设置list长度，这样有新消息就可以滚动
            chatMsgViewAdpater.setCount(data.size());
            list_chat_msg.requestLayout();
            chatMsgViewAdpater.notifyDataSetChanged();
            list_chat_msg.setSelection(chatMsgViewAdpater.getCount());
        }
    }

    /**
     * Safe to call from any thread, because the refresh is posted through runOnUiThread.
     */
    private void refeshListView() {
        runOnUiThread(refeshRunnable);
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first key-down of Back counts; held-key repeats are ignored.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            // The first Back closes the face panel and is consumed. When the panel is already
            // hidden, the screen is finished through the application and default handling
            // continues.
            if (lin_face.getVisibility() == View.VISIBLE) {
                lin_face.setVisibility(View.GONE);
                closeWindowSoftInput(getCurrentFocus());
                return true;
            } else {
                CustomApplication.app.finishActivity(this);
                return super.dispatchKeyEvent(event);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void closeWindowSoftInput(View v) {
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        try {
            if (imm.isActive()) {
                if(getCurrentFocus()!=null && getCurrentFocus().getWindowToken()!=null){
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
                    LogUtils.d(TAG, "强制隐藏键盘");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
