/*
 * Chooses a country code from a routing policy string. resolveCountry returns null for an empty
 * policy and a fixed result for two fixed policy values. Any other policy goes to selectCountry.
 * selectCountry walks the policy's tokens in order and returns the first that resolves, either
 * from the country fields of the given GrsBaseInfo or from a GrsServiceQuery. The read-only
 * specialValues set is the only state shared between calls.
 */
package com.huawei.hms.framework.network.grs.parser;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.config.ConfigRequest;
import com.huawei.hms.framework.network.grs.c.GrsServiceQuery;

import java.util.Collections;
import java.util.Set;

public class CountryResolver {
    private static final String logTag = "";
    /**
     * Tokens outside this fixed set are ignored by selectCountry, and wrapping it unmodifiable
     * stops callers from adding to it.
     */
    public static final Set<String> specialValues = Collections.unmodifiableSet(new SpecialValueSet(16));

    /**
     * Returns null only for a null or empty policy; any other input yields a String, possibly
     * empty.
     */
    public static String resolveCountry(Context context, ConfigRequest configRequest, String routePolicy, GrsBaseInfo grsBaseInfo, boolean isSync) {
        if (TextUtils.isEmpty(routePolicy)) {
            Logger.w(logTag, StringDecoder.decode("").intern());
            return null;
        } else if (!StringDecoder.decode("").intern().equals(routePolicy) && !StringDecoder.decode("").intern().equals(routePolicy)) {
            return selectCountry(context, configRequest, routePolicy, grsBaseInfo, isSync);
        } else {
            Logger.v(logTag, StringDecoder.decode("").intern());
            return StringDecoder.decode("").intern();
        }
    }

    private static String selectCountry(Context context, ConfigRequest configRequest, String routePolicy, GrsBaseInfo grsBaseInfo, boolean isSync) {
        String serCountry = grsBaseInfo.getSerCountry();
        String regCountry = grsBaseInfo.getRegCountry();
        String issueCountry = grsBaseInfo.getIssueCountry();
        // Tokens are tried left to right and trimmed before comparison, so their order in the
        // policy sets the priority. A token whose country field is empty or equals the excluded
        // value falls through to the next token.
        for (String policy : routePolicy.split(StringDecoder.decode("").intern())) {
            if (specialValues.contains(policy.trim())) {
                if (StringDecoder.decode("").intern().equals(policy.trim()) && !TextUtils.isEmpty(serCountry) && !StringDecoder.decode("").intern().equals(serCountry)) {
                    Logger.i(logTag, StringDecoder.decode("").intern() + serCountry);
                    return serCountry;
                } else if (StringDecoder.decode("").intern().equals(policy.trim()) && !TextUtils.isEmpty(regCountry) && !StringDecoder.decode("").intern().equals(regCountry)) {
                    Logger.i(logTag, StringDecoder.decode("").intern() + regCountry);
                    return regCountry;
                } else if (StringDecoder.decode("").intern().equals(policy.trim()) && !TextUtils.isEmpty(issueCountry) && !StringDecoder.decode("").intern().equals(issueCountry)) {
                    Logger.i(logTag, StringDecoder.decode("").intern() + issueCountry);
                    return issueCountry;
                } else if (!StringDecoder.decode("").intern().equals(policy.trim())) {
                    continue;
                } else {
                    // The query is built with a fresh GrsBaseInfo rather than the caller's, and
                    // its result is returned whatever it is.
                    String queryService = new GrsServiceQuery(context, configRequest, new GrsBaseInfo()).queryService(isSync);
                    Logger.i(logTag, StringDecoder.decode("").intern() + queryService);
                    return queryService;
                }
            }
        }
        // No token resolved, which includes a policy with no token in specialValues.
        return "";
    }
}
