/*
 * Shows the football home page: a row of tab buttons above a body area that holds a single
 * CompetitionFragment. Tabs 0, 1 and 4 change the selected tab and the list's data. Tabs 2 and 3
 * open a result fragment as a float over the host page instead. The child fragment is created on
 * the first tab change and reused after that, and the host's resume and list-update calls are
 * passed on to it.
 */
package com.norvinor.zqty.page.home.football;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import cn.bridabex.www.toolslib.utils.Logger;

import com.norvinor.zqty.R;
import com.norvinor.zqty.base.MyBaseFragment;
import com.norvinor.zqty.helper.PagerMainHelper;
import com.norvinor.zqty.helper.UserHelper;
import com.norvinor.zqty.page.competition.CompetitionFragment;
import com.norvinor.zqty.page.competition.CompetitionResultFragment;
import com.norvinor.zqty.page.competition.CompetitionSelectorActivity;
import com.norvinor.zqty.page.login.LoginActivity;
import com.norvinor.zqty.rn.page.MainMixtureActivity;

public class FootBallFragment extends MyBaseFragment {

    /**
     * Holds this fragment so the login shortcut can pass it to LoginActivity.callForResult. It is
     * set in onCreate.
     */
    private FootBallFragment fragment;
    /**
     * After the first successful changeTabFragment, both fields point to the same child.
     * pageFragment is used to reset data, and childFragment is used for the resume call.
     */
    private CompetitionFragment pageFragment, childFragment;

    private TextView tvTabItem01, tvTabItem02, tvTabItem05;            //TAB按钮
    /**
     * Starts at -1 so the first changeTabState(0) in onViewCreated always runs instead of being
     * skipped as "already selected".
     */
    private int selIndex = -1;

    public static FootBallFragment newInstance() {
        return new FootBallFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = this;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.frame_pageItem01_tab_item01).setOnClickListener(clickedView -> onBtnClick(clickedView));
        view.findViewById(R.id.frame_pageItem01_tab_item02).setOnClickListener(clickedView -> onBtnClick(clickedView));
        view.findViewById(R.id.frame_pageItem01_tab_item03).setOnClickListener(clickedView -> onBtnClick(clickedView));
        view.findViewById(R.id.frame_pageItem01_tab_item04).setOnClickListener(clickedView -> onBtnClick(clickedView));
        view.findViewById(R.id.frame_pageItem01_tab_item05).setOnClickListener(clickedView -> onBtnClick(clickedView));
        tvTabItem01 = view.findViewById(R.id.tv_pageItem01_tab_item01);
        tvTabItem02 = view.findViewById(R.id.tv_pageItem01_tab_item02);
        tvTabItem05 = view.findViewById(R.id.tv_pageItem01_tab_item05);

        changeTabState(0);
    }

    @Override
    public int initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.fragment_page_item01;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void loadData() {
        super.loadData();
    }

    @Override
    public void onResumeActivity() {
        super.onResumeActivity();
        // The child is null until the first tab change succeeds, so the call is skipped before
        // then.
        if (childFragment != null) childFragment.onResumeActivity();
    }

    //    按钮点击事件
    private void onBtnClick(View clickedView) {
        switch (clickedView.getId()) {
            case R.id.frame_pageItem01_tab_item01:
                changeTabState(0);
                break;
            case R.id.frame_pageItem01_tab_item02:
                changeTabState(1);
                break;
            case R.id.frame_pageItem01_tab_item03:
                switchCompetitionResultFragment(2);
                break;
            case R.id.frame_pageItem01_tab_item04:
                switchCompetitionResultFragment(3);
                break;
            case R.id.frame_pageItem01_tab_item05:
                // Tab 4 needs a login. Without one, LoginActivity opens with request code 10 and
                // the selection stays as it was.
                if (UserHelper.isLogin())
                    changeTabState(4);
                else
                    LoginActivity.callForResult(fragment);
                break;
            case R.id.iv_page01_selectBtn:
                CompetitionSelectorActivity.call(getContext());
                break;
        }
    }

    /**
     * Tabs 2 and 3 do not touch selIndex or the tab highlight. Nothing happens if the host is not
     * a MainMixtureActivity or if it has no helper.
     */
    private void switchCompetitionResultFragment(int tabIndex) {
        FragmentActivity mActivity = getActivity();
        if (mActivity instanceof MainMixtureActivity) {
            MainMixtureActivity act = (MainMixtureActivity) mActivity;
            PagerMainHelper helper = act.getHelper();
            if (helper != null)
                helper.showFloatFragment(CompetitionResultFragment.newInstance(getContext(), tabIndex));
        }
    }

    /*
    * 切换Fragment对应的状态切换
    * */
    private void changeTabState(int tabIndex) {
        // Picking the tab that is already selected does nothing. For example, going from tab 0 to
        // tab 1 sets selIndex to 1 and selects only tvTabItem02. If the child already exists, it
        // calls resetDatum(1, "") on the child instead of replacing it.
        if (this.selIndex != tabIndex) {
            this.selIndex = tabIndex;
            tvTabItem01.setSelected(tabIndex == 0);
            tvTabItem02.setSelected(tabIndex == 1);
            tvTabItem05.setSelected(tabIndex == 4);
            // If creation failed and returned null, pageFragment stays null, so the next tab
            // change tries to create the child again.
            if (this.pageFragment == null)
                this.pageFragment = changeTabFragment(tabIndex);
            else
                this.pageFragment.resetDatum(tabIndex, "");
        }
    }


    /**
     * @param tabIndex 点击的Item，用来创建对应的fragment
     */
    private CompetitionFragment changeTabFragment(final int tabIndex) {
        try {
            FragmentManager mFragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            // The new child is stored before the transaction so onResumeActivity can reach it even
            // before the commit runs.
            this.childFragment = getFragmentItem(tabIndex);
            transaction.replace(R.id.frame_page01_body, this.childFragment);
            // This caps the child's lifecycle at RESUMED, so it follows this fragment's state up
            // to resumed.
            transaction.setMaxLifecycle(this.childFragment, Lifecycle.State.RESUMED);
            transaction.commit();
            return this.childFragment;
        } catch (Throwable err) {
            Logger.e("创建片段异常", err);
            return null;
        }
    }

    /**
     * @param tabIndex 选择的位置
     * @return 创建Item对应的fragment
     */
    private CompetitionFragment getFragmentItem(final int tabIndex) {
        return CompetitionFragment.newInstance(tabIndex);
    }

    /**
     * @description 更新列表数据
     */
    public void updateListDatum() {
        try {
            // Updates are passed on only while the child exists and is visible. Errors from the
            // update are logged and swallowed.
            if (this.pageFragment != null && this.pageFragment.isVisible()) {
                Logger.e("后台线程", "执行更新列表数据");
                this.pageFragment.updateListDatum();
            }
        } catch (Throwable err) {
            Logger.e("更新比赛列表异常", err);
        }
    }

}
