/*
 * Publishes a rich-text article built from an Editable, uploading any embedded images first.
 * commitDatum points emoticon spans at remote addresses and sends each image span through Luban
 * compression into the cache directory. Each compression result comes back as a message to
 * mUploadHandler, which gathers models in rfList until count is reached, then sends them all in
 * one multipart upload. The returned paths are written onto the models, and postArticle converts
 * the text to HTML and posts it on a worker thread. The handler delivers the outcome to callBack.
 * The fields text, datum, count, rfList and lastTime are shared state across these asynchronous
 * steps, so one commit should finish before the next begins.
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

import com.bridabex.module.input.config.ExpressionConfig;
import com.bridabex.module.input.model.RichFileModel;
import com.bridabex.module.input.model.UserUploadDatum;
import com.bridabex.module.input.span.ExpressionSpan;
import com.bridabex.module.input.span.RichImageSpan;
import com.bridabex.module.input.utils.CustomHtml;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class UploadArticleHelper
{
    /**
     * Kept so postArticle can read the image spans again and convert the text to HTML after the
     * asynchronous uploads finish.
     */
    private Editable text;

    /**
     * Start time of the current commit, used only in the timing log lines.
     */
    private long lastTime;

    /**
     * Number of image spans in the current commit; the handler starts the upload once rfList
     * reaches this size.
     */
    private int count;

    private UserUploadDatum datum;

    /**
     * Compressed image models in the order their compression finished, not span order; cleared at
     * the start of each non-empty commit.
     */
    private List<RichFileModel> rfList;

    private Context mContext;

    //压缩图片的地址
    private final File mCacheDirectory;

    /**
     * The context is kept for Luban, and the pictures cache directory is resolved once for all
     * later compressions.
     */
    public UploadArticleHelper(Context context)
    {
        this.mContext = context;
        rfList = new LinkedList<>();
        mCacheDirectory = FileUtils.getCacheDirectory(mContext, Environment.DIRECTORY_PICTURES);
    }

    private NetCallBack<UserUploadDatum> callBack;

    /**
     * Returns this so the call can be chained after construction.
     */
    public UploadArticleHelper setCallBack(NetCallBack<UserUploadDatum> callBack)
    {
        this.callBack = callBack;
        return this;
    }

    /**
     * With null or empty text nothing is sent and no callback fires, although datum and lastTime
     * are still overwritten.
     */
    public void commitDatum(Editable text, UserUploadDatum udd)
    {
        this.datum = udd;
        lastTime = System.currentTimeMillis();

        if (text != null && text.length() > 0)
        {
            this.text = text;
            rfList.clear();

            // Querying the common base type returns emoticon and image spans together; spans that
            // are neither are ignored.
            DynamicDrawableSpan[] spans = text.getSpans(0, text.length(), DynamicDrawableSpan.class);
            ArrayList<RichImageSpan> list = new ArrayList<>();

            Logger.e("for each = " + spans.length);
            for (DynamicDrawableSpan s : spans)
            {
                if (s instanceof ExpressionSpan)
                {
                    ExpressionSpan es = ((ExpressionSpan) s);
                    //设置为远程图片地址
                    es.setSourcePath(ExpressionConfig.getEmotionUrl(es.getPreviewPath()));
                }
                else if (s instanceof RichImageSpan)
                {
                    list.add((RichImageSpan) s);
                }
            }

            if (list.size() > 0)
            {
                Logger.e("upload start");
                //有需要上传的图片
                count = list.size();
                compressImage(list);
            }
            else
            {
                //直接上传文章
                postArticle();
            }
        }
    }

    /**
     * Message code 50 is the handler's success path to callBack.
     */
    private void sendSuc(UserUploadDatum datum)
    {
        mUploadHandler.sendMessage(mUploadHandler.obtainMessage(50, datum));
    }

    /**
     * Message code 1024 is the handler's error path, carrying the message text.
     */
    private void sendError(String msg)
    {
        mUploadHandler.sendMessage(mUploadHandler.obtainMessage(1024, msg));
    }

    /**
     * Every compressed file goes into a single request as images[0]..images[n-1], in rfList order.
     */
    private void uploadImage(List<RichFileModel> list, final Handler mUploadHandler)
    {
        RequestHelper post = RequestHelper.create(ExpressionConfig.getUrl(ExpressionConfig.UPLOAD_POST_IMAGE_URL))
                .tag(mUploadHandler)
                .header("Auth-Token",datum.getToken());
        for (int i = 0; i < list.size(); i++)
        {
            RichFileModel model = list.get(i);
            File f = model.getCompressFile();
            post.params("images[" + i + "]", f);
        }

        post.postStr(new RequestHelper.NetListener()
        {
            @Override
            public void onSuccess(String json)
            {
                Logger.e("upload suc  = " + json + " ; totalTime = " + (System.currentTimeMillis() - lastTime));

                try
                {
                    JSONObject obj = new JSONObject(json);
                    String code = obj.getString("code");
                    // Only code "0" is success. Here the i-th returned path is assigned to
                    // rfList.get(i), so paths pair with files by the index they were sent under. A
                    // longer success array throws, and the catch below reports it.
                    if (TextUtils.equals("0", code))
                    {
                        JSONObject data = obj.getJSONObject("data");
                        JSONArray success = data.getJSONArray("success");
                        for (int i = 0; i < success.length(); i++)
                        {
                            String path = success.getString(i);
                            RichFileModel model = rfList.get(i);
                            model.setSourcePath(path);
                        }
                        // Code 20 makes the handler post the article now that every model has its
                        // remote path.
                        mUploadHandler.sendEmptyMessage(20);
                    }
                    else
                    {

                        String msg = obj.getString("msg");
                        sendError(msg);
                    }

                }
                catch (Throwable e)
                {
                    // JSON parsing failures and missing keys take the same generic error route as
                    // network failures.
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable throwable)
            {
                Logger.e("upload error  ", throwable);
                sendError("数据异常");
            }

            // HTTP status codes get no separate handling here.
            @Override
            public void onHttpCode(int code)
            {
            }
        });
    }

    /**
     * Each model is compressed separately. ignoreBy(100) tells Luban to leave files under 100 KB
     * uncompressed, and the filter rejects empty paths. On success, on error and on a synchronous
     * exception, one code-10 message is sent with the model.
     */
    private void compressImage(ArrayList<RichImageSpan> list)
    {
        for (RichImageSpan s : list)
        {
            final RichFileModel model = s.getModel();
            final String sourcePath = model.getPreviewPath();
            try
            {
                Luban.with(mContext).ignoreBy(100)
                        .setTargetDir(mCacheDirectory.getAbsolutePath())
                        .filter(new CompressionPredicate()
                        {
                            @Override
                            public boolean apply(String path)
                            {
                                return !TextUtils.isEmpty(path);
                            }
                        })
                        .load(sourcePath).setCompressListener(new OnCompressListener()
                {
                    @Override
                    public void onStart()
                    {
                    }

                    @Override
                    public void onSuccess(File file)
                    {
                        Logger.e("compress ok = " + file.getAbsolutePath());
                        //取得压缩后的地址
                        model.setCompressFile(file);
                        Message msg = (mUploadHandler.obtainMessage(10, model));
                        mUploadHandler.sendMessage(msg);
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        //不压缩
                        model.setCompressFile(new File(sourcePath));
                        Message msg = (mUploadHandler.obtainMessage(10, model));
                        mUploadHandler.sendMessage(msg);
                    }
                }).launch();
            }
            catch (Throwable e)
            {
                //不压缩
                model.setCompressFile(new File(sourcePath));
                Message msg = (mUploadHandler.obtainMessage(10, model));
                mUploadHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Runs on a new thread because postStrExecute blocks until the response arrives.
     */
    private void postArticle()
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    RequestHelper post = RequestHelper.create(ExpressionConfig.getUrl(ExpressionConfig.UploadArticleUrl))
                            .tag(this)
                            .header("Auth-Token",datum.getToken());

                    // Skipped when no images were uploaded. The spans are read again from text and
                    // matched to uploaded models by modelId. images[i] uses the span's index, so
                    // an unmatched span leaves a gap in the numbering.
                    if (rfList != null && rfList.size() > 0)
                    {
                        RichImageSpan[] spans = text.getSpans(0, text.length(), RichImageSpan.class);
                        for (int i = 0; i < spans.length; i++)
                        {
                            RichImageSpan s = spans[i];
                            RichFileModel model = s.getModel();
                            for (RichFileModel m : rfList)
                            {
                                if (TextUtils.equals(model.getModelId(), m.getModelId()))
                                {
                                    // Sets the span's own model to the uploaded path, so it
                                    // carries that path by the time text is converted to HTML
                                    // below.
                                    model.setSourcePath(m.getSourcePath());
                                    post.params("images[" + i + "]", m.getSourcePath());
                                    break;
                                }
                            }
                        }
                    }
                    String content = CustomHtml.toHtml(text, 0);
                    Logger.e("totalTime = " + (System.currentTimeMillis() - lastTime));
                    post.params("text", content);
                    post.params("type", datum.getType());
                    post.params("team_id", datum.getTeam_id());
                    post.showLogger("要发表的内容 = ", true);
                    Response execute = post.postStrExecute();
                    if (execute.isSuccessful())
                    {
                        ResponseBody body = execute.body();
                        if (body != null)
                        {
                            String string = body.string();
                            Logger.e("发帖结果 = " + string);
                            JSONObject obj = new JSONObject(string);
                            String code = obj.getString("code");
                            datum.setCode(code);
                            // Codes "0", "-2" and "-3" are all delivered as success. The caller
                            // tells them apart through datum's code, which is set just above.
                            if (TextUtils.equals(code, "0"))
                            {
                                sendSuc(datum);
                            }
                            else if (TextUtils.equals(code, "-2"))
                            {
                                sendSuc(datum);
                            }
                            else if (TextUtils.equals(code, "-3"))
                            {
                                // For "-3" the response also carries data.level_limit, which is
                                // copied onto datum before it is delivered.
                                JSONObject data = obj.getJSONObject("data");
                                String level_limit = data.getString("level_limit");
                                datum.setLevel_limit(level_limit);
                                sendSuc(datum);
                            }
                            else
                            {
                                // Any other code reports the server's msg as the error.
                                String msg = obj.getString("msg");
                                sendError(msg);
                            }
                            // Returning here keeps a parsed response from also falling into the
                            // generic failure below.
                            return;
                        }
                    }
                    // Reached when the HTTP status is not successful or the body is null.
                    Logger.e("发帖错误 = " + execute.code());
                    execute.close();
                    sendError("发帖失败，数据错误 ");
                }
                catch (Throwable e)
                {
                    Logger.e("发帖异常", e);
                    sendError("发帖失败，数据异常");
                }
            }
        }).start();
    }

    /**
     * Created without an explicit Looper, so it runs on the looper of the thread that builds the
     * helper. That keeps rfList and count updates and the callbacks on that thread. Messages 10,
     * 20, 50 and 1024 stand for collecting a compressed image, posting the article, success and
     * error.
     */
    private Handler mUploadHandler = new Handler(new Handler.Callback()
    {
        @Override
        public boolean handleMessage(Message msg)
        {
            if (msg.what == 10)
            {
                RichFileModel model = (RichFileModel) msg.obj;
                rfList.add(model);
                // For example, with count 3 the first two messages only add to rfList, and the
                // third triggers the upload.
                if (rfList.size() == count)
                {
                    //上传图片,然后发表文章
                    uploadImage(rfList, mUploadHandler);
                }
            }
            else if (msg.what == 20)
            {
                postArticle();
            }
            else if (msg.what == 50)
            {
                // Without a callback, the result is silently dropped.
                if (callBack != null)
                {
                    callBack.onSuccess((UserUploadDatum) msg.obj);
                }
            }
            else if (msg.what == 1024)
            {
                if (callBack != null)
                {
                    callBack.onError((String) msg.obj);
                }
            }
            // Returning false also lets Handler.handleMessage run, which does nothing for a plain
            // Handler.
            return false;
        }
    });
}
