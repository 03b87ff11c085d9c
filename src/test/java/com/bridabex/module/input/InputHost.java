package com.bridabex.module.input;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvinor.zqty.AppHost;
import com.norvinor.zqty.rn.page.MainMixtureActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The host's part for the input module's tests: a signed-in token, the main screen, the next screen it starts. */
final class InputHost {
    private static final OkHttpClient HTTP = new OkHttpClient();

    private InputHost() {
    }

    /** Posts a form to the backend replacement as the app does and returns the parsed answer. */
    static JsonObject post(String path, String token, String... kv) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        Request.Builder rq = new Request.Builder().url(System.getProperty("zqty.server") + "/" + path).post(form.build());
        if (token != null) rq.header("Auth-Token", token);
        try (Response r = HTTP.newCall(rq.build()).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    /** Signs in with the SMS code the backend prints, as the login page does, and returns the token JS hands on. */
    static String login(String tel) throws Exception {
        return AppHost.signIn(tel).get("access_token").getAsString();
    }

    /** A picture on the device (a copy of a seed image), as the album would hand it back. */
    static File picture(String name) throws Exception {
        // FileProvider keeps the roots of the first test's data folder; each test has its own folder
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.copy(Paths.get("stubs/backend/seed/img/photo.png"), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return f;
    }

    /** Answers the album (or camera) the activity started for a result with that picture, as Android does. */
    static void pick(Activity activity, File picture) {
        answer(activity, new Intent().setData(Uri.fromFile(picture)));
    }

    /** Answers the last picker the activity started for a result (album, camera, PictureSelector) with that result. */
    static void answer(Activity activity, Intent result) {
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        AppHost.waitFor(() -> { // the picker starts once the permission answer arrives on the main looper
            do {
                asked[0] = shadowOf(activity).getNextStartedActivityForResult();
            } while (asked[0] != null && asked[0].requestCode < 0); // plain startActivity calls in between, not a picker
            return asked[0] != null;
        });
        shadowOf(activity).receiveResult(asked[0].intent, Activity.RESULT_OK, result);
        AppHost.idle(100);
    }

    /** Grants the storage and camera permissions the composers ask for. */
    static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The main screen, the app's current RN activity (MyApp.act) that the A_Method jumps start from. */
    static MainMixtureActivity main() {
        ActivityController<MainMixtureActivity> c = AppHost.open(MainMixtureActivity.class, new Intent());
        OPEN.add(c);
        return c.get();
    }

    /** Ends every activity a test opened (their EventBus and broadcast registrations outlive a test otherwise). */
    static void closeAll() {
        for (int i = OPEN.size() - 1; i >= 0; i--) {
            ActivityController<?> c = OPEN.get(i);
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
        OPEN.clear();
    }

    /** Opens the activity that `from` started last, with the intent it was started with; finished ones are torn down first, as Android does. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        AppHost.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(cls.getName())) {
            throw new AssertionError("expected " + cls.getName() + " but got " + next);
        }
        for (ActivityController<?> c : OPEN) if (c.get().isFinishing() && !c.get().isDestroyed()) c.pause().stop().destroy();
        ActivityController<T> c = AppHost.open(cls, next);
        OPEN.add(c);
        return c.get();
    }

    /** Android's part when the user comes back to an activity from the one it started. */
    static void returnTo(Activity activity) {
        for (ActivityController<?> c : OPEN) if (c.get() == activity) c.pause().stop().restart().start().resume();
        AppHost.idle(100);
    }

    /** Taps the view showing that text (buttons the layouts bind by android:onClick). */
    static void tap(View root, String text) {
        View v = withText(root, text);
        if (v == null) throw new AssertionError("nothing shows " + text);
        v.performClick();
        AppHost.idle(100);
    }

    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The fragment of that class anywhere in the activity, nested ones included. */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        T f = find(activity.getSupportFragmentManager(), cls);
        if (f == null) throw new AssertionError("no " + cls.getSimpleName());
        return f;
    }

    private static <T extends Fragment> T find(FragmentManager fm, Class<T> cls) {
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
            T child = find(f.getChildFragmentManager(), cls);
            if (child != null) return child;
        }
        return null;
    }

    private static final List<ActivityController<?>> OPEN = new ArrayList<>();
}
