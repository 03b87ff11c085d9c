/* Stand-in for the Umeng one-tap login SDK (carrier sign-in service, not served): outcome of pre-fetching the number. */
package com.umeng.umverify.listener;

public interface UMPreLoginResultListener {
    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String ret);
}
