/*
 * Runs one live chat room over a WebSocket. The socket opens when data is initialised and first
 * asks for recent history; each server reply is then turned into list changes, toasts or input
 * resets. Requests go out as JSON beans with a cmd value (101 history, 102 send, 105 withdraw),
 * the room id and the user cookie as token. Replies come back through the event bus into
 * receiveEvent as JSON with a code and a data payload. The action field, set by each user action,
 * picks how a reply is applied, and onLongPosition carries the long-pressed row from the popup to
 * the withdraw reply.
 */
package com.norvinor.zqty.ui.message.chatroom;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bridabex.www.toolslib.helper.PickPhotoHelper;
import cn.bridabex.www.toolslib.listener.NetCallBack;
import cn.bridabex.www.toolslib.utils.Logger;

import com.norvinor.zqty.R;
import com.norvinor.zqty.base.BaseActivity;
import com.norvinor.zqty.helper.EventKey;
import com.norvinor.zqty.helper.PostChatRoomUploadHelper;
import com.norvinor.zqty.helper.UserHelper;
import com.norvinor.zqty.helper.WebSocketHelper;
import com.norvinor.zqty.model.ChatBean;
import com.norvinor.zqty.model.MessageEvent;
import com.norvinor.zqty.model.chat.ChaDelettMSGBean;
import com.norvinor.zqty.model.chat.ChatMSGListBean;
import com.norvinor.zqty.model.chat.ChatSendMSGBean;
import com.norvinor.zqty.model.chat.ImageInfo;
import com.norvinor.zqty.utils.GsonUtils;
import com.norvinor.zqty.utils.KeyboardChangeListener;
import com.norvinor.zqty.utils.PictureSelectorUtils;
import com.norvinor.zqty.utils.ProviderUtil;
import com.norvinor.zqty.utils.StatusBarUtils;
import com.norvinor.zqty.utils.UnitUtils;
import com.google.gson.Gson;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.bridabex.module.input.config.ExpressionConfig;
import com.bridabex.module.input.expression.ExpressionFragment;
import com.bridabex.module.input.listener.Expression;
import com.bridabex.module.input.listener.OnEmotionPanelVisibilityChangeListener;
import com.bridabex.module.input.utils.EKeyboardUtil2;
import com.bridabex.module.input.utils.ExpressionTransformEngine;
import com.bridabex.module.input.widget.RichEditTextView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.WebSocket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the emoji panel's item and delete listener and, through onClick, as the click listener
 * for the emoji and picture icons.
 */
public class ChatRoomActivity extends BaseActivity implements Expression.EItemClickListener, Expression.EDeleteClickListener, View.OnClickListener {
    private TextView sendBtn;//发送消息
    /**
     * Socket returned by WebSocketHelper in initWebSocket; it stays null if that setup throws,
     * which is why each later send checks it first.
     */
    private WebSocket webSocket;
    private RecyclerView mChatRoomRecycleView;
    private ChatRoomAdapter collectionAdapter;//聊天室消息列表
    private ChatSendMSGBean chatSendMSGBean;
    private TextView mChatRoomName;
    private String room_id;//房间号
    private View mLongClickView;//长按弹窗
    private PopupWindow mLongClickPop;
    private TextView mWithdraw;//撤回
    private View line;
    private TextView mCopyContent;//复制
    /**
     * Row index of the last long-pressed message, read by the popup's withdraw and copy actions
     * and by the 1006 reply; it holds -1000 until the first long press.
     */
    private int onLongPosition = -1000;
    private WebSocketHelper webSocketHelper;
    private SmartRefreshLayout smartRefreshLayout;
    private RichEditTextView mEditText;      //富文本编辑框
    private EKeyboardUtil2 eKeyboardUtil;    //键盘控制工具
    private String room_title_name;
    /**
     * Decides how server replies are applied: code 0 only while it is 0, and a code 1000 echo
     * clears the input while it is 1. Each user action sets it before sending.
     */
    private int action = 0;//0 是初始化，1 发送文字消息 ，2 发送图片
    private PickPhotoHelper.PickCallback mPickCallback;
    private PostChatRoomUploadHelper postChatRoomUploadHelper;
    private String imgPath;
    private PickPhotoHelper mPickPhotoHelper;
    private ImageView ivEmotion,ivSelPcture;
    private String authority;
    /**
     * Stays true until the user pulls to refresh with messages on screen, so a -3 reply to the
     * initial load shows no toast.
     */
    private boolean firstShow = true;

    /**
     * The extra keys here must match the ones initView reads back; a missing or empty title falls
     * back to a default room name there.
     */
    public static void startActivity(Context context, String room_id, String room_title_name) {
        Intent intent = new Intent(context, ChatRoomActivity.class);
        intent.putExtra("room_id", room_id);
        intent.putExtra("room_title_name", room_title_name);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        StatusBarUtils.setStatusBar(Color.parseColor("#ffffff"), this);
        Intent intent = getIntent();
        room_id = intent.getStringExtra("room_id");
        room_title_name = intent.getStringExtra("room_title_name");

        authority = ProviderUtil.getAuthority(this);
        mChatRoomRecycleView = findViewById(R.id.chat_room_list);
        mChatRoomName = findViewById(R.id.chat_room_user_name);
        if (!TextUtils.isEmpty(room_title_name)) {
            mChatRoomName.setText(room_title_name);
        } else {
            mChatRoomName.setText("默认");
        }
        sendBtn = findViewById(R.id.sendBtn);
        smartRefreshLayout = findViewById(R.id.refresh_chat_room_body);
        // Only pull-down for older history is used; load-more at the bottom is turned off.
        smartRefreshLayout.setEnableLoadMore(false);
        mEditText = findViewById(R.id.sendContent); //富文本输入框
        collectionAdapter = new ChatRoomAdapter();
        mChatRoomRecycleView.setAdapter(collectionAdapter);
        mChatRoomRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The emoji fragment fills the frame that EKeyboardUtil2 later shows or hides in place of
        // the soft keyboard.
        ExpressionFragment fragment = ExpressionFragment.newInstance(ExpressionConfig.getExpressions(),false);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_article_emotionBody,fragment);
        transaction.commit();
        View view = findViewById(R.id.frame_article_emotionBody);
        ivEmotion = findViewById(R.id.iv_chat_room_emotion);
        ivEmotion.setOnClickListener(this);
        ivSelPcture = findViewById(R.id.iv_chat_room_sel_picture);
        ivSelPcture.setOnClickListener(this);

        // The keyboard util gets the emoji frame and the refresh layout; the callback keeps the
        // emoji icon's selected state in step with the panel, and onClick reads that state to
        // choose show or hide.
        eKeyboardUtil = new EKeyboardUtil2(getActivity(),view,smartRefreshLayout);
        eKeyboardUtil.setEmoticonPanelVisibilityChangeListener(new EmotionChangeCallback(ivEmotion));

        initLongClickView();
        initEvent();

        //监听软键盘打开状态
        KeyboardChangeListener keyboardChangeListener = new KeyboardChangeListener(this);
        keyboardChangeListener.setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {
            @Override
            public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                // When the soft keyboard opens, the emoji panel is hidden and its icon deselected,
                // so the panel does not stay open beside the keyboard.
                if (isShow){
                    Logger.i("键盘显示：：：");
                    ivEmotion.setSelected(false);
                    if (eKeyboardUtil != null) {
                        eKeyboardUtil.hintEmotionKeyboard(false);
                    }
                }
            }
        });
    }

    private void initEvent() {
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text swaps the picture icon for the send button; clearing the text swaps
                // them back.
                if (s.length() > 0) {
                    sendBtn.setVisibility(View.VISIBLE);
                    ivSelPcture.setVisibility(View.GONE);
                } else {
                    sendBtn.setVisibility(View.GONE);
                    ivSelPcture.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Asks for older history by sending the id of the top row (index 0) as
                // last_message_id; for example a top row with id 57 sends "57". Its reply is
                // handled as code 2000 or -3 in receiveEvent, and clearing firstShow lets a -3
                // reply show its toast.
                action = 0;
                if (collectionAdapter.getDataList().size() > 0) {
                    firstShow = false;
                    int last_message_id = collectionAdapter.getDataList().get(0).getId();
                    ChatMSGListBean chatMSGListBean = new ChatMSGListBean();
                    chatMSGListBean.setCmd("101");
                    chatMSGListBean.setRoom_id(room_id);
                    chatMSGListBean.setToken(UserHelper.readUserCookie());
                    chatMSGListBean.setLast_message_id(last_message_id + "");
                    if (webSocket != null)
                        webSocket.send(GsonUtils.beanToString(chatMSGListBean));
                } else {
                    // With no rows there is no oldest id to page from, so the spinner is just
                    // closed after 200 ms.
                    smartRefreshLayout.finishRefresh(200);
                }
            }
        });

        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // action is set before the empty check, so even a rejected tap leaves it at 1; the
                // echo of a sent text is later recognised by action 1 together with is_me.
                action = 1;//文字消息
                String content = mEditText.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    ChatRoomActivity.showToast("请输入要发送的内容");
                    return;
                }
                ChatSendMSGBean chatSendMSGBean = new ChatSendMSGBean();
                chatSendMSGBean.setCmd("102");
                chatSendMSGBean.setMsg(content);
                chatSendMSGBean.setMsg_type("1"); //消息类型 1：普通文字 2：图片
                chatSendMSGBean.setRoom_id(room_id);
                chatSendMSGBean.setToken(UserHelper.readUserCookie());

                if (webSocket != null)
                    webSocket.send(GsonUtils.beanToString(chatSendMSGBean));

                // The input is cleared and the keyboard hidden right after sending, without
                // waiting for the echo; receiveEvent repeats the same reset when the echo arrives.
                mChatRoomRecycleView.scrollToPosition(collectionAdapter.getItemCount() - 1);
                mEditText.setText("");
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                sendBtn.setVisibility(View.GONE);
                ivSelPcture.setVisibility(View.VISIBLE);
            }
        });
        //长按点击事件
        collectionAdapter.setOnItemLongClickListener(new ChatRoomAdapter.OnContentLongClickListenner() {
            @Override
            public void onContentLongClickListenner(View v, int position) {
                // The position is kept so the popup's buttons, and the later 1006 reply, know
                // which row was pressed.
                onLongPosition = position;
                int h = v.getHeight();
                int w = v.getWidth();
                // Only the user's own messages (is_me 1) get the withdraw button and divider.
                // showAsDropDown anchors below the bubble, so a y offset of -(height + 34 dp)
                // lifts the popup to 34 dp above it; for a 120 px bubble at density 2 that is
                // -(120 + 68) = -188 px. Others' messages place it near the right edge at width
                // minus 40 dp.
                if (collectionAdapter.getDataList().get(position).getIs_me() == 1) {
                    mWithdraw.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                    mLongClickPop.showAsDropDown(v, 0, -(h + UnitUtils.dp2px(34)));
                } else {
                    mWithdraw.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                    mLongClickPop.showAsDropDown(v, w - UnitUtils.dip2px(40), -(h + UnitUtils.dp2px(34)));
                }
            }
        });
    }

    private void initLongClickView() {
        // The popup is focusable, and the transparent background drawable together with
        // outside-touchable lets a tap outside dismiss it.
        mLongClickView = LayoutInflater.from(this.getContext()).inflate(R.layout.chat_room_item_long_click, null, false);
        mLongClickPop = new PopupWindow(mLongClickView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mLongClickPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mLongClickPop.setOutsideTouchable(true);
        mLongClickPop.setTouchable(true);
        mWithdraw = mLongClickView.findViewById(R.id.withdraw);
        mCopyContent = mLongClickView.findViewById(R.id.copy_content);
        line = mLongClickView.findViewById(R.id.line);
        mWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Withdraw only sends cmd 105 with the message id and closes the popup; the row is
                // removed when the 1006 reply arrives.
                String msgId = collectionAdapter.getDataList().get(onLongPosition).getId() + "";
                ChaDelettMSGBean chaDelettMSGBean = new ChaDelettMSGBean();
                chaDelettMSGBean.setCmd("105");
                chaDelettMSGBean.setMsg_id(msgId);
                chaDelettMSGBean.setToken(UserHelper.readUserCookie());
                chaDelettMSGBean.setRoom_id(room_id);
                if (webSocket != null)
                    webSocket.send(GsonUtils.beanToString(chaDelettMSGBean));
                if (mLongClickPop != null) {
                    mLongClickPop.dismiss();
                }
            }
        });
        mCopyContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the message text of the remembered row to the clipboard and confirms with
                // a toast.
                String content = collectionAdapter.getDataList().get(onLongPosition).getMessage();
                ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(content);
                Toast.makeText(ChatRoomActivity.this, "内容复制成功", Toast.LENGTH_SHORT).show();
                if (mLongClickPop != null) {
                    mLongClickPop.dismiss();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_room;
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return false;
    }

    @Override
    protected void initData() {
        // An empty list is set before the socket opens, so incoming replies find an adapter list
        // to replace or extend.
        chatSendMSGBean = new ChatSendMSGBean();
        List<ChatBean> list = new ArrayList<>();
        collectionAdapter.setDataList(list);
        mChatRoomRecycleView.scrollToPosition(collectionAdapter.getItemCount() - 1);
        initWebSocket();

        // On upload success the returned URL is sent as a type 2 message over the same socket; the
        // picture appears in the list only when the server's 1000 echo comes back. onError does
        // nothing, so a failed upload shows no message.
        postChatRoomUploadHelper = new PostChatRoomUploadHelper(this).setCallBack(new NetCallBack<ImageInfo>() {
            @Override
            public void onSuccess(ImageInfo imageInfo) {
                try {
                    //上传图片成功，获取返回的地址，通过聊天室协议发送出去
                    ChatSendMSGBean chatSendMSGBean = new ChatSendMSGBean();
                    chatSendMSGBean.setCmd("102");
                    chatSendMSGBean.setMsg(imageInfo.getUrl());
                    chatSendMSGBean.setMsg_type("2"); //消息类型 1：普通文字 2：图片
                    chatSendMSGBean.setRoom_id(room_id);
                    chatSendMSGBean.setToken(UserHelper.readUserCookie());
                    if (webSocket != null)
                        webSocket.send(GsonUtils.beanToString(chatSendMSGBean));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    //表情键盘监听回调
    @Override
    public void kbDeleteClick(View view) {
        // The panel's delete key removes text through ExpressionTransformEngine on the edit text
        // held by the keyboard util, not on mEditText directly.
        if (eKeyboardUtil != null) {
            EditText editText = eKeyboardUtil.getEditText();
            if (editText != null) {
                ExpressionTransformEngine.deleteEmotion(editText);
            }
        }
    }

    @Override
    public void kbItemClick(String faceIndex) {
        // The whole text is rewritten with the emoji code appended at the end, whatever the cursor
        // position was.
        mEditText.setText(mEditText.getText() + faceIndex);
        //把光标定位到编辑框内容的末尾
        mEditText.setSelection(mEditText.length());
    }

    //表情和图片选择
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_chat_room_emotion:
                try {
                    // A selected icon means the panel is showing, since EmotionChangeCallback sets
                    // it, so a tap hides the panel; otherwise the tap shows it. Errors from the
                    // keyboard util are logged, not thrown.
                    if (ivEmotion.isSelected()) {
                        if (eKeyboardUtil != null) {
                            eKeyboardUtil.hintEmotionKeyboard(true);
                        }
                    } else {
                        if (eKeyboardUtil != null) {
                            eKeyboardUtil.showEmotionKeyboard();
                        }
                    }
                } catch (Throwable e) {
                    Logger.e("call emotion keyboard error", e);
                }

                break;

            case R.id.iv_chat_room_sel_picture:
                // action becomes 2 as soon as the picker opens, even if the user then cancels; the
                // picture's 1000 echo then takes the else branch in receiveEvent.
                action = 2;
                new PictureSelectorUtils().selectFaceIcon(ChatRoomActivity.this, 1, new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        if (!result.isEmpty()) {
                            LocalMedia media = result.get(0);
                            String path = "";
                            // The processed file wins: compressed path first, then the cropped
                            // path, then the original path; an empty result shows a retry toast
                            // instead of uploading.
                            if (media.isCompressed()) {
                                path = media.getCompressPath();
                            } else if (media.isCut()) {
                                path = media.getCutPath();
                            } else {
                                path = media.getRealPath();
                            }
                            if (TextUtils.isEmpty(path)) {
                                showToast("图片选择失败，请重试");
                            } else {
                                postChatRoomUploadHelper.uploadImage(path);
                            }
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;
        }
    }

    /**
     * Being a static nested class, it holds only the icon and no reference to the activity; it
     * marks the icon selected while the panel is visible.
     */
    private static class EmotionChangeCallback implements OnEmotionPanelVisibilityChangeListener{
        private ImageView ivEmotion;
        EmotionChangeCallback(ImageView ivEmotion){
            this.ivEmotion = ivEmotion;
        }

        @Override
        public void onShowEmojiPanel() {
            if (ivEmotion != null) {
                ivEmotion.setSelected(true);
            }
        }

        @Override
        public void onHideEmojiPanel() {
            if (ivEmotion != null){
                ivEmotion.setSelected(false);
            }
        }
    }

    //关闭Activity是也关闭掉socket
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The socket is closed through the helper that opened it, not through the webSocket field.
        if (webSocketHelper != null) {
            webSocketHelper.closeChatRoomSocket();
        }
    }



    public void initWebSocket() {
        try {
            if (webSocketHelper == null) {
                webSocketHelper = new WebSocketHelper();
            }
            //0 是默认初始化，1 发送文字消息 ，2 发送图片
            action = 0;
            //初始化至聊天室
            webSocket = webSocketHelper.initChatRoomSocket(System.getProperty("zqty.server", "wss://chat-server.example").replaceFirst("^http", "ws") + "/sports_chat_detail", 2);
            // The first 101 request sends last_message_id "0" where a refresh sends the top row's
            // id; its reply arrives as code 0. Any failure here, including the send, is only
            // logged.
            ChatMSGListBean chatMSGListBean = new ChatMSGListBean();
            chatMSGListBean.setCmd("101");
            chatMSGListBean.setRoom_id(room_id);
            chatMSGListBean.setToken(UserHelper.readUserCookie());
            chatMSGListBean.setLast_message_id("0");
            webSocket.send(GsonUtils.beanToString(chatMSGListBean));
        } catch (Throwable tr) {
            Log.e("TAG", "initChatRoomWebSocket: ", tr);
        }
    }

    //解析单个的消息
    public ChatBean setChatBean(String message) throws JSONException {
        // Each field is read with getString or getInt, which throw JSONException when a key is
        // missing or not convertible, so one absent field fails the whole message; every caller in
        // this class catches it.
        ChatBean bean = new ChatBean();
        JSONObject jsonObject = new JSONObject(message);
        String created_time_txt = jsonObject.getString("created_time_txt");// 时间
        int created_time = jsonObject.getInt("created_time");// 创建时间戳
        String headimgurl = jsonObject.getString("headimgurl");// 用户头像
        int id = jsonObject.getInt("id");// 消息ID
        int is_forbidden = jsonObject.getInt("is_forbidden");// 消息是否禁用
        int is_me = jsonObject.getInt("is_me");// 是否是自己的消息：1：是自己
        int is_out = jsonObject.getInt("is_out");// 是否踢出
        String text = jsonObject.getString("message");// 消息内容
        int msgType = jsonObject.getInt("message_type");// 消息类型
        String nickname = jsonObject.getString("nickname");// 用户昵称
        int publisher_type = jsonObject.getInt("publisher_type");// 用户类型
        int user_id = jsonObject.getInt("user_id"); //用户id

        bean.setCreated_time_txt(created_time_txt);
        bean.setCreated_time(created_time);
        bean.setHeadimgurl(headimgurl);
        bean.setId(id);
        bean.setIs_forbidden(is_forbidden);
        bean.setIs_me(is_me);
        bean.setIs_out(is_out);
        bean.setMessage(text);
        bean.setMessage_type(msgType);
        bean.setNickname(nickname);
        bean.setPublisher_type(publisher_type);
        bean.setUser_id(user_id);
        Gson gson = new Gson();
        return bean;
    }

    //解析多个的消息 将同一时间戳的消息进行组值
    public List<ChatBean> setListData(String message) {
        try {
            // Parses the array in order and flags each entry after the first whose trimmed time
            // text equals the previous entry's. Index i - 1 is the previous bean because exactly
            // one bean is added per pass. For times "10:00", "10:00", "10:05" the flags are unset,
            // true, false. Any parse error drops the whole batch and returns null.
            List<ChatBean> chatBeans = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(message);
            for (int i = 0; i < jsonArray.length(); i++) {
                ChatBean bean = setChatBean(jsonArray.getString(i));
                if (chatBeans.size() > 0) {
                    String time_txt = chatBeans.get(i - 1).getCreated_time_txt();
                    String beanTime_txt = bean.getCreated_time_txt();
                    if (time_txt.trim().equals(beanTime_txt.trim())) {
                        bean.setTheSameOne(true);
                    } else {
                        bean.setTheSameOne(false);
                    }
                }
                chatBeans.add(bean);
            }
            return chatBeans;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    //列表定位到指定位置
    public void toPosition(int index) {
        // After N older rows are prepended, index N is the row that used to be on top; pinning it
        // at offset 0 keeps the reader's place. For 20 prepended rows that is position 20. An
        // index of -1 is ignored.
        if (index != -1) {
            mChatRoomRecycleView.scrollToPosition(index);
            LinearLayoutManager layoutManager = (LinearLayoutManager) mChatRoomRecycleView.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(index, 0);
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Returns the opposite of BaseActivity's default; receiveEvent below depends on event
        // delivery to run at all.
        return !super.isRegisterEventBus();
    }

    //接收WebSocket信息
    @Override
    protected void receiveEvent(MessageEvent event) {
        super.receiveEvent(event);
        try {
            // Only chat room events are handled. The data is cast to String, and both "code" and
            // "data" are required; a missing key is swallowed by the outer catch.
            if (event.getCode() == EventKey.CHAT_ROOM_RECEIVE_KEY) {
                //code 0 返回初始化列表
                //code 1000 发消息
                //code 1006 删除、收回消息成功
                //code 2000 客户端获取更多历史消息成功
                //code -1 异常错误提示
                //code -3 无更多的历史消息

                JSONObject object = new JSONObject((String) event.getData());
                int code = object.getInt("code");
                String message = object.getString("data");
                if (code == 0) {
                    //首次进入就有的到历史消息
                    if (action == 0) {
                        try {
                            List<ChatBean> chatBeans = setListData(message);
                            if (chatBeans!=null && chatBeans.size()>0) {
                                collectionAdapter.setDataList(chatBeans);
                                mChatRoomRecycleView.scrollToPosition(chatBeans.size() - 1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } else if (code == 1000) {
                    // The is_me check keeps other people's messages that arrive while action is 1
                    // on the else branch. Each bean is grouped against the current last row before
                    // it is appended.
                    if (action == 1 && new JSONObject(message).optInt("is_me") == 1) {
                        try {
                            ChatBean chatBean = setCreateTimeGroup(setChatBean(message));
                            collectionAdapter.addChatBean(chatBean);
                            mChatRoomRecycleView.scrollToPosition(collectionAdapter.getItemCount() - 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // This repeats the input reset done by the send button, now that the echo
                        // has arrived.
                        mEditText.setText("");
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        sendBtn.setVisibility(View.GONE);
                        ivSelPcture.setVisibility(View.VISIBLE);
                    } else {
                        // Messages of the others in the room, and the echo of a sent picture.
                        try {
                            ChatBean chatBean = setCreateTimeGroup(setChatBean(message));
                            collectionAdapter.addChatBean(chatBean);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mChatRoomRecycleView.scrollToPosition(collectionAdapter.getItemCount() - 1);
                    }
                } else if (code == 2000) {
                    //刷新历史消息
                    if (smartRefreshLayout!=null){
                        // Closes the spinner after 300 ms, prepends the parsed older messages,
                        // then keeps the reader's place through toPosition.
                        smartRefreshLayout.finishRefresh(300);
                    }
                    List<ChatBean> chatBeansList = setListData(message);
                    collectionAdapter.addHeaderData(chatBeansList);
                    this.toPosition(chatBeansList.size());
                } else if (code == 1006) {
                    // The removal uses the row remembered from the last long press, not a position
                    // taken from the reply.
                    collectionAdapter.removeChatBean(onLongPosition);
                    Toast.makeText(this, "消息撤回成功", Toast.LENGTH_SHORT).show();
                } else if (code == -1) {
                    Toast.makeText(this, "失败了，请重试", Toast.LENGTH_SHORT).show();
                } else if (code == -3){
                    if (smartRefreshLayout!=null){
                        smartRefreshLayout.finishRefresh();
                    }
                    // A -3 reply always closes the spinner, but shows its toast only after a user
                    // refresh.
                    if (!firstShow){
                        Toast.makeText(this, "没有更多了", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //与上一条消息时间文本相同时合并时间显示
    public ChatBean setCreateTimeGroup(ChatBean chatBean) {
        // Compares the exact, untrimmed time text with the current last row; with an empty list
        // the flag is left as the bean had it. It must run before the bean is appended, or the
        // bean would be compared with itself.
        if (collectionAdapter.getDataList().size() > 0) {
            ChatBean chatBeans = collectionAdapter.getDataList().get(collectionAdapter.getItemCount() - 1);
            if (chatBean.getCreated_time_txt().equals(chatBeans.getCreated_time_txt())) {
                chatBean.setTheSameOne(true);
            } else {
                chatBean.setTheSameOne(false);
            }
        }
        return chatBean;
    }
}
