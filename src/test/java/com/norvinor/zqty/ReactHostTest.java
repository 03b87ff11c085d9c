/*
 * Robolectric tests of the React Native side: the two native view managers given a live URL, RN
 * screens opened through BaseRnActivity and its subclasses and closed from JS, and events to the
 * JS listener after login, publishing, sharing and feedback. The static helpers are shared with
 * other test classes. login signs in against the test backend with the code it prints, root finds
 * an attached RN root view by module name, and openNext opens the next queued activity start after
 * checking its class.
 */
package com.norvinor.zqty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import com.bridabex.module.input.helper.BroadcastHelper;
import com.bridabex.module.input.model.DiscussDatum;
import com.bridabex.module.input.model.UserUploadDatum;
import com.dueeeke.videoplayer.player.VideoView;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.norvinor.zqty.app.MyApp;
import com.norvinor.zqty.base.BaseRnActivity;
import com.norvinor.zqty.helper.ReqLoginHelper;
import com.norvinor.zqty.helper.SendMsg2RnHelper;
import com.norvinor.zqty.helper.UserHelper;
import com.norvinor.zqty.model.UserDatum;
import com.norvinor.zqty.rn.page.MainMixtureActivity;
import com.norvinor.zqty.rn.page.child.CompetitionDetailActivity;
import com.norvinor.zqty.rn.page.child.PrivacyActivity;
import com.norvinor.zqty.rn.page.child.TermsForUsageActivity;

import cn.bridabex.www.toolslib.listener.NetCallBack;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** View managers, generic RN screens, events to JS. */
@RunWith(RobolectricTestRunner.class)
public class ReactHostTest {

    @BeforeClass
    public static void startBackend() {
        AppHost.freshBackend();
    }

    /** Logs in with the SMS code as LoginActivity does (the backend prints the code), storing the user. */
    static UserDatum login(String tel) {
        // System.out points at a buffer only while the code is requested; finally restores it even
        // if waitFor throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            ReqLoginHelper.postVerification(RuntimeEnvironment.getApplication(), tel, null);
            AppHost.waitFor(() -> printed.toString().contains(tel + ": "));
        } finally {
            System.setOut(out);
        }
        // The code is the six digits after the number and ": " in the captured output; for a
        // printed line made of the number, ": " and 123456, group 1 is 123456.
        Matcher code = Pattern.compile(tel + ": (\\d{6})").matcher(printed.toString());
        assertTrue(code.find());
        UserDatum[] user = {null};
        // On success the user and token are stored the way LoginActivity stores them, and onError
        // throws, so a failed login fails the test. The one-slot array carries the user out of the
        // callback.
        ReqLoginHelper.postLogin(RuntimeEnvironment.getApplication(), tel, code.group(1), new NetCallBack<UserDatum>() {
            @Override public void onSuccess(UserDatum datum) {
                UserHelper.saveUserDatum(datum);
                UserHelper.saveUserCookie(datum.getAccess_token());
                user[0] = datum;
            }

            @Override public void onError(String error) {
                throw new AssertionError(error);
            }
        });
        AppHost.waitFor(() -> user[0] != null);
        return user[0];
    }

    static ReactRootView root(String module) {
        // Roots are searched from the last attached back, so the newest root for a module wins; an
        // unknown module fails the test.
        List<ReactRootView> roots = MyApp.getApp().getReactNativeHost().getReactInstanceManager().getAttachedRootViews();
        for (int i = roots.size() - 1; i >= 0; i--) if (module.equals(roots.get(i).getJSModuleName())) return roots.get(i);
        throw new AssertionError("no RN root " + module);
    }

    static <T extends Activity> T openNext(Class<T> cls) {
        // Waits for a queued start, takes it off the queue, checks its target class and then opens
        // it as a real activity of that class.
        AppHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return AppHost.open(cls, next).get();
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void viewManagersPlayAndLoadTheirUrl() {
        MainMixtureActivity main = MainScreenTest.openMain();
        // The views are built against a ThemedReactContext made from the React context and the
        // main activity.
        ThemedReactContext themed = new ThemedReactContext((ReactApplicationContext) AppHost.react(), main);
        String live = AppHost.backend().url() + "/live/1.m3u8";

        // DKLiveView is checked by its VideoView reaching STATE_PREPARING once the url prop is
        // set; the listener is added first, so that state change is recorded.
        ViewManager player = AppHost.react().getViewManager("DKLiveView");
        View playerView = player.createView(themed);
        List<Integer> states = new ArrayList<>();
        ((VideoView) playerView.findViewById(R.id.rn_item_video)).addOnStateChangeListener(new VideoView.SimpleOnStateChangeListener() {
            @Override public void onPlayStateChanged(int playState) {
                states.add(playState);
            }
        });
        player.updateProperties(playerView, Collections.singletonMap("url", live));
        assertTrue(states.contains(VideoView.STATE_PREPARING));

        ViewManager web = AppHost.react().getViewManager("NativeLiveView");
        View webView = web.createView(themed);
        // NativeLiveView is checked by its WebView having loaded the same url.
        web.updateProperties(webView, Collections.singletonMap("url", live));
        assertEquals(live, shadowOf((WebView) webView.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void rnScreensOpenWithTheirLaunchOptionsAndCloseFromJs() {
        MainMixtureActivity main = MainScreenTest.openMain();
        BaseRnActivity.startRnActivity(main, "TeamDetails", "7", "3", "Lakers");
        AppHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ActivityController<BaseRnActivity> first = AppHost.open(BaseRnActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        BaseRnActivity.startRnActivity(main, "MyPost", "", "", "");    // a second screen, then the first is recreated as on a rotation
        openNext(BaseRnActivity.class);
        first.recreate();
        BaseRnActivity team = first.get();
        // root returns the newest TeamDetails root, so these props belong to the recreated screen
        // and must still hold the team id, event id and name passed to startRnActivity.
        Bundle props = root("TeamDetails").getAppProperties().getBundle("screenProps");
        assertEquals("7|3|Lakers", props.getString("team_id") + "|" + props.getString("event_id") + "|" + props.getString("name"));
        // The TeamDetails screen finishes later and is waited for, while the terms and privacy
        // close calls below finish their screens at once.
        AppHost.js().finishRnActivity();
        AppHost.waitFor(team::isFinishing);

        TermsForUsageActivity.call(main);
        TermsForUsageActivity terms = openNext(TermsForUsageActivity.class);
        // Each of these screens is checked by the RN module its root mounts; root fails the test
        // if that module is not attached.
        root("rule_termsForUsage");
        AppHost.js().closeTermsForUsage();
        assertTrue(terms.isFinishing());
        PrivacyActivity.call(main);
        PrivacyActivity privacy = openNext(PrivacyActivity.class);
        root("rule_privacy");
        AppHost.js().closePrivacy();
        assertTrue(privacy.isFinishing());

        CompetitionDetailActivity.call(main, "12", "1");
        openNext(CompetitionDetailActivity.class);
        root("game-details");
        WritableMap[] click = {null};
        // readClickDatum hands JS the page name GameDetails with the id and status passed to
        // CompetitionDetailActivity.call.
        AppHost.js().readClickDatum(args -> click[0] = (WritableMap) args[0]);
        assertEquals("GameDetails 12 1", click[0].getString("pushName") + " " + click[0].getString("id") + " " + click[0].getString("status"));
    }

    @Test
    public void eventsReachTheJsListener() {
        MainMixtureActivity main = MainScreenTest.openMain();
        // Events are keyed by event name plus a kind taken from which key the map holds, so
        // different A_Method events stay apart. Events with none of those keys use the bare name,
        // and a later event under the same key replaces the earlier one.
        Map<String, WritableMap> events = new LinkedHashMap<>();
        AppHost.react().addJSEventListener((name, data) -> {
            WritableMap map = (WritableMap) data;
            String kind = map.hasKey("postArticle") ? "postArticle" : map.hasKey("source_id") ? "postDiscuss"
                    : map.hasKey("loginInfo") ? "login" : map.hasKey("content_type") ? "feedback" : "";
            events.put(name + kind, map);
        });

        UserDatum user = login("13800000001");
        assertTrue(events.get("A_Methodlogin").getString("loginInfo").contains(user.getNickname()));
        // readUserDatum answers with the same login info string the login event carried.
        AppHost.js().readUserDatum(args -> assertEquals(events.get("A_Methodlogin").getString("loginInfo"), args[0]));

        BroadcastHelper.sendArticleBroadcast(main, new UserUploadDatum(user.getAccess_token(), "0", "").setMsg("发布成功"));
        DiscussDatum comment = new DiscussDatum(user.getAccess_token(), "0", "");
        comment.setComment("好球");
        BroadcastHelper.sendDiscussBroadcast(main, comment);
        // Between them the article and comment broadcasts give three events: TASK_ANIMATION with
        // the publish key, the postArticle result and the posted comment.
        AppHost.waitFor(() -> events.containsKey("TASK_ANIMATION") && events.containsKey("A_MethodpostArticle") && events.containsKey("A_MethodpostDiscuss"));
        assertEquals("PUBLISH_TOPIC", events.get("TASK_ANIMATION").getString("event_key"));
        assertEquals("success", events.get("A_MethodpostArticle").getString("postArticle"));
        assertEquals("好球", events.get("A_MethodpostDiscuss").getString("comment"));

        SendMsg2RnHelper.callShareWindow(AppHost.react(), "5", "topic", "desc", "1", "");
        // The share event is read with no wait, so callShareWindow sends it before returning.
        assertEquals("ShareWindow", events.get("SHARE_WINDOW").getString("pushName"));
        AppHost.js().createCodeBar("https://zqty.example/invite/1");
        AppHost.waitFor(() -> events.containsKey("A_CREATE_IMAGE"));
        // createCodeBar reports the path of the image it made; the test checks that a file exists
        // there.
        assertTrue(new File(events.get("A_CREATE_IMAGE").getString("shareImgPath")).isFile());

        // feedback typed in the popup over an RN screen goes to the server, its result to JS
        BaseRnActivity.startRnActivity(main, "Feedback", "", "", "");
        BaseRnActivity feedback = openNext(BaseRnActivity.class);
        AppHost.js().jumpFeedback(user.getAccess_token());
        AppHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        feedback.findViewById(android.R.id.content).requestLayout();   // as the keyboard resizing the window does
        AppHost.waitFor(() -> events.containsKey("A_KeyboardListener"));
        // The text is typed into the latest popup and sent with the IME send action. The
        // A_Methodfeedback event carrying that text is the result the test waits for.
        EditText text = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ed_feedback_msg);
        text.setText("比分更新太慢");
        text.onEditorAction(EditorInfo.IME_ACTION_SEND);
        AppHost.waitFor(() -> events.containsKey("A_Methodfeedback"));
        assertTrue(events.get("A_Methodfeedback").getString("content").contains("比分更新太慢"));
    }
}
