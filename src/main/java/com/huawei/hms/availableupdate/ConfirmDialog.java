/*
 * Builds an AlertDialog whose text is a string resource formatted with the current message. Its
 * positive button reports confirm and its negative button reports cancel, through the base class's
 * notify methods. The message starts as a string resource read when the object is created.
 * setMessage has to be called before buildDialog for the new text to appear, because the text is
 * fixed when the dialog is built.
 */
package com.huawei.hms.availableupdate;

import android.app.AlertDialog;
import android.content.DialogInterface;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.utils.ResourceLoaderUtil;

/**
 * Dialog showing a formatted message with a positive and a negative button.
 */
public class ConfirmDialog extends AbstractDialog {
    public String message = ResourceLoaderUtil.getString(StringDecoder.decode("").intern());

    /**
     * set message
     *
     * @param message message to show
     */
    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public AlertDialog buildDialog() {
        int strResId = ResourceLoaderUtil.getStringId(StringDecoder.decode("").intern());
        int positiveBtnStrRes = ResourceLoaderUtil.getStringId(StringDecoder.decode("").intern());
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), getDialogThemeId());
        // The message is passed as a format argument to the resource string rather than shown
        // directly, so the resource text decides where the message appears.
        builder.setMessage(getActivity().getString(strResId, message));
        builder.setPositiveButton(positiveBtnStrRes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                notifyConfirm();
            }
        });
        builder.setNegativeButton(
                ResourceLoaderUtil.getStringId(StringDecoder.decode("").intern()),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        notifyCancel();
                    }
                });
        return builder.create();
    }
}
