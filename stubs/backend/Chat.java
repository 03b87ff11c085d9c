/* Stand-in for the app's chat / push socket server (part of the backend replacement): the frames of
 * helper/WebSocketHelper, websocket/* and ChatRoomActivity, over rooms and messages kept in the tables
 * "chatrooms" and "chatmsgs". */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

final class Chat {

    private Chat() {
    }

    static void onFrame(Backend b, Backend.Sock k, JsonObject m) {
        String cmd = Backend.s(m, "cmd");
        if (m.has("token")) k.token = Backend.s(m, "token");
        if (k.path.equals("whole")) {                       // login socket: {"cmd":101,"payLoad":{"token":..}}
            if (m.has("payLoad")) k.token = Backend.s(m.getAsJsonObject("payLoad"), "token");
            return;
        }
        if (k.path.equals("sports_chat_list")) {            // chat list: {"cmd":"101","token"}: that user's rooms
            b.send(k, Backend.ok(list(b, b.tokens.get(k.token))));
            return;
        }
        if (!k.path.equals("sports_chat_detail")) return;   // home: {"cmd":"101"} only registers
        String uid = b.tokens.get(k.token);
        switch (cmd) {
            case "109": {                                   // private chat: find or open the room with to_user_id
                String other = Backend.s(m, "to_user_id");
                if (uid == null) { b.send(k, Backend.fail("-1", "请先登录")); return; }
                JsonObject room = room(b, uid, other);
                JsonObject d = new JsonObject();
                d.addProperty("room_id", Backend.s(room, "room_id"));
                d.addProperty("room_title", title(b, room, uid));
                b.send(k, Backend.ok(d));
                return;
            }
            case "101": {                                   // history: last page, or the page before last_message_id
                k.room = Backend.s(m, "room_id");
                String last = Backend.s(m, "last_message_id");
                List<JsonObject> all = msgs(b, k.room);
                List<JsonObject> older = last.isEmpty() || last.equals("0") ? all
                        : all.stream().filter(x -> Backend.num(Backend.s(x, "id")) < Backend.num(last)).collect(Collectors.toList());
                if (!last.equals("0") && older.isEmpty()) { b.send(k, Backend.fail("-3", "没有更多了")); return; }
                JsonArray a = new JsonArray();
                for (JsonObject x : older.subList(Math.max(0, older.size() - 20), older.size())) a.add(view(x, uid));
                JsonObject f = Backend.ok(a);
                f.addProperty("code", last.equals("0") ? 0 : 2000);
                b.send(k, f);
                return;
            }
            case "102": {                                   // send: stored, then relayed to everyone in the room
                JsonObject u = uid == null ? null : b.find("users", "user_id", uid);
                if (u == null) { b.send(k, Backend.fail("-1", "请先登录")); return; }
                k.room = Backend.s(m, "room_id");
                JsonObject x = new JsonObject();
                x.addProperty("id", b.ids.incrementAndGet());
                x.addProperty("room_id", k.room);
                x.addProperty("user_id", Integer.parseInt(uid));
                x.addProperty("nickname", Backend.s(u, "nickname"));
                x.addProperty("headimgurl", Backend.s(u, "headimgurl"));
                x.addProperty("message", Backend.s(m, "msg"));
                x.addProperty("message_type", Backend.s(m, "msg_type").isEmpty() ? "1" : Backend.s(m, "msg_type"));
                x.addProperty("created_time", (int) (System.currentTimeMillis() / 1000));
                x.addProperty("created_time_txt", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                x.addProperty("is_forbidden", 0);
                x.addProperty("is_out", 0);
                x.addProperty("publisher_type", 1);
                b.t("chatmsgs").add(x);
                for (Backend.Sock o : b.socks("sports_chat_detail")) {
                    if (!k.room.equals(o.room)) continue;
                    JsonObject f = Backend.ok(view(x, b.tokens.get(o.token)));
                    f.addProperty("code", 1000);
                    b.send(o, f);
                }
                JsonObject room = b.find("chatrooms", "room_id", k.room);
                for (Backend.Sock o : b.socks("sports_chat_list")) {
                    if (room == null || !members(room).isEmpty() && !members(room).contains(b.tokens.get(o.token))) continue;
                    JsonObject f = Backend.ok(item(b, room, b.tokens.get(o.token)));
                    f.addProperty("code", 1000);
                    b.send(o, f);
                }
                return;
            }
            case "105": {                                   // withdraw one's own message
                String id = Backend.s(m, "msg_id");
                JsonObject x = b.t("chatmsgs").stream().filter(o -> Backend.s(o, "id").equals(id)).findFirst().orElse(null);
                if (x == null || uid == null || !Backend.s(x, "user_id").equals(uid)) { b.send(k, Backend.fail("-1", "撤回失败")); return; }
                b.t("chatmsgs").remove(x);
                JsonObject d = new JsonObject();
                d.addProperty("id", id);
                JsonObject f = Backend.ok(d, "消息撤回成功");
                f.addProperty("code", 1006);
                b.send(k, f);
                return;
            }
            default:
                b.send(k, Backend.fail("-1", "未知指令"));
        }
    }

    static List<JsonObject> msgs(Backend b, String room) {
        List<JsonObject> l = b.t("chatmsgs").stream().filter(x -> Backend.s(x, "room_id").equals(room)).collect(Collectors.toList());
        l.sort((x, y) -> Double.compare(Backend.num(Backend.s(x, "id")), Backend.num(Backend.s(y, "id"))));
        return l;
    }

    static JsonObject view(JsonObject x, String uid) {
        JsonObject c = x.deepCopy();
        c.addProperty("is_me", Backend.s(x, "user_id").equals(uid) ? 1 : 0);
        return c;
    }

    static JsonObject room(Backend b, String uid, String other) {
        for (JsonObject r : b.t("chatrooms")) {
            List<String> mem = members(r);
            if (mem.size() == 2 && mem.contains(uid) && mem.contains(other)) return r;
        }
        JsonObject r = new JsonObject();
        r.addProperty("room_id", String.valueOf(b.ids.incrementAndGet()));
        r.addProperty("type", 1);
        JsonArray mem = new JsonArray();
        mem.add(uid);
        mem.add(other);
        r.add("members", mem);
        b.t("chatrooms").add(r);
        return r;
    }

    static List<String> members(JsonObject r) {
        List<String> l = new ArrayList<>();
        if (r.has("members")) r.getAsJsonArray("members").forEach(e -> l.add(e.getAsString()));
        return l;
    }

    /** A group room's own name; a private room is named after the other member. */
    static String title(Backend b, JsonObject room, String uid) {
        if (room.has("room_title")) return Backend.s(room, "room_title");
        for (String m : members(room)) if (!m.equals(uid)) return Backend.s(b.find("users", "user_id", m), "nickname");
        return "";
    }

    /** The chat list (ChatListModel rows) of the rooms a user is in; group rooms are everyone's. */
    static JsonArray list(Backend b, String uid) {
        JsonArray a = new JsonArray();
        for (JsonObject r : b.t("chatrooms")) {
            List<String> mem = members(r);
            if (mem.isEmpty() || mem.contains(uid)) a.add(item(b, r, uid));
        }
        return a;
    }

    static JsonObject item(Backend b, JsonObject room, String uid) {
        JsonObject c = new JsonObject();
        if (room == null) return c;
        List<JsonObject> l = msgs(b, Backend.s(room, "room_id"));
        JsonObject last = l.isEmpty() ? new JsonObject() : l.get(l.size() - 1);
        c.addProperty("room_id", Backend.s(room, "room_id"));
        c.addProperty("name", title(b, room, uid));
        c.addProperty("msg", Backend.s(last, "message"));
        c.addProperty("msg_time", Backend.s(last, "created_time_txt"));
        c.addProperty("unread_num", 0);
        c.addProperty("type", (int) Backend.num(Backend.s(room, "type")));
        c.addProperty("logo", Backend.s(room, "logo"));
        return c;
    }
}
