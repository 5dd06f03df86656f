/*
 * Command id 3 carries an UnvarnishedMessage as JSON after the parent's key and long value.
 * Reading builds a new message from non-empty JSON and stamps it with the parent's long value as
 * its message id. getJson re-serializes the message on each call.
 */
package com.vivo.push.command;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.CommandBundle;
import com.vivo.push.model.UnvarnishedMessage;

public final class UnvarnishedMessageCommand extends AbstractKeyTimestampCommand {
   public UnvarnishedMessage message;

   public UnvarnishedMessageCommand() {
      super(3);
   }

   @Override
   public final String toString() {
      return StringDecoder.decode("").intern();
   }

   @Override
   public final void writeToBundle(CommandBundle bundle) {
      super.writeToBundle(bundle);
      // message must be set before writing, because unpackToJson is called on it directly.
      String json = this.message.unpackToJson();
      bundle.put(StringDecoder.decode("").intern(), json);
   }

   @Override
   public final void readFromBundle(CommandBundle bundle) {
      super.readFromBundle(bundle);
      String messageJson = bundle.getString(StringDecoder.decode("").intern());
      if (!TextUtils.isEmpty(messageJson)) {
         this.message = new UnvarnishedMessage(messageJson);
         this.message.setMsgId(getExpireTime());
      }

   }

   public final String getJson() {
      // Without a message, for example after reading empty JSON into a new instance, this returns
      // null.
      return this.message == null ? null : this.message.unpackToJson();
   }

   public final String getContent() {
      return getJson();
   }

   public final UnvarnishedMessage getMessage() {
      return this.message;
   }
}
