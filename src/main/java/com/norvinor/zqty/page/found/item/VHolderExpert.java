/*
 * Shows a list of experts as one row of the recommend feed and hides the whole row when the list
 * is empty. The constructor binds an ExpertAdapter to the inner RecyclerView and routes taps on
 * the more label to this holder's onClick. Each bindVHolder call refills that adapter from the
 * item. Tapping more switches the main activity's pager to the specialist tab.
 */
package com.norvinor.zqty.page.found.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.norvinor.zqty.R;
import com.norvinor.zqty.app.MyApp;
import com.norvinor.zqty.base.MultipleItemVHolder;
import com.norvinor.zqty.base.MyBaseRecyclerAdapter;
import com.norvinor.zqty.helper.AppHelper;
import com.norvinor.zqty.helper.PagerMainHelper;
import com.norvinor.zqty.model.ExpertDatum;
import com.norvinor.zqty.model.FoundDatum;
import com.norvinor.zqty.page.adapter.ExpertAdapter;
import com.norvinor.zqty.page.found.recommend.RecommendAdapter;
import com.norvinor.zqty.rn.page.MainMixtureActivity;

import java.util.List;

public class VHolderExpert extends MultipleItemVHolder implements View.OnClickListener {
    /**
     * Found item type 5 marks the rows this holder renders.
     */
    public static final int PageType = 5;
    private final ExpertAdapter mExpertAdapter;
    private final ExpertDatum moreExpertDatum;
    private final RelativeLayout relRootView;

    public static MultipleItemVHolder createVHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout_* attributes on the XML root are not applied to
        // the returned view.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_lv_item_found_expert, null);
        return new VHolderExpert(inflate);
    }

    public VHolderExpert(View view) {
        super(view);
        relRootView = view.findViewById(R.id.rel_lvItem_found_expert_rootView);
        AppCompatTextView tvMore = view.findViewById(R.id.tv_more);
        RecyclerView mRecyclerExpert = view.findViewById(R.id.recycler_lvItem_found_expert_body);
        tvMore.setOnClickListener(this);
        mExpertAdapter = ExpertAdapter.bindRecyclerView(mRecyclerExpert);
        moreExpertDatum = new ExpertDatum();
        moreExpertDatum.setShowMore(true);
    }

    @Override
    public void bindVHolder(MyBaseRecyclerAdapter adapter, int position) {
        if (adapter instanceof RecommendAdapter) {
            FoundDatum item = ((RecommendAdapter) adapter).getItem(position);
            if (item.getFoundItemType() == PageType) {
                List<ExpertDatum> forumExpertDatum = item.getForumExpertDatum();
                // Clearing, appending and then a full notify replace the experts of the previously
                // bound row, so a recycled holder does not keep stale entries.
                mExpertAdapter.clearData();
                mExpertAdapter.addAllDataInLast(forumExpertDatum);
                mExpertAdapter.notifyDataSetChanged();

                // The count is read after the refill, so an empty list hides the root layout and a
                // non-empty one shows it again on a recycled holder.
                if (mExpertAdapter.getDataCount() == 0) {
                    AppHelper.setViewState(relRootView, View.GONE);
                } else {
                    AppHelper.setViewState(relRootView, View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {//去专家页面
        // Acts only when the activity stored in MyApp is a MainMixtureActivity with a non-null
        // pager helper; in every other case the tap does nothing.
        if (MyApp.getApp().act instanceof MainMixtureActivity) {
            MainMixtureActivity activity = (MainMixtureActivity) MyApp.getApp().act;
            PagerMainHelper helper = activity.getHelper();
            if (helper != null) helper.changePage2Tab("specialist");
        }
    }

}
