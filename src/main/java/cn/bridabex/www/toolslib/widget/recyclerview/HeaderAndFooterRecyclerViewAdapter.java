/*
 * Wraps another RecyclerView adapter and appends footer views after its items. Positions below the
 * inner count go to the inner adapter unchanged, and the positions after them go to footers. The
 * observer re-issues the inner adapter's change notifications with the same positions, which stay
 * valid because footers only ever follow the items.
 */
package cn.bridabex.www.toolslib.widget.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 包装一个列表适配器, 在数据之后追加底部视图; 内部适配器的数据通知会转发出来
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class HeaderAndFooterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // Footer view types count up from Integer.MIN_VALUE by footer index. Example: with 10 inner
    // items, position 10 gets MIN_VALUE and position 11 gets MIN_VALUE + 1. An inner type in that
    // range would be taken for a footer.
    private static final int TYPE_FOOTER_VIEW = Integer.MIN_VALUE;
    private final RecyclerView.Adapter mInnerAdapter;
    private final List<View> mFooterViews = new ArrayList<>();

    private final RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // RecyclerView.Adapter can only announce single-item moves, so a block move falls back
            // to a full refresh.
            if (itemCount == 1) notifyItemMoved(fromPosition, toPosition);
            else notifyDataSetChanged();
        }
    };

    public HeaderAndFooterRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        this.mInnerAdapter = innerAdapter;
        innerAdapter.registerAdapterDataObserver(mDataObserver);
    }

    public void addFooterView(View footer) {
        mFooterViews.add(footer);
        // After the add, the new footer sits at the last position, so that position is announced
        // as inserted.
        notifyItemInserted(getItemCount() - 1);
    }

    public int getFooterViewsCount() {
        return mFooterViews.size();
    }

    /**
     * 第一个底部视图, 没有时为null
     */
    public View getFooterView() {
        return mFooterViews.isEmpty() ? null : mFooterViews.get(0);
    }

    @Override
    public int getItemCount() {
        return mInnerAdapter.getItemCount() + mFooterViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        int innerCount = mInnerAdapter.getItemCount();
        return position < innerCount ? mInnerAdapter.getItemViewType(position) : TYPE_FOOTER_VIEW + position - innerCount;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reverses the view type to a footer index. Example: MIN_VALUE + 1 with two footers gives
        // index 1.
        if (viewType < TYPE_FOOTER_VIEW + mFooterViews.size()) {
            View footer = mFooterViews.get(viewType - TYPE_FOOTER_VIEW);
            // A view can have only one parent, so the footer is detached from its previous
            // container before a new holder wraps it.
            if (footer.getParent() instanceof ViewGroup) {
                ((ViewGroup) footer.getParent()).removeView(footer);
            }
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Footer positions are skipped because the footer views are prebuilt and have nothing to
        // bind.
        if (position < mInnerAdapter.getItemCount()) {
            mInnerAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (position < mInnerAdapter.getItemCount()) {
            mInnerAdapter.onBindViewHolder(holder, position, payloads);
        }
    }
}
