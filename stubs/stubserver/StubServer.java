// Stand-in for the JuHe platform server and the JallaRen server (not reachable here): one in-process HTTP server.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.math.BigInteger;
import java.net.*;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import org.json.JSONArray;
import org.json.JSONObject;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Serves both platform APIs from one loopback HttpServer, and start returns once that server is
 * running. start reads stubs/packages.json into packages and jrApps only on the first call; later
 * calls return at once. Every request goes through the synchronized handle, which merges query and
 * body parameters and passes them to answer. Paths under /jallaren/ go to jallaren, which checks
 * an upper-case MD5 of the app secret followed by fixed name-value pairs. The other /api/ paths,
 * except activity_param, need the package key and an MD5 of the parameters sorted by name as
 * key=value joined by "&", followed by the package secret. Users, tokens, orders and purchases
 * live only in the static maps, so they last as long as the JVM and are shared by every test in
 * it. A null answer becomes a 404, a String starting with "/" a 302 redirect, and an exception a
 * 500 carrying its text.
 */
public class StubServer {
    static HttpServer server;
    static int n;
    public static JSONObject conf;
    public static final Map<String, JSONObject> packages = new HashMap<>(), orders = new LinkedHashMap<>(), paid = new LinkedHashMap<>();
    public static final Map<String, String> jrApps = new HashMap<>(), juheByChannel = new HashMap<>(), juheByDevice = new HashMap<>(),
            tokens = new HashMap<>(), jrUsers = new HashMap<>(), jrTokens = new HashMap<>();
    public static final Map<String, Set<String>> activations = new HashMap<>();
    public static final Map<String, Long> playTime = new HashMap<>();
    public static final List<JSONObject> roles = new ArrayList<>(), h5 = new ArrayList<>();
    public static final Set<String> purchases = new HashSet<>();

    public static synchronized void start(int port) {
        if (server != null) return;
        try {
            conf = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/packages.json")), UTF_8));
            JSONArray a = conf.getJSONArray("packages"), b = conf.getJSONArray("jallaren_apps");
            for (int i = 0; i < a.length(); i++) packages.put(a.getJSONObject(i).getString("id"), a.getJSONObject(i));
            for (int i = 0; i < b.length(); i++) jrApps.put(b.getJSONObject(i).getString("app_id"), b.getJSONObject(i).getString("secret"));
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", StubServer::handle);
            Thread t = new Thread(server::start); // the dispatcher thread inherits daemon from its starter
            t.setDaemon(true);
            t.start();
            t.join();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static synchronized void handle(HttpExchange x) {
        int st = 200;
        String out;
        try {
            URI u = x.getRequestURI();
            Map<String, String> p = parse(u.getRawQuery());
            p.putAll(parse(new String(x.getRequestBody().readAllBytes(), UTF_8)));
            Object a = answer(u.getPath(), p, "http://" + x.getRequestHeaders().getFirst("Host"));
            out = a == null ? "not found" : a.toString();
            if (a == null) st = 404;
            else if (out.startsWith("/")) { // a String path is a redirect, one starting with "<" a page
                x.getResponseHeaders().set("Location", out);
                st = 302;
            }
        } catch (Exception e) {
            st = 500;
            out = e.toString();
        }
        try {
            byte[] b = out.getBytes(UTF_8);
            x.getResponseHeaders().set("Content-Type", (out.startsWith("{") ? "application/json" : "text/html") + "; charset=utf-8");
            x.sendResponseHeaders(st, b.length);
            x.getResponseBody().write(b);
        } catch (Exception e) {
        }
        x.close();
    }

    static Map<String, String> parse(String s) {
        Map<String, String> m = new HashMap<>();
        if (s != null) for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (!kv.isEmpty()) m.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
        }
        return m;
    }

    static String dec(String s) {
        try {
            return URLDecoder.decode(s, UTF_8);
        } catch (Exception e) {
            return s;
        }
    }

    static String md5(String s) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))));
    }

    static JSONObject r(boolean b, String code, String msg, Object data) throws Exception {
        return new JSONObject().put("success", b).put("code", b ? "0" : code).put("msg", b ? "ok" : msg).putOpt("data", data);
    }

    static JSONObject jr(boolean b, String msg, Object data) throws Exception {
        return new JSONObject().put("status", b).put("message", msg).putOpt("data", data);
    }

    static String token(Map<String, String> m, String user) {
        String t = UUID.randomUUID().toString();
        m.put(t, user);
        return t;
    }

    static String page(String s) {
        return "<html><body><p>" + s + "</p></body></html>";
    }

    static Object answer(String path, Map<String, String> p, String base) throws Exception {
        JSONObject q = new JSONObject(p), d = new JSONObject();
        if (path.startsWith("/jallaren/")) return jallaren(path, q);
        if (path.startsWith("/page/")) return page(path.substring(6) + " of the game");
        String u = q.optString("user_id"), dev = q.optString("device_id"), id = q.optString("order");
        if (path.startsWith("/webpay/")) {
            JSONObject o = orders.get(id);
            if (path.equals("/webpay/pay")) {
                boolean b = o != null && !o.getBoolean("paid");
                if (b) o.put("paid", true);
                return "/webpay/result?order=" + id + "&status=" + (b ? "success" : "fail");
            }
            return page(path.equals("/webpay/result") ? "Payment " + q.optString("status") : o == null ? "Unknown order " + id
                    : "Order " + id + ": " + o.optString("product_name") + ", " + o.optString("price") + " <a href=\"/webpay/pay?order=" + id + "\">Pay</a>");
        }
        JSONObject pk = packages.get(q.optString("package_id"));
        if (pk == null) return r(false, "1001", "unknown package", null);
        String pid = pk.getString("id"), tk = q.optString("token");
        if (path.startsWith("/api/") && !path.endsWith("activity_param")) {
            TreeMap<String, String> t = new TreeMap<>(p);
            String sign = t.remove("sign");
            StringJoiner j = new StringJoiner("&");
            t.forEach((k, v) -> j.add(k + "=" + v));
            if (!pk.getString("key").equals(p.get("package_key")) || !md5(j + pk.getString("secret")).equals(sign)) return r(false, "1002", "sign error", null);
        }
        JSONObject ch = new JSONObject(pk, new String[]{"cp_channel_id", "channel_id"});
        switch (path) {
            case "/api/init":
                return r(true, null, null, null)
                        .put("privacy_info", d.put("enable", true).put("version", "1").put("privacy_url", base + "/page/privacy").put("agreement_url", base + "/page/agreement"))
                        .putOpt("cp_channel_info", pk.has("channel_id") ? new JSONObject().put("success", true).put("code", 0).put("message", "ok").put("data", ch) : null)
                        .put("age_approprivate_tips", new JSONObject().put("enable", true).put("icon_text", "12+").put("tips", "This game is suitable for players aged 12 and over."))
                        .put("refund_agreement", new JSONObject().put("data", new JSONObject().put("enable_refund_agreement", pk.getBoolean("refund_agreement")).put("refund_agreement_url", base + "/page/refund")));
            case "/api/server_status":
                return r(true, null, null, ch);
            case "/api/check_update":
                int v = pk.getInt("newest_version");
                return r(v > q.optInt("app_version"), "1003", "no update", d.put("version_code", v).put("download_url", base + "/download/" + pid)
                        .put("force", pk.getBoolean("update_force")).put("content", "Version " + v + " is out"));
            case "/api/active":
                return r(true, null, null, d.put("first", activations.computeIfAbsent(pid, k -> new HashSet<>()).add(dev)));
            case "/api/error_code":
                String ec = q.optString("error_code"), m = conf.getJSONObject("errors").optString(ec.substring(ec.indexOf('_') + 1), null);
                return r(m != null, "1004", "unknown error code", d.put("error_code", ec).putOpt("error_message", m));
            case "/api/login":
            case "/api/inside_login":
                if (pk.getBoolean("closed")) return r(false, "2005", "The game server is closed for maintenance", null);
                String cu = q.optString("channel_user_id");
                boolean c = path.equals("/api/login");
                if (c && !cu.equals(jrTokens.get(q.optString("channel_token")))) return r(false, "2002", "channel login invalid", null);
                u = (c ? juheByChannel : juheByDevice).computeIfAbsent(c ? cu : dev, k -> "JU" + ++n);
                return r(true, null, null, d.put("user_id", u).put("token", token(tokens, u)).putOpt("channel_user_id", c ? cu : null));
            case "/api/notice":
                String nt = pk.getString("notice");
                return r(!nt.isEmpty(), "2010", "no notice", d.put("title", "Notice").put("content", nt));
            case "/api/logout":
                return r(tokens.remove(tk, u), "2003", "not logged in", null);
            case "/api/create_order":
                if (!u.equals(tokens.get(tk))) return r(false, "3001", "please log in", null);
                if (!(q.optDouble("price") > 0)) return r(false, "3002", "bad price", null);
                id = "JH" + ++n;
                orders.put(id, q.put("order_id", id).put("paid", false));
                return r(true, null, null, d.put("paytype", "" + pk.getInt("pay_type")).put("order_id", id).put("product_id", q.optString("product_id")));
            case "/api/role":
            case "/api/h5_loading":
                (path.equals("/api/role") ? roles : h5).add(q);
                return r(true, null, null, null);
            case "/api/play_time":
                return r(true, null, null, d.put("total", playTime.merge(dev, q.optLong("seconds"), Long::sum)));
            case "/Api/Interface/oppo":
                return r(true, null, null, d.put("enable_bbs", pk.getBoolean("forum")));
            case "/api/security/activity_param":
                return r(true, null, null, d.put("package_id", pid).put("url", base + "/activity?package_id=" + pid + "&imei=" + q.optString("imei")));
        }
        return null;
    }

    static Object jallaren(String path, JSONObject q) throws Exception {
        String app = q.optString(path.endsWith("verify_google_order") ? "client_id" : "app_id"), u = q.optString("userid"), o = q.optString("orderid"),
                dv = q.optString("deviceid"), plain = switch (path) {
                    case "/jallaren/login" -> "app_id" + app + "device_id" + q.optString("device_id");
                    case "/jallaren/check_order" -> "app_id" + app + "bundleId" + q.optString("bundleId") + "deviceid" + dv + "order_id" + q.optString("order_id");
                    default -> "client_id" + app + "client_package" + q.optString("client_package") + "client_version" + q.optString("client_version")
                            + (o.isEmpty() ? "" : "orderid" + o) + "originalJson" + q.optString("originalJson");
                };
        if (!jrApps.containsKey(app) || !md5(jrApps.get(app) + plain).toUpperCase().equals(q.optString("sign"))) return jr(false, "sign error", null);
        switch (path) {
            case "/jallaren/login":
                u = jrUsers.computeIfAbsent(q.optString("device_id"), k -> "JR" + ++n);
                return jr(true, "ok", new JSONObject().put("userid", u).put("token", token(jrTokens, u)));
            case "/jallaren/verify_google_order":
                String t = new JSONObject(new String(Base64.getMimeDecoder().decode(q.optString("originalJson")), UTF_8)).optString("purchaseToken");
                if (purchases.contains(t)) return jr(false, "purchase already verified", null);
                if (!jrUsers.containsValue(u)) return jr(false, "unknown user", null);
                purchases.add(t);
                paid.put(o, new JSONObject().put("userid", u).put("pay_time", "" + System.currentTimeMillis() / 1000).put("currency", "USD"));
                return jr(true, "ok", null);
            case "/jallaren/check_order":
                JSONObject po = paid.get(q.optString("order_id"));
                if (po == null || !po.getString("userid").equals(jrUsers.get(dv))) return jr(false, "order not found", null);
                return jr(true, "ok", new JSONObject(po, new String[]{"currency", "pay_time"}).put("pay_type", "google")
                        .put("num", paid.values().stream().filter(x -> x.optString("userid").equals(po.optString("userid"))).count()));
        }
        return null;
    }
}
