/*
 * Lets a user pick one of six odds options for a football match (three on the left team's row,
 * three on the right), write a title and a reason, and publish them, or keep them as a per-match
 * draft. All work starts from event-bus messages: one delivers the match model and fills the
 * views, restoring any saved draft; one validates the form, checks whether the user is muted and
 * then posts; one asks whether to save a draft before the activity closes. The six option views'
 * selected flags, mirrored in `position`, hold the chosen option that both the request builder and
 * the draft read. The match model must arrive before publishing or saving, because its id keys the
 * draft and is sent as match_id.
 */
package com.bridabex.module.input.publish.postprogramme.football.footballprogrammeedit;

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

public class FootballProgrammeEditFragment extends BaseInputFragment implements View.OnClickListener {
    private AppCompatTextView mTvBack;
    private AppCompatTextView mTvTeamTitle;
    private AppCompatTextView mTvLeftTeamName;
    private AppCompatTextView mTvRightTeamName;
    private AppCompatTextView mTvLeftTeamNumber;
    private AppCompatTextView mTvRightTeamNumber;
    private AppCompatTextView mTvLeftTeamVictory;
    private AppCompatTextView mTvLeftTeamDraw;
    private AppCompatTextView mTvLeftTeamFailure;
    private AppCompatTextView mTvRightTeamVictory;
    private AppCompatTextView mTvRightTeamDraw;
    private AppCompatTextView mTvRightTeamFailure;
    private AppCompatTextView mTvContentHint;
    private AppCompatTextView mTvTitleHint;
    private AppCompatEditText mEtTitle;
    private AppCompatEditText mEtContent;
    private SimpleDraweeView mTvLeftLogo;
    private SimpleDraweeView mTvRightLogo;
    private AppCompatTextView mTvTextNumber;
    private AppCompatTextView mTvContentNumber;
    /**
     * Assigned only when the SCROLL_FOOTBALL_PROGRAMME_EDIT event arrives and null before that.
     * Its id is used as the draft key and as the match_id request parameter.
     */
    private FootBallProgrammeModel model;
    /**
     * Read from the fragment arguments in onViewCreated and sent as the Auth-Token header on both
     * the mute check and the publish request.
     */
    private String token;

    /**
     * 选择下标
     */
    private int position = -1;

    /**
     * Puts the token into the arguments Bundle rather than a field, so Android keeps it when it
     * recreates the fragment. onViewCreated reads it back under the same "token" key.
     */
    public static FootballProgrammeEditFragment newInstance(String token) {
        FootballProgrammeEditFragment footballProgrammeFragment = new FootballProgrammeEditFragment();
        Bundle args = new Bundle();
        args.putString("token", token);
        footballProgrammeFragment.setArguments(args);
        return footballProgrammeFragment;

    }

    @Override
    public int initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.fragment_football_programme_edit;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments may be absent if the fragment was built without newInstance; token then stays
        // null and is sent that way.
        Bundle bundle = getArguments();
        if (bundle != null) {
            token = bundle.getString("token");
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
        mTvLeftTeamDraw = view.findViewById(R.id.tv_left_team_draw);
        mTvLeftTeamFailure = view.findViewById(R.id.tv_left_team_failure);
        mTvRightTeamVictory = view.findViewById(R.id.tv_right_team_victory);
        mTvRightTeamDraw = view.findViewById(R.id.tv_right_team_draw);
        mTvRightTeamFailure = view.findViewById(R.id.tv_right_team_failure);
        mTvTextNumber = view.findViewById(R.id.tv_text_number);
        mTvContentNumber = view.findViewById(R.id.tv_content_number);
        mEtTitle = view.findViewById(R.id.et_title);
        mEtContent = view.findViewById(R.id.et_content);
        mTvLeftLogo = view.findViewById(R.id.iv_left_logo);
        mTvRightLogo = view.findViewById(R.id.iv_right_logo);
        mTvTitleHint = view.findViewById(R.id.tv_title_hint);
        mTvContentHint = view.findViewById(R.id.tv_content_hint);
        // The six option views and the back view share onClick. The title field is registered too,
        // but its id matches no branch there, so a click on it has no effect.
        mTvLeftTeamVictory.setOnClickListener(this);
        mTvLeftTeamDraw.setOnClickListener(this);
        mTvLeftTeamFailure.setOnClickListener(this);
        mTvRightTeamVictory.setOnClickListener(this);
        mTvRightTeamDraw.setOnClickListener(this);
        mTvRightTeamFailure.setOnClickListener(this);
        mTvBack.setOnClickListener(this);
        // Both editors get the same watcher factory, which tells them apart by reference to apply
        // a 30 or 1000 character limit.
        textChangeListener(mEtTitle);
        textChangeListener(mEtContent);
        mEtTitle.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each option branch stores its index and calls setSelectText so that exactly one view is
        // selected. An int color of -1 is 0xFFFFFFFF, the same as Color.WHITE, so the chosen view
        // gets white text and the rest get gray #666666. Clicking an option that is already chosen
        // leaves it selected; nothing here turns the last selection off.
        int id = view.getId();
        if (id == R.id.tv_left_team_victory) {
            position = 0;
            setSelectText(true, false, false,
                    false, false, false,
                    -1, Color.parseColor("#666666"), Color.parseColor("#666666"),
                    Color.parseColor("#666666"), Color.parseColor("#666666"), Color.parseColor("#666666"));

        } else if (id == R.id.tv_left_team_draw) {
            position = 1;
            setSelectText(false, true, false,
                    false, false, false,
                    Color.parseColor("#666666"), -1, Color.parseColor("#666666"),
                    Color.parseColor("#666666"), Color.parseColor("#666666"), Color.parseColor("#666666"));
        } else if (id == R.id.tv_left_team_failure) {
            position = 2;
            setSelectText(false, false, true,
                    false, false, false,
                    Color.parseColor("#666666"), Color.parseColor("#666666"), -1,
                    Color.parseColor("#666666"), Color.parseColor("#666666"), Color.parseColor("#666666"));
        } else if (id == R.id.tv_right_team_victory) {
            position = 3;
            setSelectText(false, false, false,
                    true, false, false,
                    Color.parseColor("#666666"), Color.parseColor("#666666"), Color.parseColor("#666666"),
                    -1, Color.parseColor("#666666"), Color.parseColor("#666666"));
        } else if (id == R.id.tv_right_team_draw) {
            position = 4;
            setSelectText(false, false, false,
                    false, true, false,
                    Color.parseColor("#666666"), Color.parseColor("#666666"), Color.parseColor("#666666"),
                    Color.parseColor("#666666"), -1, Color.parseColor("#666666"));
        } else if (id == R.id.tv_right_team_failure) {
            position = 5;
            setSelectText(false, false, false,
                    false, false, true,
                    Color.parseColor("#666666"), Color.parseColor("#666666"), Color.parseColor("#666666"),
                    Color.parseColor("#666666"), Color.parseColor("#666666"), -1);
        } else if (id == R.id.tv_back) {
            // Asks the list screen to scroll back. It also runs when a successful publish calls
            // performClick on this view.
            EventBusUtil.sendEvent(new MessageEvent(Constants.EVENT_POST.SCROLL_FOOTBALL_PROGRAMME_LIST));
        }
    }

    /**
     * 设置选中和未选中的状态和颜色
     */
    private void setSelectText(boolean mTvLeftTeamVictory, boolean mTvLeftTeamDraw, boolean mTvLeftTeamFailure,
                               /*右边队伍*/boolean mTvRightTeamVictory, boolean mTvRightTeamDraw, boolean mTvRightTeamFailure,
                               int color, int color2, int color3,
                               int color4, int color5, int color6) {
        // The six flags and the six colors follow the same view order, left victory, draw,
        // failure, then right. The selected flags set here are what reqPushProgrammeData and
        // pushFootballProgramme read, so they decide the submitted option rather than `position`.
        this.mTvLeftTeamVictory.setSelected(mTvLeftTeamVictory);
        this.mTvLeftTeamDraw.setSelected(mTvLeftTeamDraw);
        this.mTvLeftTeamFailure.setSelected(mTvLeftTeamFailure);
        this.mTvRightTeamVictory.setSelected(/*右边胜*/mTvRightTeamVictory);
        this.mTvRightTeamDraw.setSelected(mTvRightTeamDraw);
        this.mTvRightTeamFailure.setSelected(/*右边 负*/mTvRightTeamFailure);

        this.mTvLeftTeamVictory.setTextColor(color);
        this.mTvLeftTeamDraw.setTextColor(color2);
        this.mTvLeftTeamFailure.setTextColor(color3);
        this.mTvRightTeamVictory.setTextColor(/*右 胜*/color4);
        this.mTvRightTeamDraw.setTextColor(color5);
        this.mTvRightTeamFailure.setTextColor(/*右边输*/color6);

    }

    /**
     * Takes the first selected view in the order left victory, draw, failure, right victory, draw,
     * failure. A left choice sets match_result[spf] to "1", "2" or "3" and leaves match_result[rq]
     * empty. A right choice puts "1", "2" or "3" in rq and leaves spf empty. Example: with the
     * right draw view selected, spf is "" and rq is "2".
     */
    private void reqPushProgrammeData() {
        StringBuilder rqResult = new StringBuilder();
        String mapParamsStr = "";
        if (mTvLeftTeamVictory.isSelected()) {
            rqResult.append("");
            mapParamsStr = "1";
        } else if (mTvLeftTeamDraw.isSelected()) {
            rqResult.append("");
            mapParamsStr = "2";

        } else if (mTvLeftTeamFailure.isSelected()) {
            rqResult.append("");
            mapParamsStr = "3";
        } else if (mTvRightTeamVictory.isSelected()) {
            rqResult.append("1");
        } else if (mTvRightTeamDraw.isSelected()) {
            rqResult.append("2");
        } else if (mTvRightTeamFailure.isSelected()) {
            rqResult.append("3");
        }
        // Title and desc are sent as typed, after the watcher's length caps. match_id needs a
        // non-null model. sports_type is the fixed string "1". The fragment is the tag, so
        // onDestroy can cancel this request.
        RequestHelper.create(ExpressionConfig.getUrl(ExpressionConfig.PUSH_PROGRAMME))
                .tag(this)
                .params("match_result[spf]", mapParamsStr)
                .params("match_result[rq]", rqResult.toString())
                .header("Auth-Token", token)
                .params("title", mEtTitle.getText().toString())
                .params("desc", mEtContent.getText().toString())
                .params("match_id", model.getId())
                .params("sports_type", "1")
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String json) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // Success requires the "code" value to equal the string "0". Any other
                            // code shows the server's "msg" in a toast. A missing key throws
                            // JSONException, which is only printed and shows no message.
                            if (TextUtils.equals("0", jsonObject.getString("code"))) {
                                showToast("发布成功");
                                // Clearing both fields fires the watcher, which resets the
                                // counters to zero. The programmatic back click then scrolls the
                                // list. The match's draft is removed so reopening it starts blank,
                                // and the finish event and broadcast follow.
                                mEtContent.getText().clear();
                                mEtTitle.getText().clear();
                                mTvBack.performClick();
                                ShareManager.getInstance(getContext()).removeParam(model.getId() + "", "team_postprogramme");
                                EventBusUtil.sendEvent(new MessageEvent(Constants.EVENT_POST.FINISH_ACTIVITY));
                                BroadcastHelper.getInstance().jumperProgram();
                            } else {
                                Toast.makeText(getContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onHttpCode(int code) {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Logger.e(throwable.getMessage());
                        // Network or parse failures reported by RequestHelper log the message and
                        // show a publish-failed toast; the typed text stays in place.
                        showToast("发布失败");
                    }
                });

    }

    /**
     * A null model is ignored and the views keep what they showed. getWinLoseArr needs at least
     * two entries: index 0 fills the left (home) row and index 1 the right (away) row. A shorter
     * list throws IndexOutOfBoundsException before the draft is read.
     */
    private void setData(FootBallProgrammeModel model) {
        if (model != null) {
            mTvTeamTitle.setText(String.format("%s %s", model.getEventName(), model.getMatchTime()));
            mTvLeftTeamName.setText(model.getHomeTeamName());
            mTvRightTeamName.setText(model.getAwayTeamName());
            mTvLeftTeamNumber.setText(model.getWinLoseArr().get(0).getPointSpread());
            mTvRightTeamNumber.setText(model.getWinLoseArr().get(1).getPointSpread());
            mTvLeftTeamVictory.setText(model.getWinLoseArr().get(0).getWin());
            mTvLeftTeamDraw.setText(model.getWinLoseArr().get(0).getFlat());
            mTvLeftTeamFailure.setText(model.getWinLoseArr().get(0).getLose());

            mTvRightTeamVictory.setText(model.getWinLoseArr().get(1).getWin());
            mTvRightTeamDraw.setText(model.getWinLoseArr().get(1).getFlat());
            mTvRightTeamFailure.setText(model.getWinLoseArr().get(1).getLose());

            // A spread equal to the string "0" leaves the number view unselected with gray text.
            // Any other value, "+1" for example, selects it and turns its text white. The
            // comparison is on text, so "0.0" counts as non-zero.
            mTvLeftTeamNumber.setSelected(!TextUtils.equals(model.getWinLoseArr().get(0).getPointSpread(), "0"));
            mTvRightTeamNumber.setSelected(!TextUtils.equals(model.getWinLoseArr().get(1).getPointSpread(), "0"));
            mTvLeftTeamNumber.setTextColor(TextUtils.equals(model.getWinLoseArr().get(0).getPointSpread(), "0") ? Color.parseColor("#666666") : Color.WHITE);
            mTvRightTeamNumber.setTextColor(TextUtils.equals(model.getWinLoseArr().get(1).getPointSpread(), "0") ? Color.parseColor("#666666") : Color.WHITE);

            // Logos are loaded with Glide using the fragment context.
            Glide.with(getContext()).load(model.getHomeTeamLogo()).into(mTvLeftLogo);
            Glide.with(getContext()).load(model.getAwayTeamLogo()).into(mTvRightLogo);

            // The draft is looked up by the match id as a string within the "team_postprogramme"
            // group, with "" as the default. A null result from jsonToBean sends control to the
            // reset branch below.
            ProgramCacheInfo programCacheInfo = GsonForamtUtils.jsonToBean(ShareManager.getInstance(getContext())
                    .getParam(model.getId() + "", "team_postprogramme", ""));

            if (programCacheInfo != null) {
                mEtTitle.setText(programCacheInfo.getTitle());
                mEtContent.setText(programCacheInfo.getContent());
                // `position` takes the stored value before the switch. Setting the title and
                // content fires the watcher, so the counters update and stored text over 30 or
                // 1000 characters is trimmed.
                position = programCacheInfo.getPosition();
                switch (programCacheInfo.getPosition()) {
                    case -1:
                        setSelectText(false, false, false,
                                false, false, false,
                                Color.parseColor("#666666"), Color.parseColor("#666666"), Color.parseColor("#666666"),
                                Color.parseColor("#666666"), Color.parseColor("#666666"), Color.parseColor("#666666"));
                        break;
                    case 0:
                        setSelectText(true, false, false,
                                false, false, false,
                                -1, Color.parseColor("#666666"), Color.parseColor("#666666"),
                                Color.parseColor("#666666"), Color.parseColor("#666666"), Color.parseColor("#666666"));
                        break;
                    case 1:
                        setSelectText(false, true, false,
                                false, false, false,
                                Color.parseColor("#666666"), -1, Color.parseColor("#666666"),
                                Color.parseColor("#666666"), Color.parseColor("#666666"), Color.parseColor("#666666"));
                        break;
                    case 2:
                        setSelectText(false, false, true,
                                false, false, false,
                                Color.parseColor("#666666"), Color.parseColor("#666666"), -1,
                                Color.parseColor("#666666"), Color.parseColor("#666666"), Color.parseColor("#666666"));
                        break;
                    case 3:
                        setSelectText(false, false, false,
                                true, false, false,
                                Color.parseColor("#666666"), Color.parseColor("#666666"), Color.parseColor("#666666"),
                                -1, Color.parseColor("#666666"), Color.parseColor("#666666"));
                        break;
                    case 4:
                        setSelectText(false, false, false,
                                false, true, false,
                                Color.parseColor("#666666"), Color.parseColor("#666666"), Color.parseColor("#666666"),
                                Color.parseColor("#666666"), -1, Color.parseColor("#666666"));
                        break;
                    case 5:
                        setSelectText(false, false, false,
                                false, false, true,
                                Color.parseColor("#666666"), Color.parseColor("#666666"), Color.parseColor("#666666"),
                                Color.parseColor("#666666"), Color.parseColor("#666666"), -1);
                        break;
                    // A stored position outside -1 to 5 still becomes `position`, but the
                    // highlighted view from before is left as it was.
                    default:
                        break;
                }
            } else {
                // Without a draft, the text and choice are reset so nothing typed for an earlier
                // match carries over when a new model arrives.
                position = -1;
                mEtTitle.setText("");
                mEtContent.setText("");
                setSelectText(false, false, false,
                        false, false, false,
                        Color.parseColor("#666666"), Color.parseColor("#666666"), Color.parseColor("#666666"),
                        Color.parseColor("#666666"), Color.parseColor("#666666"), Color.parseColor("#666666"));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any in-flight OkGo request tagged with this fragment, so the publish or
        // mute-check callbacks do not run against views after destruction.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Inverts the base class's default. receiveEvent is the only place the model is set, so
        // the fragment has no data unless registration happens.
        return !super.isRegisterEventBus();
    }

    @Override
    protected void receiveEvent(MessageEvent messageEvent) {
        super.receiveEvent(messageEvent);
        switch (messageEvent.getCode()) {
            case Constants.EVENT_POST.SCROLL_FOOTBALL_PROGRAMME_EDIT:
                // Event data must be a FootBallProgrammeModel, or the cast throws
                // ClassCastException. Every such event refreshes the whole form via setData.
                model = (FootBallProgrammeModel) messageEvent.getData();
                setData(model);
                break;
            case Constants.EVENT_POST.EVENT_POST_THREE_PUSH_FOOTBALL:
                pushFootballProgramme();
                break;
            case Constants.EVENT_POST.EVENT_POST_CANCEL_THREE_FOOTBALL:
                showSaveTextDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 判断标题和内容 发送网络请求
     */
    private void pushFootballProgramme() {
        // Checks run in this order: an option is chosen, the title is non-empty, the title has at
        // least 5 characters, the content is non-empty, and the content has at least 100. The
        // first failure shows its toast and stops. Example: a 4-character title with an option
        // chosen triggers the 5-character message and shows the title hint. With the watcher caps,
        // passing input has a title of 5 to 30 characters and content of 100 to 1000.
        if (!mTvLeftTeamVictory.isSelected() && !mTvLeftTeamDraw.isSelected() && !mTvLeftTeamFailure.isSelected()
                && !mTvRightTeamVictory.isSelected() && !mTvRightTeamDraw.isSelected() && !mTvRightTeamFailure.isSelected()) {
            showToast("请选择赔率");
        } else if (TextUtils.isEmpty(mEtTitle.getText().toString())) {
            showToast("请填写推荐标题");
        } else if (mEtTitle.getText().length() < 5) {
            showToast("至少5个字符哦~");
            mTvTitleHint.setVisibility(View.VISIBLE);
        } else if (TextUtils.isEmpty(mEtContent.getText().toString())) {
            showToast("请填写推荐理由");
        } else if (mEtContent.getText().length() < 100) {
            showToast("至少100个字符哦~");
            mTvContentHint.setVisibility(View.VISIBLE);
        } else {
            // Passing validation does not post yet; the mute check must succeed first.
            disableSendMsg();
        }
    }

    /**
     * 检测是否禁言
     */
    private void disableSendMsg() {
        // Posts only the auth token. Its response decides whether reqPushProgrammeData runs or the
        // mute dialog is shown.
        RequestHelper.create(ExpressionConfig.getUrl(ExpressionConfig.DISABLE_SEND_MSG))
                .tag(this)
                .header("Auth-Token", token)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String json) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            //没有禁言数据
                            if (TextUtils.equals(jsonObject.getString("data"), "{}")) {
                                reqPushProgrammeData();
                            } else {
                                //以下为禁言数据
                                DisableSendMsgModel disableSendMsgModel = new Gson().fromJson(jsonObject.getString("data"), DisableSendMsgModel.class);
                                showIsDisableSendMsg(disableSendMsgModel);
                            }
                        } catch (JSONException e) {
                            OkGo.getInstance().cancelTag(this);
                            // A malformed response shows the exception message in a toast, and
                            // nothing is published.
                            showToast(e.getMessage());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onHttpCode(int code) {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A network failure during the mute check is only logged. No toast appears
                        // and publishing does not happen.
                        Logger.e(throwable.getMessage());
                        OkGo.getInstance().cancelTag(this);
                    }
                });
    }

    /**
     * 显示被禁言
     */
    private void showIsDisableSendMsg(DisableSendMsgModel disableSendMsgModel) {
        // Both dialog buttons have empty handlers, so dismissing the dialog leaves the form as it
        // is.
        new MessageDialog.Builder(getContext())
                .setConfirmText("知道了")
                .setTitle("您已被禁言")
                .setContent("禁言至 : " + disableSendMsgModel.getTime() + "\n禁言理由 : " + disableSendMsgModel.getDisablesendmsg_reason())
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(SuperBaseDialog dialog) {

                    }

                    @Override
                    public void onCancel(SuperBaseDialog dialog) {

                    }
                })
                .show();
    }

    /**
     * 监听edittext 长度
     */
    private void textChangeListener(AppCompatEditText editText) {
        // Only afterTextChanged does work, so it runs after every edit, including programmatic
        // setText and clear calls.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Selects limits by which field fired: title 30 characters with a "%s/30" counter,
                // content 1000 with a "%s/1000" counter.
                if (mEtTitle == editText) {
                    isTextLength(s, 30, mEtTitle, "最多支持30个字符", mTvTextNumber, "%s/30");
                } else {
                    isTextLength(s, 1000, mEtContent, "最多支持1000个字符", mTvContentNumber, "%s/1000");
                }
            }
        });
    }

    /**
     * 判断长度  超出长度时删除多余输入并提示
     */
    private void isTextLength(Editable s, int length, AppCompatEditText appCompatEditText, String content,
                              AppCompatTextView tvTextNumber, String num) {
        // Over the limit, the excess characters before the caret are removed, or the last ones when
        // fewer characters precede the caret (as after setText). Example: typing a 31st title
        // character with the caret at 31 deletes the range 30 to 31, leaving 30 characters.
        if (s.length() > length) {
            int excess = s.length() - length;
            int end = appCompatEditText.getSelectionEnd() < excess ? s.length() : appCompatEditText.getSelectionEnd();
            s.delete(end - excess, end);
            // setText re-enters afterTextChanged through this same watcher. On that pass the
            // length is within the limit, so only the counter is set. setText moves the caret,
            // which is why it is put back at the end afterward.
            appCompatEditText.setText(s);
            Editable editable = appCompatEditText.getText();
            if (editable != null) {
                int len = editable.length();
                appCompatEditText.setSelection(len); //设置光标到末尾
            }
            showToast(content);
        }
        // Shows the length after any trimming. Example: 35 characters pasted into the title are
        // cut to 30, and the counter reads "30/30".
        tvTextNumber.setText(String.format(num, s.length()));
    }

    /**
     * Shown for the cancel event. Either button closes the host activity; they differ in whether
     * the draft is written or deleted.
     */
    private void showSaveTextDialog() {
        new PostPublishSuccessDialog.Builder(getContext())
                .setCancelText("不保存")
                .setConfirmText("保存")
                .setContent("是否保存到草稿?")
                .setListener(new PostPublishSuccessDialog.OnListener() {
                    @Override
                    public void onConfirm(SuperBaseDialog dialog) {
                        try {
                            ProgramCacheInfo programCacheInfo = new ProgramCacheInfo();
                            String title = mEtTitle.getText().toString();
                            String content = mEtContent.getText().toString();

                            // Both ternaries yield the same string in every case. The draft holds
                            // the title, the content and `position`.
                            programCacheInfo.setContent(content.length()>0?content:"");
                            programCacheInfo.setTitle(title.length()>0?title:"");
                            programCacheInfo.setPosition(position);
                            showToast("保存成功");
                            String json = GsonForamtUtils.beanToJson(programCacheInfo);
                            // Uses the same match-id key and "team_postprogramme" group that
                            // setData reads and that a successful publish or the cancel button
                            // removes. It needs the model to have arrived.
                            ShareManager.getInstance(getContext()).setParam(model.getId() + "", json, "team_postprogramme");
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        } catch (Exception e) {
                            // Any failure while saving is printed, and the activity still closes,
                            // so a draft may be missing even after the saved toast.
                            e.printStackTrace();

                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                    }

                    @Override
                    public void onCancel(SuperBaseDialog dialog) {
                        // Choosing not to save closes the activity and deletes this match's draft,
                        // so the next open starts blank.
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                        ShareManager.getInstance(getContext()).removeParam(model.getId() + "", "team_postprogramme");
                    }
                })
                .show();
    }
}
