/*
 * A one-button prompt. buildDialog runs inside show, after show has stored the activity and
 * callback. It sets the optional title, the message and an OK button. OK clicks go to
 * notifyConfirm and cancellation goes to notifyCancel, and both forward to the stored callback
 * when one is set.
 */
package com.huawei.hms.availableupdate;

import android.app.AlertDialog;
import android.content.DialogInterface;

/** A dialog with a title, an optional message and one button. */
public abstract class PromptDialog extends AbstractDialog {
    public final CharSequence message;

    public PromptDialog(CharSequence message) {
        this.message = message;
    }

    /** The title's string resource; 0 for none. */
    public int getTitleResId() {
        return 0;
    }

    @Override
    public AlertDialog buildDialog() {
        // getActivity is only set once show has run, so buildDialog must not be called before
        // show.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), getDialogThemeId());
        // A title id of 0 leaves the dialog without a title.
        if (getTitleResId() != 0) {
            builder.setTitle(getTitleResId());
        }
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                notifyConfirm();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                notifyCancel();
            }
        });
        return builder.create();
    }
}
