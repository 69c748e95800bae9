package com.bririvan.yalebao.tabIndex;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.face.EmojiFragment;
import com.bririvan.yalebao.face.FaceFragment;
import com.bririvan.yalebao.model.RuleBaseBean;
import com.bririvan.yalebao.tools.SystemHelper;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.ui.widget.ShipGameView;
import com.bririvan.yalebao.weight.LogUtils;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import org.jivesoftware.smack.XMPPConnection;

/**
 * 飞艇房间
 * 
 */
public class FeitingRoomPrimaryActivity extends BaseActivity implements
		View.OnClickListener, ShipGameView.ShipCallBack {
	private String TAG = "FeitingRoomPrimaryActivity";
	String currentIssue;

	private Handler handler150Second, handler30Second, handlerCurrentIssue;

	private XMPPConnection connection;
	private List<FaceFragment> fragments;
	private Context context;
	private List<EmojiFragment> emojifragments;
	private String mTouzhuStr;
	private ViewPager mViewPager;
	private LinearLayout mWillBuyLay1, mWillBuyLay2, mWillBuyLay3,
			mWillBuyLay4, mWillBuyLay5, mWillBuyLay6;

	class CurrentIssueTimerTask extends TimerTask {

		@Override
		public void run() {
			// This runs on the Timer's thread and only posts an empty message, so the work happens
			// on the handler's thread. The handler must be assigned before the task is scheduled.
			handlerCurrentIssue.sendEmptyMessage(0);
		}
	}

	/**
	 * Builds the bet string and the display string from the bets chosen on
	 * the current page and submits them.
	 */
	private void sureAction() {
		// The page index picks which pending-bet layout is submitted: pages 0 to 5 map to
		// mWillBuyLay1 to mWillBuyLay6. Any other index submits nothing.
		int currentItem = mViewPager.getCurrentItem();
		int count;
		String beTaoStr = "", touzhuStr = "", touzhuStr2 = "";
		int playId = 0, chongqing_num = 0;
		View view;
		Map<String, Object> betMap = null;
		RuleBaseBean bean = null;
		String betVal = "";
		String betOrder;
		String touzhuStr2Item;
		int betValNum = 0;
		// Every child of the chosen layout must carry a Map tag whose "money" value prints as an
		// integer. A null tag throws NullPointerException, and a missing "money" key becomes the
		// text "null" and throws NumberFormatException. An empty layout still submits, with a
		// total of "0", playId 0 and an empty bet string.
		switch (currentItem) {
		case 0:
			count = mWillBuyLay1.getChildCount();
			for (int i = 0; i < count; i++) {
				view = mWillBuyLay1.getChildAt(i);
				betMap = (Map<String, Object>) view.getTag();
				bean = (RuleBaseBean) betMap.get("bean");
				betVal = betMap.get("money") + "";
				betOrder = betMap.get("order") + "";
				betValNum = Integer.valueOf(betVal);
				chongqing_num += betValNum;
				// Entries are joined by "|", and only the first one has no leading separator.
				// Fields within an entry are split by "," and end with "$" and the playId. For
				// example, rows of 10 and 20 give a total of 30 and "issue@【a/x】10|【b/y】20@2@30".
				if (i == 0) {
					beTaoStr += betOrder + "," + bean.getName() + ","
							+ bean.getId() + ","
							+ UiUtil.savePoint(bean.getOdds(), 2) + "," + betVal
							+ "$" + bean.getPlayId();
					touzhuStr2Item = "【" + betMap.get("orderStr") + "/"
							+ bean.getName() + "】" + betValNum;
				} else {
					beTaoStr += "|" + betOrder + "," + bean.getName() + ","
							+ bean.getId() + ","
							+ UiUtil.savePoint(bean.getOdds(), 2) + "," + betVal
							+ "$" + bean.getPlayId();
					touzhuStr2Item = "|【" + betMap.get("orderStr") + "/"
							+ bean.getName() + "】" + betValNum;
				}
				// Only the last row's playId reaches touzhuAction2.
				playId = bean.getPlayId();
				touzhuStr2 += touzhuStr2Item;
			}
			// The display string is the issue, the joined items, the row count and the total,
			// separated by "@".
			touzhuStr = currentIssue + "@" + touzhuStr2 + "@" + count + "@"
					+ chongqing_num;
			mTouzhuStr = touzhuStr;
			touzhuAction2(chongqing_num + "", playId, beTaoStr);
			break;
		case 1:
			count = mWillBuyLay2.getChildCount();
			for (int i = 0; i < count; i++) {
				view = mWillBuyLay2.getChildAt(i);
				betMap = (Map<String, Object>) view.getTag();
				bean = (RuleBaseBean) betMap.get("bean");
				betVal = betMap.get("money") + "";
				betOrder = betMap.get("order") + "";
				betValNum = Integer.valueOf(betVal);
				chongqing_num += betValNum;
				if (i == 0) {
					beTaoStr += betOrder + "," + bean.getName() + ","
							+ bean.getId() + ","
							+ UiUtil.savePoint(bean.getOdds(), 2) + "," + betVal
							+ "$" + bean.getPlayId();
					touzhuStr2Item = "【" + betMap.get("orderStr") + "/"
							+ bean.getName() + "】" + betValNum;
				} else {
					beTaoStr += "|" + betOrder + "," + bean.getName() + ","
							+ bean.getId() + ","
							+ UiUtil.savePoint(bean.getOdds(), 2) + "," + betVal
							+ "$" + bean.getPlayId();
					touzhuStr2Item = "|【" + betMap.get("orderStr") + "/"
							+ bean.getName() + "】" + betValNum;
				}
				playId = bean.getPlayId();
				touzhuStr2 += touzhuStr2Item;
			}
			touzhuStr = currentIssue + "@" + touzhuStr2 + "@" + count + "@"
					+ chongqing_num;
			mTouzhuStr = touzhuStr;
			touzhuAction2(chongqing_num + "", playId, beTaoStr);
			break;
		case 2:
			count = mWillBuyLay3.getChildCount();
			for (int i = 0; i < count; i++) {
				view = mWillBuyLay3.getChildAt(i);
				betMap = (Map<String, Object>) view.getTag();
				bean = (RuleBaseBean) betMap.get("bean");
				betVal = betMap.get("money") + "";
				betOrder = betMap.get("order") + "";
				betValNum = Integer.valueOf(betVal);
				chongqing_num += betValNum;
				if (i == 0) {
					beTaoStr += betOrder + "," + bean.getName() + ","
							+ bean.getId() + ","
							+ UiUtil.savePoint(bean.getOdds(), 2) + "," + betVal
							+ "$" + bean.getPlayId();
					touzhuStr2Item = "【" + betMap.get("orderStr") + "/"
							+ bean.getName() + "】" + betValNum;
				} else {
					beTaoStr += "|" + betOrder + "," + bean.getName() + ","
							+ bean.getId() + ","
							+ UiUtil.savePoint(bean.getOdds(), 2) + "," + betVal
							+ "$" + bean.getPlayId();
					touzhuStr2Item = "|【" + betMap.get("orderStr") + "/"
							+ bean.getName() + "】" + betValNum;
				}
				playId = bean.getPlayId();
				touzhuStr2 += touzhuStr2Item;
			}
			touzhuStr = currentIssue + "@" + touzhuStr2 + "@" + count + "@"
					+ chongqing_num;
			mTouzhuStr = touzhuStr;
			touzhuAction2(chongqing_num + "", playId, beTaoStr);
			break;
		case 3:
			count = mWillBuyLay4.getChildCount();
			for (int i = 0; i < count; i++) {
				view = mWillBuyLay4.getChildAt(i);
				betMap = (Map<String, Object>) view.getTag();
				bean = (RuleBaseBean) betMap.get("bean");
				betVal = betMap.get("money") + "";
				betValNum = Integer.valueOf(betVal);
				chongqing_num += betValNum;
				// This page has no order field. An entry starts with the bean name.
				if (i == 0) {
					beTaoStr += bean.getName() + "," + bean.getId() + ","
							+ UiUtil.savePoint(bean.getOdds(), 2) + "," + betVal
							+ "$" + bean.getPlayId();
					touzhuStr2Item = "【" + bean.getName() + "】" + betValNum;
				} else {
					beTaoStr += "|" + bean.getName() + "," + bean.getId() + ","
							+ UiUtil.savePoint(bean.getOdds(), 2) + "," + betVal
							+ "$" + bean.getPlayId();
					touzhuStr2Item = "|【" + bean.getName() + "】" + betValNum;
				}
				playId = bean.getPlayId();
				touzhuStr2 += touzhuStr2Item;
			}
			touzhuStr = currentIssue + "@" + touzhuStr2 + "@" + count + "@"
					+ chongqing_num;
			mTouzhuStr = touzhuStr;
			touzhuAction2(chongqing_num + "", playId, beTaoStr);
			break;
		case 4:
			count = mWillBuyLay5.getChildCount();
			for (int i = 0; i < count; i++) {
				view = mWillBuyLay5.getChildAt(i);
				betMap = (Map<String, Object>) view.getTag();
				// The "bean" tag here is a list, and it must hold at least two beans. Their names
				// are joined with "-", but only the first bean's id, odds and playId are sent.
				List<RuleBaseBean> list = (List<RuleBaseBean>) betMap
						.get("bean");
				RuleBaseBean bean1 = list.get(0);
				RuleBaseBean bean2 = list.get(1);
				String name1 = bean1.getName();
				String name2 = bean2.getName();
				String betName = name1 + "-" + name2;
				betVal = betMap.get("money") + "";
				betValNum = Integer.valueOf(betVal);
				chongqing_num += betValNum;
				if (i == 0) {
					beTaoStr += betName + "," + bean1.getId() + ","
							+ UiUtil.savePoint(bean1.getOdds(), 2) + "," + betVal
							+ "$" + bean1.getPlayId();
					touzhuStr2Item = "【冠亚" + "/" + betName + "】" + betValNum;
				} else {
					beTaoStr += "|" + betName + "," + bean1.getId() + ","
							+ UiUtil.savePoint(bean1.getOdds(), 2) + "," + betVal
							+ "$" + bean1.getPlayId();
					touzhuStr2Item = "|【冠亚" + "/" + betName + "】" + betValNum;
				}
				playId = bean1.getPlayId();
				touzhuStr2 += touzhuStr2Item;
			}
			touzhuStr = currentIssue + "@" + touzhuStr2 + "@" + count + "@"
					+ chongqing_num;
			mTouzhuStr = touzhuStr;
			touzhuAction2(chongqing_num + "", playId, beTaoStr);
			break;
		case 5:
			count = mWillBuyLay6.getChildCount();
			for (int i = 0; i < count; i++) {
				view = mWillBuyLay6.getChildAt(i);
				betMap = (Map<String, Object>) view.getTag();
				bean = (RuleBaseBean) betMap.get("bean");
				// The bean name takes the place of the order field.
				betOrder = bean.getName();
				betVal = betMap.get("money") + "";
				betValNum = Integer.valueOf(betVal);
				chongqing_num += betValNum;
				if (i == 0) {
					beTaoStr += betOrder + "," + bean.getId() + ","
							+ UiUtil.savePoint(bean.getOdds(), 2) + "," + betVal
							+ "$" + bean.getPlayId();
					touzhuStr2Item = "【和/" + bean.getName() + "】" + betValNum;
				} else {
					beTaoStr += "|" + betOrder + "," + bean.getId() + ","
							+ UiUtil.savePoint(bean.getOdds(), 2) + "," + betVal
							+ "$" + bean.getPlayId();
					touzhuStr2Item = "|【和/" + bean.getName() + "】" + betValNum;
				}
				playId = bean.getPlayId();
				touzhuStr2 += touzhuStr2Item;
			}
			touzhuStr = currentIssue + "@" + touzhuStr2 + "@" + count + "@"
					+ chongqing_num;
			mTouzhuStr = touzhuStr;
			touzhuAction2(chongqing_num + "", playId, beTaoStr);
			break;
		}
	}

	public class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				boolean success = SystemHelper.isConnected(context);
				if (success && SystemHelper.getNetworkType(context) != -1) {
					CustomApplication.app.isNetConnect = true;
					SystemHelper.getNetworkType(getApplicationContext());
					SystemHelper.getNetworkType(getApplicationContext());
					LogUtils.i(TAG, "网络连接正常");
					// A reconnect is tried only when a connection object already exists and is
					// down. A null connection is left alone.
					if (connection != null && !connection.isConnected()) {
						connectToXmpp();
					}
				} else {
					// On disconnect this only clears the app-wide flag and does nothing more.
					CustomApplication.app.isNetConnect = false;
					return;
				}
			}
		}
	}

	class ThirtySecondTimerTask extends TimerTask {

		@Override
		public void run() {
			// This posts to handler30Second from the Timer thread. The handler must be set before
			// scheduling.
			handler30Second.sendEmptyMessage(0);
		}
	}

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
			// A null list counts as zero pages, so the pager can be attached before the fragments
			// exist.
			return fragments == null ? 0 : fragments.size();
		}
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
			// Returning POSITION_NONE makes the pager drop and recreate every page on
			// notifyDataSetChanged, so a replaced emojifragments list is shown. ViewPagerAdapter
			// does not do this and keeps its existing pages.
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			return emojifragments == null ? 0 : emojifragments.size();
		}

	}

	class TwoMinutesTimerTask extends TimerTask {
		@Override
		public void run() {
			// This posts to handler150Second from the Timer thread.
			handler150Second.sendEmptyMessage(0);
		}
	}

}
