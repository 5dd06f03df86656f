/*
 * Immutable copy of five fields of an InsideNotificationItem, made by
 * NotificationConverter.toNotificationMessage; the icon and picture URLs and the mobile-network
 * flag are left out.
 */
package com.vivo.push.model;

/** A notification as the app's callback sees it. */
public final class NotificationMessage {
    public final long msgId;
    public final String title;
    public final String content;
    public final int targetType;
    public final String targetContent;

    public NotificationMessage(long msgId, String title, String content, int targetType, String targetContent) {
        this.msgId = msgId;
        this.title = title;
        this.content = content;
        this.targetType = targetType;
        this.targetContent = targetContent;
    }
}
