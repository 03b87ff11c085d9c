package com.norvinor.zqty.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvinor.zqty.AppHost;
import com.norvinor.zqty.model.UserDatum;
import com.norvinor.zqty.rn.page.MainMixtureActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Host steps shared by the media tests: the main screen JS calls into, the screen it starts, a signed-in user. */
public final class MediaHost {
    private MediaHost() {
    }

    /** The main screen (MyApp.act), as after the splash. */
    public static MainMixtureActivity main() {
        return AppHost.open(MainMixtureActivity.class, new Intent()).get();
    }

    /** Opens the activity the app last asked to start, which must be of this class. */
    public static <T extends Activity> T next(Class<T> cls) {
        return started(cls).get();
    }

    /** The same, keeping the controller that drives its life cycle. */
    public static <T extends Activity> ActivityController<T> started(Class<T> cls) {
        AppHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return AppHost.open(cls, intent);
    }

    /** A finger down on the view's middle, held for ms, then lifted (views that read taps and long presses from touches). */
    public static void press(View v, long ms) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        AppHost.idle(ms);
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + ms, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Writes a PNG of a window (a dialog's, a popup's) under target/screenshots. */
    public static File shot(View window, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(window.getWidth(), 1), Math.max(window.getHeight(), 1), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File out = new File("target/screenshots", name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("screen: " + out.getAbsolutePath());
        return out;
    }

    /** Signs in with the SMS code the backend issues (it prints it, as there is no SMS gateway) and keeps the session as the app does. */
    public static UserDatum login(String tel) throws Exception {
        return AppHost.login(tel);
    }

    /** A request to the backend replacement as the app makes it, its JSON answer. */
    public static JsonObject post(String path, String... kv) throws Exception {
        FormBody.Builder form = new FormBody.Builder(StandardCharsets.UTF_8);
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        Request rq = new Request.Builder().url(AppHost.backend().url() + "/" + path).post(form.build()).build();
        try (Response r = new OkHttpClient().newCall(rq).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }
}
