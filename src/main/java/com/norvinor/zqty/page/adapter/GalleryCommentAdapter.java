/*
 * Shows top-level comments in a RecyclerView; each row hosts a nested reply list driven by its own
 * SonAdapter, kept in sonAdapters at the comment's index in data. Binding fills avatar, text or
 * image, like state and an owner-only delete button. It also wires an expand label that first
 * shows the preview replies held in the model, then asks OnExpandClickListener for further pages,
 * and collapses once all son_total replies are loaded. Row, like, delete and reply taps go to
 * listeners set by the host, and reply listeners are copied into each SonAdapter at bind time.
 * Only removeSonComment notifies; the other mutators leave that to the caller.
 */
package com.norvinor.zqty.page.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.norvinor.zqty.R;
import com.norvinor.zqty.helper.FrescoHelper;
import com.norvinor.zqty.helper.UserHelper;
import com.norvinor.zqty.model.CommentModel;
import com.norvinor.zqty.model.UserDatum;
import com.norvinor.zqty.page.lookicon.ImageActivity;
import com.norvinor.zqty.page.userdetails.UserDetailsActivity;
import com.norvinor.zqty.utils.UnitUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 两级评论/回复
 */
public class GalleryCommentAdapter extends RecyclerView.Adapter<GalleryCommentAdapter.ViewHolder> {

    /**
     * Top-level comments in display order; the list object is kept and refilled, so getData hands
     * out the same live list the adapter binds from.
     */
    private List<CommentModel> data = new ArrayList<>();


    /**
     * Number of preview replies the model carries; once a row's reply list holds at least this
     * many, expanding asks the listener for pages instead of reusing the preview.
     */
    private final int defaultExpandSize = 3;

    /**
     * Replacing the comments drops every reply adapter too, so each row's reply list starts
     * collapsed and unpaged on its next bind.
     */
    public void setData(List<CommentModel> list) {
        sonAdapters.clear();
        data.clear();
        data.addAll(list);
    }

    public void addData(CommentModel commentModel) {
        data.add(commentModel);
    }

    /**
     * Appending keeps the existing reply adapters, which stay matched to their rows because the
     * indices of earlier comments do not move.
     */
    public void addData(List<CommentModel> list) {
        data.addAll(list);
    }

    public void clearData() {
        sonAdapters.clear();
        data.clear();
    }

    public List<CommentModel> getData() {
        return data;
    }

    /**
     * Lowers the parent's son_total before removing the reply so the remaining-count label stays
     * in step. If the parent has no reply list nothing changes but the adapter is still refreshed,
     * and an out-of-range index is caught and logged with the refresh skipped.
     */
    public void removeSonComment(int parentPosition, int sonPosition) {
        try {
            if (data.get(parentPosition).getSon() != null) {
                int sonTotal = data.get(parentPosition).getSon_total() - 1;
                data.get(parentPosition).setSon_total(sonTotal);
                data.get(parentPosition).getSon().remove(sonPosition);
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false));
    }

    private boolean isHeight;

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CommentModel item = data.get(position);
        if (!TextUtils.isEmpty(item.getUrl())) {
            FrescoHelper.displayImageGif(item.getUrl(), holder.ivCover);
        }
        if (!TextUtils.isEmpty(item.getHeadimgurl())) {
            FrescoHelper.displayImageGif(item.getHeadimgurl(), holder.ivHead);
        } else {
            holder.ivHead.setImageURI((String) null);
        }
        holder.tvNickname.setText(item.getNickname());

        if (TextUtils.isEmpty(item.getComment())) {
            holder.tvMessage.setVisibility(View.GONE);

        } else {
            holder.tvMessage.setVisibility(View.VISIBLE);
            // Comments are sent as the input module's HTML (CustomHtml.toHtml); their text is shown.
            String comment = Html.fromHtml(item.getComment()).toString().trim();
            // The text is the comment, two spaces, then the time: comment "hi" and time "10:00"
            // give "hi  10:00" (length 9), dark on indices 0–2 and light grey at 12dp on 3–9, a
            // range that takes in the second space.
            SpannableString spannableString = new SpannableString(comment + "  " + item.getCreate_time());
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, comment.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), comment.length() + 1, (comment + "  " + item.getCreate_time()).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(UnitUtils.dip2px(12)), comment.length() + 1, (comment + "  " + item.getCreate_time()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Image comments show only the plain text here because their time goes into tvTime
            // below; text-only comments carry the time inside the styled text and hide tvTime.
            holder.tvMessage.setText(TextUtils.isEmpty(item.getUrl()) ? spannableString : comment);

        }

        holder.tvTime.setText(item.getCreate_time());
        holder.tvTime.setVisibility(TextUtils.isEmpty(item.getUrl()) ? View.GONE : View.VISIBLE);
        // Hidden until this row's own bitmap has loaded and is known to be taller than 1200 px.
        showLongIcon(holder.tvLongIcon, item.getUrl());

        // Any non-zero is_like counts as liked.
        holder.tvLikeCount.setSelected(item.getIs_like() != 0);
        // The GIF badge shows whenever ".gif" occurs anywhere in the URL.
        holder.tvGif.setVisibility(item.getUrl().contains(".gif") ? View.VISIBLE : View.GONE);
        holder.tvLikeCount.setText(String.valueOf(item.getLike_count()));
        //图片点击事件
        holder.ivCover.setOnClickListener(v -> ImageActivity.start(v.getContext(), item.getUrl()));
        holder.ivCover.setVisibility(TextUtils.isEmpty(item.getUrl()) ? View.GONE : View.VISIBLE);
        //头像点击事件
        holder.ivHead.setOnClickListener(v -> UserDetailsActivity.startActivity(v.getContext(), String.valueOf(item.getUser_id())));
        //点赞事件
        holder.tvLikeCount.setOnClickListener(v -> {//点赞
            if (onLikeClickListener != null) {
                // Sends the position as bound and the like state from before the tap; nothing here
                // changes is_like, so the host has to update the model and refresh the row.
                onLikeClickListener.onLikeClick(String.valueOf(item.getId()), position, item.getIs_like());
            }
        });
        //删除事件主评论
        holder.tvDelete.setOnClickListener(v -> {
            if (onDeleteParentClickListener != null) {
                // The row and its reply adapter leave before the listener runs; nothing here calls notify.
                data.remove(position);
                if (sonAdapters.size() > position) sonAdapters.remove(position);
                onDeleteParentClickListener.onDeleteParentClick(String.valueOf(item.getId()), position);
            }
        });

        // Delete is offered only on the signed-in user's own comments, comparing user ids as
        // strings; with no stored user both controls stay hidden.
        UserDatum datum = UserHelper.readUserDatum();
        if (datum != null) {
            holder.tvAuthor.setVisibility(TextUtils.equals(String.valueOf(item.getUser_id()), datum.getUser_id()) ? View.GONE : View.GONE);
            holder.tvDelete.setVisibility(TextUtils.equals(String.valueOf(item.getUser_id()), datum.getUser_id()) ? View.VISIBLE : View.GONE);
        } else {
            holder.tvAuthor.setVisibility(View.GONE);
            holder.tvDelete.setVisibility(View.GONE);
        }
        SonAdapter sonAdapter;

        // Reuses the row's reply adapter so expanded replies survive rebinding. A new adapter is
        // appended at the end, so its index equals position only when every earlier row already
        // has one.
        if (sonAdapters.size() > position) {
            sonAdapter = sonAdapters.get(position);
        } else {
            sonAdapter = new SonAdapter();
            sonAdapters.add(sonAdapter);
        }
        ((SimpleItemAnimator) holder.rvSon.getItemAnimator()).setSupportsChangeAnimations(false);
        holder.rvSon.setHasFixedSize(true);
        holder.rvSon.setNestedScrollingEnabled(false);
        holder.rvSon.setItemViewCacheSize(200);
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        holder.rvSon.setRecycledViewPool(recycledViewPool);
        holder.rvSon.setAdapter(sonAdapter);
        sonAdapter.parentPosition = holder.getAdapterPosition();

        holder.mTvExpandCount.setVisibility(item.getSon_total() == 0 ? View.GONE : View.VISIBLE);//展开回复条数显示隐藏
        // The label counts replies not yet loaded: son_total 8 with 3 loaded reads "展开5条回复", and
        // once the loaded count reaches son_total it reads "收起" (collapse).
        if (sonAdapter.getData().size() < item.getSon_total()) {
            holder.mTvExpandCount.setText(String.format("展开%s条回复", item.getSon_total() - sonAdapter.getData().size()));
        } else {
            holder.mTvExpandCount.setText("收起");
        }
        // Null listeners are not passed on, so a reply adapter keeps whatever it received on an
        // earlier bind.
        if (onSonClickListener != null) {
            sonAdapter.setOnSonClickListener(onSonClickListener);
        }
        if (onSonDeleteClickListener != null) {
            sonAdapter.setOnSonDeleteClickListener(onSonDeleteClickListener);
        }
        if (onSonLikeClickListener != null) {
            sonAdapter.setOnSonLikeClickListener(onSonLikeClickListener);
        }
        SonAdapter finalSonAdapter = sonAdapter;
        holder.mTvExpandCount.setOnClickListener(v -> {//展开子评论
            // Collapsing resets paging to 0 and empties the replies, and the label is set directly
            // because the outer adapter is not refreshed on this path.
            if (finalSonAdapter.getData().size() >= item.getSon_total()) {//已经展开全部的情况下
                finalSonAdapter.page = 0;
                finalSonAdapter.clearData();//清空
                finalSonAdapter.notifyDataSetChanged();
                holder.mTvExpandCount.setText(String.format("展开%s条回复", item.getSon_total()));
            } else {
                if (onExpandClickListener != null) {
                    // Trace with son_total 8 and nothing loaded: the first tap loads the preview
                    // from item.getSon(). Once 3 or more are shown, a tap requests the current
                    // page (the counter is then advanced) with pageCount 10, passing the ids of
                    // preview replies from index 3 onward.
                    if (finalSonAdapter.getData().size() >= defaultExpandSize) {//展开子评论
                        //进行分页查询
                        List<Integer> integers = new ArrayList<>();//已有子评论的id
                        for (int i = defaultExpandSize; i < item.getSon().size(); i++) {//对子评论去重
                            integers.add(item.getSon().get(i).getId());
                        }
                        onExpandClickListener.onExpandClick(finalSonAdapter, finalSonAdapter.page++, pageCount, String.valueOf(item.getId()), integers);
                    } else {//展开默认3个
                        finalSonAdapter.setData(item.getSon());
                        finalSonAdapter.notifyDataSetChanged();
                    }
                }
                // Rebinds every row so this row's label is recomputed from its new reply count.
                notifyDataSetChanged();
            }
        });
        if (onParentClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                // With a non-empty preview the callback gets the ids past the first three together
                // with this row's reply adapter; with no preview it gets null for the id list.
                if (item.getSon().size() > 0) {
                    //进行分页查询
                    List<Integer> integers = new ArrayList<>();//已有子评论的id
                    for (int i = defaultExpandSize; i < item.getSon().size(); i++) {
                        integers.add(item.getSon().get(i).getId());
                    }
                    onParentClickListener.onParentClick(item, integers, finalSonAdapter);
                } else {
                    onParentClickListener.onParentClick(item, null, finalSonAdapter);
                }

            });
        }

    }

    private boolean getUrlHeight(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            Glide.with(context).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    if (resource.getHeight() > 1200) {
                        isHeight = true;
                    } else {
                        isHeight = false;
                    }

                }
            });
            return isHeight;
        }
        return false;
    }

    /**
     * Tagging the badge with its URL lets a late bitmap callback confirm the recycled view still
     * shows that image before touching its visibility; an empty URL keeps the badge hidden and
     * starts no load.
     */
    private void showLongIcon(View badge, String url) {
        badge.setTag(url);
        badge.setVisibility(View.GONE);
        if (TextUtils.isEmpty(url)) return;
        Glide.with(badge.getContext()).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (url.equals(badge.getTag())) {
                    badge.setVisibility(resource.getHeight() > 1200 ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    /**
     * Reply adapters, one per bound comment index, cleared together with data by setData and
     * clearData.
     */
    private List<SonAdapter> sonAdapters = new ArrayList<>();

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds the views of R.layout.item_comment; rvSon is the nested reply list.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView ivHead, ivCover;
        AppCompatTextView tvNickname, tvMessage, tvTime, tvLikeCount, tvGif, tvLongIcon, tvDelete, mTvExpandCount, tvAuthor;

        RecyclerView rvSon;

        ViewHolder(View view) {
            super(view);
            ivHead = view.findViewById(R.id.iv_head);
            tvNickname = view.findViewById(R.id.tv_name);
            ivCover = view.findViewById(R.id.sd_img);
            tvMessage = view.findViewById(R.id.tv_content);
            tvTime = view.findViewById(R.id.tv_time);
            rvSon = view.findViewById(R.id.rv_child_comment);
            tvLikeCount = view.findViewById(R.id.tv_like_count);
            tvGif = view.findViewById(R.id.tv_gif);
            tvLongIcon = view.findViewById(R.id.tv_long_icon);
            tvDelete = view.findViewById(R.id.tv_delete);
            mTvExpandCount = view.findViewById(R.id.tv_expand_count);
            tvAuthor = view.findViewById(R.id.tv_author);
        }
    }


    private OnParentClickListener onParentClickListener;//主评论点击事件

    /**
     * integers is null when the comment has no preview replies.
     */
    public interface OnParentClickListener {
        void onParentClick(CommentModel commentModel, List<Integer> integers, SonAdapter sonAdapter);
    }

    public void setOnParentClickListener(OnParentClickListener onParentClickListener) {
        this.onParentClickListener = onParentClickListener;
    }

    private SonAdapter.OnSonClickListener onSonClickListener;

    public void setOnSonClickListener(SonAdapter.OnSonClickListener onSonClickListener) {
        this.onSonClickListener = onSonClickListener;
    }

    private OnDeleteParentClickListener onDeleteParentClickListener;

    /**
     * Called after the comment was already removed from data, with its id and the position it
     * held.
     */
    public interface OnDeleteParentClickListener {
        void onDeleteParentClick(String id, int position);
    }

    public void setOnDeleteParentClickListener(OnDeleteParentClickListener onDeleteClickListener) {
        this.onDeleteParentClickListener = onDeleteClickListener;
    }

    private SonAdapter.OnSonDeleteClickListener onSonDeleteClickListener;

    public void setOnSonDeleteClickListener(SonAdapter.OnSonDeleteClickListener onSonDeleteClickListener) {
        this.onSonDeleteClickListener = onSonDeleteClickListener;
    }


    private OnLikeClickListener onLikeClickListener;

    /**
     * is_like is the state from before the tap.
     */
    public interface OnLikeClickListener {
        void onLikeClick(String id, int position, int is_like);
    }

    public void setOnLikeClickListener(OnLikeClickListener onLikeCLickListener) {
        this.onLikeClickListener = onLikeCLickListener;
    }

    private SonAdapter.OnSonLikeClickListener onSonLikeClickListener;

    public void setOnSonLikeClickListener(SonAdapter.OnSonLikeClickListener onSonLikeClickListener) {
        this.onSonLikeClickListener = onSonLikeClickListener;
    }

    private int pageCount = 10;//展开一次之后拉的子评论条数

    private OnExpandClickListener onExpandClickListener;

    /**
     * page starts at 0 and grows by one per request, count is pageCount, and id is the parent
     * comment's id.
     */
    public interface OnExpandClickListener {
        void onExpandClick(SonAdapter adapter, int page, int count, String id, List<Integer> integers);
    }

    public void setOnExpandClickListener(OnExpandClickListener onExpandClickListener) {
        this.onExpandClickListener = onExpandClickListener;
    }
}
