/*
 * Carries a list of strings for a package. The command id is 2004 when the flag is true and 2005
 * otherwise. The list is written after the parent's fields and restored in the same order.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.CommandBundle;

import java.io.Serializable;
import java.util.ArrayList;

public final class ListCommand extends PushCommand {
   private ArrayList<String> strings;

   public ListCommand(boolean onLine, String pkgName, ArrayList<String> list) {
      super(onLine ? 2004 : 2005, pkgName);
      this.strings = list;
   }

   @Override
   public final String toString() {
      return StringDecoder.decode("").intern();
   }

   @Override
   public final void writeToBundle(CommandBundle bundle) {
      super.writeToBundle(bundle);
      ArrayList<String> strings = this.strings;
      // The cast selects the Serializable overload of put for the list.
      bundle.put(StringDecoder.decode("").intern(), (Serializable) strings);
   }

   @Override
   public final void readFromBundle(CommandBundle bundle) {
      super.readFromBundle(bundle);
      this.strings = bundle.getStringArrayList(StringDecoder.decode("").intern());
   }

}
