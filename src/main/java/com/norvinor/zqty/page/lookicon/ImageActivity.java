/*
 * Full-screen image browser. Callers pass one path or a list of paths, plus a starting index,
 * through intent extras, and a pager steps through them while a count label shows the current
 * position. initView finds the pager and label and registers the activity as page listener.
 * initData then reads the extras, installs the adapter, and closes the screen when no images were
 * passed. onPageSelected keeps the label in step as the user swipes.
 */
package com.norvinor.zqty.page.lookicon;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import com.norvinor.zqty.R;
import com.norvinor.zqty.base.BaseActivity;
import com.norvinor.zqty.page.adapter.ImageListPagerAdapter;

import java.util.ArrayList;

/**
 *    desc   : 浏览相册界面
 */
public final class ImageActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

   /**
    * Intent extra keys; initData reads the list and the index back under the same names.
    */
   public static final String PICTURE = "picture";
   public static final String INDEX = "index";
    private ViewPager mViewPager;
    private ArrayList<String> images;
    private AppCompatTextView mTvPagerCount;

   /**
    * Wraps a single path in a one-element list and opens it at index 0.
    */
   public static void start(Context context, String Pathurl) {
        ArrayList<String> list_url = new ArrayList<>(1);
        list_url.add(Pathurl);
        start(context, list_url);
    }

    public static void start(Context context, ArrayList<String> image_url_list) {
        start(context, image_url_list, 0);
    }

    public static void start(Context context,ArrayList<String> image_url_list, int index_src) {
        Intent intent = new Intent(context, ImageActivity.class);
        intent.putExtra(PICTURE, image_url_list);
        intent.putExtra(INDEX, index_src);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image;
    }

    @Override
    protected void initView() {
        initStatusBarIsDark(true);

        mViewPager = findViewById(R.id.vp_image_preview_pager);
        mTvPagerCount = findViewById(R.id.tv_page_count);
        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void initData() {
        images = getStringArrayList(PICTURE);
        int indexIntent=getInt(INDEX);
  if (images != null && images.size() > 0) {
            mViewPager.setAdapter(new ImageListPagerAdapter(this, images, mViewPager));
        // Index 0 needs no jump. An index past the last image is ignored, and the pager stays on
        // the first page.
        if(indexIntent==0||indexIntent>=images.size()){
            indexIntent=0;
        }else{
            mViewPager.setCurrentItem(indexIntent);
        mTvPagerCount.setText(String.format("%s/%s", indexIntent, images.size()));
        }
        } else {
            // 没有传入图片路径，就直接关闭
            finish();
            return;
        }
        // The count is shown only when there are two or more images.
        mTvPagerCount.setVisibility(images.size() > 1 ?View.VISIBLE: View.GONE);
        // The label is one-based: with three images and index 2, the pager jumps to the third page
        // and the label reads 3/3.
        mTvPagerCount.setText(String.format("%s/%s",(indexIntent+1),images.size()));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // position is zero-based, so the second page shows 2/N.
        mTvPagerCount.setText(String.format("%s/%s", (position + 1), images.size()));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
