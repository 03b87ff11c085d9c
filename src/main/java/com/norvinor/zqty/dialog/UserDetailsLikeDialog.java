/*
 * Builds a cancelable dialog that slides in from the bottom and shows a user's avatar, name and
 * total likes, with one button that closes it. The constructor inflates the layout and looks up
 * every view, so the setters work only after construction and each returns the builder for
 * chaining. The builder itself is the button's click listener.
 */
package com.norvinor.zqty.dialog;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.norvinor.zqty.R;
import com.norvinor.zqty.helper.FrescoHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hjq.base.SuperBaseDialog;

public final class UserDetailsLikeDialog {

    public static final class Builder extends SuperBaseDialog.Builder<Builder> {

        /** 用户头像 */
        private SimpleDraweeView mIvHead;
        /** 用户名 */
        private AppCompatTextView mTvUserName;
        /** 总获赞与收藏 */
        private AppCompatTextView mTvLikeCount;
        /** 我知道了 */
        private AppCompatTextView mTvUnderstood;

        public Builder(Context context) {
            super(context);
            setCancelable(true);
            setContentView(R.layout.dialog_user_details_like);
            setAnimStyle(SuperBaseDialog.ANIM_BOTTOM);

            mIvHead = findViewById(R.id.iv_head);
            mTvUserName = findViewById(R.id.tv_user_name);
            mTvLikeCount = findViewById(R.id.tv_like_count);
            mTvUnderstood = findViewById(R.id.tv_understood);
            mTvUnderstood.setOnClickListener(this);
        }

        public Builder setUserName(String userName) {
            mTvUserName.setText(userName);
            return this;
        }

        public Builder setUserHead(String userHead) {
            FrescoHelper.displayImageMaybeGif(userHead, mIvHead);
            return this;
        }

        /**
         * The count is shown exactly as the caller formats it; no number formatting happens here.
         */
        public Builder setLikeCount(String likeCount) {
            mTvLikeCount.setText(likeCount);
            return this;
        }

        @Override
        public void onClick(View view) {
            // Only the button's id dismisses the dialog; clicks from any other view passed to this
            // listener are ignored.
            if (view.getId() == R.id.tv_understood) {
                dismiss();
            }
        }
    }
}
