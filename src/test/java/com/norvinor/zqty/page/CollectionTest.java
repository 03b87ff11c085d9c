/*
 * Tests the collections screen for a signed-in user, started directly by intent. The tab helper
 * fetches a pager tab's fragment view, and rows turns a missing view into -1 so polling keeps
 * going instead of failing. open starts the screen from the main activity, picks it up with
 * LoginFlow.next, and waits for the expected number of posts. The test enters edit mode and checks
 * the empty-selection toast. It then selects the second post, deletes it through the confirm
 * dialog, and waits for one row. Last it reopens the screen to see the deletion kept and switches
 * to the information tab.
 */
package com.norvinor.zqty.page;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norvinor.zqty.AppHost;
import com.norvinor.zqty.R;
import com.norvinor.zqty.page.my.collection.MyCollectionActivity;
import com.norvinor.zqty.rn.page.MainMixtureActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My collections (nothing in the app starts the screen: Android does, from its manifest entry). */
@RunWith(RobolectricTestRunner.class)
public class CollectionTest {

    @BeforeClass
    public static void startBackend() {
        AppHost.freshBackend();
    }

    /** The posts (0) or information (1) tab, null before it is up. */
    private static View tab(MyCollectionActivity page, int tab) {
        ViewPager pager = page.findViewById(R.id.collection_viewpager);
        // getItem asks the adapter for the fragment at that position, and getView is null until
        // that fragment has been created.
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(tab).getView();
    }

    private static int rows(MyCollectionActivity page, int tab) {
        View view = tab(page, tab);
        return view == null ? -1 : ((RecyclerView) view.findViewById(R.id.reyceleView)).getAdapter().getItemCount();
    }

    private static MyCollectionActivity open(MainMixtureActivity main, int posts) {
        // Started from the main screen like any other activity; the screen is then picked up as
        // the next started one.
        main.startActivity(new Intent(main, MyCollectionActivity.class));
        MyCollectionActivity page = LoginFlow.next(main, MyCollectionActivity.class);
        // Waits on the posts tab only; tab 1 is left for the caller to check.
        AppHost.waitFor(() -> rows(page, 0) == posts);
        return page;
    }

    @Test
    public void collectedPostsAndInformationAreListedAndDeleted() {
        MainMixtureActivity main = LoginFlow.signedIn("13800000001");
        MyCollectionActivity page = open(main, 2);
        // The same button toggles edit mode, and its label switches between "取消" and "编辑".
        page.findViewById(R.id.head_edit_btn).performClick();   // the first tap turns edit mode on
        assertEquals("取消", ((TextView) page.findViewById(R.id.head_edit_btn)).getText().toString());
        assertEquals(View.VISIBLE, tab(page, 0).findViewById(R.id.bottomView).getVisibility());
        TextView delete = tab(page, 0).findViewById(R.id.delName);
        delete.performClick();
        assertEquals("您还未选择", ShadowToast.getTextOfLatestToast());
        // Waits for the second row to be laid out before tapping its select area.
        AppHost.waitFor(() -> ((RecyclerView) tab(page, 0).findViewById(R.id.reyceleView)).getChildAt(1) != null);
        ((RecyclerView) tab(page, 0).findViewById(R.id.reyceleView)).getChildAt(1).findViewById(R.id.selectItemLayout).performClick();
        // The delete label counts the selected items.
        assertEquals("删除(1)", delete.getText().toString());
        delete.performClick();
        // Deletion goes through the confirm dialog's sure button.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        AppHost.waitFor(() -> rows(page, 0) == 1);
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals("编辑", ((TextView) page.findViewById(R.id.head_edit_btn)).getText().toString());

        // A new screen loads from the server again, so one post proves the deletion was stored
        // there.
        MyCollectionActivity again = open(main, 1);
        again.findViewById(R.id.info_title).performClick();
        AppHost.waitFor(() -> rows(again, 1) == 2);
    }
}
