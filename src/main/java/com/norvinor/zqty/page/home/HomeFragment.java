/*
 * Shows a two-page home screen, football first and basketball second, switched by a sliding tab
 * strip bound to a view pager. Tab taps and page swipes both run one restyling method, which
 * enlarges and bolds the selected title and shows the competition-selector button only on the
 * first page. The selected page index is stored so that a home refresh event from the event bus is
 * re-sent as the refresh event for the sport page being shown.
 */
package com.norvinor.zqty.page.home;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.norvinor.zqty.R;
import com.norvinor.zqty.base.MyBaseFragment;
import com.norvinor.zqty.base.SuperBaseFragmentAdapter;
import com.norvinor.zqty.helper.EventKey;
import com.norvinor.zqty.model.MessageEvent;
import com.norvinor.zqty.page.competition.CompetitionSelectorActivity;
import com.norvinor.zqty.page.home.basketball.BasketBallFragment;
import com.norvinor.zqty.page.home.football.FootBallFragment;
import com.norvinor.zqty.utils.EventBusUtil;
import com.norvinor.zqty.widget.MyViewPager;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

public class HomeFragment extends MyBaseFragment implements OnTabSelectListener, ViewPager.OnPageChangeListener {
    /**
     * Tab titles in page order; they must match the order in which fragments are added to the
     * adapter below.
     */
    private String[] titles = {"足球", "篮球"};
    private MyViewPager mViewPager;
    private SlidingTabLayout mSlidingTabLayout;
    private ImageView mIvPage01SelectBtn;
    private SuperBaseFragmentAdapter<MyBaseFragment> mPagerAdapter;
    /**
     * Updated only by onPageSelected; it starts at 0, so before any page change a refresh is
     * routed to football.
     */
    private int pagePosition;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(@NonNull View view) {
        mViewPager = view.findViewById(R.id.viewpager);
        mSlidingTabLayout = view.findViewById(R.id.sliding_tabLayout);
        mIvPage01SelectBtn = view.findViewById(R.id.iv_page01_selectBtn);
        mIvPage01SelectBtn.setOnClickListener(this::onBtnClick);

        FrameLayout flTitle = view.findViewById(R.id.fl_title);
        setStatusClipPadding(flTitle);
        mPagerAdapter = new SuperBaseFragmentAdapter<>(this);
        mPagerAdapter.addFragment(FootBallFragment.newInstance());
        mPagerAdapter.addFragment(BasketBallFragment.newInstance());
        mViewPager.setAdapter(mPagerAdapter);
        mSlidingTabLayout.setViewPager(mViewPager, titles);
        // The limit equals the page count of 2, so both sport fragments stay in memory when the
        // user switches pages.
        mViewPager.setOffscreenPageLimit(mPagerAdapter.getCount());
        mSlidingTabLayout.setOnTabSelectListener(this);
        mViewPager.addOnPageChangeListener(this);
        // Page 0 is shown first and no selection callback has run yet, so its title gets the
        // selected size here.
        mSlidingTabLayout.getTitleView(0).setTextSize(17);
    }

    @Override
    public void onTabSelect(int position) {
        changeTabTextSize(position);
    }

    /**
     * Assumes exactly two tabs. For position 0, title 0 becomes 17 bold and title 1 becomes 14
     * regular. Any other position reverses this, so for position 1 title 1 is 17 bold and the
     * selector button is GONE.
     */
    private void changeTabTextSize(int position) {
        mSlidingTabLayout.getTitleView(0).setTextSize(position == 0 ? 17 : 14);
        mSlidingTabLayout.getTitleView(1).setTextSize(position == 0 ? 14 : 17);
        mSlidingTabLayout.getTitleView(0).setTypeface(position == 0 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        mSlidingTabLayout.getTitleView(1).setTypeface(position == 0 ? Typeface.DEFAULT : Typeface.DEFAULT_BOLD);
        mIvPage01SelectBtn.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Stored so that receiveEvent knows which sport page should get a refresh.
        pagePosition = position;
        changeTabTextSize(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected boolean isRegisterEventBus() {
        // Inverts the base class's default, so this fragment registers exactly when the base would
        // not.
        return !super.isRegisterEventBus();
    }

    @Override
    protected void receiveEvent(MessageEvent msgEvent) {
        super.receiveEvent(msgEvent);
        // Forward event 96 to the sport page currently shown: 97 for football, 98 for basketball
        if (msgEvent.getCode() == EventKey.REFRESH_HOME) {
            // Positions other than 0 and 1 send nothing.
            if (pagePosition == 0) {
                EventBusUtil.sendEvent(new MessageEvent(EventKey.REFRESH_HOME_FOOTBALL, pagePosition));
            } else if (pagePosition == 1) {
                EventBusUtil.sendEvent(new MessageEvent(EventKey.REFRESH_HOME_BASKETBALL, pagePosition));
            }
        }
    }

    private void onBtnClick(View view) {
        // Only the selector button has this listener, so other ids fall through and do nothing.
        switch (view.getId()){
            case R.id.iv_page01_selectBtn:
                CompetitionSelectorActivity.call(getContext());
                break;
        }
    }

    @Override
    public int initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returns the layout id to the base class; initViews looks up its views in this layout.
        return R.layout.fragment_home;
    }
}
