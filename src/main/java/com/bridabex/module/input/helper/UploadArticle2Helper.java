/*
 * Publishes a post made of ordered text, image and optional video entries, reporting the result to
 * a NetCallBack and progress text to an OnSetUploadStatusListener. commitDatum gives expression
 * spans in text their remote paths and starts one asynchronous compression per image. Each
 * compressed image returns through the handler, and once all are back they go up in one multipart
 * request. The returned urls are stored on the models, then the video is uploaded if there is one,
 * and finally postArticle sends HTML text plus parameters on a worker thread. Every step reports
 * back through message codes on mUploadHandler, which owns the shared dataList, rfList, count and
 * jsonBackVideoUrl state.
 */
package com.bridabex.module.input.helper;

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

import com.lzy.okgo.OkGo;
import com.bridabex.module.input.config.ExpressionConfig;
import com.bridabex.module.input.model.ArticleModel;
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
 * 发帖推送的帮助类
 */
public class UploadArticle2Helper {

  private Context mContext;//上下文
  /**
   * Supplies the token, type and team id for every request, and receives the code, msg and
   * level_limit from the post reply before it is handed to the callback.
   */
  private UserUploadDatum datum;

  /**
   * Luban writes compressed images into this picture cache directory.
   */
  private final File mCacheDirectory;
  /**
   * The post's entries in display order, set by commitDatum. Its order decides how rfList is
   * sorted and how the HTML is assembled.
   */
  private LinkedList<ArticleModel> dataList;

  private NetCallBack<UserUploadDatum> callBack;
  private OnSetUploadStatusListener onSetUploadStatusListener;//设置上传状态的监听
  /**
   * A local file path, since uploadVideo wraps it in new File.
   */
  private String videoUrl;
  /**
   * The server url returned for the uploaded video, sent as video_url. commitDatum resets it to
   * null, so a post without video sends null.
   */
  private String jsonBackVideoUrl;

  /**
   * Image entries after compression; after the image upload each one also carries its server url
   * via setSourceUrl.
   */
  private List<ArticleModel> rfList = new LinkedList<>();
  /**
   * Number of image entries in the current commit, the target that message 10 waits for.
   */
  private int count;

  /**
   * Built with only a Callback, so it uses the Looper of the thread that constructs the helper.
   * Compression results from Luban and replies from network threads are therefore all handled on
   * that one thread. Codes used: 10 compressed image, 20 post, 50 success, 1024 error, 54/55
   * status text, 56 video upload.
   */
  private Handler mUploadHandler = new Handler(new Handler.Callback() {
    @Override public boolean handleMessage(Message msg) {
      if (msg.what == 10) {
        //图片的发送
        ArticleModel model = (ArticleModel) msg.obj;
        // rfList fills in the order compressions finish; it is put back in dataList order once
        // complete. Every image sends exactly one message 10, even when compression fails.
        rfList.add(model);

        // For example, with three images count is 3, and the upload starts only when the third
        // message 10 arrives.
        if (rfList.size() == count) {//图片全部完成压缩之后 可以上传至服务器
          // back into the order of the post, so the n-th image of the text gets the n-th url
          Collections.sort(rfList, (a, b) -> dataList.indexOf(a) - dataList.indexOf(b));
          uploadImage(rfList, mUploadHandler);
        }
      } else if (msg.what == 20) {
        //创建发表
        postArticle();
      } else if (msg.what == 50) {
        //发帖成功了
        if (callBack != null) {
          callBack.onSuccess((UserUploadDatum) msg.obj);
        }
      } else if (msg.what == 1024) {
        if (callBack != null) {
          callBack.onError((String) msg.obj);
        }
      } else if (msg.what == 54) {
        if (onSetUploadStatusListener != null) {
          onSetUploadStatusListener.onUploadStart((String) msg.obj);
        }
      } else if (msg.what == 55) {
        if (onSetUploadStatusListener != null) {
          onSetUploadStatusListener.onUploadSuccess((String) msg.obj);
        }
      } else if (msg.what == 56) {
        // Reached only after the image upload succeeds; a successful video upload then sends
        // message 20 to post.
        uploadVideo(videoUrl);
      }
      return false;
    }
  });
  /**
   * Start time of the commit, used only in timing logs.
   */
  private long lastTime;//最后时间

  /**
   * 初始化
   */
  public UploadArticle2Helper(Context context) {
    mContext = context;
    mCacheDirectory = FileUtils.getCacheDirectory(mContext, Environment.DIRECTORY_PICTURES);
  }

  public void setUploadStatusListener(OnSetUploadStatusListener onSetUploadStatusListener) {
    this.onSetUploadStatusListener = onSetUploadStatusListener;
  }


  public UploadArticle2Helper setCallBack(NetCallBack<UserUploadDatum> callBack) {
    this.callBack = callBack;
    return this;
  }

  /**
   * 提交数据
   */
  public void commitDatum(LinkedList<ArticleModel> dataList2, UserUploadDatum umodel,
      String videoUrl) {
    datum = umodel;
    this.videoUrl = videoUrl;
    jsonBackVideoUrl = null;
    // Skipped when the list is null or empty, in which case nothing is uploaded and neither
    // callback fires.
    lastTime = System.currentTimeMillis();
    if (dataList2 != null && dataList2.size() > 0) {
      dataList = dataList2;
      count = 0;
      rfList.clear(); // a retry after a failed upload starts over
      for (ArticleModel model : dataList) {

        if (model.isTxtType()) {
          //文本类型的检查是否有表情
          Editable ea = model.getRemarkMsg();
          if (ea != null) {
            DynamicDrawableSpan[] ds =
                ea.getSpans(0, ea.length(), DynamicDrawableSpan.class);
            for (DynamicDrawableSpan sp : ds) {
              if (sp instanceof ExpressionSpan) {
                ExpressionSpan s = (ExpressionSpan) sp;
                // Replaces each expression span's source path with ExpressionConfig.getEmotionUrl
                // of its preview path before the text is converted to HTML at post time.
                s.setSourcePath(ExpressionConfig.getEmotionUrl(s.getPreviewPath()));
              }
            }
          }
        } else if (model.isImageType() && !TextUtils.isEmpty(videoUrl)) {
          // count holds the image entries only; the video is uploaded after them.
          // Message 10 compares rfList against it.
          count++;//需要上传的图片+1
          // Compression is asynchronous and reports back through the handler. When commitDatum
          // runs on the handler's thread, no message 10 is handled until this loop ends, so count
          // is already final.
          compressImage(model);//图片压缩完成之后 开始上传至服务器
        } else if (model.isImageType()) {
          //需要上传的图片+1
          count++;
          compressImage(model);//图片压缩完成之后 开始上传至服务器
        } else if (!TextUtils.isEmpty(videoUrl)) {
          // 视频在图片上传完成之后再上传
        } else if (!TextUtils.isEmpty(videoUrl)) {
          //需要上传的视频+1
          count++;
          uploadVideo(videoUrl);
        }
      }

      // No image to upload first: a video alone is uploaded (which then posts), else the post
      // goes out at once.
      if (count <= 0) {//直接上传
        // For example, text plus a video gives count 0, so the video uploads here, and its success
        // sends message 20, which posts.
        if (!TextUtils.isEmpty(videoUrl)) uploadVideo(videoUrl);
        else postArticle();
      }
    }
    Logger.e("commitDatum Time = " + (System.currentTimeMillis() - lastTime));
  }

  /**
   * 发表帖子
   */
  private void postArticle() {
    // The post request is blocking, so it runs on a new thread, and all outcomes return through
    // the handler messages.
    new Thread(new Runnable() {
      @Override public void run() {
        try {

          sendUploadSuccess("帖子发布中...");
          //拼接上传文本内容
          RequestHelper helper =
              RequestHelper.create(ExpressionConfig.getUrl(ExpressionConfig.UploadArticleUrl))
                  .tag(this)
                  .header("Auth-Token", datum.getToken());
          //投票
          ShareManager m = ShareManager.getInstance(mContext);
          // Vote id read from ShareManager under these keys, falling back to the given default,
          // and sent as vote_id.
          String vote_id = m.getParam("vote_res_1", "vote_Data", "");
          // Image url parameters are added first, then the HTML text and the remaining fields.
          enterImageData(helper);
          enterDataToHelper(helper, vote_id);
          Response response = helper.postStrExecute();
          if (response.isSuccessful()) {
            //成功的
            ResponseBody backStr = response.body();
            if (backStr != null) {
              String str = backStr.string();
              Logger.e("发帖结果 = " + str);
              JSONObject object = new JSONObject(str);
              //0 发布成功  2005为发帖内容已重复  2006为等级限制
              String code = object.getString("code");
              datum.setCode(code);//保存数据
              //若失败，直接弹窗提示msg
              String msg = object.getString("msg");
              datum.setMsg(msg);
              if (TextUtils.equals(code, "0")) {//成功
                //发表成功，返回帖子的信息
                sendUploadSuccess("");
                sendSuc(datum);
              } else if (TextUtils.equals(code, "2005")) {//已发布过相同内容
                sendSuc(datum);
              } else if (TextUtils.equals(code, "2006")) {//等级受限
                JSONObject data = object.getJSONObject("data");
                String level_limit = data.getString("level_limit");//等级限制
                datum.setLevel_limit(level_limit);
                sendSuc(datum);
              } else {//错误
                sendError(msg);
              }
              // Any parsed body ends here, including error codes. A non-successful response or a
              // null body falls through to the generic error below.
              return;
            }
          }
          response.close();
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
   * 单张图片压缩异步
   */
  private void compressImage(final ArticleModel model) {
    final String imagePath = model.getImagePath();
    try {
      sendUploadStart("图片正在处理中...");
      // Luban leaves images under 100 KB uncompressed. Paths for which the filter returns false,
      // meaning empty paths and .gif files, are also not compressed.
      Luban.with(mContext).ignoreBy(100).setTargetDir(mCacheDirectory.getAbsolutePath())
          .filter(new CompressionPredicate() {
            @Override public boolean apply(String path) {
              return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
            }
          }).load(imagePath).setCompressListener(new OnCompressListener() {
        @Override public void onStart() {

        }

        @Override public void onSuccess(File file) {
          sendUploadSuccess("");

          model.setCompressFile(file);//图片压缩成功
          sendCompressImage(model);//通知上传
        }

        // Falling back to the original file still sends message 10, so rfList can reach count and
        // the upload is not blocked.
        @Override public void onError(Throwable e) {
          //压缩失败接着上传
          model.setCompressFile(new File(imagePath));
          sendCompressImage(model);
        }
      }).launch();
    } catch (Throwable e) {
      //压缩失败接着上传
      model.setCompressFile(new File(imagePath));
      // Covers exceptions thrown while setting up Luban, with the same fallback to the original
      // file.
      sendCompressImage(model);
    }
  }

  /**
   * 开始上传图片
   */

  private void uploadImage(List<ArticleModel> list, Handler handler) {
    // Sends every image in one multipart request, with fields images[0] to images[n-1] in rfList
    // order.
    sendUploadStart("图片上传中...");
    RequestHelper helper =
        RequestHelper.create(ExpressionConfig.getUrl(ExpressionConfig.UPLOAD_POST_IMAGE_URL))
            .tag(handler)
            .header("Auth-Token", datum.getToken());
    for (int i = 0; i < list.size(); i++) {
      File file = list.get(i).getCompressFile();
      helper.params("images[" + i + "]", file);
    }

    helper.postStr(new RequestHelper.NetListener() {
      @Override public void onSuccess(String str) {
        Logger.e("upload suc  = " + str + " ; totalTime = "
            + (System.currentTimeMillis() - lastTime));
        try {
          JSONObject json = new JSONObject(str);
          String code = json.getString("code");
          if (TextUtils.equals("0", code)) {//成功了
            //上传成功，返回图片值
            JSONObject data = json.getJSONObject("data");
            JSONArray siteArry = data.getJSONArray("success");//返回上传成功的图片

            // Url i goes to rfList entry i, matching the images[i] order of the request.
            for (int i = 0; i < siteArry.length(); i++) {
              String url = siteArry.getString(i);
              ArticleModel m = rfList.get(i);
              m.setSourceUrl(url);
            }
            sendUploadSuccess("");
            // With a video, message 56 uploads it next. Otherwise message 20 posts straight away.
            if (!TextUtils.isEmpty(videoUrl)) {
              //视频上传
              sendUploadVideo();
            } else {
              sendUploadImageEnd();
            }
          } else {
            //错误显示msg
            OkGo.getInstance().cancelTag(this);
            sendError(json.getString("msg"));
          }
        } catch (Throwable e) {
          OkGo.getInstance().cancelTag(this);
          onError(e);
        }
      }

      @Override public void onError(Throwable e) {
        OkGo.getInstance().cancelTag(this);
        Logger.e("upload error  ", e);
        sendError("数据异常");
      }

      @Override public void onHttpCode(int httpCode) {

      }
    });
  }

  /**
   * 拼接发表的图片参数
   */
  private void enterImageData(RequestHelper helper) {
    // p counts only image entries and indexes rfList, which is sorted into dataList order. For
    // example, [text, imgA, text, imgB] yields images[0]=A's url and images[1]=B's url.
    int p = 0;
    for (int i = 0; i < dataList.size(); i++) {
      ArticleModel m = dataList.get(i);
      //图片保存
      if (m.isImageType()) {
        if (rfList != null && rfList.size() > 0) {
          ArticleModel rm = rfList.get(p);
          helper.params("images[" + p + "]", rm.getSourceUrl());
          p++;
        }
      }
    }
  }

  /**
   * 拼接发表的内容和参数
   */
  private void enterDataToHelper(RequestHelper helper, String vote_id) {
    //排列 上传的帖子内容
    String sb = enterDataToHelper();
    Logger.e("totalTime = " + (System.currentTimeMillis() - lastTime));
    Logger.e("生成的html = " + sb);
    helper.params("text", sb);
    helper.params("vote_id", vote_id);
    helper.params("type", datum.getType());
    helper.params("team_id", datum.getTeam_id());
    // Null when there is no video, because commitDatum resets this field.
    helper.params("video_url", jsonBackVideoUrl);
    //打印 上传的帖子内容
    helper.showLogger("要发表的内容 = ", true);
  }

  /**
   * 拼接发表的内容
   */
  private String enterDataToHelper() {
    // Walks dataList in order, turning text entries into HTML through CustomHtml.toHtml. Image
    // entries become tags such as <img src="url" width="800" height="600" />, using the p-th
    // rfList entry.
    StringBuilder sb = new StringBuilder();
    int p = 0;
    for (int i = 0; i < dataList.size(); i++) {
      ArticleModel m = dataList.get(i);
      //图片保存
      if (m.isImageType()) {
        if (rfList != null && rfList.size() > 0) {
          ArticleModel rm = rfList.get(p);
          p++;
          int w = rm.getImageWidth();
          int h = rm.getImageHeight();
          sb.append("<img src=\"" + rm.getSourceUrl() + "\"" + " width=\"" + w + "\""
              + " height=\"" + h + "\"" + " />");
        }
      } else if (m.isTxtType()) {
        //文本
        String str = CustomHtml.toHtml(m.getRemarkMsg(), 0);
        sb.append(str);
      }
    }
    return sb.toString();
  }

  /**
   * 增加图片压缩 队列
   */
  private void sendCompressImage(ArticleModel model) {
    // obtainMessage stores the model in msg.obj, which message 10 casts back to ArticleModel.
    mUploadHandler.sendMessage(mUploadHandler.obtainMessage(10, model));
  }

  private void sendUploadImageEnd() {
    mUploadHandler.sendEmptyMessage(20);
  }

  /**
   * 发帖成功
   */
  private void sendSuc(UserUploadDatum datum) {
    mUploadHandler.sendMessage(mUploadHandler.obtainMessage(50, datum));
  }

  /**
   * 上传失败
   */
  private void sendError(String errorMsg) {
    mUploadHandler.sendMessage(mUploadHandler.obtainMessage(1024, errorMsg));
  }

  /**
   * 上传开始
   */
  private void sendUploadStart(String msg) {
    mUploadHandler.sendMessage(mUploadHandler.obtainMessage(54, msg));
  }

  /**
   * 上传成功
   */
  private void sendUploadSuccess(String msg) {
    mUploadHandler.sendMessage(mUploadHandler.obtainMessage(55, msg));
  }

  private void sendUploadVideo() {
    mUploadHandler.sendEmptyMessage(56);
  }

  /**
   * 上传视频
   */
  private void uploadVideo(String videoUrl) {
    sendUploadStart("视频正在上传中...");
    // Called after the images are uploaded, or alone when the post has no images.
    RequestHelper.create(ExpressionConfig.getUrl(ExpressionConfig.UPLOAD_VIDEO))
        .header("Auth-Token", datum.getToken())
        .params("video", new File(videoUrl))
        .postStr(new RequestHelper.NetListener() {
          @Override public void onSuccess(String str) {
            try {
              JSONObject json = new JSONObject(str);
              // data is parsed before code is checked, so a reply without a data field goes to the
              // JSONException branch.
              JSONObject data = new JSONObject(json.getString("data"));
              String code = json.getString("code");
              if (TextUtils.equals("0", code)) {//成功
                // Kept for the video_url parameter. Message 20 then builds and sends the post.
                jsonBackVideoUrl = data.getString("url");//视频地址
                sendUploadSuccess("");
                sendUploadImageEnd();
              } else {//错误
                OkGo.getInstance().cancelTag(this);
                sendError(json.getString("msg"));
              }
            } catch (JSONException e) {
              OkGo.getInstance().cancelTag(this);
              e.printStackTrace();
              sendError("上传视频异常，请稍后重试");
            }
          }

          @Override public void onHttpCode(int httpCode) {

          }

          @Override public void onError(Throwable e) {
            OkGo.getInstance().cancelTag(this);
            Logger.e(e.getMessage());
            sendError("上传视频异常，请稍后重试");
          }
        });
  }

  /**
   * Receives progress text: onUploadStart gets the stage message, and onUploadSuccess gets the
   * text shown once a stage completes.
   */
  public interface OnSetUploadStatusListener {
    void onUploadStart(String msg);

    void onUploadSuccess(String msg);
  }
}
