/*
 * Binds FootBallProgrammeModel rows into the basketball list layout, with the away team on the
 * left and the home team on the right. Each row expects getWinLoseArr() to hold at least two
 * entries: index 0 feeds the left column and index 1 the right. The row shows win and lose counts
 * but no draws, and team logos load through Glide.
 */
package com.bridabex.module.input.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bridabex.module.input.R;
import com.bridabex.module.input.model.FootBallProgrammeModel;

import java.util.List;

public class BasketballProgrammeListAdapter extends BaseQuickAdapter<FootBallProgrammeModel, BaseViewHolder> {
    public BasketballProgrammeListAdapter(@Nullable List<FootBallProgrammeModel> data) {
        super(R.layout.item_basketball_programme_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FootBallProgrammeModel item) {
        // The gray test is an exact string match with "0", so "0.0" or "-0" still shows white and
        // selected. Example: left spread "0" gives #666666 and not selected, and right spread
        // "-3.5" gives white and selected. Fewer than two entries in getWinLoseArr() throws an
        // index exception during binding.
        helper
                .setText(R.id.tv_team_title, item.getEventName() + " " + item.getMatchTime())
                .setText(R.id.tv_left_team_name, item.getAwayTeamName() + "(客)")
                .setText(R.id.tv_right_team_name, "(主)" + item.getHomeTeamName())
                //让数字为0的时候变成灰色
                .setTextColor(R.id.tv_left_team_number, TextUtils.equals(item.getWinLoseArr().get(0).getPointSpread(), "0") ? Color.parseColor("#666666") : Color.WHITE)
                .setTextColor(R.id.tv_right_team_number, TextUtils.equals(item.getWinLoseArr().get(1).getPointSpread(), "0") ? Color.parseColor("#666666") : Color.WHITE)
                .setText(R.id.tv_left_team_number, item.getWinLoseArr().get(0).getPointSpread())
                .setText(R.id.tv_right_team_number, item.getWinLoseArr().get(1).getPointSpread())
                .setText(R.id.tv_left_team_victory, item.getWinLoseArr().get(0).getWin())
                .setText(R.id.tv_left_team_failure, item.getWinLoseArr().get(0).getLose())
                .setText(R.id.tv_right_team_victory, item.getWinLoseArr().get(1).getWin())
                .setText(R.id.tv_right_team_failure, item.getWinLoseArr().get(1).getLose());
        ((AppCompatTextView) helper.getView(R.id.tv_left_team_number)).setSelected(!TextUtils.equals(item.getWinLoseArr().get(0).getPointSpread(), "0"));
        ((AppCompatTextView) helper.getView(R.id.tv_right_team_number)).setSelected(!TextUtils.equals(item.getWinLoseArr().get(1).getPointSpread(), "0"));
        // Glide ties each load to the item view's context; away goes in the left logo and home in
        // the right, matching the team names.
        Glide.with(helper.itemView.getContext()).load(item.getAwayTeamLogo()).into((ImageView) helper.getView(R.id.iv_left_logo));
        Glide.with(helper.itemView.getContext()).load(item.getHomeTeamLogo()).into((ImageView) helper.getView(R.id.iv_team_right_logo));
    }
}
