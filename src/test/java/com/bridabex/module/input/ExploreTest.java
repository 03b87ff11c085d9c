package com.bridabex.module.input;

import com.bridabex.module.input.publish.PostActivity;
import com.norvinor.zqty.AppHost;
import com.norvinor.zqty.rn.page.MainMixtureActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ExploreTest {
    @BeforeClass public static void up() { ShadowLog.stream = System.out; AppHost.backend(); }

    static void dump(android.view.View v, String ind) {
        if (!v.isShown()) return;
        String name = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        String extra = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
        if (v instanceof androidx.recyclerview.widget.RecyclerView) extra = " items=" + ((androidx.recyclerview.widget.RecyclerView) v).getAdapter().getItemCount();
        System.out.println("DUMP " + ind + v.getClass().getSimpleName() + " " + name + " " + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight() + extra);
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
    }

    @Test public void explore() throws Exception {
        String token = InputHost.login("13800000001");
        MainMixtureActivity main = InputHost.main();
        String which = System.getProperty("tab", "0");
        android.app.Activity a = null;
        if (which.equals("art")) { AppHost.js().jumpArticle(token, 1, ""); AppHost.idle(100); a = InputHost.next(main, PostArticle2Activity.class); }
        if (which.equals("disc")) { AppHost.js().jumpDiscuss(token, "1", "2", "1", "1", "4", "1", "球迷老张", "2", "老李"); AppHost.idle(100); a = InputHost.next(main, PostDiscussActivity.class); }
        if (which.equals("vote")) { a = AppHost.open(com.bridabex.module.input.publish.AddVoteActivity.class, new android.content.Intent().putExtra("type", 1).putExtra("token", token)).get(); }
        if (which.equals("fb")) { AppHost.js().jumpFeedbackAlbum(token); AppHost.idle(1000); a = main; }
        if (a != null) { AppHost.idle(3000); System.out.println("screen: " + AppHost.screenshot(a, "X" + which)); dump(a.getWindow().getDecorView(), ""); return; }
        if (which.equals("0")) AppHost.js().jumperPostArticleOne(token, "发布");
        else if (which.equals("1")) AppHost.js().jumperPostArticleTwo(token, "发布");
        else AppHost.js().jumperPostProgramme(token, "发布");
        AppHost.idle(100);
        PostActivity post = InputHost.next(main, PostActivity.class);
        AppHost.idle(2000);
        AppHost.idle(3000);
        System.out.println("screen: " + AppHost.screenshot(post, "PostActivity" + which));
        dump(post.getWindow().getDecorView(), "");
    }
}
