/*
 * Holds the fields of a command message that CommandParser builds from an Intent's extras, and
 * reports type 4105 so it matches the type the parser accepts. Fields are filled one by one
 * through setters. command starts at -2 until a value is parsed, and the other int fields start at
 * Java's default of 0. toString labels each field for debug logs, and join is a static helper that
 * flattens a list into one string.
 */
package com.heytap.mcssdk.mode;

import apkmanager.stringen.v1.StringDecoder;

import com.heytap.msp.push.mode.BaseMode;

import java.util.Iterator;
import java.util.List;

public class CommandMode extends BaseMode {
    private static final String EMPTY_STRING = "";
    private String appPackage;
    /**
     * Starts at -2 rather than 0, so a CommandMode whose command was never set can be told apart
     * from one set to 0.
     */
    private int command = -2;
    private String content;
    private String globalId;
    private String messageId;
    private int messageType;
    private int responseCode;
    private String taskId;
    private String title;

    // Appends every item followed by a separator
    public static <T> String join(List<T> list) {
        StringBuilder builder = new StringBuilder();
        Iterator<T> iterator = list.iterator();
        // The separator follows every item, including the last, so [a, b] gives a, sep, b, sep. An
        // empty list gives an empty string, and a null item is appended as the text null.
        while (iterator.hasNext())
        {
            Object item = iterator.next();
            builder.append(item);
            builder.append(StringDecoder._se_v1("").intern());
        }
        return builder.toString();
    }
    public String getAppPackage() {
        return appPackage;
    }

    public void setMessageType(int messageType)
    {
        this.messageType = messageType;
    }

    public void setAppPackage(String appPackage)
    {
        this.appPackage = appPackage;
    }

    public String getMessageId()
    {
        return messageId;
    }
    public void setCommand(int command)
    {
        this.command = command;
    }


    public void setMessageId(String messageId)
    {
        this.messageId = messageId;
    }
    public String getTaskId()
    {
        return taskId;
    }
    public void setTaskId(String taskId)
    {
        this.taskId = taskId;
    }
    public String getGlobalId()
    {
        return globalId;
    }
    public void setGlobalId(String globalId)
    {
        this.globalId = globalId;
    }
    public int getMessageType()
    {
        return messageType;
    }
    public void setTitle(String title)
    {
        this.title = title;
    }
    public String getTitle()
    {
        return title;
    }
    public void setContent(String content)
    {
        this.content = content;
    }

    public int getCommand()
    {
        return command;
    }
    public int getResponseCode()
    {
        return responseCode;
    }
    @Override
    public int getType()
    {
        // Must match the 4105 checked in CommandParser.parseMessage; changing only one of them
        // stops command intents from being turned into CommandMode objects.
        return 4105;
    }
    public String getContent()
    {
        return content;
    }

    @Override
    public String toString()
    {
        // Each decoded label is followed by its field value, and null fields print as null;
        // appPackage, messageId and responseCode are left out.
        return StringDecoder._se_v1("").intern() + taskId + ""
                + StringDecoder._se_v1("").intern() + globalId + ""
                + StringDecoder._se_v1("").intern() + messageType + ""
                + StringDecoder._se_v1("").intern() + title + ""
                + StringDecoder._se_v1("").intern() + content + ""
                + StringDecoder._se_v1("").intern() + command + "";
    }
}
