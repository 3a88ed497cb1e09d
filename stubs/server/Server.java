package server;

// Stand-in for the app's own backend (api.appserver.example, its ipv4/upload hosts and the report host):
// an in-memory server seeded from seed.json beside this file, serving the endpoints the app's service
// interfaces declare. Point the app at it with the system property mygold.server=http://host:port.

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.function.Function;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class Server {
    public static final String AUTH_HEADER = "x-mygold-auth";
    public static final String TRACE_HEADER = "x-mygold-trace";
    public static final String UPLOAD_HOST = "https://upload.appserver.example";

    /** One request as the handlers see it: query and JSON body fields in one map. */
    public static final class Req {
        public String method;
        public String path;
        public final Map<String, String> params = new HashMap<>();
        public JsonObject body;
        public byte[] raw;
        public Map<String, String> trace = new HashMap<>();
        public String token;
        public User user;

        public String s(String k) {
            String v = params.get(k);
            return v == null ? "" : v;
        }

        public int i(String k, int def) {
            try {
                return (int) Double.parseDouble(params.get(k));
            } catch (Exception e) {
                return def;
            }
        }

        public boolean has(String k) {
            return params.containsKey(k) && !params.get(k).isEmpty();
        }
    }

    /** A plain-text answer (files the server hands out by URL, such as novel texts). */
    static final class Text {
        final String text;

        Text(String text) {
            this.text = text;
        }
    }

    static final class Status extends RuntimeException {
        final int code;

        Status(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static final class User {
        public String uid, token, device, wxOpenId, name, avatar = "", desc = "", mobile = "", gyuid = "";
        public String pushToken = "", cid = "", aliToken = "", gameAccount = "", sex = "", signType = "";
        public long money;
        public int golds, xp, level = 1, score, signDays, pushGold = 30;
        public String signDate = "";
        public boolean vip, isNew, idcardChecked, realName, deleted;
        public String lastUpload, eggTime = "";
        public final Map<String, String> uploads = new LinkedHashMap<>();
        /** The images of the post being uploaded, as its upload-path request described them. */
        public final List<Map<String, Object>> postImages = new ArrayList<>();
        public final Set<String> follows = new LinkedHashSet<>();
        public final Set<String> likes = new LinkedHashSet<>();
        public final Set<String> done = new LinkedHashSet<>();
        public final Set<String> rooms = new LinkedHashSet<>();
        public final Set<String> unlocked = new LinkedHashSet<>();
        public final Map<String, Integer> gameTime = new HashMap<>();
        public final List<Map<String, Object>> moneyLogs = new ArrayList<>();
        public final List<Map<String, Object>> goldLogs = new ArrayList<>();
        public final List<Map<String, Object>> notices = new ArrayList<>();
    }

    final Gson gson = new Gson();
    final JsonObject seed;
    final HttpServer http;
    final Map<String, Function<Req, Object>> routes = new LinkedHashMap<>();
    final Random random = new Random();
    int nextId = 20000;

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, String> smsCodes = new HashMap<>();
    public final List<Map<String, Object>> withdraws = new ArrayList<>();
    public final Map<String, Map<String, Object>> videos = new LinkedHashMap<>();
    public final Map<String, Map<String, Object>> comments = new LinkedHashMap<>();
    public final Map<String, Map<String, Long>> redpackets = new LinkedHashMap<>();
    public final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    public final Map<String, Map<String, Object>> cardTokens = new HashMap<>();
    public final List<Map<String, Object>> winners = new ArrayList<>();
    public final List<JsonElement> events = new ArrayList<>();
    public final Map<String, Integer> dramaComments = new HashMap<>();
    /** Per caller (token or "guest") and scene:action, how often the app asked for a follow-up. */
    public final Map<String, Integer> videoHomeCounts = new HashMap<>();
    public final Map<String, Integer> scoreStock = new HashMap<>();
    /** Reported comments (sourceType 4), kept apart from the comments. */
    public final List<Map<String, Object>> reports = new ArrayList<>();
    /** The drama preference each device chose (uuid2), logged in or not. */
    public final Map<String, String> deviceSex = new HashMap<>();

    Server(HttpServer http, JsonObject seed) {
        this.http = http;
        this.seed = seed;
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.uid = o.get("uid").getAsString();
            u.name = o.get("name").getAsString();
            u.avatar = o.get("avatar").getAsString();
            u.desc = o.get("desc").getAsString();
            users.put(u.uid, u);
        }
        for (JsonElement e : seed.getAsJsonArray("videos")) {
            Map<String, Object> v = toMap(e);
            videos.put((String) v.get("key"), v);
        }
        for (JsonElement e : seed.getAsJsonArray("scoreGoods")) {
            scoreStock.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject().get("stock").getAsInt());
        }
        routes();
        http.createContext("/", this::handle);
    }

    /** Starts the stand-in on the loopback interface; port 0 picks a free port. */
    public static Server start(int port) throws IOException {
        return start(port, Paths.get("stubs", "server", "seed.json"));
    }

    public static Server start(int port, Path seedFile) throws IOException {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8)).getAsJsonObject();
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        Server server = new Server(http, seed);
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The value for the app's mygold.server property. */
    public String url() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + port();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        Server server = args.length > 1 ? start(Integer.parseInt(args[0]), Paths.get(args[1]))
                : start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("backend stand-in on " + server.url());
    }

    // ---------------------------------------------------------------- plumbing

    void on(String method, String path, Function<Req, Object> handler) {
        routes.put(method + " " + path, handler);
    }

    void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String out;
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getPath();
            r.raw = readAll(ex.getRequestBody());
            parseQuery(ex.getRequestURI().getRawQuery(), r.params);
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.contains("json") && r.raw.length > 0) {
                JsonElement b = JsonParser.parseString(new String(r.raw, StandardCharsets.UTF_8));
                if (b.isJsonObject()) {
                    r.body = b.getAsJsonObject();
                    for (Map.Entry<String, JsonElement> e : r.body.entrySet()) {
                        if (e.getValue().isJsonPrimitive()) r.params.put(e.getKey(), e.getValue().getAsString());
                    }
                }
            } else if (ct != null && ct.contains("form") && r.raw.length > 0) {
                parseQuery(new String(r.raw, StandardCharsets.UTF_8), r.params);
            }
            String trace = ex.getRequestHeaders().getFirst(TRACE_HEADER);
            if (trace != null && !trace.isEmpty()) {
                try {
                    JsonObject t = JsonParser.parseString(trace).getAsJsonObject();
                    for (Map.Entry<String, JsonElement> e : t.entrySet()) r.trace.put(e.getKey(), e.getValue().getAsString());
                } catch (Exception ignored) {
                }
            }
            r.token = ex.getRequestHeaders().getFirst(AUTH_HEADER);
            Object result;
            synchronized (this) {
                for (User u : users.values()) {
                    if (!u.deleted && u.token != null && u.token.equals(r.token)) r.user = u;
                }
                Function<Req, Object> h = routes.get(r.method + " " + r.path);
                if (h == null && r.method.equals("PUT") && r.path.startsWith("/uploads/")) h = this::upload;
                if (h == null) throw new Status(404, "no such endpoint: " + r.method + " " + r.path);
                result = h.apply(r);
            }
            out = result == null ? "" : result instanceof Text ? ((Text) result).text : gson.toJson(result);
        } catch (Status s) {
            code = s.code;
            out = gson.toJson(m("error", s.code, "message", s.getMessage()));
        } catch (RuntimeException e) {
            code = 500;
            out = gson.toJson(m("error", 500, "message", String.valueOf(e)));
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
        ex.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) bo.write(buf, 0, n);
        return bo.toByteArray();
    }

    static void parseQuery(String q, Map<String, String> into) {
        if (q == null || q.isEmpty()) return;
        for (String part : q.split("&")) {
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq);
            String v = eq < 0 ? "" : part.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    Map<String, Object> toMap(JsonElement e) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
            JsonElement v = en.getValue();
            if (v.isJsonPrimitive()) {
                map.put(en.getKey(), v.getAsJsonPrimitive().isNumber() ? (Object) v.getAsLong()
                        : v.getAsJsonPrimitive().isBoolean() ? (Object) v.getAsBoolean() : v.getAsString());
            } else {
                map.put(en.getKey(), gson.fromJson(v, Object.class));
            }
        }
        return map;
    }

    /** The purchase a "buy" action carries (buy.PayModel as JSON): the first package, paid by WeChat. */
    String payModel(String from) {
        return gson.toJson(m("pay_method", "wechat", "package_id", ((Number) seedList("packages").get(0).get("id")).intValue(), "from", from));
    }

    List<Map<String, Object>> seedList(String key) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(key)) list.add(toMap(e));
        return list;
    }

    static <T> List<T> page(List<T> all, int offset, int size) {
        int from = Math.max(0, Math.min(offset, all.size()));
        int to = Math.max(from, Math.min(all.size(), from + Math.max(0, size)));
        return new ArrayList<>(all.subList(from, to));
    }

    User me(Req r) {
        if (r.user == null) throw new Status(401, "unauthorized");
        return r.user;
    }

    String newId() {
        return String.valueOf(++nextId);
    }

    static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return f.format(new Date());
    }

    static String today() {
        return now().substring(0, 10);
    }

    /** Money is kept in 1/10000 yuan, as the app's withdraw screens count it. */
    static String yuan(long money) {
        return String.format(Locale.US, "%.2f", money / 10000d);
    }

    static long toMoney(String yuanText) {
        try {
            return Math.round(Double.parseDouble(yuanText) * 10000);
        } catch (Exception e) {
            return -1;
        }
    }

    void credit(User u, long money, String title) {
        u.money += money;
        u.moneyLogs.add(0, m("title", title, "amount", (int) money, "amountText", (money >= 0 ? "+" : "") + yuan(money) + "元",
                "desc", "余额 " + yuan(u.money) + "元", "remind", false, "time", now()));
    }

    void gold(User u, int golds, String desc) {
        u.golds += golds;
        u.goldLogs.add(0, m("createdTime", now(), "desc", desc, "amount", golds, "amountText", (golds >= 0 ? "+" : "") + golds, "status", 1));
    }

    void gainXp(User u, int xp) {
        u.xp += xp;
        while (u.xp >= u.level * 100) {
            u.xp -= u.level * 100;
            u.level++;
        }
    }

    void notice(String toUid, String type, User from, String videoKey, String comment) {
        User to = users.get(toUid);
        if (to == null || from == null || toUid.equals(from.uid)) return;
        to.notices.add(0, m("kind", type, "from", from.uid, "video", videoKey, "comment", comment, "date", now()));
    }

    User createUser(String device) {
        User u = new User();
        u.uid = newId();
        u.device = device;
        u.name = "用户" + u.uid;
        u.isNew = true;
        u.sex = deviceSex.getOrDefault(device, "");
        users.put(u.uid, u);
        credit(u, seed.get("newUserRmb").getAsLong(), "新人红包");
        return u;
    }

    Map<String, Object> login(User u) {
        u.token = Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime());
        Map<String, Object> res = m("success", true, "token", u.token, "uid", u.uid, "wxOpenId", u.wxOpenId,
                "isNew", u.isNew, "rmb", u.isNew ? yuan(seed.get("newUserRmb").getAsLong()) : "", "exp", "", "message", "登录成功");
        u.isNew = false;
        return res;
    }

    Map<String, Object> videoItem(Map<String, Object> v, User viewer) {
        String key = (String) v.get("key");
        User author = users.get((String) v.get("uid"));
        int stars = 0;
        for (User u : users.values()) if (u.likes.contains(key)) stars++;
        int count = 0;
        for (Map<String, Object> c : comments.values()) if (key.equals(c.get("vid"))) count++;
        Map<String, Object> item = new LinkedHashMap<>(v);
        item.put("avatar", author == null ? "" : author.avatar);
        item.put("author", author == null ? "" : author.name);
        item.put("stars", String.valueOf(stars));
        item.put("comment", String.valueOf(count));
        item.put("sImg", v.get("img"));
        item.put("like", viewer != null && viewer.likes.contains(key) ? 1 : 0);
        item.put("follow", viewer != null && viewer.follows.contains(v.get("uid")) ? 1 : 0);
        return item;
    }

    List<Map<String, Object>> videoItems(User viewer, Function<Map<String, Object>, Boolean> filter) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> v : videos.values()) if (filter.apply(v)) list.add(videoItem(v, viewer));
        return list;
    }

    int followers(String uid) {
        int n = 0;
        for (User u : users.values()) if (!u.deleted && u.follows.contains(uid)) n++;
        return n;
    }

    Map<String, Object> userRow(User u, User viewer) {
        return m("uid", u.uid, "avatar", u.avatar, "author", u.name, "followers", String.valueOf(followers(u.uid)),
                "follow", viewer != null && viewer.follows.contains(u.uid) ? 1 : 0);
    }

    Map<String, Object> commentItem(Map<String, Object> c, User viewer) {
        Map<String, Object> item = new LinkedHashMap<>(c);
        User from = users.get((String) c.get("fromuid"));
        item.put("fromnickname", from == null ? "" : from.name);
        item.put("fromavatar", from == null ? "" : from.avatar);
        @SuppressWarnings("unchecked") Set<String> likers = (Set<String>) c.get("likers");
        item.remove("likers");
        item.put("stars", String.valueOf(likers.size()));
        item.put("like", viewer != null && likers.contains(viewer.uid) ? 1 : 0);
        int replies = 0, total = 0;
        for (Map<String, Object> o : comments.values()) {
            if (c.get("id").equals(o.get("parentId"))) replies++;
            if (c.get("vid").equals(o.get("vid"))) total++;
        }
        item.put("replycount", replies);
        // CommentDialog titles the list with the first row's count: the video's comments, replies included
        item.put("count", String.valueOf(total));
        return item;
    }

    Map<String, Object> task(String key) {
        for (Map<String, Object> t : seedList("tasks")) if (key.equals(t.get("key"))) return t;
        return null;
    }

    boolean signedToday(User u) {
        return today().equals(u.signDate);
    }

    /** The home sign row's 5 slots: the run of days holding today; 1 signed, 2 today (not yet signed), 3 to come. */
    List<Map<String, Object>> signPackets(User u) {
        JsonArray rewards = seed.getAsJsonArray("signRewards");
        int today = signedToday(u) ? u.signDays - 1 : u.signDays;
        List<Map<String, Object>> packets = new ArrayList<>();
        for (int day = today / 5 * 5; packets.size() < 5; day++) {
            int state = day < today || day == today && signedToday(u) ? 1 : day == today ? 2 : 3;
            packets.add(m("state", state, "reward", rewards.get(day % rewards.size()).getAsInt() + "金币", "button", "签到",
                    "title", day == today + 1 ? "明天" : "待领取", "desc", "第" + (day + 1) + "天"));
        }
        return packets;
    }

    /** A withdraw option the seed marks as one-time (withdrawOnce): once taken, it is used up. */
    boolean once(String rmb) {
        for (JsonElement e : seed.getAsJsonArray("withdrawOnce")) if (e.getAsString().equals(rmb)) return true;
        return false;
    }

    boolean used(User u, String rmb) {
        return once(rmb) && u.done.contains("withdraw:" + rmb);
    }

    /** The smallest withdraw option still open to the user. */
    String smallestOption(User u) {
        String best = null;
        for (JsonElement e : seed.getAsJsonArray("withdrawItems")) {
            if (!used(u, e.getAsString()) && (best == null || toMoney(e.getAsString()) < toMoney(best))) best = e.getAsString();
        }
        return best;
    }

    Map<String, Object> moneyInfo(User u, String key) {
        long min = seed.get("withdrawMin").getAsLong();
        long max = seed.get("withdrawMax").getAsLong();
        List<Map<String, Object>> items = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("withdrawItems")) {
            String rmb = e.getAsString();
            long need = toMoney(rmb);
            boolean used = used(u, rmb);
            items.add(m("rmb", rmb, "rmbText", rmb + "元", "rmbText3", rmb, "title", rmb + "元" + (once(rmb) ? "(限1次)" : ""), "unit", "元",
                    "enable", !used && u.money >= need, "used", used, "privilege", "", "speed", "normal",
                    "progress", (int) Math.min(100, u.money * 100 / Math.max(1, need)), "flag", used ? 3 : u.money >= need ? 2 : 1,
                    "flagText", used ? "已提现" : u.money >= need ? "提现" : "还差" + yuan(need - u.money) + "元",
                    "action", key.isEmpty() ? "" : u.money >= need ? "selectOption" : "withdraw", "button", "提现",
                    "items", List.of(m("title", "普通到账", "desc", "1-3个工作日", "button", "选择", "type", "normal"),
                            m("title", "极速到账", "desc", "2小时内", "button", "选择", "type", "fast")),
                    "note", u.money >= need ? "可提现" : "还差" + yuan(need - u.money) + "元", "requireAd", false,
                    "big", need >= 100000));
        }
        return m("error", 0, "name", u.name, "money", yuan(u.money), "amount", (int) u.money, "min", (int) min, "max", (int) max,
                "enableWithdraw", u.money >= min, "defaultMessage", "最低提现" + yuan(min) + "元", "decrActive", false,
                "note", "余额 " + yuan(u.money) + "元", "button", "立即提现", "hot", false, "title0", key, "items", items,
                "action", key.isEmpty() ? "" : "showSelect");
    }

    /**
     * The shared withdraw rule: amount in yuan text, checked against balance, limits and device token; an option
     * (rather than a typed amount) the seed marks one-time is refused once taken.
     */
    Map<String, Object> doWithdraw(User u, String amountText, String deviceToken, String speed, boolean option) {
        long amount = toMoney(amountText);
        long min = seed.get("withdrawMin").getAsLong();
        long max = seed.get("withdrawMax").getAsLong();
        String error = null;
        if (deviceToken == null || deviceToken.isEmpty()) error = "设备校验失败";
        else if (amount <= 0) error = "提现金额不正确";
        else if (amount > u.money) error = "余额不足";
        else if (amount < min) error = "最低提现" + yuan(min) + "元";
        else if (amount > max) error = "超过最大提现金额";
        else if (option && used(u, amountText)) error = "该档位已提现";
        if (error != null) return m("error", 1, "message", error);
        if (option) u.done.add("withdraw:" + amountText);
        credit(u, -amount, "提现");
        Map<String, Object> w = m("id", newId(), "uid", u.uid, "amount", amount, "rmb", yuan(amount), "time", now(), "status", "审核中", "speed", speed);
        withdraws.add(w);
        u.notices.add(0, m("kind", "system", "comment", "提现" + yuan(amount) + "元已提交", "date", now()));
        return m("error", 0, "message", "提现申请已提交", "rmb", yuan(amount), "userName", u.name, "title1", "提现成功",
                "title2", yuan(amount) + "元", "button", "知道了");
    }

    Object upload(Req r) {
        String url = UPLOAD_HOST + r.path;
        for (User u : users.values()) {
            if (u.uploads.containsKey(url)) {
                u.uploads.put(url, String.valueOf(r.raw.length));
                u.lastUpload = url;
                return null;
            }
        }
        throw new Status(404, "unknown upload url");
    }

    Map<String, Object> uploadPath(User u, String kind, String ext) {
        String url = UPLOAD_HOST + "/uploads/" + u.uid + "/" + kind + "-" + newId() + "." + ext;
        u.uploads.put(url, "");
        String type = ext.matches("(?i)mp4|mov|3gp") ? "video/" + ext.toLowerCase(Locale.US) : "image/" + ext.toLowerCase(Locale.US);
        return m("url", url, "contentType", type);
    }

    String lastUploadOf(User u, String kind) {
        String found = null;
        for (Map.Entry<String, String> e : u.uploads.entrySet()) {
            if (e.getKey().contains("/" + kind + "-") && !e.getValue().isEmpty()) found = e.getKey();
        }
        return found;
    }

    String decryptReport(String key, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))),
                new IvParameterSpec("12345678".getBytes(StandardCharsets.UTF_8)));
        return new String(cipher.doFinal(Base64.getDecoder().decode(text.trim())), StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- endpoints

    void routes() {
        // -- config, update, report
        on("GET", "/mychat/configs/public", r -> {
            JsonObject c = seed.getAsJsonObject("config").deepCopy();
            if (r.user != null) {
                c.addProperty("uid", r.user.uid);
                c.addProperty("wxOpenId", r.user.wxOpenId);
            }
            JsonObject info = new JsonObject();
            info.addProperty("channelId", r.trace.containsKey("channel") ? r.trace.get("channel") : c.get("channel").getAsString());
            c.add("mInfo", info);
            return c;
        });
        on("GET", "/mychat/configs/ipv4/public", r -> null);
        on("GET", "/configs/checkUpdate/public", r -> {
            JsonObject up = seed.getAsJsonObject("update");
            boolean newer = !up.get("version").getAsString().equals(r.trace.get("ver"));
            return m("updateStatus", newer ? (up.get("force").getAsBoolean() ? 2 : 1) : 0,
                    "modifyContent", newer ? up.get("modifyContent").getAsString() : "", "downloadUrl", newer ? up.get("downloadUrl").getAsString() : "");
        });
        // The release's package file behind the update's download url.
        on("GET", java.net.URI.create(seed.getAsJsonObject("update").get("downloadUrl").getAsString()).getPath(), r -> {
            JsonObject up = seed.getAsJsonObject("update");
            return new Text("PK release " + up.get("version").getAsString() + "\n" + up.get("modifyContent").getAsString() + "\n");
        });
        on("POST", "/reports/v3/public", r -> {
            try {
                String text = new String(readAll(new GZIPInputStream(new ByteArrayInputStream(r.raw))), StandardCharsets.UTF_8);
                String uuid2 = r.trace.get("uuid2");
                JsonElement batch = uuid2 == null ? null : JsonParser.parseString(decryptReport(new StringBuilder(uuid2).reverse().toString(), text));
                if (batch != null && batch.isJsonArray()) {
                    for (JsonElement e : batch.getAsJsonArray()) events.add(e);
                } else {
                    events.add(gson.toJsonTree(m("undecoded", text.length())));
                }
            } catch (Exception e) {
                throw new Status(400, "bad report body");
            }
            return m("error", 0);
        });
        on("POST", "/auth/gyuid", r -> {
            me(r).gyuid = r.s("gyuid");
            return m("message", "ok");
        });

        // -- users
        on("POST", "/users/login-device/public", r -> {
            String device = r.trace.containsKey("uuid2") ? r.trace.get("uuid2") : r.trace.get("uuid");
            if (device == null || device.isEmpty()) return m("success", false, "message", "缺少设备信息");
            User found = null;
            for (User u : users.values()) if (!u.deleted && device.equals(u.device)) found = u;
            return login(found != null ? found : createUser(device));
        });
        on("POST", "/users/login-wechat/public", r -> {
            if (!r.has("code")) return m("success", false, "message", "授权失败");
            String openId = "wx-" + (r.trace.containsKey("uuid2") ? r.trace.get("uuid2") : r.s("code"));
            User owner = null;
            for (User u : users.values()) if (!u.deleted && openId.equals(u.wxOpenId)) owner = u;
            User current = r.user;
            if (owner != null && current != null && owner != current && !"true".equals(r.s("forceRelogin"))) {
                return m("success", false, "error", "conflict", "message", "该微信已绑定其他账号");
            }
            User u = owner != null ? owner : current != null ? current : createUser(r.trace.get("uuid2"));
            u.wxOpenId = openId;
            return login(u);
        });
        on("POST", "/users/change-wx", r -> {
            User u = me(r);
            // the WeChat identity login-wechat keys accounts on (the device), so a later WeChat login finds this user
            String openId = "wx-" + (r.trace.containsKey("uuid2") ? r.trace.get("uuid2") : r.s("code"));
            for (User o : users.values()) {
                if (o != u && !o.deleted && openId.equals(o.wxOpenId)) return m("success", false, "token", u.token, "message", "该微信已绑定其他账号");
            }
            u.wxOpenId = openId;
            Map<String, Object> res = login(u);
            res.put("message", "微信已更换");
            return res;
        });
        on("POST", "/users/aliyunceng", r -> {
            me(r).aliToken = r.s("deviceToken");
            return null;
        });
        on("POST", "/users/send-code", r -> sendCode(r.s("mobile")));
        on("POST", "/users/gongmao/send-code", r -> sendCode(r.s("phone")));
        on("POST", "/users/bind-mobile", r -> bindMobile(me(r), r.s("mobile"), r.s("code")));
        on("POST", "/jdcpa/bind-mobile", r -> bindMobile(me(r), r.s("mobile"), r.s("code")));
        on("POST", "/users/gongmao/real-name", r -> {
            User u = me(r);
            String code = smsCodes.get(r.s("phone"));
            if (code == null || !code.equals(r.s("code"))) return m("status", 1, "message", "验证码错误");
            if (!r.s("idcard").matches("\\d{17}[\\dXx]")) return m("status", 2, "message", "身份证号不正确");
            if (r.s("name").isEmpty()) return m("status", 3, "message", "请填写姓名");
            if (!seed.getAsJsonObject("gongmao").get("templateId").getAsString().equals(r.s("templateId"))) return m("status", 4, "message", "协议模板不存在");
            smsCodes.remove(r.s("phone"));
            u.realName = true;
            u.idcardChecked = true;
            return m("status", 0, "message", "认证成功");
        });
        on("GET", "/users/gongmao/info", r -> seed.get("gongmao"));
        on("POST", "/users/delete", r -> {
            User u = me(r);
            u.deleted = true;
            u.token = null;
            return null;
        });
        on("GET", "/users/messages", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> n : me(r).notices) if ("system".equals(n.get("kind"))) list.add(m("message", n.get("comment") + " <small>" + n.get("date") + "</small>"));
            return list;
        });

        // -- chat home, red packets, sign-in, withdraw
        on("GET", "/mychat/chats/enters", r -> {
            User u = me(r);
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> t : seedList("tasks")) {
                boolean done = "sign".equals(t.get("key")) ? signedToday(u) : u.done.contains(today() + ":" + t.get("key"));
                items.add(m("action", t.get("action"), "param0", t.get("param0"), "param1", t.getOrDefault("param1", ""), "title", t.get("title"),
                        "desc", t.get("desc"), "image", t.get("image"), "type", t.get("type"), "owner", "", "style", 0,
                        "time", done ? "已完成" : ((Number) t.get("reward")).intValue() > 0 ? "+" + t.get("reward") + "金币" : "去看看", "count", done ? "" : "1", "progress", done ? 100 : 0,
                        "packets", "sign".equals(t.get("type")) ? signPackets(u) : List.of()));
            }
            String min = smallestOption(u);
            return m("abortText", "签到、看视频、做任务都能得金币和零钱" + (min == null ? "" : ", 零钱满" + min + "元即可提现") + "; 当前零钱" + yuan(u.money) + "元",
                    "name", u.name, "avatar", u.avatar, "uid", u.uid, "scoreText", u.golds + "金币", "progress", u.xp * 100 / (u.level * 100),
                    "level", "Lv." + u.level, "money", yuan(u.money) + "元", "items", page(items, r.i("offset", 0), r.i("size", 10)));
        });
        on("GET", "/mychat/redpackets/info", r -> redpacket(r.user, r.s("id")));
        on("POST", "/mychat/redpackets/open", r -> {
            User u = me(r);
            String id = r.s("id");
            Map<String, Long> opened = redpackets.computeIfAbsent(id, k -> new LinkedHashMap<>());
            Map<String, Object> res = redpacket(u, id);
            if ((int) res.get("state") != 0) return res;
            // the gates: an ad packet opens with the watched ad's token (userId), a balance packet only by spending balance
            Map<String, Object> kind = packetKind(id);
            long useHp = kind.containsKey("useHp") ? ((Number) kind.get("useHp")).longValue() : 0;
            String refused = Boolean.TRUE.equals(kind.get("requireAd")) && r.s("userId").isEmpty() ? "看完视频才能开启这个红包"
                    : useHp > 0 && r.i("requireBalance", 0) != 1 ? "这个红包需要用余额开启"
                    : useHp > u.money ? "余额不足" + yuan(useHp) + "元, 暂时不能开启" : null;
            if (refused != null) {
                res.putAll(m("state", 10, "title", "暂时不能开启", "desc", refused, "message", refused));
                return res;
            }
            if (useHp > 0) credit(u, -useHp, "余额开红包");
            long amount = 100 + Math.abs((id + u.uid).hashCode()) % 900;
            opened.put(u.uid, amount);
            credit(u, amount, "红包");
            res = redpacket(u, id);
            res.put("state", 0);
            res.put("message", "领取成功");
            return res;
        });
        on("GET", "/mychat/sign/v3", r -> {
            User u = me(r);
            JsonArray rewards = seed.getAsJsonArray("signRewards");
            List<Map<String, Object>> items = new ArrayList<>();
            int today = signedToday(u) ? u.signDays - 1 : u.signDays % rewards.size();
            for (int i = 0; i < rewards.size(); i++) {
                items.add(m("name", "第" + (i + 1) + "天", "title", "+" + rewards.get(i).getAsInt() + "金币", "desc", "",
                        "done", i < u.signDays % (rewards.size() + 1), "today", i == today, "note", "", "progress", i < u.signDays ? 100 : 0));
            }
            String type = r.has("type") ? r.s("type") : u.signType;
            int t;
            try {
                t = Integer.parseInt(type);
            } catch (Exception e) {
                t = 0;
            }
            return m("error", 0, "type", t, "title", "已连续签到" + u.signDays + "天", "button", signedToday(u) ? "看视频领奖励" : "立即签到",
                    "tip", "连续签到奖励更多", "action", signedToday(u) ? "showAd" : "getreward", "param0", "sign", "param1", "", "items", items);
        });
        on("GET", "/mychat/sign/select", r -> {
            User u = me(r);
            return m("error", 0, "amount", yuan(u.money), "name", u.name, "items", seedList("signTypes"));
        });
        on("POST", "/mychat/messages/reward", r -> {
            User u = me(r);
            String type = r.s("type");
            if ("sign".equals(type)) {
                if (signedToday(u)) return m("error", 1, "message", "今天已经签到过了");
                JsonArray rewards = seed.getAsJsonArray("signRewards");
                int golds = rewards.get(u.signDays % rewards.size()).getAsInt();
                u.signDays++;
                u.signDate = today();
                gold(u, golds, "签到");
                return m("error", 0, "title", "签到成功", "desc", "+" + golds + "金币", "button", "好的", "style", 0, "action", "", "param0", "", "param1", "");
            }
            if (type.startsWith("signv3:") || seedList("signTypes").stream().anyMatch(s -> type.equals(s.get("type")))) {
                u.signType = type.replace("signv3:", "");
                return m("error", 0, "title", "已选择", "desc", "签到档位已切换", "button", "好的", "style", 0);
            }
            // a home task watched through showAd (param0 the task, msgId the shown ad's request): its reward, once a day
            Map<String, Object> t = task(type);
            if (t != null && "showAd".equals(t.get("action"))) {
                if (r.s("msgId").isEmpty() || !u.done.add(today() + ":" + type)) return m("error", 1, "message", "今天已领取");
                int golds = ((Number) t.get("reward")).intValue();
                gold(u, golds, (String) t.get("title"));
                return m("error", 0, "title", "领取成功", "desc", "+" + golds + "金币", "button", "好的", "style", 0);
            }
            String key = type + ":" + r.s("msgId");
            if (r.s("msgId").isEmpty() || !u.done.add(key)) return m("error", 1, "message", "奖励已领取");
            gold(u, 10, "消息奖励");
            return m("error", 0, "title", "领取成功", "desc", "+10金币", "button", "好的", "style", 0);
        });
        on("GET", "/mychat/withdraw/info", r -> moneyInfo(me(r), ""));
        on("GET", "/mychat/withdraw/info-v2", r -> moneyInfo(me(r), ""));
        on("GET", "/mychat/withdraw/info-v3", r -> moneyInfo(me(r), r.s("key")));
        on("POST", "/mychat/withdraw/orders", r -> {
            Map<String, Object> res = doWithdraw(me(r), r.s("amount"), r.s("deviceToken"), r.s("speed"), false);
            return m("error", res.get("error"), "message", res.get("message"));
        });
        on("POST", "/mychat/withdraw/orders-v2", r -> doWithdraw(me(r), r.s("amount"), r.s("deviceToken"), r.s("speed"), true));
        on("GET", "/mychat/money/logs", r -> {
            User u = me(r);
            return m("enableWithdraw", u.money >= seed.get("withdrawMin").getAsLong(), "money", yuan(u.money), "note", "余额(元)",
                    "moreNote", "", "v2", true, "items", page(u.moneyLogs, r.i("start", 0), r.i("size", 10)));
        });
        on("GET", "/mychat/users/info", r -> {
            User u = me(r);
            return m("name", u.name, "uid", u.uid, "money", yuan(u.money), "showMoney", true, "showFollow", true, "showLike", true, "avatar", u.avatar);
        });
        on("GET", "/mychat/users/info-vip", r -> {
            User u = r.user;
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> f : seedList("vipMenu")) {
                if ("message".equals(f.get("icon")) && u != null && !u.notices.isEmpty()) f.put("isShowRed", "1");
                list.add(f);
            }
            return m("success", u != null, "uid", u == null ? "" : u.uid, "title", u == null ? "未登录" : u.name, "isVip", u != null && u.vip,
                    "button", u != null && u.vip ? "已开通" : "开通会员", "action", u != null && u.vip ? "" : "buy", "param0", payModel("MyProfileVipFragment"),
                    "subTitleList", List.of("免广告", "全集解锁", "专属标识"), "list", list);
        });
        on("POST", "/mychat/ads/report-reward", r -> {
            User u = me(r);
            // Each record is an AdRecode as JSON, DES-encrypted by RewardAdReporter (key "AAAAAAAA" + uid); its adInfo
            // carries the shown ad's price (adsource_price, yuan per thousand shows): a show earns its thousandth.
            int n = 0;
            long reward = 0;
            for (JsonElement e : r.body != null && r.body.has("recodes") ? r.body.getAsJsonArray("recodes") : new JsonArray()) {
                try {
                    JsonObject rec = JsonParser.parseString(decryptReport("AAAAAAAA" + u.uid, e.getAsString())).getAsJsonObject();
                    JsonObject info = JsonParser.parseString(rec.get("adInfo").getAsString()).getAsJsonObject();
                    reward += info.has("adsource_price") ? Math.round(info.get("adsource_price").getAsDouble() * 10) : 0;
                    n++;
                } catch (Exception ignored) {
                }
            }
            if (n == 0) return m("error", 0, "balance", (int) u.money, "level", u.level, "levelRequire", u.level * 100, "xp", u.xp);
            int before = u.level;
            long was = u.money;
            String min = smallestOption(u);
            if (reward > 0) credit(u, reward, "观看视频奖励");
            gainXp(u, 10 * n);
            // The balance reaching the smallest open withdraw option shows the reward page (type 1); when that
            // option is the one-time one, the withdraw packet (wddlg) opens first.
            boolean reached = min != null && was < toMoney(min) && u.money >= toMoney(min);
            return m("error", 0, "balance", (int) u.money, "level", u.level, "levelRequire", u.level * 100, "xp", u.xp,
                    "levelPass", u.level > before ? 1 : 0, "reward", yuan(reward), "reward2", "+" + yuan(reward) + "元",
                    "rewardNum", yuan(reward), "desc", "观看视频奖励", "progress", u.xp * 100 / (u.level * 100), "type", reached ? 1 : 0,
                    "wddlg", reached && once(min) ? "零钱已满<b>" + min + "元</b>, 新人提现红包可以领取了" : "",
                    "lvTitle", u.level > before ? "升级到Lv." + u.level : "", "lvDesc", u.level > before ? "奖励更多了" : "",
                    "lvFlag", u.level > before ? "Lv." + u.level : "",
                    "username", u.name, "mInfo", m("channelId", seed.getAsJsonObject("config").get("channel").getAsString()));
        });
        on("POST", "/mychat/tasks/reward", r -> taskReward(me(r), r.s("key")));

        // -- rooms and score goods (duoduo)
        on("GET", "/mychat/rooms/find", r -> rooms(r.user, r.s("keyword"), false, r.i("offset", 0), r.i("limit", 10)));
        on("GET", "/mychat/rooms/mine", r -> rooms(me(r), r.s("keyword"), true, r.i("offset", 0), r.i("limit", 10)));
        on("POST", "/mychat/rooms/join", r -> {
            User u = me(r);
            for (Map<String, Object> room : seedList("rooms")) {
                if (room.get("roomId").equals(r.s("roomId"))) {
                    return u.rooms.add(r.s("roomId")) ? m("error", 0, "message", "已加入") : m("error", 1, "message", "已在房间中");
                }
            }
            return m("error", 2, "message", "房间不存在");
        });
        on("GET", "/mychat/score/goods", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> g : seedList("scoreGoods")) {
                if (!r.s("condition").isEmpty() && !String.valueOf(g.get("title")).contains(r.s("condition"))) continue;
                list.add(m("id", g.get("id"), "icon", g.get("icon"), "title", g.get("title"), "desc", g.get("desc"),
                        "counts", g.get("cost") + "积分 剩余" + scoreStock.get(String.valueOf(g.get("id"))), "date", today()));
            }
            return page(list, r.i("offset", 0), r.i("limit", 10));
        });
        on("POST", "/mychat/score/exchange", r -> {
            User u = me(r);
            for (Map<String, Object> g : seedList("scoreGoods")) {
                String id = String.valueOf(g.get("id"));
                if (!id.equals(r.s("id"))) continue;
                int cost = ((Number) g.get("cost")).intValue();
                if (scoreStock.get(id) <= 0) return m("error", 2, "message", "已兑完");
                if (u.score < cost) return m("error", 1, "message", "积分不足");
                u.score -= cost;
                scoreStock.put(id, scoreStock.get(id) - 1);
                return m("error", 0, "message", "兑换成功");
            }
            return m("error", 3, "message", "商品不存在");
        });
        on("GET", "/duoduo/invite/info", r -> {
            User u = me(r);
            JsonObject inv = seed.getAsJsonObject("invite");
            return m("share_text", "我的邀请码 INV" + u.uid + ", 下载填写一起赚金币", "head_image", inv.get("head_image").getAsString(),
                    "skill_image", inv.get("skill_image").getAsString(), "status_desc", "已邀请<b>0</b>人",
                    "invite_code", "INV" + u.uid, "skills", inv.get("skills").getAsString(), "rules", inv.get("rules").getAsString());
        });

        // -- tasks, search tasks
        on("POST", "/tasks/calendar", r -> {
            me(r).done.add("calendar:" + r.s("type"));
            return null;
        });
        on("GET", "/search-tasks/info", r -> {
            User u = me(r);
            List<Map<String, Object>> words = new ArrayList<>();
            int done = 0, total = 0;
            for (Map<String, Object> w : seedList("searchWords")) {
                total++;
                if (u.done.contains(today() + ":search:" + w.get("word"))) {
                    done++;
                    continue;
                }
                words.add(m("word", w.get("word"), "url", w.get("url"), "note", w.get("note"), "interval", w.get("interval"), "flag", w.get("flag")));
            }
            return m("reward", "每个+" + seedList("searchWords").get(0).get("reward") + "金币", "desc", r.i("showHint", 0) == 1 && done > 0 ? "奖励已到账" : "搜索并浏览页面领金币",
                    "progress", total == 0 ? 0 : done * 100 / total, "progressText", done + "/" + total, "words", words);
        });
        on("POST", "/search-tasks/complete", r -> {
            User u = me(r);
            for (Map<String, Object> w : seedList("searchWords")) {
                if (!w.get("word").equals(r.s("word"))) continue;
                if (!u.done.add(today() + ":search:" + w.get("word"))) return m("done", false, "message", "今天已完成", "desc", "", "reward", "");
                int reward = ((Number) w.get("reward")).intValue();
                gold(u, reward, "搜索任务");
                return m("done", true, "message", "任务完成", "desc", "已浏览 " + r.s("title"), "reward", String.valueOf(reward)); // the toast adds " +"
            }
            return m("done", false, "message", "没有这个任务", "desc", "", "reward", "");
        });

        // -- ugc videos, follows, comments, profile, uploads
        on("GET", "/ugc/search/users", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (User u : users.values()) if (!u.deleted && u.name.contains(r.s("keyword"))) list.add(userRow(u, r.user));
            return page(list, r.i("offset", 0), r.i("limit", 10));
        });
        on("GET", "/ugc/search/videos", r -> page(videoItems(r.user, v -> String.valueOf(v.get("title")).contains(r.s("keyword"))
                || String.valueOf(v.get("tag")).contains(r.s("keyword"))), r.i("offset", 0), r.i("limit", 10)));
        on("GET", "/ugc/hot/videos", r -> {
            List<Map<String, Object>> list = videoItems(r.user, v -> true);
            list.sort((a, b) -> Integer.parseInt((String) b.get("stars")) - Integer.parseInt((String) a.get("stars")));
            return page(list, 0, 10);
        });
        on("GET", "/ugc/hot/users", r -> {
            List<User> list = new ArrayList<>();
            for (User u : users.values()) if (!u.deleted) list.add(u);
            list.sort((a, b) -> followers(b.uid) - followers(a.uid));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (User u : page(list, 0, 10)) rows.add(userRow(u, r.user));
            return rows;
        });
        on("POST", "/ugc/follow", r -> {
            User u = me(r);
            if (r.s("uid").equals(u.uid)) throw new Status(400, "不能关注自己");
            if (u.follows.add(r.s("uid"))) notice(r.s("uid"), "follow", u, "", "");
            return null;
        });
        on("POST", "/ugc/unfollow", r -> {
            me(r).follows.remove(r.s("uid"));
            return null;
        });
        on("GET", "/ugc/follow/videos", r -> {
            User u = me(r);
            return page(videoItems(u, v -> u.follows.contains(v.get("uid"))), r.i("offset", 0), r.i("limit", 10));
        });
        on("GET", "/ugc/users/list", r -> {
            String uid = r.has("uid") ? r.s("uid") : me(r).uid;
            User target = users.get(uid);
            List<Map<String, Object>> list = new ArrayList<>();
            for (User u : users.values()) {
                if (u.deleted) continue;
                boolean match = r.i("source", 0) == 1 ? target != null && target.follows.contains(u.uid) : u.follows.contains(uid);
                if (match) list.add(userRow(u, r.user));
            }
            return page(list, r.i("offset", 0), r.i("limit", 10));
        });
        on("GET", "/ugc/users/videos", r -> page(videoItems(r.user, v -> r.s("uid").equals(v.get("uid"))), r.i("offset", 0), r.i("limit", 10)));
        on("GET", "/ugc/users/likes", r -> {
            User target = users.get(r.s("uid"));
            return page(videoItems(r.user, v -> target != null && target.likes.contains(v.get("key"))), r.i("offset", 0), r.i("limit", 10));
        });
        on("GET", "/ugc/users/profile", r -> {
            User u = users.get(r.s("uid"));
            if (u == null || u.deleted) throw new Status(404, "no such user");
            int vids = 0, stars = 0;
            for (Map<String, Object> v : videos.values()) {
                if (!u.uid.equals(v.get("uid"))) continue;
                vids++;
                for (User o : users.values()) if (o.likes.contains(v.get("key"))) stars++;
            }
            return m("state", r.user != null && r.user.follows.contains(u.uid) ? 1 : 0, "avatar", u.avatar, "nickname", u.name, "desc", u.desc,
                    "follower", "粉丝 " + followers(u.uid), "follow", "关注 " + u.follows.size(), "video", String.valueOf(vids), "stars", String.valueOf(stars));
        });
        on("GET", "/ugc/comments", r -> {
            String id = r.s("id");
            boolean replies = comments.containsKey(id);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : comments.values()) {
                if (replies ? id.equals(c.get("parentId")) : id.equals(c.get("vid")) && "".equals(c.get("parentId"))) {
                    Map<String, Object> item = commentItem(c, r.user);
                    item.put("index", replies ? 1 : 0);
                    list.add(item);
                }
            }
            return page(list, r.i("offset", 0), r.i("limit", 10));
        });
        on("POST", "/ugc/comments", r -> {
            User u = me(r);
            if (r.s("content").trim().isEmpty()) throw new Status(400, "评论不能为空");
            // The app sends the commented video (owner) as parentId; a reply (commentType 1/2) names the
            // replied-to comment in targetUserId. sourceType 4 is a report, kept apart from the comments.
            String vid = r.s("parentId");
            Map<String, Object> target = r.i("commentType", 0) > 0 ? comments.get(r.s("targetUserId")) : null;
            if (target != null) vid = (String) target.get("vid");
            String parent = target == null ? "" : "".equals(target.get("parentId")) ? (String) target.get("id") : (String) target.get("parentId");
            User to = target == null ? null : users.get((String) target.get("fromuid"));
            String id = newId();
            Map<String, Object> c = m("id", id, "rowid", id, "fromuid", u.uid, "touid", to == null ? "" : to.uid, "tonickname", to == null ? "" : to.name,
                    "vid", vid, "parentId", parent, "comment", r.s("content"), "date", now(),
                    "likers", new LinkedHashSet<String>(), "index", target == null ? 0 : r.i("commentType", 1), "state", r.i("sourceType", 0) == 4 ? 4 : 0);
            if (r.i("sourceType", 0) == 4) {
                reports.add(c);
                return commentItem(c, u);
            }
            comments.put(id, c);
            Map<String, Object> v = videos.get(vid);
            notice(to != null ? to.uid : v == null ? "" : (String) v.get("uid"), "comment", u, vid, r.s("content"));
            return commentItem(c, u);
        });
        on("POST", "/ugc/like", r -> like(me(r), r.s("id"), true));
        on("POST", "/ugc/unlike", r -> like(me(r), r.s("id"), false));
        on("GET", "/ugc/userinfo", r -> {
            User u = me(r);
            return m("uid", u.uid, "avatar", u.avatar, "author", u.name, "desc", u.desc, "mobile", u.mobile, "idcard_checked", u.idcardChecked);
        });
        on("POST", "/ugc/userinfo/avatar", r -> {
            User u = me(r);
            String url = lastUploadOf(u, "avatar");
            if (url == null) return m("code", 1, "avatar", "");
            u.avatar = url;
            return m("code", 0, "avatar", url);
        });
        on("POST", "/ugc/userinfo/author", r -> {
            User u = me(r);
            String text = r.s("author").trim();
            boolean desc = r.i("type", 0) == 1;
            if (text.isEmpty() || text.length() > (desc ? 100 : 15)) return m("code", 1, "author", desc ? u.desc : u.name);
            if (desc) u.desc = text;
            else u.name = text;
            return m("code", 0, "author", text);
        });
        on("GET", "/ugc/upload-path/image", r -> uploadPath(me(r), "avatar", r.s("ext").replaceAll(".*\\.", "")));
        on("GET", "/ugc/upload-path/idcard", r -> uploadPath(me(r), "idcard_" + r.s("side"), r.s("ext")));
        on("POST", "/ugc/idcard", r -> {
            User u = me(r);
            return lastUploadOf(u, "idcard_" + r.s("side")) == null ? m("code", 1, "avatar", "") : m("code", 0, "avatar", lastUploadOf(u, "idcard_" + r.s("side")));
        });
        on("POST", "/ugc/idcard/commit", r -> {
            User u = me(r);
            if (lastUploadOf(u, "idcard_front") == null || lastUploadOf(u, "idcard_back") == null) return m("code", 1, "avatar", "");
            u.idcardChecked = true;
            return m("code", 0, "avatar", "");
        });
        on("GET", "/ugc/upload-path/media", r -> {
            User u = me(r);
            // one path per file that ext describes: extension_duration for a video, extension_width_height_isLong for an image
            boolean video = r.i("mediaType", 0) == 0;
            String[] ext = r.s("ext").split("_");
            List<Map<String, Object>> list = new ArrayList<>();
            u.postImages.clear();
            for (int i = 0; i + (video ? 1 : 3) < ext.length; i += video ? 2 : 4) {
                Map<String, Object> path = uploadPath(u, video ? "video" : "image", ext[i]);
                list.add(path);
                if (!video) u.postImages.add(m("image", path.get("url"), "simage", path.get("url"), "width", Integer.parseInt(ext[i + 1]),
                        "height", Integer.parseInt(ext[i + 2]), "isLong", "1".equals(ext[i + 3])));
            }
            return list;
        });
        on("POST", "/ugc/videos", r -> {
            User u = me(r);
            // mediaType 2 is a text-only post: no file
            String media = r.i("mediaType", 0) == 2 ? "" : lastUploadOf(u, r.i("mediaType", 0) == 0 ? "video" : "image");
            if (media == null) throw new Status(400, "请先上传文件");
            List<Map<String, Object>> images = new ArrayList<>();
            for (Map<String, Object> image : u.postImages) if (!u.uploads.getOrDefault((String) image.get("image"), "").isEmpty()) images.add(image);
            String key = "u" + newId();
            Map<String, Object> v = m("key", key, "rid", "r-" + key, "uid", u.uid, "title", r.s("content"), "img", media,
                    "video", media, "duration", "0", "tag", r.s("tag"), "date", now(),
                    "images", r.i("mediaType", 0) == 1 ? images : List.of());
            videos.put(key, v);
            return videoItem(v, u);
        });
        on("GET", "/ugc/tags", r -> {
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (Map<String, Object> v : videos.values()) {
                String tag = String.valueOf(v.get("tag"));
                if (!tag.isEmpty() && tag.contains(r.s("keyword"))) counts.merge(tag, 1, Integer::sum);
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map.Entry<String, Integer> e : counts.entrySet()) list.add(m("tag", e.getKey(), "count", e.getValue() + "个作品"));
            return page(list, r.i("offset", 0), r.i("limit", 10));
        });

        // -- drama, novels, video home
        on("POST", "/readtimer/egg-reward", r -> {
            User u = me(r);
            String minute = now().substring(0, 16);
            if (minute.equals(u.eggTime)) return m("amount", 0);
            u.eggTime = minute;
            gold(u, 10, "彩蛋奖励");
            return m("amount", 10);
        });
        on("GET", "/readtimer/video-home", r -> {
            User u = r.user;
            Map<String, Object> res = m("avatar", u == null ? "" : u.avatar, "level", u == null ? 0 : u.level, "balance", u == null ? "0.00" : yuan(u.money),
                    "useV3", true, "unlockAll", u != null && u.vip, "playStyle", 0, "showWithdraw", true, "wdAction", "withdraw",
                    "wdTip", u != null && u.money >= seed.get("withdrawMin").getAsLong() ? "可提现" + yuan(u.money) + "元" : "",
                    "showSign", u != null, "signHot", u != null && !signedToday(u), "signTitle", "签到", "signAction", "signv3",
                    "sgTip", u != null && !signedToday(u) ? "今日未签到" : "", "showTasks", true, "taskHot", false, "taskName", "任务",
                    "taskDesc", "做任务领金币", "taskAction", "home", "showCat", false, "vipShow", u == null || !u.vip, "vipTitle", "会员",
                    "vipAction", "buy", "vipParam0", payModel("RewardMainCoverView"), "finger1", false, "finger2", false, "finger3", false, "finger4", false);
            // Follow-up for a scene/action pair: the seed's rule fires on every n-th ask of this caller.
            if (r.has("scene")) {
                String key = (u == null ? "guest" : u.uid) + ":" + r.s("scene") + ":" + (r.has("action") ? r.s("action") : "");
                int count = videoHomeCounts.merge(key, 1, Integer::sum);
                for (Map<String, Object> rule : seedList("videoHomeActions")) {
                    if (!rule.get("scene").equals(r.s("scene")) || !rule.get("action").equals(r.has("action") ? r.s("action") : "")) continue;
                    if (count % ((Number) rule.get("every")).intValue() != 0) continue;
                    res.put("autoAction", rule.get("autoAction"));
                    res.put("autoParam0", rule.containsKey("autoParam0") ? rule.get("autoParam0") : "");
                    res.put("autoParam1", rule.containsKey("autoParam1") ? rule.get("autoParam1") : "");
                    res.put("autoParam2", rule.containsKey("autoParam2") ? rule.get("autoParam2") : "");
                }
            }
            if (r.has("launch")) {
                try {
                    JsonObject launch = JsonParser.parseString(r.s("launch")).getAsJsonObject();
                    res.put("autoAction", launch.has("action") ? launch.get("action").getAsString() : "");
                    res.put("autoParam0", launch.has("param0") ? launch.get("param0").getAsString() : "");
                    res.put("autoParam1", launch.has("param1") ? launch.get("param1").getAsString() : "");
                    res.put("autoParam2", launch.has("param2") ? launch.get("param2").getAsString() : "");
                } catch (Exception ignored) {
                }
            }
            return res;
        });
        on("POST", "/readtimer/drama-comment", r -> {
            me(r);
            dramaComments.merge(r.s("src") + ":" + r.s("id") + ":" + r.s("key"), 1, Integer::sum);
            return null;
        });
        on("POST", "/readtimer/drama-sex", r -> {
            // recorded for the device (a guest's first-start choice); a new account on the device starts with it
            String device = r.trace.containsKey("uuid2") ? r.trace.get("uuid2") : r.trace.get("uuid");
            String before = r.user != null ? r.user.sex : deviceSex.getOrDefault(device, "");
            if (device != null) deviceSex.put(device, r.s("value"));
            if (r.user != null) r.user.sex = r.s("value");
            return r.s("value").equals(before) ? 0 : 1;
        });
        on("GET", "/readtimer/rongliang-dramas/detail", r -> {
            Map<String, Object> d = drama(r.s("dramaId"));
            if (d == null) throw new Status(404, "no such drama");
            int total = ((Number) d.get("totalOfEpisodes")).intValue();
            List<Map<String, Object>> items = new ArrayList<>();
            for (int pos = Math.max(0, r.i("offset", 0)); pos < total && items.size() < r.i("limit", 10); pos++) {
                items.add(m("id", d.get("id"), "src", d.get("src"), "title", d.get("title"), "introduce", d.get("introduce"),
                        "coverImgUrl", d.get("coverImgUrl"), "totalOfEpisodes", total, "pos", pos,
                        "originalVideoUrl", "https://cdn.appserver.example/drama/" + d.get("id") + "/" + (pos + 1) + ".mp4",
                        "itemViewLock", !episodeOpen(r.user, d, pos)));
            }
            return m("items", items);
        });
        List<Map<String, Object>> novels = new ArrayList<>();
        for (Map<String, Object> n : seedList("novels")) {
            String text = (String) n.remove("text");
            novels.add(n);
            on("GET", java.net.URI.create((String) n.get("url")).getPath(), r -> new Text(text));
        }
        on("GET", "/readtimer/novels", r -> novels);
        on("GET", "/readtimer/drama-unlock/try", r -> {
            Map<String, Object> d = drama(r.s("dramaId"));
            int likes = 0;
            for (Map.Entry<String, Integer> e : dramaComments.entrySet()) if (e.getKey().startsWith(r.s("dramaSrc") + ":" + r.s("dramaId") + ":")) likes += e.getValue();
            if (r.user == null) return m("requireLogin", true, "title", "登录后解锁", "button", "去登录", "showAd", false, "likes", likes);
            boolean open = d != null && episodeOpen(r.user, d, r.i("dramaPos", 0));
            // the first locked episode a user opens in a drama comes free; later ones ask for a reward ad first
            boolean unlockedBefore = false;
            for (String key : r.user.unlocked) unlockedBefore |= d != null && key.startsWith(d.get("id") + ":");
            return m("requireLogin", false, "showAd", !open && unlockedBefore, "adType", 0, "adCode", seed.getAsJsonObject("config").get("mRewardAd").getAsString(),
                    "title", open ? "已解锁" : "看视频解锁本集", "button", "解锁", "likes", likes);
        });
        on("POST", "/readtimer/drama-unlock", r -> {
            User u = me(r);
            Map<String, Object> d = drama(r.s("dramaId"));
            if (d == null) return m("unlockCount", 0, "message", "短剧不存在");
            int pos = r.i("dramaPos", 0);
            if (episodeOpen(u, d, pos)) return m("unlockCount", 0, "message", "已解锁");
            int count = 0;
            for (int p = pos; p < Math.min(pos + 2, ((Number) d.get("totalOfEpisodes")).intValue()); p++) {
                if (u.unlocked.add(d.get("id") + ":" + p)) count++;
            }
            credit(u, 100, "解锁短剧奖励");
            gainXp(u, 10);
            return m("unlockCount", count, "exp", "10", "rmb", yuan(100), "message", "解锁成功", "preloadAd",
                    seed.getAsJsonObject("config").get("preLoadAd").getAsString(), "preloadAdType", 0);
        });

        // -- existing backends
        on("GET", "/ads/reward-dialog", r -> m("type", "reward", "title", "看视频领双倍", "code", seed.getAsJsonObject("config").get("mRewardAd").getAsString(),
                "image", "", "url", "", "clickReportUrls", new String[0], "showReportUrls", new String[0]));
        on("POST", "/ads/ship-double-reward", r -> {
            User u = me(r);
            int amount = shipDouble(u, r);
            return m("balance", u.golds, "amount", amount);
        });
        on("POST", "/mychat/kdvideos/ship-double-reward", r -> {
            User u = me(r);
            int amount = shipDouble(u, r);
            return m("balance", String.valueOf(u.golds), "amount", String.valueOf(amount));
        });
        on("GET", "/badges/", r -> {
            User u = me(r);
            JsonObject b = seed.getAsJsonObject("badges");
            List<Map<String, Object>> badges = new ArrayList<>();
            for (JsonElement e : b.getAsJsonArray("badges")) {
                Map<String, Object> badge = toMap(e);
                boolean got = u.done.contains("badge:" + badge.get("id"));
                badge.put("status", got ? 2 : 1);
                badge.put("progress", 100);
                badges.add(badge);
            }
            return m("groups", b.get("groups"), "badges", badges);
        });
        on("POST", "/badges/", r -> {
            User u = me(r);
            for (JsonElement e : seed.getAsJsonObject("badges").getAsJsonArray("badges")) {
                JsonObject badge = e.getAsJsonObject();
                if (!badge.get("id").getAsString().equals(r.s("id")) || !u.done.add("badge:" + r.s("id"))) continue;
                int reward = badge.get("reward").getAsInt() * (r.i("adOK", 0) == 1 ? 2 : 1);
                gold(u, reward, "徽章奖励");
                return m("reward", reward, "balance", u.golds, "adCode", "", "adMode", 0);
            }
            return m("reward", 0, "balance", u.golds);
        });
        on("GET", "/faqs/", r -> seed.get("faqs"));
        on("GET", "/feeds/v2", r -> videoItems(r.user, v -> true));
        on("GET", "/feeds/v3", r -> {
            String kindName = "";
            for (Map<String, Object> k : seedList("feedKinds")) if (k.get("id").equals(r.s("kind"))) kindName = (String) k.get("name");
            String kn = kindName;
            return m("kinds", seed.get("feedKinds"), "items", videoItems(r.user, v -> kn.isEmpty() || kn.equals(v.get("tag"))));
        });
        on("POST", "/games/bind-user", r -> {
            me(r).gameAccount = r.s("account");
            return null;
        });
        on("GET", "/games/tasks", r -> gameTasks(me(r)));
        on("POST", "/games/timer", r -> {
            User u = me(r);
            u.gameTime.merge(r.s("game"), Math.max(0, r.i("time", 0)), Integer::sum);
            int total = 0;
            for (int t : u.gameTime.values()) total += t;
            return m("total", total);
        });
        on("POST", "/games/reward", r -> {
            User u = me(r);
            int total = 0;
            for (int t : u.gameTime.values()) total += t;
            for (Map<String, Object> t : seedList("gameTasks")) {
                if (((Number) t.get("id")).intValue() != r.i("id", -1)) continue;
                if (total < ((Number) t.get("seconds")).intValue() || !u.done.add("game:" + t.get("id"))) break;
                int amount = Integer.parseInt((String) t.get("reward"));
                gold(u, amount, "游戏奖励");
                return m("amount", amount, "doubleReward", false, "balance", u.golds, "tasks", gameTasks(u));
            }
            return m("amount", 0, "doubleReward", false, "balance", u.golds, "tasks", gameTasks(u));
        });
        on("GET", "/golds/account", r -> {
            User u = me(r);
            return m("golds", u.golds, "rmb", (int) (u.money / 100), "note", "余额" + yuan(u.money) + "元");
        });
        on("GET", "/golds/orders", r -> page(me(r).goldLogs, r.i("start", 0), r.i("size", 10)));
        on("GET", "/golds/orders-v2", r -> {
            User u = me(r);
            List<Map<String, Object>> list = "withdraw".equals(r.s("type")) ? new ArrayList<>() : u.goldLogs;
            if ("withdraw".equals(r.s("type"))) {
                for (Map<String, Object> w : withdraws) {
                    if (u.uid.equals(w.get("uid"))) list.add(m("createdTime", w.get("time"), "desc", "提现", "amount", ((Number) w.get("amount")).intValue(),
                            "amountText", w.get("rmb") + "元", "status", 0, "button", w.get("status")));
                }
            }
            return m("name", u.name, "balance", yuan(u.money), "note", "", "total", String.valueOf(u.golds), "orders", page(list, r.i("start", 0), r.i("size", 10)),
                    "requireIdcard", seed.getAsJsonObject("config").get("need_idcard").getAsBoolean() && !u.idcardChecked, "mobile", u.mobile);
        });
        on("GET", "/golds/withdraw/config", r -> {
            User u = me(r);
            List<Map<String, Object>> items = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("withdrawItems")) {
                long need = toMoney(e.getAsString());
                items.add(m("rmb", (int) (need / 100), "rmbText", e.getAsString() + "元", "title", e.getAsString() + "元", "enable", u.money >= need,
                        "privilege", "", "flag", 0, "note", ""));
            }
            return m("username", u.name, "avatar", u.avatar, "items", items, "note", "", "rmb", yuan(u.money), "golds", String.valueOf(u.golds));
        });
        on("POST", "/golds/withdraw/orders-v3", r -> {
            User u = me(r);
            Map<String, Object> res = doWithdraw(u, yuan(r.i("rmb", 0) * 100L).replaceAll("\\.?0+$", ""), u.aliToken.isEmpty() ? "device" : u.aliToken, "", true);
            return m("success", ((Number) res.get("error")).intValue() == 0, "message", res.get("message"), "goRate", 0, "requireLogin", false);
        });
        on("GET", "/goods/", r -> {
            List<Map<String, Object>> goods = seedList("goods");
            int pos = r.i("pos", 0);
            List<Map<String, Object>> data = page(goods, pos, 10);
            return m("next", pos + data.size() < goods.size() ? String.valueOf(pos + data.size()) : "", "data", data);
        });
        on("POST", "/goods/reward", r -> {
            User u = me(r);
            for (Map<String, Object> g : seedList("goods")) {
                if (!g.get("id").equals(r.s("id"))) continue;
                if (!u.done.add("goods:" + r.s("id"))) return m("success", false, "message", "已领取过");
                int coins = ((Number) g.get("coins")).intValue();
                gold(u, coins, "浏览商品");
                return m("success", true, "coins", String.valueOf(coins), "desc", "浏览商品奖励", "message", "+" + coins + "金币");
            }
            return m("success", false, "message", "商品不存在");
        });
        on("GET", "/imessage/all", r -> {
            User u = me(r);
            return m("systemcount", countNotices(u, "system"), "likecount", countNotices(u, "like"), "commentcount", countNotices(u, "comment"),
                    "followcount", countNotices(u, "follow"));
        });
        on("GET", "/imessage/systemlist", r -> noticeList(me(r), "system", r));
        on("GET", "/imessage/likelist", r -> noticeList(me(r), "like", r));
        on("GET", "/imessage/commentlist", r -> noticeList(me(r), "comment", r));
        on("GET", "/imessage/followlist", r -> noticeList(me(r), "follow", r));
        on("GET", "/jdcpa/task", r -> {
            User u = me(r);
            Map<String, Object> t = toMap(seed.get("jdTask"));
            t.put("phone", u.mobile);
            t.put("curStep", u.mobile.isEmpty() ? 0 : 1);
            return t;
        });
        on("GET", "/kouling/", r -> m("key", seed.get("kouling").getAsString()));
        on("POST", "/kouling/", r -> {
            User u = me(r);
            if (!seed.get("kouling").getAsString().equals(r.s("key"))) return m("balance", u.golds, "reward", "", "message", "口令不正确");
            if (!u.done.add("kouling")) return m("balance", u.golds, "reward", "", "message", "口令已使用");
            gold(u, 100, "口令奖励");
            return m("balance", u.golds, "reward", "100", "message", "领取成功");
        });
        on("GET", "/mychat/guaguaka/cards/", r -> {
            User u = me(r);
            List<Map<String, Object>> data = new ArrayList<>();
            for (Map<String, Object> c : seedList("cards")) {
                boolean used = u.done.contains(today() + ":card:" + c.get("type"));
                data.add(m("image", c.get("image"), "name", c.get("name"), "type", c.get("type"), "enable", !used, "stateText", used ? "明天再来" : "刮一刮",
                        "rewardText", "最高" + c.get("maxGold") + "金币"));
            }
            return m("gold", u.golds, "rmb", (int) (u.money / 100), "data", data, "showAd", false);
        });
        on("GET", "/mychat/guaguaka/card-instance", r -> {
            User u = me(r);
            for (Map<String, Object> c : seedList("cards")) {
                if (!c.get("type").equals(r.s("type"))) continue;
                if (u.done.contains(today() + ":card:" + c.get("type"))) throw new Status(400, "今天已刮过");
                String token = newId();
                int gold = 1 + random.nextInt(((Number) c.get("maxGold")).intValue());
                cardTokens.put(token, m("uid", u.uid, "type", c.get("type"), "gold", gold));
                return m("token", token, "type", c.get("type"), "gold", gold, "rewardText", "+" + gold + "金币", "iconCount", 3);
            }
            throw new Status(404, "no such card");
        });
        on("POST", "/mychat/guaguaka/lottery-draw", r -> {
            User u = me(r);
            Map<String, Object> t = cardTokens.remove(r.s("token"));
            if (t == null || !u.uid.equals(t.get("uid"))) return m("balance", u.golds, "amount", 0, "title", "无效的卡片", "message", "");
            int gold = (int) t.get("gold");
            u.done.add(today() + ":card:" + t.get("type"));
            gold(u, gold, "刮刮卡");
            winners.add(0, m("name", u.name, "avatar", u.avatar, "amount", gold + "金币"));
            return m("balance", u.golds, "amount", gold, "title", "恭喜获得", "message", "+" + gold + "金币", "showAd", false);
        });
        on("POST", "/mychat/guaguaka/reward-ad-completed", r -> {
            me(r).done.add(today() + ":card-ad:" + System.nanoTime());
            return null;
        });
        on("GET", "/mychat/guaguaka/winners/", r -> m("data", page(winners, 0, 20)));
        on("POST", "/pushmessages/info", r -> {
            User u = me(r);
            return m("code", u.pushGold > 0 ? 0 : 1, "gold", u.pushGold, "balance", u.golds);
        });
        on("POST", "/pushmessages/reward", r -> {
            User u = me(r);
            if (u.pushGold <= 0) return m("code", 1, "gold", 0, "balance", u.golds);
            int gold = u.pushGold * (r.i("double", 0) == 1 ? 2 : 1);
            u.pushGold = 0;
            gold(u, gold, "推送奖励");
            return m("code", 0, "gold", gold, "balance", u.golds);
        });
        on("POST", "/pushmessages/openpush", r -> {
            me(r).done.add("openpush");
            return null;
        });
        on("POST", "/push/tokens", r -> {
            me(r).pushToken = r.s("getuiToken");
            return null;
        });
        on("POST", "/push/update-cid/public", r -> {
            if (r.user != null) r.user.cid = r.s("cid");
            return null;
        });

        // -- payment: orders are recorded and never become paid here
        on("GET", "/payment/info/public", r -> buyInfo(r.user));
        on("GET", "/payment/info_v2/public", r -> buyInfo(r.user));
        on("GET", "/payment/agreement_desc/public", r -> {
            Map<String, Object> p = pkg(r.i("packageid", -1));
            if (p == null) throw new Status(404, "no such package");
            return m("title", "自动续费说明", "button", "我知道了", "tips", p.get("desc") + " 每" + p.get("viptime") + "天续费" + p.get("price") + "元",
                    "agreement_url", "https://www.appserver.example/agreement.html",
                    "items", List.of(m("date", today(), "desc", "开通" + p.get("desc"))));
        });
        on("POST", "/payment/create/public", r -> {
            User u = me(r);
            Map<String, Object> p = pkg(r.i("packageID", -1));
            if (p == null) return m("stauts", false, "message", "套餐不存在");
            String no = "O" + newId();
            Map<String, Object> res = m("out_trade_no", no, "uid", Integer.parseInt(u.uid), "type", r.s("type"), "noncestr", Long.toHexString(random.nextLong()),
                    "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "title", p.get("desc"), "stauts", false);
            orders.put(no, m("out_trade_no", no, "uid", u.uid, "type", r.s("type"), "desc", p.get("desc"), "prices", p.get("price"),
                    "pay_status", "未支付", "time", now()));
            return res;
        });
        on("GET", "/payment/order-status/public", r -> {
            Map<String, Object> o = orders.get(r.s("orderID"));
            if (o == null) throw new Status(404, "no such order");
            return m("out_trade_no", o.get("out_trade_no"), "type", o.get("type"), "stauts", "已支付".equals(o.get("pay_status")),
                    "title", "支付结果", "desc", o.get("pay_status"), "message", "订单" + o.get("pay_status"), "button", "好的");
        });
        on("GET", "/payment/orders/public", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            User u = me(r);
            for (Map<String, Object> o : orders.values()) {
                if (u.uid.equals(o.get("uid"))) list.add(m("out_trade_no", o.get("out_trade_no"), "desc", o.get("desc"), "prices", o.get("prices"),
                        "pay_status", o.get("pay_status"), "time", o.get("time")));
            }
            return list;
        });
        on("POST", "/payment/csj-iap-res", r -> {
            Map<String, Object> o = orders.get(r.s("selfOrderNo"));
            if (o == null) throw new Status(404, "no such order");
            o.put("thirdOrderNo", r.s("thirdOrderNo"));
            return null;
        });
        on("POST", "/payment/unlock-all-by-ad/public", r -> {
            User u = me(r);
            int count = 0;
            u.done.add(today() + ":unlockAllAd:" + r.s("ad") + ":" + System.nanoTime());
            for (String d : u.done) if (d.startsWith(today() + ":unlockAllAd:")) count++;
            return m("show", count < 3, "title", "今日已看" + count + "次", "desc", "看3次广告解锁全部短剧");
        });
        // the offer inside the look-ad dialog (DiscountDialogModel): the first package, for a user without VIP
        on("GET", "/payment/show_dialog/public", r -> {
            Map<String, Object> p = seedList("packages").get(0);
            boolean offer = r.user == null || !r.user.vip;
            return m("explain", offer ? "" + p.get("desc") + p.get("price") + "元，到期按" + p.get("price") + "元自动续费" : "", "url", "https://www.appserver.example/agreement.html",
                    "pay_method", "wechat", "default_package_id", p.get("id"),
                    "buttons", offer ? List.of(m("type", 0, "title", "限时" + p.get("price") + "元开通" + p.get("desc"), "action", "buy", "desc", p.get("discount"), "time", 600)) : List.of());
        });
        on("GET", "/payment/show_dialog_v2/public", r -> tabBuyInfo(r.user, r.s("tabName")));
        on("GET", "/payment/show_dialog_v3/public", r -> tabBuyInfo(r.user, r.s("tabName")));
        on("POST", "/scanner/configs/reward/public", r -> {
            User u = me(r);
            u.done.add("scanner:" + r.s("type") + ":" + System.nanoTime());
            return m("code", 0, "message", "ok");
        });

        // -- duoyu (the ad wall host): lists from the seed, paged
        on("GET", "/api/attends", r -> duoyu(r));
        on("GET", "/api/fast_earn", r -> duoyu(r));
    }

    Map<String, Object> sendCode(String mobile) {
        if (!mobile.matches("1\\d{10}")) return m("success", false, "message", "手机号格式不正确");
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        return m("success", true, "message", "验证码已发送");
    }

    Map<String, Object> bindMobile(User u, String mobile, String code) {
        String expected = smsCodes.get(mobile);
        if (expected == null || !expected.equals(code)) return m("success", false, "message", "验证码错误");
        for (User o : users.values()) {
            if (o != u && !o.deleted && mobile.equals(o.mobile)) return m("success", false, "message", "该手机号已绑定其他账号");
        }
        smsCodes.remove(mobile);
        u.mobile = mobile;
        return m("success", true, "message", "绑定成功");
    }

    /** The seed's kind of packet for the id (redpackets: style, requireAd, useHp = the balance an open costs); others are plain taps. */
    Map<String, Object> packetKind(String id) {
        for (Map<String, Object> p : seedList("redpackets")) if (id.equals(p.get("id"))) return p;
        return m("style", 0L);
    }

    Map<String, Object> redpacket(User u, String id) {
        Map<String, Long> opened = redpackets.computeIfAbsent(id, k -> new LinkedHashMap<>());
        Map<String, Object> kind = packetKind(id);
        boolean requireAd = Boolean.TRUE.equals(kind.get("requireAd"));
        long useHp = kind.containsKey("useHp") ? ((Number) kind.get("useHp")).longValue() : 0;
        int capacity = 5;
        Long mine = u == null ? null : opened.get(u.uid);
        int state = mine != null ? 1 : opened.size() >= capacity ? 2 : 0;
        List<Map<String, Object>> recodes = new ArrayList<>();
        for (Map.Entry<String, Long> e : opened.entrySet()) {
            User o = users.get(e.getKey());
            recodes.add(m("uid", e.getKey(), "name", o == null ? "" : o.name, "avatar", o == null ? "" : o.avatar, "time", "", "reward", yuan(e.getValue()) + "元"));
        }
        return m("id", id, "state", state, "style", ((Number) kind.get("style")).intValue(), "nologin", false, "requireAd", requireAd,
                "requireAdTitle", requireAd ? "看视频开红包" : "", "requireAdMessage", requireAd ? "看完一段视频即可开启红包" : "",
                "button2", useHp > 0 ? "用余额开" : "", "useHpTitle", useHp > 0 ? "使用红包余额" : "", "useHpMessage", useHp > 0 ? "开启将消耗余额" + yuan(useHp) + "元" : "",
                "title", "恭喜发财", "desc", "大吉大利",
                "more", opened.size() + "/" + capacity + "个已领取", "reward", mine == null ? "" : yuan(mine), "unit", "元",
                "balance", u == null ? "" : "余额" + yuan(u.money) + "元", "recodes", recodes, "message", state == 1 ? "已经领过了" : state == 2 ? "红包已抢完" : "",
                "resBt1", mine == null ? "" : "去提现", "resBt1Act", "withdraw", "resBt1P0", "", "resBt1P1", "");
    }

    Map<String, Object> taskReward(User u, String key) {
        Map<String, Object> t = task(key);
        if (t == null) return m("error", 2, "message", "任务不存在");
        if (!u.done.add(today() + ":" + key)) return m("error", 1, "message", "今天已领取");
        int reward = ((Number) t.get("reward")).intValue();
        gold(u, reward, (String) t.get("title"));
        return m("error", 0, "reward", "+" + reward, "desc", t.get("title"), "message", "领取成功");
    }

    Map<String, Object> rooms(User u, String keyword, boolean mine, int offset, int limit) {
        List<Map<String, Object>> items = new ArrayList<>();
        // a search also finds users by name: user cards, roomId the uid, status the follow state (2: oneself, no button)
        for (User o : users.values()) {
            if (mine || keyword.isEmpty() || o.deleted || !o.name.contains(keyword)) continue;
            items.add(m("roomId", o.uid, "roomType", "user", "name", o.name, "avatar", o.avatar, "members", String.valueOf(followers(o.uid)),
                    "status", u != null && u.uid.equals(o.uid) ? 2 : u != null && u.follows.contains(o.uid) ? 1 : 0));
        }
        for (Map<String, Object> room : seedList("rooms")) {
            if (mine && !u.rooms.contains(room.get("roomId"))) continue;
            if (!keyword.isEmpty() && !String.valueOf(room.get("name")).contains(keyword)) continue;
            int members = 0;
            for (User o : users.values()) if (o.rooms.contains(room.get("roomId"))) members++;
            room.put("members", members + "人");
            room.put("score", String.valueOf(members * 10));
            room.put("status", u != null && u.rooms.contains(room.get("roomId")) ? 0 : 1); // 0: a member (chat), 1: may join
            items.add(room);
        }
        return m("items", page(items, offset, limit));
    }

    Object like(User u, String id, boolean like) {
        if (videos.containsKey(id)) {
            if (like ? u.likes.add(id) : u.likes.remove(id)) {
                if (like) notice((String) videos.get(id).get("uid"), "like", u, id, "");
            }
            return null;
        }
        Map<String, Object> c = comments.get(id);
        if (c == null) throw new Status(404, "nothing to like");
        @SuppressWarnings("unchecked") Set<String> likers = (Set<String>) c.get("likers");
        if (like) likers.add(u.uid);
        else likers.remove(u.uid);
        return null;
    }

    Map<String, Object> drama(String id) {
        for (Map<String, Object> d : seedList("dramas")) if (d.get("id").equals(id)) return d;
        return null;
    }

    boolean episodeOpen(User u, Map<String, Object> d, int pos) {
        return pos < ((Number) d.get("freeEpisodes")).intValue() || (u != null && (u.vip || u.unlocked.contains(d.get("id") + ":" + pos)));
    }

    int shipDouble(User u, Req r) {
        int amount = (int) Math.round(Double.parseDouble(r.has("amount") ? r.s("amount") : "0"));
        String key = today() + ":double:" + r.s("scene") + ":" + r.s("ad");
        if (amount <= 0 || amount > 10000 || !u.done.add(key)) return 0;
        gold(u, amount, "翻倍奖励");
        return amount;
    }

    Map<String, Object> gameTasks(User u) {
        int total = 0;
        for (int t : u.gameTime.values()) total += t;
        List<Map<String, Object>> progress = new ArrayList<>();
        for (Map<String, Object> t : seedList("gameTasks")) {
            boolean claimed = u.done.contains("game:" + t.get("id"));
            progress.add(m("name", t.get("name"), "reward", t.get("reward"), "status", claimed ? 2 : total >= ((Number) t.get("seconds")).intValue() ? 1 : 0));
        }
        return m("title", "玩游戏赚金币", "desc", "已玩" + total + "秒", "progress", progress);
    }

    int countNotices(User u, String kind) {
        int n = 0;
        for (Map<String, Object> x : u.notices) if (kind.equals(x.get("kind"))) n++;
        return n;
    }

    List<Map<String, Object>> noticeList(User u, String kind, Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        // numbered as MessageFragment reads them: like 1, follow 2, comment 3, system 4 (a system row opens "my")
        int type = List.of("like", "follow", "comment", "system").indexOf(kind) + 1;
        for (Map<String, Object> x : u.notices) {
            if (!kind.equals(x.get("kind"))) continue;
            User from = users.get((String) x.get("from"));
            Map<String, Object> v = videos.get((String) x.get("video"));
            Map<String, Object> item = m("type", type, "state", type == 4 ? 1 : 0, "date", x.get("date"), "uid", from == null ? "" : from.uid, "touid", u.uid,
                    "author", from == null ? "系统" : from.name, "avatar", from == null ? "" : from.avatar, "toauthor", u.name, "toavatar", u.avatar,
                    "content", x.get("comment"), "comment", x.get("comment"), "follow", from != null && u.follows.contains(from.uid) ? 1 : 0);
            Map<String, Object> vi = v == null ? null : videoItem(v, u);
            for (String k : new String[]{"key", "rid", "img", "sImg", "video", "title", "stars", "duration"}) item.put(k, vi == null ? "" : vi.get(k));
            item.put("like", vi == null ? 0 : vi.get("like"));
            list.add(item);
        }
        return page(list, r.i("offset", 0), r.i("limit", 10));
    }

    Map<String, Object> pkg(int id) {
        for (Map<String, Object> p : seedList("packages")) if (((Number) p.get("id")).intValue() == id) return p;
        return null;
    }

    Map<String, Object> buyInfo(User u) {
        List<Map<String, Object>> prices = seedList("packages");
        for (int i = 0; i < prices.size(); i++) {
            prices.get(i).put("select", i == 0);
            prices.get(i).put("pay_method", "wechat");
        }
        return m("VipPrices", prices, "default_package_id", prices.isEmpty() ? 0 : prices.get(0).get("id"), "pay_method", "wechat",
                "need_login", u == null, "uid", u == null ? "" : u.uid, "show_pay", u == null || !u.vip, "title", u != null && u.vip ? "会员已开通" : "开通会员",
                "button", "立即开通", "agreement_url", "https://www.appserver.example/agreement.html");
    }

    // The offer for a tab: the first package, bought through WeChat. The "vipGuide2" page asks for a popup with one
    // item per package, the VIP tab ("my_vip") for the simple popup (style 1, no items); on other tabs the offer
    // shows as the floating buy window only.
    Map<String, Object> tabBuyInfo(User u, String tab) {
        boolean show = (u == null || !u.vip) && !tab.isEmpty();
        List<Map<String, Object>> packages = seedList("packages");
        Map<String, Object> p = packages.get(0);
        List<Map<String, Object>> items = new ArrayList<>();
        if (show && "vipGuide2".equals(tab)) {
            for (Map<String, Object> q : packages) items.add(m("imageUrl", "", "title", q.get("desc"), "desc", q.get("price") + "元/" + q.get("viptime") + "天"));
        }
        return m("show", show, "style", "vipGuide2".equals(tab) || "my_vip".equals(tab) ? 1 : 0, "title", "开通会员看" + tab, "title_v2", "开通会员", "desc", "开通会员免广告", "items", items,
                "action", "buy", "pay_method", "wechat", "default_package_id", p.get("id"), "url", "https://www.appserver.example/agreement.html",
                "click_desc", "开通即同意", "explain", "" + p.get("desc") + p.get("price") + "元，到期按" + p.get("price") + "元自动续费",
                "buttons", List.of(m("type", 0, "title", p.get("price") + "元开通" + p.get("desc"), "action", "buy", "desc", p.get("discount"), "time", 0),
                        m("type", 1, "title", "看广告免费看", "action", "showAd", "desc", "", "time", 0)));
    }

    Map<String, Object> duoyu(Req r) {
        List<Map<String, Object>> list = seedList("duoyu");
        return m("status_code", 200, "message", "ok", "data", page(list, (Math.max(1, r.i("page", 1)) - 1) * r.i("size", 10), r.i("size", 10)));
    }
}
