/*
 * Shows a one-wheel bottom option picker over the given list, opened at selectIndex, with
 * selections passed to the caller's listener. The navigation bar height is measured once and kept
 * in a static field. It is then applied as bottom padding on the picker's container so the wheel
 * sits above the system bar.
 */
package com.bridabex.module.datum.helper;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import cn.bridabex.www.toolslib.utils.ScreenUtils;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class TimePickerHelper {

    /**
     * A value of 0 means not yet measured, so on a device whose bar height is 0 the height is
     * looked up again on every call.
     */
    private static int navigationBarHeight;

    public static void showPicker(Context context, int selectIndex, List<IPickerViewData> result, OnOptionsSelectListener onOptionsSelectListener) {
        // Only the first wheel uses selectIndex; the second and third positions are fixed at 0
        // because a single list is loaded.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(context, onOptionsSelectListener)
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setTitleText("")//标题
                .setSubCalSize(14)//确定和取消文字大小
                .setTitleSize(14)//标题文字大小
                .setTitleColor(Color.BLACK)//标题文字颜色

                .setSubmitColor(Color.RED)//确定按钮文字颜色
                .setCancelColor(Color.GRAY)//取消按钮文字颜色
                .setOutSideColor(Color.TRANSPARENT)
                .setContentTextSize(13)//滚轮文字大小
                .setSelectOptions(selectIndex, 0, 0)//设置默认选中项
                .setOutSideColor(Color.parseColor("#33222222"))//设置外部遮罩颜色
                .setOutSideCancelable(true)
                .isDialog(false)//是否显示为对话框样式
                .isRestoreItem(true)
                .build();

        if (navigationBarHeight == 0) {
            navigationBarHeight = ScreenUtils.getNavigationBarHeight(context);
        }
        ViewGroup rootView = pvOptions.getDialogContainerLayout();//最底层的父View
        rootView.setPadding(0, 0, 0, navigationBarHeight);
        rootView.setBackgroundColor(Color.WHITE);
        // The list is loaded after build and before show, so the preset selection applies to these
        // items.
        pvOptions.setPicker(result);
        pvOptions.show();
    }
}
