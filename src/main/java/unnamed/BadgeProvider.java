package unnamed;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadgeException;

/** Sets the count badge on the launcher icon, for the launchers it supports. */
public interface BadgeProvider {

    List<String> getSupportedPackages();

    void setBadgeCount(Context context, ComponentName componentName, int badgeCount) throws ShortcutBadgeException;
}
