/*
 * Shows one gallery post. It fetches the post by blogId, then fills the author header, the
 * counters and a ViewPager of images, and keeps the caption and "n/total" counter in step with the
 * selected page. Clicks open the comment or share dialog, open the author page, or toggle
 * favourite, like and follow through POST requests. Each toggle first needs a stored user cookie,
 * or it opens login instead, and an icon changes only when the server's success message matches.
 * Bus events hide or show the title, content and input bars together. Every request is tagged with
 * the activity, so onDestroy can cancel them all and close the comment dialog.
 */
package com.norvinor.zqty.page.gallery;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import com.norvinor.zqty.R;
import com.norvinor.zqty.base.BaseActivity;
import com.norvinor.zqty.base.BaseRnActivity;
import com.norvinor.zqty.dialog.GalleryCommentDialog;
import com.norvinor.zqty.dialog.ShareDialog;
import com.norvinor.zqty.helper.EventKey;
import com.norvinor.zqty.helper.FrescoHelper;
import com.norvinor.zqty.helper.RequestHelper;
import com.norvinor.zqty.helper.UserHelper;
import com.norvinor.zqty.model.GalleryModel;
import com.norvinor.zqty.model.MessageEvent;
import com.norvinor.zqty.page.adapter.ImagePagerAdapter;
import com.norvinor.zqty.page.login.LoginActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.luck.picture.lib.tools.ToastUtils;
import com.lzy.okgo.OkGo;
import com.bridabex.module.input.config.ExpressionConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 画廊
 */
public class GalleryActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private ViewPager mViewPager;
    private AppCompatTextView mTvTitle;
    private AppCompatTextView mTvFollow;
    private RelativeLayout mRlTitle;
    private LinearLayout mLlContent;
    private LinearLayout mLlInput;
    private AppCompatTextView mTvIconCount;
    private AppCompatTextView mTvCommentTotal;
    private AppCompatTextView mTvContentTitle;
    private AppCompatTextView mTvDescription;
    private SimpleDraweeView mIvTitleHead;
    private AppCompatImageView mIvStart;
    private AppCompatImageView mIvLike;
    /**
     * Null until the info request succeeds with code "0"; the share dialog, the author tap and
     * reqFollow check for that.
     */
    private GalleryModel.DataBean dataBean;
    /**
     * Holds the last comment dialog so onDestroy can dismiss it; each opening replaces it with a
     * new one.
     */
    private GalleryCommentDialog mDialog;
    /**
     * Taken from the "blogId" extra in initData and used for the info, favourite and like requests
     * and for the comment dialog.
     */
    private String blogId;

    /**
     * Puts the id under "blogId", which initData reads back with getString.
     */
    public static void startActivity(Context context, String id) {
        Intent intent = new Intent(context, GalleryActivity.class);
        intent.putExtra("blogId", id);
        context.startActivity(intent);
    }

    /**
     * Returns the opposite of the base default; receiveEvent below handles the events this
     * activity gets.
     */
    @Override
    protected boolean isRegisterEventBus() {
        return !super.isRegisterEventBus();
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return !super.isStatusBarDarkFont();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gallery;
    }

    @Override
    protected void initView() {
        LinearLayout mLlTitle = findViewById(R.id.ll_title);
        initStatusBarIsDark(false);
        mViewPager = findViewById(R.id.vp_image_preview_pager);
        mTvTitle = findViewById(R.id.tv_title);
        mTvFollow = findViewById(R.id.tv_title_follow);
        mRlTitle = findViewById(R.id.rl_title);
        mLlContent = findViewById(R.id.ll_content);
        mLlInput = findViewById(R.id.ll_input);
        mTvIconCount = findViewById(R.id.tv_icon_count);
        mTvContentTitle = findViewById(R.id.tv_content_title);
        mTvDescription = findViewById(R.id.tv_description);
        mTvCommentTotal = findViewById(R.id.tv_comment_total);
        mIvTitleHead = findViewById(R.id.iv_title_head);
        mIvStart = findViewById(R.id.iv_start);
        mIvLike = findViewById(R.id.iv_like);

        // Every id here is routed to onClick; iv_more and iv_shape both open the share dialog.
        int[] ids = {
                R.id.iv_back,
                R.id.iv_title_head,
                R.id.iv_more,
                R.id.tv_input_comment,
                R.id.iv_comment,
                R.id.iv_like,
                R.id.iv_shape,
                R.id.iv_start,
                R.id.tv_title_follow
        };
        setOnClickListener(ids);
        // The activity is its own page listener, so onPageSelected updates the caption and
        // counter.
        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void initData() {
        blogId = getString("blogId");
        reqGalleryData(blogId);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_more:
                showShareDialog();
                break;
            case R.id.tv_input_comment:
                showCommentDialog(true);
                break;
            case R.id.iv_comment:
                showCommentDialog(false);
                break;
            case R.id.iv_like:
                // Each toggle sends the opposite of the current selection. For example, an
                // unselected like icon calls reqLike(true), and the icon flips only after the
                // server confirms.
                reqLike(mIvLike.isSelected() ? false : true);
                break;
            case R.id.iv_shape:
                showShareDialog();
                break;
            case R.id.iv_start:
                reqStart(mIvStart.isSelected() ? false : true);
                break;
            case R.id.iv_title_head:
                //是否被删除
                if (dataBean == null) {
                    // A tap on the author is ignored until the post data has loaded.
                    break;
                }
                // An author_is_delete of 1 shows a toast; any other value opens the author page,
                // passing author_id as a string.
                if (dataBean.getAuthor_is_delete() == 1) {
                    ToastUtils.s(this, "该作者已删除！");
                } else {
                    BaseRnActivity.startRnActivity(this, "AuthorDetails", String.valueOf(dataBean.getAuthor_id()), "", "");

                }
                break;
            case R.id.tv_title_follow:
                reqFollow(mTvFollow.isSelected() ? false : true);
                break;
        }
    }

    /**
     * Builds a new dialog on each call. The input field passes true and the comment icon passes
     * false.
     */
    private void showCommentDialog(boolean isShow) {
        mDialog = new GalleryCommentDialog();
        mDialog.setIsShow(isShow);
        mDialog.setGalleryId(blogId);
        mDialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * 显示分享对话框
     */
    private void showShareDialog() {
        // Nothing is shared before the gallery data arrives; a gallery without images is shared
        // without description and logo.
        if (dataBean == null) {
            return;
        }
        boolean hasImage = dataBean.getContent() != null && !dataBean.getContent().isEmpty();
        // The share URL is a fixed page path with the post's blog_id appended.
        new ShareDialog.Builder(this)
                .setShareTitle(dataBean.getTitle())
                .setShareDescription(hasImage ? dataBean.getContent().get(0).getTitle() : null)
                .setShareLogo(hasImage ? dataBean.getContent().get(0).getImg() : null)
                .setShareUrl("https://h5.example/image_details/" + dataBean.getBlog_id())
                .show();

    }

    @Override
    protected void receiveEvent(MessageEvent messageEvent) {
        super.receiveEvent(messageEvent);
        switch (messageEvent.getCode()) {
            // Both codes go through isShowLayout, so the three bars always change together.
            case EventKey.HIDE_GALLERY_LAYOUT:
                isShowLayout(Boolean.FALSE);
                break;
            case EventKey.SHOW_GALLERY_LAYOUT:
                isShowLayout(Boolean.TRUE);
                break;
        }
    }

    /**
     * Applies the same visibility to the title bar, the content area and the input bar.
     */
    private void isShowLayout(boolean isShow) {
        mRlTitle.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mLlContent.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mLlInput.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // position is 0-based, so the counter shows position + 1 over the image count; the third
        // of five images shows "3/5". Pages exist only after setGalleryData has set an adapter,
        // which needs at least one image.
        mTvDescription.setText(dataBean.getContent().get(position).getTitle());
        mTvIconCount.setText(String.format("%s/%s", position + 1, dataBean.getContent().size()));

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void reqGalleryData(String id) {
        // Posts the id with the Auth-Token header. On code "0" it parses and renders the post; any
        // other code shows the server message. JSON errors are only printed, so the screen stays
        // as it was.
        RequestHelper.create(ExpressionConfig.getUrl("/sports/image/Image/info"))
                .tag(this)
                .header("Auth-Token", UserHelper.readUserCookie())
                .params("id", id)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String data) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            String code = jsonObject.getString("code");
                            if (code.equals("0")) {
                                // The "data" field is parsed with Gson and stored before
                                // rendering, so later clicks see it.
                                dataBean = new Gson().fromJson(jsonObject.getString("data"), GalleryModel.DataBean.class);
                                setGalleryData(dataBean);
                            } else {
                                toast(jsonObject.getString("msg"));

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        toast(e.getMessage());

                    }
                });
    }

    /**
     * With an empty cookie this opens login and sends nothing; otherwise the flag picks the add or
     * unset endpoint.
     */
    private void reqStart(boolean start) {
        if (TextUtils.isEmpty(UserHelper.readUserCookie())) {
            LoginActivity.call(this);
        } else {
            RequestHelper.create(ExpressionConfig.getUrl(start ? "sports/collect/blog/add" : "sports/collect/blog/unset"))
                    .tag(this)
                    .header("Auth-Token", UserHelper.readUserCookie())
                    .params("id", blogId)
                    .postStr(new RequestHelper.NetListener() {
                        @Override
                        public void onSuccess(String data) {
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                String code = jsonObject.getString("code");
                                if (code.equals("0")) {
                                    // The selection follows the message text, so a code "0" reply
                                    // with any other message leaves the icon unchanged.
                                    if (jsonObject.getString("msg").equals("收藏成功")) {
                                        mIvStart.setSelected(true);
                                    } else if (jsonObject.getString("msg").equals("取消收藏成功")) {
                                        mIvStart.setSelected(false);
                                    }
                                } else {
                                    toast(jsonObject.getString("msg"));

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();

                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            toast(e.getMessage());

                        }
                    });
        }

    }

    /**
     * The login check runs before the data check, so a logged-out user is sent to login even
     * before the post has loaded.
     */
    private void reqFollow(boolean isFollow) {
        if (TextUtils.isEmpty(UserHelper.readUserCookie())) {
            LoginActivity.call(this);
        } else {
            // author_id comes from the loaded post, so nothing is sent while dataBean is null.
            if (dataBean == null) {
                return;
            }
            RequestHelper.create(ExpressionConfig.getUrl(isFollow ? "sports/follow/author" : "sports/follow/un/author"))
                    .tag(this)
                    .header("Auth-Token", UserHelper.readUserCookie())
                    .params("author_id", dataBean.getAuthor_id())
                    .postStr(new RequestHelper.NetListener() {
                        @Override
                        public void onSuccess(String data) {
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                String code = jsonObject.getString("code");
                                if (code.equals("0")) {
                                    if (jsonObject.getString("msg").equals("关注成功")) {
                                        // The label text is updated together with the selection
                                        // and uses the same texts as setGalleryData.
                                        mTvFollow.setSelected(true);
                                        mTvFollow.setText("已关注");
                                    } else if (jsonObject.getString("msg").equals("取消关注成功")) {
                                        mTvFollow.setSelected(false);
                                        mTvFollow.setText("关注");
                                    }

                                } else {
                                    toast(jsonObject.getString("msg"));

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();

                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            toast(e.getMessage());

                        }
                    });
        }

    }

    /**
     * Like works the same way as favourite: login first if there is no cookie, then the like or
     * unlike endpoint with blogId, with the icon changed only on the matching message.
     */
    private void reqLike(boolean isLike) {
        if (TextUtils.isEmpty(UserHelper.readUserCookie())) {
            LoginActivity.call(this);
        } else {
            RequestHelper.create(ExpressionConfig.getUrl(isLike ? "sports/like/image" : "sports/like/un/image"))
                    .tag(this)
                    .header("Auth-Token", UserHelper.readUserCookie())
                    .params("id", blogId)
                    .postStr(new RequestHelper.NetListener() {
                        @Override
                        public void onSuccess(String data) {
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                String code = jsonObject.getString("code");
                                if (code.equals("0")) {
                                    if (jsonObject.getString("msg").equals("点赞成功")) {
                                        mIvLike.setSelected(true);
                                    } else if (jsonObject.getString("msg").equals("取消点赞成功")) {
                                        mIvLike.setSelected(false);
                                    }

                                } else {
                                    toast(jsonObject.getString("msg"));
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();

                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            toast(e.getMessage());


                        }
                    });
        }
    }

    /**
     * 设置画廊数据
     */
    private void setGalleryData(GalleryModel.DataBean bean) {
        // A null bean leaves the screen untouched.
        if (bean != null) {
            // A total of 0 hides the counter, but its text is still set.
            mTvCommentTotal.setVisibility(bean.getComment_total() == 0 ? View.GONE : View.VISIBLE);
            mTvCommentTotal.setText(String.valueOf(bean.getComment_total()));
            mTvTitle.setText(bean.getAuthor_name());
            // is_follow and is_like are ints, where 0 means off and any other value means on;
            // is_collect is already a boolean.
            mTvFollow.setText(bean.getIs_follow() == 0 ? "关注" : "已关注");
            mTvFollow.setSelected(bean.getIs_follow() == 0 ? false : true);
            mIvStart.setSelected(bean.isIs_collect());
            mIvLike.setSelected(bean.getIs_like() == 0 ? false : true);

            FrescoHelper.displayImage(bean.getAuthor_headimgurl(), mIvTitleHead);
            // The pager and captions are set only when there is at least one image. With none, the
            // pager has no adapter and the counter keeps its layout text.
            if (bean.getContent() != null && !bean.getContent().isEmpty()) {
                mViewPager.setAdapter(new ImagePagerAdapter(this, bean.getContent(), mViewPager));

                mTvContentTitle.setText(bean.getTitle());
                // The counter starts at "1/n" because the pager opens on the first image.
                mTvIconCount.setText(String.format("%s/%s", 1, bean.getContent().size()));
                mTvDescription.setText(bean.getContent().get(0).getTitle());

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the last comment dialog if one was opened.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        // Cancels any pending requests tagged with this activity.
        OkGo.getInstance().cancelTag(this);

    }
}
