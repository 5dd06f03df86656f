/*
 * Loads GRS service configuration JSON, first from one named asset file through the subclass's
 * parse hooks and then from every asset whose name matches a pattern, and resolves a service's
 * key–value parameters for a country. Parsing always records service names in serviceNames; only
 * when detailed is set does it also fill localConfig with route policies, per-country-group
 * parameter maps and per-service country groups, and countryGroups with the top-level groups.
 * updateCountryValues turns countryGroups into the shared country-to-group map countryValues and
 * then clears countryGroups. getServiceValues and getConfigValue return null until ready is true,
 * then pick a country through CountryResolver and map it to a group to choose the parameters.
 */
package com.huawei.hms.framework.network.grs.parser;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.client.AssetReader;
import com.huawei.hms.framework.network.grs.local.model.CountryGroup;
import com.huawei.hms.framework.network.grs.local.model.GrsLocalModel;
import com.huawei.hms.framework.network.grs.local.model.ServiceConfig;
import com.huawei.hms.framework.network.grs.local.model.ServiceParams;
import com.huawei.hms.framework.network.grs.config.ConfigRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Resolves the local GRS configuration.
 */
public abstract class LocalConfigCache {
    /**
     * The {country - country group name} map.
     */
    public Map<String, String> countryValues = new ConcurrentHashMap<String, String>(16);

    /**
     * Whether the local configuration has been loaded.
     */
    public boolean ready = false;

    /**
     * Whether service details and country groups are parsed, not only service names.
     */
    public boolean detailed = false;

    /**
     * Record service names found in the configuration.
     */
    public Set<String> serviceNames = new HashSet<String>(16);

    /**
     * Stores the parsed configuration.
     */
    public GrsLocalModel localConfig;

    /**
     * Parses every matching configuration file in the assets directory.
     *
     * @param context application context
     * @return 0:success, -1:fail
     */
    private int loadFromAssets(Context context) {
        String tag = StringDecoder.decode("").intern();
        AssetManager assets = context.getAssets();
        int result = -1;
        try {
            // Lists the root of the assets directory; each name is then checked against a pattern
            // from StringDecoder.
            String[] fileList = assets.list("");
            if (fileList != null && fileList.length > 0) {
                for (String configFile : fileList) {
                    if (Pattern.matches(StringDecoder.decode("").intern(), configFile)) {
                        // The result becomes 0 once any matching file parses, and a later failing
                        // file does not reset it, so 0 means at least one file succeeded.
                        if (parseWithCountries(AssetReader.readAssetAsString(configFile, context)) == 0) {
                            Logger.i(tag, StringDecoder.decode("").intern());
                            result = 0;
                        }
                    }
                }
            }
        } catch (IOException exp) {
            // Listing the assets can throw IOException, which ends the scan; result keeps whatever
            // value it had reached.
            Logger.w(tag, StringDecoder.decode("").intern());
        }
        return result;
    }

    /**
     * Reads the configuration file at the given path and parses it.
     *
     * @param configFilePath file path
     * @return 0:success, -1:fail
     */
    private int loadFromFile(String configFilePath, Context context) {
        // The named file goes through parseContent and the subclass hooks, whereas asset files go
        // through the concrete parseWithCountries.
        String baseConfig = AssetReader.readAssetAsString(configFilePath, context);
        if (parseContent(baseConfig) == 0) {
            Logger.i(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
            return 0;
        } else {
            return -1;
        }
    }

    /**
     * The three hooks are called by parseContent in the order countries (only when detailed),
     * services, extras; each must return 0 on success, and any other value is passed back
     * unchanged.
     */
    public abstract int parseConfigExtras(String jsonString);

    public abstract int parseConfigServices(String jsonString);

    public abstract int parseConfigCountries(String jsonString);

    /**
     * Generates and returns a new country – group mapping table by using the configuration data and
     * country information in baseInfo.
     *
     * @param grp Country group list.
     * @param grsBaseInfo Basic GRS information holding the issue, registration and service countries.
     * @param resultCountry country resolved for the service.
     *
     * @return country group mapping table.
     */
    private Map<String, String> buildCountryMap(List<CountryGroup> grp, GrsBaseInfo grsBaseInfo,
                                                String resultCountry) {
        // The map is rebuilt on every call and starts with one fixed entry from StringDecoder, the
        // same entry updateCountryValues puts into countryValues.
        Map<String, String> temp = new ConcurrentHashMap<String, String>(16);
        temp.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        // Groups are visited in list order, so a country found in several groups ends up mapped to
        // the last one; for example, if the issue country is in groups A and B, it maps to B.
        for (CountryGroup cg : grp) {
            if (cg.getCountries().contains(grsBaseInfo.getIssueCountry())) {
                temp.put(grsBaseInfo.getIssueCountry(), cg.getName());
            }
            if (cg.getCountries().contains(grsBaseInfo.getRegCountry())) {
                temp.put(grsBaseInfo.getRegCountry(), cg.getName());
            }
            if (cg.getCountries().contains(grsBaseInfo.getSerCountry())) {
                temp.put(grsBaseInfo.getSerCountry(), cg.getName());
            }
            // Unlike updateCountryValues, this also maps the country chosen by CountryResolver, so
            // the later lookup by that country can find its group.
            if (cg.getCountries().contains(resultCountry)) {
                Logger.v(StringDecoder.decode("").intern(),
                    StringDecoder.decode("").intern());
                temp.put(resultCountry, cg.getName());
            }
        }
        return temp;
    }

    /**
     * Load all json config file to local model.
     *
     * @param jsonStr config file.
     * @return int. 0 on success, otherwise the first failing parser's result.
     */
    private int parseContent(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return -1;
        }
        int result;
        // Country groups are parsed first and only in detailed mode; the first non-zero result
        // stops the remaining steps.
        if (detailed) {
            result = parseConfigCountries(jsonStr);
            if (result != 0) {
                return result;
            }
        }
        result = parseConfigServices(jsonStr);
        if (result != 0) {
            return result;
        }
        result = parseConfigExtras(jsonStr);
        return result;
    }

    /**
     * Parses country groups (when detailed and not yet known) and then services.
     */
    private int parseWithCountries(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return -1;
        }
        int result;
        // Country groups are parsed only while countryGroups is null or empty, so the first asset
        // file that yields groups supplies them and later files add only services.
        if (detailed && (null == countryGroups || countryGroups.isEmpty())) {
            result = parseCountryJson(jsonStr);
            if (result != 0) {
                return result;
            }
        }
        result = parseServiceJson(jsonStr);
        return result;
    }

     /**
     * Loads configurations.
     *
     * @param configFilePath file path
     * @return 0:success, -1:fail
     */
    public int loadConfig(String configFilePath, Context context, boolean ignoreBaseFile) {
        int result = loadFromFile(configFilePath, context);
        // With ignoreBaseFile true, a failed base file returns -1 and skips the asset scan;
        // otherwise the assets are always scanned and 0 is returned whatever either step produced.
        if (result != 0 && ignoreBaseFile) {
            return -1;
        }
        loadFromAssets(context);
        return 0;
    }

    public GrsLocalModel getLocalConfig() {
        return localConfig;
    }

    public String getConfigValue(Context context, ConfigRequest request, GrsBaseInfo grsBaseInfo,
                                 String serviceName, String key, boolean isCountryDomain) {

        String tag = StringDecoder.decode("").intern();
        // A null map means the service or its country could not be resolved; a missing key in a
        // found map also yields null through Map.get.
        Map<String, String> srvm = getServiceValues(context, request, grsBaseInfo, serviceName, isCountryDomain);
        if (srvm == null) {
            Logger.w(tag, StringDecoder.decode("").intern(),
                serviceName);
            return null;
        }
        return srvm.get(key);
    }

    /**
     * Record information about the country group.
     */
    public List<CountryGroup> countryGroups;

    public List<CountryGroup> parseCountryGroups(JSONArray countriesJa) {
        String countryKey = StringDecoder.decode("").intern();
        String tag = StringDecoder.decode("").intern();
        try {
            // A null or empty array gives a new empty list rather than null.
            if (countriesJa == null || countriesJa.length() == 0) {
                return new ArrayList<CountryGroup>();
            }
            List<CountryGroup> ret = new ArrayList<CountryGroup>(16);
            for (int i = 0; i < countriesJa.length(); i++) {
                JSONObject olCountry = countriesJa.getJSONObject(i);
                CountryGroup cGroup = new CountryGroup();
                // getString throws JSONException when the name, id or description is missing; the
                // catch below then discards every group and returns an empty list.
                cGroup.setName(olCountry.getString(StringDecoder.decode("").intern()));
                cGroup.setId(olCountry.getString(StringDecoder.decode("").intern()));
                cGroup.setDescription(olCountry.getString(StringDecoder.decode("").intern()));
                JSONArray olDomains = null;
                // The country array may appear under either of two keys; the first key wins when
                // both exist.
                if (olCountry.has(countryKey)) {
                    olDomains = olCountry.getJSONArray(countryKey);
                } else if (olCountry.has(StringDecoder.decode("").intern())) {
                    olDomains = olCountry.getJSONArray(StringDecoder.decode("").intern());
                } else {
                    Logger.w(tag, StringDecoder.decode("").intern());
                }
                Set<String> tempMap = new HashSet<String>(16);
                // One group without countries ends the whole parse with an empty list, dropping
                // the groups already built.
                if (olDomains == null || olDomains.length() == 0) {
                    return new ArrayList<CountryGroup>();
                }
                for (int j = 0; j < olDomains.length(); j++) {
                    // Each element is cast to String and stored in a set, so duplicate countries
                    // in one group collapse.
                    tempMap.add((String) olDomains.get(j));
                }
                cGroup.setCountries(tempMap);
                ret.add(cGroup);
            }
            return ret;
        } catch (JSONException e) {
            Logger.w(tag, StringDecoder.decode("").intern(), e);
        }
        return new ArrayList<CountryGroup>();
    }

    public Map<String, String> getServiceValues(Context context, ConfigRequest request, GrsBaseInfo grsBaseInfo,
                                                String serviceName, boolean isCountryDomain) {
        // Nothing is looked up until ready is true.
        if (!ready) {
            return null;
        }
        GrsLocalModel lc = localConfig;

        String tag = StringDecoder.decode("").intern();
        if (lc == null) {
            Logger.w(tag, StringDecoder.decode("").intern());
            return null;
        }
        ServiceConfig cfg = lc.getService(serviceName);
        if (cfg == null) {
            Logger.w(tag, StringDecoder.decode("").intern(),
                serviceName);
            return null;
        }

        // CountryResolver picks the country from the service's route policy and the base info;
        // null means no country could be chosen.
        String result = CountryResolver.resolveCountry(context, request, cfg.getRoutePolicy(),
            grsBaseInfo, isCountryDomain);
        if (result == null) {
            Logger.w(tag, StringDecoder.decode("").intern(), cfg.getRoutePolicy());
            return null;
        }

        List<CountryGroup> grp = cfg.getCountryGroups();
        Map<String, String> temp;
        // A service with no country groups of its own uses the shared countryValues filled by
        // updateCountryValues; otherwise a map is built for this call that also covers the
        // resolved country.
        if (grp == null || grp.size() == 0) {
            temp = countryValues;
        } else {
            temp = buildCountryMap(grp, grsBaseInfo, result);
        }
        // The resolved country is mapped to a group name, which selects the ServiceParams; when no
        // params are found for that group the method returns null.
        ServiceParams csp = cfg.getServiceParams(temp.get(result));
        return csp == null ? null : csp.getValues();
    }

    /**
     * Obtain the mapping between country groups from the {@link #countryGroups}.
     *
     * @param grsBaseInfo grsBaseInfo
     */
    public void updateCountryValues(GrsBaseInfo grsBaseInfo) {
        // The fixed entry is put on every call, even when there are no groups.
        countryValues.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        if (null != countryGroups && !countryGroups.isEmpty()) {
            // Later groups overwrite earlier ones for the same country, as in buildCountryMap.
            for (CountryGroup c : countryGroups) {
                if (c.getCountries().contains(grsBaseInfo.getIssueCountry())) {
                    countryValues.put(grsBaseInfo.getIssueCountry(), c.getName());
                }
                if (c.getCountries().contains(grsBaseInfo.getRegCountry())) {
                    countryValues.put(grsBaseInfo.getRegCountry(), c.getName());
                }
                if (c.getCountries().contains(grsBaseInfo.getSerCountry())) {
                    countryValues.put(grsBaseInfo.getSerCountry(), c.getName());
                }
            }
            // Clearing countryGroups makes this a one-time conversion: later calls only re-add the
            // fixed entry, and mappings for countries seen earlier stay in countryValues.
            countryGroups = null;
        }
    }

    /**
     * Get all service names.
     *
     * @return service names.
     */
    public Set<String> getServiceNames() {
        return serviceNames;
    }

    public void parseServices(JSONArray jsa) throws JSONException {
        if (jsa == null || jsa.length() == 0) {
            return;
        }
        for (int i = 0; i < jsa.length(); i++) {
            JSONObject jo = jsa.getJSONObject(i);
            ServiceConfig sc = new ServiceConfig();
            // The name is read before the duplicate check, so a missing name throws JSONException
            // and aborts the rest of the array.
            String serviceName =  jo.getString(StringDecoder.decode("").intern());
            sc.setName(serviceName);
            // Only the first occurrence of a name is kept, across all parsed files; later ones are
            // skipped without error.
            if (serviceNames.contains(serviceName)) {
                continue;
            }
            serviceNames.add(serviceName);
            // Outside detailed mode only names are recorded and localConfig is left untouched.
            if (!detailed) {
                continue;
            }
            sc.setRoutePolicy(jo.getString(StringDecoder.decode("").intern()));

            // A missing parameter array throws JSONException; services already added before that
            // point stay in localConfig.
            JSONArray cv = jo.getJSONArray(StringDecoder.decode("").intern());
            for (int j = 0; j < cv.length(); ++j) {
                JSONObject cvo = (JSONObject) cv.get(j);
                ServiceParams csp = new ServiceParams();

                // The group name comes from the first of two keys that is present, or else from a
                // default group name.
                String cs = StringDecoder.decode("").intern();
                if (cvo.has(cs)) {
                    csp.setCountryGroup(cvo.getString(cs));
                } else {
                    cs = StringDecoder.decode("").intern();
                    if (cvo.has(cs)) {
                        csp.setCountryGroup(cvo.getString(cs));
                    } else {
                        Logger.v(StringDecoder.decode("").intern(),
                            StringDecoder.decode("").intern());
                        csp.setCountryGroup(StringDecoder.decode("").intern());
                    }
                }

                // Every key of the values object is copied as a string into a new map for this
                // group.
                JSONObject vjo = cvo.getJSONObject(StringDecoder.decode("").intern());
                Map<String, String> hp = new HashMap<String, String>(16);
                Iterator<?> it = vjo.keys();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    String v = vjo.getString(key);
                    hp.put(key, v);
                }
                csp.setValues(hp);
                // Parameters are stored under their country group name, which getServiceValues
                // later uses to select them.
                sc.addServiceParams(csp.getCountryGroup(), csp);
            }

            List<CountryGroup> grp = null;
            String countryKey = StringDecoder.decode("").intern();
            String tag = StringDecoder.decode("").intern();
            // If neither country-group key is present grp stays null, and getServiceValues then
            // falls back to countryValues.
            if (jo.has(countryKey)) {
                grp = parseCountryGroups(jo.getJSONArray(countryKey));
            } else if (jo.has(StringDecoder.decode("").intern())) {
                grp = parseCountryGroups(jo.getJSONArray(StringDecoder.decode("").intern()));
            } else {
                Logger.i(tag, StringDecoder.decode("").intern());
            }
            sc.setCountryGroups(grp);

            // The model is created lazily on the first detailed service.
            if (localConfig == null) {
                localConfig = new GrsLocalModel();
            }
            localConfig.addService(serviceName, sc);
        }
    }

    public int parseCountryJson(String jsonStr) {
        JSONArray jsa = null;
        String countryKey = StringDecoder.decode("").intern();
        String tag = StringDecoder.decode("").intern();
        // countryGroups is replaced before parsing, so after a failure it is an empty list rather
        // than the previous groups.
        countryGroups = new ArrayList<CountryGroup>(16);
        try {
            JSONObject jo = new JSONObject(jsonStr);
            if (jo.has(countryKey)) {
                jsa = jo.getJSONArray(countryKey);
            } else if (jo.has(StringDecoder.decode("").intern())) {
                jsa = jo.getJSONArray(StringDecoder.decode("").intern());
            } else {
                Logger.e(tag, StringDecoder.decode("").intern());
            }
            // 0 is returned whenever the array exists, even if parseCountryGroups hit an error
            // internally and returned an empty list.
            if (jsa != null) {
                countryGroups.addAll(parseCountryGroups(jsa));
                return 0;
            }
            return -1;
        } catch (JSONException e) {
            Logger.w(tag, StringDecoder.decode("").intern(), e);
        }
        return -1;
    }

    public boolean isReady() {
        return ready;
    }

    public int parseServiceJson(String jsonStr) {
        JSONArray jsa = null;
        try {
            JSONObject jo = new JSONObject(jsonStr);
            // getJSONArray throws when the services key is missing or not an array, which gives -1
            // before any service is parsed.
            jsa = jo.getJSONArray( StringDecoder.decode("").intern());
        } catch (JSONException e) {
            Logger.w(StringDecoder.decode("").intern(),
                StringDecoder.decode("").intern(), e);
            return -1;
        }
        try {
            // If parseServices fails partway, the services already recorded remain while -1 is
            // returned.
            parseServices(jsa);
            return 0;
        } catch (JSONException e) {
            Logger.w(StringDecoder.decode("").intern(),
                StringDecoder.decode("").intern(), e);
        }
        return -1;
    }
}
