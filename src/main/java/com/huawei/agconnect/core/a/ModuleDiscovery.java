/*
 * Finds module registrar classes listed as meta-data on the ServiceDiscovery service in the app's
 * manifest, creates each one by reflection and collects the components they provide.
 * discoverComponents drives the flow. getModuleClassNames reads the bundle through
 * getServiceMetaData and sorts the class names by priority. Each name then goes to
 * createRegistrar, and the registrar is initialized with the shared context before its components
 * are requested. Any failed lookup, parse or instantiation is logged and skipped, so the result
 * can be empty but is never null.
 */
package com.huawei.agconnect.core.a;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.agconnect.core.ServiceDiscovery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ModuleComponent;
import unnamed.ModuleRegistrar;

public class ModuleDiscovery {
    /**
     * Used for the package manager lookup, and passed to every registrar's initialize and
     * getComponents.
     */
    public final Context context;

    /**
     * Raw Comparator over map entries with Integer values, so compare casts both arguments before
     * comparing.
     */
    public static class PriorityComparator implements Serializable, Comparator {
        private PriorityComparator() {
        }

        /**
         * Orders ascending by value: priorities 5 and 1000 give -995, so the entry with 5 sorts
         * first.
         */
        public int comparePriority(Map.Entry<String, Integer> o1, Map.Entry<String, Integer> o2) {
            return o1.getValue().intValue() - o2.getValue().intValue();
        }

        @Override
        public int compare(Object obj, Object obj2) {
            return comparePriority((Map.Entry) obj, (Map.Entry) obj2);
        }
    }

    public ModuleDiscovery(Context context) {
        this.context = context;
    }

    public List<ModuleComponent> discoverComponents() {
        String tag = StringDecoder._se_v1("").intern();
        Log.i(tag, StringDecoder._se_v1("").intern());
        List<String> moduleClassNames = getModuleClassNames();
        List<ModuleComponent> components = new ArrayList<>();
        for (String moduleClassName : moduleClassNames) {
            // createRegistrar returns null when the class is missing, is not a ModuleRegistrar or
            // cannot be instantiated, and those names are skipped.
            ModuleRegistrar module = (ModuleRegistrar) createRegistrar(moduleClassName);
            if (module != null) {
                module.initialize(this.context);
                List<ModuleComponent> moduleComponents = module.getComponents(this.context);
                // A registrar that returns null adds nothing, which keeps addAll from failing.
                if (moduleComponents != null) {
                    components.addAll(moduleComponents);
                }
            }
        }
        // Logs how many components were collected from all registrars.
        Log.i(tag, StringDecoder._se_v1("").intern() + components.size());
        return components;
    }

    /**
     * The cast to T is unchecked, so the caller's target type must match what the class really is.
     * Every failure path logs and returns null instead of throwing.
     */
    public final <T extends ModuleRegistrar> T createRegistrar(String moduleClassName) {
        StringBuilder sb;
        String localizedMessage;
        String errorPrefix = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("").intern();
        try {
            Class<?> moduleClass = Class.forName(moduleClassName);
            // The type check keeps a non-registrar class from being instantiated and cast; such a
            // class is logged and yields null.
            if (ModuleRegistrar.class.isAssignableFrom(moduleClass)) {
                // newInstance needs an accessible no-argument constructor; without one it throws
                // one of the two exceptions caught below.
                return (T) ((ModuleRegistrar) Class.forName(moduleClassName).newInstance());
            }
            Log.e(tag, moduleClass + StringDecoder._se_v1("").intern());
            return null;
        } catch (ClassNotFoundException e) {
            Log.e(tag, StringDecoder._se_v1("").intern() + e.getMessage());
            return null;
        } catch (InstantiationException e2) {
            sb = new StringBuilder();
            sb.append(errorPrefix);
            localizedMessage = e2.getLocalizedMessage();
        } catch (IllegalAccessException e3) {
            sb = new StringBuilder();
            sb.append(errorPrefix);
            localizedMessage = e3.getLocalizedMessage();
        }
        // Reached only from the InstantiationException and IllegalAccessException handlers,
        // because every path in the try returns.
        Log.e(tag, sb.append(localizedMessage).toString());
        return null;
    }

    // Returns the registered class names ordered by ascending priority (default 1000).
    public final List<String> getModuleClassNames() {
        List<String> moduleClassNames = new ArrayList<>();
        Bundle metaData = getServiceMetaData();
        if (metaData == null) {
            return moduleClassNames;
        }
        StringBuilder sb;
        // Keyed by class name, so two meta-data keys naming the same class keep only the priority
        // that the bundle's key iteration reaches last.
        Map<String, Integer> priorityHashMap = new HashMap<>(10);
        for (String key : metaData.keySet()) {
            String value = metaData.getString(key);
            // Only entries whose value equals a fixed marker string count as registrations; all
            // other meta-data is ignored without logging.
            if (StringDecoder._se_v1("").intern().equals(value)) {
                // The key is split on a fixed separator. One part means a class name with the
                // default priority, two parts mean a name and a numeric priority, and any other
                // count is logged and dropped.
                String[] splitString = key.split(StringDecoder._se_v1("").intern());
                int length = splitString.length;
                String tag = StringDecoder._se_v1("").intern();
                if (length == 2) {
                    try {
                        // A priority that is not an integer throws NumberFormatException; the
                        // entry is then dropped and logged.
                        priorityHashMap.put(splitString[0], Integer.valueOf(Integer.valueOf(splitString[1]).intValue()));
                        continue;
                    } catch (NumberFormatException e) {
                        sb = new StringBuilder();
                        sb.append(StringDecoder._se_v1("").intern());
                        // Reuses key to hold the exception message, so the shared append below
                        // logs the message instead of the key.
                        key = e.getMessage();
                    }
                } else if (splitString.length == 1) {
                    // A key without a priority gets 1000, so it sorts after any entry given a
                    // smaller number.
                    priorityHashMap.put(splitString[0], Integer.valueOf(1000));
                    continue;
                } else {
                    sb = new StringBuilder();
                    sb.append(StringDecoder._se_v1("").intern());
                }
                // Reached only from the two failure branches; both successful branches continue to
                // the next key first.
                sb.append(key);
                Log.e(tag, sb.toString());
            }
        }
        List<Map.Entry<String, Integer>> orderServices = new ArrayList<>(priorityHashMap.entrySet());
        // Collections.sort is stable, so classes with equal priority keep the HashMap's iteration
        // order, which has no defined sequence.
        Collections.sort(orderServices, new PriorityComparator());
        for (Map.Entry<String, Integer> entry : orderServices) {
            moduleClassNames.add(entry.getKey());
        }
        return moduleClassNames;
    }

    /**
     * Asks the package manager for this app's ServiceDiscovery component with GET_META_DATA. It
     * returns null when there is no package manager, no service info, or the component is not
     * declared.
     */
    public final Bundle getServiceMetaData() {
        String tag = StringDecoder._se_v1("").intern();
        PackageManager packageManager = this.context.getPackageManager();
        if (packageManager == null) {
            return null;
        }
        try {
            ServiceInfo serviceInfo = packageManager.getServiceInfo(new ComponentName(this.context, ServiceDiscovery.class), PackageManager.GET_META_DATA);
            if (serviceInfo == null) {
                Log.e(tag, StringDecoder._se_v1("").intern());
            } else {
                // metaData is null when the service declares no meta-data entries, and the caller
                // treats that as an empty list.
                return serviceInfo.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(tag, StringDecoder._se_v1("").intern() + e.getLocalizedMessage());
        }
        return null;
    }
}
