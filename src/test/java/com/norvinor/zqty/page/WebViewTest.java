/*
 * Logs in a seed user, opens the main screen and lets the JS bridge start the web view screen. It
 * checks that the loaded URL is the backend's lottery_group page and that the cookie store holds
 * the user's access token. OkHttp then requests the page with the same cookie, to check that the
 * page shows the user's name. Finally the page's JS back interface is called, and the screen must
 * finish.
 */
package com.norvinor.zqty.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.norvinor.zqty.AppHost;
import com.norvinor.zqty.R;
import com.norvinor.zqty.model.UserDatum;
import com.norvinor.zqty.page.webview.WebViewActivity;
import com.norvinor.zqty.widget.JavaSuperinterface;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The group-chat web page JS opens, loaded from the backend replacement with the user's token cookie. */
@RunWith(RobolectricTestRunner.class)
public class WebViewTest {

    @BeforeClass
    public static void backend() {
        // Runs once per class, so the seed user and token come from one backend state.
        AppHost.freshBackend();
    }

    @Test
    public void chatPageFromJsCarriesTheToken() throws Exception {
        UserDatum me = MediaHost.login("13800000001");
        MediaHost.main();
        AppHost.js().jumperBallChat();
        WebViewActivity a = MediaHost.next(WebViewActivity.class);
        // The WebView sits two levels below fl_web, as the first child of its first child. If that
        // nesting changes, this cast fails.
        WebView web = (WebView) ((ViewGroup) ((ViewGroup) a.findViewById(R.id.fl_web)).getChildAt(0)).getChildAt(0);
        String url = shadowOf(web).getLastLoadedUrl();
        // The page URL is the backend base URL plus "/lottery_group", so the screen must build it
        // from the same backend address the test uses.
        assertEquals(AppHost.backend().url() + "/lottery_group", url);
        String cookie = CookieManager.getInstance().getCookie(url);
        // The cookie string is passed as the failure message, so a mismatch shows what was
        // actually stored.
        assertTrue(cookie, cookie.contains("TOKEN=" + me.getAccess_token()));

        // Robolectric's WebView fetches nothing: fetch the page as it would, with its cookies
        Request page = new Request.Builder().url(url).header("Cookie", cookie).build();
        // try-with-resources closes the response and its body once the text is read.
        try (Response r = new OkHttpClient().newCall(page).execute()) {
            assertTrue(r.body().string().contains("<h3>球迷老张</h3>"));
        }
        ((JavaSuperinterface) shadowOf(web).getJavascriptInterface("JavaSuperinterfaceBack")).back();   // the page's back button
        // Finishing after back() is polled rather than asserted at once, so a posted finish is
        // also accepted.
        AppHost.waitFor(a::isFinishing);
    }
}
