package com.norvinor.zqty.listener;

import androidx.fragment.app.Fragment;

/**
 * 向 activity 传递 fragment 的浮层接口
 */
public interface FloatFragmentImpl {

        /**
         * 浮层是否为空
         */
        boolean isEmptyFloatFragment();

        /**
         * 在浮层中显示 fragment
         * @param fragment 要显示的 fragment
         */
        void showFloatFragment(Fragment fragment);

        /**
         * 在浮层中移除 fragment
         */
        void removeFloatFragment();

    }
