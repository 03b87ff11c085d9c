/*
 * Shows one EditText row per VoteItemBean and writes each edit back into that item, so the list
 * from getList holds the typed text. setData copies a caller's items into the adapter's own list.
 * The other list methods and each row's delete button change that list and call
 * notifyDataSetChanged. Each bind replaces the row's TextWatcher with one tied to the new
 * position, caps input at 40 characters and shows the delete icon only for items marked deletable.
 */
package com.bridabex.module.input.publish;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bridabex.module.input.R;
import com.bridabex.module.input.model.VoteItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Each bind stores its EditText in the item, and typed text is kept in the item, where the activity
 * reads it.
 */
public class VoteAdapter extends RecyclerView.Adapter<VoteAdapter.ViewHolder> {

    /**
     * getList hands out this same list, so callers see and change the adapter's items directly.
     */
    private List<VoteItemBean> list = new ArrayList<>();
    /**
     * Taken from the parent in onCreateViewHolder and used only for the length toast.
     */
    private Context context;

    public List<VoteItemBean> getList() {
        return list;
    }

    /**
     * Clears before copying, so passing getList's own list here would leave the adapter empty.
     */
    public void setData(List<VoteItemBean> mData) {
        list.clear();
        list.addAll(mData);
        notifyDataSetChanged();
    }

    /**
     * 删除数据
     */
    public void delData() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * 删除指定位置的数据
     */
    public void delPostiion(int position) {
        list.remove(position);
        notifyDataSetChanged();
    }

    /**
     * 增加数据
     *
     * @param data 要追加的数据
     */
    public void addData(List<VoteItemBean> data) {
        list.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vote_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Detaches the watcher from the row's previous bind first; otherwise the setText below
        // would let it write this text into the item the row showed before.
        if (holder.watcher != null) {
            holder.edit.removeTextChangedListener(holder.watcher);
        }
        if (list.get(position).getContent().length() > 0) {
            holder.edit.setText(list.get(position).getContent());
        } else {
            holder.edit.setText("");
            holder.edit.setHint(list.get(position).getHint());
        }
        list.get(position).setEditText(holder.edit);
        if (list.get(position).isDel()) {
            holder.del.setVisibility(View.VISIBLE);
            // Deletable rows get 40 pixels of right padding and others 30.
            holder.edit.setPadding(30, 0, 40, 0);
        } else {
            holder.edit.setPadding(30, 0, 30, 0);
            holder.del.setVisibility(View.GONE);
        }

        holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Past 40 characters the text is cut to 40 with the cursor at the end; the setText
                // re-enters this watcher, whose afterTextChanged then stores the cut text.
                if (s.length() > 40) {
                    holder.edit.setText(s.subSequence(0, 40));
                    holder.edit.setSelection(40);
                    Toast.makeText(context, "不能超过40个字", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // position is the index captured at bind time; the full rebind after every list
                // change gives each watcher its current index.
                list.get(position).setContent(holder.edit.getText().toString());
            }
        };
        holder.edit.addTextChangedListener(holder.watcher);

        holder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the item at the bound position and rebinds every row, so later rows move
                // up and get fresh positions.
                list.remove(position);
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        if (list != null && list.size() > 0) {
            return list.size();
        }
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final EditText edit;
        private final ImageView del;
        /**
         * The watcher added at the last bind, kept so the next bind can remove it.
         */
        private TextWatcher watcher;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            edit = itemView.findViewById(R.id.edit);
            del = itemView.findViewById(R.id.del);
        }
    }

}
