/*
 * Fetches a URL with a blocking GET and returns the whole body as a UTF-8 string, throwing for any
 * status other than 200.
 */
package com.bririvan.yalebao.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 同步获取网页内容（在子线程调用）
 */
public class HtmlService {

	public static String getHtml(String path) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
		// The limits are 20 s to connect and 20 s between reads, so a slow but steady body can
		// take longer in total.
		conn.setConnectTimeout(20000);
		conn.setReadTimeout(20000);
		conn.setRequestMethod("GET");
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + conn.getResponseCode() + ": " + path);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			// The body is decoded as UTF-8 whatever charset the server names.
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
