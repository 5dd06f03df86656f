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
      String text = this.text;
      bundle.put(StringDecoder.decode("").intern(), text);
      int number = this.number;
      bundle.put(StringDecoder.decode("").intern(), number);
   }

   @Override
   public void readFromBundle(CommandBundle bundle) {
      this.text = bundle.getString(StringDecoder.decode("").intern());
      int number = this.number;
      this.number = bundle.getInt(StringDecoder.decode("").intern(), number);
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
