/*
 * Builder for a bottom share dialog with two fixed targets, WeChat friends and Moments. The title,
 * description, logo URL and link are set on the builder. A tap on a target dismisses the dialog
 * and starts an asynchronous thumbnail download. The download's callback then builds and sends the
 * web-page share with the chosen scene. The cancel text only closes the dialog.
 */
package com.norvinor.zqty.dialog;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bridabex.www.toolslib.listener.NetSingleCallBack;

import com.hjq.base.SuperBaseDialog;
import com.norvinor.zqty.R;
import com.norvinor.zqty.model.ShareBean;
import com.norvinor.zqty.other.wechat.req.WechatShareReq;
import com.norvinor.zqty.page.adapter.ShareAdapter;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.util.ArrayList;
import java.util.List;

/*
 * 功能描述: 底部分享弹窗（微信好友、朋友圈）
 * */
public final class ShareDialog {

    public static final class Builder extends SuperBaseDialog.Builder<Builder> {

        /**
         * Kept for the share request, which is built in the download callback after the dialog has
         * been dismissed.
         */
        private final Context mContext;
        private String mShareTitle;
        private String mShareDescription;
        private String mShareLogo;
        private String mShareUrl;

        public Builder(Context context) {
            super(context);
            mContext = context;
            setContentView(R.layout.dialog_share);
            setAnimStyle(SuperBaseDialog.ANIM_BOTTOM);

            // Item order gives the WeChat scene: 0 friends, 1 moments.
            List<ShareBean> data = new ArrayList<>();
            data.add(new ShareBean(ContextCompat.getDrawable(context, R.drawable.ic_share_wechat), "微信好友"));
            data.add(new ShareBean(ContextCompat.getDrawable(context, R.drawable.ic_share_moments), "朋友圈"));
            RecyclerView recyclerView = findViewById(R.id.rv_share_list);
            // Four columns, so both targets sit in one row.
            recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
            ShareAdapter adapter = new ShareAdapter(data);
            adapter.bindToRecyclerView(recyclerView);
            adapter.setOnItemClickListener((a, view, position) -> {
                // Position 0 goes to a friend chat; any other position goes to Moments.
                share(position == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline);
                // Dismissed right away; the download and the share carry on after the dialog
                // closes.
                dismiss();
            });
            findViewById(R.id.tv_share_cancel).setOnClickListener(this);
        }

        public Builder setShareTitle(String title) {
            mShareTitle = title;
            return this;
        }

        public Builder setShareDescription(String description) {
            mShareDescription = description;
            return this;
        }

        /**
         * Image URL for the link's thumbnail.
         */
        public Builder setShareLogo(String logo) {
            mShareLogo = logo;
            return this;
        }

        public Builder setShareUrl(String url) {
            mShareUrl = url;
            return this;
        }

        /**
         * Sends the link as a WeChat web page. The thumbnail is downloaded first; when that fails
         * the link goes without one.
         */
        private void share(int scene) {
            // The share fields are read when the callback fires, not when share() is called.
            new WechatShareReq.LoadThumbTask(new NetSingleCallBack<byte[]>() {
                @Override
                public void onNetResult(int code, String msg, byte[] data) {
                    // code and msg are not checked; the request is sent with whatever data the
                    // download delivered.
                    new WechatShareReq.Builder(mContext)
                            .setTitle(mShareTitle)
                            .setDescription(mShareDescription)
                            .setThumbBmpData(data, data)
                            .setUrl(mShareUrl)
                            .setScene(scene)
                            .buildWebObject()
                            .send();
                }
            }).execute(mShareLogo);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_share_cancel) {
                dismiss();
            }
        }
    }
}
