/*
 * Bottom sheet that lists match items in a RecyclerView. The list object mList is shared with the
 * adapter: setData refills it and, once the view exists, pushes it to the adapter, so data set
 * before onViewCreated is still shown when the adapter is created from the same list.
 * onCreateDialog keeps the created dialog, makes it cancel on outside touch and applies a window
 * animation.
 */
package com.norvinor.zqty.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norvinor.zqty.R;
import com.norvinor.zqty.model.TipsMatchModel;
import com.norvinor.zqty.page.adapter.TipsMatchListAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class TipsMatchListDialog extends BottomSheetDialogFragment implements View.OnClickListener {
    private static final String TAG="TipsMatchListDialog";
    private Dialog dialog;
    private RecyclerView mRvTipsMatch;//赛事列表

    /**
     * Owned by this fragment and handed to the adapter; it is cleared and refilled in place rather
     * than replaced.
     */
    private List<TipsMatchModel.DataBean> mList = new ArrayList<>();
    private TipsMatchListAdapter mAdapter;

    private int playerPosition = 0;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before onCreateDialog builds the dialog, for the
        // theme to apply.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.CustomBottomSheetDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 引入布局
        return inflater.inflate(R.layout.dialog_tipsmatch_list, container, false);
    }

    /**
     * 初始化赛事列表
     * @param view
     * @param savedInstanceState
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mRvTipsMatch = view.findViewById(R.id.rv_tips_match);
        mAdapter = new TipsMatchListAdapter(mList);
        mAdapter.bindToRecyclerView(mRvTipsMatch);
    }

    /**
     * 设置数据
     */
    public void setData(TipsMatchModel mdoel) {
        mList.clear();
        // A null model or null data list throws here; an empty list leaves the sheet empty.
        mList.addAll(mdoel.getData());
        // Null until onViewCreated runs; in that case the adapter later picks up the already
        // filled list.
        if (mAdapter != null) {
            mAdapter.setNewData(mList);
        }
    }

    /**
     * 创建Dialog，点击外部可取消，并设置窗口动画
     * @param savedInstanceState
     * @return
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            // Keeps the sheet from resizing or moving when the soft keyboard appears.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            window.setWindowAnimations(R.style.DialogBottomAnim);
        }
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // dialog is assigned in onCreateDialog, so clicks before that point do nothing.
        if (dialog != null)
            this.dismiss();
    }

    private OnLongClickListener onLongClickListener;
    private OnTagClickListener onTagClickListener;

    public interface OnLongClickListener {
        void onLongClick(View view, int position, String videoType, String dataUrl);
    }

    public interface OnTagClickListener {
        void onTagClick(View v, int id, String videoType, String dataUrl);
    }

    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {
        this.onLongClickListener = onLongClickListener;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }
}
