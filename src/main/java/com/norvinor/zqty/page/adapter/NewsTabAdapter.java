/*
 * Shows a horizontal strip of channel tabs and keeps it in step with a ViewPager. bindRecyclerView
 * configures the RecyclerView and attaches a new adapter; setupWithViewPager then scrolls the
 * strip and selects the tab when a page is selected. Each row highlights itself from its
 * ChannelDatum's selected flag. A tap on an unselected tab is handed to the click listener, or
 * selects the tab directly when there is none.
 */
package com.norvinor.zqty.page.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.bridabex.www.toolslib.utils.Logger;
import cn.bridabex.www.toolslib.widget.recyclerview.manager.MyLinearLayoutManager;

import com.norvinor.zqty.R;
import com.norvinor.zqty.base.MyBaseFragment;
import com.norvinor.zqty.model.ChannelDatum;
import com.bridabex.module.datum.base.MySimpleSelectRecyclerAdapter;
import com.bridabex.module.datum.listener.OnTabClickListener;

public class NewsTabAdapter extends MySimpleSelectRecyclerAdapter<ChannelDatum, NewsTabAdapter.VHolder> {

    private MyBaseFragment fragment;

    /**
     * Removing the item animator makes selection rebinds redraw rows without change animations;
     * fixed size tells RecyclerView that adapter changes don't alter the strip's own size.
     */
    public static NewsTabAdapter bindRecyclerView(final MyBaseFragment fragment, RecyclerView mRecyclerView) {
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(mRecyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        NewsTabAdapter adapter = new NewsTabAdapter(fragment);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setItemAnimator(null);
        return adapter;
    }

    /**
     * A null pager is ignored. Only onPageSelected acts, and it uses the page position as the tab
     * position, so channels must be in the same order as pages.
     */
    public void setupWithViewPager(ViewPager mViewPager, final RecyclerView mRecyclerView) {
        if (mViewPager != null) {
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {

                    if (mRecyclerView != null) {
                        mRecyclerView.scrollToPosition(position);
                    }
                    // The tab is selected even when no RecyclerView was given to scroll.
                    setSelTab(position);
                }
            });
        }
    }

    public NewsTabAdapter(MyBaseFragment fragment) {
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public VHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_lv_item_news_tab_body, parent, false);
        VHolder vHolder = new VHolder(view);
        vHolder.adapter = this;
        vHolder.clickListener = clickListener;
        return vHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull VHolder holder, int position) {
        // The listener is copied again on every bind, so a listener assigned after holders were
        // created still reaches them.
        holder.clickListener = clickListener;
        ChannelDatum data = getItem(position);
        // One selected flag drives the indicator image, the text's selected state and its bold
        // paint, so all three change together.
        holder.vTabItemTip.setSelected(data.isSelected());
        holder.tvTabItem.setSelected(data.isSelected());
        holder.tvTabItem.getPaint().setFakeBoldText(data.isSelected());
        holder.tvTabItem.setText(data.getName());
    }

    static class VHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView vTabItemTip;
        private final TextView tvTabItem;
        private OnTabClickListener<ChannelDatum> clickListener;
        private NewsTabAdapter adapter;

        VHolder(@NonNull View itemView) {
            super(itemView);
            tvTabItem = itemView.findViewById(R.id.tv_lvItem_news_tabItem);
            vTabItemTip = itemView.findViewById(R.id.iv_lvItem_news_tabItem);
            itemView.findViewById(R.id.linear_lvItem_news_tabItem_body).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.linear_lvItem_news_tabItem_body) {
                // Any error from the position lookup or the listener is logged and the tap is
                // dropped instead of crashing.
                try {
                    // Tapping the tab that is already selected does nothing; the text's selected
                    // state, set in onBindViewHolder, stands for the data's flag.
                    if (!tvTabItem.isSelected()) {
                        int position = getLayoutPosition();
                        ChannelDatum item = adapter.getItem(position);
                        // selItem is set before either branch, so it holds the tapped channel even
                        // when the listener handles the switch.
                        adapter.selItem = item;
                        // With a listener, the adapter does not call setSelTab itself; the
                        // listener gets the position and channel.
                        if (clickListener != null) {
                            clickListener.onTabClick(position, item);
                        } else {
                            adapter.setSelTab(position);
                        }
                    }
                } catch (Throwable e) {
                    Logger.e("切换tab异常", e);
                }
            }
        }
    }
}
