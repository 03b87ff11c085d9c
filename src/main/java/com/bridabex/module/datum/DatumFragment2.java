/*
 * Shows a data screen with a search bar, a "more" button, a horizontal tab strip and a ViewPager
 * that are kept in step. The token comes from the arguments and is handed to PostTabHelper in
 * onViewCreated; loadDataDelay then asks that helper for the tab list. Each successful response
 * refills the tab strip and rebuilds one page fragment per tab. Tab clicks switch pages without
 * animation, and page swipes move the tab selection. Because the helper is only created in
 * onViewCreated, loadDataDelay must not run before it.
 */
package com.bridabex.module.datum;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.bridabex.www.toolslib.listener.NetCallBack;

import com.bridabex.module.datum.adapter.TabAdapter;
import com.bridabex.module.datum.base.BaseDatumFragment;
import com.bridabex.module.datum.helper.BroadcastHelper;
import com.bridabex.module.datum.helper.PostTabHelper;
import com.bridabex.module.datum.listener.OnTabClickListener;
import com.bridabex.module.datum.model.TabDatum;
import com.bridabex.module.datum.page.NBAMainFragment;
import com.bridabex.module.datum.page.OtherMainFragment;

import java.util.ArrayList;
import java.util.List;

public class DatumFragment2 extends BaseDatumFragment {
    /**
     * Tab and page index selected when the view is set up and again after every successful tab
     * load.
     */
    private final static int defaultSelTab01Index = 1;
    private final static int defaultSelTab02Index = 0;
    public static final int UPDATE_DATA_PAGER_TAB = 0x0095;


    /**
     * The token is stored under the "IntentCode" key, which onCreate reads back into the token
     * field.
     */
    public static DatumFragment2 newInstance(String token) {
        DatumFragment2 mainFragment = new DatumFragment2();
        Bundle args = new Bundle();
        args.putString("IntentCode", token);
        mainFragment.setArguments(args);
        return mainFragment;
    }


    private String token;

    private ViewPager mViewPager;
    private ViewPageAdapter viewPageAdapter;
    private TabAdapter tabAdapter;

    private PostTabHelper postTabHelper;

    private RecyclerView rvTab01;


    public DatumFragment2() {
        super(R.layout.fragment_datum_root2);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        if (arg != null) {
            // Pages built later read this field, so a newer value from setToken reaches them.
            token = arg.getString("IntentCode");
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindEmptyView(view);
        setLoadState(TYPE_NORMAL);
        // All three buttons go to onBtnClick, which chooses the action by view id.
        view.findViewById(R.id.tv_datum_search_bg).setOnClickListener(v -> onBtnClick(v));
        view.findViewById(R.id.tv_datum_search_btn).setOnClickListener(v -> onBtnClick(v));
        view.findViewById(R.id.iv_datum_more).setOnClickListener(v -> onBtnClick(v));
        rvTab01 = view.findViewById(R.id.recycler_data_tab);
        tabAdapter = TabAdapter.bindRecyclerView(rvTab01);
        tabAdapter.setTabType(1);
        tabAdapter.setSelTab(defaultSelTab01Index);
        tabAdapter.setTabClickListener(new OnTabClickCallback(this));
        mViewPager = view.findViewById(R.id.data_main_viewpage);
        mViewPager.addOnPageChangeListener(new OnPageChangeListener(this));
        // Pages live in the child fragment manager, and BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        // resumes only the visible page.
        viewPageAdapter = new ViewPageAdapter(this);
        mViewPager.setAdapter(viewPageAdapter);

        // Tab-list responses go to OnTabCallback, and tab-click upload results go to
        // OnTabClickUploadCallback, which asks for the tab list again.
        postTabHelper = new PostTabHelper(token)
                .setTabOneCallback(new OnTabCallback(this, tabAdapter))
                .setTabClickCallback(new OnTabClickUploadCallback(this));
    }

    @Override
    public void loadDataDelay() {
        super.loadDataDelay();
        // postTabHelper is assigned in onViewCreated, so this call relies on the view already
        // existing.
        postTabHelper.callTabOne();
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    public void setToken(String token) {
        // TextUtils.equals treats two nulls as equal, so a null token only replaces a non-null
        // one.
        if (!TextUtils.equals(this.token, token)) {
            this.token = token;
        }
    }


    private void onBtnClick(View view) {
        int btnId = view.getId();
        if (btnId == R.id.tv_datum_search_bg || btnId == R.id.tv_datum_search_btn) {
            BroadcastHelper.getInstance().jumpSearch();

        } else if (btnId == R.id.iv_datum_more) {
            BroadcastHelper.getInstance().jumpMore();

        }
    }


    private static class OnTabClickCallback implements OnTabClickListener<TabDatum> {
        private DatumFragment2 fragment;

        OnTabClickCallback(DatumFragment2 fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onTabClick(int position, TabDatum tabDatum) {
            // Passing false jumps without smooth scrolling, and onPageSelected then selects the
            // same tab again.
            fragment.mViewPager.setCurrentItem(position, false);

        }
    }


    private static class OnPageChangeListener implements ViewPager.OnPageChangeListener {
        private DatumFragment2 fragment;

        OnPageChangeListener(DatumFragment2 fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // A swipe updates the highlighted tab, and scrollToPosition brings that tab into view
            // in the strip.
            fragment.tabAdapter.setSelTab(position);
            fragment.rvTab01.scrollToPosition(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }


    private static class ViewPageAdapter extends FragmentStatePagerAdapter {
        List<BaseDatumFragment> list = new ArrayList<>();

        ViewPageAdapter(DatumFragment2 fragment) {
            super(fragment.getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }


        /**
         * The list is replaced as a whole rather than merged, so a shorter response drops the
         * extra pages.
         */
        public void setDataFragment(List<BaseDatumFragment> list) {
            this.list.clear();
            this.list.addAll(list);
            notifyDataSetChanged();

        }

        public List<BaseDatumFragment> getDataList() {
            return this.list;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // When the list is empty, getCount returns 0, so the pager requests no items.
            if (list != null && list.size() > 0) {
                return list.get(position);
            }
            return null;
        }

        @Override
        public int getCount() {
            if (list != null && list.size() > 0) {
                return list.size();
            }
            return 0;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager discard and recreate every page on
            // notifyDataSetChanged, so a rebuilt list never shows stale fragments.
            return POSITION_NONE;
        }


    }


    private static class OnTabCallback implements NetCallBack<List<TabDatum>> {
        private DatumFragment2 fragment;
        private TabAdapter tabAdapter;

        OnTabCallback(DatumFragment2 fragment, TabAdapter TabAdapter) {
            this.fragment = fragment;
            this.tabAdapter = TabAdapter;
        }

        @Override
        public void onSuccess(List<TabDatum> tabDatumList) {
            if (tabAdapter != null) {
                // Tabs are replaced, as the pages are below, and index 1 is reselected only when
                // the response has items.
                tabAdapter.clearAll();
                // A null or empty response leaves the strip cleared and selects nothing.
                if (tabDatumList != null && tabDatumList.size() > 0) {
                    tabAdapter.addAllInLast(tabDatumList);
                    tabAdapter.setSelTab(defaultSelTab01Index);
                }
                List<BaseDatumFragment> list = new ArrayList<>();
                for (int i = 0; tabDatumList != null && i < tabDatumList.size(); i++) {
                    // The page type is chosen by the Chinese short name, and only an exact "NBA"
                    // also passes the playoff id; for example, tabs [A, NBA, B] give Other, NBA
                    // and Other pages in that order.
                    if (tabDatumList.get(i).getShort_name_zh().equals("NBA")) {
                        list.add(new NBAMainFragment().newInstance(fragment.token, tabDatumList.get(i).getId(), tabDatumList.get(i).getPlayoff_id(), tabDatumList.get(i).getType()));


                    } else {
                        list.add(new OtherMainFragment().newInstance(fragment.token, tabDatumList.get(i).getId(), tabDatumList.get(i).getType()));
                    }
                }
                fragment.viewPageAdapter.setDataFragment(list);

                // This runs after setDataFragment so the pager already knows the new page count.
                // The offscreen limit equal to the page count keeps every page alive.
                fragment.mViewPager.setCurrentItem(defaultSelTab01Index, false);
                fragment.mViewPager.setOffscreenPageLimit(list.size());
            }

        }

        @Override
        public void onError(String msg) {
            if (fragment != null) {
                // A failed tab load switches the screen to its network-error state.
                fragment.setLoadState(TYPE_NET_ERROR);
            }


        }
    }

    private static class OnTabClickUploadCallback implements NetCallBack<String> {
        private DatumFragment2 fragment;

        OnTabClickUploadCallback(DatumFragment2 fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(String result) {
            if (fragment.postTabHelper != null) {
                // A successful upload reloads the tab list, and onError below does the same, so
                // both results refresh the tabs.
                fragment.postTabHelper.callTabOne();
            }

        }

        @Override
        public void onError(String msg) {
            if (fragment.postTabHelper != null) {
                fragment.postTabHelper.callTabOne();
            }
        }
    }


}
