/*
 * Shows the odds and rules panel as a popup at the bottom of the screen. The constructor inflates
 * the layout, wraps it in an inner PopupWindow and binds three lists to adapters over the data
 * fields. On show, if no rule groups are held yet, it asks the server for them, using the first
 * three play style ids from setPlayStyleData and the room id. The response fills the description
 * text and sends each group, by its play name, to setDataDa, setDataCai or setDataTe, which swap
 * the adapter data and refresh. Other response flags bring up the offline dialog, go back to the
 * main screen, or show a toast.
 */
package com.bririvan.yalebao.weight;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.google.gson.Gson;
import com.bririvan.yalebao.adapter.OddsListViewAdapter;
import com.bririvan.yalebao.base.ActivityStack;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.http.RequestNet;
import com.bririvan.yalebao.model.PlayRuleBaseBean;
import com.bririvan.yalebao.model.PlayRuleListBaseBean;
import com.bririvan.yalebao.model.PlayRuleResultBean;
import com.bririvan.yalebao.model.PlayStyleBaseBean;
import com.bririvan.yalebao.tools.UiUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

public class MyOddsPopuWindow extends PopupWindow {
	private String TAG = "MyOddsPopuWindow";

	private LinearLayout layout_body;

	private TextView tv_close, tv_shuoming;

	private SelfListView lv_daxiao, lv_cai, lv_teshu;

	/**
	 * show and the close label act on this inner window, not on the PopupWindow this class
	 * extends.
	 */
	private PopupWindow popwindow;

	View view;

	private MyDialogListener defaultListener = null;
	private MyDialogListener cancleListener = null;
	private MyDialogListener okListener = null;

	private float heightProportion = 0.9f;
	private float widthProportion = 0.9f;

	private Context context;

	public OddsListViewAdapter adapterDa, adapterCai, adapterTe;

	/**
	 * Set through setPlayStyleData; getPlayRuleInfo reads its first three entries to build the
	 * request.
	 */
	public ArrayList<PlayStyleBaseBean> playStyleBaseBeans = new ArrayList<PlayStyleBaseBean>();
	/**
	 * Holds the last rule groups from the server. While it is null or empty, each show sends a new
	 * request.
	 */
	public ArrayList<PlayRuleListBaseBean> result = new ArrayList<PlayRuleListBaseBean>();

	// 大小单双数据集合
	public ArrayList<PlayRuleBaseBean> dataDa = new ArrayList<PlayRuleBaseBean>();

	// 猜数字数据集合
	public ArrayList<PlayRuleBaseBean> dataCai = new ArrayList<PlayRuleBaseBean>();

	// 特殊玩法数据集合
	public ArrayList<PlayRuleBaseBean> dataTe = new ArrayList<PlayRuleBaseBean>();

	/**
	 * Sent as the roomid query value after string concatenation, so a null id is sent as the text
	 * "null".
	 */
	String roomId;

	public MyOddsPopuWindow(Context context, String roomId) {
		super(context);
		this.context = context;
		this.roomId = roomId;

		view = LayoutInflater.from(context).inflate(R.layout.layout_odds_dialog, null);
		// In a new object popwindow is still null here, so the inner window is built once per
		// instance, focusable and sized to its content.
		if (popwindow == null) {
			popwindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		}

		layout_body = (LinearLayout) view.findViewById(R.id.layout_body);
		tv_close = (TextView) view.findViewById(R.id.tv_close);
		tv_shuoming = (TextView) view.findViewById(R.id.tv_shuoming);
		lv_daxiao = (SelfListView) view.findViewById(R.id.lv_daxiao);
		lv_cai = (SelfListView) view.findViewById(R.id.lv_cai);
		lv_teshu = (SelfListView) view.findViewById(R.id.lv_teshu);

		// Each adapter starts over an empty list; later updates go through setData on the same
		// adapter instead of creating a new one.
		if (adapterDa == null) {
			adapterDa = new OddsListViewAdapter(context, dataDa);
		}
		lv_daxiao.setAdapter(adapterDa);

		if (adapterCai == null) {
			adapterCai = new OddsListViewAdapter(context, dataCai);
		}
		lv_cai.setAdapter(adapterCai);

		if (adapterTe == null) {
			adapterTe = new OddsListViewAdapter(context, dataTe);
		}
		lv_teshu.setAdapter(adapterTe);

		tv_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popwindow.dismiss();
			}
		});
		// Must run after layout_body has been found, because setDialogSize changes its layout
		// params.
		setDialogSize(widthProportion, heightProportion, Gravity.CENTER);
	}

	// 在底部显示弹窗，规则数据为空时先请求
	public void show(View contentview) {
		// The request runs in the background, so the popup appears at once with its current lists
		// and text, and the response fills them in later.
		if (result == null || result.size() == 0) {
			getPlayRuleInfo();
		}
		tv_close = (TextView) view.findViewById(R.id.tv_close);
		tv_close.requestFocus();

		popwindow.setFocusable(true);
		popwindow.setOutsideTouchable(true);
		// Outside-touch dismissal is turned on together with a background drawable, which older
		// PopupWindow versions need for that setting to take effect.
		popwindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_touming));

		popwindow.showAtLocation(contentview, Gravity.BOTTOM, 0, 0);
		popwindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				System.out.println("popWindow消失");
			}
		});
	}

	public void setPlayStyleData(ArrayList<PlayStyleBaseBean> playStyleBaseBeans) {
		this.playStyleBaseBeans = playStyleBaseBeans;
	}

	/**
	 * 改变大小单双输赢列表数据
	 * 
	 * @param dataDa
	 */
	public void setDataDa(ArrayList<PlayRuleBaseBean> dataDa) {
		// Keeps the new list in the field as well as passing it to the adapter.
		this.dataDa = dataDa;
		if (adapterDa != null) {
			adapterDa.setData(dataDa);
			adapterDa.notifyDataSetChanged();
			LogUtils.i(TAG, "dataDa.size():" + dataDa.size());
		} else {
			LogUtils.e(TAG, "adapterDa == null");
		}
	}

	/**
	 * 改变猜数字输赢列表数据
	 * 
	 * @param dataCai
	 */
	public void setDataCai(ArrayList<PlayRuleBaseBean> dataCai) {
		// Works the same way as setDataDa, but for the guess-number list.
		this.dataCai = dataCai;
		if (adapterCai != null) {
			adapterCai.setData(dataCai);
			adapterCai.notifyDataSetChanged();
			LogUtils.i(TAG, "dataCai.size():" + dataCai.size());
		} else {
			LogUtils.e(TAG, "adapterCai == null");
		}
	}

	/**
	 * 改变特殊输赢列表数据
	 * 
	 * @param dataTe
	 */
	public void setDataTe(ArrayList<PlayRuleBaseBean> dataTe) {
		// Works the same way as setDataDa, but for the special-play list.
		this.dataTe = dataTe;
		if (adapterTe != null) {
			adapterTe.setData(dataTe);
			adapterTe.notifyDataSetChanged();
			LogUtils.i(TAG, "dataTe.size():" + dataTe.size());
		} else {
			LogUtils.e(TAG, "adapterTe == null");
		}
	}

	/**
	 * 根据index从集合中获取PlayStyleBaseBean对象的id，取不到时返回-1
	 * 
	 * @param index
	 * @return
	 */
	private int getPlayStyleId(int index) {
		// Example: with two styles held, index 2 is greater than size minus 1, which is 1, so the
		// method logs and returns -1. A null or empty list also returns -1, without logging.
		int playId = -1;
		if (playStyleBaseBeans != null && playStyleBaseBeans.size() != 0) {
			if (index > playStyleBaseBeans.size() - 1) {
				LogUtils.e(TAG, "getPlayStyleId()-下标越界！");
			} else {
				PlayStyleBaseBean model = playStyleBaseBeans.get(index);
				if (model == null) {
					LogUtils.e(TAG, "getPlayStyleId()-model == null！");
				} else {
					playId = model.getId();
				}
			}
		}
		return playId;
	}

	private void getPlayRuleInfo() {
		// Builds three ids joined by commas, such as "5,7,-1" when only two styles exist; -1
		// stands for each missing one.
		String playStyleId = getPlayStyleId(0) + "," + getPlayStyleId(1) + "," + getPlayStyleId(2);

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("playid", "" + playStyleId);
		map.put("roomid", "" + roomId);
		LogUtils.i(TAG, "playid:" + playStyleId);
		LogUtils.i(TAG, "roomid:" + roomId);
		LogUtils.i(TAG, "URL:" + AppConstants.URL_GET_RULE_INFO_LIST);
		// The callback runs later and writes the same result and data fields that show and the
		// setters use.
		RequestNet.get(context, AppConstants.URL_GET_RULE_INFO_LIST, map, new StringCallback() {
			@Override
			public void onError(Call call, Exception e) {
				LogUtils.e(TAG, "获取失败,getPlaytList-result:" + e);
			}

			@Override
			public void onResponse(String response) {
				LogUtils.d(TAG, "result:" + response);
				// A null or empty body stops here, so result stays empty and the next show asks
				// again.
				if (response == null || "".equals(response)) {
					LogUtils.e(TAG, "result:" + response);
					return;
				}
				Gson gson = new Gson();
				PlayRuleResultBean ruleBean = null;
				// A parse error is caught and leaves ruleBean null, which ends the handling just
				// below.
				try {
					ruleBean = gson.fromJson(response, PlayRuleResultBean.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (ruleBean == null) {
					LogUtils.e(TAG, "getCurrSecond-issueTimeBean == null，获取失败");
					return;
				}
				// 以④为界，后半部分说明用红色显示
				String[] split = ruleBean.getDescription() == null ? null : ruleBean.getDescription().replaceAll("\r\n", "<br>").split("④");
				// Text is styled only when there are exactly two parts; with no marker, or with
				// two or more markers, the text view is left as it was.
				if(split!=null&&split.length==2){
				String html = "<font color='#333333'>"+split[0]+"</font>";
				html+="<font color='#FF0001'>④"+split[1]+"</font>";
				Spanned htmlt = Html.fromHtml(html);
				LogUtils.e(TAG, "html:"+html);
				tv_shuoming.setText(htmlt);
				// LinkMovementMethod makes any links in the HTML respond to taps.
				tv_shuoming.setMovementMethod(LinkMovementMethod.getInstance());
				}

				LogUtils.e(TAG, "ruleBean.getDescription()：" + ruleBean.getDescription());

				// Flag 1 means success, -2 and -4 lead to app-wide handling, and any other flag
				// shows the server's message as a toast.
				if (ruleBean.getFlag() == 1) {
					// Once this holds a non-empty list, later show calls no longer send a request.
					result = ruleBean.getResult();
					if (result != null) {
						for (int i = 0; i < result.size(); i++) {
							PlayRuleListBaseBean model = result.get(i);
							if (model != null) {
								String playName = model.getPlayname();
								// Groups are matched by exact play name. A group with any other
								// name is skipped, and its list keeps its earlier data.
								if ("大小单双".equals(playName)) {
									dataDa = model.getData();
									setDataDa(dataDa);
								} else if ("猜数字".equals(playName)) {
									dataCai = model.getData();
									setDataCai(dataCai);
								} else if ("特殊玩法".equals(playName)) {
									dataTe = model.getData();
									setDataTe(dataTe);
								}
							}
						}
					}
				} else if (ruleBean.getFlag() == -2) {
					// Depends on the static MainActivity.mainActivity having been set.
					MainActivity.mainActivity.showOffLineDialog();
				} else if (ruleBean.getFlag() == -4) {
					ActivityStack.getInstance().backToMain(MainActivity.class, context);
				} else {
					UiUtil.showToast(context, "" + ruleBean.getMsg());
					LogUtils.e(TAG, "获取投注类型根据玩法 getPlaytListRule:" + ruleBean.getMsg());
				}
			}
		});
	}

	public void setOnDefaultButtonClick(MyDialogListener listener) {
		defaultListener = listener;
	}

	public void setOnDefaultButtonClick(String btn_desc, MyDialogListener listener) {
		defaultListener = listener;
	}

	public void setOnButtonGroupClick(MyDialogListener listener_left_cancle, MyDialogListener listener_right_ok) {
		cancleListener = listener_left_cancle;
		okListener = listener_right_ok;
	}

	public void setOnButtonGroupClick(String btn_left_cancle, MyDialogListener listener_left_cancle, String btn_right_ok,
			MyDialogListener listener_right_ok) {
		cancleListener = listener_left_cancle;
		okListener = listener_right_ok;
	}

	/*
	 * 设置消失监听
	 */
	@Override
	public void setOnDismissListener(OnDismissListener listener) {
		// The cancel call runs when a listener is registered, not when the popup is dismissed.
		RequestNet.cancelTag(context);
		super.setOnDismissListener(listener);
	}

	public void setDialogSize(float widthProportion, float heightProportion, int gravityValue) {
		int screenWidth = CustomApplication.app.displayMetrics.widthPixels;
		int screenHeigh = CustomApplication.app.displayMetrics.heightPixels;
		// Height is the given ratio of the screen height; for example 0.9 of 1920 px gives 1728
		// px. Width is set to the full screen width.
		ViewGroup.LayoutParams params = layout_body
				.getLayoutParams();
		params.height = (int) (screenHeigh * heightProportion);
		params.width = screenWidth;
		layout_body.setLayoutParams(params);
	}

	// 定义对话框监听事件的接口
	public interface MyDialogListener {
		public void onClick();
	}
}
