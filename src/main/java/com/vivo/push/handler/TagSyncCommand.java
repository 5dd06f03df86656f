/*
 * Splits a command's two string lists into topics and aliases by prefix, treating the first list
 * as subscriptions and the second as unsubscriptions. Aliases and topics are then handled
 * separately. For each kind whose lists are not both empty, any subscriptions are pushed to
 * PushClient2 first, the task is recorded, and a background subscribe task is queued with the
 * command's number and text.
 */
package com.vivo.push.handler;

import android.content.Context;

import apkmanager.stringen.v1.H7eed4a13;

import com.vivo.push.PushClient2;
import com.vivo.push.PushCommand;
import com.vivo.push.TaskExecutor;
import com.vivo.push.command.StringListCommand;

import java.util.ArrayList;
import java.util.List;

final class TagSyncCommand extends NotifyTaskBase {
    public TagSyncCommand(PushCommand pushCommand) {
        super(pushCommand);
    }

    /**
     * Both static accessors return the same context field of the given command.
     */
    public static Context getContext(TagSyncCommand command) {
        return command.context;
    }

    public static Context obtainContext(TagSyncCommand command) {
        return command.context;
    }

    @Override
    public final void execute(PushCommand pushCommand) {
        StringListCommand stringListCommand = (StringListCommand) pushCommand;
        List<String> firstList = stringListCommand.getFirstList();
        List<String> secondList = stringListCommand.getSecondList();
        List<String> subTopicList = new ArrayList<>();
        List<String> unSubTopicList = new ArrayList<>();
        List<String> subAliasList = new ArrayList<>();
        List<String> unSubAliasList = new ArrayList<>();
        int offset = stringListCommand.getNumber();
        String taskId = stringListCommand.getText();
        String aliasPrefix = H7eed4a13._se_v1("").intern();
        String topicPrefix = H7eed4a13._se_v1("").intern();
        if (firstList != null) {
            for (String item : firstList) {
                // The topic prefix is tested first, so an item starting with both prefixes counts
                // as a topic. Items with neither prefix are dropped, and a null item throws.
                // replace removes every occurrence of the prefix, so for prefix P the item
                // P+"x"+P+"y" becomes "xy".
                if (item.startsWith(topicPrefix)) {
                    subTopicList.add(item.replace(topicPrefix, ""));
                } else if (item.startsWith(aliasPrefix)) {
                    subAliasList.add(item.replace(aliasPrefix, ""));
                }
            }
        }
        if (secondList != null) {
            for (String item : secondList) {
                if (item.startsWith(topicPrefix)) {
                    unSubTopicList.add(item.replace(topicPrefix, ""));
                } else if (item.startsWith(aliasPrefix)) {
                    unSubAliasList.add(item.replace(aliasPrefix, ""));
                }
            }
        }
        if (subAliasList.size() > 0 || unSubAliasList.size() > 0) {
            if (subAliasList.size() > 0) {
                // Only subscriptions are passed to updateAliases, and this happens before the
                // background task is queued.
                PushClient2.getInstance().updateAliases(subAliasList);
            }
            // When there is any alias to unsubscribe, the task is recorded with 10000 instead of
            // the command's number. For example, number 5 with one alias to unsubscribe records
            // 10000, and with none it records 5.
            PushClient2.getInstance().recordTask(stringListCommand.getText(), unSubAliasList.size() > 0 ? 10000 : offset);
            TaskExecutor.execute(new AliasSubscribeTask(this, offset, subAliasList, unSubAliasList, taskId));
        }
        if (subTopicList.size() > 0 || unSubTopicList.size() > 0) {
            if (subTopicList.size() > 0) {
                PushClient2.getInstance().updateTopics(subTopicList);
            }
            // Topics are always recorded with the command's number under the same text as the
            // alias record, so recordTask runs twice when both kinds are present.
            PushClient2.getInstance().recordTask(stringListCommand.getText(), offset);
            TaskExecutor.execute(new TopicSubscribeTask(this, offset, subTopicList, unSubTopicList, taskId));
        }
    }
}
