/*
 * Command id 2008 carries one content string, written to and read from the bundle under a single
 * key without calling the parent's bundle methods.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.CommandBundle;
import com.vivo.push.PushCommand;

public final class StringCommand extends PushCommand {
   public StringCommand() {
      super(2008);
   }

   /**
    * With the no-argument constructor, content stays null until a bundle is read.
    */
   public StringCommand(String content) {
      super(2008);
      this.content = content;
   }

   private String content;

   @Override
   public final String toString() {
      return StringDecoder.decode("").intern();
   }

   @Override
   public final void writeToBundle(CommandBundle bundle) {
      bundle.put(StringDecoder.decode("").intern(), this.content);
   }

   @Override
   public final void readFromBundle(CommandBundle bundle) {
      this.content = bundle.getString(StringDecoder.decode("").intern());
   }

}
