/*
 * Shows basketball matches by date as a floating page, either as a schedule of coming days (type
 * 1) or as past results (any other type). When the view is created it builds five header dates
 * counted from the current time and requests the server's selectable dates through OnTimeCallback.
 * When that request succeeds the callback stores the dates, labels the five tabs and selects
 * today's tab. Selecting a tab or a picker date creates the child BasketBallCompetitionFragment
 * the first time and afterwards only calls resetDatum on it with the new date. nowSelIndex records
 * the highlighted tab, and -1 means a picked date is shown instead.
 */
package com.norvinor.zqty.page.home.basketball;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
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
import com.norvinor.zqty.helper.ReqBasketBallCompetitionHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BasketBallCompetitionResultFragment extends MyBaseFragment {

    /**
     * Five header dates with index 0 as today; in schedule mode each later index is one day
     * further ahead, in results mode one day further back, and both tab labels and the child's
     * date read from here.
     */
    private final ArrayList<String> mHeadTimeList = new ArrayList<>();
    /**
     * Selectable dates delivered by OnTimeCallback; the picker displays this list and its chosen
     * row index is read back from it.
     */
    private final ArrayList<String> mBodyTimeList = new ArrayList<>();
    /**
     * Single child list page, created on the first selection and afterwards only reset with a new
     * mode and date instead of being replaced.
     */
    private BasketBallCompetitionFragment fragment;
    /**
     * Highlighted tab 0–4, or -1 when no tab is highlighted: at start and after a picker date is
     * chosen, so the next tab tap always reloads.
     */
    private int nowSelIndex = -1;
    private TextView tvTabItem01;
    private TextView tvTabItem02;
    private TextView tvTabItem03;
    private TextView tvTabItem04;
    private TextView tvTabItem05;
    private TextView tvTimeTip;
    private int type;                                    //1  赛程   其他 赛果
    private OptionsPickerView<String> pvOptions;
    /**
     * Row last chosen in the picker, preselected when the picker is opened again.
     */
    private int selIndex = 0;

    /**
     * Returns null when context is null; otherwise the mode is stored in the arguments under
     * "IntentType" so it survives fragment recreation.
     */
    public static BasketBallCompetitionResultFragment newInstance(Context context, int type) {
        if (context == null) return null;
        BasketBallCompetitionResultFragment fragment = new BasketBallCompetitionResultFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("IntentType", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // With no arguments the field keeps its default 0 and the page runs in results mode;
            // arguments without the key give 1, schedule mode.
            type = arguments.getInt("IntentType", 1);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusClipPadding(view.findViewById(R.id.rel_pageCompetition_title));
        bindEmptyView(view);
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
        view.findViewById(R.id.iv_pageCompetition_backBtn).setOnClickListener(v -> onBtnClick(v));
        ivTabItem00.setOnClickListener(v -> onBtnClick(v));
        view.findViewById(R.id.frame_pageCompetition_tab_item01).setOnClickListener(v -> onBtnClick(v));
        view.findViewById(R.id.frame_pageCompetition_tab_item02).setOnClickListener(v -> onBtnClick(v));
        view.findViewById(R.id.frame_pageCompetition_tab_item03).setOnClickListener(v -> onBtnClick(v));
        view.findViewById(R.id.frame_pageCompetition_tab_item04).setOnClickListener(v -> onBtnClick(v));
        view.findViewById(R.id.frame_pageCompetition_tab_item05).setOnClickListener(v -> onBtnClick(v));
        ivTabItem06.setOnClickListener(v -> onBtnClick(v));
        View lineStart = view.findViewById(R.id.v_pageCompetition_tab_lineStart);
        View lineEnd = view.findViewById(R.id.v_pageCompetition_tab_lineEnd);
        // Cleared because onViewCreated can run again on the same instance when its view is
        // rebuilt, and the loops below only append.
        mHeadTimeList.clear();
        if (type == 1) {
            tvTitle.setText("赛程");

            AppHelper.setViewState(ivTabItem00, View.GONE);
            AppHelper.setViewState(lineStart, View.GONE);
            AppHelper.setViewState(ivTabItem06, View.VISIBLE);
            AppHelper.setViewState(lineEnd, View.VISIBLE);
            // Tabs stay unlabelled and no child is created until this request succeeds, since only
            // OnTimeCallback.onSuccess calls updateTabMsg.
            ReqBasketBallCompetitionHelper.postTimeFeature(getContext(), new OnTimeCallback(this));
            long currentTime = System.currentTimeMillis();
            for (int i = 0; i < 5; i++) {
                // One day is 86,400,000 ms, so i = 2 gives now plus 172,800,000 ms, two days
                // ahead; the int product before the long factor is at most 4*86400 and cannot
                // overflow.
                Date date = new Date(currentTime + i * 24 * 60 * 60 * 1000L);
                String nowDate = MyTimeUtils.getTimeDate2Str(date, "yyy-MM-dd");
                mHeadTimeList.add(nowDate);
            }
        } else {
            tvTitle.setText("赛果");

            AppHelper.setViewState(ivTabItem00, View.VISIBLE);
            AppHelper.setViewState(lineStart, View.VISIBLE);
            AppHelper.setViewState(ivTabItem06, View.GONE);
            AppHelper.setViewState(lineEnd, View.GONE);
            ReqBasketBallCompetitionHelper.postTimePass(getContext(), new OnTimeCallback(this));
            long currentTime = System.currentTimeMillis();
            for (int i = 0; i < 5; i++) {
                // Same step subtracted, so index 4 holds the date four days before today.
                Date date = new Date(currentTime - i * 24 * 60 * 60 * 1000L);
                String nowDate = MyTimeUtils.getTimeDate2Str(date, "yyy-MM-dd");
                mHeadTimeList.add(nowDate);
            }
        }
    }

    /**
     * 点击事件
     */
    private void onBtnClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iv_pageCompetition_backBtn) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.onBackPressed();
            }
        } else if (viewId == R.id.iv_pageCompetition_tab_item00 || viewId == R.id.iv_pageCompetition_tab_item06) {  //选时间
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
        }
    }

    /**
     * 切换显示界面
     *
     * @param clickIndex index
     */
    private void updateFragmentDatum(int clickIndex) {
        // Tapping the already highlighted tab does nothing; passing "" hides the picked-date tip.
        if (nowSelIndex != clickIndex) {
            nowSelIndex = clickIndex;
            changeTabState(clickIndex, "");
            if (fragment == null) {
                // Results mode orders tabs oldest to newest, so the index is mirrored: the second
                // tab (1) reads mHeadTimeList.get(3), three days back. If creation fails the field
                // stays null and the next tap tries again.
                fragment = changeTabFragment(type, mHeadTimeList.get(type == 1 ? clickIndex : 4 - clickIndex));
            } else {
                fragment.resetDatum(type, 0, mHeadTimeList.get(type == 1 ? clickIndex : 4 - clickIndex));
            }
        }
    }

    /**
     * 更新时间
     */
    private void updateTabMsg() {
        // Reads indexes 1–4, so all five header dates must be present. The final call selects
        // today's tab, and it passes updateFragmentDatum's guard the first time because
        // nowSelIndex starts at -1.
        if (mHeadTimeList.size() > 0) {
            if (type == 1) {
                tvTabItem01.setText("今天");
                tvTabItem02.setText(covertTime2MinTime(mHeadTimeList.get(1)));
                tvTabItem03.setText(covertTime2MinTime(mHeadTimeList.get(2)));
                tvTabItem04.setText(covertTime2MinTime(mHeadTimeList.get(3)));
                tvTabItem05.setText(covertTime2MinTime(mHeadTimeList.get(4)));
                updateFragmentDatum(0);
            } else {
                // Results mode mirrors the layout: today on the last tab, four days back on the
                // first.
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
     * 修改Tab选中效果
     *
     * @param clickIndex 选中Item索引
     */
    private void changeTabState(int clickIndex, String time) {
        // An index outside 0–4, such as -1 from the picker, clears every tab.
        tvTabItem01.setSelected(clickIndex == 0);
        tvTabItem02.setSelected(clickIndex == 1);
        tvTabItem03.setSelected(clickIndex == 2);
        tvTabItem04.setSelected(clickIndex == 3);
        tvTabItem05.setSelected(clickIndex == 4);
        // Only a picker date is non-empty, and it is shown in the tip; tab selections pass "" and
        // hide the tip.
        if (MyTextUtils.checkIsEmpty(time)) {
            AppHelper.setViewState(tvTimeTip, View.GONE);
        } else {
            AppHelper.setViewState(tvTimeTip, View.VISIBLE);
            tvTimeTip.setText(time);
        }
    }

    /**
     * 切换Fragment
     *
     * @param type 类型，根据类型创建相对应的fragment
     */
    private BasketBallCompetitionFragment changeTabFragment(int type, String time) {
        // Replaces whatever is in the body container with a new child; any exception is logged and
        // null is returned, so the caller's field stays null.
        try {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            BasketBallCompetitionFragment tempFragment = getFragmentItem(type, time);
            // Results mode sets the child's no-collect flag and schedule mode clears it.
            tempFragment.setNoCollect(type != 1);
            transaction.replace(R.id.frame_pageCompetition_body, tempFragment);
            transaction.setMaxLifecycle(tempFragment, Lifecycle.State.RESUMED);
            transaction.commit();
            return tempFragment;
        } catch (Throwable e) {
            Logger.e("创建片段异常", e);
            return null;
        }
    }

    private BasketBallCompetitionFragment getFragmentItem(int type, String time) {
        return BasketBallCompetitionFragment.newInstance(type, 0, time);
    }

    /**
     * 选择器
     */
    private void showPicker() {
        // A new picker is built on every open and replaces pvOptions, so onBackPressDone always
        // checks the one on screen.
        pvOptions = new OptionsPickerBuilder(getContext(), (options1, option2, options3, v) -> {
            try {
                // 获取选择器数据
                if (mBodyTimeList.size() > selIndex) {
                    // options1 is the chosen row; it is kept for preselection next time and used
                    // to read the date from the list the picker shows.
                    selIndex = options1;
                    String time = mBodyTimeList.get(selIndex);
                    // Clearing the tab selection makes any later tab tap differ from nowSelIndex,
                    // so the child is reloaded for that tab.
                    nowSelIndex = -1;
                    changeTabState(nowSelIndex, time);
                    if (fragment == null) {
                        fragment = changeTabFragment(type, time);
                    } else {
                        fragment.resetDatum(type, 0, time);
                    }
                }
            } catch (Throwable e) {
                Logger.e("选择异常", e);
            }
        }).setSubmitText("确定")
                .setCancelText("取消")
                .setTitleText("赛程时间")
                .setSubCalSize(14)
                .setTitleSize(14)
                .setTitleColor(0xff000000)
                .setSubmitColor(0xffff0000)
                .setCancelColor(0xff888888)
                .setOutSideColor(0x00000000)      //透明
                .setContentTextSize(13)
                .setSelectOptions(selIndex, 0, 0) //默认选中项
                .setOutSideCancelable(true)
                .isDialog(false)
                .isRestoreItem(true)
                .build();

        // Bottom padding equal to the navigation bar height keeps the picker's content above that
        // bar, and the white background fills the padding.
        int heightBottomSide = ScreenUtils.getNavigationBarHeight(getContext());
        ViewGroup btnContainer = pvOptions.getDialogContainerLayout();
        btnContainer.setPadding(0, 0, 0, heightBottomSide);
        btnContainer.setBackgroundColor(0xffffffff);

        // Rows are set after build, so a row index maps straight back to mBodyTimeList.
        pvOptions.setPicker(mBodyTimeList);
        pvOptions.show();
    }

    @Override
    public int initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.activity_page_competition;
    }

    @Override
    public boolean onBackPressDone() {
        // While the picker is open, back closes it and reports the press as handled instead of
        // leaving the page.
        if (pvOptions != null && pvOptions.isShowing()) {
            pvOptions.dismiss();
            return true;
        }
        return super.onBackPressDone();
    }

    /**
     * Static nested class that holds the fragment directly, which lets it reach the fragment's
     * private lists and methods.
     */
    private static class OnTimeCallback implements NetCallBack<List<String>> {

        private BasketBallCompetitionResultFragment act;

        OnTimeCallback(BasketBallCompetitionResultFragment act) {
            this.act = act;
        }


        @Override
        public void onSuccess(List<String> netData) {
            // Null data is ignored and the load state is left as it was; otherwise the picker
            // dates are replaced as a whole and the tabs refreshed before the page is marked
            // normal.
            if (netData != null && act != null) {
                act.mBodyTimeList.clear();
                act.mBodyTimeList.addAll(netData);
                act.updateTabMsg();
                act.setLoadState(TYPE_NORMAL);
            }
        }

        @Override
        public void onError(String errorMsg) {
            if (act != null) {
                // A failure only switches to the network-error state; tabs stay unlabelled and no
                // child is created.
                act.setLoadState(TYPE_NET_ERROR);
            }
        }
    }

    //时间转换赛程日期
    private String covertTime2MinTime(String timeStr) {
        // Produces month-day, a newline, then the weekday, without zero padding: the fifth of
        // March on a Thursday gives "3-5\n周四".
        Date time = MyTimeUtils.getTimeStr2Date(timeStr, "yyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);
        // Calendar months count from 0, hence the +1.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String week;
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                week = "周日";
                break;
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
            // Saturday is the only weekday left after the six cases, so the default branch covers
            // it.
            default:
                week = "周六";
                break;
        }
        return month + "-" + day + "\n" + week;
    }
}
