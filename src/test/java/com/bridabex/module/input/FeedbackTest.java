/*
 * Opens the feedback popup in two ways and checks that each submission is reported to JS as an
 * A_Method event. Text is sent from the editor's send action on an RN screen, and a picture is
 * picked on the main screen.
 */
package com.bridabex.module.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.facebook.react.bridge.ReadableMap;
import com.norvinor.zqty.AppHost;
import com.norvinor.zqty.base.BaseRnActivity;
import com.norvinor.zqty.rn.page.MainMixtureActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The feedback popup PostFeedbackDialog as JS opens it (jumpFeedback on an RN screen, jumpFeedbackAlbum on the main screen). */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @BeforeClass
    public static void startBackend() {
        AppHost.freshBackend();
    }

    @After
    public void closeScreens() {
        InputHost.closeAll();
    }

    @Test
    public void textAndPictureFeedbackAreSentAndReportedToJs() throws Exception {
        String token = InputHost.login("13800000001");
        InputHost.grant();
        MainMixtureActivity main = InputHost.main();
        List<ReadableMap> js = new ArrayList<>();
        // Keeps only A_Method events that carry content_type, which are the feedback reports.
        AppHost.react().addJSEventListener((name, data) -> {
            if (name.equals("A_Method") && ((ReadableMap) data).hasKey("content_type")) js.add((ReadableMap) data);
        });
        // An RN screen is started first because jumpFeedback is used from an RN screen.
        BaseRnActivity.startRnActivity(main, "FeedBack", "", "", "");
        BaseRnActivity rn = InputHost.next(main, BaseRnActivity.class);
        AppHost.js().jumpFeedback(token);
        // The popup is a PopupWindow, reached through the application's shadow once it appears.
        AppHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        EditText msg = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ed_feedback_msg);
        msg.setText("比分刷新有点慢");
        // The keyboard's send action submits the text; no button is pressed.
        msg.onEditorAction(EditorInfo.IME_ACTION_SEND);
        AppHost.waitFor(() -> js.size() == 1);
        // content_type is "1" for text and "2" for the picture below.
        assertEquals("1", js.get(0).getString("content_type"));
        assertEquals("比分刷新有点慢", js.get(0).getString("content"));

        AppHost.js().jumpFeedbackAlbum(token);
        // The picture is picked on the main screen and sent without any further tap.
        InputHost.pick(main, InputHost.picture("screen.png"));
        AppHost.waitFor(() -> js.size() == 2);
        assertNotEquals("没有数据", ShadowToast.getTextOfLatestToast());   // the main screen's own picker keeps out
        assertEquals("2", js.get(1).getString("content_type"));
        // The picture report carries the file path, so only its ending is compared.
        assertTrue(js.get(1).getString("content").endsWith("screen.png"));
    }
}
