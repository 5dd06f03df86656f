/*
 * Extends the text-and-number command with a key string and a long value, written and read after
 * the parent's fields so both directions keep the same order. getSignature and getMessageId are
 * aliases returning the key and that long value.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.CommandBundle;

public abstract class AbstractKeyTimestampCommand extends StringValueCommand {
   private String key;
   private long expireTime;

   public AbstractKeyTimestampCommand(int commandId) {
      super(commandId);
   }

   @Override
   public void writeToBundle(CommandBundle bundle) {
      super.writeToBundle(bundle);
      bundle.put(StringDecoder.decode("").intern(), this.key);
      bundle.put(StringDecoder.decode("").intern(), this.expireTime);
   }

   @Override
   public void readFromBundle(CommandBundle bundle) {
      super.readFromBundle(bundle);
      this.key = bundle.getString(StringDecoder.decode("").intern());
      // A missing long entry reads as -1, and subclasses copy this value into their message
      // objects as the message id.
      this.expireTime = bundle.getLong(StringDecoder.decode("").intern(), -1L);
   }

   public final long getExpireTime() {
      return this.expireTime;
   }

   public final String getKey() {
      return this.key;
   }

   public final long getMessageId() {
      return getExpireTime();
   }

   public final String getSignature() {
      return getKey();
   }
}
