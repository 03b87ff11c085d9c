package com.norvinor.zqty.page;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvinor.zqty.helper.UserHelper;
import com.norvinor.zqty.model.UserDatum;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Test helpers for the discovery, news and schedule pages: what the user sees on screen, and a signed-in seed user. */
final class Pages {
    private Pages() {
    }

    /** The view on screen (shown and not scrolled or paged away) that passes the test, the last drawn first. */
    static View find(Activity act, Predicate<View> test) {
        View root = act.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(frame));     // a frame: pagers and lists move on as they do on a screen
        return find(root, test);
    }

    private static View find(View v, Predicate<View> test) {
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) return null;
        if (v instanceof ViewGroup)
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View found = find(((ViewGroup) v).getChildAt(i), test);
                if (found != null) return found;
            }
        return test.test(v) ? v : null;
    }

    static View id(Activity act, int id) {
        return find(act, v -> v.getId() == id);
    }

    static TextView text(Activity act, String text) {
        return (TextView) find(act, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    static TextView text(Activity act, int id, String text) {
        return (TextView) find(act, v -> v.getId() == id && text.equals(((TextView) v).getText().toString()));
    }

    /** The list row that holds the view. */
    static View row(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** Signs a seed user in at the backend replacement (SMS code, v2/login) and keeps the user as LoginActivity does. */
    static void login(String tel) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            post("sports/user/v2/send_code", "tel", tel);
        } finally {
            System.setOut(out);
        }
        Matcher m = Pattern.compile(tel + ": (\\d{6})").matcher(printed.toString("UTF-8"));
        m.find();
        JsonObject user = post("sports/user/v2/login", "tel", tel, "code", m.group(1)).getAsJsonObject("response");
        user.remove("is_new");
        UserDatum datum = new Gson().fromJson(user, UserDatum.class);
        UserHelper.saveUserDatum(datum);
        UserHelper.saveUserCookie(datum.getAccess_token());
    }

    private static JsonObject post(String path, String... kv) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        Request rq = new Request.Builder().url(System.getProperty("zqty.server") + "/" + path).post(form.build()).build();
        try (Response r = new OkHttpClient().newCall(rq).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }
}
