package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Starts the backend replacement and talks to it as the app does: send_code, login, a write seen by a later read, and the chat socket. */
public class BackendTest {

    private Backend backend;
    private final OkHttpClient http = new OkHttpClient();

    @Before public void setUp() throws Exception {
        backend = Backend.start();
    }

    @After public void tearDown() {
        backend.stop();
    }

    private JsonObject post(String path, String token, String... kv) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        Request.Builder rq = new Request.Builder().url(System.getProperty("zqty.server") + "/" + path).post(form.build()).header("plate-form", "2");
        if (token != null) rq.header("Auth-Token", token);
        try (Response r = http.newCall(rq.build()).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    @Test public void loginWithTheSmsCodeThenLikeAndChat() throws Exception {
        assertEquals(backend.url(), System.getProperty("zqty.server"));
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        JsonObject sent;
        try {
            sent = post("sports/user/v2/send_code", null, "tel", "13800000001");
        } finally {
            System.setOut(out);
        }
        assertEquals("success", sent.getAsJsonObject("meta").get("status").getAsString());
        Matcher m = Pattern.compile("13800000001: (\\d{6})").matcher(printed.toString("UTF-8"));
        assertTrue(m.find());

        JsonObject wrong = post("sports/user/v2/login", null, "tel", "13800000001", "code", "");
        assertEquals("error", wrong.getAsJsonObject("meta").get("status").getAsString());
        JsonObject login = post("/sports/user/v2/login", null, "tel", "13800000001", "code", m.group(1));
        assertEquals("success", login.getAsJsonObject("meta").get("status").getAsString());
        JsonObject user = login.getAsJsonObject("response");
        assertEquals("球迷老张", user.get("nickname").getAsString());
        String token = user.get("access_token").getAsString();

        // a like is seen by a later list read, and the app's message texts come back
        assertEquals("点赞成功", post("sports/like/topic", token, "topic_id", "2").get("msg").getAsString());
        JsonArray list = post("sports/topic/TopicList", token, "page_no", "1", "page_count", "10", "type", "5")
                .getAsJsonObject("data").getAsJsonArray("list");
        assertEquals(1, list.size());
        assertEquals(1, list.get(0).getAsJsonObject().get("like_total").getAsInt());
        assertTrue(list.get(0).getAsJsonObject().get("is_give").getAsBoolean());
        assertEquals("取消点赞成功", post("//sports/like/un/topic", token, "topic_id", "2").get("msg").getAsString());

        // chat room: history, then a sent message relayed back
        BlockingQueue<String> frames = new ArrayBlockingQueue<>(10);
        String ws = System.getProperty("zqty.server").replaceFirst("^http", "ws") + "/sports_chat_detail";
        WebSocket socket = http.newWebSocket(new Request.Builder().url(ws).build(), new WebSocketListener() {
            @Override public void onMessage(WebSocket webSocket, String text) {
                frames.add(text);
            }
        });
        socket.send("{\"cmd\":\"101\",\"room_id\":\"1\",\"token\":\"" + token + "\",\"last_message_id\":\"0\"}");
        JsonObject history = JsonParser.parseString(frames.poll(5, TimeUnit.SECONDS)).getAsJsonObject();
        assertEquals(0, history.get("code").getAsInt());
        assertEquals(2, history.getAsJsonArray("data").size());
        socket.send("{\"cmd\":\"102\",\"msg\":\"你好\",\"msg_type\":\"1\",\"room_id\":\"1\",\"token\":\"" + token + "\"}");
        JsonObject relayed = JsonParser.parseString(frames.poll(5, TimeUnit.SECONDS)).getAsJsonObject();
        assertEquals(1000, relayed.get("code").getAsInt());
        assertEquals("你好", relayed.getAsJsonObject("data").get("message").getAsString());
        assertEquals(1, relayed.getAsJsonObject("data").get("is_me").getAsInt());
        socket.close(1000, null);
        assertNotNull(backend);
    }
}
