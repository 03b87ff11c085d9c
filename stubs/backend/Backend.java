/* Stand-in for the app's own server (its HTTP API and websockets), which can't be had: one loopback
 * NanoHTTPD server answers both. Records live in memory, loaded from stubs/backend/seed/seed.json;
 * the endpoints (Routes) answer from them and from earlier writes. Start: Backend.start(); it sets the
 * system property "zqty.server" that the app reads for every base URL and websocket URL. */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoWSD;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class Backend {

    public static final String PROPERTY = "zqty.server";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** Tables of records by name, as in seed.json. */
    final Map<String, List<JsonObject>> db = new ConcurrentHashMap<>();
    /** "uid|kind|target" for likes, follows, collects. */
    final Set<String> rel = ConcurrentHashMap.newKeySet();
    final Map<String, String> tokens = new ConcurrentHashMap<>(), codes = new ConcurrentHashMap<>();
    final Map<String, Function<Req, JsonObject>> routes = new HashMap<>();
    final List<Sock> socks = new CopyOnWriteArrayList<>();
    final AtomicInteger ids = new AtomicInteger(1000);
    final Path uploads, seedDir;
    JsonObject seed;

    final Server http = new Server();

    Backend(Path seedDir) throws IOException {
        this.seedDir = seedDir;
        uploads = Files.createTempDirectory("zqty-uploads");
    }

    /** Starts on a free loopback port with the seed data and points the app at it. */
    public static Backend start() throws IOException {
        Backend b = new Backend(findSeed());
        b.http.start(0, true);
        b.load();
        Routes.install(b);
        System.setProperty(PROPERTY, b.url());
        return b;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getListeningPort();
    }

    static Path findSeed() {
        String dir = System.getProperty("zqty.seed");
        if (dir != null) return new File(dir).toPath();
        for (File d = new File("").getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File f = new File(d, "stubs/backend/seed");
            if (f.isDirectory()) return f.toPath();
        }
        throw new IllegalStateException("stubs/backend/seed not found");
    }

    void load() throws IOException {
        String text = new String(Files.readAllBytes(seedDir.resolve("seed.json")), StandardCharsets.UTF_8).replace("{server}", url());
        // "{day+N}" / "{day-N}": the date N days from today, so the sample matches stay current
        Matcher m = Pattern.compile("\\{day([+-]\\d+)}").matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) m.appendReplacement(sb, LocalDate.now().plusDays(Integer.parseInt(m.group(1).replace("+", ""))).toString());
        seed = JsonParser.parseString(m.appendTail(sb).toString()).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (!e.getValue().isJsonArray()) continue;
            List<JsonObject> rows = new CopyOnWriteArrayList<>();
            for (JsonElement x : e.getValue().getAsJsonArray()) if (x.isJsonObject()) rows.add(alias(e.getKey(), x.getAsJsonObject()));
            db.put(e.getKey(), rows);
        }
        for (JsonElement x : seed.getAsJsonArray("relations")) rel.add(x.getAsString());
    }

    // ---------------------------------------------------------------- records

    /** Several parsers read one record under other names: "alias=field" fills alias from field when absent. */
    JsonObject alias(String table, JsonObject o) {
        JsonObject a = seed.getAsJsonObject("aliases");
        if (a != null && a.has(table))
            for (JsonElement x : a.getAsJsonArray(table)) {
                String[] af = x.getAsString().split("=");
                if (!o.has(af[0]) && o.has(af[1])) o.add(af[0], o.get(af[1]).deepCopy());
            }
        return o;
    }

    List<JsonObject> t(String table) {
        return db.computeIfAbsent(table, k -> new CopyOnWriteArrayList<>());
    }

    static String s(JsonObject o, String f) {
        JsonElement e = o == null ? null : o.get(f);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String idOf(JsonObject o) {
        for (String f : new String[]{"id", "blog_id", "match_id", "user_id"}) if (!s(o, f).isEmpty()) return s(o, f);
        return "";
    }

    JsonObject find(String table, String field, String value) {
        for (JsonObject o : t(table)) if (s(o, field).equals(value)) return o;
        return null;
    }

    /** Rows whose fields equal the request's params; spec "field" or "field=param"; an empty param is no filter. */
    List<JsonObject> where(String table, Req r, String... spec) {
        return t(table).stream().filter(o -> {
            for (String sp : spec) {
                String[] fp = sp.split("=");
                String v = r.p(fp.length > 1 ? fp[1] : fp[0]);
                if (!v.isEmpty() && !s(o, fp[0]).equals(v)) return false;
            }
            return true;
        }).collect(Collectors.toList());
    }

    JsonObject add(String table, JsonObject o) {
        if (!o.has("id")) o.addProperty("id", ids.incrementAndGet());
        t(table).add(0, alias(table, o));
        return o;
    }

    /** The record of a table whose id (or blog_id, match_id...) is that value. */
    JsonObject byId(String table, String id) {
        for (JsonObject o : t(table)) if (idOf(o).equals(id) || s(o, "blog_id").equals(id)) return o;
        return null;
    }

    /** Adds delta to each of the fields the record has (numbers or numeric strings). */
    static void bump(JsonObject o, int delta, String... fields) {
        if (o == null) return;
        for (String f : fields) {
            if (!o.has(f)) continue;
            int v = Math.max(0, (int) num(s(o, f)) + delta);
            o.add(f, o.get(f).getAsJsonPrimitive().isString() ? new JsonPrimitive(String.valueOf(v)) : new JsonPrimitive(v));
        }
    }

    static double num(String v) {
        try { return Double.parseDouble(v); } catch (NumberFormatException e) { return 0; }
    }

    // ---------------------------------------------------------------- relations

    boolean has(String uid, String kind, String target) {
        return uid != null && rel.contains(uid + "|" + kind + "|" + target);
    }

    /** Sets or clears a relation; false when it already was so. */
    boolean set(String uid, String kind, String target, boolean on) {
        String k = uid + "|" + kind + "|" + target;
        return on ? rel.add(k) : rel.remove(k);
    }

    List<String> targets(String uid, String kind) {
        String pre = uid + "|" + kind + "|";
        return rel.stream().filter(k -> k.startsWith(pre)).map(k -> k.substring(pre.length())).collect(Collectors.toList());
    }

    List<String> holders(String kind, String target) {
        String post = "|" + kind + "|" + target;
        return rel.stream().filter(k -> k.endsWith(post)).map(k -> k.substring(0, k.indexOf('|'))).collect(Collectors.toList());
    }

    /** What a record's is_follow / is_subscr flag refers to, by table: kind and id field. */
    static final Map<String, String[]> FOLLOW = Map.of(
            "users", new String[]{"user", "user_id"}, "blogs", new String[]{"user", "author_id"},
            "topics", new String[]{"user", "user_id"}, "teams", new String[]{"team", "id"},
            "players", new String[]{"player", "ls_player_selfid"}, "teamchannels", new String[]{"channel", "id"},
            "matches", new String[]{"match", "nami_match_id"}, "bmatches", new String[]{"bmatch", "match_id"},
            "experts", new String[]{"expert", "expert_user_id"}, "sheets", new String[]{"user", "expert_user_id"});

    /** A copy of the record with the caller's like / collect / follow flags, in the type the record holds them. */
    JsonObject out(String table, JsonObject o, Req r) {
        JsonObject c = o.deepCopy();
        String uid = r.uid(), key = table + ":" + idOf(o);
        if (table.equals("users") && !s(o, "user_id").equals(uid)) c.remove("tel");
        flag(c, "is_like", has(uid, "like", key));
        flag(c, "is_give", has(uid, "like", key));
        flag(c, "is_collect", has(uid, "collect", key));
        String[] f = FOLLOW.get(table);
        if (f != null) {
            boolean on = has(uid, f[0], f[0] + ":" + s(o, f[1]));
            flag(c, "is_follow", on);
            flag(c, "is_subscr", on);
        }
        if (table.equals("sheets") && num(s(o, "user_type")) == 1)   // an expert's sheet: is_subscr is the subscription to that expert
            flag(c, "is_subscr", has(uid, "expert", "expert:" + s(o, "expert_user_id")));
        return c;
    }

    JsonArray outAll(String table, List<JsonObject> rows, Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject o : rows) a.add(table == null ? o : out(table, o, r));
        return a;
    }

    static void flag(JsonObject c, String f, boolean on) {
        if (!c.has(f) || !c.get(f).isJsonPrimitive()) return;
        JsonPrimitive p = c.getAsJsonPrimitive(f);
        c.add(f, p.isBoolean() ? new JsonPrimitive(on) : p.isString() ? new JsonPrimitive(on ? "1" : "0") : new JsonPrimitive(on ? 1 : 0));
    }

    /** One page of rows (already decorated when table is null) by the app's own page params, with every has_more / total spelling the parsers read. */
    JsonObject page(String table, List<JsonObject> rows, Req r) {
        int no = Math.max(1, r.i("page_no", r.i("page", 1)));
        int count = r.i("page_count", r.i("count", r.i("size", 10)));
        int from = Math.min(rows.size(), (no - 1) * count), to = Math.min(rows.size(), from + count);
        boolean more = to < rows.size();
        JsonObject info = new JsonObject();
        info.addProperty("has_more", more);
        info.addProperty("total", rows.size());
        info.addProperty("page_no", no);
        info.addProperty("page_count", count);
        JsonObject d = info.deepCopy();
        d.add("list", outAll(table, rows.subList(from, to), r));
        d.add("page_info", info);
        d.add("pageInfo", info);
        return d;
    }

    // ---------------------------------------------------------------- envelopes

    static JsonObject ok(Object data, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "0");
        o.addProperty("msg", msg);
        o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return o;
    }

    static JsonObject ok(Object data) {
        return ok(data, "成功");
    }

    static JsonObject fail(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", new JsonObject());
        return o;
    }

    /** The {meta:{status, code, details}, response} shape of the login family. */
    static JsonObject meta(boolean success, String code, String details, JsonElement response) {
        JsonObject m = new JsonObject(), o = new JsonObject();
        m.addProperty("status", success ? "success" : "error");
        m.addProperty("code", code);
        m.addProperty("details", details);
        o.add("meta", m);
        if (response != null) o.add("response", response);
        return o;
    }

    // ---------------------------------------------------------------- HTTP

    /** One request: params from the query, form or multipart body (files copied to the upload folder). */
    class Req {
        final String path;
        final Map<String, String> params = new HashMap<>();
        final Map<String, File> files = new HashMap<>();
        final String token;

        Req(String path, Map<String, String> params, String token) {
            this.path = path;
            this.params.putAll(params);
            this.token = token == null ? "" : token;
        }

        String p(String k) {
            String v = params.get(k);
            return v == null ? "" : v;
        }

        int i(String k, int def) {
            String v = p(k);
            return v.matches("-?\\d+") ? Integer.parseInt(v) : def;
        }

        /** Indexed params "key[0]", "key[1]"...; or a comma list in "key". */
        List<String> list(String k) {
            List<String> l = new ArrayList<>();
            for (int n = 0; params.containsKey(k + "[" + n + "]"); n++) l.add(p(k + "[" + n + "]"));
            if (l.isEmpty() && !p(k).isEmpty()) for (String x : p(k).split(",")) l.add(x.trim());
            return l;
        }

        String uid() {
            return tokens.get(token);
        }

        JsonObject user() {
            String u = uid();
            return u == null ? null : find("users", "user_id", u);
        }

        /** The public URL of an uploaded file param, or "" when none. */
        String upload(String k) {
            File f = files.get(k);
            return f == null ? "" : url() + "/upload/" + f.getName();
        }
    }

    /** The one server: NanoWSD answers websocket upgrades itself and hands every other request to serveHttp. */
    class Server extends NanoWSD {
        Server() {
            super("127.0.0.1", 0);
        }

        @Override
        protected Response serveHttp(IHTTPSession s) {
            return Backend.this.serve(s);
        }

        @Override
        protected WebSocket openWebSocket(IHTTPSession handshake) {
            return new Sock(handshake);
        }
    }

    NanoHTTPD.Response serve(NanoHTTPD.IHTTPSession s) {
        String path = s.getUri().replaceAll("^/+", "").replaceAll("/+", "/");
        try {
            if (path.startsWith("upload/")) return file(uploads.resolve(path.substring(7)));
            if (path.startsWith("seed/")) return file(seedDir.resolve(path.substring(5)));
            if (path.startsWith("live/")) return file(seedDir.resolve(path));           // the live channel (CompetitionsFragment)
            if (path.startsWith("static/")) return file(seedDir.resolve(path));         // the app's QR picture (HotCommentActivity)
            if (path.equals("lottery_group")) return lotteryGroup(s.getCookies().read("TOKEN"));
            Map<String, String> bodyFiles = new HashMap<>();
            // NanoHTTPD reads multipart text parts in the request's charset, ASCII when unnamed; OkHttp sends UTF-8
            s.getHeaders().computeIfPresent("content-type", (k, v) -> v.contains("charset") ? v : v + "; charset=UTF-8");
            if (s.getMethod() == NanoHTTPD.Method.POST || s.getMethod() == NanoHTTPD.Method.PUT) s.parseBody(bodyFiles);
            Req r = new Req(path, s.getParms(), s.getHeaders().get("auth-token"));
            for (Map.Entry<String, String> e : bodyFiles.entrySet()) {
                if (e.getKey().equals("postData")) continue;
                String name = ids.incrementAndGet() + "-" + new File(r.p(e.getKey())).getName().replaceAll("[^\\w.-]", "_");
                Path to = uploads.resolve(name);
                Files.copy(new File(e.getValue()).toPath(), to, StandardCopyOption.REPLACE_EXISTING);
                r.files.put(e.getKey(), to.toFile());
            }
            Function<Req, JsonObject> route = routes.get(path);
            JsonObject body = route == null ? fail("404", "接口不存在: " + path) : route.apply(r);
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/json; charset=utf-8", GSON.toJson(body));
        } catch (Exception e) {
            e.printStackTrace();
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.INTERNAL_ERROR, "text/plain", String.valueOf(e));
        }
    }

    /** The in-app web page of the group chat (WebViewActivity): its room's messages, greeting the user of the TOKEN cookie. */
    NanoHTTPD.Response lotteryGroup(String token) {
        StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>球迷群聊</title></head><body>");
        JsonObject u = token == null ? null : find("users", "user_id", String.valueOf(tokens.get(token)));
        h.append("<h3>").append(u == null ? "请先登录" : esc(s(u, "nickname"))).append("</h3><ul>");
        for (JsonObject room : t("chatrooms"))
            if (Chat.members(room).isEmpty())
                for (JsonObject m : Chat.msgs(this, s(room, "room_id")))
                    h.append("<li><b>").append(esc(s(m, "nickname"))).append("</b> ").append(esc(s(m, "message"))).append("</li>");
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "text/html; charset=utf-8", h.append("</ul></body></html>").toString());
    }

    static String esc(String v) {
        return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    NanoHTTPD.Response file(Path p) throws IOException {
        if (!Files.isRegularFile(p)) return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, "text/plain", "not found");
        String type = Files.probeContentType(p);
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, type == null ? "application/octet-stream" : type,
                new FileInputStream(p.toFile()), Files.size(p));
    }

    // ---------------------------------------------------------------- websockets

    /** One socket; path is the one the app opened (home, whole, sports_chat_list, sports_chat_detail). */
    class Sock extends NanoWSD.WebSocket {
        final String path;
        volatile String token = "", room = "";

        Sock(NanoHTTPD.IHTTPSession h) {
            super(h);
            path = h.getUri().replaceAll("^/+", "");
        }

        @Override protected void onOpen() {
            socks.add(this);
            if (path.equals("sports_chat_list")) Backend.this.send(this, ok(Chat.list(Backend.this, null)));
        }

        @Override protected void onClose(NanoWSD.WebSocketFrame.CloseCode code, String reason, boolean remote) {
            socks.remove(this);
        }

        @Override protected void onMessage(NanoWSD.WebSocketFrame frame) {
            try {
                JsonObject m = JsonParser.parseString(frame.getTextPayload()).getAsJsonObject();
                Chat.onFrame(Backend.this, this, m);
            } catch (RuntimeException e) {
                Backend.this.send(this, fail("-1", "bad frame"));
            }
        }

        @Override protected void onPong(NanoWSD.WebSocketFrame pong) {
        }

        @Override protected void onException(IOException e) {
            socks.remove(this);
        }
    }

    void send(Sock k, JsonObject frame) {
        try {
            k.send(GSON.toJson(frame));
        } catch (IOException e) {
            socks.remove(k);
        }
    }

    /** Sockets open on a path (and, when given, holding that token / room). */
    List<Sock> socks(String path) {
        return socks.stream().filter(k -> k.path.equals(path)).collect(Collectors.toList());
    }

    /** Sends the "logged in elsewhere" frame (code -2) to the login sockets of that token (all when null). */
    public int kick(String token) {
        int n = 0;
        for (Sock k : socks("whole")) {
            if (token != null && !token.equals(k.token)) continue;
            send(k, fail("-2", "您的账号已在别处登陆，请重新登陆"));
            n++;
        }
        tokens.remove(token == null ? "" : token);
        return n;
    }

    /** Sets a football match's score and sends the cmd 102 tips frame to the football sockets. */
    public int score(String matchId, int left, int right) {
        JsonObject m = find("matches", "id", matchId);
        if (m == null) return 0;
        int oldLeft = (int) num(s(m, "left_score")), oldRight = (int) num(s(m, "right_score"));
        for (String f : new String[]{"left_score", "left_bifen"}) m.addProperty(f, String.valueOf(left));
        for (String f : new String[]{"right_score", "right_bifen"}) m.addProperty(f, String.valueOf(right));
        JsonObject tip = new JsonObject();
        tip.addProperty("time", s(m, "match_type").isEmpty() ? s(m, "begin") : s(m, "match_type"));
        tip.addProperty("left_name", s(m, "left_team_name"));
        tip.addProperty("right_name", s(m, "right_team_name"));
        tip.addProperty("left_score", String.valueOf(left));
        tip.addProperty("right_score", String.valueOf(right));
        tip.addProperty("position", right > oldRight && left == oldLeft ? "2" : "1");
        JsonArray data = new JsonArray();
        data.add(tip);
        return tips(data);
    }

    /** Sends {"cmd":102,"data":[...]} to every football socket. */
    public int tips(JsonArray data) {
        JsonObject f = new JsonObject();
        f.addProperty("cmd", 102);
        f.add("data", data);
        List<Sock> l = socks("home");
        for (Sock k : l) send(k, f);
        return l.size();
    }

    public void stop() {
        String url = url();
        for (Sock k : socks) {
            try { k.close(NanoWSD.WebSocketFrame.CloseCode.GoingAway, "stop", false); } catch (IOException ignored) { }
        }
        http.stop();
        if (url.equals(System.getProperty(PROPERTY))) System.clearProperty(PROPERTY);
    }

    /** Runs the backend alone: mvn -q test-compile exec:java -Dexec.mainClass=backend.Backend -Dexec.classpathScope=test */
    public static void main(String[] args) throws Exception {
        Backend b = start();
        System.out.println("backend at " + b.url());
        Thread.currentThread().join();
    }
}
