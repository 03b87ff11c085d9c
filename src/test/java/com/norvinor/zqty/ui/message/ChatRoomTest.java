/*
 * Drives ChatRoomActivity under Robolectric against the server named by the "zqty.server"
 * property. One test sends a message with an emoji from the expression panel, then gets a text and
 * a picture from a second user on an OkHttp websocket of its own. The other test sends a message
 * and withdraws it through the long-press popup. Both tests log in, open a room through its
 * room_id and title extras, and poll the list adapter's count with AppHost.waitFor before reading
 * rows, since messages arrive asynchronously. Row positions come from counts taken before each
 * send, so new messages must be appended at the end of the list.
 */
package com.norvinor.zqty.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norvinor.zqty.AppHost;
import com.norvinor.zqty.R;
import com.norvinor.zqty.page.lookicon.ImageActivity;
import com.norvinor.zqty.ui.hometeam.HomeTeamsTest;
import com.norvinor.zqty.ui.message.chatroom.ChatRoomActivity;
import com.bridabex.module.input.expression.ExpressionGridFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/** The chat room over the backend replacement's chat socket, another user played by a second socket. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomTest {

    @BeforeClass
    public static void startBackend() {
        // Runs once for the class, not before each test.
        AppHost.freshBackend();
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the row
     * has no view with that id.
     */
    static String text(RecyclerView rv, int position, int id) {
        return ((TextView) HomeTeamsTest.row(rv, position).findViewById(id)).getText().toString();
    }

    @Test
    public void messagesGoBothWaysWithEmojiAndPictures() throws Exception {
        HomeTeamsTest.login("13800000001");
        ChatRoomActivity room = AppHost.open(ChatRoomActivity.class,
                new Intent().putExtra("room_id", "2").putExtra("room_title_name", "篮球小李")).get();
        RecyclerView list = room.findViewById(R.id.chat_room_list);
        // At least one history message must load first; row 0 is then expected to be the other
        // user's opening message in room 2.
        AppHost.waitFor(() -> list.getAdapter().getItemCount() >= 1);
        assertEquals("老张，周末一起看球？", text(list, 0, R.id.chat_room_other_user_msg));

        // an emoji from the panel, then the text is sent and comes back as this user's message
        room.findViewById(R.id.iv_chat_room_emotion).performClick();
        // Both conditions are needed: the panel can be visible before the grid fragment has
        // created its view, and grid only returns a fragment whose view exists.
        AppHost.waitFor(() -> room.findViewById(R.id.frame_article_emotionBody).getVisibility() == View.VISIBLE
                && grid(room.getSupportFragmentManager().getFragments()) != null);
        GridView grid = grid(room.getSupportFragmentManager().getFragments()).getView().findViewById(R.id.gv_expression);
        // Clicks position 0 with no child view; the assertion below shows it inserts the first
        // emoji tag ahead of the typed text.
        grid.performItemClick(null, 0, 0);
        EditText input = room.findViewById(R.id.sendContent);
        input.append("周六见");
        shadowOf(room).setCurrentFocus(input);              // the user is typing into it
        assertEquals("[em]微笑[/em]周六见", input.getText().toString());
        room.findViewById(R.id.sendBtn).performClick();
        // Taken after the click but before the echo arrives: with 1 history row, sent is 2 and the
        // new message sits at index 1 (sent - 1).
        int sent = list.getAdapter().getItemCount() + 1;
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == sent);
        // Only the ending is checked, because the row may render the emoji tag differently from
        // the raw input.
        assertTrue(text(list, sent - 1, R.id.chat_room_mysel_user_msg).endsWith("周六见"));

        input.setText("下一句");                            // a draft the user is writing
        // the other user, on a socket of their own, sends a text and a picture
        String other = HomeTeamsTest.signIn("13800000002").get("access_token").getAsString();
        WebSocket ws = new OkHttpClient().newWebSocket(new Request.Builder()
                .url(System.getProperty("zqty.server").replaceFirst("^http", "ws") + "/sports_chat_detail").build(), new WebSocketListener() { });
        // The cmd 101 frame carries room 2, the second user's token and last_message_id 0; it goes
        // before the two cmd 102 posts.
        ws.send("{\"cmd\":\"101\",\"room_id\":\"2\",\"token\":\"" + other + "\",\"last_message_id\":\"0\"}");
        ws.send("{\"cmd\":\"102\",\"msg\":\"一言为定\",\"msg_type\":\"1\",\"room_id\":\"2\",\"token\":\"" + other + "\"}");
        String picture = System.getProperty("zqty.server") + "/seed/img/photo.png";
        // msg_type 2 sends the picture's URL as msg; the server answers paths under seed/ from its
        // seed folder.
        ws.send("{\"cmd\":\"102\",\"msg\":\"" + picture + "\",\"msg_type\":\"2\",\"room_id\":\"2\",\"token\":\"" + other + "\"}");
        // Both messages arrive in send order, so the text is at index sent and the picture at sent
        // + 1.
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == sent + 2);
        ws.close(1000, null);
        assertEquals("一言为定", text(list, sent, R.id.chat_room_other_user_msg));
        assertEquals("下一句", input.getText().toString());   // their messages leave the draft alone
        View img = HomeTeamsTest.row(list, sent + 1).findViewById(R.id.chat_room_other_user_sent_img);
        assertEquals(View.VISIBLE, img.getVisibility());
        img.performClick();
        // Robolectric records the intent instead of starting the activity, so only the target
        // class is checked.
        Intent next = shadowOf(room).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), next.getComponent().getClassName());

    }

    @Test
    public void withdrawnOwnMessageLeavesTheList() throws Exception {
        HomeTeamsTest.login("13800000001");
        ChatRoomActivity room = AppHost.open(ChatRoomActivity.class,
                new Intent().putExtra("room_id", "1").putExtra("room_title_name", "球迷聊天室")).get();
        RecyclerView list = room.findViewById(R.id.chat_room_list);
        // Room 1 must show at least two history messages; before fixes the index the sent message
        // will take.
        AppHost.waitFor(() -> list.getAdapter().getItemCount() >= 2);
        int before = list.getAdapter().getItemCount();
        EditText input = room.findViewById(R.id.sendContent);
        input.setText("发错了");
        shadowOf(room).setCurrentFocus(input);
        room.findViewById(R.id.sendBtn).performClick();
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == before + 1);
        // a long press on it, 撤回
        HomeTeamsTest.row(list, before).findViewById(R.id.chat_room_mysel_user_msg).performLongClick();
        // The long press shows a PopupWindow, which is read back from the application's shadow as
        // the most recent one.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.withdraw).performClick();
        // A successful withdraw removes the row, taking the count back to before.
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == before);
        assertEquals("消息撤回成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Depth-first search through each fragment's child fragments; it returns the first
     * ExpressionGridFragment with a created view, or null when there is none.
     */
    static Fragment grid(List<Fragment> fragments) {
        for (Fragment f : fragments) {
            if (f instanceof ExpressionGridFragment && f.getView() != null) return f;
            Fragment inner = grid(f.getChildFragmentManager().getFragments());
            if (inner != null) return inner;
        }
        return null;
    }
}
