/*
 * Robolectric tests that parse actions with plug-in classes and run them against one stored push
 * task. Some runs go through the registry returned by o.a(), others call executeAction directly.
 * setUp clears the static task map and files one task under the key b_2.a returns for task id "t"
 * and message id "m". The later calls that pass "t" and "m" name that task, and each test relies
 * on it being the only entry.
 */
package com.igexin.push.core.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.e_2;
import com.igexin.push.core.o;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushActionsTest {
    /**
     * JUnit builds a new test instance for each method, so each test gets its own bean. The static
     * task map is shared across tests, which is why setUp clears it.
     */
    private final PushTaskBean task = new PushTaskBean();

    @Before
    public void setUp() {
        PushConfig.setContext(RuntimeEnvironment.getApplication());
        e_2.pushTasks.clear();
        task.setTaskId("t");
        task.setMessageId("m");
        e_2.pushTasks.put(b_2.a("t", "m"), task);
    }

    @Test
    public void aMessagesActionsRunThroughTheirPlugIn() throws Exception {
        // every key is the hidden "": the pause lasts "30" seconds, and its type and action ids are "30" as well
        com.igexin.push.core.a.c.d pause = new com.igexin.push.core.a.c.d();
        BaseActionBean bean = pause.parseAction(new JSONObject().put("", "30"));
        // The parsed bean is filed under action id "1", and its plug-in is registered under the
        // bean's own type. The run below then names "t", "m" and "1".
        task.putBaseAction("1", bean);
        o.a().a(bean.getType(), pause);
        // before is taken ahead of the run, so pauseUntil >= before + 30000 shows a pause of at
        // least 30 seconds. For example, before = 1,000,000 ms requires pauseUntil >= 1,030,000.
        long before = System.currentTimeMillis();
        assertTrue(o.a().a("t", "m", "1"));
        assertTrue(e_2.paused);
        assertTrue(e_2.pauseUntil >= before + 30000L);
        // an action that the message lacks does not run
        assertFalse(o.a().a("t", "m", "2"));

        // resume goes on with its next action ("30"), which the message lacks
        com.igexin.push.core.a.c.c resume = new com.igexin.push.core.a.c.c();
        // resume is run directly through executeAction on the same task, bypassing the registry.
        // The test then expects e_2.paused to be cleared.
        assertTrue(resume.executeAction(task, resume.parseAction(new JSONObject().put("", "30"))));
        assertFalse(e_2.paused);

        // The end action runs last, because afterwards the test expects the static task map to be
        // empty.
        com.igexin.push.core.a.c.e end = new com.igexin.push.core.a.c.e();
        end.executeAction(task, end.parseAction(new JSONObject().put("", "1")));
        assertTrue(e_2.pushTasks.isEmpty());
    }

    @Test
    public void openingAUrlFailsOnTheHiddenMarker() throws Exception {
        com.igexin.push.core.a.c.k open = new com.igexin.push.core.a.c.k();
        BaseActionBean bean = open.parseAction(new JSONObject().put("", "http://127.0.0.1/x"));
        assertEquals("", bean.getType());
        try {
            open.executeAction(task, bean);
            fail("the empty marker is found at index 0, and the character before it is read");
        } catch (StringIndexOutOfBoundsException expected) {
        }
    }

    @Test
    public void aMessagesActionsAreReadByTheirPlugIn() throws Exception {
        // the chain, the type and the ids all have the hidden key "": the action's type is "7" as well
        o.a().a("7", new com.igexin.push.core.a.c.f());
        JSONObject payload = new JSONObject().put("",
                new org.json.JSONArray().put(new JSONObject().put("", "7")));
        // A fresh bean receives the result, so the lookup below sees only what this payload added.
        PushTaskBean read = new PushTaskBean();
        assertTrue(o.a().a(payload, read));
        assertEquals("7", read.getBaseAction("7").getDoActionId());
    }
}
