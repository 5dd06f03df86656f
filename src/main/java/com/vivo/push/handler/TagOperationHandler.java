/*
 * Handles the result of a tag operation carried as a StringListCommand, whose first list holds
 * items that succeeded and whose second holds items that failed. Each item is sorted by its prefix
 * into add or remove, and the prefix is stripped. Tags added or removed successfully are applied
 * to PushClient2, a state update is made against the command's text, and a TagAddTask or
 * TagDeleteTask is queued on TaskExecutor with the split lists. One command may trigger both
 * branches.
 */
package com.vivo.push.handler;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushClient2;
import com.vivo.push.PushCommand;
import com.vivo.push.TaskExecutor;
import com.vivo.push.command.StringListCommand;

import java.util.ArrayList;
import java.util.List;

final class TagOperationHandler extends NotifyTaskBase {

    public TagOperationHandler(PushCommand command) {
        super(command);
    }

    // Context accessors used by TagAddTask and TagDeleteTask.
    public static Context getContextForAddTask(TagOperationHandler handler) {
        // Gives the tasks the context that this handler holds.
        return handler.context;
    }

    public static Context getContextForDeleteTask(TagOperationHandler handler) {
        return handler.context;
    }

    @Override
    public final void handle(PushCommand command) {
        // The cast assumes the command is a StringListCommand.
        StringListCommand listCommand = (StringListCommand) command;
        List<String> succeededItems = listCommand.getFirstList();
        List<String> failedItems = listCommand.getSecondList();
        List<String> addSuccessList = new ArrayList<>();
        List<String> removeSuccessList = new ArrayList<>();
        List<String> addFailedList = new ArrayList<>();
        List<String> removeFailedList = new ArrayList<>();
        int number = listCommand.getNumber();
        String protectorByKey = listCommand.getText();
        String addPrefix = StringDecoder.decode("").intern();
        String removePrefix = StringDecoder.decode("").intern();
        if (succeededItems != null) {
            for (String item : succeededItems) {
                // The remove prefix is tested first, so an item that starts with both prefixes
                // counts as a remove. Items with neither prefix are dropped.
                if (item.startsWith(removePrefix)) {
                    // String.replace removes every occurrence of the prefix in the item, not only
                    // the leading one.
                    removeSuccessList.add(item.replace(removePrefix, ""));
                } else if (item.startsWith(addPrefix)) {
                    addSuccessList.add(item.replace(addPrefix, ""));
                }
            }
        }
        if (failedItems != null) {
            for (String item : failedItems) {
                if (item.startsWith(removePrefix)) {
                    removeFailedList.add(item.replace(removePrefix, ""));
                } else if (item.startsWith(addPrefix)) {
                    addFailedList.add(item.replace(addPrefix, ""));
                }
            }
        }
        // The add branch runs when any add result exists, even if every add failed.
        if (addSuccessList.size() > 0 || addFailedList.size() > 0) {
            if (addSuccessList.size() > 0) {
                PushClient2.getInstance().addTags(addSuccessList);
            }
            // Any failed add replaces the status with 10000. For example, one succeeded and one
            // failed add reports 10000, while all successes report the command's number.
            PushClient2.getInstance().updateState(listCommand.getText(), addFailedList.size() > 0 ? 10000 : number);
            TaskExecutor.submit(new TagAddTask(this, number, addSuccessList, addFailedList, protectorByKey));
        }
        // Unlike the add branch, the remove branch always reports the command's number, whether or
        // not any remove failed.
        if (removeSuccessList.size() > 0 || removeFailedList.size() > 0) {
            for (String tag : removeSuccessList) {
                PushClient2.getInstance().removeTag(tag);
            }
            PushClient2.getInstance().updateState(listCommand.getText(), number);
            TaskExecutor.submit(new TagDeleteTask(this, number, removeSuccessList, removeFailedList, protectorByKey));
        }
    }
}
