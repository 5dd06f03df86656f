/*
 * Carries a message id and a map of string extras under command id 2012, writing both to a bundle
 * and restoring them in readFromBundle. logExtras builds one debug line from the id and a value
 * from the extras map, choosing between two entries.
 */
package com.vivo.push.command;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.CommandBundle;
import com.vivo.push.PushCommand;
import com.vivo.push.util.PushLogger;

import java.util.HashMap;

public final class ExtraParamsCommand extends PushCommand {
   private long msgId;
   private HashMap<String, String> extras;

   public ExtraParamsCommand() {
      super(2012);
   }

   /**
    * Chains to the no-argument constructor, so command id 2012 is set before the id is stored.
    */
   public ExtraParamsCommand(long msgId) {
      this();
      this.msgId = msgId;
   }

   public final void setExtras(HashMap<String, String> extras) {
      this.extras = extras;
   }

   @Override
   public final String toString() {
      StringBuilder builder = (new StringBuilder(StringDecoder.decode("")
         .intern())).append(this.msgId);
      return builder.append(StringDecoder.decode("")
         .intern()).toString();
   }

   @Override
   public final void writeToBundle(CommandBundle bundle) {
      bundle.put(StringDecoder.decode("")
         .intern(), this.extras);
      bundle.put(StringDecoder.decode("")
         .intern(), this.msgId);
   }

   @Override
   public final void readFromBundle(CommandBundle bundle) {
      // The cast is unchecked, so whatever value the bundle holds under this key is assumed to be
      // a string-to-string HashMap.
      this.extras = (HashMap)bundle.getSerializable(StringDecoder.decode("").intern());
      // The current msgId is the default, so a bundle without this entry leaves the constructor's
      // value in place.
      this.msgId = bundle.getLong(StringDecoder.decode("").intern(), this.msgId);
   }

   public final void logExtras() {
      HashMap<String, String> extras = this.extras;
      String tag = StringDecoder.decode("").intern();
      String message;
      // With no extras the log message is a fixed text instead of the id line.
      if (extras == null) {
         message = StringDecoder.decode("").intern();
      } else {
         StringBuilder builder = (new StringBuilder(StringDecoder.decode("")
            .intern())).append(this.msgId).append(StringDecoder.decode("")
            .intern());
         String value = this.extras.get(StringDecoder.decode("").intern());
         // Falls back to a second entry when the first one is empty
         message = builder.append(TextUtils.isEmpty(value)
            ? this.extras.get(StringDecoder.decode("").intern()) : value).toString();
      }

      PushLogger.d(tag, message);
   }
}
