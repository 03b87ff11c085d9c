/*
 * Shows the basketball part of the programme screen as an inner pager filled by
 * BasketBallPageAdapter, using the token taken from the arguments. Event-bus codes switch that
 * pager between index 0 and index 1: the edit code selects 1 and the list code selects 0. The
 * cancel and push codes are resolved against the current index. On index 1, cancel becomes the
 * basketball cancel event and push is passed on. On index 0, cancel asks for the activity to
 * finish and push is dropped.
 */
package com.bridabex.module.input.publish.postprogramme.basketball;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bridabex.module.input.R;
import com.bridabex.module.input.adapter.BasketBallPageAdapter;
import com.bridabex.module.input.adapter.NoScrollViewPager;
import com.bridabex.module.input.base.BaseInputFragment;
import com.bridabex.module.input.config.Constants;
import com.bridabex.module.input.model.MessageEvent;
import com.bridabex.module.input.utils.EventBusUtil;

/**
 * des:新增节目单-篮球
 */
public class BasketBallProgrammeFragment extends BaseInputFragment {

    private NoScrollViewPager mBasketBallViewPager;
    /**
     * Stays null when no arguments were set, and the adapter is then given null.
     */
    private String token;

    public static BasketBallProgrammeFragment newInstance(String token) {
        BasketBallProgrammeFragment mBaseProgrammeFragment = new BasketBallProgrammeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("token", token);
        mBaseProgrammeFragment.setArguments(bundle);
        return mBaseProgrammeFragment;
    }

    @Override
    public int initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.fragment_basketball_programme;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle)
            token = bundle.getString("token");
        initViews(view);
        mBasketBallViewPager.setAdapter(new BasketBallPageAdapter(getChildFragmentManager(), token));
        // Keeps up to two pages on each side of the current one alive, so switching between index
        // 0 and 1 does not rebuild them.
        mBasketBallViewPager.setOffscreenPageLimit(2);
        mBasketBallViewPager.setNoScroll(true);
    }

    private void initViews(View view) {
        mBasketBallViewPager = view.findViewById(R.id.vp_basketball);
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Returns the opposite of the base class default, the same inversion that the parent
        // programme fragment uses.
        return !super.isRegisterEventBus();
    }

    @Override
    protected void receiveEvent(MessageEvent messageEvent) {
        super.receiveEvent(messageEvent);
        switch (messageEvent.getCode()) {
            case Constants.EVENT_POST.SCROLL_BASKETBALL_PROGRAMME_EDIT:
                mBasketBallViewPager.setCurrentItem(1);
                break;
            case Constants.EVENT_POST.SCROLL_BASKETBALL_PROGRAMME_LIST:
                mBasketBallViewPager.setCurrentItem(0);
                break;
            case Constants.EVENT_POST.EVENT_POST_CANCEL_THREE_BASKETBALL_BRIDGE:
                // Only index 1 turns the cancel into the basketball cancel event, which carries
                // the Integer 23 as its payload. From index 0 the whole activity is asked to
                // finish instead.
                if (mBasketBallViewPager.getCurrentItem() == 1) {
                    EventBusUtil.sendEvent(new MessageEvent(Constants.EVENT_POST.EVENT_POST_CANCEL_THREE_BASKETBALL, Integer.valueOf(23)));
                } else {
                    EventBusUtil.sendEvent(new MessageEvent(Constants.EVENT_POST.FINISH_ACTIVITY));
                }
                break;
            case Constants.EVENT_POST.EVENT_THREE_BASKETBALL_IS_PAGER:
                // On index 0 this request is dropped, so no push event is posted.
                if (mBasketBallViewPager.getCurrentItem() == 1) {
                    EventBusUtil.sendEvent(new MessageEvent(Constants.EVENT_POST.EVENT_POST_THREE_PUSH_BASKETBALL));
                }
                break;
            default:
                break;
        }
    }

}
