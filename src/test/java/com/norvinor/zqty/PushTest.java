/*
 * Robolectric tests of the two push paths: a Umeng notification click handed straight to
 * PushAgent's click handler, and JPush intents sent as broadcasts with the app's category. Results
 * are read from RN root views, the My tab's name label and events sent to JS.
 */
package com.norvinor.zqty;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.react.bridge.WritableMap;
import com.norvinor.zqty.base.BaseRnActivity;
import com.norvinor.zqty.rn.page.MainMixtureActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Umeng notification click, JPush broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @BeforeClass
    public static void startBackend() {
        AppHost.freshBackend();
    }

    @Test
    public void umengClickOpensThePageNamedInTheMessage() {
        MainScreenTest.openMain();
        UMessage msg = new UMessage();
        msg.after_open = "go_custom";
        // The custom JSON names the RN page and its id. The opened screen's props also carry
        // status 3, which the message itself does not contain.
        msg.custom = "{\"id\":7,\"url\":\"GameDetails\"}";
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).getNotificationClickHandler().handleMessage(RuntimeEnvironment.getApplication(), msg);
        ReactHostTest.openNext(BaseRnActivity.class);
        Bundle props = ReactHostTest.root("GameDetails").getAppProperties().getBundle("screenProps");
        assertEquals("7 3", props.getString("id") + " " + props.getString("status"));
    }

    /**
     * Sends a broadcast shaped like a JPush one, with notification id 1 and the given JSON extra,
     * then idles so that receivers run before the caller checks anything.
     */
    private static void jpush(String action, String extra) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action).addCategory("com.norvinor.zqty")
                .putExtra("cn.jpush.android.NOTIFICATION_ID", 1).putExtra("cn.jpush.android.EXTRA", extra));
        AppHost.idle(600);
    }

    @Test
    public void jpushBroadcastsRefreshMyPageAndOpenTheirPages() {
        MainMixtureActivity main = MainScreenTest.openMain();
        main.findViewById(R.id.rel_mainMixture_tabbar04).performClick();
        AppHost.waitFor(() -> main.findViewById(R.id.tv_name) != null
                && "登录/注册".equals(((TextView) main.findViewById(R.id.tv_name)).getText().toString()));
        TextView name = main.findViewById(R.id.tv_name);
        ReactHostTest.login("13800000002");
        // A received notification with an empty extra is enough for the My page to reload and show
        // the logged-in user's nickname.
        jpush("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "{}");
        AppHost.waitFor(() -> "篮球小李".equals(name.getText().toString()));

        List<WritableMap> js = new ArrayList<>();
        AppHost.react().addJSEventListener((event, data) -> {
            if (((WritableMap) data).hasKey("pushName")) js.add((WritableMap) data);
        });
        // An opened PushDetails notification reaches JS as an event with pushName and id and
        // leaves the RN body visible. An InfoDetails one instead starts a BaseRnActivity whose
        // props carry the id as blog_id.
        jpush("cn.jpush.android.intent.NOTIFICATION_OPENED", "{\"id\":\"5\",\"url\":\"PushDetails\"}");
        AppHost.waitFor(() -> !js.isEmpty());
        assertEquals("PushDetails 5", js.get(0).getString("pushName") + " " + js.get(0).getString("id"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.frame_mainMixture_body1).getVisibility());
        jpush("cn.jpush.android.intent.NOTIFICATION_OPENED", "{\"id\":\"9\",\"url\":\"InfoDetails\"}");
        ReactHostTest.openNext(BaseRnActivity.class);
        assertEquals("9", ReactHostTest.root("InfoDetails").getAppProperties().getBundle("screenProps").getString("blog_id"));
    }
}
