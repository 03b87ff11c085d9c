/* Stand-in for the hjq base module (not published): a Fragment that inflates getLayoutId(), then runs
 * initView() and initData() once its view exists; it reads its arguments by key, clicks ids through
 * onClick and knows the activity it is attached to. */
package com.hjq.base;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class SuperBaseFragment<A extends SuperBaseActivity> extends Fragment implements View.OnClickListener, ViewFinder {
    private A mActivity;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (A) requireActivity();
    }

    @Override
    public void onDetach() {
        mActivity = null;
        super.onDetach();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return getLayoutId() > 0 ? inflater.inflate(getLayoutId(), container, false) : null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initFragment();
    }

    protected void initFragment() {
        initView();
        initData();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    public A getAttachActivity() {
        return mActivity;
    }

    public int getInt(String name) {
        Bundle bundle = getArguments();
        return bundle == null ? 0 : bundle.getInt(name);
    }

    @Nullable
    public String getString(String name) {
        Bundle bundle = getArguments();
        return bundle == null ? null : bundle.getString(name);
    }

    public void setOnClickListener(@IdRes int... ids) {
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
    }

    /** A key the fragment handles itself; none by default. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void finish() {
        if (mActivity != null) mActivity.finish();
    }
}

/** Kept out of the generic class, so that subclasses of a raw BaseFragment still get typed views. */
interface ViewFinder {
    View getView();

    default <V extends View> V findViewById(@IdRes int id) {
        return getView().findViewById(id);
    }
}
