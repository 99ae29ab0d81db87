/*
 * Stand-in for the app's backend (<MAIN_HOST>/bmground/...): a small working replacement written
 * from this app's callers. Content (categories, articles, topics, weekly prompts, messages) comes
 * from stubs/server/data.json, users and sessions are kept in memory, and every answer is computed
 * from that data and the request. Run on its own: BackendServer.main (port argument, default 9019).
 */
package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer implements HttpHandler {

	private static final String ROOT = "/uiWebServerFBground";
	private static final String BM = ROOT + "/bmground";
	private static final String IMG_Q = BM + "/articleManage/Q/articles/";
	private static final long DAY = 24L * 60 * 60 * 1000;
	private static final Pattern SESSION = Pattern.compile("JSESSIONID=([^;\\s]+)");

	/** 一个用户（注册用户或访客）：资料字段用 UserInfo 的字段名保存 */
	private static class User {
		JSONObject info = new JSONObject(true);
		Set<Integer> topics = new LinkedHashSet<Integer>();
		LinkedHashMap<String, Long> collects = new LinkedHashMap<String, Long>();
		Set<String> praises = new HashSet<String>();
		Set<String> signed = new LinkedHashSet<String>();
	}

	private HttpServer server;
	private final byte[] placeholder;
	private final JSONObject data;
	private final List<JSONObject> articles = new ArrayList<JSONObject>();
	private final Map<String, JSONObject> articleByKey = new HashMap<String, JSONObject>();
	private final Map<Integer, String> categoryNames = new HashMap<Integer, String>();
	private final Map<Integer, JSONObject> topicById = new HashMap<Integer, JSONObject>();
	private final Set<String> images = new HashSet<String>();

	private final Map<String, User> users = new LinkedHashMap<String, User>();
	private final Map<String, User> visitors = new LinkedHashMap<String, User>();
	private final Map<String, User> sessions = new HashMap<String, User>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Set<String> checkedPhones = new HashSet<String>();
	private final List<Map<String, String>> feedbacks = new ArrayList<Map<String, String>>();
	private final SecureRandom random = new SecureRandom();

	private BackendServer(File dir) throws IOException {
		placeholder = Files.readAllBytes(new File(dir, "placeholder.png").toPath());
		data = JSON.parseObject(new String(Files.readAllBytes(new File(dir, "data.json").toPath()), "UTF-8"), Feature.OrderedField);
		for (Object o : data.getJSONArray("categories")) {
			for (Object c : ((JSONObject) o).getJSONArray("children_sc_type")) {
				categoryNames.put(((JSONObject) c).getInteger("sc_type_id"), ((JSONObject) c).getString("sc_type_name"));
			}
		}
		for (Object o : data.getJSONArray("articles")) {
			JSONObject a = (JSONObject) o;
			articles.add(a);
			articleByKey.put(key(a), a);
			if (a.getString("article_image") != null) {
				for (String img : a.getString("article_image").split(";")) {
					images.add(ROOT + img);
				}
			}
			if (a.getString("expert_headImg") != null) {
				String head = a.getString("expert_headImg");
				images.add(IMG_Q + (head.endsWith(".png") ? head : head + ".png"));
			}
		}
		JSONObject def = data.getJSONObject("default_topic");
		topicById.put(def.getInteger("subject_id"), def);
		for (Object g : data.getJSONArray("topic_groups")) {
			for (Object t : ((JSONObject) g).getJSONArray("children_sub")) {
				topicById.put(((JSONObject) t).getInteger("subject_id"), (JSONObject) t);
			}
		}
		for (JSONObject t : topicById.values()) {
			images.add(ROOT + t.getString("subject_style_img"));
		}
		for (String kind : new String[] { "gestation", "born" }) {
			for (Object s : data.getJSONObject(kind).getJSONArray("stages")) {
				images.add(ROOT + "/remindImg/" + ((JSONObject) s).getString("image"));
			}
		}
	}

	// ======================= API for runs and tests =======================

	public static BackendServer start(int port) throws IOException {
		BackendServer b = new BackendServer(new File("stubs/server"));
		// Binds only to the loopback address, so only clients on this machine can reach it, unlike
		// the app's backend, which the app reaches over the network at its own host.
		b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		b.server.createContext(ROOT, b);
		b.server.start();
		return b;
	}

	public String mainHost() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + ROOT;
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		BackendServer b = start(args.length > 0 ? Integer.parseInt(args[0]) : 9019);
		System.out.println("backend stand-in: " + b.mainHost());
	}

	/** 最后一次发给该手机的验证码 */
	public synchronized String lastCode(String phone) {
		return codes.get(phone);
	}

	/** 注册用户数 */
	public synchronized int userCount() {
		return users.size();
	}

	/** 注册用户的资料（UserInfo 字段名，另有 topics/collected/praised/signed），未注册为 null */
	public synchronized Map<String, Object> user(String phone) {
		return snapshot(users.get(phone));
	}

	/** 访客（按 IMEI）的资料，同 user() */
	public synchronized Map<String, Object> visitor(String imei) {
		return snapshot(visitors.get(imei));
	}

	/** 该用户收藏的文章 id，最新的在前 */
	public synchronized List<Integer> collectedIds(String phone) {
		List<Integer> ids = new ArrayList<Integer>();
		for (String k : newestFirst(users.get(phone).collects.keySet())) {
			ids.add(articleByKey.get(k).getInteger("article_id"));
		}
		return ids;
	}

	/** 收到的反馈（DEVCID, FBTITLE, FBCT, FBPT） */
	public synchronized List<Map<String, String>> feedbacks() {
		return new ArrayList<Map<String, String>>(feedbacks);
	}

	private Map<String, Object> snapshot(User u) {
		if (u == null) return null;
		Map<String, Object> m = new LinkedHashMap<String, Object>(u.info);
		m.put("topics", new ArrayList<Integer>(u.topics));
		List<Integer> collected = new ArrayList<Integer>();
		for (String k : u.collects.keySet()) collected.add(articleByKey.get(k).getInteger("article_id"));
		m.put("collected", collected);
		List<Integer> praised = new ArrayList<Integer>();
		for (String k : u.praises) praised.add(articleByKey.get(k).getInteger("article_id"));
		m.put("praised", praised);
		m.put("signed", new ArrayList<String>(u.signed));
		return m;
	}

	// ======================= HTTP =======================

	@Override
	public synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		if (images.contains(path)) {
			// Every known image path gets the same placeholder.png bytes, whatever picture the
			// article, topic or stage names, whereas the app's backend serves the picture the path
			// points to.
			send(ex, 200, "image/png", placeholder, null);
			return;
		}
		Map<String, String> p = form(ex);
		User user = null;
		String cookie = ex.getRequestHeaders().getFirst("Cookie");
		if (cookie != null) {
			Matcher m = SESSION.matcher(cookie);
			if (m.find()) user = sessions.get(m.group(1));
		}
		Object[] answer = answer(path.startsWith(BM) ? path.substring(BM.length()) : path, p, user);
		if (answer == null) {
			send(ex, 404, "text/plain", "not found".getBytes("UTF-8"), null);
			return;
		}
		send(ex, 200, "application/json;charset=UTF-8",
				JSON.toJSONString(answer[0]).getBytes("UTF-8"), (String) answer[1]);
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body, String token) throws IOException {
		ex.getResponseHeaders().add("Content-Type", type);
		if (token != null) ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + token + "; Path=/");
		ex.sendResponseHeaders(code, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	private static Map<String, String> form(HttpExchange ex) throws IOException {
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) bos.write(buf, 0, n);
		Map<String, String> p = new HashMap<String, String>();
		for (String pair : bos.toString("UTF-8").split("&")) {
			if (pair.isEmpty()) continue;
			int i = pair.indexOf('=');
			String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
			p.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
		}
		return p;
	}

	/** 返回 {JSON 对象, 要设置的会话 token 或 null}；未知路径返回 null */
	private Object[] answer(String action, Map<String, String> p, User user) {
		JSONObject r = new JSONObject(true);
		r.put("STATUS", 1);
		String token = null;
		switch (action) {
		case "/sysManage/VCodeRequest.action": {
			String phone = str(p, "UsPhone");
			if (phone.isEmpty()) return status0();
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(phone, code);
			// The code is only printed on this process's console and kept in codes, where lastCode
			// can read it; no message reaches the phone, unlike the app's backend, which has to
			// get the code to the user for registration and password reset to work.
			System.out.println("SMS " + phone + " " + code);
			break;
		}
		case "/sysManage/checkVcode.action": {
			String phone = str(p, "UsPhone");
			if (!str(p, "VCode").equals(codes.get(phone))) return status0();
			checkedPhones.add(phone);
			break;
		}
		case "/sysManage/userRegister.action": {
			String phone = str(p, "UsPhone");
			if (phone.isEmpty() || str(p, "UsPwd").isEmpty()) {
				r.put("RSTL", "2");
			} else if (users.containsKey(phone)) {
				r.put("RSTL", "0");
			} else if (!str(p, "VCode").equals(codes.get(phone))) {
				r.put("RSTL", "3");
			} else {
				codes.remove(phone);
				User u = new User();
				u.info.put("sys_loadname", phone);
				u.info.put("sys_loadpwd", str(p, "UsPwd"));
				u.info.put("imei", str(p, "IMEI"));
				users.put(phone, u);
				r.put("RSTL", "1");
			}
			break;
		}
		case "/sysManage/userLoad.action": {
			User u = users.get(str(p, "UsPhone"));
			if (u == null) {
				r.put("RSTL", "5");
			} else if (!str(p, "UsPwd").equals(u.info.getString("sys_loadpwd"))) {
				r.put("RSTL", "4");
			} else {
				token = newSession(u);
				r.put("RSTL", "1");
			}
			break;
		}
		case "/sysManage/upPwd.action": {
			String phone = str(p, "UsPhone");
			if (!users.containsKey(phone) || str(p, "Pwd").isEmpty() || !checkedPhones.remove(phone)) return status0();
			users.get(phone).info.put("sys_loadpwd", str(p, "Pwd"));
			break;
		}
		case "/sysManage/lookLogin.action": {
			User u = visitors.get(str(p, "IMEI"));
			if (u == null) {
				r.put("RSLT", "2");
			} else {
				token = newSession(u);
				r.put("RSLT", "1");
			}
			break;
		}
		case "/sysManage/optionalLook.action": {
			String imei = str(p, "IMEI");
			User u = visitors.get(imei);
			if (u == null) {
				u = new User();
				u.info.put("imei", imei);
				visitors.put(imei, u);
			}
			update(u, p.get("BabyState"), p.get("ExpectDate"), p.get("BabyBirthday"), p.get("BabySex"), p.get("Area"));
			token = newSession(u);
			break;
		}
		case "/sysManage/prenatalWarn.action":
			if (user == null) return status0();
			r.putAll(prompt(user));
			break;
		case "/babyManage/babyAndUserInfoUpdate.action":
			if (user == null) return status0();
			update(user, p.get("babyState"), p.get("expectDate"), p.get("babyBirthday"), p.get("babySex"), p.get("sysArea"));
			if (p.containsKey("sysHeadImg")) user.info.put("sys_headimg", p.get("sysHeadImg"));
			if (p.containsKey("indexImg")) user.info.put("index_img", p.get("indexImg"));
			if (p.containsKey("IMEI")) user.info.put("imei", p.get("IMEI"));
			break;
		case "/babyManage/selBabyAndUserInfo.action":
			if (user == null) return status0();
			r.putAll(user.info);
			r.remove("sys_loadpwd");
			break;
		case "/articleManage/getSearchCtTypeInfos.action":
			r.put("SCTYPEINFO", data.getJSONArray("categories"));
			break;
		case "/articleManage/articleQSearch.action":
			r.put("CURPAGE", num(p, "CURPAGE", 0));
			r.put("articles", page(search(p), num(p, "CURPAGE", 0), num(p, "SIZE", 20), user));
			break;
		case "/articleManage/getArticleInfo.action": {
			JSONObject a = find(num(p, "ATCKD", 0), num(p, "ATCID", 0));
			if (a == null) return status0();
			r.put("articleInfo", view(a, user));
			JSONObject other = new JSONObject(true);
			other.put("ifFav", user != null && user.collects.containsKey(key(a)) ? 1 : 0);
			other.put("ifPra", user != null && user.praises.contains(key(a)) ? 1 : 0);
			other.put("praiseCt", a.getIntValue("praiseCt"));
			r.put("articlOtherInfo", other);
			break;
		}
		case "/articleManage/articleStore.action": {
			JSONObject a = find(num(p, "articleClass", 0), num(p, "articleId", 0));
			if (user == null || a == null) return status0();
			if (user.collects.remove(key(a)) == null) user.collects.put(key(a), System.currentTimeMillis());
			break;
		}
		case "/articleManage/articleLike.action": {
			JSONObject a = find(num(p, "articleClass", 0), num(p, "articleId", 0));
			if (user == null || a == null) return status0();
			if (user.praises.remove(key(a))) {
				a.put("praiseCt", a.getIntValue("praiseCt") - 1);
			} else {
				user.praises.add(key(a));
				a.put("praiseCt", a.getIntValue("praiseCt") + 1);
			}
			break;
		}
		case "/articleManage/getOperArticleQList.action": {
			if (user == null) return status0();
			SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmss");
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (String k : newestFirst(user.collects.keySet())) {
				JSONObject a = articleByKey.get(k);
				JSONObject c = new JSONObject(true);
				c.put("article_id", a.getInteger("article_id"));
				c.put("article_class", a.getInteger("article_class"));
				c.put("article_class_name", data.getJSONObject("class_names").getString(a.getString("article_class")));
				c.put("article_title", a.getString("article_title"));
				c.put("operate_type", "05");
				c.put("operate_time", fmt.format(new Date(user.collects.get(k))));
				list.add(c);
			}
			r.put("CURPAGE", num(p, "CURPAGE", 0));
			r.put("OPATCLIST", slice(list, num(p, "CURPAGE", 0), num(p, "SIZE", 20)));
			break;
		}
		case "/articleManage/getHomePageSubInfos.action": {
			r.put("SYSDFSUBINFO", data.getJSONObject("default_topic"));
			List<JSONObject> mine = new ArrayList<JSONObject>();
			if (user != null) {
				for (Integer id : user.topics) mine.add(topicById.get(id));
			}
			r.put("USERSUBINFO", mine);
			break;
		}
		case "/articleManage/getMoreSubInfos.action": {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject a : articles) {
				if (a.getIntValue("article_class") == 5 && a.getIntValue("project_id") == num(p, "SUBID", 0)) list.add(a);
			}
			sort(list, 1);
			r.put("CURPAGE", num(p, "CURPAGE", 0));
			r.put("subInfos", page(list, num(p, "CURPAGE", 0), num(p, "SIZE", 20), user));
			break;
		}
		case "/subjectManage/getSubjectQDefInfo.action":
			r.put("SUBSINFO", data.getJSONArray("topic_groups"));
			break;
		case "/subjectManage/subjectSetForQ.action":
			if (user == null) return status0();
			for (Object o : JSON.parseArray(str(p, "SUBINFO"))) {
				JSONObject op = (JSONObject) o;
				Integer id = op.getInteger("SUBID");
				if (op.getIntValue("OP") == 1 && topicById.containsKey(id)
						&& !id.equals(data.getJSONObject("default_topic").getInteger("subject_id"))) {
					user.topics.add(id);
				} else if (op.getIntValue("OP") == 2) {
					user.topics.remove(id);
				}
			}
			break;
		case "/custServicesManage/custFeedback.action": {
			Map<String, String> fb = new LinkedHashMap<String, String>();
			for (String k : new String[] { "DEVCID", "FBTITLE", "FBCT", "FBPT" }) fb.put(k, str(p, k));
			feedbacks.add(fb);
			System.out.println("FEEDBACK " + fb.get("FBTITLE") + " " + fb.get("FBCT"));
			break;
		}
		case "/messageManage/getMessage.action": {
			List<JSONObject> list = new ArrayList<JSONObject>();
			long today = today();
			for (Object o : data.getJSONArray("messages")) {
				JSONObject d = (JSONObject) o;
				JSONObject m = new JSONObject(true);
				m.put("msg_id", d.getString("msg_id"));
				m.put("msg_title", d.getString("msg_title"));
				m.put("msg_content", d.getString("msg_content"));
				m.put("createtime", today - d.getIntValue("days_ago") * DAY + 9 * 3600 * 1000L);
				m.put("modifytime", m.getLongValue("createtime"));
				m.put("producttype", 1);
				m.put("data_state", user != null && user.signed.contains(d.getString("msg_id")) ? 1 : 0);
				list.add(m);
			}
			Collections.sort(list, new Comparator<JSONObject>() {
				public int compare(JSONObject a, JSONObject b) {
					return Long.compare(b.getLongValue("modifytime"), a.getLongValue("modifytime"));
				}
			});
			r.put("Message", list.subList(0, Math.min(list.size(), num(p, "count", list.size()))));
			break;
		}
		case "/messageManage/upPushTime.action":
			if (user == null) return status0();
			user.signed.add(str(p, "MsgId"));
			break;
		default:
			return null;
		}
		return new Object[] { r, token };
	}

	private static Object[] status0() {
		JSONObject r = new JSONObject(true);
		r.put("STATUS", 0);
		return new Object[] { r, null };
	}

	private String newSession(User u) {
		byte[] b = new byte[16];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) sb.append(String.format("%02X", x));
		sessions.put(sb.toString(), u);
		return sb.toString();
	}

	private static String str(Map<String, String> p, String k) {
		return p.get(k) == null ? "" : p.get(k).trim();
	}

	private static int num(Map<String, String> p, String k, int def) {
		try {
			return Integer.parseInt(str(p, k));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	// ======================= 用户资料与提示 =======================

	private static void update(User u, String state, String expect, String birthday, String sex, String area) {
		if (state != null && !state.trim().isEmpty()) u.info.put("baby_state", state.trim());
		Long d = ymd(expect);
		if (d != null) u.info.put("expect_date", d);
		d = ymd(birthday);
		if (d != null) u.info.put("baby_birthday", d);
		if (sex != null && !sex.trim().isEmpty()) u.info.put("baby_sex", Integer.parseInt(sex.trim()));
		if (area != null) u.info.put("sys_area", area.trim());
	}

	/** "Y-M-D"（补零与否均可）→ 当地零点的毫秒数；空或不合格式为 null */
	private static Long ymd(String s) {
		if (s == null) return null;
		String[] f = s.trim().split("-");
		if (f.length != 3) return null;
		try {
			Calendar c = Calendar.getInstance();
			c.clear();
			c.set(Integer.parseInt(f[0]), Integer.parseInt(f[1]) - 1, Integer.parseInt(f[2]));
			return c.getTimeInMillis();
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static long today() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/** 孕期用户：按预产期算出当前孕周；已出生：按生日算出月龄（30 天一月）。模板里的 {n} 等由此填入 */
	private JSONObject prompt(User u) {
		long today = today();
		boolean gestation = "-1".equals(u.info.getString("baby_state"));
		JSONObject tpl = data.getJSONObject(gestation ? "gestation" : "born");
		Map<String, String> vars = new HashMap<String, String>();
		int n;
		if (gestation) {
			Long expect = u.info.getLong("expect_date");
			long left = ((expect == null ? today : expect) - today) / DAY;
			n = Math.max(1, Math.min(40, (int) ((280 - left) / 7) + 1));
			vars.put("left", String.valueOf(Math.max(0, left)));
		} else {
			Long birthday = u.info.getLong("baby_birthday");
			n = Math.max(0, Math.min(36, (int) ((today - (birthday == null ? today : birthday)) / DAY / 30)));
			vars.put("y", String.valueOf(n / 12));
			vars.put("m", String.valueOf(n % 12));
		}
		vars.put("n", String.valueOf(n));
		JSONObject stage = null;
		for (Object o : tpl.getJSONArray("stages")) {
			JSONObject s = (JSONObject) o;
			if (n >= s.getIntValue("from") && n <= s.getIntValue("to")) stage = s;
		}
		JSONObject r = new JSONObject(true);
		r.put(gestation ? "Id" : "id", n);
		for (Map.Entry<String, Object> e : stage.entrySet()) {
			if (e.getKey().equals("from") || e.getKey().equals("to")) continue;
			String v = String.valueOf(e.getValue());
			for (Map.Entry<String, String> var : vars.entrySet()) v = v.replace("{" + var.getKey() + "}", var.getValue());
			r.put(e.getKey(), v);
		}
		if (!gestation) {
			String vaccine = tpl.getJSONObject("vaccines").getString(String.valueOf(n));
			r.put("bbyimiao", vaccine != null ? vaccine : tpl.getString("no_vaccine"));
			Long birthday = u.info.getLong("baby_birthday");
			r.put("baby_birthday", new SimpleDateFormat("yyyy-MM-dd").format(new Date(birthday == null ? today : birthday)));
		} else {
			r.put("baby_birthday", u.info.getLongValue("baby_birthday"));
		}
		r.put("baby_sex", u.info.getIntValue("baby_sex"));
		r.put("sys_area", u.info.getString("sys_area"));
		return r;
	}

	// ======================= 文章 =======================

	private static String key(JSONObject a) {
		return a.getIntValue("article_class") + ":" + a.getIntValue("article_id");
	}

	/** 百科(1)与实践(2)共用一个 id 空间：以二者之一查都能找到 */
	private JSONObject find(int kind, int id) {
		if (kind == 1 || kind == 2) {
			JSONObject a = articleByKey.get("1:" + id);
			return a != null ? a : articleByKey.get("2:" + id);
		}
		return articleByKey.get(kind + ":" + id);
	}

	private List<JSONObject> search(Map<String, String> p) {
		int kind = num(p, "ATCKD", 1);
		String key = str(p, "SEACHCT");
		String ft = str(p, "FT");
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject a : articles) {
			if (a.getIntValue("article_class") != kind) continue;
			if (!ft.isEmpty() && !ft.equals(a.getString(kind == 4 ? "hospital_name" : "article_site"))) continue;
			if (!key.isEmpty()) {
				StringBuilder text = new StringBuilder();
				if (categoryNames.containsKey(a.getInteger("sc_type_id"))) text.append(categoryNames.get(a.getInteger("sc_type_id")));
				for (String f : new String[] { "article_title", "article_context", "article_q_content", "question_perf_answer" }) {
					if (a.getString(f) != null) text.append('\n').append(a.getString(f));
				}
				if (text.indexOf(key) < 0) continue;
			}
			list.add(a);
		}
		sort(list, num(p, "SORTMD", 1));
		return list;
	}

	/** 1 最新在前，2 赞最多在前，3 收藏最多在前；相同时 id 小的在前 */
	private void sort(List<JSONObject> list, final int mode) {
		Collections.sort(list, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				int c;
				if (mode == 2) {
					c = Integer.compare(b.getIntValue("praiseCt"), a.getIntValue("praiseCt"));
				} else if (mode == 3) {
					c = Integer.compare(collectCount(b), collectCount(a));
				} else {
					c = b.getString("article_publish_time").compareTo(a.getString("article_publish_time"));
				}
				return c != 0 ? c : Integer.compare(a.getIntValue("article_id"), b.getIntValue("article_id"));
			}
		});
	}

	private int collectCount(JSONObject a) {
		int n = a.getIntValue("collectCt");
		for (User u : users.values()) if (u.collects.containsKey(key(a))) n++;
		for (User u : visitors.values()) if (u.collects.containsKey(key(a))) n++;
		return n;
	}

	private List<JSONObject> page(List<JSONObject> list, int page, int size, User user) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject a : slice(list, page, size)) out.add(view(a, user));
		return out;
	}

	private static <T> List<T> slice(List<T> list, int page, int size) {
		int from = Math.min(list.size(), Math.max(0, page * size));
		return new ArrayList<T>(list.subList(from, Math.min(list.size(), from + size)));
	}

	/** 文章对外的样子：bean 字段名；问答的其他回答及作者以 DX0001 连接；专题文章带 PSTM */
	private static JSONObject view(JSONObject a, User user) {
		JSONObject v = new JSONObject(true);
		v.putAll(a);
		v.remove("collectCt");
		v.remove("sc_type_id");
		JSONArray others = (JSONArray) v.remove("other_answers");
		if (others != null) {
			StringBuilder ans = new StringBuilder();
			StringBuilder by = new StringBuilder();
			for (Object o : others) {
				if (ans.length() > 0) {
					ans.append("DX0001");
					by.append("DX0001");
				}
				ans.append(((JSONObject) o).getString("answer"));
				by.append(((JSONObject) o).getString("author"));
			}
			v.put("question_ohter_answer", ans.toString());
			v.put("question_ohter_author", by.toString());
		}
		if (a.getIntValue("article_class") == 5) v.put("PSTM", a.getString("article_publish_time"));
		v.put("ifFav", user != null && user.collects.containsKey(key(a)) ? 1 : 0);
		return v;
	}

	private static List<String> newestFirst(Set<String> keys) {
		List<String> l = new ArrayList<String>(keys);
		Collections.reverse(l);
		return l;
	}
}
