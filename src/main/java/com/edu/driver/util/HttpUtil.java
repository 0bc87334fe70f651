/*
 * Shared HTTP helper. doGet and doPost add appToken to the caller's map, send the request, return
 * the body text, and throw HttpException for any non-200 status or I/O error. After a 200 they
 * copy the JSESSIONID cookie into a static field, which later requests send as a Cookie header, so
 * all calls share one session. serverUrl rewrites the scheme and host from the server.url system
 * property, and getHttpBitmap downloads and decodes an image.
 */
package com.edu.driver.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.edu.driver.MyApplication;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

//获取服务器网络数据工具类
public class HttpUtil {
	public final static String TAG = "com.edu.logistics.http.HttpUtil";
	// 设置连接超时
	public final static int CONNECTION_TIMEOUT = 5000;
	// session的ID
	public static String JSESSIONID = null;
	/**
	 * Filled from the login reply in LoginUtil.doLogin, together with userId.
	 */
	public static String appRandCode = null;
	public static String userId = null;

	/*
	 * 系统属性server.url（如http://127.0.0.1:18080）设置时，替换URL的scheme://host[:port]部分
	 */
	public static String serverUrl(String url) {
		String server = System.getProperty("server.url");
		if (server == null || server.length() == 0 || url == null) {
			return url;
		}
		// Anchored at the start, the pattern takes a scheme plus everything up to the first '/',
		// '?' or '#'. quoteReplacement keeps any '$' or '\' in the property literal, and a url
		// without a scheme does not match and is returned unchanged.
		return url.replaceFirst("^[A-Za-z][A-Za-z0-9+.-]*://[^/?#]*",
				Matcher.quoteReplacement(server));
	}

	public static Bitmap getHttpBitmap(String url) {
		URL myFileUrl = null;
		Bitmap bitmap = null;
		InputStream is = null;
		try {
			Log.d(TAG, url);
			// A url that is malformed after rewriting returns null before any connection is
			// opened.
			myFileUrl = new URL(serverUrl(url));
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			conn.setConnectTimeout(3000);
			conn.setRequestMethod("GET");
			conn.setDoInput(true);
			int code = conn.getResponseCode();
			// The body stream is opened only for a 200, and the finally block closes it whether or
			// not decoding succeeds.
			if (code == HttpStatus.SC_OK) {
				is = conn.getInputStream();
			}
			bitmap = BitmapFactory.decodeStream(is);

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	/*
	 * get请求
	 */
	public static String doGet(String urlPath, Map<String, String> paramMap)
			throws HttpException {
		// Writes into the caller's map, so the map must be mutable and will still hold appToken
		// after the call.
		paramMap.put("appToken", MyApplication.get().getAppToken());
		// 拼凑get请求的URL字串，使用URLEncodedUtils.format对参数进行编码
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		for (String key : paramMap.keySet()) {
			params.add(new BasicNameValuePair(key, paramMap.get(key)));
		}
		// Since appToken was just added, the map is never empty and the query always gets a
		// leading '?'. For example, {a=1} becomes "?a=1&appToken=…" in key-set order.
		String param = URLEncodedUtils.format(params, "UTF-8");
		if (!"".equals(param))
			param = "?" + param;
		// 采用GET方式
		HttpGet getMethod = new HttpGet(serverUrl(urlPath) + param);
		// Only a socket read timeout of CONNECTION_TIMEOUT (5000 ms) is set on this request.
		getMethod.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
				HttpUtil.CONNECTION_TIMEOUT);
		// 添加头包含JSESSIONID信息
		if (JSESSIONID != null) {
			getMethod.setHeader("Cookie", "JSESSIONID=" + JSESSIONID);
		}
		String result = "";
		// 获取连接
		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpResponse response = httpClient.execute(getMethod);
			int resCode = response.getStatusLine().getStatusCode();
			// The body is read before the status check, so on a non-200 it is consumed and dropped
			// and only the exception is thrown.
			result = EntityUtils.toString(response.getEntity(), "utf-8");
			Log.i(TAG, "resCode = " + resCode);
			if (resCode != HttpStatus.SC_OK) {
				throw new HttpException("Get data error");
			} else if (resCode == HttpStatus.SC_OK) {
				// The cast holds because a DefaultHttpClient was created above. The first
				// JSESSIONID cookie found replaces the stored one, and if none is present the
				// previous session id is kept.
				AbstractHttpClient httpClientAbs = (AbstractHttpClient) httpClient;
				CookieStore cookie = httpClientAbs.getCookieStore();
				List<Cookie> cookielist = cookie.getCookies();
				for (int i = 0; i < cookielist.size(); i++) {
					if ("JSESSIONID".equals(cookielist.get(i).getName())) {
						JSESSIONID = cookielist.get(i).getValue();
						break;
					}
				}
			}
		} catch (ClientProtocolException e) {
			throw new HttpException("Get data error", e);
		} catch (IOException e) {
			throw new HttpException("Get data error", e);
		}
		return result;
	}

	public static String doPost(final String urlPath, Map<String, String> paramMap)
			throws HttpException {
		// As in doGet, appToken is written into the caller's map.
		paramMap.put("appToken", MyApplication.get().getAppToken());
		// 组装post请求的表单参数
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		for (String key : paramMap.keySet()) {
			params.add(new BasicNameValuePair(key, paramMap.get(key)));
		}
		String result = "";
		// 获取连接
		HttpClient httpClient = new DefaultHttpClient();
		// 采用POST方式
		try {
			HttpPost postMethod = new HttpPost(serverUrl(urlPath));
			if (JSESSIONID != null) {
				postMethod.setHeader("Cookie", "JSESSIONID=" + JSESSIONID);
			}
			postMethod.getParams().setParameter(
					CoreConnectionPNames.SO_TIMEOUT,
					HttpUtil.CONNECTION_TIMEOUT);

			// The parameters travel as a UTF-8 form-encoded body, not in the query string.
			postMethod.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
			HttpResponse response = httpClient.execute(postMethod);
			int resCode = response.getStatusLine().getStatusCode();
			result = EntityUtils.toString(response.getEntity(), "utf-8");
			Log.i(TAG, "resCode = " + resCode);
			if (resCode != HttpStatus.SC_OK) {
				throw new HttpException("Get data error");
			} else if (resCode == HttpStatus.SC_OK) {
				// Same session capture as doGet.
				AbstractHttpClient httpClientAbs = (AbstractHttpClient) httpClient;
				CookieStore cookie = httpClientAbs.getCookieStore();
				List<Cookie> cookielist = cookie.getCookies();
				for (int i = 0; i < cookielist.size(); i++) {
					if ("JSESSIONID".equals(cookielist.get(i).getName())) {
						JSESSIONID = cookielist.get(i).getValue();
						break;
					}
				}
			}
		} catch (ClientProtocolException e) {
			throw new HttpException("Get data error", e);
		} catch (IOException e) {
			throw new HttpException("Get data error", e);
		}
		return result;
	}
}
