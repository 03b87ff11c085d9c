/*
 * Builds one nested vertical list for each PlayerListBean: every outer row holds a RecyclerView
 * backed by a new TeamLineupConentAdapter, which shows one stat column. The outer row's layout
 * position chooses both the column title, at title index position+2, and the numArr index the
 * inner adapter reads, position+3.
 */
package com.norvinor.zqty.page.adapter;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvinor.zqty.R;
import com.norvinor.zqty.model.TeamDetailsLineupModel;
import com.norvinor.zqty.widget.DefaultItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TeamDetailsLineupRvAdapter extends BaseQuickAdapter<TeamDetailsLineupModel.PlayerListBean, BaseViewHolder> implements BaseQuickAdapter.OnItemClickListener {
    public TeamDetailsLineupRvAdapter(@Nullable List<TeamDetailsLineupModel.PlayerListBean> data) {
        super(R.layout.rv_lineup_data, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, TeamDetailsLineupModel.PlayerListBean dataBean) {
        RecyclerView rv = baseViewHolder.getView(R.id.rv);
        // A new layout manager and adapter are set on every bind, replacing whatever the recycled
        // inner list held before.
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        List<TeamDetailsLineupModel.PlayerListBean.DataBean> beans = dataBean.getData();
        // For outer row 0 the title is title.get(2) and the cells read numArr index 3; for row 1
        // they are title.get(3) and index 4. The title list must be long enough for this, or get
        // throws.
        TeamLineupConentAdapter teamLineupConentAdapter = new TeamLineupConentAdapter(dataBean.getTitle().get(baseViewHolder.getLayoutPosition() + 2), baseViewHolder.getLayoutPosition(), beans);
        teamLineupConentAdapter.bindToRecyclerView(rv);
        // The divider is added only once per recycled RecyclerView; without the count check, each
        // rebind would stack another decoration.
        if (rv.getItemDecorationCount() == 0) {
            DefaultItemDecoration decoration = new DefaultItemDecoration(0, 0,
                    mContext.getResources().getColor(R.color.color_e7), 0.5f);
            rv.addItemDecoration(decoration);
        }
        // Nested scrolling is turned off so the inner list does not scroll on its own inside the
        // outer one.
        rv.setNestedScrollingEnabled(false);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }
}
