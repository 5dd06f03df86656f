/*
 * Extracts and compares the hosts and paths of URLs against lists of conditions. The list checks
 * return true on the first matching entry and false for a null or empty list. Single checks reduce
 * both sides through getHost2 or normalizeUrl, which turn http and https URLs into their host and
 * treat other strings differently. Empty inputs and failures are logged and answered with false or
 * an empty host rather than thrown.
 */
package unnamed;

import android.annotation.TargetApi;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import apkmanager.stringen.v1.StringDecoder;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class UrlUtils {

    /**
     * Empty input gives null. A string that is not an http or https URL is returned unchanged, so
     * a bare host name passes through, while network URLs are reduced to their host.
     */
    public static String normalizeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            LogUtil.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return null;
        } else if (!URLUtil.isNetworkUrl(url)) {
            return url;
        } else {
            return getHost2(url);
        }
    }

    @TargetApi(9)
    public static String getHost2(String url) {
        // Empty input is returned as given, so null stays null. Non-network or malformed URLs give
        // an empty string, and a decoded regex replacement is applied before parsing with
        // java.net.URL.
        if (TextUtils.isEmpty(url)) {
            LogUtil.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return url;
        }
        try {
            if (!URLUtil.isNetworkUrl(url)) {
                LogUtil.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                return "";
            }
            return new URL(url.replaceAll(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())).getHost();
        } catch (MalformedURLException e) {
            LogUtil.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + e.getMessage());
            return "";
        }
    }

    public static boolean matchesAnyPath(String path, String[] conditions) {
        if (conditions == null || conditions.length == 0) {
            LogUtil.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return false;
        }
        for (String match_host : conditions) {
            if (matchesPath(path, match_host)) {
                return true;
            }
        }
        return false;
    }

    public static boolean matchesPath(String path, String conditionUrl) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(conditionUrl)) {
            return false;
        }
        // Paths containing either of two decoded substrings are rejected before any comparison.
        if (path.contains(StringDecoder._se_v1("").intern()) || path.contains(StringDecoder._se_v1("").intern())) {
            Log.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return false;
        } else if (conditionUrl.equals(path) || path.startsWith(conditionUrl + StringDecoder._se_v1("").intern()) || path.startsWith(conditionUrl + StringDecoder._se_v1("").intern())) {
            return true;
        } else {
            // The segment-depth rule applies only to conditions ending in a decoded suffix.
            if (!conditionUrl.endsWith(StringDecoder._se_v1("").intern())) {
                return false;
            }
            // The path must be exactly one segment deeper than the condition.
            List pathSegments = Uri.parse(conditionUrl).getPathSegments();
            // For example, a condition with two Uri path segments admits a path with three,
            // provided the path also starts with the condition text.
            if (Uri.parse(path).getPathSegments().size() - pathSegments.size() != 1) {
                return false;
            }
            return path.startsWith(conditionUrl);
        }
    }

    public static boolean matchesAnyDomain(String url, String[] conditions) {
        if (conditions == null || conditions.length == 0) {
            LogUtil.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return false;
        }
        for (String match_host : conditions) {
            if (matchesDomainSuffix(url, match_host)) {
                return true;
            }
        }
        return false;
    }

    public static boolean matchesDomainSuffix(String url, String match_host) {
        // The url is reduced to its host first, so a non-network url becomes empty and fails the
        // next check.
        url = getHost2(url);
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(match_host)) {
            LogUtil.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return false;
        }
        // A bare host stays as written, and an http or https URL is cut down to its host.
        match_host = normalizeUrl(match_host);
        if (TextUtils.isEmpty(match_host)) {
            Log.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return false;
        } else if (match_host.equals(url)) {
            return true;
        } else if (!url.endsWith(match_host)) {
            return false;
        } else {
            try {
                // Strips the matched suffix and checks what is left: a 15-character host ending in
                // an 11-character condition leaves 4 characters, which must end with a decoded
                // separator and match a decoded regex.
                url = url.substring(0, url.length() - match_host.length());
                if (!url.endsWith(StringDecoder._se_v1("").intern())) {
                    return false;
                }
                return url.matches(StringDecoder._se_v1("").intern());
            } catch (IndexOutOfBoundsException e) {
                LogUtil.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + e.getMessage());
                return false;
            } catch (Exception e) {
                LogUtil.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + e.getMessage());
                return false;
            }
        }
    }

    public static boolean hostEquals(String url, String host) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(host)) {
            Log.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return false;
        }
        // TextUtils.equals compares the extracted host of url with the normalized host and treats
        // two nulls as equal.
        return TextUtils.equals(getHost2(url), normalizeUrl(host));
    }

    public static boolean hostEqualsAny(String url, String[] hosts) {
        if (hosts == null || hosts.length == 0) {
            LogUtil.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return false;
        }
        for (String host : hosts) {
            if (hostEquals(url, host)) {
                return true;
            }
        }
        return false;
    }
}
