/*
 * Backs a RecyclerView list of ranked member rows held in list. Callers replace, prepend, append
 * or clear the items, and each method follows its change with a notify call so the RecyclerView
 * rebinds the affected rows. On bind, a row shows the player name, an optional season header, the
 * value and the rank as text, and two images loaded through ImageLoader.displayNBA. The context
 * those image calls use is captured from the parent in onCreateViewHolder, so a holder is always
 * created before any bind reads it.
 */
package com.bridabex.module.datum.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bridabex.module.datum.R;
import com.bridabex.module.datum.model.NBATeamMemberContentBean;
import com.bridabex.module.datum.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class NBATeamMemberContentAdapter extends RecyclerView.Adapter<NBATeamMemberContentAdapter.VHolder> {

    /**
     * This is the live backing list. getDataList returns this same instance, so a caller that
     * edits it directly must notify the adapter itself.
     */
    List<NBATeamMemberContentBean> list = new ArrayList<>();
    private Context context;

    /**
     * Copies data's elements into the existing list instead of keeping the caller's list, so later
     * changes to data do not reach the adapter.
     */
    public void setDataList(List<NBATeamMemberContentBean> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    public List<NBATeamMemberContentBean> getDataList() {
        return list;
    }

    /**
     * Prepends the items. Positions 0 to data.size()-1 are notified as inserted.
     */
    public void addToHead(List<NBATeamMemberContentBean> data) {
        list.addAll(0, data);
        notifyItemRangeInserted(0, data.size());
    }

    /**
     * Unlike addToHead, this redraws every row with notifyDataSetChanged rather than sending a
     * ranged insert notification.
     */
    public void addBottom(List<NBATeamMemberContentBean> data) {
        list.addAll(data);
        notifyDataSetChanged();
    }

    public void clearData() {
        list.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Kept for the ImageLoader calls in onBindViewHolder. Each new holder overwrites it with
        // the same parent's context.
        context = parent.getContext();
        return new VHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.nba_team_member_content_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VHolder holder, int position) {

        // Keeps only the second hyphen-separated segment: "A-B" gives "B", "A-B-C" also gives "B",
        // and "-B" gives "B". A name without a hyphen is shown whole.
        String playerName = list.get(position).getPlayer_name().contains("-") ? list.get(position).getPlayer_name().split("-")[1] : list.get(position).getPlayer_name();
        // A null or empty season name hides the whole header layout. The else branch must set
        // VISIBLE again, because a recycled holder may still be hidden from an earlier row.
        if (TextUtils.isEmpty(list.get(position).getSeasonName())) {
            holder.seasonNameLayout.setVisibility(View.GONE);
        } else {
            holder.seasonNameLayout.setVisibility(View.VISIBLE);
            holder.seasonName.setText(list.get(position).getSeasonName());
        }
        holder.teamName.setText(playerName);
        // String concatenation gives the text form of the value and the rank, whatever their
        // declared types.
        holder.memberTotal.setText(list.get(position).getValue() + "");
        holder.memberankNum.setText(list.get(position).getRank() + "");

        ImageLoader.displayNBA(context, holder.teamLogo, list.get(position).getLogo());
        ImageLoader.displayNBA(context, holder.memberTeamLogo, list.get(position).getTeam_logo());
    }

    @Override
    public int getItemCount() {
        return list.size() > 0 ? list.size() : 0;
    }


    public static class VHolder extends RecyclerView.ViewHolder {

        private final TextView memberankNum;
        private final TextView memberTotal;
        private final ImageView teamLogo;
        private final ImageView memberTeamLogo;
        private final TextView teamName;
        private final TextView seasonName;
        private final RelativeLayout seasonNameLayout;

        VHolder(@NonNull View itemView) {
            super(itemView);
            seasonNameLayout = itemView.findViewById(R.id.seasonNameLayout);
            seasonName = itemView.findViewById(R.id.seasonName);
            // Field names differ from the layout ids: teamLogo holds memberLogo and teamName holds
            // memberName.
            teamLogo = itemView.findViewById(R.id.memberLogo);
            memberTeamLogo = itemView.findViewById(R.id.memberTeamLogo);
            teamName = itemView.findViewById(R.id.memberName);
            memberankNum = itemView.findViewById(R.id.memberankNum);
            memberTotal = itemView.findViewById(R.id.memberTotal);
        }
    }


    public interface OnItemClickListenner {
        public void setOnItemClickListenner(View view, int position);
    }


    public OnItemClickListenner onItemClickListenner;

    public void setOnItemClickListenner(OnItemClickListenner onItemClickListenner) {
        this.onItemClickListenner = onItemClickListenner;
    }
}
