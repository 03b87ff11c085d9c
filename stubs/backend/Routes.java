/* The endpoints of the app's own server (part of the backend replacement): each path the app calls,
 * answered from the in-memory tables of Backend and from earlier writes. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import backend.Backend.Req;

import static backend.Backend.fail;
import static backend.Backend.meta;
import static backend.Backend.num;
import static backend.Backend.ok;
import static backend.Backend.s;

final class Routes {

    private final Backend b;

    private Routes(Backend b) {
        this.b = b;
    }

    static void install(Backend b) {
        new Routes(b).all();
    }

    private void on(String path, Function<Req, JsonObject> f) {
        b.routes.put(path, f);
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject page(String table, Req r, List<JsonObject> rows) {
        return ok(b.page(table, rows, r));
    }

    private JsonObject list(String table, Req r, List<JsonObject> rows) {
        return ok(b.outAll(table, rows, r));
    }

    private JsonObject one(String table, Req r, JsonObject o) {
        return o == null ? fail("404", "内容不存在") : ok(b.out(table, o, r));
    }

    private List<JsonObject> rows(String table, Predicate<JsonObject> p) {
        return b.t(table).stream().filter(p).collect(Collectors.toList());
    }

    private static List<JsonObject> sorted(List<JsonObject> l, String field) {
        l.sort(Comparator.comparingDouble((JsonObject o) -> num(s(o, field))).reversed());
        return l;
    }

    /** Records of "views" (stat sheets, brackets, line-ups) for this path whose keys all equal the request's params. */
    private JsonObject view(Req r) {
        for (JsonObject v : b.t("views")) {
            if (!s(v, "path").equals(r.path)) continue;
            boolean match = true;
            for (Map.Entry<String, JsonElement> e : v.entrySet())
                if (!e.getKey().equals("path") && !e.getKey().equals("data") && !r.p(e.getKey()).isEmpty()
                        && !s(v, e.getKey()).equals(r.p(e.getKey()))) match = false;
            if (match) return ok(v.get("data"));
        }
        return fail("404", "暂无数据");
    }

    private static final JsonObject LOGIN = fail("1003", "请先登录");

    /** Basketball match states by status code. */
    private static final String[] BSTATE = {"", "未开赛", "第一节", "第一节完", "第二节", "第二节完", "第三节", "第三节完", "第四节", "加时", "完场", "中断", "取消", "延期", "腰斩", "待定"};

    private String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Whether version a (1.2.10) is later than b; a missing b counts as older. */
    private static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.isEmpty() ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? (int) num(x[i]) : 0, i < y.length ? (int) num(y[i]) : 0);
            if (d != 0) return d > 0;
        }
        return false;
    }

        private static boolean undo(int st) { return st == 1 || st == 9 || st == 13; }

    private static boolean over(int st) { return st == 0 || st == 8 || st >= 10 && st <= 12; }

    /** Match tabs: 1 all, 2 in play, 3 not started, 4 over. */
    private static boolean tab(JsonObject m, int status) {
        int st = (int) num(s(m, "status"));
        return status == 2 ? !undo(st) && !over(st) : status == 3 ? undo(st) : status != 4 || over(st);
    }

    private JsonObject like(Req r, String table, String id, boolean on) {
        if (r.uid() == null) return LOGIN;
        if (b.set(r.uid(), "like", table + ":" + id, on))
            Backend.bump(b.byId(table, id), on ? 1 : -1, "like_total", "like_count", "blog_likes", "topic_give");
        return ok(new JsonObject(), on ? "点赞成功" : "取消点赞成功");
    }

    private JsonObject collect(Req r, String table, List<String> ids, boolean on) {
        if (r.uid() == null) return LOGIN;
        for (String id : ids) b.set(r.uid(), "collect", table + ":" + id, on);
        return ok(new JsonObject(), on ? "收藏成功" : "取消收藏成功");
    }

    /** Follows or unfollows (on == null: toggles) a user, team, player, channel, match or expert. */
    private JsonObject follow(Req r, String kind, String id, Boolean on) {
        if (r.uid() == null) return LOGIN;
        String target = kind + ":" + id;
        boolean now = on != null ? on : !b.has(r.uid(), kind, target);
        if (b.set(r.uid(), kind, target, now)) {
            JsonObject t = kind.equals("user") ? b.find("users", "user_id", id) : kind.equals("channel") ? b.byId("teamchannels", id) : null;
            Backend.bump(t, now ? 1 : -1, "fans_count", "user_follow_total");
            Backend.bump(r.user(), now ? 1 : -1, kind.equals("user") ? "user_focus_total" : "none");
        }
        if (kind.equals("expert")) return ok(new JsonObject(), now ? "订阅成功" : "取消订阅成功");
        return ok(new JsonObject(), now ? "关注成功" : "取消关注成功");
    }

    private List<String> followed(Req r, String kind) {
        return r.uid() == null ? List.of() : b.targets(r.uid(), kind).stream().map(x -> x.substring(kind.length() + 1)).collect(Collectors.toList());
    }

    /** Uploads every file param and answers data.success[] with their URLs. */
    private JsonObject images(Req r) {
        if (r.uid() == null) return LOGIN;
        JsonArray a = new JsonArray();
        r.files.keySet().stream().sorted().forEach(k -> a.add(r.upload(k)));
        JsonObject d = new JsonObject();
        d.add("success", a);
        return a.size() == 0 ? fail("-1", "请选择图片") : ok(d, "上传成功");
    }

    /** Uploads the one file param and answers data{url, width, height}. */
    private JsonObject upload(Req r) {
        if (r.uid() == null) return LOGIN;
        if (r.files.isEmpty()) return fail("-1", "请选择文件");
        String k = r.files.keySet().iterator().next();
        JsonObject d = new JsonObject();
        d.addProperty("url", r.upload(k));
        int w = 0, h = 0;
        try {
            java.awt.image.BufferedImage img = javax.imageio.ImageIO.read(r.files.get(k));
            if (img != null) { w = img.getWidth(); h = img.getHeight(); }
        } catch (Throwable ignored) { }
        d.addProperty("width", w);
        d.addProperty("height", h);
        return ok(d, "上传成功");
    }

    private JsonObject userInfo(JsonObject u) {
        JsonObject i = new JsonObject();
        for (String f : new String[]{"user_id", "nickname", "headimgurl", "level"}) i.addProperty(f, s(u, f));
        i.addProperty("name", s(u, "nickname"));
        return i;
    }

    /** A new topic from the composer's params (text, images[i], type, channel_id / team_id, video_url, vote_id). */
    private JsonObject topic(Req r) {
        JsonObject u = r.user();
        if (u == null) return LOGIN;
        if (num(s(u, "level")) < num(s(b.seed.getAsJsonObject("config"), "topic_level_limit"))) {
            JsonObject d = new JsonObject();
            d.addProperty("level_limit", s(b.seed.getAsJsonObject("config"), "topic_level_limit"));
            JsonObject f = ok(d, "等级不足");
            f.addProperty("code", "2006");
            return f;
        }
        String text = r.p("text");
        for (JsonObject t : b.t("topics"))
            if (s(t, "user_id").equals(r.uid()) && s(t, "text").equals(text)) return fail("2005", "已发布过相同内容");
        JsonObject t = new JsonObject();
        t.addProperty("user_id", Integer.parseInt(r.uid()));
        t.addProperty("text", text);
        t.addProperty("type", r.i("type", 0));
        t.addProperty("type_name", s(b.find("plates", "type", r.p("type")), "name"));
        t.addProperty("channel_id", r.i("channel_id", r.i("team_id", 0)));
        t.addProperty("team_id", r.i("team_id", r.i("channel_id", 0)));
        t.addProperty("vote_id", r.p("vote_id"));
        t.addProperty("video_url", r.p("video_url"));
        t.addProperty("thumbnail_url", "");
        t.addProperty("status", 1);
        t.addProperty("is_stick", 0);
        t.addProperty("is_recommend", 0);
        t.addProperty("list_type", 2);
        t.addProperty("like_total", 0);
        t.addProperty("comment_total", 0);
        t.addProperty("share_total", 0);
        t.addProperty("is_like", 0);
        t.addProperty("is_give", false);
        t.addProperty("is_follow", false);
        t.addProperty("create_time", now());
        JsonArray imgs = new JsonArray();
        for (String url : r.list("images")) {
            JsonObject i = new JsonObject();
            i.addProperty("url", url);
            i.addProperty("min", url);
            i.addProperty("width", 0);
            i.addProperty("height", 0);
            imgs.add(i);
        }
        t.add("images", imgs);
        t.addProperty("img_count", imgs.size());
        t.add("userinfo", userInfo(u));
        Backend.bump(u, 1, "topic_total");
        return ok(b.out("topics", b.add("topics", t), r), "发帖成功");
    }

    /** A new (or, with blog_id, edited) article of the user: title, content, images[i], video_url, vote_id. */
    private JsonObject blog(Req r) {
        JsonObject u = r.user();
        if (u == null) return LOGIN;
        JsonObject o = r.p("blog_id").isEmpty() ? null : b.byId("blogs", r.p("blog_id"));
        if (o != null && !s(o, "author_id").equals(r.uid())) return fail("-1", "无权编辑");
        if (o == null) {
            o = new JsonObject();
            int id = b.ids.incrementAndGet();
            o.addProperty("id", id);
            o.addProperty("blog_id", String.valueOf(id));
            o.addProperty("author_id", r.uid());
            o.addProperty("author_name", s(u, "nickname"));
            o.addProperty("author_headimgurl", s(u, "headimgurl"));
            o.addProperty("author_type", 2);
            o.addProperty("channel_id", "7");
            o.addProperty("is_stick", "0");
            o.addProperty("is_recommend", "0");
            o.addProperty("is_like", "0");
            o.addProperty("blog_likes", "0");
            o.addProperty("like_total", 0);
            o.addProperty("comment_total", 0);
            o.addProperty("count", "0");
            o.addProperty("created_at", now());
            o.addProperty("created_time", String.valueOf(System.currentTimeMillis() / 1000));
            b.add("blogs", o);
        }
        List<String> imgs = r.list("images");
        o.addProperty("title", r.p("title"));
        o.addProperty("content", r.p("content"));
        o.addProperty("video_url", r.p("video_url"));
        o.addProperty("vote_id", r.p("vote_id"));
        o.addProperty("type_id", r.p("video_url").isEmpty() ? "4" : "5");
        o.addProperty("thumbnail_type", imgs.size() >= 3 ? 3 : 1);
        o.addProperty("img_count", imgs.size());
        o.add("thumbnail_url", Backend.GSON.toJsonTree(imgs));
        o.add("old_thumbnail_url", Backend.GSON.toJsonTree(imgs));
        return ok(b.out("blogs", o, r), "发布成功");
    }

    /** Comment rows with their first replies (son) and reply count, as the comment dialogs read them. */
    private JsonObject comments(Req r) {
        List<String> not = r.list("not_id");
        List<JsonObject> l = rows("comments", c -> s(c, "pid").equals(r.p("pid")) && s(c, "p_type").equals(r.p("p_type"))
                && !not.contains(s(c, "id")));
        JsonObject d = b.page("comments", l, r);
        for (JsonElement e : d.getAsJsonArray("list")) {
            JsonObject c = e.getAsJsonObject();
            List<JsonObject> sons = rows("comments", x -> s(x, "pid").equals(s(c, "id")) && s(x, "p_type").equals("4"));
            c.addProperty("son_total", sons.size());
            c.add("son", b.outAll("comments", sons.subList(0, Math.min(2, sons.size())), r));
        }
        return ok(d);
    }

    private JsonObject comment(Req r) {
        JsonObject u = r.user();
        if (u == null) return LOGIN;
        if (r.p("comment").isEmpty() && r.p("url").isEmpty()) return fail("-1", "请输入评论内容");
        JsonObject c = new JsonObject();
        for (String f : new String[]{"source_type", "source_id", "pid", "p_type", "by_user_id", "by_nickname", "comment", "url", "url_width", "url_height"})
            c.addProperty(f, r.p(f));
        JsonObject src = b.byId(s(c, "source_type").equals("1") ? "blogs" : "topics", r.p("source_id"));
        c.addProperty("user_id", r.uid());
        c.addProperty("nickname", s(u, "nickname"));
        c.addProperty("headimgurl", s(u, "headimgurl"));
        c.addProperty("level", r.p("p_type").equals("4") ? "1" : "0");
        c.addProperty("create_time", now());
        c.addProperty("date", now());
        c.addProperty("like_count", 0);
        c.addProperty("is_like", 0);
        c.addProperty("son_total", 0);
        c.addProperty("is_delete", 0);
        c.addProperty("type", (int) num(r.p("source_type")));
        c.addProperty("title", src == null ? "" : s(src, "title").isEmpty() ? s(src, "text") : s(src, "title"));
        c.addProperty("user_name", s(u, "nickname"));
        c.addProperty("user_headimgurl", s(u, "headimgurl"));
        c.addProperty("comment_url", r.p("url"));
        c.add("user_info", userInfo(u));
        b.add("comments", c);
        Backend.bump(src, 1, "comment_total", "blog_comment");
        Backend.bump(b.byId("comments", r.p("pid")), 1, "son_total");
        return ok(b.out("comments", c, r), "发表评论成功");
    }

    /** ChannelBean rows (event_id, event_logo, event_name, event_type, rank, show_type): the user's own order, else the defaults. */
    private JsonObject myAndHot(Req r, String key) {
        List<String> mine = mine(r, key);
        JsonArray my = new JsonArray(), hot = new JsonArray();
        for (String id : mine) { JsonObject e = b.find("events", "event_id", id); if (e != null) my.add(e); }
        for (JsonObject e : b.t("events")) if (s(e, key).matches("[01]") && !mine.contains(s(e, "event_id"))) hot.add(e);
        JsonObject d = new JsonObject();
        d.add("myChannel", my);
        d.add("hotChannel", hot);
        return ok(d);
    }

    /** The event ids the caller follows on a page ("data_page" / "course_page"): their saved order, else the defaults. */
    private List<String> mine(Req r, String key) {
        JsonObject pref = pref(r);
        List<String> mine = new ArrayList<>();
        if (pref.has(key)) pref.getAsJsonArray(key).forEach(e -> mine.add(e.getAsString()));
        else b.t("events").stream().filter(e -> s(e, key).equals("1")).forEach(e -> mine.add(s(e, "event_id")));
        return mine;
    }

    /** The followed events of a page as tab rows (TabDatum: id, name, short_name_zh, type). */
    private List<JsonObject> eventTabs(Req r, String key) {
        List<JsonObject> l = new ArrayList<>();
        for (String id : mine(r, key)) { JsonObject e = b.find("events", "event_id", id); if (e != null) l.add(e); }
        return l;
    }

    /** Preferences of the caller (channel orders); anonymous callers share one. */
    private JsonObject pref(Req r) {
        String uid = r.uid() == null ? "" : r.uid();
        JsonObject p = b.find("prefs", "user_id", uid);
        if (p == null) {
            p = new JsonObject();
            p.addProperty("user_id", uid);
            b.t("prefs").add(p);
        }
        return p;
    }

    private List<JsonObject> myChannels(Req r) {
        JsonObject p = pref(r);
        if (!p.has("channel_ids")) return rows("channels", c -> s(c, "is_default").equals("1"));
        List<JsonObject> l = new ArrayList<>();
        p.getAsJsonArray("channel_ids").forEach(e -> { JsonObject c = b.byId("channels", e.getAsString()); if (c != null) l.add(c); });
        return l;
    }

    /** Rank rows of a stat, computed from the "stats" of teams or players. */
    private List<JsonObject> ranked(String table, String stat) {
        List<JsonObject> l = rows(table, o -> o.has("stats") && o.getAsJsonObject("stats").has(stat));
        l.sort(Comparator.comparingDouble((JsonObject o) -> num(s(o.getAsJsonObject("stats"), stat))).reversed());
        return l;
    }

    private JsonObject login(Req r, JsonObject u, String details) {
        String token = UUID.randomUUID().toString().replace("-", "");
        b.tokens.put(token, s(u, "user_id"));
        JsonObject resp = b.out("users", u, r);
        resp.addProperty("access_token", token);
        return meta(true, "0", details, resp);
    }

    private List<JsonObject> seasonMatches(Req r) {
        return rows("matches", m -> s(m, "season_id").equals(r.p("season_id")) && (r.p("stage_id").isEmpty() || s(m, "stage_id").equals(r.p("stage_id"))));
    }

    // ---------------------------------------------------------------- the routes

    private void all() {
        // ---- login, user
        on("sports/user/v2/send_code", r -> {
            if (!r.p("tel").matches("1\\d{10}")) return meta(false, "-1", "请输入正确的手机号", null);
            String code = String.format("%06d", new Random().nextInt(1000000));
            b.codes.put(r.p("tel"), code);
            System.out.println("[backend] SMS code for " + r.p("tel") + ": " + code);
            return meta(true, "0", "验证码已发送", null);
        });
        on("sports/user/v2/login", r -> {
            String code = b.codes.get(r.p("tel"));
            if (code == null || r.p("code").isEmpty() || !code.equals(r.p("code"))) return meta(false, "1002", "验证码错误", null);
            b.codes.remove(r.p("tel"));
            JsonObject u = b.find("users", "tel", r.p("tel"));
            if (u == null) {
                u = new JsonObject();
                String id = String.valueOf(b.ids.incrementAndGet());
                u.addProperty("id", id);
                u.addProperty("user_id", id);
                u.addProperty("tel", r.p("tel"));
                u.addProperty("nickname", "用户" + r.p("tel").substring(7));
                u.addProperty("headimgurl", b.url() + "/seed/img/avatar.png");
                u.addProperty("level", "1");
                u.addProperty("is_new", true);
                u.addProperty("auditFlag", "0");
                u.addProperty("is_admin", "0");
                u.addProperty("is_follow", 0);
                u.addProperty("fans_count", 0);
                u.addProperty("user_focus_total", 0);
                u.addProperty("user_follow_total", 0);
                b.add("users", u);
            } else u.addProperty("is_new", false);
            if (!r.p("openid").isEmpty()) u.addProperty("openid", r.p("openid"));
            return login(r, u, "登录成功");
        });
        on("sports/user/wechat/notify", r -> meta(false, "-1", "微信登录服务不可用", null));
        on("sports/user/user_login/login", r -> meta(false, "-1", "一键登录服务不可用", null));
        on("sports/user/info", r -> {
            if (r.uid() == null) return meta(false, "1003", "登录失效，请重新登录", null);
            JsonObject u = r.p("user_id").isEmpty() ? r.user() : b.find("users", "user_id", r.p("user_id"));
            return u == null ? meta(false, "-1", "用户不存在", null) : meta(true, "0", "成功", b.out("users", u, r));
        });
        on("sports/certification/audit_flag", r -> r.user() == null ? LOGIN : meta(true, "0", "成功", b.out("users", r.user(), r)));
        on("sports/user/loginuser_isadmin", r -> r.user() == null ? LOGIN : ok(b.out("users", r.user(), r)));
        on("sports/user/details", r -> one("users", r, b.find("users", "user_id", r.p("user_id"))));
        on("sports/user/disablesendmsg/detail", r -> {
            JsonObject u = r.user();
            if (u == null) return LOGIN;
            return ok(u.has("disablesendmsg") ? u.get("disablesendmsg") : new JsonObject());
        });
        on("sports/appconfig/checkLimit", r -> {
            JsonObject u = r.user();
            if (u == null) return LOGIN;
            String limit = s(b.seed.getAsJsonObject("config"), "topic_level_limit");
            if (num(s(u, "level")) < num(limit)) {
                JsonObject d = new JsonObject();
                d.addProperty("level_limit", limit);
                JsonObject f = ok(d, "等级不足");
                f.addProperty("code", "2006");
                return f;
            }
            JsonObject f = ok(new JsonObject(), "可以发布");
            f.addProperty("code", "2000");
            return f;
        });
        on("sports/message/system_push_message_is_click", r -> {
            JsonObject d = new JsonObject();
            d.addProperty("total", rows("notices", n -> s(n, "is_click").equals("0")).size());
            return r.uid() == null ? LOGIN : ok(d);
        });
        on("sports/feedback/unReadCount", r -> {
            if (r.uid() == null) return LOGIN;
            JsonObject d = new JsonObject();
            d.addProperty("num", rows("feedback", f -> s(f, "user_id").equals(r.uid()) && !s(f, "reply").isEmpty() && s(f, "is_read").equals("0")).size());
            return ok(d);
        });
        on("sports/app/check_download", r -> newer(s(b.seed.getAsJsonObject("app"), "version"), r.p("version"))
                ? ok(b.seed.get("app")) : ok(JsonNull.INSTANCE, "已是最新版本"));
        on("sports/tool/look/list", r -> {                 // the emoji picture of each emotion name
            JsonObject d = new JsonObject();
            for (String n : s(b.seed, "emotion_names").split(" ")) d.addProperty(n, b.url() + "/seed/img/emoji.png");
            return ok(d);
        });

        // ---- follows, likes, collects
        on("sports/follow/user", r -> follow(r, "user", r.p("follow_user_id"), true));
        on("sports/follow/un/user", r -> follow(r, "user", r.p("follow_user_id"), false));
        on("sports/follow/author", r -> follow(r, "user", r.p("author_id"), true));
        on("sports/follow/un/author", r -> follow(r, "user", r.p("author_id"), false));
        on("sports/user/add_follow", r -> follow(r, r.p("type").equals("8") ? "player" : "team", r.p("follow_id"), null));
        on("sports/channel/user_follow", r -> follow(r, "channel", r.p("channel_id"), true));
        on("sports/channel/un_follow", r -> follow(r, "channel", r.p("channel_id"), false));
        on("sports/user/is_follow_match", r -> follow(r, "match", r.p("nami_match_id"), null));
        on("sports/basketball/match/follow", r -> follow(r, "bmatch", r.p("match_id"), null));
        on("sports/user/is_subscribe", r -> follow(r, "expert", r.p("expert_id"), null));
        on("sports/like/blog", r -> like(r, "blogs", r.p("blog_id"), true));
        on("sports/like/un/blog", r -> like(r, "blogs", r.p("blog_id"), false));
        on("sports/like/topic", r -> like(r, "topics", r.p("topic_id"), true));
        on("sports/like/un/topic", r -> like(r, "topics", r.p("topic_id"), false));
        on("sports/like/comment", r -> like(r, "comments", r.p("comment_id"), true));
        on("sports/like/un/comment", r -> like(r, "comments", r.p("comment_id"), false));
        on("sports/like/image", r -> like(r, "blogs", r.p("id"), true));
        on("sports/like/un/image", r -> like(r, "blogs", r.p("id"), false));
        on("sports/collect/blog/add", r -> collect(r, "blogs", List.of(r.p("id")), true));
        on("sports/collect/blog/unset", r -> collect(r, "blogs", List.of(r.p("id")), false));
        on("sports/collect/blog/uns", r -> collect(r, "blogs", r.list("ids"), false));
        on("sports/collect/topic/uns", r -> collect(r, "topics", r.list("ids"), false));
        on("sports/collect/my/list/blog", r -> r.uid() == null ? LOGIN
                : page("blogs", r, rows("blogs", o -> b.has(r.uid(), "collect", "blogs:" + Backend.idOf(o)))));
        on("sports/collect/my/list/topic", r -> r.uid() == null ? LOGIN
                : page("topics", r, rows("topics", o -> b.has(r.uid(), "collect", "topics:" + Backend.idOf(o)))));
        on("sports/follow/my/fans", r -> r.uid() == null ? LOGIN
                : page("users", r, rows("users", u -> b.has(s(u, "user_id"), "user", "user:" + r.uid()))));

        // ---- articles, videos, galleries
        on("sports/blog/list", r -> {
            List<String> types = r.list("type_arr");
            return page("blogs", r, rows("blogs", o -> (r.p("channel_id").isEmpty() || s(o, "channel_id").equals(r.p("channel_id")))
                    && (types.isEmpty() || types.contains(s(o, "type_id")))));
        });
        on("sports/blog/channelStickList", r -> page("blogs", r, rows("blogs", o -> s(o, "is_stick").equals("1") && s(o, "channel_id").equals(r.p("channel_id")))));
        on("sports/blog/recommendList", r -> {         // the channel's pinned articles come from channelStickList
            String last = r.p("last_time");
            List<JsonObject> l = rows("blogs", o -> s(o, "is_recommend").equals("1") && !s(o, "is_stick").equals("1") && (last.isEmpty() || last.equals("0") || num(s(o, "created_time")) < num(last)));
            if (!last.isEmpty() && !last.equals("0")) r.params.put("page_no", "1");   // the cursor already skips the pages seen
            return page("blogs", r, sorted(l, "created_time"));
        });
        on("sports/blog/user_follow_list", r -> page("blogs", r, rows("blogs", o -> followed(r, "user").contains(s(o, "author_id")))));
        on("sports/blog/hot_look_list", r -> page("blogs", r, sorted(new ArrayList<>(b.t("blogs")), "count")));
        on("sports/blog/other/list", r -> page("blogs", r, b.where("blogs", r, "author_id=user_id")));
        on("sports/blog/info", r -> one("blogs", r, b.byId("blogs", r.p("blog_id"))));
        on("sports/video/info", r -> {                     // the video page shows created_time as its date text
            JsonObject o = one("blogs", r, b.byId("blogs", r.p("id")));
            if (o.get("data").getAsJsonObject().has("created_at")) o.getAsJsonObject("data").add("created_time", o.getAsJsonObject("data").get("created_at"));
            return o;
        });
        on("sports/image/Image/info", r -> {               // a gallery's pictures are its "images" [{img, title}]
            JsonObject o = one("blogs", r, b.byId("blogs", r.p("id")));
            if (o.get("data").getAsJsonObject().has("images")) o.getAsJsonObject("data").add("content", o.getAsJsonObject("data").get("images"));
            if (o.getAsJsonObject("data").has("images"))   // its comment count, from its comments
                o.getAsJsonObject("data").addProperty("comment_total", rows("comments", c -> s(c, "pid").equals(r.p("id")) && s(c, "p_type").equals("10")).size());
            return o;
        });
        on("sports/blog/user/add_blog", this::blog);
        on("sports/blog/user/edit_blog", this::blog);
        on("sports/search/hotword", r -> ok(b.t("hotwords")));

        // ---- topics (posts)
        on("sports/topic/list", r -> page("topics", r, b.where("topics", r, "is_stick", "type")));
        on("sports/topic/TopicList", r -> {                // pinned posts come from topic/list; order 1 newest post, 2 newest reply, 3 most comments
            List<JsonObject> l = rows("topics", t -> !s(t, "is_stick").equals("1") && (r.p("type").isEmpty() || s(t, "type").equals(r.p("type"))));
            Function<JsonObject, String> reply = t -> rows("comments", c -> s(c, "source_type").equals("2") && s(c, "source_id").equals(s(t, "id")))
                    .stream().map(c -> s(c, "create_time")).max(String::compareTo).orElse(s(t, "create_time"));
            if (r.p("order").equals("3")) return page("topics", r, sorted(l, "comment_total"));
            Function<JsonObject, String> key = r.p("order").equals("2") ? reply : t -> s(t, "create_time");
            l.sort(Comparator.comparing(key).reversed());
            return page("topics", r, l);
        });
        on("sports/topic/MyAttentionTopic", r -> r.uid() == null ? LOGIN
                : page("topics", r, rows("topics", t -> followed(r, "user").contains(s(t, "user_id")))));
        on("sports/myFollow/topic_push/list", r -> r.uid() == null ? LOGIN : page(null, r, feed(r, true)));
        on("sports/topic/MyTopicList", r -> page("topics", r, b.where("topics", r, "user_id")));
        on("sports/foundpage/topic_push/list", r -> page(null, r, feed(r, false)));
        on("sports/channel/topic_list", r -> page("topics", r, b.where("topics", r, "channel_id")));
        on("sports/topic/create", this::topic);
        on("sports/topic/create/createTopic", this::topic);
        on("sports/topic/upload/up_img", this::images);
        on("sports/blog/user/up_img", this::images);
        on("sports/feedback/uploadImages", this::images);
        on("sports/blog/user/video", this::upload);
        on("sports/chat/room/upload_img", this::upload);
        on("sports/comment/comment_upload_img", this::upload);
        on("sports/vote/add", r -> {
            if (r.uid() == null) return LOGIN;
            if (r.p("title").isEmpty() || r.p("option").isEmpty()) return fail("-1", "请填写投票标题和选项");
            JsonObject v = new JsonObject();
            for (String f : new String[]{"title", "itemTypeId", "itemId", "optionType"}) v.addProperty(f, r.p(f));
            v.add("option", JsonParser.parseString(r.p("option")));
            v.addProperty("user_id", r.uid());
            return ok(b.add("votes", v).get("id"), "投票创建成功");
        });
        on("sports/feedback/addContent", r -> {
            if (r.uid() == null) return LOGIN;
            JsonObject f = new JsonObject();
            JsonArray content = new JsonArray();
            if (!r.p("content").isEmpty()) content.add(r.p("content"));
            r.list("content").stream().filter(x -> !r.params.containsKey("content")).forEach(content::add);
            f.addProperty("user_id", r.uid());
            f.addProperty("content_type", r.p("content_type"));
            // text (content_type 1) is kept as a string, pictures (2) as an array of their urls
            if (r.p("content_type").equals("1")) f.addProperty("content", r.p("content"));
            else f.add("content", content);
            for (String k : new String[]{"phone_sys", "phone_model", "app_version"}) f.addProperty(k, r.p(k));
            f.addProperty("reply", "");
            f.addProperty("is_read", "0");
            f.addProperty("create_time", now());
            return ok(b.add("feedback", f), "提交成功");
        });

        // ---- comments
        on("sports/comment/list", this::comments);
        on("sports/comment/CreateComment", this::comment);
        on("sports/comment/Delete", r -> {
            JsonObject c = b.byId("comments", r.p("id"));
            if (r.uid() == null) return LOGIN;
            if (c == null || !s(c, "user_id").equals(r.uid())) return fail("-1", "只能删除自己的评论");
            b.t("comments").remove(c);
            Backend.bump(b.byId("comments", s(c, "pid")), -1, "son_total");
            Backend.bump(b.byId(s(c, "source_type").equals("1") ? "blogs" : "topics", s(c, "source_id")), -1, "comment_total", "blog_comment");
            return ok(new JsonObject(), "删除成功");
        });
        on("sports/comment/comment_user_list", r -> page("comments", r, b.where("comments", r, "user_id")));
        on("sports/comment/getCommentReplyUser", r -> r.uid() == null ? LOGIN
                : page("comments", r, rows("comments", c -> s(c, "by_user_id").equals(r.uid()))));

        // ---- channels
        on("sports/foundpage/channel/list", r -> ok(b.t("channels")));
        on("sports/channel/list", r -> {
            JsonObject d = new JsonObject();
            d.add("allList", Backend.GSON.toJsonTree(b.t("channels")));
            d.add("userChannelList", Backend.GSON.toJsonTree(myChannels(r)));
            return ok(d);
        });
        on("sports/channel/user_list", r -> {
            JsonObject d = new JsonObject();
            d.add("list", Backend.GSON.toJsonTree(myChannels(r)));
            return ok(d);
        });
        on("sports/channel/edit_user", r -> {
            if (r.uid() == null) return LOGIN;
            pref(r).add("channel_ids", Backend.GSON.toJsonTree(r.list("channel_id_strs")));
            return ok(new JsonObject(), "保存成功");
        });
        on("sports/dataPage/channel/getMyAndHotChannelList", r -> myAndHot(r, "data_page"));
        on("sports/course_page/channel/channel_list", r -> myAndHot(r, "course_page"));
        Function<String, Function<Req, JsonObject>> setMyAndHot = key -> r -> {
            JsonObject d = JsonParser.parseString(r.p("data")).getAsJsonObject();
            JsonArray ids = new JsonArray();
            if (d.has("myChannelArr")) d.getAsJsonArray("myChannelArr").forEach(e -> ids.add(s(e.getAsJsonObject(), "event_id")));
            pref(r).add(key, ids);
            return ok(new JsonObject(), "保存成功");
        };
        on("sports/dataPage/channel/setMyAndHotChannelList", setMyAndHot.apply("data_page"));
        on("sports/course_page/channel/set_list", setMyAndHot.apply("course_page"));
        on("sports/channel/channel_event", r -> {
            JsonObject d = new JsonObject();
            d.add("list", Backend.GSON.toJsonTree(rows("events", e -> s(e, "home_team").equals("1"))));
            return ok(d);
        });
        on("sports/channel/channel_list", r -> list("teamchannels", r, b.where("teamchannels", r, "event_id")));
        on("sports/channel/fans_list", r -> page("users", r, rows("users", u -> b.has(s(u, "user_id"), "channel", "channel:" + r.p("channel_id")))));
        on("sports/channel/event_user_list", r -> {
            List<JsonObject> chans = b.where("teamchannels", r, "event_id");
            JsonArray l = new JsonArray();
            for (JsonObject u : b.t("users")) {
                JsonArray cs = new JsonArray();
                for (JsonObject c : chans) if (b.has(s(u, "user_id"), "channel", "channel:" + s(c, "id"))) cs.add(c);
                if (cs.size() == 0 || s(u, "user_id").equals(r.uid())) continue;
                JsonObject o = b.out("users", u, r);
                o.addProperty("is_follow", b.has(r.uid(), "user", "user:" + s(u, "user_id")) ? 1 : 0);
                o.add("user_info", userInfo(u));
                o.add("channel", cs);
                l.add(o);
            }
            JsonObject d = new JsonObject();
            d.add("list", l);
            return ok(d);
        });

        // ---- found page: banners, experts, tip sheets
        on("sports/banner/index", r -> ok(b.where("banners", r, "direction")));
        on("sports/foundpage/match/recommend_list", r -> list("matches", r, rows("matches", m -> s(m, "is_recommend").equals("1"))));
        on("sports/foundpage/expertuser/recommend_list", r -> list("experts", r, sorted(new ArrayList<>(b.t("experts")), "hit")));
        on("sports/expert/hit_rank", r -> list("experts", r, sorted(new ArrayList<>(b.t("experts")), "hit")));
        on("sports/expert/serial_rank", r -> list("experts", r, sorted(new ArrayList<>(b.t("experts")), "max")));
        on("sports/expert/harvest_rank", r -> list("experts", r, sorted(new ArrayList<>(b.t("experts")), "rate")));
        on("sports/foundpage/pushsheet/list", r -> page("sheets", r, b.t("sheets")));
        on("sports/push_sheet/list", r -> page("sheets", r, rows("sheets", x -> r.p("type").matches("0?") || s(x, "type").equals(r.p("type")))));   // type 0: all
        on("sports/push_sheet/my/like/list", r -> r.uid() == null ? LOGIN
                : page("sheets", r, rows("sheets", x -> followed(r, "expert").contains(s(x, "expert_user_id")))));
        on("sports/pushSheet/getFootballJcSpfListV2", r -> page("jcmatches", r, rows("jcmatches", x -> s(x, "sports_type").equals("1"))));
        on("sports/pushSheet/getBasketballJcSpfListV2", r -> page("jcmatches", r, rows("jcmatches", x -> s(x, "sports_type").equals("2"))));
        on("sports/pushSheet/addUserPushSheet", r -> {
            JsonObject u = r.user();
            if (u == null) return LOGIN;
            JsonObject m = b.byId("jcmatches", r.p("match_id"));
            if (m == null) return fail("-1", "比赛不存在");
            if (r.p("title").isEmpty()) return fail("-1", "请输入标题");
            JsonObject x = new JsonObject();
            x.addProperty("title", r.p("title"));
            x.addProperty("desc", r.p("desc"));
            x.addProperty("match_id", r.p("match_id"));
            x.addProperty("type", r.p("sports_type"));
            x.addProperty("sports_type", r.p("sports_type"));
            x.addProperty("spf", r.p("match_result[spf]"));
            x.addProperty("rq", r.p("match_result[rq]"));
            x.addProperty("expert_user_id", r.uid());
            x.addProperty("expert_name", s(u, "nickname"));
            x.addProperty("expert_header", s(u, "headimgurl"));
            for (String f : new String[]{"short_home", "short_away", "event_name", "match_begin_time", "comp", "comp_logo"}) x.addProperty(f, s(m, f));
            x.addProperty("create_time", now());
            x.addProperty("foundItemType", 4);
            x.addProperty("list_type", 3);
            return ok(b.add("sheets", x).get("id"), "发布成功");
        });

        // ---- football matches
        on("sports/match/list", r -> {
            List<String> events = r.list("event_id");
            int status = r.i("status", 1);
            return page("matches", r, rows("matches", m -> s(m, "sports_type").equals("1") && tab(m, status)
                    && (r.p("match_time").isEmpty() || s(m, "begin_date").equals(r.p("match_time")))
                    && (events.isEmpty() || events.contains(s(m, "event_id")))));
        });
        on("sports/user/follow_match_list", r -> r.uid() == null ? LOGIN
                : page("matches", r, rows("matches", m -> followed(r, "match").contains(s(m, "nami_match_id")))));
        on("sports/match/feature/date", r -> ok(dates("matches", d -> d.compareTo(LocalDate.now().toString()) >= 0, false)));
        on("sports/match/pass/date", r -> ok(dates("matches", d -> d.compareTo(LocalDate.now().toString()) < 0, true)));
        on("sports/match/time/event", r -> {
            Map<String, JsonArray> by = new LinkedHashMap<>();
            rows("events", e -> s(e, "type").equals("1")).stream().sorted(Comparator.comparing(e -> s(e, "letter")))
                    .forEach(e -> {
                        JsonObject c = e.deepCopy();                 // match_num: the event's football matches
                        c.addProperty("match_num", rows("matches", m -> s(m, "event_id").equals(s(e, "event_id"))).size());
                        by.computeIfAbsent(s(e, "letter"), k -> new JsonArray()).add(c);
                    });
            JsonArray a = new JsonArray();
            by.forEach((k, v) -> { JsonObject o = new JsonObject(); o.addProperty("letter", k); o.add("list", v); a.add(o); });
            return ok(a);
        });
        on("sports/match/all_ball/list", r -> {
            List<JsonObject> l = rows("matches", m -> s(m, "begin_date").equals(r.p("day_time")));
            l.addAll(rows("bmatches", m -> s(m, "begin_date").equals(r.p("day_time"))));
            return ok(l);
        });
        on("sports/match/all_list/list", r -> {
            String today = LocalDate.now().toString();
            boolean past = r.p("act").equals("2");
            Predicate<JsonObject> p = m -> (r.p("event_id").isEmpty() || s(m, "event_id").equals(r.p("event_id")))
                    && (past ? s(m, "begin_date").compareTo(today) < 0 : s(m, "begin_date").compareTo(today) >= 0);
            List<JsonObject> l = r.p("sports_type").equals("2") ? new ArrayList<>() : rows("matches", p);
            if (!r.p("sports_type").equals("1")) l.addAll(rows("bmatches", p));
            l.sort(Comparator.comparing(m -> s(m, "match_time")));
            if (past) java.util.Collections.reverse(l);
            return ok(b.page("matches", l, r));
        });

        // ---- basketball matches
        on("sports/basketball/match/list", r -> {
            int status = r.i("status", 1);
            return list("bmatches", r, rows("bmatches", m -> tab(m, status) && (r.p("match_time").isEmpty() || s(m, "begin_date").equals(r.p("match_time")))));
        });
        on("sports/basketball/match/my_follow/list", r -> r.uid() == null ? LOGIN
                : list("bmatches", r, rows("bmatches", m -> followed(r, "bmatch").contains(s(m, "match_id")))));
        on("sports/basketball/match/teamMatchSchedule", r -> {      // a team's games by date, with the day and the state in words
            List<JsonObject> l = rows("bmatches", m -> s(m, "left_team_id").equals(r.p("team_id")) || s(m, "right_team_id").equals(r.p("team_id")));
            l.sort(Comparator.comparing(m -> s(m, "match_time") + s(m, "time")));
            JsonArray a = b.outAll("bmatches", l, r);
            for (JsonElement e : a) {
                JsonObject m = e.getAsJsonObject();
                int st = (int) num(s(m, "status"));
                m.addProperty("time", s(m, "match_time") + " " + s(m, "time"));
                m.addProperty("match_status", st >= 0 && st < BSTATE.length ? BSTATE[st] : "");
            }
            return ok(a);
        });
        on("sports/basketball/match/eventMatchSchedule", r -> {
            boolean back = r.p("act").equals("2");
            String day = r.p("day_time").isEmpty() ? LocalDate.now().toString() : r.p("day_time");
            JsonArray days = dates("bmatches", d -> back ? d.compareTo(day) < 0 : d.compareTo(day) >= 0, back);
            String at = days.size() == 0 ? "" : days.get(0).getAsString();
            List<JsonObject> ms = rows("bmatches", m -> s(m, "begin_date").equals(at)
                    && (r.p("event_id").isEmpty() || s(m, "event_id").equals(r.p("event_id"))));
            ms.sort(Comparator.comparing(m -> s(m, "time")));
            JsonArray a = b.outAll("bmatches", ms, r);
            for (JsonElement e : a) {                      // NBAScheduleBean: begin in epoch seconds, time = the day's title, match_time = the hour
                JsonObject m = e.getAsJsonObject();
                java.time.LocalDateTime t = java.time.LocalDateTime.parse(s(m, "begin_date") + "T" + s(m, "time"));
                m.addProperty("begin", t.atZone(java.time.ZoneId.systemDefault()).toEpochSecond());
                m.addProperty("match_time", s(m, "time"));
                m.addProperty("time", s(m, "begin_date") + " 星期" + "一二三四五六日".charAt(t.getDayOfWeek().getValue() - 1));
            }
            return ok(a);
        });

        // ---- data centre: tabs, seasons, tables
        // tab one: the competitions followed on the data page; tab two: the pages of a competition type
        on("sports/user/event/tab_list_one", r -> ok(eventTabs(r, "data_page")));
        on("sports/user/event/tab_list_two", r -> ok(rows("tabs", t -> s(t, "page_type").equals(r.p("id")))));
        on("sports/user/event/tab_list_click_new", r -> {    // a competition picked elsewhere joins tab one
            if (b.find("events", "event_id", r.p("event_id")) == null) return fail("-1", "赛事不存在");
            List<String> mine = mine(r, "data_page");
            if (!mine.contains(r.p("event_id"))) mine.add(r.p("event_id"));
            pref(r).add("data_page", Backend.GSON.toJsonTree(mine));
            return ok(new JsonObject(), "成功");
        });
        on("sports/user/channel/list", r -> ok(eventTabs(r, "course_page")));
        on("sports/events/season/list", r -> ok(b.where("seasons", r, "events_id")));
        on("sports/basketball/season/allListNabReglar", r -> ok(b.where("seasons", r, "events_id")));
        on("sports/events/season/stage", r -> ok(b.where("stages", r, "season_id")));
        on("sports/events/season/integral/list", r -> {
            List<JsonObject> rows = b.where("standings", r, "season_id");
            List<String> groups = rows.stream().map(x -> s(x, "group")).distinct().collect(Collectors.toList());
            int g = Math.max(0, r.i("group_id", 0));
            JsonObject d = new JsonObject();
            d.addProperty("has_more", g + 1 < groups.size());
            d.addProperty("is_promotions", rows.stream().anyMatch(x -> !s(x, "promotion_id").isEmpty()));
            if (g < groups.size()) {
                JsonObject l = new JsonObject();
                l.addProperty("group", groups.get(g));
                l.add("rows", Backend.GSON.toJsonTree(rows.stream().filter(x -> s(x, "group").equals(groups.get(g))).collect(Collectors.toList())));
                d.add("list", l);
            }
            return ok(d);
        });
        on("sports/events/season/match/list", r -> {
            List<JsonObject> ms = seasonMatches(r);
            int rounds = ms.stream().mapToInt(m -> (int) num(s(m, "round"))).max().orElse(0);
            int cur = ms.stream().filter(m -> undo((int) num(s(m, "status")))).mapToInt(m -> (int) num(s(m, "round"))).min().orElse(Math.max(1, rounds));
            int round = r.i("group_id", -1) < 0 ? cur : r.i("group_id", 0) + 1;
            JsonObject d = new JsonObject();
            d.addProperty("has_more", round < rounds);
            d.addProperty("cur_stage_id", ms.isEmpty() ? "" : s(ms.get(0), "stage_id"));
            d.addProperty("cur_round", cur);
            JsonObject l = new JsonObject();
            l.addProperty("name", "第" + round + "轮");
            JsonArray a = b.outAll("matches", ms.stream().filter(m -> num(s(m, "round")) == round).collect(Collectors.toList()), r);
            for (JsonElement e : a) {                      // ScheduleDatum: scores as [full time, half time]
                JsonObject m = e.getAsJsonObject();
                for (String side : new String[]{"left", "right"}) {
                    JsonArray sc = new JsonArray();
                    sc.add(s(m, side + "_score"));
                    sc.add(s(m, side + "_ban_bifen"));
                    m.add(side.equals("left") ? "home_scores" : "away_scores", sc);
                }
            }
            l.add("list", a);
            d.add("list", l);
            return ok(d);
        });
        on("sports/events/season/player", r -> page("seasonplayers", r, b.where("seasonplayers", r, "season_id", "type")));
        on("sports/events/season/best/team", r -> {
            JsonObject d = new JsonObject();
            d.add("list", Backend.GSON.toJsonTree(b.where("bestteams", r, "season_id", "type")));
            return ok(d);
        });
        on("sports/againstPlan/info", this::view);
        on("sports/basketball/teamSeasonData/teamStandingList", r -> {
            JsonObject d = new JsonObject();
            for (String conf : new String[]{"W", "E"}) {
                List<JsonObject> l = sorted(rows("teams", t -> s(t, "conference").equals(conf)), "won");
                JsonArray a = new JsonArray();
                for (int i = 0; i < l.size(); i++) {
                    JsonObject t = l.get(i), row = new JsonObject();
                    row.addProperty("id", (int) num(s(t, "id")));
                    row.addProperty("rank", i + 1);
                    row.addProperty("rank_type", conf);
                    row.addProperty("hp_season_id", (int) num(r.p("season_id")));
                    row.addProperty("hp_team_selfid", (int) num(s(t, "lsTeamSelfId")));
                    row.addProperty("team_id", s(t, "team_id"));
                    row.addProperty("teamName", s(t, "teamName"));
                    row.addProperty("teamLogo", s(t, "logo"));
                    row.addProperty("won", (int) num(s(t, "won")));
                    row.addProperty("lost", (int) num(s(t, "lost")));
                    double games = num(s(t, "won")) + num(s(t, "lost"));
                    row.addProperty("winRate", games == 0 ? "0.0%" : String.format("%.1f%%", 100 * num(s(t, "won")) / games));
                    row.addProperty("div_gb", i == 0 ? "-" : String.valueOf((num(s(l.get(0), "won")) - num(s(t, "won")) + num(s(t, "lost")) - num(s(l.get(0), "lost"))) / 2));
                    row.addProperty("strk", s(t, "strk"));
                    row.addProperty("zcs", (int) games);
                    a.add(row);
                }
                d.add(conf, a);
            }
            return ok(d);
        });
        on("sports/basketball/team/getTeamSkillType", r -> ok(rows("skilltypes", x -> s(x, "kind").equals("team"))));
        on("sports/basketball/player/getPlayerSkillType", r -> ok(rows("skilltypes", x -> s(x, "kind").equals("player"))));
        on("sports/basketball/team/getTeamRank", r -> {
            JsonObject skill = b.find("skilltypes", "id", r.p("type"));
            List<JsonObject> l = ranked("teams", s(skill, "name_en"));
            JsonArray a = new JsonArray();
            for (int i = 0; i < l.size(); i++) {
                JsonObject t = l.get(i), row = new JsonObject();
                row.addProperty("rank", i + 1);
                row.addProperty("lsTeamSelfId", s(t, "lsTeamSelfId"));
                row.addProperty("teamLogo", s(t, "logo"));
                row.addProperty("teamName", s(t, "teamName"));
                row.addProperty("value", s(t.getAsJsonObject("stats"), s(skill, "name_en")));
                a.add(row);
            }
            JsonObject d = new JsonObject();
            d.add("list", a);
            return ok(d);
        });
        on("sports/basketball/player/getPlayerRank", r -> {
            JsonObject skill = b.find("skilltypes", "id", r.p("type"));
            List<JsonObject> l = ranked("players", s(skill, "name_en"));
            JsonArray a = new JsonArray();
            for (int i = 0; i < l.size(); i++) {
                JsonObject p = l.get(i), row = new JsonObject(), t = b.find("teams", "lsTeamSelfId", s(p, "ls_team_selfid"));
                row.addProperty("rank", i + 1);
                row.addProperty("hpPlayerSelfId", (int) num(s(p, "ls_player_selfid")));
                row.addProperty("lsPlayerSelfId", s(p, "ls_player_selfid"));
                row.addProperty("logo", s(p, "logo"));
                row.addProperty("player_name", s(p, "short_name_zh"));
                row.addProperty("team_logo", s(t, "logo"));
                row.addProperty("team_name", s(t, "teamName"));
                row.addProperty("value", s(p.getAsJsonObject("stats"), s(skill, "name_en")));
                a.add(row);
            }
            return ok(a);
        });

        // ---- basketball team and player pages: computed from the per-season stat lines ("seasonstats", team lines have no player)
        on("sports/basketball/team/info", r -> one("teams", r, b.find("teams", "lsTeamSelfId", r.p("lsTeamSelfId"))));
        on("sports/basketball/team/getTeamSeasonList", r -> {
            JsonArray a = new JsonArray();
            b.t("seasons").stream().filter(this::basketball).map(x -> s(x, "year")).distinct().sorted(Comparator.reverseOrder()).forEach(a::add);
            return ok(a);
        });
        on("sports/basketball/team/getTeamChampion", this::view);
        on("sports/basketball/team/getTeamRetiredNumber", this::view);
        on("sports/basketball/team/getPlayerDataTeamHistory", r -> {
            JsonObject d = new JsonObject();
            for (String type : new String[]{"2", "3"}) {
                JsonArray a = new JsonArray();
                for (JsonObject skill : rows("skilltypes", x -> s(x, "kind").equals("team"))) {
                    List<JsonObject> top = totals(r.p("lsTeamSelfId"), type, s(skill, "name_en"));
                    if (top.isEmpty()) continue;
                    JsonObject row = top.get(0);
                    row.addProperty("id", (int) num(s(skill, "id")));
                    row.addProperty("name_zh", s(skill, "name_zh"));
                    row.addProperty("name_en", s(skill, "name_en"));
                    row.addProperty("skill_type_id", (int) num(s(skill, "id")));
                    row.addProperty("match_type_id", (int) num(type));
                    a.add(row);
                }
                d.add(type.equals("2") ? "regular" : "playoff", a);
            }
            return ok(d);
        });
        on("sports/basketball/team/playerStatsSingleRank", r -> {
            JsonObject skill = b.find("skilltypes", "id", r.p("skillTypeId"));
            if (skill == null) return fail("404", "暂无数据");
            List<JsonObject> top = totals(r.p("lsTeamSelfId"), r.p("matchTypeId"), s(skill, "name_en"));
            JsonArray a = new JsonArray();
            for (int i = 0; i < Math.min(10, top.size()); i++) {
                JsonObject row = top.get(i);
                row.addProperty("rank", i + 1);
                row.addProperty("playerName", s(row, "player_name"));
                row.addProperty("playerLogo", s(row, "player_logo"));
                a.add(row);
            }
            JsonObject d = new JsonObject();
            d.addProperty("title", s(b.find("teams", "lsTeamSelfId", r.p("lsTeamSelfId")), "teamName")
                    + (r.p("matchTypeId").equals("3") ? "季后赛" : "常规赛") + "历史" + s(skill, "name_zh") + "榜");
            d.add("list", a);
            return ok(d);
        });
        on("sports/basketball/team/getteamPlayerLineup", r -> {
            List<JsonObject> ps = lines(season(r.p("seasonYear"), "2", ""), true).stream()
                    .filter(x -> s(x, "team").equals(r.p("lsTeamSelfId"))).collect(Collectors.toList());
            JsonObject d = new JsonObject();
            JsonArray staff = new JsonArray();
            rows("staff", x -> s(x, "team").equals(r.p("lsTeamSelfId"))).forEach(staff::add);
            d.add("uniform_group", staff);
            String[] info = {"position", "height", "weight"};
            List<String> cols = stats();
            d.add("player_list", lineup(ps, List.of("号码", "球员", "位置", "身高", "体重"), x -> {
                JsonObject p = b.find("players", "ls_player_selfid", s(x, "player"));
                List<String> l = new ArrayList<>();
                for (String f : info) l.add(s(p, f));
                return l;
            }));
            List<String> titles = new ArrayList<>(List.of("号码", "球员", "场次"));
            cols.forEach(c -> titles.add(zh(c)));
            d.add("player_data", lineup(ps, titles, x -> {
                List<String> l = new ArrayList<>(List.of(s(x, "gp")));
                cols.forEach(c -> l.add(s(x, c)));
                return l;
            }));
            return ok(d);
        });
        on("sports/basketball/team/getTeamCountsNew", r -> {
            String sid = season(r.p("seasonYear"), r.p("seasonTypeId"), r.p("lsEventId"));
            List<JsonObject> l = lines(sid, false);
            JsonObject me = l.stream().filter(x -> s(x, "team").equals(r.p("lsTeamSelfId"))).findFirst().orElse(null);
            JsonArray a = new JsonArray();
            if (me != null)
                for (JsonObject skill : rows("skilltypes", x -> s(x, "kind").equals("team"))) {
                    String st = s(skill, "name_en");
                    JsonObject row = new JsonObject();
                    row.addProperty("quota", s(me, st));
                    row.addProperty("cnName", s(skill, "name_zh"));
                    row.addProperty("enName", st);
                    row.addProperty("rank", rank(l, me, st));
                    row.addProperty("seasonId", (int) num(sid));
                    a.add(row);
                }
            return ok(a);
        });
        on("sports/basketball/team/getTeamDetails", r -> sheet(r, false, "team", r.p("lsTeamSelfId")));
        on("sports/basketball/player/getPlayerDetails", r -> sheet(r, true, "player", r.p("lsPlayerSelfId")));
        on("sports/basketball/team/getTeamPlayerSeasonData", r -> {
            String sid = season(r.p("seasonYear"), r.p("seasonTypeId"), r.p("lsEventId"));
            List<JsonObject> ps = lines(sid, true).stream().filter(x -> s(x, "team").equals(r.p("lsTeamSelfId"))).collect(Collectors.toList());
            if (ps.isEmpty()) return fail("404", "暂无数据");
            JsonArray a = new JsonArray();
            for (JsonObject skill : rows("skilltypes", x -> s(x, "kind").equals("team"))) {
                JsonObject x = sorted(new ArrayList<>(ps), s(skill, "name_en")).get(0);
                JsonObject row = playerRow(x);
                row.addProperty("skill_score", num(s(x, s(skill, "name_en"))));
                row.addProperty("skill_type_name", s(skill, "name_zh"));
                row.addProperty("skill_type_id", (int) num(s(skill, "id")));
                row.addProperty("hp_season_id", (int) num(sid));
                a.add(row);
            }
            JsonObject d = new JsonObject();
            d.addProperty("title", "球队数据王");
            d.add("list", a);
            return ok(d);
        });
        on("sports/basketball/team/getTeamStatsSingleRank", r -> {
            JsonObject skill = b.find("skilltypes", "name_en", r.p("skill_name"));
            if (skill == null) return fail("404", "暂无数据");
            JsonArray a = new JsonArray();
            for (JsonObject x : sorted(lines(r.p("season_id"), false), r.p("skill_name"))) {
                JsonObject t = b.find("teams", "lsTeamSelfId", s(x, "team")), row = new JsonObject();
                row.addProperty("ls_team_selfid", (int) num(s(x, "team")));
                row.addProperty("teamLogo", s(t, "logo"));
                row.addProperty("teamName", s(t, "teamName"));
                row.addProperty("quota", s(x, r.p("skill_name")));
                a.add(row);
            }
            JsonObject d = new JsonObject();
            d.addProperty("title", s(skill, "name_zh"));
            d.add("list", a);
            return ok(d);
        });
        on("sports/basketball/player/info", r -> one("players", r, b.find("players", "ls_player_selfid", r.p("lsPlayerSelfId"))));
        on("sports/basketball/player/getPlayerSeasonData", r -> {
            String sid = season(r.p("seasonYear"), r.p("seasonTypeId"), "");
            List<JsonObject> l = lines(sid, true);
            JsonObject me = l.stream().filter(x -> s(x, "player").equals(r.p("lsPlayerSelfId"))).findFirst().orElse(null);
            JsonArray a = new JsonArray();
            if (me != null)
                for (JsonObject skill : rows("skilltypes", x -> s(x, "kind").equals("player"))) {
                    JsonObject row = playerRow(me);
                    row.addProperty("rank", String.valueOf(rank(l, me, s(skill, "name_en"))));
                    row.addProperty("hp_season_selfid", (int) num(sid));
                    row.addProperty("skill_type_id", (int) num(s(skill, "id")));
                    row.addProperty("skill_name", s(skill, "name_zh"));
                    row.addProperty("skill_score", s(me, s(skill, "name_en")));
                    a.add(row);
                }
            return ok(a);
        });
        on("sports/basketball/player/getPlayerStatsSingleRank", r -> {
            JsonObject skill = b.find("skilltypes", "id", r.p("skillTypeId"));
            if (skill == null) return fail("404", "暂无数据");
            JsonArray a = new JsonArray();
            for (JsonObject x : sorted(lines(r.p("seasonId"), true), s(skill, "name_en"))) {
                JsonObject row = playerRow(x);
                row.addProperty("hp_season_selfid", (int) num(r.p("seasonId")));
                row.addProperty("skill_type_id", (int) num(r.p("skillTypeId")));
                row.addProperty("skill_score", s(x, s(skill, "name_en")));
                a.add(row);
            }
            JsonObject d = new JsonObject();
            d.addProperty("title", s(skill, "name_zh"));
            d.add("data", a);
            return ok(d);
        });
    }

    // ---------------------------------------------------------------- basketball stat lines

    private boolean basketball(JsonObject season) {
        return s(b.find("events", "event_id", s(season, "events_id")), "event_type").equals("2");
    }

    /** The season id of a basketball year: the regular season (type 2) or its playoffs (type 3); of that event when given. */
    private String season(String year, String type, String eventId) {
        for (JsonObject x : b.t("seasons"))
            if (s(x, "year").equals(year) && (eventId.isEmpty() ? basketball(x) : s(x, "events_id").equals(eventId)))
                return type.equals("3") ? s(x, "playoff_id") : s(x, "id");
        return "";
    }

    /** The stat lines of a season: of players, or of teams. */
    private List<JsonObject> lines(String seasonId, boolean players) {
        return rows("seasonstats", x -> !seasonId.isEmpty() && s(x, "season_id").equals(seasonId) && s(x, "player").isEmpty() != players);
    }

    /** The stat columns: each stat skill once, in order. */
    private List<String> stats() {
        return b.t("skilltypes").stream().map(x -> s(x, "name_en")).distinct().collect(Collectors.toList());
    }

    private String zh(String stat) {
        return s(b.find("skilltypes", "name_en", stat), "name_zh");
    }

    /** 1 + the lines with more of the stat. */
    private int rank(List<JsonObject> l, JsonObject me, String stat) {
        return 1 + (int) l.stream().filter(x -> num(s(x, stat)) > num(s(me, stat))).count();
    }

    /** The player fields of a stat line's row. */
    private JsonObject playerRow(JsonObject line) {
        JsonObject p = b.find("players", "ls_player_selfid", s(line, "player")), row = new JsonObject();
        int id = (int) num(s(line, "player"));
        row.addProperty("ls_player_selfid", id);
        row.addProperty("hp_player_selfid", id);
        row.addProperty("player_name", s(p, "short_name_zh"));
        row.addProperty("player_logo", s(p, "logo"));
        row.addProperty("hp_player_name", s(p, "short_name_zh"));
        row.addProperty("hp_player_logo", s(p, "logo"));
        row.addProperty("hp_team_name", s(b.find("teams", "lsTeamSelfId", s(line, "team")), "teamName"));
        return row;
    }

    /** A team's players by the stat's total (games x per game) over all its seasons of the type, most first. */
    private List<JsonObject> totals(String team, String type, String stat) {
        Map<String, Double> sum = new LinkedHashMap<>();
        Map<String, JsonObject> any = new LinkedHashMap<>();
        for (JsonObject x : b.t("seasons"))
            for (JsonObject l : lines(type.equals("3") ? s(x, "playoff_id") : s(x, "id"), true))
                if (s(l, "team").equals(team)) {
                    sum.merge(s(l, "player"), num(s(l, "gp")) * num(s(l, stat)), Double::sum);
                    any.put(s(l, "player"), l);
                }
        List<JsonObject> out = new ArrayList<>();
        sum.entrySet().stream().sorted(Map.Entry.<String, Double>comparingByValue().reversed()).forEach(e -> {
            JsonObject row = playerRow(any.get(e.getKey()));
            row.addProperty("ls_team_selfid", team);
            row.addProperty("skill_score", (int) Math.round(e.getValue()));
            out.add(row);
        });
        return out;
    }

    /** player_list / player_data of a line-up: titles, and per player number, head, name and the columns (first two titles cover those). */
    private JsonObject lineup(List<JsonObject> ps, List<String> titles, Function<JsonObject, List<String>> cols) {
        JsonObject o = new JsonObject();
        o.add("title", Backend.GSON.toJsonTree(titles));
        JsonArray data = new JsonArray();
        for (JsonObject x : ps) {
            JsonObject p = b.find("players", "ls_player_selfid", s(x, "player")), row = new JsonObject(), info = new JsonObject();
            List<String> arr = new ArrayList<>(List.of(s(p, "shirt_number"), s(p, "logo"), s(p, "short_name_zh")));
            arr.addAll(cols.apply(x));
            row.add("numArr", Backend.GSON.toJsonTree(arr));
            info.addProperty("ls_player_selfid", s(x, "player"));
            row.add("playerInfo", info);
            data.add(row);
        }
        o.add("data", data);
        return o;
    }

    /** The comparison sheet of one team or player in a season: each stat against the league's average and best, and its rank. */
    private JsonObject sheet(Req r, boolean players, String key, String id) {
        String sid = season(r.p("seasonYear"), r.p("seasonTypeId"), r.p("lsEventId"));
        List<JsonObject> l = lines(sid, players);
        JsonObject me = l.stream().filter(x -> s(x, key).equals(id)).findFirst().orElse(null);
        if (me == null) return fail("404", "暂无数据");
        JsonArray chart = new JsonArray(), content = new JsonArray(), head = new JsonArray();
        for (String st : stats()) {
            double max = l.stream().mapToDouble(x -> num(s(x, st))).max().orElse(0);
            JsonObject c = new JsonObject(), row = new JsonObject();
            c.addProperty("name", zh(st));
            c.addProperty("dataValue", s(me, st));
            c.addProperty("avgValue", String.format("%.1f", l.stream().mapToDouble(x -> num(s(x, st))).average().orElse(0)));
            c.addProperty("maxValue", String.valueOf(max));
            chart.add(c);
            row.addProperty("name", zh(st));
            row.addProperty("dataValue", s(me, st));
            row.addProperty("maxValue", String.valueOf(max));
            row.addProperty("rankValue", String.valueOf(rank(l, me, st)));
            content.add(row);
        }
        for (String t : new String[]{"项目", "数值", "联盟最佳", "排名"}) {
            JsonObject h = new JsonObject();
            h.addProperty("title", t);
            head.add(h);
        }
        JsonObject info = new JsonObject(), d = new JsonObject();
        info.addProperty("title", r.p("seasonYear") + (r.p("seasonTypeId").equals("3") ? " 季后赛" : " 常规赛") + "场均");
        info.add("head", head);
        info.add("content", content);
        JsonArray infos = new JsonArray();
        infos.add(info);
        d.add("chartInfo", chart);
        d.add("seasonInfo", infos);
        return ok(d);
    }

    /** Posts (list_type 2) and tip sheets (list_type 3) newest first; only of followed users when mine. */
    private List<JsonObject> feed(Req r, boolean mine) {
        List<String> f = followed(r, "user");
        List<JsonObject> l = new ArrayList<>();
        for (String table : new String[]{"topics", "sheets"})
            for (JsonObject o : b.t(table)) if (!mine || f.contains(s(o, table.equals("topics") ? "user_id" : "expert_user_id"))) l.add(b.out(table, o, r));
        l.sort(Comparator.comparing((JsonObject o) -> s(o, "create_time")).reversed());
        return l;
    }

    /** The distinct match days of a table that pass the test, ascending (descending when desc). */
    private JsonArray dates(String table, Predicate<String> p, boolean desc) {
        JsonArray a = new JsonArray();
        b.t(table).stream().map(m -> s(m, "begin_date")).filter(d -> !d.isEmpty() && p.test(d)).distinct()
                .sorted(desc ? Comparator.reverseOrder() : Comparator.naturalOrder()).forEach(a::add);
        return a;
    }
}
