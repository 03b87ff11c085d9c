/*
 * Relays navigation and dialog requests through one Handler so that they reach a single registered
 * IDatumTool on the Handler's thread. Callers get the process-wide instance from getInstance and
 * call the IDatumTool methods on it. Each of those methods packs its arguments into a Bundle under
 * fixed keys and posts a Message with its own what code. The Handler callback, created once in the
 * private constructor, matches the code, unpacks the same keys and calls the same-named method on
 * the tool last passed to setCallback. The tool is read when a message is handled, not when it is
 * sent, so a callback swapped or cleared in between receives or drops any queued messages.
 */
package com.bridabex.module.datum.helper;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.bridabex.www.toolslib.utils.Logger;

import com.bridabex.module.datum.listener.IDatumTool;

public class BroadcastHelper implements IDatumTool {

    /**
     * Volatile so that the double-checked lock in getInstance hands other threads a fully
     * constructed helper, including its Handler.
     */
    private static volatile BroadcastHelper mBHelper;

    private IDatumTool tool;

    /**
     * Builds the instance only on the first call. The Handler it creates binds to the Looper of
     * the thread making that first call, so that thread must have a Looper (the main thread does),
     * or the Handler constructor throws.
     */
    public static BroadcastHelper getInstance() {
        if (mBHelper == null) {
            synchronized (BroadcastHelper.class) {
                if (mBHelper == null) {
                    mBHelper = new BroadcastHelper();
                }
            }
        }
        return mBHelper;
    }

    /**
     * Replaces any previous target. Passing null makes messages handled afterwards do nothing,
     * because every branch checks tool first.
     */
    public void setCallback(IDatumTool tool) {
        this.tool = tool;
    }

    private BroadcastHelper() {
        // The callback runs on the bound Looper's thread, one message at a time, in the order the
        // messages were posted.
        mHandler = new Handler(message -> {
            try {
                // Worked example: jumpTeamDetail("a","b","c") posts what 16 with IntentCode a,
                // IntentInfo b and IntentInfoTxt c; the 16 branch reads those keys back and calls
                // tool.jumpTeamDetail("a","b","c"). A code that no branch matches is ignored.
                if (message.what == 1) {
                    if (tool != null) {
                        tool.jumpSearch();
                    }
                } else if (message.what == 2) {
                    if (tool != null) {
                        tool.jumpMore();
                    }
                } else if (message.what == 4) {
                    if (tool != null) {
                        Bundle b = message.getData();
                        String IntentInfo = b.getString("IntentInfo");
                        tool.jumpOtherTab(IntentInfo);
                    }
                } else if (message.what == 16) {
                    if (tool != null) {
                        Bundle b = message.getData();
                        String IntentCode = b.getString("IntentCode");
                        String IntentInfo = b.getString("IntentInfo");
                        String teamName = b.getString("IntentInfoTxt");
                        tool.jumpTeamDetail(IntentCode, IntentInfo, teamName);
                    }
                } else if (message.what == 32) {
                    if (tool != null) {
                        Bundle b = message.getData();
                        String IntentCode = b.getString("IntentCode");
                        String IntentInfo = b.getString("IntentInfo");
                        tool.jumpCompetition(IntentCode, IntentInfo);
                    }
                } else if (message.what == 64) {
                    if (tool != null) {
                        Bundle b = message.getData();
                        String IntentCode = b.getString("IntentCode");
                        String IntentInfoTxt = b.getString("IntentInfoTxt");
                        tool.jumpMemberDetail(IntentCode, IntentInfoTxt);
                    }

                } else if (message.what == 128) {
                    if (tool != null) {
                        tool.showDialog();
                    }
                } else if (message.what == 256) {
                    if (tool != null) {
                        tool.hintDialog();
                    }
                } else if (message.what == 512) {
                    if (tool != null) {
                        Bundle b = message.getData();
                        String IntentCode = b.getString("IntentCode");
                        tool.jumpNBATeamDeatil(IntentCode);
                    }
                }else if (message.what == 1024) {
                    if (tool != null) {
                        Bundle b = message.getData();
                        String matchId = b.getString("matchId");
                        String status = b.getString("status");
                        tool.jumpNBAMatchDeatil(matchId,status);
                    }
                }
            } catch (Throwable e) {
                // Any Throwable thrown by the tool is logged here, so a failing listener does not
                // propagate into the Looper.
                Logger.e("event error", e);
            }
            // Returning false lets Handler.handleMessage run as well; it is not overridden here,
            // so that adds nothing.
            return false;
        });
    }


    @Override
    public void jumpSearch() {
        if(mHandler!=null){
            mHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void jumpMore() {
        if(mHandler!=null){
            mHandler.sendEmptyMessage(2);
        }
    }

    @Override
    public void jumpOtherTab(String IntentInfo) {
        if(mHandler!=null){
            // obtainMessage takes a Message from the pool with what already set. The Bundle
            // carries the argument under the key that the 4 branch reads.
            Message msg = mHandler.obtainMessage(4);
            Bundle b = new Bundle();
            b.putString("IntentInfo", IntentInfo);
            msg.setData(b);
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void jumpTeamDetail(String IntentCode, String IntentInfo, String teamName) {
        if(mHandler!=null){
            Message msg = mHandler.obtainMessage(16);
            Bundle b = new Bundle();
            b.putString("IntentCode", IntentCode);
            b.putString("IntentInfo", IntentInfo);
            b.putString("IntentInfoTxt", teamName);
            msg.setData(b);
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void jumpCompetition(String IntentCode, String teamCode) {
        if(mHandler!=null){
            Message msg = mHandler.obtainMessage(32);
            Bundle b = new Bundle();
            b.putString("IntentCode", IntentCode);
            b.putString("IntentInfo", teamCode);
            msg.setData(b);
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void jumpMemberDetail(String IntentCode, String teamCode) {
        if(mHandler!=null){
            Message msg = mHandler.obtainMessage(64);
            Bundle b = new Bundle();
            b.putString("IntentCode", IntentCode);
            b.putString("IntentInfoTxt", teamCode);
            msg.setData(b);
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void jumpNBATeamDeatil(String IntentCode) {
        if(mHandler!=null){
            Message msg = mHandler.obtainMessage(512);
            Bundle b = new Bundle();
            b.putString("IntentCode", IntentCode);
            msg.setData(b);
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void jumpNBAMatchDeatil(String IntentCode, String teamCode) {
        if(mHandler!=null){
            Message msg = mHandler.obtainMessage(1024);
            Bundle b = new Bundle();
            b.putString("matchId", IntentCode);
            b.putString("status", teamCode);
            msg.setData(b);
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void showDialog() {
        if(mHandler!=null){
            mHandler.sendEmptyMessage(128);
        }
    }

    @Override
    public void hintDialog() {
        if(mHandler!=null){
            mHandler.sendEmptyMessage(256);
        }
    }

    /**
     * Assigned once in the constructor and not reassigned anywhere in this class.
     */
    private Handler mHandler;
}
