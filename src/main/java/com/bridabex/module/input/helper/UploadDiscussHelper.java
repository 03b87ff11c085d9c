/*
 * Posts a comment in up to three asynchronous steps. commitDatum turns the editor text into HTML
 * and stores it on the datum; an attached local image is then compressed and uploaded; finally the
 * returned picture url goes into the comment request. The datum given to commitDatum is shared
 * state that each step reads and writes, and the callback gets either the filled datum or an error
 * message. Without an image the upload steps are skipped, and compression failures fall back to
 * uploading the original file.
 */
package com.bridabex.module.input.helper;

import android.content.Context;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;

import cn.bridabex.www.toolslib.listener.NetCallBack;
import cn.bridabex.www.toolslib.utils.FileUtils;
import cn.bridabex.www.toolslib.utils.Logger;

import com.bridabex.module.input.config.ExpressionConfig;
import com.bridabex.module.input.model.DiscussDatum;
import com.bridabex.module.input.span.ExpressionSpan;
import com.bridabex.module.input.utils.CustomHtml;

import java.io.File;

import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 发表评论的帮助类: 有图片时先压缩上传图片, 再发表评论
 */
public class UploadDiscussHelper {

    private final Context mContext;
    /**
     * May be null; each result branch checks it, so without a callback the results are dropped.
     */
    private NetCallBack<DiscussDatum> callBack;
    /**
     * Set by commitDatum and read by every later step, including the network callbacks.
     */
    private DiscussDatum datum;

    public UploadDiscussHelper(Context context) {
        mContext = context;
    }

    public UploadDiscussHelper setCallBack(NetCallBack<DiscussDatum> callBack) {
        this.callBack = callBack;
        return this;
    }

    /**
     * 提交评论
     *
     * @param text  评论内容, 表情转成服务器的表情图片
     * @param datum 评论参数, localImagePath 为要附带的本地图片
     */
    public void commitDatum(Editable text, DiscussDatum datum) {
        this.datum = datum;
        if (text != null) {
            // Each expression span gets its server url before conversion, because CustomHtml
            // writes an img tag only for spans with a non-empty source path.
            for (ExpressionSpan span : text.getSpans(0, text.length(), ExpressionSpan.class)) {
                span.setSourcePath(ExpressionConfig.getEmotionUrl(span.getPreviewPath()));
            }
        }
        // A null text becomes an empty comment, since CustomHtml.toHtml returns an empty string
        // for null or empty input.
        datum.setComment(CustomHtml.toHtml(text, 0));
        // Clears any url left from an earlier upload, so a post without an image sends an empty
        // url.
        datum.setUrl("");
        String path = datum.getLocalImagePath();
        if (TextUtils.isEmpty(path)) {
            postDiscuss();
        } else {
            compressImage(path);
        }
    }

    /**
     * 压缩图片, 压缩失败时上传原图
     */
    private void compressImage(final String path) {
        try {
            File cacheDirectory = FileUtils.getCacheDirectory(mContext, Environment.DIRECTORY_PICTURES);
            // Files below the ignoreBy threshold are not compressed; the output goes to the
            // pictures cache directory.
            Luban.with(mContext).ignoreBy(100).setTargetDir(cacheDirectory.getAbsolutePath())
                    .filter(new CompressionPredicate() {
                        @Override
                        public boolean apply(String filePath) {
                            // GIFs and empty paths are excluded from compression.
                            return !(TextUtils.isEmpty(filePath) || filePath.toLowerCase().endsWith(".gif"));
                        }
                    }).load(path)
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            uploadImage(file);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.e("error compress", e);
                            // A failed compression still posts the comment, using the original
                            // file.
                            uploadImage(new File(path));
                        }
                    }).launch();
        } catch (Throwable e) {
            // Exceptions thrown while setting up compression take the same fallback to the
            // original file.
            Logger.e("error compress", e);
            uploadImage(new File(path));
        }
    }

    /**
     * 上传评论图片
     */
    private void uploadImage(File file) {
        // The token goes in the Auth-Token header and the file as parameter img.
        RequestHelper.create(ExpressionConfig.getUrl(ExpressionConfig.UploadCommentImageUrl))
                .tag(mContext)
                .header("Auth-Token", datum.getToken())
                .params("img", file)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String json) {
                        try {
                            JSONObject object = new JSONObject(json);
                            // The code is compared as a string. Any other code reports the
                            // server's msg, and an empty url counts as failure.
                            if (TextUtils.equals("0", object.getString("code"))) {
                                // one picture a comment: data.url, as the chat room's upload_img answers
                                String url = object.getJSONObject("data").optString("url");
                                if (!TextUtils.isEmpty(url)) {
                                    datum.setUrl(url);
                                    postDiscuss();
                                } else if (callBack != null) callBack.onError("提交图片失败");
                            } else if (callBack != null) callBack.onError(object.getString("msg"));
                        } catch (Throwable e) {
                            // Malformed JSON or a missing field ends here with the generic upload
                            // error.
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e("upload error  ", e);
                        if (callBack != null) callBack.onError("提交图片失败, 数据异常");
                    }

                    @Override
                    public void onHttpCode(int code) {

                    }
                });
    }

    /**
     * 发表评论. code 0 成功(返回评论id), 2005 未实名, 2006 等级受限(返回level_limit); 这些都交给 onSuccess, 由接收方判断 code
     */
    private void postDiscuss() {
        // Every datum field is sent as it is; url is empty unless an image was uploaded.
        RequestHelper.create(ExpressionConfig.getUrl(ExpressionConfig.UploadCommentUrl))
                .tag(mContext)
                .header("Auth-Token", datum.getToken())
                .params("source_type", datum.getSource_type())
                .params("source_id", datum.getSource_id())
                .params("pid", datum.getPid())
                .params("p_type", datum.getP_type())
                .params("level", datum.getLevel())
                .params("by_user_id", datum.getBy_user_id())
                .params("by_nickname", datum.getBy_nickname())
                .params("comment", datum.getComment())
                .params("url", datum.getUrl())
                .params("url_width", datum.getUrl_width())
                .params("url_height", datum.getUrl_height())
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String json) {
                        try {
                            Logger.e("评论结果 = " + json);
                            JSONObject object = new JSONObject(json);
                            String code = object.getString("code");
                            // Code and msg are stored before branching so the receiver of
                            // onSuccess can tell the outcomes apart.
                            datum.setCode(code);
                            datum.setMsg(object.optString("msg"));
                            JSONObject data = object.optJSONObject("data");
                            if (TextUtils.equals("0", code)) {
                                // Success needs data.id; user_id and nickname keep their current
                                // values when the answer omits them.
                                datum.setDiscussId(data.getString("id"));
                                datum.setUser_id(data.optString("user_id", datum.getUser_id()));
                                datum.setNickname(data.optString("nickname", datum.getNickname()));
                                if (callBack != null) callBack.onSuccess(datum);
                            } else if (TextUtils.equals("2005", code)) {
                                if (callBack != null) callBack.onSuccess(datum);
                            } else if (TextUtils.equals("2006", code)) {
                                // A 2006 answer without data.level_limit throws and ends in
                                // onError.
                                datum.setLevel_limit(data.getString("level_limit"));
                                if (callBack != null) callBack.onSuccess(datum);
                            } else if (callBack != null) {
                                // Any other code passes the server msg, possibly empty, to
                                // onError.
                                callBack.onError(datum.getMsg());
                            }
                        } catch (Throwable e) {
                            // Parse errors and missing fields get the generic failure message.
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e("发表评论异常", e);
                        if (callBack != null) callBack.onError("发表评论失败, 数据异常");
                    }

                    @Override
                    public void onHttpCode(int code) {

                    }
                });
    }
}
