/*
 * Hosts a two-tab programme screen whose pages are a football and a basketball child fragment,
 * both built with the token read from this fragment's arguments. The tab strip is bound to the
 * pager, and both a tab tap and a page change go through changeTabText, which stores the chosen
 * index through ShareManager and swaps the tab backgrounds. When the event bus delivers
 * EVENT_POST_THREE, the fragment re-posts it as a football- or basketball-specific event chosen
 * from the pager's current item. This way only the sport on screen acts on it.
 */
package com.bridabex.module.input.publish.postprogramme;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.bridabex.module.input.R;
import com.bridabex.module.input.adapter.NoScrollViewPager;
import com.bridabex.module.input.base.BaseInputFragment;
import com.bridabex.module.input.config.Constants;
import com.bridabex.module.input.helper.ShareManager;
import com.bridabex.module.input.model.MessageEvent;
import com.bridabex.module.input.publish.postprogramme.basketball.BasketBallProgrammeFragment;
import com.bridabex.module.input.publish.postprogramme.football.FootBallProgrammeFragment;
import com.bridabex.module.input.utils.EventBusUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>des:新增节目单</p>
 */

public class PostProgrammeFragment extends BaseInputFragment implements OnTabSelectListener, ViewPager.OnPageChangeListener {

    /**
     * Null until onViewCreated reads it from the arguments, and it stays null when no arguments
     * were set; both child fragments then receive null.
     */
    private String token;

    private NoScrollViewPager mViewPager;
    private SlidingTabLayout mSlidingTabLayout;
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Titles are in page order: index 0 must stay paired with the football fragment and index 1
     * with basketball, because the adapter matches titles to pages by position.
     */
    private List<String> mTabTitle = new ArrayList<String>() {
        {
            add("足球");
            add("篮球");
        }
    };


    /**
     * The token goes into the arguments Bundle rather than a field, so it is still there when the
     * system re-creates the fragment from its saved state.
     */
    public static PostProgrammeFragment newInstance(String token) {
        PostProgrammeFragment fragment = new PostProgrammeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("token", token);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.fragment_post_programme;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views must be bound before anything below touches mViewPager or mSlidingTabLayout.
        initViews(view);
        Bundle bundle = getArguments();
        if (bundle != null) {
            token = bundle.getString("token");
        }

        FootBallProgrammeFragment mFootBallProgrammeFragment = FootBallProgrammeFragment.newInstance(token);
        BasketBallProgrammeFragment mBasketBallProgrammeFragment = BasketBallProgrammeFragment.newInstance(token);
        // Clearing first keeps the list at exactly two pages if the view is created again for the
        // same instance, for example when it comes back from the back stack.
        fragmentList.clear();
        fragmentList.add(mFootBallProgrammeFragment);
        fragmentList.add(mBasketBallProgrammeFragment);

        MyPagerAdapter pagerAdapter = new MyPagerAdapter(getChildFragmentManager(), fragmentList, mTabTitle);
        mViewPager.setAdapter(pagerAdapter);
        mSlidingTabLayout.setViewPager(mViewPager);
        // The limit equals the tab count, 2, which is more than the one other page, so neither
        // sport page is destroyed while switching.
        mViewPager.setOffscreenPageLimit(mTabTitle.size());
        mViewPager.setNoScroll(true);
        mSlidingTabLayout.setOnTabSelectListener(this);
        mViewPager.addOnPageChangeListener(this);
        // The pager opens on page 0 without calling onPageSelected, so the first tab is styled and
        // stored here by hand.
        changeTabText(0);
    }

    private void initViews(View view) {
        mSlidingTabLayout = view.findViewById(R.id.sliding_tabLayout);
        mViewPager = view.findViewById(R.id.viewpager);
    }

    @Override
    public void onTabSelect(int position) {
        // A tap also moves the pager, so changeTabText may run again from onPageSelected for the
        // same tap; it only writes the same values twice.
        changeTabText(position);
    }

    @Override
    public void onTabReselect(int position) {
    }


    /**
     * Writes the index as the string "0" or "1" under the key "postprogramme", gives the chosen
     * title the ic_ba_round_true background and the other one ic_ba_round_false. Any other index
     * changes nothing.
     */
    private void changeTabText(int i) {
        switch (i) {
            case 0:
                ShareManager.getInstance(getContext()).setParam("postprogramme", "0", "team_postprogramme");
                mSlidingTabLayout.getTitleView(0).setBackgroundResource(R.mipmap.ic_ba_round_true);
                mSlidingTabLayout.getTitleView(1).setBackgroundResource(R.mipmap.ic_ba_round_false);
                break;
            case 1:
                ShareManager.getInstance(getContext()).setParam("postprogramme", "1", "team_postprogramme");
                mSlidingTabLayout.getTitleView(1).setBackgroundResource(R.mipmap.ic_ba_round_true);
                mSlidingTabLayout.getTitleView(0).setBackgroundResource(R.mipmap.ic_ba_round_false);
                break;
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        changeTabText(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Returns the opposite of the base class default, so whether this fragment takes part in
        // the event bus is the reverse of a plain BaseInputFragment.
        return !super.isRegisterEventBus();
    }

    @Override
    protected void receiveEvent(MessageEvent messageEvent) {
        super.receiveEvent(messageEvent);
        switch (messageEvent.getCode()) {
            case Constants.EVENT_POST.EVENT_POST_THREE:
                // Forward to the football (39) or basketball (40) page, depending on the current tab
                if (mViewPager.getCurrentItem() == 0) {
                    EventBusUtil.sendEvent(new MessageEvent(Constants.EVENT_POST.EVENT_THREE_FOOTBALL_IS_PAGER));
                } else {
                    EventBusUtil.sendEvent(new MessageEvent(Constants.EVENT_POST.EVENT_THREE_BASKETBALL_IS_PAGER));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Holds references to the caller's lists rather than copies. getCount follows the fragment
     * list, so the title list must be at least as long. With
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches RESUMED and the other
     * page is held at STARTED.
     */
    static class MyPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> mFragments;
        private List<String> mTabTitles;

        MyPagerAdapter(FragmentManager fm, List<Fragment> fragmens, List<String> mTabTitles) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            mFragments = fragmens;
            this.mTabTitles = mTabTitles;
        }

        @NonNull
        @Override
        public Fragment getItem(int i) {
            // Hands back the instance that was built in advance instead of creating a new one.
            // FragmentPagerAdapter calls this only when no fragment is already attached for that
            // position.
            return mFragments.get(i);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return mTabTitles.get(position);
        }
    }


}
