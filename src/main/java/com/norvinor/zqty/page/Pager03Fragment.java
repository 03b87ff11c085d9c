/*
 * Shows a horizontal strip of blog channel tabs above a pager of BlogFragment pages, with buttons
 * for search, posting and editing the channel list. On view creation the tab adapter is bound to
 * the RecyclerView and linked to the pager, and setTabInfo fills both adapters from the cached
 * channel list or a three-channel default. The channel button shows a progress dialog, requests
 * all channels and opens ChannelDialog; its result returns through OnDialogCallback into
 * setTabInfo, which refreshes the tab strip and the page adapter from the same list. The network
 * and dialog callbacks reach the fragment only through a weak reference and return early once it
 * has been collected.
 */
package com.norvinor.zqty.page;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import cn.bridabex.www.toolslib.listener.NetCallBack;
import cn.bridabex.www.toolslib.utils.Logger;

import com.norvinor.zqty.R;
import com.norvinor.zqty.app.MyApp;
import com.norvinor.zqty.base.BaseRnActivity;
import com.norvinor.zqty.base.MyBaseFragment;
import com.norvinor.zqty.dialog.ChannelDialog;
import com.norvinor.zqty.helper.CacheDatumHelper;
import com.norvinor.zqty.helper.ReqChannelHelper;
import com.norvinor.zqty.helper.UserHelper;
import com.norvinor.zqty.model.ChannelDatum;
import com.norvinor.zqty.model.UserDatum;
import com.norvinor.zqty.page.adapter.NewsTabAdapter;
import com.norvinor.zqty.page.blog.BlogFragment;
import com.norvinor.zqty.page.login.LoginActivity;
import com.norvinor.zqty.utils.ProviderUtil;
import com.norvinor.zqty.widget.MyViewPager;
import com.norvinor.zqty.widget.ViewsFlipper;
import com.bridabex.module.datum.listener.OnTabClickListener;
import com.bridabex.module.input.model.UserUploadDatum;
import com.bridabex.module.input.publish.PostActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 博客
 */
public class Pager03Fragment extends MyBaseFragment {

    private MyViewPager             mViewPager;
    private NewsTabAdapter          mNewsTabAdapter;
    private ViewsFlipper            mViewFlipper;
    private MyPagerAdapter          mPagerAdapter;

    public static Pager03Fragment newInstance() {
        return new Pager03Fragment();
    }

    @Override
    public int initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.fragment_page_item03;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusClipPadding(view.findViewById(R.id.rel_news_rootBody));
        view.findViewById(R.id.iv_search).setOnClickListener((v)-> onBtnClick(v));
        view.findViewById(R.id.iv_found_moreChannel).setOnClickListener((v)-> onBtnClick(v));
        view.findViewById(R.id.iv_news_moreChannel).setOnClickListener((v)-> onBtnClick(v));
        mViewPager = view.findViewById(R.id.vp_news_pager);
        RecyclerView layout_recycler = view.findViewById(R.id.recycler_news_layout);
        mNewsTabAdapter = NewsTabAdapter.bindRecyclerView(this, layout_recycler);
        mNewsTabAdapter.setupWithViewPager(mViewPager, layout_recycler);
        // Tab clicks are routed through tabL, so a channel that needs login can open the login
        // screen instead of switching pages.
        mNewsTabAdapter.setTabClickListener(tabL);
        mPagerAdapter = new MyPagerAdapter(getResources(), getChildFragmentManager());
        // Runs before the pager gets its adapter, so the pager's current item is still 0 and the
        // first channel ends up selected.
        setTabInfo(CacheDatumHelper.readCacheUserChannel());
        mViewPager.setAdapter(mPagerAdapter);
    }

    /**
     * A channel flagged as needing login switches the pager only for a logged-in user; otherwise
     * the login screen is opened for a result and the page stays where it was.
     */
    private OnTabClickListener<ChannelDatum> tabL = new OnTabClickListener<ChannelDatum>() {
        @Override
        public void onTabClick(int index, ChannelDatum channel) {
            if (channel.isNeedLogin()) {
                if (UserHelper.isLogin()) {
                    mViewPager.setCurrentItem(index);
                } else {
                    LoginActivity.callForResult(fragment);
                }
            } else {
                mViewPager.setCurrentItem(index);
            }
        }
    };

    @Override
    protected void destroyData() {
        super.destroyData();
        hintDialog();
    }

    /**
     * Replaces the channel list in both the tab adapter and the page adapter so tab index and page
     * index keep pointing at the same channel.
     */
    private void setTabInfo(List<ChannelDatum> data) {
        if (data == null) {
            // Each default is inserted at index 0, so the final order is the reverse of the calls:
            // 推荐 (id 7), 关注 (id -1, needs login), 热榜 (id -2).
            data = new LinkedList<>();
            data.add(0, new ChannelDatum("-2", "热榜"));
            data.add(0, new ChannelDatum("-1", "关注", true));
            data.add(0, new ChannelDatum("7", "推荐"));
        }
        // The current tab stays selected only if the new list has the same channel id at the
        // pager's current index. Example: current item 2 showing 热榜, and 热榜 is still third in the
        // new list, so it stays selected. If it was moved to index 4, the ids differ, and the
        // first channel is selected and the pager jumps to 0.
        try {
            if (mViewPager != null) {
                // A current index past the end of a shorter list falls back to the first channel
                // without moving the pager.
                if (mViewPager.getCurrentItem() >= data.size()) {
                    data.get(0).setSelected(true);
                } else {
                    ChannelDatum bean = data.get(mViewPager.getCurrentItem());
                    ChannelDatum tmp = mNewsTabAdapter.getItem(mViewPager.getCurrentItem());
                    if (tmp == null || !TextUtils.equals(bean.getId(), tmp.getId())) {
                        data.get(0).setSelected(true);
                        mViewPager.setCurrentItem(0);
                    } else {
                        bean.setSelected(true);
                    }
                }
            }
        } catch (Throwable e) {
            // Any failure, including data.get(0) on an empty list, is only logged, and both
            // adapters are still refilled below.
            Logger.e("selected item error ", e);
        }
        if (mNewsTabAdapter != null) {
            mNewsTabAdapter.clearData();
            mNewsTabAdapter.addAllInLast(data);
        }
        if (mPagerAdapter != null) {
            // The adapter's list is replaced in place, and notifyDataSetChanged makes the pager
            // read the new count and titles.
            mPagerAdapter.mTitleList.clear();
            mPagerAdapter.mTitleList.addAll(data);
            mPagerAdapter.notifyDataSetChanged();
        }
    }

    private void onBtnClick(View v) {
        switch (v.getId()) {
            case R.id.iv_news_moreChannel:
                // The progress dialog shown here is closed by hintDialog in both the success and
                // error paths of NetChannelAllCallback.
                showDialog();
                ReqChannelHelper.postChannelList4All(getContext(), new NetChannelAllCallback(this));
                break;
            case R.id.iv_search:
                BaseRnActivity.startRnActivity(getActivity(), "Search","", "", "");
                break;
            case R.id.iv_found_moreChannel:
                if (UserHelper.isLogin()) {
                    String cookie = UserHelper.readUserCookie();
                    MyApp.getApp().writeDatumByKey("justCallArticle", "true");
                    UserUploadDatum data = new UserUploadDatum(cookie, 0, "", true);
                    UserDatum datum = UserHelper.readUserDatum();
                    // Without a stored user datum nothing is started, even though the flag above
                    // has already been written.
                    if (datum != null){
                        PostActivity.call(MyApp.getApp().act, datum.getNickname(), ProviderUtil.getAuthority(), data, 1);
                    }
                } else {
                    LoginActivity.callForResult(fragment);
                }
                break;
        }
    }

    /**
     * Expects the result to hold the recommended channels at index 0 and the user's own channels
     * at index 1, and feeds both into ChannelDialog.
     */
    private static class NetChannelAllCallback implements NetCallBack<List<ArrayList<ChannelDatum>>> {

        private WeakReference<Pager03Fragment> pf;

        NetChannelAllCallback(Pager03Fragment act) {
            if (act != null) {
                pf = new WeakReference<>(act);
            }
        }

        @Override
        public void onSuccess(List<ArrayList<ChannelDatum>> beans) {
            if (pf == null || pf.get() == null) {
                return;
            }
            if (beans != null) {
                ArrayList<ChannelDatum> mInitPosition = beans.get(1);
                ChannelDialog.createBuilder(pf.get().getContext())
                        .setFixNum(3)
                        .setMyChannelName("我的频道")
                        .setMyChannelList(mInitPosition)
                        .setRecommendChannelName("推荐频道")
                        .setRecommendChannelList(beans.get(0))
                        .setCallback(new OnDialogCallback(pf))
                        .build().show();
            }
            // The progress dialog is hidden whether or not a result list arrived.
            pf.get().hintDialog();
        }

        @Override
        public void onError(String errorDesc) {
            if (pf == null || pf.get() == null) {
                return;
            }
            pf.get().hintDialog();
        }
    }

    /**
     * Replaces the tabs with the user's channel list (index 1) only when the result holds at least
     * two lists.
     */
    private static class NetChannelUserCallback implements NetCallBack<List<ArrayList<ChannelDatum>>> {

        private WeakReference<Pager03Fragment> pf;

        NetChannelUserCallback(Pager03Fragment act) {
            if (act != null) {
                pf = new WeakReference<>(act);
            }
        }

        @Override
        public void onSuccess(List<ArrayList<ChannelDatum>> beans) {
            if (pf == null || pf.get() == null) {
                return;
            }
            if (beans != null && beans.size() > 1) {
                pf.get().setTabInfo(beans.get(1));
            }
            pf.get().hintDialog();
        }

        @Override
        public void onError(String errorDesc) {
            if (pf == null || pf.get() == null) {
                return;
            }
            pf.get().hintDialog();
        }
    }

    /**
     * Shares the weak reference of the request callback, so a dialog result arriving after the
     * fragment is gone is dropped.
     */
    private static class OnDialogCallback implements ChannelDialog.Callback {

        private WeakReference<Pager03Fragment> pf;

        OnDialogCallback(WeakReference<Pager03Fragment> pf) {
            this.pf = pf;
        }

        @Override
        public void onDialogResult(List<ChannelDatum> channels) {
            Logger.e("弹窗返回的 =  " + channels);
            if (channels == null) {
                // A null result leaves the current tabs unchanged.
                return;
            }
            if (pf != null && pf.get() != null) {
                pf.get().setTabInfo(channels);
            }
        }
    }

    /**
     * Builds one BlogFragment per channel in mTitleList; with
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is moved to the resumed state.
     */
    private static class MyPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Filled and cleared only by setTabInfo; getCount, getItem and getPageTitle all index into
         * it.
         */
        private List<ChannelDatum> mTitleList = new ArrayList<>();

        @SuppressLint("WrongConstant")
        MyPagerAdapter(Resources res, @NonNull FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // The page fragment is created with its position and the id of the channel at that
            // position.
            return BlogFragment.newInstance(position, mTitleList.get(position).getId());
        }

        @Override
        public int getCount() {
            return mTitleList.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return mTitleList.get(position).getName();
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            try {
                Fragment fragment = (Fragment) object;
                if (fragment instanceof BlogFragment) {
                    ((BlogFragment) fragment).updateData(mTitleList.get(position).getId());
                }
            } catch (Throwable e) {
                Logger.e("update error", e);
            }
            super.setPrimaryItem(container, position, object);
        }
    }
}
