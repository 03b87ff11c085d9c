package com.norvinor.zqty;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.facebook.react.bridge.ReactContext;
import com.norvinor.zqty.app.MyApp;
import com.norvinor.zqty.helper.SendMsg2RnHelper;
import com.norvinor.zqty.rn.MethodModule;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.Sms;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvinor.zqty.helper.UserHelper;
import com.norvinor.zqty.model.UserDatum;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Plays the host's part in tests and in the start command: the backend replacement runs, the app's
 * activities are driven by Robolectric, and the JS side is played by calling A_Method as JS would.
 */
public final class AppHost {
    private static Backend backend;
    private static Application started;

    private AppHost() {
    }

    /** Starts the backend replacement once per JVM, before MyApp reads the server setting. */
    public static synchronized Backend backend() {
        if (backend == null) {
            try {
                backend = Backend.start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return backend;
    }

    /** A new backend replacement with the seed's records only, so that one test class's writes don't reach the next. */
    public static synchronized Backend freshBackend() {
        if (backend != null) {
            backend.stop();
            backend = null;
        }
        return backend();
    }

    /** Signs a seed user in at the backend replacement with the SMS code it issued; the login answer's user. */
    public static JsonObject signIn(String tel) throws Exception {
        post("sports/user/v2/send_code", "tel", tel);
        return post("sports/user/v2/login", "tel", tel, "code", Sms.code(backend(), tel)).getAsJsonObject("response");
    }

    /** Signs in and keeps the user as LoginActivity does. */
    public static UserDatum login(String tel) throws Exception {
        UserDatum datum = new Gson().fromJson(signIn(tel), UserDatum.class);
        UserHelper.saveUserDatum(datum);
        UserHelper.saveUserCookie(datum.getAccess_token());
        return datum;
    }

    private static JsonObject post(String path, String... kv) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        Request rq = new Request.Builder().url(backend().url() + "/" + path).post(form.build()).build();
        try (Response r = new OkHttpClient().newCall(rq).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    /** Runs the main looper (and its delayed messages up to ms) while real threads answer. */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    /** Runs the main looper, its clock keeping pace with real time, until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > deadline) {
                throw new AssertionError("condition not met in time");
            }
            idle(10);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public static <T extends Activity> ActivityController<T> open(Class<T> cls, Intent intent) {
        if (started != RuntimeEnvironment.getApplication()) {   // a new test, a new app process
            started = RuntimeEnvironment.getApplication();
            try {   // SendMsg2RnHelper's static 500 ms jump guard: its reset went with the last test's looper queue
                Field guard = SendMsg2RnHelper.class.getDeclaredField("safeState");
                guard.setAccessible(true);
                guard.setInt(null, 0);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        idle(100);
        return c;
    }

    /** The RN bridge context of the app's ReactNativeHost. */
    public static ReactContext react() {
        return MyApp.getApp().getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
    }

    /** The "A_Method" native module, as JS reaches it. */
    public static MethodModule js() {
        return (MethodModule) react().getNativeModule("A_Method");
    }

    /** Writes a PNG of the activity's window under target/screenshots and returns it. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/screenshots", name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        return out.getAbsoluteFile();
    }
}
