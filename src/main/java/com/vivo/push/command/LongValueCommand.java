/*
 * Command id 20 adds a long timestamp and an int code after the parent's key-and-long fields. The
 * timestamp starts at -1, which means unset.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.CommandBundle;

public final class LongValueCommand extends AbstractKeyTimestampCommand {
   private long timestamp = -1L;
   private int code;

   public LongValueCommand() {
      super(20);
   }

   @Override
   public final String toString() {
      return StringDecoder.decode("").intern();
   }

   @Override
   public final void writeToBundle(CommandBundle bundle) {
      super.writeToBundle(bundle);
      bundle.put(StringDecoder.decode("").intern(), this.timestamp);
      bundle.put(StringDecoder.decode("").intern(), this.code);
   }

   @Override
   public final void readFromBundle(CommandBundle bundle) {
      super.readFromBundle(bundle);
      // Using the current timestamp as the default keeps -1, or an earlier value, when the bundle
      // lacks the entry.
      this.timestamp = bundle.getLong(StringDecoder.decode("").intern(), this.timestamp);
      int code = bundle.getInt(StringDecoder.decode("").intern(), 0);
      this.code = code;
   }

   public final long getTimestamp() {
      return this.timestamp;
   }

   // -1 marks an unset timestamp
   public final String getTimestampText() {
      // For example, a timestamp of 1500 gives "1500", while the initial -1 gives null.
      return this.timestamp != -1L ? String.valueOf(this.timestamp) : null;
   }
}
