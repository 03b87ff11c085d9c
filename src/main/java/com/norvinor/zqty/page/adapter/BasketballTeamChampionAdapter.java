/*
 * Shows a list of championship years, each next to a trophy icon. The icon is fixed by the type
 * given at construction: 0 uses the championship icon and 1 uses the division-champion icon.
 */
package com.norvinor.zqty.page.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.norvinor.zqty.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BasketballTeamChampionAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private int type;

    public BasketballTeamChampionAdapter(int type, @Nullable List<String> data) {
        super(R.layout.rv_basketball_team_champion, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView iv = helper.getView(R.id.iv_champion);
        // Any other type value sets no image, leaving whatever the layout or a recycled row
        // already shows.
        switch (type) {
            case 0:
                iv.setImageResource(R.mipmap.ic_champion_ship);
                break;
            case 1:
                iv.setImageResource(R.mipmap.ic_division_champion);
                break;
        }
        // Each item is the year text itself.
        helper.setText(R.id.tv_year, item);
    }
}
