// Stand-in for the game SDK's backend server, which can't be had here: a JDK-only HTTP server on
// 127.0.0.1 answering the SDK's paths from the request and in-memory state.
// Run: java stubs/backend/BackendStub.java 18080 (tests call BackendStub.start(0) in-process).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class BackendStub {
    public static final List<Map<String, Object>> requests = Collections.synchronizedList(new ArrayList<>());
    public static final Map<String, String> codes = new ConcurrentHashMap<>();
    public static volatile String updateUrl;

    private static final SecureRandom RND = new SecureRandom();
    // state below is used under the class lock (handle is synchronized)
    private static final Map<String, User> users = new HashMap<>(); // by device id / sdk_type+uid
    private static final Map<String, User> byId = new HashMap<>();  // by userId
    private static final Map<String, Order> orders = new HashMap<>();
    private static int seq = 100000;
    // paths that need tx_id + token
    private static final List<String> LOGGED_IN = List.of("/v2/user/authentication", "/v2/pay/vouchers",
            "/v2/pay/order", "/v2/pay/query", "/marketingApi/sdk/welfareInfo", "/marketingApi/sdk/welfareGetTask",
            "/marketingApi/sdk/welfareWithdraw", "/marketingApi/sdk/miniGameConfig");

    static class User {
        String userId, authorizeCode;
        int logins, age, balance;
        long miniGameTime;
        List<Map<String, Object>> tasks = new ArrayList<>();
    }

    static class Order {
        String orderId, userId;
        int money;
        boolean paid;
    }

    /** Ends a request with this code and msg. */
    static class Fail extends RuntimeException {
        final Object code;
        Fail(Object code, String msg) { super(msg); this.code = code; }
    }

    public static int start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", BackendStub::serve);
        server.start();
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        System.out.println("http://localhost:" + start(args.length > 0 ? Integer.parseInt(args[0]) : 18080));
    }

    public static synchronized void markPaid(String orderId) {
        Order o = orders.get(orderId);
        if (o != null) o.paid = true;
    }

    private static void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), q = ex.getRequestURI().getRawQuery();
        String base = "http://" + ex.getRequestHeaders().getFirst("Host");
        Map<String, String> p = new LinkedHashMap<>();
        for (String kv : q == null ? new String[0] : q.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Object out;
        try {
            if (!body.isBlank()) p.putAll(parse(body));
            out = null;
        } catch (RuntimeException e) {
            out = result(400, "bad json: " + e, null);
        }
        requests.add(m("path", path, "params", p));
        if (out == null && (path.equals("/cashier") || path.equals("/share"))) {
            reply(ex, "text/html", page(path, p));
            return;
        }
        try {
            if (out == null) out = result(200, "ok", handle(path, p, base));
        } catch (Fail f) {
            out = result(f.code, f.getMessage(), null);
        }
        reply(ex, "application/json", toJson(out));
    }

    private static synchronized Map<String, Object> handle(String path, Map<String, String> p, String base) {
        Map<String, Object> d = new LinkedHashMap<>();
        switch (path) {
            case "/v2/sdk/init":
                if (p.getOrDefault("device_id", "").isEmpty()) throw new Fail("503-01", "device_id empty");
                return m("is_tx_login", 0, "is_must", 0, "antiAddictionUrl", "", "forget_psw_customer_url", "",
                        "share_url", base + "/share");
            case "/v2/sdk/update":
                String u = updateUrl;
                return u == null ? d : m("update_url", u, "force", 1);
            case "/v2/report/config":
                for (String k : "active reg role_create role_level pay retain2 retain7".split(" ")) d.put(k, 1);
                return d;
            case "/v2/report/role":
            case "/v2/report/log":
            case "/v2/report/ch_log":
                return d;
            case "/v2/user/quick_login":
                return login("dev:" + need(p, "device_id"), p);
            case "/v2/user/ch_login":
                String type = need(p, "sdk_type");
                return login("ch:" + type + ":" + need(p, type + "_uid"), p);
            case "/v2/user/send_code":
                String phone = p.getOrDefault("phone", "");
                if (phone.length() != 11) throw new Fail(400, "phone must be 11 digits");
                codes.put(phone, String.format("%06d", RND.nextInt(1000000)));
                return d;
            case "/v2/user/alter_password":
                String c = codes.get(p.getOrDefault("phone", ""));
                if (c == null || !c.equals(p.get("code"))) throw new Fail(400, "wrong code");
                need(p, "password");
                codes.remove(p.get("phone")); // a code is used once
                return d;
            default:
                if (!LOGGED_IN.contains(path)) throw new Fail(404, "no such path");
        }
        User user = byId.get(p.getOrDefault("tx_id", ""));
        if (user == null || !user.authorizeCode.equals(p.get("token"))) throw new Fail(401, "\u672a\u767b\u5f55");
        switch (path) {
            case "/v2/user/authentication":
                return m("age", user.age = age(p.getOrDefault("id_card", "")));
            case "/v2/pay/vouchers":
                int money = num(p, "money");
                return m("list", List.of(card(1, 1, Math.max(1, money / 10), money), card(2, 0, money, money * 2)));
            case "/v2/pay/order":
                Order o = new Order();
                o.orderId = "BG" + System.currentTimeMillis() + (++seq);
                o.userId = user.userId;
                o.money = num(p, "money");
                orders.put(o.orderId, o);
                return m("order_id", o.orderId, "pay_url", base + "/cashier?order_id=" + o.orderId);
            case "/v2/pay/query":
                Order q = orders.get(p.getOrDefault("order_id", ""));
                if (q == null || !q.userId.equals(user.userId)) throw new Fail(400, "no such order");
                return m("order_id", q.orderId, "status", q.paid ? 1 : 0);
            case "/marketingApi/sdk/welfareInfo":
                return m("list", tasks(user), "balance", user.balance);
            case "/marketingApi/sdk/welfareGetTask":
                String id = p.getOrDefault("task_id", "");
                Map<String, Object> t = tasks(user).stream().filter(x -> id.equals(x.get("task_id"))).findFirst()
                        .orElseThrow(() -> new Fail(400, "no such task"));
                if (t.get("status").equals(1)) throw new Fail(400, "task already done");
                t.put("status", 1);
                user.balance += (Integer) t.get("reward");
                return m("task_id", id, "reward", t.get("reward"), "balance", user.balance);
            case "/marketingApi/sdk/welfareWithdraw":
                d = m("amount", user.balance, "balance", 0);
                user.balance = 0;
                return d;
            default: // miniGameConfig
                return m("time", user.miniGameTime += num(p, "time"));
        }
    }

    private static Map<String, Object> login(String key, Map<String, String> p) {
        User u = users.computeIfAbsent(key, k -> new User());
        if (u.userId == null) byId.put(u.userId = String.valueOf(++seq), u);
        StringBuilder token = new StringBuilder();
        for (int i = 0; i < 32; i++) token.append(Character.forDigit(RND.nextInt(16), 16));
        return m("userId", u.userId, "authorizeCode", u.authorizeCode = token.toString(), "firstLogin", ++u.logins == 1,
                "age", u.age, "packageId", p.getOrDefault("package_id", ""),
                "adPositionId", p.getOrDefault("ad_position_id", ""), "ext", m());
    }

    /** Age from the ID number's birth date: 18 chars yyyyMMdd at 6, 15 chars yyMMdd at 6 (19yy). */
    private static int age(String id) {
        if (id.length() != 18 && id.length() != 15) throw new Fail(400, "id_card must be 15 or 18 chars");
        String birth = id.length() == 18 ? id.substring(6, 14) : "19" + id.substring(6, 12);
        try {
            LocalDate b = LocalDate.parse(birth, DateTimeFormatter.BASIC_ISO_DATE);
            if (!b.isAfter(LocalDate.now())) return Period.between(b, LocalDate.now()).getYears();
        } catch (DateTimeException ignored) {
        }
        throw new Fail(400, "bad birth date in id_card");
    }

    private static Map<String, Object> card(int id, int usable, int money, int limit) {
        return m("id", id, "can_used", usable, "voucher_money", money, "description",
                "orders from " + limit / 100 + " yuan", "expire_tip", "valid until " + LocalDate.now().plusDays(7),
                "range_tip", usable == 1 ? "usable now" : "order too small");
    }

    private static List<Map<String, Object>> tasks(User u) {
        String[] names = {"daily login", "reach role level 10"};
        for (int i = u.tasks.size(); i < names.length; i++) {
            u.tasks.add(m("task_id", String.valueOf(i + 1), "name", names[i], "reward", 10 * (i + 1), "status", 0));
        }
        return u.tasks;
    }

    private static String need(Map<String, String> p, String k) {
        String v = p.getOrDefault(k, "");
        if (v.isEmpty()) throw new Fail(400, k + " empty");
        return v;
    }

    private static int num(Map<String, String> p, String k) {
        try {
            return Integer.parseInt(need(p, k));
        } catch (NumberFormatException e) {
            throw new Fail(400, k + " not a number");
        }
    }

    /** A mutable map of key, value, key, value... */
    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    private static Map<String, Object> result(Object code, String msg, Object data) {
        return m("code", code, "msg", msg, "data", data == null ? m() : data);
    }

    private static synchronized String page(String path, Map<String, String> p) {
        Order o = orders.get(p.getOrDefault("order_id", ""));
        String text = path.equals("/share") ? "Share: come and play." : o == null ? "Unknown order."
                : "Order " + o.orderId + ": " + o.money / 100.0 + " yuan, " + (o.paid ? "paid" : "unpaid");
        return "<html><body><p>" + text.replace("&", "&amp;").replace("<", "&lt;") + "</p></body></html>";
    }

    private static void reply(HttpExchange ex, String type, String text) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    // ---- JSON: a reader for a flat object (every value kept as text), a writer for nested values ----

    static Map<String, String> parse(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        int[] i = {0};
        expect(s, i, '{');
        if (s.charAt(skip(s, i[0])) == '}') return m;
        while (true) {
            i[0] = skip(s, i[0]);
            String k = str(s, i);
            expect(s, i, ':');
            int e = i[0] = skip(s, i[0]);
            if (s.charAt(e) == '"') {
                m.put(k, str(s, i));
            } else { // number, true, false, null: as text
                while (e < s.length() && ",} \t\r\n".indexOf(s.charAt(e)) < 0) e++;
                if (e == i[0]) throw new IllegalArgumentException("value expected at " + e);
                m.put(k, s.substring(i[0], e));
                i[0] = e;
            }
            expect(s, i, ',', '}');
            if (s.charAt(i[0] - 1) == '}') return m;
        }
    }

    private static int skip(String s, int i) {
        while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        return i;
    }

    private static void expect(String s, int[] i, char... cs) {
        i[0] = skip(s, i[0]);
        if (i[0] >= s.length() || new String(cs).indexOf(s.charAt(i[0])) < 0) {
            throw new IllegalArgumentException("'" + new String(cs) + "' expected at " + i[0]);
        }
        i[0]++;
    }

    private static String str(String s, int[] i) {
        expect(s, i, '"');
        StringBuilder sb = new StringBuilder();
        int j = i[0];
        for (char c; (c = s.charAt(j++)) != '"'; ) {
            if (c != '\\') {
                sb.append(c);
                continue;
            }
            char e = s.charAt(j++);
            int k = "ntrbf".indexOf(e);
            if (e == 'u') {
                sb.append((char) Integer.parseInt(s.substring(j, j + 4), 16));
                j += 4;
            } else {
                sb.append(k >= 0 ? "\n\t\r\b\f".charAt(k) : e); // else \" \\ \/
            }
        }
        i[0] = j;
        return sb.toString();
    }

    static String toJson(Object v) {
        StringBuilder sb = new StringBuilder();
        write(sb, v);
        return sb.toString();
    }

    private static void write(StringBuilder sb, Object v) {
        if (v == null || v instanceof Number || v instanceof Boolean) {
            sb.append(v);
        } else if (v instanceof Map || v instanceof List) {
            boolean map = v instanceof Map;
            sb.append(map ? '{' : '[');
            int n = 0;
            for (Object o : map ? ((Map<?, ?>) v).entrySet() : (List<?>) v) {
                if (n++ > 0) sb.append(',');
                if (map) {
                    write(sb, String.valueOf(((Map.Entry<?, ?>) o).getKey()));
                    sb.append(':');
                    o = ((Map.Entry<?, ?>) o).getValue();
                }
                write(sb, o);
            }
            sb.append(map ? '}' : ']');
        } else {
            sb.append('"');
            for (char c : v.toString().toCharArray()) {
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c < 0x20 || c > 0x7e) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        }
    }
}
