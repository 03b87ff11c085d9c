/*
 * Switches a HintLayout, supplied by the implementer through getHintLayout, between loading,
 * empty, error and hidden states. Empty and error states turn resource ids into a drawable and
 * text using the layout's Context, then go through showLayout(Drawable, CharSequence, listener).
 * Only showComplete checks the layout for null; the other state methods call it directly, so the
 * layout must exist first.
 */
package com.norvinor.zqty.base.action;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.RawRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.norvinor.zqty.R;
import com.norvinor.zqty.widget.HintLayout;

/**
 * 狀態佈局行為
 */
public interface StatusAction {

    /**
     * 顯示加载中
     */
    default void showLoading() {
        showAnimLoading();
    }

    /**
     * 顯示加载中
     *
     * @param animRawId 動畫資源id
     */
    default void showLoading(@RawRes int animRawId) {
        // Clears the hint and click listener so text or a retry handler from an earlier error
        // state does not stay visible while loading.
        HintLayout hintLayout = getHintLayout();
        hintLayout.show();
        hintLayout.setAnim(animRawId);
        hintLayout.setHint("");
        hintLayout.setOnClickListener(null);
    }

    default void showAnimLoading() {
        HintLayout hintLayout = getHintLayout();
        hintLayout.show();
        hintLayout.setAnim();
        hintLayout.setHint("");
        hintLayout.setOnClickListener(null);
    }

    /**
     * 顯示加载完成
     */
    default void showComplete() {
        HintLayout hintLayout = getHintLayout();
        if (hintLayout != null) {
            // Hides only when the layout is currently shown; a null layout is ignored.
            if (hintLayout.isShow()) {
                hintLayout.hide();
            }
        }
    }

    /**
     * 顯示空資料
     */
    default void showEmpty() {
        showLayout(R.mipmap.ic_empty_data, R.string.hint_layout_no_data, null);
    }

    /**
     * 顯示錯誤
     */
    default void showError(View.OnClickListener listener) {

        // With no active network, or one that is not connected, the network message is chosen; if
        // the connectivity service is unavailable or the network is connected, the request-error
        // message is shown.
        ConnectivityManager manager = ContextCompat.getSystemService(getHintLayout().getContext(),
                ConnectivityManager.class);
        if (manager != null) {
            //檢查網路連線
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                showLayout(R.mipmap.ic_net_error, R.string.hint_layout_error_network, listener);
                return;
            }
        }
        showLayout(R.mipmap.ic_net_error, R.string.hint_layout_error_request, listener);
    }

    default void showLayout(@DrawableRes int drawableId, @StringRes int stringId, View.OnClickListener listener) {
        // Lookup failures, such as a missing resource id, are caught and printed, and the layout
        // then keeps its previous state.
        try {
            Context context = getHintLayout().getContext();
            showLayout(ContextCompat.getDrawable(context, drawableId), context.getString(stringId), listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passing a null listener removes any click handler set earlier.
     */
    default void showLayout(Drawable icon, CharSequence hint, View.OnClickListener listener) {
        HintLayout hintLayout = getHintLayout();
        hintLayout.show();
        hintLayout.setIcon(icon);
        hintLayout.setHint(hint);
        hintLayout.setOnClickListener(listener);
    }

    /**
     * The default methods call this every time instead of caching its result.
     */
    HintLayout getHintLayout();

}
