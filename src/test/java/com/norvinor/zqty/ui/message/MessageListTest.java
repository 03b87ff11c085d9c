/*
 * Exercises the messages tab of MainMixtureActivity and the screens it leads to, each test logged
 * in as 13800000001. The chat list test posts into room 2 as a second user over its own websocket.
 * It checks that the conversation moves to the top with the new text without adding a row, that a
 * sticky MessageEvent keeps a List, and that the tab's entries start the right activities. Other
 * tests follow and unfollow a user in the add-friend lists and reopen the screen to see the follow
 * kept. They also read the comment-reply and fans lists. The last checks that the chat list still
 * loads after a team was chosen on the home-teams tab. Assertions on names and counts rely on the
 * server's seeded records.
 */
package com.norvinor.zqty.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvinor.zqty.AppHost;
import com.norvinor.zqty.R;
import com.norvinor.zqty.model.MessageEvent;
import com.norvinor.zqty.page.userdetails.UserDetailsActivity;
import com.norvinor.zqty.rn.page.MainMixtureActivity;
import com.norvinor.zqty.ui.hometeam.HomeTeamsTest;
import com.norvinor.zqty.ui.hometeam.followteam.followlist.FollowListFragment;
import com.norvinor.zqty.ui.hometeam.followteam.followteamlist.FollowTeamListActivity;
import com.norvinor.zqty.ui.message.addFriend.AddFriendActivity;
import com.norvinor.zqty.ui.message.addFriend.friendlist.AddFriendFragment;
import com.norvinor.zqty.ui.message.chatroom.ChatRoomActivity;
import com.norvinor.zqty.ui.message.commentlist.CommentListActivity;
import com.norvinor.zqty.ui.message.fanslist.FansListActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/** The messages tab, its chat list from the chat list socket and its entries. */
@RunWith(RobolectricTestRunner.class)
public class MessageListTest {

    @BeforeClass
    public static void startBackend() {
        AppHost.freshBackend();
    }

    /**
     * Throws ClassCastException if the id is not a TextView.
     */
    static String text(RecyclerView rv, int position, int id) {
        return ((TextView) HomeTeamsTest.row(rv, position).findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity takes the intent off Robolectric's queue, so consecutive calls each
     * see only their own click; it throws NullPointerException if the click started nothing.
     */
    static String started(MainMixtureActivity main, int id) {
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void chatListFollowsTheChatListSocketAndOpensTheRooms() throws Exception {
        HomeTeamsTest.login("13800000001");
        MainMixtureActivity main = AppHost.open(MainMixtureActivity.class, new Intent()).get();
        main.findViewById(R.id.rel_mainMixture_tabbar03).performClick();
        // The message list view exists only once the tab's content has been inflated.
        AppHost.waitFor(() -> main.findViewById(R.id.recyclerview_messageList) != null);
        RecyclerView list = main.findViewById(R.id.recyclerview_messageList);
        // The adapter can be null until the list is set up, so it is checked before its count.
        AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        // Kept to prove later that an incoming message updates an existing row rather than adding
        // one.
        int rooms = list.getAdapter().getItemCount();
        // find is compared with >= 0, so a negative result means the name is absent.
        assertTrue(HomeTeamsTest.find(list, R.id.tv_name, "球迷聊天室") >= 0);

        // 篮球小李 writes in the private room: that conversation moves up with the new message
        String other = HomeTeamsTest.signIn("13800000002").get("access_token").getAsString();
        WebSocket ws = new OkHttpClient().newWebSocket(new Request.Builder()
                .url(System.getProperty("zqty.server").replaceFirst("^http", "ws") + "/sports_chat_detail").build(), new WebSocketListener() { });
        // Unlike the chat room test, only a cmd 102 post is sent, with no cmd 101 frame first.
        ws.send("{\"cmd\":\"102\",\"msg\":\"今晚八点开球\",\"msg_type\":\"1\",\"room_id\":\"2\",\"token\":\"" + other + "\"}");
        // Row 0 showing this text shows room 2's conversation moved to the top.
        AppHost.waitFor(() -> "今晚八点开球".equals(text(list, 0, R.id.tv_content)));
        assertTrue(EventBus.getDefault().getStickyEvent(MessageEvent.class).getData() instanceof List);  // kept for a later page
        ws.close(1000, null);
        assertEquals(rooms, list.getAdapter().getItemCount());

        // Row 0 is now room 2, hence the room_id extra of "2".
        HomeTeamsTest.row(list, 0).performClick();
        Intent room = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("2", room.getStringExtra("room_id"));
        assertEquals(FansListActivity.class.getName(), started(main, R.id.tv_messageList_fans));
        assertEquals(CommentListActivity.class.getName(), started(main, R.id.tv_messageList_comment));
        assertEquals(AddFriendActivity.class.getName(), started(main, R.id.tv_messageList_addFriend));
    }

    @Test
    public void addFriendFollowsAFanOfTheSameLeaguesTeams() throws Exception {
        HomeTeamsTest.login("13800000001");
        AddFriendActivity act = AppHost.open(AddFriendActivity.class, new Intent()).get();
        // The screen has two AddFriendFragment lists; index 1 is the one used here.
        AppHost.waitFor(() -> HomeTeamsTest.lists(act, AddFriendFragment.class).size() == 2);
        RecyclerView nba = HomeTeamsTest.lists(act, AddFriendFragment.class).get(1).getView().findViewById(R.id.recyclerview);
        AppHost.waitFor(() -> nba.getAdapter().getItemCount() >= 2);    // the fans of 湖人 and 勇士 but this user
        // 篮球小李 is already followed before any click.
        assertEquals("已关注", text(nba, HomeTeamsTest.find(nba, R.id.tv_name, "篮球小李"), R.id.tv_follow));
        int wang = HomeTeamsTest.find(nba, R.id.tv_name, "足彩专家王");

        HomeTeamsTest.row(nba, wang).findViewById(R.id.tv_follow).performClick();
        // The label changes only after the follow request succeeds, which also shows the toast
        // checked below.
        AppHost.waitFor(() -> "已关注".equals(text(nba, wang, R.id.tv_follow)));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        // A new activity reloads the list from the server, so 已关注 here shows that the follow was
        // stored, not only drawn.
        AddFriendActivity again = AppHost.open(AddFriendActivity.class, new Intent()).get();
        AppHost.waitFor(() -> HomeTeamsTest.lists(again, AddFriendFragment.class).size() == 2);
        RecyclerView stored = HomeTeamsTest.lists(again, AddFriendFragment.class).get(1).getView().findViewById(R.id.recyclerview);
        AppHost.waitFor(() -> stored.getAdapter().getItemCount() >= 2);
        // The index is looked up again, since the reloaded list need not keep the same order.
        int kept = HomeTeamsTest.find(stored, R.id.tv_name, "足彩专家王");
        assertEquals("已关注", text(stored, kept, R.id.tv_follow));
        // Unfollowing leaves 足彩专家王 unfollowed again, which fansListsTheUsersFollowingThisUser in
        // this class expects whichever test runs first.
        HomeTeamsTest.row(stored, kept).findViewById(R.id.tv_follow).performClick();     // and back
        AppHost.waitFor(() -> "关注".equals(text(stored, kept, R.id.tv_follow)));
    }

    @Test
    public void commentRepliesListTheRepliesToThisUser() throws Exception {
        HomeTeamsTest.login("13800000001");
        CommentListActivity act = AppHost.open(CommentListActivity.class, new Intent()).get();
        RecyclerView list = act.findViewById(R.id.recyclerview);
        AppHost.waitFor(() -> list.getAdapter().getItemCount() >= 2);
        // A reply is found by its text, and its author and avatar are checked on that same row.
        int reply = HomeTeamsTest.find(list, R.id.tv_content, "这组图拍得真好");
        assertEquals("篮球小李", text(list, reply, R.id.tv_name));
        assertTrue(HomeTeamsTest.find(list, R.id.tv_content, "同感，太精彩") >= 0);
        // Tapping the avatar records an intent for UserDetailsActivity.
        HomeTeamsTest.row(list, reply).findViewById(R.id.iv_head).performClick();
        Intent user = shadowOf(act).getNextStartedActivity();
        assertEquals(UserDetailsActivity.class.getName(), user.getComponent().getClassName());
    }

    @Test
    public void fansListsTheUsersFollowingThisUser() throws Exception {
        HomeTeamsTest.login("13800000001");
        FansListActivity act = AppHost.open(FansListActivity.class, new Intent()).get();
        RecyclerView list = act.findViewById(R.id.recyclerview);
        AppHost.waitFor(() -> list.getAdapter().getItemCount() >= 2);
        // The follow label tells whether this user follows the fan back: 篮球小李 yes, 足彩专家王 no.
        assertEquals("已关注", text(list, HomeTeamsTest.find(list, R.id.tv_name, "篮球小李"), R.id.tv_follow));
        assertEquals("关注", text(list, HomeTeamsTest.find(list, R.id.tv_name, "足彩专家王"), R.id.tv_follow));
    }

    @Test
    public void chatListStillShowsAfterATeamWasChosenFirst() throws Exception {
        HomeTeamsTest.login("13800000001");
        MainMixtureActivity main = AppHost.open(MainMixtureActivity.class, new Intent()).get();
        // Lets the main screen settle before switching tabs.
        AppHost.idle(1000);
        main.findViewById(R.id.rel_mainMixture_tabbar02).performClick();
        AppHost.waitFor(() -> main.findViewById(R.id.rel_homeTeams_title) != null);
        main.findViewById(R.id.rel_homeTeams_title).performClick();
        // The intent recorded from the title click is used to open FollowTeamListActivity
        // directly.
        FollowTeamListActivity choose = AppHost.open(FollowTeamListActivity.class, shadowOf(main).getNextStartedActivity()).get();
        AppHost.waitFor(() -> HomeTeamsTest.lists(choose, FollowListFragment.class).size() == 2);
        RecyclerView nba = HomeTeamsTest.lists(choose, FollowListFragment.class).get(1).getView().findViewById(R.id.recyclerview);
        // The second list must show exactly two teams; its first row is chosen.
        AppHost.waitFor(() -> nba.getAdapter().getItemCount() == 2);
        HomeTeamsTest.row(nba, 0).performClick();            // the team goes back as sticky event 258
        // Gives the chosen team time to reach the main screen before the messages tab is opened.
        AppHost.idle(500);
        main.findViewById(R.id.rel_mainMixture_tabbar03).performClick();
        AppHost.waitFor(() -> main.findViewById(R.id.recyclerview_messageList) != null);
        RecyclerView list = main.findViewById(R.id.recyclerview_messageList);
        // Passes only if the messages tab still fills its list after a team was chosen.
        AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
    }
}
