/*
 * Drives the gallery screen under Robolectric against a backend started once for the class. JS's
 * jumperGalleryDetails starts GalleryActivity, and MediaHost.next opens it from the application's
 * last started intent. The first test signs in, likes and collects, then works through the comment
 * sheet, which it finds by its fragment tag "dialog": it deletes a row, likes another, replies
 * through PostDiscussActivity and deletes that reply. The other tests cover an id the server
 * answers with an error, a gallery with an empty image list, and a like tapped while signed out.
 * Steps that depend on network or looper work are polled with AppHost.waitFor rather than asserted
 * at once.
 */
package com.norvinor.zqty.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bridabex.module.input.PostDiscussActivity;
import com.norvinor.zqty.AppHost;
import com.norvinor.zqty.R;
import com.norvinor.zqty.dialog.GalleryCommentDialog;
import com.norvinor.zqty.page.gallery.GalleryActivity;
import com.norvinor.zqty.page.login.LoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The gallery JS opens, its like, and its comment sheet (list, delete, like, reply). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GalleryTest {

    /**
     * Runs once for the class, so the tests here share one backend instead of each getting its
     * own.
     */
    @BeforeClass
    public static void backend() {
        AppHost.freshBackend();
    }

    /**
     * findViewById is generic, so the result is taken as a TextView without a cast; an id bound to
     * another view type fails with ClassCastException at the caller.
     */
    private static TextView text(View parent, int id) {
        return parent.findViewById(id);
    }

    @Test
    public void galleryAndItsCommentSheet() throws Exception {
        // Signs in first, because a like tapped while signed out opens the login screen instead,
        // as the last test shows.
        MediaHost.login("13800000003");
        MediaHost.main();
        AppHost.js().jumperGalleryDetails("3");
        GalleryActivity g = MediaHost.next(GalleryActivity.class);
        // The counter reads 1/3 once the images are bound and the first is shown; the title and
        // description asserts below rely on that load having finished.
        AppHost.waitFor(() -> text(g.getWindow().getDecorView(), R.id.tv_icon_count).getText().toString().equals("1/3"));
        assertEquals("球迷老张", text(g.getWindow().getDecorView(), R.id.tv_title).getText().toString());
        assertEquals("开场", text(g.getWindow().getDecorView(), R.id.tv_description).getText().toString());
        assertNotNull(((ImageView) g.findViewById(R.id.iv_like)).getDrawable());   // the like shows a placeholder
        g.findViewById(R.id.iv_like).performClick();
        // The selected state is polled, not asserted, because it may be set after performClick
        // returns.
        AppHost.waitFor(() -> g.findViewById(R.id.iv_like).isSelected());
        g.findViewById(R.id.iv_start).performClick();   // collect
        AppHost.waitFor(() -> g.findViewById(R.id.iv_start).isSelected());
        AppHost.screenshot(g, "Gallery");

        g.findViewById(R.id.iv_comment).performClick();
        // The sheet is a DialogFragment (d.getDialog() is used below). Both the fragment and its
        // view must exist before its RecyclerView can be looked up.
        AppHost.waitFor(() -> g.getSupportFragmentManager().findFragmentByTag("dialog") != null
                && g.getSupportFragmentManager().findFragmentByTag("dialog").getView() != null);
        GalleryCommentDialog d = (GalleryCommentDialog) g.getSupportFragmentManager().findFragmentByTag("dialog");
        RecyclerView rv = d.getView().findViewById(R.id.rv_comment);
        // All three comments must be bound before rows can be addressed by position through the
        // layout manager.
        AppHost.waitFor(() -> rv.getAdapter().getItemCount() == 3);
        // only my own comment (the second) can be deleted; after it goes, the like lands on the row now second
        rv.getLayoutManager().findViewByPosition(1).findViewById(R.id.tv_delete).performClick();
        // getChildCount counts attached row views, so 2 means the deleted row's view has left the
        // list, not only the adapter's data.
        AppHost.waitFor(() -> rv.getChildCount() == 2);   // the row goes from the list once the server has deleted it
        // After the removal the layout may not have placed a row at position 1 yet, so this waits
        // for one before the like tap.
        AppHost.waitFor(() -> rv.getLayoutManager().findViewByPosition(1) != null);
        text(rv.getLayoutManager().findViewByPosition(1), R.id.tv_like_count).performClick();
        // The count is polled until it reads 3, the value after this like.
        AppHost.waitFor(() -> text(rv.getLayoutManager().findViewByPosition(1), R.id.tv_like_count).getText().toString().equals("3"));

        // Tapping the top-level comment row starts the reply screen for it.
        rv.getLayoutManager().findViewByPosition(0).performClick();
        PostDiscussActivity reply = MediaHost.next(PostDiscussActivity.class);
        text(reply.getWindow().getDecorView(), R.id.ed_discuss_body).setText("同意");
        reply.findViewById(R.id.iv_discuss_commit).performClick();
        // The nested reply list is read only after the reply screen finishes.
        AppHost.waitFor(reply::isFinishing);
        RecyclerView replies = rv.getLayoutManager().findViewByPosition(0).findViewById(R.id.rv_child_comment);
        // The comment's reply list goes from 1 to 2 entries, and the newest reply sits at position
        // 0.
        AppHost.waitFor(() -> replies.getAdapter().getItemCount() == 2 && replies.getLayoutManager().findViewByPosition(0) != null
                && text(replies.getLayoutManager().findViewByPosition(0), R.id.tv_content).getText().toString().startsWith("同意  "));   // the text of the HTML sent
        MediaHost.shot(d.getDialog().getWindow().getDecorView(), "GalleryComments");
        // Runs pending looper work for 100 ms before the delete tap.
        AppHost.idle(100);
        replies.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_delete).performClick();   // my reply, the newest
        // The reply count is back to 1: only the reply that was there before this test remains.
        AppHost.waitFor(() -> replies.getAdapter().getItemCount() == 1);
    }

    @Test
    public void anUnknownGalleryAndOneWithoutImages() throws Exception {
        MediaHost.login("13800000003");
        MediaHost.main();
        AppHost.js().jumperGalleryDetails("999999");   // the server doesn't know it: its answer is an error
        GalleryActivity unknown = MediaHost.next(GalleryActivity.class);
        // The failure reaches the user only as this toast.
        AppHost.waitFor(() -> "内容不存在".equals(ShadowToast.getTextOfLatestToast()));
        unknown.findViewById(R.id.iv_title_head).performClick();   // no author to open
        unknown.findViewById(R.id.tv_title_follow).performClick();   // none to follow
        // No author was loaded, so neither tap started an activity; getNextStartedActivity returns
        // null when nothing was started.
        assertNull(shadowOf(unknown).getNextStartedActivity());

        // This time the gallery is opened through the activity's static starter rather than
        // through JS.
        GalleryActivity.startActivity(unknown, "5");   // a gallery whose image list is empty
        GalleryActivity g = MediaHost.next(GalleryActivity.class);
        // Only the title is polled here, since there is no image counter to check.
        AppHost.waitFor(() -> text(g.getWindow().getDecorView(), R.id.tv_title).getText().toString().equals("足彩专家王"));
        g.findViewById(R.id.iv_shape).performClick();   // it is shared all the same
        // The share sheet counts as shown once the latest dialog is showing and contains the share
        // target list.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.rv_share_list) != null);
    }

    @Test
    public void likeWithoutSignInOpensLogin() {
        MediaHost.main();
        AppHost.js().jumperGalleryDetails("3");
        GalleryActivity g = MediaHost.next(GalleryActivity.class);
        g.findViewById(R.id.iv_like).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());
        assertFalse(g.findViewById(R.id.iv_like).isSelected());
    }
}
