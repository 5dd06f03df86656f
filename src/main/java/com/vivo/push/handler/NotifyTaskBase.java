package com.vivo.push.handler;

import android.app.NotificationManager;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.push.BaseCommand;
import com.vivo.push.PushCommand;
import com.vivo.push.sdk.PushMessageCallback;
import com.vivo.push.security.RsaSignatureManager;

import java.nio.charset.StandardCharsets;
import java.security.PublicKey;

/** A handler of a message for the app: execute() reaches onTask(); the callback is the app's. */
public abstract class NotifyTaskBase extends BaseCommand {
    /** Event code of a notification that the app's switch blocks. */
    static final int NOTIFICATIONS_OFF = 2104;
    public PushMessageCallback callback;

    public NotifyTaskBase(PushCommand command) {
        super(command);
    }

    @Override
    public void execute(PushCommand command) {
        onTask(command);
    }

    public void onTask(PushCommand command) {
    }

    /** 0 when notifications may show, else the event code that tells why not. */
    public int checkNotifyStatus() {
        NotificationManager nm = this.context.getSystemService(NotificationManager.class);
        return nm != null && nm.areNotificationsEnabled() ? 0 : NOTIFICATIONS_OFF;
    }

    /** Whether the signature (Base64) of the content is valid for the key. */
    public boolean verifySignature(PublicKey key, String content, String signature) {
        if (key == null || TextUtils.isEmpty(content) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            return new RsaSignatureManager(this.context).verify(content.getBytes(StandardCharsets.UTF_8), key,
                    Base64.decode(signature, Base64.DEFAULT));
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
