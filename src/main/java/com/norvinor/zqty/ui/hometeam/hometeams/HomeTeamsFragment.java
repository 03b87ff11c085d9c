/*
 * Shows one chosen team channel as a header (name, points and fans, round logo) over five paged
 * lists for that channel's id. Two paths feed showChannel: onViewCreated restores the channel JSON
 * saved in preferences, and receiveStickyEvent takes a new choice, saves it and shows it.
 * showChannel does nothing until the views are bound, so a choice received before that is still
 * saved and then shown by the next onViewCreated. Each call rebuilds the pager adapter, which
 * replaces the previous team's pages.
 */
package com.norvinor.zqty.ui.hometeam.hometeams;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import cn.bridabex.www.toolslib.utils.SPUtils;

import com.norvinor.zqty.R;
import com.norvinor.zqty.app.MyApp;
import com.norvinor.zqty.base.MyBaseFragment;
import com.norvinor.zqty.base.SuperBaseFragmentAdapter;
import com.norvinor.zqty.helper.EventKey;
import com.norvinor.zqty.model.HomeTeamChannelTabModel;
import com.norvinor.zqty.model.MessageEvent;
import com.norvinor.zqty.net.glide.GlideApp;
import com.norvinor.zqty.ui.hometeam.ModelsUtils;
import com.norvinor.zqty.ui.hometeam.dynamic.DynamicListFragment;
import com.norvinor.zqty.ui.hometeam.fans.FansListFragment;
import com.norvinor.zqty.ui.hometeam.followteam.followteamlist.FollowTeamListActivity;
import com.norvinor.zqty.ui.hometeam.gallery.GalleryListFragment;
import com.norvinor.zqty.ui.hometeam.news.NewsListFragment;
import com.norvinor.zqty.ui.hometeam.video.VideoListFragment;
import com.flyco.tablayout.SlidingTabLayout;

import org.greenrobot.eventbus.EventBus;

/**
 * Home team tab: the chosen team channel's topics, news, videos, galleries and fans. The team is
 * picked in FollowTeamListActivity, which hands it back as sticky event 258 (the channel's JSON);
 * the last choice is kept in preferences.
 */
public class HomeTeamsFragment extends MyBaseFragment {

    /**
     * Preference key holding the last chosen channel as JSON: written by receiveStickyEvent and
     * read back in onViewCreated.
     */
    private static final String key_homeTeam = "homeTeamChannel";

    private ImageView ivLogo;
    private TextView tvName;
    private TextView tvInfo;
    private SlidingTabLayout mSlidingTabLayout;
    private ViewPager mViewPager;

    public static HomeTeamsFragment newInstance() {
        return new HomeTeamsFragment();
    }

    @Override
    public int initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_home_teams;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View title = view.findViewById(R.id.rel_homeTeams_title);
        setStatusClipPadding(title);
        // Tapping the header opens the team list; the pick returns here as a sticky event rather
        // than as an activity result.
        title.setOnClickListener(v -> FollowTeamListActivity.startActivity(v.getContext()));
        ivLogo = view.findViewById(R.id.iv_homeTeams_logo);
        tvName = view.findViewById(R.id.tv_homeTeams_name);
        tvInfo = view.findViewById(R.id.tv_homeTeams_info);
        mSlidingTabLayout = view.findViewById(R.id.sliding_tabLayout_homeTeams);
        mViewPager = view.findViewById(R.id.vp_homeTeams);

        // A missing or empty stored value means no team was chosen yet, so the header and pager
        // keep their layout defaults.
        String json = SPUtils.readStringInfo(MyApp.getApp(), key_homeTeam);
        if (!TextUtils.isEmpty(json)) {
            showChannel(ModelsUtils.JsonToModel(json));
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveStickyEvent(MessageEvent event) {
        if (event.getCode() == EventKey.HOME_TEAM_FOLLOW_JUMPER) {
            // Removed once handled, so it is not applied again on the next onStart.
            EventBus.getDefault().removeStickyEvent(event);
            String json = String.valueOf(event.getData());
            // The JSON is saved before it is shown, so it is kept even when showChannel returns
            // early because the views are not bound yet.
            SPUtils.writeStringInfo(MyApp.getApp(), key_homeTeam, json);
            showChannel(ModelsUtils.JsonToModel(json));
        }
    }

    /**
     * Shows the channel in the header and builds the five lists for its id.
     */
    private void showChannel(HomeTeamChannelTabModel model) {
        // A null view pager means onViewCreated has not bound the views yet, so the header views
        // are null too.
        if (model == null || mViewPager == null) {
            return;
        }
        tvName.setText(model.getName());
        // Points and fan count are joined into one line, e.g. 120 and 35 give "120积分 35粉丝".
        tvInfo.setText(model.getIntegral_fake() + "积分 " + model.getFans_count() + "粉丝");
        // Only the first cover URL is used. With a null or empty list, the logo from the previous
        // channel stays.
        if (model.getCover_url() != null && !model.getCover_url().isEmpty()) {
            GlideApp.with(ivLogo).load(model.getCover_url().get(0)).circleCrop().into(ivLogo);
        }

        String id = String.valueOf(model.getId());
        // A fresh adapter is built for each channel, so the five lists always load with the
        // current id.
        SuperBaseFragmentAdapter<MyBaseFragment> adapter = new SuperBaseFragmentAdapter<>(this);
        adapter.addFragment(DynamicListFragment.newInstance(id), "动态");
        adapter.addFragment(NewsListFragment.newInstance(id), "新闻");
        adapter.addFragment(VideoListFragment.newInstance(id), "视频");
        adapter.addFragment(GalleryListFragment.newInstance(id), "图集");
        adapter.addFragment(FansListFragment.newInstance(id), "粉丝");
        mViewPager.setAdapter(adapter);
        // The limit equals the page count (five here), so every list stays alive and is not
        // reloaded while swiping.
        mViewPager.setOffscreenPageLimit(adapter.getCount());
        // Tab titles come from the adapter in the order the pages were added.
        mSlidingTabLayout.setViewPager(mViewPager, adapter.getPageTitles());
        // After a channel switch, the first tab is selected again.
        mSlidingTabLayout.setCurrentTab(0);
    }
}
