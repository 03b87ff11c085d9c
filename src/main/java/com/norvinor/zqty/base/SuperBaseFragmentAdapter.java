/*
 * Pager adapter that keeps fragments and titles in two parallel lists, filled by addFragment, and
 * hands them to FragmentPagerAdapter by index. The pager's callbacks feed two pieces of state:
 * startUpdate captures the ViewPager for setCurrentItem, and setPrimaryItem records the fragment
 * now shown. The behaviour passed to the base constructor resumes only the current fragment. After
 * clearData and new addFragment calls, notifyDataSetChanged makes the pager pick up the change.
 */
package com.norvinor.zqty.base;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager adapter over a list of fragments and their titles. It remembers the ViewPager it is set
 * on (for setCurrentItem) and the fragment shown (getCurrentFragment).
 */
public class SuperBaseFragmentAdapter<F extends Fragment> extends FragmentPagerAdapter {

    private final List<F> mFragmentSet = new ArrayList<>();
    /**
     * Shares indexes with mFragmentSet; a null entry means the page has no title.
     */
    private final List<String> mFragmentTitle = new ArrayList<>();
    private F mCurrentFragment;
    /**
     * Null until the pager first calls startUpdate, so setCurrentItem before then does nothing.
     */
    private ViewPager mViewPager;

    public SuperBaseFragmentAdapter(FragmentActivity activity) {
        this(activity.getSupportFragmentManager());
    }

    public SuperBaseFragmentAdapter(Fragment fragment) {
        this(fragment.getChildFragmentManager());
    }

    public SuperBaseFragmentAdapter(FragmentManager manager) {
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public F getItem(int position) {
        return mFragmentSet.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentSet.size();
    }

    /**
     * Ids and positions follow the fragment objects, so after clearData and new addFragment calls
     * the pager shows the new fragments instead of reusing the old ones.
     */
    @Override
    public long getItemId(int position) {
        return mFragmentSet.get(position).hashCode();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        int position = mFragmentSet.indexOf(object);
        // Fragments no longer in the list report POSITION_NONE, so the pager removes their pages.
        return position < 0 ? POSITION_NONE : position;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentTitle.get(position);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (getCurrentFragment() != object) {
            // Recorded before the call to super, so getCurrentFragment already returns the new
            // fragment while the base class updates it.
            mCurrentFragment = (F) object;
        }
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        super.startUpdate(container);
        if (container instanceof ViewPager) {
            mViewPager = (ViewPager) container;
        }
    }

    public void addFragment(F fragment) {
        addFragment(fragment, null);
    }

    public void addFragment(F fragment, String title) {
        mFragmentSet.add(fragment);
        mFragmentTitle.add(title);
    }

    public void clearData() {
        mFragmentSet.clear();
        mFragmentTitle.clear();
        // Cleared too, so getCurrentFragment does not return a removed fragment until the pager
        // sets a new primary item.
        mCurrentFragment = null;
    }

    public String[] getPageTitles() {
        // Returns a new array, so changing it does not touch the adapter's titles.
        return mFragmentTitle.toArray(new String[0]);
    }

    public F getCurrentFragment() {
        return mCurrentFragment;
    }

    public void setCurrentItem(int item) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(item);
        }
    }
}
