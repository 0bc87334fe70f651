/*
 * Posts form-encoded requests to the server and turns replies into objects. getJsonRequest
 * serializes a request object to JSON under the single form field data; doPose appends the
 * session's appToken, sends the body with the shared JSESSIONID cookie and returns the reply text,
 * or null on any failure; fromJson parses that text back. readText is also used by UploadUtil to
 * read replies as UTF-8.
 */
package com.edu.driver.util;

import com.edu.driver.MyApplication;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

//以表单方式提交数据的网络工具类
public class HttpRequest {

	// 把对象转成JSON，组成表单参数 data=...
	public static String getJsonRequest(Object object) {
		// Date fields are written with this fixed pattern instead of Gson's locale-dependent
		// default, so the server always gets the same layout.
		String json = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss")
				.create().toJson(object);
		try {
			// URL-encoding keeps JSON characters such as & and = from splitting the form; e.g.
			// {"a":1} becomes data=%7B%22a%22%3A1%7D.
			return "data=" + URLEncoder.encode(json, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this branch is not expected
			// to run.
			throw new IllegalStateException(e);
		}
	}

	// 把应答解析成对象，应答为空或不是JSON（如错误页）时返回null
	public static <T> T fromJson(String json, Class<T> type) {
		try {
			return new Gson().fromJson(json, type);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			return null;
		}
	}

	// POST提交表单，返回服务器的应答，失败时返回null
	public static String doPose(String body, String url) {
		HttpURLConnection conn = null;
		try {
			// Every request carries the token once one is set, so callers only build the data
			// field.
			String appToken = MyApplication.get().getAppToken();
			if (appToken != null) {
				// The body is already form-encoded, so the token goes on as one more &-separated
				// field with its value encoded the same way.
				body = body + "&appToken=" + URLEncoder.encode(appToken, "UTF-8");
			}
			conn = (HttpURLConnection) new URL(HttpUtil.serverUrl(url))
					.openConnection();
			conn.setConnectTimeout(HttpUtil.CONNECTION_TIMEOUT);
			conn.setReadTimeout(HttpUtil.CONNECTION_TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			// Sends the same server session that UploadUtil sends, through HttpUtil.JSESSIONID.
			if (HttpUtil.JSESSIONID != null) {
				conn.setRequestProperty("Cookie", "JSESSIONID=" + HttpUtil.JSESSIONID);
			}
			OutputStream os = conn.getOutputStream();
			os.write(body.getBytes("UTF-8"));
			os.close();
			// Any status other than 200 gives null, just like a network failure, so callers cannot
			// tell the two apart.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return readText(conn.getInputStream());
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// The connection is released on every path, including the early return for a bad
			// status.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	// 读出应答的文本（UTF-8）
	static String readText(InputStream is) throws IOException {
		// Bytes are gathered in 4 KB chunks and decoded once at the end, so a multi-byte character
		// split across two reads stays intact; the stream is closed even when reading fails.
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = is.read(buffer)) != -1) {
				bos.write(buffer, 0, n);
			}
			return bos.toString("UTF-8");
		} finally {
			is.close();
		}
	}
}
