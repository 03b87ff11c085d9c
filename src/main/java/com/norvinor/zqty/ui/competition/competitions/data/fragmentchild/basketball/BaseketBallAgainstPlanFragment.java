/*
 * Shows a two-sided basketball playoff bracket, with three rounds on each side and a finals slot,
 * all filled from one NBAAgainstPlanHelper request and reset when data is missing or the request
 * fails. onViewCreated reads the arguments, binds every view, registers the tap targets and then
 * starts the request, whose result comes back through onSuccess or onError. onSuccess sends the
 * portion1 rounds to the "home" half and the portion2 rounds to the "away" half, one dealWith
 * method per round, each setting names, logos, scores and the connector images through the
 * matching set*LinesBg method. The series shown are copied into six lists and finalBean, which
 * onClick reads to turn a tapped slot into a team id. onError and the resome methods return every
 * slot to blank names, "0" scores and unhighlighted lines.
 */
package com.norvinor.zqty.ui.competition.competitions.data.fragmentchild.basketball;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.bridabex.www.toolslib.listener.NetCallBack;

import com.norvinor.zqty.R;
import com.norvinor.zqty.helper.UserHelper;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.bridabex.module.datum.base.BaseDatumFragment;
import com.bridabex.module.datum.helper.BroadcastHelper;
import com.bridabex.module.datum.helper.NBAAgainstPlanHelper;
import com.bridabex.module.datum.listener.IUpdateDatum;
import com.bridabex.module.datum.model.NBAAPTeamBean;
import com.bridabex.module.datum.model.NBAAgainstPlanBean;
import com.bridabex.module.datum.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 对阵图
 */
public class BaseketBallAgainstPlanFragment extends BaseDatumFragment implements IUpdateDatum,
        NetCallBack<NBAAgainstPlanBean>, View.OnClickListener {
    /**
     * Session cookie read from UserHelper once per view creation in onViewCreated and handed to
     * the NBAAgainstPlanHelper constructor; setEvents_Info reuses the same helper, so it keeps
     * this value.
     */
    private String token;
    /**
     * Filled from the "IntentInfoNum01" argument, or replaced by setEvents_Info; the shown code
     * only stores it.
     */
    private String events_id;
    /**
     * Filled from the "IntentInfoNum02" argument or by setEvents_Info; the request is keyed by
     * playoff_id instead, even though the helper setter it goes through is named setSeason_id.
     */
    private String season_id;
    /**
     * Filled from the "IntentInfo" argument or by setEvents_Info.
     */
    private String pageType;
    /**
     * The one id the request depends on: it is passed to the helper through setSeason_id both in
     * onViewCreated and each time setEvents_Info reloads.
     */
    private String playoff_id;
    /**
     * True between onPause and onResume; onResume clears it after the superclass call and onPause
     * sets it before the superclass call.
     */
    private boolean isStop;
    private boolean isChanged;
    /**
     * Stays null until onViewCreated builds it, which is why setEvents_Info checks it before
     * reloading; a call that arrives earlier only stores the ids.
     */
    private NBAAgainstPlanHelper nbaAgainstPlanHelper;
    ////////////////////////////////总决赛///////////////////////////
    private ImageView mRgihtFinalsTeamLogoBg;
    /**
     * Containers behind the two finals teams; dealWithFinals gives them the left and right finals
     * backgrounds, and resomeFinalView puts the shared neutral background back on both.
     */
    private RelativeLayout homeLayout, awayLayout;
    /**
     * Left finals highlight; it is shown together with mLeftFinalsCrown only when the finals bean
     * reports 1 from isFinalsTeamWin, while the right pair is shown only for 2.
     */
    private ImageView mLefttFinalsTeamLogoBg;
    /**
     * The right crown pairs with mRgihtFinalsTeamLogoBg; mNbaCenterVs switches between the finals
     * image set in dealWithFinals and the plain one set in resomeFinalView.
     */
    private ImageView mRightFinalsCrown, mNbaCenterVs;
    private ImageView mLeftFinalsCrown;
    /**
     * 第一轮
     */
    private ImageView mHome81TeamLogo, // 第一组，左-A
    mHome82TeamLogo,// 第一组，右-B
    mHome83TeamLogo, // 第二组，左-A
    mHome84TeamLogo,// 第二组，右-B
    mHome85TeamLogo, // 第三组，左-A
    mHome86TeamLogo,// 第三组，右-B
    mHome87TeamLogo, // 第四组，左-A
    mHome88TeamLogo,// 第四组，右-B
            mAway81TeamLogo, // 第一组，左-A
    mAway82TeamLogo,// 第一组，右-B
    mAway83TeamLogo, // 第二组，左-A
    mAway84TeamLogo,// 第二组，右-B
    mAway85TeamLogo, // 第三组，左-A
    mAway86TeamLogo,// 第三组，右-B
    mAway87TeamLogo , // 第四组，左-A
    mAway88TeamLogo;// 第四组，右-B
    /**
     * Round-one names numbered by team slot, two per series: series i (0 to 3) fills slot 8(2i+1)
     * with its left team and 8(2i+2) with its right team, so resultHome.get(2) writes
     * mHome85TeamName and mHome86TeamName.
     */
    private TextView mHome81TeamName, mHome82TeamName, mHome83TeamName, mHome84TeamName,
            mHome85TeamName, mHome86TeamName,
            mHome87TeamName, mHome88TeamName,
            mAway81TeamName, mAway82TeamName,
        mAway83TeamName, mAway84TeamName,
            mAway85TeamName, mAway86TeamName,
            mAway87TeamName, mAway88TeamName;
    /**
     * Round-one scores are numbered by series, not by team: series i uses score views 8(i+1), so
     * resultHome.get(2) writes mHome83TeamLeftScroe with its left team's score and
     * mHome83TeamRightScroe with its right team's.
     */
    private TextView mHome81TeamLeftScroe, mHome82TeamLeftScroe, mHome83TeamLeftScroe, mHome84TeamLeftScroe,
    mAway81TeamLeftScroe, mAway82TeamLeftScroe,
        mAway83TeamLeftScroe, mAway84TeamLeftScroe;
    /**
     * Right-team score of each round-one series, paired with the left score view of the same
     * number; both are reset to "0" by resome8View.
     */
    private TextView mHome81TeamRightScroe, mHome82TeamRightScroe, mHome83TeamRightScroe, mHome84TeamRightScroe,
            mAway81TeamRightScroe, mAway82TeamRightScroe,
            mAway83TeamRightScroe, mAway84TeamRightScroe;
    /**
     * Round-one connector images, one left and right pair per series; set8LinesBg picks the pair
     * by its index argument, 0 for the 81 pair up to 3 for the 84 pair.
     */
    private ImageView mLineHome81Left, mLineHome82Left, mLineHome83Left, mLineHome84Left,
            mLineAway81Left, mLineAway82Left, mLineAway83Left, mLineAway84Left;
    /**
     * Right halves of the round-one connector pairs; which image they get depends on whether the
     * series has no winner or is won by the left or the right team.
     */
    private ImageView mLineHome81Right, mLineHome82Right, mLineHome83Right, mLineHome84Right,
            mLineAway81Right, mLineAway82Right, mLineAway83Right, mLineAway84Right;
    /**
     * 第二轮
     */
    private ImageView mHome41TeamLogo, mHome42TeamLogo,
            mHome43TeamLogo, mHome44TeamLogo,
                      mAway41TeamLogo, mAway42TeamLogo,
            mAway43TeamLogo, mAway44TeamLogo;
    /**
     * Round-two names, two slots per series, filled from the two series that dealWithHome44Data
     * requires on each half.
     */
    private TextView mHome41TeamName, mHome42TeamName,
            mHome43TeamName, mHome44TeamName,
                    mAway41TeamName, mAway42TeamName,
            mAway43TeamName, mAway44TeamName;
    /**
     * Round-two score views are per series: 41 belongs to series 0 and 42 to series 1, each with a
     * left and a right score.
     */
    private TextView mHome41TeamLeftScroe, mHome42TeamLeftScroe,
            mAway41TeamLeftScroe, mAway42TeamLeftScroe;
    /**
     * Right-team scores for the two round-two series of each half.
     */
    private TextView mHome41TeamRightScroe, mHome42TeamRightScroe,
            mAway41TeamRightScroe, mAway42TeamRightScroe;

    /**
     * Round-two connector pairs; set4LinesBg chooses the 41 pair for index 0 and the 42 pair for
     * index 1.
     */
    private ImageView mLineHome41Left, mLineHome42Left,
            mLineAway41Left, mLineAway42Left;

    /**
     * Right halves of the round-two connector pairs, set by set4LinesBg.
     */
    private ImageView mLineHome41Right, mLineHome42Right,
            mLineAway41Right, mLineAway42Right;

    /**
     * 第三轮
     */
    private ImageView mHome21TeamLogo, mHome22TeamLogo,
                      mAway21TeamLogo, mAway22TeamLogo;
    /**
     * Round-three names, filled from element 0 of the round3 and round33 lists only.
     */
    private TextView mHome21TeamName, mHome22TeamName,
                    mAway21TeamName, mAway22TeamName;
    /**
     * One score pair per half for the single round-three series.
     */
    private TextView mHome21TeamLeftScroe,
                    mAway21TeamLeftScroe;
    /**
     * Right-team scores of the round-three series on each half.
     */
    private TextView mHome21TeamRightScroe,
                    mAway21TeamRightScroe;

    /**
     * Round-three connector pair on each half, set by set2LinesBg with index 0.
     */
    private ImageView mLineHome21Left,
                      mLineAway21Left;

    /**
     * Right halves of the round-three connector pairs, set by set2LinesBg.
     */
    private ImageView mLineHome21Right,
                      mLineAway21Right;

    /**
     * Finals scores; unlike the round score views they stay blank rather than showing "0" when the
     * score string is empty.
     */
    private TextView mHomeFinalTeamScroe, mAwayFinalTeamScroe;
    /**
     * The home finals slot shows the finals bean's left team and the away slot shows its right
     * team, matching the teamIdHome and teamIdAway taps in onClick.
     */
    private ImageView mHome1TeamLogo,mAway1TeamLogo;
    /**
     * Finals team names; resomeFinalView blanks them when there is no finals entry.
     */
    private TextView mHome1TeamName, mAway1TeamName;

    private RefreshLayout mRefreshLayout;

    /**
     * Builds the fragment with its ids in the arguments Bundle under the same keys onViewCreated
     * reads back; the fifth parameter is stored as "playoff_id", the id the request is keyed by.
     */
    public static BaseketBallAgainstPlanFragment newInstance(String info, String IntentInfoNum01, String IntentInfoNum02, String IntentInfo, String IntentInfoNum03) {
        BaseketBallAgainstPlanFragment baseketBallAgainstPlanFragment = new BaseketBallAgainstPlanFragment();
        Bundle bundle = new Bundle();
        bundle.putString("IntentInfoNum01", IntentInfoNum01);
        bundle.putString("IntentInfoNum02", IntentInfoNum02);
        bundle.putString("IntentInfo", IntentInfo);
        bundle.putString("playoff_id", IntentInfoNum03);
        baseketBallAgainstPlanFragment.setArguments(bundle);
        return baseketBallAgainstPlanFragment;
    }

    /**
     * Fragments are recreated by the framework through a public no-argument constructor, so the
     * layout resource is handed to BaseDatumFragment here rather than taken as a parameter.
     */
    public BaseketBallAgainstPlanFragment() {
        super(R.layout.fragment_basket_ball_against_plan_top1);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no arguments Bundle the id fields keep their current values, so on a first creation
        // playoff_id stays null and the helper is built with a null id.
        Bundle bundle = getArguments();
        if (bundle != null) {
            events_id = bundle.getString("IntentInfoNum01");
            season_id = bundle.getString("IntentInfoNum02");
            pageType = bundle.getString("IntentInfo");
            playoff_id = bundle.getString("playoff_id");
        }
        // The token is read here rather than in the constructor, so each view creation picks up
        // the cookie current at that time.
        token = UserHelper.readUserCookie();
        // The six lists are created before the request so onSuccess, onError and onClick always
        // find them; they are recreated, and so emptied, each time the view is created.
        home8List = new ArrayList<>();
        home4List = new ArrayList<>();
        home2List = new ArrayList<>();
        away8List = new ArrayList<>();
        away4List = new ArrayList<>();
        away2List = new ArrayList<>();

        /**
         * 处理第一轮
         */
        init88View(view);
        /**
         * 处理第二轮
         */
        init44View(view);

        /**
         * 处理第三轮
         */
        init22And1View(view);
        // Every tap target routes to this fragment's onClick, which tells them apart by view id;
        // this must come after the layout is inflated, since the ids are looked up in view.
        initViewLayout(view);
        bindEmptyView(view);
        // The helper carries the token, is keyed by playoff_id through setSeason_id, and reports
        // back to this fragment, which implements NetCallBack, through onSuccess and onError.
        nbaAgainstPlanHelper = new NBAAgainstPlanHelper(token)
                .setSeason_id(playoff_id).setNBAAgainstPlanDataCallback(this);
        // The loading signal is the dialog shown next, not a load state; onSuccess and onError
        // both hide it with hintDialog.
        setLoadState(TYPE_NORMAL);
        BroadcastHelper.getInstance().showDialog();
        // The request is started last, after all view fields and lists are assigned, because its
        // callbacks read them without null checks.
        nbaAgainstPlanHelper.callNBADataResponse();
    }

    /**
     * Registers 30 tap targets: eight first-round, four second-round and two third-round slots on
     * each half, plus the two finals slots. Each id needs a matching branch in onClick; an id with
     * no branch is ignored there.
     */
    private void initViewLayout(View view) {
        view.findViewById(R.id.teamId81).setOnClickListener(this);
        view.findViewById(R.id.teamId82).setOnClickListener(this);
        view.findViewById(R.id.teamId83).setOnClickListener(this);
        view.findViewById(R.id.teamId84).setOnClickListener(this);
        view.findViewById(R.id.teamId85).setOnClickListener(this);
        view.findViewById(R.id.teamId86).setOnClickListener(this);
        view.findViewById(R.id.teamId87).setOnClickListener(this);
        view.findViewById(R.id.teamId88).setOnClickListener(this);
        view.findViewById(R.id.teamId41).setOnClickListener(this);
        view.findViewById(R.id.teamId42).setOnClickListener(this);
        view.findViewById(R.id.teamId43).setOnClickListener(this);
        view.findViewById(R.id.teamId44).setOnClickListener(this);
        view.findViewById(R.id.teamId21).setOnClickListener(this);
        view.findViewById(R.id.teamId22).setOnClickListener(this);

        view.findViewById(R.id.teamIdAway81).setOnClickListener(this);
        view.findViewById(R.id.teamIdAway82).setOnClickListener(this);
        view.findViewById(R.id.teamIdAway83).setOnClickListener(this);
        view.findViewById(R.id.teamIdAway84).setOnClickListener(this);
        view.findViewById(R.id.teamIdAway85).setOnClickListener(this);
        view.findViewById(R.id.teamIdAway86).setOnClickListener(this);
        view.findViewById(R.id.teamIdAway87).setOnClickListener(this);
        view.findViewById(R.id.teamIdAway88).setOnClickListener(this);
        view.findViewById(R.id.teamIdAway41).setOnClickListener(this);
        view.findViewById(R.id.teamIdAway42).setOnClickListener(this);
        view.findViewById(R.id.teamIdAway43).setOnClickListener(this);
        view.findViewById(R.id.teamIdAway44).setOnClickListener(this);
        view.findViewById(R.id.teamIdAway21).setOnClickListener(this);
        view.findViewById(R.id.teamIdAway22).setOnClickListener(this);

        view.findViewById(R.id.teamIdHome).setOnClickListener(this);
        view.findViewById(R.id.teamIdAway).setOnClickListener(this);
    }

    /**
     * Binds every round-one view of both halves: 16 logos, 16 names, 16 score views and 16
     * connector images. A missing id leaves its field null, and the first write to it would throw.
     */
    private void init88View(View view) {
        mHome81TeamLogo = (ImageView) view.findViewById(R.id.ic_nba_home_81_team_logo);
        mHome82TeamLogo = (ImageView) view.findViewById(R.id.ic_nba_home_82_team_logo);
        mHome83TeamLogo = (ImageView) view.findViewById(R.id.ic_nba_home_83_team_logo);
        mHome84TeamLogo = (ImageView) view.findViewById(R.id.ic_nba_home_84_team_logo);
        mHome85TeamLogo = (ImageView) view.findViewById(R.id.ic_nba_home_85_team_logo);
        mHome86TeamLogo = (ImageView) view.findViewById(R.id.ic_nba_home_86_team_logo);
        mHome87TeamLogo = (ImageView) view.findViewById(R.id.ic_nba_home_87_team_logo);
        mHome88TeamLogo = (ImageView) view.findViewById(R.id.ic_nba_home_88_team_logo);

        mAway81TeamLogo = (ImageView) view.findViewById(R.id.ic_nba_away_81_team_logo);
        mAway82TeamLogo = (ImageView) view.findViewById(R.id.ic_nba_away_82_team_logo);
        mAway83TeamLogo = (ImageView) view.findViewById(R.id.ic_nba_away_83_team_logo);
        mAway84TeamLogo = (ImageView) view.findViewById(R.id.ic_nba_away_84_team_logo);
        mAway85TeamLogo = (ImageView) view.findViewById(R.id.ic_nba_away_85_team_logo);
        mAway86TeamLogo = (ImageView) view.findViewById(R.id.ic_nba_away_86_team_logo);
        mAway87TeamLogo = (ImageView) view.findViewById(R.id.ic_nba_away_87_team_logo);
        mAway88TeamLogo = (ImageView) view.findViewById(R.id.ic_nba_away_88_team_logo);

        mHome81TeamName = (TextView) view.findViewById(R.id.ic_nba_home_81_team_name);
        mHome82TeamName = (TextView) view.findViewById(R.id.ic_nba_home_82_team_name);
        mHome83TeamName = (TextView) view.findViewById(R.id.ic_nba_home_83_team_name);
        mHome84TeamName = (TextView) view.findViewById(R.id.ic_nba_home_84_team_name);
        mHome85TeamName = (TextView) view.findViewById(R.id.ic_nba_home_85_team_name);
        mHome86TeamName = (TextView) view.findViewById(R.id.ic_nba_home_86_team_name);
        mHome87TeamName = (TextView) view.findViewById(R.id.ic_nba_home_87_team_name);
        mHome88TeamName = (TextView) view.findViewById(R.id.ic_nba_home_88_team_name);

        mAway81TeamName = (TextView) view.findViewById(R.id.ic_nba_away_81_team_name);
        mAway82TeamName = (TextView) view.findViewById(R.id.ic_nba_away_82_team_name);
        mAway83TeamName = (TextView) view.findViewById(R.id.ic_nba_away_83_team_name);
        mAway84TeamName = (TextView) view.findViewById(R.id.ic_nba_away_84_team_name);
        mAway85TeamName = (TextView) view.findViewById(R.id.ic_nba_away_85_team_name);
        mAway86TeamName = (TextView) view.findViewById(R.id.ic_nba_away_86_team_name);
        mAway87TeamName = (TextView) view.findViewById(R.id.ic_nba_away_87_team_name);
        mAway88TeamName = (TextView) view.findViewById(R.id.ic_nba_away_88_team_name);

        mHome81TeamLeftScroe = (TextView) view.findViewById(R.id.ic_nba_home_81_left_text);
        mHome81TeamRightScroe = (TextView) view.findViewById(R.id.ic_nba_home_81_right_text);
        mHome82TeamLeftScroe = (TextView) view.findViewById(R.id.ic_nba_home_82_left_text);
        mHome82TeamRightScroe = (TextView) view.findViewById(R.id.ic_nba_home_82_right_text);
        mHome83TeamLeftScroe = (TextView) view.findViewById(R.id.ic_nba_home_83_left_text);
        mHome83TeamRightScroe = (TextView) view.findViewById(R.id.ic_nba_home_83_right_text);
        mHome84TeamLeftScroe = (TextView) view.findViewById(R.id.ic_nba_home_84_left_text);
        mHome84TeamRightScroe = (TextView) view.findViewById(R.id.ic_nba_home_84_right_text);

        mAway81TeamLeftScroe = (TextView) view.findViewById(R.id.ic_nba_away_81_left_text);
        mAway81TeamRightScroe = (TextView) view.findViewById(R.id.ic_nba_away_81_right_text);
        mAway82TeamLeftScroe = (TextView) view.findViewById(R.id.ic_nba_away_82_left_text);
        mAway82TeamRightScroe = (TextView) view.findViewById(R.id.ic_nba_away_82_right_text);
        mAway83TeamLeftScroe = (TextView) view.findViewById(R.id.ic_nba_away_83_left_text);
        mAway83TeamRightScroe = (TextView) view.findViewById(R.id.ic_nba_away_83_right_text);
        mAway84TeamLeftScroe = (TextView) view.findViewById(R.id.ic_nba_away_84_left_text);
        mAway84TeamRightScroe = (TextView) view.findViewById(R.id.ic_nba_away_84_right_text);

        mLineHome81Left = (ImageView) view.findViewById(R.id.ic_nba_home_81_left);
        mLineHome81Right = (ImageView) view.findViewById(R.id.ic_nba_home_81_right);
        mLineHome82Left = (ImageView) view.findViewById(R.id.ic_nba_home_82_left);
        mLineHome82Right = (ImageView) view.findViewById(R.id.ic_nba_home_82_right);
        mLineHome83Left = (ImageView) view.findViewById(R.id.ic_nba_home_83_left);
        mLineHome83Right = (ImageView) view.findViewById(R.id.ic_nba_home_83_right);
        mLineHome84Left = (ImageView) view.findViewById(R.id.ic_nba_home_84_left);
        mLineHome84Right = (ImageView) view.findViewById(R.id.ic_nba_home_84_right);

        mLineAway81Left = (ImageView) view.findViewById(R.id.ic_nba_away_81_left);
        mLineAway81Right = (ImageView) view.findViewById(R.id.ic_nba_away_81_right);
        mLineAway82Left = (ImageView) view.findViewById(R.id.ic_nba_away_82_left);
        mLineAway82Right = (ImageView) view.findViewById(R.id.ic_nba_away_82_right);
        mLineAway83Left = (ImageView) view.findViewById(R.id.ic_nba_away_83_left);
        mLineAway83Right = (ImageView) view.findViewById(R.id.ic_nba_away_83_right);
        mLineAway84Left = (ImageView) view.findViewById(R.id.ic_nba_away_84_left);
        mLineAway84Right = (ImageView) view.findViewById(R.id.ic_nba_away_84_right);
    }

    /**
     * Binds the round-two views of both halves, with four team slots, two score pairs and two
     * connector pairs per half.
     */
    private void init44View(View view) {
        mHome41TeamLogo = (ImageView) view.findViewById(R.id.ic_nba_home_41_team_logo);
        mHome42TeamLogo = (ImageView) view.findViewById(R.id.ic_nba_home_42_team_logo);
        mHome43TeamLogo = (ImageView) view.findViewById(R.id.ic_nba_home_43_team_logo);
        mHome44TeamLogo = (ImageView) view.findViewById(R.id.ic_nba_home_44_team_logo);

        mAway41TeamLogo = (ImageView) view.findViewById(R.id.ic_nba_away_41_team_logo);
        mAway42TeamLogo = (ImageView) view.findViewById(R.id.ic_nba_away_42_team_logo);
        mAway43TeamLogo = (ImageView) view.findViewById(R.id.ic_nba_away_43_team_logo);
        mAway44TeamLogo = (ImageView) view.findViewById(R.id.ic_nba_away_44_team_logo);

        mHome41TeamName = (TextView) view.findViewById(R.id.ic_nba_home_41_team_name);
        mHome42TeamName = (TextView) view.findViewById(R.id.ic_nba_home_42_team_name);
        mHome43TeamName = (TextView) view.findViewById(R.id.ic_nba_home_43_team_name);
        mHome44TeamName = (TextView) view.findViewById(R.id.ic_nba_home_44_team_name);

        mAway41TeamName = (TextView) view.findViewById(R.id.ic_nba_away_41_team_name);
        mAway42TeamName = (TextView) view.findViewById(R.id.ic_nba_away_42_team_name);
        mAway43TeamName = (TextView) view.findViewById(R.id.ic_nba_away_43_team_name);
        mAway44TeamName = (TextView) view.findViewById(R.id.ic_nba_away_44_team_name);

        mHome41TeamLeftScroe = (TextView) view.findViewById(R.id.ic_nba_home_41_left_text);
        mHome41TeamRightScroe = (TextView) view.findViewById(R.id.ic_nba_home_41_right_text);
        mHome42TeamLeftScroe = (TextView) view.findViewById(R.id.ic_nba_home_42_left_text);
        mHome42TeamRightScroe = (TextView) view.findViewById(R.id.ic_nba_home_42_right_text);

        mAway41TeamLeftScroe = (TextView) view.findViewById(R.id.ic_nba_away_41_left_text);
        mAway41TeamRightScroe = (TextView) view.findViewById(R.id.ic_nba_away_41_right_text);
        mAway42TeamLeftScroe = (TextView) view.findViewById(R.id.ic_nba_away_42_left_text);
        mAway42TeamRightScroe = (TextView) view.findViewById(R.id.ic_nba_away_42_right_text);

        mLineHome41Left = (ImageView) view.findViewById(R.id.ic_nba_home_41_left);
        mLineHome41Right = (ImageView) view.findViewById(R.id.ic_nba_home_41_right);
        mLineHome42Left = (ImageView) view.findViewById(R.id.ic_nba_home_42_left);
        mLineHome42Right = (ImageView) view.findViewById(R.id.ic_nba_home_42_right);

        mLineAway41Left = (ImageView) view.findViewById(R.id.ic_nba_away_41_left);
        mLineAway41Right = (ImageView) view.findViewById(R.id.ic_nba_away_41_right);
        mLineAway42Left = (ImageView) view.findViewById(R.id.ic_nba_away_42_left);
        mLineAway42Right = (ImageView) view.findViewById(R.id.ic_nba_away_42_right);

    }

    /**
     * Binds round three, the two finals team slots and scores, the centre vs image, the two team
     * containers and the crown and highlight images used by dealWithFinals and resomeFinalView.
     */
    private void init22And1View(View view) {
        mHome21TeamLogo = (ImageView) view.findViewById(R.id.ic_nba_home_21_team_logo);
        mHome22TeamLogo = (ImageView) view.findViewById(R.id.ic_nba_home_22_team_logo);

        mAway21TeamLogo = (ImageView) view.findViewById(R.id.ic_nba_away_21_team_logo);
        mAway22TeamLogo = (ImageView) view.findViewById(R.id.ic_nba_away_22_team_logo);

        mHome21TeamName = (TextView) view.findViewById(R.id.ic_nba_home_21_team_name);
        mHome22TeamName = (TextView) view.findViewById(R.id.ic_nba_home_22_team_name);

        mAway21TeamName = (TextView) view.findViewById(R.id.ic_nba_away_21_team_name);
        mAway22TeamName = (TextView) view.findViewById(R.id.ic_nba_away_22_team_name);

        mAway1TeamLogo = (ImageView) view.findViewById(R.id.ic_nba_away_1_team_logo);
        mHome1TeamLogo = (ImageView) view.findViewById(R.id.ic_nba_home_1_team_logo);

        mHome1TeamName = (TextView) view.findViewById(R.id.ic_nba_home_1_team_name);
        mAway1TeamName = (TextView) view.findViewById(R.id.ic_nba_away_1_team_name);

        mHome21TeamLeftScroe = (TextView) view.findViewById(R.id.ic_nba_home_21_left_text);
        mHome21TeamRightScroe = (TextView) view.findViewById(R.id.ic_nba_home_21_right_text);

        mAway21TeamLeftScroe = (TextView) view.findViewById(R.id.ic_nba_away_21_left_text);
        mAway21TeamRightScroe = (TextView) view.findViewById(R.id.ic_nba_away_21_right_text);

        mHomeFinalTeamScroe = (TextView) view.findViewById(R.id.ic_nba_home_1_team_Score);
        mAwayFinalTeamScroe = (TextView) view.findViewById(R.id.ic_nba_away_1_team_scroe);

        mLineHome21Left = (ImageView) view.findViewById(R.id.ic_nba_home_21_left);
        mLineHome21Right = (ImageView) view.findViewById(R.id.ic_nba_home_21_right);

        mLineAway21Left = (ImageView) view.findViewById(R.id.ic_nba_away_21_left);
        mLineAway21Right = (ImageView) view.findViewById(R.id.ic_nba_away_21_right);

        mNbaCenterVs = (ImageView) view.findViewById(R.id.ic_nba_center_vs);
        homeLayout = (RelativeLayout) view.findViewById(R.id.home_layout);
        awayLayout = (RelativeLayout) view.findViewById(R.id.away_layout);


        /**
         * 处理总决赛
         */
        mRgihtFinalsTeamLogoBg = (ImageView) view.findViewById(R.id.ic_rgiht_finals_team_logo_bg);
        mLefttFinalsTeamLogoBg = (ImageView) view.findViewById(R.id.ic_left_finals_team_logo_bg);

        mRightFinalsCrown = (ImageView) view.findViewById(R.id.right_finals_crown);
        mLeftFinalsCrown = (ImageView) view.findViewById(R.id.left_finals_crown);
    }

    /**
     * Left empty; loading starts from onViewCreated and from setEvents_Info instead.
     */
    @Override
    public void loadDataDelay() {

    }

    @Override
    public void setEvents_Info(String info, String IntentInfoNum01, String IntentInfoNum02, String IntentInfo, String IntentInfoNum03) {
        this.events_id = IntentInfoNum01;
        this.season_id = IntentInfoNum02;
        this.pageType = IntentInfo;
        this.playoff_id = IntentInfoNum03;
        if (nbaAgainstPlanHelper != null) {
            // The dialog is shown before the request so that the onSuccess or onError that follows
            // has something to hide.
            BroadcastHelper.getInstance().showDialog();
            nbaAgainstPlanHelper.setSeason_id(playoff_id);
            nbaAgainstPlanHelper.callNBADataResponse();
        }
    }

    /**
     * Marks the fragment as running again after the superclass has resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        isStop = false;
    }

    /**
     * The flag is raised before the superclass pauses, so it is already true while the pause runs.
     */
    @Override
    public void onPause() {
        isStop = true;
        super.onPause();
    }

    @Override
    public void onSuccess(NBAAgainstPlanBean result) {
        // The dialog is hidden first, so it closes even when the result is null or a round throws;
        // onError hides it again on that path.
        BroadcastHelper.getInstance().hintDialog();
        setLoadState(TYPE_NORMAL);
        // A null result changes nothing on screen: the previous bracket stays and no reset is
        // done.
        if (result != null) {
            try {
                // The values are cast unchecked to List, so an element of the wrong type only
                // fails at its first use as NBAAPTeamBean, inside this try. The rounds run in this
                // order within one try, so an exception in any round (for example fewer than 4
                // series, or a null score string) resets every round and the finals to the empty
                // state.
                dealWithHome88Data((List) result.getPortion1().get("round1"), (List) result.getPortion2().get("round11"));
                // Second-round pair; dealWithHome44Data needs at least two series on each half.
                dealWithHome44Data((List) result.getPortion1().get("round2"), (List) result.getPortion2().get("round22"));
                // Third-round pair; dealWithHome22Data reads only the first series of each half.
                dealWithHome22Data((List) result.getPortion1().get("round3"), (List) result.getPortion2().get("round33"));
                dealWithFinals(result.getFinals());
            } catch (Exception e) {
                e.printStackTrace();
                // Routes the failure through onError so that a partly filled bracket is cleared as
                // a whole rather than left mixed.
                onError(e.getMessage());
            }
        }
    }

    /**
     * Shows the finals entry or, when it is null, restores the neutral finals look through
     * resomeFinalView.
     */
    private void dealWithFinals(NBAAPTeamBean result) {
        if (result == null ) {
            finalBean = null;
            resomeFinalView();
        } else {
            // Kept for onClick. A later null finals entry clears it, so taps do not open the
            // previous team.
            finalBean = result;
            mHome1TeamName.setText(result.getLeftTeamName());
            mAway1TeamName.setText(result.getRightTeamName());
            ImageLoader.displayNBA(getContext(), mHome1TeamLogo, result.getLeftTeamLogo());
            ImageLoader.displayNBA(getContext(), mAway1TeamLogo, result.getRightTeamLogo());

            // Empty strings pass through unchanged, so a finals score that has not started shows
            // blank; a null score would throw here and land in onSuccess's catch.
            mHomeFinalTeamScroe.setText(result.getLeftTeamScore().length() > 0 ? result.getLeftTeamScore() : "");
            mAwayFinalTeamScroe.setText(result.getRightTeamScore().length() > 0 ? result.getRightTeamScore() : "");

            // These three images are the finals variants; resomeFinalView swaps back to
            // ic_nba_team_center_bg and ic_nba_team_vs, so the two methods must change the same
            // views.
            homeLayout.setBackgroundResource(R.mipmap.ic_nba_center_left);
            awayLayout.setBackgroundResource(R.mipmap.ic_nba_center_right);
            mNbaCenterVs.setImageResource(R.mipmap.ic_nba_center_vs);

            // Crown and highlight follow isFinalsTeamWin: 0 hides both sides, 1 shows the left
            // pair only, 2 shows the right pair only. Any other value touches neither, so the
            // previous visibility stays; after an earlier 1 the left crown remains shown.
            if (result.isFinalsTeamWin() == 0) {
                mRgihtFinalsTeamLogoBg.setVisibility(View.GONE);
                mRightFinalsCrown.setVisibility(View.GONE);
                mLefttFinalsTeamLogoBg.setVisibility(View.GONE);
                mLeftFinalsCrown.setVisibility(View.GONE);
            } else if (result.isFinalsTeamWin() == 1) {
                mRgihtFinalsTeamLogoBg.setVisibility(View.GONE);
                mRightFinalsCrown.setVisibility(View.GONE);
                mLefttFinalsTeamLogoBg.setVisibility(View.VISIBLE);
                mLeftFinalsCrown.setVisibility(View.VISIBLE);
            } else if (result.isFinalsTeamWin() == 2) {
                mRgihtFinalsTeamLogoBg.setVisibility(View.VISIBLE);
                mRightFinalsCrown.setVisibility(View.VISIBLE);
                mLefttFinalsTeamLogoBg.setVisibility(View.GONE);
                mLeftFinalsCrown.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Fills round one of both halves. If either half is null or empty, both halves are reset
     * together, names, logos and scores through resome8View and all four connector pairs through
     * set8LinesBg with null beans.
     */
    private void dealWithHome88Data(List<NBAAPTeamBean> resultHome, List<NBAAPTeamBean> resultAway) {
        if (resultHome == null || resultHome.size() <= 0 || resultAway == null || resultAway.size() <= 0) {
            resome8View();
            set8LinesBg(null, null, 0);
            set8LinesBg(null, null, 1);
            set8LinesBg(null, null, 2);
            set8LinesBg(null, null, 3);

        } else {
            // The lists are replaced before any view is touched, so onClick maps each slot to the
            // series now drawn; if a later step throws, onError empties them again.
            home8List.clear();
            away8List.clear();
            home8List.addAll(resultHome);
            away8List.addAll(resultAway);
            // Needs four series on each half, since index 3 is read; with three the get(3) call
            // throws and onSuccess's catch resets the whole bracket.
            mHome81TeamName.setText(resultHome.get(0).getLeftTeamName());
            mHome82TeamName.setText(resultHome.get(0).getRightTeamName());
            mHome83TeamName.setText(resultHome.get(1).getLeftTeamName());
            mHome84TeamName.setText(resultHome.get(1).getRightTeamName());
            mHome85TeamName.setText(resultHome.get(2).getLeftTeamName());
            mHome86TeamName.setText(resultHome.get(2).getRightTeamName());
            mHome87TeamName.setText(resultHome.get(3).getLeftTeamName());
            mHome88TeamName.setText(resultHome.get(3).getRightTeamName());

            // The away half mirrors the home half slot for slot, using the portion2 list.
            mAway81TeamName.setText(resultAway.get(0).getLeftTeamName());
            mAway82TeamName.setText(resultAway.get(0).getRightTeamName());
            mAway83TeamName.setText(resultAway.get(1).getLeftTeamName());
            mAway84TeamName.setText(resultAway.get(1).getRightTeamName());
            mAway85TeamName.setText(resultAway.get(2).getLeftTeamName());
            mAway86TeamName.setText(resultAway.get(2).getRightTeamName());
            mAway87TeamName.setText(resultAway.get(3).getLeftTeamName());
            mAway88TeamName.setText(resultAway.get(3).getRightTeamName());

            // Logos follow the same left/right slot order as the names above, so slot 8(2i+1) gets
            // series i's left logo.
            ImageLoader.displayNBA(getContext(), mHome81TeamLogo, resultHome.get(0).getLeftTeamLogo());
            ImageLoader.displayNBA(getContext(), mHome82TeamLogo, resultHome.get(0).getRightTeamLogo());
            ImageLoader.displayNBA(getContext(), mHome83TeamLogo, resultHome.get(1).getLeftTeamLogo());
            ImageLoader.displayNBA(getContext(), mHome84TeamLogo, resultHome.get(1).getRightTeamLogo());
            ImageLoader.displayNBA(getContext(), mHome85TeamLogo, resultHome.get(2).getLeftTeamLogo());
            ImageLoader.displayNBA(getContext(), mHome86TeamLogo, resultHome.get(2).getRightTeamLogo());
            ImageLoader.displayNBA(getContext(), mHome87TeamLogo, resultHome.get(3).getLeftTeamLogo());
            ImageLoader.displayNBA(getContext(), mHome88TeamLogo, resultHome.get(3).getRightTeamLogo());

            ImageLoader.displayNBA(getContext(), mAway81TeamLogo, resultAway.get(0).getLeftTeamLogo());
            ImageLoader.displayNBA(getContext(), mAway82TeamLogo, resultAway.get(0).getRightTeamLogo());
            ImageLoader.displayNBA(getContext(), mAway83TeamLogo, resultAway.get(1).getLeftTeamLogo());
            ImageLoader.displayNBA(getContext(), mAway84TeamLogo, resultAway.get(1).getRightTeamLogo());
            ImageLoader.displayNBA(getContext(), mAway85TeamLogo, resultAway.get(2).getLeftTeamLogo());
            ImageLoader.displayNBA(getContext(), mAway86TeamLogo, resultAway.get(2).getRightTeamLogo());
            ImageLoader.displayNBA(getContext(), mAway87TeamLogo, resultAway.get(3).getLeftTeamLogo());
            ImageLoader.displayNBA(getContext(), mAway88TeamLogo, resultAway.get(3).getRightTeamLogo());

            // An empty score shows "0": "" becomes "0" while "3" stays "3". Score views are
            // indexed by series, so mHome82 reads get(1), not the team in slot 82.
            mHome81TeamLeftScroe.setText(resultHome.get(0).getLeftTeamScore().length() > 0 ?
                    resultHome.get(0).getLeftTeamScore() : "0");
            mHome81TeamRightScroe.setText(resultHome.get(0).getRightTeamScore().length() > 0 ?
                    resultHome.get(0).getRightTeamScore() : "0");
            mHome82TeamLeftScroe.setText(resultHome.get(1).getLeftTeamScore().length() > 0 ?
                    resultHome.get(1).getLeftTeamScore() : "0");
            mHome82TeamRightScroe.setText(resultHome.get(1).getRightTeamScore().length() > 0 ?
                    resultHome.get(1).getRightTeamScore() : "0");
            mHome83TeamLeftScroe.setText(resultHome.get(2).getLeftTeamScore().length() > 0 ?
                    resultHome.get(2).getLeftTeamScore() : "0");
            mHome83TeamRightScroe.setText(resultHome.get(2).getRightTeamScore().length() > 0 ?
                    resultHome.get(2).getRightTeamScore() : "0");
            mHome84TeamLeftScroe.setText(resultHome.get(3).getLeftTeamScore().length() > 0 ?
                    resultHome.get(3).getLeftTeamScore() : "0");
            mHome84TeamRightScroe.setText(resultHome.get(3).getRightTeamScore().length() > 0 ?
                    resultHome.get(3).getRightTeamScore() : "0");

            // Away scores follow the same series-to-view mapping, from resultAway.get(0) for 81 to
            // get(3) for 84.
            mAway81TeamLeftScroe.setText(resultAway.get(0).getLeftTeamScore().length() > 0 ?
                    resultAway.get(0).getLeftTeamScore() : "0");
            mAway81TeamRightScroe.setText(resultAway.get(0).getRightTeamScore().length() > 0 ?
                    resultAway.get(0).getRightTeamScore() : "0");
            mAway82TeamLeftScroe.setText(resultAway.get(1).getLeftTeamScore().length() > 0 ?
                    resultAway.get(1).getLeftTeamScore() : "0");
            mAway82TeamRightScroe.setText(resultAway.get(1).getRightTeamScore().length() > 0 ?
                    resultAway.get(1).getRightTeamScore() : "0");
            mAway83TeamLeftScroe.setText(resultAway.get(2).getLeftTeamScore().length() > 0 ?
                    resultAway.get(2).getLeftTeamScore() : "0");
            mAway83TeamRightScroe.setText(resultAway.get(2).getRightTeamScore().length() > 0 ?
                    resultAway.get(2).getRightTeamScore() : "0");
            mAway84TeamLeftScroe.setText(resultAway.get(3).getLeftTeamScore().length() > 0 ?
                    resultAway.get(3).getLeftTeamScore() : "0");
            mAway84TeamRightScroe.setText(resultAway.get(3).getRightTeamScore().length() > 0 ?
                    resultAway.get(3).getRightTeamScore() : "0");

            // Each series draws its connector pair; home and away beans at the same index are
            // handled independently inside set8LinesBg.
            set8LinesBg(resultHome.get(0), resultAway.get(0), 0);
            set8LinesBg(resultHome.get(1), resultAway.get(1), 1);
            set8LinesBg(resultHome.get(2), resultAway.get(2), 2);
            set8LinesBg(resultHome.get(3), resultAway.get(3), 3);
        }
    }

    /**
     * The series currently drawn in each round, read by onClick to map a tapped slot to a team.
     * The dealWith methods refill them on success and onError empties them.
     */
    List<NBAAPTeamBean> home4List, home2List,away4List, away2List, home8List, away8List;

    /**
     * Fills round two of both halves from at least two series each; as in round one, an empty half
     * resets both halves and both connector pairs.
     */
    private void dealWithHome44Data(List<NBAAPTeamBean> resultHome, List<NBAAPTeamBean> resultAway) {
        if (resultHome == null || resultHome.size() <= 0 || resultAway == null || resultAway.size() <= 0) {
            resome4View();
            set4LinesBg(null, null, 0);
            set4LinesBg(null, null, 1);
        } else {
            home4List.clear();
            away4List.clear();
            home4List.addAll(resultHome);
            away4List.addAll(resultAway);
            // Series 0 fills slots 41 and 42 and series 1 fills 43 and 44, the same order used for
            // the logos and for the teamId4x branches in onClick.
            mHome41TeamName.setText(resultHome.get(0).getLeftTeamName());
            mHome42TeamName.setText(resultHome.get(0).getRightTeamName());
            mHome43TeamName.setText(resultHome.get(1).getLeftTeamName());
            mHome44TeamName.setText(resultHome.get(1).getRightTeamName());

            mAway41TeamName.setText(resultAway.get(0).getLeftTeamName());
            mAway42TeamName.setText(resultAway.get(0).getRightTeamName());
            mAway43TeamName.setText(resultAway.get(1).getLeftTeamName());
            mAway44TeamName.setText(resultAway.get(1).getRightTeamName());

            ImageLoader.displayNBA(getContext(), mHome41TeamLogo, resultHome.get(0).getLeftTeamLogo());
            ImageLoader.displayNBA(getContext(), mHome42TeamLogo, resultHome.get(0).getRightTeamLogo());
            ImageLoader.displayNBA(getContext(), mHome43TeamLogo, resultHome.get(1).getLeftTeamLogo());
            ImageLoader.displayNBA(getContext(), mHome44TeamLogo, resultHome.get(1).getRightTeamLogo());

            ImageLoader.displayNBA(getContext(), mAway41TeamLogo, resultAway.get(0).getLeftTeamLogo());
            ImageLoader.displayNBA(getContext(), mAway42TeamLogo, resultAway.get(0).getRightTeamLogo());
            ImageLoader.displayNBA(getContext(), mAway43TeamLogo, resultAway.get(1).getLeftTeamLogo());
            ImageLoader.displayNBA(getContext(), mAway44TeamLogo, resultAway.get(1).getRightTeamLogo());

            // Score pair 41 comes from series 0 and pair 42 from series 1; empty strings show "0".
            mHome41TeamLeftScroe.setText(resultHome.get(0).getLeftTeamScore().length() > 0 ?
                    resultHome.get(0).getLeftTeamScore() : "0");
            mHome41TeamRightScroe.setText(resultHome.get(0).getRightTeamScore().length() > 0 ?
                    resultHome.get(0).getRightTeamScore() : "0");
            mHome42TeamLeftScroe.setText(resultHome.get(1).getLeftTeamScore().length() > 0 ?
                    resultHome.get(1).getLeftTeamScore() : "0");
            mHome42TeamRightScroe.setText(resultHome.get(1).getRightTeamScore().length() > 0 ?
                    resultHome.get(1).getRightTeamScore() : "0");

            mAway41TeamLeftScroe.setText(resultAway.get(0).getLeftTeamScore().length() > 0 ?
                    resultAway.get(0).getLeftTeamScore() : "0");
            mAway41TeamRightScroe.setText(resultAway.get(0).getRightTeamScore().length() > 0 ?
                    resultAway.get(0).getRightTeamScore() : "0");
            mAway42TeamLeftScroe.setText(resultAway.get(1).getLeftTeamScore().length() > 0 ?
                    resultAway.get(1).getLeftTeamScore() : "0");
            mAway42TeamRightScroe.setText(resultAway.get(1).getRightTeamScore().length() > 0 ?
                    resultAway.get(1).getRightTeamScore() : "0");

            // Index 0 draws the 41 connector pair and index 1 the 42 pair.
            set4LinesBg(resultHome.get(0), resultAway.get(0), 0);
            set4LinesBg(resultHome.get(1), resultAway.get(1), 1);
        }
    }

    /**
     * Fills round three of both halves from the first series of each list; entries beyond the
     * first are ignored, and an empty half resets both halves.
     */
    private void dealWithHome22Data(List<NBAAPTeamBean> resultHome, List<NBAAPTeamBean> resultAway) {
        if (resultHome == null || resultHome.size() <= 0 || resultAway == null || resultAway.size() <= 0) {
            resome2View();
            set2LinesBg(null, null, 0);
        } else {
            home2List.clear();
            away2List.clear();
            home2List.addAll(resultHome);
            away2List.addAll(resultAway);
            // Left team in slot 21, right team in slot 22, read back by the teamId21 and teamId22
            // branches of onClick.
            mHome21TeamName.setText(resultHome.get(0).getLeftTeamName());
            mHome22TeamName.setText(resultHome.get(0).getRightTeamName());

            mAway21TeamName.setText(resultAway.get(0).getLeftTeamName());
            mAway22TeamName.setText(resultAway.get(0).getRightTeamName());

            ImageLoader.displayNBA(getContext(), mHome21TeamLogo, resultHome.get(0).getLeftTeamLogo());
            ImageLoader.displayNBA(getContext(), mHome22TeamLogo, resultHome.get(0).getRightTeamLogo());

            ImageLoader.displayNBA(getContext(), mAway21TeamLogo, resultAway.get(0).getLeftTeamLogo());
            ImageLoader.displayNBA(getContext(), mAway22TeamLogo, resultAway.get(0).getRightTeamLogo());

            // Same empty-to-"0" rule as the earlier rounds, for the single round-three score pair
            // on each half.
            mHome21TeamLeftScroe.setText(resultHome.get(0).getLeftTeamScore().length() > 0 ?
                    resultHome.get(0).getLeftTeamScore() : "0");
            mHome21TeamRightScroe.setText(resultHome.get(0).getRightTeamScore().length() > 0 ?
                    resultHome.get(0).getRightTeamScore() : "0");

            mAway21TeamLeftScroe.setText(resultAway.get(0).getLeftTeamScore().length() > 0 ?
                    resultAway.get(0).getLeftTeamScore() : "0");
            mAway21TeamRightScroe.setText(resultAway.get(0).getRightTeamScore().length() > 0 ?
                    resultAway.get(0).getRightTeamScore() : "0");

            // Only index 0 exists for round three, so this one call covers both halves'
            // connectors.
            set2LinesBg(resultHome.get(0), resultAway.get(0), 0);
        }
    }

    @Override
    public void onError(String msg) {
        // Everything is reset, including the finals. finalBean, home8List and the other lists
        // are cleared too, so taps on the blank slots open no team.
        BroadcastHelper.getInstance().hintDialog();
        finalBean = null;
        home8List.clear();
        away8List.clear();
        home4List.clear();
        away4List.clear();
        home2List.clear();
        away2List.clear();
        // All seven connector pairs are reset through the same null-bean path used by the
        // empty-data branches.
        set8LinesBg(null, null, 0);
        set8LinesBg(null, null, 1);
        set8LinesBg(null, null, 2);
        set8LinesBg(null, null, 3);
        set4LinesBg(null, null, 0);
        set4LinesBg(null, null, 1);
        set2LinesBg(null, null, 0);
        resome8View();
        resome4View();
        resome2View();
        resomeFinalView();
    }

    /**
     * Left empty; the bracket is reloaded only through setEvents_Info.
     */
    @Override
    public void seasonIndex(int index) {

    }


    /**
     * Draws the connector pair of round-one series index (0 to 3) on each half from the series
     * result. A null bean or isLeftTeamWin 0 gives both lines the unhighlighted images; 1
     * highlights the left line, 2 the right one. An index outside 0 to 3 changes nothing.
     */
    public void set8LinesBg(NBAAPTeamBean homeBean, NBAAPTeamBean awayBean, int index) {
        // No series data: this pair falls back to the same images as an undecided series.
        if (homeBean == null) {
            if (index == 0) {
                mLineHome81Left.setImageResource(R.mipmap.ic_nba_line_8_left_normal);
                mLineHome81Right.setImageResource(R.mipmap.ic_nba_line_8_right_n_noamal);

            } else if (index == 1) {
                mLineHome82Left.setImageResource(R.mipmap.ic_nba_line_8_left_normal);
                mLineHome82Right.setImageResource(R.mipmap.ic_nba_line_8_right_n_noamal);

            } else if (index == 2) {
                mLineHome83Left.setImageResource(R.mipmap.ic_nba_line_8_left_normal);
                mLineHome83Right.setImageResource(R.mipmap.ic_nba_line_8_right_n_noamal);

            } else if (index == 3) {
                mLineHome84Left.setImageResource(R.mipmap.ic_nba_line_8_left_normal);
                mLineHome84Right.setImageResource(R.mipmap.ic_nba_line_8_right_n_noamal);

            }
        } else {
            // Any isLeftTeamWin other than 0, 1 or 2 matches no branch, so the pair keeps whatever
            // images it had; for example 3 after an earlier 1 leaves the left line highlighted.
            if (index == 0) {
                if (homeBean.isLeftTeamWin() == 0) {
                    mLineHome81Left.setImageResource(R.mipmap.ic_nba_line_8_left_normal);
                    mLineHome81Right.setImageResource(R.mipmap.ic_nba_line_8_right_n_noamal);

                } else if (homeBean.isLeftTeamWin() == 1) {
                    mLineHome81Left.setImageResource(R.mipmap.ic_nba_line_8_left_selected);
                    mLineHome81Right.setImageResource(R.mipmap.ic_nba_line_8_right_normal);
                } else if (homeBean.isLeftTeamWin() == 2) {
                    mLineHome81Left.setImageResource(R.mipmap.ic_nba_line_8_left_normal);
                    mLineHome81Right.setImageResource(R.mipmap.ic_nba_line_8_right_selected);
                }
            } else if (index == 1) {
                if (homeBean.isLeftTeamWin() == 0) {
                    mLineHome82Left.setImageResource(R.mipmap.ic_nba_line_8_left_normal);
                    mLineHome82Right.setImageResource(R.mipmap.ic_nba_line_8_right_n_noamal);
                } else if (homeBean.isLeftTeamWin() == 1) {
                    mLineHome82Left.setImageResource(R.mipmap.ic_nba_line_8_left_selected);
                    mLineHome82Right.setImageResource(R.mipmap.ic_nba_line_8_right_normal);
                } else if (homeBean.isLeftTeamWin() == 2) {
                    mLineHome82Left.setImageResource(R.mipmap.ic_nba_line_8_left_normal);
                    mLineHome82Right.setImageResource(R.mipmap.ic_nba_line_8_right_selected);
                }
            } else if (index == 2) {
                if (homeBean.isLeftTeamWin() == 0) {
                    mLineHome83Left.setImageResource(R.mipmap.ic_nba_line_8_left_normal);
                    mLineHome83Right.setImageResource(R.mipmap.ic_nba_line_8_right_n_noamal);

                } else if (homeBean.isLeftTeamWin() == 1) {
                    mLineHome83Left.setImageResource(R.mipmap.ic_nba_line_8_left_selected);
                    mLineHome83Right.setImageResource(R.mipmap.ic_nba_line_8_right_normal);

                } else if (homeBean.isLeftTeamWin() == 2) {
                    mLineHome83Left.setImageResource(R.mipmap.ic_nba_line_8_left_normal);
                    mLineHome83Right.setImageResource(R.mipmap.ic_nba_line_8_right_selected);

                }
            } else if (index == 3) {
                if (homeBean.isLeftTeamWin() == 0) {
                    mLineHome84Left.setImageResource(R.mipmap.ic_nba_line_8_left_normal);
                    mLineHome84Right.setImageResource(R.mipmap.ic_nba_line_8_right_n_noamal);
                } else if (homeBean.isLeftTeamWin() == 1) {
                    mLineHome84Left.setImageResource(R.mipmap.ic_nba_line_8_left_selected);
                    mLineHome84Right.setImageResource(R.mipmap.ic_nba_line_8_right_normal);

                } else if (homeBean.isLeftTeamWin() == 2) {
                    mLineHome84Left.setImageResource(R.mipmap.ic_nba_line_8_left_normal);
                    mLineHome84Right.setImageResource(R.mipmap.ic_nba_line_8_right_selected);
                }
            }
        }

        // The away half is decided separately, so a null home bean with a non-null away bean still
        // draws the away pair from its data.
        if (awayBean == null) {
            if (index == 0) {
                mLineAway81Left.setImageResource(R.mipmap.ic_nba_line_away_8_left_normal);
                mLineAway81Right.setImageResource(R.mipmap.ic_nba_line_away_8_right_n_noamal);

            } else if (index == 1) {
                mLineAway82Left.setImageResource(R.mipmap.ic_nba_line_away_8_left_normal);
                mLineAway82Right.setImageResource(R.mipmap.ic_nba_line_away_8_right_n_noamal);

            } else if (index == 2) {
                mLineAway83Left.setImageResource(R.mipmap.ic_nba_line_away_8_left_normal);
                mLineAway83Right.setImageResource(R.mipmap.ic_nba_line_away_8_right_n_noamal);

            } else if (index == 3) {
                mLineAway84Left.setImageResource(R.mipmap.ic_nba_line_away_8_left_normal);
                mLineAway84Right.setImageResource(R.mipmap.ic_nba_line_away_8_right_n_noamal);

            }
        } else {

            if (index == 0) {
                if (awayBean.isLeftTeamWin() == 0) {
                    mLineAway81Left.setImageResource(R.mipmap.ic_nba_line_away_8_left_normal);
                    mLineAway81Right.setImageResource(R.mipmap.ic_nba_line_away_8_right_n_noamal);

                } else if (awayBean.isLeftTeamWin() == 1) {
                    mLineAway81Left.setImageResource(R.mipmap.ic_nba_line_away_8_left_selected);
                    mLineAway81Right.setImageResource(R.mipmap.ic_nba_line_away_8_right_normal);

                } else if (awayBean.isLeftTeamWin() == 2) {
                    mLineAway81Left.setImageResource(R.mipmap.ic_nba_line_away_8_left_normal);
                    mLineAway81Right.setImageResource(R.mipmap.ic_nba_line_away_8_right_selected);

                }
            } else if (index == 1) {
                if (awayBean.isLeftTeamWin() == 0) {
                    mLineAway82Left.setImageResource(R.mipmap.ic_nba_line_away_8_left_normal);
                    mLineAway82Right.setImageResource(R.mipmap.ic_nba_line_away_8_right_n_noamal);
                } else if (awayBean.isLeftTeamWin() == 1) {
                    mLineAway82Left.setImageResource(R.mipmap.ic_nba_line_away_8_left_selected);
                    mLineAway82Right.setImageResource(R.mipmap.ic_nba_line_away_8_right_normal);

                } else if (awayBean.isLeftTeamWin() == 2) {
                    mLineAway82Left.setImageResource(R.mipmap.ic_nba_line_away_8_left_normal);
                    mLineAway82Right.setImageResource(R.mipmap.ic_nba_line_away_8_right_selected);

                }
            } else if (index == 2) {
                if (awayBean.isLeftTeamWin() == 0) {
                    mLineAway83Left.setImageResource(R.mipmap.ic_nba_line_away_8_left_normal);
                    mLineAway83Right.setImageResource(R.mipmap.ic_nba_line_away_8_right_n_noamal);

                } else if (awayBean.isLeftTeamWin() == 1) {
                    mLineAway83Left.setImageResource(R.mipmap.ic_nba_line_away_8_left_selected);
                    mLineAway83Right.setImageResource(R.mipmap.ic_nba_line_away_8_right_normal);

                } else if (awayBean.isLeftTeamWin() == 2) {
                    mLineAway83Left.setImageResource(R.mipmap.ic_nba_line_away_8_left_normal);
                    mLineAway83Right.setImageResource(R.mipmap.ic_nba_line_away_8_right_selected);

                }
            } else if (index == 3) {
                if (awayBean.isLeftTeamWin() == 0) {
                    mLineAway84Left.setImageResource(R.mipmap.ic_nba_line_away_8_left_normal);
                    mLineAway84Right.setImageResource(R.mipmap.ic_nba_line_away_8_right_n_noamal);
                } else if (awayBean.isLeftTeamWin() == 1) {
                    mLineAway84Left.setImageResource(R.mipmap.ic_nba_line_away_8_left_selected);
                    mLineAway84Right.setImageResource(R.mipmap.ic_nba_line_away_8_right_normal);
                } else if (awayBean.isLeftTeamWin() == 2) {
                    mLineAway84Left.setImageResource(R.mipmap.ic_nba_line_away_8_left_normal);
                    mLineAway84Right.setImageResource(R.mipmap.ic_nba_line_away_8_right_selected);
                }
            }
        }
    }


    /**
     * Round-two version of set8LinesBg, with the same null and win mapping, but only indexes 0 and
     * 1, for the 41 and 42 pairs; other indexes change nothing.
     */
    public void set4LinesBg(NBAAPTeamBean homeBean, NBAAPTeamBean awayBean, int index) {
        if (homeBean == null) {
            if (index == 0) {
                mLineHome41Left.setImageResource(R.mipmap.ic_nba_line_4_left_normal);
                mLineHome41Right.setImageResource(R.mipmap.ic_nba_line_4_right_n_noamal);

            } else if (index == 1) {
                mLineHome42Left.setImageResource(R.mipmap.ic_nba_line_4_left_normal);
                mLineHome42Right.setImageResource(R.mipmap.ic_nba_line_4_right_n_noamal);

            }
        } else {
            if (index == 0) {
                if (homeBean.isLeftTeamWin() == 0) {
                    mLineHome41Left.setImageResource(R.mipmap.ic_nba_line_4_left_normal);
                    mLineHome41Right.setImageResource(R.mipmap.ic_nba_line_4_right_n_noamal);

                } else if (homeBean.isLeftTeamWin() == 1) {
                    mLineHome41Left.setImageResource(R.mipmap.ic_nba_line_4_left_selected);
                    mLineHome41Right.setImageResource(R.mipmap.ic_nba_line_4_right_normal);

                } else if (homeBean.isLeftTeamWin() == 2) {
                    mLineHome41Left.setImageResource(R.mipmap.ic_nba_line_4_left_normal);
                    mLineHome41Right.setImageResource(R.mipmap.ic_nba_line_4_right_selected);

                }
            } else if (index == 1) {
                if (homeBean.isLeftTeamWin() == 0) {
                    mLineHome42Left.setImageResource(R.mipmap.ic_nba_line_4_left_normal);
                    mLineHome42Right.setImageResource(R.mipmap.ic_nba_line_4_right_n_noamal);

                } else if (homeBean.isLeftTeamWin() == 1) {
                    mLineHome42Left.setImageResource(R.mipmap.ic_nba_line_4_left_selected);
                    mLineHome42Right.setImageResource(R.mipmap.ic_nba_line_4_right_normal);

                } else if (homeBean.isLeftTeamWin() == 2) {
                    mLineHome42Left.setImageResource(R.mipmap.ic_nba_line_4_left_normal);
                    mLineHome42Right.setImageResource(R.mipmap.ic_nba_line_4_right_selected);

                }
            }
        }

        // Away round-two pairs use the away_4 images and are decided independently of the home
        // bean.
        if (awayBean == null) {
            if (index == 0) {
                mLineAway41Left.setImageResource(R.mipmap.ic_nba_line_away_4_left_normal);
                mLineAway41Right.setImageResource(R.mipmap.ic_nba_line_away_4_right_n_noamal);

            } else if (index == 1) {
                mLineAway42Left.setImageResource(R.mipmap.ic_nba_line_away_4_left_normal);
                mLineAway42Right.setImageResource(R.mipmap.ic_nba_line_away_4_right_n_noamal);

            }
        } else {

            if (index == 0) {
                if (awayBean.isLeftTeamWin() == 0) {
                    mLineAway41Left.setImageResource(R.mipmap.ic_nba_line_away_4_left_normal);
                    mLineAway41Right.setImageResource(R.mipmap.ic_nba_line_away_4_right_n_noamal);

                } else if (awayBean.isLeftTeamWin() == 1) {
                    mLineAway41Left.setImageResource(R.mipmap.ic_nba_line_away_4_left_selected);
                    mLineAway41Right.setImageResource(R.mipmap.ic_nba_line_away_4_right_normal);

                } else if (awayBean.isLeftTeamWin() == 2) {
                    mLineAway41Left.setImageResource(R.mipmap.ic_nba_line_away_4_left_normal);
                    mLineAway41Right.setImageResource(R.mipmap.ic_nba_line_away_4_right_selected);

                }
            } else if (index == 1) {
                if (awayBean.isLeftTeamWin() == 0) {
                    mLineAway42Left.setImageResource(R.mipmap.ic_nba_line_away_4_left_normal);
                    mLineAway42Right.setImageResource(R.mipmap.ic_nba_line_away_4_right_n_noamal);

                } else if (awayBean.isLeftTeamWin() == 1) {
                    mLineAway42Left.setImageResource(R.mipmap.ic_nba_line_away_4_left_selected);
                    mLineAway42Right.setImageResource(R.mipmap.ic_nba_line_away_4_right_normal);

                } else if (awayBean.isLeftTeamWin() == 2) {
                    mLineAway42Left.setImageResource(R.mipmap.ic_nba_line_away_4_left_normal);
                    mLineAway42Right.setImageResource(R.mipmap.ic_nba_line_away_4_right_selected);

                }
            }
        }


    }

    /**
     * Round-three version with a single pair per half: only index 0 does anything, using the same
     * 0/1/2 mapping as the other rounds.
     */
    public void set2LinesBg(NBAAPTeamBean homeBean, NBAAPTeamBean awayBean, int index) {
        if (homeBean == null) {
            if (index == 0) {
                mLineHome21Left.setImageResource(R.mipmap.ic_nba_line_2_left_normal);
                mLineHome21Right.setImageResource(R.mipmap.ic_nba_line_2_right_n_noamal);

            }
        } else {
            if (index == 0) {
                if (homeBean.isLeftTeamWin() == 0) {
                    mLineHome21Left.setImageResource(R.mipmap.ic_nba_line_2_left_normal);
                    mLineHome21Right.setImageResource(R.mipmap.ic_nba_line_2_right_n_noamal);

                } else if (homeBean.isLeftTeamWin() == 1) {
                    mLineHome21Left.setImageResource(R.mipmap.ic_nba_line_2_left_selected);
                    mLineHome21Right.setImageResource(R.mipmap.ic_nba_line_2_right_normal);

                } else if (homeBean.isLeftTeamWin() == 2) {
                    mLineHome21Left.setImageResource(R.mipmap.ic_nba_line_2_left_normal);
                    mLineHome21Right.setImageResource(R.mipmap.ic_nba_line_2_right_selected);

                }
            }
        }

        // The away round-three pair is drawn from its own bean, so one half can show a result
        // while the other stays unhighlighted.
        if (awayBean == null) {
            if (index == 0) {
                mLineAway21Left.setImageResource(R.mipmap.ic_nba_line_away_2_left_normal);
                mLineAway21Right.setImageResource(R.mipmap.ic_nba_line_away_2_right_n_noamal);

            }
        } else {
            if (index == 0) {
                if (awayBean.isLeftTeamWin() == 0) {
                    mLineAway21Left.setImageResource(R.mipmap.ic_nba_line_away_2_left_normal);
                    mLineAway21Right.setImageResource(R.mipmap.ic_nba_line_away_2_right_n_noamal);

                } else if (awayBean.isLeftTeamWin() == 1) {
                    mLineAway21Left.setImageResource(R.mipmap.ic_nba_line_away_2_left_selected);
                    mLineAway21Right.setImageResource(R.mipmap.ic_nba_line_away_2_right_normal);

                } else if (awayBean.isLeftTeamWin() == 2) {
                    mLineAway21Left.setImageResource(R.mipmap.ic_nba_line_away_2_left_normal);
                    mLineAway21Right.setImageResource(R.mipmap.ic_nba_line_away_2_right_selected);

                }
            }
        }
    }


    /**
     * Opens the team page by handing the team id to BroadcastHelper's jumpNBATeamDeatil.
     */
    public void todoTeamDetail(String team_id, String teamName) {
        BroadcastHelper.getInstance().jumpNBATeamDeatil(team_id);
    }

    @Override
    public void onClick(View view) {
        try {
            // Round-one slot k reads series (k - 1) / 2, left team when k is odd: teamId86 reads
            // home8List.get(2) and its right team.
            if (view.getId() == R.id.teamId81) {
                todoTeamDetail(home8List.get(0).getLeftTeamId(),
                        home8List.get(0).getLeftTeamName());
            } else if (view.getId() == R.id.teamId82) {
                todoTeamDetail(home8List.get(0).getRightTeamId(),
                        home8List.get(0).getRightTeamName());
            } else if (view.getId() == R.id.teamId83) {
                todoTeamDetail(home8List.get(1).getLeftTeamId(),
                        home8List.get(1).getLeftTeamName());
            } else if (view.getId() == R.id.teamId84) {
                todoTeamDetail(home8List.get(1).getRightTeamId(),
                        home8List.get(1).getRightTeamName());
            } else if (view.getId() == R.id.teamId85) {
                todoTeamDetail(home8List.get(2).getLeftTeamId(),
                        home8List.get(2).getLeftTeamName());
            } else if (view.getId() == R.id.teamId86) {
                todoTeamDetail(home8List.get(2).getRightTeamId(),
                        home8List.get(2).getRightTeamName());
            } else if (view.getId() == R.id.teamId87) {
                todoTeamDetail(home8List.get(3).getLeftTeamId(),
                        home8List.get(3).getLeftTeamName());
            } else if (view.getId() == R.id.teamId88) {
                todoTeamDetail(home8List.get(3).getRightTeamId(),
                        home8List.get(3).getRightTeamName());
            } else if (view.getId() == R.id.teamId41) {
                // Round-two slots follow the same rule on home4List: 41 and 42 read series 0, 43
                // and 44 read series 1.
                todoTeamDetail(home4List.get(0).getLeftTeamId(),
                        home4List.get(0).getLeftTeamName());
            } else if (view.getId() == R.id.teamId42) {
                todoTeamDetail(home4List.get(0).getRightTeamId(),
                        home4List.get(0).getRightTeamName());
            } else if (view.getId() == R.id.teamId43) {
                todoTeamDetail(home4List.get(1).getLeftTeamId(),
                        home4List.get(1).getLeftTeamName());
            } else if (view.getId() == R.id.teamId44) {
                todoTeamDetail(home4List.get(1).getRightTeamId(),
                        home4List.get(1).getRightTeamName());
            } else if (view.getId() == R.id.teamId21) {
                // Round three has one series per half, so both slots read element 0.
                todoTeamDetail(home2List.get(0).getLeftTeamId(),
                        home2List.get(0).getLeftTeamName());
            } else if (view.getId() == R.id.teamId22) {
                todoTeamDetail(home2List.get(0).getRightTeamId(),
                        home2List.get(0).getRightTeamName());
            } else if (view.getId() == R.id.teamIdHome) {
                // Finals taps read finalBean, which dealWithFinals sets and onError clears; a null
                // bean throws here and is caught.
                todoTeamDetail(finalBean.getLeftTeamId(),
                        finalBean.getLeftTeamName());
            } else if (view.getId() == R.id.teamIdAway) {
                todoTeamDetail(finalBean.getRightTeamId(),
                        finalBean.getRightTeamName());
            } else if (view.getId() == R.id.teamIdAway81) {
                // Away-half branches mirror the home ones on away8List, away4List and away2List
                // with the same slot-to-series rule.
                todoTeamDetail(away8List.get(0).getLeftTeamId(),
                        away8List.get(0).getLeftTeamName());
            } else if (view.getId() == R.id.teamIdAway82) {
                todoTeamDetail(away8List.get(0).getRightTeamId(),
                        away8List.get(0).getRightTeamName());
            } else if (view.getId() == R.id.teamIdAway83) {
                todoTeamDetail(away8List.get(1).getLeftTeamId(),
                        away8List.get(1).getLeftTeamName());
            } else if (view.getId() == R.id.teamIdAway84) {
                todoTeamDetail(away8List.get(1).getRightTeamId(),
                        away8List.get(1).getRightTeamName());
            } else if (view.getId() == R.id.teamIdAway85) {
                todoTeamDetail(away8List.get(2).getLeftTeamId(),
                        away8List.get(2).getLeftTeamName());
            } else if (view.getId() == R.id.teamIdAway86) {
                todoTeamDetail(away8List.get(2).getRightTeamId(),
                        away8List.get(2).getRightTeamName());
            } else if (view.getId() == R.id.teamIdAway87) {
                todoTeamDetail(away8List.get(3).getLeftTeamId(),
                        away8List.get(3).getLeftTeamName());
            } else if (view.getId() == R.id.teamIdAway88) {
                todoTeamDetail(away8List.get(3).getRightTeamId(),
                        away8List.get(3).getRightTeamName());
            } else if (view.getId() == R.id.teamIdAway41) {
                todoTeamDetail(away4List.get(0).getLeftTeamId(),
                        away4List.get(0).getLeftTeamName());
            } else if (view.getId() == R.id.teamIdAway42) {
                todoTeamDetail(away4List.get(0).getRightTeamId(),
                        away4List.get(0).getRightTeamName());
            } else if (view.getId() == R.id.teamIdAway43) {
                todoTeamDetail(away4List.get(1).getLeftTeamId(),
                        away4List.get(1).getLeftTeamName());
            } else if (view.getId() == R.id.teamIdAway44) {
                todoTeamDetail(away4List.get(1).getRightTeamId(),
                        away4List.get(1).getRightTeamName());
            } else if (view.getId() == R.id.teamIdAway21) {
                todoTeamDetail(away2List.get(0).getLeftTeamId(),
                        away2List.get(0).getLeftTeamName());
            } else if (view.getId() == R.id.teamIdAway22) {
                todoTeamDetail(away2List.get(0).getRightTeamId(),
                        away2List.get(0).getRightTeamName());
            }
        }catch (Exception e){
            // The exception is only printed; no dialog or message is shown for a tap on an empty
            // slot.
            e.printStackTrace();
        }


    }

    /**
     * The finals entry last drawn, kept so the two finals taps can find their team ids; null when
     * there is no finals data or after an error.
     */
    NBAAPTeamBean finalBean;

    /**
     * Resets round one on both halves: 16 names blank, 16 logos given an empty path and all 16
     * score views set to "0". Connector images are not touched here, so callers also reset them
     * with set8LinesBg and null beans.
     */
    public void resome8View() {
        mHome81TeamName.setText("");
        mHome82TeamName.setText("");
        mHome83TeamName.setText("");
        mHome84TeamName.setText("");
        mHome85TeamName.setText("");
        mHome86TeamName.setText("");
        mHome87TeamName.setText("");
        mHome88TeamName.setText("");

        mAway81TeamName.setText("");
        mAway82TeamName.setText("");
        mAway83TeamName.setText("");
        mAway84TeamName.setText("");
        mAway85TeamName.setText("");
        mAway86TeamName.setText("");
        mAway87TeamName.setText("");
        mAway88TeamName.setText("");

        ImageLoader.displayNBA(getContext(), mHome81TeamLogo, "");
        ImageLoader.displayNBA(getContext(), mHome82TeamLogo, "");
        ImageLoader.displayNBA(getContext(), mHome83TeamLogo, "");
        ImageLoader.displayNBA(getContext(), mHome84TeamLogo, "");
        ImageLoader.displayNBA(getContext(), mHome85TeamLogo, "");
        ImageLoader.displayNBA(getContext(), mHome86TeamLogo, "");
        ImageLoader.displayNBA(getContext(), mHome87TeamLogo, "");
        ImageLoader.displayNBA(getContext(), mHome88TeamLogo, "");


        ImageLoader.displayNBA(getContext(), mAway81TeamLogo, "");
        ImageLoader.displayNBA(getContext(), mAway82TeamLogo, "");
        ImageLoader.displayNBA(getContext(), mAway83TeamLogo, "");
        ImageLoader.displayNBA(getContext(), mAway84TeamLogo, "");
        ImageLoader.displayNBA(getContext(), mAway85TeamLogo, "");
        ImageLoader.displayNBA(getContext(), mAway86TeamLogo, "");
        ImageLoader.displayNBA(getContext(), mAway87TeamLogo, "");
        ImageLoader.displayNBA(getContext(), mAway88TeamLogo, "");

        // Scores reset to "0", the same text shown for an empty score string, so a reset round
        // looks like one whose scores have not started.
        mHome81TeamLeftScroe.setText("0");
        mHome81TeamRightScroe.setText("0");
        mHome82TeamLeftScroe.setText("0");
        mHome82TeamRightScroe.setText("0");
        mHome83TeamLeftScroe.setText("0");
        mHome83TeamRightScroe.setText("0");
        mHome84TeamLeftScroe.setText("0");
        mHome84TeamRightScroe.setText("0");
        mAway81TeamLeftScroe.setText("0");
        mAway81TeamRightScroe.setText("0");
        mAway82TeamLeftScroe.setText("0");
        mAway82TeamRightScroe.setText("0");
        mAway83TeamLeftScroe.setText("0");
        mAway83TeamRightScroe.setText("0");
        mAway84TeamLeftScroe.setText("0");
        mAway84TeamRightScroe.setText("0");

    }

    /**
     * Resets round two on both halves: eight names, eight logos and four score pairs. Like
     * resome8View it leaves the connector images to set4LinesBg.
     */
    public void resome4View() {
        mHome41TeamName.setText("");
        mHome42TeamName.setText("");
        mHome43TeamName.setText("");
        mHome44TeamName.setText("");

        mAway41TeamName.setText("");
        mAway42TeamName.setText("");
        mAway43TeamName.setText("");
        mAway44TeamName.setText("");

        ImageLoader.displayNBA(getContext(), mHome41TeamLogo, "");
        ImageLoader.displayNBA(getContext(), mHome42TeamLogo, "");
        ImageLoader.displayNBA(getContext(), mHome43TeamLogo, "");
        ImageLoader.displayNBA(getContext(), mHome44TeamLogo, "");

        ImageLoader.displayNBA(getContext(), mAway41TeamLogo, "");
        ImageLoader.displayNBA(getContext(), mAway42TeamLogo, "");
        ImageLoader.displayNBA(getContext(), mAway43TeamLogo, "");
        ImageLoader.displayNBA(getContext(), mAway44TeamLogo, "");

        mHome41TeamLeftScroe.setText("0");
        mHome41TeamRightScroe.setText("0");
        mHome42TeamLeftScroe.setText("0");
        mHome42TeamRightScroe.setText("0");

        mAway41TeamLeftScroe.setText("0");
        mAway41TeamRightScroe.setText("0");
        mAway42TeamLeftScroe.setText("0");
        mAway42TeamRightScroe.setText("0");
    }

    /**
     * Resets round three on both halves: four names, four logos and the two score pairs;
     * connectors are reset separately through set2LinesBg.
     */
    public void resome2View() {
        mHome21TeamName.setText("");
        mHome22TeamName.setText("");

        mAway21TeamName.setText("");
        mAway22TeamName.setText("");

        ImageLoader.displayNBA(getContext(), mHome21TeamLogo, "");
        ImageLoader.displayNBA(getContext(), mHome22TeamLogo, "");

        ImageLoader.displayNBA(getContext(), mAway21TeamLogo, "");
        ImageLoader.displayNBA(getContext(), mAway22TeamLogo, "");

        mHome21TeamLeftScroe.setText("0");
        mHome21TeamRightScroe.setText("0");

        mAway21TeamLeftScroe.setText("0");
        mAway21TeamRightScroe.setText("0");
    }

    /**
     * Restores the finals slot with no data: names and scores blank, logos given an empty path,
     * both crowns and highlights hidden.
     */
    public void resomeFinalView() {

        mHome1TeamName.setText("");
        mAway1TeamName.setText("");

        ImageLoader.displayNBA(getContext(), mHome1TeamLogo, "");
        ImageLoader.displayNBA(getContext(), mAway1TeamLogo, "");

        mHomeFinalTeamScroe.setText("");
        mAwayFinalTeamScroe.setText("");

        mRgihtFinalsTeamLogoBg.setVisibility(View.GONE);
        mRightFinalsCrown.setVisibility(View.GONE);
        mLefttFinalsTeamLogoBg.setVisibility(View.GONE);
        mLeftFinalsCrown.setVisibility(View.GONE);
        // Undoes the three image changes dealWithFinals makes, so a bracket without a finals entry
        // does not keep the finals look from an earlier load.
        mNbaCenterVs.setImageResource(R.mipmap.ic_nba_team_vs);
        homeLayout.setBackgroundResource(R.mipmap.ic_nba_team_center_bg);
        awayLayout.setBackgroundResource(R.mipmap.ic_nba_team_center_bg);

    }
}
