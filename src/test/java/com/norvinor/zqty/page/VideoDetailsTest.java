package com.norvinor.zqty.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.dueeeke.videoplayer.player.VideoView;
import com.norvinor.zqty.AppHost;
import com.norvinor.zqty.R;
import com.norvinor.zqty.page.blogvideodetails.BlogVideoDetailsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** A blog video row opens the video page, which plays the video with the player's title bar, speed, scale and saved progress. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoDetailsTest {

    @BeforeClass
    public static void backend() {
        AppHost.freshBackend();
    }

    @Test
    public void videoPagePlaysWithItsPlayerUi() throws Exception {
        String video = MediaHost.post("sports/video/info", "id", "2").getAsJsonObject("data").get("video_url").getAsString();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(video), null),
                new ShadowMediaPlayer.MediaInfo(60000, 0));   // Android's player: the stream is a minute long
        Activity main = MediaHost.main();
        BlogVideoDetailsActivity.startActivity(main, "2");   // what a video row of BlogFragment does
        ActivityController<BlogVideoDetailsActivity> page = MediaHost.started(BlogVideoDetailsActivity.class);
        BlogVideoDetailsActivity a = page.get();
        VideoView<?> player = a.findViewById(R.id.videoView);
        AppHost.waitFor(player::isPlaying);
        TextView title = player.findViewById(R.id.title);
        assertEquals("湖人险胜勇士集锦", title.getText().toString());
        assertEquals("詹姆斯末节连得8分。", ((TextView) a.findViewById(R.id.tv_title)).getText().toString().trim());
        AppHost.idle(1000);
        MediaHost.press(player, 0);   // a tap shows the controls: the title bar with the title
        AppHost.waitFor(() -> title.isShown() && player.findViewById(R.id.fullscreen).isShown());
        AppHost.screenshot(a, "VideoDetails");
        player.findViewById(R.id.fullscreen).performClick();   // the player moves into the window, its title bar shows its buttons
        View full = a.getWindow().getDecorView();
        full.findViewById(R.id.tv_speed).performClick();
        full.findViewById(R.id.tv_150).performClick();
        assertEquals("x1.50倍速", ((TextView) full.findViewById(R.id.tv_speed)).getText().toString());
        assertTrue(player.isPlaying());
        full.findViewById(R.id.tv_size).performClick();
        full.findViewById(R.id.tv_16_9).performClick();
        assertEquals("16 : 9", ((TextView) full.findViewById(R.id.tv_size)).getText().toString());

        AppHost.idle(5000);   // five seconds played, then the page closes: the player keeps the position for next time
        page.pause().stop().destroy();
        BlogVideoDetailsActivity.startActivity(main, "2");
        VideoView<?> again = MediaHost.next(BlogVideoDetailsActivity.class).findViewById(R.id.videoView);
        AppHost.waitFor(again::isPlaying);
        assertTrue(again.getCurrentPosition() >= 5000);
    }
}
