/*
 * Hosts the football discussion feed: a two-page pager of topic lists under an app bar, plus a
 * third header that opens a bottom dialog for choosing sort order instead of switching pages. The
 * chosen order is stored on the pager adapter and pushed to the current page at once. Pages that
 * later become primary receive it through setPrimaryItem. App bar offsets are cached and forwarded
 * to the main activity so its background follows the scroll, and loadData replays the cached
 * value. A find-page refresh event for position 3 is re-broadcast with the selected page index.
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
import cn.bridabex.www.toolslib.utils.Logger;

import com.norvinor.zqty.R;
import com.norvinor.zqty.app.MyApp;
import com.norvinor.zqty.base.MyBaseFragment;
import com.norvinor.zqty.dialog.TopicSelectedDialog;
import com.norvinor.zqty.helper.EventKey;
import com.norvinor.zqty.model.MessageEvent;
import com.norvinor.zqty.page.found.topic.FoundTopicFragment;
import com.norvinor.zqty.rn.page.MainMixtureActivity;
import com.norvinor.zqty.utils.EventBusUtil;
import com.norvinor.zqty.widget.MyViewPager;
import com.google.android.material.appbar.AppBarLayout;

public class FoundFootballFragment extends MyBaseFragment implements ViewPager.OnPageChangeListener {

    /**
     * Last app bar offset seen while the main activity was current. It starts at 0, which loadData
     * forwards if no scroll has happened yet.
     */
    private int cacheMoveY = 0;
    private TopicSelectedDialog tsd;
    private AppBarLayout abl;
    /**
     * Only onPageSelected updates this, so it stays 0 until the first page change.
     */
    private int pageSelectedPosition;

    private MyViewPager mViewPager;
    private MyPagerAdapter mMyPagerAdapter;

    private TextView tvTab01, tvTab02, tvTab03;
    private ImageView ivTab01, ivTab02;

    public static FoundFootballFragment newInstance() {
        return new FoundFootballFragment();
    }

    @Override
    public int initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.fragment_page_found_football;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        abl = view.findViewById(R.id.abl_found_topic_body);
        // The listener is a field so destroyData can remove the same instance.
        abl.addOnOffsetChangedListener(offsetListener);

        view.findViewById(R.id.linear_found_topic_football_tabItem_body01).setOnClickListener(v -> FoundFootballFragment.this.onBtnClick(v));
        view.findViewById(R.id.linear_found_topic_football_tabItem_body02).setOnClickListener(v -> FoundFootballFragment.this.onBtnClick(v));
        view.findViewById(R.id.linear_found_topic_football_tabItem_body03).setOnClickListener(v -> FoundFootballFragment.this.onBtnClick(v));

        tvTab01 = view.findViewById(R.id.tv_found_topic_football_tabItem01);
        tvTab02 = view.findViewById(R.id.tv_found_topic_football_tabItem02);
        tvTab03 = view.findViewById(R.id.tv_found_topic_football_tabItem03);
        ivTab01 = view.findViewById(R.id.iv_found_topic_football_tabItem01);
        ivTab02 = view.findViewById(R.id.iv_found_topic_football_tabItem02);

        mViewPager = (MyViewPager) view.findViewById(R.id.vp_found_topic_football_body);
        mViewPager.setAdapter(mMyPagerAdapter = new MyPagerAdapter(getChildFragmentManager()));
        mViewPager.addOnPageChangeListener(this);
        // Selects the first page so the header state and the pager agree from the start.
        changeTab(0);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Replays the cached offset so the activity background matches this page's app bar when
        // the page becomes active again.
        if (offsetListener != null) offsetListener.onOffsetChanged(abl, cacheMoveY);
    }

    @Override
    protected void destroyData() {
        super.destroyData();
        // Detaches the dialog callback and the offset listener so neither calls into this fragment
        // after teardown.
        if (tsd != null) tsd.setOnTopicBtnClickListener(null);
        if (abl != null) abl.removeOnOffsetChangedListener(offsetListener);
    }

    private void onBtnClick(View v) {
        int id = v.getId();
        if (id == R.id.linear_found_topic_football_tabItem_body01) { //TAB1
            changeTab(0);
        } else if (id == R.id.linear_found_topic_football_tabItem_body02) { //TAB2
            changeTab(1);
        } else if (id == R.id.linear_found_topic_football_tabItem_body03) { //TAB3
            // The dialog is built on first use and then reused. Its default selection 1 matches
            // the adapter's initial order "1".
            if (tsd == null) tsd = new TopicSelectedDialog(getContext()).setOnTopicBtnClickListener(otbl).setDefaultSelected(1);
            // The third header never changes page; it only anchors the dialog.
            tsd.showInBottom(v);
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Inverts whatever the base class returns, so this page's event bus registration is the
        // opposite of the default.
        return !super.isRegisterEventBus();
    }

    @Override
    protected void receiveEvent(MessageEvent event) {
        super.receiveEvent(event);
        int code = event.getCode();
        if (code == EventKey.REFRESH_FIND_PAGER) {
            // The event data must be an Integer; unboxing fails on null or any other type.
            int position = (int) event.getData();
            // Only position 3 is handled. For example, data 3 with page 1 selected sends
            // REFRESH_FIND_FOOTBALL_PAGER carrying 1.
            if (position == 3) EventBusUtil.sendEvent(new MessageEvent(EventKey.REFRESH_FIND_FOOTBALL_PAGER, pageSelectedPosition));
        }
    }

    /**
     * Only two header pairs change because the pager has two pages; the dialog listener manages
     * the third header's label.
     */
    private void changeTab(int tabPosition) {
        tvTab01.setSelected(tabPosition == 0);
        ivTab01.setSelected(tabPosition == 0);
        tvTab02.setSelected(tabPosition == 1);
        ivTab02.setSelected(tabPosition == 1);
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
        // Recorded before changeTab so the refresh event forwards the page the user is on.
        pageSelectedPosition = position;
        changeTab(position);
    }

    private static class MyPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Sort order shared by all pages and held as a string; the dialog listener rewrites it.
         */
        private String order = "1";
        private String[] Title = new String[]{"精选帖子", "我的关注"};

        private BaseTool.FragmentCall tool;

        @SuppressLint("WrongConstant")
        MyPagerAdapter(@NonNull FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Each page gets its index, a fixed category and the order that is current when the
            // page is created.
            FoundTopicFragment fragment = FoundTopicFragment.newInstance(String.valueOf(position), "football_discussion", order);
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

        /**
         * Runs each time the pager settles on a page, so tool ends up on the visible page. That
         * page receives the latest order even if it was created before the order changed.
         */
        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            try {
                Fragment fragment = (Fragment) object;
                if (fragment instanceof FoundTopicFragment) {
                    FoundTopicFragment item = (FoundTopicFragment) fragment;
                    tool = item;
                    item.resetParam(order);
                }
            } catch (Throwable e) {
                // A failure is only logged, and the base call below still runs, so the pager keeps
                // its primary item.
                Logger.e("update error", e);
            }
            super.setPrimaryItem(container, position, object);
        }
    }

    /**
     * Order codes 1 to 3 change the third header's label. Any other code leaves the label as it
     * was but is still stored and applied.
     */
    private TopicSelectedDialog.OnTopicBtnClickListener otbl = new TopicSelectedDialog.OnTopicBtnClickListener() {
        @Override
        public void onTopicBtnClick(int currentOrder) {
            if (tvTab03 != null) {
                if (currentOrder == 1) {
                    tvTab03.setText("最新发帖");
                } else if (currentOrder == 2) {
                    tvTab03.setText("最新回复");
                } else if (currentOrder == 3) {
                    tvTab03.setText("评论数量");
                }
            }
            if (mMyPagerAdapter != null) {
                // Stored first so pages that become primary later pick up the order through
                // setPrimaryItem.
                mMyPagerAdapter.order = String.valueOf(currentOrder);
                // Applies the order to the current page at once; tool is the last primary or
                // created page.
                if (mMyPagerAdapter.tool instanceof FoundTopicFragment) {
                    ((FoundTopicFragment) mMyPagerAdapter.tool).resetParam(String.valueOf(currentOrder));
                }
            }
        }
    };

    private AppBarLayout.OnOffsetChangedListener offsetListener = (appBarLayout, verticalOffset) -> {
        // Offsets are ignored unless the app's current activity is the main activity, so
        // cacheMoveY keeps its previous value otherwise.
        if (MyApp.getApp().act instanceof MainMixtureActivity) {
            MainMixtureActivity act = (MainMixtureActivity) MyApp.getApp().act;
            cacheMoveY = verticalOffset;
            act.scrollPage2Bg(verticalOffset);
        }
    };
}
