/*
 * Shows one basketball player's profile screen, opened with a player id that startActivity puts in
 * the intent. initView reads that id, finds the header views, sets up the collapsing toolbar and
 * builds a two-page pager of info and data fragments, each created with the same id. initData
 * posts the id to the player info endpoint and, on success, stores the parsed model in datum and
 * fills the header. Follow and share act only once datum is loaded, and follow asks the user to
 * log in first. Swiping pages or tapping tabs both restyle the two tab titles.
 */
package com.norvinor.zqty.page.basketballplayerdetails.playeressentiallyInfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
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
import com.norvinor.zqty.helper.FrescoHelper;
import com.norvinor.zqty.helper.RequestHelper;
import com.norvinor.zqty.helper.UserHelper;
import com.norvinor.zqty.listener.AppBarStateChangeListener;
import com.norvinor.zqty.model.PlayerInfoModel;
import com.norvinor.zqty.page.basketballplayerdetails.playerdata.PlayerDataFragment;
import com.norvinor.zqty.page.basketballplayerdetails.playerinfo.PlayerInfoFragment;
import com.norvinor.zqty.page.login.LoginActivity;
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
 * description: 球员基本资料
 */
public class PlayerEssentiallyInfoActivity extends BaseActivity implements ViewPager.OnPageChangeListener, OnTabSelectListener {


    private SimpleDraweeView mIvHead;


    /**
     * setDetailsData fills these three with the team name, position and shirt number, in that
     * order.
     */
    private AppCompatTextView mTv1;
    private AppCompatTextView mTv2;
    private AppCompatTextView mTv3;


    private AppCompatTextView mTvTitle;
    private SimpleDraweeView mIvTitleHead;
    private AppCompatImageView mIvFollow;
    private FrameLayout mFlHead;
    private RelativeLayout mRLayout;
    private LinearLayout mLlPlayerBg;
    private AppBarLayout mAppBarLayout;

    private AppCompatTextView mTvEnglishName;
    private SlidingTabLayout mSlidingTabLayout;

    private MyViewPager mViewPager;
    /**
     * Filled once in initTabLayout; the order must match mTabTitle, since the adapter takes the
     * fragment and the title for a page from the same index.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    /**
     * Two titles, so only pages 0 and 1 exist, which is why the selection handlers check just
     * those two positions.
     */
    private List<String> mTabTitle = new ArrayList<String>() {
        {
            add("基本信息");
            add("数据");

        }
    };


    private String playerSelfIdId;
    /**
     * Null until reqDetailsData parses a response with code "0"; showShareDialog and toFollow do
     * nothing while it is null.
     */
    private PlayerInfoModel datum;


    /**
     * The extra key "playerSelfIdId" is the same key initView passes to getString, so the two must
     * change together.
     */
    public static void startActivity(Context context, String ls_player_selfid_id) {
        Intent intent = new Intent(context, PlayerEssentiallyInfoActivity.class);
        intent.putExtra("playerSelfIdId", ls_player_selfid_id);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_player_essentially_info;
    }

    @Override
    protected void initView() {
        bindEmptyView(getActivity());
        // The loading state stays until reqDetailsData switches it to normal, empty or network
        // error.
        setLoadState(TYPE_LOADING);
        // Read before initTabLayout runs, because both fragments are created with this id.
        playerSelfIdId = getString("playerSelfIdId");
        mLlPlayerBg = findViewById(R.id.ll_team_bg);
        mAppBarLayout = findViewById(R.id.appbar);
        mRLayout = findViewById(R.id.ll_toolbar_title);
        mSlidingTabLayout = findViewById(R.id.sliding_tabLayout);
        mViewPager = findViewById(R.id.viewpager);


        mTvEnglishName = findViewById(R.id.tv_english_name);

        mTv1 = findViewById(R.id.tv_1);
        mTv2 = findViewById(R.id.tv_2);
        mTv3 = findViewById(R.id.tv_3);

        mIvHead = findViewById(R.id.iv_head);
        mIvTitleHead = findViewById(R.id.iv_title_head);

        mIvFollow = findViewById(R.id.iv_follow);
        mFlHead = findViewById(R.id.fl_head);
        mTvTitle = findViewById(R.id.tv_title);


        setOnClickListener(R.id.iv_back, R.id.iv_follow, R.id.iv_share);

        // The header background is a fixed image; it is not taken from the loaded player data.
        mLlPlayerBg.setBackgroundResource(R.mipmap.ic_player_info_bg);
        initToolbar();
        initTabLayout();
    }


    @Override
    protected void initData() {
        reqDetailsData(playerSelfIdId);
    }


    private void initTabLayout() {
        fragmentList.add(PlayerInfoFragment.newInstance(playerSelfIdId));
        fragmentList.add(PlayerDataFragment.newInstance(playerSelfIdId));
        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragmentList, mTabTitle));
        mSlidingTabLayout.setViewPager(mViewPager);
        // A limit equal to the page count (2) keeps both fragments alive when the user swipes
        // between them. With the adapter's resume-only-current behavior, the page not shown stays
        // created but not resumed.
        mViewPager.setOffscreenPageLimit(mTabTitle.size());
        mViewPager.addOnPageChangeListener(this);
        mSlidingTabLayout.setOnTabSelectListener(this);
        // Page 0 starts selected, so its title gets the bold 15 style here. This matches what
        // setTitleViewText(…, 0, 1) would apply.
        mSlidingTabLayout.getTitleView(0).setTextSize(15);
        mSlidingTabLayout.getTitleView(0).setTypeface(Typeface.DEFAULT_BOLD);

    }


    /**
     * initToolbar
     */
    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");

        // ImmersionBar.setTitleBar pads the toolbar for the status bar, which lets the toolbar sit
        // under a transparent status bar.
        ImmersionBar.with(this).init();
        ImmersionBar.setTitleBar(this, toolbar);
        setSupportActionBar(toolbar);

        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarStateChangeListener.State state) {
                /* state 为偏移状态 也就是当前是展开还是闭合状态 */
                if (state == AppBarStateChangeListener.State.EXPANDED) {
                    /* 展开状态*/
                    setToolbarStatus(false);
                } else if (state == AppBarStateChangeListener.State.COLLAPSED) {
                    /* 折叠状态*/
                    setToolbarStatus(true);
                } else {
                    /* 中间状态*/
                    setToolbarStatus(false);
                }
            }
        });
    }

    /**
     * true means the app bar is collapsed. Then the large head and English name become INVISIBLE,
     * keeping their layout space, and the small title head shows. Expanded and in-between states
     * reverse this, with the title head set GONE.
     */
    private void setToolbarStatus(boolean b) {
        mFlHead.setVisibility(b ? View.INVISIBLE : View.VISIBLE);
        mTvEnglishName.setVisibility(b ? View.INVISIBLE : View.VISIBLE);
        mIvTitleHead.setVisibility(b ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Resources resources = getResources();
        if (position == 0) {
            setTitleViewText(resources, 0, 1);
        } else if (position == 1) {
            setTitleViewText(resources, 1, 0);


        }
    }

    /**
     * a is the selected tab and b the other one. For example, with a=1 and b=0, tab 1 becomes
     * bold, 15 size and color_333333, while tab 0 becomes normal, 14 size and color_B6B6B6.
     */
    private void setTitleViewText(Resources resources, int a, int b) {
        mSlidingTabLayout.getTitleView(a).setTypeface(Typeface.DEFAULT_BOLD);
        mSlidingTabLayout.getTitleView(b).setTypeface(Typeface.DEFAULT);
        mSlidingTabLayout.getTitleView(a).setTextSize(15);
        mSlidingTabLayout.getTitleView(a).setTextColor(resources.getColor(R.color.color_333333));
        mSlidingTabLayout.getTitleView(b).setTextSize(14);
        mSlidingTabLayout.getTitleView(b).setTextColor(resources.getColor(R.color.color_B6B6B6));

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTabSelect(int position) {
        Resources resources = getResources();
        if (position == 0) {
            setTitleViewText(resources, 0, 1);
        } else if (position == 1) {
            setTitleViewText(resources, 1, 0);

        }
    }

    @Override
    public void onTabReselect(int position) {
        /* Nothing*/
    }


    static class MyPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentList;
        private List<String> mTabTitles;

        @SuppressLint("WrongConstant")
        MyPagerAdapter(FragmentManager fm, List<Fragment> list, List<String> mTabTitles) {
            // This behavior flag means only the page on screen reaches the resumed state. The
            // others stop at started.
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.fragmentList = list;
            this.mTabTitles = mTabTitles;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {//获取第几个碎片
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            // The count comes from the fragment list, but titles come from mTabTitles, so both
            // lists need the same length or getPageTitle goes out of range.
            return fragmentList.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return mTabTitles.get(position);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_follow:
                // Following needs a logged-in user; otherwise the login screen opens and no
                // request is sent.
                if (UserHelper.isLogin()) {
                    toFollow();
                } else {
                    LoginActivity.call(getActivity());
                }
                break;
            case R.id.iv_share:

                showShareDialog();
                break;
            default:
                break;
        }
    }

    /**
     * @描述: 分享弹窗
     **/
    private void showShareDialog() {
        // Before the details load, tapping share does nothing. After that, the share URL is the
        // fixed profile path plus the player's ls_player_selfid.
        if (datum != null) {
            new ShareDialog.Builder(this)
                    .setShareTitle(datum.getShort_name_zh())
                    .setShareDescription(datum.getShort_name_zh())
                    .setShareLogo(datum.getLogo())
                    .setShareUrl("https://sports-h5.example/play_profile/" + datum.getLs_player_selfid())
                    .show();
        }
    }

    /**
     * 关注
     */

    private void toFollow() {
        // 球员数据尚未加载时无法关注
        if (datum == null) {
            return;
        }
        // The followed id comes from the loaded model, not from the intent extra, which is why
        // datum must be non-null.
        RequestHelper.create(UrlConstants.getUrl("sports/user/add_follow"))
                .tag(this)
                .header("Auth-Token", UserHelper.readUserCookie())
                .params("type", 8 + "")
                .params("follow_id", datum.getLs_player_selfid())
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String json) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            String code = jsonObject.getString("code");
                            // The server message is shown as a toast whatever the code is.
                            toast(jsonObject.getString("msg"));
                            if (TextUtils.equals(code, "0")) {

                                // With code "0", the icon's selected state follows the message
                                // text. Exactly "关注成功" selects it, and any other message clears
                                // it, so a change in the server wording would clear the icon.
                                if (jsonObject.getString("msg").equals("关注成功")) {
                                    mIvFollow.setSelected(true);
                                } else {
                                    mIvFollow.setSelected(false);
                                }
                            }

                        } catch (Exception e) {
                            // A response that is not valid JSON, or lacks "code" or "msg", ends
                            // here and leaves the icon unchanged.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }
                });
    }


    /**
     * 获取数据
     *
     * @param lsTeamSelfId 球员id
     */
    private void reqDetailsData(String lsTeamSelfId) {
        // The lsTeamSelfId parameter receives playerSelfIdId from initData, so it holds the player
        // id despite its name.
        RequestHelper.create(UrlConstants.getUrl("sports/basketball/player/info"))
                .tag(this)
                .header("Auth-Token", UserHelper.readUserCookie())
                .params("lsPlayerSelfId", lsTeamSelfId)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String json) {

                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            String code = jsonObject.getString("code");
                            if (TextUtils.equals(code, "0")) {
                                //设置数据
                                String data = jsonObject.getString("data");
                                // Gson returns null when data is the JSON literal null, which
                                // leads to the empty state below.
                                datum = new Gson().fromJson(data, PlayerInfoModel.class);
                                if (datum != null) {
                                    setLoadState(TYPE_NORMAL);
                                    setDetailsData(datum);
                                } else {
                                    setLoadState(TYPE_EMPTY);
                                }
                            } else {
                                // A non-"0" code only shows the message; the load state is not
                                // changed in this branch.
                                toast(jsonObject.getString("msg"));
                            }
                        } catch (Throwable e) {
                            // Any parse or view-binding failure above lands here. The call to
                            // onError then sets the same network-error state again.
                            setLoadState(TYPE_NET_ERROR);
                            e.getStackTrace();
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        setLoadState(TYPE_NET_ERROR);
                    }
                });
    }


    private void setDetailsData(PlayerInfoModel playerInfoModel) {
        mTvTitle.setText(playerInfoModel.getShort_name_zh());
        mTvEnglishName.setText(playerInfoModel.getShort_name_en());

        mTv1.setText(playerInfoModel.getTeamName());
        mTv2.setText(playerInfoModel.getPosition());
        mTv3.setText(playerInfoModel.getShirt_number());

        // The follow icon starts from the server's is_follow flag; toFollow later changes it only
        // from the follow response.
        mIvFollow.setSelected(playerInfoModel.isIs_follow());
        // The same logo URL feeds both the large header image and the small toolbar image, so the
        // correct one is already loaded when setToolbarStatus toggles them.
        FrescoHelper.displayImage(playerInfoModel.getLogo(), mIvHead);
        FrescoHelper.displayImage(playerInfoModel.getLogo(), mIvTitleHead);

    }


}
