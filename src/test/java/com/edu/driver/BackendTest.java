/*
 * Base class for Robolectric tests that run the app's screens against a local BackendServer. A
 * static block copies System.out, where the server prints SMS codes, starts the server and
 * publishes its address in the property server.url. answerAll points that property at a
 * canned-reply server until the @After hook restores it. The helpers register and sign in drivers
 * by posting directly to the server, then drive activities by idling the main looper until a
 * condition, toast or started activity appears.
 */
package com.edu.driver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.edu.driver.util.MD5Util;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;

/**
 * Base of the job tests: the app in Robolectric against the backend stand-in, which starts once
 * for all tests on a free port and is found through the setting server.url.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
	static BackendServer server;
	/** What the stand-in printed, where it "sends" its SMS codes. */
	static final StringBuffer printed = new StringBuffer();

	static {
		// Every byte still reaches the real console; the copy kept in printed is what smsCode
		// searches. Each byte is cast to a char, so only ASCII text such as the code lines is
		// copied faithfully.
		final PrintStream out = System.out;
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				out.write(b);
				printed.append((char) b);
			}
		}, true));
		// Port 0 asks the system for any free port, so runs don't clash over a fixed one.
		server = BackendServer.start(0);
		System.setProperty("server.url", server.url());
	}

	/**
	 * The canned-reply server for the current test, if answerAll was called; null otherwise.
	 */
	static HttpServer broken;

	/**
	 * From here to the test's end the app talks to a server that answers every request with this body,
	 * or under each path given after it with the body that follows the path.
	 */
	public static void answerAll(String body, String... pathsAndBodies) throws IOException {
		broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// HttpServer picks the longest matching context, so the root answers every path not given
		// below; e.g. answerAll("x", "/a", "y") replies y under /a and x everywhere else.
		// pathsAndBodies must have an even length.
		broken.createContext("/", answering(body));
		for (int i = 0; i < pathsAndBodies.length; i += 2) {
			broken.createContext(pathsAndBodies[i], answering(pathsAndBodies[i + 1]));
		}
		broken.start();
		System.setProperty("server.url", "http://127.0.0.1:" + broken.getAddress().getPort());
	}

	private static HttpHandler answering(final String body) {
		return new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				byte[] bytes = body.getBytes("UTF-8");
				// A length of -1 tells HttpServer there is no body, because 0 would mean chunked
				// encoding.
				ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
				ex.getResponseBody().write(bytes);
				ex.close();
			}
		};
	}

	@After
	public void backToTheStandIn() {
		if (broken != null) {
			broken.stop(0);
			broken = null;
		}
		System.setProperty("server.url", server.url());
	}

	/** The last SMS code that the stand-in sent to this phone. */
	public static String smsCode(String phone) {
		// The phone goes into the regex unquoted, which is fine for digit-only numbers. The loop
		// keeps the last match, so a repeated request yields the newest code; with no match the
		// result is null.
		Matcher m = Pattern.compile("SMS " + phone + " (\\d{6})").matcher(printed);
		String code = null;
		while (m.find()) {
			code = m.group(1);
		}
		return code;
	}

	/** Runs the main looper until the condition holds, while the app's threads talk to the server. */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		// Up to 500 rounds 20 ms apart, about ten seconds, then one last check that fails the test
		// with "timed out".
		for (int i = 0; i < 500; i++) {
			// Idling runs whatever background threads posted to the main looper, such as UI
			// updates after a server reply.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		assertTrue("timed out", condition.call());
	}

	/** Waits for the next activity that this one starts. */
	public static Intent nextStarted(final Activity activity) throws Exception {
		// A one-element array lets the anonymous Callable hand its result out, because captured
		// locals must be final.
		final Intent[] next = new Intent[1];
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(activity).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	/** Signs a new driver in, as the login screen leaves the session; returns the appToken. */
	public static String signIn(String phone, boolean driverData) throws Exception {
		String token = registerDriver(phone, "123456", driverData);
		MyApplication.setAppToken(token);
		// The token is appRandCode;userId, so the user id is the text after the first semicolon.
		MyApplication.setUserId(token.substring(token.indexOf(';') + 1));
		MyApplication.phone = phone;
		return token;
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Waits for this toast, the latest shown. */
	public static void waitToast(final String text) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Only the latest toast is compared, so an earlier matching toast doesn't count;
				// tests reset ShadowToast when the same text must appear again.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** A plain request to the stand-in, as another party (an express company, a shipper) sends it. */
	public static JsonObject post(String path, String... keyValues) throws Exception {
		StringBuilder body = new StringBuilder();
		// Arguments alternate key and value, and only values are URL-encoded, so keys must be
		// plain; e.g. ("phone", "139") gives phone=139.
		for (int i = 0; i < keyValues.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
					.append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(body.toString().getBytes("UTF-8"));
		// getInputStream throws for a status of 400 or above, which fails the test.
		InputStream in = c.getInputStream();
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		for (int b; (b = in.read()) >= 0; ) {
			reply.write(b);
		}
		return new Gson().fromJson(reply.toString("UTF-8"), JsonObject.class);
	}

	/** Registers a user at the stand-in, and with driverData also gives the driver's data; returns the appToken. */
	public static String registerDriver(String phone, String password, boolean driverData) throws Exception {
		// The server prints the code it sends, and smsCode reads it back for the registration that
		// follows.
		post("/regVCode.json", "phone", phone);
		// Passwords go to the server as their MD5 hex, as the app sends them.
		post("/app/driver/register.htm", "phone", phone, "userpassword", MD5Util.convert(password),
				"smsVCode", smsCode(phone));
		JsonObject content = post("/app/driver/login.htm", "phone", phone, "userpassword",
				MD5Util.convert(password)).getAsJsonObject("content");
		String token = content.get("appRandCode").getAsString() + ";" + content.get("userId").getAsString();
		if (driverData) {
			// With driverData, the driver and vehicle fields are filed, and later tests read them
			// back; e.g. the plate 京A12345 in CarOrderTest.
			post("/app/driver/addData.htm", "appToken", token, "driverName", "张师傅", "driverLicence",
					"110101198001010011", "catalog", "2", "carNumber", "京A12345", "weight", "5",
					"capacity", "20", "feeItemizations", "每公里3元");
		}
		return token;
	}
}
