package com.norvinor.zqty.ui.message.messagelist;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvinor.zqty.R;
import com.norvinor.zqty.base.BaseRnActivity;
import com.norvinor.zqty.base.MyBaseFragment;
import com.norvinor.zqty.helper.EventKey;
import com.norvinor.zqty.helper.UserHelper;
import com.norvinor.zqty.model.ChatListModel;
import com.norvinor.zqty.model.MessageEvent;
import com.norvinor.zqty.page.adapter.MessageListAdapter;
import com.norvinor.zqty.rn.page.MainMixtureActivity;
import com.norvinor.zqty.ui.message.addFriend.AddFriendActivity;
import com.norvinor.zqty.ui.message.chatroom.ChatRoomActivity;
import com.norvinor.zqty.ui.message.commentlist.CommentListActivity;
import com.norvinor.zqty.ui.message.fanslist.FansListActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * Messages tab: the chat list pushed by the chat list socket (sticky event 153: the whole list,
 * or one conversation with a new message; cleared on logout, sticky event 259), and entries to
 * fans, comment replies and add friend.
 */
public class MessageListFragment extends MyBaseFragment implements BaseQuickAdapter.OnItemClickListener {

    private MessageListAdapter adapter;

    public static MessageListFragment newInstance() {
        return new MessageListFragment();
    }

    @Override
    public int initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_message_list;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusClipPadding(view.findViewById(R.id.rel_messageList_title));
        bindEmptyView(view);
        view.findViewById(R.id.tv_messageList_addFriend).setOnClickListener(v -> AddFriendActivity.startActivity(v.getContext()));
        view.findViewById(R.id.tv_messageList_fans).setOnClickListener(v -> FansListActivity.startActivity(v.getContext()));
        view.findViewById(R.id.tv_messageList_comment).setOnClickListener(v -> CommentListActivity.startActivity(v.getContext()));

        RecyclerView recyclerView = view.findViewById(R.id.recyclerview_messageList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MessageListAdapter(null);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemClickListener(this);
        setLoadState(TYPE_EMPTY);
        // The list is kept as the sticky MessageEvent, which any later sticky MessageEvent (a team
        // chosen: 258) replaces before this tab is first opened: the chat list socket is asked again.
        if (UserHelper.isLogin() && getActivity() instanceof MainMixtureActivity) {
            ((MainMixtureActivity) getActivity()).initWebLoginSocket();
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveStickyEvent(MessageEvent event) {
        if (adapter == null) {
            return;
        }
        if (event.getCode() == EventKey.REFRESH_OUT_LOGIN) {
            // Logout: the list belonged to the user who left.
            adapter.setNewData(null);
            setLoadState(TYPE_EMPTY);
            return;
        }
        if (event.getCode() != EventKey.PUSH_MSG_LIST_DATA) {
            return;
        }
        Object data = event.getData();
        if (data instanceof List) {
            adapter.setNewData((List<ChatListModel>) data);
        } else if (data instanceof ChatListModel) {
            // A conversation with a new message replaces its old row and moves to the top.
            ChatListModel model = (ChatListModel) data;
            List<ChatListModel> list = adapter.getData();
            for (int i = 0; i < list.size(); i++) {
                if (TextUtils.equals(String.valueOf(list.get(i).getRoom_id()), String.valueOf(model.getRoom_id()))) {
                    list.remove(i);
                    break;
                }
            }
            list.add(0, model);
            adapter.notifyDataSetChanged();
        }
        setLoadState(adapter.getData().isEmpty() ? TYPE_EMPTY : TYPE_NORMAL);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ChatListModel model = (ChatListModel) adapter.getItem(position);
        if (model == null) {
            return;
        }
        // Type 5 is the system notice, shown by the RN message page.
        if (model.getType() == 5) {
            BaseRnActivity.startRnActivity(view.getContext(), "Message", "", "", "");
        } else {
            ChatRoomActivity.startActivity(view.getContext(), String.valueOf(model.getRoom_id()), model.getName());
        }
    }
}
