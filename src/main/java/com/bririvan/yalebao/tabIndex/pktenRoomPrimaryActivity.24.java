package com.bririvan.yalebao.tabIndex;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.car.LocationListener;
import com.bririvan.yalebao.face.EmojiFragment;
import com.bririvan.yalebao.face.FaceFragment;
import com.bririvan.yalebao.model.RuleBaseBean;
import com.bririvan.yalebao.tools.SystemHelper;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import org.jivesoftware.smack.XMPPConnection;

@SuppressLint("ClickableViewAccessibility")
@SuppressWarnings("unused")
public class pktenRoomPrimaryActivity extends BaseActivity implements View.OnClickListener, LocationListener {
	private XMPPConnection connection;

	private Handler handlerCurrentIssue;// 处理刷新当前期数
	private Handler handler30Second;// 30s刷新
	private Handler handler150Second;// 2.5min刷新
	private String TAG = "-RoomPrimaryActivity-";
	private Context context;

	private List<FaceFragment> fragments;
	private List<EmojiFragment> emojifragments;

	private int i = 0;

	String currentIssue;// 当前期数（用在投注信息上）

	private LinearLayout mWillBuyLay1;// 待购买投注区域1
	private LinearLayout mWillBuyLay2;// 待购买投注区域2
	private LinearLayout mWillBuyLay3;// 待购买投注区域3
	private LinearLayout mWillBuyLay4;// 待购买投注区域4
	private LinearLayout mWillBuyLay5;// 待购买投注区域冠亚
	private LinearLayout mWillBuyLay6;// 待购买投注区域和
	private String mTouzhuStr;// 投注信息

	private ViewPager mViewPager;

	/** 监听网络变化 */
	public class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(final Context context, Intent intent) {
			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				if (SystemHelper.isConnected(context)) {
					// 有网
					int netType = SystemHelper.getNetworkType(context);
					// A connected state whose type reads as -1 is still recorded as offline, and
					// the method returns before any reconnect.
					if (netType == -1) {
						// 没网
						CustomApplication.app.isNetConnect = false;
						return;
					}
					CustomApplication.app.isNetConnect = true;
					SystemHelper.getNetworkType(getApplicationContext());
					SystemHelper.getNetworkType(getApplicationContext());
					LogUtils.i(TAG, "网络连接正常");
					// Reconnecting happens only when a connection object already exists and has
					// dropped. A null connection is left alone.
					if (connection != null) {
						if (!connection.isConnected()) {
							// 重连xmpp
							connectToXmpp();
						}
					}
				} else {
					// Losing connectivity only clears the flag; the connection is not closed here.
					CustomApplication.app.isNetConnect = false;
				}
			}
		}
	}

	/**
	 * 确认投注
	 */
	private void sureAction() {
		String berStr = "";
		String showStr = "";
		int playId = 0;
		int allNum = 0;
		// The visible pager page picks which pending-bet layout is submitted, with pages 0 to 5
		// mapping to mWillBuyLay1 to mWillBuyLay6. Any other page index submits nothing.
		int currentItem = mViewPager.getCurrentItem();
		switch (currentItem) {
		case 0:
			int count = mWillBuyLay1.getChildCount();
			for (int i = 0; i < count; i++) {
				View v = mWillBuyLay1.getChildAt(i);
				// Every child's tag must be a Map holding "bean" and "money". Pages 0 to 2 also
				// read "order" and "orderStr".
				Map<String, Object> map = (Map<String, Object>) v.getTag();
				RuleBaseBean ruleBean = (RuleBaseBean) map.get("bean");
				String money = map.get("money") + "";
				String order = map.get("order") + "";
				// A missing money value becomes the text "null", so this parse throws, as does any
				// non-numeric amount. With no rows at all, touzhuAction2 is still called with
				// price "0", playId 0 and an empty bet string.
				int money_ok = Integer.valueOf(money);
				allNum += money_ok;
				String encodeStr = "";
				String showStr2 = "";
				if (i == 0) {
					// Each entry is order,name,id,odds,money$playId, with odds rounded to 2
					// places. Later entries get a leading "|", so "|" appears only between
					// entries.
					encodeStr = order + "," + ruleBean.getName() + "," + ruleBean.getId() + "," + UiUtil.savePoint(ruleBean.getOdds(), 2) + "," + money + "$" + ruleBean.getPlayId();
					showStr2 = "【" + map.get("orderStr") + "/" + ruleBean.getName() + "】" + money_ok;
				} else {
					encodeStr = "|" + order + "," + ruleBean.getName() + "," + ruleBean.getId() + "," + UiUtil.savePoint(ruleBean.getOdds(), 2) + "," + money + "$" + ruleBean.getPlayId();
					showStr2 = "|【" + map.get("orderStr") + "/" + ruleBean.getName() + "】" + money_ok;
				}
				berStr += encodeStr;
				// Only the last row's playId survives, and that single value is sent for the whole
				// batch.
				playId = ruleBean.getPlayId();

				showStr += showStr2;
			}
			String price = allNum + "";
			// The summary is issue@display@count@total. For issue "701" with bets of 10 and 5, it
			// starts "701@" and ends "@2@15".
			mTouzhuStr = currentIssue + "@" + showStr + "@" + count + "@" + price;
			touzhuAction2(price, playId, berStr);
			break;
		case 1:
			count = mWillBuyLay2.getChildCount();
			for (int i = 0; i < count; i++) {
				View v = mWillBuyLay2.getChildAt(i);
				Map<String, Object> map = (Map<String, Object>) v.getTag();
				RuleBaseBean ruleBean = (RuleBaseBean) map.get("bean");
				String money = map.get("money") + "";
				String order = map.get("order") + "";
				int money_ok = Integer.valueOf(money);
				allNum += money_ok;
				String encodeStr = "";
				String showStr2 = "";
				if (i == 0) {
					encodeStr = order + "," + ruleBean.getName() + "," + ruleBean.getId() + "," + UiUtil.savePoint(ruleBean.getOdds(), 2) + "," + money + "$" + ruleBean.getPlayId();
					showStr2 = "【" + map.get("orderStr") + "/" + ruleBean.getName() + "】" + money_ok;
				} else {
					encodeStr = "|" + order + "," + ruleBean.getName() + "," + ruleBean.getId() + "," + UiUtil.savePoint(ruleBean.getOdds(), 2) + "," + money + "$" + ruleBean.getPlayId();
					showStr2 = "|【" + map.get("orderStr") + "/" + ruleBean.getName() + "】" + money_ok;
				}
				berStr += encodeStr;
				playId = ruleBean.getPlayId();

				showStr += showStr2;
			}
			price = allNum + "";
			mTouzhuStr = currentIssue + "@" + showStr + "@" + count + "@" + price;
			touzhuAction2(price, playId, berStr);
			break;
		case 2:
			count = mWillBuyLay3.getChildCount();
			for (int i = 0; i < count; i++) {
				View v = mWillBuyLay3.getChildAt(i);
				Map<String, Object> map = (Map<String, Object>) v.getTag();
				RuleBaseBean ruleBean = (RuleBaseBean) map.get("bean");
				String money = map.get("money") + "";
				String order = map.get("order") + "";
				int money_ok = Integer.valueOf(money);
				allNum += money_ok;
				String encodeStr = "";
				String showStr2 = "";
				if (i == 0) {
					encodeStr = order + "," + ruleBean.getName() + "," + ruleBean.getId() + "," + UiUtil.savePoint(ruleBean.getOdds(), 2) + "," + money + "$" + ruleBean.getPlayId();
					showStr2 = "【" + map.get("orderStr") + "/" + ruleBean.getName() + "】" + money_ok;
				} else {
					encodeStr = "|" + order + "," + ruleBean.getName() + "," + ruleBean.getId() + "," + UiUtil.savePoint(ruleBean.getOdds(), 2) + "," + money + "$" + ruleBean.getPlayId();
					showStr2 = "|【" + map.get("orderStr") + "/" + ruleBean.getName() + "】" + money_ok;
				}
				berStr += encodeStr;
				playId = ruleBean.getPlayId();

				showStr += showStr2;
			}
			price = allNum + "";
			mTouzhuStr = currentIssue + "@" + showStr + "@" + count + "@" + price;
			touzhuAction2(price, playId, berStr);
			break;
		case 3:
			count = mWillBuyLay4.getChildCount();
			for (int i = 0; i < count; i++) {
				View v = mWillBuyLay4.getChildAt(i);
				Map<String, Object> map = (Map<String, Object>) v.getTag();
				RuleBaseBean ruleBean = (RuleBaseBean) map.get("bean");
				String money = map.get("money") + "";
				int money_ok = Integer.valueOf(money);
				allNum += money_ok;
				String encodeStr = "";
				String showStr2 = "";
				if (i == 0) {
					// This page's entries have no order field, so each one starts with the name.
					encodeStr = ruleBean.getName() + "," + ruleBean.getId() + "," + UiUtil.savePoint(ruleBean.getOdds(), 2) + "," + money + "$" + ruleBean.getPlayId();
					showStr2 = "【" + ruleBean.getName() + "】" + money_ok;
				} else {
					encodeStr = "|" + ruleBean.getName() + "," + ruleBean.getId() + "," + UiUtil.savePoint(ruleBean.getOdds(), 2) + "," + money + "$" + ruleBean.getPlayId();
					showStr2 = "|【" + ruleBean.getName() + "】" + money_ok;
				}
				berStr += encodeStr;
				playId = ruleBean.getPlayId();

				showStr += showStr2;
			}
			price = allNum + "";
			mTouzhuStr = currentIssue + "@" + showStr + "@" + count + "@" + price;
			touzhuAction2(price, playId, berStr);
			break;
		case 4:
			count = mWillBuyLay5.getChildCount();
			for (int i = 0; i < count; i++) {
				View v = mWillBuyLay5.getChildAt(i);
				Map<String, Object> map = (Map<String, Object>) v.getTag();
				// Here "bean" holds a list of at least two beans. Both names are joined with "-",
				// but only the first bean's id, odds and playId are sent.
				List<RuleBaseBean> beanList = (List<RuleBaseBean>) map.get("bean");
				RuleBaseBean longBean = beanList.get(0);
				RuleBaseBean huBean = beanList.get(1);
				String name = longBean.getName() + "-" + huBean.getName();
				String money = map.get("money") + "";
				int money_ok = Integer.valueOf(money);
				allNum += money_ok;
				String encodeStr = "";
				String showStr2 = "";
				if (i == 0) {
					encodeStr = name + "," + longBean.getId() + "," + UiUtil.savePoint(longBean.getOdds(), 2) + "," + money + "$" + longBean.getPlayId();
					showStr2 = "【冠亚/" + name + "】" + money_ok;
				} else {
					encodeStr = "|" + name + "," + longBean.getId() + "," + UiUtil.savePoint(longBean.getOdds(), 2) + "," + money + "$" + longBean.getPlayId();
					showStr2 = "|【冠亚/" + name + "】" + money_ok;
				}
				berStr += encodeStr;
				playId = longBean.getPlayId();

				showStr += showStr2;
			}
			price = allNum + "";
			mTouzhuStr = currentIssue + "@" + showStr + "@" + count + "@" + price;
			touzhuAction2(price, playId, berStr);
			break;
		case 5:
			count = mWillBuyLay6.getChildCount();
			for (int i = 0; i < count; i++) {
				View v = mWillBuyLay6.getChildAt(i);
				Map<String, Object> map = (Map<String, Object>) v.getTag();
				RuleBaseBean ruleBean = (RuleBaseBean) map.get("bean");
				String name = ruleBean.getName();
				String money = map.get("money") + "";
				int money_ok = Integer.valueOf(money);
				allNum += money_ok;
				String encodeStr = "";
				String showStr2 = "";
				if (i == 0) {
					// Like page 3, entries have no order field, and the display label gets a fixed
					// prefix.
					encodeStr = name + "," + ruleBean.getId() + "," + UiUtil.savePoint(ruleBean.getOdds(), 2) + "," + money + "$" + ruleBean.getPlayId();
					showStr2 = "【和/" + ruleBean.getName() + "】" + money_ok;
				} else {
					encodeStr = "|" + name + "," + ruleBean.getId() + "," + UiUtil.savePoint(ruleBean.getOdds(), 2) + "," + money + "$" + ruleBean.getPlayId();
					showStr2 = "|【和/" + ruleBean.getName() + "】" + money_ok;
				}
				berStr += encodeStr;
				playId = ruleBean.getPlayId();

				showStr += showStr2;
			}
			price = allNum + "";
			mTouzhuStr = currentIssue + "@" + showStr + "@" + count + "@" + price;
			touzhuAction2(price, playId, berStr);
			break;
		}
	}

	/**
	 * 2.5min更新数据的定时器
	 * 
	 */
	class TwoMinutesTimerTask extends TimerTask {

		@Override
		public void run() {
			// The timer thread only posts a message, so the refresh itself runs on the handler's
			// thread. handler150Second must be assigned before this task is scheduled.
			handler150Second.sendEmptyMessage(0);
		}

	}

	/**
	 * 30s刷新数据定时器
	 * 
	 */
	class ThirtySecondTimerTask extends TimerTask {

		@Override
		public void run() {
			// handler30Second must be assigned before this task is scheduled.
			handler30Second.sendEmptyMessage(0);
		}

	}

	/**
	 * 刷新当前期数的定时器
	 * 
	 */
	class CurrentIssueTimerTask extends TimerTask {

		@Override
		public void run() {
			// handlerCurrentIssue must be assigned before this task is scheduled.
			handlerCurrentIssue.sendEmptyMessage(0);
		}

	}

	/**
	 * 表情的适配器
	 * 
	 * 
	 */
	private class ViewPagerAdapter extends FragmentPagerAdapter {

		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Positions come from getCount, so they always index into the list.
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			// A null list counts as zero pages, so the adapter can be attached before the
			// fragments are built.
			return fragments == null ? 0 : fragments.size();
		}

	}

	/**
	 * Emoji表情适配器
	 * 
	 * 
	 */
	private class EmojiPagerAdapter extends FragmentPagerAdapter {

		public EmojiPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// A null list counts as zero pages, like the other adapter.
			return emojifragments == null ? 0 : emojifragments.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// Reporting every page as changed makes the pager rebuild its pages after
			// notifyDataSetChanged, so a replaced emojifragments list shows up.
			return PagerAdapter.POSITION_NONE;
		}

		@Override
		public Fragment getItem(int position) {
			return emojifragments.get(position);
		}

	}

}
