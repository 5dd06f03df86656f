/*
 * Runs a push action that opens a URL in an activity. parseAction copies a URL, an action id and a
 * follow-up action id from the action JSON into a UrlBuilder, and sets two append flags when their
 * optional keys equal a fixed string. executeAction may cut a marked parameter out of the URL and
 * keep that parameter's value as the builder's tag. It then starts a new-task intent from the
 * shared context, with the tag as the target package and the built URL as data, and reports the
 * follow-up action id when one is set. prepareExecuteAction returns success unconditionally, so
 * execution needs no preparation.
 */
package com.igexin.push.core.a.c;

import android.content.Intent;
import android.net.Uri;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.a.b_2;
import com.igexin.push.core.data.UrlBuilder;
import com.igexin.push.core.e_2;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class k implements PushMessageInterface {
    private static final String a = com.igexin.push.config.SdkConfig.TAG_PREFIX;

    // Removes the parameter that starts at the marker from the URL; its value becomes the target package.
    private static void removeTargetParameter(UrlBuilder urlBuilder, String marker) {
        String rawUrl = urlBuilder.baseUrl;
        if (rawUrl == null) {
            return;
        }
        // Returns without touching the builder when the URL is null or lacks the marker, so tag
        // keeps whatever value it had.
        int startIndex = rawUrl.indexOf(marker);
        if (startIndex == -1) {
            return;
        }
        String filter = null;
        String separator = StringDecoder._se_v1("").intern();
        // endIndex searches for the separator from the start of the whole URL, not from
        // startIndex.
        int endIndex = rawUrl.indexOf(separator);
        String newUrl = "";
        String filterKey = StringDecoder._se_v1("").intern();
        // With no separator, the marker runs to the end of the URL. The URL is cut just before the
        // character that precedes the marker, and the text after the first filter key in the tail
        // becomes the filter.
        if (endIndex == -1) {
            newUrl = rawUrl.substring(0, startIndex - 1);
            String tail = rawUrl.substring(startIndex);
            if (tail.contains(filterKey)) {
                filter = tail.substring(tail.indexOf(filterKey) + 1);
            }
        } else {
            char sepClause = rawUrl.charAt(startIndex - 1);
            char sepParam = '?';
            char sepClause2 = '&';
            // When the marker follows '?', the '?' stays in the head and the text after the
            // separator is joined to it, dropping the parameter. The filter comes only from the
            // text between the marker and the separator.
            if (sepClause == sepParam) {
                String head = rawUrl.substring(0, startIndex);
                newUrl = head + rawUrl.substring(endIndex + 1);
                String part = rawUrl.substring(startIndex, endIndex);
                if (part.contains(filterKey)) {
                    filter = part.substring(part.indexOf(filterKey) + 1);
                }
            } else if (rawUrl.charAt(startIndex - 1) == sepClause2) {
                String head = rawUrl.substring(0, startIndex - 1);
                String tail = rawUrl.substring(startIndex);
                int nextIndex = tail.indexOf(separator);
                if (nextIndex != -1) {
                    newUrl = tail.substring(nextIndex);
                    tail = tail.substring(0, nextIndex);
                }
                // The +1 skips a single character at the key's position. If the key is absent,
                // indexOf gives -1, and the whole tail from the marker becomes the filter.
                filter = tail.substring(tail.indexOf(filterKey) + 1);
                newUrl = head + newUrl;
            }
        }
        // Both fields are overwritten here. A marker that follows neither '?' nor '&' therefore
        // leaves an empty baseUrl and a null tag.
        urlBuilder.baseUrl = newUrl;
        urlBuilder.tag = filter;
    }

    @Override // com.igexin.push.extension.mod.PushMessageInterface
    public final boolean executeAction(PushTaskBean aTask, BaseActionBean aAction) {
        String url = "";
        // The cast relies on parseAction, which returns only UrlBuilder instances or null.
        UrlBuilder urlBuilder = (UrlBuilder) aAction;
        String rawUrl = urlBuilder.baseUrl;
        if (rawUrl != null) {
            String invokeSdk = StringDecoder._se_v1("").intern();
            int startIndex = rawUrl.indexOf(invokeSdk);
            // Repeats the parameter-cutting steps of removeTargetParameter inline, using its own
            // marker, separator and key strings.
            if (startIndex != -1) {
                String filter = null;
                String filterKey = StringDecoder._se_v1("").intern();
                int endIndex = rawUrl.indexOf(filterKey);
                String filterKey2 = StringDecoder._se_v1("").intern();
                if (endIndex == -1) {
                    url = rawUrl.substring(0, startIndex - 1);
                    String tail = rawUrl.substring(startIndex);
                    if (tail.contains(filterKey2)) {
                        filter = tail.substring(tail.indexOf(filterKey2) + 1);
                    }
                } else {
                    char sepClause = rawUrl.charAt(startIndex - 1);
                    char sepParam = '?';
                    char sepClause2 = '&';
                    if (sepClause == sepParam) {
                        String head = rawUrl.substring(0, startIndex);
                        String rest = rawUrl.substring(endIndex + 1);
                        url = head + rest;
                        String part = rawUrl.substring(startIndex, endIndex);
                        if (part.contains(filterKey2)) {
                            filter = part.substring(part.indexOf(filterKey2) + 1);
                        }
                    } else if (rawUrl.charAt(startIndex - 1) == sepClause2) {
                        String head = rawUrl.substring(0, startIndex - 1);
                        String tail = rawUrl.substring(startIndex);
                        // When no separator follows the marker, nothing after it is kept, and the
                        // filter is read from the whole tail.
                        int nextIndex = tail.indexOf(filterKey);
                        String rest;
                        if (nextIndex != -1) {
                            rest = tail.substring(nextIndex);
                            String part = tail.substring(0, nextIndex);
                            filter = part.substring(part.indexOf(filterKey2) + 1);
                        } else {
                            filter = tail.substring(tail.indexOf(filterKey2) + 1);
                            rest = "";
                        }
                        url = head + rest;
                    }
                }
                // As in the helper, a marker that follows neither '?' nor '&' ends with an empty
                // URL and a null tag.
                urlBuilder.baseUrl = url;
                urlBuilder.tag = filter;
            }
        }
        Intent intent = new Intent();
        intent.setAction(StringDecoder._se_v1("").intern());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A null tag clears the intent's package, so it is not tied to one app.
        intent.setPackage(urlBuilder.tag);
        intent.setData(Uri.parse(urlBuilder.build()));
        try {
            // Launch failures, such as no matching activity, are swallowed, so the follow-up
            // report and the true result still happen.
            e_2.context.startActivity(intent);
        } catch (Exception e) {
        }
        urlBuilder.build();
        // An empty doActionId means no follow-up. Otherwise b_2.d() is called, then b_2.a with the
        // task, message and follow-up ids.
        if (!aAction.getDoActionId().equals("")) {
            b_2.d();
            b_2.a(aTask.getTaskId(), aTask.getMessageId(), aAction.getDoActionId());
        }
        return true;
    }

    @Override // com.igexin.push.extension.mod.PushMessageInterface
    public final BaseActionBean parseAction(JSONObject aActionJSON) {
        String sessionStatQuery = StringDecoder._se_v1("").intern();
        String batchFlag = StringDecoder._se_v1("").intern();
        String actionIdKey = StringDecoder._se_v1("").intern();
        String doActionIdKey = StringDecoder._se_v1("").intern();
        String urlKey = StringDecoder._se_v1("").intern();
        try {
            // All three keys are required. A missing key, an empty URL or a JSONException returns
            // null instead of a bean.
            if (!aActionJSON.has(urlKey) || !aActionJSON.has(doActionIdKey) || !aActionJSON.has(actionIdKey)) {
                return null;
            }
            String url = aActionJSON.getString(urlKey);
            if (url.equals("")) {
                return null;
            }
            UrlBuilder urlBuilder = new UrlBuilder();
            urlBuilder.setType(StringDecoder._se_v1("").intern());
            urlBuilder.setActionId(aActionJSON.getString(actionIdKey));
            urlBuilder.setDoActionId(aActionJSON.getString(doActionIdKey));
            urlBuilder.baseUrl = url;
            boolean hasStat = aActionJSON.has(sessionStatQuery);
            String tag = StringDecoder._se_v1("").intern();
            // Both optional keys are compared with the same string, tag. An absent key or any
            // other value leaves that flag false.
            if (hasStat && tag.equals(aActionJSON.getString(sessionStatQuery))) {
                urlBuilder.appendVersion = true;
            }
            if (aActionJSON.has(batchFlag) && tag.equals(aActionJSON.getString(batchFlag))) {
                urlBuilder.appendSession = true;
            }
            return urlBuilder;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override // com.igexin.push.extension.mod.PushMessageInterface
    public final PushMessageInterface.ActionPrepareState prepareExecuteAction(PushTaskBean aTask, BaseActionBean aAction) {
        return PushMessageInterface.ActionPrepareState.success;
    }
}
