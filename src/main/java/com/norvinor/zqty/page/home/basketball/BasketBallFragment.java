/*
 * Hosts the basketball tab page: five tabs, three of which swap one embedded
 * BasketBallCompetitionFragment for today's date, while the other two open
 * BasketBallCompetitionResultFragment as a floating page. The embedded child is created on the
 * first selection and afterwards only reset through resetDatum. selIndex stops a repeated tap from
 * reloading it. The last tab needs a logged-in user and otherwise starts login. Outside code can
 * call updateListDatum to refresh the child's list while it is visible.
 */
package com.norvinor.zqty.page.home.basketball;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import cn.bridabex.www.toolslib.utils.Logger;

import com.norvinor.zqty.R;
import com.norvinor.zqty.base.MyBaseFragment;
import com.norvinor.zqty.helper.PagerMainHelper;
import com.norvinor.zqty.helper.UserHelper;
import com.norvinor.zqty.page.competition.CompetitionSelectorActivity;
import com.norvinor.zqty.page.login.LoginActivity;
import com.norvinor.zqty.rn.page.MainMixtureActivity;

import java.text.SimpleDateFormat;

public class BasketBallFragment extends MyBaseFragment {

    /**
     * The one embedded list page for tabs 0, 1 and 4; created once, then reset on each tab change.
     */
    private BasketBallCompetitionFragment childFragment;
    private TextView tvTabItem01;
    private TextView tvTabItem02;
    private TextView tvTabItem05;
    /**
     * Starts at -1 so the initial changeTabState(0, 0) passes the guard and creates the child.
     */
    private int selIndex = -1;

    public static BasketBallFragment newInstance() {
        return new BasketBallFragment();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }


    private void initView(@NonNull View view) {
        view.findViewById(R.id.frame_pageItem01_tab_item01).setOnClickListener(v -> onBtnClick(v));
        view.findViewById(R.id.frame_pageItem01_tab_item02).setOnClickListener(v -> onBtnClick(v));
        view.findViewById(R.id.frame_pageItem01_tab_item03).setOnClickListener(v -> onBtnClick(v));
        view.findViewById(R.id.frame_pageItem01_tab_item04).setOnClickListener(v -> onBtnClick(v));
        view.findViewById(R.id.frame_pageItem01_tab_item05).setOnClickListener(v -> onBtnClick(v));
        tvTabItem01 = view.findViewById(R.id.tv_pageItem01_tab_item01);
        tvTabItem02 = view.findViewById(R.id.tv_pageItem01_tab_item02);
        tvTabItem05 = view.findViewById(R.id.tv_pageItem01_tab_item05);
        changeTabState(0, 0);
    }

    /**
     * 点击事件
     */
    private void onBtnClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iv_page01_selectBtn) {
            CompetitionSelectorActivity.call(getContext());
        } else if (viewId == R.id.frame_pageItem01_tab_item01) {
            // The second argument is passed through as the child's type: tab 1 uses 1, tabs 0 and
            // 4 use 0.
            changeTabState(0, 0);
        } else if (viewId == R.id.frame_pageItem01_tab_item02) {
            changeTabState(1, 1);
        } else if (viewId == R.id.frame_pageItem01_tab_item03) {
            // These tabs leave selIndex and the child untouched and open a separate page instead:
            // 1 gives schedule mode there, 2 gives results mode.
            switchCompetitionResultFragment(1);
        } else if (viewId == R.id.frame_pageItem01_tab_item04) {
            switchCompetitionResultFragment(2);
        } else if (viewId == R.id.frame_pageItem01_tab_item05) {
            // Without login the tab is not selected and the login screen is opened for a result.
            if (UserHelper.isLogin()) {
                changeTabState(4, 0);
            } else {
                LoginActivity.callForResult(this);
            }
        }
    }

    //切换赛事界面
    private void switchCompetitionResultFragment(int type) {
        FragmentActivity activity = getActivity();
        // Nothing opens unless the host is MainMixtureActivity and it has a helper.
        if (activity instanceof MainMixtureActivity) {
            PagerMainHelper helper = ((MainMixtureActivity) activity).getHelper();
            if (helper != null) {
                helper.showFloatFragment(BasketBallCompetitionResultFragment.newInstance(getContext(), type));
            }
        }
    }

    /**
     * 修改Tab选中效果
     *
     * @param clickIndex 选中Item索引
     */
    @SuppressLint("SimpleDateFormat")
    private void changeTabState(int clickIndex, int type) {
        // Tapping the selected tab does nothing; only tabs 0, 1 and 4 have text views to
        // highlight.
        if (selIndex != clickIndex) {
            selIndex = clickIndex;
            tvTabItem01.setSelected(clickIndex == 0);
            tvTabItem02.setSelected(clickIndex == 1);
            tvTabItem05.setSelected(clickIndex == 4);

            long currentTimeMillis = System.currentTimeMillis();
            // The date is always today at tap time, as four-digit year, month and day.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            String time = formatter.format(currentTimeMillis);
            if (childFragment == null) {
                childFragment = changeTabFragment(clickIndex, time, type);
            } else {
                // Same argument order (index, type, time) that getFragmentItem passes to
                // newInstance.
                childFragment.resetDatum(clickIndex, type, time);
            }
        }
    }

    /**
     * 切换Fragment
     *
     * @param clickIndex 切换的Tab索引，根据索引创建相对应的fragment
     */
    private BasketBallCompetitionFragment changeTabFragment(int clickIndex, String time, int type) {
        try {
            // Also assigns childFragment itself; on failure null is returned and the caller's
            // assignment sets the field back to null, so the next tab change retries creation.
            @SuppressLint("CommitTransaction") FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            childFragment = getFragmentItem(clickIndex, time, type);
            transaction.replace(R.id.frame_page01_body, childFragment);
            transaction.setMaxLifecycle(childFragment, Lifecycle.State.RESUMED);
            transaction.commit();
            return childFragment;
        } catch (Throwable e) {
            Logger.e("创建片段异常", e);
            return null;
        }
    }

    private BasketBallCompetitionFragment getFragmentItem(int clickIndex, String time, int type) {
        return BasketBallCompetitionFragment.newInstance(clickIndex, type, time);
    }

    @Override
    public int initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.fragment_basket_ball;
    }

    public void updateListDatum() {
        try {
            // Refreshes only when the child exists and is visible, and logs any exception instead
            // of throwing it.
            if (childFragment != null && childFragment.isVisible()) {
                Logger.e("后台线程", "执行更新列表数据");
                childFragment.updateListDatum();
            }
        } catch (Throwable e) {
            Logger.e("更新比赛列表异常", e);
        }
    }
}
