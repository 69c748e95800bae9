/*
 * Shows a paged list of muted members fetched from the server and lets the user lift the mute on
 * one entry. onCreate builds the title bar and the pull-to-refresh list, reads the current member
 * id, then calls getNobibiList for page 1. Pulling down calls refeshNobibiList, which resets page
 * to 1 and replaces the contents of the shared result list; pulling up increments page, and
 * getNobibiList appends to that list. The adapter shares result and is given mItemClickHandler,
 * which turns an IMG_JIECHU_CLICK message into an unmute request through setUserNobibiState and
 * reloads the list when the server reports success.
 */
package com.bririvan.yalebao.tabIndex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bririvan.yalebao.adapter.RemoveNobibiListAdapter;
import com.bririvan.yalebao.base.ActivityStack;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.http.RequestNet;
import com.bririvan.yalebao.model.BaseDataObject;
import com.bririvan.yalebao.model.NobibiBaseModel;
import com.bririvan.yalebao.model.NobibiListBean;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

/**
 * 解除禁言列表
 * 
 */
public class RemoveNobibiActivity extends BaseActivity
{
	private String TAG = "RemoveNobibiActivity";

	private View contentView;
	private Context context;
	private View view_title;
	private ImageView iv_title_right;

	/**
	 * Message code matched by mItemClickHandler; msg.obj must carry the clicked row as an Integer
	 * index into result.
	 */
	public static final int IMG_JIECHU_CLICK = 0x001;// 解除禁言

	private RemoveNobibiListAdapter adapter;

	/**
	 * Taken from the logged-in user in onCreate only when userBaseBean is set, otherwise it stays
	 * 0; setUserNobibiState reads its own local copy.
	 */
	private int memberid;

	private PullToRefreshListView mPullRefreshListView;

	private View emptyView;

	/**
	 * The same list instance is handed to the adapter, so refresh clears and refills it in place
	 * and load-more appends to it.
	 */
	private ArrayList<NobibiBaseModel> result = new ArrayList<>();

	/**
	 * 1-based page number sent as "page"; pull-up increments it before requesting, refresh resets
	 * it to 1, and a failed load-more request decrements it again.
	 */
	private int page = 1;

	/**
	 * Set after each getNobibiList success from the accumulated row count; it only drives the "no
	 * more data" toast.
	 */
	private boolean isEnd = false;

	/**
	 * True for a header pull and false for a footer pull; getNobibiList's onError rolls page back
	 * only when it is false.
	 */
	private boolean isRefesh = true;

	/**
	 * Index of the last row whose unmute control was handled.
	 */
	private int itemPosition = -1;// 点击某一项

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;
		contentView = LayoutInflater.from(context).inflate(
				R.layout.activity_remove_nobibi_result, null);
		setContentView(contentView);
		CustomApplication.app.addActivity(this);

		// 8 and 0 are View.GONE and View.VISIBLE: the left text and the right text and icon are
		// hidden, and the back icon and title are shown.
		setTitle(8, 0, R.drawable.img_fj_fanhui, "解除禁言", 0, 8, 8, 0, true);
		// init must run before the first request, because the response callbacks use
		// mPullRefreshListView and adapter.
		init();

		if (CustomApplication.app.userBaseBean != null)
		{
			memberid = CustomApplication.app.userBaseBean.getMemberid();
		}
		// The first load goes through the append path with page 1 into the still empty list.
		getNobibiList();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

	}

	private void init()
	{

		// Inflated without a parent and attached only through setEmptyView when a load comes back
		// empty or fails.
		emptyView = LayoutInflater.from(context).inflate(
				R.layout.layout_empty_view, null);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// 设置下拉刷新和上拉加载更多的模式
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

		// 下拉刷新、上拉加载监听
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
				{

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView)
					{
						// Time label shown in the pull header, such as an abbreviated date plus
						// time, recorded on every pull in either direction.
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// With Mode.BOTH the same listener serves both ends; a visible header
						// means pull-down (refresh), otherwise it is pull-up (load more).
						if (mPullRefreshListView.isHeaderShown())
						{
							isRefesh = true;
							LogUtils.e(TAG, "mPullRefreshListView刷新");
							refeshNobibiList();
						}
						else
						{
							isRefesh = false;
							LogUtils.e(TAG, "mPullRefreshListView加载");
							// The toast does not stop the request: page is still incremented and
							// the next page is fetched.
							if (isEnd)
							{
								UiUtil.showToast(context, "暂无更多数据");
							}
							page++;
							getNobibiList();
						}

					}
				});

		// The adapter is created once and bound to result; later loads only change the list
		// contents and notify.
		if (adapter == null)
		{
			adapter = new RemoveNobibiListAdapter(context, result,
					mItemClickHandler);
			mPullRefreshListView.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Created on the main thread during construction, so its messages run on the UI thread, where
	 * result and the views may be touched.
	 */
	private Handler mItemClickHandler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case IMG_JIECHU_CLICK:
				// The unboxed index must be a valid position in result; get throws for any other
				// value.
				itemPosition = (int) msg.obj;
				NobibiBaseModel item = result.get(itemPosition);
				setUserNobibiState(item);
				break;

			}
		}
	};

	/**
	 * Asks the server to clear the mute for item's member by sending state "2" and an empty
	 * banType. A null item sends an empty banMemberid, and a missing logged-in user sends memberid
	 * -1.
	 */
	private void setUserNobibiState(NobibiBaseModel item)
	{
		String banMemberid = "";
		if (item != null)
		{
			banMemberid = item.getMemberid();
		}
		else
		{
			LogUtils.e(TAG, "itemChatMsgEntity == null");
		}
		int memberid = -1;
		if (CustomApplication.app.userBaseBean != null)
		{
			memberid = CustomApplication.app.userBaseBean.getMemberid();
		}
		else
		{
			LogUtils.e(TAG, "memberid == null");
		}

		HashMap<String, String> map = new HashMap<>();
		map.put("memberid", "" + memberid);
		map.put("banMemberid", "" + banMemberid);
		map.put("banType", "");
		map.put("state", "2");
		LogUtils.d(TAG, "URL:" + AppConstants.URL_ROOM_SETROOMNOWORD);
		RequestNet.get(context, AppConstants.URL_ROOM_SETROOMNOWORD, map,
				new StringCallback()
				{
					@Override
					public void onResponse(String result)
					{
						LogUtils.d(TAG, "result:" + result);
						Gson gson = new Gson();
						BaseDataObject baseDataObject = null;
						try
						{
							baseDataObject = gson.fromJson(result,
									BaseDataObject.class);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
						if (baseDataObject != null)
						{

							// Flag -4 returns to the main screen, -2 shows the offline dialog and
							// -3 the ban dialog; 0 toasts the server message and 1 reports
							// success. Any other flag, or a body Gson cannot parse, shows nothing.
							if (baseDataObject.getFlag() == -4)
							{
								// 返回主页
								ActivityStack.getInstance().backToMain(
										MainActivity.class, context);
							}
							else if (baseDataObject.getFlag() == -2)
							{
								// 下线提醒
								showDownWireDialog();
							}
							else
							{
								if (baseDataObject.getFlag() == -3)
								{
									// 封禁提醒
									ShowFengjinDialog();
								}
								if (baseDataObject.getFlag() == 0)
								{
									UiUtil.showToast(context, ""
											+ baseDataObject.getMsg());
								}
								else if (baseDataObject.getFlag() == 1)
								{
									LogUtils.i(TAG, "解禁成功");
									UiUtil.showToast(context, "解禁成功");
									// Reloads page 1 so the list reflects the server state after
									// the change.
									refeshNobibiList();
								}
							}
						}
					}

					@Override
					public void onError(Call arg0, Exception e)
					{
						// Failures are only logged; the user sees no message.
						LogUtils.e(TAG, "解禁失败,setUserNobibiState-result:" + e);
					}

				});

	}

	/**
	 * Visibility arguments take View constants (0 visible, 8 gone). All views are looked up inside
	 * view_title. The right-side views get the shared listener, but it handles only iv_title_left,
	 * so clicks on them do nothing.
	 */
	@SuppressLint("NewApi")
	public void setTitle(int textLeft, int imgLeft, int imgLeftDrawable,
			String title, int imgTitleDrawable, int textRight, int imgRight,
			int imgRightDrawable, boolean isShow)
	{
		View view_title = findViewById(R.id.view_title);
		if (isShow)
		{
			view_title.setVisibility(View.VISIBLE);
		}
		else
		{
			view_title.setVisibility(View.GONE);
		}
		TextView btn_title = (TextView) view_title
				.findViewById(R.id.btn_title);
		btn_title.setText(title);

		TextView tv_title_left = (TextView) view_title
				.findViewById(R.id.tv_title_left);
		tv_title_left.setVisibility(textLeft);
		ImageView iv_title_left = (ImageView) view_title
				.findViewById(R.id.iv_title_left);
		iv_title_left.setVisibility(imgLeft);
		iv_title_left.setOnClickListener(onClickListener);
		iv_title_left.setImageResource(imgLeftDrawable);

		TextView tv_title_right = (TextView) view_title
				.findViewById(R.id.tv_title_right);
		tv_title_right.setVisibility(textRight);
		tv_title_right.setOnClickListener(onClickListener);

		iv_title_right = (ImageView) view_title
				.findViewById(R.id.iv_title_right);
		iv_title_right.setVisibility(imgRight);
		iv_title_right.setOnClickListener(onClickListener);
		iv_title_right.setImageResource(imgRightDrawable);
	}

	View.OnClickListener onClickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.iv_title_left:
				// 返回
				CustomApplication.app.finishActivity(RemoveNobibiActivity.this);
				break;

			}
		}
	};
    /**
     * 刷新禁言列表
     */
	private void refeshNobibiList()
	{
		// Page is reset before the request is built, so a later pull-up continues from page 2.
		page = 1;
		HashMap<String, String> map = new HashMap<>();
		map.put("pagesize", "" + 10);
		map.put("page", "" + page);
		LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_TOP10NOWORDSUSER);
		RequestNet.get(context, AppConstants.URL_GET_TOP10NOWORDSUSER, map,
				new StringCallback()
				{

					@Override
					public void onResponse(String result)
					{
						// Called first so the pull indicator stops whichever branch follows.
						mPullRefreshListView.onRefreshComplete();
						LogUtils.d(TAG, "result:数据" + result);
						if (UiUtil.IsValueEmpty(result))
						{
							LogUtils.d(TAG, "为空时result:" + result);
							mPullRefreshListView.setEmptyView(emptyView);
						}
						else
						{
							Gson gson = new Gson();
							NobibiListBean nobibiListBean = null;
							try
							{
								nobibiListBean = gson.fromJson(result,
										NobibiListBean.class);
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}

							if (nobibiListBean == null)
							{
								Log.e(TAG, "RemoveNobibiBean== null，获取失败");
								mPullRefreshListView.setEmptyView(emptyView);
							}
							else if (nobibiListBean.getFlag() == -4)
							{
								// 返回主页
								ActivityStack.getInstance().backToMain(
										MainActivity.class, context);
							}
							else
							{
								if (nobibiListBean.getFlag() == 1)
								{
									if (nobibiListBean.getResult() == null)
									{
										LogUtils.e(TAG,
												"bean.getResult() == null");
										// Leaves the current rows on screen untouched.
										return;
									}
									if (RemoveNobibiActivity.this.result != null)
									{
										// Clearing before adding replaces the list rather than
										// extending it; isEnd is left unchanged on this path.
										RemoveNobibiActivity.this.result
												.clear();
									}
									RemoveNobibiActivity.this.result
											.addAll(nobibiListBean.getResult());

									if (RemoveNobibiActivity.this.result.size() == 0)
									{
										mPullRefreshListView
												.setEmptyView(emptyView);
									}
									LogUtils.e(TAG,
											"result.size():"
													+ RemoveNobibiActivity.this.result
															.size());
									// setData receives the same list the adapter already holds;
									// notify triggers the redraw.
									adapter.setData(RemoveNobibiActivity.this.result);
									adapter.notifyDataSetChanged();
								}
								else if (nobibiListBean.getFlag() == -2)
								{
									showDownWireDialog();
								}
								else
								{
									LogUtils.e(TAG,
											"RemoveNobibiBean.getFlag() != 1&&-2");
									mPullRefreshListView.setEmptyView(emptyView);
								}
							}

						}
					}

					@Override
					public void onError(Call arg0, Exception e)
					{
						LogUtils.e(TAG, "获取失败,获取解除禁言列表:" + e);
						mPullRefreshListView.onRefreshComplete();
						// On failure the pull indicator is stopped and the empty view set, but the
						// rows already shown stay in the list.
						mPullRefreshListView.setEmptyView(emptyView);
					}

				});
	}

    /**
     * 获取禁言列表
     */
	private void getNobibiList()
	{
		HashMap<String, String> map = new HashMap<>();
		map.put("pagesize", "" + 10);
		map.put("page", "" + page);
		LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_TOP10NOWORDSUSER);
		RequestNet.get(context, AppConstants.URL_GET_TOP10NOWORDSUSER, map,
				new StringCallback()
				{

					@Override
					public void onResponse(String result)
					{
						mPullRefreshListView.onRefreshComplete();
						LogUtils.d(TAG, "result:数据" + result);
						if (UiUtil.IsValueEmpty(result))
						{
							LogUtils.d(TAG, "为空时result:" + result);
							mPullRefreshListView.setEmptyView(emptyView);
						}
						else
						{
							Gson gson = new Gson();
							NobibiListBean RemoveNobibiBean = null;
							try
							{
								RemoveNobibiBean = gson.fromJson(result,
										NobibiListBean.class);
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}

							if (RemoveNobibiBean == null)
							{
								LogUtils.e(TAG, "RemoveNobibiBean== null，获取失败");
								mPullRefreshListView.setEmptyView(emptyView);
							}
							else if (RemoveNobibiBean.getFlag() == -4)
							{
								// 返回主页
								ActivityStack.getInstance().backToMain(
										MainActivity.class, context);
							}
							else
							{
								if (RemoveNobibiBean.getFlag() == 1)
								{
									if (RemoveNobibiBean.getResult() == null)
									{
										LogUtils.e(TAG,
												"bean.getResult() == null");
										return;
									}
									// Rows are appended to whatever is already loaded, so each
									// page adds to the earlier ones.
									RemoveNobibiActivity.this.result
											.addAll(RemoveNobibiBean
													.getResult());

									if (RemoveNobibiActivity.this.result.size() == 0)
									{
										mPullRefreshListView
												.setEmptyView(emptyView);
									}
									LogUtils.e(TAG,
											"result.size():"
													+ RemoveNobibiActivity.this.result
															.size());
									// The check uses the whole accumulated list, not only this
									// page: 7 rows after page 1 set isEnd to true, while 10 rows
									// from page 1 plus 3 from page 2 total 13 and leave it false.
									if (RemoveNobibiActivity.this.result
											.size() < 10)
									{
										isEnd = true;
									}
									else
									{
										isEnd = false;
									}
									adapter.setData(RemoveNobibiActivity.this.result);
									adapter.notifyDataSetChanged();
								}
								else if (RemoveNobibiBean.getFlag() == -2)
								{
									showDownWireDialog();
								}
								else
								{
									LogUtils.e(TAG,
											"RemoveNobibiBean.getFlag() != 1&&-2");
									// Any flag other than 1, -2 or -4 lands here; page keeps its
									// incremented value.
									mPullRefreshListView.setEmptyView(emptyView);
								}
							}

						}
					}

					@Override
					public void onError(Call arg0, Exception e)
					{
						LogUtils.e(TAG, "获取失败,获取解除禁言列表:" + e);
						mPullRefreshListView.onRefreshComplete();
						mPullRefreshListView.setEmptyView(emptyView);
						// Rolls back the increment from a failed pull-up so the next pull asks for
						// the same page again; the first load from onCreate runs with isRefesh
						// true, so page stays 1.
						if (!isRefesh)
						{
							page--;
						}
					}

				});
	}
}
