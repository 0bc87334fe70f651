/*
 * Sends parameters and optional files to the server as one multipart/form-data POST. Each text
 * field and each file becomes a part delimited by a random boundary, the session's appToken is
 * added as a field, and the JSESSIONID cookie shared with HttpRequest is sent. Unlike
 * HttpRequest.doPose, it throws IOException on failures and non-200 replies instead of returning
 * null.
 */
package com.edu.driver.util;

import com.edu.driver.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

//以multipart/form-data方式上传参数和文件
public class UploadUtil {

	/**
	 * Multipart framing requires CRLF between the boundary, the headers, the blank line and the
	 * body.
	 */
	private static final String LINE_END = "\r\n";

	// 上传参数和文件（files可为null），返回服务器的应答
	public static String post(String url, Map<String, String> params,
			Map<String, File> files) throws IOException {
		// A random UUID makes it very unlikely that the boundary text occurs inside a field value
		// or a file.
		String boundary = UUID.randomUUID().toString();
		// The copy lets appToken be added without changing the caller's map; params itself must
		// not be null.
		Map<String, String> fields = new HashMap<String, String>(params);
		String appToken = MyApplication.get().getAppToken();
		if (appToken != null) {
			fields.put("appToken", appToken);
		}

		HttpURLConnection conn = (HttpURLConnection) new URL(
				HttpUtil.serverUrl(url)).openConnection();
		try {
			conn.setConnectTimeout(HttpUtil.CONNECTION_TIMEOUT);
			conn.setReadTimeout(HttpUtil.CONNECTION_TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type",
					"multipart/form-data; boundary=" + boundary);
			if (HttpUtil.JSESSIONID != null) {
				conn.setRequestProperty("Cookie", "JSESSIONID=" + HttpUtil.JSESSIONID);
			}

			OutputStream out = conn.getOutputStream();
			// Each field part is --boundary, a Content-Disposition naming the field, a text/plain
			// header, a blank line, then the value and CRLF.
			for (Map.Entry<String, String> entry : fields.entrySet()) {
				out.write(("--" + boundary + LINE_END
						+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\""
						+ LINE_END + "Content-Type: text/plain; charset=UTF-8" + LINE_END
						+ LINE_END + entry.getValue() + LINE_END).getBytes("UTF-8"));
			}
			if (files != null) {
				for (Map.Entry<String, File> entry : files.entrySet()) {
					File file = entry.getValue();
					out.write(("--" + boundary + LINE_END
							+ "Content-Disposition: form-data; name=\"" + entry.getKey()
							+ "\"; filename=\"" + file.getName() + "\"" + LINE_END
							+ "Content-Type: application/octet-stream" + LINE_END
							+ LINE_END).getBytes("UTF-8"));
					// A missing file makes FileInputStream throw FileNotFoundException, an
					// IOException, which ends the upload and reaches the caller.
					InputStream is = new FileInputStream(file);
					try {
						byte[] buffer = new byte[4096];
						int n;
						while ((n = is.read(buffer)) != -1) {
							out.write(buffer, 0, n);
						}
					} finally {
						is.close();
					}
					// The CRLF after the file bytes separates them from the next boundary line.
					out.write(LINE_END.getBytes("UTF-8"));
				}
			}
			// The closing delimiter, the boundary followed by --, tells the server that no parts
			// follow.
			out.write(("--" + boundary + "--" + LINE_END).getBytes("UTF-8"));
			out.close();

			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				// A non-200 reply becomes an IOException carrying the status code.
				throw new IOException("Upload error: " + code);
			}
			return HttpRequest.readText(conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}
}
