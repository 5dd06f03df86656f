/*
 * Exercises the transfer managers against loopback sockets. A ChannelTransferManager built from
 * the three addresses in SDKUrlConfig.xfrAddress probes them all and ranks them by measured cost.
 * Saved strategy settings come back per channel when a manager is built again through its
 * no-argument constructor. A ConnectChecker run without its shared executor still measures a
 * server. Each test restores the static configuration it changed in a finally block.
 */
package com.igexin.push.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.igexin.connect.task.ConnectionDispatcherTest;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.PushConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.ThreadPoolExecutor;

@RunWith(RobolectricTestRunner.class)
public class TransferManagerTest {

    @Test
    public void probesEachServerAndKeepsTheReachableOnesFastestFirst() throws Exception {
        InetAddress local = InetAddress.getByName("127.0.0.1");
        try (ServerSocket first = new ServerSocket(0, 5, local); ServerSocket second = new ServerSocket(0, 5, local)) {
            int closedPort;
            // Opening and immediately closing a socket yields a port with no listener, which gives
            // one address that must fail.
            try (ServerSocket closed = new ServerSocket(0, 1, local)) {
                closedPort = closed.getLocalPort();
            }
            SDKUrlConfig.xfrAddress = new String[] {
                    "tcp://127.0.0.1:" + first.getLocalPort(), "tcp://127.0.0.1:" + second.getLocalPort(),
                    "tcp://127.0.0.1:" + closedPort};
            final TransferManager manager = new ChannelTransferManager(null, null) {
                @Override
                public int getChannelType() {
                    return ConnectConstants.ChannelType.MOBILE;
                }
            };
            // The entries come from xfrAddress, so the map already holds one per address before
            // any probe starts.
            assertEquals(3, manager.entryMap.size());
            manager.startAll();
            // Two successes plus a recorded failure mean all three probes have finished, since
            // exactly one of the ports is closed.
            ConnectionDispatcherTest.waitFor(() -> manager.state.successCount == 2 && manager.state.lastFailure > 0);
            assertEquals(3, manager.addressGroup.addresses.size());
            // Addresses are ordered by cost, so a reachable server comes first and the closed
            // port, at Integer.MAX_VALUE, ends up last.
            ServerAddress fastest = manager.addressGroup.addresses.get(0);
            assertTrue(fastest.getCost() < Integer.MAX_VALUE);
            assertTrue(fastest.resolve(false).contains("127.0.0.1"));
            assertEquals(Integer.MAX_VALUE, manager.addressGroup.addresses.get(2).getCost());
        } finally {
            SDKUrlConfig.xfrAddress = new String[0];
        }
    }

    private static TransferManager restore(Class<? extends TransferManager> channel) throws Exception {
        // Builds a fresh manager through its declared no-argument constructor, made accessible, so
        // the test sees state as a newly created instance would.
        java.lang.reflect.Constructor<? extends TransferManager> constructor = channel.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    @Test
    public void eachChannelRestoresTheSettingsThatItSaved() throws Exception {
        SDKUrlConfig.xfrAddress = new String[] {"tcp://127.0.0.1:1", "tcp://127.0.0.1:2"};
        try {
            TransferManager mobile = restore(MobileTransferManager.class);
            mobile.state.setStrategy(TransferState.Strategy.FALLBACK);
            mobile.saveSettings();
            // Saving the Wifi manager with its untouched strategy after the mobile one shows that
            // the two channels keep separate saved settings.
            restore(WifiTransferManager.class).saveSettings();
            assertEquals(TransferState.Strategy.FALLBACK, restore(MobileTransferManager.class).state.strategy);
            assertEquals(TransferState.Strategy.PRIMARY, restore(WifiTransferManager.class).state.strategy);
        } finally {
            SDKUrlConfig.xfrAddress = new String[0];
            // The alias fields are cleared along with the addresses so that later tests start from
            // null.
            PushConfig.alias = null;
            PushConfig.dualAlias = null;
        }
    }

    @Test
    public void aCheckRunBeforeAnyPoolExistsStillMeasuresTheServer() throws Exception {
        ThreadPoolExecutor pool = ConnectChecker.executor;
        // Clearing the static executor reproduces a check that runs before any pool exists; the
        // original pool is put back in finally.
        ConnectChecker.executor = null;
        try (ServerSocket server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
            ConnectChecker checker = new ConnectChecker();
            checker.info = new ServerAddress("tcp://127.0.0.1:" + server.getLocalPort(), server.getLocalPort());
            // A cost below Integer.MAX_VALUE means a connect time was measured rather than the
            // server being marked unreachable.
            assertTrue(checker.runCheck().getCost() < Integer.MAX_VALUE);
        } finally {
            ConnectChecker.executor = pool;
        }
    }
}
