/*
 * Shows one basketball player's profile: initData sends the id from the fragment arguments to the
 * player-info endpoint, parses the reply into a PlayerInfoModel and fills the text views, the
 * contract block and the honours list. The parsed model is kept in datum so the honours list can
 * be rebuilt later without a new request. The more-arrow click flips isCheckMore, and
 * getFinalsData reads that flag to return either the first honour or all of them. Until a reply
 * has been parsed, datum is null and the honours list stays empty.
 */
package com.norvinor.zqty.page.basketballplayerdetails.playerinfo;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.norvinor.zqty.R;
import com.norvinor.zqty.base.BaseFragment;
import com.norvinor.zqty.helper.RequestHelper;
import com.norvinor.zqty.helper.UserHelper;
import com.norvinor.zqty.model.PlayerInfoModel;
import com.norvinor.zqty.page.adapter.PlayerInfoFinalsAdapter;
import com.norvinor.zqty.utils.UrlConstants;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PlayerInfoFragment extends BaseFragment {

    private AppCompatTextView mTvNumber1;
    private AppCompatTextView mTvNumber2;
    private AppCompatTextView mTvNumber3;
    private AppCompatTextView mTvNumber4;
    private AppCompatTextView mTvNumber5;
    private AppCompatTextView mTvNumber6;
    private AppCompatTextView mTvShow;
    private AppCompatTextView mTvDollar;
    private AppCompatTextView mTvContract;
    private AppCompatTextView mTvFinals;
    private AppCompatTextView mTvContractTitle;
    private AppCompatImageView mIvMore;
    private AppCompatTextView mTvContractContent;
    private RecyclerView mRvFinals;
    private PlayerInfoFinalsAdapter adapter;
    /**
     * False means collapsed. onClick flips it, and getFinalsData reads it to decide how many
     * honours to return.
     */
    private boolean isCheckMore;
    /**
     * Null until the first successful reply, after which onClick rebuilds the honours list from
     * it.
     */
    private PlayerInfoModel datum;
    private AppCompatImageView mIvEmpty;

    /**
     * The value stored under "teamId" is read back in initData and sent as the lsPlayerSelfId
     * request parameter.
     */
    public static PlayerInfoFragment newInstance(String teamId) {
        PlayerInfoFragment fragment = new PlayerInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("teamId", teamId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_player_info;
    }

    @Override
    protected void initView() {
        mTvNumber1 = findViewById(R.id.tv_number_1);
        mTvNumber2 = findViewById(R.id.tv_number_2);
        mTvNumber3 = findViewById(R.id.tv_number_3);
        mTvNumber4 = findViewById(R.id.tv_number_4);
        mTvNumber5 = findViewById(R.id.tv_number_5);
        mTvNumber6 = findViewById(R.id.tv_number_6);
        mTvShow = findViewById(R.id.tv_show);
        mTvDollar = findViewById(R.id.tv_dollar);
        mTvContract = findViewById(R.id.tv_contract);
        mTvFinals = findViewById(R.id.tv_finals);
        mTvContractTitle = findViewById(R.id.tv_contract_title);
        mIvMore = findViewById(R.id.iv_more);
        mTvContractContent = findViewById(R.id.tv_contract_content);
        mIvEmpty = findViewById(R.id.iv_empty);
        mRvFinals = findViewById(R.id.rv_finals);
        // Clicks on the more-arrow go to onClick.
        setOnClickListener(R.id.iv_more);

        // The adapter starts with no items and gets its first data from setDetailsData.
        adapter = new PlayerInfoFinalsAdapter(null);
        adapter.bindToRecyclerView(mRvFinals);
    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // With no arguments no request is made, and the views keep their layout content.
            reqDetailsData(arguments.getString("teamId"));
        }
    }

    private void reqDetailsData(String teamId) {

        // The request is tagged with this fragment and carries the stored user cookie in the
        // Auth-Token header.
        RequestHelper.create(UrlConstants.getUrl("sports/basketball/player/info"))
                .tag(this)
                .header("Auth-Token", UserHelper.readUserCookie())
                .params("lsPlayerSelfId",teamId)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String s) {
                        try {
                            JSONObject object = new JSONObject(s);
                            String code = object.getString("code");
                            // Only code "0" counts as success. Any other code shows the server's
                            // msg as a toast.
                            if (TextUtils.equals(code, "0")) {
                                String data = object.getString("data");
                                // Kept in the field, not a local, so onClick can rebuild the
                                // honours list later.
                                datum = new Gson().fromJson(data, PlayerInfoModel.class);
                                if (datum!=null){
                                    setDetailsData(datum);
                                }

                            } else {
                                toast(object.getString("msg"));
                            }
                        } catch (Throwable e) {
                            e.getStackTrace();
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }
                });

    }

    private void setDetailsData(PlayerInfoModel datum) {
        mTvNumber1.setText(datum.getHeight());
        mTvNumber2.setText(datum.getWeight());
        mTvNumber3.setText(datum.getBirthday());
        mTvNumber4.setText(datum.getWingspan());
        mTvNumber5.setText(datum.getStand_height());
        mTvNumber6.setText(datum.getNationality());
        mTvShow.setText(datum.getShow());
        mTvDollar.setText(datum.getSalary());
        // This view gets a fixed placeholder text only when the wage is empty and is cleared
        // otherwise. The wage itself goes to the title view below.
        mTvContract.setText(TextUtils.isEmpty(datum.getWage()) ? "合同不详" : "");
        mTvContractTitle.setText(datum.getWage());


        // Each call loads the font from assets again, so these six lines create six Typeface
        // objects.
        mTvNumber1.setTypeface(getImpactTypeface());
        mTvNumber2.setTypeface(getImpactTypeface());
        mTvNumber3.setTypeface(getImpactTypeface());
        mTvNumber4.setTypeface(getImpactTypeface());
        mTvNumber5.setTypeface(getImpactTypeface());
        mTvNumber6.setTypeface(getImpactTypeface());

        // Each entry gets a newline before the list is turned into a string. For example,
        // ["A","B"] becomes "[A\n, B\n]", and stripping brackets and commas leaves "A\n B\n", so
        // later lines start with a space and any commas inside entries are removed too.
        if (!datum.getContract_until().isEmpty()) {
            List<String> lists = new ArrayList<>();
            for (int i = 0; i < datum.getContract_until().size(); i++) {
                lists.add(datum.getContract_until().get(i)+"\n");
            }
            String replace = lists.toString().replace("[", "").replace("]", "").replace(",", "");
            mTvContractContent.setText(replace);
        }
        // The collapsed list shows one honour, so the arrow appears only when there are more
        // than one.
        mIvMore.setVisibility(datum.getHonor_awards().size()>1 ? View.VISIBLE : View.GONE);
        // isCheckMore is still false on the first fill, so only the first honour is shown.
        adapter.setNewData(getFinalsData(datum));

        mTvFinals.setText(datum.getShirt_number());

        // The empty-state image appears exactly when the contract block above was left unset.
        mIvEmpty.setVisibility(datum.getContract_until().isEmpty() ? View.VISIBLE : View.GONE);


    }

    /**
     * Builds a new Typeface from the bundled asset on every call, so the fragment must be attached
     * for getContext to return a context.
     */
    public Typeface getImpactTypeface() {
        return Typeface.createFromAsset(getContext().getAssets(), "fonts/Impact.ttf");
    }

    @Override
    public void onClick(View v) {
        // Rotation 0 marks the expanded state and 180 the collapsed one. The list is rebuilt from
        // the stored datum, so no request is made.
        isCheckMore = !isCheckMore;
        adapter.setNewData(getFinalsData(datum));
        mIvMore.setRotation(isCheckMore ? 0 : 180);
    }


    /**
     * Collapsed, the loop runs min(1, size) times: 0 honours give an empty list and 3 give only
     * the first. Expanded, all 3 are returned. A null datum, as when the arrow is clicked before a
     * reply arrives, gives an empty list.
     */
    private List<PlayerInfoModel.HonorAwardsBean> getFinalsData(PlayerInfoModel datum) {
        List<PlayerInfoModel.HonorAwardsBean> lists = new ArrayList<>();
        if (datum == null) return lists;
        int size = datum.getHonor_awards().size();
        for (int i = 0; i < (isCheckMore ? size : Math.min(1, size)); i++) {
            lists.add(datum.getHonor_awards().get(i));
        }
        return lists;
    }
}
