/*
 * Holds a high-performance Wi-Fi lock only while it is requested and the app is in the foreground.
 * Each setter stores its flag and then recomputes the lock state, so the two setters can be called
 * in any order.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiManager;

import apkmanager.stringen.v1.StringDecoder;

public final class WifiLockHolder {
    public final WifiManager wifiManager;
    public WifiManager.WifiLock wifiLock;
    public boolean lockRequested;
    public boolean appForeground;

    public WifiLockHolder(Context context) {
        this.wifiManager = (WifiManager) context.getApplicationContext().getSystemService(StringDecoder._se_v1("").intern());
    }

    public void setLockRequested(boolean requested) {
        // The lock is created lazily on the first request and kept afterwards; without a
        // WifiManager the request is dropped and lockRequested stays unchanged.
        if (requested && this.wifiLock == null) {
            WifiManager wifiManager = this.wifiManager;
            if (wifiManager == null) {
                LogHelper.info(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                return;
            }
            WifiManager.WifiLock wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, StringDecoder._se_v1("").intern());
            // The lock is not reference counted, so a single release undoes any number of acquire
            // calls.
            wifiLock.setReferenceCounted(false);
            this.wifiLock = wifiLock;
        }
        this.lockRequested = requested;
        updateWifiLock();
    }

    public void setAppForeground(boolean foreground) {
        this.appForeground = foreground;
        updateWifiLock();
    }

    public final void updateWifiLock() {
        WifiManager.WifiLock wifiLock = this.wifiLock;
        // Until the first successful request there is no lock, and foreground changes only record
        // the flag.
        if (wifiLock == null) {
            return;
        }
        // The lock is held only while both flags are set.
        if (this.lockRequested && this.appForeground) {
            wifiLock.acquire();
        } else {
            wifiLock.release();
        }
    }
}
