/*
 * Hosts a basketball data screen made of a tab strip, a five-page ViewPager and a season text that
 * opens a picker. On view creation it reads its arguments and asks PostTabHelper for the tab list.
 * OnTabCallback fills the tabs once, then requests the season list for events_id. OnTimeCallback
 * stores those seasons in tabData, builds the page adapter once and moves to page 1. Page changes
 * and picker choices call updateChildFragmentDatum, which uses the selected tab id and the season
 * at defaultSelIndex to push ids into the matching child page. Tab clicks go through
 * twoTabSelItem, which maps a tab id to a page.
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
import com.bridabex.module.datum.page.basketball.BaseketBallAgainstPlanFragment;
import com.bridabex.module.datum.page.basketball.BasketBallScheduleFragment;
import com.bridabex.module.datum.page.basketball.BasketBallTeamFragment;
import com.bridabex.module.datum.page.basketball.BasketBallTeamMemberFragment;
import com.bridabex.module.datum.page.basketball.RankingFragment;

import java.util.LinkedList;
import java.util.List;

public class NBAMainFragment extends BaseDatumFragment {
    private RecyclerView rTab;
    private TabAdapter tabAdapter;
    private ViewPager itemViewPage;
    private NBAPageAdapter mNBAPageAdapter;
    private String token;//身份表示
    private String events_id;//大赛ID
    private String playoff_id;//当前阶段(scene)传
    private TextView tvTime;
    /**
     * Passed to PostTabHelper.callTabTwo and to every child page, both when the page is created
     * and on each refresh.
     */
    private String type;//判断是否有阶段



    /**
     * The base class receives the layout id, and the views inside it are looked up in
     * onViewCreated.
     */
    public NBAMainFragment() {
        super(R.layout.fragment_data_item_main);
    }

    /**
     * @param marker       身份表示
     * @param intentNum01  大赛ID
     */
    public static NBAMainFragment newInstance(String marker,String intentNum01,String playoff_id,String type) {
        // The four argument keys written here must match the keys read back in onViewCreated, or
        // the fields stay null.
        NBAMainFragment fragment = new NBAMainFragment();
        Bundle bundle = new Bundle();
        bundle.putString("IntentCode", marker);
        bundle.putString("IntentInfoNum01", intentNum01);
        bundle.putString("playoff_id",playoff_id);
        bundle.putString("type",type);
        fragment.setArguments(bundle);
        return fragment;
    }



    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no arguments, token, events_id, playoff_id and type stay null and are passed on as
        // null to the helper and the child pages.
        Bundle bundle = getArguments();
        if (bundle != null) {
            token = bundle.getString("IntentCode");
            events_id = bundle.getString("IntentInfoNum01");
            playoff_id = bundle.getString("playoff_id");
            type = bundle.getString("type");
        }

        rTab = view.findViewById(R.id.recycler_data_item_main);
        itemViewPage = view.findViewById(R.id.data_item_fragment_body);
        tvTime = view.findViewById(R.id.tv_datum_tab02_time);
        // Clicks go through onBtnClick, which picks its action by view id.
        tvTime.setOnClickListener(v -> onBtnClick(v));

        // tabAdapter must exist before the callbacks below are built, because OnTabCallback keeps
        // its own reference to it.
        tabAdapter = TabAdapter.bindRecyclerView(rTab);

        //tab按钮
        final OnTabCallback onTabCallback = new OnTabCallback(this, tabAdapter);
        //tab时间
        final OnTimeCallback onTimeCallback = new OnTimeCallback(this);

        final OnTabClickCallback onTabClickCallback = new OnTabClickCallback(this);


        tabAdapter.setBgEnable(true);
        // setFirst(true) lets OnTabCallback add the tab list on the first successful load only.
        tabAdapter.setFirst(true);
        //背景标识为篮球标识
        tabAdapter.setTabType(2);
        tabAdapter.setTabClickListener(onTabClickCallback);

        // postTabHelper is assigned before callTabTwo runs because OnTabCallback reads
        // fragment.postTabHelper to chain the season request.
        postTabHelper = new PostTabHelper(token).setTabTwoCallback(onTabCallback)
            .setTabTimeCallback(onTimeCallback);
        postTabHelper.callTabTwo(type);

        // Keeps the tab highlight and the child data in step when the user swipes between pages.
        itemViewPage.addOnPageChangeListener(new OnPageChangeListener(this));
    }


    private void onBtnClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tv_datum_search_bg || viewId == R.id.tv_datum_search_btn) {
            //跳转到搜索
            BroadcastHelper.getInstance().jumpSearch();
            return;
        }
        if (viewId == R.id.iv_datum_more) {
            //跳转到更多
            BroadcastHelper.getInstance().jumpMore();
            return;
        }

        if (viewId == R.id.tv_datum_tab02_time) {
            // The picker opens only when seasons have loaded, and it preselects defaultSelIndex,
            // so it reopens on the last choice.
            if (tabData.size() > 0) {
                TimePickerHelper.showPicker(getContext(), defaultSelIndex, tabData, optionsListener);
            }
            return;
        }

    }


    /**
     * Season entries from OnTimeCallback, stored as picker items and cast back to TabDatum when
     * read. The picker, the options listener and updateChildFragmentDatum all read this list.
     */
    private final List<IPickerViewData> tabData = new LinkedList<>();

    private static final int defaultSelTab02Index = 0;// 默认选中的tab02

    /**
     * Index into tabData of the chosen season. OnTimeCallback resets it to 0 on every reload,
     * success or error.
     */
    private int defaultSelIndex =defaultSelTab02Index;// 默认选中的tab/time

    private PostTabHelper postTabHelper;




    private OnOptionsSelectListener optionsListener = new OnOptionsSelectListener() {
        @Override
        public void onOptionsSelect(int options1, int options2, int options3, View v) {
            // Ignores an index past the list, for example options1 = 3 when only three seasons are
            // loaded.
            if (tvTime == null || tabData.size() <= options1) {
                return;
            }
            // The index is stored before the refresh because updateChildFragmentDatum reads
            // defaultSelIndex to pick season_id and playoff_id.
            defaultSelIndex = options1;
            final TabDatum datum = (TabDatum) tabData.get(options1);
            tvTime.setText(datum.getSeason());
            updateChildFragmentDatum();

        }
    };

    /**
     * The nested listener classes are static and reach the fragment through an explicit field
     * instead of an implicit outer reference.
     */
    private static class OnPageChangeListener implements ViewPager.OnPageChangeListener {
        private NBAMainFragment fragment;


        OnPageChangeListener(NBAMainFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (fragment != null) {
                if (fragment.tabAdapter != null) {
                    // Uses the page position directly as the tab position and scrolls the strip so
                    // the highlighted tab is visible.
                    fragment.tabAdapter.setSelTab(position);
                    fragment.rTab.scrollToPosition(position);
                }
                // Runs after setSelTab because updateChildFragmentDatum decides which page to
                // refresh from tabAdapter.getSelItem().
                fragment.updateChildFragmentDatum();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Handles the tab-list response and then starts the season-list request, so seasons are
     * fetched only after the tabs load.
     */
    private static class OnTabCallback implements NetCallBack<List<TabDatum>> {
        private NBAMainFragment fragment;
        private TabAdapter mTabAdapter;

        OnTabCallback(NBAMainFragment fragment, TabAdapter mTabAdapter) {
            this.fragment = fragment;
            this.mTabAdapter = mTabAdapter;
        }


        @Override
        public void onSuccess(List<TabDatum> tabDatum) {
            if (mTabAdapter == null) {
                return;
            }
            // 加载成功
            fragment.setLoadState(TYPE_NORMAL);
            // isFirst guards against adding the tabs twice if this callback fires again. Later
            // responses skip straight to the season request.
            final boolean isFirst = mTabAdapter.isFirst();
            if (isFirst) {
                // 只在第一次添加数据
                mTabAdapter.setFirst(false);
                mTabAdapter.addAllInLast(tabDatum);
                //设置默认选项
                mTabAdapter.setSelTab(defaultSelTab02Index);
            }

            if (fragment != null) {
                // 请求时间列表
                fragment.postTabHelper.callNbaTabTime(fragment.events_id);
            }

        }

        @Override
        public void onError(String errorData) {
            if (fragment != null) {
                // 加载失败
                fragment.setLoadState(TYPE_NET_ERROR);
            }
        }
    }

    /**
     * Handles taps on the tab strip. The tab id decides whether the tap leaves this screen or
     * switches the local page.
     */
    private static class OnTabClickCallback implements OnTabClickListener<TabDatum> {
        private NBAMainFragment fragment;

        OnTabClickCallback(NBAMainFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onTabClick(int position, TabDatum tabDatum) {
            if (fragment == null || tabDatum == null) {
                return;
            }
            String id = tabDatum.getId();
            // Integer.valueOf throws NumberFormatException for a non-numeric id. For example, "-2"
            // goes to jumpOtherTab("-2"), while "3" stays here.
            int ids = Integer.valueOf(id);//传入的ID，负数则放在其它里面，并跳转到对应的Tab
            if (ids < 0) {//跳转到其它
                BroadcastHelper.getInstance().jumpOtherTab(id);
            } else {//否则选中当前Item
                // twoTabSelItem reads the adapter's selected item, not tabDatum, so it relies on
                // the adapter having already marked the tapped tab.
                fragment.twoTabSelItem();
            }
        }
    }

    // 时间回调
    private static class OnTimeCallback implements NetCallBack<List<TabDatum>> {
        private NBAMainFragment fragment;

        OnTimeCallback(NBAMainFragment fragment) {
            this.fragment = fragment;
        }


        @Override
        public void onSuccess(List<TabDatum> tabDatum) {
            if (fragment == null) {
                return;
            }
            // Clearing the list and resetting the index means each new season list starts at its
            // first entry.
            fragment.tabData.clear();
            fragment.defaultSelIndex = 0;
            String season_id="";//赛季id
            String playoff_id="";//阶段id
            // With a null or empty list, season_id and playoff_id stay "" and the time text shows
            // "-----".
            if (tabDatum != null && tabDatum.size() > 0) {
                fragment.tabData.addAll(tabDatum);
                season_id = tabDatum.get(0).getId();//需要返回到页面组件中（赛季ID）
                playoff_id = tabDatum.get(0).getPlayoff_id();//需要返回到页面组件中（场景ID）
                fragment.tvTime.setText(tabDatum.get(0).getSeason());
            } else {
                fragment.tvTime.setText("-----");
            }

            // The adapter is built only once. The ids set here only seed newly created pages, and
            // later season changes reach the pages through updateChildFragmentDatum.
            if(fragment.mNBAPageAdapter == null){
                fragment.mNBAPageAdapter = new NBAPageAdapter(fragment);
                fragment.mNBAPageAdapter.events_id = fragment.events_id;
                fragment.mNBAPageAdapter.season_id = season_id;//有season_id
                fragment.mNBAPageAdapter.playoff_id = playoff_id;
                fragment.mNBAPageAdapter.pageType = fragment.type;
                fragment.itemViewPage.setAdapter(fragment.mNBAPageAdapter);
                // A limit equal to the page count makes the pager create every page up front, so
                // getItem fills each tf_ field.
                fragment.itemViewPage.setOffscreenPageLimit(fragment.mNBAPageAdapter.getCount());
            }
            // The pager lands on page 1. If it is already there, no page-change event fires, so
            // the tab is selected and the refresh is done directly.
            if (fragment.itemViewPage.getCurrentItem() != 1) {
                fragment.itemViewPage.setCurrentItem(1);
            } else {
                fragment.tabAdapter.setSelTab(1);
                fragment.updateChildFragmentDatum();
            }
        }

        @Override
        public void onError(String errorData) {
            if (fragment == null) {
                return;
            }
            // On error the picker has no data, the time view is hidden, the message is toasted and
            // the pager falls back to page 0.
            fragment.defaultSelIndex = 0;
            fragment.tabData.clear();
            fragment.tvTime.setText("-----");
            DatumConstants.setViewState(fragment.tvTime, View.INVISIBLE);
            fragment.showToast(errorData);
            if (fragment.itemViewPage.getCurrentItem() != 0) {
                fragment.itemViewPage.setCurrentItem(0);
            } else {
                fragment.tabAdapter.setSelTab(0);
                fragment.updateChildFragmentDatum();
            }

            fragment.updateChildFragmentDatum();
        }
    }



    /**
     * Pushes the current token, event, season, type and playoff ids into the child page that
     * matches the selected tab.
     */
    private void updateChildFragmentDatum() {
        String season_id = "";//赛季id（传给对应组件）
        String playoff_id = "";//阶段对应的ID(传给季后赛组件)

        // When no season is loaded, or the index is past the list, season_id and playoff_id are
        // sent as "".
        if (tabData.size() > defaultSelIndex) {
            TabDatum tabDatum = (TabDatum) tabData.get(defaultSelIndex);
            season_id = tabDatum.getId();
            playoff_id = tabDatum.getPlayoff_id();
        }
        if (tabAdapter != null) {
            TabDatum tab = tabAdapter.getSelItem();
            if (mNBAPageAdapter != null) {
                mNBAPageAdapter.events_id = events_id;
            }
            // 更新数据
            if(TextUtils.equals(tab.getId(),"6")){//更新赛程
                if (mNBAPageAdapter != null && mNBAPageAdapter.tf_01 != null) {
                    mNBAPageAdapter.tf_01.setEvents_Info(token, events_id,season_id,type,playoff_id);
                }
            }else if(TextUtils.equals(tab.getId(),"1")){//更新积分
                if (mNBAPageAdapter != null && mNBAPageAdapter.tf_02 != null) {
                    // tf_02 gets the season index before its setEvents_Info call. Its argument
                    // order differs from the others, with events_id first and token fourth.
                    mNBAPageAdapter.tf_02.seasonIndex(defaultSelIndex);//赛季标识传给组件
                    mNBAPageAdapter.tf_02.setEvents_Info(events_id, season_id,type,token,playoff_id);
                }
            }else if(TextUtils.equals(tab.getId(),"5")){//更新赛事
                if (mNBAPageAdapter != null && mNBAPageAdapter.tf_03 != null) {
                    mNBAPageAdapter.tf_03.setEvents_Info(token, events_id,season_id, type,playoff_id);
                }
            }else if(TextUtils.equals(tab.getId(),"3")){//更新球员
                if (mNBAPageAdapter != null && mNBAPageAdapter.tf_04 != null) {
                    mNBAPageAdapter.tf_04.setEvents_Info(token,events_id,season_id,type,playoff_id);
                }
            }else if(TextUtils.equals(tab.getId(),"4")) {//更新球队
                if (mNBAPageAdapter != null && mNBAPageAdapter.tf_05 != null) {
                    mNBAPageAdapter.tf_05.setEvents_Info(token,events_id, season_id, type, playoff_id);
                }
            }
        }
    }

    /**
     * Switches the pager to the page for the selected tab id, using the same id-to-page mapping as
     * updateChildFragmentDatum. The page change then triggers the refresh.
     */
    private void twoTabSelItem(){
        if (tabAdapter != null) {
            TabDatum tab = tabAdapter.getSelItem();
            if(TextUtils.equals(tab.getId(),"1")){//选中积分榜
                itemViewPage.setCurrentItem(1);
            }else if(TextUtils.equals(tab.getId(),"6")){//选中赛程
                itemViewPage.setCurrentItem(0);
            }else if(TextUtils.equals(tab.getId(),"5")){//选中赛果
                itemViewPage.setCurrentItem(2);
            }else if(TextUtils.equals(tab.getId(),"3")){//选中球员
                itemViewPage.setCurrentItem(3);
            }else if(TextUtils.equals(tab.getId(),"4")){//选中球队
                itemViewPage.setCurrentItem(4);
            }

        }
    }


    /**
     * Builds the five child pages on the fragment's child FragmentManager and keeps a reference to
     * each page so later refreshes can reach it.
     */
    private static class NBAPageAdapter extends FragmentStatePagerAdapter {
        private NBAMainFragment mainFragment;
        private String events_id;//大赛ID(传给组件）
        private String season_id;//赛季id（传给组件）
        private String playoff_id;//阶段ID(传给季后赛组件)
        private String pageType;//比赛为拆分（对立,常规,季后）传给组件
        private IUpdateDatum tf_01;
        private IUpdateDatum tf_02;
        private IUpdateDatum tf_03;
        private IUpdateDatum tf_04;
        private IUpdateDatum tf_05;

        NBAPageAdapter(NBAMainFragment mainFragment) {

            // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is resumed and the
            // other pages stay started.
            super(mainFragment.getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.mainFragment = mainFragment;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Each page created here replaces the reference in its tf_ field. Page 2 is the only
            // one created without playoff_id.
            if(position == 0){//默认展示赛程
                BaseketBallAgainstPlanFragment schedule = BaseketBallAgainstPlanFragment.newInstance(mainFragment.token,events_id,season_id,pageType,playoff_id);
                tf_01 = schedule;
                return schedule;
            }else if (position == 1){//其次是积分榜
                RankingFragment ranking = RankingFragment.newInstance(mainFragment.token,events_id,season_id,pageType,playoff_id);
                tf_02 = ranking;
                return ranking;
            }else if (position == 2){//赛事
                BasketBallScheduleFragment result = BasketBallScheduleFragment.newInstance(mainFragment.token,events_id,season_id,pageType);
                tf_03 = result;
                return result;
            }else if(position == 3){//球员
                BasketBallTeamMemberFragment member =  BasketBallTeamMemberFragment.newInstance(mainFragment.token,events_id,season_id,pageType,playoff_id);
                tf_04 = member;
                return member;
            }else {//球队
                BasketBallTeamFragment teamList =  BasketBallTeamFragment.newInstance(mainFragment.token,events_id,season_id,pageType,playoff_id);
               tf_05 = teamList;
                return teamList;
            }
        }

        @Override
        public int getCount() {
            // There are five pages at positions 0 to 4, and getItem sends any position from 4
            // upward to the team page.
            return 5;
        }


    }


}
