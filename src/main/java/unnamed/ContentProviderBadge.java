/*
 * Sets a launcher badge count by calling a content-provider method with the count in a Bundle,
 * skipping calls that repeat the last count sent. Any failure of the call is turned into a
 * ShortcutBadgeException.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import apkmanager.stringen.v1.StringDecoder;

import java.util.Collections;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadgeException;

public class ContentProviderBadge implements BadgeProvider {

    /**
     * -1 means nothing has been sent yet, so the first call with any other count goes through.
     */
    public int badgeCount = -1;

    @Override
    public List<String> getSupportedPackages() {
        return Collections.singletonList(StringDecoder._se_v1("").intern());
    }

    @Override
    public void setBadgeCount(Context context, ComponentName componentName, int badgeCount) throws ShortcutBadgeException {
        if(this.badgeCount==badgeCount){
            return;
        }
        // The count is stored before the send, so if the send fails, a retry with the same count
        // is skipped.
        this.badgeCount = badgeCount;
        sendBadgeBroadcast(context, badgeCount);
    }

    @TargetApi(11)
    public final void sendBadgeBroadcast(Context context, int badgeCount) throws ShortcutBadgeException {
        try {
            Bundle extras = new Bundle();
            extras.putInt(StringDecoder._se_v1("").intern(), badgeCount);
            // The provider method takes no string argument; the count travels only in the extras.
            context.getContentResolver().call(Uri.parse(StringDecoder._se_v1("").intern()), StringDecoder._se_v1("").intern(), null, extras);
        } catch (Throwable t){
            throw new ShortcutBadgeException(StringDecoder._se_v1("").intern());
        }
    }
}
