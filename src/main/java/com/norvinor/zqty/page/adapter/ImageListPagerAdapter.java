/*
 * Pages full-screen through a list of image URLs, creating one zoomable PhotoView per page, loaded
 * with Glide, and removing it when the pager discards that page. A tap finishes the hosting
 * activity. A long press offers a single "保存图片" (save image) menu entry.
 */
package com.norvinor.zqty.page.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.norvinor.zqty.dialog.MenuDialog;
import com.norvinor.zqty.widget.SavePhoto;
import com.luck.picture.lib.photoview.PhotoView;

import java.util.Collections;
import java.util.List;

public final class ImageListPagerAdapter extends PagerAdapter implements View.OnClickListener, View.OnLongClickListener {

    private final List<String> mData;

    private final ViewPager mViewPager;

    private final Activity mActivity;

    public ImageListPagerAdapter(Activity activity, List<String> data, ViewPager viewPager) {
        mViewPager = viewPager;
        mActivity = activity;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    /**
     * 初始化
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(mActivity);
        photoView.setOnClickListener(this);
        // 长按点击事件
        photoView.setOnLongClickListener(this);
        Glide.with(container.getContext()).load(mData.get(position)).into(photoView);
        container.addView(photoView);
        return photoView;
    }

    /**
     * 销毁
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * 判断是否相等
     */
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the view itself, so identity is the whole match test.
        return view == object;
    }

    @Override
    public void onClick(View v) {
        // 关闭图片浏览界面
        if (!mActivity.isFinishing()) {
            mActivity.finish();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        new MenuDialog.Builder(mActivity)
                .setList(Collections.singletonList("保存图片"))
                .setListener((dialog, position, string) -> SavePhoto.savePhotoToGallery(mActivity, mData.get(mViewPager.getCurrentItem())))
                .show();
        // Returning true consumes the long press so no click follows it.
        return true;
    }
}
