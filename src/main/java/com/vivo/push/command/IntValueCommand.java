/*
 * Command id 2011 holds a single int count, writes and reads it through the bundle, and reports
 * itself as persistent.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.CommandBundle;
import com.vivo.push.PushCommand;

public final class IntValueCommand extends PushCommand {
   private int count = 0;

   public IntValueCommand() {
      super(2011);
   }

   @Override
   public final String toString() {
      return StringDecoder.decode("").intern();
   }

   @Override
   public final void writeToBundle(CommandBundle bundle) {
      bundle.put(StringDecoder.decode("").intern(), this.count);
   }

   @Override
   public final void readFromBundle(CommandBundle bundle) {
      // A missing entry resets count to 0 rather than keeping the previous value.
      this.count = bundle.getInt(StringDecoder.decode("").intern(), 0);
   }

   @Override
   public final boolean isPersistent() {
      return true;
   }

   public final int getCount() {
      return this.count;
   }
}
