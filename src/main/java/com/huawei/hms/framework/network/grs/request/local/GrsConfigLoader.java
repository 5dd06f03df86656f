/*
 * Loads the GRS server settings from a bundled asset and keeps them in a static field for later
 * calls. The asset's JSON holds a nested object: its array becomes the base URL list, and its
 * other fields give the query endpoint, path and timeout. Once the config object exists, later
 * calls return that stored instance without reading the asset again.
 */
package com.huawei.hms.framework.network.grs.request.local;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.client.AssetReader;
import com.huawei.hms.framework.network.grs.report.GrsServerConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GrsConfigLoader {
    private static final String TAG = "";
    /**
     * This field is shared by all callers. It stays null until a parse gets as far as creating the
     * config, so an empty asset is read again on each call.
     */
    private static GrsServerConfig serverConfig;

    // Reads the server configuration from the assets once and caches it
    public static synchronized GrsServerConfig load(Context context) {
        GrsServerConfig grsServerConfig;
        synchronized (GrsConfigLoader.class) {
            if (serverConfig != null) {
                grsServerConfig = serverConfig;
            } else {
                // A missing or empty asset yields null and leaves nothing cached.
                String readAssetAsString = AssetReader.readAssetAsString(StringDecoder._se_v1("").intern(), context);
                if (TextUtils.isEmpty(readAssetAsString)) {
                    grsServerConfig = null;
                } else {
                    List list;
                    try {
                        JSONArray jSONArray;
                        JSONObject jSONObject = new JSONObject(readAssetAsString).getJSONObject(StringDecoder._se_v1("").intern());
                        String intern = StringDecoder._se_v1("").intern();
                        jSONArray = jSONObject.getJSONArray(intern);
                        // An empty array is stored as a null base URL list rather than an empty
                        // one.
                        if (jSONArray == null || jSONArray.length() <= 0) {
                            list = null;
                        } else {
                            List arrayList = new ArrayList();
                            for (int i = 0; i < jSONArray.length(); i++) {
                                // Each element is stored in its string form, so entries that are
                                // not strings are converted rather than rejected.
                                arrayList.add(jSONArray.get(i).toString());
                            }
                            list = arrayList;
                        }
                        // The object is cached before its fields are set. If a later field is
                        // missing or has the wrong type, the JSONException path returns this
                        // partly filled instance, and it stays cached for later calls.
                        serverConfig = new GrsServerConfig();
                        serverConfig.setBaseUrls(list);
                        intern = StringDecoder._se_v1("").intern();
                        serverConfig.setQueryEndpoint(jSONObject.getString(intern));
                        intern = StringDecoder._se_v1("").intern();
                        serverConfig.setQueryPath(jSONObject.getString(intern));
                        intern = StringDecoder._se_v1("").intern();
                        serverConfig.setQueryTimeout(jSONObject.getInt(intern));
                        grsServerConfig = serverConfig;
                    } catch (JSONException e) {
                        Logger.w(TAG, StringDecoder._se_v1("").intern(), e);
                        grsServerConfig = serverConfig;
                    }
                }
            }
        }
        return grsServerConfig;
    }
}
