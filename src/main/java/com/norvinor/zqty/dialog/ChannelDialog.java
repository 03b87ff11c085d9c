/*
 * Shows a full-width, bottom-anchored dialog where the user edits their channel order in a
 * ChannelView, then reports the result. The Builder copies the input lists into the dialog,
 * onCreate fills a two-group adapter, and dismiss() is the only way out: it reads the edited
 * channels on a background thread, caches them when they differ from the build-time snapshot, and
 * posts a message to a main-thread Handler. That Handler runs the callback and performs the real
 * close, while isDismissing blocks repeat dismiss calls until the message arrives.
 */
package com.norvinor.zqty.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.bridabex.www.toolslib.utils.Logger;

import com.norvinor.zqty.R;
import com.norvinor.zqty.helper.CacheDatumHelper;
import com.norvinor.zqty.helper.ReqBlogHelper;
import com.norvinor.zqty.model.ChannelDatum;
import com.calrolix.channel.Channel;
import com.calrolix.channel.ChannelBean;
import com.calrolix.channel.ChannelView;
import com.calrolix.channel.ViewHolder;
import com.calrolix.channel.adapter.BaseChannelStyleAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/*
 * 功能描述: 频道弹窗
 * */
public class ChannelDialog extends Dialog {

    private Callback callback;
    private List<ChannelDatum> myChannelList;
    /**
     * Snapshot of the starting channels, compared in dismiss() against the edited list to decide
     * whether anything is cached and returned.
     */
    private List<ChannelDatum> lastUserChannelList;
    private List<ChannelDatum> recommendChannelList;
    private ChannelView channelView;
    private String myChannelName;
    private String recommendChannelName;
    /**
     * Number of leading channels in the user's group that is passed to the view as fixed and given
     * type 1; the Builder clamps it to 0 or more.
     */
    private int fixNum = 2;
    private boolean isChanged = false;
    /**
     * Set by dismiss() and cleared by the Handler, so a second dismiss() while the background work
     * runs does nothing.
     */
    private boolean isDismissing = false;

    /**
     * Created on the main Looper so the callback and super.dismiss() always run on the UI thread,
     * whichever thread sent the message.
     */
    private Handler mEventHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == 0) {
                // Cleared before the callback, so later dismiss() calls are accepted again even if
                // the callback throws.
                isDismissing = false;
                try {
                    // getData() creates an empty Bundle when none was set, so after
                    // sendEmptyMessage the list is null and the callback still runs, receiving
                    // null, as happens when the channels are unchanged or processing failed.
                    Bundle bundle = msg.getData();
                    List<ChannelDatum> list = null;
                    if (null != bundle) {
                        list = bundle.getParcelableArrayList("list");
                        if (null != callback) {
                            callback.onDialogResult(list);
                        }
                    }
                    // Calls Dialog.dismiss() directly, bypassing this class's override, which
                    // would otherwise start the background work again.
                    ChannelDialog.super.dismiss();
                } catch (Throwable e) {
                    Logger.e("回馈异常", e);
                }
            }
            return false;
        }
    });

    /**
     * Receives the edited channel list after a change, or null when there was no change or an
     * error occurred.
     */
    public interface Callback {
        public void onDialogResult(List<ChannelDatum> list);
    }


    /**
     * Collects settings for a ChannelDialog; fields default to null except fixNum, which starts at
     * 2.
     */
    public static class Builder {

        private Context mContext;
        private List<ChannelDatum> myChannelList;
        private List<ChannelDatum> recommendChannelList;
        private String myChannelName;
        private String recommendChannelName;
        private int fixNum = 2;
        private Callback callback;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setMyChannelList(List<ChannelDatum> myChannelList) {
            this.myChannelList = myChannelList;
            return this;
        }

        public Builder setRecommendChannelList(List<ChannelDatum> recommendChannelList) {
            this.recommendChannelList = recommendChannelList;
            return this;
        }

        public Builder setMyChannelName(String myChannelName) {
            this.myChannelName = myChannelName;
            return this;
        }

        public Builder setRecommendChannelName(String recommendChannelName) {
            this.recommendChannelName = recommendChannelName;
            return this;
        }

        public Builder setFixNum(int fixNum) {
            // Negative counts become 0, e.g. -3 is stored as 0 while 4 stays 4.
            fixNum = fixNum < 0 ? 0 : fixNum;
            this.fixNum = fixNum;
            return this;
        }

        public Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Both lists must be set before building: each is copied with new ArrayList, which throws
         * NullPointerException on null. The dialog holds its own lists, so adding or removing
         * items in the caller's lists afterwards does not affect it, and lastUserChannelList keeps
         * the starting order for comparison.
         */
        public ChannelDialog build() {
            ChannelDialog dialog = new ChannelDialog(mContext);
            dialog.myChannelName = myChannelName;
            dialog.recommendChannelName = recommendChannelName;
            dialog.fixNum = fixNum;
            dialog.myChannelList = new ArrayList<>(myChannelList);
            dialog.recommendChannelList = new ArrayList<>(recommendChannelList);
            dialog.lastUserChannelList = new ArrayList<>(myChannelList);
            dialog.callback = callback;
            return dialog;
        }
    }

    /**
     * Private so instances come only from Builder.build(), which fills the fields the dialog
     * needs.
     */
    private ChannelDialog(@NonNull Context context) {
        super(context, R.style.DialogButtonPush_Full);
    }

    public static Builder createBuilder(Context mContext) {
        return new Builder(mContext);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_window_channel_body);
        initUI();
    }

    private void initUI() {
        findViewById(R.id.iv_window_channel_closeBtn).setOnClickListener(v -> onBtnClick(v));
        channelView = findViewById(R.id.cv_window_channel_body);
        channelView.setChannelFixedCount(fixNum);

        MyAdapterChannel adapter = new MyAdapterChannel();
        if (null != myChannelList && myChannelList.size() > 0) {
            List<Channel> onlyDataList = new ArrayList<>();
            for (int i = 0; i < myChannelList.size(); i++) {
                ChannelDatum channel = myChannelList.get(i);
                // Example with fixNum 2 and four channels: indices 0 and 1 get type 1, indices 2
                // and 3 get type 2.
                int type = i < fixNum ? 1 : 2;
                onlyDataList.add(new Channel(channel.getName(), type, channel));
            }
            // Each Channel carries its ChannelDatum as the attached object, which dismiss() casts
            // back when reading the edited list.
            adapter.mDataList.put(myChannelName, onlyDataList);
        }
        if (null != recommendChannelList && recommendChannelList.size() > 0) {
            List<Channel> onlyDataList = new ArrayList<>();
            for (ChannelDatum channel : recommendChannelList) {
                onlyDataList.add(new Channel(channel.getName(), 2, channel));
            }
            // Recommended channels are all type 2. If recommendChannelName equals myChannelName,
            // this put replaces the user's group under the same key.
            adapter.mDataList.put(recommendChannelName, onlyDataList);
        }

        // Every click or edit event only sets isChanged; what gets saved is decided in dismiss()
        // by comparing lists.
        channelView.setOnChannelListener(new ChannelView.OnChannelListener() {
            @Override
            public void channelItemClick(int position, Channel datum) {
                isChanged = true;
            }

            @Override
            public void channelEditFinish(List<Channel> myChannelList) {
                isChanged = true;
            }

            @Override
            public void channelEditStart() {
                isChanged = true;
            }
        });
        channelView.setStyleAdapter(adapter);
    }

    /**
     * Routes the close button to the overridden dismiss(), so closing runs the same
     * save-and-report path.
     */
    private void onBtnClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_window_channel_closeBtn) {
            this.dismiss();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            // Removes the decor view's default padding so the dialog spans the full screen width.
            decorView.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Full width, height fitting the content, pinned to the bottom of the screen.
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);

            int flagFullscreen = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            // From API 21 the window lays out behind a transparent status bar; on API 19 and 20 it
            // uses the translucent status flag instead; older versions keep the default.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                window.setFlags(flagFullscreen, flagFullscreen);
            }
        }
    }

    @Override
    public void dismiss() {
        // Repeat calls while the background work is pending are ignored; the Handler clears the
        // flag.
        if (isDismissing) {
            return;
        }
        isDismissing = true;
        // List comparison and cache writing run on a new thread; the dialog stays open until the
        // Handler receives message 0.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<ChannelDatum> channelDatumList = new ArrayList<>();
                    List<ChannelDatum> hotQuickDatumList = new ArrayList<>();
                    // channelView is null if dismiss() is called before onCreate, in which case
                    // nothing is saved and the dialog just closes.
                    if (null != channelView) {
                        List<Channel> myChannelList = channelView.getMyChannel();
                        for (Channel channel : myChannelList) {
                            // The cast holds for channels built in initUI, which attach a
                            // ChannelDatum to each Channel.
                            channelDatumList.add((ChannelDatum) channel.getObj());
                        }
                        // Only a list that differs from the snapshot taken in build() is cached
                        // and returned; otherwise the flow falls through to the empty message.
                        if (ReqBlogHelper.checkChannelHasChanged(lastUserChannelList, channelDatumList)) {
                            List<List<Channel>> lists = channelView.getOtherChannel();
                            if (null != lists && lists.size() > 0) {
                                // The first group other than the user's is taken as the remaining
                                // recommended channels and cached together with the user's list.
                                List<Channel> hotQuicks = lists.get(0);
                                for (Channel channel : hotQuicks) {
                                    hotQuickDatumList.add((ChannelDatum) channel.getObj());
                                }
                            }
                            CacheDatumHelper.writeCacheChannelDatum(channelDatumList, hotQuickDatumList);
                            if (null != mEventHandler) {
                                Message message = mEventHandler.obtainMessage(0);
                                Bundle bundle = new Bundle();
                                bundle.putParcelableArrayList("list", channelDatumList);
                                message.setData(bundle);
                                mEventHandler.sendMessage(message);
                                // Returning here keeps the empty message below from being sent as
                                // a second close request.
                                return;
                            }
                        }
                    }
                    if (null != mEventHandler) {
                        mEventHandler.sendEmptyMessage(0);
                    }
                } catch (Throwable e) {
                    // Any failure still sends message 0, so the dialog closes and isDismissing is
                    // reset instead of blocking every later dismiss.
                    Logger.e("结果数据处理异常", e);
                    if (null != mEventHandler) {
                        mEventHandler.sendEmptyMessage(0);
                    }
                }
            }
        }).start();

    }

    /**
     * Supplies the grouped channel data and item views to the ChannelView and styles each item by
     * state; only the edit style shows the delete icon.
     */
    private static class MyAdapterChannel extends BaseChannelStyleAdapter<MyAdapterChannel.MyViewHolder> {

        /**
         * LinkedHashMap keeps groups in insertion order, so the user's group is listed before the
         * recommended one; keys are the group names.
         */
        private LinkedHashMap<String, List<Channel>> mDataList = new LinkedHashMap<>();

        @Override
        public MyViewHolder createStyleView(ViewGroup parent, String groupName, String data) {
            LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
            // Inflated without a parent, so the root's layout attributes from the XML are not
            // applied.
            View convertView = mInflater.inflate(R.layout.layout_lv_item_custom_channel, null);
            MyViewHolder holder = new MyViewHolder(convertView);
            holder.msg = data;
            holder.tv.setText(data);
            return holder;
        }

        @Override
        public MyViewHolder createStyleView(ViewGroup parent, String groupName, ChannelBean data) {
            LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
            View convertView = mInflater.inflate(R.layout.layout_lv_item_custom_channel, null);
            MyViewHolder holder = new MyViewHolder(convertView);
            holder.msg = data.getEvent_name();
            holder.tv.setText(data.getEvent_name());
            return holder;
        }

        @Override
        public LinkedHashMap<String, List<Channel>> getChannelData() {
            return mDataList;
        }

        @Override
        public void setNormalStyle(MyViewHolder holder) {
            holder.tv.setBackgroundResource(R.drawable.bg_channel_custom_normal);
            holder.iv.setVisibility(View.INVISIBLE);
        }

        @Override
        public void setFixedStyle(MyViewHolder holder) {
            // Fixed items get grey text; the other styles do not set a text colour.
            holder.tv.setTextColor(Color.parseColor("#999999"));
            holder.tv.setBackgroundResource(R.drawable.bg_channel_custom_fixed);
            holder.iv.setVisibility(View.INVISIBLE);
        }

        @Override
        public void setEditStyle(MyViewHolder holder) {
            holder.tv.setBackgroundResource(R.drawable.bg_channel_custom_edit);
            holder.iv.setVisibility(View.VISIBLE);
        }

        @Override
        public void setFocusedStyle(MyViewHolder holder) {
            holder.tv.setBackgroundResource(R.drawable.bg_channel_custom_focused);
            holder.iv.setVisibility(View.INVISIBLE);
        }


        static class MyViewHolder extends ViewHolder {
            TextView tv;
            ImageView iv;
            /**
             * Holds the label text shown in tv.
             */
            String msg;

            MyViewHolder(View itemView) {
                super(itemView);
                tv = itemView.findViewById(R.id.tv_lvItem_channel);
                iv = itemView.findViewById(R.id.iv_lvItem_delete);
            }
        }

    }

}
