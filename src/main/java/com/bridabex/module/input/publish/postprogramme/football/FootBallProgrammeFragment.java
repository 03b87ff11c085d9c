/*
 * Hosts the football programme pages in a NoScrollViewPager whose adapter receives the token, and
 * changes the current page in answer to event-bus messages. The inline comments place the list at
 * index 0 and the editor at index 1. Push and cancel messages check which page is current and then
 * send a follow-up event: push is forwarded only from page 1, and cancel goes either to the editor
 * or to the activity.
 */
package com.bridabex.module.input.publish.postprogramme.football;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bridabex.module.input.R;
import com.bridabex.module.input.adapter.FootBallPageAdapter;
import com.bridabex.module.input.adapter.NoScrollViewPager;
import com.bridabex.module.input.base.BaseInputFragment;
import com.bridabex.module.input.config.Constants;
import com.bridabex.module.input.model.MessageEvent;
import com.bridabex.module.input.utils.EventBusUtil;

/**
 * 足球方案fragment
 */
public class FootBallProgrammeFragment extends BaseInputFragment {

    private String token;

    private NoScrollViewPager mFootBallViewPager;


    public static FootBallProgrammeFragment newInstance(String token) {
        FootBallProgrammeFragment footBallFragment = new FootBallProgrammeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("token", token);
        footBallFragment.setArguments(bundle);
        return footBallFragment;
    }

    @Override
    public int initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.fragment_football_programme;
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Negates the base class's answer, so this fragment's event-bus registration is the
        // opposite of the base default.
        return !super.isRegisterEventBus();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            token = arguments.getString("token");
        }

        initViews(view);
        // The pager must first be looked up in initViews. The adapter uses the child fragment
        // manager and is given the same token.
        mFootBallViewPager.setAdapter(new FootBallPageAdapter(getChildFragmentManager(), token));
        // Keeps up to two pages on each side of the current one alive when they are not shown.
        mFootBallViewPager.setOffscreenPageLimit(2);
        mFootBallViewPager.setNoScroll(true);

    }

    private void initViews(View view) {
        mFootBallViewPager = view.findViewById(R.id.vp_football);
    }

    @Override
    protected void receiveEvent(MessageEvent event) {
        super.receiveEvent(event);
        switch (event.getCode()) {
            case Constants.EVENT_POST.SCROLL_FOOTBALL_PROGRAMME_LIST://切换到第一页
                mFootBallViewPager.setCurrentItem(0);
                break;
            case Constants.EVENT_POST.SCROLL_FOOTBALL_PROGRAMME_EDIT://切换到第二页
                mFootBallViewPager.setCurrentItem(1);
                break;
            // A push request is forwarded only while page 1 is showing, and is dropped on page 0.
            case Constants.EVENT_POST.EVENT_THREE_FOOTBALL_IS_PAGER:
                if (mFootBallViewPager.getCurrentItem() == 1) {
                    EventBusUtil.sendEvent(new MessageEvent(Constants.EVENT_POST.EVENT_POST_THREE_PUSH_FOOTBALL));
                }
                break;
            // Cancel on page 1 is passed on as a cancel event carrying the value 23. On any other
            // page, it asks for the activity to finish.
            case Constants.EVENT_POST.EVENT_POST_CANCEL_THREE_FOOTBALL_BRIDGE:
                if (mFootBallViewPager.getCurrentItem() == 1) {
                    EventBusUtil.sendEvent(new MessageEvent(Constants.EVENT_POST.EVENT_POST_CANCEL_THREE_FOOTBALL, Integer.valueOf(23)));
                } else {
                    EventBusUtil.sendEvent(new MessageEvent(Constants.EVENT_POST.FINISH_ACTIVITY));
                }
                break;
        }
    }

}
