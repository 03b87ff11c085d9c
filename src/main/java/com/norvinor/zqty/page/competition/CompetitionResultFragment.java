/*
 * Shows either a fixture schedule (type 2) or past results (any other type), with five day tabs
 * and a date picker above a single child CompetitionFragment. onViewCreated builds five local
 * dates into mHeadTimeList and asks the server for the picker dates. OnTimeCallback stores those
 * dates in mBodyTimeList, then updateTabMsg labels the tabs and selects today. Tab taps go through
 * updateFragmentDatum and picker choices go through showPicker. Both paths either create the child
 * once or call resetDatum on it. nowSelIndex and selIndex are shared between the two paths so that
 * repeat taps are skipped and the picker reopens on the last row chosen.
 */
package com.norvinor.zqty.page.competition;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import cn.bridabex.www.toolslib.listener.NetCallBack;
import cn.bridabex.www.toolslib.utils.Logger;
import cn.bridabex.www.toolslib.utils.MyTextUtils;
import cn.bridabex.www.toolslib.utils.MyTimeUtils;
import cn.bridabex.www.toolslib.utils.ScreenUtils;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.norvinor.zqty.R;
import com.norvinor.zqty.base.MyBaseFragment;
import com.norvinor.zqty.helper.AppHelper;
import com.norvinor.zqty.helper.ReqCompetitionHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * @Description: 赛程/赛果Fragment
 */
public class CompetitionResultFragment extends MyBaseFragment {
    /**
     * Five date strings with index 0 as today; later indexes run forward a day at a time for type
     * 2 and backward otherwise.
     */
    private final ArrayList<String> mHeadTimeList = new ArrayList<>();
    /**
     * Rows of the date picker, filled only by a successful server callback.
     */
    private final ArrayList<String> mBodyTimeList = new ArrayList<>();

    /**
     * Visible only while a picker date, rather than a tab, drives the child fragment.
     */
    private TextView tvTimeTip;
    private TextView tvTabItem01;
    private TextView tvTabItem02;
    private TextView tvTabItem03;
    private TextView tvTabItem04;
    private TextView tvTabItem05;

    /**
     * Created on the first selection and then reused through resetDatum; stays null if creation
     * threw, so the next selection tries again.
     */
    private CompetitionFragment fragment;
    /**
     * -1 means no tab is selected, either before the first selection or after a picker choice;
     * otherwise it is the tab index 0–4.
     */
    private int nowSelIndex = -1;
    /**
     * Last picker row chosen, used as the preselected row when the picker is rebuilt.
     */
    private int selIndex = 0;

    private OptionsPickerView<String> pvOptions;

    /**
     * Any value other than 2 gives the results page; if no arguments were set it stays 0.
     */
    private int type; // 页面类型，2 为赛程

    /**
     * Returns null when context is null; the context is otherwise unused, and type is stored under
     * "IntentType" for onCreate to read back.
     */
    public static CompetitionResultFragment newInstance(Context context, int type) {
        if (null == context) return null;
        CompetitionResultFragment competitionResultFragment = new CompetitionResultFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("IntentType", type);
        competitionResultFragment.setArguments(bundle);
        return competitionResultFragment;
    }

    @Override
    public int initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.activity_page_competition;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // type must be read here because onViewCreated branches on it; the default 2 applies only
        // when the key is absent.
        Bundle bundle = getArguments();
        if (null != bundle) {
            type = bundle.getInt("IntentType", 2);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 避免状态栏
        final View totalLayout = view.findViewById(R.id.rel_pageCompetition_title);
        setStatusClipPadding(totalLayout);
        // 设置缺省页
        bindEmptyView(view);
        // 开始加载网络
        setLoadState(TYPE_NORMAL);

        tvTimeTip = view.findViewById(R.id.tv_pageCompetition_timeTip);
        TextView tvTitle = view.findViewById(R.id.tv_pageCompetition_title);
        ImageView ivTabItem00 = view.findViewById(R.id.iv_pageCompetition_tab_item00);
        tvTabItem01 = view.findViewById(R.id.tv_pageCompetition_tab_item01);
        tvTabItem02 = view.findViewById(R.id.tv_pageCompetition_tab_item02);
        tvTabItem03 = view.findViewById(R.id.tv_pageCompetition_tab_item03);
        tvTabItem04 = view.findViewById(R.id.tv_pageCompetition_tab_item04);
        tvTabItem05 = view.findViewById(R.id.tv_pageCompetition_tab_item05);
        ImageView ivTabItem06 = view.findViewById(R.id.iv_pageCompetition_tab_item06);

        view.findViewById(R.id.iv_pageCompetition_backBtn).setOnClickListener(this::onBtnClick);
        ivTabItem00.setOnClickListener(this::onBtnClick);
        view.findViewById(R.id.frame_pageCompetition_tab_item01).setOnClickListener(this::onBtnClick);
        view.findViewById(R.id.frame_pageCompetition_tab_item02).setOnClickListener(this::onBtnClick);
        view.findViewById(R.id.frame_pageCompetition_tab_item03).setOnClickListener(this::onBtnClick);
        view.findViewById(R.id.frame_pageCompetition_tab_item04).setOnClickListener(this::onBtnClick);
        view.findViewById(R.id.frame_pageCompetition_tab_item05).setOnClickListener(this::onBtnClick);
        ivTabItem06.setOnClickListener(this::onBtnClick);

        View vLineStart = view.findViewById(R.id.v_pageCompetition_tab_lineStart);
        View vLineEnd = view.findViewById(R.id.v_pageCompetition_tab_lineEnd);

        // Clearing prevents a recreated view from appending a second set of five dates, which
        // would shift every index used by the tabs.
        mHeadTimeList.clear();
        if (type == 2) {
            tvTitle.setText("赛程");
            AppHelper.setViewState(ivTabItem00, View.GONE);
            AppHelper.setViewState(vLineStart, View.GONE);
            AppHelper.setViewState(ivTabItem06, View.VISIBLE);
            AppHelper.setViewState(vLineEnd, View.VISIBLE);

            // Tab labels and the first selection wait for this callback, so until it succeeds the
            // tabs keep their layout text.
            ReqCompetitionHelper.postTimeFeature(getContext(), new OnTimeCallback(this));

            long time = System.currentTimeMillis();
            for (int i = 0; i < 5; i++) {
                // i is multiplied as an int before the long factor, which is safe at this size: i
                // = 3 gives 259,200,000 ms, three days ahead.
                long newTime = time + i * 24 * 60 * 60 * 1000L;
                String resultTime = MyTimeUtils.getTimeDate2Str(new Date(newTime), "yyy-MM-dd");
                mHeadTimeList.add(resultTime);
            }
        } else {
            tvTitle.setText("赛果");
            AppHelper.setViewState(ivTabItem00, View.VISIBLE);
            AppHelper.setViewState(vLineStart, View.VISIBLE);
            AppHelper.setViewState(ivTabItem06, View.GONE);
            AppHelper.setViewState(vLineEnd, View.GONE);

            ReqCompetitionHelper.postTimePass(getContext(), new OnTimeCallback(this));

            long time = System.currentTimeMillis();
            for (int i = 0; i < 5; i++) {
                // Same arithmetic subtracted, so index 4 is four days before today.
                long newTime = time - i * 24 * 60 * 60 * 1000L;
                String resultTime = MyTimeUtils.getTimeDate2Str(new Date(newTime), "yyy-MM-dd");
                mHeadTimeList.add(resultTime);
            }
        }
    }

    /**
     * The five tab frames map to tab indexes 0–4; both calendar icons open the picker, but only
     * one of them is visible for a given type.
     */
    private void onBtnClick(View v) { // 页面点击事件
        final int viewId = v.getId();
        if (viewId == R.id.iv_pageCompetition_backBtn) {
            FragmentActivity activity = getActivity();
            if (null != activity) {
                activity.onBackPressed();
            }
        } else if (viewId == R.id.iv_pageCompetition_tab_item00) {
            showPicker();
        } else if (viewId == R.id.frame_pageCompetition_tab_item01) {
            updateFragmentDatum(0);
        } else if (viewId == R.id.frame_pageCompetition_tab_item02) {
            updateFragmentDatum(1);
        } else if (viewId == R.id.frame_pageCompetition_tab_item03) {
            updateFragmentDatum(2);
        } else if (viewId == R.id.frame_pageCompetition_tab_item04) {
            updateFragmentDatum(3);
        } else if (viewId == R.id.frame_pageCompetition_tab_item05) {
            updateFragmentDatum(4);
        } else if (viewId == R.id.iv_pageCompetition_tab_item06) {
            showPicker();
        }
    }

    /**
     * Maps a tab to a list index: schedule tabs run from today to the right, so index equals tab;
     * results tabs end with today on the right, so index = 4 - tab. Example: results tab 1
     * (tvTabItem02) gives index 3, three days ago, matching the label updateTabMsg put there.
     */
    private void updateFragmentDatum(int indexTab) {
        // Skips reloading when the already selected tab is tapped again.
        if (this.nowSelIndex == indexTab) return;

        this.nowSelIndex = indexTab;
        // 根据tab选择修改fragment
        String tip = "";
        changeTabState(indexTab, tip);
        if (fragment == null) {
            int index = type == 2 ? indexTab : 4 - indexTab;
            fragment = changeTabFragment(type, mHeadTimeList.get(index));
        } else {
            int index = type == 2 ? indexTab : 4 - indexTab;
            fragment.resetDatum(type, mHeadTimeList.get(index));
        }
    }

    /**
     * Only reached after the server list arrives; the size check reads mHeadTimeList, which
     * onViewCreated always fills with five entries, so indexes 1–4 exist. Results tabs are
     * labelled right to left so the newest day sits rightmost, and today is selected in both modes
     * (tab 4 maps to index 0).
     */
    private void updateTabMsg() { // 数据接收完成，加入tab页面
        if (mHeadTimeList.size() > 0) {
            if (type == 2) {
                tvTabItem01.setText("今天");
                tvTabItem02.setText(covertTime2MinTime(mHeadTimeList.get(1)));
                tvTabItem03.setText(covertTime2MinTime(mHeadTimeList.get(2)));
                tvTabItem04.setText(covertTime2MinTime(mHeadTimeList.get(3)));
                tvTabItem05.setText(covertTime2MinTime(mHeadTimeList.get(4)));
                updateFragmentDatum(0);
            } else {
                tvTabItem05.setText("今天");
                tvTabItem04.setText(covertTime2MinTime(mHeadTimeList.get(1)));
                tvTabItem03.setText(covertTime2MinTime(mHeadTimeList.get(2)));
                tvTabItem02.setText(covertTime2MinTime(mHeadTimeList.get(3)));
                tvTabItem01.setText(covertTime2MinTime(mHeadTimeList.get(4)));
                updateFragmentDatum(4);
            }
        }
    }

    /**
     * Passing -1 clears every tab highlight; a non-empty tipMsg is shown instead.
     */
    private void changeTabState(int indexTab, String tipMsg) { // 修改tab项的按钮状态
        tvTabItem01.setSelected(indexTab == 0);
        tvTabItem02.setSelected(indexTab == 1);
        tvTabItem03.setSelected(indexTab == 2);
        tvTabItem04.setSelected(indexTab == 3);
        tvTabItem05.setSelected(indexTab == 4);
        if (MyTextUtils.checkIsEmpty(tipMsg)) {
            AppHelper.setViewState(tvTimeTip, View.GONE);
        } else {
            AppHelper.setViewState(tvTimeTip, View.VISIBLE);
            tvTimeTip.setText(tipMsg);
        }
    }

    /**
     * Replaces whatever is in the body frame and caps it at RESUMED. Any Throwable is logged and
     * turned into null, which leaves the caller's field null so the next selection retries.
     * Results pages get setNoCollect(true).
     */
    private CompetitionFragment changeTabFragment(int type, String time) { // 切换fragment
        try {
            FragmentManager manager = getChildFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            CompetitionFragment fragment = getFragmentItem(type, time);
            fragment.setNoCollect(type != 2);

            transaction.replace(R.id.frame_pageCompetition_body, fragment);
            transaction.setMaxLifecycle(fragment, Lifecycle.State.RESUMED);
            transaction.commit();
            return fragment;
        } catch (Throwable e) {
            Logger.e("创建片段异常", e);
            return null;
        }
    }

    private CompetitionFragment getFragmentItem(int type, String time) {
        return CompetitionFragment.newInstance(type, time);
    }

    /**
     * A new picker is built on each call, preselecting selIndex and using the current
     * mBodyTimeList as its rows.
     */
    private void showPicker() { // 展示日期选择器
        pvOptions = new OptionsPickerBuilder(getContext(), (options1, option2, options3, v) -> {
            try {
                if (mBodyTimeList.size() > selIndex) {
                    this.selIndex = options1;
                    String time = mBodyTimeList.get(selIndex);
                    // Resetting to -1 lets any tab tap after a picker choice reload that tab's
                    // date, even if it was the tab selected before.
                    this.nowSelIndex = -1;
                    String tip = time;
                    // Clears all tab highlights and shows the picked date string in the tip line.
                    changeTabState(-1, tip);
                    if (fragment == null) {
                        fragment = changeTabFragment(type, time);
                    } else {
                        fragment.resetDatum(type, time);
                    }
                }
            } catch (Throwable e) {
                Logger.e("选择异常", e);
            }
        }).setSubmitText("确定") //确定按钮文字
                .setCancelText("取消") //取消按钮文字
                .setTitleText("赛程时间") //标题
                .setSubCalSize(14) //确定和取消文字大小
                .setTitleSize(14) //标题文字大小
                .setTitleColor(Color.BLACK) //标题文字颜色
                .setSubmitColor(Color.RED) //确定按钮文字颜色
                .setCancelColor(Color.GRAY) //取消按钮文字颜色
                .setOutSideColor(0x0) //设置外部遮罩颜色
                .setContentTextSize(13) //滚轮文字大小
                .setSelectOptions(selIndex, 0, 0) //设置默认选中项
                .setOutSideCancelable(true)
                .isDialog(false)
                .isRestoreItem(true) // 切换时还原选中项
                .build();
        // Bottom padding equal to the navigation bar height keeps the buttons above it; the white
        // background is needed because the outside mask colour is fully transparent.
        int SafeBottom = ScreenUtils.getNavigationBarHeight(getContext());
        ViewGroup LinBtn = pvOptions.getDialogContainerLayout();
        LinBtn.setPadding(0, 0, 0, SafeBottom);
        LinBtn.setBackgroundColor(0xFFFFFFFF);
        pvOptions.setPicker(mBodyTimeList);
        pvOptions.show();
    }

    /**
     * Back first closes an open picker and consumes the event; otherwise the base class decides.
     */
    @Override
    public boolean onBackPressDone() {
        if (null != pvOptions && pvOptions.isShowing()) {
            pvOptions.dismiss();
            return true;
        }
        return super.onBackPressDone();
    }

    /**
     * Parses with the same pattern used to build mHeadTimeList and returns "month-day", a newline,
     * then the weekday. Calendar.MONTH is zero-based, hence the +1. Example: a Wednesday on 5
     * March gives "3-5\n周三".
     */
    private String covertTime2MinTime(String initTime) {
        Date time = MyTimeUtils.getTimeStr2Date(initTime, "yyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);

        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Sunday has no case below, so this default covers it.
        String week = "周日";
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                week = "周一";
                break;
            case Calendar.TUESDAY:
                week = "周二";
                break;
            case Calendar.WEDNESDAY:
                week = "周三";
                break;
            case Calendar.THURSDAY:
                week = "周四";
                break;
            case Calendar.FRIDAY:
                week = "周五";
                break;
            case Calendar.SATURDAY:
                week = "周六";
                break;
        }
        return month + "-" + day + "\n" + week;
    }

    /**
     * Success replaces the picker rows, labels the tabs, selects today's tab and restores the
     * normal load state; failure switches to the network-error state.
     */
    private static class OnTimeCallback implements NetCallBack<List<String>> {
        private CompetitionResultFragment act;

        OnTimeCallback(CompetitionResultFragment act) {
            this.act = act;
        }

        @Override
        public void onSuccess(List<String> timeList) {
            // A null list is ignored, so the old picker rows stay and the tabs remain unlabelled.
            if (null != timeList && null != act) {
                // Replaces the picker rows.
                act.mBodyTimeList.clear();
                act.mBodyTimeList.addAll(timeList);
                // The tabs are built from the local mHeadTimeList; the server dates feed only the
                // picker.
                act.updateTabMsg();
                act.setLoadState(TYPE_NORMAL);
            }
        }

        @Override
        public void onError(String msg) {
            if (null != act) act.setLoadState(TYPE_NET_ERROR);
        }
    }
}
