/*
 * Shows a pull-to-refresh grid of rooms for the parent id and lottery id passed in the intent, and
 * moves the user into a chosen room. The room list comes from a GET request whose JSON reply
 * replaces the shared list behind the grid adapter. Picking a room, by tapping a grid cell or
 * through imageAction, stores it in roomListBaseBean and starts a chain of requests: an entry
 * check, an optional nickname prompt and update, then a room-rule fetch whose values go into the
 * intent for RoomPrimaryActivity. Every reply is parsed with Gson, and its flag picks the outcome;
 * flags -4, -2 and -3 go to MainActivity, showDownWireDialog and ShowFengjinDialog.
 */
package com.bririvan.yalebao.tabIndex;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.bririvan.yalebao.adapter.RoomListAdapter;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.http.RequestNet;
import com.bririvan.yalebao.model.BaseDataObject;
import com.bririvan.yalebao.model.GetRoomRuleBaseBean;
import com.bririvan.yalebao.model.GetRoomRuleBean;
import com.bririvan.yalebao.model.RoomListBaseBean;
import com.bririvan.yalebao.model.RoomListBean;
import com.bririvan.yalebao.model.UserBaseBean;
import com.bririvan.yalebao.model.UserBean;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.bririvan.yalebao.weight.MyDialog1;
import com.bririvan.yalebao.weight.MyDialogCancelAndOk;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

public class RoomListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private String TAG = "RoomListActivity";

    /**
     * The list the adapter and onItemClick index by grid position; a successful list reply
     * replaces it with the parsed result list.
     */
    private ArrayList<RoomListBaseBean> result;

    private RoomListAdapter homeListAdapter;
    private MyDialog1 myDialog1;
    private Context context;
    private MyDialogCancelAndOk okandCanleDialog;
    private View view_title;
    private PopupWindow setnicknamepop;
    private EditText edit_pop_nickname;
    private ImageView img_queding;
    private ImageView iv_title_right;
    private View viewsetnickname;
    /**
     * Cached from the global user bean on each resume; an empty or null value makes the entry
     * check ask for a nickname first.
     */
    private String nickName = "";
    private String guid = "";
    /**
     * Stays 0 when no user bean is set, and is then sent as "0" in the entry check.
     */
    private int memberId;
    private View emptyView;
    private PullToRefreshGridView gv_home;
    /**
     * The room currently chosen; getIsEnterRoom and intentToChatRoom both read it, so it must be
     * set before either runs.
     */
    RoomListBaseBean roomListBaseBean;
    private String parentid;
    private String lotteryid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_list);
        // Registers this activity with the application so that finishActivity can close it later
        // from the title back button.
        CustomApplication.app.addActivity(RoomListActivity.this);
        context = this;
        // Both extras are optional; a missing key leaves the field null, and that null is still
        // put into the list request map.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("parentid")) {
                parentid = bundle.getString("parentid");
            }
            if (bundle.containsKey("lotteryid")) {
                lotteryid = bundle.getString("lotteryid");
            }
        }
        LogUtils.i(TAG, "parentid:" + parentid);
        LogUtils.i(TAG, "lotteryid:" + lotteryid);

        // Only the left image (the back icon) and the title text are shown; the two GONE arguments
        // hide the left and right text and the right image.
        setTitle(View.GONE, View.VISIBLE, R.drawable.img_fj_fanhui, "房间列表", 0, View.GONE, View.GONE, 0, true);
        init();
    }


    /**
     * Builds the dialogs and the nickname popup view once, so every later popup reuses these same
     * views, then wires the grid and makes the first list request.
     */
    private void init() {
        myDialog1 = new MyDialog1(context);
        okandCanleDialog = new MyDialogCancelAndOk(context);
        // Inflated without a parent; it is handed to setEmptyView whenever a reply brings no
        // rooms.
        emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_view, null);
        viewsetnickname = LayoutInflater.from(context).inflate(R.layout.layout_pop_set_nickname, null);
        edit_pop_nickname = (EditText) viewsetnickname.findViewById(R.id.edit_pop_nickname);
        img_queding = (ImageView) viewsetnickname.findViewById(R.id.img_queding);

        gv_home = (PullToRefreshGridView) findViewById(R.id.gv_home);
        // PULL_FROM_START means only the pull-down callback fires in practice, and that one
        // reloads the list.
        gv_home.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        gv_home.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                LogUtils.d(TAG, "下拉");
                // Stamps the current date and time on the refresh header as the last-updated
                // label, e.g. an abbreviated date plus time in the device locale.
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                getParent2RoomListInfo();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                LogUtils.d(TAG, "上拉");
            }

        });
        gv_home.setOnItemClickListener(this);
        result = new ArrayList<>();
        // The adapter is created only once and shares the result list, so later data arrives
        // through setData rather than through a new adapter.
        if (homeListAdapter == null) {
            homeListAdapter = new RoomListAdapter(context, result, "");
            gv_home.setAdapter(homeListAdapter);
        }
        getParent2RoomListInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the user on every resume, so a nickname changed elsewhere is seen when the user
        // returns to this screen.
        initUserData();
    }

    private void initUserData() {
        if (CustomApplication.app.userBaseBean != null) {
            nickName = CustomApplication.app.userBaseBean.getNick_name();
            memberId = CustomApplication.app.userBaseBean.getMemberid();
            guid = CustomApplication.app.userBaseBean.getGuid();
        }
    }

    /**
     * Loads the rooms for parentid and lotteryid; it is called on create and on every pull-down.
     */
    private void getParent2RoomListInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("parentID", parentid);
        map.put("lottery_id", lotteryid);
        // Both callbacks dismiss this dialog and end the refresh animation, so neither a failed
        // nor an empty reply leaves the spinner running.
        showLoadingDialog();
        RequestNet.get(context, AppConstants.URL_GET_ROOMBYPARENTID, map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissLoadingDialog();
                LogUtils.e(TAG, "获取失败,getParent2RoomListInfo-result:" + e);
                gv_home.onRefreshComplete();
            }

            @Override
            public void onResponse(String response) {
                dismissLoadingDialog();
                gv_home.onRefreshComplete();
                LogUtils.d(TAG, "result:" + response);
                // An empty body shows the empty view and leaves the old list in place.
                if (response.isEmpty()) {
                    LogUtils.d(TAG, "s.isEmpty");
                    gv_home.setEmptyView(emptyView);
                } else {
                    Gson gson = new Gson();
                    RoomListBean model = null;
                    try {
                        // Malformed JSON is caught here, which leaves model null so the branch
                        // below shows the empty view.
                        model = gson.fromJson(response, RoomListBean.class);
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                    if (model == null) {
                        LogUtils.e(TAG, "获取失败");
                        gv_home.setEmptyView(emptyView);
                    } else if (model.getFlag() == -4) {
                        activityStack.backToMain(MainActivity.class, context);
                    } else if (model.getFlag() == -2) {
                        showDownWireDialog();
                    } else if (model.getFlag() == -3) {
                        ShowFengjinDialog();
                    } else if (model.getFlag() == 0) {
                        UiUtil.showToast(context, model.getMsg() + "");
                        gv_home.setEmptyView(emptyView);
                    } else if (model.getFlag() == 1) {
                        // Replaces the field so that onItemClick indexes the same list the adapter
                        // is now showing.
                        result = model.getResult();
                        if (result.size() == 0) {
                            gv_home.setEmptyView(emptyView);
                        }
                        homeListAdapter.setData(result);
                        homeListAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

    }

    /**
     * Asks the server whether the member may enter the chosen room, sending member id, room id and
     * the client IP stored on the application.
     */
    private void getIsEnterRoom() {
        HashMap<String, String> map = new HashMap<>();
        // With no room chosen, nothing is sent and no dialog is shown.
        if (roomListBaseBean == null) {
            LogUtils.e(TAG, "model==null:");
        } else {
            int roomId = roomListBaseBean.getId();
            map.put("memberid", memberId + "");
            map.put("roomid", roomId + "");
            map.put("client_Ip", CustomApplication.app.NetIP + "");
            LogUtils.i(TAG, "memberId:" + memberId);
            LogUtils.i(TAG, "roomId:" + roomId);
            showLoadingDialog();
            LogUtils.i(TAG, "getIsEnterRoom()-URL:" + AppConstants.URL_GET_ISENTERROOM);
            RequestNet.get(context, AppConstants.URL_GET_ISENTERROOM, map, new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    dismissLoadingDialog();
                    LogUtils.e(TAG, "获取失败,getParent2RoomListInfo-result:" + e);
                }

                @Override
                public void onResponse(String response) {
                    dismissLoadingDialog();
                    gv_home.onRefreshComplete();
                    LogUtils.d(TAG, "result:" + response);
                    if (response.isEmpty()) {
                        LogUtils.d(TAG, "s.isEmpty");
                        gv_home.setEmptyView(emptyView);
                    } else {
                        Gson gson = new Gson();
                        BaseDataObject model = null;
                        try {
                            model = gson.fromJson(response, BaseDataObject.class);
                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                        if (model == null) {
                            LogUtils.e(TAG, "获取失败");
                        } else if (model.getFlag() == -4) {
                            activityStack.backToMain(MainActivity.class, context);
                        } else if (model.getFlag() == 0) {
                            ShowDialog1(model.getMsg() + "");
                        } else if (model.getFlag() == -2) {
                            showDownWireDialog();
                        } else if (model.getFlag() == -3) {
                            ShowFengjinDialog();
                        } else {
                            // A user without a nickname gets a confirm dialog; confirming opens
                            // the nickname popup, whose success path calls intentToChatRoom
                            // itself.
                            if (nickName == null || "".equals(nickName)) {
                                okandCanleDialog.show();
                                okandCanleDialog.setMessage("请先设置你的昵称");
                                // Listeners are reassigned on every check, so each tap replaces
                                // the handlers left by the previous one.
                                okandCanleDialog.btn_cancle.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        okandCanleDialog.dismiss();
                                    }
                                });
                                okandCanleDialog.btn_confirm.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ShowSetNickNamepopwindow();
                                        okandCanleDialog.dismiss();
                                    }
                                });
                            } else {
                                intentToChatRoom();
                            }
                        }
                    }
                }
            });
        }

    }

    /**
     * Fetches the bet rules for the room's level and opens RoomPrimaryActivity with the room data
     * and those rules as extras.
     */
    private void intentToChatRoom() {
        if (roomListBaseBean == null) {
            LogUtils.e(TAG, "model==null:");
        } else {
            // Room id, name and level are copied into locals before the request, so the intent
            // carries the room chosen at call time even if another room is picked before the
            // reply.
            int roomId = roomListBaseBean.getId();
            int min_betmoney = roomListBaseBean.getMin_betmoney();
            String roomName = roomListBaseBean.allname;
            final int room_level = roomListBaseBean.getRoom_level();

            HashMap<String, String> map = new HashMap<>();
            map.put("room_level", room_level + "");
            LogUtils.i(TAG, "getRoomRule()-room_level:" + room_level);
            RequestNet.get(context, AppConstants.URL_GET_GETROOMRULE, map, new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    dismissLoadingDialog();
                    LogUtils.e(TAG, "获取失败,getRoomRule-result:" + e);
                }

                @Override
                public void onResponse(String response) {
                    dismissLoadingDialog();
                    LogUtils.d(TAG, "result:" + response);
                    // An empty reply does nothing here, and no room is opened.
                    if (response.isEmpty()) {
                    } else {
                        Gson gson = new Gson();
                        GetRoomRuleBean model = null;
                        try {
                            model = gson.fromJson(response, GetRoomRuleBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (model == null) {
                            LogUtils.e(TAG, "获取失败");
                        } else if (model.getFlag() == -4) {
                            activityStack.backToMain(MainActivity.class, context);
                        } else if (model.getFlag() == -2) {
                            showDownWireDialog();
                        } else if (model.getFlag() == -3) {
                            ShowFengjinDialog();
                        } else if (model.getFlag() == 0) {
                            UiUtil.showToast(context, model.getMsg() + "");
                        } else if (model.getFlag() == 1) {
                            GetRoomRuleBaseBean result = model.getResult();
                            // The room screen opens only when a rule object is present; without
                            // one, the error is only logged.
                            if (result != null) {
                                Intent intent = new Intent(RoomListActivity.this, RoomPrimaryActivity.class);
                                intent.putExtra("roomId", roomId+"");
                                intent.putExtra("roomName", roomName+"");
                                intent.putExtra("parentid", parentid);
                                intent.putExtra("lotteryid", lotteryid);
                                // room_level is put as an int, while roomId and roomName are
                                // turned into strings, so the receiver has to read them with the
                                // matching getters.
                                intent.putExtra("room_level", room_level);
                                intent.putExtra("sumbet", result.getSumbet());
                                intent.putExtra("singlebet", result.getSinglebet());
                                intent.putExtra("minsinglebe", result.getMinsinglebe());
                                startActivity(intent);
                            } else {
                                LogUtils.e(TAG, "getRoomRule()-result != null");
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds a new full-screen popup around the one shared nickname view, so text typed earlier is
     * still in the field when it opens again.
     */
    private void ShowSetNickNamepopwindow() {

        int width = CustomApplication.app.displayMetrics.widthPixels / 10 * 10;
        int popWidth = width / 10 * 9;
        setnicknamepop = new PopupWindow(viewsetnickname, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        // Focus is needed so the EditText inside the popup can receive the soft keyboard.
        setnicknamepop.setFocusable(true);
        ImageView iv_close = (ImageView) viewsetnickname.findViewById(R.id.img_close);
        iv_close.bringToFront();
        iv_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setnicknamepop.dismiss();
            }
        });
        setnicknamepop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The confirm button hides the keyboard first, then trims the input and sends it to
        // postData for checking and upload.
        img_queding.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeWindowSoftInput(edit_pop_nickname);
                String nickname = edit_pop_nickname.getText().toString().trim();
                postData(nickname);
            }
        });

        setnicknamepop.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_half_touming_no_corners));
        setnicknamepop.setAnimationStyle(R.style.mypopwindow_anim_style_frombottom);
        // The popup is anchored to the grid and centred, shifted 60 pixels down.
        setnicknamepop.showAtLocation(gv_home, Gravity.CENTER, 0, 60);
        setnicknamepop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }


    /**
     * Checks the nickname locally before any request, in this order: not empty, contains Chinese
     * as judged by UiUtil.isContainsChinese, and at most 7 characters. A 7-character name passes
     * and an 8-character one is rejected.
     */
    private void postData(final String userNickName) {
        if ("".equals(userNickName)) {
            ShowDialog1("昵称不能为空");
        } else if (!UiUtil.isContainsChinese(userNickName)) {
            ShowDialog1("昵称需要包含中文");
        } else if (userNickName.length() > 7) {
            ShowDialog1("请输入7位以下包含中文的昵称");
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("nick_name", userNickName + "");
            // The signature is always sent empty along with the new nickname.
            map.put("signature", "");
            map.put("guid", guid + "");
            RequestNet.post(context, AppConstants.URL_CHANGE_USER_INFO, map, new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    LogUtils.e("返回失败", "result:" + e);
                }

                @Override
                public void onResponse(String response) {
                    LogUtils.d("返回成功", "result:" + response);
                    Gson gson = new Gson();
                    UserBean model = null;
                    try {
                        model = gson.fromJson(response, UserBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (model == null) {
                        ShowDialog1("设置失败");
                    } else if (model.getFlag() == -4) {
                        activityStack.backToMain(MainActivity.class, context);
                    } else if (model.getFlag() == 1) {
                        UserBaseBean userBaseBean = model.getResult();
                        // The nickname from the server is stored first, then overwritten at once
                        // by the typed name, so the typed value is the one that remains on the
                        // global user bean.
                        if (userBaseBean != null && CustomApplication.app.userBaseBean != null) {
                            CustomApplication.app.userBaseBean.setNick_name(userBaseBean.getNick_name());
                        }
                        if (CustomApplication.app.userBaseBean != null) {
                            CustomApplication.app.userBaseBean.setNick_name(userNickName);
                        }
                        // After success the keyboard and popup are closed and the same room is
                        // entered directly, without running the entry check again.
                        closeWindowSoftInput(edit_pop_nickname);
                        setnicknamepop.dismiss();
                        intentToChatRoom();
                    } else if (model.getFlag() == -2) {
                        showDownWireDialog();
                    } else {
                        UiUtil.showToast(context, model.getMsg() + "");
                    }
                }
            });
        }
    }



    /**
     * Each visibility argument is a View visibility constant applied to one title element. The
     * left and right image parameters also set drawables, and isshow shows or hides the whole
     * title bar.
     */
    @SuppressLint("NewApi")
    public void setTitle(int tv_left, int iv_left, int iv_leftDrawable, String title, int iv_titleDrawable,
                         int tv_right,
                         int iv_right,
                         int iv_rightDrawable, boolean isshow) {

        View view_title = findViewById(R.id.view_title);
        if (isshow) {
            view_title.setVisibility(View.VISIBLE);
        } else {
            view_title.setVisibility(View.GONE);
        }

        TextView btn_title = (TextView) view_title.findViewById(R.id.btn_title);
        btn_title.setText(title);

        TextView tv_title_left = (TextView) view_title.findViewById(R.id.tv_title_left);
        tv_title_left.setVisibility(tv_left);

        ImageView iv_title_left = (ImageView) view_title.findViewById(R.id.iv_title_left);
        iv_title_left.setVisibility(iv_left);
        // All three clickable title views share one listener, which tells them apart by view id.
        iv_title_left.setOnClickListener(onClickListener);
        iv_title_left.setImageResource(iv_leftDrawable);


        TextView tv_title_right = (TextView) view_title.findViewById(R.id.tv_title_right);
        tv_title_right.setVisibility(tv_right);
        tv_title_right.setOnClickListener(onClickListener);

        iv_title_right = (ImageView) view_title.findViewById(R.id.iv_title_right);
        iv_title_right.setVisibility(iv_right);
        iv_title_right.setOnClickListener(onClickListener);
        iv_title_right.setImageResource(iv_rightDrawable);
    }

    /**
     * Only the left title image does anything: it closes this activity through the application's
     * own activity tracking. Clicks on the other views fall to the empty default case.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                default:
                    break;
                case R.id.iv_title_left:
                    CustomApplication.app.finishActivity(RoomListActivity.this);
                    break;
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // A position outside the current list throws here; the exception is caught and
            // printed, so no entry request is sent.
            roomListBaseBean = result.get(position);
            getIsEnterRoom();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard for the nickname field when the activity leaves the foreground, even
        // if the popup is open.
        closeWindowSoftInput(edit_pop_nickname);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Public way to pick a room from outside the grid click path; it stores the room and runs the
     * same entry check as a grid tap.
     */
    public void imageAction(RoomListBaseBean roomListBaseBean) {
        this.roomListBaseBean = roomListBaseBean;
        getIsEnterRoom();
    }
}
