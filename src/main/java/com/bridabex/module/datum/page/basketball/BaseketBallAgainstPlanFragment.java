/*
 * Draws a two-sided playoff bracket from one NBAAgainstPlanBean and opens a team's detail page
 * when a slot is tapped. The bracket has four matches per side under the round1 keys, two under
 * round2, one under round3, and a single final. onViewCreated reads the arguments written by
 * newInstance, binds every view and builds an NBAAgainstPlanHelper with this fragment as its
 * callback. loadDataDelay or setEvents_Info starts a request under a loading dialog. The helper
 * answers through onSuccess, which fills the rounds in order, or through onError, which blanks all
 * of them. Each filled round keeps copies of its match lists, and onClick reads team ids from
 * those copies and from finalBean rather than from the views.
 */
package com.bridabex.module.datum.page.basketball;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.bridabex.www.toolslib.listener.NetCallBack;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.bridabex.module.datum.R;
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
 * NBA对战
 */
public class BaseketBallAgainstPlanFragment extends BaseDatumFragment implements IUpdateDatum, NetCallBack<NBAAgainstPlanBean>, View.OnClickListener {

    /**
     * Round1 logo views for the eight team slots on each side, two slots per match. Match i (0-3)
     * of a side's list fills slots 2i+1 and 2i+2, so match 2 fills 85 and 86.
     */
    private ImageView mHome81TeamLogo, mHome82TeamLogo, mHome83TeamLogo, mHome84TeamLogo, mHome85TeamLogo, mHome86TeamLogo, mHome87TeamLogo, mHome88TeamLogo, mAway81TeamLogo, mAway82TeamLogo, mAway83TeamLogo, mAway84TeamLogo, mAway85TeamLogo, mAway86TeamLogo, mAway87TeamLogo, mAway88TeamLogo;
    /**
     * Round2 logo slots, four per side. Match i (0-1) fills slots 2i+1 and 2i+2, so match 1 fills
     * 43 and 44.
     */
    private ImageView mHome41TeamLogo, mHome42TeamLogo, mHome43TeamLogo, mHome44TeamLogo, mAway41TeamLogo, mAway42TeamLogo, mAway43TeamLogo, mAway44TeamLogo;
    /**
     * Slots 21 and 22 take the left and right team of the single round3 match on each side. The 1
     * slots hold the two finalists.
     */
    private ImageView mHome21TeamLogo, mHome22TeamLogo, mAway21TeamLogo, mAway22TeamLogo, mAway1TeamLogo, mHome1TeamLogo;
    /**
     * Name views use the same slot numbering as the logo views above. mHomeFinalTeamScroe and
     * mAwayFinalTeamScroe show the final's two scores.
     */
    private TextView mHome81TeamName, mHome82TeamName, mHome83TeamName, mHome84TeamName, mHome85TeamName, mHome86TeamName, mHome87TeamName, mHome88TeamName, mAway81TeamName, mAway82TeamName, mAway83TeamName, mAway84TeamName, mAway85TeamName, mAway86TeamName, mAway87TeamName, mAway88TeamName;
    private TextView mHome41TeamName, mHome42TeamName, mHome43TeamName, mHome44TeamName, mAway41TeamName, mAway42TeamName, mAway43TeamName, mAway44TeamName;
    private TextView mHome21TeamName, mHome22TeamName, mAway21TeamName, mAway22TeamName, mAway1TeamName, mHome1TeamName, mHomeFinalTeamScroe, mAwayFinalTeamScroe;
    /**
     * Score views are numbered by match, not by team. 81-84 are the four round1 matches, each with
     * a left and a right score. Match 2 therefore writes mHome83TeamLeftScroe and
     * mHome83TeamRightScroe, while its names go to slots 85 and 86.
     */
    private TextView mHome81TeamLeftScroe, mHome81TeamRightScroe, mHome82TeamLeftScroe, mHome82TeamRightScroe, mHome83TeamLeftScroe, mHome83TeamRightScroe, mHome84TeamLeftScroe, mHome84TeamRightScroe, mAway81TeamLeftScroe, mAway81TeamRightScroe, mAway82TeamLeftScroe, mAway82TeamRightScroe, mAway83TeamLeftScroe, mAway83TeamRightScroe, mAway84TeamLeftScroe, mAway84TeamRightScroe;
    /**
     * Round2 score views, one left/right pair per match. Match 1 writes the 42 pair while its
     * names go to slots 43 and 44.
     */
    private TextView mHome41TeamLeftScroe, mHome41TeamRightScroe, mHome42TeamLeftScroe, mHome42TeamRightScroe, mAway41TeamLeftScroe, mAway41TeamRightScroe, mAway42TeamLeftScroe, mAway42TeamRightScroe;
    private TextView mHome21TeamLeftScroe, mHome21TeamRightScroe, mAway21TeamLeftScroe, mAway21TeamRightScroe;
    /**
     * Connector images with one left/right pair per round1 match, numbered like the score views.
     * set8LinesBg picks their images from that match's result value.
     */
    private ImageView mLineHome81Left, mLineHome81Right, mLineHome82Left, mLineHome82Right, mLineHome83Left, mLineHome83Right, mLineHome84Left, mLineHome84Right, mLineAway81Left, mLineAway81Right, mLineAway82Left, mLineAway82Right, mLineAway83Left, mLineAway83Right, mLineAway84Left, mLineAway84Right;
    /**
     * Round2 connector pairs, one per match, styled by set4LinesBg.
     */
    private ImageView mLineHome41Left, mLineHome41Right, mLineHome42Left, mLineHome42Right, mLineAway41Left, mLineAway41Right, mLineAway42Left, mLineAway42Right;
    /**
     * Round3 connector pair for each side, styled by set2LinesBg.
     */
    private ImageView mLineHome21Left, mLineHome21Right, mLineAway21Left, mLineAway21Right;
    /**
     * Final-area decorations. dealWithFinals shows the crown and logo background on the winning
     * side only, and resomeFinalView hides all four. The homeLayout and awayLayout backgrounds
     * switch between the result look and the empty look.
     */
    private ImageView mNbaCenterVs, mRgihtFinalsTeamLogoBg, mLefttFinalsTeamLogoBg, mRightFinalsCrown, mLeftFinalsCrown;
    private RelativeLayout homeLayout, awayLayout;

    /**
     * token and playoff_id are the values handed to nbaAgainstPlanHelper, both in onViewCreated
     * and in setEvents_Info. playoff_id goes in through setSeason_id.
     */
    private String token;
    private String events_id;
    private String season_id;
    private String pageType;
    private String playoff_id;

    private RefreshLayout mRefreshLayout;

    /**
     * onClick reads team ids from these copies, not from the views. Each pair is replaced only
     * when its round arrives with both sides non-empty; otherwise it keeps its previous contents
     * until onError clears it.
     */
    List<NBAAPTeamBean> home8List;
    List<NBAAPTeamBean> away8List;
    List<NBAAPTeamBean> home4List;
    List<NBAAPTeamBean> away4List;
    List<NBAAPTeamBean> home2List;
    List<NBAAPTeamBean> away2List;
    NBAAPTeamBean finalBean;

    /**
     * Created at the end of onViewCreated and null before that. setEvents_Info checks for that
     * null, and loadDataDelay assumes the view has already been created.
     */
    private NBAAgainstPlanHelper nbaAgainstPlanHelper;

    private boolean isStop;
    private boolean isChanged;

    /**
     * The layout id passed to the base constructor must contain every view id looked up in the
     * init methods and in initViewLayout. A missing id fails with a NullPointerException on first
     * use.
     */
    public BaseketBallAgainstPlanFragment() {
        // Required empty public constructor
        super(R.layout.fragment_basket_ball_against_plan_top1);
    }

    /**
     * Each argument is stored under the exact key that onViewCreated reads back, so a key renamed
     * here must be renamed there too. The arguments Bundle stays with the fragment, so the values
     * are read again whenever a new view is created.
     */
    public static BaseketBallAgainstPlanFragment newInstance(String token, String events_id, String season_id, String pageType, String playoff_id) {
        BaseketBallAgainstPlanFragment fragment = new BaseketBallAgainstPlanFragment();
        Bundle args = new Bundle();
        args.putString("IntentCode", token);
        args.putString("IntentInfoNum01", events_id);
        args.putString("IntentInfoNum02", season_id);
        args.putString("IntentInfo", pageType);
        args.putString("playoff_id", playoff_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments, when present, overwrite whatever setEvents_Info stored before the view
        // existed. A null Bundle leaves the fields as they were.
        Bundle bundle = getArguments();
        if (bundle != null) {
            token = bundle.getString("IntentCode");
            events_id = bundle.getString("IntentInfoNum01");
            season_id = bundle.getString("IntentInfoNum02");
            pageType = bundle.getString("IntentInfo");
            playoff_id = bundle.getString("playoff_id");
        }
        // The six lists are created before any view work and before the helper exists, because
        // onError and onClick read them directly. Each new view starts with fresh empty copies, so
        // taps do nothing until a round is filled.
        home8List = new ArrayList<>();
        home4List = new ArrayList<>();
        home2List = new ArrayList<>();
        away8List = new ArrayList<>();
        away4List = new ArrayList<>();
        away2List = new ArrayList<>();
        // Every view field is bound here, before the helper that delivers responses is built. The
        // deal, set and resome methods dereference these fields without null checks.
        init88View(view);
        init44View(view);
        init22And1View(view);
        // initViewLayout needs the same view that the init methods used. bindEmptyView and
        // setLoadState come from the base fragment and run after the bracket views are bound.
        initViewLayout(view);
        bindEmptyView(view);
        setLoadState(TYPE_NORMAL);
        // The helper is configured by chained setters. It receives playoff_id as its season id and
        // this fragment as the callback for onSuccess and onError.
        nbaAgainstPlanHelper = new NBAAgainstPlanHelper(token).setSeason_id(playoff_id).setNBAAgainstPlanDataCallback(this);
    }

    /**
     * Shows the loading dialog, then asks the helper for data. onSuccess and onError each hide the
     * dialog as their first step. This relies on onViewCreated having run, since
     * nbaAgainstPlanHelper is built there.
     */
    @Override
    public void loadDataDelay() {
        BroadcastHelper.getInstance().showDialog();
        nbaAgainstPlanHelper.callNBADataResponse();
    }

    /**
     * Registers 30 tap targets: 14 home-side slots (8, 4 and 2), 14 away-side slots and the two
     * finalists. All of them go to onClick, which maps each id to a list position.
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
     * Binds every round1 view: 16 logos, 16 names, 16 scores and 16 connector images. The casts
     * assume the layout declares these ids with matching view types.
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
     * Binds the round2 views, laid out like round1 with half as many matches: eight logos, eight
     * names, eight scores and eight connectors.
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
     * Binds the round3 views, the final's logos, names and scores, and the final-area decorations
     * that dealWithFinals and resomeFinalView toggle.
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
        mRgihtFinalsTeamLogoBg = (ImageView) view.findViewById(R.id.ic_rgiht_finals_team_logo_bg);
        mLefttFinalsTeamLogoBg = (ImageView) view.findViewById(R.id.ic_left_finals_team_logo_bg);
        mRightFinalsCrown = (ImageView) view.findViewById(R.id.right_finals_crown);
        mLeftFinalsCrown = (ImageView) view.findViewById(R.id.left_finals_crown);

    }

    @Override
    public void setEvents_Info(String token, String events_id, String season_id, String pageType, String playoff_id) {
        this.events_id = events_id;
        this.season_id = season_id;
        this.pageType = pageType;
        this.token = token;
        this.playoff_id = playoff_id;
        if (nbaAgainstPlanHelper != null) {
            BroadcastHelper.getInstance().showDialog();
            nbaAgainstPlanHelper.setToken(token);
            nbaAgainstPlanHelper.setSeason_id(playoff_id);
            nbaAgainstPlanHelper.callNBADataResponse();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isStop = false;
    }

    @Override
    public void onPause() {
        isStop = true;
        super.onPause();
    }

    @Override
    public void onSuccess(NBAAgainstPlanBean bean) {
        // The dialog is hidden before the null check. A null bean therefore just hides it and
        // leaves every view and list showing the previous data.
        BroadcastHelper.getInstance().hintDialog();
        if (bean != null) {
            // The rounds are filled in order inside a single try. An exception in any round is
            // logged and passed to onError, which resets every round and the final.
            try {
                // Each round pairs a home list from getPortion1 with an away list from
                // getPortion2: round1 with round11, round2 with round22, round3 with round33. The
                // raw List casts are unchecked, so an element of another type fails only when it
                // is first used as an NBAAPTeamBean, and that still happens inside this try.
                dealWithHome88Data((List) bean.getPortion1().get("round1"), (List) bean.getPortion2().get("round11"));
                // The rounds are written one after another. If round1 was drawn and this round
                // throws, round1's views and copies were already updated, and onError then blanks
                // them with everything else.
                dealWithHome44Data((List) bean.getPortion1().get("round2"), (List) bean.getPortion2().get("round22"));
                dealWithHome22Data((List) bean.getPortion1().get("round3"), (List) bean.getPortion2().get("round33"));
                // The final is handled last, so a failure in any earlier round skips it and
                // onError resets it instead.
                dealWithFinals(bean.getFinals());
            } catch (Exception ex) {
                ex.printStackTrace();
                onError(ex.getMessage());
            }
        }
    }

    /**
     * A non-null bean is kept for onClick and drawn. A null bean resets the final area through
     * resomeFinalView and clears finalBean.
     */
    private void dealWithFinals(NBAAPTeamBean bean) {
        if (bean != null) {
            finalBean = bean;
            mHome1TeamName.setText(bean.getLeftTeamName());
            mAway1TeamName.setText(bean.getRightTeamName());
            ImageLoader.displayNBA(getContext(), mHome1TeamLogo, bean.getLeftTeamLogo());
            ImageLoader.displayNBA(getContext(), mAway1TeamLogo, bean.getRightTeamLogo());
            // For a non-null score the text is the score itself, so an empty score stays blank
            // here rather than showing the "0" the earlier rounds use. A null score throws inside
            // onSuccess's try and sends the whole response to onError.
            mHomeFinalTeamScroe.setText(bean.getLeftTeamScore().length() > 0 ? bean.getLeftTeamScore() : "");
            mAwayFinalTeamScroe.setText(bean.getRightTeamScore().length() > 0 ? bean.getRightTeamScore() : "");

            // These result-style backgrounds replace the empty-state ones set by resomeFinalView.
            // They are applied whenever a final bean exists, whatever its result.
            homeLayout.setBackgroundResource(R.mipmap.ic_nba_center_left);
            awayLayout.setBackgroundResource(R.mipmap.ic_nba_center_right);
            // The visibility chain below covers results 0, 1 and 2 only. Any other value leaves
            // the four decorations as the previous response or reset left them.
            mNbaCenterVs.setImageResource(R.mipmap.ic_nba_center_vs);
            //1代表左边赢，2代表右边赢，0代表未出结果
            if (bean.isFinalsTeamWin() == 0) {
                mRgihtFinalsTeamLogoBg.setVisibility(View.GONE);
                mRightFinalsCrown.setVisibility(View.GONE);
                mLefttFinalsTeamLogoBg.setVisibility(View.GONE);
                mLeftFinalsCrown.setVisibility(View.GONE);
            } else if (bean.isFinalsTeamWin() == 1) {
                mRgihtFinalsTeamLogoBg.setVisibility(View.GONE);
                mRightFinalsCrown.setVisibility(View.GONE);
                mLefttFinalsTeamLogoBg.setVisibility(View.VISIBLE);
                mLeftFinalsCrown.setVisibility(View.VISIBLE);
            } else if (bean.isFinalsTeamWin() == 2) {
                mRgihtFinalsTeamLogoBg.setVisibility(View.VISIBLE);
                mRightFinalsCrown.setVisibility(View.VISIBLE);
                mLefttFinalsTeamLogoBg.setVisibility(View.GONE);
                mLeftFinalsCrown.setVisibility(View.GONE);
            }
        } else {
            finalBean = null;
            resomeFinalView();
        }
    }

    /**
     * Nothing is replaced unless both lists are non-empty. Past that check, each list must hold at
     * least four matches and every score must be non-null. Otherwise an exception is thrown after
     * some views were already written, and onSuccess hands it to onError.
     */
    private void dealWithHome88Data(List<NBAAPTeamBean> home8, List<NBAAPTeamBean> away8) {
        if (home8 != null && home8.size() > 0 && away8 != null && away8.size() > 0) {
            // clear followed by addAll replaces the old copy entirely, so no entries from an
            // earlier response stay behind for onClick.
            home8List.clear();
            away8List.clear();
            home8List.addAll(home8);
            away8List.addAll(away8);
            // Names map match i to slots 2i+1 and 2i+2. For example, home8.get(1) puts its left
            // team in mHome83TeamName and its right team in mHome84TeamName.
            mHome81TeamName.setText(home8.get(0).getLeftTeamName());
            mHome82TeamName.setText(home8.get(0).getRightTeamName());
            mHome83TeamName.setText(home8.get(1).getLeftTeamName());
            mHome84TeamName.setText(home8.get(1).getRightTeamName());
            mHome85TeamName.setText(home8.get(2).getLeftTeamName());
            mHome86TeamName.setText(home8.get(2).getRightTeamName());
            mHome87TeamName.setText(home8.get(3).getLeftTeamName());
            mHome88TeamName.setText(home8.get(3).getRightTeamName());

            mAway81TeamName.setText(away8.get(0).getLeftTeamName());
            mAway82TeamName.setText(away8.get(0).getRightTeamName());
            mAway83TeamName.setText(away8.get(1).getLeftTeamName());
            mAway84TeamName.setText(away8.get(1).getRightTeamName());
            mAway85TeamName.setText(away8.get(2).getLeftTeamName());
            mAway86TeamName.setText(away8.get(2).getRightTeamName());
            mAway87TeamName.setText(away8.get(3).getLeftTeamName());
            mAway88TeamName.setText(away8.get(3).getRightTeamName());

            // Logos follow the same slot mapping as the names, on both sides.
            ImageLoader.displayNBA(getContext(), mHome81TeamLogo, home8.get(0).getLeftTeamLogo());
            ImageLoader.displayNBA(getContext(), mHome82TeamLogo, home8.get(0).getRightTeamLogo());
            ImageLoader.displayNBA(getContext(), mHome83TeamLogo, home8.get(1).getLeftTeamLogo());
            ImageLoader.displayNBA(getContext(), mHome84TeamLogo, home8.get(1).getRightTeamLogo());
            ImageLoader.displayNBA(getContext(), mHome85TeamLogo, home8.get(2).getLeftTeamLogo());
            ImageLoader.displayNBA(getContext(), mHome86TeamLogo, home8.get(2).getRightTeamLogo());
            ImageLoader.displayNBA(getContext(), mHome87TeamLogo, home8.get(3).getLeftTeamLogo());
            ImageLoader.displayNBA(getContext(), mHome88TeamLogo, home8.get(3).getRightTeamLogo());

            ImageLoader.displayNBA(getContext(), mAway81TeamLogo, away8.get(0).getLeftTeamLogo());
            ImageLoader.displayNBA(getContext(), mAway82TeamLogo, away8.get(0).getRightTeamLogo());
            ImageLoader.displayNBA(getContext(), mAway83TeamLogo, away8.get(1).getLeftTeamLogo());
            ImageLoader.displayNBA(getContext(), mAway84TeamLogo, away8.get(1).getRightTeamLogo());
            ImageLoader.displayNBA(getContext(), mAway85TeamLogo, away8.get(2).getLeftTeamLogo());
            ImageLoader.displayNBA(getContext(), mAway86TeamLogo, away8.get(2).getRightTeamLogo());
            ImageLoader.displayNBA(getContext(), mAway87TeamLogo, away8.get(3).getLeftTeamLogo());
            ImageLoader.displayNBA(getContext(), mAway88TeamLogo, away8.get(3).getRightTeamLogo());

            // Scores go to the per-match views, and an empty score string is shown as "0". For
            // example, home8.get(3) with left score "" and right score "4" shows 0 and 4 in the
            // mHome84 pair.
            mHome81TeamLeftScroe.setText(home8.get(0).getLeftTeamScore().length() > 0 ? home8.get(0).getLeftTeamScore() : "0");
            mHome81TeamRightScroe.setText(home8.get(0).getRightTeamScore().length() > 0 ? home8.get(0).getRightTeamScore() : "0");
            mHome82TeamLeftScroe.setText(home8.get(1).getLeftTeamScore().length() > 0 ? home8.get(1).getLeftTeamScore() : "0");
            mHome82TeamRightScroe.setText(home8.get(1).getRightTeamScore().length() > 0 ? home8.get(1).getRightTeamScore() : "0");
            mHome83TeamLeftScroe.setText(home8.get(2).getLeftTeamScore().length() > 0 ? home8.get(2).getLeftTeamScore() : "0");
            mHome83TeamRightScroe.setText(home8.get(2).getRightTeamScore().length() > 0 ? home8.get(2).getRightTeamScore() : "0");
            mHome84TeamLeftScroe.setText(home8.get(3).getLeftTeamScore().length() > 0 ? home8.get(3).getLeftTeamScore() : "0");
            mHome84TeamRightScroe.setText(home8.get(3).getRightTeamScore().length() > 0 ? home8.get(3).getRightTeamScore() : "0");

            mAway81TeamLeftScroe.setText(away8.get(0).getLeftTeamScore().length() > 0 ? away8.get(0).getLeftTeamScore() : "0");
            mAway81TeamRightScroe.setText(away8.get(0).getRightTeamScore().length() > 0 ? away8.get(0).getRightTeamScore() : "0");
            mAway82TeamLeftScroe.setText(away8.get(1).getLeftTeamScore().length() > 0 ? away8.get(1).getLeftTeamScore() : "0");
            mAway82TeamRightScroe.setText(away8.get(1).getRightTeamScore().length() > 0 ? away8.get(1).getRightTeamScore() : "0");
            mAway83TeamLeftScroe.setText(away8.get(2).getLeftTeamScore().length() > 0 ? away8.get(2).getLeftTeamScore() : "0");
            mAway83TeamRightScroe.setText(away8.get(2).getRightTeamScore().length() > 0 ? away8.get(2).getRightTeamScore() : "0");
            mAway84TeamLeftScroe.setText(away8.get(3).getLeftTeamScore().length() > 0 ? away8.get(3).getLeftTeamScore() : "0");
            mAway84TeamRightScroe.setText(away8.get(3).getRightTeamScore().length() > 0 ? away8.get(3).getRightTeamScore() : "0");

            // Each call styles the home and away connectors of match slot i together. The two
            // sides are handled independently inside set8LinesBg, so home8.get(i) and away8.get(i)
            // are linked only by sharing the slot.
            set8LinesBg(home8.get(0), away8.get(0), 0);
            set8LinesBg(home8.get(1), away8.get(1), 1);
            set8LinesBg(home8.get(2), away8.get(2), 2);
            set8LinesBg(home8.get(3), away8.get(3), 3);
        } else {
            // An empty or missing list on either side blanks the whole round. The four connector
            // pairs are then reset separately, because resome8View does not touch the connector
            // images.
            resome8View();
            set8LinesBg(null, null, 0);
            set8LinesBg(null, null, 1);
            set8LinesBg(null, null, 2);
            set8LinesBg(null, null, 3);
        }
    }

    /**
     * Same shape as dealWithHome88Data with two matches per side. Past the emptiness check, each
     * list must hold at least two entries.
     */
    private void dealWithHome44Data(List<NBAAPTeamBean> home4, List<NBAAPTeamBean> away4) {
        if (home4 != null && home4.size() > 0 && away4 != null && away4.size() > 0) {
            home4List.clear();
            away4List.clear();
            home4List.addAll(home4);
            away4List.addAll(away4);

            // home4.get(1) fills slots 43 and 44, and its scores go to the 42 pair below.
            mHome41TeamName.setText(home4.get(0).getLeftTeamName());
            mHome42TeamName.setText(home4.get(0).getRightTeamName());
            mHome43TeamName.setText(home4.get(1).getLeftTeamName());
            mHome44TeamName.setText(home4.get(1).getRightTeamName());

            mAway41TeamName.setText(away4.get(0).getLeftTeamName());
            mAway42TeamName.setText(away4.get(0).getRightTeamName());
            mAway43TeamName.setText(away4.get(1).getLeftTeamName());
            mAway44TeamName.setText(away4.get(1).getRightTeamName());

            ImageLoader.displayNBA(getContext(), mHome41TeamLogo, home4.get(0).getLeftTeamLogo());
            ImageLoader.displayNBA(getContext(), mHome42TeamLogo, home4.get(0).getRightTeamLogo());
            ImageLoader.displayNBA(getContext(), mHome43TeamLogo, home4.get(1).getLeftTeamLogo());
            ImageLoader.displayNBA(getContext(), mHome44TeamLogo, home4.get(1).getRightTeamLogo());

            ImageLoader.displayNBA(getContext(), mAway41TeamLogo, away4.get(0).getLeftTeamLogo());
            ImageLoader.displayNBA(getContext(), mAway42TeamLogo, away4.get(0).getRightTeamLogo());
            ImageLoader.displayNBA(getContext(), mAway43TeamLogo, away4.get(1).getLeftTeamLogo());
            ImageLoader.displayNBA(getContext(), mAway44TeamLogo, away4.get(1).getRightTeamLogo());

            // Empty scores show as "0", matching what resome4View writes.
            mHome41TeamLeftScroe.setText(home4.get(0).getLeftTeamScore().length() > 0 ? home4.get(0).getLeftTeamScore() : "0");
            mHome41TeamRightScroe.setText(home4.get(0).getRightTeamScore().length() > 0 ? home4.get(0).getRightTeamScore() : "0");
            mHome42TeamLeftScroe.setText(home4.get(1).getLeftTeamScore().length() > 0 ? home4.get(1).getLeftTeamScore() : "0");
            mHome42TeamRightScroe.setText(home4.get(1).getRightTeamScore().length() > 0 ? home4.get(1).getRightTeamScore() : "0");

            mAway41TeamLeftScroe.setText(away4.get(0).getLeftTeamScore().length() > 0 ? away4.get(0).getLeftTeamScore() : "0");
            mAway41TeamRightScroe.setText(away4.get(0).getRightTeamScore().length() > 0 ? away4.get(0).getRightTeamScore() : "0");
            mAway42TeamLeftScroe.setText(away4.get(1).getLeftTeamScore().length() > 0 ? away4.get(1).getLeftTeamScore() : "0");
            mAway42TeamRightScroe.setText(away4.get(1).getRightTeamScore().length() > 0 ? away4.get(1).getRightTeamScore() : "0");

            // Slot 0 styles the 41 connector pairs on both sides, and slot 1 styles the 42 pairs.
            set4LinesBg(home4.get(0), away4.get(0), 0);
            set4LinesBg(home4.get(1), away4.get(1), 1);
        } else {
            // As in round1, the connector reset is done separately from resome4View.
            resome4View();
            set4LinesBg(null, null, 0);
            set4LinesBg(null, null, 1);
        }
    }

    /**
     * One match per side. Only index 0 is displayed or used by onClick, although the whole lists
     * are copied.
     */
    private void dealWithHome22Data(List<NBAAPTeamBean> home2, List<NBAAPTeamBean> away2) {
        if (home2 != null && home2.size() > 0 && away2 != null && away2.size() > 0) {
            home2List.clear();
            away2List.clear();
            home2List.addAll(home2);
            away2List.addAll(away2);
            mHome21TeamName.setText(home2.get(0).getLeftTeamName());
            mHome22TeamName.setText(home2.get(0).getRightTeamName());

            mAway21TeamName.setText(away2.get(0).getLeftTeamName());
            mAway22TeamName.setText(away2.get(0).getRightTeamName());

            ImageLoader.displayNBA(getContext(), mHome21TeamLogo, home2.get(0).getLeftTeamLogo());
            ImageLoader.displayNBA(getContext(), mHome22TeamLogo, home2.get(0).getRightTeamLogo());

            ImageLoader.displayNBA(getContext(), mAway21TeamLogo, away2.get(0).getLeftTeamLogo());
            ImageLoader.displayNBA(getContext(), mAway22TeamLogo, away2.get(0).getRightTeamLogo());

            // Empty scores show as "0", the same text resome2View writes.
            mHome21TeamLeftScroe.setText(home2.get(0).getLeftTeamScore().length() > 0 ? home2.get(0).getLeftTeamScore() : "0");
            mHome21TeamRightScroe.setText(home2.get(0).getRightTeamScore().length() > 0 ? home2.get(0).getRightTeamScore() : "0");

            mAway21TeamLeftScroe.setText(away2.get(0).getLeftTeamScore().length() > 0 ? away2.get(0).getLeftTeamScore() : "0");
            mAway21TeamRightScroe.setText(away2.get(0).getRightTeamScore().length() > 0 ? away2.get(0).getRightTeamScore() : "0");

            set2LinesBg(home2.get(0), away2.get(0), 0);
        } else {
            // Blanks round3 and resets its connector pair through the null path.
            resome2View();
            set2LinesBg(null, null, 0);
        }
    }

    /**
     * Resets every line, name, logo and score. The list copies and finalBean are cleared, so
     * onClick opens no team from earlier data.
     */
    @Override
    public void onError(String str) {
        // When onError is reached from onSuccess's catch, the dialog was already hidden once, so
        // this is a second hide call.
        BroadcastHelper.getInstance().hintDialog();
        finalBean = null;
        home8List.clear();
        away8List.clear();
        home4List.clear();
        away4List.clear();
        home2List.clear();
        away2List.clear();
        // Connectors are reset through the null path of each set*LinesBg, which draws the same
        // images as a result of 0.
        set8LinesBg(null, null, 0);
        set8LinesBg(null, null, 1);
        set8LinesBg(null, null, 2);
        set8LinesBg(null, null, 3);

        set4LinesBg(null, null, 0);
        set4LinesBg(null, null, 1);

        set2LinesBg(null, null, 0);

        // The views are blanked after the connectors. resomeFinalView also restores the
        // empty-state final backgrounds and hides the crowns.
        resome8View();
        resome4View();
        resome2View();
        resomeFinalView();
    }

    @Override
    public void seasonIndex(int index) {

    }

    //设置8强的线条样式
    public void set8LinesBg(NBAAPTeamBean homeBean, NBAAPTeamBean awayBean, int type) {
        // The home block and the away block run separately, so one bean may be null while the
        // other is styled. type selects match pair 0-3, which is 81-84, and any other value
        // changes nothing. A null bean draws the same images as a result of 0.
        if (homeBean == null) {
            if (type == 0) {
                mLineHome81Left.setImageResource(R.mipmap.ic_nba_line_8_left_normal);
                mLineHome81Right.setImageResource(R.mipmap.ic_nba_line_8_right_n_noamal);
            } else if (type == 1) {
                mLineHome82Left.setImageResource(R.mipmap.ic_nba_line_8_left_normal);
                mLineHome82Right.setImageResource(R.mipmap.ic_nba_line_8_right_n_noamal);
            } else if (type == 2) {
                mLineHome83Left.setImageResource(R.mipmap.ic_nba_line_8_left_normal);
                mLineHome83Right.setImageResource(R.mipmap.ic_nba_line_8_right_n_noamal);
            } else if (type == 3) {
                mLineHome84Left.setImageResource(R.mipmap.ic_nba_line_8_left_normal);
                mLineHome84Right.setImageResource(R.mipmap.ic_nba_line_8_right_n_noamal);
            }
        } else {
            // Result 1 puts the _selected image on the left connector and 2 puts it on the right.
            // A result outside 0-2 leaves the pair unchanged. For example, homeBean with result 2
            // and type 1 sets mLineHome82Left to normal and mLineHome82Right to selected.
            if (type == 0) {
                //1代表左边赢，2代表右边赢，0代表未出结果
                if (homeBean.isLeftTeamWin() == 0) {
                    mLineHome81Left.setImageResource(R.mipmap.ic_nba_line_8_left_normal);
                    // The right connector uses ic_nba_line_8_right_n_noamal when there is no
                    // result but ic_nba_line_8_right_normal when the left team won. These are two
                    // separate resources.
                    mLineHome81Right.setImageResource(R.mipmap.ic_nba_line_8_right_n_noamal);
                } else if (homeBean.isLeftTeamWin() == 1) {
                    mLineHome81Left.setImageResource(R.mipmap.ic_nba_line_8_left_selected);
                    mLineHome81Right.setImageResource(R.mipmap.ic_nba_line_8_right_normal);
                } else if (homeBean.isLeftTeamWin() == 2) {
                    mLineHome81Left.setImageResource(R.mipmap.ic_nba_line_8_left_normal);
                    mLineHome81Right.setImageResource(R.mipmap.ic_nba_line_8_right_selected);
                }
            } else if (type == 1) {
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
            } else if (type == 2) {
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
            } else if (type == 3) {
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

        // The away side mirrors the home logic with the away_ resources and the mLineAway8x views.
        if (awayBean == null) {
            if (type == 0) {
                mLineAway81Left.setImageResource(R.mipmap.ic_nba_line_away_8_left_normal);
                mLineAway81Right.setImageResource(R.mipmap.ic_nba_line_away_8_right_n_noamal);
            } else if (type == 1) {
                mLineAway82Left.setImageResource(R.mipmap.ic_nba_line_away_8_left_normal);
                mLineAway82Right.setImageResource(R.mipmap.ic_nba_line_away_8_right_n_noamal);
            } else if (type == 2) {
                mLineAway83Left.setImageResource(R.mipmap.ic_nba_line_away_8_left_normal);
                mLineAway83Right.setImageResource(R.mipmap.ic_nba_line_away_8_right_n_noamal);
            } else if (type == 3) {
                mLineAway84Left.setImageResource(R.mipmap.ic_nba_line_away_8_left_normal);
                mLineAway84Right.setImageResource(R.mipmap.ic_nba_line_away_8_right_n_noamal);
            }
        } else {
            if (type == 0) {
                //1代表左边赢，2代表右边赢，0代表未出结果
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
            } else if (type == 1) {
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
            } else if (type == 2) {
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
            } else if (type == 3) {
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

    //设置4分之一决赛的线条样式
    public void set4LinesBg(NBAAPTeamBean homeBean, NBAAPTeamBean awayBean, int type) {
        // Same rules as set8LinesBg for round2. type 0 styles the 41 pair and type 1 the 42 pair,
        // and other values change nothing.
        if (homeBean == null) {
            if (type == 0) {
                mLineHome41Left.setImageResource(R.mipmap.ic_nba_line_4_left_normal);
                mLineHome41Right.setImageResource(R.mipmap.ic_nba_line_4_right_n_noamal);
            } else if (type == 1) {
                mLineHome42Left.setImageResource(R.mipmap.ic_nba_line_4_left_normal);
                mLineHome42Right.setImageResource(R.mipmap.ic_nba_line_4_right_n_noamal);
            }
        } else {
            // Result 1 selects the left connector, 2 the right, and 0 draws both plain. Other
            // values leave the pair unchanged.
            if (type == 0) {
                //1代表左边赢，2代表右边赢，0代表未出结果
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
            } else if (type == 1) {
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

        // The away round2 connectors follow the same rules with the away_4 resources.
        if (awayBean == null) {
            if (type == 0) {
                mLineAway41Left.setImageResource(R.mipmap.ic_nba_line_away_4_left_normal);
                mLineAway41Right.setImageResource(R.mipmap.ic_nba_line_away_4_right_n_noamal);
            } else if (type == 1) {
                mLineAway42Left.setImageResource(R.mipmap.ic_nba_line_away_4_left_normal);
                mLineAway42Right.setImageResource(R.mipmap.ic_nba_line_away_4_right_n_noamal);
            }
        } else {
            if (type == 0) {
                //1代表左边赢，2代表右边赢，0代表未出结果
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
            } else if (type == 1) {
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

    //设置半决赛的线条样式
    public void set2LinesBg(NBAAPTeamBean homeBean, NBAAPTeamBean awayBean, int type) {
        // Round3 has one pair per side, so only type 0 has any effect.
        if (homeBean == null) {
            if (type == 0) {
                mLineHome21Left.setImageResource(R.mipmap.ic_nba_line_2_left_normal);
                mLineHome21Right.setImageResource(R.mipmap.ic_nba_line_2_right_n_noamal);
            }
        } else {
            if (type == 0) {
                //1代表左边赢，2代表右边赢，0代表未出结果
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

        // The away round3 connector uses the same result mapping with the away_2 resources.
        if (awayBean == null) {
            if (type == 0) {
                mLineAway21Left.setImageResource(R.mipmap.ic_nba_line_away_2_left_normal);
                mLineAway21Right.setImageResource(R.mipmap.ic_nba_line_away_2_right_n_noamal);
            }
        } else {
            if (type == 0) {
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

    //球队数据详情
    public void todoTeamDetail(String teamId, String teamName) {
        // Navigation is delegated to BroadcastHelper with the team id. Any failure there
        // propagates to onClick's catch.
        BroadcastHelper.getInstance().jumpNBATeamDeatil(teamId);
    }

    @Override
    public void onClick(View view) {
        // A round that has not been filled has empty copies, so get throws
        // IndexOutOfBoundsException, the catch below swallows it, and tapping that slot does
        // nothing. For example, teamId85 reads the left team of home8List.get(2), the same entry
        // shown in mHome85TeamName.
        try {
            if (view.getId() == R.id.teamId81) {
                todoTeamDetail(home8List.get(0).getLeftTeamId(), home8List.get(0).getLeftTeamName());
            } else if (view.getId() == R.id.teamId82) {
                todoTeamDetail(home8List.get(0).getRightTeamId(), home8List.get(0).getRightTeamName());
            } else if (view.getId() == R.id.teamId83) {
                todoTeamDetail(home8List.get(1).getLeftTeamId(), home8List.get(1).getLeftTeamName());
            } else if (view.getId() == R.id.teamId84) {
                todoTeamDetail(home8List.get(1).getRightTeamId(), home8List.get(1).getRightTeamName());
            } else if (view.getId() == R.id.teamId85) {
                todoTeamDetail(home8List.get(2).getLeftTeamId(), home8List.get(2).getLeftTeamName());
            } else if (view.getId() == R.id.teamId86) {
                todoTeamDetail(home8List.get(2).getRightTeamId(), home8List.get(2).getRightTeamName());
            } else if (view.getId() == R.id.teamId87) {
                todoTeamDetail(home8List.get(3).getLeftTeamId(), home8List.get(3).getLeftTeamName());
            } else if (view.getId() == R.id.teamId88) {
                todoTeamDetail(home8List.get(3).getRightTeamId(), home8List.get(3).getRightTeamName());
            } else if (view.getId() == R.id.teamId41) {
                // Round2 uses the same mapping: teamId43 opens the left team of home4List.get(1),
                // shown in mHome43TeamName.
                todoTeamDetail(home4List.get(0).getLeftTeamId(), home4List.get(0).getLeftTeamName());
            } else if (view.getId() == R.id.teamId42) {
                todoTeamDetail(home4List.get(0).getRightTeamId(), home4List.get(0).getRightTeamName());
            } else if (view.getId() == R.id.teamId43) {
                todoTeamDetail(home4List.get(1).getLeftTeamId(), home4List.get(1).getLeftTeamName());
            } else if (view.getId() == R.id.teamId44) {
                todoTeamDetail(home4List.get(1).getRightTeamId(), home4List.get(1).getRightTeamName());
            } else if (view.getId() == R.id.teamId21) {
                todoTeamDetail(home2List.get(0).getLeftTeamId(), home2List.get(0).getLeftTeamName());
            } else if (view.getId() == R.id.teamId22) {
                todoTeamDetail(home2List.get(0).getRightTeamId(), home2List.get(0).getRightTeamName());
            } else if (view.getId() == R.id.teamIdHome) {
                // finalBean is set only by dealWithFinals with a non-null bean. While it is null
                // this line throws and the click is ignored.
                todoTeamDetail(finalBean.getLeftTeamId(), finalBean.getLeftTeamName());
            } else if (view.getId() == R.id.teamIdAway) {
                todoTeamDetail(finalBean.getRightTeamId(), finalBean.getRightTeamName());
            } else if (view.getId() == R.id.teamIdAway81) {
                // The away ids read away8List, away4List and away2List with the same index and
                // side mapping as the home ids.
                todoTeamDetail(away8List.get(0).getLeftTeamId(), away8List.get(0).getLeftTeamName());
            } else if (view.getId() == R.id.teamIdAway82) {
                todoTeamDetail(away8List.get(0).getRightTeamId(), away8List.get(0).getRightTeamName());
            } else if (view.getId() == R.id.teamIdAway83) {
                todoTeamDetail(away8List.get(1).getLeftTeamId(), away8List.get(1).getLeftTeamName());
            } else if (view.getId() == R.id.teamIdAway84) {
                todoTeamDetail(away8List.get(1).getRightTeamId(), away8List.get(1).getRightTeamName());
            } else if (view.getId() == R.id.teamIdAway85) {
                todoTeamDetail(away8List.get(2).getLeftTeamId(), away8List.get(2).getLeftTeamName());
            } else if (view.getId() == R.id.teamIdAway86) {
                todoTeamDetail(away8List.get(2).getRightTeamId(), away8List.get(2).getRightTeamName());
            } else if (view.getId() == R.id.teamIdAway87) {
                todoTeamDetail(away8List.get(3).getLeftTeamId(), away8List.get(3).getLeftTeamName());
            } else if (view.getId() == R.id.teamIdAway88) {
                todoTeamDetail(away8List.get(3).getRightTeamId(), away8List.get(3).getRightTeamName());
            } else if (view.getId() == R.id.teamIdAway41) {
                todoTeamDetail(away4List.get(0).getLeftTeamId(), away4List.get(0).getLeftTeamName());
            } else if (view.getId() == R.id.teamIdAway42) {
                todoTeamDetail(away4List.get(0).getRightTeamId(), away4List.get(0).getRightTeamName());
            } else if (view.getId() == R.id.teamIdAway43) {
                todoTeamDetail(away4List.get(1).getLeftTeamId(), away4List.get(1).getLeftTeamName());
            } else if (view.getId() == R.id.teamIdAway44) {
                todoTeamDetail(away4List.get(1).getRightTeamId(), away4List.get(1).getRightTeamName());
            } else if (view.getId() == R.id.teamIdAway21) {
                todoTeamDetail(away2List.get(0).getLeftTeamId(), away2List.get(0).getLeftTeamName());
            } else if (view.getId() == R.id.teamIdAway22) {
                todoTeamDetail(away2List.get(0).getRightTeamId(), away2List.get(0).getRightTeamName());
            }
        } catch (Exception ex) {
            // Exceptions are only logged, so a tap on an empty slot or a missing final fails
            // silently. Ids not listed above fall through and do nothing.
            ex.printStackTrace();
        }
    }

    //1/8 赛初始化
    public void resome8View() {
        // Names are cleared, logos are loaded from an empty path, and scores are set to "0", the
        // same text an empty score gets when data is shown. Connector images are left for
        // set8LinesBg.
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

    //1/4 赛初始化
    public void resome4View() {
        // Round2 counterpart of resome8View. It also leaves the connectors to set4LinesBg.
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

    //1/2 赛初始化
    public void resome2View() {
        // Round3 counterpart. It leaves the connector pair to set2LinesBg.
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

    //决赛 赛初始化
    public void resomeFinalView() {
        // Unlike the rounds, the final's scores reset to empty text rather than "0", matching what
        // dealWithFinals shows for an empty score.
        mHome1TeamName.setText("");
        mAway1TeamName.setText("");

        ImageLoader.displayNBA(getContext(), mHome1TeamLogo, "");
        ImageLoader.displayNBA(getContext(), mAway1TeamLogo, "");

        mHomeFinalTeamScroe.setText("");
        mAwayFinalTeamScroe.setText("");

        // All four decorations are hidden whatever the previous result was.
        mRgihtFinalsTeamLogoBg.setVisibility(View.GONE);
        mRightFinalsCrown.setVisibility(View.GONE);
        mLefttFinalsTeamLogoBg.setVisibility(View.GONE);
        mLeftFinalsCrown.setVisibility(View.GONE);

        // Restores ic_nba_team_vs and ic_nba_team_center_bg. dealWithFinals replaces these with
        // the ic_nba_center images whenever final data arrives.
        mNbaCenterVs.setImageResource(R.mipmap.ic_nba_team_vs);
        homeLayout.setBackgroundResource(R.mipmap.ic_nba_team_center_bg);
        awayLayout.setBackgroundResource(R.mipmap.ic_nba_team_center_bg);
    }

}
