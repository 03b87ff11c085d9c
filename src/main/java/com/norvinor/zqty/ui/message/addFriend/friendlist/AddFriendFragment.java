/*
 * Lists the users tied to one event, named by the id and type passed through newInstance, and lets
 * the viewer open or follow each one. initView binds the adapter and click listeners, then
 * initData reads the arguments and posts the list request, moving the HintLayout through loading,
 * empty or retryable error states. A row tap opens that user's details. A tap on a child view
 * sends a follow or unfollow request, and on the matching server message flips the stored follow
 * flag and redraws that row.
 */
package com.norvinor.zqty.ui.message.addFriend.friendlist;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.norvinor.zqty.R;
import com.norvinor.zqty.base.BaseFragment;
import com.norvinor.zqty.base.action.StatusAction;
import com.norvinor.zqty.helper.RequestHelper;
import com.norvinor.zqty.helper.UserHelper;
import com.norvinor.zqty.model.AddFriendModel;
import com.norvinor.zqty.page.adapter.AddFriendListAdapter;
import com.norvinor.zqty.page.login.LoginActivity;
import com.norvinor.zqty.page.userdetails.UserDetailsActivity;
import com.norvinor.zqty.utils.UrlConstants;
import com.norvinor.zqty.widget.HintLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
import com.bridabex.module.input.config.ExpressionConfig;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加关注全部
 */
public class AddFriendFragment extends BaseFragment implements StatusAction,
        BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {
    private HintLayout mHintLayout;
    private RecyclerView mRecyclerView;

    private AddFriendListAdapter adapter;
    /**
     * The list last given to the adapter; the follow handler indexes it with adapter positions, so
     * both must stay in the same order.
     */
    private List<AddFriendModel> models;

    /**
     * Kept as fields so the retry action resends the same event id and type.
     */
    private int id;
    private int type;

    /**
     * Putting the values in the arguments bundle lets them survive fragment recreation; initData
     * reads them back.
     */
    public static AddFriendFragment newInstance(int id, int type) {
        AddFriendFragment fragment = new AddFriendFragment();
        Bundle args = new Bundle();
        args.putInt("id", id);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_friend;
    }

    @Override
    protected void initView() {

        mHintLayout = (HintLayout) findViewById(R.id.hl_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        adapter = new AddFriendListAdapter(null);
        adapter.bindToRecyclerView(mRecyclerView);
        adapter.setOnItemClickListener(this);
        // The next line turns off change animations, so the notifyItemChanged calls made by follow
        // toggles redraw the row without a cross-fade.
        adapter.setOnItemChildClickListener(this);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    protected void initData() {
        // Every response path calls showComplete, so the loading state never stays up.
        showLoading();
        id = getInt("id");
        type = getInt("type");
        sendBlogList();
    }

    private void sendBlogList() {
        RequestHelper.create(UrlConstants.getUrl("sports/channel/event_user_list"))
                .header("Auth-Token", UserHelper.readUserCookie())
                .params("event_id", id)
                .params("event_type", type)
                .postStr(new RequestHelper.NetListener() {

                    @Override
                    public void onSuccess(String returnData) {
                        showComplete();
                        try {
                            JSONObject jsonObject = new JSONObject(returnData);
                            String code = jsonObject.getString("code");
                            // When the login helper rejects the code, the method stops, showing
                            // neither the list nor the empty state.
                            if (!UserHelper.isLoginAndUpdate(code)) {
                                return;
                            }
                            if (TextUtils.equals("0", code)) {
                                JSONObject object = jsonObject.getJSONObject("data");
                                Gson gson = new Gson();
                                // A null or empty result shows the empty state instead of an empty
                                // list.
                                models = gson.fromJson(object.getString("list"),
                                        new TypeToken<List<AddFriendModel>>() {
                                        }.getType());
                                if (models == null || models.isEmpty()) {
                                    showEmpty();
                                } else {
                                    adapter.setNewData(models);
                                }
                            } else {
                                // Any code other than "0" that passed the login check is treated
                                // as no data.
                                showComplete();
                                showEmpty();
                            }
                        } catch (JSONException e) {
                            // A malformed body goes to this listener's own onError, giving the
                            // same retryable error view as a network failure.
                            showComplete();
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        showComplete();
                        showError(listener -> {
                            sendBlogList();
                        });
                    }

                });
    }

    private void sendFollowHomeTeam(BaseQuickAdapter adapter, View view, int position, int teamId) {
        String userCookie = UserHelper.readUserCookie();
        // Without a cookie the user is sent to log in and no request is made.
        if (TextUtils.isEmpty(userCookie)) {
            LoginActivity.call(getActivity());
            return;
        }
        // A selected view takes the unfollow endpoint and an unselected one takes the follow
        // endpoint; both URLs are built through ExpressionConfig.
        String url = view.isSelected() ? ExpressionConfig.getUrl("sports/follow/un/user")
                : ExpressionConfig.getUrl("sports/follow/user");
        RequestHelper.create(url).tag(this)
                .header("Auth-Token", UserHelper.readUserCookie())
                .params("follow_user_id", teamId)
                .postStr(new RequestHelper.NetListener() {

                    @Override
                    public void onSuccess(String returnData) {
                        try {
                            JSONObject jsonObject = new JSONObject(returnData);
                            String code = jsonObject.getString("code");
                            // The flag changes only when msg equals one of the two exact success
                            // texts; any other message leaves the row unchanged.
                            if (code.equals("0")) {
                                String msg = jsonObject.getString("msg");
                                if (jsonObject.getString("msg").equals("关注成功")) {
                                    // For example, after a follow of row 3, models[3] gets
                                    // is_follow 1 and only position 3 is redrawn.
                                    models.get(position).setIs_follow(1);
                                    adapter.notifyItemChanged(position);
                                    ToastUtils.show(msg);
                                } else if (msg.equals("取消关注成功")) {
                                    models.get(position).setIs_follow(0);
                                    adapter.notifyItemChanged(position);
                                    ToastUtils.show(msg);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Failures are silent, so the row keeps its previous state.
                    @Override
                    public void onError(Throwable throwable) {

                    }

                });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        AddFriendModel model = (AddFriendModel) adapter.getItem(position);
        // Positions with no item are ignored; otherwise the details screen opens with the user id
        // as a string.
        if (model != null) {
            UserDetailsActivity.startActivity(view.getContext(), String.valueOf(model.getUser_id()));
        }
    }

    @Override
    public HintLayout getHintLayout() {
        return mHintLayout;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        AddFriendModel model = (AddFriendModel) adapter.getItem(position);
        // Starts the follow toggle with the row's user id.
        if (model != null) {
            sendFollowHomeTeam(adapter, view, position, model.getUser_id());
        }
    }
}
