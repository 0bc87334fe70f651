/*
 * Stand-in for the app's two backends, the /app service and the kdwl service, and for Baidu's web
 * API (reverse geocoder and place search): one small in-memory HTTP server on 127.0.0.1.
 * The app reaches it through the system property server.url, which replaces scheme://host[:port]
 * of every URL that the app requests, so the paths arrive as the app writes them.
 * It "sends" SMS codes by printing "SMS <phone> <code>" on System.out. What comes from outside the
 * app is fed by plain form POSTs: /push (title, content, optional deviceId) for push messages and
 * /express/track (order_id, order_company, context, optional time and status) for an express
 * company's tracking events.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class BackendServer implements HttpHandler {

	/** How long an SMS code stays valid; a newer code for the same phone ends it at once. */
	static final long CODE_TTL = 5 * 60 * 1000L;
	/** The car types of the driver form, catalog 1 to 4. */
	static final String[] CAR_TYPES = {"大货车", "小货车", "面包车", "其他"};
	/** The express companies the server knows, by id (the app's order_company). */
	static final String[] COMPANIES = {null, "顺丰速运", "圆通速递", "申通快递", "中通快递", "韵达快递", "EMS", "百世汇通", "天天快递"};
	/** Places for the geocoder and the place search: name, address, district, street, lat, lng. */
	static final Object[][] PLACES = {
			{"故宫博物院", "北京市东城区景山前街4号", "东城区", "景山前街", 39.9163, 116.3972},
			{"天安门广场", "北京市东城区东长安街", "东城区", "东长安街", 39.9055, 116.3976},
			{"王府井百货大楼", "北京市东城区王府井大街255号", "东城区", "王府井大街", 39.9149, 116.4107},
			{"北京东方广场", "北京市东城区东长安街1号", "东城区", "东长安街", 39.9092, 116.4114},
			{"北京协和医院", "北京市东城区帅府园1号", "东城区", "帅府园", 39.9128, 116.4168},
			{"北京站", "北京市东城区毛家湾胡同甲13号", "东城区", "毛家湾胡同", 39.9029, 116.4270},
			{"南锣鼓巷", "北京市东城区南锣鼓巷", "东城区", "南锣鼓巷", 39.9370, 116.4030},
			{"雍和宫", "北京市东城区雍和宫大街12号", "东城区", "雍和宫大街", 39.9490, 116.4170},
			{"前门大街", "北京市东城区前门大街", "东城区", "前门大街", 39.8960, 116.3980},
			{"国家大剧院", "北京市西城区西长安街2号", "西城区", "西长安街", 39.9035, 116.3890},
			{"西单大悦城", "北京市西城区西单北大街131号", "西城区", "西单北大街", 39.9110, 116.3730},
			{"国贸商城", "北京市朝阳区建国门外大街1号", "朝阳区", "建国门外大街", 39.9090, 116.4590}};
	static final String CITY = "北京市";

	static class User {
		String id, phone, pwd, nick, head;
		long regTime, loginTime;
		Driver driver;
		boolean located;
		double lat, lon;
		int online;
	}

	static class Driver {
		String name, licence, certificate, catalog, fee, carNumber, memo;
		double weight, capacity;
		String[] pics = new String[3];
	}

	static class Code {
		String code;
		long at;
		boolean used;
		Set<String> old = new HashSet<String>();
	}

	/** One order of the goods store; the fields are those of the app's order replies. */
	static class Order {
		transient long seq;
		String moid, userId, title, fromAddr, toAddr, memo, mobile, phone, lastUpdateBy;
		int type, state, qty;
		double fromLat, fromLon, toLat, toLon, volume, weight;
		long fromTime, toTime, waitFromTime, waitToTime, createdTime, lastUpdateTime;
	}

	static class Query {
		int id, company;
		String userId, orderId, comment;
		long addTime;
	}

	static class Event {
		String context, time;
		transient int status;
		transient long at;
	}

	static class Msg {
		int push_msg_id;
		String title, content;
		long create_time;
		transient String deviceId;
	}

	static class Req {
		String path, session, setCookie;
		Map<String, String> p = new HashMap<String, String>();
		Map<String, byte[]> files = new HashMap<String, byte[]>();
	}

	private final HttpServer server;
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final Random random = new Random();
	private final Map<String, User> users = new LinkedHashMap<String, User>();
	private final Map<String, String> tokens = new HashMap<String, String>();
	private final Map<String, String> authkeys = new HashMap<String, String>();
	private final Map<String, Code> regCodes = new HashMap<String, Code>();
	private final Map<String, Code> forgotCodes = new HashMap<String, Code>();
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private final List<Order> orders = new ArrayList<Order>();
	private final List<Query> queries = new ArrayList<Query>();
	private final Map<String, List<Event>> tracks = new HashMap<String, List<Event>>();
	private final List<Msg> msgs = new ArrayList<Msg>();
	private final Map<String, String> deviceTokens = new HashMap<String, String>();
	private final List<String[]> feedbacks = new ArrayList<String[]>();
	private long seq;
	private byte[] placeholder;

	private BackendServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.setExecutor(executor);
	}

	/** Starts a server on 127.0.0.1; port 0 takes a free port. */
	public static BackendServer start(int port) {
		try {
			BackendServer s = new BackendServer(port);
			s.server.start();
			return s;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The address to give the app as server.url, e.g. http://127.0.0.1:18080. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	public static void main(String[] args) {
		BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
		System.out.println("BackendServer at " + s.url());
	}

	// ---- HTTP ----

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			Req r = parse(ex);
			Object reply;
			synchronized (this) {
				reply = route(r);
			}
			if (r.setCookie != null) {
				ex.getResponseHeaders().add("Set-Cookie", r.setCookie);
			}
			if (reply == null) {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			} else if (reply instanceof byte[]) {
				byte[] b = (byte[]) reply;
				send(ex, 200, b.length > 1 && b[1] == 'P' ? "image/png" : b.length > 0 && b[0] == 'G' ? "image/gif" : "image/jpeg", b);
			} else {
				send(ex, 200, "application/json;charset=UTF-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static Req parse(HttpExchange ex) throws IOException {
		Req r = new Req();
		r.path = ex.getRequestURI().getPath();
		if (r.path.length() > 1 && r.path.endsWith("/")) {
			r.path = r.path.substring(0, r.path.length() - 1);
		}
		// The app's doGet adds "?appToken=..." even to a URL that has a query already.
		form(ex.getRequestURI().getRawQuery(), "[&?]", r.p);
		String cookie = ex.getRequestHeaders().getFirst("Cookie");
		Matcher m = cookie == null ? null : Pattern.compile("JSESSIONID=([^;\\s]+)").matcher(cookie);
		if (m != null && m.find()) {
			r.session = m.group(1);
		}
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0; ) {
			buf.write(b, 0, n);
		}
		byte[] body = buf.toByteArray();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
			Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
			if (bm.find()) {
				multipart(body, bm.group(1), r);
			}
			return r;
		}
		String s = new String(body, StandardCharsets.UTF_8);
		if (s.startsWith("data={") || s.startsWith("data=[")) {
			// JSON written into the body as it is, not URL-encoded.
			int end = jsonEnd(s, 5);
			r.p.put("data", s.substring(5, end));
			s = s.substring(end);
		}
		form(s, "&", r.p);
		return r;
	}

	private static void form(String s, String separator, Map<String, String> p) {
		if (s == null) {
			return;
		}
		for (String kv : s.split(separator)) {
			if (kv.isEmpty()) {
				continue;
			}
			int i = kv.indexOf('=');
			p.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private static int jsonEnd(String s, int from) {
		int depth = 0;
		boolean inString = false;
		for (int i = from; i < s.length(); i++) {
			char c = s.charAt(i);
			if (inString) {
				if (c == '\\') {
					i++;
				} else if (c == '"') {
					inString = false;
				}
			} else if (c == '"') {
				inString = true;
			} else if (c == '{' || c == '[') {
				depth++;
			} else if ((c == '}' || c == ']') && --depth == 0) {
				return i + 1;
			}
		}
		return s.length();
	}

	private static void multipart(byte[] body, String boundary, Req r) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length + 2;
			int next = indexOf(body, delim, start);
			int headEnd = indexOf(body, blank, start);
			if (next < 0 || headEnd < 0 || headEnd > next) {
				break;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
			Matcher m = Pattern.compile("[;\\s]name=\"([^\"]*)\"").matcher(head);
			if (m.find()) {
				if (head.contains("filename=")) {
					r.files.put(m.group(1), data);
				} else {
					r.p.put(m.group(1), new String(data, StandardCharsets.UTF_8));
				}
			}
			pos = next;
		}
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) {
				if (a[i + j] != b[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	// ---- routing ----

	private Object route(Req r) throws Exception {
		String path = r.path;
		if (path.startsWith("/app/")) {
			return app(r, path.substring(5));
		}
		if (path.startsWith("/kdwl/api/")) {
			return kdwl(r, path.substring(path.lastIndexOf('/') + 1));
		}
		if ("/regVCode.json".equals(path)) {
			return sendCode(r.p.get("phone"), true);
		}
		if ("/forgotVCode.json".equals(path)) {
			return sendCode(r.p.get("phone"), false);
		}
		if ("/push".equals(path)) {
			return push(r);
		}
		if ("/express/track".equals(path)) {
			return track(r);
		}
		if ("/geocoder/v2".equals(path)) {
			return geocode(r.p.get("location"));
		}
		if ("/place/v2/search".equals(path)) {
			return placeSearch(r.p.get("query"), r.p.get("region"), r.p.get("page_size"));
		}
		if (uploads.containsKey(path)) {
			return uploads.get(path);
		}
		if (path.toLowerCase().matches(".*\\.(png|jpe?g|gif|bmp|webp)")) {
			return placeholder();
		}
		return null;
	}

	private Object app(Req r, String name) throws Exception {
		if ("driver/register.htm".equals(name)) {
			return register(r);
		}
		if ("driver/login.htm".equals(name)) {
			return login(r);
		}
		if ("driver/forgot.htm".equals(name)) {
			return forgot(r);
		}
		if ("sysFeedback/feedback.htm".equals(name)) {
			return feedback(r);
		}
		User u = appUser(r);
		if (u == null) {
			return reply("0", "未登录", null);
		}
		if ("driver/updatePwd.htm".equals(name)) {
			return updatePwd(r, u);
		}
		if ("driver/personalCenter.htm".equals(name)) {
			return personalCenter(u);
		}
		if ("driver/modifyInfo.htm".equals(name)) {
			return modifyInfo(r, u);
		}
		if ("driver/addData.htm".equals(name) || "driver/editData.htm".equals(name)) {
			return driverData(r, u, name.startsWith("driver/add"));
		}
		if ("driver/driverData.htm".equals(name)) {
			return driverInfo(u);
		}
		if ("carLocation/online.htm".equals(name)) {
			return online(r, u);
		}
		if ("mnorder/getOrder.htm".equals(name)) {
			return getOrder(r, u);
		}
		if ("mnorder/add.htm".equals(name)) {
			return addOrder(r, u);
		}
		if ("mnorder/confirm.htm".equals(name)) {
			return confirm(r, u);
		}
		if ("mnorder/remove.htm".equals(name)) {
			return remove(r, u);
		}
		return null;
	}

	private Object kdwl(Req r, String name) throws Exception {
		if ("login.do".equals(name)) {
			return kdwlLogin(r);
		}
		if ("savetoken.do".equals(name)) {
			return saveToken(r);
		}
		if ("aroundcartravelnow.do".equals(name)) {
			return aroundCars(r);
		}
		if ("getnewmsg.do".equals(name)) {
			return newMsgs(r);
		}
		if (!Arrays.asList("addgoods.do", "mygoods.do", "orderlist.do", "postorder.do", "queryorder.do",
				"deleteorder.do", "setordercomment.do").contains(name)) {
			return null;
		}
		String id = authkeys.get(r.p.get("authkey"));
		User u = id == null ? null : users.get(id);
		if (u == null) {
			return kd(-1001, null);
		}
		if ("addgoods.do".equals(name)) {
			return addGoods(r, u);
		}
		if ("mygoods.do".equals(name)) {
			return myGoods(r, u);
		}
		if ("orderlist.do".equals(name)) {
			return orderList(r, u);
		}
		if ("postorder.do".equals(name)) {
			return postOrder(r, u);
		}
		if ("queryorder.do".equals(name)) {
			return queryOrder(r, u);
		}
		if ("deleteorder.do".equals(name)) {
			Query q = query(r, u);
			return kd(q != null && queries.remove(q) ? 0 : -1, null);
		}
		Query q = query(r, u);
		if (q == null) {
			return kd(-1, null);
		}
		q.comment = str(r.p.get("comment"));
		return kd(0, null);
	}

	/** An /app reply: state "1" is success. */
	private static Map<String, Object> reply(String state, String msg, Object content) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("state", state);
		m.put("success", "1".equals(state));
		m.put("msg", msg);
		m.put("content", content);
		return m;
	}

	/** A kdwl reply: code is a row count, 0 or a negative error. */
	private static Map<String, Object> kd(int code, Object rslt) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("code", code);
		m.put("rslt", rslt);
		return m;
	}

	// ---- users ----

	private User byPhone(String phone) {
		for (User u : users.values()) {
			if (u.phone.equals(phone)) {
				return u;
			}
		}
		return null;
	}

	/** The user whose appToken (appRandCode;userId) or JSESSIONID was issued at login. */
	private User appUser(Req r) {
		String t = r.p.get("appToken");
		if (t != null) {
			int i = t.indexOf(';');
			String id = tokens.get(i < 0 ? t : t.substring(0, i));
			if (id != null && (i < 0 || id.equals(t.substring(i + 1)))) {
				return users.get(id);
			}
		}
		String id = r.session == null ? null : tokens.get(r.session);
		return id == null ? null : users.get(id);
	}

	private Object sendCode(String phone, boolean forRegister) {
		if (phone == null || !phone.matches("\\d{11}")) {
			return reply("0", "手机号码不正确", null);
		}
		if ((byPhone(phone) != null) == forRegister) {
			return reply("-1", forRegister ? "手机号码已注册" : "手机号码未注册", null);
		}
		Map<String, Code> codes = forRegister ? regCodes : forgotCodes;
		Code c = codes.get(phone);
		if (c == null) {
			codes.put(phone, c = new Code());
		} else {
			c.old.add(c.code);
		}
		c.code = String.format("%06d", random.nextInt(1000000));
		c.at = System.currentTimeMillis();
		c.used = false;
		System.out.println("SMS " + phone + " " + c.code);
		Map<String, Object> content = new LinkedHashMap<String, Object>();
		content.put("time", (int) (CODE_TTL / 1000));
		return reply("1", null, content);
	}

	/** "1" the valid code (used up now), "-1" a code sent to this phone that is no longer valid, "0" else. */
	private static String checkCode(Map<String, Code> codes, String phone, String code) {
		Code c = codes.get(phone);
		if (c == null || code == null) {
			return "0";
		}
		if (code.equals(c.code)) {
			if (c.used || System.currentTimeMillis() - c.at > CODE_TTL) {
				return "-1";
			}
			c.used = true;
			return "1";
		}
		return c.old.contains(code) ? "-1" : "0";
	}

	private Object register(Req r) {
		String phone = r.p.get("phone"), pwd = r.p.get("userpassword");
		if (phone == null || byPhone(phone) != null || pwd == null || pwd.isEmpty()) {
			return reply("4", "注册失败", null);
		}
		String check = checkCode(regCodes, phone, r.p.get("smsVCode"));
		if (!"1".equals(check)) {
			return reply(check, "-1".equals(check) ? "验证码失效" : "验证码不正确", null);
		}
		User u = new User();
		u.id = String.valueOf(users.size() + 1);
		u.phone = phone;
		u.pwd = pwd;
		u.regTime = System.currentTimeMillis();
		users.put(u.id, u);
		return reply("1", null, null);
	}

	private Object login(Req r) {
		User u = byPhone(r.p.get("phone"));
		if (u == null || !u.pwd.equals(r.p.get("userpassword"))) {
			return reply("0", "账号不存在或密码错误", null);
		}
		String rand = newKey();
		tokens.put(rand, u.id);
		u.loginTime = System.currentTimeMillis();
		r.setCookie = "JSESSIONID=" + rand + "; Path=/";
		Map<String, Object> content = new LinkedHashMap<String, Object>();
		content.put("appRandCode", rand);
		content.put("userId", u.id);
		return reply("1", u.driver == null ? "司机资料未完善" : null, content);
	}

	private Object forgot(Req r) {
		String phone = r.p.get("phone"), pwd = r.p.get("userpassword");
		User u = byPhone(phone);
		if (u == null) {
			return reply("2", "用户不存在", null);
		}
		String check = checkCode(forgotCodes, phone, r.p.get("smsVCode"));
		if (!"1".equals(check)) {
			return reply(check, "-1".equals(check) ? "验证码失效" : "验证码不正确", null);
		}
		if (pwd == null || pwd.isEmpty()) {
			return reply("3", "密码找回失败", null);
		}
		u.pwd = pwd;
		return reply("1", null, null);
	}

	private Object updatePwd(Req r, User u) {
		String pwd = r.p.get("pwd");
		if (!u.pwd.equals(r.p.get("oldPwd"))) {
			return reply("0", "旧密码错误", null);
		}
		if (pwd == null || pwd.isEmpty() || !pwd.equals(r.p.get("rePwd"))) {
			return reply("0", "两次密码不一致", null);
		}
		u.pwd = pwd;
		return reply("1", null, null);
	}

	private Object personalCenter(User u) {
		Map<String, Object> c = new LinkedHashMap<String, Object>();
		c.put("driverName", u.driver == null ? null : u.driver.name);
		c.put("tel", u.phone);
		c.put("userAppLogintime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(u.loginTime)));
		c.put("userImage", u.head);
		c.put("userNick", u.nick);
		c.put("userPhone", u.phone);
		return reply("1", null, c);
	}

	private Object modifyInfo(Req r, User u) {
		byte[] pic = r.files.get("pic");
		try {
			if (pic == null && r.p.get("pic") != null && !r.p.get("pic").isEmpty()) {
				pic = Base64.getMimeDecoder().decode(r.p.get("pic"));
			}
		} catch (IllegalArgumentException e) {
			return reply("0", "图片格式错误", null);
		}
		String nick = r.p.get("userNick");
		if (nick != null && !nick.isEmpty()) {
			u.nick = nick;
		}
		if (pic != null && pic.length > 0) {
			// The person screen loads the head picture only from a path with "jpg" in it.
			u.head = "/upload/" + (++seq) + ".jpg";
			uploads.put(u.head, pic);
		}
		return reply("1", null, null);
	}

	/** addData.htm (add) and editData.htm: the driver's data and its pictures (Base64 fields). */
	private Object driverData(Req r, User u, boolean add) {
		if (!add && u.driver == null) {
			return reply("0", "司机资料未完善", null);
		}
		Driver d = add ? new Driver() : u.driver;
		try {
			String certificate = add ? store(r.p.get("certificatePic")) : null;
			String[] pics = {store(r.p.get("carPic1")), store(r.p.get("carPic2")), store(r.p.get("carPic3"))};
			double weight = num(r.p.get("weight"), d.weight), capacity = num(r.p.get("capacity"), d.capacity);
			d.weight = weight;
			d.capacity = capacity;
			if (certificate != null) {
				d.certificate = certificate;
			}
			for (int i = 0; i < 3; i++) {
				if (pics[i] != null) {
					d.pics[i] = pics[i];
				}
			}
		} catch (IllegalArgumentException e) {
			return reply("0", "资料格式错误", null);
		}
		d.name = pick(r.p.get("driverName"), d.name);
		d.licence = pick(r.p.get("driverLicence"), d.licence);
		d.catalog = pick(r.p.get("catalog"), d.catalog);
		d.fee = pick(r.p.get("feeItemizations"), d.fee);
		d.carNumber = pick(r.p.get("carNumber"), d.carNumber);
		d.memo = pick(r.p.get("memo"), d.memo);
		u.driver = d;
		return reply("1", null, null);
	}

	private Object driverInfo(User u) {
		Driver d = u.driver;
		if (d == null) {
			return reply("0", "司机资料未完善", null);
		}
		Map<String, Object> c = new LinkedHashMap<String, Object>();
		c.put("capacity", Math.round(d.capacity));
		c.put("carNumber", d.carNumber);
		c.put("carPicPath", Arrays.asList(d.pics));
		c.put("catalog", d.catalog);
		c.put("certificatePath", d.certificate);
		c.put("driverLicence", d.licence);
		c.put("driverName", d.name);
		c.put("feeItemizations", d.fee);
		c.put("memo", d.memo);
		c.put("mobile", u.phone);
		c.put("weight", Math.round(d.weight));
		return reply("1", null, c);
	}

	private Object online(Req r, User u) {
		try {
			u.lat = num(r.p.get("lat"), u.lat);
			u.lon = num(r.p.get("lon"), u.lon);
		} catch (IllegalArgumentException e) {
			return reply("0", "位置格式错误", null);
		}
		u.located = true;
		u.online = "1".equals(r.p.get("isOnline")) ? 1 : 0;
		return reply("1", null, null);
	}

	private Object feedback(Req r) {
		String content = str(r.p.get("feedbackContent")), email = str(r.p.get("feedbackUseremail"));
		if (content.isEmpty() && email.isEmpty()) {
			return reply("0", "反馈内容为空", null);
		}
		User u = appUser(r);
		feedbacks.add(new String[] {u == null ? null : u.id, content, email});
		return reply("1", null, null);
	}

	// ---- the goods store ----

	private Object getOrder(Req r, final User u) {
		JsonObject q = json(r.p.get("data"));
		if (q == null) {
			return reply("0", "参数错误", null);
		}
		int type = intOf(q, "type");
		final double lat, lon;
		try {
			lat = num(strOf(q, "lat"), 0);
			lon = num(strOf(q, "lon"), 0);
		} catch (IllegalArgumentException e) {
			return reply("0", "位置格式错误", null);
		}
		List<Order> list = new ArrayList<Order>();
		for (Order o : orders) {
			if (o.type == type && (type == 0 ? o.state == 0 : o.userId.equals(u.id))) {
				list.add(o);
			}
		}
		if (type == 0) {
			list.sort(Comparator.comparingDouble(o -> distance(lat, lon, o.fromLat, o.fromLon)));
		} else {
			list.sort((a, b) -> Long.compare(b.seq, a.seq));
		}
		return reply("1", null, page(list, intOf(q, "page"), intOf(q, "rows")));
	}

	private Object addOrder(Req r, User u) {
		JsonObject m = json(r.p.get("data"));
		if (m == null) {
			return reply("0", "参数错误", null);
		}
		Order o = new Order();
		o.moid = strOf(m, "moid");
		if (o.moid == null || o.moid.isEmpty()) {
			o.moid = newKey();
		} else if (order(o.moid) != null) {
			return reply("0", "订单已存在", null);
		}
		try {
			o.fromTime = time(m.get("fromTime"));
			o.toTime = time(m.get("toTime"));
			o.fromLat = m.has("fromLat") ? m.get("fromLat").getAsDouble() : 0;
			o.fromLon = m.has("fromLon") ? m.get("fromLon").getAsDouble() : 0;
			o.toLat = m.has("toLat") ? m.get("toLat").getAsDouble() : 0;
			o.toLon = m.has("toLon") ? m.get("toLon").getAsDouble() : 0;
		} catch (Exception e) {
			return reply("0", "参数错误", null);
		}
		o.type = intOf(m, "type");
		o.state = intOf(m, "state");
		o.fromAddr = strOf(m, "fromAddr");
		o.toAddr = strOf(m, "toAddr");
		o.memo = strOf(m, "memo");
		o.mobile = strOf(m, "mobile");
		o.userId = u.id;
		// The order list shows the title as the car number of the order's driver.
		o.title = u.driver == null ? null : u.driver.carNumber;
		return add(o);
	}

	/** A time of an order's JSON, in milliseconds or as "yyyy-MM-dd HH:mm:ss"; 0 when it has none. */
	private static long time(JsonElement t) throws ParseException {
		if (t == null || t.isJsonNull()) {
			return 0;
		}
		return t.getAsJsonPrimitive().isNumber() ? t.getAsLong()
				: new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(t.getAsString()).getTime();
	}

	private Object add(Order o) {
		o.seq = ++seq;
		o.createdTime = o.lastUpdateTime = System.currentTimeMillis();
		orders.add(o);
		return reply("1", null, null);
	}

	private Object confirm(Req r, User u) {
		Order o = order(r.p.get("id"));
		if (o == null || o.type != 0 || o.state != 0) {
			return reply("0", "货物已被接单或不存在", null);
		}
		o.state = 1;
		o.lastUpdateBy = u.id;
		o.lastUpdateTime = System.currentTimeMillis();
		return reply("1", null, null);
	}

	private Object remove(Req r, User u) {
		Order o = order(r.p.get("id"));
		if (o == null || !o.userId.equals(u.id)) {
			return reply("0", "订单不存在", null);
		}
		orders.remove(o);
		return reply("1", null, null);
	}

	private Order order(String moid) {
		for (Order o : orders) {
			if (o.moid.equals(moid)) {
				return o;
			}
		}
		return null;
	}

	private Object addGoods(Req r, User u) {
		Order o = new Order();
		try {
			o.fromTime = (long) num(r.p.get("from_time"), 0);
			o.toTime = (long) num(r.p.get("to_time"), 0);
			o.waitFromTime = (long) num(r.p.get("wait_from_time"), 0);
			o.waitToTime = (long) num(r.p.get("wait_to_time"), 0);
			o.fromLat = num(r.p.get("from_lat"), 0);
			o.fromLon = num(r.p.get("from_lon"), 0);
			o.toLat = num(r.p.get("to_lat"), 0);
			o.toLon = num(r.p.get("to_lon"), 0);
			o.qty = (int) num(r.p.get("amount"), 0);
			o.volume = num(r.p.get("volume"), 0);
			o.weight = num(r.p.get("capacity"), 0);
		} catch (IllegalArgumentException e) {
			return kd(-1, null);
		}
		o.moid = newKey();
		o.fromAddr = r.p.get("from_address");
		o.toAddr = r.p.get("to_address");
		o.title = r.p.get("title");
		o.memo = r.p.get("comments");
		o.mobile = o.phone = r.p.get("phone1");
		o.userId = u.id;
		add(o);
		return kd(0, o.moid);
	}

	private Object myGoods(Req r, User u) {
		int status = (int) num(r.p.get("status"), 3);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = orders.size() - 1; i >= 0; i--) {
			Order o = orders.get(i);
			if (o.type == 0 && o.userId.equals(u.id) && (status == 3 || o.state == status)) {
				Map<String, Object> g = new LinkedHashMap<String, Object>();
				g.put("post_goods_id", o.moid);
				g.put("from_address", o.fromAddr);
				g.put("to_address", o.toAddr);
				g.put("title", o.title);
				g.put("status", o.state);
				list.add(g);
			}
		}
		list = page(list, (int) num(r.p.get("page"), 1), (int) num(r.p.get("pagesize"), 10));
		return kd(list.size(), list);
	}

	private Object aroundCars(Req r) {
		final double lat = num(r.p.get("lat"), 0), lon = num(r.p.get("lon"), 0);
		String carType = str(r.p.get("carType"));
		// the area the map shows: some 10 km at zoom 15, halving with each level in
		double radius = 10000 * Math.pow(2, 15 - num(r.p.get("zoom"), 15));
		List<User> drivers = new ArrayList<User>();
		for (User u : users.values()) {
			if (u.located && u.driver != null && (carType.isEmpty() || carType.equals(carType(u.driver)))
					&& distance(lat, lon, u.lat, u.lon) <= radius) {
				drivers.add(u);
			}
		}
		drivers.sort(Comparator.comparingDouble(u -> distance(lat, lon, u.lat, u.lon)));
		List<Object> rows = new ArrayList<Object>();
		for (User u : drivers) {
			Order route = null;
			for (Order o : orders) {
				if (o.type == 3 && o.userId.equals(u.id)) {
					route = o;
				}
			}
			Driver d = u.driver;
			Map<String, Object> car = new LinkedHashMap<String, Object>();
			car.put("memberId", Long.parseLong(u.id));
			car.put("truename", d.name);
			car.put("phone", u.phone);
			car.put("driveId", d.licence);
			car.put("drivePic", d.certificate);
			car.put("carNumber", d.carNumber);
			car.put("carType", carType(d));
			car.put("carPic1", d.pics[0]);
			car.put("carPic2", d.pics[1]);
			car.put("carPic3", d.pics[2]);
			car.put("capacity", d.weight);
			car.put("volume", d.capacity);
			car.put("regTime", u.regTime);
			car.put("comment", d.memo);
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("carTravelId", route == null ? 0 : route.seq);
			row.put("fromAddress", route == null ? null : route.fromAddr);
			row.put("toAddress", route == null ? null : route.toAddr);
			row.put("lat", u.lat);
			row.put("lon", u.lon);
			row.put("isOnline", u.online);
			row.put("carDetail", car);
			rows.add(row);
		}
		return kd(rows.size(), rows);
	}

	private static String carType(Driver d) {
		int i;
		try {
			i = (int) num(d.catalog, 0);
		} catch (IllegalArgumentException e) {
			return null;
		}
		return i >= 1 && i <= CAR_TYPES.length ? CAR_TYPES[i - 1] : null;
	}

	private Object kdwlLogin(Req r) throws Exception {
		User u = byPhone(r.p.get("mobile"));
		if (u == null) {
			return kd(-2, null);
		}
		// The app sends either the stored MD5 of the password or the password itself.
		String pwd = str(r.p.get("password"));
		if (!u.pwd.equals(pwd) && !u.pwd.equals(md5(pwd))) {
			return kd(-1, null);
		}
		String key = newKey();
		authkeys.put(key, u.id);
		return kd(0, key);
	}

	private Object saveToken(Req r) {
		String device = r.p.get("deviceId");
		if (device == null || device.isEmpty()) {
			return kd(-1, null);
		}
		deviceTokens.put(device, r.p.get("token"));
		return kd(0, null);
	}

	// ---- push messages and express tracking ----

	private Object push(Req r) {
		String title = str(r.p.get("title")), content = str(r.p.get("content"));
		if (title.isEmpty() && content.isEmpty()) {
			return kd(-1, null);
		}
		Msg m = new Msg();
		m.push_msg_id = msgs.size() + 1;
		m.title = title;
		m.content = content;
		m.create_time = System.currentTimeMillis();
		m.deviceId = r.p.get("deviceId");
		msgs.add(m);
		return kd(0, m.push_msg_id);
	}

	/** The messages for all devices and those for this device, newest first. */
	private Object newMsgs(Req r) {
		String device = r.p.containsKey("deviceid") ? r.p.get("deviceid") : r.p.get("deviceId");
		List<Msg> list = new ArrayList<Msg>();
		for (int i = msgs.size() - 1; i >= 0; i--) {
			Msg m = msgs.get(i);
			if (m.deviceId == null || m.deviceId.isEmpty() || m.deviceId.equals(device)) {
				list.add(m);
			}
		}
		return kd(list.size(), list);
	}

	private Object track(Req r) {
		String orderId = r.p.get("order_id"), context = r.p.get("context");
		int status;
		try {
			status = (int) num(r.p.get("status"), 1);
		} catch (IllegalArgumentException e) {
			return kd(-1, null);
		}
		if (orderId == null || orderId.isEmpty() || context == null || status < 0 || status > 6) {
			return kd(-1, null);
		}
		Event e = new Event();
		e.context = context;
		e.at = System.currentTimeMillis();
		e.time = r.p.get("time") == null || r.p.get("time").isEmpty()
				? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(e.at)) : r.p.get("time");
		e.status = status;
		String key = str(r.p.get("order_company")) + "/" + orderId;
		if (!tracks.containsKey(key)) {
			tracks.put(key, new ArrayList<Event>());
		}
		tracks.get(key).add(e);
		return kd(0, null);
	}

	private List<Event> events(Query q) {
		List<Event> list = tracks.get(q.company + "/" + q.orderId);
		return list == null ? new ArrayList<Event>() : list;
	}

	private Query query(Req r, User u) {
		String id = r.p.get("query_result_id");
		for (Query q : queries) {
			if (q.userId.equals(u.id) && String.valueOf(q.id).equals(id)) {
				return q;
			}
		}
		return null;
	}

	/** 0 a new query, -1 this member queries the order already; both give query_result_id. */
	private Object postOrder(Req r, User u) {
		String orderId = r.p.get("order_id");
		int company;
		try {
			company = (int) num(r.p.get("order_company"), 0);
		} catch (IllegalArgumentException e) {
			return kd(-2, null);
		}
		if (orderId == null || orderId.isEmpty() || company < 1 || company >= COMPANIES.length) {
			return kd(-2, null);
		}
		Query q = null;
		for (Query each : queries) {
			if (each.userId.equals(u.id) && each.company == company && each.orderId.equals(orderId)) {
				q = each;
			}
		}
		int code = q == null ? 0 : -1;
		if (q == null) {
			q = new Query();
			q.id = (int) ++seq;
			q.userId = u.id;
			q.orderId = orderId;
			q.company = company;
			q.comment = str(r.p.get("comment"));
			q.addTime = System.currentTimeMillis();
			queries.add(q);
		}
		Map<String, Object> m = kd(code, null);
		m.put("query_result_id", q.id);
		return m;
	}

	private Object queryOrder(Req r, User u) {
		Query q = query(r, u);
		if (q == null) {
			return kd(-1, null);
		}
		List<Event> events = events(q);
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		result.put("status", events.isEmpty() ? 0 : events.get(events.size() - 1).status);
		result.put("message", events.isEmpty() ? "暂无物流信息" : "ok");
		result.put("data", events);
		Map<String, Object> rslt = new LinkedHashMap<String, Object>();
		rslt.put("comment", q.comment);
		rslt.put("result", result);
		return kd(0, rslt);
	}

	private Object orderList(Req r, User u) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = queries.size() - 1; i >= 0; i--) {
			Query q = queries.get(i);
			if (!q.userId.equals(u.id)) {
				continue;
			}
			List<Event> events = events(q);
			Event last = events.isEmpty() ? null : events.get(events.size() - 1);
			Map<String, Object> o = new LinkedHashMap<String, Object>();
			o.put("query_result_id", q.id);
			o.put("order_id", q.orderId);
			o.put("order_company", q.company);
			o.put("order_company_name", COMPANIES[q.company]);
			o.put("last_update_time", last == null ? q.addTime : last.at);
			o.put("status", last == null ? 0 : last.status);
			o.put("add_time", q.addTime);
			o.put("comment", q.comment);
			list.add(o);
		}
		list = page(list, (int) num(r.p.get("page"), 1), (int) num(r.p.get("pagesize"), 10));
		return kd(list.size(), list);
	}

	// ---- Baidu web API ----

	private Object geocode(String location) {
		String[] ll = str(location).split(",");
		if (ll.length != 2) {
			return statusOnly(2);
		}
		double lat, lng;
		try {
			lat = Double.parseDouble(ll[0].trim());
			lng = Double.parseDouble(ll[1].trim());
		} catch (NumberFormatException e) {
			return statusOnly(2);
		}
		// Picks the nearest of the twelve fixed places and answers with its address, district and
		// street. Baidu's reverse geocoder instead resolves any coordinates from its own map data.
		// The location echoed back is the one asked for.
		Object[] best = PLACES[0];
		for (Object[] p : PLACES) {
			if (distance(lat, lng, (Double) p[4], (Double) p[5]) < distance(lat, lng, (Double) best[4], (Double) best[5])) {
				best = p;
			}
		}
		Map<String, Object> component = new LinkedHashMap<String, Object>();
		component.put("city", CITY);
		component.put("district", best[2]);
		component.put("street", best[3]);
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		result.put("location", point(lat, lng));
		result.put("formatted_address", best[1]);
		result.put("addressComponent", component);
		Map<String, Object> m = statusOnly(0);
		m.put("result", result);
		return m;
	}

	private Object placeSearch(String query, String region, String pageSize) {
		String q = str(query), city = str(region);
		if (q.isEmpty()) {
			return statusOnly(2);
		}
		List<Object> results = new ArrayList<Object>();
		// Only the names and addresses of the fixed places are matched, by substring, and every
		// one counts as in 北京市. Baidu's place search looks in its own map data.
		for (Object[] p : PLACES) {
			boolean inCity = city.isEmpty() || CITY.contains(city) || city.contains(CITY);
			if (inCity && (((String) p[0]).contains(q) || ((String) p[1]).contains(q))) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("name", p[0]);
				m.put("address", p[1]);
				m.put("location", point((Double) p[4], (Double) p[5]));
				results.add(m);
			}
		}
		Map<String, Object> m = statusOnly(0);
		m.put("total", results.size());
		m.put("results", page(results, 1, (int) num(pageSize, 10)));
		return m;
	}

	private static Map<String, Object> statusOnly(int status) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("status", status);
		return m;
	}

	private static Map<String, Object> point(double lat, double lng) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("lat", lat);
		m.put("lng", lng);
		return m;
	}

	// ---- helpers ----

	/** A stored Base64 picture's path, or null when the field is empty. */
	private String store(String base64) {
		if (base64 == null || base64.isEmpty()) {
			return null;
		}
		byte[] b = Base64.getMimeDecoder().decode(base64);
		String path = "/upload/" + (++seq) + (b.length > 1 && b[1] == 'P' ? ".png" : ".jpg");
		uploads.put(path, b);
		return path;
	}

	private synchronized byte[] placeholder() throws IOException {
		if (placeholder == null) {
			BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < 64; x++) {
				for (int y = 0; y < 64; y++) {
					image.setRGB(x, y, new Color(0x90A4AE).getRGB());
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, "png", out);
			placeholder = out.toByteArray();
		}
		return placeholder;
	}

	private static <T> List<T> page(List<T> list, int page, int rows) {
		if (rows <= 0) {
			return list;
		}
		int from = Math.min(list.size(), (Math.max(page, 1) - 1) * rows);
		return new ArrayList<T>(list.subList(from, Math.min(list.size(), from + rows)));
	}

	/** Metres, near enough for ordering by distance and for the map's area. */
	private static double distance(double lat1, double lon1, double lat2, double lon2) {
		double x = Math.toRadians(lon2 - lon1) * Math.cos(Math.toRadians((lat1 + lat2) / 2));
		double y = Math.toRadians(lat2 - lat1);
		return Math.sqrt(x * x + y * y) * 6371000;
	}

	private String newKey() {
		return String.format("%016x%016x", random.nextLong(), random.nextLong());
	}

	private static String md5(String s) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}

	/** A number field; empty or missing gives the default, anything else unreadable throws. */
	private static double num(String s, double fallback) {
		return s == null || s.trim().isEmpty() ? fallback : Double.parseDouble(s.trim());
	}

	private static String str(String s) {
		return s == null ? "" : s;
	}

	/** A text field of the driver form; empty keeps the old value, as empty pictures do. */
	private static String pick(String s, String old) {
		return s == null || s.isEmpty() ? old : s;
	}

	private static JsonObject json(String s) {
		try {
			JsonElement e = JsonParser.parseString(str(s));
			return e.isJsonObject() ? e.getAsJsonObject() : null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static String strOf(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
	}

	private static int intOf(JsonObject o, String key) {
		try {
			return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
