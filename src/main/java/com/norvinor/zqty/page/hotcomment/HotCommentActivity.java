/*
 * Shows a shareable card for one hot comment, built from a JSON string passed in by startActivity.
 * initData parses the JSON and fills the title, the comment, the nickname and an optional image.
 * It shows a loading state for one second, then loads a QR code image. The share buttons capture
 * the card layout as a bitmap and send it to WeChat as a chat share or a moments share.
 */
package com.norvinor.zqty.page.hotcomment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.norvinor.zqty.R;
import com.norvinor.zqty.base.BaseActivity;
import com.norvinor.zqty.helper.FrescoHelper;
import com.norvinor.zqty.model.HotCommentRnModel;
import com.norvinor.zqty.utils.BitmapUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.hjq.umeng.UmengShareImage;
import com.elvotor.views.TagTextView;

/**
 * <p>热点评论</p>
 */
public class HotCommentActivity extends BaseActivity {

    /**
     * The comment item travels as raw JSON text in the "json" extra, and initData parses it.
     */
    public static void startActivity(Context context, String item) {
        Intent intent = new Intent(context, HotCommentActivity.class);
        intent.putExtra("json", item);
        context.startActivity(intent);
    }

    private TagTextView mTvTitle;
    private AppCompatTextView mTvUserName;
    private AppCompatTextView mTvContent;
    private SimpleDraweeView mIvIcon;
    private SimpleDraweeView mIvQrCode;
    private LinearLayout mLlShare;


    @Override
    protected void initView() {
        bindEmptyView(this);
        this.setLoadState(TYPE_LOADING);
        this.mTvTitle = findViewById(R.id.tv_title);
        this.mTvContent = findViewById(R.id.tv_content);
        this.mIvIcon = findViewById(R.id.iv_icon);
        this.mTvUserName = findViewById(R.id.tv_user_name);
        this.mIvQrCode = findViewById(R.id.iv_qr_code);
        this.mLlShare = findViewById(R.id.ll_share);
        this.setOnClickListener(new int[]{R.id.tv_cancel, R.id.tv_wechat, R.id.tv_wechat_moments});
    }

    @Override
    protected void initData() {
        // This reads the same "json" key that startActivity writes, then maps it with Gson onto
        // HotCommentRnModel.
        String json = this.getString("json");
        HotCommentRnModel model = new Gson().fromJson(json, HotCommentRnModel.class);
        // When an image URL is present, the comment text is capped at three lines with a trailing
        // ellipsis so the image still fits.
        if (!TextUtils.isEmpty(model.getUrl())) {
            this.mTvContent.setMaxLines(3);
            this.mTvContent.setEllipsize(TextUtils.TruncateAt.END);
        }
        this.mTvContent.setVisibility(TextUtils.isEmpty(model.getComment()) ? View.GONE : View.VISIBLE);
        // The article title is drawn after a leading tag image, with a space added between the tag
        // and the text.
        this.mTvTitle.setTagImageStart(this, R.mipmap.ic_original, " " + model.getArticle(), 39, 19);
        this.mTvContent.setText(model.getComment());
        this.mTvUserName.setText(model.getNickname());
        this.mIvIcon.setVisibility(TextUtils.isEmpty(model.getUrl()) ? View.GONE : View.VISIBLE);
        FrescoHelper.displayImage(model.getUrl(), mIvIcon);

        // The loading state set in initView is cleared one second later, whether or not the images
        // have finished loading.
        this.postDelayed(() -> {
            this.setLoadState(TYPE_NORMAL);
        }, 1000L);


        // The QR code address is the "zqty.server" system property plus a fixed image path. The
        // given default is used when the property is not set.
        String url = System.getProperty("zqty.server", "https://www.sports-app.example") + "/static/images/qrcode.png";
        FrescoHelper.displayImage(url, mIvQrCode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                this.finish();
                break;
            case R.id.tv_wechat:
                // Each share captures the current look of mLlShare as a bitmap. The chat button
                // passes type 1 and the moments button passes type 2.
                Bitmap bitmap = BitmapUtils.captureView(this.mLlShare);
                UmengShareImage.WxBitmapShare(this, bitmap, 1);
                break;
            case R.id.tv_wechat_moments:
                bitmap = BitmapUtils.captureView(this.mLlShare);
                UmengShareImage.WxBitmapShare(this, bitmap, 2);
                break;
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_hot_comment;
    }
}
