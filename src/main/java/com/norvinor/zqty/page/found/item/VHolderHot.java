/*
 * Renders the hot-events row of the recommend feed: a title with the event count and an inner list
 * fed to a HotAdapter. bindVHolder counts the item's hot list, hides the body when the list is
 * empty or null, writes the count into the title and replaces the adapter's contents.
 */
package com.norvinor.zqty.page.found.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvinor.zqty.R;
import com.norvinor.zqty.base.MultipleItemVHolder;
import com.norvinor.zqty.base.MyBaseRecyclerAdapter;
import com.norvinor.zqty.helper.AppHelper;
import com.norvinor.zqty.model.FoundDatum;
import com.norvinor.zqty.model.PageItemDatum;
import com.norvinor.zqty.page.adapter.HotAdapter;
import com.norvinor.zqty.page.found.recommend.RecommendAdapter;

import java.util.List;

public class VHolderHot extends MultipleItemVHolder {
    /**
     * Found item type 2 marks the rows this holder renders.
     */
    public static final int PageType = 2;

    private final View hotBody;
    private final TextView tvHotTitle;
    private final HotAdapter mHotAdapter;

    public static MultipleItemVHolder createVHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_lv_item_found_hot, null);
        return new VHolderHot(view);
    }

    public VHolderHot(View view) {
        super(view);
        hotBody = view.findViewById(R.id.rel_lvItem_found_hot_body);
        tvHotTitle = view.findViewById(R.id.tv_lvItem_found_hot_title);
        RecyclerView mRecyclerHot = view.findViewById(R.id.recycler_lvItem_found_hot_body);
        mHotAdapter = HotAdapter.bindRecyclerView(mRecyclerHot);
    }

    @Override
    public void bindVHolder(MyBaseRecyclerAdapter adapter, int position) {
        if (adapter instanceof RecommendAdapter) {
            FoundDatum foundDatum = ((RecommendAdapter) adapter).getItem(position);
            if (foundDatum.getFoundItemType() == PageType) {
                List<PageItemDatum> forumHotDatum = foundDatum.getForumHotDatum();
                // A null list counts as zero. For example, 3 entries give the title "3场" and a
                // visible body, while null gives "0场" and a hidden body.
                int foundEventSize = forumHotDatum != null ? forumHotDatum.size() : 0;
                if (foundEventSize == 0) {
                    AppHelper.setViewState(hotBody, View.GONE);
                } else {
                    AppHelper.setViewState(hotBody, View.VISIBLE);
                }

                tvHotTitle.setText(foundEventSize + "场");
                // The adapter is cleared before appending, so a recycled holder drops the previous
                // row's entries; this runs even when the body is hidden.
                mHotAdapter.clearData();
                mHotAdapter.addAllInLast(forumHotDatum);
            }
        }
    }
}
