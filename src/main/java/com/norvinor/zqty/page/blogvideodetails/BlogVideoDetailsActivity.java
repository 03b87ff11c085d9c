/*
 * Shows a video blog post: the id passed to startActivity is sent to the details endpoint, and the
 * reply fills the title view with rendered HTML, shows the creation time and starts a one-entry
 * player. Images in the HTML are downloaded on background threads, and each thread posts a
 * TEXT_HTML event carrying its drawable and bitmap. receiveEvent then swaps the bitmap in and
 * re-sets the title text so the span is laid out again. The player is paused, resumed and released
 * along with the activity and gets the first chance to handle the back key.
 */
package com.norvinor.zqty.page.blogvideodetails;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.norvinor.zqty.R;
import com.norvinor.zqty.base.BaseActivity;
import com.norvinor.zqty.helper.EventKey;
import com.norvinor.zqty.helper.RequestHelper;
import com.norvinor.zqty.model.BlogVideoDetailsCommentModel;
import com.norvinor.zqty.model.BlogVideoDetailsModel;
import com.norvinor.zqty.model.MessageEvent;
import com.norvinor.zqty.page.adapter.BlogVideoDetailsAdapter;
import com.norvinor.zqty.utils.EventBusUtil;
import com.dueeeke.videoplayer.player.VideoView;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.fenvorix.player.VideoViewControl;
import com.bridabex.module.input.config.ExpressionConfig;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc   : 博客视频详情
 */
public class BlogVideoDetailsActivity extends BaseActivity {

    /**
     * Read from the "id" intent extra in initView and sent as the "id" parameter of the details
     * request.
     */
    private String id;
    private AppCompatTextView mTvTime;
    private RecyclerView mRvTextList;
    private BlogVideoDetailsAdapter mAdapter;
    private RecyclerView mRvCommentList;
    private VideoViewControl videoViewControl;
    private VideoView mVideoView;
    private View mView;
    private LevelListDrawable mDrawable;
    private AppCompatTextView mTvTitle;

    {
        // Each image in the title HTML gets its own drawable of this kind. Level 0 holds the
        // placeholder and level 1 holds the downloaded bitmap.
        mDrawable = new LevelListDrawable();
    }

    public static void startActivity(Context activity, String id) {
        Intent intent = new Intent(activity, BlogVideoDetailsActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_blog_video_details;
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Returns the opposite of the base class's answer. receiveEvent depends on the resulting
        // registration to get the image-download events.
        return !super.isRegisterEventBus();
    }

    @Override
    protected void initView() {
        mVideoView = findViewById(R.id.videoView);
        ImmersionBar.with(this).init();
        // Offsets the video view by the status bar height now that ImmersionBar has made the bar
        // immersive.
        ImmersionBar.setTitleBar(this, mVideoView);

        bindEmptyView(this);

        id = getString("id");

        mTvTitle = findViewById(R.id.tv_title);
        mTvTime = findViewById(R.id.tv_time);
        mRvTextList = findViewById(R.id.recyclerview);
        mRvCommentList = findViewById(R.id.rv_comment);
        mView = findViewById(R.id.view);

        setOnClickListener(R.id.iv_comment, R.id.iv_like, R.id.iv_shape,R.id.tv_input_comment);


        mAdapter = new BlogVideoDetailsAdapter(null);
        mAdapter.bindToRecyclerView(mRvTextList);

        // The loading state stays until a details callback calls hideDialog.
        setLoadState(TYPE_LOADING);
    }

    @Override
    protected void initData() {
        requestBlogVideoDetailsList();

    }

    private void setHtmlText(String data) {
        // Below API 24 nothing is rendered, and the title keeps its layout text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.ImageGetter imageGetter = new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String source) {
                    // Each img tag gets its own drawable with the placeholder at level 0. The
                    // fixed 200×200 bounds hold its space in the text until the bitmap arrives.
                    LevelListDrawable levelDrawable = new LevelListDrawable();
                    levelDrawable.addLevel(0, 0, getResources().getDrawable(R.mipmap.loading_1));
                    levelDrawable.setBounds(0, 0, 200, 200);
                    new Thread(() -> {
                        // Quotes are stripped from the src value before the URL is opened. The
                        // download runs on a new thread because Android does not allow network
                        // access on the main thread.
                        try (InputStream in = new URL(source.replace("\"", "")).openStream()) {
                            Bitmap bitmap = BitmapFactory.decodeStream(in);
                            // A stream that cannot be decoded gives null, and then no event is
                            // sent and the placeholder stays. An exception is printed and likewise
                            // leaves the placeholder in place.
                            if (bitmap != null) {
                                EventBusUtil.sendEvent(new MessageEvent(EventKey.TEXT_HTML, new Pair<>(levelDrawable, bitmap)));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }).start();
                    return levelDrawable;
                }
            };
            // Html.fromHtml calls the image getter once per img tag while parsing. Each call
            // returns at once with the placeholder drawable, so the text can be set right away.
            mTvTitle.setText(Html.fromHtml(data, Html.FROM_HTML_MODE_COMPACT, imageGetter, null));
        }
    }

    private void initVideo(String url,String title) {
        // Builds a player controller on the layout's VideoView with its orientation, error,
        // complete, episode, scale, speed and progress features turned on.
        videoViewControl = new VideoViewControl().with(mVideoView);
        videoViewControl.enableOrientation();
        videoViewControl.enableErrorView();
        videoViewControl.enableCompleteView();
        videoViewControl.enableEpisodeView();
        videoViewControl.enableScaleView();
        videoViewControl.enableSpeedView();
        videoViewControl.enableVodControlView();
        videoViewControl.enableProgressManager();
        videoViewControl.setOnEpisodeChangedListener(tabPos -> {

        });
        videoViewControl.getVodControlView().showBottomProgress(false);
        videoViewControl.enableOnTimeOutListener();

        // The title and URL lists each hold one element, so the player has a single entry.
        videoViewControl.setTitles(Collections.singletonList(title));
        videoViewControl.setUrls(Collections.singletonList(url));
        videoViewControl.autoPlay(0);


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    private void requestBlogVideoDetailsList() {
        RequestHelper.create(ExpressionConfig.getUrl("/sports/video/info"))
                .params("id", id)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String s) {
                        try {
                            // Called before parsing, so the loading state ends even when the reply
                            // cannot be parsed.
                            hideDialog();
                            JSONObject object = new JSONObject(s);
                            String code = object.getString("code");
                            if (TextUtils.equals(code, "0")) {
                                String data = object.getString("data");

                                BlogVideoDetailsModel.DataBean datum = new Gson().fromJson(data, BlogVideoDetailsModel.DataBean.class);
                                if (datum != null) {
                                    // Empty or null content skips the HTML rendering and hides the
                                    // text list and the divider view below.
                                    if (datum.getContent() != null && !TextUtils.isEmpty(datum.getContent())) {
                                        setHtmlText(datum.getContent());
                                    }
                                    mTvTime.setText(datum.getCreated_time());
                                    mRvTextList.setVisibility((datum.getContent() != null && !TextUtils.isEmpty(datum.getContent())) ? View.VISIBLE : View.GONE);
                                    mView.setVisibility((datum.getContent() != null && !TextUtils.isEmpty(datum.getContent())) ? View.VISIBLE : View.GONE);
                                    // The video is started whether or not the post has text
                                    // content.
                                    initVideo(datum.getVideo_url(), datum.getTitle());

                                }
                            } else {
                                toast(object.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        hideDialog();
                        // Any network failure ends loading and shows a fixed message.
                        toast("网络异常");
                    }
                });

    }

    private void reqBlogVideoDetailsCommentList() {
        // Asks for page 1 with up to 100 items, using the fixed pid and p_type values shown.
        RequestHelper.create(ExpressionConfig.getUrl("/sports/comment/list"))
                .params("pid", 502)
                .params("p_type", 1)
                .params("page_no", 1)
                .params("page_count", 100)
                .params("not_id", "")
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String s) {
                        try {
                            JSONObject object = new JSONObject(s);
                            String code = object.getString("code");
                            // As in the details request, only code "0" is parsed, and any other
                            // code toasts the server's msg.
                            if (TextUtils.equals(code, "0")) {
                                String data = object.getString("data");
                                BlogVideoDetailsCommentModel.DataBean datum = new Gson().fromJson(data, BlogVideoDetailsCommentModel.DataBean.class);

                            } else {

                                toast(object.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }
                });

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Playback follows the activity: it pauses here and resumes in onResume.
        mVideoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVideoView.resume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released after the base class has finished its own teardown.
        mVideoView.release();

    }

    @Override
    public void onBackPressed() {
        // The player's onBackPressed returns true when it handles the press itself, for example by
        // leaving full screen. Only otherwise does the activity close.
        if (!mVideoView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void receiveEvent(MessageEvent event) {
        super.receiveEvent(event);
        // Runs once for each downloaded image. The bitmap is added as level 1, the bounds change
        // from 200×200 to the bitmap size (for example 640×360), and setLevel(1) switches the
        // drawable to the bitmap.
        if (event.getCode() == EventKey.TEXT_HTML) {
            @SuppressWarnings("unchecked")
            Pair<LevelListDrawable, Bitmap> pair = (Pair<LevelListDrawable, Bitmap>) event.getData();
            LevelListDrawable levelDrawable = pair.first;
            Bitmap bitmap = pair.second;
            BitmapDrawable drawable = new BitmapDrawable(null, bitmap);
            levelDrawable.addLevel(1, 1, drawable);
            levelDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            levelDrawable.setLevel(1);
            // Setting the same text again makes the TextView lay out the spans again with the new
            // drawable bounds. Without this, the image would stay squeezed into the placeholder's
            // 200×200 space.
            CharSequence t = mTvTitle.getText();
            mTvTitle.setText(t);
            mTvTitle.invalidate();

        }
    }


}
