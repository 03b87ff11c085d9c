/*
 * Shows gallery images one per ViewPager page, creating a zoomable PhotoView for each page the
 * pager asks for and loading that entry's image URL into it with Glide. A tap on any page flips
 * one flag shared by all pages and posts a hide or show gallery-layout event through the event
 * bus, starting with hide. A long press opens a one-entry menu whose choice saves the image of the
 * page the pager currently shows.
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
import com.norvinor.zqty.helper.EventKey;
import com.norvinor.zqty.model.GalleryModel;
import com.norvinor.zqty.model.MessageEvent;
import com.norvinor.zqty.utils.EventBusUtil;
import com.norvinor.zqty.widget.SavePhoto;
import com.luck.picture.lib.photoview.PhotoView;

import java.util.Collections;
import java.util.List;

public final class ImagePagerAdapter extends PagerAdapter
        implements View.OnClickListener, View.OnLongClickListener {
    private final Activity mActivity;
    private final ViewPager mViewPager;
    private final List<GalleryModel.DataBean.ContentBean> mData;
    /**
     * Shared by every page, so taps alternate hide and show across pages: the first tap anywhere
     * sends hide, and the next sends show.
     */
    private boolean isLayoutHidden=false;
    public ImagePagerAdapter(Activity activity, List<GalleryModel.DataBean.ContentBean> imageData, ViewPager viewPager) {
        mViewPager = viewPager;
        mActivity = activity;
        mData = imageData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(mActivity);
        photoView.setOnClickListener(this);
        photoView.setOnLongClickListener(this);
        Glide.with(container.getContext())
                .load(mData.get(position).getImg())
                .into(photoView);
        container.addView(photoView);
        return photoView;
    }
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public void onClick(View view) {
        if (isLayoutHidden){
            isLayoutHidden=false;
            EventBusUtil.sendEvent(new MessageEvent(EventKey.SHOW_GALLERY_LAYOUT));
        }else {
            isLayoutHidden=true;
            EventBusUtil.sendEvent(new MessageEvent(EventKey.HIDE_GALLERY_LAYOUT));
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Returning true consumes the long press, so the view's click handler does not also toggle
        // the layout.
        new MenuDialog.Builder(mActivity)
                .setList(Collections.singletonList("保存图片"))
                .setListener((dialog, position, data) ->
                        SavePhoto.savePhotoToGallery(mActivity, mData.get(mViewPager.getCurrentItem()).getImg()))
                .show();
        return true;
    }
}
