/*
 * Robolectric test that calls the JS-facing MethodModule methods straight from Java with the main
 * screen open, then checks what each call leaves behind. It reads values in the datum cache back
 * through callbacks and checks toasts, the clipboard, a DownloadManager request, the shown tab,
 * ShareManager settings, the user cookie and the activities started. The answer helper captures
 * what a callback receives, and assertOpens checks which screen a call starts; both read results
 * off Robolectric's shadows.
 */
package com.norvinor.zqty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.bridabex.module.input.PostArticle2Activity;
import com.bridabex.module.input.PostDiscussActivity;
import com.bridabex.module.input.helper.ShareManager;
import com.bridabex.module.input.publish.PostActivity;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.WritableMap;
import com.norvinor.zqty.base.BaseRnActivity;
import com.norvinor.zqty.helper.UserHelper;
import com.norvinor.zqty.page.Pager05Fragment;
import com.norvinor.zqty.page.basketballplayerdetails.playeressentiallyInfo.PlayerEssentiallyInfoActivity;
import com.norvinor.zqty.page.gallery.GalleryActivity;
import com.norvinor.zqty.page.hotcomment.HotCommentActivity;
import com.norvinor.zqty.page.login.LoginActivity;
import com.norvinor.zqty.page.lookicon.ImageActivity;
import com.norvinor.zqty.page.teamdetails.TeamDetailsActivity;
import com.norvinor.zqty.page.userdetails.UserDetailsActivity;
import com.norvinor.zqty.page.webview.WebViewActivity;
import com.norvinor.zqty.rn.MethodModule;
import com.norvinor.zqty.rn.page.MainMixtureActivity;
import com.norvinor.zqty.ui.hometeam.hometeams.HomeTeamsFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** A_Method calls as the JS host makes them, with the main screen up. */
@RunWith(RobolectricTestRunner.class)
public class MethodModuleTest {

    @BeforeClass
    public static void startBackend() {
        AppHost.freshBackend();
    }

    /** What a JS callback handed to the call receives; it must be called once. */
    private static Object answer(Consumer<Callback> call) {
        // The callback keeps only the first argument of each call. The size check makes a callback
        // that never runs, or runs twice, fail the test instead of returning a wrong value.
        List<Object> got = new ArrayList<>();
        call.accept(args -> got.add(args[0]));
        assertEquals(1, got.size());
        return got.get(0);
    }

    private static void assertOpens(Class<?> screen, Runnable jsCall) {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        jsCall.run();
        AppHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // Only the class name of the started component is compared; the intent's extras and flags
        // are not checked.
        assertEquals(screen.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachCallDoesItsWork() {
        MainMixtureActivity main = MainScreenTest.openMain();
        MethodModule js = AppHost.js();
        Context app = RuntimeEnvironment.getApplication();

        // the cache: each saveDatum overload is reached and read back by readDatum
        WritableMap map = Arguments.createMap();
        map.putString("id", "9");
        js.saveDatum("s", "text");
        js.saveDatum("i", (Integer) 3);
        js.saveDatum("f", (Float) 1.5f);
        js.saveDatum("d", (Double) 2.5d);
        js.saveDatum("m", map);
        assertEquals("text", answer(cb -> js.readDatum("s", cb)));
        assertEquals(3, answer(cb -> js.readDatum("i", cb)));
        assertEquals(1.5f, answer(cb -> js.readDatum("f", cb)));
        assertEquals(2.5d, answer(cb -> js.readDatum("d", cb)));
        assertEquals(map, answer(cb -> js.readDatum("m", cb)));
        assertNull(answer(cb -> js.readDatum("never", cb)));

        js.showMyToast("hello", 0);
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        assertEquals("1.0", answer(js::getAppVersionName));
        assertEquals(true, answer(js::getNotificationState));
        js.callClipString("copied");
        assertEquals("copied", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        // The APK URL points at the test backend. The check covers the toast text and one request
        // queued with the shadow DownloadManager, not a finished download.
        js.downloadApk(AppHost.backend().url() + "/app/zqty.apk");
        assertEquals("下载中", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());

        // Index 3 lands on Pager05Fragment; the test waits for the switch instead of checking at
        // once.
        js.showAndChangeMainTab(3);
        AppHost.waitFor(() -> MainScreenTest.shownTab(main) == Pager05Fragment.class);
        js.changeVideoPlayerStatus(false);
        js.changeGifStatus(true);
        // The two switches are stored as the strings false and true under video/sub_video and
        // gif/sub_gif. Each getParam default is the opposite of the expected value, so a missing
        // write fails the check.
        assertEquals("false", ShareManager.getInstance(main).getParam("video", "sub_video", "true"));
        assertEquals("true", ShareManager.getInstance(main).getParam("gif", "sub_gif", "false"));

        js.updateUserPage();
        // updateUserPage is checked by the flag it writes into the same datum cache: the string
        // true under updateUserDatum.
        assertEquals("true", answer(cb -> js.readDatum("updateUserDatum", cb)));
        UserHelper.saveUserCookie("token-1");
        js.callLogout();
        // callLogout turns the cookie saved just before into the empty string.
        assertEquals("", UserHelper.readUserCookie());

        // the screens JS opens; a comment without a token asks to log in instead
        js.jumpDiscuss("", "1", "1", "5", "0", "1", "2", "n", "", "");
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        assertOpens(PostDiscussActivity.class, () -> js.jumpDiscuss("tok", "1", "1", "5", "0", "1", "2", "n", "", ""));
        assertOpens(PostArticle2Activity.class, () -> js.jumpArticle("tok", 1, ""));
        assertOpens(LoginActivity.class, js::callLogin);
        assertOpens(PostActivity.class, () -> js.jumperPostArticleOne("tok", "1"));
        // Besides the activity it starts, jumperPostArticleOne moves the main screen from
        // Pager05Fragment to HomeTeamsFragment.
        AppHost.waitFor(() -> MainScreenTest.shownTab(main) == HomeTeamsFragment.class);
        assertOpens(PostActivity.class, () -> js.jumperPostArticleTwo("tok", "1"));
        assertOpens(PostActivity.class, () -> js.jumperPostNews("tok", "1", "", false));
        assertOpens(PostActivity.class, () -> js.jumperPostProgramme("tok", "1"));
        assertOpens(UserDetailsActivity.class, () -> js.jumperUserDetails("1"));
        assertOpens(BaseRnActivity.class, js::jumperCreditMall);
        assertOpens(BaseRnActivity.class, js::jumperBallChatList);
        assertOpens(WebViewActivity.class, js::jumperBallChat);
        assertOpens(GalleryActivity.class, () -> js.jumperGalleryDetails("1"));
        assertOpens(TeamDetailsActivity.class, () -> js.jumperBasketballTeamDetails("1"));
        assertOpens(PlayerEssentiallyInfoActivity.class, () -> js.jumperPlayerInfo("1"));
        assertOpens(HotCommentActivity.class, () -> js.jumperShareHotComment("1"));
        assertOpens(ImageActivity.class, () -> js.jumperPreviewImageList("[\"a.jpg\",\"b.jpg\"]", 1));
        // With camera and storage granted, jumpFeedbackAlbum starts a pick intent from the main
        // activity. That start and the settings screen below are read off the activity's shadow,
        // not the application's.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        js.jumpFeedbackAlbum("tok");
        AppHost.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_PICK, shadowOf(main).getNextStartedActivity().getAction());
        js.callNotificationPermission();
        // This start is read without waitFor, so callNotificationPermission makes it before
        // returning.
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }
}
