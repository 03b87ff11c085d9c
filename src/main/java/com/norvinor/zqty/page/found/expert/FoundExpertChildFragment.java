/*
 * Shows one expert ranking list and lets the user filter it with a today-only switch and a week or
 * month window. onViewCreated builds a ReqExpertHelper that holds the expert type, the today flag
 * and the time window. Each control change updates one of these values and calls callExpert again.
 * Results come back through NetExpertDatumCallback, which replaces the adapter contents and
 * switches to the empty or network-error state when there is nothing to show.
 */
package com.norvinor.zqty.page.found.expert;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.bridabex.www.toolslib.listener.NetCallBack;

import com.norvinor.zqty.R;
import com.norvinor.zqty.base.MyBaseFragment;
import com.norvinor.zqty.helper.ReqExpertHelper;
import com.norvinor.zqty.model.ExpertDatum;

import java.util.List;

/**
 * 专家
 */
public class FoundExpertChildFragment extends MyBaseFragment {

    private ExpertAdapter mItemAdapter;

    private ImageView ivSelBox;
    private TextView tvLeft, tvRight;

    private ReqExpertHelper reqExpertHelper;
    /**
     * One week in milliseconds: 24 × 3,600,000 × 7 = 604,800,000.
     */
    private final long time_week = 24 * 3600000L * 7;
    /**
     * Thirty days: 604,800,000 × 30 / 7 = 2,592,000,000 ms, exact because the multiply comes
     * first. This relies on time_week being declared above it, since field initializers run in
     * order.
     */
    private final long time_month = time_week * 30 / 7;

    public FoundExpertChildFragment() {

    }

    public static FoundExpertChildFragment newInstance(String pageType) {
        FoundExpertChildFragment fragment = new FoundExpertChildFragment();
        Bundle args = new Bundle();
        args.putString("pageType", pageType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindEmptyView(view);
        // The page starts in the loading state. The callbacks set the state again only for empty
        // or error results.
        setLoadState(TYPE_LOADING);

        ivSelBox = view.findViewById(R.id.iv_found_expert_selBox);
        tvLeft = view.findViewById(R.id.tv_found_expert_order_left);
        tvRight = view.findViewById(R.id.tv_found_expert_order_right);
        ivSelBox.setOnClickListener(v -> onBtnClick(v));
        tvLeft.setOnClickListener(v -> onBtnClick(v));
        tvRight.setOnClickListener(v -> onBtnClick(v));

        mItemAdapter = ExpertAdapter.bindRecyclerView((RecyclerView) view.findViewById(R.id.recycler_simpleList_body));

        // Falls back to "0" only when there are no arguments. If arguments exist without the key,
        // pageType is null for both the adapter metric and the request type.
        String pageType = getArguments() != null ? getArguments().getString("pageType") : "0";
        mItemAdapter.setPageType(pageType);

        // The first query covers all experts (show_today "0") over the last week, matching tvLeft
        // being selected below.
        reqExpertHelper = new ReqExpertHelper()
                .setExpertType(pageType)
                .setShow_today("0")//显示全部
                .setReqTime(time_week)
                .setOnExpertDatumCallback(new NetExpertDatumCallback(this));

        tvLeft.setSelected(true);
        tvRight.setSelected(false);
        if (reqExpertHelper != null) {
            // The list is cleared before the first call; later refetches rely on onSuccess to
            // clear it.
            mItemAdapter.clearAll();
            reqExpertHelper.callExpert();
        }
    }

    @Override
    protected void loadData() {
        super.loadData();

    }

    private void onBtnClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_found_expert_selBox) {
            // Toggles on each tap and refetches: selected sends "1" for today only, unselected
            // sends "0". The time window chosen by the order tabs is kept.
            ivSelBox.setSelected(!ivSelBox.isSelected());
            if (reqExpertHelper != null) {
                //只显示今日推荐 ：0 全部 1：今日
                setLoadState(TYPE_NORMAL);
                reqExpertHelper.setShow_today(ivSelBox.isSelected() ? "1" : "0");
                reqExpertHelper.callExpert();
            }
        } else if (id == R.id.tv_found_expert_order_left) {
            // Because of the selected check, a repeat tap on the active window does nothing and
            // sends no duplicate request.
            if (!tvLeft.isSelected()) {
                tvLeft.setSelected(true);
                tvRight.setSelected(false);
                if (reqExpertHelper != null) {
                    reqExpertHelper.setReqTime(time_week);
                    setLoadState(TYPE_NORMAL);
                    reqExpertHelper.callExpert();
                }
            }
        } else if (id == R.id.tv_found_expert_order_right) {
            if (!tvRight.isSelected()) {
                tvRight.setSelected(true);
                tvLeft.setSelected(false);
                if (reqExpertHelper != null) {
                    // Switches to the month window. The today flag stays as the selector box last
                    // set it.
                    reqExpertHelper.setReqTime(time_month);
                    setLoadState(TYPE_NORMAL);
                    reqExpertHelper.callExpert();
                }
            }
        }
    }

    @Override
    public int initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.fragment_page_found_expert_child;
    }

    /**
     * A static class holding the fragment explicitly, so it keeps no implicit outer reference. It
     * still touches the fragment's adapter and load state directly.
     */
    private static class NetExpertDatumCallback implements NetCallBack<List<ExpertDatum>> {

        private FoundExpertChildFragment fragment;

        NetExpertDatumCallback(FoundExpertChildFragment ft) {
            fragment = ft;
        }

        @Override
        public void onSuccess(List<ExpertDatum> list) {
            if (fragment != null) {
                // Each success replaces the whole list rather than appending, because every call
                // re-queries with the full filter set.
                fragment.mItemAdapter.clearData();
                fragment.mItemAdapter.addAllDataInLast(list);
                fragment.mItemAdapter.notifyDataSetChanged();
                fragment.hintDialog();

                // An empty result switches to the empty state; a non-empty result leaves the state
                // as it was before the call.
                if (fragment.mItemAdapter.getDataCount() == 0) {
                    fragment.setLoadState(TYPE_EMPTY);
                }
            }
        }

        @Override
        public void onError(String errorMsg) {
            if (fragment != null) {
                fragment.hintDialog();
                // On failure the existing rows stay visible. The network-error state appears only
                // when the list is already empty, as on a failed first load.
                if (fragment.mItemAdapter.getDataCount() == 0) {
                    fragment.setLoadState(TYPE_NET_ERROR);
                }
            }
        }
    }
}
