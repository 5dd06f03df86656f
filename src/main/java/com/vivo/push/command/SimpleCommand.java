/*
 * Command id 6 carries only the parent's text and number. Both bundle methods just delegate to the
 * parent, so the bundle layout matches StringValueCommand's.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.CommandBundle;

public final class SimpleCommand extends StringValueCommand {
   public SimpleCommand() {
      super(6);
   }

   @Override
   public final String toString() {
      return StringDecoder.decode("").intern();
   }

   @Override
   public final void writeToBundle(CommandBundle bundle) {
      super.writeToBundle(bundle);
   }

   @Override
   public final void readFromBundle(CommandBundle bundle) {
      super.readFromBundle(bundle);
   }
}
