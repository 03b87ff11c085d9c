/*
 * Shows a popup with three topic choices numbered 1 to 3, keeping only the chosen one in selected
 * state. Tapping a choice marks it, reports its number to the listener and closes the popup. If
 * building the popup fails, the error is logged and showing or closing it does nothing.
 */
package com.norvinor.zqty.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.bridabex.www.toolslib.utils.Logger;

import com.norvinor.zqty.R;
import com.bridabex.module.input.utils.PopupWindowUtil;

public class TopicSelectedDialog {

    private TextView tvItem01, tvItem02, tvItem03;
    private OnTopicBtnClickListener l;

    private PopupWindow popupWindow;

    public TopicSelectedDialog(Context context) {
        try {
            // Any failure here leaves popupWindow null, and possibly the text views too, which the
            // null checks below allow for.
            View body = LayoutInflater.from(context).inflate(R.layout.layout_window_topic_selected_item, null);
            initUI(body);
            popupWindow = PopupWindowUtil.createPopupWindow(body);
        } catch (Throwable e) {
            Logger.e("create popup window error", e);
        }
    }

    private void initUI(View view) {
        tvItem01 = view.findViewById(R.id.tv_win_topic_item01);
        tvItem02 = view.findViewById(R.id.tv_win_topic_item02);
        tvItem03 = view.findViewById(R.id.tv_win_topic_item03);

        tvItem01.setOnClickListener(view1 -> onBtnClick(view1));
        tvItem02.setOnClickListener(view1 -> onBtnClick(view1));
        tvItem03.setOnClickListener(view1 -> onBtnClick(view1));
    }

    public TopicSelectedDialog setOnTopicBtnClickListener(OnTopicBtnClickListener l) {
        this.l = l;
        return this;
    }

    public TopicSelectedDialog setDefaultSelected(int type) {
        // Exactly one item is selected for 1, 2 or 3; any other value, such as 0, clears all
        // three.
        if (null != tvItem01) tvItem01.setSelected(1 == type);
        if (null != tvItem02) tvItem02.setSelected(2 == type);
        if (null != tvItem03) tvItem03.setSelected(3 == type);
        return this;
    }

    private void onBtnClick(View v) {
        // -1 marks a view that is not one of the three items, so such clicks are ignored.
        int type = -1;
        if (v.getId() == R.id.tv_win_topic_item01) type = 1;
        else if (v.getId() == R.id.tv_win_topic_item02) type = 2;
        else if (v.getId() == R.id.tv_win_topic_item03) type = 3;
        if (type != -1) {
            setDefaultSelected(type);
            if (null != l) l.onTopicBtnClick(type);
            if (null != popupWindow) popupWindow.dismiss();
        }
    }

    public void showInBottom(View parent) {
        // Anchored below parent with no horizontal shift and 10 pixels down.
        if (null != popupWindow) popupWindow.showAsDropDown(parent, 0, 10);
    }

    public interface OnTopicBtnClickListener {
        void onTopicBtnClick(int type);
    }
}
