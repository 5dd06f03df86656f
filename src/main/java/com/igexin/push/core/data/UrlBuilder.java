/*
 * Assembles a request URL from baseUrl by optionally appending a version parameter from PushConfig
 * and then the client's session id.
 */
package com.igexin.push.core.data;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.ClientSession;
import com.igexin.push.core.PushConfig;
import com.igexin.push.extension.mod.BaseActionBean;

public final class UrlBuilder extends BaseActionBean {

    public boolean appendVersion;
    /**
     * 是否附加 SessionID
     */
    public boolean appendSession;

    public String tag;

    public String baseUrl;

    private void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    private String getBaseUrl() {
        return baseUrl;
    }

    private void setTag(String tag) {
        this.tag = tag;
    }

    private boolean isAppendVersion() {
        return appendVersion;
    }

    private void enableAppendVersion() {
        appendVersion = true;
    }

    private boolean isAppendSession() {
        return appendSession;
    }

    private void enableAppendSession() {
        appendSession = true;
    }

    private String getTag() {
        return tag;
    }

    /**
     * baseUrl must be non-null whenever either flag is set, because indexOf is called on it; with
     * both flags false it is returned as is. The version is appended before the session id, so the
     * session step's separator test also sees any text the version step added.
     */
    public final String build() {
        String url = this.baseUrl;
        String separator = StringDecoder._se_v1("").intern();
        if (appendVersion) {
            // A separator at index 0 counts as absent, so only a match after the first character
            // selects the first joiner; otherwise the second joiner is used.
            if (url.indexOf(separator) > 0) {
                url += StringDecoder._se_v1("").intern() + PushConfig.versionParam;
            } else {
                url += StringDecoder._se_v1("").intern() + PushConfig.versionParam;
            }
        }
        if (appendSession) {
            ClientSession.Holder.getInstance();
            String sessionId = ClientSession.getSessionId();
            // A null session id skips this step entirely, leaving the URL without it.
            if (sessionId != null) {
                if (url.indexOf(separator) > 0) {
                    url += StringDecoder._se_v1("").intern() + sessionId;
                } else {
                    url += StringDecoder._se_v1("").intern() + sessionId;
                }
            }
        }
        return url;
    }

}
