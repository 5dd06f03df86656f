/*
 * Mutable holder of one notification's fields, filled field by field by
 * NotificationConverter.fromJson and read back by its toJson and toNotificationMessage; the clear
 * methods drop a picture URL by setting it to null.
 */
package com.vivo.push.model;

/** A notification that the push service sends to be shown by the app. */
public final class InsideNotificationItem {
    /**
     * Not among the fields NotificationConverter reads or writes as JSON, so it stays 0 until
     * setMsgId is called.
     */
    public long msgId;
    public String title;
    public String content;
    public String iconUrl;
    public String purePicUrl;
    public String coverUrl;
    public boolean showBigPicOnMobileNet;
    public int targetType;
    public String targetContent;

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public int getTargetType() {
        return targetType;
    }

    public String getTragetContent() {
        return targetContent;
    }

    public boolean isShowBigPicOnMobileNet() {
        return showBigPicOnMobileNet;
    }

    public String getPurePicUrl() {
        return purePicUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void clearCoverUrl() {
        this.coverUrl = null;
    }

    public void clearPurePicUrl() {
        this.purePicUrl = null;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
