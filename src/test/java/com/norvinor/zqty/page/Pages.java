package com.norvinor.zqty.page;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvinor.zqty.AppHost;

import java.util.function.Predicate;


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
        AppHost.login(tel);
    }
}
