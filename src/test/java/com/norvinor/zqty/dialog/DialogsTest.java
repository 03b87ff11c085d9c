/*
 * Exercises three dialogs from the callers that open them, finding each one through
 * ShadowDialog.getLatestDialog. The share dialog is opened from a gallery page that JS starts; its
 * first target's failure toast is checked, along with the dialog closing. The like-count dialog
 * opens from the user page once details have loaded, shows the user's name and count, and closes
 * on its button. The update dialog is checked for showing only once for an older installed
 * version, then starting exactly one download.
 */
package com.norvinor.zqty.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvinor.zqty.AppHost;
import com.norvinor.zqty.R;
import com.norvinor.zqty.page.MediaHost;
import com.norvinor.zqty.page.gallery.GalleryActivity;
import com.norvinor.zqty.page.userdetails.UserDetailsActivity;
import com.norvinor.zqty.rn.page.MainMixtureActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The share, like-count and update dialogs doing what their callers ask (the menu dialog: ImageActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    @BeforeClass
    public static void backend() {
        AppHost.freshBackend();
    }

    /**
     * Assumes the id names a TextView inside the dialog; anything else fails with a cast or
     * null-pointer error.
     */
    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void shareFromTheGalleryToWechat() {
        MediaHost.main();
        AppHost.js().jumperGalleryDetails("3");
        GalleryActivity g = MediaHost.next(GalleryActivity.class);
        // A non-empty icon count means the gallery details have loaded, so the share button acts
        // on a loaded gallery.
        AppHost.waitFor(() -> ((TextView) g.findViewById(R.id.tv_icon_count)).length() > 0);
        g.findViewById(R.id.iv_shape).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        RecyclerView targets = share.findViewById(R.id.rv_share_list);
        // Waits until both share targets are bound as list children, so getChildAt(0) exists.
        AppHost.waitFor(() -> targets.getChildCount() == 2);
        targets.getChildAt(0).performClick();   // WeChat friends: the stand-in has no WeChat to hand the link to
        // The toast "您未安装微信!" is what that target reports; the wait covers it arriving after the
        // click.
        AppHost.waitFor(() -> "您未安装微信!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(share.isShowing());
    }

    @Test
    public void likeCountFromTheUserPage() {
        MediaHost.main();
        AppHost.js().jumperUserDetails("1");
        UserDetailsActivity u = MediaHost.next(UserDetailsActivity.class);
        // The click is repeated inside the wait, so the test does not need to know when the
        // details arrive.
        AppHost.waitFor(() -> {
            u.findViewById(R.id.ll_like).performClick();   // before the details arrive, nothing opens
            return ShadowDialog.getLatestDialog() != null;
        });
        Dialog like = ShadowDialog.getLatestDialog();
        // Name and like count come from the backend's data for user "1".
        assertEquals("球迷老张", text(like, R.id.tv_user_name));
        assertEquals("5", text(like, R.id.tv_like_count));
        like.findViewById(R.id.tv_understood).performClick();
        assertFalse(like.isShowing());
    }

    @Test
    public void updateOfferedOnlyForAnOlderVersion() {
        Context app = RuntimeEnvironment.getApplication();
        // Rewrites the version Robolectric reports for the app, so the start-up check sees "0.9.1"
        // as older than the server's version.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9.1";   // an older app installed
        MainMixtureActivity main = MediaHost.main();   // it checks as it starts
        UpdateDialog.checkUpdate(main, "1.0.0");   // the current version: nothing to offer
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog update = ShadowDialog.getLatestDialog();
        // Exactly one dialog shown overall proves the explicit check with the current version
        // added none.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // The title is "V" followed by the offered version.
        assertEquals("V1.0.0", text(update, R.id.tv_winUpdate_title_version));
        assertEquals("首个版本", text(update, R.id.tv_winUpdate_remark));
        // Confirming shows the toast and queues exactly one DownloadManager request, and the
        // dialog then closes.
        update.findViewById(R.id.tv_winUpdate_done).performClick();
        assertEquals("正在下载中...", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
        assertFalse(update.isShowing());
    }
}
