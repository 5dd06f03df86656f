package com.igexin.push.core;

import android.content.Intent;
import android.os.Bundle;

/** Hands a notification click on to the app, and keeps the third-party feedback counts. */
public class PushActionDispatcher {
    private static final PushActionDispatcher INSTANCE = new PushActionDispatcher();

    public static PushActionDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(Intent intent) {
        Bundle extras = intent.getExtras();
        m.a().a(extras == null ? new Bundle() : extras);
    }

    /** Forgets which third-party feedbacks were sent. */
    public void resetCache() {
        e_2.thirdPartyFeedbackSent.clear();
    }

    /** Starts the count of third-party feedbacks again. */
    public void resetCounters() {
        e_2.thirdPartyFeedbackCount = 0;
    }
}
