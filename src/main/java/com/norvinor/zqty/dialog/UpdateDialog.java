/*
 * Checks a server for a newer app version and, when one is reported, shows a modal update notice
 * whose button starts a system download of the returned URL. checkUpdate posts the current
 * version, parses the JSON reply and feeds version, URL and remark into the Builder, which copies
 * them onto a new dialog; onCreate later writes them into the layout. The dialog cannot be
 * cancelled by back press or outside touch, so its button is the only way out.
 */
package com.norvinor.zqty.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import cn.bridabex.www.toolslib.utils.Logger;
import cn.bridabex.www.toolslib.utils.SystemDownloadUtil;

import com.norvinor.zqty.R;
import com.norvinor.zqty.app.MyApp;
import com.norvinor.zqty.helper.RequestHelper;
import com.norvinor.zqty.utils.UrlConstants;

import org.json.JSONObject;

public class UpdateDialog extends Dialog {

    /**
     * Set by the Builder before show(); onCreate reads them once, so changes after the first show
     * do not reach the views.
     */
    private String updateTitle;
    private String updateVersion;
    private String updateRemark;
    private String updateUrl;

    public static Builder createBuilder(Context context) {
        return new Builder(context);
    }

    private UpdateDialog(@NonNull Context context) {
        super(context, R.style.MyDialogStyle0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.layout_window_update_body);
        TextView tvWinUpdateTitle=findViewById(R.id.tv_winUpdate_title);
        TextView tvWinUpdateTitleVersion=findViewById(R.id.tv_winUpdate_title_version);
        TextView tvWinUpdateRemark=findViewById(R.id.tv_winUpdate_remark);
        TextView tvWinUpdateDone=findViewById(R.id.tv_winUpdate_done);
        tvWinUpdateTitle.setText(updateTitle);
        tvWinUpdateTitleVersion.setText(updateVersion);
        tvWinUpdateRemark.setText(updateRemark);
        tvWinUpdateDone.setOnClickListener(view -> onBtnClick(view));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void onBtnClick(View view) {
        // An empty or null URL skips the download but still closes the dialog; the download is
        // started with the application context.
        if (!TextUtils.isEmpty(updateUrl)) {
            Toast toast = Toast.makeText(getContext(), "正在下载中...", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            SystemDownloadUtil.callDownload(MyApp.getApp(), updateUrl);
        }
        dismiss();
    }

    public static void checkUpdate(Context context, String currentVersion) {
        // Nothing is requested without a version to compare.
        if (TextUtils.isEmpty(currentVersion)) return;
       // The request is tagged with the caller's context and sends type 1 alongside the version.
       RequestHelper.create(UrlConstants.getUrl("sports/app/check_download")).tag(context).params("version", currentVersion).params("type", "1").postStr(new RequestHelper.NetListener() {
            @Override
            public void onSuccess(String response) {
                Logger.e("更新的返回 = " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    // Any code other than "0" is ignored silently; a missing key such as data or
                    // version makes the org.json getter throw, which lands in the catch and is
                    // logged.
                    if (TextUtils.equals("0", code)) {
                        JSONObject tempObject = jsonObject.getJSONObject("data");
                        if (null != tempObject) {
                            String version = tempObject.getString("version");
                            String updateUrl = tempObject.getString("url");
                            String updateRemark = tempObject.getString("version_content");
                            // The title is fixed here and the version gets a V prefix, e.g. 2.3
                            // becomes V2.3.
                            UpdateDialog.createBuilder(context).setUpdateTitle("新版本上线啦").setUpdateVersion("V" + version).setUpdateRemark(updateRemark).setUpdateUrl(updateUrl).build().show();
                        }
                    }
                } catch (Throwable e) {
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.e("获取更新异常", e);
            }
        });
    }


    public static class Builder {

        private Context mContext;
        /**
         * Defaults used when a setter is not called; updateUrl has none, so a dialog built without
         * it only closes on tap.
         */
        private String updateTitle = "新版本";
        private String updateVersion = "v1.0";
        private String updateRemark = "1.修复了一些bug";
        private String updateUrl;

        Builder(Context context) {
            this.mContext = context;
        }

        public Builder setUpdateTitle(String updateTitle) {
            this.updateTitle = updateTitle;
            return this;
        }

        public Builder setUpdateVersion(String updateVersion) {
            this.updateVersion = updateVersion;
            return this;
        }

        public Builder setUpdateRemark(String updateRemark) {
            this.updateRemark = updateRemark;
            return this;
        }

        public Builder setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public UpdateDialog build() {
            UpdateDialog updateDialog = new UpdateDialog(mContext);
            updateDialog.updateTitle = updateTitle;
            updateDialog.updateVersion = updateVersion;
            updateDialog.updateRemark = updateRemark;
            updateDialog.updateUrl = updateUrl;
            return updateDialog;
        }
    }
}
