/*
 * Hosts two collection tabs in a pager, posts and news, with title buttons that switch tabs and a
 * head button that toggles edit mode. Edit mode lives in the isEdit flag and reaches only the
 * current tab, which pagePosition tracks. sendNoti sends tab 0 a MessageCollectionInfo and tab 1 a
 * MessageCollection. Changing tabs, by swipe or by title tap, ends edit mode and sets the head
 * button back to 编辑. InformationConllectionFragment also calls setHeadEditBtn after a delete.
 */
package com.norvinor.zqty.page.my.collection;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.norvinor.zqty.R;
import com.norvinor.zqty.base.BaseActivity;
import com.norvinor.zqty.model.MessageCollection;
import com.norvinor.zqty.model.MessageCollectionInfo;
import com.norvinor.zqty.page.adapter.MyCollectionAdapter;
import com.norvinor.zqty.utils.StatusBarUtils;
import com.bridabex.module.input.utils.EventBusUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/*我的收藏页面*/
public class MyCollectionActivity extends BaseActivity {

    private TextView headEditBtn;
    private TextView postTitle;
    private TextView infoTitle;
    private View postTitleLine;
    private View infoLine;
    private ViewPager collectionVewpager;
    private MyCollectionAdapter myCollectionAdapter;
    /**
     * Index of the tab last passed to selectedBtn. sendNoti uses it to pick the event type, and
     * onPageSelected compares it with the new position.
     */
    private int pagePosition=0;
    /**
     * Flipped on each edit tap before being sent. Starts false, so the first tap turns edit mode on.
     * Tab taps set it to false.
     */
    private boolean isEdit=false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(Color.parseColor("#ffffff"), this);
        initView();
        // The page listener is added after initView, which creates the pager.
        initViewPageEvent();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_my_collection;
    }

    private void initViewPageEvent() {
        collectionVewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // Changing tabs (swipe or title tap) turns edit mode off on the tab being left,
                // then restyles the titles and updates pagePosition.
                if(isEdit && pagePosition!=position){
                    isEdit=false;
                    sendNoti();
                    setHeadEditBtn(true);
                }
                selectedBtn(position);
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    @Override
    protected void initData() {
    }

    @Override
    public void initView() {
        List<Fragment> list=new ArrayList<>();
        list.add(new PostConllectionFragment());
        // The list order sets the tab indexes, posts at 0 and news at 1, which selectedBtn and
        // sendNoti rely on.
        list.add(new InformationConllectionFragment());
        headEditBtn = ((TextView) findViewById(R.id.head_edit_btn));
        postTitle = ((TextView) findViewById(R.id.post_title));
        infoTitle = ((TextView) findViewById(R.id.info_title));
        postTitleLine = findViewById(R.id.post_title_line);
        infoLine = findViewById(R.id.info_line);
        collectionVewpager = ((ViewPager) findViewById(R.id.collection_viewpager));
        myCollectionAdapter = new MyCollectionAdapter(getSupportFragmentManager(),1,list);
        collectionVewpager.setAdapter(myCollectionAdapter);

    }



    public void onBack(View view) {
        finish();
    }

    public void onInformationBtn(View view) {
        // setCurrentItem runs first so onPageSelected turns edit mode off on the tab being left.
        // selectedBtn must run before sendNoti so the event goes to the new tab. Changing tabs
        // always sends edit=false and shows 编辑.
        collectionVewpager.setCurrentItem(1);
        selectedBtn(1);
        isEdit=false;
        setHeadEditBtn(true);
        sendNoti();
    }

    /**
     * The label is set from the old flag before the flag is flipped. Starting from false,
     * setHeadEditBtn(false) shows 取消, isEdit becomes true and the current tab is told to enter
     * edit mode; the next tap shows 编辑 and sends false.
     */
    public void onEditBtn(View view) {
        setHeadEditBtn(isEdit);
        isEdit=!isEdit;
        sendNoti();
    }

    public void onPostBtn(View view) {
        collectionVewpager.setCurrentItem(0);
        selectedBtn(0);
        isEdit=false;
        setHeadEditBtn(true);
        sendNoti();
    }

    /**
     * The parameter works against its name: false shows 取消, the label for leaving edit mode, and
     * true shows 编辑.
     */
    public void setHeadEditBtn(boolean isEdit){
        if(!isEdit){
            headEditBtn.setText("取消");
        }else{
            headEditBtn.setText("编辑");
        }
    }

    /**
     * The chosen tab title turns dark and bold and the other grey and normal; any position other
     * than 0 or 1 changes only pagePosition.
     */
    public void selectedBtn(int pagePosition) {
        this.pagePosition=pagePosition;
        if(pagePosition==0){
            infoTitle.setTextColor(Color.parseColor("#666666"));
            postTitle.setTextColor(Color.parseColor("#333333"));
            postTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            infoTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }else if(pagePosition==1){
            infoTitle.setTextColor(Color.parseColor("#333333"));
            postTitle.setTextColor(Color.parseColor("#666666"));
            infoTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            postTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    /**
     * The two tabs listen for different event classes, so the event type follows pagePosition; any
     * other position sends nothing.
     */
    public void sendNoti(){
        if(pagePosition==0){
            EventBusUtil.sendEvent(new MessageCollectionInfo(isEdit));
        }else if(pagePosition==1){
            EventBus.getDefault().post(new MessageCollection(isEdit));
        }
    }
}
