/*
 * Parses a local JSON routing configuration into the model and lists held by the LocalConfigCache
 * base class. The constructor stores the detailed flag, calls loadConfig, and sets ready only when
 * loadConfig returns 0. parseConfigServices replaces localConfig with a fresh model and stores its
 * name and expiry, parseConfigCountries rebuilds countryGroups, and parseConfigExtras adds one
 * ServiceConfig per new service name, using parseCountryGroups for groups nested inside a service.
 * The three parse overrides return 0 on success and -1 on failure, and calling parseConfigServices
 * after parseConfigExtras would drop the services it added, because localConfig is reassigned.
 */
package com.huawei.hms.framework.network.grs.b;

import android.content.Context;

import apkmanager.stringen.v1.H7eed4a13;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.local.model.CountryGroup;
import com.huawei.hms.framework.network.grs.local.model.GrsLocalModel;
import com.huawei.hms.framework.network.grs.local.model.ServiceConfig;
import com.huawei.hms.framework.network.grs.local.model.ServiceParams;
import com.huawei.hms.framework.network.grs.parser.LocalConfigCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class c extends LocalConfigCache {
    public c(Context context, boolean parseCountriesEnabled) {
        // The detailed flag is stored before loadConfig runs, so any parse step reached during
        // loading already sees it; ready keeps its previous value unless loadConfig returns 0.
        detailed = parseCountriesEnabled;
        int ret = loadConfig(H7eed4a13._se_v1("")
            .intern(), context, false);
        if (ret == 0) {
            ready = true;
        }
    }

    @Override
    public int parseConfigServices(String inputStream) {
        // The model is replaced before anything is read, so after a failed parse localConfig holds
        // a new, mostly empty model rather than the earlier one.
        localConfig = new GrsLocalModel();
        JSONObject jsonObject = null;
        JSONObject gipObject = null;
        try {
            jsonObject = new JSONObject(inputStream);
        } catch (JSONException e) {
            Logger.w(H7eed4a13._se_v1("")
                .intern(),
                H7eed4a13._se_v1("")
                    .intern(),
                e);
            return -1;
        }
        try {
            // The nested object, the version string, the expiry number and the entries array are
            // each read in their own try block. A missing or mistyped value logs a warning and
            // returns -1 at once, and the later fields are not read.
            gipObject = jsonObject.getJSONObject(H7eed4a13._se_v1("")
                .intern());
        } catch (JSONException e) {
            Logger.w(H7eed4a13._se_v1("")
                .intern(),
                H7eed4a13._se_v1("")
                    .intern(),
                e);
            return -1;
        }

        String version;
        try {
            version = gipObject.getString(H7eed4a13._se_v1("")
                .intern());
        } catch (JSONException e) {
            Logger.w(H7eed4a13._se_v1("")
                .intern(),
                H7eed4a13._se_v1("")
                    .intern(),
                e);
            return -1;
        }

        long expire;
        try {
            expire = gipObject.getLong(H7eed4a13._se_v1("")
                .intern());
        } catch (JSONException e) {
            Logger.w(H7eed4a13._se_v1("")
                .intern(),
                H7eed4a13._se_v1("")
                    .intern(),
                e);
            return -1;
        }

        JSONArray entries = null;
        try {
            entries = gipObject.getJSONArray(H7eed4a13._se_v1("")
                .intern());
        } catch (JSONException e) {
            Logger.w(H7eed4a13._se_v1("")
                .intern(),
                H7eed4a13._se_v1("")
                    .intern(),
                e);
            return -1;
        }

        // Name and expiry are set only after all four lookups have succeeded.
        localConfig.setName(version);
        localConfig.setExpire(expire);
        // The entries array is only checked for size, not stored. For example, an empty array
        // returns -1 even though name and expiry are already on the model.
        if (entries == null || entries.length() == 0) {
            return -1;
        }

        return 0;
    }

    /**
     * Builds one CountryGroup per key of countryConfigs. It returns an empty list, never null, for
     * a null or empty object and for any JSONException.
     */
    public List<CountryGroup> parseCountryGroups(JSONArray entries, JSONObject countryConfigs) {
        String subList = H7eed4a13._se_v1("").intern();
        String tag = H7eed4a13._se_v1("").intern();
        if (countryConfigs == null || countryConfigs.length() == 0) {
            return new ArrayList<CountryGroup>();
        }
        try {
            ArrayList<CountryGroup> countryLinkedList = new ArrayList<>(16);
            CountryGroup countryGroup = null;
            for (Iterator<String> it = countryConfigs.keys(); it.hasNext();) {
                String head = it.next();
                countryGroup = new CountryGroup();
                countryGroup.setId(head);
                // Each value must be an object holding name and description strings, or the
                // JSONException below turns the whole result into an empty list.
                JSONObject entry = countryConfigs.getJSONObject(head);
                countryGroup.setName(entry.getString(H7eed4a13._se_v1("").intern()));
                countryGroup.setDescription(entry.getString(H7eed4a13._se_v1("").intern()));
                JSONArray countries = null;
                // the country list may sit under either of two keys, the first one is preferred
                String fallbackKey = H7eed4a13._se_v1("").intern();
                // The country array is read from subList when present, otherwise from fallbackKey;
                // with neither, a warning is logged and countries stays null.
                if (entry.has(subList)) {
                    countries = entry.getJSONArray(subList);
                } else if (entry.has(fallbackKey)) {
                    countries = entry.getJSONArray(fallbackKey);
                } else {
                    Logger.w(tag, H7eed4a13._se_v1("").intern());
                }
                Set<String> cpys = new HashSet<>(16);
                // A group with no countries ends the whole call with an empty list, and groups
                // built for earlier keys are dropped.
                if (countries == null || countries.length() == 0) {
                    return new ArrayList<CountryGroup>();
                }
                for (int k = 0; k < countries.length(); k++) {
                    // Each element is cast to String, and the set removes duplicates: an array of
                    // "x", "x", "y" gives a two-entry set.
                    cpys.add((String) countries.get(k));
                }
                countryGroup.setCountries(cpys);
                countryLinkedList.add(countryGroup);
            }
            return countryLinkedList;
        } catch (JSONException e) {
            Logger.w(tag, H7eed4a13._se_v1("").intern(), e);
            return new ArrayList<CountryGroup>();
        }
    }

    @Override
    public int parseConfigCountries(String inputStream) {
        String arrayKey = H7eed4a13._se_v1("").intern();
        String objectKey = H7eed4a13._se_v1("").intern();
        String tag = H7eed4a13._se_v1("").intern();
        countryGroups = new ArrayList<CountryGroup>(16);
        try {
            JSONObject jsonObject = new JSONObject(inputStream);
            String objectFallbackKey = H7eed4a13._se_v1("").intern();
            JSONObject entries = null;
            // The group object comes from objectKey, or from objectFallbackKey when objectKey is
            // absent; with neither, an error is logged and the method returns -1.
            if (jsonObject.has(objectKey)) {
                entries = jsonObject.getJSONObject(objectKey);
            } else if (jsonObject.has(objectFallbackKey)) {
                entries = jsonObject.getJSONObject(objectFallbackKey);
            } else {
                Logger.e(tag, H7eed4a13._se_v1("").intern());
            }
            if (entries == null) {
                return -1;
            }
            // An empty group object is not an error: the method returns 0 and leaves countryGroups
            // empty.
            if (entries.length() != 0) {
                CountryGroup countryGroup = null;
                for (Iterator<String> it = entries.keys(); it.hasNext();) {
                    String head = it.next();
                    countryGroup = new CountryGroup();
                    countryGroup.setId(head);
                    JSONObject entry = entries.getJSONObject(head);
                    countryGroup.setName(entry.getString(H7eed4a13._se_v1("").intern()));
                    countryGroup.setDescription(entry.getString(H7eed4a13._se_v1("").intern()));
                    JSONArray countries = null;
                    String arrayFallbackKey = H7eed4a13._se_v1("").intern();
                    if (entry.has(arrayKey)) {
                        countries = entry.getJSONArray(arrayKey);
                    } else if (entry.has(arrayFallbackKey)) {
                        countries = entry.getJSONArray(arrayFallbackKey);
                    } else {
                        Logger.w(tag, H7eed4a13._se_v1("").intern());
                    }
                    Set<String> cpys = new HashSet<>(16);
                    // A group without a country array, or with an empty one, returns -1 at that
                    // point, so the groups added before it are kept and the later ones are never
                    // read.
                    if (countries == null || countries.length() == 0) {
                        return -1;
                    }
                    for (int k = 0; k < countries.length(); k++) {
                        cpys.add((String) countries.get(k));
                    }
                    countryGroup.setCountries(cpys);
                    countryGroups.add(countryGroup);
                }
            }
            return 0;
        } catch (JSONException e) {
            Logger.w(tag, H7eed4a13._se_v1("").intern(), e);
            return -1;
        }
    }

    @Override
    public int parseConfigExtras(String jsonConfig) {
        String paramNameKey = H7eed4a13._se_v1("").intern();
        String groupsFallbackKey = H7eed4a13._se_v1("").intern();
        String groupsKey = H7eed4a13._se_v1("").intern();
        String tag = H7eed4a13._se_v1("").intern();
        JSONObject jObject;
        try {
            jObject = new JSONObject(jsonConfig);
        } catch (JSONException e1) {
            Logger.w(tag,
                H7eed4a13._se_v1("")
                    .intern(),
                e1);
            return -1;
        }
        JSONObject keys;
        Iterator<String> in;
        try {
            keys = jObject.getJSONObject(H7eed4a13._se_v1("")
                .intern());
            in = keys.keys();
        } catch (JSONException e1) {
            Logger.w(tag,
                H7eed4a13._se_v1("")
                    .intern(),
                e1);
            return -1;
        }
        ServiceConfig serviceConfig;
        String serviceName;
        // The inner loop advances to the next service name not seen before and breaks out only
        // when detailed is true. When the keys run out it returns 0, so with detailed false the
        // names are recorded and nothing else is parsed.
        while (true) {
            // each service is taken once, and parsed only when detailed parsing is enabled
            while (true) {
                boolean hasNext = in.hasNext();
                if (hasNext) {
                    serviceName = in.next();
                    serviceConfig = new ServiceConfig();
                    serviceConfig.setName(serviceName);
                    // The duplicate check comes before the detailed check, so a name is registered
                    // whether or not its details are parsed.
                    if (serviceNames.contains(serviceName)) {
                        continue;
                    } else {
                        serviceNames.add(serviceName);
                    }
                    if (this.detailed) {
                        break;
                    }
                } else {
                    return 0;
                }
            }
            try {
                // Each service needs an object with a route policy string and an array of
                // parameter sets. A missing value throws, and the catch below returns -1.
                JSONObject value = keys.getJSONObject(serviceName);
                serviceConfig.setRoutePolicy(value.getString(H7eed4a13._se_v1("").intern()));
                JSONArray va = value.getJSONArray(H7eed4a13._se_v1("").intern());
                for (int i = 0; i < va.length(); i++) {
                    // Each parameter set must be a JSON object, because the cast is applied
                    // without a check.
                    JSONObject grsParas = (JSONObject) va.get(i);
                    ServiceParams serviceParams = new ServiceParams();
                    String paraName = H7eed4a13._se_v1("").intern();
                    // The country-group id comes from paramNameKey when present, otherwise from a
                    // second key. Failing both, a verbose line is logged and a default value is
                    // used.
                    if (grsParas.has(paramNameKey)) {
                        paraName = grsParas.getString(paramNameKey);
                    } else if (grsParas.has(paraName)) {
                        paraName = grsParas.getString(paraName);
                    } else {
                        Logger.v(tag, H7eed4a13._se_v1("").intern());
                        paraName = H7eed4a13._se_v1("").intern();
                    }
                    serviceParams.setCountryGroup(paraName);
                    // paraName is reused here to hold the key of the nested values object.
                    paraName = H7eed4a13._se_v1("").intern();
                    JSONObject grsParasObj = grsParas.getJSONObject(paraName);
                    HashMap<String, String> tmpParams = new HashMap<>(16);
                    Iterator<String> inParams = grsParasObj.keys();
                    // Every entry of the values object is copied into a string map that becomes
                    // the values of this parameter set.
                    while (inParams.hasNext()) {
                        String key = inParams.next();
                        tmpParams.put(key, grsParasObj.getString(key));
                    }
                    serviceParams.setValues(tmpParams);
                    // Parameter sets are registered under their country-group id, so one service
                    // can hold a separate set for each group.
                    serviceConfig.addServiceParams(serviceParams.getCountryGroup(), serviceParams);
                }
                // country groups are read once all parameter sets are done
                List<CountryGroup> tmpGroups = null;
                // Nested country groups come from groupsKey, or from groupsFallbackKey when
                // groupsKey is absent. With neither, tmpGroups stays null and null is stored on
                // the service.
                if (value.has(groupsKey)) {
                    tmpGroups = parseCountryGroups(null, value.getJSONObject(groupsKey));
                } else if (value.has(groupsFallbackKey)) {
                    tmpGroups = parseCountryGroups(null, value.getJSONObject(groupsFallbackKey));
                } else {
                    Logger.v(tag, H7eed4a13._se_v1("").intern());
                }
                serviceConfig.setCountryGroups(tmpGroups);
                // The model is created on demand, so services can be added even when
                // parseConfigServices has not created one.
                if (localConfig == null) {
                    localConfig = new GrsLocalModel();
                }
                // A service is added only after all its parts have parsed. On a JSON error the
                // method returns -1 and the services before it stay in localConfig. The failing
                // name stays in serviceNames, so a later call skips it.
                localConfig.addService(serviceName, serviceConfig);
            } catch (JSONException e) {
                Logger.w(tag,
                    H7eed4a13._se_v1("")
                        .intern(),
                    e);
                return -1;
            }
        }
    }
}
