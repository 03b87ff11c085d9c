/*
 * Profile tab that shows the stored user's avatar and nickname, or a login prompt, plus menu
 * entries that open other screens. loadData first reads the stored user datum into the views, then
 * asks the server for fresh user data and re-reads the stored datum on success. checkAdmin asks
 * the server about admin status once per login and keeps the answer in isAdmin and isCheckAdmin.
 * Every click first checks isLogin, which only updateUserDatum sets, so before the first load or
 * while logged out any entry opens the login screen.
 */
package com.norvinor.zqty.page;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import cn.bridabex.www.toolslib.listener.NetCallBack;
import cn.bridabex.www.toolslib.utils.Logger;

import com.norvinor.zqty.R;
import com.norvinor.zqty.base.BaseRnActivity;
import com.norvinor.zqty.base.MyBaseFragment;
import com.norvinor.zqty.helper.AppHelper;
import com.norvinor.zqty.helper.ReqLoginHelper;
import com.norvinor.zqty.helper.UserHelper;
import com.norvinor.zqty.model.UserDatum;
import com.norvinor.zqty.net.glide.GlideApp;
import com.norvinor.zqty.page.userdetails.UserDetailsActivity;
import com.norvinor.zqty.ui.login.LoginMiddleActivity;
import com.norvinor.zqty.utils.Constants;

/**
 * 我的的页面
 */
public class Pager05Fragment extends MyBaseFragment implements View.OnClickListener {

    private AppCompatImageView mIvHead;
    private TextView           mTvUserName;
    private ImageView          ivUnMsg;
    private ImageView          ivUserMsg;
    private TextView           tvUserLevel;
    private TextView           tvUserGold;
    private TextView           tvUserMsgNum;
    /**
     * Last admin answer from the server; reused while isCheckAdmin is true.
     */
    private boolean            isAdmin = false;
    private View               banned;
    private UserDatum          userDatum;
    /**
     * True only when the last read of the stored user datum found a user.
     */
    private boolean            isLogin;
    /**
     * Set when the admin request is sent and cleared on logout, so the next login asks the server
     * again.
     */
    private boolean            isCheckAdmin = false;

    public static Pager05Fragment newInstance() {
        return new Pager05Fragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = this;
    }

    @Override
    public int initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.fragment_page_item05;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusClipPadding(view);
        mIvHead = view.findViewById(R.id.iv_head);
        mTvUserName = view.findViewById(R.id.tv_name);
        mIvHead.setOnClickListener(this);
        mTvUserName.setOnClickListener(this);
        view.findViewById(R.id.ll_login).setOnClickListener(this);
        view.findViewById(R.id.tv_setting).setOnClickListener(this);
        view.findViewById(R.id.tv_follow).setOnClickListener(this);
        view.findViewById(R.id.tv_task).setOnClickListener(this);
        view.findViewById(R.id.tv_feedback).setOnClickListener(this);
        view.findViewById(R.id.tv_integral).setOnClickListener(this);
        view.findViewById(R.id.tv_invite).setOnClickListener(this);
        view.findViewById(R.id.tv_publish).setOnClickListener(this);
        view.findViewById(R.id.iv_head).setOnClickListener(this);
        view.findViewById(R.id.tv_name).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Must run first: it sets userDatum, whose user id updateUserData needs.
        updateUserDatum();
        updateUserData();
    }

    private void updateUserDatum() {
        try {
            userDatum = UserHelper.readUserDatum();
            if (userDatum != null) {
                isLogin = true;
                GlideApp.with(this).load(userDatum.getHeadimgurl()).circleCrop().into(mIvHead);
                mTvUserName.setText(userDatum.getNickname());
                AppHelper.setViewState(ivUserMsg, View.VISIBLE);
                // Shows the banned view from the stored admin flag first; checkAdmin may then
                // override it with the cached or fetched answer.
                if (userDatum.isAdmin()) {
                    AppHelper.setViewState(banned, View.VISIBLE);
                } else {
                    AppHelper.setViewState(banned, View.GONE);
                }
                checkAdmin();
            } else {
                // Clearing the check flag on logout lets a different user get their own admin
                // check.
                isCheckAdmin = false;
                isLogin = false;
                GlideApp.with(this).load(R.mipmap.ic_avatar_default).circleCrop().into(mIvHead);
                mTvUserName.setText("登录/注册");
                AppHelper.setViewState(tvUserGold, View.GONE);
                AppHelper.setViewState(tvUserLevel, View.GONE);
                AppHelper.setViewState(ivUserMsg, View.GONE);
                AppHelper.setViewState(banned, View.GONE);
            }
        } catch (Throwable e) {
            // Any failure while filling the views is only logged, leaving the views as they were.
            Logger.e("更新用户信息异常", e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the update result code triggers a re-read of the stored user; other results are
        // ignored.
        if (resultCode == Constants.ResultCode_Update) {
            updateUserDatum();
        }
    }

    /**
     * Once checked, the cached isAdmin decides the banned view without a request; no request is
     * sent without a user id.
     */
    private void checkAdmin() {
        if (isCheckAdmin) {
            if (isAdmin) {
                AppHelper.setViewState(banned, View.VISIBLE);
            } else {
                AppHelper.setViewState(banned, View.GONE);
            }
            return;
        }
        if (userDatum == null || TextUtils.isEmpty(userDatum.getUser_id())) {
            return;
        }
        // Set before the request goes out, so calls made while it is pending do not send another.
        // On error it stays true, and isAdmin keeps its previous value.
        isCheckAdmin = true;
        ReqLoginHelper.checkUserIsAdmin(new NetCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean bean) {
                hintDialog();
                if (userDatum != null) {
                    isAdmin = bean;
                    userDatum.setAdmin(bean);
                    if (isAdmin) {
                        AppHelper.setViewState(banned, View.VISIBLE);
                    } else {
                        AppHelper.setViewState(banned, View.GONE);
                    }
                }
            }

            @Override
            public void onError(String error) {
                hintDialog();
                if (userDatum != null) {
                    userDatum.setAdmin(false);
                }
            }
        });
    }

    /**
     * Does nothing without a user id. On success the returned bean is not used; updateUserDatum
     * reads the stored datum again to refresh the views.
     */
    private void updateUserData() {
        if (userDatum == null || TextUtils.isEmpty(userDatum.getUser_id())) {
            return;
        }
        ReqLoginHelper.updateUserDatum(userDatum.getUser_id(), new NetCallBack<UserDatum>() {
            @Override
            public void onSuccess(UserDatum bean) {
                updateUserDatum();
                hintDialog();
            }

            @Override
            public void onError(String error) {
                hintDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every entry, including the header, leads to the login screen while isLogin is false.
        if (!isLogin) {
            startActivity(new Intent(getContext(), LoginMiddleActivity.class));
            return ;
        }

        switch (v.getId()) {
            case R.id.ll_login:
            case R.id.iv_head:
            case R.id.tv_name:
                UserDetailsActivity.startActivity(getContext(), userDatum.getUser_id());
                break;
            case R.id.tv_task:
                BaseRnActivity.startRnActivity(getContext(), "MyTask","", "", "");
                break;
            case R.id.tv_setting:
                BaseRnActivity.startRnActivity(getContext(), "Settings","", "", "");
                break;
            case R.id.tv_feedback:
                BaseRnActivity.startRnActivity(getContext(), "Feedback","", "", "");
                // INVISIBLE hides the unread marker but keeps its layout space.
                AppHelper.setViewState(ivUnMsg, View.INVISIBLE);
                break;
            case R.id.tv_follow:
                BaseRnActivity.startRnActivity(getContext(), "MyAttention","", "", "");
                break;
            case R.id.tv_integral:
                BaseRnActivity.startRnActivity(getContext(), "CreditMall","", "", "");
                break;
            case R.id.tv_invite:
                BaseRnActivity.startRnActivity(getContext(), "Invitee","", "", "");
                break;
            case R.id.tv_publish:
                BaseRnActivity.startRnActivity(getContext(), "MyPost","", "", "");
                break;
        }
    }
}
