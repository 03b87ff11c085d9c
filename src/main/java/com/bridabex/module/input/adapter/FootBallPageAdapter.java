/*
 * Supplies the two football plan pages to a ViewPager, a match list first and then the editor.
 * Each page gets the token passed in.
 */
package com.bridabex.module.input.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bridabex.module.input.publish.postprogramme.football.footballprogrammeedit.FootballProgrammeEditFragment;
import com.bridabex.module.input.publish.postprogramme.football.footballprogrammelist.FootballProgrammeListFragment;

/**
 * 足球方案: 0 比赛列表, 1 编辑方案
 */
public class FootBallPageAdapter extends FragmentPagerAdapter {
    private final String token;

    public FootBallPageAdapter(FragmentManager fm, String token) {
        // Only the page currently shown reaches the resumed state under this behavior.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.token = token;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Called when the pager first needs a page. Position 0 builds the list and every other
        // position builds the editor.
        return position == 0 ? FootballProgrammeListFragment.newInstance(token)
                : FootballProgrammeEditFragment.newInstance(token);
    }

    @Override
    public int getCount() {
        return 2;
    }
}
