package com.norvinor.zqty.view.rn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import com.dueeeke.videoplayer.player.VideoView;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.norvinor.zqty.AppHost;
import com.norvinor.zqty.R;
import com.norvinor.zqty.page.MediaHost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Collections;

/** The RN views "DKLiveView" and "NativeLiveView" as JS renders them: made by their managers, then given a url. */
@RunWith(RobolectricTestRunner.class)
public class LiveViewsTest {

    @BeforeClass
    public static void backend() {
        AppHost.freshBackend();
    }

    /** Two views of the manager, as a screen with two of them has; only the first is given the url. */
    @SuppressWarnings("unchecked")
    private static View render(Activity host, String name, String url) {
        ViewManager<View> manager = (ViewManager<View>) AppHost.react().getViewManager(name);
        ThemedReactContext context = new ThemedReactContext((ReactApplicationContext) AppHost.react(), host);
        View view = manager.createView(context);
        manager.createView(context);
        manager.updateProperties(view, Collections.singletonMap("url", url));
        return view;
    }

    @Test
    public void liveViewsPlayTheirUrl() {
        Activity main = MediaHost.main();
        String live = AppHost.backend().url() + "/live/sd-1-3418281_hd.flv";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(main.getApplicationContext(), Uri.parse(live), null),
                new ShadowMediaPlayer.MediaInfo(3600000, 0));   // Android's player: an hour of the stream
        VideoView<?> player = render(main, "DKLiveView", live).findViewById(R.id.rn_item_video);
        AppHost.waitFor(player::isPlaying);
        View web = render(main, "NativeLiveView", live).findViewById(R.id.webView);
        assertEquals(live, shadowOf((android.webkit.WebView) web).getLastLoadedUrl());
    }
}
