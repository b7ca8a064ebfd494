/*
 * Stand-in for the app's own backend, which cannot be had here: a small JDK HTTP server on 127.0.0.1.
 * It loads its seed data from stubs/server/data (TSV/HTML files, "$B" = this server's base URL) at start,
 * holds it in memory and computes every reply from that data and from what the app posts.
 * Protocol: README "Stand-ins". Run: java com.ixvevio.hlqj.server.StubServer <port>
 */
package com.ixvevio.hlqj.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StubServer {

	private static final String[] TEMPLATE = { "c_id", "c_sort", "c_xl", "c_type", "c_sceneid", "c_sceneurl", "c_title",
			"c_pic", "c_bpic", "c_price", "c_dzcount", "c_formset", "c_addset", "c_xcsset", "c_smurl", "c_dzurl",
			"c_isglid", "c_ptnum", "c_cynum", "c_pagew", "c_pageh" };
	private static final String[] ARTICLE = { "c_id", "c_sort", "c_lb", "c_title", "c_pic", "c_uid", "c_username",
			"c_userpic", "c_usersex", "c_area", "c_areaname", "c_cdate", "c_count", "c_desc", "c_ms" };
	private static final String[] USER = { "c_uid", "c_name", "c_pic", "c_sex", "c_mob", "c_area", "c_areaname", "c_vip",
			"c_jf", "c_xj", "c_freenum", "c_ismp", "c_qymp", "c_qykt", "c_tjuser" };
	private static final String[] AD = { "c_sort", "c_css", "c_name", "c_http", "c_pic", "c_title", "c_add", "c_ismy",
			"c_adwz", "c_isxfyd", "c_show", "c_ktzt", "c_zxflag" };
	private static final String[] GAOJIAN = { "c_id", "c_rwid", "c_rwuid", "c_uid", "c_username", "c_userpic",
			"c_usersex", "c_rwpic", "c_rwpic2", "c_rwpic3", "c_text", "c_cdate", "c_price", "c_audit" };

	private final HttpServer http;
	private final File dir;
	private final String base;
	private final Map<String, String> settings = new LinkedHashMap<String, String>();
	private final Map<String, List<Map<String, String>>> tables = new HashMap<String, List<Map<String, String>>>();
	private final Map<String, Map<String, String>> ads = new HashMap<String, Map<String, String>>();
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private final Map<String, byte[]> images = new HashMap<String, byte[]>();

	private StubServer(int port, File dir) throws IOException {
		this.dir = dir;
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		base = "http://127.0.0.1:" + http.getAddress().getPort();
		for (String[] kv : tsv("settings.tsv")) {
			settings.put(kv[0], kv[1]);
		}
		for (String t : new String[] { "users", "templates", "topics", "articles", "fonts", "tasks", "manuscripts" }) {
			tables.put(t, rows(t + ".tsv"));
		}
		for (Map<String, String> ad : rows("ads.tsv")) {
			ads.put(ad.get("c_uid"), ad);
		}
		for (String t : new String[] { "events", "items", "feedback" }) {
			tables.put(t, new ArrayList<Map<String, String>>());
		}
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stubserver");
			t.setDaemon(true);
			return t;
		}));
		http.createContext("/", this::handle);
		http.start();
	}

	/** Starts the server on 127.0.0.1 (port 0 = a free port) with the seed data of stubs/server/data. */
	public static StubServer start(int port) throws IOException {
		String d = System.getProperty("stubserver.data");
		File f = d != null ? new File(d) : null;
		for (File p = new File("").getAbsoluteFile(); f == null && p != null; p = p.getParentFile()) {
			if (new File(p, "stubs/server/data").isDirectory()) {
				f = new File(p, "stubs/server/data");
			}
		}
		if (f == null) {
			throw new IOException("stubs/server/data not found");
		}
		return new StubServer(port, f);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String base() {
		return base;
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
		System.out.println("stub server at " + s.base() + ", data " + s.dir);
	}

	// ---------------------------------------------------------------- data files
	private List<String[]> tsv(String name) throws IOException {
		List<String[]> out = new ArrayList<String[]>();
		for (String l : Files.readAllLines(new File(dir, name).toPath(), StandardCharsets.UTF_8)) {
			if (!l.isEmpty() && !l.startsWith("#")) {
				out.add(l.replace("$B", base).split("\t", -1));
			}
		}
		return out;
	}

	private List<Map<String, String>> rows(String name) throws IOException {
		List<String[]> lines = tsv(name);
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (int i = 1; i < lines.size(); i++) {
			Map<String, String> m = new LinkedHashMap<String, String>();
			for (int c = 0; c < lines.get(0).length; c++) {
				m.put(lines.get(0)[c], c < lines.get(i).length ? lines.get(i)[c] : "");
			}
			out.add(m);
		}
		return out;
	}

	// ---------------------------------------------------------------- HTTP
	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String type = "text/html; charset=utf-8";
			Object body;
			synchronized (this) {
				if (path.equals("/read") || path.equals("/save")) {
					Map<String, String> f = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
					body = path.equals("/read") ? read(f) : save(f);
					type = body != null && ((String) body).startsWith("<root>") ? "text/xml; charset=utf-8" : "text/plain; charset=utf-8";
				} else if (path.equals("/upload")) {
					body = upload(ex);
					type = "text/plain; charset=utf-8";
				} else if (path.startsWith("/upload/") || path.startsWith("/fonts/") || path.startsWith("/img/")) {
					body = file(path);
					type = path.endsWith(".ttf") ? "font/ttf" : path.startsWith("/img/") ? "image/png" : "image/jpeg";
				} else if (path.equals("/r.php")) {
					body = repost(ex);
				} else {
					body = page(path, form(ex.getRequestURI().getRawQuery()));
				}
			}
			byte[] b = body instanceof byte[] ? (byte[]) body : body == null ? null : ((String) body).getBytes(StandardCharsets.UTF_8);
			if (b == null) {
				b = "not found".getBytes();
				ex.sendResponseHeaders(ex.getRequestMethod().equals("POST") ? 400 : 404, b.length);
			} else {
				ex.getResponseHeaders().set("Content-Type", type);
				ex.sendResponseHeaders(200, b.length);
			}
			OutputStream out = ex.getResponseBody();
			out.write(b);
			out.close();
		} catch (Exception e) {
			byte[] b = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(500, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		}
	}

	private static Map<String, String> form(String s) {
		Map<String, String> m = new HashMap<String, String>();
		if (s != null) {
			for (String kv : s.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0) {
					m.put(kv.substring(0, i), decode(kv.substring(i + 1)));
				}
			}
		}
		return m;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private static String g(Map<String, String> m, String k) {
		String v = m.get(k);
		return v == null ? "" : v.trim();
	}

	/** a stored value, "0" meaning empty */
	private static String v(Map<String, String> m, String k) {
		return none(g(m, k)) ? "" : g(m, k);
	}

	private static boolean none(String v) {
		return v.isEmpty() || v.equals("0");
	}

	/** "" and "0" match all, else v must be one of the comma list */
	private static boolean in(String list, String v) {
		return none(list) || Arrays.asList(list.replace(" ", "").split(",")).contains(v);
	}

	private static float num(String s) {
		return s != null && s.matches("\\d+(\\.\\d+)?") ? Float.parseFloat(s) : 0;
	}

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String now(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String xml(List<Map<String, String>> rows, String... fields) {
		StringBuilder sb = new StringBuilder("<root><date_count>" + rows.size() + "</date_count>");
		for (Map<String, String> r : rows) {
			sb.append("<lists>");
			for (String f : fields) {
				String v = r.get(f) == null ? "" : r.get(f).trim();
				sb.append('<').append(f).append('>').append(v.isEmpty() ? "0" : esc(v)).append("</").append(f).append('>');
			}
			sb.append("</lists>");
		}
		return sb.append("</root>").toString();
	}

	private static List<Map<String, String>> page(List<Map<String, String>> all, Map<String, String> f) {
		int n = g(f, "i_num").matches("\\d{1,4}") ? Math.max(1, Integer.parseInt(g(f, "i_num"))) : 20;
		int p = g(f, "page").matches("\\d{1,6}") ? Math.max(1, Integer.parseInt(g(f, "page"))) : 1;
		int from = Math.min(all.size(), (p - 1) * n);
		return all.subList(from, Math.min(all.size(), from + n));
	}

	private Map<String, String> find(String table, String key, String value) {
		for (Map<String, String> r : tables.get(table)) {
			if (value.equals(r.get(key))) {
				return r;
			}
		}
		return null;
	}

	private String add(String table, Map<String, String> row, int first) {
		int id = first;
		for (Map<String, String> r : tables.get(table)) {
			id = Math.max(id, Integer.parseInt(r.get("c_id")) + 1);
		}
		row.put("c_id", id + "");
		tables.get(table).add(row);
		return id + "";
	}

	private static Map<String, String> pick(Map<String, String> f, String... keys) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (String k : keys) {
			m.put(k, g(f, k));
		}
		return m;
	}

	// ---------------------------------------------------------------- /read
	private String read(Map<String, String> f) {
		if (!g(f, "c_ac").equals(md5("YOUR_READ_SALT_" + g(f, "c_acdate")))) {
			return null;
		}
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		switch (g(f, "c_lb")) {
		case "20":
			Map<String, String> s = new LinkedHashMap<String, String>(settings);
			out.add(s);
			return xml(out, s.keySet().toArray(new String[0]));
		case "46":
			String owner = g(f, "c_p3"), key = g(f, "c_key"), tag = g(f, "c_tag"), lana = g(f, "c_lana");
			for (Map<String, String> t : tables.get("templates")) {
				String words = t.get("c_title") + "," + t.get("c_tag");
				if ((none(owner) || owner.equals(t.get("c_uid"))) && in(g(f, "c_sort"), t.get("c_sort"))
						&& in(g(f, "c_xl"), t.get("c_xl")) && (none(lana) || lana.equals(t.get("c_lana")))
						&& (none(key) || words.contains(key)) && (none(tag) || hastag(tag, t.get("c_tag")))) {
					out.add(t);
				}
			}
			return xml(page(out, f), TEMPLATE);
		case "17":
			for (Map<String, String> a : tables.get("articles")) {
				if (in(g(f, "c_sort"), a.get("c_col"))) {
					out.add(a);
				}
			}
			Comparator<Map<String, String>> c = Comparator.comparing((Map<String, String> a) -> a.get("c_cdate"))
					.thenComparing(a -> Integer.parseInt(a.get("c_id")));
			out.sort(g(f, "c_order").equals("1") ? c.reversed() : c);
			return xml(page(out, f), ARTICLE);
		case "23":
			return xml(page(tables.get("topics"), f), "c_tag", "c_showtag", "c_lana", "c_ico");
		case "18":
			Map<String, String> u = find("users", "c_uid", g(f, "c_uid"));
			if (u != null) {
				Map<String, String> ad = ads.containsKey(u.get("c_uid")) ? new LinkedHashMap<String, String>(ads.get(u.get("c_uid")))
						: new LinkedHashMap<String, String>(Map.of("c_adwz", "4", "c_isxfyd", "2", "c_show", "1"));
				ad.put("c_zxflag", u.get("c_zxflag"));
				out.add(ad);
			}
			return xml(out, AD);
		case "26":
			for (Map<String, String> m : tables.get("manuscripts")) {
				Map<String, String> task = find("tasks", "c_id", m.get("c_rwid"));
				if (m.get("c_rwid").equals(g(f, "c_rwid")) && task != null && (none(g(f, "c_uid")) || g(f, "c_uid").equals(m.get("c_uid")))) {
					Map<String, String> r = new LinkedHashMap<String, String>(m);
					r.put("c_rwuid", task.get("c_uid"));
					out.add(r);
				}
			}
			return xml(page(out, f), GAOJIAN);
		case "30":
			for (Map<String, String> ft : tables.get("fonts")) {
				Map<String, String> r = new LinkedHashMap<String, String>(ft);
				long len = new File(dir, "fonts/" + ft.get("c_fonts")).length();
				r.put("c_size", len >= 1 << 20 ? String.format("%.1fM", len / 1048576.0) : String.format("%.1fK", len / 1024.0));
				out.add(r);
			}
			return xml(out, "c_id", "c_title", "c_size", "c_fonts", "c_pic");
		case "31":
			return System.currentTimeMillis() / 1000 + 3600 + "";
		case "2":
			Map<String, String> user = find("users", "c_uid", g(f, "c_uid"));
			if (user == null || g(f, "c_pwd").isEmpty()
					|| !(g(f, "c_pwd").equals(user.get("c_pwd")) || g(f, "c_pwd").equals(md5(user.get("c_pwd"))))) {
				return "0";
			}
			out.add(user);
			return xml(out, USER);
		default:
			return null;
		}
	}

	/** any of the words (space, comma or | separated) is one of the template's tags */
	private static boolean hastag(String want, String tags) {
		List<String> have = Arrays.asList(tags.split(","));
		for (String w : want.split("[ ,|]+")) {
			if (!w.isEmpty() && have.contains(w)) {
				return true;
			}
		}
		return false;
	}

	// ---------------------------------------------------------------- /save
	private String save(Map<String, String> f) {
		String lb = g(f, "c_lb"), date = g(f, "c_acdate"), uid = g(f, "c_uid");
		String salt = lb.equals("4") ? "YOUR_SAVE_SIGN_PREFIX_" : lb.equals("5") || lb.equals("34") ? "ixvevio_savepuddata_" : "YOUR_SAVE_SALT_";
		String ac2 = g(f, "c_ac2");
		if (!g(f, "c_ac").equals(md5(salt + lb + date))) {
			return "0";
		}
		switch (lb) {
		case "4":
			if (!ac2.equals(md5("YOUR_WZBC_SIGN_PREFIX_" + g(f, "c_vip") + uid))) {
				return "0";
			}
			Map<String, String> user = find("users", "c_uid", uid);
			if (user == null) {
				return "c";
			}
			float jf = num(user.get("c_jf")), cost = g(f, "c_ms").equals("1") ? num(g(f, "c_kyjf")) : 0;
			if (cost > jf) {
				return "f";
			}
			user.put("c_jf", (cost == 0 ? user.get("c_jf") : String.valueOf(jf - cost)));
			Map<String, String> a = pick(f, "c_title", "c_pic", "c_uid", "c_username", "c_userpic", "c_usersex", "c_area",
					"c_areaname", "c_ms", "c_text", "c_xxly");
			a.put("c_lb", g(f, "c_sort"));
			return addarticle(a);
		case "5":
			if (find("users", "c_uid", uid) == null) {
				return "0";
			}
			Map<String, String> old = ads.get(uid);
			Map<String, String> ad = pick(f, "c_uid", "c_sort", "c_css", "c_name", "c_http", "c_pic", "c_title", "c_add",
					"c_ismy", "c_adwz", "c_isxfyd");
			ad.put("c_show", old == null ? "1" : old.get("c_show"));
			ad.put("c_ktzt", old == null ? "0" : old.get("c_ktzt"));
			ads.put(uid, ad);
			return "1";
		case "6":
			if (uid.isEmpty() || !ac2.equals(md5("YOUR_HDBC_SALT_" + g(f, "c_vip") + uid))) {
				return "0";
			}
			Map<String, String> e = pick(f, "c_uid", "c_username", "c_title", "c_text", "c_add", "c_pic", "c_tel",
					"c_monery", "c_sdate", "c_edate", "c_sort", "c_fs", "c_areaname");
			e.put("c_cdate", now("yyyy-MM-dd HH:mm"));
			return add("events", e, 2001);
		case "16":
			String id = g(f, "c_id"), rw = g(f, "c_rwid"), flag = g(f, "c_flag");
			if (!ac2.equals(md5("YOUR_AUDIT_SALT_16" + id + rw + g(f, "c_shuser") + g(f, "c_gjuser") + flag))) {
				return "0";
			}
			Map<String, String> task = find("tasks", "c_id", rw), m = find("manuscripts", "c_id", id);
			if (task == null) {
				return "0";
			}
			if (m == null || !m.get("c_rwid").equals(rw) || !task.get("c_uid").equals(g(f, "c_shuser")) || !m.get("c_audit").equals("0")) {
				return "9";
			}
			if (flag.equals("1")) {
				float left = num(task.get("c_money")), price = num(m.get("c_price"));
				if (price > left) {
					return "2";
				}
				task.put("c_money", String.format("%.2f", left - price));
			}
			m.put("c_audit", flag.equals("1") ? "1" : "2");
			return "1";
		case "27":
			if (find("tasks", "c_id", g(f, "c_rwid")) == null || uid.isEmpty()) {
				return "0";
			}
			Map<String, String> gj = pick(f, "c_rwid", "c_uid", "c_username", "c_userpic", "c_usersex", "c_text", "c_rwpic",
					"c_rwpic2", "c_rwpic3", "c_price");
			gj.put("c_cdate", now("yyyy-MM-dd HH:mm"));
			gj.put("c_audit", "0");
			return add("manuscripts", gj, 101);
		case "34":
			if (uid.isEmpty() || !ac2.equals(md5("wyx_item_save_" + g(f, "c_type") + g(f, "c_sort") + "~" + g(f, "c_app") + "~" + uid))) {
				return "0";
			}
			Map<String, String> it = pick(f, "c_uid", "c_username", "c_title", "c_pic", "c_type", "c_sort", "c_tzjr", "c_text",
					"c_itemys", "c_itemlr", "c_bzj", "c_cgyj", "c_dcyj", "c_start", "c_end", "c_lxr", "c_tel");
			it.put("c_cdate", now("yyyy-MM-dd HH:mm"));
			return add("items", it, 5001);
		case "7":
			if (g(f, "c_text").isEmpty()) {
				return "0";
			}
			tables.get("feedback").add(pick(f, "c_uid", "c_text", "c_lm", "c_url"));
			return "1";
		default:
			return "0";
		}
	}

	/** stores an article in column 21 (the app's article list) and answers its id */
	private String addarticle(Map<String, String> a) {
		a.put("c_sort", "1");
		a.put("c_col", "21");
		a.put("c_cdate", now("yyyy-MM-dd HH:mm"));
		a.put("c_count", "0");
		a.put("c_desc", "0");
		if (!a.get("c_ms").equals("1")) {
			a.put("c_ms", "0");
		}
		return add("articles", a, 1001);
	}

	// ---------------------------------------------------------------- files and upload
	private byte[] file(String path) throws IOException {
		String name = path.substring(path.indexOf('/', 1) + 1);
		if (path.startsWith("/upload/")) {
			return uploads.get(name);
		}
		if (path.startsWith("/fonts/")) {
			File f = new File(dir, "fonts/" + name);
			return name.contains("..") || !f.isFile() ? null : Files.readAllBytes(f.toPath());
		}
		if (!images.containsKey(path)) {
			Matcher m = Pattern.compile("_(\\d{1,4})x(\\d{1,4})\\.").matcher(name);
			boolean sized = m.find();
			int w = sized ? Math.min(1080, Integer.parseInt(m.group(1))) : 320, h = sized ? Math.min(1080, Integer.parseInt(m.group(2))) : 486;
			BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
			Graphics2D gr = img.createGraphics();
			Color c = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.35f, 0.95f);
			gr.setColor(c);
			gr.fillRect(0, 0, w, h);
			gr.setColor(c.darker());
			gr.fillRect(w / 8, h / 8, w * 3 / 4, h * 3 / 4);
			gr.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			images.put(path, out.toByteArray());
		}
		return images.get(path);
	}

	/** multipart form: c_uid, c_pnum, file "file" -> public URL of the stored bytes */
	private String upload(HttpExchange ex) throws IOException {
		String ct = ex.getRequestHeaders().getFirst("Content-Type");
		byte[] body = ex.getRequestBody().readAllBytes();
		if (ct == null || !ct.contains("boundary=")) {
			return null;
		}
		String s = new String(body, StandardCharsets.ISO_8859_1);
		String sep = "--" + ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "");
		for (String part : s.split(Pattern.quote(sep))) {
			int h = part.indexOf("\r\n\r\n");
			Matcher m = Pattern.compile("name=\"file\"; filename=\"[^\"]*?(\\.\\w+)?\"").matcher(h < 0 ? "" : part.substring(0, h));
			if (m.find()) {
				byte[] data = part.substring(h + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
				if (data.length == 0) {
					return null;
				}
				String name = "p" + (uploads.size() + 1) + "_" + md5(s).substring(0, 8) + (m.group(1) == null ? ".jpg" : m.group(1));
				uploads.put(name, data);
				return base + "/upload/" + name;
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- pages
	private static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
				+ esc(title) + "</title></head><body>" + body + "</body></html>";
	}

	private String page(String path, Map<String, String> q) throws IOException {
		Matcher m = Pattern.compile("/(wenzhang|huodong)/info_(\\d+)(_[^~/]*)?~[^/]*\\.html|/item/infa_(\\d+)(_[^~/]*)?~[^/]*\\.html|/(wenzhang|huodong)/info\\.asp").matcher(path);
		if (m.matches()) {
			String table = m.group(4) != null ? "items" : "wenzhang".equals(m.group(1)) || "wenzhang".equals(m.group(6)) ? "articles" : "events";
			String id = m.group(2) != null ? m.group(2) : m.group(4) != null ? m.group(4) : g(q, "c_id");
			Map<String, String> r = find(table, "c_id", id);
			if (r == null) {
				return null;
			}
			StringBuilder sb = new StringBuilder("<h1>" + esc(v(r, "c_title")) + "</h1><p>" + esc(v(r, "c_username")) + " " + esc(v(r, "c_cdate")) + "</p>");
			for (String k : new String[] { "c_add", "c_sdate", "c_edate", "c_monery", "c_tel", "c_tzjr", "c_itemys", "c_itemlr", "c_start", "c_end", "c_lxr", "c_xxly" }) {
				if (!v(r, k).isEmpty()) {
					sb.append("<p>").append(esc(v(r, k))).append("</p>");
				}
			}
			if (!v(r, "c_pic").isEmpty()) {
				sb.append("<img width=\"100%\" src=\"").append(esc(v(r, "c_pic"))).append("\">");
			}
			sb.append("<div>").append(v(r, "c_text")).append("</div><script>document.querySelectorAll('img[data-src]').forEach(function(i){i.src=i.getAttribute('data-src')})</script>");
			return html(v(r, "c_title"), sb.toString());
		}
		Matcher rw = Pattern.compile("/renwu/info_(\\d+)\\.html").matcher(path);
		if (rw.matches()) {
			Map<String, String> t = find("tasks", "c_id", rw.group(1));
			if (t == null) {
				return null;
			}
			Map<String, String> owner = find("users", "c_uid", t.get("c_uid"));
			int waiting = 0;
			for (Map<String, String> gj : tables.get("manuscripts")) {
				waiting += gj.get("c_rwid").equals(rw.group(1)) && gj.get("c_audit").equals("0") ? 1 : 0;
			}
			return html(t.get("c_title"), "<h1>" + esc(t.get("c_title")) + "</h1><p>发布：" + esc(owner == null ? t.get("c_uid") : owner.get("c_name"))
					+ "</p><p>剩余资金：" + esc(t.get("c_money")) + " 元</p><p>待审稿件：" + waiting + " 篇</p>");
		}
		if (path.startsWith("/v/")) {
			Map<String, String> t = find("templates", "c_sceneurl", path.substring(3));
			return t == null ? null : html(t.get("c_title"), "<h1>" + esc(t.get("c_title")) + "</h1><img width=\"100%\" src=\"" + esc(t.get("c_pic")) + "\">");
		}
		if (path.equals("/wenzhang/prevshow.html")) {
			StringBuilder sb = new StringBuilder("<div class=\"ad " + esc(g(q, "css")) + "\">");
			if (!g(q, "pic").isEmpty()) {
				sb.append("<img width=\"100%\" src=\"").append(esc(g(q, "pic"))).append("\">");
			}
			for (String k : new String[] { "title", "name", "add" }) {
				if (!g(q, k).isEmpty()) {
					sb.append("<p class=\"").append(k).append("\">").append(esc(g(q, k))).append("</p>");
				}
			}
			sb.append("<a href=\"").append(esc(g(q, "url"))).append("\">").append(esc(g(q, "url"))).append("</a></div><p>类型 ").append(esc(g(q, "lb")))
					.append(" 自定义 ").append(esc(g(q, "iszf"))).append(" 位置 ").append(esc(g(q, "iswz"))).append(" 移动 ").append(esc(g(q, "isyd"))).append("</p>");
			return html("广告预览", sb.toString());
		}
		Matcher h = Pattern.compile("/help/(\\w+)\\.html").matcher(path);
		if (h.matches() && new File(dir, "help/" + h.group(1) + ".html").isFile()) {
			String text = new String(Files.readAllBytes(new File(dir, "help/" + h.group(1) + ".html").toPath()), StandardCharsets.UTF_8).replace("$B", base);
			for (Map.Entry<String, String> e : settings.entrySet()) {
				text = text.replace("{" + e.getKey() + "}", esc(e.getValue()));
			}
			return text;
		}
		return null;
	}

	/** repost tool: GET shows the page with mob_save(), POST (url, zid) saves the article and answers its id */
	private String repost(HttpExchange ex) throws IOException {
		if (ex.getRequestMethod().equals("POST")) {
			Map<String, String> f = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			String url = g(f, "url");
			if (!url.matches("https?://[^/\\s]+.*")) {
				return "0";
			}
			Map<String, String> user = find("users", "c_uid", g(f, "zid"));
			Map<String, String> a = new LinkedHashMap<String, String>();
			a.put("c_title", "转载：" + (url.length() > 40 ? url.substring(0, 40) : url));
			a.put("c_uid", g(f, "zid"));
			a.put("c_username", user == null ? "" : user.get("c_name"));
			a.put("c_usersex", user == null ? "" : user.get("c_sex"));
			a.put("c_lb", "1");
			a.put("c_ms", "0");
			a.put("c_xxly", url);
			a.put("c_text", "<p>原文：<a href=\"" + esc(url) + "\">" + esc(url) + "</a></p>");
			return addarticle(a);
		}
		String raw = ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery();
		Map<String, String> q = form(raw);
		String url = raw.contains("url=") ? decode(raw.substring(raw.indexOf("url=") + 4)) : "";
		if (!url.matches("https?://[^/\\s]+.*")) {
			return html("no", "<p>网址有误</p>");
		}
		String app = g(q, "c_app").isEmpty() ? "a" : g(q, "c_app");
		String js = "function mob_save(){var x=new XMLHttpRequest();x.open('POST','" + base + "/r.php',true);"
				+ "x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');"
				+ "x.onload=function(){var id=x.responseText;if(/^\\d{2,}$/.test(id)){location.href='" + base + "/wenzhang/info_'+id+'~"
				+ app.replaceAll("\\W", "") + ".html';}else{alert('转载失败！');}};"
				+ "x.send('zid='+encodeURIComponent(document.getElementById('zid').value)+'&url='+encodeURIComponent(document.getElementById('url').value));}";
		return html("转载文章", "<p>转载：<span>" + esc(url) + "</span></p><input type=\"hidden\" id=\"url\" value=\"" + esc(url)
				+ "\"><input type=\"hidden\" id=\"zid\" value=\"" + esc(g(q, "zid")) + "\"><button onclick=\"mob_save()\">保存</button><script>" + js + "</script>");
	}
}
