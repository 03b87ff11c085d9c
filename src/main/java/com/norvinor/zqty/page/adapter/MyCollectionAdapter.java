/*
 * Serves a caller-supplied list of fragments as ViewPager pages, in list order.
 */
package com.norvinor.zqty.page.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class MyCollectionAdapter extends FragmentStatePagerAdapter {

    /**
     * Held by reference, not copied, so edits to the caller's list show up after the pager is
     * notified.
     */
    List<androidx.fragment.app.Fragment> fragmentList;

    public MyCollectionAdapter(@NonNull FragmentManager fm, int behavior, List<androidx.fragment.app.Fragment> fragmentList) {
        super(fm, behavior);
        this.fragmentList = fragmentList;
    }

    @NonNull
    @Override
    public androidx.fragment.app.Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    /**
     * POSITION_NONE makes the pager drop and request every page again after notifyDataSetChanged,
     * so a changed fragmentList is picked up.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero pages instead of failing.
        if (fragmentList != null && fragmentList.size()>0){
            return fragmentList.size();
        }
        return 0;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

    }
}
