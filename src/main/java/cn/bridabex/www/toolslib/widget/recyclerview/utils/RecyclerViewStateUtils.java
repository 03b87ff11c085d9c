/*
 * Puts a list's footer into a loading state by adding a LoadingFooter on demand or updating the
 * one already there.
 */
package cn.bridabex.www.toolslib.widget.recyclerview.utils;

import androidx.recyclerview.widget.RecyclerView;

import cn.bridabex.www.toolslib.widget.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import cn.bridabex.www.toolslib.widget.recyclerview.widget.LoadingFooter;

/**
 * 设置列表底部状态, 仅对 {@link HeaderAndFooterRecyclerViewAdapter} 包装的列表生效
 */
public class RecyclerViewStateUtils {

    /**
     * 已有底部视图时更新其状态; 没有时在非 Normal 状态下添加一个 {@link LoadingFooter}
     */
    public static void setFooterViewState(RecyclerView recyclerView, LoadingFooter.State state) {
        // A list without an adapter, or with an adapter of another type, is left alone silently.
        if (recyclerView == null || !(recyclerView.getAdapter() instanceof HeaderAndFooterRecyclerViewAdapter)) {
            return;
        }
        HeaderAndFooterRecyclerViewAdapter adapter = (HeaderAndFooterRecyclerViewAdapter) recyclerView.getAdapter();
        if (adapter.getFooterViewsCount() > 0) {
            // Only the first footer is checked. If it is not a LoadingFooter, the state change is
            // dropped.
            if (adapter.getFooterView() instanceof LoadingFooter) {
                ((LoadingFooter) adapter.getFooterView()).setState(state);
            }
        } else if (state != LoadingFooter.State.Normal) {
            LoadingFooter footer = new LoadingFooter(recyclerView.getContext());
            footer.setState(state);
            adapter.addFooterView(footer);
        }
    }
}
