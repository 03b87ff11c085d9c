/*
 * Backs the recommend list, where each FoundDatum row picks its view holder from its own item
 * type, and keeps rows in step with subscribe, follow, share, comment and praise changes.
 * bindRecyclerView wires a RecyclerView and returns the inner adapter, which the caller fills
 * through the base class. Scheme and topic holders call back into onClickUpdateConfirm with a user
 * id. The update methods find rows by id in mDataList, change the datum in place and ask
 * RecyclerView to rebind them.
 */
package com.norvinor.zqty.page.found.recommend;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.bridabex.www.toolslib.widget.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import cn.bridabex.www.toolslib.widget.recyclerview.manager.MyLinearLayoutManager;

import com.norvinor.zqty.base.MultipleItemVHolder;
import com.norvinor.zqty.base.MyBaseRecyclerAdapter;
import com.norvinor.zqty.listener.OnClickUpdateImpl;
import com.norvinor.zqty.model.FoundDatum;
import com.norvinor.zqty.page.found.item.VHolderBanner;
import com.norvinor.zqty.page.found.item.VHolderExpert;
import com.norvinor.zqty.page.found.item.VHolderHot;
import com.norvinor.zqty.page.found.item.VHolderScheme;
import com.norvinor.zqty.page.found.item.VHolderTopic;

public class RecommendAdapter extends MyBaseRecyclerAdapter<FoundDatum, MultipleItemVHolder> implements OnClickUpdateImpl {

    /**
     * The RecyclerView gets a header/footer wrapper around the adapter, but the unwrapped adapter
     * is returned, so data must be added to the returned object rather than through
     * rcy.getAdapter().
     */
    public static RecommendAdapter bindRecyclerView(RecyclerView rcy) {
        rcy.setLayoutManager(new MyLinearLayoutManager(rcy.getContext(), RecyclerView.VERTICAL, false));
        RecommendAdapter adapter = new RecommendAdapter();
        rcy.setAdapter(new HeaderAndFooterRecyclerViewAdapter(adapter));
        // With no item animator, the notifyItemChanged calls below rebind rows in place without
        // change animations.
        rcy.setItemAnimator(null);
        return adapter;
    }

    @Override
    public int getItemViewType(int position) {
        // A null item at this position falls back to the base class view type instead of reading a
        // type from the datum.
        FoundDatum article = getItem(position);
        if (article != null) {
            return article.getFoundItemType();
        }
        return super.getItemViewType(position);
    }

    @Override
    @NonNull
    public MultipleItemVHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MultipleItemVHolder holder = null;
        // 1: banner, 2: hot, 5: expert, 4: scheme, 3 and any other: topic
        if (viewType == VHolderBanner.PageType) {
            holder = VHolderBanner.createVHolder(parent, viewType);
        }else if (viewType == VHolderHot.PageType) {
            holder = VHolderHot.createVHolder(parent, viewType);

        }else if (viewType == VHolderExpert.PageType) {
            holder = VHolderExpert.createVHolder(parent, viewType);

        }else if (viewType == VHolderScheme.PageType) {
            holder = VHolderScheme.createVHolder(parent, viewType);
            // Only scheme and topic holders get this adapter as their click-update listener, so
            // subscribe and follow actions in those rows end in onClickUpdateConfirm.
            if (holder instanceof VHolderScheme) {
                ((VHolderScheme)holder).setOnClickUpdate(this);
            }

        }else {
            holder = VHolderTopic.createVHolder(parent, viewType);
            if (holder instanceof VHolderTopic) {
                ((VHolderTopic)holder).setOnClickUpdate(this);
            }
        }
        return holder;

    }

    @Override
    public void onBindViewHolder(@NonNull MultipleItemVHolder holder, int position) {
        holder.bindVHolder(this, position);

    }

    @Override
    public void onClickUpdateConfirm(String id, boolean isAdd) {
        // Every row is scanned rather than stopping at the first match, so each row with that id
        // is updated. Scheme rows match on the expert user id and update is_subscr. Topic rows
        // match on the author's user id from getUserinfo and update is_follow.
        if (mDataList.size() > 0) {
            for (int i = 0; i < mDataList.size(); i++) {
                FoundDatum datum = mDataList.get(i);
                if (datum != null) {
                    if (datum.getFoundItemType() == VHolderScheme.PageType) {
                        if (TextUtils.equals(datum.getExpert_user_id(), id)) {
                            datum.setIs_subscr(isAdd);
                            notifyItemChanged(i);
                        }
                    }else if(datum.getFoundItemType() == VHolderTopic.PageType){
                        if (TextUtils.equals(datum.getUserinfo().getUser_id(), id)) {
                            datum.setIs_follow(isAdd);
                            notifyItemChanged(i);
                        }
                    }
                }
            }
            // After the loop the whole list is rebound whenever it is non-empty, whether or not
            // any row matched.
            notifyDataSetChanged();
        }
    }

    /**
     * 更新帖子的分享
     */
    public void updateItemShareDatum(String id) {
        // Only topic rows are checked, and the method returns after the first row whose id
        // matches, so at most one row is updated.
        if (mDataList.size() > 0) {
            for (int i = 0; i < mDataList.size(); i++) {
                FoundDatum datum = mDataList.get(i);
                if (datum != null) {
                    if (datum.getFoundItemType() == VHolderTopic.PageType) {
                        if (TextUtils.equals(datum.getId(), id)) {
                            datum.setShare_total(String.valueOf(datum.getShare_total() + 1));
                            notifyItemChanged(i);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * 更新帖子的评论
     */
    public void updateItemCommentDatum(String id, int size) {
        // The comment total is set to the given size rather than added to: size 7 gives "7"
        // whatever the old count was. Like the share update, it stops at the first matching topic
        // row.
        if (mDataList.size() > 0) {
            for (int i = 0; i < mDataList.size(); i++) {
                FoundDatum datum = mDataList.get(i);
                if (datum != null) {
                    if (datum.getFoundItemType() == VHolderTopic.PageType) {
                        if (TextUtils.equals(datum.getId(), id)) {
                            datum.setComment_total(String.valueOf(size));
                            notifyItemChanged(i);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * 更新帖子喜欢
     */
    public void updateItemPraiseDatum(String id, boolean isPraise) {
        if (mDataList.size() > 0) {
            for (int i = 0; i < mDataList.size(); i++) {
                FoundDatum datum = mDataList.get(i);
                if (datum != null) {
                    if (datum.getFoundItemType() == VHolderTopic.PageType) {
                        if (TextUtils.equals(datum.getId(), id)) {
                            // The praise count moves by one either way: a topic_give of 10 becomes
                            // 11 when isPraise is true, or 9 when it is false. is_give is stored
                            // as the string "true" or "false".
                            int praiseSize = datum.getTopic_give();
                            if (isPraise) {
                                praiseSize += 1;
                            }else {
                                praiseSize -= 1;
                            }
                            datum.setTopic_give(String.valueOf(praiseSize));
                            datum.setIs_give(String.valueOf(isPraise));
                            notifyItemChanged(i);
                            return;
                        }
                    }
                }
            }
        }
    }

}
