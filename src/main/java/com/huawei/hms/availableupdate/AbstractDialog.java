package com.huawei.hms.availableupdate;

import android.app.Activity;
import android.app.AlertDialog;

/** Base of the update flow's dialogs: shows the built dialog on an activity and reports the choice. */
public abstract class AbstractDialog {
    public interface Callback {
        void onConfirm(AbstractDialog dialog);

        void onCancel(AbstractDialog dialog);
    }

    public Activity activity;
    public AlertDialog dialog;
    public Callback callback;

    public abstract AlertDialog buildDialog();

    public Activity getActivity() {
        return activity;
    }

    /** The theme of the dialogs; 0 is the activity's own. */
    public int getDialogThemeId() {
        return 0;
    }

    public void show(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
        dialog = buildDialog();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void notifyConfirm() {
        if (callback != null) {
            callback.onConfirm(this);
        }
    }

    public void notifyCancel() {
        if (callback != null) {
            callback.onCancel(this);
        }
    }
}
