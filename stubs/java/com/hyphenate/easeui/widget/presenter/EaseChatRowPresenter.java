/*
 * Stand-in for the EaseUI kit's EaseChatRowPresenter: a small working replacement that builds a row
 * for a message and passes taps on it to onBubbleClick; not the real library; nothing leaves the
 * machine.
 */
package com.hyphenate.easeui.widget.presenter;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

public abstract class EaseChatRowPresenter {

    public EaseChatRowPresenter() {
    }

    /**
     * 创建并显示一条消息的行, 点击行时调用onBubbleClick
     */
    public EaseChatRow createChatRow(Context cxt, final EMMessage message, int position,
                                     BaseAdapter adapter) {
        EaseChatRow chatRow = onCreateChatRow(cxt, message, position, adapter);
        chatRow.setUpView(message, position);
        chatRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBubbleClick(message);
            }
        });
        return chatRow;
    }

    protected abstract EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position,
                                                   BaseAdapter adapter);

    public void onBubbleClick(EMMessage message) {
    }
}
