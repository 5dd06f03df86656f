/*
 * Command id 5 bundles a content string, a message id, a notification item, a tag and a raw byte
 * payload. The item travels as JSON: writeToBundle converts it with NotificationConverter, and
 * readFromBundle parses it back and copies msgId into it so the item and the command agree. Tag
 * and payload are assigned only when a bundle is read.
 */
package com.vivo.push.command;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.CommandBundle;
import com.vivo.push.PushCommand;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.util.NotificationConverter;

public final class NotificationCommand extends PushCommand {
   private long msgId;
   private String content;
   private InsideNotificationItem item;
   private String tag;
   private byte[] payload;

   public NotificationCommand() {
      super(5);
   }

   /**
    * Chains to the no-argument constructor so command id 5 is set, while tag and payload stay
    * null.
    */
   public NotificationCommand(String content, long msgId, InsideNotificationItem item) {
      this();
      this.content = content;
      this.msgId = msgId;
      this.item = item;
   }

   @Override
   public final String toString() {
      return StringDecoder.decode("").intern();
   }

   @Override
   public final void writeToBundle(CommandBundle bundle) {
      bundle.put(StringDecoder.decode("").intern(), this.content);
      bundle.put(StringDecoder.decode("").intern(), this.msgId);
      String itemJson = NotificationConverter.toJson(this.item);
      bundle.put(StringDecoder.decode("").intern(), itemJson);
      bundle.put(StringDecoder.decode("").intern(), this.tag);
      bundle.put(StringDecoder.decode("").intern(), this.payload);
   }

   @Override
   public final void readFromBundle(CommandBundle bundle) {
      this.content = bundle.getString(StringDecoder.decode("").intern());
      // An absent message id reads as -1, and that value is then copied into the item.
      this.msgId = bundle.getLong(StringDecoder.decode("").intern(), -1L);
      this.tag = bundle.getString(StringDecoder.decode("").intern());
      this.payload = bundle.getByteArray(StringDecoder.decode("").intern());
      String messageJson = bundle.getString(StringDecoder.decode("").intern());
      // Empty or missing JSON keeps whatever item the instance already held, and that item still
      // receives this msgId below.
      if (!TextUtils.isEmpty(messageJson)) {
         this.item = NotificationConverter.fromJson(messageJson);
      }

      if (this.item != null) {
         this.item.setMsgId(this.msgId);
      }

   }

   public final String getContent() {
      return this.content;
   }

   public final long getMsgId() {
      return this.msgId;
   }

   public final InsideNotificationItem getItem() {
      return this.item;
   }
}
