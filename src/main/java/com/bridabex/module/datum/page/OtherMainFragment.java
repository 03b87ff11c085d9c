/*
 * Shows one event's data as a row of tabs above a ViewPager of up to four pages, with a season
 * label that opens a picker. loadDataDelay asks PostTabHelper for the tabs. OnTabCallback fills
 * TabAdapter and then asks for the seasons. OnTimeCallback stores the seasons in tabData, builds
 * the pager adapter on its first answer and moves back to page 0. Tab clicks, page swipes and
 * season choices all end in updateChildFragmentDatum, which sends token, event, season and playoff
 * ids to the page for the selected tab. Tab ids "1" to "4" stand for pages 0 to 3, and selecting a
 * page selects the tab at the same position.
 */
package com.bridabex.module.datum.page;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.bridabex.module.datum.R;
import com.bridabex.module.datum.adapter.TabAdapter;
import com.bridabex.module.datum.base.BaseDatumFragment;
import com.bridabex.module.datum.config.DatumConstants;
import com.bridabex.module.datum.helper.BroadcastHelper;
import com.bridabex.module.datum.helper.PostTabHelper;
import com.bridabex.module.datum.helper.TimePickerHelper;
import com.bridabex.module.datum.listener.IUpdateDatum;
import com.bridabex.module.datum.listener.OnTabClickListener;
import com.bridabex.module.datum.model.TabDatum;

import java.util.LinkedList;
import java.util.List;

/**
 * 其他比赛
 */
public class OtherMainFragment extends BaseDatumFragment {

    private static final int defaultSelTab02Index = 0;
    private String token;
    private String events_id;
    private String playoff_id;
    private String type;
    private RecyclerView rTab;
    private ViewPager itemViewPage;
    private TextView tvTime;
    private TabAdapter tabAdapter;
    private PostTabHelper postTabHelper;
    private ViewPageAdapter pageAdapter;
    List<BaseDatumFragment> list;

    public OtherMainFragment() {
        super(R.layout.fragment_data_item_main);
    }

    /**
     * The bundle keys must match the ones read back in onViewCreated.
     */
    public static OtherMainFragment newInstance(String token, String events_id, String type) {
        OtherMainFragment fragment = new OtherMainFragment();
        Bundle bundle = new Bundle();
        bundle.putString("IntentCode", token);
        bundle.putString("IntentInfoNum01", events_id);
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            token = bundle.getString("IntentCode");
            events_id = bundle.getString("IntentInfoNum01");
            type = bundle.getString("type");
        }

        rTab = view.findViewById(R.id.recycler_data_item_main);
        itemViewPage = view.findViewById(R.id.data_item_fragment_body);
        tvTime = view.findViewById(R.id.tv_datum_tab02_time);
        tvTime.setOnClickListener(this::onBtnClick);
        tabAdapter = TabAdapter.bindRecyclerView(rTab);
        tabAdapter.setBgEnable(true);
        tabAdapter.setFirst(true);
        tabAdapter.setTabType(2);
        tabAdapter.setTabClickListener(new OnTabClickCallback(this));
        // The helper gets the token only here, so it has to be built after the arguments have been
        // read above.
        postTabHelper = new PostTabHelper(token)
                .setTabTwoCallback(new OnTabCallback(this, tabAdapter))
                .setTabTimeCallback(new OnTimeCallback(this));
        // Keeps the selected tab following the pager when the user swipes and pushes the current
        // season to the page that is shown.
        itemViewPage.addOnPageChangeListener(new OnPageChangeListener(this));
    }

    @Override
    public void loadDataDelay() {
        // Starts the chain: tabs first, then seasons from OnTabCallback, then the pager from
        // OnTimeCallback.
        postTabHelper.callTabTwo(type);
    }

    private void onBtnClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_datum_search_bg || id == R.id.tv_datum_search_btn) {
            BroadcastHelper.getInstance().jumpSearch();
        } else if (id == R.id.iv_datum_more) {
            BroadcastHelper.getInstance().jumpMore();
        } else if (id == R.id.tv_datum_tab02_time) {
            // The picker opens only once seasons have arrived, with defaultSelIndex as its
            // preselected row. OnTimeCallback sets that index to 0 before filling the list, so the
            // starting value 1 is never shown.
            if (tabData.size() > 0)
                TimePickerHelper.showPicker(getContext(), defaultSelIndex, tabData, optionsListener);
        }
    }

    /**
     * Holds the TabDatum seasons from OnTimeCallback; the casts to TabDatum in the picker listener
     * and in updateChildFragmentDatum depend on that.
     */
    private final List<IPickerViewData> tabData = new LinkedList<>();
    private int defaultSelIndex = 1;

    private OnOptionsSelectListener optionsListener = new OnOptionsSelectListener() {
        @Override
        public void onOptionsSelect(int options1, int option2, int options3, View v) {
            // Guards against an index past the list, for example a stale selection after the
            // seasons were reloaded.
            if (tvTime != null && tabData.size() > options1) {
                defaultSelIndex = options1;
                TabDatum timeData = (TabDatum) tabData.get(options1);
                tvTime.setText(timeData.getSeason());
                updateChildFragmentDatum();
            }
        }
    };

    /**
     * 更新子Fragment的数据
     */
    private void updateChildFragmentDatum() {
        // Example: with three seasons and defaultSelIndex 1, season and playoff_season come from
        // the second entry. With no seasons both stay "".
        int size = tabData.size();
        String season = "";
        String playoff_season = "";
        if (size > defaultSelIndex) {
            TabDatum timeData = (TabDatum) tabData.get(defaultSelIndex);
            season = timeData.getId();
            playoff_season = timeData.getPlayoff_id();
        }

        if (tabAdapter != null) {
            TabDatum tabDatum = tabAdapter.getSelItem();
            if (pageAdapter != null) {
                // Pages that getItem creates later read these adapter fields, so new pages start
                // on the current season.
                pageAdapter.events_id = this.events_id;
                pageAdapter.season_id = season;
            }

            // Only the page for the selected tab is updated. The others get the new season when
            // they are selected, because onPageSelected calls this method again.
            if (TextUtils.equals(tabDatum.getId(), "1")) {
                if (pageAdapter != null && pageAdapter.tf_01 != null) {
                    pageAdapter.tf_01.setEvents_Info(token, events_id, season, type, playoff_season);
                }
            } else if (TextUtils.equals(tabDatum.getId(), "2")) {
                if (pageAdapter != null && pageAdapter.tf_02 != null) {
                    // ScheduleFragment.seasonIndex passes true to setCanRefresh only for index 0,
                    // the first season in the list.
                    pageAdapter.tf_02.seasonIndex(defaultSelIndex);
                    pageAdapter.tf_02.setEvents_Info(token, events_id, season, type, playoff_season);
                }
            } else if (TextUtils.equals(tabDatum.getId(), "3")) {
                if (pageAdapter != null && pageAdapter.tf_03 != null)
                    pageAdapter.tf_03.setEvents_Info(token, events_id, season, type, playoff_season);
            } else if (TextUtils.equals(tabDatum.getId(), "4")) {
                if (pageAdapter != null && pageAdapter.tf_04 != null)
                    pageAdapter.tf_04.setEvents_Info(token, events_id, season, type, playoff_season);
            }
        }
    }

    /**
     * Handles the season-list answer, which comes only after the tabs, so the pager can be sized
     * from the tab count.
     */
    private static class OnTimeCallback implements NetCallBack<List<TabDatum>> {

        private OtherMainFragment host;

        OnTimeCallback(OtherMainFragment host) {
            this.host = host;
        }

        @Override
        public void onSuccess(List<TabDatum> data) {
            if (host != null) {
                host.tabData.clear();
                // Resets to the first season so the index agrees with the season id taken from
                // data.get(0) below.
                host.defaultSelIndex = 0;
                String season = "";

                if (data != null && data.size() > 0) {
                    host.tabData.addAll(data);

                    season = data.get(0).getId();
                    data.get(0).getPlayoff_id();
                    host.tvTime.setText(data.get(0).getSeason());
                } else {
                    // Placeholder text when the event has no seasons.
                    host.tvTime.setText("-----");
                }

                // The adapter is built only on the first answer. Later answers reuse it and reach
                // the pages through updateChildFragmentDatum.
                if (host.pageAdapter == null) {
                    host.pageAdapter = new ViewPageAdapter(host);
                    host.pageAdapter.events_id = host.events_id;
                    host.pageAdapter.season_id = season;
                    host.pageAdapter.pageType = host.type;
                    host.itemViewPage.setAdapter(host.pageAdapter);
                    // The limit equals the page count, so the ViewPager keeps every page around
                    // the current one instead of destroying it.
                    host.itemViewPage.setOffscreenPageLimit(host.pageAdapter.getCount());
                }

                // Moving to page 0 fires onPageSelected, which selects the tab and updates the
                // page. When the pager is already on 0 no event fires, so the same two steps are
                // done here directly.
                if (host.itemViewPage.getCurrentItem() != 0) {
                    host.itemViewPage.setCurrentItem(0);
                } else {
                    host.tabAdapter.setSelTab(0);
                    (this.host).updateChildFragmentDatum();
                }
            }
        }

        @Override
        public void onError(String msg) {
            if (host != null) {
                host.defaultSelIndex = 0;
                host.tabData.clear();
                host.tvTime.setText("-----");
                // Hides the season label, which the success path leaves as it was.
                DatumConstants.setViewState(host.tvTime, View.INVISIBLE);
                host.showToast(msg);
                if (host.itemViewPage.getCurrentItem() != 0) {
                    host.itemViewPage.setCurrentItem(0);
                } else {
                    host.tabAdapter.setSelTab(0);
                    (this.host).updateChildFragmentDatum();
                }
                (this.host).updateChildFragmentDatum();
            }
        }
    }

    /**
     * Position 0 is the totals page, 2 the member page and 3 the team page; any other position,
     * including 1, is the schedule page. Each page is kept as an IUpdateDatum so
     * updateChildFragmentDatum can send it new ids.
     */
    private static class ViewPageAdapter extends FragmentStatePagerAdapter {

        private IUpdateDatum tf_01;
        private IUpdateDatum tf_02;
        private IUpdateDatum tf_03;
        private IUpdateDatum tf_04;
        private OtherMainFragment host;
        private String events_id;
        private String season_id;
        private String pageType;

        ViewPageAdapter(OtherMainFragment f) {
            // With this behaviour only the current page is resumed, and the other created pages
            // stay started.
            super(f.getChildFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            host = f;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                TotalNumFragment frag = TotalNumFragment.newInstance(host.token, events_id, season_id, pageType);
                tf_01 = frag;
                return frag;
            } else if (position == 2) {
                TeamMemberFragment frag = TeamMemberFragment.newInstance(host.token, events_id, season_id, pageType);
                tf_03 = frag;
                return frag;
            } else if (position == 3) {
                TeamFragment frag = TeamFragment.newInstance(host.token, events_id, season_id, pageType);
                tf_04 = frag;
                return frag;
            } else {
                ScheduleFragment frag = ScheduleFragment.newInstance(host.token, events_id, season_id, pageType);
                tf_02 = frag;
                return frag;
            }
        }

        @Override
        public int getCount() {
            // The page count follows the number of loaded tabs, and it is 0 until TabAdapter has
            // data.
            if (host != null && host.tabAdapter != null)
                return host.tabAdapter.getDataCount();
            return 0;
        }
    }

    private static class OnTabCallback implements NetCallBack<List<TabDatum>> {

        private TabAdapter mTabAdapter;
        private OtherMainFragment host;

        OnTabCallback(OtherMainFragment f, TabAdapter mTabAdapter) {
            host = f;
            this.mTabAdapter = mTabAdapter;
        }

        @Override
        public void onSuccess(List<TabDatum> data) {
            if (mTabAdapter != null) {
                host.setLoadState(TYPE_NORMAL);
                // Tabs are added and selected only on the first answer; a repeated answer still
                // asks for the seasons again.
                if (mTabAdapter.isFirst()) {
                    mTabAdapter.setFirst(false);
                    mTabAdapter.addAllInLast(data);
                    mTabAdapter.setSelTab(0);
                }
                if (host != null) {
                    // Season loading is chained here, so it always follows a tab answer.
                    host.postTabHelper.callTabTime(host.events_id);
                }
            }
        }

        @Override
        public void onError(String msg) {
            if (host != null)
                host.setLoadState(TYPE_NET_ERROR);
        }
    }

    private static class OnTabClickCallback implements OnTabClickListener<TabDatum> {

        private OtherMainFragment host;

        OnTabClickCallback(OtherMainFragment f) {
            host = f;
        }

        @Override
        public void onTabClick(int position, TabDatum item) {
            // Ids must parse as integers. A negative id is handed to BroadcastHelper as another
            // tab outside this screen, and any other id switches the page here.
            if (host != null && item != null) {
                String id = item.getId();
                if (Integer.valueOf(id) < 0) {
                    BroadcastHelper.getInstance().jumpOtherTab(id);
                } else {
                    host.twoTabSelItem();
                }
            }
        }
    }

    /**
     * Maps the selected tab id "1" to "4" onto pages 0 to 3 without animation; any other id leaves
     * the page unchanged.
     */
    private void twoTabSelItem() {
        if (tabAdapter != null) {
            TabDatum tabDatum = tabAdapter.getSelItem();
            if (TextUtils.equals(tabDatum.getId(), "1")) {
                itemViewPage.setCurrentItem(0, false);
            } else if (TextUtils.equals(tabDatum.getId(), "2")) {
                itemViewPage.setCurrentItem(1, false);
            } else if (TextUtils.equals(tabDatum.getId(), "3")) {
                itemViewPage.setCurrentItem(2, false);
            } else if (TextUtils.equals(tabDatum.getId(), "4")) {
                itemViewPage.setCurrentItem(3, false);
            }
        }
    }

    /**
     * Keeps the tab strip following the pager and refreshes the page that becomes visible.
     */
    private static class OnPageChangeListener implements ViewPager.OnPageChangeListener {

        private OtherMainFragment host;

        OnPageChangeListener(OtherMainFragment f) {
            host = f;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

        @Override
        public void onPageSelected(int position) {
            if (host != null) {
                if (host.tabAdapter != null) {
                    host.tabAdapter.setSelTab(position);
                    // Scrolls the tab list so the newly selected tab is on screen.
                    host.rTab.scrollToPosition(position);
                }
                host.updateChildFragmentDatum();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {}
    }
}
