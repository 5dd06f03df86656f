/*
 * Base command holding a text and an int number for any command id. The subclasses here call these
 * bundle methods first and append their own fields after them.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.CommandBundle;
import com.vivo.push.PushCommand;

public class StringValueCommand extends PushCommand {
   private int number = 0;
   private String text = null;

   public StringValueCommand(int commandId) {
      super(commandId);
   }

   @Override
   public void writeToBundle(CommandBundle bundle) {
      bundle.put(StringDecoder.decode("").intern(), this.text);
      bundle.put(StringDecoder.decode("").intern(), this.number);
   }

   @Override
   public void readFromBundle(CommandBundle bundle) {
      this.text = bundle.getString(StringDecoder.decode("").intern());
      // A missing number keeps the current value, which is 0 on a fresh instance.
      this.number = bundle.getInt(StringDecoder.decode("").intern(), this.number);
   }

   public final String getText() {
      return this.text;
   }

   public final int getNumber() {
      return this.number;
   }

   @Override
   public String toString() {
      return StringDecoder.decode("").intern();
   }
}
