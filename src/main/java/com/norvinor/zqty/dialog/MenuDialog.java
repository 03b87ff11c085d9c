/*
 * Builder for a bottom menu dialog. setList fills a vertical list of strings; a row tap reports
 * the dialog, index and string to the listener and then closes the dialog. The cancel text only
 * closes it.
 */
package com.norvinor.zqty.dialog;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.SuperBaseDialog;
import com.norvinor.zqty.R;
import com.norvinor.zqty.page.adapter.MenuAdapter;

import java.util.ArrayList;
import java.util.List;

/*
 * 功能描述: 底部菜单弹窗
 * */
public final class MenuDialog {

    public interface OnListener {
        /**
         * 选择了某一项
         */
        void onSelected(SuperBaseDialog dialog, int position, String string);
    }

    public static final class Builder extends SuperBaseDialog.Builder<Builder> {

        /**
         * Optional; with none set, a row tap just closes the dialog.
         */
        private OnListener mListener;
        private final MenuAdapter mAdapter;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_menu);
            setAnimStyle(SuperBaseDialog.ANIM_BOTTOM);

            RecyclerView recyclerView = findViewById(R.id.rv_menu_list);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            mAdapter = new MenuAdapter(new ArrayList<>());
            mAdapter.bindToRecyclerView(recyclerView);
            // The listener runs before dismiss(), so the dialog it receives is still open.
            mAdapter.setOnItemClickListener((adapter, view, position) -> {
                if (mListener != null) {
                    mListener.onSelected(getDialog(), position, mAdapter.getItem(position));
                }
                dismiss();
            });
            findViewById(R.id.tv_menu_cancel).setOnClickListener(this);
        }

        public Builder setList(List<String> data) {
            // The given list is copied, so later changes to the caller's list do not alter the
            // menu.
            mAdapter.setNewData(new ArrayList<>(data));
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_menu_cancel) {
                // Cancel closes the dialog without calling the listener.
                dismiss();
            }
        }
    }
}
