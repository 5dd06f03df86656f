/*
 * Adds two string lists on top of the parent's text and number, using whatever command id the
 * caller passes. Both lists start null and are written and read in the same order, first then
 * second, after the parent's fields.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.CommandBundle;

import java.util.ArrayList;
import java.util.List;

public final class StringListCommand extends StringValueCommand {
   private ArrayList<String> firstList = null;
   private ArrayList<String> secondList = null;

   public StringListCommand(int commandId) {
      super(commandId);
   }

   @Override
   public final String toString() {
      return StringDecoder.decode("").intern();
   }

   @Override
   public final void writeToBundle(CommandBundle bundle) {
      super.writeToBundle(bundle);
      ArrayList<String> firstList = this.firstList;
      bundle.put(StringDecoder.decode("").intern(), firstList);
      ArrayList<String> secondList = this.secondList;
      bundle.put(StringDecoder.decode("").intern(), secondList);
   }

   @Override
   public final void readFromBundle(CommandBundle bundle) {
      super.readFromBundle(bundle);
      // Each list is replaced by what the bundle returns, so a reused instance does not keep its
      // earlier lists.
      this.firstList = bundle.getStringArrayList(StringDecoder.decode("").intern());
      this.secondList = bundle.getStringArrayList(StringDecoder.decode("").intern());
   }

   public final ArrayList<String> getFirstList() {
      return this.firstList;
   }

   /**
    * The second list is exposed as a List, while the first keeps its ArrayList type.
    */
   public final List<String> getSecondList() {
      return this.secondList;
   }
}
