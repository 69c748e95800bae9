package com.bririvan.yalebao.tabIndex;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.bririvan.yalebao.adapter.PkCaiGridViewAdapter;
import com.bririvan.yalebao.adapter.PkCaiNumGridViewAdapter;
import com.bririvan.yalebao.adapter.PkDxdsGridViewAdapter;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.car.LocationListener;
import com.bririvan.yalebao.model.RuleBaseBean;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.WheelView;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 官方转动数字游戏主要逻辑操作界面
 */
public class pktenRoomPrimaryActivity extends BaseActivity implements View.OnClickListener, LocationListener {
    private AlertDialog mSelectOrderWindow;
    private AlertDialog mSelectOrderWindow2;
    private AlertDialog mSelectOrderWindow3;
    private ViewPager mViewPager;
    private ImageView mSureImageView, mCancleImageView;
    private Dialog mPk10WillBuyDialog;
    private TextView mPkNumTv, mPkMoneyTv;
    private ScrollView mScrollView;//滑动控件
    private EditText mTouzhuEditText;//金额输入框
    private LinearLayout mWillBuyLay1, mWillBuyLay2, mWillBuyLay3, mWillBuyLay4, mWillBuyLay5, mWillBuyLay6;
    private TextView mNumTv1, mNumTv2, mNumTv3;
    private Context context;
    private LinearLayout mBuyListLayout;
    private View contentView;
    PkDxdsGridViewAdapter mAdapter1;
    PkCaiNumGridViewAdapter mAdapter2;
    PkCaiGridViewAdapter mAdapter3;
    WheelView wva1;
    WheelView wva2;
    WheelView wva3;

    private String TAG = "-RoomPrimaryActivity-";
    private int i = 0;

    public static int w;
    final private static String[] PLANETS3 = new String[]{"冠军", "亚军", "第三名", "第四名", "第五名"};

    /**
     * Opens a bottom sheet with a wheel for picking an entry of PLANETS. Sure writes the pick into
     * mNumTv1, and Cancel closes without changing it.
     */
    private void showSelectOrderView() {

        // A new view is inflated on every call, but only the first one becomes the dialog content.
        // Later inflations are discarded and wva1 keeps pointing at the first wheel.
        View view = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);
        if (mSelectOrderWindow == null) {
            mSelectOrderWindow = new AlertDialog.Builder(this, R.style.Dialog).create();
            // show() runs before setContentView so the custom view replaces the layout AlertDialog
            // installs on its first show. Swapping these lines would leave the wheel view hidden.
            mSelectOrderWindow.show();
            mSelectOrderWindow.setContentView(view);

            final TextView mSureTv = view.findViewById(R.id.select_sure_but);
            final TextView mCancleTv = view.findViewById(R.id.select_cancle_but);
            mSureTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    mSelectOrderWindow.dismiss();
                    // The tag holds the index last passed to onSelected, taken here as 1-based
                    // under offset 1, so tag 1 gives PLANETS[0]. The tag has to be set before Sure
                    // is tapped, because casting a missing tag to int cannot succeed.
                    mNumTv1.setText(PLANETS[((int) mNumTv1.getTag()) - 1]);
                    // The keyboard opens for the amount field only when the adapter already has a
                    // selection and the keyboard is not up yet.
                    if (mAdapter1.getSelectedPos() != -1 && !isSoftShowing()) {
                        UiUtil.showSoftInput(pktenRoomPrimaryActivity.this, mTouzhuEditText);
                    }
                }
            });
            mCancleTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    mSelectOrderWindow.dismiss();
                }
            });
            wva1 = view.findViewById(R.id.wheel_view_wv);

            // This local w is the dialog window and hides the static field w inside this block.
            Window w = mSelectOrderWindow.getWindow();
            WindowManager.LayoutParams lp = w.getAttributes();
            w.setGravity(Gravity.BOTTOM);//可以设置显示的位置
            DisplayMetrics dm = new DisplayMetrics();//获取屏幕分辨率
            dm = getResources().getDisplayMetrics();
            // The sheet spans the full screen width in pixels, and its height follows its content.
            lp.width = dm.widthPixels;//获取屏幕宽度
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;//这里是设置dialog的宽高,实际开发时需要算一下宽高的px值
            lp.dimAmount = 0.5f;//dialog以外背景变暗的程度,越大越暗
            w.setAttributes(lp);
            // Order matters. setCanceledOnTouchOutside(true) also turns cancelable back on, so
            // after these two calls both the back key and a touch outside close the dialog.
            mSelectOrderWindow.setCancelable(false);
            mSelectOrderWindow.setCanceledOnTouchOutside(true);
        } else {
            mSelectOrderWindow.show();
        }
        // Offset, items and listener are applied again on every show, to the same wheel created on
        // first use.
        wva1.setOffset(1);
        wva1.setItems(Arrays.asList(PLANETS));

        wva1.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                Log.d(TAG, "selectedIndex: " + selectedIndex + ", item: " + item);
                mNumTv1.setTag(selectedIndex);
            }
        });
    }

    /**
     * Same flow as showSelectOrderView, using PLANETS2, wva2, mNumTv2 and mAdapter2.
     */
    private void showSelectOrderView2() {
        View view = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);
        if (mSelectOrderWindow2 == null) {
            mSelectOrderWindow2 = new AlertDialog.Builder(this, R.style.Dialog).create();
            mSelectOrderWindow2.show();
            mSelectOrderWindow2.setContentView(view);

            final TextView mSureTv = view.findViewById(R.id.select_sure_but);
            final TextView mCancleTv = view.findViewById(R.id.select_cancle_but);
            mSureTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    mSelectOrderWindow2.dismiss();
                    mNumTv2.setText(PLANETS2[((int) mNumTv2.getTag()) - 1]);
                    if (mAdapter2.getSelectedPos() != -1 && !isSoftShowing()) {
                        //获取焦点
                        UiUtil.showSoftInput(pktenRoomPrimaryActivity.this, mTouzhuEditText);
                    }
                }
            });
            mCancleTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    mSelectOrderWindow2.dismiss();
                }
            });
            wva2 = view.findViewById(R.id.wheel_view_wv);

            Window w = mSelectOrderWindow2.getWindow();
            WindowManager.LayoutParams lp = w.getAttributes();
            w.setGravity(Gravity.BOTTOM);//可以设置显示的位置
            DisplayMetrics dm = new DisplayMetrics();//获取屏幕分辨率
            dm = getResources().getDisplayMetrics();
            lp.width = dm.widthPixels;//获取屏幕宽度
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;//这里是设置dialog的宽高,实际开发时需要算一下宽高的px值
            lp.dimAmount = 0.5f;//dialog以外背景变暗的程度,越大越暗
            w.setAttributes(lp);
            mSelectOrderWindow2.setCancelable(false);
            mSelectOrderWindow2.setCanceledOnTouchOutside(true);
        } else {
            mSelectOrderWindow2.show();
        }
        wva2.setOffset(1);
        wva2.setItems(Arrays.asList(PLANETS2));
        wva2.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                Log.d(TAG, "selectedIndex: " + selectedIndex + ", item: " + item);
                mNumTv2.setTag(selectedIndex);
            }
        });
    }

    /**
     * Same flow as showSelectOrderView, using the five ranks in PLANETS3, wva3, mNumTv3 and
     * mAdapter3.
     */
    private void showSelectOrderView3() {
        View view = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);
        if (mSelectOrderWindow3 == null) {
            mSelectOrderWindow3 = new AlertDialog.Builder(this, R.style.Dialog).create();
            mSelectOrderWindow3.show();
            mSelectOrderWindow3.setContentView(view);

            final TextView mSureTv = view.findViewById(R.id.select_sure_but);
            final TextView mCancleTv = view.findViewById(R.id.select_cancle_but);
            mSureTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    mSelectOrderWindow3.dismiss();
                    mNumTv3.setText(PLANETS3[((int) mNumTv3.getTag()) - 1]);
                    if (mAdapter3.getSelectedPos() != -1 && !isSoftShowing()) {
                        UiUtil.showSoftInput(pktenRoomPrimaryActivity.this, mTouzhuEditText);
                    }
                }
            });
            mCancleTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    mSelectOrderWindow3.dismiss();
                }
            });
            wva3 = view.findViewById(R.id.wheel_view_wv);

            Window w = mSelectOrderWindow3.getWindow();
            WindowManager.LayoutParams lp = w.getAttributes();
            w.setGravity(Gravity.BOTTOM);//可以设置显示的位置
            DisplayMetrics dm = new DisplayMetrics();//获取屏幕分辨率
            dm = getResources().getDisplayMetrics();
            lp.width = dm.widthPixels;//获取屏幕宽度
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;//这里是设置dialog的宽高,实际开发时需要算一下宽高的px值
            lp.dimAmount = 0.5f;//dialog以外背景变暗的程度,越大越暗
            w.setAttributes(lp);
            mSelectOrderWindow3.setCancelable(false);
            mSelectOrderWindow3.setCanceledOnTouchOutside(true);
        } else {
            mSelectOrderWindow3.show();
        }
        wva3.setOffset(1);
        wva3.setItems(Arrays.asList(PLANETS3));
        wva3.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                Log.d(TAG, "selectedIndex: " + selectedIndex + ", item: " + item);
                mNumTv3.setTag(selectedIndex);
            }
        });
    }


    /**
     * Lists the pending bets of the current ViewPager page in a confirm dialog, with the bet count
     * and total stake. Each page keeps its bets as child views of its own mWillBuyLay layout. Each
     * child's tag is a Map whose "bean" and "money" entries are read below.
     */
    private void showWillBuyList() {
        int index = mViewPager.getCurrentItem();
        // The dialog and its views are built once and reused, so anything that depends on the
        // current bets is set below, outside this block.
        if (mPk10WillBuyDialog == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.pk_dialog_list, null);
            mPk10WillBuyDialog = new Dialog(context, R.style.Dialog);
            mScrollView = contentView.findViewById(R.id.scrollView);
            mSureImageView = contentView.findViewById(R.id.btn_confirm);
            mCancleImageView = contentView.findViewById(R.id.btn_cancle);
            mPkNumTv = contentView.findViewById(R.id.pk_zhu_num_tv);
            mPkMoneyTv = contentView.findViewById(R.id.pk_mm_tv);
            WindowManager m = getWindowManager();
            Display d = m.getDefaultDisplay();

            mPk10WillBuyDialog.setContentView(contentView);
            mBuyListLayout = contentView.findViewById(R.id.content_lay);
            ViewGroup.LayoutParams layoutParams = mScrollView.getLayoutParams();
            // The list area is capped at a third of the screen height, for example 640 px on a
            // 1920 px screen. Longer lists scroll.
            layoutParams.height = d.getHeight() / 3;
        }

        // Rows from the previous showing are cleared first, because the dialog is reused.
        mBuyListLayout.removeAllViews();
        int count = 0;
        int m = 0;
        int moneyAll = 0;
        String money = "";
        switch (index) {
            case 0:
                count = mWillBuyLay1.getChildCount();
                for (int i = 0; i < count; i++) {
                    Map<String, Object> infoMap = (Map<String, Object>) mWillBuyLay1.getChildAt(i).getTag();
                    RuleBaseBean bean = (RuleBaseBean) infoMap.get("bean");
                    // "money" must hold a whole number. A null entry becomes the text "null", and
                    // that or any non-numeric text makes Integer.valueOf throw.
                    money = infoMap.get("money") + "";
                    String s1 = infoMap.get("order") + "";
                    String orderStr = infoMap.get("orderStr") + "";
                    m = Integer.valueOf(money);
                    // Running total over the page, for example stakes 10, 20 and 5 give moneyAll
                    // 35 with count 3. The sum is an int and is not checked for overflow.
                    moneyAll += m;
                    View showView = LayoutInflater.from(this).inflate(R.layout.pk_show_buy, null);
                    TextView mTextView = showView.findViewById(R.id.name_tv);
                    TextView view = showView.findViewById(R.id.money_tv);
                    mTextView.setText("【" + orderStr + "/" + bean.getName() + "】*" + UiUtil.savePoint(bean.getOdds(), 2) + "x" + money);
                    mBuyListLayout.addView(showView);
                }
                break;
            case 1:
                count = mWillBuyLay2.getChildCount();
                for (int i = 0; i < count; i++) {
                    Map<String, Object> infoMap = (Map<String, Object>) mWillBuyLay2.getChildAt(i).getTag();
                    RuleBaseBean bean = (RuleBaseBean) infoMap.get("bean");
                    money = infoMap.get("money") + "";
                    String s1 = infoMap.get("order") + "";
                    String orderStr = infoMap.get("orderStr") + "";
                    m = Integer.valueOf(money);
                    moneyAll += m;
                    View showView = LayoutInflater.from(this).inflate(R.layout.pk_show_buy, null);
                    TextView mTextView = showView.findViewById(R.id.name_tv);
                    TextView view = showView.findViewById(R.id.money_tv);
                    mTextView.setText("【" + orderStr + "/" + bean.getName() + "】*" + UiUtil.savePoint(bean.getOdds(), 2) + "x" + money);
                    mBuyListLayout.addView(showView);
                }
                break;
            case 2:
                count = mWillBuyLay3.getChildCount();
                for (int i = 0; i < count; i++) {
                    Map<String, Object> infoMap = (Map<String, Object>) mWillBuyLay3.getChildAt(i).getTag();
                    RuleBaseBean bean = (RuleBaseBean) infoMap.get("bean");
                    money = infoMap.get("money") + "";
                    String s1 = infoMap.get("order") + "";
                    String orderStr = infoMap.get("orderStr") + "";
                    m = Integer.valueOf(money);
                    moneyAll += m;
                    View showView = LayoutInflater.from(this).inflate(R.layout.pk_show_buy, null);
                    TextView mTextView = showView.findViewById(R.id.name_tv);
                    TextView view = showView.findViewById(R.id.money_tv);
                    mTextView.setText("【" + orderStr + "/" + bean.getName() + "】*" + UiUtil.savePoint(bean.getOdds(), 2) + "x" + money);
                    mBuyListLayout.addView(showView);
                }
                break;
            case 3:
                // Bets on this page are labelled by name only, without an order prefix.
                count = mWillBuyLay4.getChildCount();
                for (int i = 0; i < count; i++) {
                    Map<String, Object> infoMap = (Map<String, Object>) mWillBuyLay4.getChildAt(i).getTag();
                    RuleBaseBean bean = (RuleBaseBean) infoMap.get("bean");
                    money = infoMap.get("money") + "";
                    m = Integer.valueOf(money);
                    moneyAll += m;
                    View showView = LayoutInflater.from(this).inflate(R.layout.pk_show_buy, null);
                    TextView mTextView = showView.findViewById(R.id.name_tv);
                    TextView view = showView.findViewById(R.id.money_tv);
                    mTextView.setText("【" + bean.getName() + "】*" + UiUtil.savePoint(bean.getOdds(), 2) + "x" + money);
                    mBuyListLayout.addView(showView);
                }
                break;
            case 4:
                count = mWillBuyLay5.getChildCount();
                for (int i = 0; i < count; i++) {
                    Map<String, Object> infoMap = (Map<String, Object>) mWillBuyLay5.getChildAt(i).getTag();
                    // On this page "bean" is a list, not a single bean. It needs at least two
                    // entries, the label joins the first two names, and the odds come from the
                    // first.
                    List<RuleBaseBean> beanList = (List<RuleBaseBean>) infoMap.get("bean");
                    RuleBaseBean bean = beanList.get(0);
                    RuleBaseBean bean2 = beanList.get(1);
                    String name = bean.getName() + "-" + bean2.getName();
                    money = infoMap.get("money") + "";
                    m = Integer.valueOf(money);
                    moneyAll += m;
                    View showView = LayoutInflater.from(this).inflate(R.layout.pk_show_buy, null);
                    TextView mTextView = showView.findViewById(R.id.name_tv);
                    TextView view = showView.findViewById(R.id.money_tv);
                    mTextView.setText("【冠亚/" + name + "】*" + UiUtil.savePoint(bean.getOdds(), 2) + "x" + money);
                    mBuyListLayout.addView(showView);
                }
                break;
            case 5:
                count = mWillBuyLay6.getChildCount();
                for (int i = 0; i < count; i++) {
                    Map<String, Object> infoMap = (Map<String, Object>) mWillBuyLay6.getChildAt(i).getTag();
                    RuleBaseBean bean = (RuleBaseBean) infoMap.get("bean");
                    String name = bean.getName();
                    money = infoMap.get("money") + "";
                    m = Integer.valueOf(money);
                    moneyAll += m;
                    View showView = LayoutInflater.from(this).inflate(R.layout.pk_show_buy, null);
                    TextView mTextView = showView.findViewById(R.id.name_tv);
                    TextView view = showView.findViewById(R.id.money_tv);
                    // Bets on this page are labelled with the fixed prefix 和.
                    mTextView.setText("【和/" + name + "】*" + UiUtil.savePoint(bean.getOdds(), 2) + "x" + money);
                    mBuyListLayout.addView(showView);
                }
                break;
        }
        // count is the child count of the current page's layout. A page index outside 0 to 5
        // matches no case and leaves count and total at 0.
        mPkNumTv.setText(count + "");
        mPkMoneyTv.setText(moneyAll + "");

        // Listeners are set again on each call, replacing the previous ones.
        mSureImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Sure is disabled before sureAction runs, so a second tap cannot submit the same
                // list twice.
                mSureImageView.setEnabled(false);
                sureAction();
                mPk10WillBuyDialog.dismiss();
            }
        });
        mCancleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mPk10WillBuyDialog.dismiss();
            }
        });
        // With no bets only a toast appears. The list has already been cleared and the labels set
        // to 0, but the dialog is not shown.
        if (count == 0) {
            UiUtil.showToast(context, "请选择投注");
            return;
        } else {
            mPk10WillBuyDialog.show();
        }
    }


}
