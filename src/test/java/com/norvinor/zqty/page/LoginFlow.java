package com.norvinor.zqty.page;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvinor.zqty.AppHost;
import com.norvinor.zqty.R;
import com.norvinor.zqty.helper.UserHelper;
import com.norvinor.zqty.page.login.LoginActivity;
import com.norvinor.zqty.rn.page.MainMixtureActivity;

import java.lang.reflect.Field;
import java.util.function.Predicate;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowToast;

import backend.Sms;

/** The user's way in, shared by the login, my page, settings, collection and user page tests: the main screen, JS's callLogin, the SMS code the replacement issued. */
final class LoginFlow {
    private LoginFlow() {
    }

    /** The main screen, on a fresh default EventBus: a post the last test left for the main looper went with the looper's queue and would hold up the bus's main-thread deliveries. */
    static MainMixtureActivity main() {
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        MainMixtureActivity main = AppHost.open(MainMixtureActivity.class, new Intent()).get();
        AppHost.idle(500);
        return main;
    }

    /** Opens the activity that `from` started last, as Android would. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        AppHost.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(expected.getName()))
            throw new AssertionError("expected " + expected.getSimpleName() + " but started " + intent);
        return AppHost.open(expected, intent).get();
    }

    /** The first view under root that fits (the buttons bound by android:onClick have no id). */
    @SuppressWarnings("unchecked")
    static <T extends View> T first(View root, Predicate<View> fits) {
        if (fits.test(root)) return (T) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = first(((ViewGroup) root).getChildAt(i), fits);
            if (found != null) return (T) found;
        }
        return null;
    }

    static View withText(View root, String text) {
        return first(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /** Types the phone, asks for the code and types what the SMS said; returns once the commit was tapped. */
    static void typeAndCommit(Activity login, String tel, boolean sendCode) {
        ((TextView) login.findViewById(R.id.ed_login_phone)).setText(tel);
        if (sendCode) {
            login.findViewById(R.id.tv_login_codeBtn).performClick();
            AppHost.waitFor(() -> "验证码已发送".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        }
        ((TextView) login.findViewById(R.id.ed_login_verification)).setText(Sms.code(AppHost.backend(), tel));
        login.findViewById(R.id.tv_login_commit).performClick();
    }

    /** Main screen with the user of that phone logged in through LoginActivity. */
    static MainMixtureActivity signedIn(String tel) {
        MainMixtureActivity main = main();
        AppHost.js().callLogin();
        typeAndCommit(next(main, LoginActivity.class), tel, true);
        AppHost.waitFor(UserHelper::isLogin);
        AppHost.idle(300);
        return main;
    }
}
