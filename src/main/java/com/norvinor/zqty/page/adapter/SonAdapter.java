/*
 * Renders a list of child comment replies in a RecyclerView. setData, addData and clearData change
 * the backing list, and onBindViewHolder turns each SonBean into an avatar, nickname, text,
 * optional image, like count and delete button. Clicks on the row, the like count and the delete
 * button go out through three optional listener interfaces, each handing back this adapter so the
 * caller can change its list. The list methods do not notify the RecyclerView, so callers must
 * call a notify method after them. A Glide bitmap load for each image decides whether the
 * tall-image marker is shown.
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

public class SonAdapter extends RecyclerView.Adapter<SonAdapter.ViewHolder> {
    public int page = 0;

    /**
     * Replaces the contents in place instead of swapping the list, so a reference obtained from
     * getData stays current; addAll throws on a null argument.
     */
    public void setData(List<CommentModel.SonBean> data) {
        this.data.clear();
        this.data.addAll(data);
    }

    /**
     * Appends one reply without notifying the RecyclerView; the caller must call
     * notifyItemInserted or a similar method itself.
     */
    public void addData(CommentModel.SonBean data) {
        this.data.add(data);
    }

    public void clearData() {
        this.data.clear();
    }

    /**
     * Returns the live backing list, not a copy, so edits made through it change what the adapter
     * shows.
     */
    public List<CommentModel.SonBean> getData() {
        return data;
    }

    private List<CommentModel.SonBean> data = new ArrayList<>();
    /**
     * Index of the parent comment that owns these replies, set from outside; it is only passed on
     * to the delete listener.
     */
    public int parentPosition;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_child_comment, parent, false);
        return new ViewHolder(view);
    }

    private boolean isHeight;

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.itemView.setTag(position);
        CommentModel.SonBean sonBean = data.get(position);
        // The cover is loaded only when a URL exists; the empty case is hidden further down
        // instead of being cleared here.
        if (!TextUtils.isEmpty(sonBean.getUrl())) {
            FrescoHelper.displayImageGif(sonBean.getUrl(), holder.ivCover);
        }
        if (!TextUtils.isEmpty(sonBean.getHeadimgurl())) {
            FrescoHelper.displayImageGif(sonBean.getHeadimgurl(), holder.ivHead);
        } else {
            // Clears the avatar so a recycled holder does not keep the previous reply's head
            // image.
            holder.ivHead.setImageURI((String) null);
        }
        if (TextUtils.isEmpty(sonBean.getComment())) {
            holder.tvMessage.setVisibility(View.GONE);
        } else {
            holder.tvMessage.setVisibility(View.VISIBLE);
            // Comments are sent as the input module's HTML (CustomHtml.toHtml); their text is shown.
            String comment = Html.fromHtml(sonBean.getComment()).toString().trim();
            // Appends two spaces and the creation time. With comment "hi" and time "10:00" the
            // text is "hi  10:00", length 9: indices 0 to 2 are dark, and 3 to 9 are grey at 12dp,
            // so the grey range starts on the second space.
            SpannableString spannableString = new SpannableString(comment + "  " + sonBean.getCreate_time());
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
            spannableString.setSpan(foregroundColorSpan, 0, comment.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan foregroundColorSpanTwo = new ForegroundColorSpan(Color.parseColor("#999999"));
            spannableString.setSpan(foregroundColorSpanTwo, comment.length() + 1, (comment + "  " + sonBean.getCreate_time()).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(UnitUtils.dip2px(12));
            spannableString.setSpan(absoluteSizeSpan, comment.length() + 1, (comment + "  " + sonBean.getCreate_time()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The styled text with the inline time is used only for text-only replies; a reply
            // with an image shows the plain comment and uses the separate tvTime view instead.
            holder.tvMessage.setText(TextUtils.isEmpty(sonBean.getUrl()) ? spannableString : comment);
        }
        holder.tvNickname.setText(sonBean.getNickname());
        holder.tvTime.setText(sonBean.getCreate_time());
        // tvTime is visible only when there is an image, matching the text choice made above.
        holder.tvTime.setVisibility(TextUtils.isEmpty(sonBean.getUrl()) ? View.GONE : View.VISIBLE);
        // The selected state drives the liked look, and any nonzero is_like counts as liked.
        holder.tvLikeCount.setSelected(sonBean.getIs_like() != 0);
        // Shows the GIF marker when ".gif" appears anywhere in the URL; getUrl must be non-null
        // here because contains is called on it directly.
        holder.tvGif.setVisibility(sonBean.getUrl().contains(".gif") ? View.VISIBLE : View.GONE);
        showLongIcon(holder.tvLongIcon, sonBean.getUrl());
        holder.tvLikeCount.setText(String.valueOf(sonBean.getLike_count()));
        holder.ivHead.setOnClickListener(v -> UserDetailsActivity.startActivity(v.getContext(), String.valueOf(sonBean.getUser_id())));
        // Passes the reply id as a string, parentPosition, the bound position and this adapter;
        // nothing happens when no listener is set.
        holder.tvDelete.setOnClickListener(v -> {
            if (onSonDeleteClickListener != null) {
                onSonDeleteClickListener.onSonDeleteClick(String.valueOf(sonBean.getId()), parentPosition, position, this);
            }
        });


        holder.tvLikeCount.setOnClickListener(v -> {
            if (onSonLikeClickListener != null)
                onSonLikeClickListener.onSonLikeClick(String.valueOf(sonBean.getId()), position, this);
        });


        // Delete is shown only when the reply's user_id equals the stored signed-in user's id,
        // compared as strings; with no stored user, both views stay hidden.
        UserDatum userDatum = UserHelper.readUserDatum();
        if (userDatum != null) {
            holder.tvAuthor.setVisibility(TextUtils.equals(String.valueOf(sonBean.getUser_id()), userDatum.getUser_id()) ? View.GONE : View.GONE);
            holder.tvDelete.setVisibility(TextUtils.equals(String.valueOf(sonBean.getUser_id()), userDatum.getUser_id()) ? View.VISIBLE : View.GONE);
        } else {
            holder.tvAuthor.setVisibility(View.GONE);
            holder.tvDelete.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(sonBean.getUrl())) {
            holder.ivCover.setVisibility(View.GONE);
        } else {
            holder.ivCover.setVisibility(View.VISIBLE);
            holder.ivCover.setOnClickListener(v -> ImageActivity.start(v.getContext(), sonBean.getUrl()));
        }
        // The row click is wired only if a listener exists at bind time, so a listener set later
        // takes effect on the next bind.
        if (onSonClickListener != null)
            holder.itemView.setOnClickListener(v -> onSonClickListener.onSonClick(sonBean, this));
    }

    private boolean getUrlHeight(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            Glide.with(context).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    isHeight = resource.getHeight() > 1200;
                }
            });
            return isHeight;
        } else {
            return false;
        }
    }

    /**
     * Hides the long-image marker, then loads the image as a bitmap and shows the marker when its
     * height exceeds 1200. The URL is saved as the view's tag first, so a result that arrives
     * after the holder was rebound to another URL is ignored. For example, a 2000-high bitmap for
     * the current URL shows the marker, while the same bitmap for a stale URL changes nothing.
     */
    private void showLongIcon(AppCompatTextView tvLongIcon, String url) {
        tvLongIcon.setTag(url);
        tvLongIcon.setVisibility(View.GONE);
        if (TextUtils.isEmpty(url)) return;
        Glide.with(tvLongIcon.getContext()).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (url.equals(tvLongIcon.getTag()))
                    tvLongIcon.setVisibility(resource.getHeight() > 1200 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    private OnSonClickListener onSonClickListener;

    public void setOnSonClickListener(OnSonClickListener onSonClickListener) {
        this.onSonClickListener = onSonClickListener;
    }

    public interface OnSonClickListener {
        void onSonClick(CommentModel.SonBean bean, SonAdapter adapter);
    }

    private OnSonDeleteClickListener onSonDeleteClickListener;

    public void setOnSonDeleteClickListener(OnSonDeleteClickListener onSonDeleteClickListener) {
        this.onSonDeleteClickListener = onSonDeleteClickListener;
    }

    /**
     * position is the reply's index in this adapter; parentPosition is the index set on the
     * adapter by its owner.
     */
    public interface OnSonDeleteClickListener {
        void onSonDeleteClick(String id, int parentPosition, int position, SonAdapter adapter);
    }

    private OnSonLikeClickListener onSonLikeClickListener;

    public void setOnSonLikeClickListener(OnSonLikeClickListener onSonLikeClickListener) {
        this.onSonLikeClickListener = onSonLikeClickListener;
    }

    public interface OnSonLikeClickListener {
        void onSonLikeClick(String id, int position, SonAdapter adapter);
    }

    /**
     * Looks up the views of item_child_comment once for each holder; the ids differ from the field
     * names, for example tv_content backs tvMessage and sd_img backs ivCover.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView ivHead;
        AppCompatTextView tvNickname;
        SimpleDraweeView ivCover;
        AppCompatTextView tvMessage;
        AppCompatTextView tvTime;
        AppCompatTextView tvLikeCount;
        AppCompatTextView tvGif;
        AppCompatTextView tvLongIcon;
        AppCompatTextView tvDelete;
        AppCompatTextView tvAuthor;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.iv_head);
            tvNickname = itemView.findViewById(R.id.tv_name);
            ivCover = itemView.findViewById(R.id.sd_img);
            tvMessage = itemView.findViewById(R.id.tv_content);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvLikeCount = itemView.findViewById(R.id.tv_like_count);
            tvGif = itemView.findViewById(R.id.tv_gif);
            tvLongIcon = itemView.findViewById(R.id.tv_long_icon);
            tvDelete = itemView.findViewById(R.id.tv_delete);
            tvAuthor = itemView.findViewById(R.id.tv_author);
        }
    }
}
