/*
 * Static helpers shared across screens: toasts, decimal formatting, string checks against
 * precompiled patterns, clipboard and keyboard access, dp conversion and a package lookup. Every
 * image-loading variant funnels into loadImage.
 */
package com.bririvan.yalebao.tools;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.http.RequestNet;
import com.zhy.http.okhttp.callback.BitmapCallback;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Pattern;

import okhttp3.Call;

/**
 * 界面常用方法
 */
public class UiUtil {

	/**
	 * Six to twelve ASCII letters or digits and nothing else: "abc12" fails on length and
	 * "abc_123" fails on the underscore.
	 */
	private static final Pattern USER_NAME = Pattern.compile("^[A-Za-z0-9]{6,12}$");
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	/**
	 * This is the CJK unified ideograph range. With find() one such character anywhere is enough,
	 * while ALL_CHINESE is anchored and needs every character to be in the range.
	 */
	private static final Pattern CHINESE = Pattern.compile("[\u4e00-\u9fa5]");
	private static final Pattern ALL_CHINESE = Pattern.compile("^[\u4e00-\u9fa5]+$");

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(String msg) {
		showToast(CustomApplication.app, msg);
	}

	/**
	 * 保留digits位小数（四舍五入）
	 */
	public static String savePoint(double value, int digits) {
		// BigDecimal.valueOf goes through Double.toString, so 2.345 with digits 2 rounds from the
		// text "2.345" to "2.35". toPlainString keeps the result out of exponent form.
		return BigDecimal.valueOf(value).setScale(digits, RoundingMode.HALF_UP).toPlainString();
	}

	/**
	 * 判断返回的数据是否为空
	 */
	public static boolean IsValueEmpty(String value) {
		// Blank counts as empty here, so "  " gives true, whereas isEmpty gives false for it.
		return value == null || value.trim().length() == 0;
	}

	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}

	/**
	 * 账号、密码：6~12位字符或数字
	 */
	public static boolean isValidUserName(String value) {
		return value != null && USER_NAME.matcher(value).matches();
	}

	public static boolean isContainsChinese(String value) {
		return value != null && CHINESE.matcher(value).find();
	}

	public static boolean isAllChinese(String value) {
		return value != null && ALL_CHINESE.matcher(value).matches();
	}

	/**
	 * 手机号码
	 */
	public static boolean isMobileNO(String value) {
		return value != null && MOBILE.matcher(value).matches();
	}

	/**
	 * 复制到剪贴板
	 */
	public static void copy(String text, Context context) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText("text", text));
	}

	public static void showSoftInput(Activity activity, EditText editText) {
		// The input method shows only for the focused view, so focus is requested first.
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void hideSoftInput(Activity activity, EditText editText) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before the cast rounds instead of truncating: 3 dp at density 1.5 is 4.5, and
		// adding 0.5 gives 5 px.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static boolean isApplationInstalled(Context context, String packageName) {
		try {
			// A package that is not installed throws NameNotFoundException, and that exception is
			// what turns into false.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 加载网络图片（完整地址）
	 */
	public static void loadImage(String url, Context context, final ImageView imageView) {
		// The bitmap arrives through RequestNet's callback and is set on the view only then. On
		// error the view keeps whatever it showed.
		RequestNet.bindImageToView(url, context, new BitmapCallback() {
			@Override
			public void onError(Call call, Exception e) {
			}

			@Override
			public void onResponse(Bitmap bitmap) {
				imageView.setImageBitmap(bitmap);
			}
		});
	}

	/**
	 * 加载头像（完整地址）
	 */
	public static void loadRoundImage(String url, Context context, ImageView imageView) {
		// Does no cropping itself; it behaves exactly like loadImage.
		loadImage(url, context, imageView);
	}

	/**
	 * 加载头像（服务器返回的相对地址）
	 */
	public static void loadAndSetPhoto(ImageView imageView, String picUrl) {
		// Prefixes BASE_URL_IMG, which SystemHelper.getServer fills, so getServer must have run
		// before this is called.
		loadImage(AppConstants.BASE_URL_IMG + picUrl, imageView.getContext(), imageView);
	}
}
