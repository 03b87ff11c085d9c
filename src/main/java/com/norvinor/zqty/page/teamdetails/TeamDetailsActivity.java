/*
 * Shows one basketball team's details screen: a collapsing header with the team's logo, colour,
 * names, rank, win/loss record and streak, plus four tabbed fragments. initView reads the team id,
 * binds views, sets up the toolbar and starts the details request. The tabs are built only after
 * that response is parsed into datum, because the data tab needs the event id it carries.
 * ViewPager swipes and tab taps both pass through the same restyling helper, so the selected title
 * is bold and larger. The follow and share actions read datum and do nothing until it has loaded.
 */
package com.norvinor.zqty.page.teamdetails;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norvinor.zqty.R;
import com.norvinor.zqty.base.BaseActivity;
import com.norvinor.zqty.dialog.ShareDialog;
import com.norvinor.zqty.helper.EventKey;
import com.norvinor.zqty.helper.FrescoHelper;
import com.norvinor.zqty.helper.RequestHelper;
import com.norvinor.zqty.helper.UserHelper;
import com.norvinor.zqty.listener.AppBarStateChangeListener;
import com.norvinor.zqty.model.BasketballInfoDatum;
import com.norvinor.zqty.model.MessageEvent;
import com.norvinor.zqty.page.login.LoginActivity;
import com.norvinor.zqty.page.teamdetails.competition.TeamDetailsCompetitionFragment;
import com.norvinor.zqty.page.teamdetails.data.TeamDetailsDataFragment;
import com.norvinor.zqty.page.teamdetails.essentiallyinfo.TeamDetailsEssentiallyInfoFragment;
import com.norvinor.zqty.page.teamdetails.lineup.TeamDetailsLineupFragment;
import com.norvinor.zqty.utils.UrlConstants;
import com.norvinor.zqty.widget.MyViewPager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * describe 球队详情
 */
public class TeamDetailsActivity extends BaseActivity implements ViewPager.OnPageChangeListener, OnTabSelectListener {

    private AppBarLayout mAppBarLayout;
    private RelativeLayout mRLayout;
    private SlidingTabLayout mSlidingTabLayout;
    private MyViewPager mViewPager;
    private LinearLayout mLlTeamBg;
    private SimpleDraweeView mIvTitleHead;
    private SimpleDraweeView mIvHead;
    private AppCompatTextView mTvTitle, mTv1, mTv2, mTv3, mTvEnglishName;
    private AppCompatImageView mIvFollow;
    private FrameLayout mFlHead;

    /**
     * Read from the launch intent in initView. It is passed to every tab fragment and used as
     * lsTeamSelfId in the details request.
     */
    private String teamId;
    /**
     * Null until the details request succeeds. toFollow and showShareDialog return quietly while
     * it is null, and initTabLayout dereferences it, so tabs can only be built after it is set.
     */
    private BasketballInfoDatum datum;


    @Override
    protected boolean isRegisterEventBus() {
        // Returns the opposite of the base class answer. receiveEvent below only gets events when
        // the resulting value turns registration on.
        return !super.isRegisterEventBus();
    }

    /**
     * The "teamId" extra key must match the one read back in initView.
     */
    public static void startActivity(Context context, String teamId) {
        Intent intent = new Intent(context, TeamDetailsActivity.class);
        intent.putExtra("teamId", teamId);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        teamId = getString("teamId");

        mAppBarLayout = findViewById(R.id.appbar);
        mRLayout = findViewById(R.id.ll_toolbar_title);
        mSlidingTabLayout = findViewById(R.id.sliding_tabLayout);
        mViewPager = findViewById(R.id.viewpager);
        mTvEnglishName = findViewById(R.id.tv_english_name);
        mTv1 = findViewById(R.id.tv_1);
        mTv2 = findViewById(R.id.tv_2);
        mTv3 = findViewById(R.id.tv_3);
        mIvHead = findViewById(R.id.iv_head);
        mLlTeamBg = findViewById(R.id.ll_team_bg);
        mIvTitleHead = findViewById(R.id.iv_title_head);
        mIvFollow = findViewById(R.id.iv_follow);
        mFlHead = findViewById(R.id.fl_head);
        mTvTitle = findViewById(R.id.tv_title);

        // All three clicks are routed to onClick below.
        setOnClickListener(R.id.iv_back, R.id.iv_follow, R.id.iv_more);

        initToolbar();
        // The tabs are not built here; setDetailsData builds them once this response has filled
        // datum.
        reqDetailsData(teamId);
    }

    @Override
    protected void initData() {

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_team_details;
    }


    /**
     * Index-aligned with mTabTitle. The adapter takes its page count from this list and looks up
     * titles by the same position, so both lists must hold four entries in the same order.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> mTabTitle = new ArrayList<String>() {{
        add("基本信息");
        add("赛程");
        add("阵容");
        add("数据");
    }};

    private void initTabLayout() {
        fragmentList.add(TeamDetailsEssentiallyInfoFragment.newInstance(teamId));
        fragmentList.add(TeamDetailsCompetitionFragment.newInstance(teamId));
        fragmentList.add(TeamDetailsLineupFragment.newInstance(teamId));
        // Needs a non-null datum, which is why initTabLayout is only reached from setDetailsData.
        fragmentList.add(TeamDetailsDataFragment.newInstance(teamId, String.valueOf(datum.getEvent_id())));

        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragmentList, mTabTitle));
        mSlidingTabLayout.setViewPager(mViewPager);
        // A limit equal to the tab count (4) keeps every page alive when it is off screen.
        mViewPager.setOffscreenPageLimit(mTabTitle.size());
        mViewPager.addOnPageChangeListener(this);
        mSlidingTabLayout.setOnTabSelectListener(this);

        //首个标题默认字体样式
        mSlidingTabLayout.getTitleView(0).setTextSize(15);
        mSlidingTabLayout.getTitleView(0).setTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * 设置 toolbar 状态变化监听
     */
    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        ImmersionBar.with(this).init();
        ImmersionBar.setTitleBar(this, toolbar);
        setSupportActionBar(toolbar);

        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // Only COLLAPSED passes true. EXPANDED and any in-between offset both pass false,
                // so the large header stays visible until the bar is fully collapsed.
                if (state == State.EXPANDED) {
                    //展开状态
                    setToolbarStatus(false);
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    setToolbarStatus(true);
                } else {
                    //中间状态
                    setToolbarStatus(false);
                }
            }
        });
    }

    /**
     * 设置状态变化
     *
     * @param isChange 是否为折叠状态
     */
    private void setToolbarStatus(boolean isChange) {
        // Collapsed makes the large head and English name INVISIBLE, which keeps their space, and
        // shows the small toolbar logo. Otherwise the small logo is GONE.
        mFlHead.setVisibility(isChange ? View.INVISIBLE : View.VISIBLE);
        mTvEnglishName.setVisibility(isChange ? View.INVISIBLE : View.VISIBLE);
        mIvTitleHead.setVisibility(isChange ? View.VISIBLE : View.GONE);

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Resources resources = getResources();
        switch (position) {
            case 0: {
                setTitleViewText(resources, 0, 1, 2, 3);
                break;
            }
            case 1: {
                setTitleViewText(resources, 1, 0, 2, 3);
                break;
            }
            case 2: {
                setTitleViewText(resources, 2, 0, 1, 3);
                break;
            }
            case 3: {
                setTitleViewText(resources, 3, 0, 1, 2);

                break;
            }
        }
    }

    /**
     * f is the selected tab and s, t, fo are the rest; together the four must be exactly 0–3, or
     * some tab keeps stale styling. For example, page 2 passes (2,0,1,3): tab 2 becomes bold, size
     * 15 and the highlight colour, while tabs 0, 1 and 3 become regular, size 13 and grey.
     */
    private void setTitleViewText(Resources resources, int f, int s, int t, int fo) {
        mSlidingTabLayout.getTitleView(f).setTypeface(Typeface.DEFAULT_BOLD);
        mSlidingTabLayout.getTitleView(s).setTypeface(Typeface.DEFAULT);
        mSlidingTabLayout.getTitleView(t).setTypeface(Typeface.DEFAULT);
        mSlidingTabLayout.getTitleView(fo).setTypeface(Typeface.DEFAULT);

        mSlidingTabLayout.getTitleView(f).setTextSize(15);
        mSlidingTabLayout.getTitleView(s).setTextSize(13);
        mSlidingTabLayout.getTitleView(t).setTextSize(13);
        mSlidingTabLayout.getTitleView(fo).setTextSize(13);

        mSlidingTabLayout.getTitleView(f).setTextColor(resources.getColor(R.color.color_blog_channel_edit_btn));
        mSlidingTabLayout.getTitleView(s).setTextColor(resources.getColor(R.color.color_666666));
        mSlidingTabLayout.getTitleView(t).setTextColor(resources.getColor(R.color.color_666666));
        mSlidingTabLayout.getTitleView(fo).setTextColor(resources.getColor(R.color.color_666666));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onTabSelect(int position) {
        Resources resources = getResources();
        switch (position) {
            case 0: {
                setTitleViewText(resources, 0, 1, 2, 3);
                break;
            }
            case 1: {
                setTitleViewText(resources, 1, 0, 2, 3);
                break;
            }
            case 2: {
                setTitleViewText(resources, 2, 0, 1, 3);
                break;
            }
            case 3: {
                setTitleViewText(resources, 3, 0, 1, 2);
                break;
            }
        }
    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: {
                finish();
                break;
            }
            case R.id.iv_follow: {
                // A logged-out user is sent to login and no follow request is sent.
                if (UserHelper.isLogin()) {
                    toFollow();
                } else {
                    LoginActivity.call(getActivity());
                }
                break;
            }
            case R.id.iv_more: {
                showShareDialog();
                break;
            }
        }
    }

    /***
     * 显示分享弹窗
     */

    private void showShareDialog() {

        // Nothing is shown before the details load, because the title, logo and link all come from
        // datum.
        if (datum != null) {
            ShareDialog.Builder builder = new ShareDialog.Builder(TeamDetailsActivity.this);
            // The shared link is the team page address with datum's team id appended.
            String url = "https://sports-h5.example/basketballteam_details/" + datum.getTeam_id();
            builder.setShareTitle(datum.getTeamName());
            builder.setShareDescription(datum.getTeamName());
            builder.setShareLogo(datum.getLogo());
            builder.setShareUrl(url);
            builder.show();
        }
    }


    /**
     * 关注
     */
    private void toFollow() {
        // 球队详情尚未加载完成
        if (datum == null) {
            return;
        }
        // Sends datum.getId() as follow_id, not the intent teamId, together with the stored auth
        // token and a fixed type value.
        RequestHelper.create(UrlConstants.getUrl("/sports/user/add_follow"))
                .tag(this)
                .header("Auth-Token", UserHelper.readUserCookie())
                .params("type", "6")
                .params("follow_id", datum.getId())
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String json) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            String code = jsonObject.getString("code");
                            // The server message is toasted whatever the code is.
                            toast(jsonObject.getString("msg"));
                            if (TextUtils.equals(code, "0")) {
                                // Selected only when the message equals the fixed success text.
                                // Any other message with code "0" clears the icon, so a reply that
                                // turns the follow off deselects it.
                                if (jsonObject.getString("msg").equals("关注成功")) {
                                    mIvFollow.setSelected(true);
                                } else {
                                    mIvFollow.setSelected(false);
                                }
                            }
                        } catch (Exception e) {
                            // A malformed reply is only logged and the icon keeps its state.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }
    /**
     * 获取球队详情
     *
     * @param id 球队id
     */
    private void reqDetailsData(String id) {
        RequestHelper.create(UrlConstants.getUrl("/sports/basketball/team/info"))
                .tag(this)
                .header("Auth-Token", UserHelper.readUserCookie())
                .params("lsTeamSelfId", id)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String json) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            String code = jsonObject.getString("code");
                            if (TextUtils.equals(code, "0")) {
                                String data = jsonObject.getString("data");
                                // A "null" data field yields a null datum, so nothing is shown and
                                // the tabs are never built.
                                datum = new Gson().fromJson(data, BasketballInfoDatum.class);
                                if (datum != null) {
                                    setDetailsData(datum);
                                }
                            } else {
                                toast(jsonObject.getString("msg"));
                            }
                        } catch (Throwable e) {
                            // Any throw, including one from setDetailsData, goes to the empty
                            // onError, so the screen stays partly filled with no message.
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }


    /**
     * 设置球队详情数据
     */
    private void setDetailsData(BasketballInfoDatum data) {
        // parseColor throws on a colour string it can't parse. That happens before initTabLayout,
        // so the tabs and texts stay unset, through the catch in reqDetailsData.
        mLlTeamBg.setBackgroundColor(Color.parseColor(data.getColor()));
        initTabLayout();
        mTvTitle.setText(data.getTeamName());
        mTvEnglishName.setText(data.getTeamEnName());
        mTv1.setText(data.getRankString());
        // The record is written only when both counts are present. For example, won "30" and lost
        // "12" gives "30胜12负"; otherwise mTv2 keeps its layout text.
        if (!TextUtils.isEmpty(data.getWon()) && !TextUtils.isEmpty(data.getLost())) {
            mTv2.setText(String.format("%s胜%s负", data.getWon(), data.getLost()));
        }
        mTv3.setText(data.getStrk());
        // The icon's selected state starts from the server's follow flag, and toFollow later
        // toggles it.
        mIvFollow.setSelected(data.isIs_follow());
        FrescoHelper.displayImage(data.getLogo(), mIvHead);
        FrescoHelper.displayImage(data.getLogo(), mIvTitleHead);
    }

    @Override
    protected void receiveEvent(MessageEvent event) {
        super.receiveEvent(event);
        switch (event.getCode()) {
            case EventKey.NO_SCROLL:
                //禁止 ViewPager 滑动
                mViewPager.setScrollViewPager(false);
                break;
        }
    }

    /**
     * Keeps references to the activity's two lists and serves pages and titles by position from
     * them.
     */
    static class MyPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentList;
        private List<String> mTabTitles;

        @SuppressLint("WrongConstant")
        MyPagerAdapter(FragmentManager manager, List<Fragment> datas, List<String> mTabTitles) {
            // Only the visible page is moved to RESUMED. Pages kept alive by the offscreen limit
            // stay at STARTED.
            super(manager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.fragmentList = datas;
            this.mTabTitles = mTabTitles;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        //头部
        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes the title list with the fragment position, so it fails if this list is
            // shorter than fragmentList.
            return mTabTitles.get(position);
        }
    }
}
