/*
 * Checks that setting a badge count keeps the new count in badgeCount even when no launcher
 * provider answers, including a reset to zero.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContentProviderBadgeTest {

    @Test
    public void aNewCountIsSentAndKept() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ComponentName component = new ComponentName(context, "app.program.MainActivity");
        ContentProviderBadge badge = new ContentProviderBadge();
        // The launcher provider's uri is hidden (""): the host finds no provider to call, and answers nothing.
        badge.setBadgeCount(context, component, 3);
        // The count is kept even though the provider call found nothing to call.
        assertEquals(3, badge.badgeCount);
        badge.setBadgeCount(context, component, 0);
        assertEquals(0, badge.badgeCount);
    }
}
