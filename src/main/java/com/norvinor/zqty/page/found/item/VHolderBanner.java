/*
 * Shows an auto-rotating image banner as one row of the recommend feed. The constructor finds the
 * Banner view and configures it once through setBanner, which sets the image adapter, a rectangle
 * indicator, the page transformer and the loop interval. After that, bindVHolder only swaps the
 * page list, stopping rotation before setDatas and starting it again afterwards. stopBanner and
 * startBanner let the owning code pause and resume rotation from outside the holder.
 */
package com.norvinor.zqty.page.found.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.norvinor.zqty.R;
import com.norvinor.zqty.base.MultipleItemVHolder;
import com.norvinor.zqty.base.MyBaseRecyclerAdapter;
import com.norvinor.zqty.model.ForumBannerDatum;
import com.norvinor.zqty.model.FoundDatum;
import com.norvinor.zqty.page.adapter.BannerImageAdapter;
import com.norvinor.zqty.page.found.recommend.RecommendAdapter;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.listener.OnPageChangeListener;
import com.youth.banner.transformer.DepthPageTransformer;
import com.youth.banner.util.BannerUtils;

import java.util.List;

public class VHolderBanner extends MultipleItemVHolder {
    /**
     * View type this holder serves; bindVHolder only fills the banner when the item's found type
     * equals 1.
     */
    public static final int PageType = 1;
    private final Banner<ForumBannerDatum, BannerImageAdapter> mBanner;

    public static MultipleItemVHolder createVHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the root's layout params resolve against
        // the RecyclerView, while RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_lv_item_found_banner, parent, false);
        return new VHolderBanner(view);
    }

    public VHolderBanner(View view) {
        super(view);
        mBanner = view.findViewById(R.id.banner_lvItem_found_body);
        // Configuration runs once per holder here, so each later bind only replaces the data.
        setBanner(view.getContext());
    }

    @Override
    public void bindVHolder(MyBaseRecyclerAdapter adapter, int position) {
        // Rows from any other adapter, or whose type is not 1, are left untouched and keep
        // whatever pages they showed before.
        if (adapter instanceof RecommendAdapter) {
            FoundDatum item = ((RecommendAdapter) adapter).getItem(position);
            if (item.getFoundItemType() == PageType) {
                List<ForumBannerDatum> forumBannerDatum = item.getForumBannerDatum();
                // A null list skips the update, so the previous pages remain; stopping before
                // setDatas and starting after keeps rotation off while the pages are swapped.
                if (forumBannerDatum != null) {
                    mBanner.stop();
                    mBanner.setDatas(forumBannerDatum);
                    mBanner.start();
                }
            }
        }
    }

    private void setBanner(Context context) {
        // 10 dp converted to pixels; shifting right by one halves it for the indicator spacing and
        // the vertical margins, e.g. at 3x density 30 px becomes 15 px.
        int dp2px10 = BannerUtils.dp2px(10f);
        final BannerImageAdapter mBannerImgAdapter = new BannerImageAdapter();
        mBanner.setAdapter(mBannerImgAdapter);
        mBanner.setIndicator(new RectangleIndicator(context));
        mBanner.setIndicatorSelectedColorRes(R.color.color_found_search_txt);
        mBanner.setIndicatorNormalColorRes(R.color.color_bg_default);
        mBanner.setIndicatorGravity(IndicatorConfig.Direction.RIGHT);
        mBanner.setIndicatorSpace(dp2px10 >> 1);
        mBanner.setIndicatorMargins(new IndicatorConfig.Margins(dp2px10, dp2px10 >> 1, dp2px10, dp2px10 >> 1));
        mBanner.setIndicatorWidth(dp2px10, dp2px10);

        mBanner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Copies the selected page into the image adapter's index field, so the adapter
                // knows which page is current.
                mBannerImgAdapter.index = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mBanner.setPageTransformer(new DepthPageTransformer());
        // Pages advance every 5000 ms.
        mBanner.setLoopTime(5000);
    }

    public void stopBanner() {
        // The null check covers a layout that lacks the banner id, where findViewById left the
        // field null.
        if (mBanner != null) {
            mBanner.stop();
        }
    }

    public void startBanner() {
        if (mBanner != null) {
            mBanner.start();
        }
    }
}
