/*
 * Hosts the discovery screen: a ViewPager of channel pages driven by a tab strip, plus a search
 * button and a post button. onViewCreated wires the pager adapter and the NewsTabAdapter together
 * and seeds both through setTabInfo, which fills them with the same channel list and moves the
 * pager to index 2. Tab taps, changeTab and the post button require login and otherwise open
 * LoginActivity; the post button also asks the server whether the user may post. MyPagerAdapter
 * maps each channel's English name to a page fragment and keeps the last one it built, and
 * activity results received here are forwarded to that fragment.
 */
package com.norvinor.zqty.page;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import androidx.viewpager.widget.ViewPager;

import cn.bridabex.www.toolslib.base.BaseTool;
import cn.bridabex.www.toolslib.listener.NetCallBack;
import cn.bridabex.www.toolslib.utils.Logger;
import cn.bridabex.www.toolslib.utils.MyDialogUtils;

import com.norvinor.zqty.R;
import com.norvinor.zqty.app.MyApp;
import com.norvinor.zqty.base.BaseRnActivity;
import com.norvinor.zqty.base.MyBaseFragment;
import com.norvinor.zqty.helper.EventKey;
import com.norvinor.zqty.helper.ReqLoginHelper;
import com.norvinor.zqty.helper.UserHelper;
import com.norvinor.zqty.model.ChannelDatum;
import com.norvinor.zqty.model.MessageEvent;
import com.norvinor.zqty.model.UserDatum;
import com.norvinor.zqty.page.adapter.NewsTabAdapter;
import com.norvinor.zqty.page.found.FoundAllFragment;
import com.norvinor.zqty.page.found.FoundAttentionFragment;
import com.norvinor.zqty.page.found.FoundBasketballFragment;
import com.norvinor.zqty.page.found.FoundExpertFragment;
import com.norvinor.zqty.page.found.FoundFootballFragment;
import com.norvinor.zqty.page.found.FoundRecommendFragment;
import com.norvinor.zqty.page.found.FoundSchemeFragment;
import com.norvinor.zqty.page.login.LoginActivity;
import com.norvinor.zqty.utils.EventBusUtil;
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

import org.json.JSONObject;

public class Pager02Fragment extends MyBaseFragment implements ViewPager.OnPageChangeListener {
    /**
     * Holds the channel list; tabs and pages are indexed by the same position in it.
     */
    private MyPagerAdapter mPagerAdapter;
    private NewsTabAdapter mFoundTabAdapter;
    private MyViewPager mViewPager;
    private ViewsFlipper mViewFlipper;
    /**
     * Index of the page last selected, kept by onPageSelected and sent out on REFRESH_FIND.
     */
    private int pagePosition = 0;

    public static Pager02Fragment newInstance() {
        return new Pager02Fragment();
    }

    @Override
    public int initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.fragment_page_item02;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Pager02Fragment fragment = this;
        setStatusClipPadding(view.findViewById(R.id.v_found_top_tip));

        // Both buttons go to onBtnClick, which switches on the view id.
        view.findViewById(R.id.iv_search).setOnClickListener(view2 -> fragment.onBtnClick(view2));
        view.findViewById(R.id.iv_found_moreChannel).setOnClickListener(view2 -> fragment.onBtnClick(view2));

        mViewPager = view.findViewById(R.id.vp_found_pager);
        mPagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        RecyclerView mRecyclerView = view.findViewById(R.id.recycler_found_layout);
        mFoundTabAdapter = NewsTabAdapter.bindRecyclerView(this, mRecyclerView);
        // Binds the tab strip to the pager, so tabs and pages follow each other.
        mFoundTabAdapter.setupWithViewPager(mViewPager, mRecyclerView);
        mFoundTabAdapter.setTabClickListener(tabL);
        // Registered so that onPageSelected keeps pagePosition current.
        mViewPager.addOnPageChangeListener(this);
        // Passing null makes setTabInfo install the built-in default channels.
        setTabInfo(null);
    }

    /**
     * 切换Tab
     *
     * @param typeEN tab 的英文名称
     */
    public void changeTab(String typeEN) {
        if (mPagerAdapter == null) return;
        // Finds the channel by English name. The first match ends the method, and if nothing
        // matches the page stays as it is.
        for (int i = 0, length = mPagerAdapter.getCount(); i < length; i++) {
            ChannelDatum datum = mPagerAdapter.mTitleList.get(i);
            if (TextUtils.equals(datum.getName_en(), typeEN)) {
                // A channel that needs login is opened only for a logged-in user; otherwise the
                // login screen is started and the current page is kept.
                if (datum.isNeedLogin()) {
                    if (UserHelper.isLogin())
                        mViewPager.setCurrentItem(i);
                    else
                        LoginActivity.callForResult(fragment);
                } else
                    mViewPager.setCurrentItem(i);
                return;
            }
        } // end for
    }

    private void setTabInfo(List<ChannelDatum> tabs) {
        if (tabs == null) {
            // 写入默认频道
            tabs = new LinkedList<>();
            tabs.add(0, new ChannelDatum("8", "综合体育", "comprehensive_sports"));
            tabs.add(0, new ChannelDatum("7", "方案精选", "plan"));
            tabs.add(0, new ChannelDatum("6", "专家", "specialist"));
            tabs.add(0, new ChannelDatum("5", "篮球专区", "basketball_discussion"));
            tabs.add(0, new ChannelDatum("4", "足球专区", "football_discussion"));
            tabs.add(0, new ChannelDatum("1", "推荐", "recommended"));
            tabs.add(0, new ChannelDatum("3", "订阅", "my_subscription", true));
            tabs.add(0, new ChannelDatum("2", "关注", "follow", true));
        }
        // Marks the selected tab. The current index keeps its mark only when the channel there has
        // the same id as the tab already shown at that index; otherwise index 2 is marked. Any
        // error, such as a list with fewer than three items, is logged, and the lists below are
        // still refreshed.
        try {
            if (mViewPager != null) {
                if (mViewPager.getCurrentItem() < tabs.size()) {
                    ChannelDatum datum = tabs.get(mViewPager.getCurrentItem());
                    // On the first call from onViewCreated the pager is at 0 and the tab adapter
                    // has not been filled yet. 关注 stays marked only if getItem(0) yields an item
                    // with id 2; otherwise 推荐 is marked.
                    ChannelDatum item = mFoundTabAdapter.getItem(mViewPager.getCurrentItem());
                    if (item != null && TextUtils.equals(datum.getId(), item.getId())) {
                        datum.setSelected(true);
                    } else {
                        tabs.get(2).setSelected(true);
                        mViewPager.setCurrentItem(2);
                    }
                } else {
                    tabs.get(2).setSelected(true);
                }
            } // end if
        } catch (Throwable throwable) {
            Logger.e("selected item error ", throwable);
        }
        // Both adapters receive the same list in the same order, so a tab position always equals a
        // page position.
        if (mFoundTabAdapter != null) {
            mFoundTabAdapter.clearData();
            mFoundTabAdapter.addAllInLast(tabs);
        }
        if (mPagerAdapter != null) {
            mPagerAdapter.mTitleList.clear();
            mPagerAdapter.mTitleList.addAll(tabs);
            // Tells the pager to rebuild its pages for the new list.
            mPagerAdapter.notifyDataSetChanged();
        }
        // The pager always ends on index 2, whatever was marked above.
        if (mViewPager != null) {
            mViewPager.setCurrentItem(2);
        }
    }

    private void onBtnClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_search) {
            // Opens the RN screen named Search with empty arguments.
            BaseRnActivity.startRnActivity(getActivity(), "Search", "", "", "");
        } else if (id == R.id.iv_found_moreChannel) {
            // Posting needs login first; the server check below then decides whether to open the
            // editor.
            if (UserHelper.isLogin()) {
                try {
                    ReqLoginHelper.checkUserLimit(new NetCallBack<String>() {
                        @Override
                        public void onSuccess(String klass) {
                            try {
                                {
                                    JSONObject object = new JSONObject(klass);
                                    String code = object.getString("code");
                                    // isLoginAndUpdate judges from the code whether the session is
                                    // still valid; if it is not, the user is sent to log in.
                                    if (!UserHelper.isLoginAndUpdate(code)) {
                                        LoginActivity.callForResult(fragment);
                                        return;
                                    }
                                    // Code 2000 means posting is allowed. The justCallArticle flag
                                    // is stored, and PostActivity opens with the saved cookie as
                                    // token, but only when a current activity and saved user data
                                    // both exist.
                                    if (TextUtils.equals(code, "2000")) {
                                        if (MyApp.getApp().act != null) {
                                            String token = UserHelper.readUserCookie();
                                            MyApp.getApp().writeDatumByKey("justCallArticle", "true");
                                            UserUploadDatum datum = new UserUploadDatum(token, 0, "", true);
                                            UserDatum datum1 = UserHelper.readUserDatum();
                                            if (datum1 != null) {
                                                PostActivity.call(MyApp.getApp().act, datum1.getNickname(), ProviderUtil.getAuthority(), datum, 0);
                                            }
                                        }
                                    } else if (TextUtils.equals(code, "2005")) {
                                        // Code 2005 means the user has no real-name check; the
                                        // dialog's confirm button opens the RealNameRegistration
                                        // screen.
                                        MyDialogUtils.selDialog(getContext(), "", "您还未实名", "前往实名认证", "取消"
                                                , null, false, new MyDialogUtils.OnSureClickListener() {
                                                    @Override
                                                    public void onSure() {
                                                        if (MyApp.getApp().act != null) {
                                                            BaseRnActivity.startRnActivity(getContext(), "RealNameRegistration", "", "", "");
                                                        }

                                                    }
                                                });
                                    } else if (TextUtils.equals(code, "2006")) {
                                        // Code 2006 means the user's level is too low.
                                        // data.level_limit fills the dialog text, and the confirm
                                        // button leads to MyTask. Any other code does nothing.
                                        String limit = object.getJSONObject("data").getString("level_limit");
                                        MyDialogUtils.selDialog(getContext(), "", "您的等级不够" + limit + "级", "去做任务", "取消"
                                                , null, false, new MyDialogUtils.OnSureClickListener() {
                                                    @Override
                                                    public void onSure() {
                                                        if (MyApp.getApp().act != null) {
                                                            BaseRnActivity.startRnActivity(getContext(), "MyTask", "", "", "");
                                                        }
                                                    }
                                                });
                                    }


                                }
                            } catch (Throwable throwable) {
                                // Bad JSON or a missing field ends up here and is only logged.
                                Logger.e("检验权限异常", throwable);
                            }

                        }

                        // A failed request gives the user no feedback.
                        @Override
                        public void onError(String msg) {

                        }
                    });
                } catch (Throwable throwable) {
                    Logger.e("start article error", throwable);
                }
            } else {
                LoginActivity.callForResult(fragment);
            }
        }
    }

    @Override
    protected void destroyData() {
        super.destroyData();
        hintDialog();
    }

    /**
     * Applies the same login rule as changeTab to taps on the tab strip.
     */
    private OnTabClickListener<ChannelDatum> tabL = new OnTabClickListener<ChannelDatum>() {
        @Override
        public void onTabClick(int position, ChannelDatum datum) {
            if (datum.isNeedLogin()) {
                if (UserHelper.isLogin()) {
                    mViewPager.setCurrentItem(position);
                    String name_en = datum.getName_en();
                    resetMoveBgBody(name_en);
                } else {
                    LoginActivity.callForResult(fragment);
                }
            } else {
                mViewPager.setCurrentItem(position);
                String name_en = datum.getName_en();
                resetMoveBgBody(name_en);
            }
        }
    }; // end OnTabClickListener<ChannelDatum>

    /**
     * Delivers a fetched channel list to the fragment through a weak reference, so a pending
     * request does not keep a closed fragment alive. Only a non-empty list replaces the tabs. On
     * success or error the dialog is hidden if the fragment still exists. When constructed with a
     * null fragment, pf stays null and both callbacks do nothing.
     */
    private static class NetChannelCallback implements NetCallBack<List<ChannelDatum>> {
        private WeakReference<Pager02Fragment> pf;

        NetChannelCallback(Pager02Fragment pf) {
            if (pf != null)
                this.pf = new WeakReference<>(pf);
        }

        @Override
        public void onSuccess(List<ChannelDatum> klass) {
            if (pf != null && pf.get() != null) {
                if (klass != null && klass.size() > 0)
                    pf.get().setTabInfo(klass);
                pf.get().hintDialog();
            }
        }

        @Override
        public void onError(String msg) {
            if (pf != null && pf.get() != null) {
                pf.get().hintDialog();
            }
        }
    } // end NetChannelCallback

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    private void resetMoveBgBody(String name) {
    }

    public void moveBgBody(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        pagePosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Returns the opposite of the base class's setting.
        return !super.isRegisterEventBus();
    }

    @Override
    protected void receiveEvent(MessageEvent event) {
        super.receiveEvent(event);
        switch (event.getCode()) {
            case EventKey.REFRESH_FIND:
                // Replies with REFRESH_FIND_PAGER carrying the current page index, so the page at
                // that index can refresh.
                EventBusUtil.sendEvent(new MessageEvent(EventKey.REFRESH_FIND_PAGER, Integer.valueOf(pagePosition)));
                break;
            case EventKey.CHANGE_TAB_PROGRAM:
                // Jumps to the 方案精选 channel, subject to the same login rule as a tab tap.
                changeTab("plan");
                break;
        } // end switch
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the page fragment the adapter built most recently.
        if (mPagerAdapter != null)
            mPagerAdapter.tool.onResult4Activity(requestCode, resultCode, data);
    }

    @Override
    public void onResult4Activity(int requestCode, int resultCode, @Nullable Intent data) {
        super.onResult4Activity(requestCode, resultCode, data);
        // Same forwarding for results that arrive through the base fragment's own result path.
        if (mPagerAdapter != null)
            mPagerAdapter.tool.onResult4Activity(requestCode, resultCode, data);
    }

    /**
     * Builds a fresh page fragment for a channel from its English name. FragmentStatePagerAdapter
     * can destroy pages and ask for them again, so getItem may run many times for the same
     * position.
     */
    private static class MyPagerAdapter extends FragmentStatePagerAdapter {
        private List<ChannelDatum> mTitleList = new ArrayList<>();
        private BaseTool.FragmentCall tool;

        @SuppressLint("WrongConstant")
        MyPagerAdapter(@NonNull FragmentManager fm) {
            // Only the visible page is resumed.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            ChannelDatum type = mTitleList.get(position);
            String name_en = type.getName_en();
            MyBaseFragment fragment;
            // plan and my_subscription both use FoundSchemeFragment, told apart by the name passed
            // in; an unknown name yields null.
            if (TextUtils.equals(name_en, "comprehensive_sports")) {
                fragment = FoundAllFragment.newInstance();
            } else if (TextUtils.equals(name_en, "basketball_discussion")) {
                fragment = FoundBasketballFragment.newInstance();
            } else if (TextUtils.equals(name_en, "football_discussion")) {
                fragment = FoundFootballFragment.newInstance();
            } else if (TextUtils.equals(name_en, "follow")) {
                fragment = FoundAttentionFragment.newInstance();
            } else if (TextUtils.equals(name_en, "recommended")) {
                fragment = FoundRecommendFragment.newInstance();
            } else if (TextUtils.equals(name_en, "my_subscription")) {
                fragment = FoundSchemeFragment.newInstance(name_en);
            } else if (TextUtils.equals(name_en, "specialist")) {
                // 专家
                fragment = FoundExpertFragment.newInstance();
            } else if (TextUtils.equals(name_en, "plan")) {
                // 方案
                fragment = FoundSchemeFragment.newInstance(name_en);
            } else {
                fragment = null;
            } // end if
            // tool follows the order in which pages are created, so it holds the neighbour built
            // last rather than necessarily the page on screen.
            tool = fragment;
            return fragment;
        }

        @Override
        public int getCount() {
            // The page count equals the list size, so an empty list gives no pages.
            return mTitleList.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return mTitleList.get(position).getName();
        }
    }

}
