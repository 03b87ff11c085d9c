/*
 * Uploads a chat-room image as a multipart POST with the user's Auth-Token header and reports the
 * result through a NetCallBack<ImageInfo>. A response with code "0" produces an ImageInfo holding
 * the returned height, width and url. Every other outcome reports the same failure message.
 * setCallBack must be called before uploadImage, because every response path calls methods on
 * callBack. A Luban compression routine also stores a compressed file on an ArticleModel, falling
 * back to the original file.
 */
package com.norvinor.zqty.helper;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import cn.bridabex.www.toolslib.listener.NetCallBack;
import cn.bridabex.www.toolslib.utils.FileUtils;
import cn.bridabex.www.toolslib.utils.Logger;

import com.norvinor.zqty.model.chat.ImageInfo;
import com.norvinor.zqty.utils.UrlConstants;
import com.lzy.okgo.OkGo;
import com.bridabex.module.input.model.ArticleModel;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class PostChatRoomUploadHelper {
    private Context mContext;
    /**
     * Target folder for compressed images, taken from the pictures cache directory.
     */
    private final File mCacheDirectory;
    private NetCallBack<ImageInfo> callBack;

    public PostChatRoomUploadHelper(Context mContext) {
        this.mContext = mContext;
        mCacheDirectory = FileUtils.getCacheDirectory(mContext, Environment.DIRECTORY_PICTURES);
    }

    public PostChatRoomUploadHelper setChannelId(String channelId) {
        return this;
    }

    public PostChatRoomUploadHelper setCallBack(NetCallBack<ImageInfo> callBack) {
        this.callBack = callBack;
        return this;
    }

    public void uploadImage(String image) {
        com.bridabex.module.input.helper.RequestHelper
                .create(UrlConstants.getUrl("sports/chat/room/upload_img"))
                .header("Auth-Token", UserHelper.readUserCookie())
                .header("Content-Type", "multipart/form-data")
                .params("img", new File(image))
                .postStr(new com.bridabex.module.input.helper.RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            // "data" is parsed before "code" is checked. A failure response that
                            // has no "data" field therefore throws JSONException and ends in the
                            // catch block with the same failure message.
                            JSONObject data = new JSONObject(object.getString("data"));
                            if (TextUtils.equals("0", object.getString("code"))) {
                                ImageInfo info = new ImageInfo();
                                info.setHeight(data.getInt("height"));
                                info.setWidth(data.getInt("width"));
                                info.setUrl(data.getString("url"));
                                callBack.onSuccess(info);
                            } else {
                                callBack.onError("图片发送失败");
                                OkGo.getInstance().cancelTag(this);
                            }
                        } catch (JSONException e) {
                            callBack.onError("图片发送失败");
                            OkGo.getInstance().cancelTag(this);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onError("图片发送失败");
                        OkGo.getInstance().cancelTag(this);
                        Logger.e(e.getMessage());
                    }

                    @Override
                    public void onHttpCode(int code) {
                        // Only reports the failure, while the other error paths also cancel OkGo
                        // requests.
                        callBack.onError("图片发送失败");
                    }
                });
    }

    private void compressImage(ArticleModel model) {
        String image = model.getImagePath();
        try {
            // Luban compresses asynchronously and reports through the listener. Files under 100 KB
            // are not compressed, and the filter keeps out empty paths and GIFs, including ".GIF"
            // because the path is lower-cased. Whether compression fails or throws, the model ends
            // up with the original file, so getCompressFile is always set once a callback runs.
            Luban.with(mContext)
                    .ignoreBy(100)
                    .setTargetDir(mCacheDirectory.getAbsolutePath())
                    .filter(new CompressionPredicate() {
                        @Override
                        public boolean apply(String path) {
                            return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                        }
                    })
                    .load(image)
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            model.setCompressFile(file);
                        }

                        @Override
                        public void onError(Throwable e) {
                            model.setCompressFile(new File(image));
                        }
                    }).launch();
        } catch (Throwable e) {
            model.setCompressFile(new File(image));
        }
    }
}
