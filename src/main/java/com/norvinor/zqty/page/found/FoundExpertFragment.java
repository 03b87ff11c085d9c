/*
 * Shows a three-page pager of expert child pages under three tab headers whose text and icon
 * selection follow the visible page. A tap on a header and a swipe both end in changeTab, which
 * selects one header pair and moves the pager. onPageSelected feeds swipes back into changeTab.
 * The repeated setCurrentItem for the page already shown does not fire onPageSelected again, so
 * the loop ends there. The tab views and the pager must be bound in onViewCreated before changeTab
 * runs, since it dereferences all of them.
 */
package com.norvinor.zqty.page.found;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.bridabex.www.toolslib.base.BaseTool;

import com.norvinor.zqty.R;
import com.norvinor.zqty.base.MyBaseFragment;
import com.norvinor.zqty.page.found.expert.FoundExpertChildFragment;
import com.norvinor.zqty.widget.MyViewPager;

public class FoundExpertFragment extends MyBaseFragment implements ViewPager.OnPageChangeListener {

    private MyViewPager mViewPager;

    private TextView tvTab01, tvTab02, tvTab03;
    private ImageView ivTab01, ivTab02, ivTab03;

    public static FoundExpertFragment newInstance() {
        return new FoundExpertFragment();
    }

    @Override
    public int initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.fragment_page_found_expert;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // All three headers share one handler, which tells them apart by view id.
        view.findViewById(R.id.linear_lvItem_found_tabItem_body01).setOnClickListener(v -> FoundExpertFragment.this.onBtnClick(v));
        view.findViewById(R.id.linear_lvItem_found_tabItem_body02).setOnClickListener(v -> FoundExpertFragment.this.onBtnClick(v));
        view.findViewById(R.id.linear_lvItem_found_tabItem_body03).setOnClickListener(v -> FoundExpertFragment.this.onBtnClick(v));

        tvTab01 = (TextView) view.findViewById(R.id.tv_lvItem_news_tabItem01);
        tvTab02 = (TextView) view.findViewById(R.id.tv_lvItem_news_tabItem02);
        tvTab03 = (TextView) view.findViewById(R.id.tv_lvItem_news_tabItem03);
        ivTab01 = (ImageView) view.findViewById(R.id.iv_lvItem_news_tabItem01);
        ivTab02 = (ImageView) view.findViewById(R.id.iv_lvItem_news_tabItem02);
        ivTab03 = (ImageView) view.findViewById(R.id.iv_lvItem_news_tabItem03);

        mViewPager = (MyViewPager) view.findViewById(R.id.vp_found_expert_pager);
        // Child pages come from the child fragment manager, so they are tied to this fragment's
        // lifecycle rather than the activity's.
        mViewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
        mViewPager.addOnPageChangeListener(this);
        // Starts on the first page so the header state matches the pager before any tap or swipe.
        changeTab(0);
    }

    /**
     * Clicks from any view other than the three header containers are ignored.
     */
    private void onBtnClick(View v) {
        int id = v.getId();
        if (id == R.id.linear_lvItem_found_tabItem_body01) { //TAB1
            changeTab(0);
        } else if (id == R.id.linear_lvItem_found_tabItem_body02) { //TAB2
            changeTab(1);
        } else if (id == R.id.linear_lvItem_found_tabItem_body03) { //TAB3
            changeTab(2);
        }
    }

    /**
     * Selection is exclusive: a pair is selected only when its index equals tabPosition. A value
     * outside 0..2 clears all three pairs, while setCurrentItem clamps it to the pager's range.
     */
    private void changeTab(int tabPosition) {
        tvTab01.setSelected(tabPosition == 0);
        ivTab01.setSelected(tabPosition == 0);
        tvTab02.setSelected(tabPosition == 1);
        ivTab02.setSelected(tabPosition == 1);
        tvTab03.setSelected(tabPosition == 2);
        ivTab03.setSelected(tabPosition == 2);
        mViewPager.setCurrentItem(tabPosition);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageSelected(int position) {
        // Swipes reach the headers through this path; header taps enter changeTab directly.
        changeTab(position);
    }

    /**
     * Builds one child page per title and passes the page index as a string, e.g. page 2 gets "2".
     */
    private static class MyPagerAdapter extends FragmentStatePagerAdapter {

        private String[] Title = new String[]{"全部", "胜平负", "北单胜负"};

        /**
         * Points at whichever child getItem created last, which can be a neighbour preloaded off
         * screen rather than the visible page.
         */
        private BaseTool.FragmentCall tool;

        @SuppressLint("WrongConstant")
        MyPagerAdapter(@NonNull FragmentManager fm) {
            // Only the visible child reaches the resumed state; off-screen children stay at most
            // started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            FoundExpertChildFragment fragment = FoundExpertChildFragment.newInstance(String.valueOf(position));
            tool = fragment;
            return fragment;
        }

        @Override
        public int getCount() {
            // The page count is tied to the title array, so adding a page means adding a title.
            return Title.length;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return Title[position];
        }
    }
}
