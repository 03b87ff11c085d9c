/*
 * Shows the user's saved news items as a paged list with pull-to-refresh, load-more and an edit
 * mode for batch deletion. Pages of ten are fetched through CollectionHelper with the fragment
 * itself as callback. isRefresh and currentPage are set just before each request and tell
 * onSuccess and onError whether to replace the list or append to it. Edit mode is switched from
 * outside by a MessageCollection event on the event bus, which marks every item and shows the
 * bottom bar with select-all and delete. selCount, the delete button text and isSelAll track the
 * selection and are reset together after a delete.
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
import com.norvinor.zqty.model.MessageCollection;
import com.norvinor.zqty.page.adapter.CollectionAdapter;
import com.norvinor.zqty.page.gallery.GalleryActivity;
import com.hjq.base.SuperBaseDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*资讯收藏*/
public class InformationConllectionFragment extends MyBaseFragment implements   View.OnClickListener, CollectionAdapter.IsCheckItemCount, NetCallBack<CollectionBean> {


    private RecyclerView reyceleView;
    private CollectionAdapter collectionAdapter;
    /**
     * Empty list handed to the adapter at setup; later pages replace or extend the adapter's data
     * through setData and addData.
     */
    private List<CollectionItemBean> list=new ArrayList<>();
    private TextView delName;
    private TextView selAll;
    /**
     * Number of selected items, shown on the delete button as 删除(n); isCheckItemCount keeps it
     * from going below zero.
     */
    private int selCount=0;
    /**
     * What the next select-all tap does: true selects every item and false clears them. It is
     * flipped after each tap.
     */
    private boolean isSelAll=true;
    private boolean has_more=true;
    /**
     * Set before each request so the shared callbacks know whether the reply is a refresh or a
     * load-more.
     */
    private boolean isRefresh=true;
    /**
     * One-based number of the last requested page.
     */
    private int currentPage=1;
    private SmartRefreshLayout mRefreshLayout;
    private MyRefreshAndLoadListener refreshAndLoadListener;
    private AppCompatTextView mTvRefreshHint;
    private LinearLayout bottomView;
    /**
     * Edit mode as last sent over the event bus; it is copied onto newly loaded items.
     */
    private boolean isEdit=false;


    @Override
    public int initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.fragment_information_collection;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindEmptyView(view);
        // Starts in the normal state; a refresh that returns nothing switches it to the empty
        // state.
        setLoadState(TYPE_NORMAL);
        mTvRefreshHint =view.findViewById(R.id.tv_refresh_hint);
        mRefreshLayout =view.findViewById(R.id.refresh_blog_body);
        refreshAndLoadListener=new MyRefreshAndLoadListener();
        mRefreshLayout.setOnLoadMoreListener(refreshAndLoadListener);
        bottomView=view.findViewById(R.id.bottomView);


        reyceleView=view.findViewById(R.id.reyceleView);
        delName = view.findViewById(R.id.delName);
        selAll = view.findViewById(R.id.selAll);
        selAll.setOnClickListener(this::onClick);
        delName.setOnClickListener(this::onClick);
        collectionAdapter=new CollectionAdapter();
        collectionAdapter.setIsCheckItemCount(this);
        reyceleView.setAdapter(collectionAdapter);
        reyceleView.setLayoutManager(new LinearLayoutManager(getContext()));
        collectionAdapter.setData(list);

        initEvent();
    }

    @Override
    protected void loadData() {
        super.loadData();
        showDialog();
        // The first load always asks for page 1 with ten items, the same as the refresh path.
        CollectionHelper.blogCollectionListData(getContext(),1,10,this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initEvent() {

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh starts over at page 1; onSuccess will then replace the list and reset
                // the selection count.
                isRefresh=true;
                currentPage=1;
                CollectionHelper.blogCollectionListData(getContext(),1,10,InformationConllectionFragment.this);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isRefresh=false;
                // The page number is raised before the request, and onError lowers it again, so a
                // failed load-more is retried at the same page.
                currentPage++;
                CollectionHelper.blogCollectionListData(getContext(),currentPage,10,InformationConllectionFragment.this);
            }
        });

        collectionAdapter.setOnItemClickListener(new CollectionAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(CollectionItemBean collectionItemBean) {
                // Only type ids 5, 4 and 6 open a screen, and type 4 only when the thumbnail type
                // is 1, 2 or 3. Tapping any other item only stores its id.
                int type_id = collectionItemBean.getType_id();  //帖子还是资讯类型
                int thumbnail_type= collectionItemBean.getThumbnail_type();  //缩略图类型
                // The tapped item's id is stored under the key "topic" before any screen is
                // opened, even when no branch below matches.
                MyApp.getApp().writeDatumByKey("topic",collectionItemBean.getId());
                if(type_id==5){
                    BaseRnActivity.startRnActivity(MyApp.getApp().act,"VideoDetails",collectionItemBean.getId()+"","","");
                }else if(type_id==4){
                    if(thumbnail_type==1||thumbnail_type==2||thumbnail_type==3){
                        BaseRnActivity.startRnActivity(getContext(),"InfoDetails",collectionItemBean.getId()+"","","");
                    }
                }else if(type_id==6){
                    GalleryActivity.startActivity(getContext(),collectionItemBean.getId()+"");
                }
            }
        });
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Inverts the base class value, so this fragment's event bus registration is the opposite
        // of the base default.
        return !super.isRegisterEventBus();
    }

    /**
     * Runs on the main thread because it changes views. Turning edit on only marks the items.
     * Turning it off also clears every selection and resets the count and the delete label, so no
     * old selection is left.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMess(MessageCollection msg){
        isEdit=msg.isEdit();
        if(msg.isEdit()){
            List<CollectionItemBean> list = collectionAdapter.getList();
            for (int i = 0; i <list.size() ; i++) {
                CollectionItemBean collectionItemBean = list.get(i);
                collectionItemBean.setEdit(true);
            }
            collectionAdapter.notifyDataSetChanged();
            bottomView.setVisibility(View.VISIBLE);
        }else{
            List<CollectionItemBean> list = collectionAdapter.getList();
            for (int i = 0; i <list.size() ; i++) {
                CollectionItemBean collectionItemBean = list.get(i);
                collectionItemBean.setEdit(false);
                collectionItemBean.setSelected(false);
            }
            selCount=0;
            delName.setText("删除");
            collectionAdapter.notifyDataSetChanged();
            bottomView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id==R.id.delName){
            // Selected ids are joined with commas and no trailing separator, so selected items
            // with ids 3 and 7 give "3,7". Nothing is sent unless the user confirms the dialog.
            List<String> ids=new ArrayList<>();
            List<CollectionItemBean> list = collectionAdapter.getList();
            for (int i = 0; i <list.size() ; i++) {
                if(list.get(i).isSelected()){
                    ids.add(list.get(i).getId()+"");
                }
            }
            if(ids.size()>0){
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i <ids.size() ; i++) {
                    if(i==0){
                        sb.append(ids.get(i));
                    }else{
                        sb.append(","+ids.get(i));
                    }
                }
                new CollectionDelDialog.Builder(getContext()).setListener(new CollectionDelDialog.OnListener() {
                    @Override
                    public void onConfirm(SuperBaseDialog dialog) {
                        showDialog();
                        CollectionHelper.delCollectionInfo(getContext(),sb.toString(),infoCallBack);
                    }
                }).show();
            }else{
                showToast("您还未选择");
            }
        }else if(id==R.id.selAll){
            // One tap selects all items and the next clears them. With four items, the first tap
            // sets selCount to 4 and the button to 删除(4); the second sets the count back to 0.
            List<CollectionItemBean> list = collectionAdapter.getList();
            if(list.size()==0){
                showToast("没有数据了");
                return;
            }
            for (int i = 0; i <list.size() ; i++) {
                list.get(i).setSelected(isSelAll);
            }
            if(isSelAll){
                selCount=list.size();
                delName.setText("删除"+"("+list.size()+")");
                selAll.setText("取消全选");
            }else{
                selCount=0;
                delName.setText("删除");
                selAll.setText("全选");
            }
            isSelAll=!isSelAll;
            collectionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs after the server confirms a delete. It removes the selected items from the local list
     * rather than reloading.
     */
    NetCallBack<Object> infoCallBack=new NetCallBack<Object>() {
        @Override
        public void onSuccess(Object o) {
            // i is stepped back after each removal because the next item shifts into the same
            // index. With A and B selected and C not, A is removed at 0, then B sits at 0 and is
            // checked again.
            for (int i = 0; i <collectionAdapter.getList().size() ; i++) {
                if(collectionAdapter.getList().get(i).isSelected()){
                    collectionAdapter.delPostiion(i);
                    i--;
                }
            }
            if(collectionAdapter.getList().size()==0){
                setLoadState(TYPE_EMPTY);
            }else{
                setLoadState(TYPE_NORMAL);
                List<CollectionItemBean> list = collectionAdapter.getList();
                for (int i = 0; i <list.size() ; i++) {
                    list.get(i).setEdit(false);
                    list.get(i).setSelected(false);
                }
                collectionAdapter.notifyDataSetChanged();
            }
            bottomView.setVisibility(View.GONE);
            selCount=0;
            delName.setText("删除");
            // The loading dialog is closed. Then the host, which this code casts to
            // MyCollectionActivity, has its edit button set back to 编辑.
            hintDialog();
            ((MyCollectionActivity)getActivity()).setHeadEditBtn(true);
            selAll.setText("全选");
            isSelAll=true;
        }

        @Override
        public void onError(String s) {
            hintDialog();
            Toast.makeText(getContext(),"删除资讯失败",Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * Called by the adapter after an item's selection flips; the item's new state decides whether
     * the count goes up or down.
     */
    @Override
    public void isCheckItemCount(CollectionItemBean collectionItemBean) {
        if(collectionItemBean.isSelected()){
            selCount++;
        }else{
            if(selCount>0){
                selCount--;
            }
        }
        if(selCount>0){
            delName.setText("删除"+"("+selCount+")");
        }else{
            delName.setText("删除");
        }
    }

    @Override
    public void onSuccess(CollectionBean collectionBean) {
        hintDialog();
        // Both finish calls run because the same callback serves refresh and load-more.
        refreshAndLoadListener.setRefreshFinish(mRefreshLayout);
        refreshAndLoadListener.setLoadMoreFinish(mRefreshLayout);
        if (isRefresh) {
            selCount=0;
            delName.setText("删除");
            mRefreshLayout.finishRefresh(true);
        } else {
            mRefreshLayout.finishLoadMore();
        }

        // The hint is shown only while the header is finishing, that is after a pull-to-refresh,
        // and is hidden again 2000 ms later.
        if (mRefreshLayout.getState().isFinishing && mRefreshLayout.getState().isHeader) {
            mTvRefreshHint.setVisibility(View.VISIBLE);
        }

        //如果下拉刷新完成则延迟2秒对刷新提示进行隐藏
        if (mRefreshLayout.getState().isFinishing && mRefreshLayout.getState().isHeader) {
            new Handler().postDelayed(() -> {
                //2秒后隐藏
                mTvRefreshHint.setVisibility(View.GONE);
            }, 2000);
        }


        // A null list keeps the current items, and only a refresh then shows the empty state.
        if(collectionBean.getList()!=null){
            setLoadState(TYPE_NORMAL);
            List<CollectionItemBean> list = collectionBean.getList();
            // An empty page returns early. On refresh it shows the empty state; on load-more the
            // items already shown are kept and load-more is turned off.
            if(list.size()==0){
                if(isRefresh){
                    setLoadState(TYPE_EMPTY);
                }else{
                    mRefreshLayout.setEnableLoadMore(false);
                }
                return;
            }
            for (int i = 0; i <list.size() ; i++) {
                // New items take the current edit flag so that pages loaded during edit mode match
                // the items already shown.
                list.get(i).setEdit(isEdit);
            }
            if(isRefresh==true){
                collectionAdapter.setData(list);
            }else{
                collectionAdapter.addData(list);
            }
            // The server's has_more flag decides whether another load-more is allowed.
            has_more=collectionBean.isHas_more();
            if(has_more){
                mRefreshLayout.setEnableLoadMore(true);
            }else{
                mRefreshLayout.setEnableLoadMore(false);
            }
        }else{
            if(isRefresh==true){
                setLoadState(TYPE_EMPTY);
            }
        }
    }

    @Override
    public void onError(String s) {
        hintDialog();
        refreshAndLoadListener.setRefreshFinish(mRefreshLayout);
        refreshAndLoadListener.setLoadMoreFinish(mRefreshLayout);
        if (isRefresh) {
            mRefreshLayout.finishRefresh(true);
        } else {
            currentPage--;
            mRefreshLayout.finishLoadMore();
        }
    }
}
