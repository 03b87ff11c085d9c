/*
 * Shows match tip rows with the time, the two team names, a GIF icon that plays once, and a
 * MarqueeView for each team that scrolls from the previous score to the current one. position
 * marks a side: "1" is the left team and "2" the right. The view and GIF fields are reassigned on
 * every convert call, so they refer to the most recently bound row.
 */
package com.norvinor.zqty.page.adapter;

import android.content.res.Resources;
import android.graphics.Color;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import cn.bridabex.www.toolslib.utils.Logger;

import com.norvinor.zqty.R;
import com.norvinor.zqty.model.TipsMatchModel;
import com.norvinor.zqty.widget.MarqueeView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

public class TipsMatchListAdapter extends BaseQuickAdapter<TipsMatchModel.DataBean, BaseViewHolder> {

    private MarqueeView mViewsFlipperOne;
    private MarqueeView mViewsFlipperTwo;
    private AppCompatImageView mIcon;
    private GifDrawable loadGifDrawable;

    public TipsMatchListAdapter(@Nullable List<TipsMatchModel.DataBean> data) {
        super(R.layout.item_tips_match_list, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, TipsMatchModel.DataBean o) {
        this.mViewsFlipperOne = baseViewHolder.getView(R.id.mv_one_team_number);
        this.mViewsFlipperTwo = baseViewHolder.getView(R.id.mv_two_team_number);

        // position "1" colours the left team red and "2" the right team; any other value leaves
        // both dark. getPosition must not be null, since equals is called on it.
        baseViewHolder.setText(R.id.tv_number, o.getTime())
                .setText(R.id.tv_one_team, o.getLeft_name())
                .setText(R.id.tv_two_team, o.getRight_name())
                .setTextColor(R.id.tv_one_team, o.getPosition().equals("1") ? Color.parseColor("#D63632") : Color.parseColor("#161829"))
                .setTextColor(R.id.tv_two_team, o.getPosition().equals("2") ? Color.parseColor("#D63632") : Color.parseColor("#161829"));

        mIcon = baseViewHolder.getView(R.id.iv_icon);

        // A new GifDrawable is decoded from the resource for each bound row and set to loop once.
        // Any Throwable is caught and logged, so binding continues without the icon.
        try {
            Resources r = baseViewHolder.itemView.getContext().getResources();
            loadGifDrawable = new GifDrawable(r, R.drawable.ic_tipsmatch);
            loadGifDrawable.setLoopCount(1);
            mIcon.setImageDrawable(loadGifDrawable);
        } catch (Throwable e) {
            Logger.e("load gif error", e);
        }

        // A score of "0" clears the marquee; otherwise it gets the previous value and the current
        // score. For left score "3", position "2" gives ["2", "3"] and stops the marquee, and any
        // other position gives ["2+1", "3"]. parseInt throws on a non-numeric score, and a
        // negative one yields "0".
        if (o.getLeft_score().equals("0")) {
            mViewsFlipperOne.setMarqueeData(null);
        } else {
            ArrayList<String> mData1 = new ArrayList<>();
            int number = Integer.parseInt(o.getLeft_score());
            String numberChange = String.valueOf(number > 0 ? number - 1 : 0);
            mData1.add(o.getPosition().equals("2") ? numberChange : numberChange + "+1");
            mData1.add(o.getLeft_score());
            mViewsFlipperOne.setMarqueeData(mData1);
            if (o.getPosition().equals("2")) {
                mViewsFlipperOne.stop();
            }
        }

        // Mirrors the left block with "1" and "2" swapped: the right marquee drops the "+1" and is
        // stopped when position is "1".
        if (o.getRight_score().equals("0")) {
            mViewsFlipperTwo.setMarqueeData(null);
        } else {
            ArrayList<String> mData1 = new ArrayList<>();
            int number = Integer.parseInt(o.getRight_score());
            String numberChange = String.valueOf(number > 0 ? number - 1 : 0);
            mData1.add(o.getPosition().equals("1") ? numberChange : numberChange + "+1");
            mData1.add(o.getRight_score());
            mViewsFlipperTwo.setMarqueeData(mData1);
            if (o.getPosition().equals("1")) {
                mViewsFlipperTwo.stop();
            }
        }
    }

}
