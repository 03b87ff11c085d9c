/*
 * Hosts three scheme lists in a pager under a three-tab header and keeps the header and the pager
 * in step. A tap on a tab body goes through onBtnClick to changeTab, which marks the matching text
 * and icon as selected and moves the pager. A swipe comes back through onPageSelected, which
 * records the position and also runs changeTab. The pager adapter builds one
 * FoundSchemeChildFragment per position and tracks the current one so markRefresh can reach it.
 * Find-page refresh events are re-sent as a subscription refresh that carries the selected
 * position.
 */
package com.norvinor.zqty.page.found;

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
import cn.bridabex.www.toolslib.utils.Logger;

import com.norvinor.zqty.R;
import com.norvinor.zqty.base.MyBaseFragment;
import com.norvinor.zqty.helper.EventKey;
import com.norvinor.zqty.model.MessageEvent;
import com.norvinor.zqty.page.found.sheme.FoundSchemeChildFragment;
import com.norvinor.zqty.utils.EventBusUtil;
import com.norvinor.zqty.widget.MyViewPager;

public class FoundSchemeFragment extends MyBaseFragment implements ViewPager.OnPageChangeListener {

    private TextView tvTab01, tvTab02, tvTab03;
    private ImageView ivTab01, ivTab02, ivTab03;

    private MyViewPager mViewPager;
    private MyPagerAdapter mPagerAdapter;
    /**
     * Last position reported by onPageSelected. It starts at 0 to match the first tab shown by
     * onViewCreated, and receiveEvent sends this value on.
     */
    private int pageSelectedPosition = 0;

    /**
     * Read from the arguments in onCreate, so it is set before onViewCreated hands it to the pager
     * adapter. It stays null when no arguments were given.
     */
    private String pageType;

    public FoundSchemeFragment() {
    }

    /**
     * The value goes into the arguments Bundle rather than a field, so it is still there when the
     * system recreates the fragment.
     */
    public static FoundSchemeFragment newInstance(String pageType) {
        FoundSchemeFragment fragment = new FoundSchemeFragment();
        Bundle args = new Bundle();
        args.putString("pageType", pageType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            pageType = getArguments().getString("pageType");
        }
    }

    @Override
    public int initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.fragment_page_found_scheme;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.linear_lvItem_found_tabItem_body01).setOnClickListener(v -> onBtnClick(v));
        view.findViewById(R.id.linear_lvItem_found_tabItem_body02).setOnClickListener(v -> onBtnClick(v));
        view.findViewById(R.id.linear_lvItem_found_tabItem_body03).setOnClickListener(v -> onBtnClick(v));

        tvTab01 = view.findViewById(R.id.tv_lvItem_news_tabItem01);
        tvTab02 = view.findViewById(R.id.tv_lvItem_news_tabItem02);
        tvTab03 = view.findViewById(R.id.tv_lvItem_news_tabItem03);

        ivTab01 = view.findViewById(R.id.iv_lvItem_news_tabItem01);
        ivTab02 = view.findViewById(R.id.iv_lvItem_news_tabItem02);
        ivTab03 = view.findViewById(R.id.iv_lvItem_news_tabItem03);

        mViewPager = view.findViewById(R.id.vp_found_scheme_pager);
        // The child fragment manager scopes the pages to this fragment. The adapter is also kept
        // in mPagerAdapter for markRefresh.
        mViewPager.setAdapter(mPagerAdapter = new MyPagerAdapter(getChildFragmentManager(), pageType));
        mViewPager.addOnPageChangeListener(this);

        // Every time the view is created, the first tab is marked selected and the pager is set to
        // page 0.
        changeTab(0);
    }

    private void onBtnClick(View view) {
        int id = view.getId();
        if (id == R.id.linear_lvItem_found_tabItem_body01) {
            changeTab(0);
        } else if (id == R.id.linear_lvItem_found_tabItem_body02) {
            changeTab(1);
        } else if (id == R.id.linear_lvItem_found_tabItem_body03) {
            changeTab(2);
        }
    }

    /**
     * Example: for position 1, only tvTab02 and ivTab02 are selected and the pager moves to page
     * 1. The other four views are cleared on every call.
     */
    private void changeTab(int position) {
        tvTab01.setSelected(position == 0);
        ivTab01.setSelected(position == 0);

        tvTab02.setSelected(position == 1);
        ivTab02.setSelected(position == 1);

        tvTab03.setSelected(position == 2);
        ivTab03.setSelected(position == 2);

        mViewPager.setCurrentItem(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The position is recorded before changeTab so that a swipe, which bypasses onBtnClick,
        // still updates what receiveEvent reports.
        pageSelectedPosition = position;
        changeTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Forwards to whichever child the adapter last created or last made primary. It does nothing
     * before the adapter exists, or while that child is not a FoundSchemeChildFragment.
     */
    public void markRefresh() {
        if (mPagerAdapter != null && mPagerAdapter.tool instanceof FoundSchemeChildFragment) {
            ((FoundSchemeChildFragment) mPagerAdapter.tool).markRefresh();
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Negates the base class answer, so this fragment subscribes to the event bus exactly when
        // the base default would not.
        return !super.isRegisterEventBus();
    }

    @Override
    protected void receiveEvent(MessageEvent event) {
        super.receiveEvent(event);
        if (event.getCode() == EventKey.REFRESH_FIND_PAGER) {
            // The payload is unboxed as an Integer. Only types 2 and 6 cause the subscription
            // refresh to be sent with pageSelectedPosition.
            int type = ((Integer) event.getData());
            if (type == 2 || type == 6) {
                //刷新当前界面
                EventBusUtil.sendEvent(new MessageEvent(EventKey.REFRESH_FIND_SUBSCRIPTION_PAGER, pageSelectedPosition));
            }
        }
    }

    private static class MyPagerAdapter extends FragmentStatePagerAdapter {

        private String desType;

        /**
         * Its length, 3, is the page count and must match the three tabs handled by changeTab.
         */
        private String[] Title = {"全部", "胜平负", "北单胜负"};

        /**
         * Target of markRefresh. It is set both when a page is created and when a page becomes the
         * primary item, so once the pager settles it points at the visible page.
         */
        private BaseTool.FragmentCall tool;

        MyPagerAdapter(@NonNull FragmentManager fm, String type) {
            // Only the current page is resumed. Neighbouring pages the pager keeps around are held
            // below the resumed state.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            desType = type;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Each page gets its position as a string ("0", "1" or "2") plus the host's pageType.
            FoundSchemeChildFragment fragment = FoundSchemeChildFragment.newInstance(String.valueOf(position), desType);
            tool = fragment;
            return fragment;
        }

        @Override
        public int getCount() {
            return Title.length;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return Title[position];
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Any throwable raised while checking the object is logged rather than thrown, and the
            // base call below still runs.
            try {
                Fragment fragment = (Fragment) object;
                if (fragment instanceof FoundSchemeChildFragment) {
                    tool = (FoundSchemeChildFragment) object;
                }
            } catch (Throwable ex) {
                Logger.e("update error", ex);
            }
            super.setPrimaryItem(container, position, object);
        }
    }

}
