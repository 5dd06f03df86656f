/*
 * Command id 4 carries a notification item through the bundle as JSON, on top of the parent's key
 * and long value. Writing refreshes the cached JSON from the item. Reading parses the JSON back
 * into an item and stamps it with the parent's long value as its message id.
 */
package com.vivo.push.command;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.CommandBundle;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.util.NotificationConverter;

public final class InsideNotificationCommand extends AbstractKeyTimestampCommand {
   private String json;
   public InsideNotificationItem item;

   public InsideNotificationCommand() {
      super(4);
   }

   @Override
   public final String toString() {
      return StringDecoder.decode("").intern();
   }

   @Override
   public final void writeToBundle(CommandBundle bundle) {
      super.writeToBundle(bundle);
      // The JSON is regenerated from the item on every write, replacing any string cached by an
      // earlier read.
      this.json = NotificationConverter.toJson(this.item);
      bundle.put(StringDecoder.decode("").intern(), this.json);
   }

   @Override
   public final void readFromBundle(CommandBundle bundle) {
      super.readFromBundle(bundle);
      this.json = bundle.getString(StringDecoder.decode("").intern());
      // An empty or absent JSON string leaves item untouched, so a reused instance keeps its old
      // item.
      if (!TextUtils.isEmpty(this.json)) {
         this.item = NotificationConverter.fromJson(this.json);
         if (this.item != null) {
            this.item.setMsgId(this.getExpireTime());
         }
      }

   }

   // Falls back to serializing the item when no cached JSON is present
   public final String getJson() {
      if (TextUtils.isEmpty(this.json)) {
         return this.item == null ? null : NotificationConverter.toJson(this.item);
      } else {
         return this.json;
      }
   }

   public final InsideNotificationItem getItem() {
      return this.item;
   }

   public final String getContent() {
      return getJson();
   }

   public final InsideNotificationItem getNotification() {
      return getItem();
   }
}
