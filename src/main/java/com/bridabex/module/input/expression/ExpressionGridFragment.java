/*
 * Shows one grid of expressions and turns taps into callbacks. A tap on an expression cell passes
 * its string to an item listener and can record it as recent, while the cell at position 20
 * triggers a delete listener. Listeners come either from the setters or, in onAttach, from the
 * host activity or the nearest parent fragments implementing the interfaces. The name array and
 * the recent flag are set by newInstance, saved to the instance-state bundle, and read back in
 * onCreate when the fragment is recreated without them, after which onViewCreated feeds the names
 * to an ExpressionItemAdapter.
 */
package com.bridabex.module.input.expression;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.bridabex.www.toolslib.utils.Logger;

import com.bridabex.module.input.R;
import com.bridabex.module.input.config.ExpressionConfig;
import com.bridabex.module.input.listener.Expression;
import com.bridabex.module.input.widget.CustomGridView;

import java.util.Arrays;

/**
 * 代表具体的每一个grid
 */
public class ExpressionGridFragment extends Fragment implements AdapterView.OnItemClickListener {

    private   String[] mExpressionName;
    private boolean isNeedRecent;

    private Expression.EItemClickListener   mExpressionClickListener;
    private Expression.EDeleteClickListener mExpressionDeleteClickListener;
    private ExpressionItemAdapter          expressionItemAdapter;

    public static ExpressionGridFragment newInstance(final String[] names, final boolean isNeedRecent) {
        ExpressionGridFragment fragment = new ExpressionGridFragment();
        fragment.setData(names);
        fragment.isNeedRecent = isNeedRecent;
        return fragment;
    }

    protected void setData(String[] names) {
        mExpressionName = names;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Listeners already given through the setters are kept; the activity fills only a slot
        // that is still null.
        if (mExpressionClickListener == null && getActivity() instanceof Expression.EItemClickListener) {
            mExpressionClickListener = (Expression.EItemClickListener) getActivity();
        }
        if (mExpressionDeleteClickListener == null && getActivity() instanceof Expression.EDeleteClickListener) {
            mExpressionDeleteClickListener = (Expression.EDeleteClickListener) getActivity();
        }
        // Any slot still empty is filled by walking up the parent fragment chain, where the
        // nearest ancestor implementing each interface wins, and the walk stops early once both
        // are set.
        if (mExpressionClickListener == null || mExpressionDeleteClickListener == null) {
            Fragment parentFragment = getParentFragment();
            while (parentFragment != null) {
                if (mExpressionClickListener == null && parentFragment instanceof Expression.EItemClickListener) {
                    mExpressionClickListener = (Expression.EItemClickListener) parentFragment;
                }
                if (mExpressionDeleteClickListener == null && parentFragment instanceof Expression.EDeleteClickListener) {
                    mExpressionDeleteClickListener = (Expression.EDeleteClickListener) parentFragment;
                }
                if (mExpressionClickListener != null && mExpressionDeleteClickListener != null) {
                    break;
                }
                parentFragment = parentFragment.getParentFragment();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // State is restored only when the names were not already set, as when the system recreates
        // the fragment through the no-arg constructor instead of newInstance; the current flag is
        // the fallback if its key is missing.
        if (savedInstanceState != null && mExpressionName == null) {
            mExpressionName = savedInstanceState.getStringArray("expression_names");
            isNeedRecent = savedInstanceState.getBoolean("expression_need_recent", isNeedRecent);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreate.
        outState.putStringArray("expression_names", mExpressionName);
        outState.putBoolean("expression_need_recent", isNeedRecent);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.expression_gridview, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Any exception while building the grid is logged rather than thrown, so the view stays up
        // with no adapter and no items.
        try {
            CustomGridView gridView = view.findViewById(R.id.gv_expression);
            expressionItemAdapter = new ExpressionItemAdapter();
            expressionItemAdapter.addAllData(Arrays.asList(mExpressionName));
            gridView.setAdapter(expressionItemAdapter);
            gridView.setOnItemClickListener(this);
        } catch (Throwable e) {
            Logger.e("创建异常", e);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 20 is the cell the adapter draws as a delete button, so for a 21-entry page,
        // taps on 0 to 19 insert expressions and 20 goes to the delete listener without its item
        // string ever being read.
        if (position == 20) {
            // 表明是删除 接下来需要回调
            if (mExpressionDeleteClickListener != null) {
                mExpressionDeleteClickListener.kbDeleteClick(view);
            }
            return;
        }
        String natpNo = (String) parent.getItemAtPosition(position);
        // Null or empty entries do nothing: no callback and no recent entry.
        if (!TextUtils.isEmpty(natpNo)) {
            // 回调用以给编辑框添加表情
            if (mExpressionClickListener != null) {
                mExpressionClickListener.kbItemClick(natpNo);
            }
            // Recording happens after the item callback, and only for grids built with the recent
            // flag.
            if (isNeedRecent()) {
                ExpressionConfig.addRecentExpression(natpNo);
            }
        }
    }

    protected boolean isNeedRecent(){
        return isNeedRecent;
    }

    /**
     * Redraws the grid from the adapter's current data; before onViewCreated has built the
     * adapter, the call does nothing.
     */
    public void notifyData() {
        if (expressionItemAdapter != null) {
            expressionItemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A listener set before attach keeps onAttach from replacing it with one found on the activity
     * or a parent fragment.
     */
    public void setExpressionClickListener(Expression.EItemClickListener listener) {
        mExpressionClickListener = listener;
    }

    public void setExpressionDeleteClickListener(Expression.EDeleteClickListener deleteClickListener) {
        mExpressionDeleteClickListener = deleteClickListener;
    }
}
