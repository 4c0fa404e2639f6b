// Stand-in for the app's server, which cannot be had: a small HTTP server (JDK com.sun.net.httpserver
// and fastjson) that keeps its data in memory and serves, for real, the endpoints the app calls (the
// paths of the app's api.ApiUrls and api.ApiPaths, under http.HttpRequest.SERVER), one handler each.
// Every answer is the envelope {code, msg, data}, code 200 being success; an unknown path answers
// HTTP 404. Requests of a signed-in user carry the token that sign-in gave in the "token" header;
// api/admin/* needs an admin. The goods catalogue, the store's categories, the help articles and the
// first themes come from catalogue.json beside this class; users (a test account TEST_ACCOUNT /
// TEST_PASSWORD and an admin ADMIN_ACCOUNT / ADMIN_PASSWORD are there from the start; signing in with
// an unknown account registers it), their synced notes and accounts, coins, withdrawals, messages,
// orders, settings, products and admin data are what requests and tests put in.
// Run: java stubserver.StubServer [port] (default 8686, on 127.0.0.1). Tests: StubServer.start(port),
// then stop().
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class StubServer {

    public static final int PORT = 8686;
    public static final String TEST_ACCOUNT = "test";
    public static final String TEST_PASSWORD = "123456";
    public static final String ADMIN_ACCOUNT = "admin";
    public static final String ADMIN_PASSWORD = "admin123";

    static final int OK = 200;
    static final int BAD_REQUEST = 400;
    static final int NOT_SIGNED_IN = 401;
    static final int FORBIDDEN = 403;
    static final int NOT_FOUND = 404;

    /** Coins granted per claim type of api/coins/claim: {name, coins}. */
    static final Map<Integer, Object[]> REWARDS = new HashMap<>();

    static {
        REWARDS.put(101, new Object[]{"启动页打卡", 20});
        REWARDS.put(102, new Object[]{"弹窗打卡", 10});
        REWARDS.put(103, new Object[]{"视频打卡", 50});
        REWARDS.put(104, new Object[]{"记账奖励", 5});
        REWARDS.put(105, new Object[]{"广告奖励", 10});
        REWARDS.put(3, new Object[]{"领券奖励", 10});
        REWARDS.put(8, new Object[]{"浏览商品", 5});
    }

    static final int INVITE_COINS = 5000;

    /** One endpoint: turns a request into the envelope's data, or throws Failure. */
    interface Handler {
        Object handle(Call call);
    }

    /** An answer other than success: the envelope's code and msg. */
    static class Failure extends RuntimeException {
        final int code;

        Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A user and what is kept for them. */
    public static class User {
        public final long id;
        public final String account;
        public String password;   // MD5 hex, as the app sends it
        public String name;
        public String photo = "";
        public final String code;  // invite code
        public long recommendId;   // who invited this user, 0 for none
        public String token = "";
        public String wechat = "";
        public int status = 1;     // 99: account deleted
        public boolean admin;      // may call api/admin/*
        public String alipayName = "";
        public String alipayAccount = "";
        public String app = "com.talnetor.note";  // the app the user came from, as it reports itself
        public String channel = "official";       // its channel (the app's UMENG_CHANNEL)
        public final long created;
        final Map<String, Entry> notes = new LinkedHashMap<>();
        final Map<String, Entry> counts = new LinkedHashMap<>();
        final List<JSONObject> coins = new ArrayList<>();
        final List<JSONObject> messages = new ArrayList<>();

        User(long id, String account, String password, String name, long created) {
            this.id = id;
            this.account = account;
            this.password = password;
            this.name = name;
            this.code = String.valueOf(100000 + id);
            this.created = created;
        }

        /** The notes as last posted, one per uuid and type (a transfer's two legs share a uuid). */
        public List<JSONObject> notes() {
            return values(notes);
        }

        /** The accounts as last posted, one per uuid. */
        public List<JSONObject> counts() {
            return values(counts);
        }

        /** Coin records, oldest first: name, coins, type_id, ext, time, balance. */
        public List<JSONObject> coins() {
            return new ArrayList<>(coins);
        }

        /** Messages sent to this user, oldest first: id, name, content, time, read. */
        public List<JSONObject> messages() {
            return new ArrayList<>(messages);
        }

        public int balance() {
            int sum = 0;
            for (JSONObject c : coins) {
                sum += c.getIntValue("coins");
            }
            return sum;
        }

        private static List<JSONObject> values(Map<String, Entry> map) {
            List<JSONObject> list = new ArrayList<>();
            for (Entry e : map.values()) {
                list.add(e.json);
            }
            return list;
        }
    }

    /** A synced note or account, with the server time it was stored at. */
    static class Entry {
        final JSONObject json;
        final long time;

        Entry(JSONObject json, long time) {
            this.json = json;
            this.time = time;
        }
    }

    /** One request: its params (query and form) and the user its token names, if any. */
    class Call {
        final Map<String, String> params;
        final User user;
        final String host;

        Call(Map<String, String> params, User user, String host) {
            this.params = params;
            this.user = user;
            this.host = host;
        }

        String param(String key) {
            String value = params.get(key);
            if (value == null) {
                throw new Failure(BAD_REQUEST, "缺少参数" + key);
            }
            return value;
        }

        String param(String key, String def) {
            String value = params.get(key);
            return value == null || value.isEmpty() ? def : value;
        }

        int intParam(String key, int def) {
            try {
                return Integer.parseInt(param(key, String.valueOf(def)).trim());
            } catch (NumberFormatException e) {
                throw new Failure(BAD_REQUEST, "参数" + key + "有误");
            }
        }

        long longParam(String key, long def) {
            try {
                return Long.parseLong(param(key, String.valueOf(def)).trim());
            } catch (NumberFormatException e) {
                throw new Failure(BAD_REQUEST, "参数" + key + "有误");
            }
        }

        double doubleParam(String key) {
            try {
                return Double.parseDouble(param(key).trim());
            } catch (NumberFormatException e) {
                throw new Failure(BAD_REQUEST, "参数" + key + "有误");
            }
        }

        /** The signed-in user; fails with 401 when the request names none. */
        User user() {
            if (user == null) {
                throw new Failure(NOT_SIGNED_IN, "请先登录");
            }
            return user;
        }

        /** The signed-in user, who must be an admin. */
        User admin() {
            if (!user().admin) {
                throw new Failure(FORBIDDEN, "没有权限");
            }
            return user;
        }
    }

    private final HttpServer http;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();

    private final Map<Long, User> users = new LinkedHashMap<>();
    private final JSONArray goods;
    private final JSONArray classify;
    private final JSONArray help;
    private final JSONArray themes;
    private final Map<String, JSONObject> products = new HashMap<>();
    private final Map<String, String> settings = new LinkedHashMap<>();
    private final List<JSONObject> withdrawals = new ArrayList<>();
    private final List<JSONObject> incomes = new ArrayList<>();
    private final List<JSONObject> events = new ArrayList<>();
    private final List<JSONObject> ads = new ArrayList<>();
    private final List<JSONObject> orderLogs = new ArrayList<>();
    private final List<JSONObject> orders = new ArrayList<>();
    private final List<JSONObject> addedGoods = new ArrayList<>();
    private final Map<String, Integer> searches = new HashMap<>();
    private long lastTime;
    private long lastId;

    private StubServer(int port) throws IOException {
        JSONObject catalogue = readCatalogue();
        goods = catalogue.getJSONArray("goods");
        classify = catalogue.getJSONArray("classify");
        help = catalogue.getJSONArray("help");
        themes = catalogue.getJSONArray("themes");
        settings.put("is_store", "true");
        settings.put("withdraw_amount", "1,10,30,50");
        settings.put("k", "1");
        settings.put("k_other", "1");
        // coins and tasks: the invite page's share pictures, served under files/ from the plain
        // placeholder pictures of those names beside this class
        settings.put("share_images", "share_1.png,share_2.png");
        for (String image : settings.get("share_images").split(",")) {
            files.put(image, resource(image));
        }
        addUser(TEST_ACCOUNT, TEST_PASSWORD, "测试用户");
        addUser(ADMIN_ACCOUNT, ADMIN_PASSWORD, "管理员").admin = true;

        // user
        on("api/user/login", this::login);
        on("api/user/login/wechat", this::wechatLogin);
        on("api/user/bind/wechat", this::bindWechat);
        on("api/user/info", this::userInfo);
        on("api/user/config", this::userInfo);
        on("api/user/update", this::updateUser);
        on("api/user/invite", this::invite);
        on("api/user/friends", this::friends);
        on("api/user/friends/detail", this::friendsDetail);
        on("api/messages", this::messages);
        on("api/messages/count", this::messageCount);
        // sync
        on("api/sync/notes/backup", this::backupNotes);
        on("api/sync/notes/fetch", this::fetchNotes);
        on("api/sync/counts/backup", this::backupCounts);
        on("api/sync/counts/fetch", this::fetchCounts);
        // coins and withdrawals
        on("api/coins/claim", this::claimCoins);
        on("api/coins/detail", this::coinsDetail);
        on("api/coins/bills", this::bills);
        on("api/withdraw/account", this::alipayAccount);
        on("api/withdraw/account/bind", this::bindAlipay);
        on("api/withdraw/apply", this::withdraw);
        on("api/withdraw/list", this::myWithdrawals);
        // app
        on("api/product", this::product);
        on("api/settings", this::settings);
        on("api/themes", this::themes);
        on("api/help/list", this::helpList);
        on("api/help/detail", this::helpDetail);
        // store
        on("api/store/config", this::storeConfig);
        on("api/store/version", this::storeVersion);
        on("api/store/classify/click", this::classifyClick);
        on("api/goods/recommend", this::recommend);
        on("api/goods/search", this::search);
        on("api/goods/hot_words", this::hotWords);
        on("api/goods/detail", this::goodDetail);
        on("api/goods/coupon", this::coupon);
        on("api/goods/subject", this::subjectGoods);
        on("api/goods/brand", this::brandGoods);
        on("api/goods/add", this::addGood);
        on("api/goods/brands", this::brands);
        on("api/orders", this::myOrders);
        on("api/orders/settle", this::settleOrders);
        on("api/orders/settle/one", this::settleOrder);
        on("api/orders/cancel", this::cancelOrder);
        on("api/orders/delete", this::deleteOrder);
        // admin
        on("api/admin/user/statistics", this::userStatistics);
        on("api/admin/user/list", this::userList);
        on("api/admin/withdraw/list", this::withdrawList);
        on("api/admin/withdraw/fill", this::fillWithdrawOrder);
        on("api/admin/message/send", this::sendMessage);
        on("api/admin/settings/save", this::saveSetting);
        on("api/admin/events", this::eventList);
        on("api/admin/income/list", this::incomeList);
        on("api/admin/income/save", this::incomeSave);
        on("api/admin/banner/list", this::bannerList);
        on("api/admin/banner/update", this::bannerUpdate);
        on("api/admin/ad/list", this::adList);
        on("api/admin/ad/add", this::adSave);
        on("api/admin/ad/update", this::adSave);
        on("api/orders/find", this::findOrder);
        on("api/admin/order/log/list", this::orderLogList);
        on("api/admin/order/log/add", this::orderLogAdd);
        // admin screens: logging a user out, the app's analytics events
        on("api/admin/user/logout", this::logoutUser);
        on("api/events/report", this::reportEvent);

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::exchange);
        http.createContext("/coupon", this::couponPage);
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        start(port);
        System.out.println("Server stand-in on http://127.0.0.1:" + port + "/ (test account "
                + TEST_ACCOUNT + " / " + TEST_PASSWORD + ", admin " + ADMIN_ACCOUNT + " / " + ADMIN_PASSWORD + ")");
        Thread.currentThread().join();
    }

    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    // ---- for tests: seed and read

    /** Adds a user who can sign in with account and password; returns it. */
    public synchronized User addUser(String account, String password, String name) {
        User user = new User(++lastId, account, md5(password), name, now());
        users.put(user.id, user);
        return user;
    }

    public synchronized User user(String account) {
        for (User user : users.values()) {
            if (user.account.equals(account)) {
                return user;
            }
        }
        return null;
    }

    /** Offers a version of the product called name; its APK is served under files/. */
    public synchronized void setProduct(String name, String version, String updateContent, String market, byte[] apk) {
        JSONObject product = new JSONObject(true);
        product.put("name", name);
        product.put("version", version);
        product.put("update_content", updateContent);
        product.put("market", market == null ? "[]" : market);
        products.put(name, product);
        files.put(name + ".apk", apk);
    }

    /** Coins and tasks: grants the user coins (typeId as api/coins/claim's, e.g. 4 for an order rebate). */
    public synchronized void addCoins(String account, int typeId, String name, int coins) {
        addCoins(user(account), typeId, "", name, coins);
    }

    public synchronized String setting(String key) {
        return settings.get(key);
    }

    /** Adds a good (the JSON of a catalogue entry) to the catalogue. */
    public synchronized void addGood(JSONObject good) {
        goods.add(good);
    }

    /** The goods that users shared (api/goods/add), oldest first, each with its user_id. */
    public synchronized List<JSONObject> addedGoods() {
        return new ArrayList<>(addedGoods);
    }

    // ---- transport

    private void on(String path, Handler handler) {
        handlers.put(path, handler);
    }

    private void exchange(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            if (path.startsWith("files/")) {
                byte[] file;
                synchronized (this) {
                    file = files.get(path.substring("files/".length()));
                }
                send(exchange, file == null ? NOT_FOUND : OK, file == null ? new byte[0] : file);
                return;
            }
            Handler handler = handlers.get(path);
            if (handler == null) {
                send(exchange, NOT_FOUND, new byte[0]);
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
            JSONObject envelope = new JSONObject(true);
            synchronized (this) {
                Call call = new Call(params, userOf(exchange.getRequestHeaders().getFirst("token")),
                        exchange.getRequestHeaders().getFirst("Host"));
                try {
                    Object data = handler.handle(call);
                    envelope.put("code", OK);
                    envelope.put("msg", "操作成功");
                    envelope.put("data", data);
                } catch (Failure failure) {
                    envelope.put("code", failure.code);
                    envelope.put("msg", failure.getMessage());
                } catch (JSONException | NumberFormatException e) {
                    envelope.put("code", BAD_REQUEST);
                    envelope.put("msg", "参数有误");
                }
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            send(exchange, OK, JSON.toJSONString(envelope).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parseForm(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private JSONObject readCatalogue() throws IOException {
        return JSON.parseObject(new String(resource("catalogue.json"), StandardCharsets.UTF_8), Feature.OrderedField);
    }

    /** A file shipped beside this class. */
    private static byte[] resource(String name) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream(name)) {
            if (in == null) {
                throw new IOException(name + " is missing beside stubserver.StubServer");
            }
            return readAll(in);
        }
    }

    private User userOf(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (User user : users.values()) {
            if (token.equals(user.token)) {
                return user;
            }
        }
        return null;
    }

    // ---- helpers

    /** Server time in ms, strictly increasing, so "changed after t" is exact. */
    private long now() {
        lastTime = Math.max(lastTime + 1, System.currentTimeMillis());
        return lastTime;
    }

    private static String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject obj(Object... keysAndValues) {
        JSONObject json = new JSONObject(true);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            json.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return json;
    }

    /** One page (currPage from 1) of list: {page, count, currPage}. */
    private static JSONObject page(Call call, List<?> list, int defaultSize) {
        int currPage = Math.max(1, call.intParam("currPage", 1));
        int pageSize = Math.max(1, call.intParam("pageSize", defaultSize));
        int from = Math.min(list.size(), (currPage - 1) * pageSize);
        int to = Math.min(list.size(), from + pageSize);
        return obj("page", new ArrayList<>(list.subList(from, to)), "count", list.size(), "currPage", currPage);
    }

    private static <T> List<T> newestFirst(List<T> list) {
        List<T> copy = new ArrayList<>(list);
        java.util.Collections.reverse(copy);
        return copy;
    }

    private JSONObject signIn(User user) {
        if (user.status == 99) {
            throw new Failure(BAD_REQUEST, "该账号已注销");
        }
        user.token = UUID.randomUUID().toString();
        return obj("id", user.id, "token", user.token, "code", user.code, "name", user.name);
    }

    private User userById(long id) {
        User user = users.get(id);
        if (user == null) {
            throw new Failure(BAD_REQUEST, "用户不存在");
        }
        return user;
    }

    private JSONObject addCoins(User user, int typeId, String ext, String name, int coins) {
        long time = now();
        JSONObject record = obj("id", ++lastId, "user_id", user.id, "type_id", typeId, "ext", ext, "name", name,
                "coins", coins, "time_long", time, "time", format(time), "balance", user.balance() + coins);
        user.coins.add(record);
        return record;
    }

    private int coinsSince(User user, String prefix) {
        int sum = 0;
        for (JSONObject c : user.coins) {
            if (c.getIntValue("coins") > 0 && c.getString("time").startsWith(prefix)) {
                sum += c.getIntValue("coins");
            }
        }
        return sum;
    }

    private static double price(Object good, String key) {
        return ((JSONObject) good).getDoubleValue(key);
    }

    // ---- user

    /** account, password (MD5) → {id, token, code, name}. An unknown account is registered. */
    private Object login(Call call) {
        String account = call.param("account").trim();
        String password = call.param("password");
        if (account.isEmpty() || password.isEmpty()) {
            throw new Failure(BAD_REQUEST, "请输入账号和密码");
        }
        User user = user(account);
        if (user == null) {
            user = new User(++lastId, account, password.toLowerCase(), account, now());
            users.put(user.id, user);
        } else if (!user.password.equalsIgnoreCase(password)) {
            throw new Failure(BAD_REQUEST, "账号或密码错误");
        }
        return signIn(user);
    }

    /** code (WeChat authorisation) → {id, token, code, name}; a new WeChat user is registered. */
    private Object wechatLogin(Call call) {
        String code = call.param("code");
        for (User user : users.values()) {
            if (code.equals(user.wechat)) {
                return signIn(user);
            }
        }
        User user = new User(++lastId, "wx_" + code, "", "微信用户", now());
        user.wechat = code;
        users.put(user.id, user);
        return signIn(user);
    }

    private Object bindWechat(Call call) {
        User user = call.user();
        String code = call.param("code");
        for (User other : users.values()) {
            if (other != user && code.equals(other.wechat)) {
                throw new Failure(BAD_REQUEST, "该微信已绑定其他账号");
            }
        }
        user.wechat = code;
        return obj("id", user.id);
    }

    /** → {id, code, name, photo, recommend_id1, messageCount, coinsDay, coinsMonth, coinsBalance, isSign}. */
    private Object userInfo(Call call) {
        User user = call.user();
        String today = format(now()).substring(0, 10);
        int unread = 0;
        for (JSONObject m : user.messages) {
            unread += m.getBooleanValue("read") ? 0 : 1;
        }
        boolean signed = false;
        for (JSONObject c : user.coins) {
            int type = c.getIntValue("type_id");
            signed |= type >= 101 && type <= 103 && c.getString("time").startsWith(today);
        }
        return obj("id", user.id, "code", user.code, "name", user.name, "photo", user.photo,
                "recommend_id1", user.recommendId, "messageCount", unread,
                "coinsDay", coinsSince(user, today), "coinsMonth", coinsSince(user, today.substring(0, 7)),
                "coinsBalance", user.balance(), "isSign", signed);
    }

    /** name ∈ {name, password (MD5), status}, value. Status 99 deletes the account and ends its sign-in. */
    private Object updateUser(Call call) {
        User user = call.user();
        String name = call.param("name");
        String value = call.param("value");
        switch (name) {
            case "name":
                if (value.trim().isEmpty()) {
                    throw new Failure(BAD_REQUEST, "昵称不能为空");
                }
                user.name = value.trim();
                break;
            case "password":
                if (value.isEmpty()) {
                    throw new Failure(BAD_REQUEST, "密码不能为空");
                }
                user.password = value.toLowerCase();
                break;
            case "status":
                user.status = Integer.parseInt(value);
                if (user.status == 99) {
                    user.token = "";
                }
                break;
            default:
                throw new Failure(BAD_REQUEST, "不能修改" + name);
        }
        return obj("id", user.id, "name", user.name);
    }

    /** code: the inviter's invite code; both get INVITE_COINS. */
    private Object invite(Call call) {
        User user = call.user();
        String code = call.param("code").trim();
        if (user.recommendId != 0) {
            throw new Failure(BAD_REQUEST, "已填写过邀请码");
        }
        for (User inviter : users.values()) {
            if (inviter.code.equals(code)) {
                if (inviter == user) {
                    throw new Failure(BAD_REQUEST, "不能填写自己的邀请码");
                }
                user.recommendId = inviter.id;
                addCoins(user, 1, code, "填写邀请码", INVITE_COINS);
                addCoins(inviter, 2, user.code, "邀请好友", INVITE_COINS);
                return obj("coins", INVITE_COINS);
            }
        }
        throw new Failure(BAD_REQUEST, "邀请码不存在");
    }

    /** product_id → {code, share_url, share_images (URLs, comma-separated), count, coins}. */
    private Object friends(Call call) {
        User user = call.user();
        int count = 0;
        for (User u : users.values()) {
            count += u.recommendId == user.id ? 1 : 0;
        }
        int coins = 0;
        for (JSONObject c : user.coins) {
            coins += c.getIntValue("type_id") == 2 ? c.getIntValue("coins") : 0;
        }
        String share = "http://" + call.host + "/share?code=" + user.code + "&product_id=" + call.param("product_id", "");
        StringBuilder images = new StringBuilder();
        for (String image : settings.getOrDefault("share_images", "").split(",")) {
            if (image.isEmpty()) {
                continue;
            }
            images.append(images.length() > 0 ? "," : "").append(image.contains("://") ? image : "http://" + call.host + "/files/" + image);
        }
        return obj("code", user.code, "share_url", share, "share_images", images.toString(),
                "count", count, "coins", coins);
    }

    /** type (1: invited friends, 2: friends who earned coins), currPage, pageSize → page of {name, total_coins, time}, count, coins. */
    private Object friendsDetail(Call call) {
        User user = call.user();
        int type = call.intParam("type", 1);
        List<JSONObject> rows = new ArrayList<>();
        for (User u : users.values()) {
            if (u.recommendId == user.id && (type != 2 || u.balance() > 0)) {
                rows.add(obj("id", u.id, "name", u.name, "total_coins", u.balance(), "time", format(u.created)));
            }
        }
        JSONObject page = page(call, newestFirst(rows), 10);
        int coins = 0;
        for (JSONObject c : user.coins) {
            coins += c.getIntValue("type_id") == 2 ? c.getIntValue("coins") : 0;
        }
        page.put("count", rows.size());
        page.put("coins", coins);
        return page;
    }

    /** currPage, pageSize → page of {id, name, content, time}, newest first; the page's messages become read. */
    private Object messages(Call call) {
        User user = call.user();
        JSONObject page = page(call, newestFirst(user.messages), 10);
        for (Object m : page.getJSONArray("page")) {
            ((JSONObject) m).put("read", true);
        }
        return page;
    }

    /** → {count}: unread messages. */
    private Object messageCount(Call call) {
        int unread = 0;
        for (JSONObject m : call.user().messages) {
            unread += m.getBooleanValue("read") ? 0 : 1;
        }
        return obj("count", unread);
    }

    // ---- sync

    /** notes (JSON list of notes), last_time → {curr_time}. Each note replaces the one with its uuid and type. */
    private Object backupNotes(Call call) {
        User user = call.user();
        JSONArray notes = JSON.parseArray(call.param("notes"));
        long time = now();
        for (Object note : notes) {
            JSONObject json = (JSONObject) note;
            user.notes.put(json.getString("uuid") + "/" + json.getString("type"), new Entry(json, time));
        }
        return obj("curr_time", String.valueOf(time), "count", notes.size());
    }

    /**
     * device_, last_time → {notes, curr_time}: the notes stored after last_time, less those posted
     * from device_ itself (all of them when last_time is 0).
     */
    private Object fetchNotes(Call call) {
        User user = call.user();
        String device = call.param("device_", "");
        long since = call.longParam("last_time", 0);
        List<JSONObject> notes = new ArrayList<>();
        for (Entry e : user.notes.values()) {
            if (e.time > since && (since == 0 || !device.equals(e.json.getString("device")))) {
                notes.add(e.json);
            }
        }
        return obj("notes", notes, "curr_time", String.valueOf(now()));
    }

    /** counts (JSON list of accounts) → {count}. Each account replaces the one with its uuid. */
    private Object backupCounts(Call call) {
        User user = call.user();
        JSONArray counts = JSON.parseArray(call.param("counts"));
        long time = now();
        for (Object count : counts) {
            JSONObject json = (JSONObject) count;
            user.counts.put(json.getString("uuid"), new Entry(json, time));
        }
        return obj("count", counts.size());
    }

    /** device_ → {counts}: all the user's accounts. */
    private Object fetchCounts(Call call) {
        return obj("counts", call.user().counts());
    }

    // ---- coins and withdrawals

    /** type_id, ext → {coins, balance}. A type and ext are granted once. */
    private Object claimCoins(Call call) {
        User user = call.user();
        int typeId = call.intParam("type_id", 0);
        String ext = call.param("ext", "");
        Object[] reward = REWARDS.get(typeId);
        if (reward == null) {
            throw new Failure(BAD_REQUEST, "没有该奖励");
        }
        for (JSONObject c : user.coins) {
            if (c.getIntValue("type_id") == typeId && c.getString("ext").equals(ext)) {
                throw new Failure(BAD_REQUEST, "已领取过该奖励");
            }
        }
        JSONObject record = addCoins(user, typeId, ext, (String) reward[0], (Integer) reward[1]);
        return obj("coins", record.getIntValue("coins"), "balance", record.getIntValue("balance"));
    }

    /** currPage, pageSize, type (0 all, 1 earned, 2 spent) → page of {name, coins, time, balance, type_id}, newest first. */
    private Object coinsDetail(Call call) {
        int type = call.intParam("type", 0);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : newestFirst(call.user().coins)) {
            int coins = c.getIntValue("coins");
            if (type == 0 || (type == 1 && coins > 0) || (type == 2 && coins < 0)) {
                rows.add(c);
            }
        }
        return page(call, rows, 10);
    }

    /** → {coinsBalance, coinsTotal, withdrawTotal, coinsFee, coinsReward, coinsOther, k, k_other}. */
    private Object bills(Call call) {
        User user = call.user();
        int total = 0;
        int withdrawn = 0;
        int fee = 0;
        int reward = 0;
        for (JSONObject c : user.coins) {
            int coins = c.getIntValue("coins");
            int type = c.getIntValue("type_id");
            if (coins < 0) {
                withdrawn -= coins;
                continue;
            }
            total += coins;
            if (type == 4) {
                fee += coins;
            } else if (type >= 101 || type == 3 || type == 8) {
                reward += coins;
            }
        }
        return obj("coinsBalance", user.balance(), "coinsTotal", total, "withdrawTotal", withdrawn,
                "coinsFee", fee, "coinsReward", reward, "coinsOther", total - fee - reward,
                "k", Double.parseDouble(settings.get("k")), "k_other", Double.parseDouble(settings.get("k_other")));
    }

    /** → {name, nick}: the bound Alipay name and account ("" when none). */
    private Object alipayAccount(Call call) {
        User user = call.user();
        return obj("name", user.alipayName, "nick", user.alipayAccount);
    }

    /** name, account → binds the Alipay account that withdrawals go to. */
    private Object bindAlipay(Call call) {
        User user = call.user();
        String name = call.param("name").trim();
        String account = call.param("account").trim();
        if (name.isEmpty() || account.isEmpty()) {
            throw new Failure(BAD_REQUEST, "请填写姓名和账号");
        }
        user.alipayName = name;
        user.alipayAccount = account;
        return obj("name", name, "nick", account);
    }

    /** k (yuan per 10000 coins), amount (yuan) → {id, coins, balance}; takes amount·10000/k coins. */
    private Object withdraw(Call call) {
        User user = call.user();
        double k = call.doubleParam("k");
        double amount = call.doubleParam("amount");
        if (k <= 0 || amount <= 0) {
            throw new Failure(BAD_REQUEST, "提现金额有误");
        }
        if (user.alipayAccount.isEmpty()) {
            throw new Failure(BAD_REQUEST, "请先绑定支付宝");
        }
        int coins = (int) Math.round(amount * 10000 / k);
        if (coins > user.balance()) {
            throw new Failure(BAD_REQUEST, "金币不足");
        }
        JSONObject record = addCoins(user, 0, "", "提现", -coins);
        JSONObject w = obj("id", ++lastId, "user_id", user.id, "name", user.alipayName, "nick", user.alipayAccount,
                "amount", amount, "coins", coins, "k", k, "time", record.getString("time"), "order_id", "");
        withdrawals.add(w);
        return obj("id", w.getLongValue("id"), "coins", coins, "balance", user.balance());
    }

    /** currPage, pageSize → page of the user's withdrawals {order_id, amount, time, k}, newest first. */
    private Object myWithdrawals(Call call) {
        User user = call.user();
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject w : newestFirst(withdrawals)) {
            if (w.getLongValue("user_id") == user.id) {
                rows.add(w);
            }
        }
        return page(call, rows, 10);
    }

    // ---- app

    /** name → {version, update_content, market, update_url}. */
    private Object product(Call call) {
        JSONObject product = products.get(call.param("name"));
        if (product == null) {
            throw new Failure(NOT_FOUND, "没有该产品");
        }
        JSONObject answer = new JSONObject(product);
        answer.put("update_url", "http://" + call.host + "/files/" + product.getString("name") + ".apk");
        return answer;
    }

    /** keys (comma-separated), product_id → {key: value} for each key asked. */
    private Object settings(Call call) {
        JSONObject answer = new JSONObject(true);
        for (String key : call.param("keys", String.join(",", settings.keySet())).split(",")) {
            answer.put(key.trim(), settings.get(key.trim()));
        }
        return answer;
    }

    /** location, store_version → {page}: the shown themes (status 1) of location, by _order. */
    private Object themes(Call call) {
        String location = call.param("location");
        List<JSONObject> rows = new ArrayList<>();
        for (Object t : themes) {
            JSONObject theme = (JSONObject) t;
            if (location.equals(theme.getString("location")) && theme.getIntValue("status") == 1) {
                rows.add(theme);
            }
        }
        rows.sort(Comparator.comparingInt(t -> t.getIntValue("_order")));
        return obj("page", rows);
    }

    /** product_id → {page} of {id, title}. */
    private Object helpList(Call call) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object h : help) {
            rows.add(obj("id", ((JSONObject) h).get("id"), "title", ((JSONObject) h).get("title")));
        }
        return obj("page", rows);
    }

    /** id → {id, title, content}. */
    private Object helpDetail(Call call) {
        String id = call.param("id");
        for (Object h : help) {
            if (id.equals(((JSONObject) h).getString("id"))) {
                return h;
            }
        }
        throw new Failure(NOT_FOUND, "没有该帮助");
    }

    // ---- store

    /** → {page}: the store's categories, each {cid, name, data: [{name, data: [{name, image}]}]}. */
    private Object storeConfig(Call call) {
        return obj("page", classify);
    }

    /** store_version → {version, is_store}. */
    private Object storeVersion(Call call) {
        return obj("version", call.param("store_version", ""), "is_store", settings.get("is_store"));
    }

    /** cid, name1, name2, name3, image: counted as an event "classify". */
    private Object classifyClick(Call call) {
        String name = call.param("name1", "") + "/" + call.param("name2", "") + "/" + call.param("name3", "");
        long time = now();
        events.add(obj("time", format(time), "app", "store", "eventid", "classify:" + name, "count", 1));
        return obj("cid", call.param("cid", ""));
    }

    private List<Object> sorted(List<Object> list, String sort) {
        List<Object> rows = new ArrayList<>(list);
        switch (sort) {
            case "11":
                rows.sort(Comparator.comparingInt(g -> -((JSONObject) g).getIntValue("itemsale2")));
                break;
            case "1":
                rows.sort(Comparator.comparingInt(g -> -((JSONObject) g).getIntValue("itemsale")));
                break;
            case "2":
                rows.sort(Comparator.comparingDouble(g -> price(g, "itemendprice")));
                break;
            case "3":
                rows.sort(Comparator.comparingDouble(g -> -price(g, "couponmoney")));
                break;
            case "4":
                rows.sort(Comparator.comparingDouble(g -> price(g, "itemendprice")));
                break;
            case "5":
                rows.sort(Comparator.comparingDouble(g -> -price(g, "tkrates") * price(g, "itemendprice")));
                break;
            case "6":
                java.util.Collections.reverse(rows);
                break;
            default:
                break;
        }
        return rows;
    }

    /**
     * sort (0 catalogue order, 1 sales, 2 price, 3 coupon, 4 price after coupon, 5 commission, 6 newest:
     * last catalogued first, 11 recent sales), cid, currPage, pageSize,
     * price_min/price_max (end price), coupon_min/coupon_max (coupon) → {page}; a range holds min up
     * to below max, a max of -1 or none has no bound.
     */
    private Object recommend(Call call) {
        List<Object> rows = new ArrayList<>();
        int cid = call.intParam("cid", 0);
        for (Object g : goods) {
            if ((cid == 0 || ((JSONObject) g).getIntValue("cid") == cid) && inRange(call, "price", price(g, "itemendprice"))
                    && inRange(call, "coupon", price(g, "couponmoney"))) {
                rows.add(g);
            }
        }
        return page(call, sorted(rows, call.param("sort", "0")), 20);
    }

    private static boolean inRange(Call call, String name, double value) {
        double min = Double.parseDouble(call.param(name + "_min", "0"));
        double max = Double.parseDouble(call.param(name + "_max", "-1"));
        return value >= min && (max < 0 || value < max);
    }

    /** cid (0 all) → {page} of the shops selling goods of that category, as brands {id, tb_brand_name, brand_logo, introduce}. */
    private Object brands(Call call) {
        int cid = call.intParam("cid", 0);
        Map<String, JSONObject> brands = new LinkedHashMap<>();
        for (Object g : goods) {
            JSONObject good = (JSONObject) g;
            if (cid == 0 || good.getIntValue("cid") == cid) {
                String shop = good.getString("shopname");
                JSONObject brand = brands.computeIfAbsent(shop, k -> obj("id", k, "tb_brand_name", k,
                        "brand_logo", good.getString("shopicon"), "count", 0));
                brand.put("count", brand.getIntValue("count") + 1);
                brand.put("introduce", brand.getIntValue("count") + "件商品");
            }
        }
        return obj("page", new ArrayList<>(brands.values()));
    }

    /**
     * keyword, sort, min_id (page from 1), pageSize → {page, min_id, tb_p}: goods whose title, short
     * title or shop contains the keyword; min_id and tb_p are the next page.
     */
    private Object search(Call call) {
        String keyword = call.param("keyword").trim();
        if (call.intParam("min_id", 1) == 1) {
            searches.merge(keyword, 1, Integer::sum);
        }
        List<Object> rows = new ArrayList<>();
        for (Object g : goods) {
            JSONObject good = (JSONObject) g;
            if (good.getString("itemtitle").contains(keyword) || good.getString("itemshorttitle").contains(keyword)
                    || good.getString("shopname").contains(keyword)) {
                rows.add(g);
            }
        }
        rows = sorted(rows, call.param("sort", "0"));
        int page = Math.max(1, call.intParam("min_id", 1));
        int size = Math.max(1, call.intParam("pageSize", 20));
        int from = Math.min(rows.size(), (page - 1) * size);
        int to = Math.min(rows.size(), from + size);
        return obj("page", rows.subList(from, to), "min_id", page + 1, "tb_p", page + 1, "count", rows.size());
    }

    /** → {page} of {keyword, count}: the most searched keywords, at most 10. */
    private Object hotWords(Call call) {
        List<JSONObject> rows = new ArrayList<>();
        for (Map.Entry<String, Integer> e : searches.entrySet()) {
            rows.add(obj("keyword", e.getKey(), "count", e.getValue()));
        }
        rows.sort(Comparator.comparingInt(w -> -w.getIntValue("count")));
        return obj("page", rows.subList(0, Math.min(10, rows.size())));
    }

    private JSONObject good(String itemid) {
        for (Object g : goods) {
            if (((JSONObject) g).getString("itemid").equals(itemid)) {
                return (JSONObject) g;
            }
        }
        throw new Failure(NOT_FOUND, "商品不存在");
    }

    /** itemid, rad → the good's fields (itemid, itemtitle, images, shopicon ...) and page: other goods of its category. */
    private Object goodDetail(Call call) {
        JSONObject good = good(call.param("itemid"));
        List<Object> rows = new ArrayList<>();
        for (Object g : goods) {
            if (g != good && ((JSONObject) g).getIntValue("cid") == good.getIntValue("cid")) {
                rows.add(g);
            }
        }
        JSONObject answer = new JSONObject(true);
        answer.putAll(good);
        answer.put("page", rows);
        return answer;
    }

    /** itemid → {coupon_info: {coupon_click_url, coupon_money}}. */
    private Object coupon(Call call) {
        JSONObject good = good(call.param("itemid"));
        return obj("coupon_info", obj("coupon_click_url", "http://" + call.host + "/coupon?itemid=" + good.getString("itemid"),
                "coupon_money", good.getString("couponmoney")));
    }

    /** The page of coupon_click_url (itemid): the good's title and its coupon, as HTML. */
    private void couponPage(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String page;
        synchronized (this) {
            JSONObject good;
            try {
                good = good(params.getOrDefault("itemid", ""));
            } catch (Failure failure) {
                send(exchange, NOT_FOUND, new byte[0]);
                return;
            }
            page = "<html><head><meta charset=\"utf-8\"><title>优惠券</title></head><body><h1>" + good.getString("itemtitle")
                    + "</h1><p>" + good.getString("couponmoney") + "元优惠券</p></body></html>";
        }
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        send(exchange, OK, page.getBytes(StandardCharsets.UTF_8));
    }

    /** id (a subject: a theme of type 2, whose url names its goods' cid) → {page}. */
    private Object subjectGoods(Call call) {
        List<Object> rows = new ArrayList<>();
        int cid = -1;
        for (Object t : themes) {
            JSONObject theme = (JSONObject) t;
            if (theme.getIntValue("id") == call.intParam("id", 0) && theme.getIntValue("type") == 2) {
                cid = Integer.parseInt(theme.getString("url").trim());
            }
        }
        for (Object g : goods) {
            if (((JSONObject) g).getIntValue("cid") == cid) {
                rows.add(g);
            }
        }
        return obj("page", rows);
    }

    /** id (shop name), currPage, pageSize → {min_id, brand: {items}}. */
    private Object brandGoods(Call call) {
        String shop = call.param("id");
        List<Object> rows = new ArrayList<>();
        for (Object g : goods) {
            if (((JSONObject) g).getString("shopname").equals(shop)) {
                rows.add(g);
            }
        }
        JSONObject page = page(call, rows, 20);
        return obj("min_id", page.getIntValue("currPage") + 1, "brand", obj("items", page.get("page")));
    }

    /** good (JSON) → {count}: kept as the user's browsed good. */
    private Object addGood(Call call) {
        User user = call.user();
        JSONObject good = JSON.parseObject(call.param("good"));
        good.put("user_id", user.id);
        addedGoods.add(good);
        return obj("count", addedGoods.size());
    }

    /**
     * type (0 all, else that status: 12 paid, 14 received, 3 to settle (the shop paid the
     * commission), 13 settled, 103 invalid), currPage, pageSize,
     * userId (another user's, or 0 for every user: admins only), kw → page of orders {id, user_id,
     * trade_parent_id, itemid, itemtitle, itempic, shopname, storetype, pay_price, fee, status,
     * start_time, end_time}, newest first.
     */
    private Object myOrders(Call call) {
        User user = call.user();
        long userId = call.longParam("userId", user.id);
        if (userId != user.id) {
            call.admin();
        }
        int type = call.intParam("type", 0);
        String kw = call.param("kw", "");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : newestFirst(orders)) {
            if ((userId == 0 || o.getLongValue("user_id") == userId) && (type == 0 || o.getIntValue("status") == type)
                    && (kw.isEmpty() || o.getString("trade_parent_id").contains(kw) || o.getString("itemtitle").contains(kw))) {
                rows.add(o);
            }
        }
        return page(call, rows, 10);
    }

    private JSONObject order(Call call, User user) {
        String id = call.param("trade_parent_id");
        for (JSONObject o : orders) {
            if (o.getString("trade_parent_id").equals(id) && (user.admin || o.getLongValue("user_id") == user.id)) {
                return o;
            }
        }
        throw new Failure(NOT_FOUND, "没有该订单");
    }

    /** trade_parent_id → an admin invalidates an order that is not settled (status 103). */
    private Object cancelOrder(Call call) {
        call.admin();
        JSONObject order = order(call, call.user());
        if (order.getIntValue("status") == 13 || order.getIntValue("status") > 100) {
            throw new Failure(BAD_REQUEST, "该订单不能置为失效");
        }
        order.put("status", 103);
        order.put("end_time", format(now()));
        return order;
    }

    /** trade_parent_id → deletes the order. */
    private Object deleteOrder(Call call) {
        orders.remove(order(call, call.user()));
        return obj("count", orders.size());
    }

    /**
     * An admin settles every order that the shop has paid the commission of (3 → 13), granting its
     * user half the commission as coins (10000 coins a yuan): {successNum, errorNum}; an order of no
     * user (not found yet) is an error and stays.
     */
    private Object settleOrders(Call call) {
        call.admin();
        int success = 0;
        int error = 0;
        for (JSONObject o : orders) {
            if (o.getIntValue("status") == 3) {
                if (users.containsKey(o.getLongValue("user_id"))) {
                    settle(o);
                    success++;
                } else {
                    error++;
                }
            }
        }
        return obj("successNum", success, "errorNum", error);
    }

    /** trade_parent_id → an admin settles one order of a user that is not settled or invalid. */
    private Object settleOrder(Call call) {
        call.admin();
        JSONObject order = order(call, call.user());
        if (order.getIntValue("status") == 13 || order.getIntValue("status") > 100 || !users.containsKey(order.getLongValue("user_id"))) {
            throw new Failure(BAD_REQUEST, "该订单不能结算");
        }
        return settle(order);
    }

    private JSONObject settle(JSONObject order) {
        order.put("status", 13);
        order.put("end_time", format(now()));
        addCoins(users.get(order.getLongValue("user_id")), 4, order.getString("trade_parent_id"), "订单返利",
                (int) Math.round(order.getDoubleValue("fee") * 0.5 * 10000));
        return order;
    }

    /**
     * Adds a paid order (status 12) of a catalogue good for a user (none: null, user id 0, until
     * the user finds it), as the shop's order feed would; fee = pay price × tkrates %.
     */
    public synchronized JSONObject addOrder(String account, String itemid, String tradeParentId) {
        User user = account == null ? new User(0, "", "", "", 0) : user(account);
        JSONObject good = good(itemid);
        double pay = good.getDoubleValue("itemendprice");
        double fee = Math.round(pay * good.getDoubleValue("tkrates")) / 100.0;
        JSONObject order = obj("id", ++lastId, "user_id", user.id, "trade_parent_id", tradeParentId, "itemid", itemid,
                "itemtitle", good.getString("itemtitle"), "itempic", good.getString("itempic"),
                "shopname", good.getString("shopname"), "storetype", "B".equals(good.getString("shoptype")) ? 1 : 0,
                "pay_price", pay, "fee", fee, "status", 12, "start_time", format(now()), "end_time", "");
        orders.add(order);
        return order;
    }

    // ---- admin

    /** → {todayCount, yestodayCount, totalCount} of new users. */
    private Object userStatistics(Call call) {
        call.admin();
        long time = now();
        String today = format(time).substring(0, 10);
        String yesterday = format(time - 24L * 3600 * 1000).substring(0, 10);
        int t = 0;
        int y = 0;
        for (User u : users.values()) {
            String day = format(u.created).substring(0, 10);
            t += day.equals(today) ? 1 : 0;
            y += day.equals(yesterday) ? 1 : 0;
        }
        return obj("todayCount", t, "yestodayCount", y, "totalCount", users.size());
    }

    /** currPage, pageSize, key (id, account or name contains) → page of {id, account, name, code, photo, app, channel, coins, status, time}. */
    private Object userList(Call call) {
        call.admin();
        String key = call.param("key", "");
        List<JSONObject> rows = new ArrayList<>();
        for (User u : newestFirst(new ArrayList<>(users.values()))) {
            if (key.isEmpty() || String.valueOf(u.id).equals(key) || u.account.contains(key) || u.name.contains(key)) {
                rows.add(obj("id", u.id, "account", u.account, "name", u.name, "code", u.code, "photo", u.photo,
                        "app", u.app, "channel", u.channel, "coins", u.balance(), "status", u.status, "time", format(u.created)));
            }
        }
        return page(call, rows, 10);
    }

    /** currPage, pageSize → page of withdrawals {id, user_id, name, nick, amount, coins, k, time, order_id}. */
    private Object withdrawList(Call call) {
        call.admin();
        return page(call, newestFirst(withdrawals), 10);
    }

    /** withdraw_id, order_id → records the transfer's order number. */
    private Object fillWithdrawOrder(Call call) {
        call.admin();
        long id = call.longParam("withdraw_id", 0);
        for (JSONObject w : withdrawals) {
            if (w.getLongValue("id") == id) {
                w.put("order_id", call.param("order_id"));
                return w;
            }
        }
        throw new Failure(NOT_FOUND, "没有该提现");
    }

    /** uid, content → a message to that user. */
    private Object sendMessage(Call call) {
        call.admin();
        User user = userById(call.longParam("uid", 0));
        String content = call.param("content");
        if (content.trim().isEmpty()) {
            throw new Failure(BAD_REQUEST, "内容不能为空");
        }
        long time = now();
        JSONObject message = obj("id", ++lastId, "name", "系统消息", "content", content, "time", format(time), "read", false);
        user.messages.add(message);
        return message;
    }

    /** key, value, product_id → stores the setting. */
    private Object saveSetting(Call call) {
        call.admin();
        settings.put(call.param("key"), call.param("value"));
        return obj(call.param("key"), call.param("value"));
    }

    /**
     * currPage, pageSize → page of {time (the day, "yyyy-MM-dd 00:00:00"), app, eventid, count}: the
     * events counted per day, app and event, newest day first, then by app.
     */
    private Object eventList(Call call) {
        call.admin();
        Map<String, JSONObject> counts = new LinkedHashMap<>();
        for (JSONObject e : events) {
            String day = e.getString("time").substring(0, 10) + " 00:00:00";
            String app = e.getString("app");
            String id = e.getString("eventid");
            JSONObject row = counts.computeIfAbsent(day + "\n" + app + "\n" + id,
                    k -> obj("time", day, "app", app, "eventid", id, "count", 0));
            row.put("count", row.getIntValue("count") + e.getIntValue("count"));
        }
        List<JSONObject> rows = new ArrayList<>(counts.values());
        rows.sort(Comparator.comparing((JSONObject r) -> r.getString("time")).reversed()
                .thenComparing(r -> r.getString("app")));
        return page(call, rows, 20);
    }

    /** eventid, app → one occurrence of the app's analytics event; the app is kept as the signed-in user's. */
    private Object reportEvent(Call call) {
        JSONObject event = obj("time", format(now()), "app", call.param("app", ""), "eventid", call.param("eventid"), "count", 1);
        events.add(event);
        if (call.user != null) {
            call.user.app = call.param("app", call.user.app);
        }
        return event;
    }

    /** uid → ends that user's sign-in. */
    private Object logoutUser(Call call) {
        call.admin();
        User user = userById(call.longParam("uid", 0));
        user.token = "";
        return obj("id", user.id);
    }

    /** currPage, pageSize → page of incomes {id, amount, time}, newest first. */
    private Object incomeList(Call call) {
        call.admin();
        return page(call, newestFirst(incomes), 20);
    }

    /** amount, time (yyyy-MM-dd) → the income of that day (time "yyyy-MM-dd 00:00:00"), replaced if it exists. */
    private Object incomeSave(Call call) {
        call.admin();
        double amount = call.doubleParam("amount");
        String time = call.param("time").trim();
        if (!time.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
            throw new Failure(BAD_REQUEST, "日期有误");
        }
        time = time.substring(0, 10) + " 00:00:00";
        for (JSONObject income : incomes) {
            if (income.getString("time").equals(time)) {
                income.put("amount", amount);
                return income;
            }
        }
        JSONObject income = obj("id", ++lastId, "amount", amount, "time", time);
        incomes.add(income);
        return income;
    }

    /** → {page}: every theme {id, location, app_location, name, type, url, image, size, status, _order, ext, content}. */
    private Object bannerList(Call call) {
        call.admin();
        return obj("page", themes);
    }

    /** id, name, type, url, image, size, status, _order, app_location → the theme, changed. */
    private Object bannerUpdate(Call call) {
        call.admin();
        long id = call.longParam("id", 0);
        for (Object t : themes) {
            JSONObject theme = (JSONObject) t;
            if (theme.getLongValue("id") == id) {
                for (String key : new String[]{"name", "type", "url", "image", "size", "status", "_order", "app_location"}) {
                    String value = call.param(key, null);
                    if (value != null) {
                        theme.put(key, key.equals("type") || key.equals("status") || key.equals("_order")
                                ? (Object) Integer.parseInt(value.trim()) : value);
                    }
                }
                return theme;
            }
        }
        throw new Failure(NOT_FOUND, "没有该活动");
    }

    /** → {page}: every ad {id, title, descript, rate, skip_url, image_url, status, type}. */
    private Object adList(Call call) {
        call.admin();
        return obj("page", ads);
    }

    /** [id], title, descript, rate, skip_url, image_url, status (1/-1), type → the ad, added or changed. */
    private Object adSave(Call call) {
        call.admin();
        long id = call.longParam("id", 0);
        JSONObject ad = null;
        for (JSONObject a : ads) {
            if (a.getLongValue("id") == id) {
                ad = a;
            }
        }
        if (ad == null) {
            if (id != 0) {
                throw new Failure(NOT_FOUND, "没有该广告");
            }
            ad = obj("id", ++lastId);
            ads.add(ad);
        }
        for (String key : new String[]{"title", "descript", "rate", "skip_url", "image_url"}) {
            ad.put(key, call.param(key, ""));
        }
        ad.put("status", call.intParam("status", 1));
        ad.put("type", call.intParam("type", 0));
        return ad;
    }

    /**
     * trade_parent_id → the order, when it is the user's own (any order for an admin); an order of
     * no user becomes the user's.
     */
    private Object findOrder(Call call) {
        User user = call.user();
        String id = call.param("trade_parent_id").trim();
        for (JSONObject o : orders) {
            if (o.getString("trade_parent_id").equals(id) && o.getLongValue("user_id") == 0) {
                o.put("user_id", user.id);
            }
            if (o.getString("trade_parent_id").equals(id) && (user.admin || o.getLongValue("user_id") == user.id)) {
                return o;
            }
        }
        throw new Failure(NOT_FOUND, "没有找到该订单");
    }

    /** currPage, pageSize → page of order fetches {start_time, end_time, time}, newest first. */
    private Object orderLogList(Call call) {
        call.admin();
        return page(call, newestFirst(orderLogs), 15);
    }

    /** startTime, endTime → a logged order fetch for that window. */
    private Object orderLogAdd(Call call) {
        call.admin();
        JSONObject log = obj("id", ++lastId, "start_time", call.param("startTime"), "end_time", call.param("endTime"),
                "time", format(now()));
        orderLogs.add(log);
        return log;
    }
}
