/* Stand-in for the Umeng one-tap login SDK (carrier sign-in service, not served): token outcome, as JSON text. */
package com.umeng.umverify.listener;

public interface UMTokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
