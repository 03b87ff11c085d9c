/*
 * Builds the expression panel in code: a vertical LinearLayout holding a ViewPager whose pages are
 * the grid fragments returned by setupData, plus an optional row of dots below it. Subclasses
 * supply the pages and may opt into the dots through isNeedCirclePageIndicator. setPageDate stores
 * a page table that they can read back. setupData is called again every time the view is created.
 */
package com.bridabex.module.input.expression;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * 表情面板: 一个 ViewPager, 每页是 setupData() 给出的一个表情格子, 可带圆点页码指示
 */
public abstract class BaseInsideFragment extends Fragment {

    private String[][] mPageDate;

    public void setPageDate(String[][] pageDate) {
        mPageDate = pageDate;
    }

    public String[][] getmPageDate() {
        return mPageDate;
    }

    protected abstract ArrayList<ExpressionGridFragment> setupData();

    protected boolean isNeedCirclePageIndicator() {
        return false;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        final ArrayList<ExpressionGridFragment> pages = setupData();

        ViewPager pager = new ViewPager(context);
        // FragmentPagerAdapter tags its fragments by the container id, so a pager built in code
        // needs a generated id.
        pager.setId(View.generateViewId());
        // The child fragment manager ties the pages to this fragment, and only the visible page is
        // moved to resumed.
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
        // Height 0 with weight 1 lets the pager take all the height the dot row leaves over.
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        if (isNeedCirclePageIndicator() && pages.size() > 1) {
            final LinearLayout indicator = new LinearLayout(context);
            indicator.setGravity(Gravity.CENTER);
            // 6 dp in pixels: at density 3 this gives 18 px dots with 9 px side margins and 18 px
            // above and below.
            int size = (int) (6 * context.getResources().getDisplayMetrics().density);
            for (int i = 0; i < pages.size(); i++) {
                View dot = new View(context);
                // Each dot owns its own GradientDrawable, so recolouring one leaves the others
                // alone.
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                dot.setBackground(circle);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                lp.setMargins(size / 2, size, size / 2, size);
                indicator.addView(dot, lp);
            }
            ViewPager.SimpleOnPageChangeListener listener = new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    for (int i = 0; i < indicator.getChildCount(); i++) {
                        ((GradientDrawable) indicator.getChildAt(i).getBackground())
                                .setColor(i == position ? Color.parseColor("#999999") : Color.parseColor("#DDDDDD"));
                    }
                }
            };
            // Called by hand because the initially shown page fires no selection event; without it
            // the dots would start uncoloured.
            listener.onPageSelected(0);
            pager.addOnPageChangeListener(listener);
            root.addView(indicator, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return root;
    }
}
