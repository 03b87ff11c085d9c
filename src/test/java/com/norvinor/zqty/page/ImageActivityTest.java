/*
 * Checks the image browser that JS opens with jumperPreviewImageList, passing a JSON array of
 * three backend image URLs and a start index. browse builds the array and opens the started
 * activity. The tests then check the pager position and the n/3 counter, saving an image through
 * the long-press menu, a short press closing the browser, and a start index out of range.
 */
package com.norvinor.zqty.page;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norvinor.zqty.AppHost;
import com.norvinor.zqty.R;
import com.norvinor.zqty.page.lookicon.ImageActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The picture browser JS opens on a list, paged, saving the current picture from the long-press menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ImageActivityTest {

    @BeforeClass
    public static void backend() {
        AppHost.freshBackend();
    }

    /**
     * The array always holds three URLs, so the valid indices are 0 to 2; the index is passed on
     * unchecked.
     */
    private static ImageActivity browse(int index) {
        String img = AppHost.backend().url() + "/seed/img/";
        MediaHost.main();
        AppHost.js().jumperPreviewImageList("[\"" + img + "photo.png\",\"" + img + "avatar.png\",\"" + img + "logo.png\"]", index);
        return MediaHost.next(ImageActivity.class);
    }

    @Test
    public void browseAndSaveFromJs() throws Exception {
        ImageActivity a = browse(1);
        ViewPager pager = a.findViewById(R.id.vp_image_preview_pager);
        TextView count = a.findViewById(R.id.tv_page_count);
        assertEquals(1, pager.getCurrentItem());
        // The counter is one-based: item 1 shows 2/3.
        assertEquals("2/3", count.getText().toString());
        pager.setCurrentItem(2);
        // The counter follows setCurrentItem at once, with no wait needed.
        assertEquals("3/3", count.getText().toString());
        AppHost.waitFor(() -> ((ImageView) pager.getChildAt(0)).getDrawable() != null);   // a picture answers touches once shown
        AppHost.screenshot(a, "ImageActivity");

        MediaHost.press(pager.getChildAt(0), 1000);   // every page answers the same, saving the current one
        Dialog menu = ShadowDialog.getLatestDialog();
        RecyclerView items = menu.findViewById(R.id.rv_menu_list);
        // Menu rows are bound after layout, so the first row is polled for.
        AppHost.waitFor(() -> items.getChildAt(0) != null);
        assertEquals("保存图片", ((TextView) items.getChildAt(0).findViewById(R.id.tv_menu_text)).getText().toString());
        items.getChildAt(0).performClick();
        AppHost.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // A zero-length press acts as a tap, which closes the browser.
        MediaHost.press(pager.getChildAt(0), 0);
        AppHost.waitFor(a::isFinishing);
    }

    @Test
    public void indexPastTheEndShowsTheFirst() {
        // Index 3 is one past the last of three items; the browser falls back to item 0 and shows
        // 1/3.
        ImageActivity a = browse(3);
        assertEquals(0, ((ViewPager) a.findViewById(R.id.vp_image_preview_pager)).getCurrentItem());
        assertEquals("1/3", ((TextView) a.findViewById(R.id.tv_page_count)).getText().toString());
    }
}
