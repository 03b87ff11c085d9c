/*
 * Shows a sports data screen with two rows of tabs, a season picker and a ViewPager of child
 * pages, loading each level in turn through PostTabHelper. The reply for the first row goes to the
 * OnTabCallback bound to that row's adapter. It picks a tab, caches its id, decides from its name
 * whether the basketball layout applies, and requests the second row. The second row's reply
 * requests the season list. OnTimeCallback then rebuilds the pager with either the five-page
 * NBAPageAdapter or the four-page ViewPageAdapter. Tab clicks, page swipes and picker choices all
 * end in updateChildFragmentDatum, which pushes the current event, season and type into the child
 * page matching the second row's selection.
 */
package com.bridabex.module.datum;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.bridabex.www.toolslib.listener.NetCallBack;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.bridabex.module.datum.adapter.TabAdapter;
import com.bridabex.module.datum.base.BaseDatumFragment;
import com.bridabex.module.datum.helper.BroadcastHelper;
import com.bridabex.module.datum.helper.PostTabHelper;
import com.bridabex.module.datum.helper.TimePickerHelper;
import com.bridabex.module.datum.listener.IUpdateDatum;
import com.bridabex.module.datum.listener.OnTabClickListener;
import com.bridabex.module.datum.model.TabDatum;
import com.bridabex.module.datum.page.ScheduleFragment;
import com.bridabex.module.datum.page.TeamFragment;
import com.bridabex.module.datum.page.TeamMemberFragment;
import com.bridabex.module.datum.page.TotalNumFragment;
import com.bridabex.module.datum.page.basketball.BaseketBallAgainstPlanFragment;
import com.bridabex.module.datum.page.basketball.BasketBallScheduleFragment;
import com.bridabex.module.datum.page.basketball.BasketBallTeamFragment;
import com.bridabex.module.datum.page.basketball.BasketBallTeamMemberFragment;
import com.bridabex.module.datum.page.basketball.RankingFragment;
import com.bridabex.module.datum.view.MyViewPage;

import java.util.LinkedList;
import java.util.List;

/**
 * The nested listener classes are static and keep a DatumFragment reference, through which they
 * read and write this fragment's private fields and adapters directly.
 */
public class DatumFragment extends BaseDatumFragment {

    public static final int UPDATE_DATA_PAGER_TAB = 0x95;//更新tab0数据
    /**
     * 接口列表回调
     */
    private PostTabHelper postTabHelper;

    //主key
    private String token;

    //Tab1
    private TabAdapter mTabOneAdapter;
    //Tab2
    private TabAdapter mTabTwoAdapter;
    //其他页面适配器
    private ViewPageAdapter mPageAdapter;
    //Nba页面适配器
    private NBAPageAdapter mNBAPageAdapter;

    private RefreshLayout mRefreshLayout;
    private MyViewPage mViewPager;
    private TextView tvTime;
    private RecyclerView rvTab01, rvTab02;

    /**
     * Counts calls to loadDataDelay; the count is only written to the log.
     */
    private int positon = 0;

    /**
     * Season entries from the last season reply, in reply order. defaultSelIndex indexes into this
     * list and the picker displays it. Both a successful and a failed season reply clear it.
     */
    private final List<IPickerViewData> tabData = new LinkedList<>();
    /**
     * isSpecialPage is true when the selected first-row tab carries the name tested in
     * OnTabCallback or OnTabClickCallback. It chooses the five-page adapter and its id-to-page
     * mapping. isOldSpecialPage records which of the two adapters OnTimeCallback installed last.
     */
    private boolean isSpecialPage = false, isOldSpecialPage = true;

    //是否裁切顶部
    private boolean needClipTop = false;

    //默认索引位置
    private int defaultSelIndex = 0;

    /**
     * Index selected in the first row on its first load. It is also the fallback when event_id
     * matches no tab on later loads.
     */
    private static final int defaultSelTab01Index = 1;
    private static final int defaultSelTab02Index = 0;

    /**
     * Event id of the first-row tab to reselect after a reload. It is set by updateTabIfChanged or
     * by the getLastEventTab fallback.
     */
    private String event_id;


    /**
     * The token travels in the fragment arguments under "IntentCode", which the framework keeps
     * across recreation; onCreate reads it back into the token field.
     */
    public static DatumFragment newInstance(String token) {
        DatumFragment fragment = new DatumFragment();
        Bundle args = new Bundle();
        args.putString("IntentCode", token);
        fragment.setArguments(args);
        return fragment;
    }

    public DatumFragment() {
        super(R.layout.fragment_datum_root);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            this.token = bundle.getString("IntentCode");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Starts in the normal state; OnTabCallback switches to the network-error state when a tab
        // request fails and back again on success.
        bindEmptyView(view);
        setLoadState(TYPE_NORMAL);


        // needClipTop is read only here, so setNeedClipTop has an effect only when it is called
        // before the view is created.
        if (needClipTop) {
            setStatusClipPadding(view.findViewById(R.id.rel_datum_rootBody));
        }

        // All header controls and the time label share onBtnClick, which branches on the clicked
        // view's id.
        view.findViewById(R.id.tv_datum_search_bg).setOnClickListener(view1 -> onBtnClick(view1));
        view.findViewById(R.id.tv_datum_search_btn).setOnClickListener(view1 -> onBtnClick(view1));
        view.findViewById(R.id.iv_datum_more).setOnClickListener(view1 -> onBtnClick(view1));
        tvTime = view.findViewById(R.id.tv_datum_tab02_time);
        tvTime.setOnClickListener(view1 -> onBtnClick(view1));

        rvTab01 = view.findViewById(R.id.recycler_datum_tab01);
        rvTab02 = view.findViewById(R.id.recycler_datum_tab02);
        // setFirst(true) makes the first reply for each row apply the default selection: index 1
        // for row one, index 0 for row two. Tab types 1 and 2 are how the shared callbacks tell
        // the two rows apart.
        mTabOneAdapter = TabAdapter.bindRecyclerView(rvTab01);
        mTabOneAdapter.setFirst(true);
        mTabOneAdapter.setTabType(1);
        mTabOneAdapter.setTabClickListener(new OnTabClickCallback(this, mTabOneAdapter.getTabType()));
        mTabTwoAdapter = TabAdapter.bindRecyclerView(rvTab02);
        mTabTwoAdapter.setBgEnable(true);
        mTabTwoAdapter.setFirst(true);
        mTabTwoAdapter.setTabType(2);
        mTabTwoAdapter.setTabClickListener(new OnTabClickCallback(this, mTabTwoAdapter.getTabType()));


        mRefreshLayout = view.findViewById(R.id.refresh_datum_body);
        // Load-more is never used. OnTabCallback turns pull-to-refresh off after a successful tab
        // reply and on after a failed one.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshCallback(this));


        // The helper is built with the token known at this point; a later token reaches it only
        // through updateTabIfChanged. Each callback registered here continues the chain: first
        // row, second row, then seasons.
        postTabHelper = new PostTabHelper(token)
                .setTabOneCallback(new OnTabCallback(this, mTabOneAdapter))
                .setTabTwoCallback(new OnTabCallback(this, mTabTwoAdapter))
                .setTabClickCallback(new OnTabClickUploadCallback(this))
                .setTabTimeCallback(new OnTimeCallback(this));

        mViewPager = view.findViewById(R.id.vp_datum_body);
        // Swiping pages keeps the second row's selection and the child page data in step with the
        // pager.
        mViewPager.addOnPageChangeListener(new OnPageChangeListener(this));
    }

    /**
     * Starts the load chain with the first tab row; everything after it is driven by the
     * callbacks.
     */
    @Override
    public void loadDataDelay() {
        super.loadDataDelay();

        //先请求
        postTabHelper.callTabOne();


        Log.i("YYYY", "positon" + positon);
        positon++;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Takes effect only when called before onViewCreated.
     */
    public void setNeedClipTop(boolean needClipTop) {
        this.needClipTop = needClipTop;
    }

    /**
     * 接口调用
     *
     * @param token
     */
    public void updateTabIfChanged(String token, String event_id) {
        // Does nothing until onViewCreated has built the helper. A changed token is handed to the
        // helper for later requests without reloading. A changed event id is stored and reported
        // through callTabClick. OnTabClickUploadCallback then reloads the first row on success or
        // error, and getLastEventTab reselects the tab with that id.
        if (postTabHelper != null) {
            if (!TextUtils.equals(this.token, token)) {
                this.token = token;
                postTabHelper.setToken(token);
            }

            if (!TextUtils.equals(this.event_id, event_id)) {
                this.event_id = event_id;

                postTabHelper.callTabClick(event_id);
            }
        }
    }

    /**
     * Reports event_id through callTabClick on every call, without comparing or storing it. The
     * token argument is not read.
     */
    public void updateTabChanged(String token, String event_id) {
        if (postTabHelper != null) {
            postTabHelper.callTabClick(event_id);
        }
    }

    /**
     * Changes only this fragment's token, which child pages receive from the push that follows;
     * PostTabHelper keeps its own token. Example: setToken("b") after "a" sends "b" to the
     * matching child at once, while passing "b" again does nothing.
     */
    public void setToken(String token) {
        if (!TextUtils.equals(this.token, token)) {
            this.token = token;

            updateChildFragmentDatum();
        }
    }

    /**
     * Search and more are forwarded as broadcasts. The time label opens the season picker only
     * after a season reply has filled tabData, and the picker starts on defaultSelIndex.
     */
    private void onBtnClick(View view) {
        int btnId = view.getId();
        if (btnId == R.id.tv_datum_search_bg || btnId == R.id.tv_datum_search_btn) {
            BroadcastHelper.getInstance().jumpSearch();
        } else if (btnId == R.id.iv_datum_more) {
            BroadcastHelper.getInstance().jumpMore();
        } else if (btnId == R.id.tv_datum_tab02_time) {
            if (tabData.size() > 0) {
                TimePickerHelper.showPicker(getContext(), defaultSelIndex, tabData, timeSelectListener);
            }
        }
    }

    /**
     * options1 indexes tabData. An index beyond its size, or a missing label, is ignored.
     * Otherwise the index becomes defaultSelIndex, the label shows that season, and the child page
     * for the current second-row tab reloads with it.
     */
    private OnOptionsSelectListener timeSelectListener = new OnOptionsSelectListener() {
        @Override
        public void onOptionsSelect(int options1, int option2, int options3, View v) {
            if (tvTime == null || tabData.size() <= options1) {
                return;
            }

            defaultSelIndex = options1;

            TabDatum tab = (TabDatum) tabData.get(options1);
            tvTime.setText(tab.getSeason());

            updateChildFragmentDatum();
        }
    };

    /**
     * Five basketball pages keyed by second-row ids "6", "1", "5", "3" and "4" for pages 0 to 4,
     * matching twoTabSelItem. getItem keeps each created page in tf_01 to tf_05 so
     * updateChildFragmentDatum can reach it later. The string fields are read only when a page is
     * created, which is why updateChildFragmentDatum keeps them current for pages built
     * afterwards.
     */
    private static class NBAPageAdapter extends FragmentStatePagerAdapter {
        private IUpdateDatum tf_01, tf_02, tf_03, tf_04, tf_05;
        private String events_id, season_id, pageType, playoff_id;
        private DatumFragment fragment;

        NBAPageAdapter(DatumFragment fragment) {
            // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the page on screen reach the resumed
            // state; the other pages stop at started.
            super(fragment.getChildFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

            this.fragment = fragment;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                BaseketBallAgainstPlanFragment tf = BaseketBallAgainstPlanFragment
                        .newInstance(fragment.token, events_id, season_id, pageType, playoff_id);
                tf_01 = tf;

                return tf;
            } else if (position == 1) {
                RankingFragment tf = RankingFragment
                        .newInstance(fragment.token, events_id, season_id, pageType, playoff_id);
                tf_02 = tf;

                return tf;
            } else if (position == 2) {
                // The schedule page is the only one of the five created without a playoff id.
                BasketBallScheduleFragment tf = BasketBallScheduleFragment
                        .newInstance(fragment.token, events_id, season_id, pageType);
                tf_03 = tf;

                return tf;
            } else if (position == 3) {
                BasketBallTeamMemberFragment tf = BasketBallTeamMemberFragment
                        .newInstance(fragment.token, events_id, season_id, pageType, playoff_id);
                tf_04 = tf;

                return tf;
            } else {
                BasketBallTeamFragment tf = BasketBallTeamFragment
                        .newInstance(fragment.token, events_id, season_id, pageType, playoff_id);
                tf_05 = tf;

                return tf;
            }
        }

        @Override
        public int getCount() {
            return 5;
        }
    }

    /**
     * Four general pages for second-row ids "1" to "4" at positions 0 to 3. Position 1 reaches the
     * final else branch and yields ScheduleFragment, stored in tf_02, which
     * updateChildFragmentDatum pairs with id "2".
     */
    private static class ViewPageAdapter extends FragmentStatePagerAdapter {
        private IUpdateDatum tf_01, tf_02, tf_03, tf_04;
        private String events_id, season_id, pageType;
        private DatumFragment fragment;

        ViewPageAdapter(DatumFragment fragment) {
            super(fragment.getChildFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

            this.fragment = fragment;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                TotalNumFragment tf = TotalNumFragment.newInstance(fragment.token, events_id, season_id, pageType);
                tf_01 = tf;

                return tf;
            } else if (position == 2) {
                TeamMemberFragment tf = TeamMemberFragment.newInstance(fragment.token, events_id, season_id, pageType);
                tf_03 = tf;

                return tf;
            } else if (position == 3) {
                TeamFragment tf = TeamFragment.newInstance(fragment.token, events_id, season_id, pageType);
                tf_04 = tf;

                return tf;
            } else {
                ScheduleFragment tf = ScheduleFragment.newInstance(fragment.token, events_id, season_id, pageType);
                tf_02 = tf;

                return tf;
            }
        }

        @Override
        public int getCount() {
            return 4;
        }
    }

    /**
     * Only page selection is acted on; the scroll callbacks are left empty.
     */
    private static class OnPageChangeListener implements ViewPager.OnPageChangeListener {
        private DatumFragment fragment;

        OnPageChangeListener(DatumFragment fragment) {

            this.fragment = fragment;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (fragment != null) {
                if (fragment.mTabTwoAdapter != null) {
                    fragment.mTabTwoAdapter.setSelTab(position);
                }

                fragment.updateChildFragmentDatum();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Shared by both tab rows; the row is identified by comparing its adapter's tab type with row
     * one's. On success it replaces the row's contents, picks a selection and issues the next
     * request in the chain.
     */
    private static class OnTabCallback implements NetCallBack<List<TabDatum>> {

        private DatumFragment fragment;
        private TabAdapter mTabAdapter;

        OnTabCallback(DatumFragment fragment, TabAdapter mTabAdapter) {
            this.fragment = fragment;
            this.mTabAdapter = mTabAdapter;
        }

        @Override
        public void onSuccess(List<TabDatum> tabData) {
            if (mTabAdapter == null) {
                return;
            }

            // A successful tab load clears the error state, ends the refresh as successful and
            // turns pull-to-refresh off; only onError turns it back on.
            fragment.setLoadState(TYPE_NORMAL);
            //已经有数据了，无需下拉刷新
            fragment.mRefreshLayout.finishRefresh(true);
            fragment.mRefreshLayout.setEnableRefresh(false);

            // The row's items are replaced, not merged, so every index below refers to this reply
            // only.
            mTabAdapter.clearAll();
            mTabAdapter.addAllInLast(tabData);

            int selIndex = 0;
            // First reply for this row: row one selects index 1 and row two selects index 0. Later
            // replies: row one reselects the tab whose id equals event_id and scrolls to it; row
            // two leaves selIndex at 0 and does not change its selection here.
            if (mTabAdapter.isFirst()) {
                //第一获取设置默认的选中值
                mTabAdapter.setFirst(false);
                if (mTabAdapter.getTabType() == fragment.mTabOneAdapter.getTabType()) {
                    selIndex = 1;
                } else {
                    selIndex = 0;
                }
                mTabAdapter.setSelTab(selIndex);
            } else {
                if (fragment == null || mTabAdapter.getTabType() != fragment.mTabOneAdapter.getTabType()) {//TabTwo
                    selIndex = 0;
                } else {//TabOne
                    selIndex = getLastEventTab(tabData);

                    mTabAdapter.setSelTab(selIndex);
                    fragment.rvTab01.scrollToPosition(selIndex);
                }
            }

            if (fragment != null) {
                // For row one, the selected tab's id is cached for the season requests. Its name,
                // or short_name_zh when the name is null or empty, sets isSpecialPage before row
                // two is requested with the tab's type. Example: a name of "" and a short_name_zh
                // equal to typeName gives true. For row two, seasons are requested for the cached
                // row-one id, through callNbaTabTime when isSpecialPage is set.
                if (mTabAdapter.getTabType() == fragment.mTabOneAdapter.getTabType()) {
                    TabDatum selTab = mTabAdapter.getItem(selIndex);

                    fragment.postTabHelper.setCacheOneTabId(selTab.getId());

                    //处理是否换页
                    String typeName = "NBA";

                    String shortName = selTab.getName() != null && selTab.getName().length() > 0 ? selTab.getName()
                            : selTab.getShort_name_zh();
                    if (typeName.equals(shortName)) {
                        fragment.isSpecialPage = true;
                    } else {
                        fragment.isSpecialPage = false;
                    }

                    fragment.postTabHelper.callTabTwo(selTab.getType());
                } else {
                    //大家选择 Time
                    if (fragment.isSpecialPage) {
                        //Nba走接口
                        fragment.postTabHelper.callNbaTabTime(fragment.postTabHelper.getCacheOneTabId());

                        // Only the basketball path resets row two's selection here. The general
                        // path does it in OnTimeCallback when page 0 is already shown.
                        fragment.mTabTwoAdapter.setSelTab(0);
                    } else {
                        fragment.postTabHelper.callTabTime(fragment.postTabHelper.getCacheOneTabId());
                    }
                }
            }
        }

        /**
         * A failure in either row shows the network-error state and ends the refresh as failed.
         * Pull-to-refresh is re-enabled so the user can restart from the first row.
         */
        @Override
        public void onError(String message) {
            if (fragment != null) {
                fragment.setLoadState(TYPE_NET_ERROR);
                //网络错误，则开启刷新
                fragment.mRefreshLayout.finishRefresh(false);
                fragment.mRefreshLayout.setEnableRefresh(true);
            }
        }

        /**
         * Returns the index of the tab whose id equals event_id. With no match it falls back to
         * defaultSelTab01Index and stores that tab's id as the new event_id, so the list must then
         * hold at least two entries. Example: event_id "7" with ids ["3","9"] returns 1, and
         * event_id becomes "9".
         */
        private int getLastEventTab(List<TabDatum> tabData) {
            for (int i = 0; i < tabData.size(); i++) {
                TabDatum data = tabData.get(i);

                if (TextUtils.equals(fragment.event_id, data.getId())) {
                    return i;
                }
            }

            fragment.event_id = tabData.get(defaultSelTab01Index).getId();
            return defaultSelTab01Index;
        }
    }

    /**
     * Pull-to-refresh restarts the whole chain from the first row; OnTabCallback's success or
     * error handler ends the refresh indicator.
     */
    private static class OnRefreshCallback implements OnRefreshListener {
        private DatumFragment fragment;

        OnRefreshCallback(DatumFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            if (fragment != null) {
                if (fragment.postTabHelper != null) {
                    fragment.postTabHelper.callTabOne();
                }
            } else {
                refreshLayout.finishRefresh(true);
            }
        }
    }

    /**
     * The first row is reloaded whether callTabClick succeeds or fails, so the row-one selection
     * follows the event_id stored before the call.
     */
    private static class OnTabClickUploadCallback implements NetCallBack<String> {
        private DatumFragment fragment;

        OnTabClickUploadCallback(DatumFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(String message) {
            if (fragment.postTabHelper != null) {
                fragment.postTabHelper.callTabOne();
            }
        }

        @Override
        public void onError(String message) {
            if (fragment.postTabHelper != null) {
                fragment.postTabHelper.callTabOne();
            }
        }
    }

    /**
     * tabType records which row the listener was attached to and is compared with row one's type
     * on each click.
     */
    private static class OnTabClickCallback implements OnTabClickListener<TabDatum> {
        private DatumFragment fragment;
        private boolean isOneTab;
        private int tabType;

        OnTabClickCallback(DatumFragment fragment, int tabType) {
            this.fragment = fragment;
            this.tabType = tabType;
        }

        @Override
        public void onTabClick(int position, TabDatum data) {
            if (fragment != null && data != null) {
                String event_id = data.getId();
                if (Integer.valueOf(event_id) < 0) {
                    BroadcastHelper.getInstance().jumpOtherTab(event_id);
                } else {
                    if (tabType == fragment.mTabOneAdapter.getTabType()) {
                        fragment.postTabHelper.setCacheOneTabId(data.getId());

                        fragment.postTabHelper.callTabTwo(data.getType());

                        //处理是否换页
                        if ("NBA".equals(data.getShort_name_zh())) {
                            fragment.isSpecialPage = true;
                        } else {
                            fragment.isSpecialPage = false;
                        }
                    } else {
                        fragment.twoTabSelItem();
                    }
                }
            }
        }
    }

    /**
     * Receives the season list and rebuilds the pager for the row-one tab selected at that moment.
     */
    private static class OnTimeCallback implements NetCallBack<List<TabDatum>> {
        private DatumFragment fragment;

        OnTimeCallback(DatumFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(List<TabDatum> messages) {
            if (fragment == null) {
                return;
            }

            // The seasons and the picker index are reset on every reply, so an earlier choice
            // never carries over; the first season becomes the default.
            fragment.tabData.clear();
            fragment.defaultSelIndex = 0;

            String season_id = "", playoffs_id = "";
            if (messages != null && messages.size() > 0) {
                fragment.tabData.addAll(messages);
                season_id = messages.get(0).getId();
                playoffs_id = messages.get(0).getPlayoff_id();
                fragment.tvTime.setText(messages.get(0).getSeason());
            } else {
                // A null or empty list shows "-----", and the pages are then built with empty
                // season and playoff ids.
                fragment.tvTime.setText("-----");
            }

            //动态加载ViewPager
            TabDatum datum = fragment.mTabOneAdapter.getSelItem();
            // A new adapter is built on every reply, seeded with the event id, type and first
            // season, which its pages receive through newInstance. Setting the offscreen limit to
            // the page count keeps every page alive, so the tf_ references stay attached to live
            // pages. No pager is built while row one has no selection.
            if (datum != null) {
                if (fragment.isSpecialPage) {
                    fragment.mNBAPageAdapter = new NBAPageAdapter(fragment);
                    fragment.mNBAPageAdapter.events_id = datum.getId();
                    fragment.mNBAPageAdapter.season_id = season_id;
                    fragment.mNBAPageAdapter.playoff_id = playoffs_id;
                    fragment.mNBAPageAdapter.pageType = datum.getType();

                    fragment.mViewPager.setAdapter(fragment.mNBAPageAdapter);
                    fragment.mViewPager.setCurrentItem(0, false);
                    fragment.mViewPager.setOffscreenPageLimit(fragment.mNBAPageAdapter.getCount());

                    fragment.isOldSpecialPage = true;
                } else {
                    fragment.mPageAdapter = new ViewPageAdapter(fragment);
                    fragment.mPageAdapter.events_id = datum.getId();
                    fragment.mPageAdapter.season_id = season_id;
                    fragment.mPageAdapter.pageType = datum.getType();

                    fragment.mViewPager.setAdapter(fragment.mPageAdapter);
                    fragment.mViewPager.setOffscreenPageLimit(fragment.mPageAdapter.getCount());

                    fragment.mViewPager.setAdapter(fragment.mPageAdapter);
                    fragment.mViewPager.setOffscreenPageLimit(fragment.mPageAdapter.getCount());

                    fragment.isOldSpecialPage = false;
                }

                // Basketball pages start at page 0 with their values already passed in. For
                // general pages, moving to page 0 lets onPageSelected push the data. When page 0
                // is already current no selection event follows, so row two and the child are
                // updated here instead.
                if (!fragment.isSpecialPage) {
                    if (fragment.mViewPager.getCurrentItem() != 0) {
                        fragment.mViewPager.setCurrentItem(0);
                    } else {
                        fragment.mTabTwoAdapter.setSelTab(0);

                        fragment.updateChildFragmentDatum();
                    }
                }
            }
        }

        @Override
        public void onError(String message) {
            if (fragment != null) {
                fragment.defaultSelIndex = 0;
                fragment.tabData.clear();
                fragment.tvTime.setText("-----");

                if (fragment.isSpecialPage) {
                    if (fragment.mViewPager.getCurrentItem() != 1) {
                        fragment.mViewPager.setCurrentItem(1);
                    } else {
                        fragment.mTabTwoAdapter.setSelTab(1);

                        fragment.updateChildFragmentDatum();
                    }
                } else {
                    if (fragment.mViewPager.getCurrentItem() != 0) {
                        fragment.mViewPager.setCurrentItem(0);
                    } else {
                        fragment.mTabTwoAdapter.setSelTab(0);

                        fragment.updateChildFragmentDatum();
                    }
                }
            }
        }
    }

    /**
     * 更新子Fragment数据
     */
    private void updateChildFragmentDatum() {
        // Takes the event id and type from row one's selection, which must exist once that adapter
        // is set. The season and playoff ids come from tabData at defaultSelIndex and stay empty
        // when no season is loaded.
        String events_id = "", pageType = "";
        if (mTabOneAdapter != null) {
            TabDatum datum = mTabOneAdapter.getSelItem();
            events_id = datum.getId();
            pageType = datum.getType();
        }

        String season_id = "", playoff_id = "";
        if (tabData.size() > defaultSelIndex) {
            TabDatum datum = (TabDatum) tabData.get(defaultSelIndex);
            season_id = datum.getId();
            playoff_id = datum.getPlayoff_id();
        }

        if (mTabTwoAdapter == null) {
            return;
        }
        // Row two's selected tab id chooses the single child to update. A child not yet created is
        // skipped, because it will read the adapter fields stored below when it is built.
        TabDatum selTab02 = mTabTwoAdapter.getSelItem();

        if (isSpecialPage) {
            // Only the event and season ids are refreshed on the adapter; pageType and playoff_id
            // keep the values set when it was built.
            if (mNBAPageAdapter != null) {
                mNBAPageAdapter.events_id = events_id;
                mNBAPageAdapter.season_id = season_id;
            }

            if (TextUtils.equals(selTab02.getId(), "6")) {
                if (mNBAPageAdapter == null || mNBAPageAdapter.tf_01 == null) {
                    return;
                }
                mNBAPageAdapter.tf_01.setEvents_Info(token, events_id, season_id, pageType, playoff_id);
            } else if (TextUtils.equals(selTab02.getId(), "1")) {
                if (mNBAPageAdapter == null || mNBAPageAdapter.tf_02 == null) {
                    return;
                }

                // Slot tf_02 also receives defaultSelIndex before its data. In this adapter it
                // holds the ranking page; in the general adapter it holds the schedule page.
                mNBAPageAdapter.tf_02.seasonIndex(defaultSelIndex);
                mNBAPageAdapter.tf_02.setEvents_Info(token, events_id, season_id, pageType, playoff_id);
            } else if (TextUtils.equals(selTab02.getId(), "5")) {
                if (mNBAPageAdapter == null || mNBAPageAdapter.tf_03 == null) {
                    return;
                }

                mNBAPageAdapter.tf_03.setEvents_Info(token, events_id, season_id, pageType, playoff_id);
            } else if (TextUtils.equals(selTab02.getId(), "3")) {
                if (mNBAPageAdapter == null || mNBAPageAdapter.tf_04 == null) {
                    return;
                }

                mNBAPageAdapter.tf_04.setEvents_Info(token, events_id, season_id, pageType, playoff_id);
            } else if (TextUtils.equals(selTab02.getId(), "4")) {
                if (mNBAPageAdapter == null || mNBAPageAdapter.tf_05 == null) {
                    return;
                }

                mNBAPageAdapter.tf_05.setEvents_Info(token, events_id, season_id, pageType, playoff_id);
            }
        } else {
            if (mPageAdapter != null) {
                mPageAdapter.events_id = events_id;
                mPageAdapter.season_id = season_id;
            }

            if (TextUtils.equals(selTab02.getId(), "1")) {
                if (mPageAdapter == null || mPageAdapter.tf_01 == null) {
                    return;
                }

                mPageAdapter.tf_01.setEvents_Info(token, events_id, season_id, pageType, playoff_id);
            } else if (TextUtils.equals(selTab02.getId(), "2")) {
                if (mPageAdapter == null || mPageAdapter.tf_02 == null) {
                    return;
                }

                // The general schedule page in slot tf_02 likewise gets the season index before
                // its event data.
                mPageAdapter.tf_02.seasonIndex(defaultSelIndex);
                mPageAdapter.tf_02.setEvents_Info(token, events_id, season_id, pageType, playoff_id);
            } else if (TextUtils.equals(selTab02.getId(), "3")) {
                if (mPageAdapter == null || mPageAdapter.tf_03 == null) {
                    return;
                }

                mPageAdapter.tf_03.setEvents_Info(token, events_id, season_id, pageType, playoff_id);
            } else if (TextUtils.equals(selTab02.getId(), "4")) {
                if (mPageAdapter == null || mPageAdapter.tf_04 == null) {
                    return;
                }

                mPageAdapter.tf_04.setEvents_Info(token, events_id, season_id, pageType, playoff_id);
            }
        }
    }

    /**
     * Tab2 Select Item
     */
    private void twoTabSelItem() {
        // Maps row two's selected tab id to a pager page; ids without a page leave the pager where
        // it is. Basketball pages switch without animation, general ones animate. Example: id "5"
        // with isSpecialPage shows page 2, the basketball schedule page, and onPageSelected then
        // pushes data if the page changed.
        if (mTabTwoAdapter != null) {
            TabDatum selTab = mTabTwoAdapter.getSelItem();
            if (isSpecialPage) {
                if (TextUtils.equals(selTab.getId(), "1")) {
                    mViewPager.setCurrentItem(1, false);
                } else if (TextUtils.equals(selTab.getId(), "6")) {
                    mViewPager.setCurrentItem(0, false);
                } else if (TextUtils.equals(selTab.getId(), "5")) {
                    mViewPager.setCurrentItem(2, false);
                } else if (TextUtils.equals(selTab.getId(), "3")) {
                    mViewPager.setCurrentItem(3, false);
                } else if (TextUtils.equals(selTab.getId(), "4")) {
                    mViewPager.setCurrentItem(4, false);
                }
            } else {
                if (TextUtils.equals(selTab.getId(), "1")) {
                    mViewPager.setCurrentItem(0);
                } else if (TextUtils.equals(selTab.getId(), "2")) {
                    mViewPager.setCurrentItem(1);
                } else if (TextUtils.equals(selTab.getId(), "3")) {
                    mViewPager.setCurrentItem(2);
                } else if (TextUtils.equals(selTab.getId(), "4")) {
                    mViewPager.setCurrentItem(3);
                }
            }
        }
    }
}
