/*
 * NBA variant of the data screen: five basketball pages in a tab strip, all switched together by
 * one season choice. initView reads the event id and page type from the arguments and wires the
 * views; no user cookie is read, and every child gets an empty string as its first argument.
 * initData builds the pages and requests tab titles; OnTabCallback fills the pager and then asks
 * for seasons through callNbaTabTime. OnTimeCallback and the picker listener pass the chosen
 * season to each child through setEvents_info.
 */
package com.norvinor.zqty.ui.competition.competitions.tabchild;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.bridabex.www.toolslib.listener.NetCallBack;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.norvinor.zqty.R;
import com.norvinor.zqty.base.BaseFragment;
import com.norvinor.zqty.base.SuperBaseFragmentAdapter;
import com.norvinor.zqty.helper.PostMatchDataTabHelper;
import com.norvinor.zqty.ui.competition.competitions.data.fragmentchild.basketball.BaseketBallAgainstPlanFragment;
import com.norvinor.zqty.ui.competition.competitions.data.fragmentchild.basketball.BasketBallScheduleFragment;
import com.norvinor.zqty.ui.competition.competitions.data.fragmentchild.basketball.BasketBallTeamFragment;
import com.norvinor.zqty.ui.competition.competitions.data.fragmentchild.basketball.BasketBallTeamMemberFragment;
import com.norvinor.zqty.ui.competition.competitions.data.fragmentchild.basketball.RankingFragment;
import com.contrarywind.interfaces.IPickerViewData;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.bridabex.module.datum.base.BaseDatumFragment;
import com.bridabex.module.datum.helper.TimePickerHelper;
import com.bridabex.module.datum.model.TabDatum;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * NBA数据
 */
public class TabDataNBAChildFragment extends BaseFragment implements OnTabSelectListener, ViewPager.OnPageChangeListener {
    private String events_id;
    /**
     * Child pages in fixed order; setEvents_info casts by position, so indices 0 to 4 must stay
     * AgainstPlan, Ranking, Schedule, TeamMember and Team.
     */
    private List<BaseDatumFragment> list;
    private SuperBaseFragmentAdapter mPagerAdapter;
    private SlidingTabLayout mNbaTabLayout;
    private ViewPager mTabNbaViewpage;
    private String season_id;
    private PostMatchDataTabHelper postMatchDataTabHelper;
    private String playoff_id;
    private String pageType;
    /**
     * Seasons offered by the picker, replaced whole each time OnTimeCallback succeeds.
     */
    private final List<IPickerViewData> tabData = new LinkedList<>();
    private List<String> mTabs=new ArrayList<>();
    private RelativeLayout timePickerLayout;
    private TextView timeValue;
    /**
     * Row the picker opens on; reset to 0 on every season reply and set to the last picked row.
     */
    private int defaultSelIndex=0;
    /**
     * Stores the tab's event id, playoff id and type as arguments; initView reads back only the
     * event id and type.
     */
    public static TabDataNBAChildFragment newInstance(TabDatum tabDatum) {
        TabDataNBAChildFragment fragment = new TabDataNBAChildFragment();
        Bundle bundle = new Bundle();
        bundle.putString("events_id",tabDatum.getId());
        bundle.putString("playoff_id",tabDatum.getPlayoff_id());
        bundle.putString("type",tabDatum.getType());

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tab_data_nba_item;
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            events_id= bundle.getString("events_id");
            pageType=bundle.getString("type");
        }
        // The adapter is empty until OnTabCallback adds pages.
        mPagerAdapter = new SuperBaseFragmentAdapter<>(this);

        timePickerLayout=(RelativeLayout)findViewById(R.id.timePickerLayout);
        // Tapping the season row calls onTimeSelected, which opens the picker once seasons exist.
        timePickerLayout.setOnClickListener(this::onTimeSelected);
        timeValue=(TextView)findViewById(R.id.timeValue);
        mNbaTabLayout = (SlidingTabLayout) findViewById(R.id.nba_data_tabLayout);
        mTabNbaViewpage = (ViewPager) findViewById(R.id.tab_nba_child_viewpage);
        // Page swipes and tab taps both reach setTabCurrentTextSize.
        mTabNbaViewpage.addOnPageChangeListener(TabDataNBAChildFragment.this);
        mNbaTabLayout.setOnTabSelectListener(this);

    }

    @Override
    protected void initData() {
        postMatchDataTabHelper = new PostMatchDataTabHelper();
        postMatchDataTabHelper.setTabTwoCallback(new OnTabCallback(this));
        postMatchDataTabHelper.setTabTimeCallback(new OnTimeCallback(this));
        list = new ArrayList<>();
        // Each child starts with an empty first argument and an empty season; the schedule page's
        // factory takes one argument fewer than the others.
        list.add(BaseketBallAgainstPlanFragment.newInstance("",events_id,"",pageType,""));
        list.add(RankingFragment.newInstance("",events_id,"",pageType,""));
        list.add(BasketBallScheduleFragment.newInstance("",events_id,"",pageType));
        list.add(BasketBallTeamMemberFragment.newInstance("",events_id,"",pageType,""));
        list.add(BasketBallTeamFragment.newInstance("",events_id,"",pageType,""));
        // First step of the chain; seasons are requested only from OnTabCallback.
        postMatchDataTabHelper.callTabTwo(pageType);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onTabSelect(int position) {
        setTabCurrentTextSize(position);
    }

    @Override
    public void onTabReselect(int position) {

    }
    /**
     * Sets position's title bold and every other title plain; with five tabs and position 4, tabs
     * 0 to 3 go plain.
     */
    private void setTabCurrentTextSize(int position){
        for (int i = 0; i<mNbaTabLayout.getTabCount(); i++){
            if(i==position){
                mNbaTabLayout.getTitleView(i).setTypeface(Typeface.DEFAULT_BOLD);
            }else{
                mNbaTabLayout.getTitleView(i).setTypeface(Typeface.DEFAULT);
            }
        }

    }

    @Override
    public void onPageSelected(int position) {
        setTabCurrentTextSize(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Static holder for the fragment, used so the helper keeps no implicit outer reference.
     */
    private static class OnTabCallback implements NetCallBack<List<TabDatum>> {
        private TabDataNBAChildFragment fragment;

        OnTabCallback(TabDataNBAChildFragment fragment) {
            this.fragment = fragment;
        }
        @Override
        public void onSuccess(List<TabDatum> result) {
            if(result!=null&&result.size()>0){
                fragment.setLoadState(TYPE_NORMAL);

                for (int i=0;i<result.size();i++){
                    // Entry i of the reply titles child page i; a null short Chinese name falls
                    // back to the plain name.
                    fragment.mPagerAdapter.addFragment((Fragment) fragment.list.get(i), result.get(i).getShort_name_zh() == null ? result.get(i).getName() : result.get(i).getShort_name_zh());
                }

                fragment.mPagerAdapter.notifyDataSetChanged();
                fragment.mTabNbaViewpage.setAdapter(fragment.mPagerAdapter);

                fragment.mNbaTabLayout.setViewPager(fragment.mTabNbaViewpage, fragment.mPagerAdapter.getPageTitles());
                // Page 0 is shown first, so its title is bolded here by hand.
                fragment.mNbaTabLayout.getTitleView(0).setTypeface(Typeface.DEFAULT_BOLD);

                // With five pages the limit is five, so the pager keeps all of them alive while
                // swiping.
                fragment.mTabNbaViewpage.setOffscreenPageLimit(fragment.mPagerAdapter.getCount());
                // Seasons are fetched through the NBA-specific call, and only after a non-empty
                // title reply.
                fragment.postMatchDataTabHelper.callNbaTabTime(fragment.events_id);
            }else {
                // Null or empty titles show the empty state and no season request is made.
                fragment.setLoadState(TYPE_EMPTY);
            }
        }

        @Override
        public void onError(String msg) {
            fragment.setLoadState(TYPE_EMPTY);
        }
    }
    private static class OnTimeCallback implements NetCallBack<List<TabDatum>> {
        private TabDataNBAChildFragment fragment;

        OnTimeCallback(TabDataNBAChildFragment fragment) {
            this.fragment = fragment;
        }
        @Override
        public void onSuccess(List<TabDatum> datawraps) {
            if(this.fragment!=null) {
                this.fragment.tabData.clear();
                // Every reply restarts the picker at row 0.
                this.fragment.defaultSelIndex=0;
                if (datawraps != null && datawraps.size() > 0) {
                    this.fragment.tabData.addAll(datawraps);
                    this.fragment.timeValue.setText(datawraps.get(0).getSeason());
                }else {
                    // Shows a placeholder when no season came back; children keep whatever season
                    // they had.
                    this.fragment.timeValue.setText("-----");
                }
                // without any season there is nothing to pass on to the child pages
                if (datawraps != null && datawraps.size() > 0) {
                    for (int i = 0; i < this.fragment.list.size(); i++) {
                        this.fragment.setEvents_info(datawraps.get(0),i);
                    }
                }
            }
        }
        @Override
        public void onError(String msg) {
            if(this.fragment!=null) {
                // A failed season request shows the placeholder and the empty state.
                this.fragment.timeValue.setText("-----");
                this.fragment.setLoadState(TYPE_EMPTY);
            }
        }
    }
    public void onTimeSelected(View view) {
        // No picker is shown while the season list is empty.
        if(tabData.size()>0) {
            TimePickerHelper.showPicker(getContext(), defaultSelIndex,tabData, l);
        }
    }
    /**
     * options1 indexes tabData; a row beyond its size is ignored. With two seasons, choosing row 1
     * stores 1, shows the second season and pushes its id and playoff id into all five pages.
     */
    private OnOptionsSelectListener l = (options1, options2, options3, v) -> {
        if(timeValue!=null&&tabData.size()>options1) {
            defaultSelIndex = options1;
            TabDatum time=(TabDatum) tabData.get(options1);
            timeValue.setText(time.getSeason());
            for (int i = 0; i < list.size(); i++) {
                setEvents_info(time,i);
            }
        }
    };
    /**
     * Gives the child at index an empty first argument plus the event id, season id, page type and
     * the season's playoff id; any index above 4 does nothing.
     */
    public void setEvents_info(TabDatum time,int index){
        if(index==0){
            ((BaseketBallAgainstPlanFragment) list.get(index)).setEvents_Info("",events_id,time.getId(),pageType,time.getPlayoff_id());
        }else if(index==1){
            ((RankingFragment) list.get(index)).setEvents_Info("",events_id,time.getId(),pageType,time.getPlayoff_id());
        }else if(index==2){
            ((BasketBallScheduleFragment) list.get(index)).setEvents_Info("",events_id,time.getId(),pageType,time.getPlayoff_id());
        }else if(index==3){
            ((BasketBallTeamMemberFragment) list.get(index)).setEvents_Info("",events_id,time.getId(),pageType,time.getPlayoff_id());
        }else if(index==4){
            ((BasketBallTeamFragment) list.get(index)).setEvents_Info("",events_id,time.getId(),pageType,time.getPlayoff_id());
        }

    }
}
