/*
 * Connects one network's probe results to its server list. A successful probe raises the count,
 * stamps the time, hands the server to addTransfer, copies state.servers into addressGroup and
 * schedules a save. A failure only stamps its time.
 */
package com.igexin.push.connect;

/** The server list of one network: each probe result updates its state and the addresses the connection uses. */
abstract class ChannelTransferManager extends TransferManager {
    private final ConnectListener strategy = new ConnectListener() {
        @Override
        public void onResult(int result, ServerAddress server) {
            if (result == ConnectConstants.Result.SUCCESS) {
                state.successCount++;
                state.lastSuccess = System.currentTimeMillis();
                addTransfer(server);
                // Copied after addTransfer, so the group gets the list that call leaves in
                // state.servers.
                addressGroup.setAddresses(state.servers);
                scheduleSave();
            } else {
                state.lastFailure = System.currentTimeMillis();
            }
        }
    };

    ChannelTransferManager(String xfrJson, String settingsJson) {
        super(xfrJson, settingsJson);
        addressGroup.setAddresses(state.servers);
    }

    @Override
    public final ConnectListener getStrategy() {
        return strategy;
    }
}
