/*
 * Shows a tabbed set of data pages, one child fragment per tab, with a ViewPager bound to a
 * SlidingTabLayout. initData attaches the adapter and listeners, then asks PostMatchDataTabHelper
 * for the tab list, and OnTabCallback rebuilds every page from the result. The same request runs
 * again when a PageDataUpData event arrives and when the user returns from the login screen opened
 * by the more button. Both tapping a tab and swiping a page go through setTabCurrentTextSize, so
 * the selected title is drawn larger and bold.
 */
package com.norvinor.zqty.ui.competition.competitions.data;

import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import cn.bridabex.www.toolslib.listener.NetCallBack;

import com.norvinor.zqty.R;
import com.norvinor.zqty.base.BaseActivity;
import com.norvinor.zqty.base.SuperBaseFragmentAdapter;
import com.norvinor.zqty.helper.PostMatchDataTabHelper;
import com.norvinor.zqty.helper.UserHelper;
import com.norvinor.zqty.model.ChannelDatum;
import com.norvinor.zqty.model.PageDataUpData;
import com.norvinor.zqty.ui.competition.channel.ChannelActivity;
import com.norvinor.zqty.ui.competition.competitions.tabchild.TabDataChildFragment;
import com.norvinor.zqty.ui.competition.competitions.tabchild.TabDataNBAChildFragment;
import com.norvinor.zqty.ui.login.LoginMiddleActivity;
import com.norvinor.zqty.utils.UnitUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.bridabex.module.datum.model.TabDatum;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MatchDataActivity extends BaseActivity implements OnTabSelectListener, ViewPager.OnPageChangeListener {

    /**
     * Carries a pending action across the login screen: moreTab sets it to 200 when nobody is
     * logged in, and onResume resets it to 0 and reloads the tabs once.
     */
    private int actionEvent = 0;

    private RelativeLayout mdataMoreLayoutBtn;
    private SlidingTabLayout mSlidingTabLayout;
    private ViewPager mdataViewPage;

    private SuperBaseFragmentAdapter mPagerAdapter;

    private PostMatchDataTabHelper postMatchDataTabHelper;

    @Override
    protected void initView() {
        mSlidingTabLayout = findViewById(R.id.sliding_tabLayout);
        mdataViewPage = findViewById(R.id.dataViewPage);
        mdataMoreLayoutBtn = (RelativeLayout) findViewById(R.id.data_more_layout_btn);
        mdataMoreLayoutBtn.setOnClickListener(this::moreTab);
    }

    @Override
    protected void initData() {

        // The helper and the adapter must be in place before callTabOne runs, because its callback
        // writes into mPagerAdapter and binds the tab layout to mdataViewPage.
        postMatchDataTabHelper = new PostMatchDataTabHelper()
                .setTabOneCallback(new OnTabCallback(this));
        mPagerAdapter = new SuperBaseFragmentAdapter(this);
        mdataViewPage.setAdapter(mPagerAdapter);
        mdataViewPage.addOnPageChangeListener(this);
        mSlidingTabLayout.setOnTabSelectListener(this);
        postMatchDataTabHelper.callTabOne();
    }

    /**
     * A tap on a tab restyles the titles here, and the page change it causes restyles them again
     * through onPageSelected, so both paths give the same result.
     */
    @Override
    public void onTabSelect(int position) {
        setTabCurrentTextSize(position);
    }

    @Override
    public void onTabReselect(int position) {

    }

    /**
     * 不管是点击事件，还是页面滑动事件，都会回调此方法。
     *
     * @param position 当前显示页签的索引
     */
    @Override
    public void onPageSelected(int position) {
        setTabCurrentTextSize(position);
    }

    /**
     * 根据目前选中页签的索引改变各页签的文字大小和字体
     *
     * @param index 当前选中页签索引
     */
    private void setTabCurrentTextSize(int index) {
        // Every title is restyled on each call, not only the old and new ones. For example, with
        // three tabs and index 1, tab 1 becomes 16 (converted by px2sp) and bold, while tabs 0 and
        // 2 go back to 14 and regular.
        for (int i = 0; i < mSlidingTabLayout.getTabCount(); i++) {
            if (i == index) {
                mSlidingTabLayout.getTitleView(i).setTextSize(UnitUtils.px2sp(16));
                mSlidingTabLayout.getTitleView(i).setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                mSlidingTabLayout.getTitleView(i).setTextSize(UnitUtils.px2sp(14));
                mSlidingTabLayout.getTitleView(i).setTypeface(Typeface.DEFAULT);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }


    /**
     * A logged-in user opens ChannelActivity with pageType 1. Otherwise the login screen opens,
     * and actionEvent is set so that onResume reloads the tabs afterwards.
     */
    public void moreTab(View v) {
        if (UserHelper.isLogin()){
            Intent intent = new Intent(this, ChannelActivity.class);
            intent.putExtra("pageType", 1);
            startActivity(intent);
        }
        else {
            actionEvent = 200;
            Intent intent = new Intent(getContext(), LoginMiddleActivity.class);
            startActivity(intent);
        }
    }

    private void setTabInfo(List<ChannelDatum> datumList){
        if (datumList == null){
            List<ChannelDatum> list = new LinkedList<>();
            list.add(0,new ChannelDatum("-2", "热榜"));
            list.add(0,new ChannelDatum("-1", "关注", true));
            list.add(0,new ChannelDatum("7", "推荐"));
        }
    }

    /**
     * Runs on the main thread. Any non-null PageDataUpData starts a fresh tab request, and its
     * result replaces all pages. The message is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(PageDataUpData data) {

        if (data != null) {
            Log.i("TTT",""+ data.getMsg());
            postMatchDataTabHelper.callTabOne();
        }
    }

    /**
     * On a non-empty list, clears the adapter and adds one fragment per TabDatum, titled by its
     * short Chinese name. An empty list, a null list or an error shows the empty state instead.
     */
    private static class OnTabCallback implements NetCallBack<List<TabDatum>> {
        MatchDataActivity activity;
        OnTabCallback(MatchDataActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(List<TabDatum> data) {
            if (data != null && data.size() > 0) {
                activity.setLoadState(TYPE_NORMAL);
                activity.mPagerAdapter.clearData();
                for (int i = 0; i < data.size(); i++) {
                    // Only the exact names "NBA" and "CBA" get the basketball page type; every
                    // other name gets the generic data page.
                    if (data.get(i).getShort_name_zh().equals("NBA") || data.get(i).getShort_name_zh().equals("CBA")) {
                        activity.mPagerAdapter.addFragment(TabDataNBAChildFragment.newInstance(data.get(i)), data.get(i).getShort_name_zh());
                    } else {
                        activity.mPagerAdapter.addFragment(TabDataChildFragment.newInstance(data.get(i)), data.get(i).getShort_name_zh());
                    }
                }

                activity.mPagerAdapter.notifyDataSetChanged();
                // Binding happens after notifyDataSetChanged so that the tab titles match the
                // rebuilt pages.
                activity.mSlidingTabLayout.setViewPager(activity.mdataViewPage, activity.mPagerAdapter.getPageTitles());
                // Tab 0 is styled directly so the first page looks selected right after a rebuild.
                activity.mSlidingTabLayout.getTitleView(0).setTextSize(UnitUtils.px2sp(16));
                activity.mSlidingTabLayout.getTitleView(0).setTypeface(Typeface.DEFAULT_BOLD);
                activity.mSlidingTabLayout.setCurrentTab(0);
                // Setting the offscreen limit to the page count keeps every page's fragment alive
                // once it is created, so switching tabs does not recreate them.
                activity.mdataViewPage.setOffscreenPageLimit(activity.mPagerAdapter.getCount());
            } else {
                activity.setLoadState(TYPE_EMPTY);
            }
        }

        @Override
        public void onError(String msg) {
            activity.setLoadState(TYPE_EMPTY);
        }
    }

    private static class NetChannelAllCallback implements NetCallBack<List<ArrayList<ChannelDatum>>> {
        private WeakReference<MatchDataActivity> activityRef;

        NetChannelAllCallback(MatchDataActivity activity) {
            if (activity != null) {
                activityRef = new WeakReference<>(activity);
            }
        }

        @Override
        public void onSuccess(List<ArrayList<ChannelDatum>> channelData) {
            if (activityRef != null && activityRef.get() != null) {
                if (channelData != null) {
                    ArrayList<ChannelDatum> dataArrayList = channelData.get(1);
                }
            }
        }

        @Override
        public void onError(String msg) {
            if (activityRef != null) {
                MatchDataActivity dataFragment = activityRef.get();

            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_match_data;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only the login path sets 200, so an ordinary resume does not reload the tabs.
        if (actionEvent == 200) {
            actionEvent = 0;
            postMatchDataTabHelper.callTabOne();
        }
    }

}
