package com.igexin.connect.task;

/** The handler's case for each message ordinal: the six handler messages, no case for the states. */
final class MessageSwitchMap {
    static final int[] CASES = {1, 2, 3, 4, 5, 6, 0, 0, 0, 0};
}
