/*
 * Stand-in for the Hyphenate chat SDK's EMOptions: holds the settings in memory; not the real SDK;
 * nothing leaves the machine.
 */
package com.hyphenate.chat;

public class EMOptions {

    private boolean mAcceptInvitationAlways = true;
    private boolean mAutoTransferMessageAttachments = true;
    private boolean mAutoDownloadThumbnail = true;

    public void setAcceptInvitationAlways(boolean value) {
        mAcceptInvitationAlways = value;
    }

    public void setAutoTransferMessageAttachments(boolean value) {
        mAutoTransferMessageAttachments = value;
    }

    public void setAutoDownloadThumbnail(boolean value) {
        mAutoDownloadThumbnail = value;
    }
}
