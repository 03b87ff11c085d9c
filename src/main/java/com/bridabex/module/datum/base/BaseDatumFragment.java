/*
 * Base fragment that gathers shared UI helpers: a reused centred toast, a lazily created progress
 * dialog, an empty or error placeholder bound from a layout, and EventBus wiring. The lifecycle
 * drives it. onViewCreated marks the view as ready, and onResume then calls loadDataDelay on the
 * first resume only. onStart registers on EventBus only when a subclass returns true from
 * isRegisterEventBus, onStop unregisters, and onDestroyView tears down the dialog. Each posted
 * MessageEvent is routed by whether it is the stored sticky event of its class, so subclasses
 * override receiveEvent or receiveStickyEvent instead of the subscriber methods.
 */
package com.bridabex.module.datum.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.bridabex.www.toolslib.utils.Logger;
import cn.bridabex.www.toolslib.utils.ScreenUtils;

import com.bridabex.module.datum.R;
import com.bridabex.module.datum.config.DatumConstants;
import com.bridabex.module.datum.model.MessageEvent;
import com.bridabex.module.datum.utils.EventBusUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseDatumFragment extends Fragment {

    /**
     * Stays true until loadDataDelay has run once; onResume clears it so later resumes do not load
     * again.
     */
    public boolean isFirst = true;
    /**
     * Set in onViewCreated and never reset here, so it stops the first load from running before
     * any view exists.
     */
    public boolean isCreateView = false;

    public BaseDatumFragment() {
    }

    public BaseDatumFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isCreateView = true;
    }

    /**
     * Adds the status bar height to the existing top padding and keeps the other three sides, so
     * content starts below the status bar. Each call adds the height again, so calling it twice on
     * one view doubles the offset. Errors are logged, not thrown.
     */
    protected void setStatusClipPadding(View view) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                int left = view.getPaddingLeft();
                int top = view.getPaddingTop();
                int right = view.getPaddingRight();
                int bottom = view.getPaddingBottom();
                top += ScreenUtils.getStatusBarHeight(getContext());
                view.setPadding(left, top, right, bottom);
            }
        } catch (Throwable e) {
            Logger.e("error ", e);
        }
    }

    /**
     * Subclasses return true to be registered in onStart; by default the fragment stays off the
     * bus.
     */
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    public void onDestroyView() {
        // The dialog is built on the fragment's context, so it is dismissed and dropped before the
        // view goes away.
        destroyDialog();
        super.onDestroyView();
    }


    /**
     * Builds a new toast on each call, centred on screen, for callers that have a Context but no
     * fragment instance.
     */
    public static void showToast(Context context, CharSequence tip) {
        Toast toast = Toast.makeText(context, tip, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Shared by every call to the instance showToast, so a new tip replaces the text of the
     * existing toast instead of stacking another one.
     */
    private Toast toast;

    public void showToast(CharSequence tip) {
        if (toast == null) {
            // Only the first call creates the toast from getContext(); later calls change its text
            // and show it again.
            toast = Toast.makeText(getContext(), tip, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            toast.setText(tip);
            toast.show();
        }
    }

    /**
     * Created by the first showDialog and then reused; destroyDialog sets it back to null, so the
     * next showDialog builds a new one.
     */
    private ProgressDialog mDialog;

    public void showDialog(CharSequence tip) {
        try {
            if (mDialog == null) {
                mDialog = new ProgressDialog(getContext(), R.style.GrayProgressTheme);
                // Touches outside the dialog do not close it, but the back key still does because
                // it stays cancelable.
                mDialog.setCanceledOnTouchOutside(false);
                mDialog.setCancelable(true);
            }
            // The message is updated even when the dialog is already showing, so repeated calls
            // only change the text.
            mDialog.setMessage(tip);
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        } catch (Exception e) {
            Logger.e("展示弹窗异常", e);
        }
    }

    /**
     * Only dismisses the dialog and keeps the object for reuse by the next showDialog.
     */
    public void hintDialog() {
        try {
            if (mDialog != null) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        } catch (Exception e) {
            Logger.e("消除弹窗异常", e);
        }
    }

    public void destroyDialog() {
        try {
            if (mDialog != null) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog.onDetachedFromWindow();
                mDialog = null;
            }
        } catch (Exception e) {
            Logger.e("销毁弹窗异常", e);
        }
    }

    private ImageView ivLoadBody;
    private TextView tvLoadTip;
    private LinearLayout mLlBg;

    /**
     * Caches the placeholder image, tip text and background container from the given layout. Until
     * this runs with a non-null view, setLoadState does nothing.
     */
    protected void bindEmptyView(View emptyView) {
        try {
            if (emptyView != null) {
                ivLoadBody = emptyView.findViewById(R.id.iv_viewLoad_body);
                tvLoadTip = emptyView.findViewById(R.id.iv_viewLoad_body_tip);
                mLlBg = emptyView.findViewById(R.id.ll_bg);
            }
        } catch (Throwable e) {
            Logger.e("bind empty view error", e);
        }
    }

    /**
     * States accepted by setLoadState; any other value leaves the placeholder as it is.
     */
    protected static final int TYPE_EMPTY = 0;
    protected static final int TYPE_NORMAL = 1;
    protected static final int TYPE_NET_ERROR = 2;

    protected void setLoadState(int state) {
        try {
            // mLlBg is not checked here because setViewState ignores a null view.
            if (ivLoadBody == null || tvLoadTip == null) {
                return;
            }
            if (state == TYPE_EMPTY) {
                ivLoadBody.setImageResource(R.mipmap.ic_empty_info);
                tvLoadTip.setText("暂无数据");
                DatumConstants.setViewState(ivLoadBody, View.VISIBLE);
                DatumConstants.setViewState(tvLoadTip, View.VISIBLE);
                DatumConstants.setViewState(mLlBg, View.VISIBLE);
            } else if (state == TYPE_NORMAL) {
                // The normal state hides the placeholder. The image and tip become INVISIBLE and
                // keep their space, while the background container is removed from layout with
                // GONE.
                ivLoadBody.setImageResource(R.drawable.bg_transparant);
                DatumConstants.setViewState(ivLoadBody, View.INVISIBLE);
                DatumConstants.setViewState(tvLoadTip, View.INVISIBLE);
                DatumConstants.setViewState(mLlBg, View.GONE);
            } else if (state == TYPE_NET_ERROR) {
                ivLoadBody.setImageResource(R.mipmap.ic_network_error);
                tvLoadTip.setText("网络错误");
                DatumConstants.setViewState(ivLoadBody, View.VISIBLE);
                DatumConstants.setViewState(tvLoadTip, View.VISIBLE);
                DatumConstants.setViewState(mLlBg, View.VISIBLE);
            }
        } catch (Throwable e) {
            Logger.e("change load state error", e);
        }
    }

    private void initEventBus() {
        // The isRegistered check keeps a second onStart from registering the same subscriber
        // twice.
        if (!EventBus.getDefault().isRegistered(this) && isRegisterEventBus()) {
            EventBusUtil.register(this);
        }
    }


    /**
     * This method will be called when a MessageEvent is posted
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(MessageEvent event) {
        // A sticky post also reaches this method. Comparing by identity with the stored sticky
        // event of the same class sends such events only to the sticky hook, so each event reaches
        // exactly one of the two hooks.
        if (event != null && EventBus.getDefault().getStickyEvent(event.getClass()) != event) {
            receiveEvent(event);
        }
    }

    /**
     * This method will be called when a sticky MessageEvent is posted
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onStickyEventBusCome(MessageEvent event) {
        // Also runs on registration for an already stored sticky event; the identity check passes
        // it on only while it is still the stored sticky event of its class.
        if (event != null && EventBus.getDefault().getStickyEvent(event.getClass()) == event) {
            receiveStickyEvent(event);
        }
    }

    /**
     * Empty hook, meant to be overridden by subclasses.
     */
    protected void receiveEvent(MessageEvent event) {

    }

    protected void receiveStickyEvent(MessageEvent event) {

    }

    @Override
    public void onStart() {
        // Registering in onStart and unregistering in onStop limits event delivery to the period
        // when the fragment is started.
        initEventBus();
        super.onStart();
    }

    @Override
    public void onStop() {
        EventBusUtil.unregister(this);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both flags must hold: the view exists and no load has run yet.
        if (isFirst && isCreateView) {
            loadDataDelay();
            isFirst = false;
        }
    }

    /**
     * 延时加载，首次显示时调用
     */
    public void loadDataDelay() {

    }
}
