/*
 * Publishes a post made of ordered text and image items plus an optional video, in stages chained
 * through mUploadHandler. commitDatum points emoji spans in text items at network URLs and starts
 * compressing every image item. Each compressed item comes back as a handler message, and once all
 * have arrived uploadImage sends them in one request and stores the returned URLs. A given video
 * is uploaded after the images, or first if there are none, and then postArticle builds HTML from
 * the items and creates the topic on a background thread. Progress tips go to
 * OnSetUploadStatusListener and the outcome to the NetCallBack, both on the handler's thread.
 */
package com.norvinor.zqty.helper;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;

import cn.bridabex.www.toolslib.listener.NetCallBack;
import cn.bridabex.www.toolslib.utils.FileUtils;
import cn.bridabex.www.toolslib.utils.Logger;

import com.norvinor.zqty.utils.UrlConstants;
import com.lzy.okgo.OkGo;
import com.bridabex.module.input.config.ExpressionConfig;
import com.bridabex.module.input.helper.RequestHelper;
import com.bridabex.module.input.helper.ShareManager;
import com.bridabex.module.input.model.ArticleModel;
import com.bridabex.module.input.model.UserUploadDatum;
import com.bridabex.module.input.span.ExpressionSpan;
import com.bridabex.module.input.utils.CustomHtml;

import java.io.File;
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
 * <p>
 * 发表图文并茂的动态的帮助类
 */
public class PostDynamicUploadHelper {


    private Context mContext;
    private String channel_id;
    private NetCallBack<UserUploadDatum> callBack;
    /**
     * Number of image items passed to compressImage by the current commitDatum; the image upload
     * starts when rfList reaches this size.
     */
    private int count;
    /**
     * Image items in the order their compression messages arrive; uploadImage gives the i-th
     * returned URL to the i-th entry, and postArticle reads them back by position.
     */
    private List<ArticleModel> rfList = new LinkedList<>();
    private long lastTime;
    /**
     * The caller's items in display order, walked by postArticle to build the HTML.
     */
    private LinkedList<ArticleModel> dataList;
    private final File mCacheDirectory;
    /**
     * A single result object reused for every post; postArticle overwrites code and msg, and
     * level_limit for code 2006.
     */
    private UserUploadDatum datum;
    private OnSetUploadStatusListener onSetUploadStatusListener;
    /**
     * videoUrl is the local file path given to commitDatum; jsonBackVideoUrl is the address the
     * server returns for it, sent as video_url only when set.
     */
    private String videoUrl;
    private String jsonBackVideoUrl;

    /**
     * Built with the Looper of the thread that constructs the helper, so every branch below runs
     * on that thread, including messages sent from the posting thread and from network callbacks.
     */
    private Handler mUploadHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == UPLOAD_COMPRESS_IMAGE_SUCCESS) {

                rfList.add((ArticleModel) message.obj);

                // count must be final before the first compression message is handled. That holds
                // when commitDatum runs on this handler's thread, because queued messages wait
                // until it returns. With 3 images, the upload starts on the third message.
                if (rfList.size() == count) {

                    uploadImage(rfList, mUploadHandler);
                }

            } else if (message.what == UPLOAD_POST_ARTICLE) {
                postArticle();
            } else if (message.what == POST_ARTICLE_SUCCESS) {
                if (callBack != null)
                    callBack.onSuccess((UserUploadDatum) message.obj);
            } else if (message.what == POST_ARTICLE_FAILED) {
                if (callBack != null)
                    callBack.onError((String) message.obj);
            } else if (message.what == UPLOAD_START) {
                if (onSetUploadStatusListener != null)
                    onSetUploadStatusListener.onUploadStart((String) message.obj);
            } else if (message.what == UPLOAD_SUCCESS) {
                if (onSetUploadStatusListener != null)
                    onSetUploadStatusListener.onUploadSuccess((String) message.obj);
            } else if (message.what == UPLOAD_VIDEO) {
                uploadVideo(videoUrl);
            }
            return false;
        }
    });


    /**
     * onUploadStart receives stage tips such as the compressing or uploading text; onUploadSuccess
     * receives "" after a stage, or the posting tip when postArticle begins.
     */
    public interface OnSetUploadStatusListener {

        public void onUploadStart(String msgTips);

        public void onUploadSuccess(String msgTips);
    }

    public PostDynamicUploadHelper(Context context) {
        this.mContext = context;
        datum = new UserUploadDatum("", "", "");
        mCacheDirectory = FileUtils.getCacheDirectory(context, Environment.DIRECTORY_PICTURES);
    }

    public void setUploadStatusListener(OnSetUploadStatusListener onSetUploadStatusListener) {
        this.onSetUploadStatusListener = onSetUploadStatusListener;
    }

    public PostDynamicUploadHelper setCallBack(NetCallBack<UserUploadDatum> callBack) {
        this.callBack = callBack;
        return this;
    }

    public PostDynamicUploadHelper setChannelId(String channel_id) {
        this.channel_id = channel_id;
        return this;
    }


    /**
     * 准备描述信息
     */
    public void commitDatum(LinkedList<ArticleModel> articleModelList, String videoUrl) {
        // Both URLs are reset before anything is sent, so a server video URL from an earlier
        // commit is never attached to this post.
        this.videoUrl = videoUrl;
        jsonBackVideoUrl = null;
        lastTime = System.currentTimeMillis();

        // A null or empty list only logs, so neither the listener nor the callback hears back.
        if (articleModelList != null && articleModelList.size() > 0) {
            dataList = articleModelList;
            count = 0;
            rfList.clear(); // a retry after a failed upload starts over
            for (ArticleModel aData : articleModelList) {
                if (aData.isTxtType()) {
                    //表情替换为网络地址
                    Editable editable = aData.getRemarkMsg();
                    if (editable != null) {
                        DynamicDrawableSpan[] spans = editable.getSpans(0, editable.length(), DynamicDrawableSpan.class);
                        for (DynamicDrawableSpan aSpan : spans) {
                            // Only ExpressionSpan instances are changed; other drawable spans keep
                            // their paths.
                            if (aSpan instanceof ExpressionSpan) {
                                ExpressionSpan expressionSpan = (ExpressionSpan) aSpan;
                                expressionSpan.setSourcePath(ExpressionConfig.getEmotionUrl(expressionSpan.getPreviewPath()));
                            }
                        }
                    }
                } else if (aData.isImageType() && !TextUtils.isEmpty(videoUrl)) {
                    count++;
                    compressImage(aData);
                } else if (aData.isImageType()) {
                    count++;
                    compressImage(aData);
                } else if (!TextUtils.isEmpty(videoUrl)) {
                    // 视频在图片上传完成之后再上传
                } else {
                    if (!TextUtils.isEmpty(videoUrl)) {
                        count++;
                        uploadVideo(videoUrl);
                    }

                }
            }
            // No image to upload first: a video alone is uploaded (which then posts), else the
            // post goes out at once.
            if (count <= 0) {
                if (!TextUtils.isEmpty(videoUrl)) uploadVideo(videoUrl);
                else postArticle();
            }
        }

        Logger.e("commitDatum Time = " + (System.currentTimeMillis() - lastTime));
    }

    /**
     * Sends the file as multipart field video. data is parsed before code is checked, so a reply
     * without a data object ends in the generic video error. On code 0 the returned url is kept
     * and the post is triggered; otherwise data.msg is reported.
     */
    private void uploadVideo(String videoPath) {
        sendUploadStart("视频正在上传中...");

        File videoFile = new File(videoPath);
        RequestHelper.create(ExpressionConfig.getUrl(ExpressionConfig.UPLOAD_VIDEO))
                .header("Auth-Token", UserHelper.readUserCookie())
                .params("video", videoFile)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String string) {

                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            String msg = jsonObject.getString("data");
                            JSONObject jsonObjectData = new JSONObject(msg);

                            if (TextUtils.equals("0", jsonObject.getString("code"))) {
                                //视频上传成功
                                String url = jsonObjectData.getString("url");
                                jsonBackVideoUrl = url;

                                sendUploadSuccess("");

                                sendUploadImageEnd();

                            } else {
                                //上传失败
                                OkGo.getInstance().cancelTag(this);
                                sendError(jsonObjectData.getString("msg"));
                            }

                        } catch (JSONException e) {
                            OkGo.getInstance().cancelTag(this);
                            e.printStackTrace();
                            sendError("上传视频异常，请稍后重试");
                        }
                    }

                    @Override
                    public void onHttpCode(int httpStatusCode) {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        OkGo.getInstance().cancelTag(this);
                        Logger.e(throwable.getMessage());

                        sendError("上传视频异常，请稍后重试");
                    }
                });


    }

    /**
     * 上传图片 若有 返回图片路径
     */
    private void uploadImage(List<ArticleModel> rfList, Handler mUploadHandler) {

        sendUploadStart("图片上传中...");
        RequestHelper helper = RequestHelper.create(ExpressionConfig.getUrl(ExpressionConfig.UPLOAD_POST_IMAGE_URL))
                .tag(mUploadHandler)
                .header("Auth-Token", UserHelper.readUserCookie());
        for (int i = 0; i < rfList.size(); i++) {
            ArticleModel aModel = rfList.get(i);
            File tempFile = aModel.getCompressFile();
            helper.params("images[" + i + "]", tempFile);//压缩过的图片
        }
        helper.postStr(new RequestHelper.NetListener() {
            @Override
            public void onSuccess(String string) {
                Logger.e("upload suc  = " + string + " ; totalTime = " + (System.currentTimeMillis() - lastTime));
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    if (TextUtils.equals("0", jsonObject.getString("code"))) {
                        JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                        JSONArray jsonArray = jsonObjectData.getJSONArray("success");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String calSourceString = jsonArray.getString(i);
                            ArticleModel aModel = rfList.get(i);
                            aModel.setSourceUrl(calSourceString);
                        }
                        sendUploadSuccess("");

                        if (!TextUtils.isEmpty(videoUrl)) {
                            sendUploadVideo();
                        } else {
                            sendUploadImageEnd();
                        }

                    } else {
                        OkGo.getInstance().cancelTag(this);
                        sendError(jsonObject.getString("msg"));
                    }
                } catch (Throwable e) {
                    OkGo.getInstance().cancelTag(this);
                    onError(e);
                }
            }

            @Override
            public void onHttpCode(int httpStatusCode) {

            }

            @Override
            public void onError(Throwable throwable) {
                OkGo.getInstance().cancelTag(this);
                Logger.e("upload error  ", throwable);
                sendError("数据异常");
            }
        });

    }

    /**
     * 压缩图片
     */
    private void compressImage(final ArticleModel articleModel) {
        // Each outcome below queues one compression message for this item: the compressed file on
        // success, or the original file on a Luban error or an exception while starting. This lets
        // handleMessage reach count.
        final String path = articleModel.getImagePath();
        try {
            sendUploadStart("图片正在处理中...");

            Luban.with(mContext)
                    .ignoreBy(100)
                    .setTargetDir(mCacheDirectory.getAbsolutePath())
                    .filter(new CompressionPredicate() {
                        // GIF files and empty paths are excluded from compression.
                        @Override
                        public boolean apply(String path) {
                            //不压缩gif
                            return !(TextUtils.isEmpty(path)) && !path.toLowerCase().endsWith(".gif");
                        }
                    })
                    .load(path)
                    .setCompressListener(new OnCompressListener() {

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            sendUploadSuccess("");

                            articleModel.setCompressFile(file);

                            sendCompressImage(articleModel);
                        }

                        @Override
                        public void onError(Throwable e) {
                            File tempFile = new File(path);
                            articleModel.setCompressFile(tempFile);

                            sendCompressImage(articleModel);
                        }
                    }).launch();
        } catch (Throwable e) {
            File tempFile = new File(path);
            articleModel.setCompressFile(tempFile);

            sendCompressImage(articleModel);
        }

    }


    /**
     * 发表文章
     */
    private void postArticle() {
        // The create request is executed synchronously, so the work runs on its own thread and
        // reports back only through the handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    sendUploadSuccess("帖子发布中...");
                    StringBuilder sb = new StringBuilder();
                    RequestHelper requestPostArticle = RequestHelper.create(UrlConstants.getUrl("sports/topic/create"))
                            .tag(this)
                            .header("Auth-Token", UserHelper.readUserCookie());

                    // A stored vote id is attached only when non-empty.
                    String vote_id = ShareManager.getInstance(mContext).getParam("vote_res_1", "vote_Data", "");

                    // Each image item in dataList takes the next rfList entry. For items [text,
                    // image, image] with URLs u0 and u1 at 100×80, the HTML is the text's
                    // CustomHtml output, then <img src="u0" width="100" height="80" />, then the
                    // u1 tag; images[0]=u0 and images[1]=u1 are sent as well.
                    int count_square = 0;
                    for (int i = 0; i < dataList.size(); i++) {
                        ArticleModel articleModel = dataList.get(i);
                        if (articleModel.isImageType()) {
                            //图片
                            if (rfList == null || rfList.size() <= 0) {
                                continue;
                            }
                            ArticleModel rfArticleItem = rfList.get(count_square);
                            int width = rfArticleItem.getImageWidth();
                            int height = rfArticleItem.getImageHeight();

                            sb.append("<img src=\"");
                            sb.append(rfArticleItem.getSourceUrl());
                            sb.append("\" width=\"");
                            sb.append(width);
                            sb.append("\" height=\"");
                            sb.append(height);
                            sb.append("\" />");

                            requestPostArticle.params("images[" + count_square + "]", rfArticleItem.getSourceUrl());//压缩过的图片

                            count_square++;

                        } else if (articleModel.isTxtType()) {
                            sb.append(CustomHtml.toHtml(articleModel.getRemarkMsg(), 0));
                        }
                    }

                    Logger.e("totalTime = " + (System.currentTimeMillis() - lastTime));
                    Logger.e("生成的html = " + sb.toString());

                    requestPostArticle.params("text", sb.toString());
                    if (!TextUtils.isEmpty(vote_id))
                        requestPostArticle.params("vote_id", vote_id);

                    requestPostArticle.params("type", 11)
                            .params("channel_id", channel_id);
                    if (!TextUtils.isEmpty(jsonBackVideoUrl))
                        requestPostArticle.params("video_url", jsonBackVideoUrl);

                    requestPostArticle.showLogger("要发表的内容 = ", true);

                    Response response = requestPostArticle.postStrExecute();
                    if (response.isSuccessful()) {
                        ResponseBody responseBody = response.body();
                        if (responseBody != null) {
                            String string = responseBody.string();
                            Logger.e("发帖结果 = " + string);

                            JSONObject jsonObject = new JSONObject(string);

                            String code = jsonObject.getString("code");
                            datum.setCode(code);
                            String msg = jsonObject.getString("msg");
                            datum.setMsg(msg);

                            // Codes 2005 and 2006 also go to onSuccess with datum, so the caller
                            // must check datum's code; only code 0 sends the upload-success
                            // signal. Other codes report msg as an error.
                            if (TextUtils.equals(code, "0")) {
                                sendUploadSuccess("");
                                sendSuc(datum);
                            } else if (TextUtils.equals(code, "2005")) {
                                sendSuc(datum);
                            } else if (TextUtils.equals(code, "2006")) {
                                //等级限制
                                JSONObject jsonObject_data = jsonObject.getJSONObject("data");
                                String level_limit = jsonObject_data.getString("level_limit");
                                datum.setLevel_limit(level_limit);
                                sendSuc(datum);
                            } else {
                                sendError(msg);
                            }
                            // Leaving here means a body was read, so the failure path below runs
                            // only for an unsuccessful status or a missing body.
                            return;
                        }
                    }
                    // Closes the unread body to release the connection before reporting the
                    // failure.
                    ResponseBody errorBody = response.body();
                    if (errorBody != null) {
                        errorBody.close();
                    }
                    Logger.e("发帖错误 = " + response.code());
                    sendError("发帖失败，数据错误 ");
                    OkGo.getInstance().cancelTag(this);
                } catch (Throwable e) {
                    OkGo.getInstance().cancelTag(this);
                    Logger.e("发帖异常", e);
                    sendError("发帖失败，数据异常");
                }
            }
        }).start();
    }

    /**
     * These wrappers only queue messages, so they can be called from any thread; the work runs
     * when mUploadHandler handles them.
     */
    private void sendCompressImage(ArticleModel articleModel) {
        mUploadHandler.sendMessage(mUploadHandler.obtainMessage(UPLOAD_COMPRESS_IMAGE_SUCCESS, articleModel));
    }

    private void sendUploadImageEnd() {
        mUploadHandler.sendEmptyMessage(UPLOAD_POST_ARTICLE);
    }

    private void sendSuc(UserUploadDatum datum) {
        mUploadHandler.sendMessage(mUploadHandler.obtainMessage(POST_ARTICLE_SUCCESS, datum));
    }

    private void sendError(String msg) {
        mUploadHandler.sendMessage(mUploadHandler.obtainMessage(POST_ARTICLE_FAILED, msg));
    }

    private void sendUploadStart(String msg) {
        mUploadHandler.sendMessage(mUploadHandler.obtainMessage(UPLOAD_START, msg));
    }

    private void sendUploadSuccess(String msg) {
        mUploadHandler.sendMessage(mUploadHandler.obtainMessage(UPLOAD_SUCCESS, msg));
    }

    private void sendUploadVideo() {
        mUploadHandler.sendEmptyMessage(UPLOAD_VIDEO);
    }

    /**
     * Message codes for mUploadHandler; each value is distinct, which handleMessage needs to pick
     * a single branch.
     */
    private static final int UPLOAD_VIDEO = 56;

    public static final int UPLOAD_START = 54;
    public static final int UPLOAD_SUCCESS = 55;
    public static final int UPLOAD_COMPRESS_IMAGE_SUCCESS = 10;
    public static final int UPLOAD_POST_ARTICLE = 20;

    public static final int POST_ARTICLE_SUCCESS = 50;
    public static final int POST_ARTICLE_FAILED = 1024;
}
