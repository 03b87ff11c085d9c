/*
 * Shows found-page items in a vertical list and picks a holder for each item type. The type comes
 * from each datum's getFoundItemType. onCreateViewHolder then builds either a topic holder or,
 * outside the featured mode, a scheme holder for VHolderScheme.PageType. The three update methods
 * patch the share, praise or comment count of the first item with a given id, then redraw only
 * that row.
 */
package com.norvinor.zqty.page.found.attention;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.bridabex.www.toolslib.widget.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import cn.bridabex.www.toolslib.widget.recyclerview.manager.MyLinearLayoutManager;

import com.norvinor.zqty.base.MultipleItemVHolder;
import com.norvinor.zqty.base.MyBaseRecyclerAdapter;
import com.norvinor.zqty.model.FoundDatum;
import com.norvinor.zqty.page.found.item.VHolderScheme;
import com.norvinor.zqty.page.found.item.VHolderTopic;

public class AttentionAdapter extends MyBaseRecyclerAdapter<FoundDatum, MultipleItemVHolder> {

    //statusPosition--精选评论
    //statusPosition1--指定用户评论
    private static int statusPosition = 0;

    /**
     * Passed to each topic holder when it is created. Changing it later does not reach holders
     * that already exist.
     */
    private boolean showLevel;

    public AttentionAdapter() {
    }

    /**
     * The RecyclerView receives this adapter wrapped in HeaderAndFooterRecyclerViewAdapter, while
     * the caller gets the inner adapter back for data calls.
     */
    public static AttentionAdapter bindRecyclerView(RecyclerView recyclerView,int statusPosition1) {
        statusPosition = statusPosition1;
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(recyclerView.getContext(), RecyclerView.VERTICAL, false));
        AttentionAdapter adapter = new AttentionAdapter();
        recyclerView.setAdapter(new HeaderAndFooterRecyclerViewAdapter(adapter));
        return adapter;
    }

    public void setShowLevel(boolean showLevel) {
        this.showLevel = showLevel;
    }

    @Override
    public int getItemViewType(int position) {
        FoundDatum datum = getItem(position);
        if (datum != null) {
            return datum.getFoundItemType();
        }
        // A null item falls back to the base view type.
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public MultipleItemVHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 3：话题
        // 4：竞猜方案
        MultipleItemVHolder holder = null;
        // In featured mode every view type, the scheme type included, goes through
        // VHolderTopic.createVHolder, so no scheme holder is built there.
        if(statusPosition == 0){//精选
            //不展示竞猜方案
            holder = VHolderTopic.createVHolder(parent, viewType);
            if (holder instanceof VHolderTopic) {
                ((VHolderTopic) holder).setShowLevel(showLevel);
            }
        }else {//指定的用户
            //展示竞猜方案
            if (viewType != VHolderScheme.PageType) {
                holder = VHolderTopic.createVHolder(parent, viewType);
                if (holder instanceof VHolderTopic) {
                    ((VHolderTopic) holder).setShowLevel(showLevel);
                }
            } else {
                // Only VHolderScheme.PageType reaches the scheme holder; every other type is built
                // as a topic holder.
                holder = VHolderScheme.createVHolder(parent, viewType);
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MultipleItemVHolder holder, int position) {
        holder.bindVHolder(this, position);
    }

    /**
     * Matches ids with TextUtils.equals, so a null id matches only items whose id is also null.
     * Only the first match is changed, and its total is rewritten as text from getShare_total() +
     * 1.
     */
    public void updateItemShareDatum(String id) {
        int size = mDataList.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                FoundDatum datum = mDataList.get(i);
                if (datum != null && TextUtils.equals(datum.getId(), id)) {
                    //更新
                    datum.setShare_total(String.valueOf(datum.getShare_total() + 1));
                    notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    public void updateItemPraiseDatum(String id, boolean praise) {
        int size = mDataList.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                FoundDatum datum = mDataList.get(i);
                if (datum != null && TextUtils.equals(datum.getId(), id)) {
                    //更新
                    int is_give = datum.getTopic_give();
                    // Worked example: with 5 gives, praise true stores "6" and praise false stores
                    // "4". is_give becomes the text "true" or "false".
                    is_give = is_give + (praise ? 1 : -1);
                    datum.setTopic_give(String.valueOf(is_give));
                    datum.setIs_give(String.valueOf(praise));
                    notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    /**
     * Unlike the share and praise updates, this method overwrites the count with the given total
     * instead of adjusting it.
     */
    public void updateItemCommentDatum(String id, int comment_total) {
        int size = mDataList.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                FoundDatum datum = mDataList.get(i);
                if (datum != null && TextUtils.equals(datum.getId(), id)) {
                    //更新
                    datum.setComment_total(String.valueOf(comment_total));
                    notifyItemChanged(i);
                    break;
                }
            }
        }
    }
}
