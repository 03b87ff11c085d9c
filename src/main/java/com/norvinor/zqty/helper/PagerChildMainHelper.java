/*
 * Drives a five-tab bottom bar: each tab click swaps which page fragment is visible in the
 * childBody container and updates the tab icons. Pages are created the first time they are
 * selected and added once. After that they are only shown or hidden, so each keeps its state. The
 * field fragment tracks the page last shown, and the activity callbacks and update methods act on
 * it after a type check. Indexes 5 to 7 are aliases that reuse the pages of tabs 1, 2 and 0 but
 * commit allowing state loss; they are mapped back to those tabs before the icons are set.
 */
package com.norvinor.zqty.helper;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import cn.bridabex.www.toolslib.base.BaseTool;
import cn.bridabex.www.toolslib.utils.Logger;

import com.norvinor.zqty.R;
import com.norvinor.zqty.app.MyApp;
import com.norvinor.zqty.base.MyBaseFragment;
import com.norvinor.zqty.model.MessageEvent;
import com.norvinor.zqty.page.Pager02Fragment;
import com.norvinor.zqty.page.Pager05Fragment;
import com.norvinor.zqty.page.home.football.FootBallFragment;
import com.norvinor.zqty.ui.competition.competitions.CompetitionsFragment;
import com.norvinor.zqty.ui.hometeam.hometeams.HomeTeamsFragment;
import com.norvinor.zqty.ui.message.messagelist.MessageListFragment;
import com.norvinor.zqty.utils.EventBusUtil;
import com.bridabex.module.datum.DatumFragment;
import com.bridabex.module.datum.helper.GlideHelper;

public class PagerChildMainHelper implements BaseTool.FragmentCall {

    private AppCompatActivity act;
    /**
     * The page currently shown. It stays null only if the constructor's first transaction throws,
     * since that failure is only logged.
     */
    private Fragment fragment;
    /**
     * Tab icons; setTabState swaps the first four between the gif and the static resource, and
     * ivTab05 is never changed after lookup.
     */
    private ImageView ivTab01,ivTab02,ivTab03,ivTab04,ivTab05;
    /**
     * Starts at -1 so the first setTabState(0) is never skipped. It is updated in setTabSource,
     * and in setTabState only for tab 4, which has no setTabSource call.
     */
    private int nowSelIndex = -1;

    /**
     * Pages for tabs 0 to 4, filled once by getFragmentItem and reused afterward, including when
     * an alias index selects them.
     */
    private Fragment f1,f2,f3,f4,f5;

    /**
     * Selecting tab 0 here creates and adds the first page, so the bar starts with tab 0 shown and
     * its gif loaded.
     */
    public PagerChildMainHelper(AppCompatActivity act, View view) {
        this.act = act;

        initUI(view);
        setTabState(0);
    }

    private void initUI(View view) {
        // All five bars route to onBtnClick, which maps the view id to a tab index.
        view.findViewById(R.id.rel_mainMixture_tabbar01).setOnClickListener(v -> onBtnClick(v));
        view.findViewById(R.id.rel_mainMixture_tabbar02).setOnClickListener(v -> onBtnClick(v));
        view.findViewById(R.id.rel_mainMixture_tabbar03).setOnClickListener(v -> onBtnClick(v));
        view.findViewById(R.id.rel_mainMixture_tabbar04).setOnClickListener(v -> onBtnClick(v));
        view.findViewById(R.id.rel_mainMixture_tabbar05).setOnClickListener(v -> onBtnClick(v));

        ivTab01 = view.findViewById(R.id.iv_mainMixture_tabbar01);
        ivTab02 = view.findViewById(R.id.iv_mainMixture_tabbar02);
        ivTab03 = view.findViewById(R.id.iv_mainMixture_tabbar03);
        ivTab04 = view.findViewById(R.id.iv_mainMixture_tabbar04);
        ivTab05 = view.findViewById(R.id.iv_mainMixture_tabbar05);
    }

    private void onBtnClick(View v) {
        switch (v.getId()) {
            case R.id.rel_mainMixture_tabbar01:
                setTabState(0);
                break;
            case R.id.rel_mainMixture_tabbar02:
                setTabState(1);
                break;
            case R.id.rel_mainMixture_tabbar03:
                setTabState(2);
                break;
            case R.id.rel_mainMixture_tabbar04:
                setTabState(3);
                break;
            case R.id.rel_mainMixture_tabbar05:
                // The stored value is turned into a string, so a missing key becomes "null" and
                // does not trigger the refresh.
                String writeDatum = String.valueOf(MyApp.getApp().readDatumByKey("updateUserDatum"));
                if ( TextUtils.equals(writeDatum, "true")){
                    MyApp.getApp().writeDatumByKey("updateUserDatum", "false");
                    // This runs before setTabState(4), so it refreshes the page being left, not
                    // tab 4's page; the flag is reset first so it fires once.
                    onResumeActivity();
                }
                setTabState(4);
                break;
        }
    }

    /**
     * Example, first start: nowSelIndex -1 differs from 0, f1 is null so a CompetitionsFragment is
     * created and added, nothing is hidden, and fragment becomes f1. Then ivTab01 gets its gif and
     * nowSelIndex becomes 0.
     */
    protected void setTabState(int index) {
        try {
            // Re-selecting the shown tab skips the transaction. Aliases 5 to 7 never equal
            // nowSelIndex, so they always run it.
            if( nowSelIndex != index){
                // Non-null means the page was just created and must be added; null means it
                // already exists and only needs showing.
                Fragment fragment_item = getFragmentItem(index);
                FragmentTransaction ft = act.getSupportFragmentManager().beginTransaction();
                if ( fragment_item != null ) {
                    ft.add(R.id.frame_mainMixture_childBody, fragment_item);
                    ft.setMaxLifecycle(fragment_item, Lifecycle.State.RESUMED);
                }else{

                    // Picks the existing page for the index; 4 and any index not listed fall to
                    // f5.
                    if( index == 0){
                        fragment_item = f1;
                    }else if( index == 1){
                        fragment_item = f2;
                    }else if( index == 2){
                        fragment_item = f3;
                    }else if( index == 3){
                        fragment_item = f4;
                    }else if( index == 5){
                        fragment_item = f2;
                    }else if( index == 6){
                        fragment_item = f3;
                    }else if( index == 7){
                        fragment_item = f1;
                    }else{
                        fragment_item = f5;
                    }
                    ft.show( fragment_item );
                }
                // The alias indexes (5-7) reach here again for the page already shown (nowSelIndex
                // holds the real tab): it is shown, not hidden as well.
                if ( null != fragment && fragment != fragment_item ){
                    ft.hide(fragment);
                }
                // commitAllowingStateLoss does not throw when the activity has already saved its
                // state; plain tab switches use commit, which does.
                if( index == 5 || index == 6 || index == 7){
                    ft.commitAllowingStateLoss();
                }else {
                    ft.commit();
                }
                // Set only after the commit; if any step above throws, the previous page stays
                // current.
                fragment = fragment_item;
            }
        }catch (Throwable s){
            // The error is only logged, and the icon update below still runs.
            Logger.e("数据异常", s);
        }
        // Aliases are mapped to the tab whose page they share, so icons and nowSelIndex show tab
        // 1, 2 or 0.
        if( index == 5 ){
            index = 1;
        }else if( index == 6 ){
            index = 2;
        }else if( index == 7 ){
            index = 0;
        }

        // For index 4 all four calls take the static branch, clearing any tab gif.
        setTabSource(ivTab01, index, 0, R.mipmap.ic_text_home, R.mipmap.ic_text_home);

        setTabSource(ivTab02, index, 1, R.mipmap.ic_home_home_team_gif, R.mipmap.ic_home_home_team_gif);
        setTabSource(ivTab03, index, 2, R.mipmap.ic_home_message_gif, R.mipmap.ic_home_message_gif);
        setTabSource(ivTab04, index, 3, R.mipmap.ic_home_center_gif, R.mipmap.ic_home_center_gif);
        // Tab 4 has no setTabSource call, so it records itself here, after the calls above, which
        // compare against the old value.
        if( index == 4 ){
            nowSelIndex = index;
        }
    }

    /**
     * Example, tab 0 to tab 2: ivTab03 sees nowTab 2 equal to tabInx 2 and nowSelIndex 0, so
     * nowSelIndex becomes 2 and the gif loads, while the other three get resId. Reaching tab 2
     * again through alias 6 finds nowSelIndex already 2 and does not reload the gif.
     */
    private void setTabSource(ImageView ivTab, int nowTab, int tabInx, int resIdGif, int resId) {
        if( nowTab == tabInx){
            if( nowSelIndex != tabInx){
                nowSelIndex = nowTab;
                GlideHelper.displayImageAsGif(GlideHelper.createReqManager(act), resIdGif, ivTab);
            }
        }else{
            ivTab.setImageResource(resId);
        }
    }

    @Override
    public void onResumeActivity() {
        // Checks run in order, so a MyBaseFragment is handled here even if it also implements
        // FragmentCall.
        if (fragment instanceof MyBaseFragment) {
            ((MyBaseFragment) fragment).onResumeActivity();
        } else if (fragment instanceof BaseTool.FragmentCall) {
            ((BaseTool.FragmentCall) fragment).onResumeActivity();
        }else if (fragment instanceof DatumFragment){
            DatumFragment ft = (DatumFragment)fragment;
            String cookie = UserHelper.readUserCookie();
            Object storedEvent = MyApp.getApp().readDatumByKey("event_id");
            String event = storedEvent == null ? "" : String.valueOf(storedEvent);
            // A stored event is cleared before use so it is applied only once; with none, only the
            // token is refreshed.
            if( !TextUtils.isEmpty(event)) {
                Logger.e("准备更新 event = " + event);
                MyApp.getApp().writeDatumByKey("event_id", "");
                ft.updateTabIfChanged(cookie, event);
            }else {
                ft.setToken(cookie);
            }
        }
    }

    @Override
    public void onDestroyActivity() {
        if (fragment instanceof BaseTool.FragmentCall)
            ((BaseTool.FragmentCall) fragment).onDestroyActivity();
    }

    @Override
    public boolean onBackPressDone() {
        // Returns false when the current page does not implement FragmentCall.
        if (fragment instanceof BaseTool.FragmentCall)
            return ((BaseTool.FragmentCall) fragment).onBackPressDone();
        return false;
    }

    @Override
    public void onResult4Activity(int requestCode, int resultCode, @Nullable Intent data) {
        if (fragment instanceof BaseTool.FragmentCall)
            ((BaseTool.FragmentCall) fragment).onResult4Activity(requestCode, resultCode, data);
    }

    @Override
    public void onPermissionsResult4Activity(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (fragment instanceof BaseTool.FragmentCall)
            ((BaseTool.FragmentCall) fragment).onPermissionsResult4Activity(requestCode, permissions, grantResults);
    }

    /**
     * Returns a page only when this call created it; an existing page yields null, which
     * setTabState reads as show rather than add. Positions 5 to 7 fill the same fields as 1, 2 and
     * 0, so no page is created twice, and any other position returns null.
     */
    private Fragment getFragmentItem(int position) {
        Fragment fragment_item = null;

        if( position == 0 ){
            if ( f1 == null ) {
                f1 = CompetitionsFragment.newInstance();
                fragment_item = f1;
            }
        }else if( position == 1 ){
            if ( f2 == null ) {
                f2 = HomeTeamsFragment.newInstance();
                fragment_item = f2;
            }
        }else if( position == 2 ){
            if ( f3 == null ) {
                f3 = MessageListFragment.newInstance();
                fragment_item = f3;
            }
        }else if( position == 3 ){
            if ( f4 == null) {
                f4 = Pager05Fragment.newInstance();
                fragment_item = f4;
            }
        }else if( position == 4 ){
            if ( f5 == null) {
                f5 = Pager02Fragment.newInstance();
                fragment_item = f5;
            }
        }else if( position == 5 ){
            if ( f2 == null) {
                f2 = HomeTeamsFragment.newInstance();
                fragment_item = f2;
            }
        }else if( position == 6 ){
            if ( f3 == null) {
                f3 = MessageListFragment.newInstance();
                fragment_item = f3;
            }
        }else if( position == 7 ){
            if ( f1 == null ) {
                f1 = CompetitionsFragment.newInstance();
                fragment_item = f1;
            }
        }

        return fragment_item;
    }

    public void updateListDatum() {
        try {
            // Acts only when the current page is a FootBallFragment and visible; otherwise it does
            // nothing.
            if( fragment instanceof FootBallFragment){
                FootBallFragment frag = (FootBallFragment)fragment;
                if( frag.isVisible() ){
                    frag.updateListDatum();
                }
            }
        }catch (Throwable e){
            Logger.e("更新比赛列表异常", e);
        }
    }

    public void updateUserFragmentData() {
        // Acts on the "my" tab (f4) whether or not it is the fragment being shown.
        if( f4 instanceof Pager05Fragment){
            Pager05Fragment fragment = (Pager05Fragment)f4;
            fragment.onResumeActivity();
        }
    }

    public void updateTab(boolean isLogin, String s) {
        try {
            if( fragment instanceof DatumFragment){
                DatumFragment fm = (DatumFragment)fragment;
                String cookie = "";
                // A null or empty stored cookie is passed on as an empty string, with s unchanged.
                if( !TextUtils.isEmpty(UserHelper.readUserCookie())){
                    cookie = UserHelper.readUserCookie();
                }
                fm.updateTabIfChanged(cookie, s);

            }
        }catch (Throwable e){
            Logger.e("update error", e);
        }
    }

    public void changePage2Tab(String s) {
        try {
            // Passes the tab key on only when the current page is a visible Pager02Fragment.
            if( fragment instanceof Pager02Fragment){
                Pager02Fragment frag = (Pager02Fragment)fragment;
                if( frag.isVisible() ){
                    frag.changeTab(s);
                }
            }
        }catch (Throwable e){
            Logger.e("change found page tab error", e);
        }
    }

    public void changePage() {
        try {
            // From tab 4's page it switches to tab 1 with a plain commit; from any other page it
            // uses alias 5, which shows the same HomeTeamsFragment but commits allowing state
            // loss.
            if( fragment instanceof Pager02Fragment){
                setTabState(1);
            }else {
                setTabState(5);
            }
            // The event is posted 1000 ms later through a Handler on the calling thread's Looper;
            // a thread without one makes the constructor throw, and the catch logs it.
            new Handler().postDelayed(()->EventBusUtil.sendEvent(new MessageEvent(EventKey.CHANGE_TAB_PROGRAM)), 1000);
        }catch (Throwable e){
            Logger.e("change found page tab error", e);
        }
    }

    public void scrollPage2Bg(int scrollY) {
        try {
            // Forwards the scroll offset only when the current page is a visible Pager02Fragment.
            if( fragment instanceof Pager02Fragment){
                Pager02Fragment frag = (Pager02Fragment)fragment;
                if( frag.isVisible() ){
                    frag.moveBgBody(scrollY);
                }
            }
        }catch (Throwable e){
            Logger.e("move found page error", e);
        }
    }
}
