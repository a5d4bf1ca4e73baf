/*
 * Stand-in for the app's own backend, the one server behind all its *.example API hosts (api.service.example,
 * api.app.example, ...), which can't be had: an in-memory HTTP server (JDK HttpServer) on 127.0.0.1, a free port, for
 * tests and LaunchApp. okhttputils' replacement sends the app's *.example requests here when the system property
 * renlania.api holds base(). /pubapi1/ and /priapi1/ (login token needed) answer the envelope ApiRequest reads:
 * {"code":1,"data":...}; -1 with info.detail when refused, -2 without a valid token, -3 for an unknown path.
 * State starts from seed.json beside this class; the app's own calls change it. Lists: min_cursor=X gives the page
 * after X, any max_cursor (also FeedFragment's "0") or none the newest. Billing can't be had: no app call adds coins,
 * a deposit stays unpaid; only setCoins sets a balance. Also served: images (/img/..., /feed/...), the update APK (/apk/...).
 */
package com.renlania.server;

import com.google.gson.*;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.*;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.*;
import java.util.regex.*;
import java.util.stream.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer {

    /** One request as it arrived: method, query + form fields, the app's headers, uploaded files by file name. */
    public record Call(String method, Map<String, String> params, Map<String, String> headers, Map<String, byte[]> files) {
    }

    private interface Api {
        JsonElement run(Map<String, String> p, String me, Map<String, byte[]> files);
    }

    @SuppressWarnings("serial")
    private static final class Refuse extends RuntimeException {
        final int code;

        Refuse(int code, String detail) {
            super(detail);
            this.code = code;
        }
    }

    private static final class Sub {
        String suber, puber, ctime, start = "";
        boolean free;
        int weight = 1;
        long seq, end;
    }

    private static final String IMG = "http://img.service.example/img/";
    private static final int PAGE = 10;
    private static final long DAY = 86400000L;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] PUBLIC = {"id", "nick", "head_img", "gender", "info", "domain", "ctime", "status",
            "verified", "verify_info", "is_pay_puber", "puber_level", "puber_status", "puber_bili"};

    private final Gson gson = new Gson();
    private final Map<String, Api> routes = new HashMap<>();
    private final Map<String, JsonObject> users = new LinkedHashMap<>(), prices = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>(), sns = new HashMap<>();
    private final List<JsonObject> cates = new ArrayList<>(), feeds = new ArrayList<>(), comments = new ArrayList<>(),
            likes = new ArrayList<>(), orders = new ArrayList<>();
    private final List<Sub> subs = new ArrayList<>();
    private final Set<String> cateSubs = new HashSet<>(), hidden = new HashSet<>();
    private final Map<String, byte[]> blobs = new HashMap<>();
    private final Map<String, Call> last = new HashMap<>();
    private JsonObject seed;
    private long seq = 10000;
    private int nextUser = 2001;
    private String curToken;
    private HttpServer http;
    private ExecutorService pool;

    public static BackendServer start() {
        BackendServer s = new BackendServer();
        s.load();
        s.routes();
        try {
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // ---- for tests only ----

    public synchronized void setCoins(String userId, int coins) {
        if (!users.containsKey(userId)) throw new IllegalArgumentException("no user " + userId);
        users.get(userId).addProperty("suber_coins", String.valueOf(coins));
    }

    /** A comment by userId on a feed, the newest (the app sends none: comments come from elsewhere). */
    public synchronized void addComment(String feedId, String userId, String comment) {
        JsonObject f = feed(feedId);
        String t = time(now());
        comments.add(0, obj("id", String.valueOf(++seq), "feed_id", feedId, "user_id", userId, "feed_user_id", str(f, "user_id"),
                "to_user_id", str(f, "user_id"), "reply_to_id", "0", "comment", comment, "ctime", t, "uptime", t, "status", "1"));
    }

    /** The banners advert_one answers for a position, as a JSON array (the seed has three at puber_banner). */
    public synchronized void setBanners(String position, String json) {
        seed.getAsJsonObject("banners").add(position, JsonParser.parseString(json));
    }

    /** The last request to a path such as "/priapi1/publish", or null. */
    public synchronized Call last(String path) {
        return last.get(path);
    }

    /** The account a login token belongs to, or null. */
    public synchronized String userIdOf(String token) {
        return tokens.get(token);
    }

    /** The version android_app_settings announces (the seed announces the app's own, 1.0). */
    public synchronized void setAppVersion(String version) {
        seed.getAsJsonObject("settings").addProperty("version", Double.parseDouble(version));
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            String path = ex.getRequestURI().getPath(), ct = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> params = new LinkedHashMap<>(), headers = new LinkedHashMap<>();
            Map<String, byte[]> files = new LinkedHashMap<>();
            form(ex.getRequestURI().getRawQuery(), params);
            byte[] body = ex.getRequestBody().readAllBytes();
            if (ct != null && ct.startsWith("multipart/")) multipart(body, ct, params, files);
            else form(new String(body, UTF_8), params);
            for (String h : new String[]{"token", "myclient", "myversion"})
                if (ex.getRequestHeaders().getFirst(h) != null) headers.put(h, ex.getRequestHeaders().getFirst(h));
            synchronized (this) {
                last.put(path, new Call(ex.getRequestMethod(), params, headers, files));
                String me = userOf(headers.get("token"), params.get("token"));
                if (path.startsWith("/img/") || path.startsWith("/feed/")) {
                    out = blobs.containsKey(path) ? blobs.get(path) : placeholder(path);
                    type = "image/*";
                } else if (path.startsWith("/apk/")) {
                    out = Arrays.copyOf(new byte[]{'P', 'K', 5, 6}, 22); // an empty zip
                    type = "application/vnd.android.package-archive";
                } else if (path.equals("/priapi1/my_qrcode") && me != null) {
                    out = qr("https://www.service.example/puber/personal_detail?id=" + me);
                    type = "image/png";
                } else {
                    out = api(ex.getRequestMethod(), path, params, me, files);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            out = gson.toJson(refusal(-1, e.toString())).getBytes(UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private String userOf(String headerToken, String paramToken) {
        curToken = tokens.containsKey(headerToken) ? headerToken : tokens.containsKey(paramToken) ? paramToken : null;
        return curToken == null ? null : tokens.get(curToken);
    }

    private byte[] api(String method, String path, Map<String, String> p, String me, Map<String, byte[]> files) {
        JsonObject env;
        try {
            Api api = routes.get(path);
            if (api == null) throw new Refuse(-3, "没有这个接口: " + path);
            if (path.startsWith("/priapi1/") && me == null) throw new Refuse(-2, "请先登录");
            JsonElement data = api.run(p, me, files);
            env = new JsonObject();
            env.addProperty("code", 1);
            env.add("data", data);
        } catch (Refuse r) {
            if (r.code == -3) System.err.println("BackendServer: " + method + " " + path + " " + p + ": " + r.getMessage());
            env = refusal(r.code, r.getMessage());
        }
        return gson.toJson(env).getBytes(UTF_8);
    }

    private static JsonObject refusal(int code, String detail) {
        JsonObject env = new JsonObject();
        env.addProperty("code", code);
        env.add("info", obj("detail", detail));
        return env;
    }

    private static void form(String s, Map<String, String> p) {
        if (s == null) return;
        for (String kv : s.split("&")) {
            int e = kv.indexOf('=');
            String k = URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), UTF_8).replaceFirst("^\\?+", "");
            if (!k.isEmpty()) p.put(k, e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), UTF_8));
        }
    }

    private static void multipart(byte[] b, String ct, Map<String, String> p, Map<String, byte[]> files) {
        byte[] delim = ("--" + ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes(UTF_8);
        for (int i = indexOf(b, delim, 0); i >= 0; ) {
            int s = i + delim.length;
            if (s + 1 >= b.length || (b[s] == '-' && b[s + 1] == '-')) break;
            int next = indexOf(b, delim, s), headEnd = indexOf(b, "\r\n\r\n".getBytes(UTF_8), s);
            if (next < 0 || headEnd < 0) break;
            String head = new String(b, s, headEnd - s, UTF_8), name = attr(head, "name"), file = attr(head, "filename");
            byte[] data = Arrays.copyOfRange(b, headEnd + 4, Math.max(headEnd + 4, next - 2));
            if (file != null) {
                while (files.containsKey(file)) file = "_" + file;
                files.put(file, data);
            } else if (name != null) {
                p.put(name, new String(data, UTF_8));
            }
            i = next;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("\\b" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] b, byte[] x, int from) {
        outer:
        for (int i = from; i <= b.length - x.length; i++) {
            for (int j = 0; j < x.length; j++) if (b[i + j] != x[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- seed ----

    private void load() {
        seed = JsonParser.parseReader(new InputStreamReader(getClass().getResourceAsStream("seed.json"), UTF_8)).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = newUser(str(e.getAsJsonObject(), "id"), "", "");
            e.getAsJsonObject().entrySet().forEach(en -> u.add(en.getKey(), en.getValue()));
            if (u.has("price")) prices.put(str(u, "id"), u.remove("price").getAsJsonObject());
            users.put(str(u, "id"), u);
            for (String[] w : new String[][]{{"Wechat", "weixin"}, {"QQ", "qq"}, {"SinaWeibo", "weibo"}})
                if (!str(u, w[1] + "_id").isEmpty()) sns.put(w[0] + ":" + str(u, w[1] + "_id"), str(u, "id"));
        }
        seed.getAsJsonArray("cates").forEach(e -> cates.add(e.getAsJsonObject()));
        for (JsonElement e : seed.getAsJsonArray("feeds")) {
            JsonObject f = obj("type", "0", "title", "", "status", "1", "pay_group", "0", "weight", "1", "cates", "");
            f.add("imgs", new JsonArray());
            e.getAsJsonObject().entrySet().forEach(en -> f.add(en.getKey(), en.getValue()));
            feeds.add(f);
        }
        feeds.sort(Comparator.comparingLong(f -> -id(f)));
        seed.getAsJsonArray("comments").forEach(e -> comments.add(e.getAsJsonObject()));
        comments.sort(Comparator.comparingLong(c -> -id(c)));
        seed.getAsJsonArray("likes").forEach(e -> like(str(e.getAsJsonObject(), "user_id"), str(e.getAsJsonObject(), "feed_id")));
        for (JsonElement e : seed.getAsJsonArray("subs")) {
            JsonObject o = e.getAsJsonObject();
            Sub s = subOrNew(str(o, "suber_id"), str(o, "puber_id"));
            s.free = o.has("free") && o.get("free").getAsBoolean();
            if (o.has("days")) {
                s.start = time(now());
                s.end = now() + o.get("days").getAsInt() * DAY;
            }
        }
        seed.getAsJsonArray("cate_subs").forEach(e -> cateSubs.add(e.getAsString()));
    }

    private JsonObject newUser(String id, String nick, String head) {
        return obj("id", id, "nick", nick.isEmpty() ? "用户" + id : nick, "head_img", head.isEmpty() ? IMG + "head_" + id + ".png" : head,
                "ctime", time(now()), "status", "1", "gender", "Male", "info", "", "domain", "", "mobile", "", "email", "",
                "qq_id", "", "qq_name", "", "weibo_id", "", "weibo_name", "", "weixin_id", "", "weixin_name", "",
                "is_pay_puber", "0", "verify_info", "", "verified", "0", "suber_coins", "0", "frozen_coins", "0",
                "puber_coins", "0", "puber_level", "1", "puber_status", "0", "max_push_num", "3", "puber_bili", "0.7");
    }

    // ---- the endpoints ----

    private void pub(String name, Api api) {
        routes.put("/pubapi1/" + name, api);
    }

    private void pri(String name, Api api) {
        routes.put("/priapi1/" + name, api);
    }

    private void routes() {
        // accounts and profile
        pub("sns_new_user", (p, me, f) -> snsUser(p, me));
        pri("logout", (p, me, f) -> {
            tokens.remove(curToken);
            return obj();
        });
        pri("my_info", (p, me, f) -> {
            JsonObject o = users.get(me).deepCopy();
            counts(o, me);
            o.addProperty("pay_suber_num", String.valueOf(count(subs, s -> s.puber.equals(me) && s.end > now())));
            return o;
        });
        pri("change_nick", (p, me, f) -> set(me, "nick", need(p, "nick")));
        pri("change_info", (p, me, f) -> set(me, "info", p.getOrDefault("info", "")));
        pri("change_gender", (p, me, f) -> set(me, "gender", "0".equals(need(p, "gender")) ? "Female" : "Male"));
        pri("change_domain", (p, me, f) -> {
            String d = need(p, "domain");
            if (users.values().stream().anyMatch(u -> d.equals(str(u, "domain")) && !me.equals(str(u, "id"))))
                throw new Refuse(-1, "该个性域名已被占用");
            return set(me, "domain", d);
        });
        pri("upload_head_img", (p, me, f) -> {
            if (f.isEmpty()) throw new Refuse(-3, "缺少图片");
            Map.Entry<String, byte[]> img = f.entrySet().iterator().next();
            String name = "head_" + me + "_" + (++seq) + ".jpg";
            blobs.put("/img/" + name, img.getValue());
            set(me, "head_img", IMG + name);
            return obj("head_img", IMG + name);
        });
        pri("my_qrcode", (p, me, f) -> obj()); // answered with the image in handle()
        pri("set_push_info", (p, me, f) -> obj(need(p, "channel_name"), need(p, "channel_id")));
        pri("leave_message", (p, me, f) -> obj("text", need(p, "text")));
        pub("android_app_settings", (p, me, f) -> seed.get("settings"));
        pub("advert_one", (p, me, f) -> {
            JsonElement b = seed.getAsJsonObject("banners").get(p.getOrDefault("position", ""));
            return b == null ? new JsonArray() : b;
        });
        // publishers, categories, search
        pub("get_user_pub_info", (p, me, f) -> puber(str(user(need(p, "user_id")), "id")));
        pub("search_user", (p, me, f) -> {
            String k = p.getOrDefault("key", "").trim().toLowerCase();
            return users(users.keySet().stream().filter(id -> !k.isEmpty() && (id.equals(k) || str(users.get(id), "nick").toLowerCase().contains(k)
                    || str(users.get(id), "domain").toLowerCase().contains(k))).toList(), p);
        });
        pub("get_yunying_cates", (p, me, f) -> seed.get("yunying_cates"));
        pub("get_yunying_cates_users", (p, me, f) -> users(yunyingUsers(need(p, "cate_id")), p));
        pub("get_hot_pubers", (p, me, f) -> users(users.keySet().stream()
                .filter(id -> "1".equals(str(users.get(id), "puber_status")) || count(feeds, x -> id.equals(str(x, "user_id"))) > 0)
                .sorted(Comparator.comparingLong(id -> -count(subs, s -> s.puber.equals(id) && active(s)))).toList(), p));
        pub("get_tuijian_lists", (p, me, f) -> {
            JsonArray a = new JsonArray();
            if (!p.containsKey("min_cursor")) // one page: each platform category with its first publishers
                for (JsonElement e : seed.getAsJsonArray("yunying_cates")) {
                    JsonObject c = obj("max_cursor", "0", "min_cursor", "0");
                    e.getAsJsonObject().entrySet().forEach(en -> c.add(en.getKey(), en.getValue()));
                    c.add("users", users(yunyingUsers(str(c, "id")), p).get("users"));
                    a.add(c);
                }
            return a;
        });
        pub("get_puber_cates", (p, me, f) -> {
            JsonArray a = new JsonArray();
            myCates(need(p, "user_id")).forEach(c -> {
                JsonObject o = c.deepCopy();
                o.addProperty("is_sub", me != null && cateSubs.contains(me + "|" + str(c, "id")) ? 1 : 0);
                o.addProperty("subers_num", String.valueOf(count(cateSubs, s -> s.endsWith("|" + str(c, "id")))));
                a.add(o);
            });
            return a;
        });
        pri("add_my_cates", (p, me, f) -> {
            JsonObject c = obj("id", String.valueOf(++seq), "user_id", me, "name", need(p, "name"), "rank", String.valueOf(myCates(me).size() + 1));
            cates.add(c);
            return obj("cate_id", str(c, "id"));
        });
        pri("edit_my_cates", (p, me, f) -> {
            myCate(me, need(p, "id")).addProperty("name", need(p, "name"));
            return obj();
        });
        pri("del_my_cates", (p, me, f) -> {
            JsonObject c = myCate(me, need(p, "id"));
            cates.remove(c);
            cateSubs.removeIf(s -> s.endsWith("|" + str(c, "id")));
            return rank(myCates(me));
        });
        pri("change_my_cates_rank", (p, me, f) -> {
            JsonObject c = myCate(me, need(p, "cate_id"));
            List<JsonObject> mine = myCates(me);
            mine.remove(c);
            mine.add(Math.max(0, Math.min(mine.size(), num(need(p, "rank")) - 1)), c);
            return rank(mine);
        });
        // subscriptions
        pri("is_sub", (p, me, f) -> {
            Sub s = sub(me, need(p, "puber_id"));
            JsonObject o = obj("weight", s == null ? "0" : String.valueOf(s.weight), "starttime", s == null ? "" : s.start,
                    "endtime", s == null || s.end == 0 ? "" : time(s.end));
            o.addProperty("is_end", s != null && s.end != 0 && s.end <= now() ? 1 : 0);
            o.addProperty("is_paysub", s != null && s.end > now() ? 1 : 0);
            o.addProperty("is_sub", s != null && s.free ? 1 : 0);
            return o;
        });
        pri("free_sub", (p, me, f) -> {
            subOrNew(me, other(me, need(p, "puber_id"))).free = true;
            return obj();
        });
        pri("cancel_free_sub", (p, me, f) -> {
            Sub s = sub(me, need(p, "puber_id"));
            if (s == null || !s.free) throw new Refuse(-1, "尚未关注");
            s.free = false;
            if (s.end <= now()) subs.remove(s);
            return obj();
        });
        pri("pay_sub", (p, me, f) -> paySub(me, other(me, need(p, "puber_id")), need(p, "total_amount")));
        pri("change_sub_weight", (p, me, f) -> {
            Sub s = sub(me, need(p, "puber_id"));
            if (s == null) throw new Refuse(-1, "尚未订阅");
            s.weight = num(need(p, "weight"));
            return obj();
        });
        pri("change_sub_cates", (p, me, f) -> {
            String id = need(p, "cate_id");
            if (cates.stream().noneMatch(c -> id.equals(str(c, "id")))) throw new Refuse(-1, "分类不存在");
            if (!cateSubs.remove(me + "|" + id)) cateSubs.add(me + "|" + id);
            return obj("is_sub", cateSubs.contains(me + "|" + id) ? "1" : "0");
        });
        pub("get_puber_users_info", (p, me, f) -> {
            String id = str(user(need(p, "puber_id")), "id");
            if (!prices.containsKey(id)) throw new Refuse(-1, "该用户未开通付费订阅");
            JsonObject o = obj("id", id, "user_id", id, "ctime", str(users.get(id), "ctime"), "status", "1");
            o.add("price_info", prices.get(id));
            return o;
        });
        pri("my_puber_list", (p, me, f) -> subList(s -> s.suber.equals(me) && active(s), s -> s.puber, p));
        pri("my_pay_puber_list", (p, me, f) -> subList(s -> s.suber.equals(me) && s.end > now(), s -> s.puber, p));
        pri("my_suber_list", (p, me, f) -> subList(s -> s.puber.equals(me) && active(s), s -> s.suber, p));
        pri("my_pay_suber_list", (p, me, f) -> subList(s -> s.puber.equals(me) && s.end > now(), s -> s.suber, p));
        // feeds
        pri("publish", this::publish);
        pub("get_feeds_tuijian", (p, me, f) -> feedPage(x -> "0".equals(str(x, "pay_group")), p, me));
        pub("get_puber_feeds", (p, me, f) -> {
            String id = str(user(need(p, "user_id")), "id");
            return feedPage(x -> id.equals(str(x, "user_id")), p, me);
        });
        pri("my_feed_list", (p, me, f) -> feedPage(x -> me.equals(str(x, "user_id")), p, me));
        pri("my_timeline", (p, me, f) -> feedPage(x -> sees(me, x), p, me));
        pri("my_push_timeline", (p, me, f) -> feedPage(x -> sees(me, x) && "1".equals(str(x, "weight")) && sub(me, str(x, "user_id")).weight > 0, p, me));
        pub("get_feed_info", (p, me, f) -> feedJson(feed(need(p, "feed_id")), me));
        pri("feed_like", (p, me, f) -> {
            like(me, feedId(p));
            return obj();
        });
        pri("cancel_feed_like", (p, me, f) -> {
            String id = feedId(p);
            likes.removeIf(l -> me.equals(str(l, "user_id")) && id.equals(str(l, "feed_id")));
            return obj();
        });
        pri("my_feed_like_list", (p, me, f) -> page("feeds", likes.stream().filter(l -> me.equals(str(l, "user_id"))).toList(),
                BackendServer::id, l -> feedJson(feed(str(l, "feed_id")), me), p));
        pub("jubao", (p, me, f) -> obj("feed_id", feedId(p)));
        pri("feed_delete", (p, me, f) -> {
            JsonObject x = feed(need(p, "feed_id"));
            if (!me.equals(str(x, "user_id"))) throw new Refuse(-1, "只能删除自己发布的内容");
            feeds.remove(x);
            likes.removeIf(l -> str(x, "id").equals(str(l, "feed_id")));
            comments.removeIf(c -> str(x, "id").equals(str(c, "feed_id")));
            return obj();
        });
        pri("my_timeline_delete", (p, me, f) -> {
            hidden.add(me + "|" + feedId(p));
            return obj();
        });
        pub("feed_comments", (p, me, f) -> {
            String id = feedId(p);
            return page("comments", comments.stream().filter(c -> id.equals(str(c, "feed_id"))).toList(), BackendServer::id, c -> {
                JsonObject o = c.deepCopy(), u = users.get(str(c, "user_id"));
                o.add("user", obj("id", str(u, "id"), "nick", str(u, "nick"), "head_img", str(u, "head_img")));
                return o;
            }, p);
        });
        // notifications: comments and likes on my feeds by others
        pri("get_notify_comment", (p, me, f) -> page("notify", comments.stream()
                .filter(c -> me.equals(str(c, "feed_user_id")) && !me.equals(str(c, "user_id"))).toList(),
                BackendServer::id, c -> notify(c, str(c, "comment")), p));
        pri("get_notify_like", (p, me, f) -> page("notify", likes.stream()
                .filter(l -> me.equals(str(feed(str(l, "feed_id")), "user_id")) && !me.equals(str(l, "user_id"))).toList(),
                BackendServer::id, l -> notify(l, ""), p));
        // money
        pub("get_chongzhi_total_types", (p, me, f) -> seed.get("recharge"));
        pri("deposit", (p, me, f) -> deposit(me, need(p, "total"), p.getOrDefault("method", "")));
        pri("get_chongzhi_lists", (p, me, f) -> {
            JsonArray a = new JsonArray();
            orders.stream().filter(o -> me.equals(str(o, "user_id"))).skip(Math.max(0, num(p.getOrDefault("page", "0"))) * (long) PAGE)
                    .limit(PAGE).forEach(a::add);
            return a;
        });
    }

    // ---- accounts ----

    /** Logs in (finding or making the account of other_web + other_id), or with a valid token binds that platform to it. */
    private JsonElement snsUser(Map<String, String> p, String me) {
        String web = need(p, "other_web"), oid = need(p, "other_id"), nick = p.getOrDefault("nick", ""), owner = sns.get(web + ":" + oid);
        String uid = me, token = curToken;
        if (me != null && owner != null && !owner.equals(me)) throw new Refuse(-1, "该账号已绑定其他用户");
        if (me == null) {
            uid = owner;
            if (uid == null) {
                uid = String.valueOf(nextUser++);
                users.put(uid, newUser(uid, nick, p.getOrDefault("head_img", "")));
            }
            token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, uid);
        }
        String field = web.equals("Wechat") ? "weixin" : web.equals("QQ") ? "qq" : web.equals("SinaWeibo") ? "weibo" : null;
        if (owner == null && field != null) {
            set(uid, field + "_id", oid);
            set(uid, field + "_name", nick);
        }
        sns.put(web + ":" + oid, uid);
        JsonObject u = users.get(uid);
        return obj("token", token, "user_id", uid, "nick", str(u, "nick"), "head_img", str(u, "head_img"));
    }

    private JsonObject puber(String id) {
        JsonObject u = users.get(id), o = new JsonObject();
        for (String k : PUBLIC) if (u.has(k)) o.add(k, u.get(k));
        counts(o, id);
        return o;
    }

    private void counts(JsonObject o, String id) {
        o.addProperty("suber_num", String.valueOf(count(subs, s -> s.puber.equals(id) && active(s))));
        o.addProperty("feeds_num", String.valueOf(count(feeds, f -> id.equals(str(f, "user_id")))));
        o.addProperty("push_num", String.valueOf(count(feeds, f -> id.equals(str(f, "user_id")) && "1".equals(str(f, "weight")))));
    }

    private JsonObject set(String me, String key, String value) {
        users.get(me).addProperty(key, value);
        return obj();
    }

    private JsonObject user(String id) {
        if (!users.containsKey(id)) throw new Refuse(-1, "用户不存在");
        return users.get(id);
    }

    private String other(String me, String puberId) {
        user(puberId);
        if (puberId.equals(me)) throw new Refuse(-1, "不能订阅自己");
        return puberId;
    }

    private JsonObject users(List<String> ids, Map<String, String> p) {
        return page("users", IntStream.range(0, ids.size()).boxed().toList(), i -> ids.size() - i, i -> puber(ids.get(i)), p);
    }

    private List<String> yunyingUsers(String cateId) {
        JsonElement ids = seed.getAsJsonObject("yunying_users").get(cateId);
        if (ids == null) throw new Refuse(-1, "分类不存在");
        return Arrays.asList(gson.fromJson(ids, String[].class));
    }

    // ---- categories and subscriptions ----

    private List<JsonObject> myCates(String uid) {
        return cates.stream().filter(c -> uid.equals(str(c, "user_id"))).sorted(Comparator.comparingInt(c -> num(str(c, "rank"))))
                .collect(Collectors.toList());
    }

    private JsonObject myCate(String me, String id) {
        return myCates(me).stream().filter(c -> id.equals(str(c, "id"))).findFirst().orElseThrow(() -> new Refuse(-1, "分类不存在"));
    }

    private static JsonObject rank(List<JsonObject> list) {
        for (int i = 0; i < list.size(); i++) list.get(i).addProperty("rank", String.valueOf(i + 1));
        return obj();
    }

    private Sub sub(String suber, String puber) {
        return subs.stream().filter(s -> s.suber.equals(suber) && s.puber.equals(puber)).findFirst().orElse(null);
    }

    private Sub subOrNew(String suber, String puber) {
        Sub s = sub(suber, puber);
        if (s == null) {
            s = new Sub();
            s.suber = suber;
            s.puber = puber;
            s.seq = ++seq;
            s.ctime = time(now());
            subs.add(0, s);
        }
        return s;
    }

    private static boolean active(Sub s) {
        return s.free || s.end > now();
    }

    /** Subscriptions as PuberInfo: id is the other side's user, with puber_id, suber_id, weight and the paid period. */
    private JsonObject subList(Predicate<Sub> which, Function<Sub, String> other, Map<String, String> p) {
        return page("users", subs.stream().filter(which).toList(), s -> s.seq, s -> {
            JsonObject o = puber(other.apply(s));
            obj("puber_id", s.puber, "suber_id", s.suber, "ctime", s.ctime, "uptime", s.ctime, "start_time", s.start,
                    "end_time", s.end == 0 ? "" : time(s.end), "status", "1").entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
            o.addProperty("weight", s.weight);
            return o;
        }, p);
    }

    /** total_amount is "price_day" of one of the publisher's tiers; the price is paid in coins. */
    private JsonElement paySub(String me, String puber, String amount) {
        JsonObject tiers = prices.get(puber);
        if (tiers == null) throw new Refuse(-1, "该用户未开通付费订阅");
        String[] pd = amount.split("_");
        if (pd.length != 2 || tiers.entrySet().stream().noneMatch(t -> pd[0].equals(str(t.getValue().getAsJsonObject(), "price"))
                && pd[1].equals(str(t.getValue().getAsJsonObject(), "day")))) throw new Refuse(-1, "订阅价格有误");
        int price = num(pd[0]), coins = num(str(users.get(me), "suber_coins"));
        if (coins < price) throw new Refuse(-1, "推币不足，请先充值");
        set(me, "suber_coins", String.valueOf(coins - price));
        set(puber, "puber_coins", String.valueOf(num(str(users.get(puber), "puber_coins")) + price));
        Sub s = subOrNew(me, puber);
        if (s.end <= now()) {
            s.start = time(now());
            s.end = now();
        }
        s.end += num(pd[1]) * DAY;
        return obj();
    }

    // ---- feeds ----

    private JsonElement publish(Map<String, String> p, String me, Map<String, byte[]> files) {
        String content = p.getOrDefault("content", "").trim(), to = p.getOrDefault("to_cates", ""), id = String.valueOf(++seq);
        if (content.isEmpty()) throw new Refuse(-1, "请输入发布内容");
        for (String c : to.split(",")) if (!c.isEmpty()) myCate(me, c);
        JsonObject f = obj("id", id, "type", "0", "user_id", me, "pay_group", p.getOrDefault("pay_group", "0"), "weight", p.getOrDefault("weight", "1"),
                "title", "", "content", content, "ctime", time(now()), "status", "1", "cates", to);
        JsonArray imgs = new JsonArray();
        for (Map.Entry<String, byte[]> e : files.entrySet()) {
            String name = "feed_" + id + "_" + imgs.size() + ".jpg";
            blobs.put("/img/" + name, e.getValue());
            imgs.add(IMG + name);
        }
        f.add("imgs", imgs);
        feeds.add(0, f);
        return obj("feed_id", id);
    }

    private String feedId(Map<String, String> p) {
        return str(feed(need(p, "feed_id")), "id");
    }

    private JsonObject feed(String id) {
        return feeds.stream().filter(f -> id.equals(str(f, "id"))).findFirst().orElseThrow(() -> new Refuse(-1, "内容不存在或已删除"));
    }

    /** A timeline holds the feeds of the publishers one follows or pays for: paid ones (pay_group 1) need a paid
     * subscription, ones sent to categories (pay_group 2) need one of those categories; minus what one removed. */
    private boolean sees(String me, JsonObject f) {
        Sub s = sub(me, str(f, "user_id"));
        if (s == null || !active(s) || hidden.contains(me + "|" + str(f, "id"))) return false;
        if ("1".equals(str(f, "pay_group"))) return s.end > now();
        if ("2".equals(str(f, "pay_group")) && !str(f, "cates").isEmpty())
            return Arrays.stream(str(f, "cates").split(",")).anyMatch(c -> cateSubs.contains(me + "|" + c));
        return true;
    }

    private JsonObject feedPage(Predicate<JsonObject> which, Map<String, String> p, String me) {
        return page("feeds", feeds.stream().filter(which).toList(), BackendServer::id, f -> feedJson(f, me), p);
    }

    private JsonObject feedJson(JsonObject f, String me) {
        JsonObject o = f.deepCopy();
        String id = str(f, "id");
        o.addProperty("comment_num", String.valueOf(count(comments, c -> id.equals(str(c, "feed_id")))));
        o.addProperty("like_num", count(likes, l -> id.equals(str(l, "feed_id"))));
        o.addProperty("is_like", me != null && likes.stream().anyMatch(l -> id.equals(str(l, "feed_id")) && me.equals(str(l, "user_id"))) ? "1" : "0");
        o.addProperty("is_push", "1".equals(str(f, "weight")) ? "1" : "0");
        o.addProperty("is_pay", "1".equals(str(f, "pay_group")) ? 1 : 0);
        o.add("user", puber(str(f, "user_id")));
        JsonArray tc = new JsonArray();
        o.remove("cates");
        for (String c : str(f, "cates").split(","))
            cates.stream().filter(x -> c.equals(str(x, "id"))).findFirst().ifPresent(x -> tc.add(obj("id", c, "name", str(x, "name"))));
        o.add("to_cates", tc);
        return o;
    }

    private void like(String uid, String feedId) {
        if (likes.stream().noneMatch(l -> uid.equals(str(l, "user_id")) && feedId.equals(str(l, "feed_id"))))
            likes.add(0, obj("id", String.valueOf(++seq), "user_id", uid, "feed_id", feedId, "ctime", time(now())));
    }

    private JsonObject notify(JsonObject item, String comment) {
        JsonObject f = feed(str(item, "feed_id")), o = obj("id", str(item, "id"), "ctime", str(item, "ctime"), "user_id", str(item, "user_id"),
                "feed_id", str(f, "id"), "feed_user_id", str(f, "user_id"), "comment", comment, "pre_text", str(f, "content"), "content", str(f, "content"));
        o.add("user", puber(str(item, "user_id")));
        return o;
    }

    // ---- money ----

    private JsonElement deposit(String me, String total, String method) {
        int t = num(total);
        if (t <= 0) throw new Refuse(-1, "充值金额有误");
        long id = ++seq;
        String coins = String.valueOf(t * 10);
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("recharge").entrySet())
            if (total.equals(str(e.getValue().getAsJsonObject(), "total"))) coins = str(e.getValue().getAsJsonObject(), "num");
        orders.add(0, obj("id", String.valueOf(id), "order_no", "CZ" + id, "qudao", method, "pay_time", time(now()), "total", total,
                "status", "0", "user_id", me, "suber_coins", coins));
        String r = UUID.randomUUID().toString().replace("-", "");
        JsonObject o = obj("prepay_id", "wx" + r, "str", r.substring(0, 16), "timestamp", String.valueOf(now() / 1000),
                "sign", r.toUpperCase(), "user_id", me);
        o.addProperty("id", id);
        o.addProperty("total", t);
        return o;
    }

    // ---- helpers ----

    /** Items newest first; each has a cursor that falls along the list. */
    private <T> JsonObject page(String key, List<T> items, ToLongFunction<T> cursor, Function<T, JsonElement> out, Map<String, String> p) {
        String min = p.get("min_cursor");
        boolean newest = min == null || min.isEmpty();
        long from = newest ? Long.MAX_VALUE : num(min), first = 0, lastCursor = 0;
        JsonArray a = new JsonArray();
        for (T t : items) {
            long c = cursor.applyAsLong(t);
            if (c >= from) continue;
            if (a.size() == PAGE) break;
            if (a.size() == 0) first = c;
            lastCursor = c;
            a.add(out.apply(t));
        }
        JsonObject o = obj("min_cursor", a.size() > 0 ? String.valueOf(lastCursor) : newest ? "0" : min, "max_cursor", String.valueOf(first));
        o.add(key, a);
        return o;
    }

    private static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    private static String need(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || v.trim().isEmpty()) throw new Refuse(-3, "缺少参数 " + key);
        return v.trim();
    }

    private static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    private static long id(JsonObject o) {
        return num(str(o, "id"));
    }

    private static int num(String s) {
        try {
            return (int) Double.parseDouble(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static <T> long count(Collection<T> c, Predicate<T> p) {
        return c.stream().filter(p).count();
    }

    private static long now() {
        return Instant.now().toEpochMilli();
    }

    private static String time(long ms) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(ms), ZoneId.systemDefault()).format(TIME);
    }

    // ---- bytes: images, QR code, APK ----

    private static byte[] placeholder(String path) throws IOException {
        int rgb = 0x404040 | (path.hashCode() & 0xBFBFBF);
        return png(64, 64, (x, y) -> rgb);
    }

    private static byte[] qr(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        return png(m.getWidth(), m.getHeight(), (x, y) -> m.get(x, y) ? 0 : 0xFFFFFF);
    }

    private static byte[] png(int w, int h, IntBinaryOperator rgb) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, rgb.applyAsInt(x, y));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
