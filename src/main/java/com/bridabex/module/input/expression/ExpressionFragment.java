/*
 * One page of the outer expression pager: it takes a two-dimensional array of expression names and
 * turns each inner array into its own grid fragment. It also passes down whether taps should be
 * recorded as recent expressions.
 */
package com.bridabex.module.input.expression;

import java.util.ArrayList;

/**
 * 代表一个大 viewpager 的每一页
 */
public class ExpressionFragment extends BaseInsideFragment {

    /**
     * Set only through newInstance and forwarded unchanged to every child grid.
     */
    private boolean isNeedRecent = false;

    public static ExpressionFragment newInstance(final String[][] names, final boolean isNeedRecent) {
        ExpressionFragment fragment = new ExpressionFragment();
        fragment.setPageDate(names);
        fragment.isNeedRecent = isNeedRecent;
        return  fragment;
    }

    public boolean isNeedRecent(){
        return isNeedRecent;
    }

    @Override
    protected ArrayList<ExpressionGridFragment> setupData() {
        ArrayList<ExpressionGridFragment> fragments = new ArrayList<>();
        // A null page array gives an empty list rather than an error.
        String[][] pagNames = getmPageDate();
        if(pagNames != null) {
            for(String[] fragmentNames : pagNames) {
                fragments.add(ExpressionGridFragment.newInstance(fragmentNames, isNeedRecent()));
            }
        }
        return fragments;
    }


    @Override
    protected boolean isNeedCirclePageIndicator() {
        return true;
    }
}
