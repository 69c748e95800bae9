/*
 * Checks that values written through the app's PreferencesUtil are read back by a second
 * PreferencesUtil over the same application, and that every server address constant points at
 * 127.0.0.1.
 */
package com.bririvan.yalebao.base;

import static org.junit.Assert.assertEquals;

import com.bririvan.yalebao.http.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class CustomApplicationTest {

	@Test
	public void loginValuesSurviveInThePreferences() {
		CustomApplication.app.preferencesUtil.setValue(AppConstants.LOGIN_USERNAME, "player01");
		Map<String, Object> res = new HashMap<String, Object>();
		res.put("openid", "wx-openid-1");
		CustomApplication.app.preferencesUtil.setValue(AppConstants.WX_OPID, res.get("openid"));

		// A new util reads what the first one wrote, so the values outlive the util object that
		// stored them.
		CustomApplication.PreferencesUtil reread = new CustomApplication.PreferencesUtil(CustomApplication.app);
		assertEquals("player01", reread.getValue(AppConstants.LOGIN_USERNAME, ""));
		assertEquals("wx-openid-1", reread.getValue(AppConstants.WX_OPID, ""));
		// A key that was never written gives back the default.
		assertEquals("1", reread.getValue(AppConstants.LOGIN_TYPE, "1"));

		CustomApplication.app.preferencesUtil.setValue(AppConstants.LOGIN_PWD, "");
		// An empty string is stored as a value, so it comes back instead of the default.
		assertEquals("", reread.getValue(AppConstants.LOGIN_PWD, "x"));
	}

	@Test
	public void startPointsEveryAddressAtTheConfiguredServer() {
		assertEquals("127.0.0.1", AppConstants.IP);
		assertEquals("127.0.0.1", AppConstants.IMIP);
		assertEquals("http://127.0.0.1:5566/Api", AppConstants.BASE_URL);
		// Images are served on port 8888, and the API on 5566 under /Api.
		assertEquals("http://127.0.0.1:8888", AppConstants.BASE_URL_IMG);
		assertEquals("http://127.0.0.1", AppConstants.BASEIP);
	}
}
