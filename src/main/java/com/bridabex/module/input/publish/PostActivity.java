/*
 * Hosts a three-page ViewPager of publishing fragments (帖子, 资讯, 方案) under a title, built from the
 * Authority, datum, title and pagePosition extras that call puts on the intent. The back and post
 * buttons do no publishing work here: onClick turns each press into an EventBus event chosen by
 * the current page. A page change sends clear-focus events for the other pages and restyles the
 * tab titles. Storage and camera permissions are requested on creation, a FINISH_ACTIVITY event
 * closes the screen, and OkGo requests are cancelled on destroy.
 */
package com.bridabex.module.input.publish;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.lzy.okgo.OkGo;
import com.bridabex.module.input.R;
import com.bridabex.module.input.base.BaseInputActivity;
import com.bridabex.module.input.config.Constants;
import com.bridabex.module.input.helper.ShareManager;
import com.bridabex.module.input.model.MessageEvent;
import com.bridabex.module.input.model.UserUploadDatum;
import com.bridabex.module.input.publish.postarticleone.PostArticleOneFragment;
import com.bridabex.module.input.publish.postarticletwo.PostArticleTwoFragment;
import com.bridabex.module.input.publish.postprogramme.PostProgrammeFragment;
import com.bridabex.module.input.utils.EventBusUtil;
import com.bridabex.module.input.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 发表
 */
public class PostActivity extends BaseInputActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private String mTitle;
    /**
     * Token from the Authority extra, passed to the first two fragments.
     */
    private String authority;
    /**
     * Parcelable user data from the datum extra; the first two fragments get it whole and the
     * third gets only its token.
     */
    private UserUploadDatum datum;

    private TextView        mTvTitle;
    public TextView        tvPost;
    private  ViewPager         mViewPager;
    private SlidingTabLayout mSlidingTabLayout;
    /**
     * Page to open first, from the extra with default 0; it also tells the first or second
     * fragment whether it starts as the shown page.
     */
    private int pagePosition;

    /**
     * Request code passed along with the permission request.
     */
    private static final int PERMISSION_REQUEST = 1;

    /**
     * Filled in tab order by initTabLayout; indices 0 to 2 must match mTabTitle and the page
     * numbers tested in onClick and onPageSelected.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Tab titles added by an instance initializer block, in the same order as fragmentList.
     */
    private List<String> mTabTitle = new ArrayList<String>() {
        {
            add("帖子");
            add("资讯");
            add("方案");
        }
    };

    /**
     * Checked one by one in initPermission; only the ones not yet granted are requested.
     */
    String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    List<String> mPermissionList = new ArrayList<>();

    /**
     *
     * @param context 上下文
     * @param title 标题
     * @param Authority token
     * @param datum 用户上传数据
     * @param pagePosition  跳转的页码
     */
    public static boolean call(Context context, String title, String Authority, UserUploadDatum datum,int pagePosition) {
        if (context != null) {
            Intent intent = new Intent(context, PostActivity.class);
            intent.putExtra("Authority",Authority);
            intent.putExtra("datum",datum);
            intent.putExtra("pagePosition",pagePosition);
            intent.putExtra("title",title);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);
        // Permissions are requested before the views are set up; the request does not hold up the
        // rest of onCreate.
        initPermission();
        StatusBarUtil.setStatusBarMode(this, true);
        mTvTitle = findViewById(R.id.tv_article_title);
        mViewPager = findViewById(R.id.viewpager);
        mSlidingTabLayout = findViewById(R.id.sliding_tabLayout);
        View backBtn = findViewById(R.id.tv_article_backBtn);
        backBtn.setOnClickListener(this);
        tvPost = findViewById(R.id.tv_article_post);
        tvPost.setOnClickListener(this);
        // The page listener is added before initTabLayout, so the initial setCurrentItem there
        // reaches onPageSelected.
        mViewPager.addOnPageChangeListener(this);
        initTabLayout();
    }

    private void initTabLayout() {
        authority = getIntent().getStringExtra("Authority");
        datum = getIntent().getParcelableExtra("datum");
        mTitle = getIntent().getStringExtra("title");
        pagePosition = getIntent().getIntExtra("pagePosition",0);
        mTvTitle.setText(mTitle);
        // The boolean tells each of the first two fragments whether it is the page that
        // pagePosition opens on.
        fragmentList.add(PostArticleOneFragment.newInstance(authority,datum,pagePosition == 0));
        fragmentList.add(PostArticleTwoFragment.newInstance(authority,datum,pagePosition ==1));
        // datum must be non-null here, because its token is read directly.
        fragmentList.add(PostProgrammeFragment.newInstance(datum.getToken()));

        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragmentList, mTabTitle);
        mViewPager.setAdapter(myPagerAdapter);
        // setViewPager runs before setCurrentItem because onPageSelected restyles the tab title
        // views, which must exist by then.
        mSlidingTabLayout.setViewPager(mViewPager);
        // With three pages, this keeps every fragment alive off screen, so none is rebuilt when
        // the tab changes.
        mViewPager.setOffscreenPageLimit(mTabTitle.size());
        // A nonzero pagePosition triggers onPageSelected and therefore the tab styling; page 0 is
        // already current, so no callback fires and the titles keep their layout styles.
        mViewPager.setCurrentItem(pagePosition);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        //返回
        if (id == R.id.tv_article_backBtn) {
            // Back sends an event for the current page and does not finish here; the screen closes
            // through FINISH_ACTIVITY in receiveEvent.
            if (mViewPager.getCurrentItem() == 0) {
                EventBusUtil.sendEvent(new MessageEvent(Constants.EVENT_POST.EVENT_POST_CONFIRM_ONE));
            } else if(mViewPager.getCurrentItem()==2){
                // Page 2 picks its cancel event from the stored programme type, which is "0" when
                // nothing is stored; any value other than "0" or "1" sends nothing.
                String type = ShareManager.getInstance(this).getParam("postprogramme", "team_postprogramme", "0");
                if ("0".equals(type)){
                    EventBusUtil.sendEvent(new MessageEvent(Constants.EVENT_POST.EVENT_POST_CANCEL_THREE_FOOTBALL_BRIDGE));
                }else if("1".equals(type)){
                    EventBusUtil.sendEvent(new MessageEvent(Constants.EVENT_POST.EVENT_POST_CANCEL_THREE_BASKETBALL_BRIDGE));
                }
            }else if(mViewPager.getCurrentItem()==1){
                EventBusUtil.sendEvent(new MessageEvent(Constants.EVENT_POST.EVENT_POST_CANCEL_TWO));
            }
        //发布
        } else if (id == R.id.tv_article_post) {
            // Post sends one event for the current page; any other page number sends nothing.
            switch (mViewPager.getCurrentItem()){
                case 0:

                    EventBusUtil.sendEvent(new MessageEvent(Constants.EVENT_POST.EVENT_POST_ONE));
                    break;
                case 1:

                    EventBusUtil.sendEvent(new MessageEvent(Constants.EVENT_POST.EVENT_POST_TWO));
                    break;
                case 2:

                    EventBusUtil.sendEvent(new MessageEvent(Constants.EVENT_POST.EVENT_POST_THREE));
                    break;
            }
        }

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Selecting a page sends the clear-focus event for the other input pages, then restyles
        // the tab titles for the new page.
        if (i == 0) {
            EventBusUtil.sendEvent(new MessageEvent(Constants.EVENT_POST.EVENT_POST_TWO_CLEAR_FOCUS));
        }else if (i == 1){
            EventBusUtil.sendEvent(new MessageEvent(Constants.EVENT_POST.EVENT_POST_ONE_CLEAR_FOCUS));
        }else if (i==2){
            EventBusUtil.sendEvent(new MessageEvent(Constants.EVENT_POST.EVENT_POST_ONE_TWO_CLEAR_FOCUS));
        }
        changeTabText(i);

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Serves fragments and titles from the activity's lists, which it keeps by reference.
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the shown fragment and holds the others
     * at STARTED.
     */
    static class MyPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentList;
        private List<String>   mTabTitles;

         MyPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> mTabTitles) {
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            fragmentList = fragments;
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

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
           // mTabTitles needs an entry for every fragment index, or get throws
           // IndexOutOfBoundsException.
           return mTabTitles.get(position);
        }
    }

    /**
     * 改变ViewPager页卡是会改变tab的样式
     */
    private void changeTabText(int Tabposition) {
        // Gives the selected title the strong style and the other two the plain style, e.g.
        // Tabposition 1 calls setTitleViewText with 1 selected and 0 and 2 unselected. Other
        // values change nothing.
        Resources resources=getResources();
        switch (Tabposition){
            case 0:
                setTitleViewText(resources,0,1,2);
                break;
            case 1:
                setTitleViewText(resources,1,0,2);
                break;
            case 2:
                setTitleViewText(resources,2,0,1);
                break;
        }
    }

    /**
     * position gets the bold typeface, size 15 and color_333333; the other two get the default
     * typeface, size 13 and color_666666. setTextSize(float) takes scaled pixels, and all three
     * indices must name existing tab views.
     */
    private void setTitleViewText( Resources resources,int position,int anotherPosition,int anotherPositiona) {
        mSlidingTabLayout.getTitleView(position).setTypeface(Typeface.DEFAULT_BOLD);
        mSlidingTabLayout.getTitleView(anotherPosition).setTypeface(Typeface.DEFAULT);
        mSlidingTabLayout.getTitleView(anotherPositiona).setTypeface(Typeface.DEFAULT);

        mSlidingTabLayout.getTitleView(position).setTextSize(15);
        mSlidingTabLayout.getTitleView(position).setTextColor(resources.getColor(R.color.color_333333));
        mSlidingTabLayout.getTitleView(anotherPosition).setTextSize(13);
        mSlidingTabLayout.getTitleView(anotherPosition).setTextColor(resources.getColor(R.color.color_666666));
        mSlidingTabLayout.getTitleView(anotherPositiona).setTextSize(13);
        mSlidingTabLayout.getTitleView(anotherPositiona).setTextColor(resources.getColor(R.color.color_666666));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancelAll stops every request OkGo is running, not only those started from this screen.
        OkGo.getInstance().cancelAll();
    }

    /**
     * 动态权限处理
     */
    private void initPermission() {
        // Cleared first so a repeat call starts fresh; if every permission is already granted, no
        // request is made and no system prompt appears.
        mPermissionList.clear();//清空没有通过的权限
        //逐个判断你要的权限是否已经通过
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this,permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);//添加还未授予的权限到mPermissionList中
            }
        }
        //申请权限
        if (!mPermissionList.isEmpty()) {
            //有权限没有通过，需要申请
            ActivityCompat.requestPermissions(this, mPermissionList.toArray(new String[mPermissionList.size()]),PERMISSION_REQUEST);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    @Override
    protected boolean isRegisterEventBus() {
        // Flips the base class's default choice about event-bus registration for this screen.
        return !super.isRegisterEventBus();
    }

    @Override
    protected void receiveEvent(MessageEvent event) {
        super.receiveEvent(event);

        // Any FINISH_ACTIVITY event on the bus closes this screen; other codes reach only the base
        // handler.
        if (event.getCode() == Constants.EVENT_POST.FINISH_ACTIVITY){
            finish();
        }
    }
}
