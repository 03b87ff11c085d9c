/*
 * A list footer view inflated from a layout with three child views. It shows at most one of them
 * according to its State.
 */
package cn.bridabex.www.toolslib.widget.recyclerview.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.bridabex.www.toolslib.R;

/**
 * 列表底部状态: 正常(不显示)、加载中、已到底、网络错误
 */
public class LoadingFooter extends FrameLayout {
    private State mState = State.Normal;
    private final View mLoadingView;
    private final View mTheEndView;
    private final View mNetworkErrorView;

    public LoadingFooter(Context context) {
        super(context);
        // The RecyclerView layout params make the footer span the list's width when it is added as
        // an item.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.toolslib_loading_footer, this);
        mLoadingView = findViewById(R.id.toolslib_footer_loading);
        mTheEndView = findViewById(R.id.toolslib_footer_end);
        mNetworkErrorView = findViewById(R.id.toolslib_footer_error);
        // The initial state hides all three views until a caller picks a state.
        setState(State.Normal);
    }

    public State getState() {
        return mState;
    }

    public void setState(State state) {
        mState = state;
        // Each view is visible only for its own state, so Normal hides all three.
        mLoadingView.setVisibility(state == State.Loading ? VISIBLE : GONE);
        mTheEndView.setVisibility(state == State.TheEnd ? VISIBLE : GONE);
        mNetworkErrorView.setVisibility(state == State.NetWorkError ? VISIBLE : GONE);
    }

    public enum State {
        Normal, TheEnd, Loading, NetWorkError
    }
}
