/*
 * Mutable holder with no constructor logic: fields are set one by one and start as null or 0.
 * getType returns the constant 4103, the type value BaseMode declares for choosing a processor,
 * whatever the fields hold. Only five fields have getters here, task id, notify id, event id,
 * statistics extra and message command, so the rest can be written but not read back through this
 * class.
 */
package com.heytap.msp.push.mode;

/** A data message (type 4103) from the push service. */
public class DataMessage extends BaseMode {
    private String messageID;
    private String taskID;
    private String globalId;
    private String appPackage;
    private String title;
    private String content;
    private String description;
    private int notifyID;
    private String miniProgramPkg;
    private int messageType;
    private String eventId;
    private String statisticsExtra;
    private String dataExtra;
    private int msgCommand;
    /**
     * These schedule values are kept as raw strings; nothing here parses or checks their format.
     */
    private String balanceTime;
    private String startDate;
    private String endDate;
    private String timeRanges;
    private String rule;
    private String forcedDelivery;
    private String distinctContent;
    private String appId;

    @Override
    public int getType() {
        // Fixed for the class and independent of messageType and msgCommand, which are plain
        // stored values.
        return 4103;
    }

    public void setMessageID(String messageID) { this.messageID = messageID; }
    public void setTaskID(String taskID) { this.taskID = taskID; }
    public String getTaskID() { return taskID; }
    public void setGlobalId(String globalId) { this.globalId = globalId; }
    public void setAppPackage(String appPackage) { this.appPackage = appPackage; }
    public void setTitle(String title) { this.title = title; }
    public void setContent(String content) { this.content = content; }
    public void setDescription(String description) { this.description = description; }
    /**
     * No range check; any int is stored as given.
     */
    public void setNotifyID(int notifyID) { this.notifyID = notifyID; }
    public int getNotifyID() { return notifyID; }
    public void setMiniProgramPkg(String miniProgramPkg) { this.miniProgramPkg = miniProgramPkg; }
    public void setMessageType(int messageType) { this.messageType = messageType; }
    public void setEventId(String eventId) { this.eventId = eventId; }
    public String getEventId() { return eventId; }
    public void setStatisticsExtra(String statisticsExtra) { this.statisticsExtra = statisticsExtra; }
    public String getStatisticsExtra() { return statisticsExtra; }
    public void setDataExtra(String dataExtra) { this.dataExtra = dataExtra; }
    public void setMsgCommand(int msgCommand) { this.msgCommand = msgCommand; }
    public int getMsgCommand() { return msgCommand; }
    public void setBalanceTime(String balanceTime) { this.balanceTime = balanceTime; }
    public void setStartDate(String startDate) { this.startDate = startDate; }
    public void setEndDate(String endDate) { this.endDate = endDate; }
    public void setTimeRanges(String timeRanges) { this.timeRanges = timeRanges; }
    public void setRule(String rule) { this.rule = rule; }
    public void setForcedDelivery(String forcedDelivery) { this.forcedDelivery = forcedDelivery; }
    public void setDistinctContent(String distinctContent) { this.distinctContent = distinctContent; }
    public void setAppId(String appId) { this.appId = appId; }
}
