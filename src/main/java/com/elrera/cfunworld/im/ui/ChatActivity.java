/*
 * Group chat screen for one comic group, built on the Hyphenate chat SDK. Intent extras supply the
 * group's chat id and the sender profile that is copied into each outgoing message. The screen
 * then asks the server for the debate sides and the user's own side. Only after that succeeds does
 * it ask for today's free message count, and that reply may open the camp chooser. Sending first
 * asks the server to charge for one message and passes the text to the SDK only if the charge
 * succeeds. The list mirrors the local conversation and reloads whenever the SDK reports new or
 * recalled messages while the screen is resumed.
 */
package com.elrera.cfunworld.im.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elrera.cfunworld.MyCfunWalletActivity;
import com.elrera.cfunworld.R;
import com.elrera.cfunworld.ReportActivity;
import com.elrera.cfunworld.base.BaseActivity;
import com.elrera.cfunworld.bean.GroupInfo;
import com.elrera.cfunworld.bean.GroupMsgTimesInfo;
import com.elrera.cfunworld.im.widget.ChatRowConferenceInvitePresenter;
import com.elrera.cfunworld.im.widget.EaseChatRecallPresenter;
import com.elrera.cfunworld.im.widget.EaseChatVoiceCallPresenter;
import com.elrera.cfunworld.net.APIConstants;
import com.elrera.cfunworld.net.NetExecutor;
import com.elrera.cfunworld.net.UserCache;
import com.elrera.cfunworld.net.callback.GroupInfoCallback;
import com.elrera.cfunworld.net.callback.GroupMsgTimesInfoCallback;
import com.elrera.cfunworld.util.AnalyticUtil;
import com.elrera.cfunworld.util.DialogUtil;
import com.elrera.cfunworld.util.ImageLoadUtil;
import com.elrera.cfunworld.util.LocalUtil;
import com.elrera.cfunworld.util.LogUtil;
import com.elrera.cfunworld.util.ResUtil;
import com.elrera.cfunworld.util.TimeUtil;
import com.elrera.cfunworld.util.ToastUtil;
import com.elrera.cfunworld.view.CartoonGroupJoinResDialog;
import com.elrera.cfunworld.view.TitleBarView;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 漫画群聊：群消息列表、发文字消息（先免费条数，用完消耗CFun）、选择阵营
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code that onActivityResult matches to recognise the reply from ChooseCampDialog.
     */
    private static final int REQUEST_CAMP = 1;

    private TextView mTvChatTopic, mTvFreeNum;
    private CheckBox mCbSilent;
    private ListView mListChat;
    private EditText mEtMsg;
    private Button mBtSend;
    private ChatAdapter mAdapter;
    /**
     * Snapshot of the conversation that ChatAdapter reads. refreshMessages replaces the whole list
     * instead of changing it in place.
     */
    private List<EMMessage> mMessages = new ArrayList<>();

    // 调用方传入（键与 EaseExtInfo 一致）
    private String mHxId;
    /**
     * Join reward amount; the reward dialog appears only when this is non-empty and not "0".
     */
    private String mRewardCfun;
    /**
     * Profile strings copied as attributes into every message that sendText creates; a null value
     * is sent as "".
     */
    private String mAvatar, mNick, mStandpoint, mMsgVersion, mGroupAvatar;

    // 服务器群信息
    private String mGroupId;
    /**
     * Debate sides from the server. Fewer than two means the group has no debate, and then
     * hasArgue turns off the topic text and the camp chooser.
     */
    private List<GroupInfo.ArgueInfo> mArgueList;
    private String mArgueTitle;
    /**
     * Id of the side the user chose, compared with ArgueInfo.id; "" means no side has been chosen
     * yet.
     */
    private String mMyArgue = "";
    /**
     * Taken from the chosen side and sent with each message as the showLocation attribute; it
     * stays 0 until a side is known.
     */
    private int mShowLocation;
    /**
     * The free count last shown, "" until the first reply. The value "0" means messages now cost
     * CFun, and sendMessage checks for it when a charge fails.
     */
    private String mFreeNum = "";
    /**
     * Set when the chooser opens for any reason, so the automatic prompt on entry happens at most
     * once per screen.
     */
    private boolean mCampAsked;

    @Override
    protected int setContentView() {
        return R.layout.activity_chat;
    }

    @Override
    protected void setTitleBarDetail(TitleBarView titleBarView) {
        // Extras are read here so the title can use them.
        Intent intent = getIntent();
        mHxId = intent.getStringExtra("userId");
        mRewardCfun = intent.getStringExtra("reward_cfun");
        mAvatar = intent.getStringExtra("avatar");
        mNick = intent.getStringExtra("nick");
        mStandpoint = intent.getStringExtra("standpoint");
        mMsgVersion = intent.getStringExtra("msg_version");
        mGroupAvatar = intent.getStringExtra("group_avatar");
        // worksTopic becomes the title; the remaining extras are only logged.
        String worksTopic = intent.getStringExtra("worksTopic");
        LogUtil.d(TAG, "chatType=" + intent.getIntExtra("chatType", 0) + ", group=" + mHxId
                + ", worksId=" + intent.getStringExtra("worksId") + ", cover=" + intent.getStringExtra("worksCover"));

        // An empty title is a placeholder that getGroupInfo may later replace with the server's
        // group title.
        titleBarView.setTitle(TextUtils.isEmpty(worksTopic) ? "" : worksTopic);
        titleBarView.setRight(ResUtil.getString(R.string.lay_report), false);
        titleBarView.setRightColor(R.color.white);
        titleBarView.setRightClick(new TitleBarView.OnBarRightClickListener() {
            @Override
            public void onRightClick() {
                Intent intentReport = new Intent(mContext, ReportActivity.class);
                // Before group info arrives, this passes the chat id instead of the server id.
                intentReport.putExtra("groupId", getGroupId());
                startActivity(intentReport);
            }
        });
    }

    @Override
    protected void initView() {
        mTvChatTopic = findViewById(R.id.tvChatTopic);
        mTvFreeNum = findViewById(R.id.tvChatFreeNum);
        mCbSilent = findViewById(R.id.cbChatSilent);
        mListChat = findViewById(R.id.listChat);
        mEtMsg = findViewById(R.id.etChatMsg);
        mBtSend = findViewById(R.id.btChatSend);

        mAdapter = new ChatAdapter();
        mListChat.setAdapter(mAdapter);
        mBtSend.setOnClickListener(this);
        mTvChatTopic.setOnClickListener(this);

        // 群消息免打扰，按用户和群保存
        mCbSilent.setChecked(UserCache.isGroupSilent(mHxId));
        // Each toggle is written to UserCache at once, keyed by the chat group id.
        mCbSilent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UserCache.setGroupSilent(mHxId, isChecked);
            }
        });
    }

    @Override
    protected void initData() {
        // Locally stored messages are shown straight away, without waiting for any network reply.
        refreshMessages();

        // 入群空投奖励
        if (!TextUtils.isEmpty(mRewardCfun) && !"0".equals(mRewardCfun)) {
            // No action is attached to either dialog button here.
            DialogUtil.showDialogGroupJoinReward(mContext, mRewardCfun, new CartoonGroupJoinResDialog.OnClickListener() {
                @Override
                public void onLeftClick() {
                }

                @Override
                public void onRightClick() {
                }
            });
        }

        // Only a successful reply leads on to the free-count request.
        getGroupInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btChatSend:
                sendMessage();
                break;
            case R.id.tvChatTopic:
                // true marks the chooser as opened by a tap on the topic, not by the prompt on
                // entry.
                openCamp(true);
                break;
        }
    }

    private String getGroupId() {
        // 服务器群 id 未取到时用环信群 id（服务器两者都认）
        return TextUtils.isEmpty(mGroupId) ? mHxId : mGroupId;
    }

    /**
     * 通过环信群 id 取群信息：阵营话题、自己的阵营
     */
    private void getGroupInfo() {
        // Keyed by the chat id, because the server's own group id is what this reply provides.
        NetExecutor.easeGroupInfo(mHxId, new GroupInfoCallback() {
            @Override
            public void onResponse(GroupInfo response, int id) {
                // A missing or failed reply leaves every default in place: no topic, no free count
                // and no camp prompt.
                if (response == null || !response.isSuccess() || response.info == null) {
                    return;
                }
                mGroupId = response.info.id;
                mArgueList = response.info.argue;
                mArgueTitle = response.info.argue_title;
                // Turns null into "", so the isEmpty checks and equals comparisons below can rely
                // on a non-null value.
                mMyArgue = response.info.my_argue == null ? "" : response.info.my_argue;
                // The server title is used only when the intent supplied none.
                if (TextUtils.isEmpty(getTitleBar().getTitle()) && !TextUtils.isEmpty(response.info.title)) {
                    getTitleBar().setTitle(response.info.title);
                }
                showTopic();
                // Runs only now, so that when its reply decides whether to prompt, mArgueList and
                // mMyArgue already hold server values.
                getMsgTimes();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    private boolean hasArgue() {
        // A debate needs at least two sides to choose from.
        return mArgueList != null && mArgueList.size() >= 2;
    }

    private void showTopic() {
        if (!hasArgue()) {
            mTvChatTopic.setText("");
            return;
        }
        // Example: title "Who wins", mMyArgue "2" and a side with id "2" give "Who wins · " plus
        // that side's camp title. When no side matches, the title appears alone.
        StringBuilder text = new StringBuilder(TextUtils.isEmpty(mArgueTitle) ? "" : mArgueTitle);
        for (GroupInfo.ArgueInfo info : mArgueList) {
            if (info.id != null && info.id.equals(mMyArgue)) {
                text.append(" · ").append(LocalUtil.getGroupCampTitle(info));
                // If several sides match, the last one wins; if none does, mShowLocation keeps its
                // previous value.
                mShowLocation = info.show_location;
            }
        }
        mTvChatTopic.setText(text.toString());
    }

    /**
     * 今日免费发言条数
     */
    private void getMsgTimes() {
        NetExecutor.groupUserMsgTimes(getGroupId(), new GroupMsgTimesInfoCallback() {
            @Override
            public void onResponse(GroupMsgTimesInfo response, int id) {
                // A failed reply leaves the old free count on screen and skips the prompt.
                if (response == null || !response.isSuccess()) {
                    return;
                }
                showFreeNum(response.free_num);
                // 有辩题且还没选阵营：进群先选
                if (hasArgue() && TextUtils.isEmpty(mMyArgue) && !mCampAsked) {
                    // false tells the chooser this is the entry prompt, not a tap.
                    openCamp(false);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    private void showFreeNum(String freeNum) {
        // A null count is stored as "", so the "0" test below and in sendMessage never meets null.
        mFreeNum = freeNum == null ? "" : freeNum;
        // Example: "0" shows the cost notice; "3" shows free_group_chat1 + "3" + free_group_chat2.
        if ("0".equals(mFreeNum)) {
            mTvFreeNum.setText(ResUtil.getString(R.string.chat_msg_cost));
        } else {
            mTvFreeNum.setText(ResUtil.getString(R.string.free_group_chat1) + mFreeNum + ResUtil.getString(R.string.free_group_chat2));
        }
    }

    /**
     * 选择阵营；isClick 为 false 表示进群时的首次选择
     */
    private void openCamp(boolean isClick) {
        if (!hasArgue()) {
            return;
        }
        // This is set for taps too, so once the user opens the chooser themselves, the entry
        // prompt will not open it again.
        mCampAsked = true;
        Intent intent = new Intent(mContext, ChooseCampDialog.class);
        intent.putExtra("groupId", getGroupId());
        intent.putExtra("isClick", isClick);
        intent.putExtra("freeNum", mFreeNum);
        intent.putExtra("argueTitle", mArgueTitle);
        // The list is copied into an ArrayList because putExtra needs a Serializable object, and
        // the List type alone does not guarantee one.
        intent.putExtra("argueList", (Serializable) new ArrayList<>(mArgueList));
        startActivityForResult(intent, REQUEST_CAMP);
    }

    /**
     * 每条消息先经服务器计数：有免费条数用免费的，否则消耗CFun，余额不足则提示
     */
    private void sendMessage() {
        // The text is trimmed, so input made only of spaces sends nothing and nothing is charged.
        final String text = mEtMsg.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // The button is disabled so a second tap cannot start a second charge while this request
        // is pending; both callbacks turn it back on.
        mBtSend.setClickable(false);
        NetExecutor.groupUserMsgCostCFun(getGroupId(), new GroupMsgTimesInfoCallback() {
            @Override
            public void onResponse(GroupMsgTimesInfo response, int id) {
                mBtSend.setClickable(true);
                // With no reply, nothing is sent and the text stays in the input box.
                if (response == null) {
                    return;
                }
                if (response.isSuccess()) {
                    // The message goes to the SDK only after the server has accepted the charge;
                    // the new free count then comes from this reply.
                    sendText(text);
                    showFreeNum(response.free_num);
                } else if ("0".equals(mFreeNum)) {
                    DialogUtil.showDialogGroupNoCFun(mContext, new CartoonGroupJoinResDialog.OnClickListener() {
                        @Override
                        public void onLeftClick() {
                        }

                        @Override
                        public void onRightClick() {
                            // 获取CFun：同详情页余额不足时一样进钱包
                            startActivity(new Intent(mContext, MyCfunWalletActivity.class));
                        }
                    });
                } else if (!TextUtils.isEmpty(response.err)) {
                    // Any other failure shows the server's error text if there is one, and
                    // otherwise stays silent.
                    ToastUtil.show(mContext, response.err);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                mBtSend.setClickable(true);
            }
        });
    }

    private void sendText(String text) {
        // The recipient is the chat group id; setting the chat type on the next line makes the SDK
        // deliver to the group instead of a single user.
        EMMessage message = EMMessage.createTxtSendMessage(text, mHxId);
        message.setChatType(EMMessage.ChatType.GroupChat);
        // EaseExtInfo 的字段
        message.setAttribute("avatar", mAvatar == null ? "" : mAvatar);
        message.setAttribute("nick", mNick == null ? "" : mNick);
        message.setAttribute("standpoint", mStandpoint == null ? "" : mStandpoint);
        message.setAttribute("msg_version", mMsgVersion == null ? "" : mMsgVersion);
        message.setAttribute("group_avatar", mGroupAvatar == null ? "" : mGroupAvatar);
        // Sent as an int, unlike the string attributes above it.
        message.setAttribute("showLocation", mShowLocation);
        EMClient.getInstance().chatManager().sendMessage(message);

        // Analytics are counted per chosen side when there is one, and per group otherwise.
        if (hasArgue() && !TextUtils.isEmpty(mMyArgue)) {
            AnalyticUtil.onActionCFChatSendMessageCountWithArgue(mContext, mMyArgue);
        } else {
            AnalyticUtil.onActionCFChatSendMessageCount(mContext, getGroupId());
        }
        mEtMsg.setText("");
        // Reloading from the conversation makes the sent message appear, instead of adding it to
        // the list by hand.
        refreshMessages();
    }

    private void refreshMessages() {
        // The final true asks the SDK to create the conversation when it does not exist yet, so
        // the first visit still gets an object to read.
        EMConversation conversation = EMClient.getInstance().chatManager()
                .getConversation(mHxId, EMConversation.EMConversationType.GroupChat, true);
        // Opening the screen marks everything in the group as read.
        conversation.markAllMessagesAsRead();
        // Copies the messages into a new list, so the adapter works on its own list rather than
        // the SDK's.
        mMessages = new ArrayList<>(conversation.getAllMessages());
        mAdapter.notifyDataSetChanged();
        if (mMessages.size() > 0) {
            // Scrolls to the newest message, which is the last one in the list.
            mListChat.setSelection(mMessages.size() - 1);
        }
    }

    /**
     * Ignores the messages it is given and reloads the whole conversation instead.
     */
    private EMMessageListener mMessageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            refreshOnUi();
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
            refreshOnUi();
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    private void refreshOnUi() {
        // Switches to the UI thread, because refreshMessages changes the adapter and the ListView.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshMessages();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Added in onResume and removed in onPause, so SDK events refresh the list only while the
        // screen is in the foreground.
        EMClient.getInstance().chatManager().addMessageListener(mMessageListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(mMessageListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser, or a reply without argueId, leaves the current side unchanged.
        if (requestCode == REQUEST_CAMP && resultCode == RESULT_OK && data != null && data.hasExtra("argueId")) {
            mMyArgue = data.getStringExtra("argueId");
            // A reply without showLocation resets it to 0.
            mShowLocation = data.getIntExtra("showLocation", 0);
            // supportCamp is only logged; nothing else reads it.
            LogUtil.d(TAG, "阵营：" + data.getIntExtra("supportCamp", -1) + ", " + mMyArgue);
            showTopic();
        }
    }

    /**
     * 有对应 presenter 的消息类型用 im.widget 的行，其余显示为文字行
     */
    private EaseChatRowPresenter getPresenter(EMMessage message) {
        // The order of these checks sets priority: a message that carries several markers gets the
        // first matching row.
        if (!TextUtils.isEmpty(message.getStringAttribute("conferenceId", ""))) {
            return new ChatRowConferenceInvitePresenter();
        }
        if (message.getBooleanAttribute("is_voice_call", false)) {
            return new EaseChatVoiceCallPresenter();
        }
        if (message.getBooleanAttribute("message_recall", false)) {
            return new EaseChatRecallPresenter();
        }
        // null makes the adapter draw the message as a plain text row.
        return null;
    }

    private class ChatAdapter extends BaseAdapter {
        /**
         * Two view types, matching getViewTypeCount, so the ListView only hands text rows back for
         * reuse as text rows.
         */
        private static final int TYPE_TEXT = 0, TYPE_PRESENTER = 1;

        @Override
        public int getCount() {
            return mMessages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return mMessages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Uses the same getPresenter test as getView, so the type reported here always matches
            // the view that is built.
            return getPresenter(getItem(position)) == null ? TYPE_TEXT : TYPE_PRESENTER;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMMessage message = getItem(position);
            EaseChatRowPresenter presenter = getPresenter(message);
            if (presenter != null) {
                // Presenter rows are built fresh each time; convertView is not reused for them.
                return presenter.createChatRow(mContext, message, position, this);
            }
            // Only text rows are inflated once and then reused.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_chat_text, parent, false);
            }
            ImageView ivAvatar = convertView.findViewById(R.id.ivChatAvatar);
            TextView tvNick = convertView.findViewById(R.id.tvChatNick);
            TextView tvTime = convertView.findViewById(R.id.tvChatTime);
            TextView tvContent = convertView.findViewById(R.id.tvChatContent);

            String avatar = message.getStringAttribute("avatar", "");
            // The default avatar is passed for both fallback images.
            ImageLoadUtil.load(mContext, APIConstants.getImageUrl(avatar), ivAvatar,
                    R.mipmap.ic_avatar_default, R.mipmap.ic_avatar_default);
            // Falls back to the sender id when the message has no nick attribute.
            tvNick.setText(message.getStringAttribute("nick", message.getFrom()));
            tvTime.setText(TimeUtil.stampToDate(message.getMsgTime()));
            // Non-text bodies leave the content empty instead of keeping text from a reused row.
            if (message.getBody() instanceof EMTextMessageBody) {
                tvContent.setText(((EMTextMessageBody) message.getBody()).getMessage());
            } else {
                tvContent.setText("");
            }
            return convertView;
        }
    }
}
