/*
 * Screen that loads event channels from the server and shows one friend-list page per channel
 * under a sliding tab strip. initView registers this activity as the pager's and tab strip's
 * listener and creates an empty adapter. initData then posts the channel request, and only a
 * successful, non-empty response fills the adapter and attaches it to the pager. Swiping pages and
 * tapping tabs both go through one styling method, so the current tab title is enlarged and bolded
 * whichever way the page changes.
 */
package com.norvinor.zqty.ui.message.addFriend;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;

import androidx.viewpager.widget.ViewPager;

import com.norvinor.zqty.R;
import com.norvinor.zqty.base.BaseActivity;
import com.norvinor.zqty.base.BaseFragment;
import com.norvinor.zqty.base.SuperBaseFragmentAdapter;
import com.norvinor.zqty.helper.RequestHelper;
import com.norvinor.zqty.helper.UserHelper;
import com.norvinor.zqty.model.FollowTabModel;
import com.norvinor.zqty.ui.message.addFriend.friendlist.AddFriendFragment;
import com.norvinor.zqty.utils.UnitUtils;
import com.norvinor.zqty.utils.UrlConstants;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddFriendActivity extends BaseActivity implements ViewPager.OnPageChangeListener, OnTabSelectListener {
    private SlidingTabLayout mSlidingTabLayout;
    private ViewPager mViewPager;

    private SuperBaseFragmentAdapter<BaseFragment> mPagerAdapter;

    /**
     * Needs only a context and passes no extras.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, AddFriendActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_friend;
    }

    @Override
    protected void initView() {
        mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabLayout);
        mViewPager = (ViewPager) findViewById(R.id.vp_pager);

        mViewPager.addOnPageChangeListener(this);

        // Created empty here and given to the pager only once tabs arrive, so until then the pager
        // has no adapter.
        mPagerAdapter = new SuperBaseFragmentAdapter<>(this);
        mSlidingTabLayout.setOnTabSelectListener(this);
    }


    @Override
    protected void initData() {
        sendFollowTeamList();
    }

    private void sendFollowTeamList() {
        // Posts with the stored user cookie as Auth-Token and expects a string code plus, on code
        // "0", a data.list array of tab entries.
        RequestHelper.create(UrlConstants.getUrl("sports/channel/channel_event"))
                .header("Auth-Token", UserHelper.readUserCookie())
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String returnData) {
                        {
                            try {
                                JSONObject jsonObject = new JSONObject(returnData);
                                // Any other code, or a parse failure, leaves the screen without
                                // tabs; parse errors are only printed.
                                if (TextUtils.equals(jsonObject.getString("code"), "0")) {
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    String string = data.getJSONArray("list").toString();
                                    Gson gson = new Gson();
                                    List<FollowTabModel> teamList = gson.fromJson(string, new TypeToken<List<FollowTabModel>>() {
                                    }.getType());
                                    // The empty check matters: setFragmentList styles title view
                                    // 0, which needs at least one tab.
                                    if (teamList != null && !teamList.isEmpty()) {
                                        setFragmentList(teamList);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Network failures are ignored, so the tab strip stays empty.
                    @Override
                    public void onError(Throwable throwable) {

                    }

                });
    }

    private void setFragmentList(List<FollowTabModel> tabModels) {
        // Cleared first so the adapter holds only this response's tabs.
        mPagerAdapter.clearData();
        for (int i = 0; i < tabModels.size(); i++) {
            // Each entry becomes one page built from its event id and type and titled with its
            // name, in response order.
            mPagerAdapter.addFragment(AddFriendFragment.newInstance(tabModels.get(i).getEvent_id(), tabModels.get(i).getEvent_type()), tabModels.get(i).getName());
        }
        mViewPager.setAdapter(mPagerAdapter);
        // The limit equals the tab count, so the pager keeps every page rather than tearing down
        // ones the user has moved away from.
        mViewPager.setOffscreenPageLimit(tabModels.size());
        mSlidingTabLayout.setViewPager(mViewPager, mPagerAdapter.getPageTitles());
        // The first tab starts as the current page and is styled here directly, matching the
        // selected look that setTabCurrentTextSize gives.
        mSlidingTabLayout.getTitleView(0).setTextSize(UnitUtils.px2sp(16));//动态修改字体大小
        mSlidingTabLayout.getTitleView(0).setTypeface(Typeface.DEFAULT_BOLD);//字体加粗

    }

    /**
     * Restyles every tab: the chosen index gets size 16 in bold, all others size 14 in regular,
     * each converted through px2sp. For example, choosing 2 of 4 tabs enlarges tab 2 and resets
     * tabs 0, 1 and 3.
     */
    private void setTabCurrentTextSize(int currentPosition) {
        for (int i = 0; i < mSlidingTabLayout.getTabCount(); i++) {
            if (i == currentPosition) {
                mSlidingTabLayout.getTitleView(i).setTextSize(UnitUtils.px2sp(16));
                mSlidingTabLayout.getTitleView(i).setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                mSlidingTabLayout.getTitleView(i).setTextSize(UnitUtils.px2sp(14));
                mSlidingTabLayout.getTitleView(i).setTypeface(Typeface.DEFAULT);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int i) {
        setTabCurrentTextSize(i);
    }

    /**
     * Tab taps restyle at once as well, so page and tab changes share one styling path.
     */
    @Override
    public void onTabSelect(int position) {
        setTabCurrentTextSize(position);

    }

    @Override
    public void onTabReselect(int position) {

    }
}
