/*
 * Builds a vote (a title, a single- or multi-choice mode and a list of option texts) and sends it
 * to the server, keeping a draft in ShareManager under a key made from the intent's type. initView
 * fills the VoteAdapter with two fixed options and then replaces them with any saved draft. Layout
 * click handlers add options, switch the mode, submit or cancel. onAddVote checks the title and
 * the first two options, packs the non-empty options into JSON and hands them to addVoteToServer.
 * saveVote writes the draft and then closes the screen through toBack, so both the save dialog and
 * a successful submit end the activity.
 */
package com.bridabex.module.input.publish;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bridabex.www.toolslib.utils.Logger;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.bridabex.module.input.R;
import com.bridabex.module.input.base.SuperBaseDialog;
import com.bridabex.module.input.config.ExpressionConfig;
import com.bridabex.module.input.dialog.PostPublishSuccessDialog;
import com.bridabex.module.input.helper.RequestHelper;
import com.bridabex.module.input.helper.ShareManager;
import com.bridabex.module.input.model.VoteBean;
import com.bridabex.module.input.model.VoteItemBean;
import com.bridabex.module.input.utils.GsonForamtUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddVoteActivity extends AppCompatActivity {
    private VoteAdapter voteAdapter;
    private RecyclerView recycler;
    private EditText titleEdit;
    private TextView moreBtn;
    private TextView signleBtn;
    //单选还是多选 1单选 2多选
    private int isCheckMoreAndSignle = 1;
    /**
     * Vote category from the "type" extra, -1 when absent; it forms the draft keys "vote_" and
     * "vote_res_" plus this value, and it is sent as itemTypeId.
     */
    private int type;
    /**
     * Read from the "token" extra and sent as the Auth-Token header on the add-vote request.
     */
    private String token;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_vote);
        // Stretches the window to the full screen width and height once the layout is set.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Both extras are read before initView, which needs type to look up the saved draft.
        type = getIntent().getIntExtra("type", -1);
        token = getIntent().getStringExtra("token");
        initView();
    }

    private void initView() {
        recycler = findViewById(R.id.id_recycler);
        voteAdapter = new VoteAdapter();
        recycler.setAdapter(voteAdapter);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        // Two starting options that cannot be deleted (third argument false), each with empty text
        // and a numbered hint.
        List<VoteItemBean> list = new ArrayList<>();
        list.add(new VoteItemBean("选项一（不超过40个字）", "", false));
        list.add(new VoteItemBean("选项二（不超过40个字）", "", false));
        voteAdapter.setData(list);

        titleEdit = findViewById(R.id.titleEdit);
        signleBtn = findViewById(R.id.signleBtn);
        moreBtn = findViewById(R.id.moreBtn);
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When input grows past 50 characters, e.g. a paste that makes 55, the text is cut
                // to the first 50 and the cursor moved to the end. The setText call re-enters this
                // watcher with length 50, so the cut and the toast happen once.
                if (s.length() > 50) {
                    titleEdit.setText(s.subSequence(0, 50));
                    // 设置光标在最后
                    titleEdit.setSelection(50);
                    Toast.makeText(AddVoteActivity.this, "标题不能超过50个字", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //读取保存的投票
        String data = ShareManager.getInstance(this).getParam("vote_" + type, "vote_Data", "");
        // Runs after the defaults are set and after the mode buttons are looked up, so a saved
        // draft replaces the two starting options and setSignOrMoreBtn can restyle the buttons.
        if (!TextUtils.isEmpty(data)) {
            VoteBean voteBean = GsonForamtUtils.jsonToVoteBean(data);
            titleEdit.setText(voteBean.getTitle());
            isCheckMoreAndSignle = voteBean.getIsMS();
            setSignOrMoreBtn(isCheckMoreAndSignle);
            voteAdapter.setData(voteBean.getList());
        }

    }

    //添加一个选项
    public void addVoteItem(View view) {
        // Typed text is already in each item, which the adapter keeps as the user types, so the
        // rebind after setData sets every field from getContent.
        List<VoteItemBean> datas = voteAdapter.getList();
        // getList returns the adapter's own list, which setData clears before copying, so the
        // items are copied into newList first; without this copy the clear would empty both lists.
        List<VoteItemBean> newList = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            datas.get(i).setHint(datas.get(i).getHint());
            newList.add(datas.get(i));
        }
        // The new option is deletable and its hint counts on from the current size: with 2 options
        // the hint uses numberToString(3), giving 三. Past 20 options the numeral is empty.
        newList.add(new VoteItemBean("选项" + numberToString(datas.size() + 1) + "（不超过40个字)", "", true));
        voteAdapter.setData(newList);
    }

    //投票
    public void onAddVote(View view) {
        // Only an empty title is rejected; a title made of spaces passes.
        String title = titleEdit.getText().toString();
        //if 判断 title
        if (title.length() <= 0) {
            Toast.makeText(this, "标题不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        List<VoteItemBean> vos = voteAdapter.getList();
        // Requires text in the first two options; it reads index 0 and index 1 directly, so the
        // list is expected to hold at least two items.
        if (vos.get(0).getContent().length() != 0 && vos.get(1).getContent().length() != 0) {
            //if 判断每一项是否合格
            Map<String, String> map = new HashMap<>();
            List<String> list = new ArrayList<>();
            // Empty options are dropped and the rest renumbered from 0: options "a", "", "c"
            // become {"0":"a","1":"c"} in the JSON sent as option.
            for (int i = 0; i < vos.size(); i++) {
                if (vos.get(i).getContent().length() > 0) {
                    list.add(vos.get(i).getContent());
                }
            }
            for (int j = 0; j < list.size(); j++) {
                map.put(j + "", list.get(j));
            }
            String vote = new Gson().toJson(map);
            addVoteToServer(title, vote);
        } else {
            Toast.makeText(this, "选项一和二是必填的，请重新输入。", Toast.LENGTH_SHORT).show();
        }
    }

    public void addVoteToServer(String title, String vote) {
        // Posts the token header, the option JSON, the title, type as itemTypeId, itemId 0 and the
        // 1/2 mode as optionType; the request is tagged with the activity.
        RequestHelper.create(ExpressionConfig.getUrl(ExpressionConfig.ADD_VOTE))
                .tag(this)
                .header("Auth-Token", token)
                .params("option", vote)
                .params("title", title)
                .params("itemTypeId", type)
                .params("itemId", 0)
                .params("optionType", isCheckMoreAndSignle)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String _json) {
                        try {
                            JSONObject json = new JSONObject(_json);
                            // On code 0, saveVote(0) stores the current vote as the draft and
                            // calls finish, then the returned data is stored under "vote_res_"
                            // plus type. finish only schedules the close, so these lines and the
                            // toast below still run.
                            if (json.getInt("code") == 0) {
                                saveVote(0);
                                //这里要做一个id保存好。
                                ShareManager.getInstance(AddVoteActivity.this).setParam("vote_res_" + type, json.getString("data") + "", "vote_Data");
                            }
                            // The server's msg is shown for any code, success or not.
                            Toast.makeText(AddVoteActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            OkGo.getInstance().cancelTag(this);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A network failure logs the message and shows a fixed failure toast; the
                        // screen stays open.
                        Logger.e(throwable.getMessage());
                        OkGo.getInstance().cancelTag(this);
                        Toast.makeText(AddVoteActivity.this, "添加投票失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onHttpCode(int code) {

                    }
                });
    }

    /**
     * Goes straight back without saving or clearing the stored draft.
     */
    public void onCancel(View view) {
        toBack();
    }

    /**
     * Offers to keep a draft. Confirm runs saveVote(1), which shows a toast and closes the screen.
     * Cancel deletes the stored draft for this type and closes the screen.
     */
    private void showSaveTextDialog() {
        new PostPublishSuccessDialog.Builder(this)
                .setCancelText("不保存")
                .setConfirmText("保存")
                .setContent("是否保存到草稿?")
                .setListener(new PostPublishSuccessDialog.OnListener() {
                    @Override
                    public void onConfirm(SuperBaseDialog dialog) {
                        saveVote(1);
                    }

                    @Override
                    public void onCancel(SuperBaseDialog dialog) {
                        //删除本地信息
                        ShareManager.getInstance(AddVoteActivity.this).removeParam("vote_" + type, "vote_Data");
                        toBack();
                    }
                }).show();
    }

    /**
     * Sets single-choice mode (1); this value is what saveVote stores and what addVoteToServer
     * sends as optionType.
     */
    public void onCheckSignle(View view) {
        isCheckMoreAndSignle = 1;
        setSignOrMoreBtn(isCheckMoreAndSignle);
    }

    public void onCheckMore(View view) {
        isCheckMoreAndSignle = 2;
        setSignOrMoreBtn(isCheckMoreAndSignle);
    }

    /**
     * Swaps the background and text colour between the two buttons so the chosen mode gets the
     * radio background. Any value other than 1 or 2 leaves both buttons as they are.
     */
    public void setSignOrMoreBtn(int iSignleOrMore) {
        //1单选 2多选
        if (iSignleOrMore == 1) {
            signleBtn.setBackgroundResource(R.drawable.icon_btn_radio);
            moreBtn.setBackgroundResource(R.drawable.icon_btn);
            signleBtn.setTextColor(Color.parseColor("#fffafafa"));
            moreBtn.setTextColor(Color.parseColor("#fffe4949"));
        } else if (iSignleOrMore == 2) {
            signleBtn.setBackgroundResource(R.drawable.icon_btn);
            moreBtn.setBackgroundResource(R.drawable.icon_btn_radio);
            signleBtn.setTextColor(Color.parseColor("#fffe4949"));
            moreBtn.setTextColor(Color.parseColor("#fffafafa"));
        }
    }

    /**
     * overridePendingTransition is called right after finish so the close uses these two
     * animations instead of the default ones.
     */
    public void toBack() {
        finish();
        overridePendingTransition(R.anim.retech_page_stay, R.anim.window_bottom_out);
    }

    /**
     * 投票保存到本地
     *
     * @param postion 为1时提示保存成功
     */
    public void saveVote(int postion) {
        // Each item already holds its typed text, so the draft holds what was typed.
        // Always finishes the activity, whatever postion is.
        VoteBean bean = new VoteBean();
        // The bean takes the adapter's own list, whose items carry the typed text. It is
        // serialized at once into the draft entry for this type, replacing any earlier draft.
        List<VoteItemBean> list = voteAdapter.getList();
        bean.setList(list);
        bean.setTitle(titleEdit.getText().toString().length() > 0 ? titleEdit.getText().toString() : "");
        bean.setIsMS(isCheckMoreAndSignle);
        String data = GsonForamtUtils.voteBeanToJson(bean);
        ShareManager.getInstance(this).setParam("vote_" + type, data + "", "vote_Data");
        // Only postion 1 shows the saved toast; the submit path passes 0 so it saves silently.
        if (postion == 1) {
            Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
        }
        toBack();

    }

    /**
     * Maps 1 to 20 to Chinese numerals for option hints, e.g. 12 gives 十二. Zero, negatives and
     * anything over 20 give an empty string.
     */
    public String numberToString(int num) {
        switch (num) {
            case 1:
                return "一";
            case 2:
                return "二";
            case 3:
                return "三";
            case 4:
                return "四";
            case 5:
                return "五";
            case 6:
                return "六";
            case 7:
                return "七";
            case 8:
                return "八";
            case 9:
                return "九";
            case 10:
                return "十";
            case 11:
                return "十一";
            case 12:
                return "十二";
            case 13:
                return "十三";
            case 14:
                return "十四";
            case 15:
                return "十五";
            case 16:
                return "十六";
            case 17:
                return "十七";
            case 18:
                return "十八";
            case 19:
                return "十九";
            case 20:
                return "二十";
            default:
                return "";
        }
    }


}
