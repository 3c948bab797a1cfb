/*
 * Stand-in for the Hyphenate chat SDK's EMGroup: a joined group kept in memory; not the real SDK;
 * nothing leaves the machine.
 */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroup {

    private final String mGroupId;
    private final List<String> mMembers = new ArrayList<>();

    EMGroup(String groupId) {
        mGroupId = groupId;
    }

    void addMember(String member) {
        if (member != null && !mMembers.contains(member)) {
            mMembers.add(member);
        }
    }

    public String getGroupId() {
        return mGroupId;
    }

    // 服务端的群名不可得, 以群ID代替
    public String getGroupName() {
        return mGroupId;
    }

    public String getOwner() {
        return "";
    }

    public List<String> getMembers() {
        return new ArrayList<>(mMembers);
    }

    public int getMemberCount() {
        return mMembers.size();
    }

    public boolean isMsgBlocked() {
        return false;
    }

    // 本替身的群都可直接加入, 无需审批
    public boolean isMembersOnly() {
        return false;
    }
}
