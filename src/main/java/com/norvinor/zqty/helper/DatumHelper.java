/*
 * Builds the launch-screen view that hosts the data module inside Main01Activity, and drives that
 * module. initUI inflates the layout, sizes the child frame and registers a click callback with
 * BroadcastHelper. changeFrameChildState then creates the DatumFragment on the first show and only
 * changes visibility after that. The token is read fresh from MyApp's datum store on every show
 * and every tab update. The nested callback turns module clicks into page launches through
 * BaseRnActivity and passes loading-indicator requests back to this helper.
 */
package com.norvinor.zqty.helper;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import cn.bridabex.www.toolslib.utils.Logger;
import cn.bridabex.www.toolslib.utils.ScreenUtils;

import com.norvinor.zqty.R;
import com.norvinor.zqty.app.MyApp;
import com.norvinor.zqty.base.BaseRnActivity;
import com.norvinor.zqty.page.teamdetails.TeamDetailsActivity;
import com.norvinor.zqty.rn.page.Main01Activity;
import com.bridabex.module.datum.DatumFragment;
import com.bridabex.module.datum.helper.BroadcastHelper;
import com.bridabex.module.datum.listener.IDatumTool;

import java.lang.ref.WeakReference;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class DatumHelper {
    @SuppressLint("InflateParams")
    private View view;
    /**
     * Stays null if the GIF resource fails to decode. showDialog and hintDialog then throw inside
     * their try blocks, and the error is only logged.
     */
    private GifDrawable gifDrawable;

    private FrameLayout frameChildBody;
    private GifImageView ivLoading;

    private Main01Activity act;
    /**
     * Stays null until the first changeFrameChildState(true), so updateTab does nothing before
     * then.
     */
    private DatumFragment fragment;

    public DatumHelper(Main01Activity act) {
        this.act = act;
    }

    /**
     * Must run before changeFrameChildState, showDialog and hintDialog, because they use the views
     * found here. It returns the frame_main_body container inside the inflated layout, not the
     * layout root.
     */
    public FrameLayout initUI() {

        view = LayoutInflater.from(act).inflate(R.layout.launch_screen, null);

        FrameLayout relMainBody = view.findViewById(R.id.frame_main_body);
        frameChildBody = view.findViewById(R.id.frame_main_child);
        ivLoading = view.findViewById(R.id.iv_main_loading_body);

        try {
            gifDrawable = new GifDrawable(act.getResources(), R.mipmap.loading_1);
            ivLoading.setImageDrawable(gifDrawable);
        } catch (Throwable e) {
            Logger.e("load gif error", e);
        }

        // 调整视图高度
        int heightScreen = ScreenUtils.getScreenHeight(act);
        float value = ScreenUtils.dp2px(act, 48);
        // The child frame is the screen height minus 48 dp. If 48 dp comes to 144 px, a 2340 px
        // screen gives a 2196 px frame. The cast drops any fraction.
        frameChildBody.getLayoutParams().height = (int) (heightScreen - value);

        // 设置点击回调
        BroadcastHelper.getInstance().setCallback(new OnDatumClickCallback(this));

        return relMainBody;
    }

    /**
     * 仅改变子layout的显示状态
     */
    public void changeFrameChildState(boolean isShow) {
        act.runOnUiThread(()->{
            if (isShow) {
                // A missing token becomes the empty string, so the fragment never receives null.
                Object o = MyApp.getApp().readDatumByKey("token");
                String token = o == null ? "" : String.valueOf(o);

                // Only the first show commits a transaction. Later shows reuse the same fragment
                // and pass it the current token.
                if (fragment == null) {
                    FragmentManager manager = act.getSupportFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    fragment = DatumFragment.newInstance(token);
                    transaction.replace(R.id.frame_main_child, fragment);
                    transaction.setMaxLifecycle(fragment, Lifecycle.State.RESUMED);
                    transaction.commit();
                } else {
                    fragment.setToken(token);
                }

                AppHelper.setViewState(frameChildBody, View.VISIBLE);
            } else {
                // Hiding only changes visibility. The fragment stays attached and keeps its state.
                AppHelper.setViewState(frameChildBody, View.GONE);
            }
        });
    }

    public void updateTab(String event_id) {
        Logger.e("更新 event_id = " + event_id);
        try {
            if (fragment != null) {
                Object o = MyApp.getApp().readDatumByKey("token");
                String token = o == null ? "" : String.valueOf(o);
                // The token is read again on each update, so a token changed since the first show
                // is passed along.
                fragment.updateTabIfChanged(token, event_id);
            }
        } catch (Throwable throwable) {
            Logger.e("update error", throwable);
        }

    }

    public void showDialog() {
        try {
            AppHelper.setViewState(ivLoading, View.VISIBLE);
            gifDrawable.start();
        } catch (Throwable throwable) {
            Logger.e("加载弹窗异常", throwable);
        }
    }

    public void hintDialog() {
        try {
            // INVISIBLE keeps the indicator's space in the layout, unlike the GONE used for the
            // child frame.
            AppHelper.setViewState(ivLoading, View.INVISIBLE);
            gifDrawable.stop();
        } catch (Throwable throwable) {
            Logger.e("加载弹窗异常", throwable);
        }
    }

    private static class OnDatumClickCallback implements IDatumTool {
        /**
         * act.get() returns null once the activity has been collected. The jump methods pass that
         * result on without checking it.
         */
        private WeakReference<Main01Activity> act;
        private WeakReference<DatumHelper> helper;

        OnDatumClickCallback(DatumHelper helper) {
            act = new WeakReference<>(helper.act);
            this.helper = new WeakReference<>(helper);
        }

        @Override
        public void jumpSearch() {
            // startRnActivity takes a page name and three string slots whose meaning depends on
            // the page. For example, TeamDetails gets id, leagueId and token, while GameDetails
            // gets id and token in the first two slots.
            BaseRnActivity.startRnActivity(act.get(), "Search", "", "", "");
        }

        @Override
        public void jumpMore() {
            BaseRnActivity.startRnActivity(act.get(), "DataBank", "", "", "");
        }

        /**
         * 跳转到其它tab
         */
        @Override
        public void jumpOtherTab(String id) {
            BaseRnActivity.startRnActivity(act.get(), "CountryList", id, "", "");
        }

        @Override
        public void jumpTeamDetail(String id, String leagueId, String token) {
            BaseRnActivity.startRnActivity(act.get(), "TeamDetails", id, leagueId, token);
        }


        @Override
        public void jumpCompetition(String id, String token) {
            act.get().getReactContext();
            BaseRnActivity.startRnActivity(act.get(), "GameDetails", id, token, "");
        }

        @Override
        public void jumpMemberDetail(String team_id, String member_id) {
            BaseRnActivity.startRnActivity(act.get(), "PlayerDetails", team_id, member_id, "");
        }

        /**
         * 跳转至篮球详情页
         * @param id 球队的id
         */
        @Override
        public void jumpNBATeamDeatil(String id) {
            // The basketball jumps start from MyApp.getApp().act instead of the weakly held
            // activity.
            TeamDetailsActivity.startActivity(MyApp.getApp().act, id);
        }

        /**
         * 跳转至篮球详情页
         * @param id 比赛的id
         * @param league_id 联赛id
         */
        @Override
        public void jumpNBAMatchDeatil(String id, String league_id) {
            BaseRnActivity.startRnActivity(MyApp.getApp().act, "BasketballDetails", id, league_id, "");
        }

        @Override
        public void showDialog() {
            DatumHelper h = helper.get();
            // The request is forwarded only while the helper is still reachable, and dropped once
            // it has been collected.
            if (h != null) h.showDialog();
        }

        @Override
        public void hintDialog() {
            DatumHelper h = helper.get();
            if (h != null) h.hintDialog();
        }
    }

}
