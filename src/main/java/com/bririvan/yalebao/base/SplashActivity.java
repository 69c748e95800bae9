/*
 * Shows a splash screen with a logo sized to seven tenths of the screen width, then decides where
 * the app goes next. onCreate starts a background lookup of the device's external IP and a token
 * request. A Timer then runs initDataAndStartMain, which copies the bundled database and posts a
 * delayed message to mHandler. The handler calls goHome, which asks the server for a check state
 * keyed on package name and version name. The reply picks UpNewactivity, MainActivity or
 * WanfaHtmlActivity with a server-given URL, and any failure shows a reconnect dialog that repeats
 * the server, token and state requests.
 */
package com.bririvan.yalebao.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daili.cqssc.R;
import com.google.gson.Gson;
import com.bririvan.yalebao.db.DatabaseHelper;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.http.RequestNet;
import com.bririvan.yalebao.model.IsBoundPhoneBean;
import com.bririvan.yalebao.model.TokenModel;
import com.bririvan.yalebao.newui.UpNewactivity;
import com.bririvan.yalebao.secret.DES;
import com.bririvan.yalebao.tools.FileTools;
import com.bririvan.yalebao.tools.SystemHelper;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.bririvan.yalebao.weight.MyDialog1;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动界面
 */
public class SplashActivity extends BaseActivity {
	private ImageView iv_logo;
	private ImageView iv_bg;
	/** 是否首次进入 **/
	boolean isFirstIn = false;

	/**
	 * Message codes for mHandler; both lead to goHome, so first and later launches end in the same
	 * server state check.
	 */
	private static final int GO_HOME = 1000;
	private static final int GO_GUIDE = 1001;
	private static final long SPLASH_DELAY_MILLIS = 3000;

	/** SharedPreferences存储用的文件名 **/
	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	/**
	 * Set in onCreate and used as the request context for the network calls.
	 */
	private Context context;
	private MyDialog1 myDialog1;
	/**
	 * Reconnect dialog, built on the first failure and reused afterwards, so repeated failures
	 * re-show one dialog instead of stacking new ones.
	 */
	private MyDialog1 myDialog12;

	/**
	 * The Handler is created while the activity is constructed on the main thread, so messages
	 * posted from the Timer thread in initDataAndStartMain run goHome on the UI thread, where
	 * startActivity and dialogs can be used.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GO_HOME:
				goHome();
				break;
			case GO_GUIDE:
				goHome();
				break;
			}
			super.handleMessage(msg);
		}
	};
	private String TAG = "SplashActivity";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.splash);
		context = this;
		// getNetIp returns at once and fills CustomApplication.app.NetIP later on its own thread,
		// so code reading NetIP right after launch may still see its earlier value.
		getNetIp();
		// The token request is asynchronous and nothing waits for it; it simply has the roughly 3
		// s splash delay to finish before the state check runs.
		getServer();
		CustomApplication.app.addActivity(this);
		iv_bg = (ImageView) findViewById(R.id.iv_bg);
		iv_logo = (ImageView) findViewById(R.id.iv_logo);
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) iv_logo.getLayoutParams(); // 取logo当前的布局参数
		linearParams.width = CustomApplication.app.displayMetrics.widthPixels / 10 * 7; // 宽设为屏幕宽度的十分之七
		// Height copies the width so the logo is square; for a 1080 px wide screen, 1080 / 10 =
		// 108, then 108 * 7 = 756 px on both sides, and integer division means 1085 px also gives
		// 756.
		linearParams.height = linearParams.width;  
		iv_logo.setLayoutParams(linearParams); // 使设置好的布局参数应用到logo
		myDialog1 = new MyDialog1(getApplicationContext());
		
		// The 1 ms Timer moves the database copy off the main thread; that Timer thread is the one
		// that later posts to mHandler.
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				initDataAndStartMain();
			}
		}, 1);
	}

	/**
	 * 联网设置
	 * 
	 * @return
	 */
	public AlertDialog createSetNetworkDialog() {
		// The positive button opens wireless settings with request code 0 and finishes this
		// activity; the negative button continues startup without a network.
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_info).setTitle("请打开网络连接")
				.setMessage("网络连接不可用，立即设置？");
		builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				startActivityForResult(new Intent(
						Settings.ACTION_WIRELESS_SETTINGS), 0);
				finish();
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				initDataAndStartMain();
			}
		});
		return builder.create();
	}

	/**
	 * Both handler messages end here, so the next screen is decided only by the server reply in
	 * GetCheckState.
	 */
	private void goHome() {
		GetCheckState();
	}

	/**
	 * Runs on the Timer thread, or on the main thread when called from the dialog or
	 * onActivityResult. Reads the first-launch flag, which defaults to true when the preference is
	 * absent, copies the bundled database and opens a DatabaseHelper. It then schedules the state
	 * check 3000 ms later; both branches use the same delay. Each call posts its own message, so
	 * calling it twice runs GetCheckState twice.
	 */
	private void initDataAndStartMain() {
		SharedPreferences settings = getSharedPreferences(
				SHAREDPREFERENCES_NAME, 0);
		isFirstIn = settings.getBoolean("isFirstIn", true);
		FileTools.copyDb("yalebao.db");// 导入数据库
		new DatabaseHelper(this);
		
		
		if (!isFirstIn) {
			// isFirstIn false->不是第一次启动
			mHandler.sendEmptyMessageDelayed(GO_HOME, 3000);
		} else {
			mHandler.sendEmptyMessageDelayed(GO_GUIDE, 3000);
		}
	}

	@Override	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 0 is Activity.RESULT_CANCELED; startup resumes only when SystemHelper.getNetworkType
		// reports something other than -1.
		if (0 == resultCode) {
			int status = SystemHelper.getNetworkType(this);
			if (-1 != status) {
				initDataAndStartMain();
			}else{
				LogUtils.d(TAG, "网络连接仍不可用");
			}
				
		} 
	}
	/**将指定文件写入应用下的/data/data/包名/files/目录中
	 * @param filename:要写入的文件名
	 * @param buffer:要写入的内容
	 */
	void writeData(String filename, byte[] buffer)
	{
	 // Writes into the app's private files directory and replaces any existing file with that
	 // name; errors are only printed, so the caller cannot tell whether the write succeeded.
	 FileOutputStream fos = null;
	 try {
	  fos=openFileOutput(filename, Context.MODE_PRIVATE);
	  fos.write(buffer);
	  fos.close();
	 } catch (FileNotFoundException e) {
	  e.printStackTrace();
	 } catch (IOException e) {
	  e.printStackTrace();
	 }
	 
	}
	/**
	 * 取得常规账号token
	 */
	private void getToken() {

		Map<String, String> params = new HashMap<String, String>();

		params.put("grant_type", "client_credentials");

		// Requests a client-credentials token. On success the access token goes into the shared
		// AppConstants.NO_LOGIN_TOKEN; on error, or on a reply without access_token, the previous
		// value stays unchanged.
		RequestNet.postToken(context, AppConstants.URL_GETTOKEN,
				(HashMap<String, String>) params, new StringCallback() {

					@Override
					public void onError(Call call, Exception e) {
						LogUtils.e(TAG, "获取失败,getParent2RoomListInfo-result:"
								+ e);
					}

					@Override
					public void onResponse(String response) {
						dismissLoadingDialog();
					
						Gson gson = new Gson();
						TokenModel tokenModel = null;
						try {
							tokenModel = gson.fromJson(response,
									TokenModel.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// A reply that parses but lacks access_token is handled the same way as
						// unparseable JSON.
						if (tokenModel == null || tokenModel.getAccess_token() == null) {
							LogUtils.e(TAG, "获取失败");
							return;
						} else if (tokenModel != null) {
	
							AppConstants.NO_LOGIN_TOKEN = tokenModel.getAccess_token();
						}
					}
				});
	}
	/**
	 * 获取服务器
	 */
	private void getServer(){
		// The reconnect button in serverDialog repeats these same two calls in this order.
		SystemHelper.getServer(this);
		getToken();
	}
	/**
	 * Returns versionName, not versionCode; an empty string comes back if the package lookup
	 * fails.
	 */
	public static String getAppVersionCode(Context context) {
		String versionCode = "";
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionCode = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	
	/**
	 * 获取关闭状态
	 */
	private void GetCheckState() {
		// Sends the package name and the version name, the same value for version and wapversion.
		// With flag 1, state 1 opens UpNewactivity, state 0 opens MainActivity, and state 2 opens
		// WanfaHtmlActivity with the returned URL and type -1, which hides that screen's title
		// bar. An empty reply, unparseable JSON, any other flag or any other state shows the
		// reconnect dialog.
		Map<String, String> params = new HashMap<String, String>();
		String pkName = getPackageName();
		params.put("type", pkName );
		params.put("version", getAppVersionCode(context)+"");
		params.put("wapversion", getAppVersionCode(context)+"");
		LogUtils.d(TAG, "URL:" + AppConstants.URL_GETCHECKSTATE);
		RequestNet.get(context, AppConstants.URL_GETCHECKSTATE,
				(HashMap<String, String>) params, new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						LogUtils.e(TAG, "获取失败,GetCheckState-result:" + e);
						serverDialog();
					}
					@Override
					public void onResponse(String response) {
						LogUtils.d(TAG, "result:" + response);
						if (UiUtil.IsValueEmpty(response)) {
							LogUtils.d(TAG, "为空时result:" + response);
							serverDialog();
						} else {
							Gson gson = new Gson();
							IsBoundPhoneBean isBoundPhoneBean = null;
							try {
								isBoundPhoneBean = gson.fromJson(response, IsBoundPhoneBean.class);
							} catch (Exception e) {
								e.printStackTrace();
							}

							if (isBoundPhoneBean == null) {
								LogUtils.e(TAG, "isBoundPhoneBean，获取失败");
								serverDialog();
							} else {
								if (isBoundPhoneBean.getFlag() == 1) {

									int state = isBoundPhoneBean.getState();
									if (state == 1) {
										startActivity(new Intent(SplashActivity.this, UpNewactivity.class));
										// Each successful route closes the splash through the
										// application's activity list.
										CustomApplication.app.finishActivity(SplashActivity.this);
									} else if (state == 0) {
										startActivity(new Intent( SplashActivity.this,MainActivity.class));
										 CustomApplication.app.finishActivity(SplashActivity.this);
									} else if (state == 2) {
										  Intent intent = new Intent(SplashActivity.this,WanfaHtmlActivity.class);
										  String url = isBoundPhoneBean.getUrl();
										  intent.putExtra("url", url);
				                	      intent.putExtra("type", -1);
							        	  startActivity(intent); 
							        	  CustomApplication.app.finishActivity(SplashActivity.this);
									} else {
										serverDialog();
									}
								} else {
									serverDialog();
								}
							}
						}
					}
				});
	}
	
	private void  serverDialog(){
		// setCancelable(false) means only the reconnect button closes this dialog.
		if (myDialog12 == null) {
			myDialog12 = new MyDialog1(this);
			myDialog12.setCancelable(false);
			myDialog12.setMessage("服务器连接失败，请重新连接");
			myDialog12.btn_confirm.setBackgroundResource(R.drawable.conglian_bg_selector);// 重连文字
			myDialog12.btn_confirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					SystemHelper.getServer(SplashActivity.this);
					getToken();
					GetCheckState();
					myDialog12.dismiss();
				}
			});
		}
		myDialog12.show();
	}
	
	/**
	 * On a new thread, fetches a JSON body from the URL in R.string.ip_lookup_url, reads its ip
	 * field, DES-encrypts and URL-encodes it, and stores it in CustomApplication.app.NetIP. A
	 * non-200 status, an I/O error, bad JSON or a missing ip field leaves NetIP unchanged.
	 */
	public static void  getNetIp() {
		new Thread(new Runnable() {   //开启子线程执行
            @Override
            public void run(){
            	try {
					URL infoUrl = new URL(CustomApplication.app.getString(R.string.ip_lookup_url));
					URLConnection connection = infoUrl.openConnection();
					HttpURLConnection httpConnection = (HttpURLConnection)connection;
					int responseCode = httpConnection.getResponseCode();
					if(responseCode == HttpURLConnection.HTTP_OK){
						InputStream inStream = httpConnection.getInputStream();
						BufferedReader reader = new BufferedReader(new InputStreamReader(inStream , "utf-8"));
						StringBuilder strber = new StringBuilder();
						String line = null;		 
						while ((line = reader.readLine()) != null){
							// Lines are rejoined with newlines; JSONObject ignores that whitespace
							// when parsing.
							strber.append(line + "\n");
						}				
		                inStream.close(); 		
		                try {
		                	JSONObject jsonObject = new JSONObject (strber + "");
		                	if(jsonObject != null){ 
		                		String ip = (String) jsonObject.get("ip");	                		
		                		try {
		                			// 外网IP经DES加密后再URL编码
		                			String urlEncodeStr =  URLEncoder.encode(DES.encryptDES(ip, "DES_KEY_") , "utf-8");	              			
		                			CustomApplication.app.NetIP = urlEncodeStr;
								} catch (Exception e) {
									e.printStackTrace();
								}
		                	}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}				
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
            }
        }).start();
	}
}
