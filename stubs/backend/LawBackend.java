/*
 * Stand-in for the law firm's back end that the app calls: LawyerCase.svc on port 668 and
 * CustomCase.svc on port 669 (both from this one process). JDK only (com.sun.net.httpserver).
 * Its data is held in memory, seeded at start from a plain data file (data.txt beside this file,
 * whose top describes its format); every answer is computed from that state and saves change it.
 * Every answer is JSON: lists as {"records":[...]}, saves as {"msg":true} or {"msg":false}.
 *
 * Run: java stubs/backend/LawBackend.java [dataFile [lawyerPort customPort]]
 * In-process: LawBackend b = LawBackend.start("stubs/backend/data.txt"); ... b.stop();
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class LawBackend {

	private static final Map<String, String[]> FIELDS = new HashMap<String, String[]>();
	static {
		FIELDS.put("user", new String[] { "userName", "passWord", "userCode", "deptCode", "id", "Qx" });
		FIELDS.put("case", new String[] { "caseCode", "lawyerCode", "deptCode", "caseState", "caseTitle", "customName",
				"Lawyer", "caseDate", "amount", "target", "otherSide", "memo", "Court", "ProcResult" });
		FIELDS.put("work", new String[] { "userCode", "caseCode", "customName", "beginTime", "endTime", "workContext", "timeLong" });
		FIELDS.put("schedule", new String[] { "id", "userCode", "caseCode", "beginTime", "endTime", "AlertTime", "workContext" });
		FIELDS.put("comment", new String[] { "id", "caseCode", "rootID", "infoAuthor", "infoTime", "infoContext" });
		FIELDS.put("cash", new String[] { "caseCode", "customName", "amount" });
	}

	private final Map<String, List<Map<String, String>>> data = new HashMap<String, List<Map<String, String>>>();
	private int nextId = 1;
	private HttpServer lawyerServer;
	private HttpServer customServer;

	public static LawBackend start(String dataPath) throws IOException {
		return start(dataPath, 668, 669);
	}

	public static LawBackend start(String dataPath, int lawyerPort, int customPort) throws IOException {
		final LawBackend b = new LawBackend();
		b.load(dataPath);
		b.lawyerServer = HttpServer.create(new InetSocketAddress(lawyerPort), 0);
		b.lawyerServer.createContext("/LawyerCase.svc/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				b.serve(ex, "/LawyerCase.svc/", true);
			}
		});
		b.customServer = HttpServer.create(new InetSocketAddress(customPort), 0);
		b.customServer.createContext("/CustomCase.svc/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				b.serve(ex, "/CustomCase.svc/", false);
			}
		});
		b.lawyerServer.start();
		b.customServer.start();
		return b;
	}

	public void stop() {
		lawyerServer.stop(0);
		customServer.stop(0);
	}

	public static void main(String[] args) throws IOException {
		String path = args.length > 0 ? args[0] : "stubs/backend/data.txt";
		int lawyerPort = args.length > 2 ? Integer.parseInt(args[1]) : 668;
		int customPort = args.length > 2 ? Integer.parseInt(args[2]) : 669;
		start(path, lawyerPort, customPort);
		System.out.println("LawBackend: LawyerCase.svc on " + lawyerPort + ", CustomCase.svc on " + customPort + ", data " + path);
	}

	private void load(String path) throws IOException {
		for (String kind : FIELDS.keySet()) {
			data.put(kind, new ArrayList<Map<String, String>>());
		}
		for (String line : Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8)) {
			if (line.trim().length() == 0 || line.startsWith("#")) {
				continue;
			}
			String[] parts = line.split("\\|", -1);
			String[] names = FIELDS.get(parts[0]);
			if (names == null) {
				throw new IOException("unknown record kind: " + line);
			}
			Map<String, String> rec = new LinkedHashMap<String, String>();
			for (int i = 0; i < names.length; i++) {
				rec.put(names[i], i + 1 < parts.length ? parts[i + 1] : "");
			}
			data.get(parts[0]).add(rec);
			if (rec.containsKey("id") && !parts[0].equals("user")) {
				nextId = Math.max(nextId, Integer.parseInt(rec.get("id")) + 1);
			}
		}
	}

	private void serve(HttpExchange ex, String prefix, boolean lawyer) throws IOException {
		String name = ex.getRequestURI().getPath().substring(prefix.length());
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		String body;
		synchronized (this) {
			body = lawyer ? lawyerCall(name, q) : customCall(name, q);
		}
		byte[] bytes = (body == null ? "{\"error\":\"not found\"}" : body).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		if (raw == null) {
			return q;
		}
		for (String pair : raw.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			q.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
		return q;
	}

	private String lawyerCall(String name, Map<String, String> q) {
		if (name.equals("Login")) {
			List<Map<String, String>> out = new ArrayList<Map<String, String>>();
			Map<String, String> u = find("user", "userName", q.get("userName"));
			if (u != null && u.get("passWord").equals(q.get("passWord"))) {
				out.add(pick(u, "Qx", "deptCode", "id", "userCode"));
			}
			return records(out);
		}
		if (name.equals("ChangePswd")) {
			Map<String, String> u = find("user", "userName", q.get("userName"));
			if (u == null || (q.get("userCode") != null && !q.get("userCode").equals(u.get("userCode")))
					|| !u.get("passWord").equals(q.get("oldPassWord")) || empty(q.get("newPassWord"))) {
				return msg(false);
			}
			u.put("passWord", q.get("newPassWord"));
			return msg(true);
		}
		if (name.equals("CaseList")) {
			Map<String, String> u = find("user", "userCode", q.get("lawyerCode"));
			boolean approver = u != null && u.get("Qx").contains("*9");
			String dept = empty(q.get("deptCode")) && u != null ? u.get("deptCode") : q.get("deptCode");
			List<Map<String, String>> out = new ArrayList<Map<String, String>>();
			for (Map<String, String> c : data.get("case")) {
				boolean mine = approver ? c.get("deptCode").equals(dept) : c.get("lawyerCode").equals(q.get("lawyerCode"));
				if (mine && c.get("caseState").equals(q.get("caseState"))) {
					out.add(pick(c, "Lawyer", "memo", "target", "otherSide", "amount", "customName", "caseDate",
							"caseState", "caseCode", "caseTitle", "Court", "ProcResult"));
				}
			}
			return records(out);
		}
		if (name.equals("caseApprove")) {
			Map<String, String> c = find("case", "caseCode", q.get("caseCode"));
			String a = q.get("Approve");
			if (c == null || !("2".equals(a) || "-1".equals(a))) {
				return msg(false);
			}
			c.put("caseState", a);
			return msg(true);
		}
		if (name.equals("ScheduleList")) {
			List<Map<String, String>> out = new ArrayList<Map<String, String>>();
			for (Map<String, String> s : sorted("schedule", "beginTime")) {
				if (s.get("userCode").equals(q.get("userCode"))
						&& (empty(q.get("beginTime")) || s.get("beginTime").startsWith(q.get("beginTime")))) {
					out.add(pick(s, "AlertTime", "beginTime", "caseCode", "endTime", "id", "workContext"));
				}
			}
			return records(out);
		}
		if (name.equals("saveSchedule")) {
			if (empty(q.get("userCode")) || empty(q.get("beginTime"))) {
				return msg(false);
			}
			Map<String, String> s = new LinkedHashMap<String, String>();
			s.put("id", String.valueOf(nextId++));
			s.put("userCode", q.get("userCode"));
			s.put("caseCode", value(q, "caseCode"));
			s.put("beginTime", q.get("beginTime"));
			s.put("endTime", value(q, "endTime"));
			s.put("AlertTime", value(q, "AlertTime"));
			s.put("workContext", value(q, "context"));
			data.get("schedule").add(s);
			return msg(true);
		}
		if (name.equals("Workdate")) {
			TreeSet<String> days = new TreeSet<String>(Collections.reverseOrder());
			for (Map<String, String> w : data.get("work")) {
				if (w.get("userCode").equals(q.get("userCode"))) {
					days.add(w.get("beginTime").length() >= 10 ? w.get("beginTime").substring(0, 10) : w.get("beginTime"));
				}
			}
			List<Map<String, String>> out = new ArrayList<Map<String, String>>();
			for (String d : days) {
				Map<String, String> m = new LinkedHashMap<String, String>();
				m.put("wDate", d);
				out.add(m);
			}
			return records(out);
		}
		if (name.equals("WorkList")) {
			List<Map<String, String>> out = new ArrayList<Map<String, String>>();
			for (Map<String, String> w : sorted("work", "beginTime")) {
				if (w.get("userCode").equals(q.get("userCode")) && !empty(q.get("toDay"))
						&& w.get("beginTime").startsWith(q.get("toDay"))) {
					out.add(pick(w, "beginTime", "caseCode", "customName", "endTime", "workContext", "timeLong"));
				}
			}
			return records(out);
		}
		if (name.equals("saveWork")) {
			if (empty(q.get("userCode")) || empty(q.get("beginTime"))) {
				return msg(false);
			}
			Map<String, String> w = new LinkedHashMap<String, String>();
			w.put("userCode", q.get("userCode"));
			w.put("caseCode", value(q, "caseCode"));
			w.put("customName", value(q, "customName"));
			w.put("beginTime", q.get("beginTime"));
			w.put("endTime", value(q, "endTime"));
			w.put("workContext", value(q, "context"));
			w.put("timeLong", value(q, "timeLong"));
			data.get("work").add(w);
			return msg(true);
		}
		return null;
	}

	private String customCall(String name, Map<String, String> q) {
		if (name.equals("InfoList")) {
			List<Map<String, String>> list = sorted("comment", "infoTime");
			Collections.reverse(list);
			List<Map<String, String>> out = new ArrayList<Map<String, String>>();
			for (Map<String, String> c : list) {
				if (c.get("caseCode").equals(q.get("caseCode"))) {
					out.add(pick(c, "infoAuthor", "infoContext", "infoTime", "rootID", "id"));
				}
			}
			return records(out);
		}
		if (name.equals("SendSMS")) {
			if (find("case", "caseCode", q.get("CaseCode")) == null || empty(q.get("infoContext"))) {
				return msg(false);
			}
			Map<String, String> c = new LinkedHashMap<String, String>();
			c.put("id", String.valueOf(nextId++));
			c.put("caseCode", q.get("CaseCode"));
			c.put("rootID", "0");
			c.put("infoAuthor", value(q, "infoAuthor"));
			c.put("infoTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			c.put("infoContext", q.get("infoContext"));
			data.get("comment").add(c);
			return msg(true);
		}
		if (name.equals("CashList")) {
			List<Map<String, String>> out = new ArrayList<Map<String, String>>();
			for (Map<String, String> c : data.get("cash")) {
				if (c.get("caseCode").equals(q.get("CaseCode"))) {
					out.add(pick(c, "customName", "amount"));
				}
			}
			return records(out);
		}
		if (name.equals("WorkList")) {
			List<Map<String, String>> out = new ArrayList<Map<String, String>>();
			for (Map<String, String> w : sorted("work", "beginTime")) {
				if (w.get("caseCode").equals(q.get("caseCode"))) {
					out.add(pick(w, "beginTime", "workContext", "endTime"));
				}
			}
			return records(out);
		}
		return null;
	}

	private Map<String, String> find(String kind, String field, String value) {
		for (Map<String, String> r : data.get(kind)) {
			if (r.get(field).equals(value)) {
				return r;
			}
		}
		return null;
	}

	/** The records of a kind ordered by one field (stable: equal values keep the file/save order). */
	private List<Map<String, String>> sorted(String kind, final String field) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>(data.get(kind));
		Collections.sort(list, new Comparator<Map<String, String>>() {
			public int compare(Map<String, String> a, Map<String, String> b) {
				return a.get(field).compareTo(b.get(field));
			}
		});
		return list;
	}

	private static Map<String, String> pick(Map<String, String> rec, String... names) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (String n : names) {
			m.put(n, rec.get(n));
		}
		return m;
	}

	private static boolean empty(String s) {
		return s == null || s.length() == 0;
	}

	private static String value(Map<String, String> q, String name) {
		return q.get(name) == null ? "" : q.get(name);
	}

	private static String msg(boolean ok) {
		return "{\"msg\":" + ok + "}";
	}

	/** {"records":[...]}; caseState is written as a number (the app reads it with getInt), the rest as strings. */
	private static String records(List<Map<String, String>> list) {
		StringBuilder sb = new StringBuilder("{\"records\":[");
		for (int i = 0; i < list.size(); i++) {
			sb.append(i > 0 ? ",{" : "{");
			boolean first = true;
			for (Map.Entry<String, String> e : list.get(i).entrySet()) {
				sb.append(first ? "" : ",").append(quote(e.getKey())).append(':');
				sb.append(e.getKey().equals("caseState") ? String.valueOf(Integer.parseInt(e.getValue().trim())) : quote(e.getValue()));
				first = false;
			}
			sb.append('}');
		}
		return sb.append("]}").toString();
	}

	private static String quote(String s) {
		StringBuilder sb = new StringBuilder("\"");
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '"' || c == '\\') {
				sb.append('\\').append(c);
			} else if (c == '\n') {
				sb.append("\\n");
			} else if (c == '\r') {
				sb.append("\\r");
			} else if (c == '\t') {
				sb.append("\\t");
			} else if (c < 0x20 || c == '\u2028' || c == '\u2029') {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.append('"').toString();
	}
}
