/*
 * Appends name=value pairs, each url-encoded, to one growing string.
 */
package com.meizu.cloud.pushsdk.net.common;

import android.net.Uri;

/** Form parameters, written as an url-encoded "name=value&..." string. */
public class FormParams {
    private final StringBuilder form = new StringBuilder();

    public FormParams add(String name, String value) {
        // A null value is written as empty: add("a", null) then add("b c", "x") gives
        // "a=&b%20c=x", with '&' only before the second and later pairs.
        if (form.length() > 0) {
            form.append('&');
        }
        form.append(Uri.encode(name)).append('=').append(Uri.encode(value == null ? "" : value));
        return this;
    }

    @Override
    public String toString() {
        return form.toString();
    }
}
