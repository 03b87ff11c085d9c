/*
 * Shows an editor for the user's followed events. It loads "my" channels and recommended channels,
 * lets MyChannelView reorder, add and remove them, and posts the new lists to the server when
 * editing ends, but only if the user's order changed. The pageType extra picks type 1 or 2; that
 * type goes with both requests and decides which EventBus refresh a successful save posts. Loading
 * runs from initData through NetChannelAllCallback into initUI, which builds the adapter. dealWith
 * runs from channelEditFinish and compares the edited list with lastUserChannelList, which a
 * successful save replaces. Entries with event id -12 are placeholders that are drawn invisible
 * and stripped before submission.
 */
package com.norvinor.zqty.ui.competition.channel;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bridabex.www.toolslib.listener.NetCallBack;

import com.norvinor.zqty.R;
import com.norvinor.zqty.base.BaseActivity;
import com.norvinor.zqty.helper.ReqChannelHelper;
import com.norvinor.zqty.model.PageDataUpData;
import com.norvinor.zqty.model.PageScheduleUpData;
import com.norvinor.zqty.model.PostChannelParam;
import com.norvinor.zqty.utils.StatusBarUtils;
import com.calrolix.channel.ChannelBean;
import com.calrolix.channel.MyChannelView;
import com.calrolix.channel.ViewHolder;
import com.calrolix.channel.adapter.MyBaseChannelStyleAdapter;
import com.calrolix.channel.gson.IgnoreAnnotationExclusionStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bridabex.module.datum.utils.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页配置球队
 */
public class ChannelActivity extends BaseActivity {

    private MyChannelView channelView;
    /**
     * Snapshot of the user's channels as loaded or last saved; dealWith compares against it
     * to skip a submit when nothing changed.
     */
    private List<ChannelBean> lastUserChannelList;
    private boolean isChanged = false;
    private static MyAdapterChannel mAdapter;
    private static int fixNum;
    private int type = 1;//1首页订阅/取消订阅，2赛程球队切换

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dialog_channel;
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return !super.isStatusBarEnabled();
    }

    @Override
    protected void initView() {
        // The loading state lasts until NetChannelAllCallback switches it to normal or empty.
        setLoadState(TYPE_LOADING);
        StatusBarUtils.setStatusBar(Color.parseColor("#ffffff"), this);
        // A missing extra falls back to type 1.
        type = getIntent().getIntExtra("pageType", 1);
        findViewById(R.id.iv_window_channel_closeBtn).setOnClickListener(view -> {
            onBtnClick(view);
        });
    }

    @Override
    protected void initData() {
        // The load does not need a login; the callback holds this activity only through a weak
        // reference.
        ReqChannelHelper.postChannelList4AllWithoutLogin(getContext(), new NetChannelAllCallback(this), type);
    }

    private void initUI(ArrayList<ChannelBean> myChannels, ArrayList<ChannelBean> recommendChannels) {
        // A shallow copy, so later changes to the order or content of myChannels leave the
        // snapshot unchanged, though the ChannelBean objects are shared.
        lastUserChannelList = myChannels == null ? null : new ArrayList<>(myChannels);
        channelView = findViewById(R.id.cv_window_channel_body);
        channelView.setChannelFixedCount(fixNum);
        mAdapter = new MyAdapterChannel();
        // Each section is copied into a fresh list and put under its title; the LinkedHashMap
        // keeps "我的频道" ahead of "推荐频道", and a null or empty input leaves that section out
        // entirely.
        if (myChannels != null && myChannels.size() > 0) {
            List<ChannelBean> list = new ArrayList<>();
            for (int i = 0; i < myChannels.size(); i++) {
                ChannelBean bean = myChannels.get(i);
                list.add(bean);
            }
            mAdapter.mDataList.put("我的频道", list);
        }
        if (recommendChannels != null && recommendChannels.size() > 0) {
            List<ChannelBean> list = new ArrayList<>();
            for (ChannelBean bean : recommendChannels) {
                list.add(bean);
            }
            mAdapter.mDataList.put("推荐频道", list);
        }
        // Item clicks only log; channelEditFinish is the only path in this class that reaches
        // dealWith and the save request.
        channelView.setOnChannelListener(new MyChannelView.OnChannelListener() {
            @Override
            public void channelItemClick(int position, ChannelBean channelBean) {
                isChanged = true;
                Log.i("TTT", "channel=" + channelBean.getEvent_name());
            }

            //完成全部改变会走这里（频道编辑状态关闭）
            @Override
            public void channelEditFinish(List<ChannelBean> myChannel) {
                isChanged = true;
                dealWith();
            }

            @Override
            public void channelEditStart() {
                isChanged = true;
            }
        });
        //设置适配器
        channelView.setStyleAdapter(mAdapter);
    }

    private void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_window_channel_closeBtn:
                finish();
                break;
            default:
                break;
        }
    }

    public void dealWith() {
        try {
            List<ChannelBean> lastChannelList = new ArrayList<>();
            // If loading failed, initUI never ran, channelView is null, and nothing is sent.
            if (channelView != null) {
                List<ChannelBean> userChannelList = channelView.getMyChannel();
                boolean isChannelChanged = checkChannelHasChanged(userChannelList);
                // When the order is unchanged, no request is made and the snapshot stays as it is.
                if (!isChannelChanged) {
                    //不要提交
                    return;
                }
                // Taken before the -12 removal, like the loaded snapshot; it replaces the
                // snapshot only once the save succeeds.
                List<ChannelBean> submitted = new ArrayList<>(userChannelList);
                // Only the first group of the other channels is used below, and it becomes the
                // submitted hot channel list.
                List<List<ChannelBean>> unuserChannelList = channelView.getOtherChannel();
                //移除我的频道中 id 为 -12 的占位项
                for (int i = 0; i < userChannelList.size(); i++) {
                    if (userChannelList.get(i).getEvent_id() == -12) {
                        userChannelList.remove(i);
                        break;
                    }
                }
                //移除备选频道中 id 为 -12 的占位项
                for (int i = 0; i < unuserChannelList.get(0).size(); i++) {
                    if (unuserChannelList.get(0).get(i).getEvent_id() == -12) {
                        unuserChannelList.get(0).remove(i);
                        break;
                    }
                }
                //排除不能被序列化的属性
                Gson gson = new GsonBuilder().setExclusionStrategies(new IgnoreAnnotationExclusionStrategy()).create();
                PostChannelParam postChannelParam = new PostChannelParam();
                //hotChannelArr里面实现的是推荐板块的赛事
                //myChannelArr里面实时我关注的赛事
                postChannelParam.setMyChannelArr(userChannelList);
                postChannelParam.setHotChannelArr(unuserChannelList.get(0));
                String postData = gson.toJson(postChannelParam);
                // The pre-removal copy goes to the callback, so the snapshot changes only on
                // success; after a failed save the same edit still counts as a change and is sent
                // again next time.
                ReqChannelHelper.postChannelUpData(getContext(), postData, new NetChannelUpDataCallback(submitted), type);
            }
        } catch (Exception e) {
            // Any exception while building the request is only printed, so no request is sent and
            // no message is shown.
            e.printStackTrace();
        }
    }

    /**
     * 比较前后两个频道集合有没有改变
     */
    public boolean checkChannelHasChanged(List<ChannelBean> targetList) {
        //是否改变的标学
        boolean isChassanged = true;
        // A null or empty list on either side, or a difference in size, counts as a change; only
        // lists of the same size are compared position by position on event id. For example, a
        // snapshot of [3, 8, 5] against [3, 5, 8] differs at index 1 and returns true, while [3,
        // 8] against [3, 8] returns false.
        if (lastUserChannelList != null && lastUserChannelList.size() > 0 && targetList != null && targetList.size() > 0) {
            if (lastUserChannelList.size() == targetList.size()) {
                isChassanged = false;
                //逐位比较
                for (int i = 0; i < lastUserChannelList.size(); i++) {
                    //有一个频道不同就说明改变了
                    if (lastUserChannelList.get(i).getEvent_id() != targetList.get(i).getEvent_id()) {
                        isChassanged = true;
                        break;
                    }
                }
            }
        }
        return isChassanged;
    }

    /**
     * Supplies MyChannelView with its section data and item views; the style callbacks only toggle
     * the action icon, which is visible in edit style alone.
     */
    private static class MyAdapterChannel extends MyBaseChannelStyleAdapter<MyAdapterChannel.MyViewHolder> {
        /**
         * Maps each section title to its channels; insertion order is the order the sections
         * appear in.
         */
        private LinkedHashMap<String, List<ChannelBean>> mDataList = new LinkedHashMap<>();

        @Override
        public MyViewHolder createStyleView(ViewGroup parent, String channelMainData, ChannelBean userChannelBean) {
            //用自己的样式
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_lv_item_custom_channel, null);
            MyViewHolder viewHolder = new MyViewHolder(view);
            viewHolder.msg = userChannelBean.getEvent_name();
            viewHolder.titleName = channelMainData;
            //显示内容
            viewHolder.tv.setText(userChannelBean.getEvent_name());
            //设置按钮图标
            if (userChannelBean.isMyChannel()) {
                viewHolder.iv.setImageResource(R.mipmap.ic_delete_channel);
            } else {
                viewHolder.iv.setImageResource(R.mipmap.ic_add_channel);
            }
            // Placeholders are made INVISIBLE rather than GONE, so they still take up a slot in
            // the grid.
            if (userChannelBean.getEvent_id() == -12) {
                viewHolder.parentItem.setVisibility(View.INVISIBLE);
            }
            ImageLoader.displayNBA(parent.getContext(), viewHolder.channellogo, userChannelBean.getEvent_logo());
            return viewHolder;
        }

        @Override
        public LinkedHashMap<String, List<ChannelBean>> getChannelData() {
            return mDataList;
        }

        @Override
        public void setNormalStyle(MyViewHolder holder) {
            //图标设置为隐藏
            holder.iv.setVisibility(View.INVISIBLE);
        }

        @Override
        public void setFixedStyle(MyViewHolder holder) {
            //图标设置为隐藏
            holder.iv.setVisibility(View.INVISIBLE);
        }

        @Override
        public void setEditStyle(MyViewHolder holder, ChannelBean userChannelBean) {
            //图标设置为显示
            holder.iv.setVisibility(View.VISIBLE);
        }

        @Override
        public void setFocusedStyle(MyViewHolder holder) {
            //图标设置为隐藏
            holder.iv.setVisibility(View.INVISIBLE);
        }

        static class MyViewHolder extends ViewHolder {
            TextView tv;//频道name
            ImageView iv;//删除图标
            String msg;//data
            String titleName;//main_data
            private final RelativeLayout parentItem;
            ImageView channellogo;

            MyViewHolder(View itemView) {
                super(itemView);
                parentItem = itemView.findViewById(R.id.parentItem);
                tv = itemView.findViewById(R.id.tv_lvItem_channel);
                iv = itemView.findViewById(R.id.iv_lvItem_delete);
                channellogo = itemView.findViewById(R.id.channellogo);
            }
        }
    }


    /**
     * After saving, type 2 posts a schedule refresh and type 1 a data page refresh; other types
     * post nothing. The server message is shown on both success and error. Success makes the
     * submitted channels the new snapshot.
     */
    private class NetChannelUpDataCallback implements NetCallBack<String> {
        private final List<ChannelBean> submitted;

        NetChannelUpDataCallback(List<ChannelBean> submitted) {
            this.submitted = submitted;
        }

        @Override
        public void onSuccess(String data) {
            hideDialog();
            // The snapshot becomes the list as it was before the placeholder was removed, so the
            // next comparison is made on the same basis as the loaded snapshot.
            lastUserChannelList = submitted;
            if (type == 2) {
                EventBus.getDefault().post(new PageScheduleUpData("啦啦啦啦啦啦阿拉", 200,
                        0));
            } else if (type == 1) {
                EventBus.getDefault().post(new PageDataUpData("数据页面更新通知收到了", 200,
                        0));
            }
            Toast.makeText(ChannelActivity.this, data, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(String data) {
            hideDialog();
            Toast.makeText(ChannelActivity.this, data, Toast.LENGTH_SHORT).show();
        }
    }

    private class NetChannelAllCallback implements NetCallBack<List<ArrayList<ChannelBean>>> {
        private WeakReference<ChannelActivity> activityRef;

        NetChannelAllCallback(ChannelActivity activity) {
            if (activity != null) {
                activityRef = new WeakReference<>(activity);
            }
        }

        @Override
        public void onSuccess(List<ArrayList<ChannelBean>> datas) {
            // If the activity has already been collected, only the empty state is set and no UI is
            // built.
            if (activityRef == null || activityRef.get() == null) {
                setLoadState(TYPE_EMPTY);
                return;
            }
            if (datas != null) {
                setLoadState(TYPE_NORMAL);
                // Expects at least two lists, with the user's channels at index 0 and the
                // recommended channels at index 1.
                ArrayList<ChannelBean> recommendChannels = datas.get(1);
                ArrayList<ChannelBean> myChannels = datas.get(0);
                initUI(myChannels, recommendChannels);
            } else {
                setLoadState(TYPE_EMPTY);
            }
        }

        @Override
        public void onError(String data) {
            // On a load error the empty state is shown and initUI never runs, so no later edit can
            // be submitted.
            setLoadState(TYPE_EMPTY);
        }
    }


}
