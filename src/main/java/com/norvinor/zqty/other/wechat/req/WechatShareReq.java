/*
 * Builds WeChat share messages and sends them, and downloads and compresses thumbnail images for
 * them. Builder collects title, description, image bytes, URL and scene; each build method wraps
 * one media type in a WXMediaMessage and stamps a transaction id. send() checks the context, the
 * message and the client, then hands the request to the shared IWXAPI from OtherHelper.
 * LoadThumbTask fetches an image from a URL off the main thread and returns JPEG bytes through a
 * callback, ready for setThumbBmpData.
 */
package com.norvinor.zqty.other.wechat.req;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;

import cn.bridabex.www.toolslib.listener.NetSingleCallBack;
import cn.bridabex.www.toolslib.utils.Logger;
import cn.bridabex.www.toolslib.widget.ToastView;

import com.norvinor.zqty.other.OtherHelper;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXMusicObject;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXVideoObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * explain：微信分享请求
 */
public class WechatShareReq {

    /**
     * Every build method sets both mContext and mToastView, and send() stops at once if either is
     * null.
     */
    private Context mContext;
    /**
     * A type prefix followed by System.currentTimeMillis(), such as "img" plus the current
     * millisecond count. Two builds of the same type in the same millisecond get the same value.
     */
    private String transaction;//分享的标识
    private WXMediaMessage msg;//消息实体
    private int scene;//消息对话目标，好友,朋友圈,收藏
    private ToastView mToastView;

    /**
     * An unset scene stays at the int default of 0, and unset strings and byte arrays stay null.
     * Nothing is checked until send().
     */
    public static class Builder{
        private Context mContext;
        private String title;
        private String description;
        private byte[] thumbBmpData;
        private byte[] sourceBmpData;
        private String url;
        private int scene;//消息对话目标，好友,朋友圈,收藏

        public Builder(Context act) {
            this.mContext = act;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        /**
         * The first array becomes the message thumbnail in every build that takes an image, and
         * the second is the full image used only by buildBmpObject.
         */
        public Builder setThumbBmpData(byte[] thumbBmpData,byte[] sourceBmpData) {
            this.thumbBmpData = thumbBmpData;
            this.sourceBmpData = sourceBmpData;
            return this;
        }

        public Builder setScene(int scene) {
            this.scene = scene;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * The title becomes the text body and the description the message description. msg.title
         * is not set for this type.
         */
        public WechatShareReq buildTextObject(){
            //初始化消息
            WXMediaMessage msg = new WXMediaMessage();
            //创建文本对象，并将文本内容设置在创建对象里
            WXTextObject textObject = new WXTextObject(title);
            msg.mediaObject = textObject;
            //添加消息描述
            msg.description = description;
            WechatShareReq bean = new WechatShareReq();
            bean.mContext = mContext;
            bean.mToastView = new ToastView(mContext);
            bean.scene = scene;
            bean.msg = msg;
            String transaction = "text";
            bean.transaction = transaction + System.currentTimeMillis();
            return bean;
        }

        /**
         * The full image comes from sourceBmpData and the preview from thumbBmpData, so both must
         * be set before this call.
         */
        public WechatShareReq buildBmpObject(){
            //初始化消息
            WXMediaMessage msg = new WXMediaMessage();
            WXImageObject imgObj = new WXImageObject(sourceBmpData);
            msg.mediaObject = imgObj;
            msg.title = title;
            msg.description = description;
            msg.thumbData = thumbBmpData;
            WechatShareReq bean = new WechatShareReq();
            bean.mContext = mContext;
            bean.mToastView = new ToastView(mContext);
            bean.scene = scene;
            bean.msg = msg;
            String transaction = "img";
            bean.transaction = transaction + System.currentTimeMillis();
            return bean;
        }

        /**
         * url is used as the music link; the other fields are filled the same way as for images.
         */
        public WechatShareReq buildMusicObject(){
            WXMusicObject music = new WXMusicObject();
            music.musicUrl = url;
            //初始化消息
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = music;
            msg.title = title;
            msg.description = description;
            msg.thumbData = thumbBmpData;
            WechatShareReq bean = new WechatShareReq();
            bean.mContext = mContext;
            bean.mToastView = new ToastView(mContext);
            bean.scene = scene;
            bean.msg = msg;
            String transaction = "music";
            bean.transaction = transaction + System.currentTimeMillis();
            return bean;
        }

        /**
         * url is used as the video link; title, description and thumbnail are set as in the other
         * media builds.
         */
        public WechatShareReq buildVideoObject(){
            WXVideoObject video = new WXVideoObject();
            video.videoUrl = url;
            //初始化消息
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = video;
            msg.title = title;
            msg.description = description;
            msg.thumbData = thumbBmpData;
            WechatShareReq bean = new WechatShareReq();
            bean.mContext = mContext;
            bean.mToastView = new ToastView(mContext);
            bean.scene = scene;
            bean.msg = msg;
            String transaction = "video";
            bean.transaction = transaction + System.currentTimeMillis();
            return bean;
        }

        /**
         * The page link comes from url, passed straight into WXWebpageObject.
         */
        public WechatShareReq buildWebObject(){
            //初始化消息
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = new WXWebpageObject(url);
            msg.title = title;
            msg.description = description;
            msg.thumbData = thumbBmpData;
            WechatShareReq bean = new WechatShareReq();
            bean.mContext = mContext;
            bean.mToastView = new ToastView(mContext);
            bean.scene = scene;
            bean.msg = msg;
            String transaction = "webpage";
            bean.transaction = transaction + System.currentTimeMillis();
            return bean;
        }

    }

    /**
     * The order of checks matters: with no context or toast view it returns silently, because no
     * toast can be shown yet; after that, every failure is reported with a toast.
     */
    public void send(){
        if(mContext==null||mToastView==null){
            //如果是空的则不管
            return;
        }
        if(msg==null){
            mToastView.showToast("分享内容不为空!");
            return;
        }
        IWXAPI api = OtherHelper.get().getWechatApi();
        if(!api.isWXAppInstalled()){
            //判断是否安装了微信客户端
            mToastView.showToast("您未安装微信!");
            return;
        }else if(!api.isWXAppSupportAPI()){
            //判断微信版本的支持情况
            mToastView.showToast("您的微信版本太低了!");
            return;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        //唯一标识
        req.transaction = transaction;
        //分享数据对象
        req.message = msg;
        req.scene = scene;
        // checkArgs only chooses which log line is written, and the request is sent in both cases.
        // toBundle is used only to print the fields.
        if(!req.checkArgs()){
            Bundle bundle = new Bundle();
            req.toBundle(bundle);
            Logger.e("微信分享参数异常 = " + bundle);
        }else {
            Bundle bundle = new Bundle();
            req.toBundle(bundle);
            Logger.e("微信分享参数正常 = " + bundle);
        }
        //调用api接口发送数据到微信
        boolean openOk = api.sendReq(req);
        Logger.e("微信分享是否启调成功" + openOk);
        // A false result from sendReq gets a toast and a log of the request type, with no retry.
        if(!openOk){
            Logger.e("微信分享失败请求 = " +req.getType());
            mToastView.showToast("请求分享失败");
        }
    }

    /**
     * Download the image with execute(url); only the first parameter is read. The result is
     * delivered in onPostExecute, which AsyncTask runs on the main thread.
     */
    public static class LoadThumbTask extends AsyncTask<String, Integer, byte[]> {

        /**
         * 32 * 1024 = 32768 bytes, the size the compression loop aims for.
         */
        private final int maxkb = 32*1024;
        private NetSingleCallBack<byte[]> mCallBack;

        public LoadThumbTask(NetSingleCallBack<byte[]> mCallBack) {
            this.mCallBack = mCallBack;
        }

        @Override
        protected byte[] doInBackground(String... params) {
            byte[] byteArray = null;
            if(params!=null&&params.length>0){
                HttpURLConnection conn = null;
                try {
                    URL url = new URL(params[0]);
                    conn = (HttpURLConnection)url.openConnection();
                    // Only a 6000 ms connect timeout is set.
                    conn.setConnectTimeout(6 * 1000);
                    conn.setDoInput(true);
                    conn.setUseCaches(false);
                    conn.connect();

                    //读取图片
                    InputStream is = conn.getInputStream();
                    // BitmapFactory.decodeStream returns null for data it cannot decode. The
                    // compress call below then throws, and the catch leaves the result null.
                    Bitmap bmp = BitmapFactory.decodeStream(is);
                    is.close();
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    int options = 100;
                    // 逐步降低质量直到不超过缩略图上限
                    while ( baos.toByteArray().length > maxkb && options != 10) {
                        baos.reset();
                        bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
                        options -= 10;
                    }
                    bmp.recycle();
                    byteArray = baos.toByteArray();
                    baos.close();
                }catch (Exception e){
                    Logger.e("关流异常");
                }finally {
                    // The connection is released on both success and failure.
                    if(conn!=null){
                        conn.disconnect();
                    }
                }
            }
            return byteArray;
        }

        @Override
        protected void onPostExecute(byte[] s) {
            super.onPostExecute(s);
            // Non-null bytes are reported with code 0. A null result, which includes calls with no
            // URL at all, is reported with -1 and null data. Nothing is reported without a
            // callback.
            if(mCallBack!=null){
                if(s!=null){
                    mCallBack.onNetResult(0,"获取缩略图成功",s);
                }else {
                    mCallBack.onNetResult(-1,"获取缩略图失败",null);
                }
            }
        }
    }
}
