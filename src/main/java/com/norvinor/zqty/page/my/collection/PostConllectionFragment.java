/*
 * Shows the user's collected posts as a paged list with pull-to-refresh, load-more and an edit
 * mode for deleting several at once. Each request goes through CollectionHelper with this fragment
 * as callback, and isRefresh and currentPage tell onSuccess and onError whether to replace or
 * append. An EventBus MessageCollectionInfo turns edit mode on or off. selCount is kept in step by
 * select-all, the adapter's per-item callback and the resets on refresh. Delete joins the selected
 * ids, asks for confirmation, then postCallBack removes the selected rows locally.
 */
package com.norvinor.zqty.page.my.collection;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bridabex.www.toolslib.listener.NetCallBack;

import com.norvinor.zqty.R;
import com.norvinor.zqty.app.MyApp;
import com.norvinor.zqty.base.BaseRnActivity;
import com.norvinor.zqty.base.MyBaseFragment;
import com.norvinor.zqty.dialog.CollectionDelDialog;
import com.norvinor.zqty.helper.CollectionHelper;
import com.norvinor.zqty.listener.MyRefreshAndLoadListener;
import com.norvinor.zqty.model.CollectionBean;
import com.norvinor.zqty.model.CollectionItemBean;
import com.norvinor.zqty.model.MessageCollectionInfo;
import com.norvinor.zqty.page.adapter.CollectionAdapter;
import com.hjq.base.SuperBaseDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as click listener for the select-all and delete buttons, as the adapter's selection
 * callback, and as the callback for list-page requests.
 */
public class PostConllectionFragment extends MyBaseFragment implements View.OnClickListener, CollectionAdapter.IsCheckItemCount, NetCallBack<CollectionBean> {

    private TextView delName, selAll;
    private RecyclerView reyceleView;
    private LinearLayout bottomView;
    private CollectionAdapter collectionAdapter;
    /**
     * The adapter gets this empty list at setup; later pages reach the adapter through setData or
     * addData.
     */
    private List<CollectionItemBean> list = new ArrayList<>();
    /**
     * After onSuccess, used only to finish the refresh and load-more states; initEvent registers
     * its own load-more listener over the one set from it.
     */
    private MyRefreshAndLoadListener refreshAndLoadListener;
    /**
     * 选中的个数
     */
    private int selCount = 0;
    /**
     * Taken from each non-empty page and used to switch load-more on or off.
     */
    private boolean has_more = true;
    /**
     * 是否全选
     */
    private boolean isSelAll = true;
    //刷新
    private SmartRefreshLayout mRefreshLayout;
    //是刷新还是加载
    private boolean isRefresh = true;
    /**
     * 当前页码
     */
    private int currentPage = 1;
    //当前是否处于编辑状态
    private boolean isEdit = false;
    /**
     * Shown when a header refresh is finishing, and hidden again 2000 ms later.
     */
    private AppCompatTextView mTvRefreshHint;

    /**
     * Returns only the layout resource id; the views are looked up in onViewCreated.
     */
    @Override
    public int initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.fragment_information_collection;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindEmptyView(view);
        mTvRefreshHint = (AppCompatTextView)view.findViewById(R.id.tv_refresh_hint);
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_blog_body);
        refreshAndLoadListener = new MyRefreshAndLoadListener();
        mRefreshLayout.setOnLoadMoreListener(refreshAndLoadListener);
        bottomView = (LinearLayout) view.findViewById(R.id.bottomView);
        reyceleView = (RecyclerView) view.findViewById(R.id.reyceleView);
        delName = (TextView) view.findViewById(R.id.delName);
        selAll = (TextView) view.findViewById(R.id.selAll);
        selAll.setOnClickListener(this);
        delName.setOnClickListener(this);
        // The adapter must exist before initEvent runs, because initEvent attaches the item click
        // listener to it.
        collectionAdapter = new CollectionAdapter();
        collectionAdapter.setIsCheckItemCount(this);
        reyceleView.setAdapter(collectionAdapter);
        reyceleView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Gives the adapter a non-null list before any data arrives.
        collectionAdapter.setData(list);
        initEvent();
    }

    private void initEvent() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh replaces the whole list, so paging restarts at 1 and old selections no
                // longer count; each request asks for 10 rows.
                isRefresh = true;
                currentPage = 1;
                selCount = 0;
                CollectionHelper.topicCollectionListData(getContext(), currentPage, 10, PostConllectionFragment.this);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isRefresh = false;
                // The page moves forward before the request. If it fails, onError steps it back,
                // so a failed page 3 leaves currentPage at 2 and the next load-more asks for 3
                // again.
                currentPage++;
                CollectionHelper.topicCollectionListData(getContext(), currentPage, 10, PostConllectionFragment.this);
            }
        });
        collectionAdapter.setOnItemClickListener(new CollectionAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(CollectionItemBean data) {
                data.getType_id();
                data.getThumbnail_type();
                // Stores the item id under "topic", then opens the detail screen with the id and
                // type passed as strings.
                MyApp.getApp().writeDatumByKey("topic", data.getId());

                BaseRnActivity.startRnActivity(getContext(), "TopicDetails", data.getId() + "", data.getType() + "", "");
            }
        });
    }

    /**
     * Loads page 1 behind a loading dialog, relying on isRefresh, which starts true, so the result
     * replaces the list.
     */
    @Override
    protected void loadData() {
        super.loadData();
        showDialog();
        CollectionHelper.topicCollectionListData(getContext(), 1, 10, this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returns the opposite of the base class's answer; receiveMess only gets events while the
     * fragment is registered.
     */
    @Override
    protected boolean isRegisterEventBus() {
        return !super.isRegisterEventBus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMess(MessageCollectionInfo messageCollectionInfo) {
        // Kept so that rows from later pages enter the same edit mode in onSuccess.
        isEdit = messageCollectionInfo.isEdit();
        if (messageCollectionInfo.isEdit()) {
            List<CollectionItemBean> data = collectionAdapter.getList();
            for (int i = 0; i < data.size(); i++) {
                data.get(i).setEdit(true);
            }
            collectionAdapter.notifyDataSetChanged();
            bottomView.setVisibility(View.VISIBLE);
        } else {
            // Leaving edit mode clears every selection as well as the edit flag, so selCount and
            // the delete label go back to zero.
            List<CollectionItemBean> data = collectionAdapter.getList();
            for (int i = 0; i < data.size(); i++) {
                data.get(i).setEdit(false);
                data.get(i).setSelected(false);
            }
            selCount = 0;
            delName.setText("删除");
            collectionAdapter.notifyDataSetChanged();
            bottomView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selAll: //全选
                List<CollectionItemBean> data = collectionAdapter.getList();
                // On an empty list only a toast is shown, and isSelAll keeps its value.
                int size = data.size();
                if (size == 0) {
                    showToast("没有数据了");
                    return;
                }
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).setSelected(isSelAll);
                }
                // isSelAll true means this tap selects everything. With 7 rows: all selected,
                // selCount 7, label "删除(7)", and the next tap clears them.
                if (isSelAll) {
                    selCount = data.size();
                    delName.setText("删除(" + data.size() + ")");
                } else {
                    selCount = 0;
                    delName.setText("删除");
                }
                isSelAll = !isSelAll;
                collectionAdapter.notifyDataSetChanged();
                break;
            case R.id.delName: //删除
                // Gathers the ids of the selected rows and joins them with commas, for example ids
                // 12 and 40 become "12,40".
                List<String> ids = new ArrayList<>();
                List<CollectionItemBean> listDel = collectionAdapter.getList();
                for (int i = 0; i < listDel.size(); i++) {
                    if (listDel.get(i).isSelected()) {
                        ids.add(listDel.get(i).getId() + "");
                    }
                }
                if (ids.size() > 0) {
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < ids.size(); i++) {
                        String s = ids.get(i);
                        if (i == 0) {
                            sb.append(s);
                        } else {
                            sb.append("," + s);
                        }
                    }
                    new CollectionDelDialog.Builder(getContext())
                            .setListener(new CollectionDelDialog.OnListener() {
                                @Override
                                public void onConfirm(SuperBaseDialog dialog) {
                                    // The delete request is sent only after the user confirms in
                                    // the dialog.
                                    showDialog();
                                    CollectionHelper.delCollectionPost(getContext(), sb.toString(), postCallBack);
                                }
                            })
                            .show();
                } else {
                    showToast("您还未选择");
                }
                break;
        }
    }

    /**
     * 删除的接口回调
     */
    NetCallBack<Object> postCallBack = new NetCallBack<Object>() {
        @Override
        public void onSuccess(Object data) {
            hintDialog();
            // Removing by index shifts later rows down, so i is stepped back to check the row that
            // moved into slot i. With A and B selected and C not: A removed at 0, i goes back to
            // 0, B is removed there, and C stays.
            for (int i = 0; i < collectionAdapter.getList().size(); i++) {
                if (collectionAdapter.getList().get(i).isSelected()) {
                    collectionAdapter.delPostiion(i);
                    i -= 1;
                }
            }
            // An empty list switches to the empty state; otherwise the remaining rows leave edit
            // mode.
            if (collectionAdapter.getList().size() <= 0) {
                setLoadState(TYPE_EMPTY);
            } else {
                setLoadState(TYPE_NORMAL);
                for (int i = 0; i < collectionAdapter.getList().size(); i++) {
                    collectionAdapter.getList().get(i).setEdit(false);
                    collectionAdapter.getList().get(i).setSelected(false);
                }
                collectionAdapter.notifyDataSetChanged();
            }
            bottomView.setVisibility(View.GONE);
            // Resets the selection state so that the next select-all tap selects everything. The
            // host activity is cast to MyCollectionActivity to re-enable its header edit button.
            selCount = 0;
            isSelAll = true;
            delName.setText("删除");
            hintDialog();
            ((MyCollectionActivity) getActivity()).setHeadEditBtn(true);
            selAll.setText("全选");
        }

        // On failure the list and the current selection are left unchanged.
        @Override
        public void onError(String msg) {
            hintDialog();
            Toast.makeText(getContext(), "删除帖子失败", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Called by the adapter with the toggled item after its selected flag has changed. The count
     * never drops below 0; with selCount 2, deselecting an item gives 1 and the label "删除(1)".
     */
    @Override
    public void isCheckItemCount(CollectionItemBean selPostion) {
        if (selPostion.isSelected()) {
            selCount += 1;
        } else {
            if (selCount > 0) {
                selCount -= 1;
            }
        }
        if (selCount > 0) {
            delName.setText("删除(" + selCount + ")");
        } else {
            delName.setText("删除");
        }
    }

    @Override
    public void onSuccess(CollectionBean data) {
        hintDialog();
        // Both finish calls run on every response before the isRefresh branch finishes the
        // matching gesture.
        refreshAndLoadListener.setRefreshFinish(mRefreshLayout);
        refreshAndLoadListener.setLoadMoreFinish(mRefreshLayout);
        if (isRefresh) {
            selCount = 0;
            delName.setText("删除");
            mRefreshLayout.finishRefresh(true);
        } else {
            mRefreshLayout.finishLoadMore();
        }
        if (mRefreshLayout.getState().isFinishing && mRefreshLayout.getState().isHeader) {
            mTvRefreshHint.setVisibility(View.VISIBLE);
        }
        if (mRefreshLayout.getState().isFinishing && mRefreshLayout.getState().isHeader) {
            // This Handler uses the looper of the thread that created it, and hides the hint after
            // 2000 ms.
            new Handler().postDelayed(() -> mTvRefreshHint.setVisibility(View.GONE),2000);
        }
        if (data.getList() != null) {
            setLoadState(TYPE_NORMAL);
            List<CollectionItemBean> list = data.getList();
            // For an empty page, has_more is not read and load-more is switched off.
            if (list.size() == 0) {
                // An empty load-more page keeps the existing rows unless the adapter has none.
                if (isRefresh || collectionAdapter.getList().size() == 0) {
                    setLoadState(TYPE_EMPTY);
                }
                mRefreshLayout.setEnableLoadMore(false);
            } else {
                for (int i = 0; i < list.size(); i++) {
                    // New rows take the current edit flag so appended items match the visible
                    // mode.
                    list.get(i).setEdit(isEdit);
                }
                if (isRefresh) {
                    collectionAdapter.setData(list);
                } else {
                    collectionAdapter.addData(list);
                }
                has_more = data.isHas_more();
                if (has_more) {
                    mRefreshLayout.setEnableLoadMore(true);
                } else {
                    mRefreshLayout.setEnableLoadMore(false);
                }
            }
        } else {
            // A null list shows the empty state only on refresh; after a load-more the existing
            // rows stay.
            if (isRefresh) {
                setLoadState(TYPE_EMPTY);
            }
        }
    }

    @Override
    public void onError(String msg) {
        hintDialog();
        // Only load-more moves the page back, because a refresh always restarts at page 1.
        if (isRefresh) {
            mRefreshLayout.finishRefresh(false);
        } else {
            if (currentPage > 1) {
                currentPage--;
            }
            mRefreshLayout.finishLoadMore(false);
        }
    }

}
