/*
 * Publishes an article made of ordered text and image blocks, with an optional video, and loads an
 * existing article back for editing. commitDatum points expression spans in text blocks at server
 * URLs, starts one Luban compression per image, and otherwise goes straight to the video upload or
 * to posting. Every asynchronous step reports back through mUploadHandler messages, so listener
 * and callback calls run on the thread that created the helper. Once every image is compressed,
 * the images are sorted into article order and uploaded in one request, then the video if any.
 * postArticle then builds HTML on a worker thread and sends it; rfList, count and jsonBackVideoUrl
 * carry state between these stages and are reset by each commitDatum call.
 */
package com.bridabex.module.input.helper;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.util.Log;
import android.widget.Toast;

import cn.bridabex.www.toolslib.listener.NetCallBack;
import cn.bridabex.www.toolslib.utils.FileUtils;
import cn.bridabex.www.toolslib.utils.Logger;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.bridabex.module.input.config.ExpressionConfig;
import com.bridabex.module.input.model.ArticleTwoModel;
import com.bridabex.module.input.model.EditNewsModel;
import com.bridabex.module.input.model.UserUploadDatum;
import com.bridabex.module.input.span.ExpressionSpan;
import com.bridabex.module.input.utils.CustomHtml;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 第二代资讯发布的助手
 */
public class UploadArticleTwoHelper {

    /**
     * Used as the Luban context, for the toast on an oversized video, for ShareManager, and as the
     * request tag in reqBlogDetails.
     */
    private Context mContext;
    /**
     * Supplies the token and team id for every request, and receives the code, msg and level_limit
     * parsed from the post response before it is handed to callBack.
     */
    private UserUploadDatum datum;
    private NetCallBack<UserUploadDatum> callBack;
    /**
     * Set at the start of commitDatum and read only to log elapsed times.
     */
    private long lastTime;

    private final File mCacheDirectory; // 文件夹
    private LinkedList<ArticleTwoModel> dataList; // 图文混排集合
    private List<ArticleTwoModel> rfList = new LinkedList<>(); // 返回的数据集合
    /**
     * Number of compressed images that rfList must collect before the image upload starts. With a
     * video and no images it is 1 only to stop commitDatum from posting directly, because no
     * compression message ever arrives in that case.
     */
    private int count;
    /**
     * Stays null unless the video upload returned code "0", so postArticle sends a null video_url
     * for articles without a video.
     */
    private String jsonBackVideoUrl; //服务器返回的video_url
    private OnSetUploadStatusListener onSetUploadStatusListener;
    private OnEditDataListener onEditDataListener;
    /**
     * Local path of the video file to upload; empty or null means the article has no video.
     */
    private String videoUrl;
    private String title;


    /**
     * mUploadHandler is a field initializer, so it is built before this body runs and is bound to
     * the Looper of the constructing thread. A thread without a Looper makes that Handler
     * constructor throw.
     */
    public UploadArticleTwoHelper(Context mContext) {
        this.mContext = mContext;
        mCacheDirectory = FileUtils.getCacheDirectory(mContext, Environment.DIRECTORY_PICTURES);
    }

    public void setUploadStatusListener(OnSetUploadStatusListener onSetUploadStatusListener) {
        this.onSetUploadStatusListener = onSetUploadStatusListener;
    }

    public void setEditDataListener(OnEditDataListener onEditDataListener) {
        this.onEditDataListener = onEditDataListener;
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public UploadArticleTwoHelper setCallBack(NetCallBack<UserUploadDatum> callBack) {
        this.callBack = callBack;
        return this;
    }


    /**
     * A null or empty dataList does nothing but log the elapsed time, and no callback or listener
     * fires. Otherwise the outcome arrives asynchronously through callBack.onSuccess or
     * callBack.onError.
     */
    public void commitDatum(LinkedList<ArticleTwoModel> dataList, UserUploadDatum datum, String videoUrl, String title) {
        this.datum = datum;
        this.videoUrl = videoUrl;
        jsonBackVideoUrl = null;
        this.title = title;
        lastTime = System.currentTimeMillis();
        if (dataList != null && dataList.size() > 0) {
            this.dataList = dataList;
            count = 0;
            rfList.clear(); // a retry after a failed upload starts over
            boolean hasNoImage = true;
            for (ArticleTwoModel model : dataList) {
                if (model.isTxtType()) {
                    Editable remarkMsg = model.getRemarkMsg();
                    if (remarkMsg != null) {
                        // Expression spans are rewritten in place, so CustomHtml.toHtml in
                        // postArticle later emits the server path instead of the local preview
                        // path.
                        DynamicDrawableSpan[] ddSpans = remarkMsg.getSpans(0, remarkMsg.length(), DynamicDrawableSpan.class);
                        for (DynamicDrawableSpan span : ddSpans) {
                            if (span instanceof ExpressionSpan) {
                                ExpressionSpan expressionSpan = (ExpressionSpan) span;
                                String emotionUrl = ExpressionConfig.getEmotionUrl(expressionSpan.getPreviewPath());
                                expressionSpan.setSourcePath(emotionUrl); // 设置服务器的路径
                            }
                        }
                    }
                } else {
                    // Both image branches compress the image; this one also records that an image
                    // exists, which moves the video upload to after the image upload.
                    if (model.isImageType() && !TextUtils.isEmpty(videoUrl)) {
                        // 图文类型， 先进行图片压缩,压缩成功，在添加到rfList
                        count++;
                        compressImage(model);
                        hasNoImage = false;
                    } else if (model.isImageType()) {
                        count++;
                        compressImage(model);
                    } else if (!TextUtils.isEmpty(videoUrl)) {
                        // the video is uploaded once, after this loop or after the images
                    }
                }
            }
            // Video-only article: the video is uploaded at once, and its success goes straight to
            // postArticle through message 20.
            if (!TextUtils.isEmpty(videoUrl) && hasNoImage) {
                count++;
                uploadVideo(videoUrl);
            }
            // Text-only case, for example [text, text] with no video: count stays 0 and the
            // article is posted immediately.
            if (count <= 0) postArticle();
        }

        Logger.e("commitDatum Time = " + (System.currentTimeMillis() - lastTime));
    }


    /**
     * On code "0" it stores the returned url and then sends message 20, which runs postArticle;
     * any other code or a parse failure ends the publish with an error.
     */
    private void uploadVideo(String videoPath) {
        sendUploadStart("视频正在上传中...");
        RequestHelper.create(ExpressionConfig.getUrl(ExpressionConfig.UPLOAD_VIDEO)).tag("uploadVideo")
                .header("Auth-Token", datum.getToken())
                .params("video", new File(videoPath))
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject parentJson = new JSONObject(response);
                            // The data object is parsed before the code is checked, so an error
                            // response without a data string throws JSONException and is reported
                            // as "数据异常" rather than with the server msg.
                            JSONObject jsonObject = new JSONObject(parentJson.getString("data"));
                            boolean equals = TextUtils.equals("0", parentJson.getString("code"));
                            if (equals) {
                                jsonBackVideoUrl = jsonObject.getString("url");
                                // The empty success status dismisses the progress message shown by
                                // sendUploadStart.
                                sendUploadSuccess("");
                                sendUploadImageEnd();
                            } else {
                                OkGo.getInstance().cancelTag(this);
                                sendError(parentJson.getString("msg"));
                            }
                        } catch (JSONException e) {
                            OkGo.getInstance().cancelTag(this);
                            e.printStackTrace();
                            sendUploadSuccess("");
                            sendError("数据异常");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Logger.e(throwable.getMessage());
                        OkGo.getInstance().cancelTag(this);
                        sendUploadSuccess("");
                        sendError("数据异常");
                    }

                    @Override
                    public void onHttpCode(int httpCode) {
                        OkGo.getInstance().cancelTag(this);
                        sendUploadSuccess("");
                        // HTTP 413 means the server rejected the request body as too large, which
                        // here is reported to the user as the video being too big.
                        if (httpCode == 413) {
                            Toast.makeText(mContext, "选择的视频过大了，请重新选择", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    /**
     * 发送图片
     */
    private void uploadImage(List<ArticleTwoModel> rfList, Handler mUploadHandler) {
        sendUploadStart("图片上传中...");
        // Tagged with the handler so this upload can be cancelled by that tag on failure.
        RequestHelper helper = RequestHelper.create(ExpressionConfig.getUrl(ExpressionConfig.UPLOAD_NEWS_IMAGE_URL))
                .tag(mUploadHandler).header("Auth-Token", datum.getToken());
        for (int i = 0; i < rfList.size(); i++) {
            ArticleTwoModel bean = rfList.get(i);
            File file = bean.getCompressFile();
            // Files go in as images[0], images[1] and so on, in rfList order, which the handler
            // has already sorted into article order.
            helper.params("images[" + i + "]", file);
        }
        helper.postStr(new RequestHelper.NetListener() {
            @Override
            public void onSuccess(String str) {
                Logger.e("upload suc  = " + str + " ; totalTime = " + (System.currentTimeMillis() - lastTime));
                try {
                    JSONObject json = new JSONObject(str);
                    boolean equals = TextUtils.equals("0", json.getString("code"));
                    if (equals) {
                        // The i-th URL in data.success is assigned to the i-th rfList item, so the
                        // server must return URLs in upload order. A longer array makes rfList.get
                        // throw, and the catch below turns that into an error.
                        JSONArray jsonArray = json.getJSONObject("data").getJSONArray("success");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String sourceUrl = jsonArray.getString(i);
                            ArticleTwoModel bean = UploadArticleTwoHelper.this.rfList.get(i);
                            Log.e("uploadImage", sourceUrl);
                            bean.setSourceUrl(sourceUrl);
                        }
                        sendUploadSuccess("");
                        // With a video, the post waits for the video upload; without one, message
                        // 20 posts the article now.
                        if (!TextUtils.isEmpty(videoUrl)) {
                            uploadVideo(videoUrl);
                        } else {
                            sendUploadImageEnd();
                        }
                    } else {
                        OkGo.getInstance().cancelTag(mUploadHandler);
                        sendError(json.getString("msg"));
                    }
                } catch (Throwable throwable) {
                    OkGo.getInstance().cancelTag(mUploadHandler);
                    onError(throwable);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                OkGo.getInstance().cancelTag(mUploadHandler);
                Logger.e("upload error  ", throwable);
                sendError("数据异常");
            }

            @Override
            public void onHttpCode(int httpCode) {
            }
        });
    }

    /**
     * 对图片进行压缩
     */
    private void compressImage(ArticleTwoModel model) {
        final String imagePath = model.getImagePath();
        Log.e("compressImage", imagePath);
        try {
            sendUploadStart("图片正在处理中...");
            // Luban's ignoreBy(100) leaves small images uncompressed, and results are written to
            // mCacheDirectory. The listener reports on completion, so compressions may finish in
            // any order.
            Luban.with(mContext)
                    .ignoreBy(100)
                    .setTargetDir(mCacheDirectory.getAbsolutePath())
                    .filter(new CompressionPredicate() {
                        @Override
                        public boolean apply(String path) {
                            // GIFs and empty paths are excluded from compression, so animated
                            // images keep their frames.
                            return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                        }
                    }).load(imagePath)
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            sendUploadSuccess("");
                            Log.e("compressImage", imagePath);
                            model.setCompressFile(file);
                            sendCompressImage(model);
                        }

                        // On failure the original file is used, so message 10 is still sent;
                        // rfList therefore still reaches count and the upload is not left waiting.
                        @Override
                        public void onError(Throwable e) {
                            model.setCompressFile(new File(imagePath));
                            sendCompressImage(model);
                        }

                    }).launch();
        } catch (Throwable e) {
            model.setCompressFile(new File(imagePath));
            sendCompressImage(model);
        }
    }

    public interface OnEditDataListener {
        /**
         * 编辑数据的回调
         *
         * @param model 赋值数据
         */
        void onEditData(ArticleTwoModel model);
    }

    /**
     * onUploadStart receives a progress text for each stage; onUploadSuccess receives an empty
     * string when a stage ends.
     */
    public interface OnSetUploadStatusListener {
        /**
         * 发布的状态监听
         *
         * @param msg 状态信息
         */
        void onUploadStart(String msg);

        void onUploadSuccess(String msg);
    }

    /**
     * Runs on a new thread because postStrExecute blocks; results go back through the handler. It
     * relies on rfList holding one uploaded image per image block, in article order.
     */
    private void postArticle() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    sendUploadStart("资讯发布中...");
                    // A non-empty team id (the article being edited) selects the edit endpoint and
                    // names the article there.
                    boolean editNews = !TextUtils.isEmpty(datum.getTeam_id());
                    RequestHelper helper = RequestHelper.create(ExpressionConfig.getUrl(editNews ? ExpressionConfig.EDIT_BLOG : ExpressionConfig.POST_BLOG))
                            .tag(this).header("Auth-Token", datum.getToken());
                    if (editNews) helper.params("blog_id", datum.getTeam_id());
                    // The vote id comes from shared preferences and defaults to an empty string
                    // when none is stored.
                    String voteId = ShareManager.getInstance(mContext).getParam("vote_res_2", "vote_Data", "");
                    StringBuilder builder = new StringBuilder();
                    // 根据集合，重新修改内容，以html存储文章
                    int poi = 0;
                    // Example: [text A, image, text B, image] yields html(A), an img tag with the
                    // first URL, html(B), then an img tag with the second URL, plus images[0] and
                    // images[1] set to those two URLs.
                    for (int i = 0; i < dataList.size(); i++) {
                        ArticleTwoModel item = dataList.get(i);
                        if (item.isImageType()) {
                            // When rfList is empty, image blocks are skipped and produce no img
                            // tag.
                            if (rfList != null && rfList.size() > 0) {
                                ArticleTwoModel rfItem = rfList.get(poi++);
                                int imageWidth = rfItem.getImageWidth();
                                int imageHeight = rfItem.getImageHeight();
                                builder.append("<img src=\"").append(rfItem.getSourceUrl()).append("\"")
                                        .append(" width=\"").append(imageWidth).append("\"")
                                        .append(" height=\"").append(imageHeight).append("\"")
                                        .append(" />");
                                // poi has already been incremented, so poi - 1 is the index of the
                                // image just written, matching its position among the img tags.
                                helper.params("images[" + (poi - 1) + "]", rfItem.getSourceUrl());
                            }
                        } else if (item.isTxtType()) {
                            CharSequence charSequence = CustomHtml.toHtml(item.getRemarkMsg(), 0);
                            builder.append(charSequence);
                        }
                    }
                    Logger.e("totalTime = " + (System.currentTimeMillis() - lastTime));
                    Logger.e("生成的html = " + builder.toString());
                    helper.params("content", builder.toString());
                    helper.params("vote_id", voteId);
                    helper.params("title", title);
                    // Null when no video was uploaded, because commitDatum resets it.
                    helper.params("video_url", jsonBackVideoUrl); // 视频上传的url
                    helper.showLogger("要发布的资讯内容 = ", true);
                    final Response response = helper.postStrExecute();
                    if (response.isSuccessful()) {
                        ResponseBody body = response.body();
                        if (body != null) {
                            String string = body.string();
                            Logger.e("发布资讯结果 = " + string);
                            JSONObject json = new JSONObject(string);
                            String code = json.getString("code");
                            datum.setCode(code);
                            String msg = json.getString("msg");
                            datum.setMsg(msg);
                            // Code "0" also clears the progress status. 2005 counts as success
                            // without clearing it. 2006 counts as success after copying
                            // data.level_limit into datum. Any other code reports the server msg.
                            if (TextUtils.equals(code, "0")) {
                                sendUploadSuccess("");
                                sendSuc(datum);
                            } else if (TextUtils.equals(code, "2005")) {
                                sendSuc(datum);
                            } else if (TextUtils.equals(code, "2006")) {
                                JSONObject data = json.getJSONObject("data");
                                String level_limit = data.getString("level_limit");
                                datum.setLevel_limit(level_limit);
                                sendSuc(datum);
                            } else {
                                sendError(msg);
                            }
                            // Returns after a parsed body so the generic error below is sent only
                            // for unsuccessful responses or a missing body.
                            return;
                        }
                    }
                    // An unsuccessful status or a missing body ends here with a generic error
                    // after closing the response.
                    response.close();
                    OkGo.getInstance().cancelTag(this);
                    Logger.e("发帖错误 = " + response.code());
                    sendError("发布资讯，数据错误 ");
                } catch (Throwable throwable) {
                    OkGo.getInstance().cancelTag(this);
                    Logger.e("发布资讯异常", throwable);
                    sendError("发帖失败，数据异常");
                }
            }
        }).start();
    }

    /**
     * isVideo selects both the endpoint and the id parameter name ("id" for video, "blog_id"
     * otherwise). A non-zero code or a failure produces no callback at all.
     */
    public void reqBlogDetails(String token, String id, boolean isVideo) {
        RequestHelper.create(ExpressionConfig.getUrl(isVideo ? ExpressionConfig.BLOG_NEWS_VIDEO_DETAILS : ExpressionConfig.BLOG_NEWS_DETAILS))
                .tag(mContext).header("Auth-Token", token).params(isVideo ? "id" : "blog_id", id)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String str) {
                        try {
                            // 更新UI
                            JSONObject parentJson = new JSONObject(str);
                            boolean equals = TextUtils.equals("0", parentJson.getString("code"));
                            if (equals) {
                                // Only the title, video URL and content of the detail are copied
                                // into the model sent to onEditDataListener.
                                EditNewsModel editModel = new Gson().fromJson(parentJson.getString("data"), EditNewsModel.class);
                                ArticleTwoModel articleEditModel = new ArticleTwoModel();
                                articleEditModel.setTitle(editModel.getTitle());
                                articleEditModel.setVideoUrl(editModel.getVideo_url());
                                articleEditModel.setContent(editModel.getContent());
                                sendEditData(articleEditModel);
                            }
                        } catch (JSONException e) {
                            OkGo.getInstance().cancelTag(this);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Logger.e(throwable.getMessage());
                        OkGo.getInstance().cancelTag(this);
                    }

                    @Override
                    public void onHttpCode(int httpCode) {
                    }
                });
    }

    /**
     * Message ids: 10 is a compressed image, 20 means the uploads are done and it is time to post,
     * 50 is publish success, 1024 is an error, 54 starts a status, 55 ends a status, and 56
     * carries edit data.
     */
    private Handler mUploadHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 10) {
                // When rfList holds count images, they are sorted by their position in dataList
                // before the upload. For example, if images at dataList indices 4 and 1 finish
                // compressing in that order, they are uploaded as 1 then 4.
                rfList.add((ArticleTwoModel) msg.obj);
                // 判断集合大小
                if (rfList.size() == count) {
                    // back into the order of the article (compressions finish in any order)
                    Collections.sort(rfList, (a, b) -> dataList.indexOf(a) - dataList.indexOf(b));
                    //这里准备上传
                    uploadImage(rfList, mUploadHandler);
                }
            } else if (msg.what == 20) {
                // Reached after the image upload (when there is no video) or after a successful
                // video upload.
                postArticle();//发布资讯
            } else if (msg.what == 50) { // 资讯发布成功
                if (callBack != null) callBack.onSuccess((UserUploadDatum) msg.obj);
            } else if (msg.what == 1024) {
                if (callBack != null) callBack.onError((String) msg.obj);
            } else if (msg.what == 54) {
                if (onSetUploadStatusListener != null) {
                    onSetUploadStatusListener.onUploadStart((String) msg.obj);
                }
            } else if (msg.what == 55) {
                if (onSetUploadStatusListener != null) {
                    onSetUploadStatusListener.onUploadSuccess((String) msg.obj);
                }
            } else if (msg.what == 56) {
                if (onEditDataListener != null) {
                    onEditDataListener.onEditData((ArticleTwoModel) msg.obj);
                }
            }
            // Returning false lets the Handler also call its own handleMessage, which is not
            // overridden here.
            return false;
        }
    });

    /**
     * Each send method only posts a message with its id, so listener and callback code runs on the
     * handler's thread whatever thread the sender is on.
     */
    private void sendCompressImage(ArticleTwoModel model) {
        mUploadHandler.sendMessage(mUploadHandler.obtainMessage(10, model));
    }

    private void sendUploadImageEnd() {
        mUploadHandler.sendEmptyMessage(20);
    }

    private void sendSuc(UserUploadDatum datum) {
        mUploadHandler.sendMessage(mUploadHandler.obtainMessage(50, datum));
    }

    private void sendError(String datum) {
        mUploadHandler.sendMessage(mUploadHandler.obtainMessage(1024, datum));
    }

    private void sendUploadStart(String msg) {
        mUploadHandler.sendMessage(mUploadHandler.obtainMessage(54, msg));
    }

    private void sendUploadSuccess(String msg) {
        mUploadHandler.sendMessage(mUploadHandler.obtainMessage(55, msg));
    }

    private void sendEditData(ArticleTwoModel msg) {
        mUploadHandler.sendMessage(mUploadHandler.obtainMessage(56, msg));
    }
}
