/*
 * Serves as a base React Native host activity that registers two app broadcasts and a
 * download-completion listener in onCreate and releases them in onDestroy. Results from the native
 * post and comment screens are queued on mEventHandler with a one-second delay. Posts are then
 * either forwarded to the JS side through SendMsg2RnHelper or, when the stored justCallArticle
 * value is "true", handled natively with dialogs. A finished download whose path contains ".apk"
 * is handed to InstallHelper, which afterwards also gets this activity's permission and activity
 * results. It also wraps the window content in a given layout, requests a permission set, and
 * exposes the current ReactContext and delegate.
 */
package com.norvinor.zqty.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.bridabex.www.toolslib.ToolConstants;
import cn.bridabex.www.toolslib.helper.InstallHelper;
import cn.bridabex.www.toolslib.listener.NetCallBack;
import cn.bridabex.www.toolslib.utils.FileUtils;
import cn.bridabex.www.toolslib.utils.JumpPermissionPage;
import cn.bridabex.www.toolslib.utils.Logger;
import cn.bridabex.www.toolslib.utils.MyDialogUtils;
import cn.bridabex.www.toolslib.utils.SystemDownloadUtil;
import cn.bridabex.www.toolslib.utils.permission.PermissionsManager;
import cn.bridabex.www.toolslib.utils.permission.PermissionsResultAction;

import com.norvinor.zqty.app.MyApp;
import com.norvinor.zqty.helper.MsgReceiverHelper;
import com.norvinor.zqty.helper.SendMsg2RnHelper;
import com.norvinor.zqty.listener.UpdateCompetitionCallback;
import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.bridabex.module.input.PostArticle2Activity;
import com.bridabex.module.input.PostDiscussActivity;
import com.bridabex.module.input.model.DiscussDatum;
import com.bridabex.module.input.model.UserUploadDatum;

@SuppressLint("Registered")
public class MyBaseReactActivity extends ReactActivity {

    /**
     * Used by the anonymous callbacks below as their context.
     */
    protected MyBaseReactActivity act = this;
    private MsgReceiverHelper mReceiverHelper;
    private SystemDownloadUtil.CompleteReceiver completeReceiver;

    /**
     * What 10 carries a UserUploadDatum from a post and what 20 a DiscussDatum from a comment.
     * Both are queued by mReceiver.
     */
    private Handler mEventHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            if (msg.what == 10) {//发帖成功，通知rn去请求帖子列表
                // The context is null while no React instance or context exists, and it is passed
                // on as it is.
                ReactContext mReactContext = getReactContext();
                if (msg.obj instanceof UserUploadDatum) {
                    // String.valueOf turns a missing value into "null", which fails the "true"
                    // test, so the result is forwarded to React Native.
                    String justCallArticle = String.valueOf(MyApp.getApp().readDatumByKey("justCallArticle"));
                    if (!TextUtils.isEmpty(justCallArticle) && TextUtils.equals(justCallArticle, "true")) {//原生

                        Logger.e("发帖成功，走原生--------");

                        UserUploadDatum mDatum = (UserUploadDatum) msg.obj;

                        // On the native path, codes other than 2005 and 2006 produce no action.
                        if (TextUtils.equals(mDatum.getCode(), "2005")) {//去实名
                            MyDialogUtils.selDialog(act, "", "您还未实名", "前往实名认证", "取消", null, false, new MyDialogUtils.OnSureClickListener() {
                                @Override
                                public void onSure() {
                                    // Starts the screen from the activity held in
                                    // MyApp.getApp().act, not from this one, and skips it when
                                    // that activity is null.
                                    if (MyApp.getApp().act != null) {
                                        BaseRnActivity.startRnActivity(MyApp.getApp().act, "RealNameRegistration", "", "", "");
                                    }
                                }
                            });
                        } else if (TextUtils.equals(mDatum.getCode(), "2006")) {//去做任务
                            String limit = mDatum.getLevel_limit();
                            MyDialogUtils.selDialog(act, "", "您的等级不够" + limit + "级", "去做任务", "取消", null, false, new MyDialogUtils.OnSureClickListener() {
                                @Override
                                public void onSure() {
                                    if (MyApp.getApp().act != null) {
                                        BaseRnActivity.startRnActivity(MyApp.getApp().act, "MyTask", "", "", "");
                                    }
                                }
                            });
                        }
                    } else {

                        Logger.e("发帖成功，通知rn -------");
                        UserUploadDatum mDatum = (UserUploadDatum) msg.obj;
                        // Sends the topic result first and then the article result with the
                        // uploaded data.
                        SendMsg2RnHelper.sendTopicResult(mReactContext);
                        SendMsg2RnHelper.sendArticleResult(mReactContext, mDatum);
                    }
                    // Clearing the value after each post result makes a native route apply to one
                    // result only.
                    MyApp.getApp().writeDatumByKey("justCallArticle", "");
                }
            } else if (msg.what == 20) {//评论成功，通知rn
                ReactContext mReactContext = getReactContext();
                if (msg.obj instanceof DiscussDatum) {
                    SendMsg2RnHelper.sendDiscussResult(mReactContext, (DiscussDatum) msg.obj);
                }
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Listens for the input-module result action and the React Native event action, and both
        // go to mReceiver.
        mReceiverHelper = new MsgReceiverHelper(this);
        mReceiverHelper.registerMsgReceiver(
                "com.bridabex.module.input.input",
                "com.norvinor.zqty.rn.event");
        mReceiverHelper.setOnReceiverCallBack(mReceiver);

        //下载完成监听
        completeReceiver = SystemDownloadUtil.registerDownloadListener(act, mDownloadCallback);

    }


    /**
     * 广播监听
     */
    private MsgReceiverHelper.onReceiverCallBack mReceiver = new MsgReceiverHelper.onReceiverCallBack() {
        @Override
        public void onMsgReceive(Context context, Intent intent) {

            String action = intent.getAction();
            Logger.e("广播", "收到消息 ===== " + action);
            // A post result is checked first. The return after queuing it means the same intent is
            // not also treated as a comment.
            if (TextUtils.equals(action, "com.bridabex.module.input.input")) {
                Object mInput = PostArticle2Activity.getDatumIfBack(context, intent);
                if (mInput instanceof UserUploadDatum) {

                    UserUploadDatum mUpload = (UserUploadDatum) mInput;

                    if (mEventHandler != null) {
                        // The post result is handled one second later by mEventHandler as message
                        // 10.
                        Message mMsg = mEventHandler.obtainMessage(10, mUpload);
                        mEventHandler.sendMessageDelayed(mMsg, 1000);
                        return;
                    }
                }
                Object mInput2 = PostDiscussActivity.getDatumIfBack(context, intent);
                if (mInput2 instanceof DiscussDatum) {

                    DiscussDatum mDiscuss = (DiscussDatum) mInput2;
                    if (mEventHandler != null) {
                        Message mMsg = mEventHandler.obtainMessage(20, mDiscuss);
                        mEventHandler.sendMessageDelayed(mMsg, 1000);
                    }

                }
            } else if (TextUtils.equals(action, "com.norvinor.zqty.rn.event")) {
                // Subclasses supply the callback. With the default null, this broadcast is
                // ignored.
                UpdateCompetitionCallback mUpdateCompetition = getUpdateComptitionCallback();
                if (mUpdateCompetition != null) {
                    mUpdateCompetition.onUpdateCompetition();
                }
            }
        }
    };

    protected UpdateCompetitionCallback getUpdateComptitionCallback() {
        return null;
    }

    /**
     * 下载完成回调
     */
    private NetCallBack<Uri> mDownloadCallback = new NetCallBack<Uri>() {
        @Override
        public void onSuccess(Uri mUri) {
            // The check is a substring test, so a path such as "/Download/app.apk" starts
            // installation and any other file is ignored.
            String path = FileUtils.coverUri2FilePath(act, mUri);
            Logger.e("文件地址 = " + path);
            if (!TextUtils.isEmpty(path) && path.contains(".apk")) {
                try {
                    // Created on first use and kept in a field, so later permission and activity
                    // results can reach the same helper.
                    if (mInstallHelper == null) {
                        mInstallHelper = new InstallHelper(act);
                    }
                    mInstallHelper.setApkUri(mUri).checkIsAndroidO();
                } catch (Throwable e) {
                    Logger.e("更新异常", e);
                }
            }
        }

        @Override
        public void onError(String info) {
            // Download errors are shown as a short toast centered on the screen.
            Toast mToast = Toast.makeText(act, info, Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.show();
        }
    };


    protected void bindBaseView(FrameLayout convertParent) {
        bindBaseView(convertParent, false);
    }

    /**
     * 把窗口原有内容移入 convertParent，再将 convertParent 放入窗口
     *
     * @param convertParent View
     * @param isOnBottom    是否把窗口原有内容放在最底层
     */
    protected void bindBaseView(FrameLayout convertParent, boolean isOnBottom) {
        // The layout is first detached from any current parent, because a view added to a second
        // parent throws. The decor view's first child is then moved inside it. With isOnBottom,
        // index 0 places that content beneath the layout's existing children.
        if (convertParent != null) {
            ViewParent oldParent = convertParent.getParent();
            if (oldParent instanceof ViewGroup) {
                ((ViewGroup) oldParent).removeView(convertParent);
            }
            ViewGroup topView = (ViewGroup) getWindow().getDecorView();
            View body = topView.getChildAt(0);
            topView.removeView(body);
            if (isOnBottom) {
                convertParent.addView(body, 0);
            } else {
                convertParent.addView(body);
            }
            topView.addView(convertParent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);//接受权限授权结果

        // 通知安装模块权限回调
        if (mInstallHelper != null) {
            // The helper exists only after an apk download has completed, so results before that
            // are only passed to PermissionsManager.
            mInstallHelper.onRequestPermissionsResult(requestCode, grantResults);
        }

    }

    private InstallHelper mInstallHelper;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mInstallHelper != null) {
            mInstallHelper.onActivityResult(requestCode);
        }
    }


    @Override
    protected void onDestroy() {

        // The receivers registered in onCreate are released before super.onDestroy.
        if (mReceiverHelper != null) {
            mReceiverHelper.unRegisterMsgReceiver();
        }

        if (completeReceiver != null) {
            unregisterReceiver(completeReceiver);
        }
        super.onDestroy();
    }

    /**
     * 获取 通信rn 值
     *
     * @return ReactContext
     */
    public ReactContext getReactContext() {

        // Stays null when there is no instance manager or no current context yet.
        ReactContext mReactContext = null;
        ReactInstanceManager mReactInstance = this.getReactInstanceManager();
        if (mReactInstance != null) {
            mReactContext = mReactInstance.getCurrentReactContext();
        }
        return mReactContext;
    }


    protected void callPermission(final NetCallBack<String> callBack) {
        // When granted, the callback gets "ok". When denied, a dialog offers the app settings, and
        // only cancelling reports the denied permission through onError.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, ToolConstants.basePermission, new PermissionsResultAction() {
            @Override
            public void onGranted() {
                if (callBack != null) {
                    callBack.onSuccess("ok");
                }
            }

            @Override
            public void onDenied(String permission) {

                MyDialogUtils.showDialogTipUserGoToAppSetting(act, "您拒绝了读写权限", new MyDialogUtils.OnSureClickListener() {
                    @Override
                    public void onSure() {
                        // Choosing settings does not call back, so the caller gets no result on
                        // this branch.
                        JumpPermissionPage.jumpAppSetting(act);
                    }

                    @Override
                    public void onCancel() {
                        super.onCancel();

                        if (callBack != null) {
                            callBack.onError(permission);
                        }
                    }
                });
            }
        });
    }

    private ReactActivityDelegate delegate;

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        // The reference is kept so getReactDelegate returns the same delegate this activity uses.
        delegate = new ReactActivityDelegate(this, getMainComponentName());
        return delegate;
    }

    public ReactActivityDelegate getReactDelegate() {
        return delegate;
    }


}
