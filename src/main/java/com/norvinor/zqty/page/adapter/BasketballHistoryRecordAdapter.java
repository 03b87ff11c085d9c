/*
 * Binds one player leader row: circular player photo, stat value, stat name and player name. Taps
 * on the ll_top10 area go to the base adapter's child-click listener.
 */
package com.norvinor.zqty.page.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.norvinor.zqty.R;
import com.norvinor.zqty.model.BasketballHistoryRecordDatum;
import com.norvinor.zqty.utils.GlideUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BasketballHistoryRecordAdapter extends BaseQuickAdapter<BasketballHistoryRecordDatum.RegularBean, BaseViewHolder> {
    public BasketballHistoryRecordAdapter(@Nullable List<BasketballHistoryRecordDatum.RegularBean> data) {
        super(R.layout.rv_basketball_history_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BasketballHistoryRecordDatum.RegularBean item) {

        GlideUtils.loadCircleImage((ImageView) helper.getView(R.id.iv_user), item.getPlayer_logo());
        // skill_score is joined with "" so the number is shown as text rather than used as a
        // string resource id.
        helper.setText(R.id.tv_num, item.getSkill_score() + "")
                .setText(R.id.tv_type, item.getName_zh())
                .setText(R.id.tv_name, item.getPlayer_name()).addOnClickListener(R.id.ll_top10);

    }
}
