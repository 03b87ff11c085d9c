/*
 * Lists the channels for one event, identified by id and type, and lets the user follow or
 * unfollow a channel. The pair comes from the arguments in initData or from setParam, and
 * sendBlogList posts it to the channel list endpoint and puts the result in the adapter. Tapping a
 * followed channel serializes it, posts it as a sticky event and closes the screen. Views and
 * adapter are set up in initView, and onResume rebuilds only those still null. Follow toggles
 * patch models by adapter position, which relies on models being the list handed to the adapter.
 */
package com.norvinor.zqty.ui.hometeam.followteam.followlist;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.norvinor.zqty.R;
import com.norvinor.zqty.base.BaseFragment;
import com.norvinor.zqty.base.action.StatusAction;
import com.norvinor.zqty.helper.EventKey;
import com.norvinor.zqty.helper.RequestHelper;
import com.norvinor.zqty.helper.UserHelper;
import com.norvinor.zqty.model.HomeTeamChannelTabModel;
import com.norvinor.zqty.model.MessageEvent;
import com.norvinor.zqty.page.adapter.FollowListAdapter;
import com.norvinor.zqty.page.login.LoginActivity;
import com.norvinor.zqty.ui.hometeam.ModelsUtils;
import com.norvinor.zqty.utils.EventBusUtil;
import com.norvinor.zqty.utils.UrlConstants;
import com.norvinor.zqty.widget.HintLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowListFragment extends BaseFragment implements StatusAction, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {
    private FollowListAdapter adapter;
    /**
     * Event id and type, posted as event_id and event_type.
     */
    private int id;
    private int type;
    private HintLayout mHintLayout;
    private RecyclerView mRecyclerView;
    /**
     * The same list object passed to adapter.setNewData, so an index into it matches an adapter
     * position.
     */
    private List<HomeTeamChannelTabModel> models;

    public static FollowListFragment newInstance(int id, int type) {
        FollowListFragment fragment = new FollowListFragment();
        // Any failure while filling the bundle is only logged, and the fragment is still returned,
        // possibly without arguments.
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("id", id);
            bundle.putInt("type", type);
            fragment.setArguments(bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return fragment;
    }

    /**
     * Replaces id and type and reloads the whole list at once, without showing the loading state.
     */
    public void setParam(int id, int type) {
        this.id = id;
        this.type = type;
        sendBlogList();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each view and the adapter is created only when still null, so whatever initView built is
        // kept and not replaced.
        if (mHintLayout == null)
            mHintLayout = findViewById(R.id.hl_layout);

        if (mRecyclerView == null) {
            mRecyclerView = findViewById(R.id.recyclerview);
            ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }

        if (adapter == null) {
            adapter = new FollowListAdapter(null);
            adapter.bindToRecyclerView(mRecyclerView);
            adapter.setOnItemClickListener(this);
            adapter.setOnItemChildClickListener(this);
        }
    }

    @Override
    protected void initView() {
        mHintLayout = findViewById(R.id.hl_layout);
        mRecyclerView = findViewById(R.id.recyclerview);

        adapter = new FollowListAdapter(null);
        adapter.bindToRecyclerView(mRecyclerView);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);

        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    protected void initData() {
        try {
            showLoading();
            // If reading the arguments throws, hideDialog runs and no request is sent.
            id = getInt("id");
            type = getInt("type");

            sendBlogList();
        } catch (Exception e) {
            hideDialog();
        }



    }


    private void sendBlogList() {
        RequestHelper.create(UrlConstants.getUrl("sports/channel/channel_list"))
                .header("Auth-Token", UserHelper.readUserCookie())
                .params("event_id", id)
                .params("event_type", type)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String json) {
                        showComplete();
                        JSONObject jS_res;
                        String res;
                        try {
                            jS_res = new JSONObject(json);
                            res = jS_res.getString("code");
                            // When isLoginAndUpdate rejects the code the method returns with
                            // neither list nor empty view; showComplete above has already cleared
                            // loading.
                            if (!UserHelper.isLoginAndUpdate(res)) {
                                return;
                            }
                            if (TextUtils.equals("0", res)) {
                                String data = jS_res.getString("data");
                                models = new Gson().fromJson(data, new TypeToken<List<HomeTeamChannelTabModel>>() {
                                }.getType());

                                // A null or empty list shows the empty view and leaves the
                                // adapter's previous rows untouched.
                                if (models == null || models.isEmpty()) {
                                    showEmpty();
                                    return;
                                }

                                if (adapter != null)
                                    adapter.setNewData(models);
                                else
                                    showEmpty();
                            } else {
                                showEmpty();
                            }

                        } catch (JSONException e) {
                            // This calls the listener's own onError, which already shows the empty
                            // view, so showEmpty runs twice.
                            onError(e);
                            showEmpty();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        showEmpty();
                    }
                });


    }

    /**
     * With no stored cookie the login screen opens instead. A selected button means the channel is
     * already followed, so un_follow is called; the id is posted as channel_id.
     */
    private void sendFollowHomeTeam(final BaseQuickAdapter adapter, final View view, final int position, int id) {
        if (TextUtils.isEmpty(UserHelper.readUserCookie())) {
            LoginActivity.call(getActivity());
            return;
        }
        String url;
        if (view.isSelected()) {
            url = "sports/channel/un_follow";
        } else {
            url = "sports/channel/user_follow";
        }
        RequestHelper.create(UrlConstants.getUrl(url))
                .tag(this)
                .header("Auth-Token", UserHelper.readUserCookie())
                .params("channel_id", id)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String response) {
                        String code;
                        String msg;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            code = jsonObject.getString("code");
                            if (code.equals("0")) {
                               msg = jsonObject.getString("msg");
                                // Here is_follow is an int: the first message sets it to 1 and
                                // adds one fan, the second sets 0 and removes one; any other
                                // message leaves the row unchanged.
                                if (msg.equals("关注成功")) {
                                    models.get(position).setIs_follow(1);
                                    models.get(position).setFans_count(models.get(position).getFans_count() + 1);
                                    adapter.notifyItemChanged(position);
                                    ToastUtils.show(msg);
                                } else if (msg.equals("取消关注成功")) {
                                    models.get(position).setIs_follow(0);
                                    models.get(position).setFans_count(models.get(position).getFans_count() - 1);
                                    adapter.notifyItemChanged(position);
                                    ToastUtils.show(msg);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Request failures are ignored and the row is left unchanged.
                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }


    @Override
    public HintLayout getHintLayout() {
        return mHintLayout;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        try {
            HomeTeamChannelTabModel model = (HomeTeamChannelTabModel) adapter.getItem(position);
            if (model != null) {
                // Only a followed channel (is_follow 1) is converted to JSON and posted under
                // HOME_TEAM_FOLLOW_JUMPER before the screen closes; otherwise a toast is shown and
                // the screen stays open.
                if (model.getIs_follow() == 1) {
                    String str = ModelsUtils.modelsToJSon(model);
                    EventBusUtil.sendStickyEvent(new MessageEvent<>(EventKey.HOME_TEAM_FOLLOW_JUMPER, str));
                    finish();
                } else {
                    ToastUtils.show("关注球队，才能跳转指定球队哦");
                }
            }
        } catch (Exception e) {
            // Any exception from the cast, serialization or event post is only logged.
            e.printStackTrace();
        }

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Every child click on a row with a model toggles following; the view id is not checked.
        HomeTeamChannelTabModel model = (HomeTeamChannelTabModel) adapter.getItem(position);
        if (model != null) {
            sendFollowHomeTeam(adapter, view, position, model.getId());
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_follow_list;
    }
}
