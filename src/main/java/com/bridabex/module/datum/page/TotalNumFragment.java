/*
 * Shows a totals table that, unlike the other tabs, requests data as soon as its view is created,
 * with the page type taken from the arguments or from setEvents_Info. A PostTotalNumHelper fetches
 * the data in parts, and the part counter is read back as getGroup_id. Load-more from the
 * RefreshLayout and an automatic follow-up request both set isLoadMore. The callback uses that
 * flag to finish the footer. When the first results hold fewer than 10 rows, the callback keeps
 * requesting further parts while the helper reports more.
 */
package com.bridabex.module.datum.page;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.bridabex.www.toolslib.listener.NetCallBack;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.bridabex.module.datum.R;
import com.bridabex.module.datum.adapter.TotalNumAdapter;
import com.bridabex.module.datum.base.BaseDatumFragment;
import com.bridabex.module.datum.helper.BroadcastHelper;
import com.bridabex.module.datum.helper.PostTotalNumHelper;
import com.bridabex.module.datum.listener.IUpdateDatum;
import com.bridabex.module.datum.model.TotalNumDatum;

import java.util.List;

public class TotalNumFragment extends BaseDatumFragment implements IUpdateDatum {

    /**
     * The first parameter is stored as "IntentCode" and later read back as the token.
     */
    public static TotalNumFragment newInstance(String ydw_code, String events_id, String season_id, String pageType) {
        TotalNumFragment fragment = new TotalNumFragment();
        Bundle bundle = new Bundle();
        bundle.putString("IntentCode", ydw_code);
        bundle.putString("IntentInfoNum01", events_id);
        bundle.putString("IntentInfoNum02", season_id);
        bundle.putString("IntentInfo", pageType);
        fragment.setArguments(bundle);
        return fragment;
    }

    private String token, events_id, season_id, pageType;
    private RefreshLayout mRefreshLayout;
    private TotalNumAdapter mAdapter;
    private PostTotalNumHelper mHelper;
    /**
     * Set true just before each call2LoadMore and cleared by whichever callback answers, which
     * then finishes the footer.
     */
    private boolean isLoadMore = false;

    public TotalNumFragment() {
        super(R.layout.fragment_datum_totalnum);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        // Skipped when setEvents_Info stored newer values before the view existed; the request
        // below then uses those stored fields.
        if (bundle != null && !isChanged) {
            token = bundle.getString("IntentCode");
            events_id = bundle.getString("IntentInfoNum01");
            season_id = bundle.getString("IntentInfoNum02");
            pageType = bundle.getString("IntentInfo");
        }

        mRefreshLayout = (RefreshLayout) view.findViewById(R.id.refresh_totalNum_body);
        mRefreshLayout.setOnLoadMoreListener(new OnRefreshAndLoadMoreCallback(this));
        mRefreshLayout.setEnableRefresh(false);
        mAdapter = TotalNumAdapter
                .bindRecyclerView((RecyclerView) view.findViewById(R.id.recycler_totalNum_body));
        mAdapter.setEvents_id(events_id);

        bindEmptyView(view);
        mHelper = new PostTotalNumHelper(getContext())
                .setToken(token)
                .setEvents_id(events_id)
                .setSeason_id(season_id)
                .setPageType(pageType)
                .setOnTotalNumCallBack(new OnNetTotalNumCallback(this));
        // The dialog is shown and a refresh is sent on every view creation, whatever the state of
        // isChanged.
        BroadcastHelper.getInstance().showDialog();
        mHelper.call2Refresh();
    }

    /**
     * Unlike the other tabs, this one also passes pageType to the helper. Rows are cleared and
     * paging is reset before the refresh request.
     */
    @Override
    public void setEvents_Info(String ydw_code, String events_id, String season_id, String pageType, String key) {
        this.events_id = events_id;
        this.season_id = season_id;
        this.pageType = pageType;
        this.token = ydw_code;
        if (mAdapter != null) {
            mAdapter.setEvents_id(events_id);
        }
        if (mHelper != null) {
            mHelper.setToken(ydw_code);
            mHelper.setEvents_id(events_id);
            mHelper.setSeason_id(season_id);
            mHelper.setPageType(pageType);
            BroadcastHelper.getInstance().showDialog();
            mAdapter.clearAll();
            mHelper.resetParam();
            mHelper.call2Refresh();
        } else {
            isChanged = true;
        }
    }

    @Override
    public void seasonIndex(int season_index) {

    }

    private boolean isChanged;
    private boolean isStop;

    @Override
    public void onResume() {
        super.onResume();
        isStop = false;
    }

    @Override
    public void onPause() {
        isStop = true;
        super.onPause();
    }

    private static class OnRefreshAndLoadMoreCallback implements OnLoadMoreListener {

        private TotalNumFragment fragment;

        OnRefreshAndLoadMoreCallback(TotalNumFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * The helper's has-more flag guards the request. When nothing is left, the footer is
         * finished at once.
         */
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            if (fragment != null) {
                if (fragment.mHelper.isHas_more()) {
                    fragment.isLoadMore = true;
                    fragment.mHelper.call2LoadMore();
                } else {
                    refreshLayout.finishLoadMore();
                }
            } else {
                refreshLayout.finishLoadMore();
            }
        }
    }

    private static class OnNetTotalNumCallback implements NetCallBack<List<TotalNumDatum>> {

        private TotalNumFragment fragment;

        OnNetTotalNumCallback(TotalNumFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * A group id of 0 marks the first part, so the rows are replaced; later parts are
         * appended. The promotions flag is set before the rows are added.
         */
        @Override
        public void onSuccess(List<TotalNumDatum> obj) {
            BroadcastHelper.getInstance().hintDialog();
            if (fragment != null) {
                if (fragment.mHelper.getGroup_id() == 0) {
                    fragment.mAdapter.clearAll();
                }
                fragment.mAdapter.setIsPromotions(fragment.mHelper.is_promotions());
                fragment.mAdapter.addAllInLast(obj);

                if (fragment.isLoadMore) {
                    fragment.isLoadMore = false;
                    fragment.mRefreshLayout.finishLoadMore(true);
                }
                if (fragment.mAdapter.getDataCount() <= 0) {
                    fragment.setLoadState(TYPE_EMPTY);
                } else {
                    fragment.setLoadState(TYPE_NORMAL);
                    // too few rows to fill the list: fetch the next part right away
                    if (fragment.mAdapter.getDataCount() < 10 && fragment.mHelper.isHas_more()) {
                        fragment.isLoadMore = true;
                        fragment.mHelper.call2LoadMore();
                    }
                }
            }
        }

        /**
         * Any error clears every row and shows the empty state, including an error on a load-more.
         * A pending footer is finished afterwards.
         */
        @Override
        public void onError(String err) {
            BroadcastHelper.getInstance().hintDialog();
            if (fragment != null) {
                fragment.mAdapter.clearAll();
                fragment.setLoadState(TYPE_EMPTY);
                if (fragment.isLoadMore) {
                    fragment.isLoadMore = false;
                    fragment.mRefreshLayout.finishLoadMore(true);
                }
            }
        }
    }

}
