/*
 * Abstract base for helpers that refresh, load more and reset parameters; it holds the caller only
 * through weak references, plus a tag and a search key.
 */
package cn.bridabex.www.toolslib.base;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

public abstract class BaseNetCallHelper {
    /**
     * 弱引用context，用于ui调度
     */
    public WeakReference<Activity> act;
    public WeakReference<Context> context;
    public Object objTag;
    public String searchKey = "";

    public BaseNetCallHelper(Activity act) {
        this.act = new WeakReference<>(act);
        this.context = new WeakReference<>(act);
    }

    /**
     * This constructor leaves act null, so subclasses must check it before calling get().
     */
    public BaseNetCallHelper(Context context) {
        this.context = new WeakReference<>(context);
    }

    public abstract void call2Refresh();

    public abstract void call2LoadMore();

    public abstract void resetParam();

}
