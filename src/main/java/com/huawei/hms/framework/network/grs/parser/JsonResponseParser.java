/*
 * Loads the app's local GRS configuration and parses its JSON into the GrsLocalModel and
 * CountryGroup list held by LocalConfigCache. The constructor picks the config name, falling back
 * to a fixed default when the app supplies none, and passes it to loadConfig. The three parse
 * methods override LocalConfigCache hooks and all report 0 for success and -1 for failure. The
 * services and countries parsers each replace their field before parsing, so a failed parse leaves
 * a new, partly filled object in place of the old one.
 */
package com.huawei.hms.framework.network.grs.parser;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsApp;
import com.huawei.hms.framework.network.grs.local.model.CountryGroup;
import com.huawei.hms.framework.network.grs.local.model.GrsLocalModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonResponseParser extends LocalConfigCache {

    /**
     * ready is set to true only when loadConfig returns 0; any other result leaves it unchanged,
     * so callers should check it before using the parsed data.
     */
    public JsonResponseParser(Context context, boolean detailed) {
        this.detailed = detailed;
        String appConfigName = GrsApp.getInstance().getAppConfigName();
        Logger.i(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + appConfigName);
        int result = loadConfig(TextUtils.isEmpty(appConfigName) ? StringDecoder.decode("").intern() : appConfigName, context, true);
        if (result == 0) {
            this.ready = true;
        }
    }

    @Override // com.huawei.hms.framework.network.grs.parser.LocalConfigCache
    public int parseConfigServices(String json) {
        String intern = StringDecoder.decode("").intern();
        this.localConfig = new GrsLocalModel();
        try {
            JSONObject jSONObject = new JSONObject(json);
            try {
                // Only element 0 is read and later elements are ignored; an empty array makes
                // getJSONObject throw, which returns -1.
                JSONObject jSONObject2 = jSONObject.getJSONArray(StringDecoder.decode("").intern()).getJSONObject(0);
                try {
                    this.localConfig.setName(jSONObject2.getString(StringDecoder.decode("").intern()));
                    try {
                        JSONArray jSONArray = jSONObject2.getJSONArray(StringDecoder.decode("").intern());
                        if (jSONArray != null) {
                            if (jSONArray.length() == 0) {
                                return -1;
                            } else if (jSONObject2.has(intern)) {
                                // parseServices fills localConfig only after the name and the
                                // required array have passed the checks above.
                                parseServices(jSONObject2.getJSONArray(intern));
                                return 0;
                            } else {
                                return 0;
                            }
                        } else {
                            return -1;
                        }
                    } catch (JSONException e) {
                        Logger.w(StringDecoder.decode("").intern(), StringDecoder.decode("").intern(), e);
                        return -1;
                    }
                } catch (JSONException e2) {
                    Logger.w(StringDecoder.decode("").intern(), StringDecoder.decode("").intern(), e2);
                    return -1;
                }
            } catch (JSONException e3) {
                Logger.w(StringDecoder.decode("").intern(), StringDecoder.decode("").intern(), e3);
                return -1;
            }
        } catch (JSONException e4) {
            Logger.w(StringDecoder.decode("").intern(), StringDecoder.decode("").intern(), e4);
            return -1;
        }
    }

    @Override // com.huawei.hms.framework.network.grs.parser.LocalConfigCache
    public int parseConfigCountries(String json) {
        String intern = StringDecoder.decode("").intern();
        String intern2 = StringDecoder.decode("").intern();
        String intern3 = StringDecoder.decode("").intern();
        this.countryGroups = new ArrayList<>(16);
        try {
            JSONObject jSONObject = new JSONObject(json);
            JSONArray jSONArray = null;
            if (jSONObject.has(intern2)) {
                jSONArray = jSONObject.getJSONArray(intern2);
            } else if (jSONObject.has(StringDecoder.decode("").intern())) {
                intern2 = StringDecoder.decode("").intern();
                jSONArray = jSONObject.getJSONArray(intern2);
            } else {
                Logger.e(intern3, StringDecoder.decode("").intern());
            }
            // Neither key was present, so after the error logged above the parse fails.
            if (jSONArray == null) {
                return -1;
            }
            // An empty group array counts as success and leaves countryGroups empty.
            if (jSONArray.length() == 0) {
                return 0;
            }
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                CountryGroup countryGroup = new CountryGroup();
                // getString throws when id, name or description is missing, which ends the whole
                // parse with -1.
                countryGroup.setId(jSONObject2.getString(StringDecoder.decode("").intern()));
                countryGroup.setName(jSONObject2.getString(StringDecoder.decode("").intern()));
                countryGroup.setDescription(jSONObject2.getString(StringDecoder.decode("").intern()));
                JSONArray jSONArray2 = null;
                if (jSONObject2.has(intern)) {
                    jSONArray2 = jSONObject2.getJSONArray(intern);
                } else if (jSONObject2.has(StringDecoder.decode("").intern())) {
                    jSONArray2 = jSONObject2.getJSONArray(StringDecoder.decode("").intern());
                } else {
                    Logger.w(intern3, StringDecoder.decode("").intern());
                }
                Set<String> hashSet = new HashSet<>(16);
                // A group without countries aborts the parse with -1, but groups added in earlier
                // iterations stay in countryGroups. For example, if the second of three groups has
                // an empty list, countryGroups keeps one group.
                if (jSONArray2 == null || jSONArray2.length() == 0) {
                    return -1;
                }
                for (int i2 = 0; i2 < jSONArray2.length(); i2++) {
                    // The HashSet drops duplicate entries, so a list of A, A, B becomes a
                    // two-element set.
                    hashSet.add((String) jSONArray2.get(i2));
                }
                countryGroup.setCountries(hashSet);
                this.countryGroups.add(countryGroup);
            }
            return 0;
        } catch (JSONException e) {
            Logger.w(intern3, StringDecoder.decode("").intern(), e);
            return -1;
        }
    }

    @Override // com.huawei.hms.framework.network.grs.parser.LocalConfigCache
    public int parseConfigExtras(String json) {
        // Extras go straight to the inherited parseServiceJson, and its return code is passed back
        // unchanged.
        return parseServiceJson(json);
    }
}
