/*
 * Shows the rules screen with up to three rate tables and a rules panel, filling them from several
 * GET requests. onCreate hides the rules panel behind a hint, then init binds three adapters to
 * three empty lists and decides which level sections to show, using a HuiShuiListBean from the
 * intent extras or fetching one. onCreate then sends four requests: rule info, and the rate list
 * with type "2", "3" and "4". Each callback parses JSON with Gson and branches on the flag. On
 * flag 1 it appends rows to its list and stretches its ListView to the full content height.
 */
package com.bririvan.yalebao.tabMine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.google.gson.Gson;
import com.bririvan.yalebao.adapter.backruleRateListAdapter;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.http.RequestNet;
import com.bririvan.yalebao.model.GetOauthAndReturnRuleInfoBean;
import com.bririvan.yalebao.model.GetWaterRateListBaseBean;
import com.bririvan.yalebao.model.GetWaterRateListModel;
import com.bririvan.yalebao.model.HuiShuiListBean;
import com.bririvan.yalebao.model.HuiShuiStatusBean;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class BackRuleActivity extends BaseActivity {
	
	private String TAG = "BackRuleActivity";
	private ListView mPullRefreshListView;
	private backruleRateListAdapter adapter;
	private TextView mTiShiTv;
	/**
	 * Rows for mPullRefreshListView. Filled only by the type "2" request, and the adapter created
	 * in init holds this same list instance.
	 */
	private ArrayList<GetWaterRateListBaseBean> result = new ArrayList<>();
	private backruleRateListAdapter adapter2;
	/**
	 * Rows for chu_backrule_list. Filled only by the type "3" request.
	 */
	private ArrayList<GetWaterRateListBaseBean> result2 = new ArrayList<>();
	private TextView tv_chujifang;
	private ListView chu_backrule_list;
	/**
	 * Set in onCreate before init, because init builds the adapters with it and every request
	 * passes it to RequestNet.
	 */
	private Context context;
	private TextView tv_one;
	private TextView tv_two;
	private LinearLayout ll_back_rule;
	private TextView tv_tishi;
	private TextView tv_tishi2;
	/**
	 * Per-level visibility data. It comes from the "bean" intent extra, or from getStatusList when
	 * that extra is absent, and checkStatus reads it.
	 */
	private HuiShuiListBean huiShuiListBean;
	private TextView tv_zhongjifang;
	private TextView tv_gaojifang;
	private LinearLayout ll_zhongji;
	private LinearLayout ll_super;
	private backruleRateListAdapter adapter3;
	/**
	 * Rows for super_list. Filled only by the type "4" request.
	 */
	private ArrayList<GetWaterRateListBaseBean> result3 = new ArrayList<>();
	private ListView super_list;
	private LinearLayout chuji;
	private ImageView iv_title_right;
	private TextView tv_zhangbian;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_back_rule);
		
		CustomApplication.app.addActivity(this);
		context = this;
		// The visibility arguments are View constants (0 VISIBLE, 8 GONE). Here the left text is
		// hidden, the back icon is shown, and both right-side views are hidden with no right
		// drawable.
		setTitle(8,0, R.drawable.img_fj_fanhui, "回水规则", 0, 8,8,0,true);
		tv_zhangbian = (TextView) findViewById(R.id.tv_zhangbian);
		tv_one = (TextView) findViewById(R.id.tv_one);
		tv_two = (TextView) findViewById(R.id.tv_two);
		ll_back_rule = (LinearLayout) findViewById(R.id.ll_back_rule);
		// Adds an underline to the link text by setting the paint flag. The click is handled in
		// onClickListener, which opens AccountChangeActivity.
		tv_zhangbian.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		tv_zhangbian.setOnClickListener(onClickListener);
		mTiShiTv = (TextView) findViewById(R.id.tishi_tv);
		// The rules panel stays hidden and the hint visible until the rule-info callback gets flag
		// 1 and swaps the two.
		ll_back_rule.setVisibility(View.GONE);
		mTiShiTv.setVisibility(View.VISIBLE);
		// init runs before the requests are sent, so the adapters and lists exist before any
		// callback calls setData or notifyDataSetChanged on them.
		init();
		getoauthandreturnruleinfo();//规则
		getVipListProfitList();
		getVipListProfitListchu();
		getsuper();
	}

	/**
	 * 初始化数据
	 */
	private void init() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Without extras the bean stays null, and init then asks the server for the level states
		// instead.
		if (bundle != null) {
		    huiShuiListBean = (HuiShuiListBean) bundle
					.getSerializable("bean");
		}
		mPullRefreshListView = (ListView) findViewById(R.id.myget_list);
		chu_backrule_list = (ListView) findViewById(R.id.chu_backrule_list);
		super_list = (ListView) findViewById(R.id.super_list);
		tv_chujifang = (TextView) findViewById(R.id.tv_chujifang);
		tv_zhongjifang = (TextView) findViewById(R.id.tv_zhongjifang);
		tv_gaojifang = (TextView) findViewById(R.id.tv_gaojifang);
		chuji = (LinearLayout)findViewById(R.id.ll_chuji);
		ll_zhongji = (LinearLayout) findViewById(R.id.ll_zhongji);
		ll_super = (LinearLayout) findViewById(R.id.ll_super);
		
		// Each adapter is created once and keeps a reference to its field list. Later addAll calls
		// in the callbacks therefore change the data the ListView already shows.
		if (adapter == null) {
			adapter = new backruleRateListAdapter(context, result);
			mPullRefreshListView.setAdapter(adapter);
		}
		if (adapter2 == null) {
			adapter2 = new backruleRateListAdapter(context, result2);
			chu_backrule_list.setAdapter(adapter2);
		}
		if (adapter3 == null) {
			adapter3 = new backruleRateListAdapter(context, result3);
			super_list.setAdapter(adapter3);
		}
		adapter.notifyDataSetChanged();
		adapter2.notifyDataSetChanged();
		adapter3.notifyDataSetChanged();
		// Visibility is applied at once from the passed bean, or after getStatusList's response
		// arrives.
		if (huiShuiListBean == null) {
			getStatusList();
		} else {
			checkStatus();
		}
	}
	/**
	 * 检查状态
	 */
	private void checkStatus() {
		List<HuiShuiStatusBean> result2 = huiShuiListBean.getResult();
		for (HuiShuiStatusBean huiShuiStatusBean : result2) {
			// Only level types 1, 2 and 3 map to a section; the switch ignores any other value. A
			// rule_state of 0 hides the section, and any other value shows it.
			int level_type = huiShuiStatusBean.getLevel_type();//1初级,2中级,3高级
			int rule_state = huiShuiStatusBean.getRule_state();//为0时隐藏该级别
			String level_name = huiShuiStatusBean.getLevel_name();
			switch (level_type)
			{
			case 1:
				if (rule_state == 0) {
					chuji.setVisibility(View.GONE);
				} else {
					chuji.setVisibility(View.VISIBLE);
				}
				// The heading is the server-supplied level name followed by the fixed suffix. It
				// is set even when the section is hidden.
				tv_chujifang.setText(level_name + "回水比例说明：");
				break;
			case 2:
				if (rule_state == 0) {
					ll_zhongji.setVisibility(View.GONE);
				} else {
					ll_zhongji.setVisibility(View.VISIBLE);
				}
				tv_zhongjifang.setText(level_name + "回水比例说明：");
				break;
			case 3:
				if (rule_state == 0) {
					ll_super.setVisibility(View.GONE);
				} else {
					ll_super.setVisibility(View.VISIBLE);
				}
				tv_gaojifang.setText(level_name + "回水比例说明：");
				break;
			}
		}
	}
	/**
	 * Sets the ListView's height to the sum of its rows, so every row is laid out at once. Each
	 * row is built with a fresh getView(i, null, listView) and measured with measure(0, 0), which
	 * is an unspecified spec. One divider height is added between each pair of rows. For example,
	 * 3 rows of 40px with a 2px divider give 120 + 2*2 = 124px. With no adapter the method returns
	 * without changes. With an empty adapter the formula gives minus one divider height.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		 // 获取ListView对应的Adapter
		        ListAdapter listAdapter = listView.getAdapter();
		        if (listAdapter == null) {
		            return;
		     }
		        int totalHeight = 0;
		        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
		          // listAdapter.getCount()返回数据项的数目
		             View listItem = listAdapter.getView(i, null, listView);
		             listItem.measure(0, 0);
		           // 计算子项View 的宽高 
		            totalHeight += listItem.getMeasuredHeight();
		           // 统计所有子项的总高度
		        }
		        ViewGroup.LayoutParams params = listView.getLayoutParams();
		        // count - 1 dividers, because dividers sit only between adjacent rows.
		        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		      // listView. getDividerHeight()获取子项间分隔符的高度
		        // params.height设置ListView完全显示需要的高度
		         listView.setLayoutParams(params);
		    }
	
	/**
	 * 设置标题栏
	 */
	@SuppressLint("NewApi")
	public void setTitle(int textLeft,int imgLeft,int imgLeftDrawable, String title,int imgTitleDrawable, int textRight,int imgRight,int imgRightDrawable, boolean isShow) {
		// Every lookup below searches inside view_title, so the layout must include that container
		// with these child ids.
		View view_title = findViewById(R.id.view_title);
		if (isShow) {// 显示view_title
			view_title.setVisibility(View.VISIBLE);
		} else {
			view_title.setVisibility(View.GONE);
		}
		
		
		TextView btn_title = (TextView) view_title.findViewById(R.id.btn_title);
		btn_title.setText(title);
		
		TextView tv_title_left = (TextView) view_title.findViewById(R.id.tv_title_left);
		// The int arguments go straight to setVisibility, so callers must pass View.VISIBLE,
		// INVISIBLE or GONE.
		tv_title_left.setVisibility(textLeft);
		ImageView iv_title_left = (ImageView) view_title.findViewById(R.id.iv_title_left);
		iv_title_left.setVisibility(imgLeft);
		// onClickListener is a field initialised at construction, so it is already set when
		// onCreate calls this method.
		iv_title_left.setOnClickListener(onClickListener);
		iv_title_left.setImageResource(imgLeftDrawable);
		
	
		
		TextView tv_title_right = (TextView) view_title.findViewById(R.id.tv_title_right);
		tv_title_right.setVisibility(textRight);
		// The right-side views get the shared listener too, but its switch has no case for them,
		// so their clicks fall to default and do nothing.
		tv_title_right.setOnClickListener(onClickListener);
		iv_title_right = (ImageView) view_title.findViewById(R.id.iv_title_right);
		iv_title_right.setVisibility(imgRight);
		iv_title_right.setOnClickListener(onClickListener);
		iv_title_right.setImageResource(imgRightDrawable);
	
	}

	
	
	
	View.OnClickListener onClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Dispatches on the clicked view's id. The back icon closes this screen through
			// CustomApplication, and the underlined link opens the account-change screen.
			switch (v.getId()) {
			case R.id.iv_title_left:
				CustomApplication.app.finishActivity(BackRuleActivity.this);
				break;
			case R.id.tv_zhangbian:
				startActivity(new Intent(BackRuleActivity.this, AccountChangeActivity.class));
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 获取回水列表
	 */
	private void getVipListProfitList() {
		// Type "2" selects the list shown in mPullRefreshListView and stored in result.
		Map<String, String> params = new HashMap<String, String>();
		params.put("type","2");
		LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_GETWATERRATELIST);
		showLoadingDialog();
		RequestNet.get(context, AppConstants.URL_GET_GETWATERRATELIST, params,
				new StringCallback() {

					@Override
					public void onError(Call call, Exception e) {
						dismissLoadingDialog();
						LogUtils.e(TAG, "获取失败,获取中高级:" + e);
						
					}

					@Override
					public void onResponse(String s) {
						dismissLoadingDialog();
						LogUtils.d(TAG, "result:" + s);
						// An empty body ends the callback after the loading dialog has already
						// been dismissed, so the list stays as it was.
						if (UiUtil.IsValueEmpty(s)) {
							LogUtils.d(TAG, "result:" + s);
							return;
						}
						Gson gson = new Gson();
						GetWaterRateListModel getVipListProfitListModel = null;
						// A parse failure is caught and leaves the model null, which the next
						// check logs before returning.
						try {
							getVipListProfitListModel = gson.fromJson(s,
									GetWaterRateListModel.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (getVipListProfitListModel == null) {
							LogUtils.e(TAG, "获取失败");
							return;
						}
						// Flag 0 is logged and ignored, -2 and -3 show their dialogs, -4 returns
						// to MainActivity, and 1 fills the list. Any other flag falls through
						// every branch and changes nothing.
						if (getVipListProfitListModel.getFlag() == 0) {
							LogUtils.e(TAG,
									"returnwaterResultModel.getFlag() != 1,0,-2");
							return;
						} else if (getVipListProfitListModel.getFlag() == -2) {
							showDownWireDialog();
							return;
						}

						else if (getVipListProfitListModel.getFlag() == -3) {
							ShowFengjinDialog();
							return;
						}else if (getVipListProfitListModel.getFlag() == -4) {
							activityStack.backToMain(MainActivity.class, context);
							return;
						}
						else if (getVipListProfitListModel.getFlag() == 1) {
							// 请求成功
							if (getVipListProfitListModel.getResult() == null) {
								LogUtils.e(TAG, "bean.getResult() == null");
								return;
							}
							// Appends instead of replacing. The method runs once from onCreate, so
							// rows do not repeat on this path.
							result.addAll(getVipListProfitListModel.getResult());
							// The hint text is only written when that view field is non-null.
							if ((result==null||result.size()==0) && tv_tishi2 != null) {
								tv_tishi2.setText("暂无数据");
							}
							adapter.setData(result);
							adapter.notifyDataSetChanged();
							// Resized after setData, because the height is summed from the
							// adapter's current rows.
							setListViewHeightBasedOnChildren(mPullRefreshListView);
						}
					}
				});
	}
	
	/**
	 * 获取回水列表,初级房
	 */
	private void getVipListProfitListchu() {
		// Type "3" selects the list stored in result2 and shown in chu_backrule_list.
		Map<String, String> params = new HashMap<String, String>();
		params.put("type","3");
		LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_GETWATERRATELIST);
		showLoadingDialog();
		RequestNet.get(context, AppConstants.URL_GET_GETWATERRATELIST, params,
				new StringCallback() {

					@Override
					public void onError(Call call, Exception e) {
						dismissLoadingDialog();
						LogUtils.e(TAG, "获取失败,获取初级房:" + e);
						
					}

					@Override
					public void onResponse(String result) {
						dismissLoadingDialog();
						LogUtils.d(TAG, "result2:" + result);
						if (UiUtil.IsValueEmpty(result)) {
							LogUtils.d(TAG, "result2:" + result);
							return;
						}
						Gson gson = new Gson();
						GetWaterRateListModel getVipListProfitListModel = null;
						try {
							getVipListProfitListModel = gson.fromJson(result,
									GetWaterRateListModel.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (getVipListProfitListModel == null) {
							LogUtils.e(TAG, "获取失败");
							return;
						}
						if (getVipListProfitListModel.getFlag() == 0) {
							LogUtils.e(TAG,
									"returnwaterResultModel.getFlag() != 1,0,-2");
							return;
						} else if (getVipListProfitListModel.getFlag() == -2) {
							showDownWireDialog();
							return;
						}

						else if (getVipListProfitListModel.getFlag() == -3) {
							ShowFengjinDialog();
							return;
						}else if (getVipListProfitListModel.getFlag() == -4) {
							activityStack.backToMain(MainActivity.class, context);
							return;
						}
						else if (getVipListProfitListModel.getFlag() == 1) {
							// 请求成功
							if (getVipListProfitListModel.getResult() == null) {
								LogUtils.e(TAG, "bean.getResult() == null");
								return;
							}
							// Appended to the same list instance adapter2 was built with, so
							// setData below passes in the list it already holds.
							result2.addAll(getVipListProfitListModel.getResult());
							if ((result2==null||result2.size()==0) && tv_tishi != null) {
								tv_tishi.setText("暂无数据");
							}
							adapter2.setData(result2);
							adapter2.notifyDataSetChanged();
							setListViewHeightBasedOnChildren(chu_backrule_list);
						}
					}
				});
	}

	/**
	 * 获取账户显示规则
	 */
	private void getoauthandreturnruleinfo() {
		// Sends no query parameters. The response sets the text of the two rule lines and whether
		// the rules panel is shown.
		Map<String, String> params = new HashMap<String, String>();
		LogUtils.d(TAG, "URL:" + AppConstants.URL_GETOAUTHANDRETURNRULEINFO);
		showLoadingDialog();
		RequestNet.get(context, AppConstants.URL_GETOAUTHANDRETURNRULEINFO, params,
				new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						dismissLoadingDialog();
					}
					
					@Override
					public void onResponse(String result) {
						dismissLoadingDialog();
						LogUtils.d(TAG, "getoauthandreturnruleinfo   result:" + result);
						if (UiUtil.IsValueEmpty(result)) {
							LogUtils.d(TAG, "getoauthandreturnruleinfo result:" + result);
							return;
						}
						Gson gson = new Gson();
						GetOauthAndReturnRuleInfoBean getOauthAndReturnRuleInfoBean = null;
						try {
							getOauthAndReturnRuleInfoBean = gson.fromJson(result, GetOauthAndReturnRuleInfoBean.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (getOauthAndReturnRuleInfoBean == null) {
							LogUtils.e(TAG, "获取失败");
							return;
						}
						// Flags -3 and -4 do not return early, but no code follows the chain, so
						// the effect is the same.
						if (getOauthAndReturnRuleInfoBean.getFlag() == 0) {
							return;
						} else if (getOauthAndReturnRuleInfoBean.getFlag() == -2) {
							showDownWireDialog();
							return;
						} else if (getOauthAndReturnRuleInfoBean.getFlag() == -3) {
							ShowFengjinDialog();
						} else if (getOauthAndReturnRuleInfoBean.getFlag() == -4) {
							activityStack.backToMain(MainActivity.class,context);
						} else if (getOauthAndReturnRuleInfoBean.getFlag() == 1) {
							// The opposite of onCreate's initial state: the rules panel appears
							// and the loading hint goes away.
							ll_back_rule.setVisibility(View.VISIBLE);
							mTiShiTv.setVisibility(View.GONE);
							String return_water_num = getOauthAndReturnRuleInfoBean.getReturn_water_num();
							// An empty count keeps the layout's default text for the first rule
							// line.
							if (!"".equals(return_water_num)) {
								tv_one.setText("①当天下注满  " + return_water_num + " 期;");
							}
							String return_water_combine_rate = getOauthAndReturnRuleInfoBean.getReturn_water_combine_rate();
							try {
								// Double.valueOf throws on a non-numeric string. The catch below
								// then leaves the second rule line at its layout default.
								double aa = Double.valueOf(return_water_combine_rate);
								// The value is multiplied by 1 and rounded half-up to a whole
								// number, so "12.5" becomes 13 and "7.4" becomes 7.
								BigDecimal aDouble=new BigDecimal(aa).multiply(new BigDecimal(1)).setScale(0, BigDecimal.ROUND_HALF_UP);
								if (!"".equals(return_water_combine_rate)) {
									tv_two.setText("②组合比例不低于"+ aDouble +"%;");
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							
						}
					}
				});
	}
	
	/**
	 * 获取回水列表,超级房
	 */
	private void getsuper() {
		// Type "4" selects the list stored in result3 and shown in super_list.
		Map<String, String> params = new HashMap<String, String>();
		params.put("type","4");
		LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_GETWATERRATELIST);
		showLoadingDialog();
		RequestNet.get(context, AppConstants.URL_GET_GETWATERRATELIST, params,
				new StringCallback() {

					@Override
					public void onError(Call call, Exception e) {
						dismissLoadingDialog();
						LogUtils.e(TAG, "获取失败,获取初级房:" + e);
						// Unlike the other list requests, an error here still resizes super_list,
						// using whatever rows result3 holds at that moment.
						setListViewHeightBasedOnChildren(super_list);
					}

					@Override
					public void onResponse(String result) {
						// As in the other callbacks, result is the response string here. The list
						// field written below is result3.
						dismissLoadingDialog();
						LogUtils.d(TAG, "result3:" + result);
						if (UiUtil.IsValueEmpty(result)) {
							LogUtils.d(TAG, "result3:" + result);
							return;
						}
						Gson gson = new Gson();
						GetWaterRateListModel getVipListProfitListModel = null;
						try {
							getVipListProfitListModel = gson.fromJson(result,
									GetWaterRateListModel.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (getVipListProfitListModel == null) {
							LogUtils.e(TAG, "获取失败");
							return;
						}
						if (getVipListProfitListModel.getFlag() == 0) {
							LogUtils.e(TAG,
									"returnwaterResultModel.getFlag() != 1,0,-2");
							return;
						} else if (getVipListProfitListModel.getFlag() == -2) {
							showDownWireDialog();
							return;
						}

						else if (getVipListProfitListModel.getFlag() == -3) {
							ShowFengjinDialog();
							return;
						}else if (getVipListProfitListModel.getFlag() == -4) {
							activityStack.backToMain(MainActivity.class, context);
							return;
						}
						else if (getVipListProfitListModel.getFlag() == 1) {
							// 请求成功
							if (getVipListProfitListModel.getResult() == null) {
								LogUtils.e(TAG, "bean.getResult() == null");
								return;
							}
							// Rows are appended to the list adapter3 already holds. The height is
							// recomputed afterwards from the full list.
							result3.addAll(getVipListProfitListModel.getResult());
							if (result3==null||result3.size()==0) {
							}
							adapter3.setData(result3);
							adapter3.notifyDataSetChanged();
							setListViewHeightBasedOnChildren(super_list);
						}
					}
				});
	}

	
	/**
	 * 获取回水状态
	 */
	private void getStatusList() {
		// Called from init only when no bean came with the intent.
		Map<String, String> params = new HashMap<String, String>();
		LogUtils.d(TAG, "URL:" + AppConstants.URL_GETRETURNWATERSTATE);
		showLoadingDialog();
		RequestNet.get(context, AppConstants.URL_GETRETURNWATERSTATE, params,
				new StringCallback() {
					
					@Override
					public void onError(Call call, Exception e) {
						dismissLoadingDialog();
						LogUtils.e(TAG, "获取失败,获取提现记录:" + e);
						
					}
					
					@Override
					public void onResponse(String result) {
						dismissLoadingDialog();
						LogUtils.d(TAG, "result:" + result);
						if (UiUtil.IsValueEmpty(result)) {
							LogUtils.d(TAG, "result:" + result);
							return;
						}
						Gson gson = new Gson();
						try {
							// Overwrites the shared field. A parse failure resets it to null so
							// the check below stops processing.
							huiShuiListBean = gson.fromJson(result,
									HuiShuiListBean.class);
						} catch (Exception e) {
							huiShuiListBean = null;
							e.printStackTrace();
						}
						if (huiShuiListBean == null) {
							LogUtils.e(TAG, "获取失败");
							return;
						}
						// Flags are handled as in the list requests, and only flag 1 with a
						// non-null result goes on to set section visibility.
						if (huiShuiListBean.getFlag() == 0) {
							LogUtils.e(TAG,
									"returnwaterResultModel.getFlag() != 1,0,-2");
							return;
						} else if (huiShuiListBean.getFlag() == -2) {
							showDownWireDialog();
							return;
						}
						
						else if (huiShuiListBean.getFlag() == -3) {
							ShowFengjinDialog();
							return;
						}else if (huiShuiListBean.getFlag() == -4) {
							activityStack.backToMain(MainActivity.class, context);
							return;
						}
						else if (huiShuiListBean.getFlag() == 1) {
							// 请求成功
							if (huiShuiListBean.getResult() == null) {
								LogUtils.e(TAG, "bean.getResult() == null");
								return;
							}
							// Section visibility is set only after the response arrives, so until
							// then the level sections keep their layout-defined visibility.
							checkStatus();
						}
					}
				});
	}

}
