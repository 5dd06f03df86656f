/*
 * Builds signed HTTP requests for a set of push-service endpoints and returns each call's
 * TokenResult. The constructor fixes the endpoint URLs once, joining a shared prefix to a
 * per-endpoint path, and swaps in a second prefix when MzSystemUtils.isOverseas() is true. The
 * request methods share one pattern. Each puts its arguments into an insertion-ordered map and
 * copies that map. It computes a signature over the original with SignatureUtils and a signing
 * key, adds the signature to the copy, logs the copy, and hands it to a TokenRequester builder for
 * its target URL. The URL fields are written only in the constructor, so every later call uses the
 * same URLs.
 */
package com.meizu.cloud.pushsdk.platform.api;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.networking.TokenRequester;
import com.meizu.cloud.pushsdk.networking.response.TokenResult;
import com.meizu.cloud.pushsdk.platform.SignatureUtils;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class PushApiRequests {
    /**
     * This field initializer runs before the constructor body, so the first round of URLs is built
     * from this value; the constructor may replace it afterwards.
     */
    private String urlPrefix = StringDecoder._se_v1("").intern();
    /**
     * Each URL field holds urlPrefix joined to one path at the moment of assignment, so changing
     * urlPrefix later does not change these strings.
     */
    private String pushUrl;
    private String getUrl;
    private String statsUrl;
    private String reportUrl;
    private String pushCommandUrl;
    private String boolUrl;
    private String tokenUrl;
    private String unregisterUrl;
    private String subscribeUrl;
    private String queryUrl;
    private String updateUrl;
    private String deleteUrl;
    private String configUrl;
    private String logUrl;

    /**
     * The path strings are kept in locals so the overseas branch below can join them again to the
     * new prefix.
     */
    public PushApiRequests(Context context) {
        String pushPath = StringDecoder._se_v1("").intern();
        pushUrl = urlPrefix + pushPath;
        String getPath = StringDecoder._se_v1("").intern();
        getUrl = urlPrefix + getPath;
        String statsPath = StringDecoder._se_v1("").intern();
        statsUrl = urlPrefix + statsPath;
        String reportPath = StringDecoder._se_v1("").intern();
        reportUrl = urlPrefix + reportPath;
        String pushCommandPath = StringDecoder._se_v1("").intern();
        pushCommandUrl = urlPrefix + pushCommandPath;
        String boolPath = StringDecoder._se_v1("").intern();
        boolUrl = urlPrefix + boolPath;
        String tokenPath = StringDecoder._se_v1("").intern();
        tokenUrl = urlPrefix + tokenPath;
        String unregisterPath = StringDecoder._se_v1("").intern();
        unregisterUrl = urlPrefix + unregisterPath;
        String subscribePath = StringDecoder._se_v1("").intern();
        subscribeUrl = urlPrefix + subscribePath;
        String queryPath = StringDecoder._se_v1("").intern();
        queryUrl = urlPrefix + queryPath;
        String updatePath = StringDecoder._se_v1("").intern();
        updateUrl = urlPrefix + updatePath;
        String deletePath = StringDecoder._se_v1("").intern();
        deleteUrl = urlPrefix + deletePath;
        String configPath = StringDecoder._se_v1("").intern();
        configUrl = urlPrefix + configPath;
        String logPath = StringDecoder._se_v1("").intern();
        logUrl = urlPrefix + logPath;
        // Runs once per construction, after the default URLs are set and before the region check,
        // whichever prefix ends up in use.
        TokenRequester.init();
        if (MzSystemUtils.isOverseas()) {
            // Overseas devices use another host for every endpoint
            urlPrefix = StringDecoder._se_v1("").intern();
            // Every URL must be rebuilt here because the ones above were joined to the old prefix;
            // reassigning urlPrefix alone would leave them pointing at the first host.
            pushUrl = urlPrefix + pushPath;
            getUrl = urlPrefix + getPath;
            statsUrl = urlPrefix + statsPath;
            reportUrl = urlPrefix + reportPath;
            pushCommandUrl = urlPrefix + pushCommandPath;
            boolUrl = urlPrefix + boolPath;
            tokenUrl = urlPrefix + tokenPath;
            unregisterUrl = urlPrefix + unregisterPath;
            subscribeUrl = urlPrefix + subscribePath;
            queryUrl = urlPrefix + queryPath;
            updateUrl = urlPrefix + updatePath;
            deleteUrl = urlPrefix + deletePath;
            configUrl = urlPrefix + configPath;
            logUrl = urlPrefix + logPath;
        }
    }

    /**
     * Posts package name and push ID to pushUrl, signed with appId. appId serves only as the
     * signing key and is not itself sent, unlike in postWithOptions.
     */
    public TokenResult postWithParams(String packageName, String appId, String pushId) {
        HashMap<String, String> params = new LinkedHashMap<>();
        params.put(StringDecoder._se_v1("").intern(), packageName);
        params.put(StringDecoder._se_v1("").intern(), pushId);
        // The copy is taken before signing, so the signature is computed over the bare parameters
        // and the signature entry never feeds into its own value.
        HashMap<String, String> paramAndSign = new LinkedHashMap<>(params);
        String sign = SignatureUtils.getSignature(params, appId);
        paramAndSign.put(StringDecoder._se_v1("").intern(), sign);
        // Logs the whole signed map, signature included, through DebugLogger.i.
        DebugLogger.i(StringDecoder._se_v1("").intern(),  StringDecoder._se_v1("").intern() + paramAndSign);
        // The chain is post(url), addParams, build, execute, and its result is returned unchanged.
        // Nothing here catches what execute throws, so any exception reaches the caller.
        return TokenRequester.post(pushUrl).addParams(paramAndSign).build().execute();
    }

    /**
     * Sends four values to pushCommandUrl: package name, event ID, type as a decimal string (type
     * 3 becomes "3"), and isPrivate mapped to one of two fixed strings.
     */
    public TokenResult postWithCountAndFlag(String packageName, String appId, String eventId, int type, boolean isPrivate) {
        HashMap<String, String> params = new LinkedHashMap<>();
        params.put(StringDecoder._se_v1("").intern(), packageName);
        params.put(StringDecoder._se_v1("").intern(), eventId);
        params.put(StringDecoder._se_v1("").intern(), String.valueOf(type));
        params.put(StringDecoder._se_v1("").intern(), isPrivate ? StringDecoder._se_v1("").intern() : StringDecoder._se_v1("").intern());
        HashMap<String, String> paramAndSign = new LinkedHashMap<>(params);
        String sign = SignatureUtils.getSignature(params, appId);
        paramAndSign.put(StringDecoder._se_v1("").intern(), sign);
        // Unlike postWithParams, this log line starts with the target URL.
        DebugLogger.i(StringDecoder._se_v1("").intern(), pushCommandUrl + StringDecoder._se_v1("").intern() + paramAndSign);
        return TokenRequester.post(pushCommandUrl).addParams(paramAndSign).build().execute();
    }

    /**
     * Sends file with the signed parameters through TokenRequester.upload to a fixed URL rather
     * than one of the URL fields, so the constructor's overseas switch does not change where it
     * goes. The signing key is a fixed string, not a caller argument.
     */
    public TokenResult<String> uploadFile(String packageName, String sn, String path, File file) {
        HashMap<String, String> params = new LinkedHashMap<>();
        params.put(StringDecoder._se_v1("").intern(), packageName);
        params.put(StringDecoder._se_v1("").intern(), sn);
        HashMap<String, String> paramAndSign = new LinkedHashMap<>(params);
        String sign = SignatureUtils.getSignature(params, StringDecoder._se_v1("").intern());
        paramAndSign.put(StringDecoder._se_v1("").intern(), sign);
        // path is added after the signature is computed, so the signature does not cover it; a
        // null or empty path is left out of the request entirely.
        if (!TextUtils.isEmpty(path)) {
            paramAndSign.put(StringDecoder._se_v1("").intern(), path);
        }
        DebugLogger.i(StringDecoder._se_v1("").intern(),  StringDecoder._se_v1("").intern() + paramAndSign);
        return TokenRequester.upload(StringDecoder._se_v1("").intern()).addParams(paramAndSign).addFile(StringDecoder._se_v1("").intern(), file).build().execute();
    }

    /**
     * Passes its arguments straight through by position: appId becomes postWithExtra's packageName
     * and appKey becomes its signing key, so the request goes to tokenUrl.
     */
    public TokenResult subscribeAlias(String appId, String appKey, String pushId, String alias) {
        return postWithExtra(appId, appKey, pushId, alias);
    }

    /**
     * Uses the same positional pass-through as subscribeAlias, but calls postWithTokenExtra, which
     * posts to unregisterUrl.
     */
    public TokenResult unsubscribeAlias(String appId, String appKey, String pushId, String alias) {
        return postWithTokenExtra(appId, appKey, pushId, alias);
    }

    /**
     * Signs package name, push ID and tags with appId and posts them to tokenUrl.
     */
    public TokenResult postWithExtra(String packageName, String appId, String pushId, String tags) {
        HashMap<String, String> params = new LinkedHashMap<>();
        params.put(StringDecoder._se_v1("").intern(), packageName);
        params.put(StringDecoder._se_v1("").intern(), pushId);
        params.put(StringDecoder._se_v1("").intern(), tags);
        HashMap<String, String> paramAndSign = new LinkedHashMap<>(params);
        String sign = SignatureUtils.getSignature(params, appId);
        paramAndSign.put(StringDecoder._se_v1("").intern(), sign);
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + paramAndSign);
        return TokenRequester.post(tokenUrl).addParams(paramAndSign).build().execute();
    }

    /**
     * Like postWithCountAndFlag, it turns the boolean into one of two fixed strings before
     * signing. It then posts to boolUrl, and its log line is prefixed with that URL.
     */
    public TokenResult postWithFlag(String packageName, String appId, String pushId, boolean isCmdMsg) {
        HashMap<String, String> params = new LinkedHashMap<>();
        params.put(StringDecoder._se_v1("").intern(), packageName);
        params.put(StringDecoder._se_v1("").intern(), pushId);
        params.put(StringDecoder._se_v1("").intern(), isCmdMsg ? StringDecoder._se_v1("").intern() : StringDecoder._se_v1("").intern());
        HashMap<String, String> paramAndSign = new LinkedHashMap<>(params);
        String sign = SignatureUtils.getSignature(params, appId);
        paramAndSign.put(StringDecoder._se_v1("").intern(), sign);
        DebugLogger.i(StringDecoder._se_v1("").intern(), boolUrl + StringDecoder._se_v1("").intern() + paramAndSign);
        return TokenRequester.post(boolUrl).addParams(paramAndSign).build().execute();
    }

    /**
     * Uses GET instead of POST, with the same sign-then-attach steps, against getUrl; how the
     * parameters are placed in the request is left to TokenRequester.
     */
    public TokenResult getWithParams(String packageName, String appId, String pushId) {
        HashMap<String, String> params = new LinkedHashMap<>();
        params.put(StringDecoder._se_v1("").intern(), packageName);
        params.put(StringDecoder._se_v1("").intern(), pushId);
        HashMap<String, String> paramAndSign = new LinkedHashMap<>(params);
        String sign = SignatureUtils.getSignature(params, appId);
        paramAndSign.put(StringDecoder._se_v1("").intern(), sign);
        DebugLogger.i(StringDecoder._se_v1("").intern(),  StringDecoder._se_v1("").intern() + paramAndSign);
        return TokenRequester.get(getUrl).addParams(paramAndSign).build().execute();
    }

    /**
     * Posts to unregisterUrl. A null tags is stored as-is, because LinkedHashMap accepts null
     * values.
     */
    public TokenResult postWithTokenExtra(String packageName, String appId, String pushId, String tags) {
        HashMap<String, String> params = new LinkedHashMap<>();
        params.put(StringDecoder._se_v1("").intern(), packageName);
        params.put(StringDecoder._se_v1("").intern(), pushId);
        params.put(StringDecoder._se_v1("").intern(), tags);
        HashMap<String, String> paramAndSign = new LinkedHashMap<>(params);
        String sign = SignatureUtils.getSignature(params, appId);
        paramAndSign.put(StringDecoder._se_v1("").intern(), sign);
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + paramAndSign);
        return TokenRequester.post(unregisterUrl).addParams(paramAndSign).build().execute();
    }

    /**
     * Sends a GET to reportUrl with the same two parameters and the same appId signing as
     * getWithParams.
     */
    public TokenResult getWithAlternate(String packageName, String appId, String pushId) {
        HashMap<String, String> params = new LinkedHashMap<>();
        params.put(StringDecoder._se_v1("").intern(), packageName);
        params.put(StringDecoder._se_v1("").intern(), pushId);
        HashMap<String, String> paramAndSign = new LinkedHashMap<>(params);
        String sign = SignatureUtils.getSignature(params, appId);
        paramAndSign.put(StringDecoder._se_v1("").intern(), sign);
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + paramAndSign);
        return TokenRequester.get(reportUrl).addParams(paramAndSign).build().execute();
    }

    /**
     * Here appId is both a sent parameter and the signing key. Four values are posted to
     * updateUrl.
     */
    public TokenResult postWithOptions(String packageName, String appId, String pushId, String msg) {
        HashMap<String, String> params = new LinkedHashMap<>();
        params.put(StringDecoder._se_v1("").intern(), packageName);
        params.put(StringDecoder._se_v1("").intern(), appId);
        params.put(StringDecoder._se_v1("").intern(), pushId);
        params.put(StringDecoder._se_v1("").intern(), msg);
        HashMap<String, String> paramAndSign = new LinkedHashMap<>(params);
        String sign = SignatureUtils.getSignature(params, appId);
        paramAndSign.put(StringDecoder._se_v1("").intern(), sign);
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + paramAndSign);
        return TokenRequester.post(updateUrl).addParams(paramAndSign).build().execute();
    }

    /**
     * Takes no push ID: only package name and tags are signed and posted, to subscribeUrl.
     */
    public TokenResult postUpdate(String packageName, String appId, String tags) {
        HashMap<String, String> params = new LinkedHashMap<>();
        params.put(StringDecoder._se_v1("").intern(), packageName);
        params.put(StringDecoder._se_v1("").intern(), tags);
        HashMap<String, String> paramAndSign = new LinkedHashMap<>(params);
        String sign = SignatureUtils.getSignature(params, appId);
        paramAndSign.put(StringDecoder._se_v1("").intern(), sign);
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + paramAndSign);
        return TokenRequester.post(subscribeUrl).addParams(paramAndSign).build().execute();
    }

    /**
     * pushTime is passed through as a string with no parsing or checking here. The three values
     * are posted to deleteUrl.
     */
    public TokenResult postDelete(String packageName, String appId, String pushId, String pushTime) {
        HashMap<String, String> params = new LinkedHashMap<>();
        params.put(StringDecoder._se_v1("").intern(), packageName);
        params.put(StringDecoder._se_v1("").intern(), pushId);
        params.put(StringDecoder._se_v1("").intern(), pushTime);
        HashMap<String, String> paramAndSign = new LinkedHashMap<>(params);
        String sign = SignatureUtils.getSignature(params, appId);
        paramAndSign.put(StringDecoder._se_v1("").intern(), sign);
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + paramAndSign);
        return TokenRequester.post(deleteUrl).addParams(paramAndSign).build().execute();
    }

    /**
     * params is declared as Map rather than HashMap, but the copy, signing and logging steps are
     * unchanged; the request is a GET to queryUrl.
     */
    public TokenResult getRequest(String packageName, String appId, String pushId) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(StringDecoder._se_v1("").intern(), packageName);
        params.put(StringDecoder._se_v1("").intern(), pushId);
        HashMap<String, String> paramAndSign = new LinkedHashMap<>(params);
        String sign = SignatureUtils.getSignature(params, appId);
        paramAndSign.put(StringDecoder._se_v1("").intern(), sign);
        DebugLogger.i(StringDecoder._se_v1("").intern(),  StringDecoder._se_v1("").intern() + paramAndSign);
        return TokenRequester.get(queryUrl).addParams(paramAndSign).build().execute();
    }
}
