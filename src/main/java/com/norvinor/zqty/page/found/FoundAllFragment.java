/*
 * Hosts two topic pages for the comprehensive sports board, plus a third header item that opens a
 * sort dialog instead of a page. MyPagerAdapter builds both pages as FoundTopicFragment and keeps
 * the current page in tool and the chosen sort code in order. A pick in the dialog relabels the
 * third header item, stores the code and resets the tracked page, and setPrimaryItem reapplies the
 * code whenever the pager settles on a page. App bar offsets are forwarded to MainMixtureActivity
 * for its background scroll and cached, so loadData can replay the last one. A REFRESH_FIND_PAGER
 * event carrying 7 is rebroadcast as a comprehensive-pager refresh that names the selected page.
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

/**
 * @description 发现-话题-全部
 */
public class FoundAllFragment extends MyBaseFragment implements ViewPager.OnPageChangeListener {

    private AppBarLayout abl;
    private MyViewPager mViewPager;
    private TextView tvTab01;
    private TextView tvTab02;
    private TextView tvTab03;
    private ImageView ivTab01;
    private ImageView ivTab02;

    private MyPagerAdapter mMyPagerAdapter;

    /**
     * Last app bar offset seen by l. It starts at 0, which is the fully expanded bar, and loadData
     * replays it.
     */
    private int cacheMoveY = 0;
    /**
     * Index of the page last reported by onPageSelected, sent with the refresh event in
     * receiveEvent; it stays 0 until a page change is reported.
     */
    private int pageSelectedPosition;
    /**
     * Created on the first tap of the third header item and reused for later taps.
     */
    private TopicSelectedDialog tsd;
    private TopicSelectedDialog.OnTopicBtnClickListener otbl = new TopicSelectedDialog.OnTopicBtnClickListener() {
        @Override
        public void onTopicBtnClick(int order) {
            // Order codes 1, 2 and 3 map to the three sort labels; any other code leaves the label
            // unchanged but is still stored below.
            if (null != tvTab03) {
                if (order == 1) {
                    tvTab03.setText("最新发帖");
                } else if (order == 2) {
                    tvTab03.setText("最新回复");
                } else if (order == 3) {
                    tvTab03.setText("评论数量");
                }
            }
            if (mMyPagerAdapter != null) {
                // Stored first so that pages created or made primary later get the same code; for
                // example, picking 2 makes getItem and setPrimaryItem pass "2".
                mMyPagerAdapter.order = String.valueOf(order);
                // Only the page the adapter currently tracks is reset at once; other pages take
                // the new order when setPrimaryItem runs for them.
                if (mMyPagerAdapter.tool instanceof FoundTopicFragment) {
                    ((FoundTopicFragment) mMyPagerAdapter.tool).resetParam(String.valueOf(order));
                }
            }
        }
    };

    public static FoundAllFragment newInstance() {
        return new FoundAllFragment();
    }

    @Override
    public int initView(LayoutInflater inflater, ViewGroup cont, Bundle bundle) {
        return R.layout.fragment_page_found_all;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        abl = view.findViewById(R.id.abl_found_topic_body);
        // Registered here and removed in destroyData with the same l instance.
        abl.addOnOffsetChangedListener(l);
        view.findViewById(R.id.linear_found_topic_all_tabItem_body01).setOnClickListener(v -> onBtnClick(v));
        view.findViewById(R.id.linear_found_topic_all_tabItem_body02).setOnClickListener(v -> onBtnClick(v));
        view.findViewById(R.id.linear_found_topic_all_tabItem_body03).setOnClickListener(v -> onBtnClick(v));
        tvTab01 = view.findViewById(R.id.tv_found_topic_all_tabItem01);
        tvTab02 = view.findViewById(R.id.tv_found_topic_all_tabItem02);
        tvTab03 = view.findViewById(R.id.tv_found_topic_all_tabItem03);
        ivTab01 = view.findViewById(R.id.iv_found_topic_all_tabItem01);
        ivTab02 = view.findViewById(R.id.iv_found_topic_all_tabItem02);

        mViewPager = view.findViewById(R.id.vp_found_topic_all_body);
        // The child fragment manager makes the topic pages belong to this fragment.
        mViewPager.setAdapter(mMyPagerAdapter = new MyPagerAdapter(getChildFragmentManager()));

        // Selects page 0 before the page listener is attached, so this first selection is styled
        // directly by changeTab rather than through onPageSelected.
        changeTab(0);
        mViewPager.addOnPageChangeListener(this);
    }

    private AppBarLayout.OnOffsetChangedListener l = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            // The offset is forwarded and cached only while the app's current activity is
            // MainMixtureActivity; otherwise it is dropped and cacheMoveY keeps its old value.
            if (MyApp.getApp().act instanceof MainMixtureActivity) {
                MainMixtureActivity act = (MainMixtureActivity) MyApp.getApp().act;
                cacheMoveY = verticalOffset;
                act.scrollPage2Bg(verticalOffset);
            }
        }
    };

    @Override
    protected void loadData() {
        super.loadData();
        // Replays the cached offset through the same listener, so the activity background is set
        // from cacheMoveY even when the app bar has not moved.
        if (l != null) {
            l.onOffsetChanged(abl, cacheMoveY);
        }
    }

    @Override
    protected void destroyData() {
        super.destroyData();
        // Detaches both listeners that reference this fragment: the dialog callback and the app
        // bar offset listener.
        if (null != tsd) {
            tsd.setOnTopicBtnClickListener(null);
        }
        if (null != abl) {
            abl.removeOnOffsetChangedListener(l); // 图片滚动监听
        }
    }

    /**
     * Header items 1 and 2 switch pages; item 3 opens the sort dialog, passing the tapped view to
     * showInBottom.
     */
    private void onBtnClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.linear_found_topic_all_tabItem_body01) {
            changeTab(0);
        } else if (viewId == R.id.linear_found_topic_all_tabItem_body02) {
            changeTab(1);
        } else if (viewId == R.id.linear_found_topic_all_tabItem_body03) {
            // The dialog starts with order 1 selected, which matches the adapter's initial order
            // "1".
            if (null == tsd) {
                tsd = new TopicSelectedDialog(getContext())
                        .setOnTopicBtnClickListener(otbl)
                        .setDefaultSelected(1);
            }
            tsd.showInBottom(view);
        }
    }

    /**
     * Returns the inverse of the base class's answer, flipping that default for this fragment.
     */
    @Override
    protected boolean isRegisterEventBus() {
        return !super.isRegisterEventBus();
    }

    @Override
    protected void receiveEvent(MessageEvent event) {
        super.receiveEvent(event);
        if (event.getCode() == EventKey.REFRESH_FIND_PAGER) {
            // The data is cast and unboxed, so it must be a non-null Integer; only the value 7 is
            // handled here.
            if (((Integer) event.getData()) == 7) {
                EventBusUtil.sendEvent(new MessageEvent(EventKey.REFRESH_FIND_COMPREHENSIVE_PAGER, pageSelectedPosition));
            }
        }
    }

    /**
     * Only two header items carry a selected state, because the third triggers the dialog and is
     * not a page. When onPageSelected calls this, setCurrentItem does not loop, since ViewPager
     * reports a selection only when the item actually changes.
     */
    private void changeTab(int position) {
        tvTab01.setSelected(position == 0);
        ivTab01.setSelected(position == 0);
        tvTab02.setSelected(position == 1);
        ivTab02.setSelected(position == 1);
        mViewPager.setCurrentItem(position);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        pageSelectedPosition = i;
        changeTab(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Creates one FoundTopicFragment per title, passing the page index as text, the board key and
     * the current sort order. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the primary page
     * resumed.
     */
    private static class MyPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Holds the page created most recently until setPrimaryItem swaps in the current page.
         * getItem can also run for a neighbouring page, so right after creation this need not be
         * the visible one.
         */
        private BaseTool.FragmentCall tool;
        /**
         * Its length fixes the page count at 2.
         */
        private String[] Title = {"精选帖子", "我的关注"};
        private String order = "1";

        @SuppressLint("WrongConstant")
        MyPagerAdapter(@NonNull FragmentManager fm) {
            super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            FoundTopicFragment as = FoundTopicFragment.newInstance(String.valueOf(position),
                    "comprehensive_sports", order);
            // 实现刷新数据的接口
            tool = as;
            return as;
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

        // 获得当前界面currentItem
        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Runs each time the pager settles its primary page and reapplies order, so a page
            // created under an older sort code catches up. Any failure is logged, and the
            // superclass call still runs.
            try {
                Fragment as = (Fragment) object;
                if (as instanceof FoundTopicFragment) {
                    tool = (FoundTopicFragment) as;
                    ((FoundTopicFragment) as).resetParam(order);
                }
            } catch (Throwable error) {
                Logger.e("update error", error);
            }

            super.setPrimaryItem(container, position, object);
        }
    }
}
