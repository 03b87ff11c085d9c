/*
 * Shows the followed-team screen as a tab strip over a ViewPager, with one FollowListFragment page
 * per tab. initView wires the views and creates an empty adapter. initData then posts to
 * sports/channel/channel_event with the stored user cookie. On a "0" code, the data.list array
 * becomes FollowTabModel entries, and setFragmentList turns each entry into a page. Swiping pages
 * and tapping tabs both go to setTabCurrentTextSize, which keeps the selected title larger and
 * bold. A failed request or a non-zero code leaves the pager without pages.
 */
package com.norvinor.zqty.ui.hometeam.followteam.followteamlist;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;

import androidx.viewpager.widget.ViewPager;

import com.norvinor.zqty.R;
import com.norvinor.zqty.base.BaseActivity;
import com.norvinor.zqty.base.BaseFragment;
import com.norvinor.zqty.base.SuperBaseFragmentAdapter;
import com.norvinor.zqty.helper.RequestHelper;
import com.norvinor.zqty.helper.UserHelper;
import com.norvinor.zqty.model.FollowTabModel;
import com.norvinor.zqty.ui.hometeam.followteam.followlist.FollowListFragment;
import com.norvinor.zqty.utils.UnitUtils;
import com.norvinor.zqty.utils.UrlConstants;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowTeamListActivity extends BaseActivity implements ViewPager.OnPageChangeListener, OnTabSelectListener {

    private SlidingTabLayout mSlidingTabLayout;
    private ViewPager mViewPager;
    private SuperBaseFragmentAdapter<BaseFragment> mPagerAdapter;

    /**
     * Tab models from the last successful response; null until one arrives.
     */
    private List<FollowTabModel> followTabModels;

    /**
     * Launcher for this screen; it passes no extras.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, FollowTeamListActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_follow_team_list;
    }

    @Override
    protected void initView() {
        mSlidingTabLayout = findViewById(R.id.sliding_tabLayout);
        mViewPager = findViewById(R.id.vp_pager);
        mViewPager.addOnPageChangeListener(this);
        // Created empty here; pages are added only after the tab list arrives.
        mPagerAdapter = new SuperBaseFragmentAdapter<>(this);
        // With both the page listener and the tab listener registered, either way of switching
        // restyles the titles.
        mSlidingTabLayout.setOnTabSelectListener(this);
    }

    @Override
    protected void initData() {
        sendFollowTeamList();

    }

    private void sendFollowTeamList() {
        RequestHelper.create(UrlConstants.getUrl("sports/channel/channel_event"))
                .header("Auth-Token", UserHelper.readUserCookie())
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            String code = obj.getString("code");
                            // Only code "0" counts as success. Any other code, or a missing code
                            // key (getString throws JSONException), leaves the screen without
                            // tabs.
                            if (TextUtils.equals(code, "0")) {
                                JSONObject object = obj.getJSONObject("data");
                                String s = object.getJSONArray("list").toString();
                                followTabModels = new Gson().fromJson(s, new TypeToken<List<FollowTabModel>>() {
                                }.getType());
                                // An empty list creates no pages, so setFragmentList always gets
                                // at least one entry and getTitleView(0) has a tab to style.
                                if (followTabModels != null && !followTabModels.isEmpty()) {
                                    //将数据源传递给ViewPager适配器对象
                                    setFragmentList(followTabModels);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }
                });
    }

    /**
     * 将fragment集合传递给ViewPager适配器
     */
    private void setFragmentList(List<FollowTabModel> list) {
        try {
            for (int i = 0; i < list.size(); i++) {
                // Each page gets its tab's event id and event type, and the tab's name becomes the
                // page title; pages follow the response order.
                mPagerAdapter.addFragment(FollowListFragment.newInstance(list.get(i).getEvent_id(),list.get(i).getEvent_type()),
                        list.get(i).getName());
            }
            mViewPager.setAdapter(mPagerAdapter);
            // A limit equal to the page count keeps every page's fragment alive, so switching tabs
            // does not rebuild them.
            mViewPager.setOffscreenPageLimit(list.size());
            mSlidingTabLayout.setViewPager(mViewPager, mPagerAdapter.getPageTitles());
            // The first tab is styled here because it is shown without any selection callback
            // having run.
            mSlidingTabLayout.getTitleView(0).setTextSize(UnitUtils.px2sp(16)); //当前字体大小
            mSlidingTabLayout.getTitleView(0).setTypeface(Typeface.DEFAULT_BOLD);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Walks every tab title: the one at position gets px2sp(16) and bold, and all others get
     * px2sp(14) and normal. With three tabs and position 1, tab 1 is enlarged and tabs 0 and 2 are
     * reset.
     */
    private void setTabCurrentTextSize(int position) {
        //设置当前字体大小
        for (int i = 0; i < mSlidingTabLayout.getTabCount(); i++) {
            if (i == position) {
                mSlidingTabLayout.getTitleView(i).setTextSize(UnitUtils.px2sp(16));
                mSlidingTabLayout.getTitleView(i).setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                mSlidingTabLayout.getTitleView(i).setTextSize(UnitUtils.px2sp(14));
                mSlidingTabLayout.getTitleView(i).setTypeface(Typeface.DEFAULT);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the adapter's pages and the pager's child views after the base cleanup.
        if (mPagerAdapter != null) {
            mPagerAdapter.clearData();
        }
        if (mViewPager != null) {
            mViewPager.removeAllViews();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Runs when the user swipes to a page.
     */
    @Override
    public void onPageSelected(int position) {
        setTabCurrentTextSize(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Runs when the user taps a tab.
     */
    @Override
    public void onTabSelect(int position) {
        setTabCurrentTextSize(position);
    }

    @Override
    public void onTabReselect(int position) {

    }
}
