/*
 * Lets a user pick one of four basketball odds options for a match, write a title and a reason,
 * and publish them as a recommendation, with one draft kept per match. The fragment is driven by
 * EventBus events. An edit event supplies the match model and fills the screen, restoring any
 * saved draft. A publish event validates the input, asks the server whether the user is muted, and
 * only then posts the recommendation. A cancel event offers to save or discard a draft before
 * finishing the activity. The selected state of the odds views and the shared position field carry
 * the user's choice between clicks, draft saving and the request, and the model must arrive before
 * a publish or cancel event because both read its id.
 */
package com.bridabex.module.input.publish.postprogramme.basketball.basketballprogrammeedit;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import cn.bridabex.www.toolslib.utils.Logger;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.bridabex.module.input.R;
import com.bridabex.module.input.base.BaseInputFragment;
import com.bridabex.module.input.base.SuperBaseDialog;
import com.bridabex.module.input.config.Constants;
import com.bridabex.module.input.config.ExpressionConfig;
import com.bridabex.module.input.dialog.MessageDialog;
import com.bridabex.module.input.dialog.PostPublishSuccessDialog;
import com.bridabex.module.input.helper.BroadcastHelper;
import com.bridabex.module.input.helper.RequestHelper;
import com.bridabex.module.input.helper.ShareManager;
import com.bridabex.module.input.model.DisableSendMsgModel;
import com.bridabex.module.input.model.FootBallProgrammeModel;
import com.bridabex.module.input.model.MessageEvent;
import com.bridabex.module.input.model.ProgramCacheInfo;
import com.bridabex.module.input.utils.EventBusUtil;
import com.bridabex.module.input.utils.GsonForamtUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 篮球编辑页
 */
public class BasketballProgrammeEditFragment extends BaseInputFragment implements View.OnClickListener {

    /**
     * Auth-Token header value for both requests, read from the fragment arguments in
     * onViewCreated; stays null if no arguments were set.
     */
    private String token;

    private AppCompatTextView mTvBack;
    /**
     * Match logos for the home (left) and away (right) teams, loaded with Glide in setData.
     */
    private SimpleDraweeView mTvLeftLogo, mTvRightLogo;
    private AppCompatTextView mTvTeamTitle, mTvLeftTeamName, mTvRightTeamName;
    /**
     * Point-spread values for each side; setData marks them selected with white text unless the
     * spread is "0".
     */
    private AppCompatTextView mTvLeftTeamNumber, mTvRightTeamNumber;
    /**
     * Odds views the user picks from; their selected state, not the position field, decides the
     * match_result values sent on publish.
     */
    private AppCompatTextView mTvLeftTeamVictory, mTvLeftTeamFailure;
    private AppCompatTextView mTvRightTeamVictory, mTvRightTeamFailure;
    /**
     * Hints made visible when the title or content is shorter than its minimum; nothing in this
     * class hides them again.
     */
    private AppCompatTextView mTvTitleHint, mTvContentHint;
    private AppCompatEditText mEtTitle, mEtContent;
    /**
     * Counters showing current length against the cap, e.g. "12/30", refreshed by isTextLength
     * after each edit.
     */
    private AppCompatTextView mTvTextNumber, mTvContentNumber;
    /**
     * Stays -1 until an odds view is clicked. This field is also set when a draft is restored.
     */
    private int position = -1;
    /**
     * Match being edited, set only by the edit event; publishing, draft restore, draft save and
     * draft removal all key on its id, so those paths need it set first.
     */
    private FootBallProgrammeModel model;

    /**
     * Stores the token in the arguments bundle so it survives fragment re-creation and is read
     * back in onViewCreated.
     */
    public static BasketballProgrammeEditFragment newInstance(String token) {
        BasketballProgrammeEditFragment fragment = new BasketballProgrammeEditFragment();
        Bundle args = new Bundle();
        args.putString("token", token);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base fragment is given a layout resource id rather than an inflated view.
        return R.layout.fragment_basketball_programme_edit;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            token = arguments.getString("token");
        }

        initViews(view);
    }


    private void initViews(View view) {
        mTvBack = view.findViewById(R.id.tv_back);
        mTvTeamTitle = view.findViewById(R.id.tv_team_title);
        mTvLeftTeamName = view.findViewById(R.id.tv_left_team_name);
        mTvRightTeamName = view.findViewById(R.id.tv_right_team_name);
        mTvLeftTeamNumber = view.findViewById(R.id.tv_left_team_number);
        mTvRightTeamNumber = view.findViewById(R.id.tv_right_team_number);
        mTvLeftTeamVictory = view.findViewById(R.id.tv_left_team_victory);
        mTvLeftTeamFailure = view.findViewById(R.id.tv_left_team_failure);
        mTvRightTeamVictory = view.findViewById(R.id.tv_right_team_victory);
        mTvRightTeamFailure = view.findViewById(R.id.tv_right_team_failure);
        mTvContentNumber = view.findViewById(R.id.tv_content_number);
        mTvTextNumber = view.findViewById(R.id.tv_text_number);

        mEtTitle = view.findViewById(R.id.et_title);
        mEtContent = view.findViewById(R.id.et_content);

        mTvLeftLogo = view.findViewById(R.id.iv_left_logo);
        mTvRightLogo = view.findViewById(R.id.iv_right_logo);

        mTvTitleHint = view.findViewById(R.id.tv_title_hint);
        mTvContentHint = view.findViewById(R.id.tv_content_hint);

        // Only these four odds views and the back view are routed to onClick here.
        mTvLeftTeamVictory.setOnClickListener(this);
        mTvLeftTeamFailure.setOnClickListener(this);
        mTvRightTeamVictory.setOnClickListener(this);
        mTvRightTeamFailure.setOnClickListener(this);

        mTvBack.setOnClickListener(this);

        //设置监听
        textChangeListener(mEtTitle);
        // One watcher is added per field; inside it the fields are told apart by reference to
        // apply the 30 or 1000 character cap.
        textChangeListener(mEtContent);
    }


    @Override
    public void onClick(View v) {

        // Each odds branch records its index (0 to 5) in position for the draft and calls
        // setSelectText with its own flag true and a colour of -1, which as a packed ARGB int is
        // 0xFFFFFFFF, opaque white; every other view gets gray #666666.
        if (v.getId() == R.id.tv_left_team_victory) {//左队胜

            position = 0;
            setSelectText(true, false, false,
                    false, false, false,
                    -1, Color.parseColor("#666666"), Color.parseColor("#666666"),
                    Color.parseColor("#666666"), Color.parseColor("#666666"), Color.parseColor("#666666")
            );

        } else if (v.getId() == R.id.tv_left_team_draw) { //左队平

            // Indexes 1 and 4 belong to draw ids that setSelectText does not apply, so these
            // branches leave all four visible odds views unselected and gray.
            position = 1;
            setSelectText(false, true, false,
                    false, false, false,
                    Color.parseColor("#666666"), -1, Color.parseColor("#666666"),
                    Color.parseColor("#666666"), Color.parseColor("#666666"), Color.parseColor("#666666")

            );

        } else if (v.getId() == R.id.tv_left_team_failure) {//左队负

            position = 2;
            setSelectText(false, false, true,
                    false, false, false,
                    Color.parseColor("#666666"), Color.parseColor("#666666"), -1,
                    Color.parseColor("#666666"), Color.parseColor("#666666"), Color.parseColor("#666666")
            );

        } else if (v.getId() == R.id.tv_right_team_victory) {//右队胜


            position = 3;
            setSelectText(false, false, false,
                    true, false, false,
                    Color.parseColor("#666666"), Color.parseColor("#666666"), Color.parseColor("#666666"),
                    -1, Color.parseColor("#666666"), Color.parseColor("#666666")
            );

        } else if (v.getId() == R.id.tv_right_team_draw) { //右队平

            position = 4;
            setSelectText(false, false, false,
                    false, true, false,
                    Color.parseColor("#666666"), Color.parseColor("#666666"), Color.parseColor("#666666"),
                    Color.parseColor("#666666"), -1, Color.parseColor("#666666")
            );
        } else if (v.getId() == R.id.tv_right_team_failure) { //右队负

            position = 5;
            setSelectText(false, false, false,
                    false, false, true,
                    Color.parseColor("#666666"), Color.parseColor("#666666"), Color.parseColor("#666666"),
                    Color.parseColor("#666666"), Color.parseColor("#666666"), -1
            );

        } else if (v.getId() == R.id.tv_back) {
            //返回
            EventBusUtil.sendEvent(new MessageEvent(Constants.EVENT_POST.SCROLL_BASKETBALL_PROGRAMME_LIST));
        }

    }


    /**
     * Applies one selection state to the four win/lose odds views: the selected flag drives the
     * background and the colour drives the text. The two draw flags and colours are accepted but
     * not read. Selecting one view deselects the others because every call passes the state of all
     * four.
     */
    private void setSelectText(boolean leftTeamVictory, boolean leftTeamDraw, boolean leftTeamFailure,
                               boolean rightTeamVictory, boolean rightTeamDraw, boolean rightTeamFailure,
                               int leftTeamVictoryColor, int leftTeamDrawColor, int leftTeamFailureColor,
                               int rightTeamVictoryColor, int rightTeamDrawColor, int rightTeamFailureColor) {


        mTvLeftTeamVictory.setSelected(leftTeamVictory);
        mTvLeftTeamFailure.setSelected(leftTeamFailure);
        mTvRightTeamVictory.setSelected(rightTeamVictory);
        mTvRightTeamFailure.setSelected(rightTeamFailure);

        mTvLeftTeamVictory.setTextColor(leftTeamVictoryColor);
        mTvLeftTeamFailure.setTextColor(leftTeamFailureColor);
        mTvRightTeamVictory.setTextColor(rightTeamVictoryColor);
        mTvRightTeamFailure.setTextColor(rightTeamFailureColor);

    }

    /**
     * 发送祝融推
     */
    private void reqPushProgrammeData() {

        // Collects the handicap (rq) pick while spf collects the plain win/lose pick; only one of
        // them is filled, taken from the first selected view in the order checked below.
        StringBuilder sb = new StringBuilder();

        String spf = "";

        // Example: left-team victory gives spf "1" and rq ""; right-team failure gives spf "" and
        // rq "2". If nothing is selected both stay empty, but pushBasketballProgramme stops before
        // that case.
        if (mTvLeftTeamVictory.isSelected()) {

            spf = "1";
            sb.append("");

        } else if (mTvLeftTeamFailure.isSelected()) {

            spf = "2";
            sb.append("");

        } else if (mTvRightTeamVictory.isSelected()) {

            spf = "";
            sb.append(1);

        } else if (mTvRightTeamFailure.isSelected()) {


            sb.append(2);
        }

        // Tagged with this fragment so onDestroy can cancel it; model must be non-null here
        // because its id is sent as match_id, and sports_type is fixed at "2".
        RequestHelper.create(ExpressionConfig.getUrl(ExpressionConfig.PUSH_PROGRAMME))
                .tag(BasketballProgrammeEditFragment.this)
                .header("Auth-Token", token)
                .params("title", mEtTitle.getText().toString())
                .params("desc", mEtContent.getText().toString())
                .params("match_result[spf]", spf)
                .params("match_result[rq]", sb.toString())
                .params("match_id", model.getId())
                .params("sports_type", "2")
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onHttpCode(int code) {

                    }

                    @Override
                    public void onSuccess(String data) {

                        try {

                            JSONObject jsonObject = new JSONObject(data);

                            // The server reports success through a "code" field of "0" in the
                            // body; any other code shows the server's msg text instead.
                            if (TextUtils.equals("0", jsonObject.getString("code"))) {

                                String dataMsg = jsonObject.getString("data");

                                showToast("发布成功");
                                //清空数据
                                mEtContent.getText().clear();
                                // Clearing fires the text watchers, so the counters drop back to
                                // 0/30 and 0/1000.
                                mEtTitle.getText().clear();

                                // Reuses the back branch of onClick to send the list-scroll event.
                                mTvBack.performClick();

                                // The published draft is dropped from the same store and key
                                // (match id in "team_postprogramme") that setData reads and
                                // showSaveTextDialog writes.
                                ShareManager.getInstance(getContext()).removeParam("" + model.getId(), "team_postprogramme");
                                //刷新我的发布页
                                EventBusUtil.sendEvent(new MessageEvent(Constants.EVENT_POST.FINISH_ACTIVITY));

                                BroadcastHelper.getInstance().jumperProgram();

                            } else {
                                Toast.makeText(getContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A malformed body is only logged; the user gets no toast in this
                            // case.
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or HTTP failure path; the fields and the draft are left
                        // untouched, so the user can publish again.
                        showToast("发布失败");
                    }
                });
    }


    /*赋值*/
    private void setData(FootBallProgrammeModel model) {

        // A null model leaves every view as it was.
        if (model != null) {

            mTvTeamTitle.setText(String.format("%s %s", model.getEventName(), model.getMatchTime()));
            mTvLeftTeamName.setText(model.getHomeTeamName());
            mTvRightTeamName.setText(model.getAwayTeamName());

            // Entry 0 of the win/lose list is the home (left) side and entry 1 the away (right)
            // side; the list needs at least two entries for these get calls.
            mTvLeftTeamNumber.setText(model.getWinLoseArr().get(0).getPointSpread());
            mTvRightTeamNumber.setText(model.getWinLoseArr().get(1).getPointSpread());

            mTvLeftTeamVictory.setText(model.getWinLoseArr().get(0).getWin());
            mTvLeftTeamFailure.setText(model.getWinLoseArr().get(0).getLose());

            mTvRightTeamVictory.setText(model.getWinLoseArr().get(1).getWin());
            mTvRightTeamFailure.setText(model.getWinLoseArr().get(1).getLose());

            //默认背景色
            mTvLeftTeamNumber.setSelected(!TextUtils.equals(model.getWinLoseArr().get(0).getPointSpread(), "0"));
            // A spread of exactly "0" shows gray text on an unselected background; any other
            // string, e.g. "-5.5", shows white text on the selected background. The two ternaries
            // below are written in opposite order but give the same mapping.
            mTvRightTeamNumber.setSelected(!TextUtils.equals(model.getWinLoseArr().get(1).getPointSpread(), "0"));
            //默认文字色
            mTvLeftTeamNumber.setTextColor(!TextUtils.equals(model.getWinLoseArr().get(0).getPointSpread(), "0") ?
                    Color.WHITE : Color.parseColor("#666666"));

            mTvRightTeamNumber.setTextColor(TextUtils.equals(model.getWinLoseArr().get(1).getPointSpread(), "0") ?
                    Color.parseColor("#666666") : Color.WHITE);

            Glide.with(getContext()).load(model.getHomeTeamLogo()).into(mTvLeftLogo);
            Glide.with(getContext()).load(model.getAwayTeamLogo()).into(mTvRightLogo);

            //草稿同步赋值操作
            String content = ShareManager.getInstance(getContext()).getParam("" + model.getId(), "team_postprogramme", "");

            // A non-null result is treated as the saved draft for this match; null falls through
            // to resetting the form.
            ProgramCacheInfo programCacheInfo = GsonForamtUtils.jsonToBean(content);

            if (programCacheInfo != null) {

                // Restoring text fires the watchers, so an over-long draft is trimmed to 30 and
                // 1000 characters and the counters refresh.
                mEtTitle.setText(programCacheInfo.getTitle());
                mEtContent.setText(programCacheInfo.getContent());

                // position is taken from the draft before the switch, so even a value with no case
                // below is kept and written again on the next draft save.
                position = programCacheInfo.getPosition();
                // Cases mirror the onClick branches index for index, so a saved position restores
                // the highlight the user clicked, e.g. 3 re-selects right-team victory.
                switch (programCacheInfo.getPosition()) {

                    //顺序不能乱
                    case -1://都没有选中

                        setSelectText(false, false, false,
                                false, false, false,
                                Color.parseColor("#666666"), Color.parseColor("#666666"), Color.parseColor("#666666"),
                                Color.parseColor("#666666"), Color.parseColor("#666666"), Color.parseColor("#666666")
                        );

                        break;

                    case 0://左队胜被选中
                        setSelectText(true, false, false,
                                false, false, false,
                                -1, Color.parseColor("#666666"), Color.parseColor("#666666"),
                                Color.parseColor("#666666"), Color.parseColor("#666666"), Color.parseColor("#666666")
                        );
                        break;
                    case 1://左队平被选中

                        setSelectText(false, true, false,
                                false, false, false,
                                Color.parseColor("#666666"), -1, Color.parseColor("#666666"),
                                Color.parseColor("#666666"), Color.parseColor("#666666"), Color.parseColor("#666666")

                        );

                        break;
                    case 2://左队负被选中
                        setSelectText(false, false, true,
                                false, false, false,
                                Color.parseColor("#666666"), Color.parseColor("#666666"), -1,
                                Color.parseColor("#666666"), Color.parseColor("#666666"), Color.parseColor("#666666")
                        );

                        break;
                    case 3://右队胜被选中


                        setSelectText(false, false, false,
                                true, false, false,
                                Color.parseColor("#666666"), Color.parseColor("#666666"), Color.parseColor("#666666"),
                                -1, Color.parseColor("#666666"), Color.parseColor("#666666")
                        );

                        break;
                    case 4://右队平被选中

                        setSelectText(false, false, false,
                                false, true, false,
                                Color.parseColor("#666666"), Color.parseColor("#666666"), Color.parseColor("#666666"),
                                Color.parseColor("#666666"), -1, Color.parseColor("#666666")
                        );

                        break;
                    case 5://右队负被选中

                        setSelectText(false, false, false,
                                false, false, true,
                                Color.parseColor("#666666"), Color.parseColor("#666666"), Color.parseColor("#666666"),
                                Color.parseColor("#666666"), Color.parseColor("#666666"), -1
                        );

                        break;
                }

            } else {

                // No draft: the form is reset so text, position and highlights from a previously
                // shown match do not carry over.
                mEtTitle.setText("");
                position = -1;
                mEtContent.setText("");

                setSelectText(false, false, false,
                        false, false, false,
                        Color.parseColor("#666666"), Color.parseColor("#666666"), Color.parseColor("#666666"),
                        Color.parseColor("#666666"), Color.parseColor("#666666"), Color.parseColor("#666666")
                );

            }

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending requests tagged with this fragment so their callbacks do not run against
        // destroyed views.
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * Checks run in this order and stop at the first failure with a toast: an odds pick, a
     * non-empty title of at least 5 characters, then non-empty content of at least 100. For
     * instance a 4-character title shows the title hint and never reaches the mute check.
     */
    private void pushBasketballProgramme() {

        // Only the four win/lose views count, so a draw position alone (1 or 4) fails this check.
        if (!mTvLeftTeamVictory.isSelected() && !mTvLeftTeamFailure.isSelected()
                && !mTvRightTeamVictory.isSelected() && !mTvRightTeamFailure.isSelected()) {

            showToast("请选择赔率");
            return;
        }

        if (TextUtils.isEmpty(mEtTitle.getText().toString())) {

            showToast("请填写推荐标题");
            return;
        }

        if (mEtTitle.getText().length() < 5) {

            showToast("至少5个字符哦~");
            mTvTitleHint.setVisibility(View.VISIBLE);
            return;
        }

        if (TextUtils.isEmpty(mEtContent.getText().toString())) {

            showToast("请填写推荐理由");
            return;
        }

        if (mEtContent.getText().length() < 100) {

            showToast("至少100个字符哦~");
            mTvContentHint.setVisibility(View.VISIBLE);
            return;
        }

        //判断用户禁言状态
        disableSendMsg();

    }

    /**
     * Asks the server whether the user is muted before publishing; an empty JSON object in data
     * means not muted and continues to reqPushProgrammeData, anything else is read as mute details
     * and shown in a dialog.
     */
    private void disableSendMsg() {

        RequestHelper.create(ExpressionConfig.getUrl(ExpressionConfig.DISABLE_SEND_MSG))
                .tag(BasketballProgrammeEditFragment.this)
                .header("Auth-Token", token)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onHttpCode(int code) {
                    }

                    @Override
                    public void onSuccess(String data) {

                        try {

                            JSONObject jsonObject = new JSONObject(data);
                            String dataMsg = jsonObject.getString("data");

                            // getString on an object value returns its compact JSON text, so an
                            // empty object compares equal to "{}" while any filled object does
                            // not.
                            if (TextUtils.equals(dataMsg, "{}")) {
                                //正常发布逻辑
                                reqPushProgrammeData();
                            } else {
                                //被禁言
                                Gson gson = new Gson();
                                // Here data is an object with mute details, read into the model
                                // for its end time and reason.
                                DisableSendMsgModel model = gson.fromJson(jsonObject.getString("data"), DisableSendMsgModel.class);
                                showIsDisableSendMsg(model);
                            }

                        } catch (JSONException e) {
                            OkGo.getInstance().cancelTag(this);
                            showToast(e.getMessage());
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failure is only logged; no toast is shown and publishing does not go
                        // ahead.
                        Logger.e(e.getMessage());
                        OkGo.getInstance().cancelTag(this);
                    }
                });

    }


    /**
     * @desc 显示禁言提示信息
     */
    private void showIsDisableSendMsg(DisableSendMsgModel disableSendMsgModel) {
        // Informational only: both listener callbacks are empty, so closing the dialog leaves the
        // form as it was and does not publish.
        new MessageDialog.Builder(getContext())
                .setConfirmText("知道了")
                .setTitle("您已被禁言")
                .setContent("禁言至 : " + disableSendMsgModel.getTime() + "\n"
                        + "禁言理由 : " + disableSendMsgModel.getDisablesendmsg_reason())
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(SuperBaseDialog dialog) {

                    }

                    @Override
                    public void onCancel(SuperBaseDialog dialog) {

                    }
                }).show();
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Inverts whatever the base class returns; receiveEvent below only gets events when this
        // fragment ends up registered.
        return !super.isRegisterEventBus();
    }

    @Override
    protected void receiveEvent(MessageEvent event) {
        super.receiveEvent(event);

        // The edit event has to come before publish or cancel, since both later read model's id.
        switch (event.getCode()) {

            case Constants.EVENT_POST.EVENT_POST_THREE_PUSH_BASKETBALL://发布推荐

                pushBasketballProgramme();

                break;


            case Constants.EVENT_POST.SCROLL_BASKETBALL_PROGRAMME_EDIT:

                // The payload is cast without a check, so it must be a FootBallProgrammeModel or
                // this throws ClassCastException.
                model = (FootBallProgrammeModel) event.getData();
                setData(model);

                break;


            case Constants.EVENT_POST.EVENT_POST_CANCEL_THREE_BASKETBALL:

                showSaveTextDialog();

                break;
        }
    }


    private void textChangeListener(AppCompatEditText mEt) {

        mEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Reference comparison with the field identifies which EditText this watcher was
                // attached to.
                if (mEtTitle == mEt) {//标题

                    isTextLength(s, 30, mEtTitle, "最多支持30个字符", mTvTextNumber, "%s/30");

                } else {//推荐理由

                    isTextLength(s, 1000, mEtContent, "最多支持1000个字符", mTvContentNumber, "%s/1000");
                }
            }
        });
    }

    /**
     * Trims over-long text inside the watched Editable, writes it back, moves the cursor to the
     * end and warns, then always refreshes the counter with numberText, e.g. "%s/1000" with 1000
     * characters gives "1000/1000".
     */
    private void isTextLength(Editable s, int maxLength, AppCompatEditText mEt, String hint, AppCompatTextView number, String numberText) {

        if (s.length() > maxLength) {

            // Deletes the excess characters just before the cursor, or the last ones when fewer
            // characters precede it (as after setText). Typing a 31st title character at the end
            // trims the text back to 30.
            int excess = s.length() - maxLength;
            int end = mEt.getSelectionEnd() < excess ? s.length() : mEt.getSelectionEnd();
            // Example: pasting 1005 characters with the cursor at the end gives excess 5 and end
            // 1005, so the characters from index 1000 to 1005 are removed.
            s.delete(end - excess, end);
            //显示截取的文章
            mEt.setText(s);
            //设置光标
            Editable et = mEt.getText();
            // setText re-enters afterTextChanged with text already within the limit, so the nested
            // call only updates the counter and does not trim again.
            if (et != null) {
                mEt.setSelection(et.length());
            }
            showToast(hint);
        }
        //显示文本长度
        number.setText(String.format(numberText, s.length()));
    }

    private void showSaveTextDialog() {

        // Save writes title, content and position as JSON under the match id and finishes the
        // activity; discard finishes and removes that draft. Both paths need model set.
        new PostPublishSuccessDialog.Builder(getContext())
                .setCancelText("不保存")
                .setConfirmText("保存")
                .setContent("是否保存到草稿?")
                .setListener(new PostPublishSuccessDialog.OnListener() {
                    @Override
                    public void onConfirm(SuperBaseDialog dialog) {
                        try {

                            ProgramCacheInfo programCacheInfo = new ProgramCacheInfo();


                            String mTitle = mEtTitle.getText().toString();
                            String mContent = mEtContent.getText().toString();

                            // Empty fields are stored as empty strings.
                            programCacheInfo.setContent(TextUtils.isEmpty(mContent) || mContent.length() <= 0 ? "" : mContent);
                            programCacheInfo.setTitle(TextUtils.isEmpty(mTitle) || mTitle.length() <= 0 ? "" : mTitle);
                            programCacheInfo.setPosition(position);


                            // The success toast is shown before the write, so it appears even if
                            // serialising or storing then throws.
                            showToast("保存成功");


                            String value = GsonForamtUtils.beanToJson(programCacheInfo);

                            // Same key and store that setData reads back, so reopening this match
                            // restores the draft.
                            ShareManager.getInstance(getContext()).setParam("" + model.getId(), value, "team_postprogramme");

                            if (getActivity() != null) {
                                getActivity().finish();
                            }


                        } catch (Exception e) {
                            // Any failure still finishes the activity, and the draft is then not
                            // stored.
                            e.printStackTrace();
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                    }

                    @Override
                    public void onCancel(SuperBaseDialog dialog) {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }

                        // Discarding removes any earlier draft for this match, so the next visit
                        // opens an empty form.
                        ShareManager.getInstance(getContext()).removeParam("" + model.getId(), "team_postprogramme");
                    }
                }).show();

    }
}
