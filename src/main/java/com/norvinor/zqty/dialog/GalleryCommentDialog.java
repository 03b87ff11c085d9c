/*
 * Shows a bottom sheet of comments for one gallery item: it loads top-level comments from the
 * comment list endpoint into GalleryCommentAdapter, whose rows hold nested SonAdapter lists of
 * replies. The adapters report clicks back through the listener interfaces this fragment
 * implements. Those handlers either post delete, like or unlike requests that patch the adapters
 * locally on success, or fill the shared DiscussDatum and open PostDiscussActivity. After a post,
 * a broadcast arriving through MsgReceiverHelper reloads either the top-level list or the replies
 * in the last clicked SonAdapter. setGalleryId and setIsShow must be called before the view is
 * created, because onViewCreated uses both for the first load and the optional immediate input.
 */
package com.norvinor.zqty.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.norvinor.zqty.R;
import com.norvinor.zqty.helper.MsgReceiverHelper;
import com.norvinor.zqty.helper.RequestHelper;
import com.norvinor.zqty.helper.UserHelper;
import com.norvinor.zqty.model.CommentModel;
import com.norvinor.zqty.page.adapter.GalleryCommentAdapter;
import com.norvinor.zqty.page.adapter.SonAdapter;
import com.norvinor.zqty.utils.ProviderUtil;
import com.norvinor.zqty.utils.UnitUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.bridabex.module.input.PostDiscussActivity;
import com.bridabex.module.input.config.ExpressionConfig;
import com.bridabex.module.input.model.DiscussDatum;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bottom sheet fragment that is itself the listener for every click type both adapters report;
 * each handler either sends a request or opens the input activity.
 */
public class GalleryCommentDialog extends BottomSheetDialogFragment implements View.OnClickListener, SonAdapter.OnSonClickListener,
        GalleryCommentAdapter.OnParentClickListener, GalleryCommentAdapter.OnDeleteParentClickListener, SonAdapter.OnSonDeleteClickListener,
        GalleryCommentAdapter.OnLikeClickListener, SonAdapter.OnSonLikeClickListener, GalleryCommentAdapter.OnExpandClickListener {
    /**
     * Found in onStart inside the dialog's delegate, together with its behavior; both stay null
     * until the dialog starts.
     */
    private FrameLayout bottomSheet;
    private BottomSheetBehavior<FrameLayout> behavior;

    private RecyclerView mRecyclerView;
    private AppCompatTextView mTvNoMoreDataHint;
    private ProgressBar mPbLoading;
    private AppCompatImageView mIvClose;
    private FrameLayout mFlInput;

    /**
     * Holds only the latest page of top-level comments. Each successful load clears it and refills
     * it.
     */
    private List<CommentModel> commentModels = new ArrayList<>();
    private GalleryCommentAdapter adapter = new GalleryCommentAdapter();
    /**
     * Reassigned for every item parsed in reqCommentData, so after a load it holds the last row of
     * that page. showInput reads it, and while it is null (before any successful non-empty load)
     * showInput falls back to galleryId and default values.
     */
    private CommentModel commentModel;
    /**
     * Ids sent as not_id[i] on every list request. onParentClick replaces it. onExpandClick sets it
     * only for its own reply request.
     */
    private List<Integer> mFilterId;
    /**
     * Sent as pid of the first list request and used as source_id and pid in showInput while
     * commentModel is null.
     */
    private String galleryId;
    /**
     * Gates whether showInput launches PostDiscussActivity; when false, showInput only fills
     * discussDatum.
     */
    private boolean isShow;
    /**
     * Created and registered in onCreate, unregistered in onDestroy.
     */
    private MsgReceiverHelper mReceiverHelper;
    /**
     * Reply adapter of the row last clicked in onSonClick or onParentClick. The broadcast handler
     * reloads replies into it when a posted comment is not level "0"; it is null until one of
     * those clicks happens.
     */
    private SonAdapter tempSonAdapter;

    /**
     * One instance is shared by showInput, onSonClick and onParentClick and mutated in place, so
     * any field a later call does not set keeps the value from an earlier call.
     */
    private DiscussDatum discussDatum = new DiscussDatum(UserHelper.readUserCookie());
    /**
     * page and pageCount are shared by top-level and reply requests. onExpandClick sets them only
     * for its own reply request.
     */
    private int page = 1;
    /**
     * Page size used for both kinds of list request unless onExpandClick overrides it for one
     * call.
     */
    private int pageCount = 10;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called in onCreate so the theme is in place before onCreateDialog builds the dialog.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
        mReceiverHelper = new MsgReceiverHelper(getContext());
        // Registers for two actions, but mReceiver acts only on the input module's action and
        // ignores the other.
        mReceiverHelper.registerMsgReceiver("com.bridabex.module.input.input", "com.norvinor.zqty.rn.event");
        mReceiverHelper.setOnReceiverCallBack(mReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Looked up in onStart because the BottomSheetDialog's container view exists only once the
        // dialog is being shown.
        bottomSheet = ((BottomSheetDialog) getDialog()).getDelegate().findViewById(R.id.design_bottom_sheet);
        bottomSheet.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        if (bottomSheet != null) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            // Sheet height comes from getHeight: with heightPixels 2000 and dip2px(100) returning
            // 300, the sheet is 1700 px tall.
            layoutParams.height = getHeight();
            bottomSheet.setLayoutParams(layoutParams);
            behavior = BottomSheetBehavior.from(bottomSheet);
            // Peek height equal to the full height plus the expanded state makes the sheet open at
            // full size rather than at a partial peek.
            behavior.setPeekHeight(getHeight());
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Touching outside the sheet dismisses it.
        dialog.setCanceledOnTouchOutside(true);
        // ADJUST_NOTHING keeps the soft keyboard from resizing or panning the sheet, and the
        // window gets a custom bottom animation style.
        Window window = dialog.getWindow();
        window.getAttributes();
        //设置输入法显示模式
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        //添加动画
        window.setWindowAnimations(R.style.DialogBottomAnim);
        return dialog;
    }

    /**
     * Screen height in pixels minus 100 dp, used for both the sheet's layout height and its peek
     * height.
     */
    protected int getHeight() {
        return getResources().getDisplayMetrics().heightPixels - UnitUtils.dip2px(100.0F);
    }

    /**
     * Must be set before the view is created for onViewCreated to open the input at once; onClick
     * also sets it to true.
     */
    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, since the dialog fragment adds the view to its dialog
        // itself.
        return inflater.inflate(R.layout.dialog_gallery_comment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mRecyclerView = view.findViewById(R.id.rv_comment);
        mIvClose = view.findViewById(R.id.iv_close);
        mFlInput = view.findViewById(R.id.fl_input);
        mPbLoading = view.findViewById(R.id.pb_loading);
        mTvNoMoreDataHint = view.findViewById(R.id.tv_data_hint);

        // The input bar and the close icon share onClick, which branches on view id.
        mFlInput.setOnClickListener(this);
        mIvClose.setOnClickListener(this);

        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.setHasFixedSize(true);
        // Keeps up to 200 off-screen rows bound, so rows with nested reply lists are reused
        // without rebinding.
        mRecyclerView.setItemViewCacheSize(200);
        // A pool of its own, so this list does not share recycled views with other RecyclerViews.
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        mRecyclerView.setRecycledViewPool(pool);
        mRecyclerView.setAdapter(adapter);
        // First load: galleryId as pid, p_type "10", page 1 and page size 10, and no not_id params
        // because mFilterId is still null.
        reqCommentData(galleryId, "10");

        adapter.setOnParentClickListener(this);
        adapter.setOnSonClickListener(this);
        adapter.setOnDeleteParentClickListener(this);
        adapter.setOnLikeClickListener(this);
        adapter.setOnExpandClickListener(this);
        adapter.setOnSonDeleteClickListener(this);
        adapter.setOnSonLikeClickListener(this);

        // When the caller asked for input via setIsShow(true), the input activity opens right
        // after the view is built.
        if (isShow) {
            showInput();
        }
    }

    /**
     * Touches a view found in onViewCreated, so it must not run before the view exists.
     */
    public void setNoMoreDataHint(boolean flag) {
        mTvNoMoreDataHint.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    public void setGalleryId(String id) {
        galleryId = id;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Setting isShow first is needed because showInput only launches the activity when it is
        // true.
        if (viewId == R.id.fl_input) {
            isShow = true;
            showInput();
        } else if (viewId == R.id.iv_close) {
            dismiss();
        }
    }

    /**
     * Posts to the list endpoint with pid, p_type, the shared page and pageCount, and one not_id
     * entry per filtered id: with mFilterId [5, 9] it sends not_id[0]=5 and not_id[1]=9. On code
     * "0" it replaces commentModels with the returned list and hands it to the adapter. A non-zero
     * code or a JSON error shows the hint, and a network error only hides the progress bar.
     */
    private void reqCommentData(String pid, String pType) {
        RequestHelper requestHelper = RequestHelper.create(ExpressionConfig.getUrl("/sports/comment/list"));
        requestHelper.tag(this);
        requestHelper.header("Auth-Token", UserHelper.readUserCookie());
        requestHelper.params("pid", pid);
        requestHelper.params("p_type", pType);
        requestHelper.params("page_no", page);
        requestHelper.params("page_count", pageCount);

        if (mFilterId != null && !mFilterId.isEmpty()) {
            for (int i = 0; i < mFilterId.size(); i++) {
                requestHelper.params("not_id["+i+"]", mFilterId.get(i).intValue());
            }
        }
        requestHelper.postStr(new RequestHelper.NetListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // getString returns a string form of the value, so both a numeric 0 and the
                    // string "0" match.
                    if (object.getString("code").equals("0")) {
                        // data is read as a string and parsed again, so it may arrive either as a
                        // nested object or as a string holding one.
                        JSONObject o = new JSONObject(object.getString("data"));
                        JSONArray tempArray = o.optJSONArray("list");
                        commentModels.clear();
                        for (int i = 0; i < tempArray.length(); i++) {
                            // Each element is parsed on its own by Gson from its string form.
                            commentModel = new Gson().fromJson(tempArray.optString(i), CommentModel.class);
                            commentModels.add(commentModel);
                        }
                        // An empty list shows the no-data hint; a non-empty one hides it.
                        setNoMoreDataHint(TextUtils.equals(tempArray.toString(), "[]") );
                        mPbLoading.setVisibility(View.GONE);
                        // The adapter gets the list and a full rebind rather than item-level
                        // change events.
                        adapter.setData(commentModels);
                        adapter.notifyDataSetChanged();
                    } else {
                        setNoMoreDataHint(true);
                        mPbLoading.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    setNoMoreDataHint(true);
                    mPbLoading.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable t) {
                mPbLoading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Same request as reqCommentData, but the result goes into the given reply adapter instead of
     * the top-level list. On code "0" the reply adapter's contents are replaced by the returned
     * page; any failure leaves the adapters untouched and shows nothing.
     */
    private void reqSonCommentData(SonAdapter sonAdapter, String pid, String pType) {
        RequestHelper requestHelper = RequestHelper.create(ExpressionConfig.getUrl("/sports/comment/list"));
        requestHelper.tag(this);
        requestHelper.header("Auth-Token", UserHelper.readUserCookie());
        requestHelper.params("pid", pid);
        requestHelper.params("p_type", pType);
        requestHelper.params("page_no", page);
        requestHelper.params("page_count", pageCount);

        if (mFilterId != null && !mFilterId.isEmpty()) {
            for (int i = 0; i < mFilterId.size(); i++) {
                requestHelper.params("not_id["+i+"]", mFilterId.get(i).intValue());
            }
        }
        requestHelper.postStr(new RequestHelper.NetListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getString("code").equals("0")) {
                        JSONObject o = new JSONObject(object.getString("data"));
                        JSONArray tempArray = o.optJSONArray("list");
                        // Cleared before adding, so the reply list shows only the returned page:
                        // loading page 2 replaces page 1 instead of appending.
                        sonAdapter.clearData();
                        for (int i = 0; i < tempArray.length(); i++) {
                            CommentModel.SonBean sonBean = new Gson().fromJson(tempArray.optString(i), CommentModel.SonBean.class);
                            sonAdapter.addData(sonBean);
                        }
                        sonAdapter.notifyDataSetChanged();
                        // The outer adapter is refreshed too, so the parent rows rebind along with
                        // their nested reply list.
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable t) {
            }
        });
    }

    /**
     * Runs after a post from the input module: the datum returned by
     * PostDiscussActivity.getDatumIfBack decides which list to reload. Level "0" reloads top-level
     * comments with the datum's pid and p_type; any other level reloads replies into
     * tempSonAdapter with p_type "4", using the current page, pageCount and mFilterId.
     */
    private MsgReceiverHelper.onReceiverCallBack mReceiver = (context, intent) -> {
        if (TextUtils.equals(intent.getAction(), "com.bridabex.module.input.input")) {
            Object object = PostDiscussActivity.getDatumIfBack(context, intent);
            if (object instanceof DiscussDatum) {
                DiscussDatum datum = (DiscussDatum) object;
                // A null level is treated like any non-"0" level and reloads replies.
                if ("0".equals(datum.getLevel())) {
                    reqCommentData(datum.getPid(), datum.getP_type());
                } else {
                    reqSonCommentData(tempSonAdapter, datum.getPid(), "4");
                }
            }
        }
    };

    /**
     * Posts the comment id to the delete endpoint. On code "0" it sends a removal notice for
     * position, then a full refresh, and shows the hint when adapter.getData() is empty. Otherwise
     * the server's msg, or the network error message, appears as a toast.
     */
    private void reqDeleteComment(String id, boolean isSon, int position) {
        RequestHelper requestHelper = RequestHelper.create(ExpressionConfig.getUrl("/sports/comment/Delete"));
        requestHelper.tag(this);
        requestHelper.header("Auth-Token", UserHelper.readUserCookie());
        requestHelper.params("id", id);
        requestHelper.postStr(new RequestHelper.NetListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getString("code").equals("0")) {
                        adapter.notifyItemRemoved(position);
                        adapter.notifyDataSetChanged();
                        setNoMoreDataHint(adapter.getData().isEmpty());
                    } else {
                        Toast.makeText(getContext(), object.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable t) {
                Toast.makeText(getContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Deletes a reply and, on code "0", removes it by position from the reply adapter's list,
     * passes both positions to adapter.removeSonComment, and refreshes both adapters. position
     * must be the reply's index in sonAdapter and parentPosition the parent row's index in
     * adapter.
     */
    private void reqDeleteSonComment(String id, int parentPosition, int position, SonAdapter sonAdapter) {
        RequestHelper requestHelper = RequestHelper.create(ExpressionConfig.getUrl("/sports/comment/Delete"));
        requestHelper.tag(this);
        requestHelper.header("Auth-Token", UserHelper.readUserCookie());
        requestHelper.params("id", id);
        requestHelper.postStr(new RequestHelper.NetListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getString("code").equals("0")) {
                        sonAdapter.getData().remove(position);
                        sonAdapter.notifyDataSetChanged();
                        adapter.removeSonComment(parentPosition, position);
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getContext(), object.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable t) {
                Toast.makeText(getContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends comment_id to the like endpoint. On success the row at position goes from, say,
     * like_count 4 to 5 with is_like 1, and only that row is notified.
     */
    private void reqLikeComment(String id, int position) {
        RequestHelper requestHelper = RequestHelper.create(ExpressionConfig.getUrl("/sports/like/comment"));
        requestHelper.tag(this);
        requestHelper.header("Auth-Token", UserHelper.readUserCookie());
        requestHelper.params("comment_id", id);
        requestHelper.postStr(new RequestHelper.NetListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getString("code").equals("0")) {
                        // Updates the count and flag locally on success without refetching, on the
                        // adapter's rows, which a delete has already shortened.
                        CommentModel commentModel = adapter.getData().get(position);
                        commentModel.setLike_count(commentModel.getLike_count() + 1);
                        commentModel.setIs_like(1);
                        adapter.notifyItemChanged(position);
                    } else {
                        Toast.makeText(getContext(), object.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable t) {
                Toast.makeText(getContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Mirror of reqLikeComment for the unlike endpoint: on success like_count drops by one (5 to
     * 4) and is_like becomes 0 for the row at position.
     */
    private void reqUnLikeComment(String id, int position) {
        RequestHelper requestHelper = RequestHelper.create(ExpressionConfig.getUrl("sports/like/un/comment"));
        requestHelper.tag(this);
        requestHelper.header("Auth-Token", UserHelper.readUserCookie());
        requestHelper.params("comment_id", id);
        requestHelper.postStr(new RequestHelper.NetListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getString("code").equals("0")) {
                        CommentModel commentModel = adapter.getData().get(position);
                        commentModel.setLike_count(commentModel.getLike_count() - 1);
                        commentModel.setIs_like(0);
                        adapter.notifyItemChanged(position);
                    } else {
                        Toast.makeText(getContext(), object.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable t) {
                Toast.makeText(getContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reply-level like: the same request as reqLikeComment, but the count and flag are changed in
     * the reply adapter's list at position, and only that adapter's row is notified.
     */
    private void reqSonLikeComment(String id, int position, SonAdapter sonAdapter) {
        RequestHelper requestHelper = RequestHelper.create(ExpressionConfig.getUrl("/sports/like/comment"));
        requestHelper.tag(this);
        requestHelper.header("Auth-Token", UserHelper.readUserCookie());
        requestHelper.params("comment_id", id);
        requestHelper.postStr(new RequestHelper.NetListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getString("code").equals("0")) {
                        List<CommentModel.SonBean> sonBeans = sonAdapter.getData();
                        sonBeans.get(position).setLike_count(sonBeans.get(position).getLike_count() + 1);
                        sonBeans.get(position).setIs_like(1);
                        sonAdapter.notifyItemChanged(position);
                    } else {
                        Toast.makeText(getContext(), object.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable t) {
                Toast.makeText(getContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reply-level unlike: decrements like_count and sets is_like 0 on the reply at position in
     * sonAdapter's list.
     */
    private void reqUnSonLikeComment(String id, int position, SonAdapter sonAdapter) {
        RequestHelper requestHelper = RequestHelper.create(ExpressionConfig.getUrl("sports/like/un/comment"));
        requestHelper.tag(this);
        requestHelper.header("Auth-Token", UserHelper.readUserCookie());
        requestHelper.params("comment_id", id);
        requestHelper.postStr(new RequestHelper.NetListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getString("code").equals("0")) {
                        List<CommentModel.SonBean> sonBeans = sonAdapter.getData();
                        sonBeans.get(position).setLike_count(sonBeans.get(position).getLike_count() - 1);
                        sonBeans.get(position).setIs_like(0);
                        sonAdapter.notifyItemChanged(position);
                    } else {
                        Toast.makeText(getContext(), object.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable t) {
                Toast.makeText(getContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fills discussDatum for a new comment. When commentModel is null the defaults are p_type and
     * source_type "10", source_id and pid galleryId, and by_user_id and level "0", so the post is
     * a top-level comment on the gallery item. It launches the input activity only when isShow is
     * true.
     */
    private void showInput() {
        discussDatum.setP_type(commentModel != null ? String.valueOf(commentModel.getP_type()) : "10");
        discussDatum.setSource_type(commentModel != null ? String.valueOf(commentModel.getSource_type()) : "10");
        discussDatum.setSource_id(commentModel != null ? String.valueOf(commentModel.getSource_id()) : galleryId);
        discussDatum.setPid(commentModel != null ? String.valueOf(commentModel.getPid()) : galleryId);
        discussDatum.setBy_user_id(commentModel != null ? String.valueOf(commentModel.getBy_user_id()) : "0");
        discussDatum.setLevel(commentModel != null ? String.valueOf(commentModel.getLevel()) : "0");
        // user_id and nickname are only copied when a model exists; otherwise the shared datum
        // keeps values from any earlier reply click.
        if (commentModel != null) {
            discussDatum.setUser_id(String.valueOf(commentModel.getUser_id()));
            discussDatum.setNickname(commentModel.getNickname());
            discussDatum.setBy_user_id(String.valueOf(commentModel.getBy_user_id()));
            discussDatum.setBy_nickname(String.valueOf(commentModel.getBy_nickname()));
        }
        if (isShow) {
            PostDiscussActivity.call(getContext(), ProviderUtil.getAuthority(getContext()), discussDatum);
        }
    }

    /**
     * Reply to a reply: sets level "1" and p_type "4" with the reply's own id as pid, and
     * remembers sonAdapter so the post-back broadcast reloads this reply list.
     */
    @Override
    public void onSonClick(CommentModel.SonBean sonBean, SonAdapter sonAdapter) {
        this.tempSonAdapter = sonAdapter;
        discussDatum.setLevel("1");
        discussDatum.setSource_type(String.valueOf(sonBean.getSource_type()));
        discussDatum.setSource_id(String.valueOf(sonBean.getSource_id()));
        discussDatum.setPid(String.valueOf(sonBean.getId()));
        discussDatum.setP_type("4");
        discussDatum.setUser_id(String.valueOf(sonBean.getUser_id()));
        discussDatum.setNickname(sonBean.getNickname());
        discussDatum.setBy_user_id(String.valueOf(sonBean.getBy_user_id()));
        discussDatum.setBy_nickname(String.valueOf(sonBean.getNickname()));
        PostDiscussActivity.call(getContext(), ProviderUtil.getAuthority(getContext()), discussDatum);
    }

    /**
     * Reply to a top-level comment: uses the comment's id as pid with level "1" and p_type "4",
     * keeps sonAdapter for the reload after posting, and keeps filterId as mFilterId.
     */
    @Override
    public void onParentClick(CommentModel commentModel, List<Integer> filterId, SonAdapter sonAdapter) {
        this.tempSonAdapter = sonAdapter;
        this.mFilterId = filterId;
        discussDatum.setLevel("1");
        discussDatum.setSource_type(String.valueOf(commentModel.getSource_type()));
        discussDatum.setSource_id(String.valueOf(commentModel.getSource_id()));
        discussDatum.setPid(String.valueOf(commentModel.getId()));
        discussDatum.setP_type("4");
        discussDatum.setUser_id(String.valueOf(commentModel.getUser_id()));
        discussDatum.setNickname(commentModel.getNickname());
        discussDatum.setBy_user_id(String.valueOf(commentModel.getBy_user_id()));
        discussDatum.setBy_nickname(String.valueOf(commentModel.getNickname()));
        PostDiscussActivity.call(getContext(), ProviderUtil.getAuthority(getContext()), discussDatum);
    }

    @Override
    public void onDeleteParentClick(String id, int position) {
        // Always passes true for isSon, and the position is the row index in the outer adapter.
        reqDeleteComment(id, true, position);
    }

    @Override
    public void onSonDeleteClick(String id, int parentPosition, int position, SonAdapter sonAdapter) {
        reqDeleteSonComment(id, parentPosition, position, sonAdapter);
    }

    /**
     * The adapter passes the row's current flag: 0 sends a like, and any other value sends an
     * unlike.
     */
    @Override
    public void onLikeClick(String id, int position, int is_like) {
        if (is_like == 0) {
            reqLikeComment(id, position);
        } else {
            reqUnLikeComment(id, position);
        }
    }

    @Override
    public void onSonLikeClick(String id, int position, SonAdapter sonAdapter) {
        // For replies the current flag is read from the reply adapter's data at position rather
        // than passed in.
        if (sonAdapter.getData().get(position).getIs_like() == 0) {
            reqSonLikeComment(id, position, sonAdapter);
        } else {
            reqUnSonLikeComment(id, position, sonAdapter);
        }
    }

    @Override
    public void onExpandClick(SonAdapter sonAdapter, int pageNo, int pageCount, String pid, List<Integer> filterId) {
        // These values apply to this reply request only. The previous values are restored after it.
        int oldPage = this.page;
        int oldPageCount = this.pageCount;
        List<Integer> oldFilterId = this.mFilterId;
        this.page = pageNo;
        this.pageCount = pageCount;
        this.mFilterId = filterId;
        reqSonCommentData(sonAdapter, pid, "4");
        this.page = oldPage;
        this.pageCount = oldPageCount;
        this.mFilterId = oldFilterId;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(this);
        if (mReceiverHelper != null) {
            mReceiverHelper.unRegisterMsgReceiver();
        }
    }
}
