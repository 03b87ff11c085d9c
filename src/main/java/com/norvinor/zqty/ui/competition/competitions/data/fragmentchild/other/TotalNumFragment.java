/*
 * Shows a paged list of total-number records in a layout that only loads more, fetched through a
 * PostTotalNumHelper whose results arrive in OnNetTotalNumCallback. Query parameters come from the
 * fragment arguments or from setEvents_Info. onViewCreated must run initView before the first
 * call2Refresh, because the helper is built there. A progress dialog is shown before each request
 * and hidden by the callback. When a result leaves fewer than ten rows and the helper reports more
 * data, the callback asks for the next page itself, until the list reaches ten rows or the data
 * runs out.
 */
package com.norvinor.zqty.ui.competition.competitions.data.fragmentchild.other;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.bridabex.www.toolslib.listener.NetCallBack;

import com.norvinor.zqty.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.bridabex.module.datum.base.BaseDatumFragment;
import com.bridabex.module.datum.helper.BroadcastHelper;
import com.bridabex.module.datum.helper.PostTotalNumHelper;
import com.bridabex.module.datum.listener.IUpdateDatum;
import com.bridabex.module.datum.model.TotalNumDatum;

import java.util.List;

public class TotalNumFragment extends BaseDatumFragment
    implements IUpdateDatum
{
    private RefreshLayout mRefreshLayout;
    private MTotalNumAdapter mAdapter;
    private String token,events_id,season_id,pageType;
    /**
     * Built in initView and null until then; setEvents_Info uses this to tell whether the view
     * already exists.
     */
    private PostTotalNumHelper mHelper;
    /**
     * isChanged is set when setEvents_Info runs before the view exists, so onViewCreated keeps
     * those values instead of overwriting them from the arguments.
     */
    private boolean isStop,isChanged;
    /**
     * True while a load-more request is in flight, so the callbacks know to stop the load-more
     * spinner when it returns.
     */
    private boolean isLoadMore = false;

    public TotalNumFragment()
    {
        super(R.layout.fragment_datum_totalnum);
    }

    public static TotalNumFragment newInstance(String token,String events_id,String season_id,String pageType)
    {
        TotalNumFragment fragment = new TotalNumFragment();
        Bundle args = new Bundle();
        args.putString("IntentCode",token);
        args.putString("IntentInfoNum01",events_id);
        args.putString("IntentInfoNum02",season_id);
        args.putString("IntentInfo",pageType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view,
        @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        Bundle mBundle = getArguments();
        // Skipped when setEvents_Info already supplied values before the view was created.
        if(mBundle != null && !isChanged)
        {
            token = mBundle.getString("IntentCode");
            events_id = mBundle.getString("IntentInfoNum01");
            season_id = mBundle.getString("IntentInfoNum02");
            pageType = mBundle.getString("IntentInfo");
        }
        setLoadState(TYPE_NORMAL);
        initView(view);
        // Must follow initView, which creates mHelper; called earlier it would hit a null helper.
        mHelper.call2Refresh();
    }

    private void initView(View view)
    {
        mRefreshLayout = (RefreshLayout) view.findViewById(R.id.refresh_totalNum_body);
        mRefreshLayout.setOnLoadMoreListener(new OnRefreshAndLoadMoreCallback(this));
        // Pull-to-refresh is turned off; only loading more at the bottom is offered.
        mRefreshLayout.setEnableRefresh(false);
        mAdapter = MTotalNumAdapter.bindRecyclerView((RecyclerView) view.findViewById(R.id.recycler_totalNum_body));
        mAdapter.setEvents_id(events_id);
        bindEmptyView(view);
        mHelper = new PostTotalNumHelper(getContext()).setToken(token).setEvents_id(events_id)
            .setSeason_id(season_id).setPageType(pageType)
            .setOnTotalNumCallBack(new OnNetTotalNumCallback(this));
        // Hidden again by either branch of OnNetTotalNumCallback.
        BroadcastHelper.getInstance()
            .showDialog();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        isStop = false;
    }

    @Override
    public void onPause()
    {
        isStop = true;
        super.onPause();
    }

    @Override
    public void seasonIndex(int index)
    {

    }

    @Override
    public void setEvents_Info(String token,String events_id,String season_id,String pageType, String url)
    {
        this.events_id = events_id;
        this.season_id = season_id;
        this.pageType = pageType;
        this.token = token;
        // The adapter and helper exist only after the view is created; before that the new values
        // are just stored, and isChanged makes onViewCreated keep them.
        if(mAdapter != null)
            mAdapter.setEvents_id(events_id);
        if(mHelper != null)
        {
            mHelper.setToken(token);
            mHelper.setEvents_id(events_id);
            mHelper.setSeason_id(season_id);
            mHelper.setPageType(pageType);
            BroadcastHelper.getInstance()
                .showDialog();
            // Old rows are cleared and the helper reset before refreshing, so results for the new
            // parameters do not mix with the previous ones.
            mAdapter.clearAll();
            mHelper.resetParam();
            mHelper.call2Refresh();
        } else
            isChanged = true;
    }

    private static class OnNetTotalNumCallback implements NetCallBack<List<TotalNumDatum>>
    {
        private TotalNumFragment fragment;

        OnNetTotalNumCallback(TotalNumFragment fragment)
        {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(List<TotalNumDatum> mList)
        {
            BroadcastHelper.getInstance()
                .hintDialog();
            if(fragment != null)
            {
                // A group id of zero marks the first batch of a fresh query, so existing rows are
                // dropped before appending; later groups add to what is shown.
                if(fragment.mHelper.getGroup_id() == 0)
                    fragment.mAdapter.clearAll();
                fragment.mAdapter.setIsPromotions(fragment.mHelper.is_promotions());
                fragment.mAdapter.addAllInLast(mList);
                if(fragment.isLoadMore)
                {
                    fragment.isLoadMore = false;
                    fragment.mRefreshLayout.finishLoadMore(true);
                }
                // An empty result leaves the load state as it was.
                if(fragment.mAdapter.getDataCount() > 0)
                {
                    fragment.setLoadState(TYPE_NORMAL);
                    // Example: the first response yields 4 rows and has_more is true, so
                    // call2LoadMore runs and this callback fires again; with 7 more rows the count
                    // is 11 and the chain stops.
                    if(fragment.mAdapter.getDataCount() < 10)
                    {
                        //如果加载的内容未满一屏，继续加载
                        if(fragment.mHelper.isHas_more())
                        {
                            fragment.isLoadMore = true;
                            fragment.mHelper.call2LoadMore();
                        }
                    }
                }
            }
        }

        @Override
        public void onError(String mError)
        {
            BroadcastHelper.getInstance()
                .hintDialog();
            if(fragment != null)
            {
                // Any failure, including one during load more, empties the whole list and shows
                // the empty state.
                fragment.mAdapter.clearAll();
                fragment.setLoadState(TYPE_EMPTY);
                if(fragment.isLoadMore)
                {
                    fragment.isLoadMore = false;
                    fragment.mRefreshLayout.finishLoadMore(true);
                }
            }
        }
    }

    private static class OnRefreshAndLoadMoreCallback implements OnLoadMoreListener
    {
        private TotalNumFragment fragment;

        OnRefreshAndLoadMoreCallback(TotalNumFragment fragment)
        {
            this.fragment = fragment;
        }

        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout)
        {
            if(fragment != null)
            {
                // With no more data the spinner is closed at once, since no callback would close
                // it.
                if(fragment.mHelper.isHas_more())
                {
                    fragment.isLoadMore = true;
                    fragment.mHelper.call2LoadMore();
                } else
                    refreshLayout.finishLoadMore();
            } else
                refreshLayout.finishLoadMore();
        }
    }
}
