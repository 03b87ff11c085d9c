/*
 * Keeps a stack of overlay fragments in one container of the activity, with only the top one
 * shown. Adding hides the current top and pushes the new fragment; removing shows the one beneath
 * and pops. Requests from other threads go through a main-looper Handler so they run in the order
 * they were posted, while the direct methods do the work on the caller's thread. Every stack
 * change happens while holding the mFragmentList monitor and then mSafeLock, and mFloatFragment
 * always matches the top of the stack. Activity events such as resume, destroy, results and back
 * presses are passed to the top fragment when it implements BaseTool.FragmentCall.
 */
package com.norvinor.zqty.helper;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.bridabex.www.toolslib.base.BaseTool;
import cn.bridabex.www.toolslib.utils.Logger;

import java.util.Stack;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 运行原理：通过handler，在UI线程中，将传过来的fragment片段添加进栈。这样做的目的是为了保证添加操作的先后顺序。
 */
public class FloatFragmentHelper implements BaseTool.FragmentCall {
    /**
     * These are the Handler message codes: show pushes message.obj, hint pops one fragment and
     * clear empties the stack.
     */
    private final int Code_Show = 10;//向上添加
    private final int Code_Hint = 20;//向下删除
    private final int Code_Clear = 30;//删除所有

    private AppCompatActivity act;
    private int frameLayoutId;

    private final Stack<Fragment> mFragmentList = new Stack<>();
    private final ReentrantLock mSafeLock = new ReentrantLock();
    private Fragment mFloatFragment = null;

    /**
     * Starts true and is set on each back press that the top fragment does not consume. It becomes
     * true if there was a fragment to pop, and false if the stack was already empty.
     */
    private boolean lastHas = true;

    private Handler mEventHandler;

    /**
     * @param act            Activity实例
     * @param frameLayoutId  容器，着重强调，应该能够添加进Activity中，否则无效。
     */
    public FloatFragmentHelper(AppCompatActivity act, int frameLayoutId) {
        mEventHandler = new Handler(Looper.getMainLooper(), message -> {
            if (message.what == Code_Show) {
                // Each message carries its own fragment, so adds posted together all show in order.
                addAndShowFloatFragment((Fragment) message.obj);
            } else if (message.what == Code_Hint) {
                removeAndHintLastFloatFragment();
            } else if (message.what == Code_Clear) {
                clearAllFragment();
            }

            // Returning false lets Handler.handleMessage run as well, which does nothing on a
            // plain Handler.
            return false;
        });

        this.act = act;
        this.frameLayoutId = frameLayoutId;
    }

    @Override
    public void onResumeActivity() {
        // Every method takes the list monitor first and mSafeLock second, always in that order.
        synchronized (mFragmentList) {
            mSafeLock.lock();
            if(mFloatFragment instanceof BaseTool.FragmentCall) {
                ((BaseTool.FragmentCall)mFloatFragment).onResumeActivity();
            }
            mSafeLock.unlock();
        }
    }

    @Override
    public void onDestroyActivity() {
        synchronized (mFragmentList) {
            mSafeLock.lock();
            if(mFloatFragment instanceof BaseTool.FragmentCall) {
                ((BaseTool.FragmentCall)mFloatFragment).onDestroyActivity();
            }
            mSafeLock.unlock();
        }
    }

    /**
     * The top fragment gets the first chance to handle the press; if it does not, one fragment is
     * popped. The method returns true only while fragments remain after that pop. With two
     * stacked, a press pops to one and returns true. With one, it pops to zero and returns false,
     * with lastHas true. With none, it returns false, with lastHas false.
     */
    @Override
    public boolean onBackPressDone() {
        boolean hasIntercept = false;
        synchronized (mFragmentList) {
            mSafeLock.lock();
            if(mFloatFragment instanceof BaseTool.FragmentCall) {
                hasIntercept = ((BaseTool.FragmentCall)mFloatFragment).onBackPressDone();
            }
            mSafeLock.unlock();
        }

        if (!hasIntercept) {
            if (!isEmptyFloatFragment()) {
                lastHas = true;
                // Runs directly on the calling thread, not through the Handler.
                removeAndHintLastFloatFragment();
            } else {
                lastHas = false;
            }

            if (!isEmptyFloatFragment()) {
                hasIntercept = true;
            }
        }

        return hasIntercept;
    }

    public boolean isLastHas() {
        return lastHas;
    }

    @Override
    public void onResult4Activity(int requestCode, int resultCode, @Nullable Intent data) {
        synchronized (mFragmentList) {
            mSafeLock.lock();
            if(mFloatFragment instanceof BaseTool.FragmentCall) {
                ((BaseTool.FragmentCall)mFloatFragment).onResult4Activity(requestCode, resultCode, data);
            }
            mSafeLock.unlock();
        }
    }

    @Override
    public void onPermissionsResult4Activity(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        synchronized (mFragmentList) {
            mSafeLock.lock();
            if(mFloatFragment instanceof BaseTool.FragmentCall) {
                ((BaseTool.FragmentCall)mFloatFragment).onPermissionsResult4Activity(requestCode, permissions, grantResults);
            }
            mSafeLock.unlock();
        }
    }

    /**
     * 使用消息处理的方式，确保Handler回调之中所有操作共同运行在主线程之中。防止了直接在子线程中添加Fragment，造成的Fragment
     * 显示异常。但是注意，此处仍不能保证子线程与主线程添加统一Fragment时，显示的先后顺序。
     *
     * @param fragment 需要添加的Fragment
     */
    public void addAndShowFloatFragmentIfThread(Fragment fragment) {
        if (mEventHandler == null) {
            return;
        } else if (fragment == null) {
            return;
        }

        // Only queues the add; the fragment is pushed later on the main thread, so
        // isEmptyFloatFragment can still report the old state right after this returns.
        mEventHandler.sendMessage(mEventHandler.obtainMessage(Code_Show, fragment));
    }

    /**
     * 使用消息处理的方式，确保Handler回调之中所有操作共同运行在主线程之中。防止了直接在子线程中删除Fragment，造成的Fragment
     * 操作异常。
     */
    public void removeAndHintLastFloatFragmentIfThread() {
        if (mEventHandler == null) {
            return;
        }

        mEventHandler.sendEmptyMessage(Code_Hint);
    }

    /**
     * 使用消息处理的方式，确保Handler回调之中所有操作共同运行在主线程之中。防止了直接在子线程中删除Fragment，造成的Fragment
     * 操作异常。
     */
    public void clearAllFragmentIfThread() {
        if (mEventHandler == null) {
            return;
        }

        mEventHandler.sendEmptyMessage(Code_Clear);
    }

    /**
     * 直接进行添加与显示，该方法可能不会运行在主线程之中，请慎用。
     */
    public void addAndShowFloatFragment(Fragment fragment) {
        if (fragment == null) {
            return;
        }

        synchronized (mFragmentList) {
            // A fragment already in the stack is ignored, so adding the same instance twice has no
            // effect.
            if (mFragmentList.contains(fragment)) {
                return;
            }

            mSafeLock.lock();
            try {
                FragmentManager manager = act.getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(frameLayoutId, fragment);

                if (mFloatFragment != null) {
                    // Hiding the previous top in the same transaction keeps only one fragment
                    // visible.
                    transaction.hide(mFloatFragment);
                }

                transaction.commit();

                // The stack and mFloatFragment change only after commit returns. If commit throws,
                // the catch logs the error and the stack stays as it was.
                mFloatFragment = fragment;
                mFragmentList.push(fragment);
            } catch (Throwable throwable) {
                Logger.e("开启新片段异常", throwable);
            }

            // Sits after the catch, so the lock is released whether or not the transaction failed.
            mSafeLock.unlock();
        }
    }

    /**
     * 直接进行删除，该方法可能不会运行在主线程之中，请慎用。主要用来防止子线程与主线程同时调用的情况。
     */
    public void removeAndHintLastFloatFragment() {
        // This outer check avoids locking when the stack is empty. The check is repeated inside
        // the synchronized block, where no other thread can change the stack.
        if (isEmptyFloatFragment()) {
            return;
        }

        synchronized (mFragmentList) {
            try {
                if (!isEmptyFloatFragment()) {
                    mSafeLock.lock();
                    Fragment compat = mFragmentList.peek();
                    FragmentManager manager = act.getSupportFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();

                    Fragment next = null;
                    if (mFragmentList.size() > 1) {
                        // Index 0 is the bottom of the stack, so size - 2 is the fragment just
                        // under the top. With [A, B, C], B is shown, C is removed and B becomes
                        // mFloatFragment.
                        next = mFragmentList.get(mFragmentList.size() - 2);
                        transaction.show(next);
                    }

                    transaction.remove(compat);
                    transaction.commit();
                    mFragmentList.pop();
                    mFloatFragment = next;
                    mSafeLock.unlock();
                }
            } catch (Throwable throwable) {
                Logger.e("关闭新片段异常", throwable);
                // An exception can arrive before or after the lock is taken, so it is released
                // only if this thread holds it.
                if (mSafeLock.isHeldByCurrentThread()) {
                    mSafeLock.unlock();
                }
            }
        }
    }

    /**
     * 直接进行删除，该方法可能不会运行在主线程之中，请慎用。主要用来防止子线程与主线程同时调用的情况
     */
    public void clearAllFragment() {
        if (isEmptyFloatFragment()) {
            return;
        }

        synchronized (mFragmentList) {
            try {
                if (!isEmptyFloatFragment()) {
                    mSafeLock.lock();
                    FragmentManager manager = act.getSupportFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();

                    // Removes every fragment, bottom to top, in one transaction.
                    for (Fragment compat : mFragmentList) {
                        transaction.remove(compat);
                    }

                    transaction.commit();
                    mFragmentList.clear();
                    mFloatFragment = null;
                    mSafeLock.unlock();
                }
            } catch (Throwable throwable) {
                Logger.e("关闭所有片段异常", throwable);
                if (mSafeLock.isHeldByCurrentThread()) {
                    mSafeLock.unlock();
                }
            }
        }
    }

    public boolean isEmptyFloatFragment() {
        // The monitor is reentrant, so the remove and clear methods can call this while they
        // already hold it.
        synchronized (mFragmentList) {
            return mFragmentList.empty();
        }
    }

    public int getFloatFragmentSize() {
        synchronized (mFragmentList) {
            return mFragmentList.size();
        }
    }

    public synchronized Fragment getNowFloatFragment() {
        return mFloatFragment;
    }

}
