/*
 * Submits user feedback as text or as an image. For an image, compressImageAndUpload shrinks the
 * file with Luban, or uses the original if that fails. postFeedbackImage uploads it and takes the
 * first returned URL, then postMsg sends that URL as feedback with content type 2. postMsg parses
 * the server reply into a FeedbackDatum, and every path ends in exactly one onSuccess or onError
 * on the callback when it is non-null.
 */
package com.bridabex.module.input.helper;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import cn.bridabex.www.toolslib.listener.NetCallBack;
import cn.bridabex.www.toolslib.utils.DeviceUtil;
import cn.bridabex.www.toolslib.utils.FileUtils;
import cn.bridabex.www.toolslib.utils.Logger;

import com.bridabex.module.input.config.ExpressionConfig;
import com.bridabex.module.input.model.FeedbackDatum;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class FeedbackHelper {


    /**
     * 提交反馈消息
     */
    public static void postMsg(Context context, String token, int from, String msg,
                               final NetCallBack<FeedbackDatum> callBack) {
        // Every feedback post carries the auth token header plus OS version, device model and app
        // version, tagged with the context.
        final RequestHelper request = RequestHelper.create(ExpressionConfig.getUrl(ExpressionConfig.UploadFeedback))
                .tag(context)
                .header("Auth-Token", token)
                .params("phone_sys", "Android " + DeviceUtil.getDeviceAndroidVersion())
                .params("phone_model", DeviceUtil.getDeviceModel())
                .params("app_version", DeviceUtil.getVersionName(context));
        // `from` is sent as content_type: 1 sends the text under "content", any other value sends
        // it as the first array element "content[0]". The image path uses 2, with the uploaded URL
        // as the text.
        request.params("content_type", from);

        if (from == 1) request.params("content", msg);
        else request.params("content[0]", msg);
        request.postStr(new RequestHelper.NetListener() {
            @Override
            public void onHttpCode(int code) {

            }

            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject object = new JSONObject(json);
                    String code = object.getString("code");
                    if (TextUtils.equals("0", code)) {
                        JSONObject jsonObject = object.getJSONObject("data");
                        String id = jsonObject.getString("id");
                        String contentType = jsonObject.getString("content_type");
                        // The reply is read the same way: content_type "1" reads a plain string,
                        // anything else reads element 0 of the "content" array.
                        String content = TextUtils.equals("1", contentType) ? jsonObject.getString("content") :
                                jsonObject.getJSONArray("content").getString(0);
                        FeedbackDatum datum = new FeedbackDatum();
                        datum.setId(id);
                        datum.setContent(content);
                        datum.setContent_type(contentType);
                        if (callBack != null) callBack.onSuccess(datum);
                    } else {
                        if (callBack != null) callBack.onError(object.getString("msg"));
                    }
                } catch (Throwable throwable) {
                    // Any missing key or malformed JSON in the reply goes to onError, which logs
                    // it and reports the fixed send-failed text rather than the exception.
                    onError(throwable);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Logger.e("提交回馈异常", throwable);
                if (callBack != null) callBack.onError("发送失败，数据异常");
            }
        });
    }

    /**
     * 上传反馈图片
     */
    private static void postFeedbackImage(final Context mContext, final File file, final String token,
                                          final NetCallBack<FeedbackDatum> callBack) {
        RequestHelper request = RequestHelper.create(ExpressionConfig.getUrl(ExpressionConfig.UploadFeedbackImg))
                .tag(mContext)
                .header("Auth-Token", token);
        // The file goes out as the first element of an "images" array field.
        request.params("images[0]", file);
        request.postStr(new RequestHelper.NetListener() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject object = new JSONObject(json);
                    String code = object.getString("code");
                    if (TextUtils.equals("0", code)) {
                        JSONArray jsonArray = object.getJSONObject("data").getJSONArray("success");
                        // An empty "success" array means the server accepted the request but
                        // stored no image, which is reported as a failure.
                        if (jsonArray.length() > 0) {
                            String url = jsonArray.getString(0);
                            // A successful upload is chained straight into a type-2 feedback post,
                            // so the caller's callback gets the final FeedbackDatum, not the image
                            // URL.
                            postMsg(mContext, token, 2, url, callBack);
                        } else if (callBack != null) callBack.onError("提交图片失败");
                    } else {
                        if (callBack != null) callBack.onError(object.getString("msg"));
                    }
                } catch (Throwable throwable) {
                    onError(throwable);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Logger.e("upload error  ", throwable);
                if (callBack != null) callBack.onError("提交图片失败, 数据异常");
            }

            @Override
            public void onHttpCode(int code) {

            }
        });
    }

    /**
     * 压缩图片并上传
     */
    public static void compressImageAndUpload(final Context mContext, final String path, final String token,
                                              final NetCallBack<FeedbackDatum> callBack) {
        try {
            // Compressed output is written to this pictures cache directory.
            File cacheDirectory = FileUtils.getCacheDirectory(mContext, Environment.DIRECTORY_PICTURES);
            Luban.with(mContext)
                    .ignoreBy(100) // 小于100KB的图片不压缩
                    .setTargetDir(cacheDirectory.getAbsolutePath())
                    .filter(new CompressionPredicate() {
                        @Override
                        public boolean apply(String filePath) {
                            // Only empty paths are excluded from compression.
                            return !TextUtils.isEmpty(filePath);
                        }
                    }).load(path)
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            Logger.e("compress ok = " + file.getAbsolutePath());
                            // The compressed copy is uploaded on success.
                            postFeedbackImage(mContext, file, token, callBack);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.e("error compress", e);
                            // A failed compression still submits feedback, uploading the original
                            // file at `path` uncompressed.
                            postFeedbackImage(mContext, new File(path), token, callBack);
                        }
                    }).launch();
        } catch (Throwable throwable) {
            // Any throw while setting up compression, before Luban reports back, falls back to
            // uploading the original file as well.
            Logger.e("error compress", throwable);
            postFeedbackImage(mContext, new File(path), token, callBack);
        }
    }
}
