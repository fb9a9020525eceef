/*
 * Answers the app from in-memory state on a local HTTPS port, not from the real services: SMS
 * codes are printed and logged instead of sent, WeChat logins and prepay ids are made up locally,
 * and an order counts as paid only once a test calls reportPaid.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stands in for the shop backend at https://api.appserver.example/api (and the SMS gateway and
 * WeChat Pay's notification): data in memory, seeded from seed.json.
 */
public class Backend implements HttpHandler {
    static final String HOST = "https://api.appserver.example";
    static final String WX_APPID = "wx00000000000000aa", WX_MCH = "1900000109", WX_KEY = "villagepoststubsignkey0000000000";
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String[] ADDR = {"adcode", "address", "city", "district", "mobile", "name", "province", "street"};
    private static Backend instance;

    private JsonArray categories, shops, goods, sites;
    private JsonObject version;
    private final Map<Integer, JsonObject> goodsById = new HashMap<>(), skuById = new HashMap<>();
    private final Map<String, JsonObject> users = new LinkedHashMap<>(), applies = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>(), sms = new HashMap<>();
    private final Map<String, List<JsonObject>> addresses = new HashMap<>();
    private final List<JsonObject> orders = new ArrayList<>(), logistics = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Random random = new Random();
    private int seq;

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg, null, false, false);
            this.code = code;
        }
    }

    public static synchronized Backend start() {
        if (instance != null) return instance;
        try {
            char[] pass = System.getProperty("stub.storepass", "changeit").toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            String dir = System.getProperty("stub.dir", "target/stub");
            try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", dir + "/keystore.p12"))) {
                ks.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer server = HttpsServer.create(new InetSocketAddress(System.getProperty("stub.ip", "127.0.0.1"), 443), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            Backend backend = new Backend();
            backend.reset();
            server.createContext("/", backend);
            server.start();
            return instance = backend;
        } catch (Exception e) {
            throw new IllegalStateException("backend did not start", e);
        }
    }

    public synchronized void reset() {
        JsonObject seed;
        try (Reader r = new InputStreamReader(Backend.class.getResourceAsStream("seed.json"), UTF_8)) {
            seed = JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        categories = seed.getAsJsonArray("categories");
        shops = seed.getAsJsonArray("shops");
        sites = seed.getAsJsonArray("sites");
        version = seed.getAsJsonObject("version");
        goods = new JsonArray();
        goodsById.clear();
        skuById.clear();
        for (JsonObject g : list(seed.getAsJsonArray("goods"))) {
            int id = i(g, "id");
            JsonObject shop = byId(shops, i(g, "shopId"));
            String pic = HOST + "/files/goods-" + id;
            JsonArray picList = new JsonArray(), skus = g.remove("skus").getAsJsonArray();
            for (int n = 1; n <= 2; n++) picList.add(obj("goodsId", id, "id", id * 10 + n, "url", pic + "-" + n + ".png"));
            double price = Double.MAX_VALUE;
            for (JsonObject sku : list(skus)) {
                sku.addProperty("goodsId", id);
                sku.addProperty("pic", pic + ".png");
                price = Math.min(price, d(sku, "price", 0));
                skuById.put(i(sku, "id"), sku);
            }
            g.addProperty("majorPic", pic + ".png");
            g.addProperty("catName", s(byId(categories, i(g, "cid")), "name"));
            g.addProperty("shopName", s(shop, "name"));
            g.addProperty("shopLogo", s(shop, "logo"));
            g.addProperty("shopType", i(shop, "shopType"));
            g.addProperty("isListing", 1);
            g.addProperty("price", price);
            g.add("goodsPicList", picList);
            g.add("goodsSkuList", skus);
            goods.add(g);
            goodsById.put(id, g);
        }
        users.clear();
        applies.clear();
        sessions.clear();
        sms.clear();
        addresses.clear();
        orders.clear();
        logistics.clear();
        files.clear();
        seq = 0;
    }

    // Read access for tests: the state kept for the user with this mobile number (copies).

    public synchronized String smsCode(String mobile) {
        return sms.get(mobile);
    }

    public synchronized JsonObject user(String mobile) {
        JsonObject u = userByMobile(mobile);
        return u == null ? null : u.deepCopy();
    }

    public synchronized List<JsonObject> addresses(String mobile) {
        return copies(addresses.getOrDefault(uid(mobile), Collections.emptyList()).stream());
    }

    public synchronized List<JsonObject> orders(String mobile) {
        return copies(orders.stream().filter(o -> t(o, "buyerId").equals(uid(mobile))));
    }

    public synchronized List<JsonObject> logisticsOrders(String mobile) {
        return copies(logistics.stream().filter(o -> t(o, "userId").equals(uid(mobile))));
    }

    public synchronized JsonObject shopApplication(String mobile) {
        JsonObject a = applies.get(uid(mobile));
        return a == null ? null : a.deepCopy();
    }

    /** The bytes stored by an upload, by its URL or file name. */
    public synchronized byte[] file(String url) {
        return files.get(url.substring(url.lastIndexOf('/') + 1));
    }

    /** WeChat Pay's notification: the shop order or logistics order with this number is paid. */
    public synchronized void reportPaid(String orderOrLogisticsNo) {
        String now = time(System.currentTimeMillis());
        for (JsonObject o : orders) {
            if (t(o, "orderNo").equals(orderOrLogisticsNo) && i(o, "state") == 1) {
                o.addProperty("state", 3);
                o.addProperty("payTime", now);
                return;
            }
        }
        for (JsonObject l : logistics) {
            if (t(l, "logisticsNo").equals(orderOrLogisticsNo) && !l.get("paid").getAsBoolean()) {
                l.addProperty("paid", true);
                l.addProperty("payChannel", 1);
                l.addProperty("payTime", now);
                return;
            }
        }
        throw new IllegalArgumentException("no unpaid order " + orderOrLogisticsNo);
    }

    @Override
    public synchronized void handle(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                serveFile(x, path.substring(7));
                return;
            }
            if (path.matches("/protocol/\\w+\\.html")) {
                try (java.io.InputStream page = Backend.class.getResourceAsStream(path.substring(1))) {
                    if (page == null) send(x, 404, null, new byte[0]);
                    else send(x, 200, "text/html;charset=utf-8", page.readAllBytes());
                }
                return;
            }
            JsonObject env = obj("code", 0, "msg", "success", "data", null);
            try {
                Object data = route(x, x.getRequestMethod(), path);
                env.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
            } catch (Fail f) {
                if (f.code == 404) {
                    send(x, 404, null, new byte[0]);
                    return;
                }
                env = obj("code", f.code, "msg", f.getMessage(), "data", null);
            }
            send(x, 200, "application/json;charset=utf-8", GSON.toJson(env).getBytes(UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(x, 500, null, new byte[0]);
        } finally {
            x.close();
        }
    }

    private Object route(HttpExchange x, String method, String path) throws IOException {
        if (!path.startsWith("/api/")) throw new Fail(404, path);
        String p = path.substring(4);
        JsonObject q = query(x.getRequestURI().getRawQuery());
        byte[] raw = x.getRequestBody().readAllBytes();
        JsonObject b = raw.length > 0 && raw[0] == '{' ? JsonParser.parseString(new String(raw, UTF_8)).getAsJsonObject() : new JsonObject();
        switch (method + " " + p) {
            case "POST /sms/code":
                return sendSms(s(b, "mobile"));
            case "POST /login":
                return login(x, b);
            case "POST /login/wx":
                return wxLogin(x, b);
            case "GET /user":
                return me(x);
            case "PUT /user":
                return putUser(me(x), b);
            case "GET /goods/category":
                return filter(list(categories), q, "shopType");
            case "GET /goods":
                return page(filter(filter(list(goods), q, "shopId"), q, "cid").stream()
                        .filter(g -> matches(g, s(q, "keywords"), "name", "description", "catName", "shopName")).collect(Collectors.toList()), q);
            case "GET /goods/like":
                return page(filter(list(goods), q, "shopType"), q);
            case "GET /home":
                return obj("goodsList", list(goods).stream().filter(g -> g.has("recommend")).collect(Collectors.toList()));
            case "GET /shop":
                return page(filter(list(shops), q, "shopType"), q);
            case "GET /shop/apply":
                return need(applies.get(t(me(x), "id")), "未申请");
            case "POST /shop/apply":
            case "PUT /shop/apply":
                return apply(me(x), b, method.equals("POST"));
            case "GET /user/address":
                return page(myAddresses(me(x)).stream()
                        .filter(a -> matches(a, s(q, "keywords"), "name", "mobile", "province", "city", "district", "street", "address")).collect(Collectors.toList()), q);
            case "POST /user/address":
            case "PUT /user/address":
                return saveAddress(me(x), b, method.equals("PUT"));
            case "POST /order/settle":
                return settle(me(x), b);
            case "POST /order/create":
                return createOrder(me(x), b);
            case "GET /order": {
                JsonObject u = me(x);
                return page(newestFirst(orders.stream().filter(o -> t(o, "buyerId").equals(t(u, "id")) && (!q.has("state") || i(o, "state") == i(q, "state")))), q);
            }
            case "POST /order/pay/wx": {
                JsonObject o = mine(orders, "orderNo", s(b, "orderNo"), "buyerId", me(x));
                if (i(o, "state") != 1) throw new Fail(1, "订单已支付");
                return wxPay(t(o, "orderNo"));
            }
            case "GET /logistics/location": {
                double lat = d(q, "latitude", 0), lng = d(q, "longitude", 0), k = Math.cos(Math.toRadians(lat));
                return list(sites).stream().sorted(Comparator.comparingDouble(e -> Math.pow(d(e, "latitude", 0) - lat, 2)
                        + Math.pow((d(e, "longitude", 0) - lng) * k, 2))).collect(Collectors.toList());
            }
            case "GET /logistics/order": {
                JsonObject u = me(x);
                return page(newestFirst(logistics.stream().filter(l -> t(l, "userId").equals(t(u, "id")))), q);
            }
            case "POST /logistics/order/settle": {
                JsonObject quote = b.deepCopy();
                quote.addProperty("payment", quote(b));
                return quote;
            }
            case "POST /logistics/order/create":
                return createLogistics(me(x), b);
            case "PUT /logistics/order/cancel": {
                JsonObject l = mine(logistics, "logisticsNo", s(b, "logisticsNo"), "userId", me(x));
                if (i(l, "state") != 2) throw new Fail(1, "当前状态不能取消");
                l.addProperty("state", 11);
                return null;
            }
            case "POST /logistics/order/pay/wx": {
                JsonObject l = mine(logistics, "logisticsNo", s(b, "logisticsNo"), "userId", me(x));
                if (i(l, "state") == 11) throw new Fail(1, "订单已取消");
                if (l.get("paid").getAsBoolean()) throw new Fail(1, "订单已支付");
                return wxPay(t(l, "logisticsNo"));
            }
            case "POST /file/upload/pic":
                me(x);
                return upload(x.getRequestHeaders().getFirst("Content-Type"), raw);
            case "GET /launch/2":
                return version;
            default:
        }
        String[] seg = p.split("/");
        String last = seg[seg.length - 1];
        if (method.equals("GET") && seg.length == 3 && seg[1].equals("goods")) return need(goodsById.get((int) num(last, -1)), "商品不存在");
        if (method.equals("GET") && seg.length == 3 && seg[1].equals("shop")) return need(byId(shops, (int) num(last, -1)), "店铺不存在");
        if (method.equals("GET") && seg.length == 3 && seg[1].equals("order")) return mine(orders, "orderNo", last, "buyerId", me(x));
        if (method.equals("GET") && seg.length == 4 && p.startsWith("/logistics/order/")) return mine(logistics, "logisticsNo", last, "userId", me(x));
        if (method.equals("DELETE") && seg.length == 4 && p.startsWith("/user/address/")) {
            myAddresses(me(x)).remove(address(me(x), (int) num(last, -1)));
            return null;
        }
        throw new Fail(404, path);
    }

    /**
     * No text message is sent, unlike an SMS gateway: the code only goes to standard output and to
     * sms.log under stub.dir, and tests read it back through smsCode.
     */
    private Object sendSms(String mobile) {
        if (mobile == null || !mobile.matches("1\\d{10}")) throw new Fail(1, "手机号码格式错误");
        String code = String.format("%06d", random.nextInt(1000000)), line = "SMS to " + mobile + ": " + code;
        sms.put(mobile, code);
        System.out.println(line);
        try {
            Path log = Path.of(System.getProperty("stub.dir", "target/stub"), "sms.log");
            Files.createDirectories(log.getParent());
            Files.writeString(log, line + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            System.out.println("sms.log not written: " + e);
        }
        return null;
    }

    private Object login(HttpExchange x, JsonObject b) {
        String mobile = s(b, "mobile"), code = s(b, "smsCode"), openid = s(b, "openid");
        if (mobile == null || code == null || !code.equals(sms.get(mobile))) throw new Fail(1, "验证码错误");
        JsonObject u = userByMobile(mobile);
        if (u == null) {
            String id = String.valueOf(1000 + ++seq);
            u = obj("id", id, "mobile", mobile, "nickname", "用户" + mobile.substring(7), "avatar", HOST + "/files/avatar-" + id + ".png",
                    "sex", 0, "level", 1, "state", 1, "openid", "");
            users.put(id, u);
        }
        if (openid != null && !openid.isEmpty()) u.addProperty("openid", openid);
        return obj("token", session(x, u), "userId", t(u, "id"));
    }

    /**
     * The code is not exchanged with WeChat for an openid, as a real WeChat login does; the openid
     * is just "wx_" plus the code, so the same code always finds the same user.
     */
    private Object wxLogin(HttpExchange x, JsonObject b) {
        String code = s(b, "code");
        if (code == null || code.isEmpty()) throw new Fail(1, "微信授权失败");
        String openid = "wx_" + code;
        JsonObject u = users.values().stream().filter(e -> openid.equals(s(e, "openid"))).findFirst().orElse(null);
        return obj("needBindMobile", u == null, "token", u == null ? "" : session(x, u), "openid", openid, "tokenExpiry", 172800000L);
    }

    private String session(HttpExchange x, JsonObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, t(u, "id"));
        x.getResponseHeaders().add("Set-Cookie", "SESSION=" + token + "; Path=/; Max-Age=2592000; HttpOnly");
        return token;
    }

    private JsonObject me(HttpExchange x) {
        Headers h = x.getRequestHeaders();
        List<String> tokens = new ArrayList<>();
        for (String k : new String[]{"Authorization", "token"}) if (h.containsKey(k)) tokens.add(h.getFirst(k).replaceFirst("^Bearer ", ""));
        Matcher m = Pattern.compile("SESSION=\"?(\\w+)").matcher(String.valueOf(h.get("Cookie")));
        while (tokens.isEmpty() && m.find()) tokens.add(m.group(1)); // the cookie counts only without a token
        return tokens.stream().map(sessions::get).filter(Objects::nonNull).findFirst().map(users::get)
                .orElseThrow(() -> new Fail(401, "请先登录"));
    }

    private Object putUser(JsonObject u, JsonObject b) {
        for (String k : new String[]{"avatar", "mobile", "nickname"}) if (!t(b, k).isEmpty()) u.addProperty(k, s(b, k));
        if (s(b, "sex") != null) u.addProperty("sex", i(b, "sex"));
        return null;
    }

    private Object apply(JsonObject u, JsonObject b, boolean create) {
        JsonObject a = applies.get(t(u, "id"));
        if (create && a != null) throw new Fail(1, "已提交过申请");
        if (!create && a == null) throw new Fail(1, "未申请");
        a = obj("state", 1);
        for (String k : new String[]{"name", "idCardNo", "mobile", "idCardPicFront", "idCardPicBack"}) a.addProperty(k, t(b, k));
        applies.put(t(u, "id"), a);
        return null;
    }

    private List<JsonObject> myAddresses(JsonObject u) {
        return addresses.computeIfAbsent(t(u, "id"), k -> new ArrayList<>());
    }

    private JsonObject address(JsonObject u, int id) {
        return need(myAddresses(u).stream().filter(a -> i(a, "id") == id).findFirst().orElse(null), "地址不存在");
    }

    private Object saveAddress(JsonObject u, JsonObject b, boolean edit) {
        JsonObject a;
        if (edit) {
            a = address(u, i(b, "id"));
        } else {
            a = obj("id", ++seq, "latitude", 0, "longitude", 0, "defaultAddr", false);
            for (String k : ADDR) a.addProperty(k, "");
            myAddresses(u).add(a);
        }
        for (String k : ADDR) if (!t(b, k).isEmpty()) a.addProperty(k, s(b, k));
        for (String k : new String[]{"latitude", "longitude"}) if (s(b, k) != null) a.addProperty(k, d(b, k, 0));
        boolean isDefault = b.has("defaultAddr") && b.get("defaultAddr").getAsBoolean();
        if (isDefault) myAddresses(u).forEach(e -> e.addProperty("defaultAddr", false));
        a.addProperty("defaultAddr", isDefault);
        return a;
    }

    private JsonObject settle(JsonObject u, JsonObject b) {
        int shopId = i(b, "shopId");
        JsonObject shop = need(byId(shops, shopId), "店铺不存在");
        JsonArray items = new JsonArray();
        double total = 0;
        for (JsonObject it : b.has("settleItemList") ? list(b.getAsJsonArray("settleItemList")) : List.<JsonObject>of()) {
            JsonObject sku = need(skuById.get(i(it, "skuId")), "商品不存在"), g = goodsById.get(i(sku, "goodsId"));
            if (i(g, "shopId") != shopId) throw new Fail(1, "商品不属于该店铺");
            int n = i(it, "quantity");
            if (n < 1) throw new Fail(1, "购买数量有误");
            double price = d(sku, "price", 0), fee = Math.round(n * price * 100) / 100.0;
            total += fee;
            items.add(obj("goodsId", i(g, "id"), "goodsName", s(g, "name"), "goodsPic", s(g, "majorPic"), "skuId", i(sku, "id"),
                    "sku", t(sku, "color") + " " + t(sku, "size"), "skuPic", t(sku, "pic"), "price", price, "quantity", n,
                    "totalFee", fee, "payment", fee, "discountFee", 0));
        }
        if (items.size() == 0) throw new Fail(1, "请选择商品");
        total = Math.round(total * 100) / 100.0;
        JsonObject o = obj("shopId", shopId, "shopName", s(shop, "name"), "shopType", i(shop, "shopType"), "buyerId", i(u, "id"),
                "buyerNick", s(u, "nickname"), "buyerLevel", i(u, "level"), "postFee", 0, "discountFee", 0, "totalFee", total,
                "payment", total, "settleItemList", items, "orderItemList", items);
        if (b.has("addressId")) {
            JsonObject a = address(u, i(b, "addressId"));
            o.add("address", a.deepCopy());
            o.addProperty("receiverName", s(a, "name"));
        }
        return o;
    }

    private Object createOrder(JsonObject u, JsonObject b) {
        JsonObject o = settle(u, b);
        if (!o.has("address")) throw new Fail(1, "请选择地址");
        String no = newNo();
        o.addProperty("orderNo", no);
        o.addProperty("state", 1);
        o.addProperty("buyerMemo", t(b, "buyerMemo"));
        o.addProperty("payTime", "");
        o.addProperty("createdTime", System.currentTimeMillis());
        orders.add(o);
        return obj("orderNo", no);
    }

    private static double quote(JsonObject b) {
        int n = Math.max(1, i(b, "quantity", 1)), kg = (int) Math.max(1, Math.ceil(d(b, "weight", 1)));
        return i(b, "type", 1) == 3 ? 4 + 2 * (n - 1) : 10 + 2 * (kg - 1);
    }

    private Object createLogistics(JsonObject u, JsonObject b) {
        JsonObject from = b.has("senderAddress") && b.get("senderAddress").isJsonObject() ? b.getAsJsonObject("senderAddress") : null;
        JsonObject to = b.has("receiverAddress") && b.get("receiverAddress").isJsonObject() ? b.getAsJsonObject("receiverAddress") : new JsonObject();
        if (from == null || t(from, "name").isEmpty()) throw new Fail(1, "请选择寄件人");
        double fee = quote(b);
        int kg = (int) Math.max(1, Math.ceil(d(b, "weight", 1)));
        String no = "VP" + newNo();
        JsonObject l = obj("logisticsNo", no, "userId", i(u, "id"), "userLevel", i(u, "level"), "type", i(b, "type", 1),
                "goodsInfo", t(b, "goodsInfo"), "payType", i(b, "payType", 1), "quantity", Math.max(1, i(b, "quantity", 1)),
                "userMemo", t(b, "userMemo"), "weight", kg, "estimatedWeight", kg, "totalFee", fee, "estimatedTotalFee", fee,
                "payment", fee, "discountFee", 0, "pickUpType", 1, "printed", false, "state", 2, "paid", false, "payChannel", 0,
                "payTime", "", "createdTime", System.currentTimeMillis(),
                "pickUpStartTime", time((long) d(b, "pickUpStartTime", 0)), "pickUpEndTime", time((long) d(b, "pickUpEndTime", 0)));
        for (String side : new String[]{"sender", "receiver"}) {
            JsonObject a = side.equals("sender") ? from : to;
            for (String k : ADDR) l.addProperty(side + Character.toUpperCase(k.charAt(0)) + k.substring(1), t(a, k));
            l.addProperty(side + "Latitude", d(a, "latitude", 0));
            l.addProperty(side + "Longitude", d(a, "longitude", 0));
        }
        logistics.add(l);
        return obj("logisticsNo", no);
    }

    /**
     * The prepay id is made up locally from a random number and the order number, and no order is
     * placed with WeChat Pay, so nothing is paid until reportPaid is called.
     */
    private Object wxPay(String no) {
        TreeMap<String, String> p = new TreeMap<>();
        p.put("appid", WX_APPID);
        p.put("partnerid", WX_MCH);
        p.put("prepayid", "wx" + Long.toHexString(random.nextLong()) + no);
        p.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        p.put("package", "Sign=WXPay");
        String text = p.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("&")) + "&key=" + WX_KEY;
        try {
            StringBuilder sign = new StringBuilder();
            for (byte c : MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8))) sign.append(String.format("%02X", c));
            p.put("sign", sign.toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return p;
    }

    private Object upload(String type, byte[] raw) {
        String body = new String(raw, ISO_8859_1), boundary = type == null ? "" : type.replaceFirst("(?s).*boundary=\"?([^\";]+).*", "$1");
        for (String part : body.split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (boundary.isEmpty() || h < 0 || !part.substring(0, h).contains("name=\"file\"")) continue;
            Matcher m = Pattern.compile("filename=\"[^\"]*?(\\.\\w+)\"").matcher(part.substring(0, h));
            String name = "upload-" + ++seq + (m.find() ? m.group(1).toLowerCase() : ".png");
            files.put(name, part.substring(h + 4, part.length() - 2).getBytes(ISO_8859_1));
            return obj("url", HOST + "/files/" + name);
        }
        throw new Fail(1, "请选择文件");
    }

    private void serveFile(HttpExchange x, String name) throws IOException {
        byte[] data = files.get(name);
        String type = Objects.requireNonNullElse(URLConnection.guessContentTypeFromName(name), "application/octet-stream");
        if (data == null && name.endsWith(".png")) data = png(name.hashCode());
        if (data == null && t(version, "androidDownloadUrl").endsWith("/" + name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("assets/version.txt"));
                zip.write(t(version, "versionName").getBytes(UTF_8));
            }
            data = out.toByteArray();
            type = "application/vnd.android.package-archive";
        }
        if (data == null) send(x, 404, null, new byte[0]);
        else send(x, 200, type, data);
    }

    /** A solid-colour PNG, the colour taken from the seed. */
    private static byte[] png(int seed) throws IOException {
        int w = 120, row = 1 + 3 * w;
        byte[] raw = new byte[w * row];
        for (int n = 0; n < raw.length; n++) if (n % row != 0) raw[n] = (byte) (96 + ((seed >> (8 * ((n % row - 1) % 3))) & 127));
        ByteArrayOutputStream z = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw);
        }
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(w).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        byte[] t = type.getBytes(ISO_8859_1);
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private static void send(HttpExchange x, int status, String type, byte[] body) throws IOException {
        if (type != null) x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) x.getResponseBody().write(body);
    }

    private String newNo() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++seq);
    }

    private JsonObject userByMobile(String mobile) {
        return users.values().stream().filter(u -> t(u, "mobile").equals(mobile)).findFirst().orElse(null);
    }

    private String uid(String mobile) {
        JsonObject u = userByMobile(mobile);
        return u == null ? "" : t(u, "id");
    }

    private static JsonObject mine(List<JsonObject> list, String key, String no, String owner, JsonObject u) {
        return need(list.stream().filter(o -> t(o, key).equals(no) && t(o, owner).equals(t(u, "id"))).findFirst().orElse(null), "订单不存在");
    }

    private static <T> T need(T found, String msg) {
        if (found == null) throw new Fail(1, msg);
        return found;
    }

    private static JsonObject page(List<JsonObject> all, JsonObject q) {
        int size = i(q, "size", 10) < 1 ? 10 : i(q, "size", 10), current = Math.max(1, i(q, "current", 1));
        JsonArray records = new JsonArray();
        all.stream().skip((long) (current - 1) * size).limit(size).forEach(records::add);
        return obj("records", records, "total", all.size(), "size", size, "current", current);
    }

    private static List<JsonObject> filter(List<JsonObject> all, JsonObject q, String key) {
        return all.stream().filter(e -> !q.has(key) || i(e, key) == i(q, key)).collect(Collectors.toList());
    }

    private static boolean matches(JsonObject o, String keywords, String... keys) {
        if (keywords == null || keywords.isEmpty()) return true;
        for (String k : keys) if (t(o, k).contains(keywords)) return true;
        return false;
    }

    private static List<JsonObject> newestFirst(Stream<JsonObject> s) {
        List<JsonObject> l = s.collect(Collectors.toList());
        Collections.reverse(l);
        return l;
    }

    private static List<JsonObject> copies(Stream<JsonObject> s) {
        return s.map(JsonObject::deepCopy).collect(Collectors.toList());
    }

    private static List<JsonObject> list(JsonArray a) {
        return a.asList().stream().map(JsonElement::getAsJsonObject).collect(Collectors.toList());
    }

    private static JsonObject byId(JsonArray a, int id) {
        return list(a).stream().filter(e -> i(e, "id") == id).findFirst().orElse(null);
    }

    private static JsonObject query(String raw) {
        JsonObject q = new JsonObject();
        if (raw != null) for (String kv : raw.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) q.addProperty(URLDecoder.decode(kv.substring(0, eq), UTF_8), URLDecoder.decode(kv.substring(eq + 1), UTF_8));
        }
        return q;
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int n = 0; n < kv.length; n += 2) o.add((String) kv[n], kv[n + 1] instanceof JsonElement ? (JsonElement) kv[n + 1] : GSON.toJsonTree(kv[n + 1]));
        return o;
    }

    private static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String t(JsonObject o, String k) {
        return Objects.requireNonNullElse(s(o, k), "");
    }

    private static double num(String v, double def) {
        try {
            return v == null || v.isEmpty() ? def : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static double d(JsonObject o, String k, double def) {
        return num(s(o, k), def);
    }

    private static int i(JsonObject o, String k, int def) {
        return (int) d(o, k, def);
    }

    private static int i(JsonObject o, String k) {
        return i(o, k, 0);
    }

    private static String time(long ms) {
        return ms <= 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }
}
