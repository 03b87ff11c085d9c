/*
 * Hosts the schedule tabs. It fetches a tab list, then builds a ViewPager with a fixed first page
 * followed by one DataScheduleChildFragment per fetched tab, each bound to that tab's id and type.
 * The tab list is fetched again when an event bus PageScheduleUpData arrives and when the user
 * comes back after the more button sent them to log in. Tab titles are restyled on both tab
 * selection and page swipes, so the selected title is bold at 16 and the rest plain at 14.
 */
package com.norvinor.zqty.ui.competition.competitions.schedule;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import cn.bridabex.www.toolslib.listener.NetCallBack;

import com.norvinor.zqty.R;
import com.norvinor.zqty.base.BaseActivity;
import com.norvinor.zqty.base.SuperBaseFragmentAdapter;
import com.norvinor.zqty.helper.PostMatchScheduleDataTabHelper;
import com.norvinor.zqty.helper.UserHelper;
import com.norvinor.zqty.model.PageScheduleUpData;
import com.norvinor.zqty.ui.competition.channel.ChannelActivity;
import com.norvinor.zqty.ui.login.LoginMiddleActivity;
import com.norvinor.zqty.utils.UnitUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.bridabex.module.datum.model.TabDatum;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 赛程
 */
public class MatchScheduleActivity extends BaseActivity
    implements OnTabSelectListener, ViewPager.OnPageChangeListener
{
    private SlidingTabLayout mSlidingTabLayout;
    private ViewPager mdataViewPage;
    private SuperBaseFragmentAdapter mPagerAdapter;
    private PostMatchScheduleDataTabHelper postMatchScheduleDataTabHelper;
    private RelativeLayout mdataMoreLayoutBtn;
    /**
     * Set to 200 only by moreTab when the user is not logged in; onResume then refetches the tabs
     * once and sets it back to 0.
     */
    private int actionEvent = 0;//0:初始无跳转，200：已经跳转准备，未登录

    @Override
    protected void initView()
    {
        mPagerAdapter = new SuperBaseFragmentAdapter(this);
        mSlidingTabLayout = findViewById(R.id.sliding_tabLayout);
        mdataViewPage = findViewById(R.id.dataViewPage);
        mdataMoreLayoutBtn = findViewById(R.id.schedule_more_layout_btn);
        mdataViewPage.addOnPageChangeListener(this);
        mSlidingTabLayout.setOnTabSelectListener(this);
        mdataMoreLayoutBtn.setOnClickListener(this::moreTab);
    }

    @Override
    protected void initData()
    {
        // OnTabCallback hides the dialog on success and on error.
        showDialog();
        postMatchScheduleDataTabHelper = new PostMatchScheduleDataTabHelper().setTabOneCallback(new OnTabCallback(this));
        postMatchScheduleDataTabHelper.callTabOne();
    }

    @Override
    public void onTabSelect(int position)
    {
        setTabCurrentTextSize(position);
    }

    @Override
    public void onTabReselect(int position)
    {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
        setTabCurrentTextSize(position);
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }

    /**
     * 修改Tab字体大小及样式
     */
    private void setTabCurrentTextSize(int position)
    {
        // Sizes are given as pixel values converted to sp with UnitUtils.px2sp.
        for(int i = 0; i < mSlidingTabLayout.getTabCount(); i++)
        {
            if(i == position)
            {
                mSlidingTabLayout.getTitleView(i)
                    .setTextSize(UnitUtils.px2sp(16));
                mSlidingTabLayout.getTitleView(i)
                    .setTypeface(Typeface.DEFAULT_BOLD);
            } else
            {
                mSlidingTabLayout.getTitleView(i)
                    .setTextSize(UnitUtils.px2sp(14));
                mSlidingTabLayout.getTitleView(i)
                    .setTypeface(Typeface.DEFAULT);
            }
        }
    }

    /**
     * tab跳转
     */
    public void moreTab(View v)
    {
        // A logged-in user goes straight to ChannelActivity with pageType 2; otherwise the login
        // screen opens and actionEvent marks that the tabs should be reloaded on return.
        if(UserHelper.isLogin())
        {
            //已登录
            Intent intent = new Intent(this, ChannelActivity.class);
            intent.putExtra("pageType", 2);
            startActivity(intent);
        } else
        {
            actionEvent = 200;
            //未登录
            startActivity(new Intent(getContext(),LoginMiddleActivity.class));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageScheduleUpData(PageScheduleUpData pageScheduleUpData)
    {
        if(pageScheduleUpData != null)
        {
            // The event's content is not read; any non-null event triggers a refetch.
            postMatchScheduleDataTabHelper.callTabOne();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Fires after returning from the login screen started by moreTab, whether or not the login
        // succeeded.
        if(actionEvent == 200)
        {
            //刷新tab
            actionEvent = 0;
            postMatchScheduleDataTabHelper.callTabOne();
        }
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_match_schedule;
    }

    @Override
    protected boolean isRegisterEventBus()
    {
        return true;
    }

    private static class OnTabCallback implements NetCallBack<List<TabDatum>>
    {
        MatchScheduleActivity activity;

        OnTabCallback(MatchScheduleActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onSuccess(List<TabDatum> mList)
        {
            activity.hideDialog();
            activity.setLoadState(TYPE_NORMAL);
            // Without the pager or adapter nothing can be shown, so the empty state is set.
            if(activity.mdataViewPage != null && activity.mPagerAdapter != null)
            {
                if(mList != null && mList.size() > 0)
                {
                    // A fresh adapter replaces the old one on every successful fetch, so repeated
                    // fetches rebuild all pages instead of adding to them.
                    activity.mPagerAdapter = new SuperBaseFragmentAdapter(activity);
                    activity.mPagerAdapter.clearData();
                    // The fixed first page sits at index 0, so fetched tab i ends up at pager
                    // index i + 1.
                    activity.mPagerAdapter.addFragment(
                        new DataScheduleChildFragment("",""), "全部");//默认第一个标签全部
                    for(int i = 0; i < mList.size(); i++)
                        activity.mPagerAdapter.addFragment(
                            new DataScheduleChildFragment(mList.get(i)
                                .getId(),
                                mList.get(i).getType()), mList.get(i)
                                .getShort_name_zh());
                    activity.mdataViewPage.setAdapter(activity.mPagerAdapter);
                    activity.mSlidingTabLayout.setViewPager(activity.mdataViewPage,
                        activity.mPagerAdapter.getPageTitles());
                    // Tab 0 is styled by hand because it becomes the current tab here.
                    activity.mSlidingTabLayout.getTitleView(0)
                        .setTextSize(UnitUtils.px2sp(16));
                    activity.mSlidingTabLayout.getTitleView(0)
                        .setTypeface(Typeface.DEFAULT_BOLD);
                    activity.mSlidingTabLayout.setCurrentTab(0);
                    // Keeps every page's fragment alive off screen, so switching tabs does not
                    // recreate them.
                    activity.mdataViewPage.setOffscreenPageLimit(activity.mPagerAdapter.getCount());
                } else
                    activity.setLoadState(TYPE_EMPTY);
            } else
                activity.setLoadState(TYPE_EMPTY);
        }

        @Override
        public void onError(String mError)
        {
            // An error leaves any pages built by an earlier fetch in place.
            activity.hideDialog();
            activity.setLoadState(TYPE_EMPTY);
        }
    }
}
