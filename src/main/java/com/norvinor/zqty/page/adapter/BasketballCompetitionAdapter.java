/*
 * Binds each basketball match row: event name, time, status, two team logos, names and total
 * scores, and marks whichever side scored more. The "host" views are filled from the item's
 * right-side fields and the "guest" views from its left-side fields. Every highlight comparison
 * follows that mapping.
 */
package com.norvinor.zqty.page.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.norvinor.zqty.R;
import com.norvinor.zqty.model.BasketballCompetitionDatum;
import com.norvinor.zqty.utils.GlideUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BasketballCompetitionAdapter extends BaseQuickAdapter<BasketballCompetitionDatum, BaseViewHolder> {
    public BasketballCompetitionAdapter(@Nullable List<BasketballCompetitionDatum> data) {
        super(R.layout.rv_basketball_competition, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BasketballCompetitionDatum item) {
        // The host logo comes from the right-team field and the guest logo from the left-team
        // field.
        GlideUtils.loadCircleImage((ImageView) helper.getView(R.id.iv_host_logo), item.getRight_team_logo());
        GlideUtils.loadCircleImage((ImageView) helper.getView(R.id.iv_guest_logo), item.getLeft_team_logo());
        helper.setText(R.id.tv_date, item.getTime())
                .setText(R.id.tv_state, item.getMatch_status())
                .setText(R.id.tv_type, item.getEvent_name())
                .setVisible(R.id.iv_tips_host, item.getLeft_total_score() < item.getRight_total_score())
                .setVisible(R.id.iv_tips_guest, item.getLeft_total_score() > item.getRight_total_score())
                .setText(R.id.tv_host_name, item.getRight_team_name())
                .setText(R.id.tv_host_score, item.getRight_total_score() + "")
                .setText(R.id.tv_guest_name, item.getLeft_team_name())
                .setText(R.id.tv_guest_score, item.getLeft_total_score() + "");
        TextView tvHostName = helper.getView(R.id.tv_host_name);
        TextView tvHostScore = helper.getView(R.id.tv_host_score);
        TextView tvGuestName = helper.getView(R.id.tv_guest_name);
        TextView tvGuestScore = helper.getView(R.id.tv_guest_score);
        // The selected state uses the same comparisons as the tips, so state-based styling marks
        // the higher-scoring side's name and score. On a tie nothing is selected.
        tvHostName.setSelected(item.getLeft_total_score() < item.getRight_total_score());
        tvHostScore.setSelected(item.getLeft_total_score() < item.getRight_total_score());
        tvGuestName.setSelected(item.getLeft_total_score() > item.getRight_total_score());
        tvGuestScore.setSelected(item.getLeft_total_score() > item.getRight_total_score());
    }
}
