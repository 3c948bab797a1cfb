/*
 * Stand-in for the Hyphenate chat SDK's EMGroupManager: the groups joined, kept in memory; not the
 * real SDK; nothing leaves the machine.
 */
package com.hyphenate.chat;

import android.text.TextUtils;
import android.util.Log;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMGroupManager {

    private static final String TAG = "EMGroupManager";

    // 与真实SDK一致: 群ID无效
    private static final int GROUP_INVALID_ID = 600;

    private final Map<String, EMGroup> mGroups = new LinkedHashMap<>();

    EMGroupManager() {
    }

    /**
     * 已加入的群, 未加入时为null
     */
    public EMGroup getGroup(String groupId) {
        return mGroups.get(groupId);
    }

    /**
     * 加入群; 已加入时不报错
     */
    public void joinGroup(String groupId) throws HyphenateException {
        if (TextUtils.isEmpty(groupId)) {
            throw new HyphenateException(GROUP_INVALID_ID, "invalid group id");
        }
        EMGroup group = mGroups.get(groupId);
        if (group == null) {
            group = new EMGroup(groupId);
            mGroups.put(groupId, group);
        }
        group.addMember(EMClient.getInstance().getCurrentUser());
        Log.d(TAG, "joinGroup " + groupId);
    }

    public void leaveGroup(String groupId) throws HyphenateException {
        mGroups.remove(groupId);
        Log.d(TAG, "leaveGroup " + groupId);
    }

    public List<EMGroup> getAllGroups() {
        return new ArrayList<>(mGroups.values());
    }
}
