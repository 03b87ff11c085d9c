/*
 * Backs the favorites list with a plain RecyclerView adapter over its own list. Callers replace
 * that list with setData, extend it with addData, drop one entry with delPostiion or empty it with
 * delData, and each call redraws the whole list. A row shows content text with img tags removed
 * and rendered as HTML, plus comment and like counts and a board label from formatType. When an
 * item's isEdit flag is on, selection controls appear; tapping them toggles the item's selected
 * flag and reports it through IsCheckItemCount. Tapping the row reports it through
 * OnItemClickListener, and both listeners are called without null checks.
 */
package com.norvinor.zqty.page.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.norvinor.zqty.R;
import com.norvinor.zqty.model.CollectionItemBean;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CollectionAdapter extends RecyclerView.Adapter<CollectionAdapter.ViewHolder> {
    /**
     * This list is created once and never replaced. setData and addData copy elements into it, and
     * getList hands out this same live list.
     */
    private List<CollectionItemBean> list;
    /**
     * Taken from the parent when a holder is created, so it is null until the first row exists.
     */
    private Context context;
    private OnItemClickListener onItemClickListener;
    private IsCheckItemCount isCheckItemCount;

    public CollectionAdapter() {
        super();
        list = new ArrayList<>();
    }

    public List<CollectionItemBean> getList(){
        return list;
    }

    /**
     * The list is cleared before copying, so passing in the list from getList leaves the adapter
     * empty.
     */
    public void setData(List<CollectionItemBean> list2) {
        this.list.clear();
        this.list.addAll(list2);
        notifyDataSetChanged();
    }

    public void delData() {
        this.list.clear();
        notifyDataSetChanged();
    }


    /**
     * An out-of-range position throws. A full refresh rebinds every row, which updates the
     * positions the click listeners captured.
     */
    public void delPostiion(int position) {
        this.list.remove(position);
        notifyDataSetChanged();
    }


    public void addData(List<CollectionItemBean> list2) {
        this.list.addAll(list2);
        notifyDataSetChanged();
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_collection_item, parent, false));
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CollectionItemBean collectionItemBean = list.get(position);
        // Edit mode is read per item, so callers switch it by setting isEdit on each item. Both
        // branches set all four views because holders are recycled.
        if (collectionItemBean.isEdit()) {
            holder.selectItemImg.setVisibility(View.VISIBLE);
            holder.selectItemImg2.setVisibility(View.VISIBLE);
            holder.selectItemImg2Layout.setVisibility(View.VISIBLE);
            holder.selectItemLayout.setVisibility(View.VISIBLE);
            holder.selectItemImg.setImageResource(collectionItemBean.isSelected() ? R.mipmap.ic_collection_selected : R.mipmap.ic_collection_normal);
        } else {
            holder.selectItemImg.setVisibility(View.GONE);
            holder.selectItemImg2.setVisibility(View.GONE);
            holder.selectItemImg2Layout.setVisibility(View.GONE);
            holder.selectItemLayout.setVisibility(View.GONE);
        }
        // If HTML parsing fails, the error is only printed and the holder keeps its previous text.
        try {
            holder.contentItem.setText(Html.fromHtml(getTextWithoutImg(collectionItemBean.getContent())));
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.pingluText.setText(collectionItemBean.getComments());
        holder.dianzanText.setText(collectionItemBean.getThumbs());
        holder.pingluType.setText(formatType(collectionItemBean.getType()));
        // The listener captures the position at bind time. It flips that item's selected flag,
        // reports the item, then redraws just that row to update the check icon.
        holder.selectItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list.get(position).setSelected(!list.get(position).isSelected());
                isCheckItemCount.isCheckItemCount(list.get(position));
                CollectionAdapter.this.notifyItemChanged(position);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This listener also uses the captured bind-time position.
                onItemClickListener.onItemClickListener(list.get(position));
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // The constructor always creates the list, so an empty list yields 0 here.
        if (list != null && list.size() > 0) {
            return list.size();
        } else {
            return 0;
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setIsCheckItemCount(IsCheckItemCount isCheckItemCount) {
        this.isCheckItemCount = isCheckItemCount;
    }

    public interface OnItemClickListener {
        public void onItemClickListener(CollectionItemBean collectionItemBean);
    }

    public interface IsCheckItemCount {
        public void isCheckItemCount(CollectionItemBean collectionItemBean);
    }

    /**
     * Removes each "<img ... />" tag: the lazy pattern matches from "<img " to the first "/>". For
     * example, "a<img src=x/>b" becomes "ab". Matching runs over the unmodified content, and
     * replace also removes identical copies. Tags closed with ">" alone are kept, and null or
     * empty content returns "".
     */
    public String getTextWithoutImg(String content){
        Pattern pattern = null;
        Matcher matcher = null;
        String strhtml="";
        if(!TextUtils.isEmpty(content)){
            strhtml = content;
            String reg="\\<img (.*?)\\/>";
            pattern = Pattern.compile(reg);
            matcher = pattern.matcher(strhtml);
            while(matcher.find()){
                strhtml = strhtml.replace(matcher.group(), "");
            }
        }
        return strhtml;
    }

    /**
     * Maps a board number to its label: 1 is the football discussion board, 5 the basketball one,
     * 6 general sports and 7 team posts. Any other number gives an empty label.
     */
    protected String formatType(int type) {
        String typeNme = "";
        if (1 == type) {
            typeNme = "足球讨论区";
        } else if (5 == type) {
            typeNme = "篮球讨论区";
        } else if (6 == type) {
            typeNme = "综合体育";
        } else if (7 == type) {
            typeNme = "球队帖子";
        } else {
            typeNme = "";
        }
        return typeNme;
    }

    /**
     * Looks up each row view once per holder, so binding does no view searches.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView selectItemImg;
        private final ImageView selectItemImg2;
        private final LinearLayout selectItemImg2Layout;
        private final LinearLayout selectItemLayout;
        private final TextView contentItem;
        private final TextView pingluText;
        private final TextView dianzanText;
        private final TextView pingluType;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            selectItemImg = (ImageView) itemView.findViewById(R.id.selectItemImg);
            selectItemImg2 = (ImageView) itemView.findViewById(R.id.selectItemImg2);
            selectItemImg2Layout = (LinearLayout) itemView.findViewById(R.id.selectItemImg2Layout);
            selectItemLayout = (LinearLayout) itemView.findViewById(R.id.selectItemLayout);
            contentItem = (TextView) itemView.findViewById(R.id.contentItem);
            pingluText = (TextView) itemView.findViewById(R.id.pingluText);
            dianzanText = (TextView) itemView.findViewById(R.id.dianzanText);
            pingluType = (TextView) itemView.findViewById(R.id.pingluType);
        }
    }
}
