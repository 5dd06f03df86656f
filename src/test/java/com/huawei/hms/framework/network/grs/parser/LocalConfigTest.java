/*
 * Tests the local GRS configuration side. Two parsers collect service names from array-shaped and
 * keyed JSON and report 0 or -1. CountryResolver picks a country by route policy. A
 * JsonResponseParser with a model injected into its fields maps a resolved country to a country
 * group and then to a configured value. The info helper fixes all three countries, so each
 * resolution case is set up in one call.
 */
package com.huawei.hms.framework.network.grs.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.b.c;
import com.huawei.hms.framework.network.grs.config.ConfigRequest;
import com.huawei.hms.framework.network.grs.local.model.CountryGroup;
import com.huawei.hms.framework.network.grs.local.model.GrsLocalModel;
import com.huawei.hms.framework.network.grs.local.model.ServiceConfig;
import com.huawei.hms.framework.network.grs.local.model.ServiceParams;

import java.util.Collections;
import java.util.HashSet;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalConfigTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Overrides the registration and issue country getters in an anonymous subclass, so each case
     * can fix them directly; only the service country goes through its setter.
     */
    private static GrsBaseInfo info(String ser, String reg, String issue) {
        GrsBaseInfo info = new GrsBaseInfo() {
            @Override
            public String getRegCountry() {
                return reg;
            }

            @Override
            public String getIssueCountry() {
                return issue;
            }
        };
        info.setSerCountry(ser);
        return info;
    }

    @Test
    public void bothFormatsCollectServiceNamesOnce() {
        // The array-form parser reports not ready until it has parsed something, unlike the keyed
        // parser below.
        JsonResponseParser arrays = new JsonResponseParser(context, false);
        assertFalse(arrays.isReady());
        // Three entries give a result of 0 and a set of two names, because the repeated update
        // collapses. An object with no list gives -1.
        assertEquals(0, arrays.parseConfigExtras("{\"\":[{\"\":\"update\"},{\"\":\"update\"},{\"\":\"store\"}]}"));
        assertEquals(new HashSet<>(Arrays.asList("update", "store")), arrays.getServiceNames());
        assertEquals(-1, arrays.parseConfigExtras("{}"));
        // The parser still returns -1 for a services list here, even after a successful extras
        // parse.
        assertEquals(-1, arrays.parseConfigServices("{\"\":[{\"\":\"app\"}]}"));

        // The keyed parser is ready right after construction. Its extras are an object whose keys
        // are the service names.
        c keyed = new c(context, false);
        assertTrue(keyed.isReady());
        assertEquals(0, keyed.parseConfigExtras("{\"\":{\"update\":{},\"store\":{}}}"));
        assertEquals(new HashSet<>(Arrays.asList("update", "store")), keyed.getServiceNames());
        assertEquals(-1, keyed.parseConfigCountries("[]"));
    }

    @Test
    public void countryIsTakenFromTheFirstSetSourceOfARoutePolicy() {
        // With route policy " ", the first non-empty country wins in the order service,
        // registration, issue. So CN is used when set, an empty service country falls through to
        // DE, and null service and registration countries fall through to FR.
        assertEquals("CN", CountryResolver.resolveCountry(context, null, " ", info("CN", "DE", "FR"), false));
        assertEquals("DE", CountryResolver.resolveCountry(context, null, " ", info("", "DE", "FR"), false));
        assertEquals("FR", CountryResolver.resolveCountry(context, null, " ", info(null, null, "FR"), false));
        // Any other policy text yields the empty string, while an empty policy yields null.
        assertEquals("", CountryResolver.resolveCountry(context, null, "x", info("CN", "DE", "FR"), false));
        assertNull(CountryResolver.resolveCountry(context, null, "", info("CN", "DE", "FR"), false));
    }

    @Test
    public void configValueComesFromTheCountryGroupOfTheResolvedCountry() {
        JsonResponseParser parser = new JsonResponseParser(context, true);
        CountryGroup group = new CountryGroup();
        group.setName("asia");
        group.setCountries(new HashSet<>(Collections.singletonList("CN")));
        ServiceParams params = new ServiceParams();
        params.setCountryGroup("asia");
        params.setValues(Collections.singletonMap("root", "https://asia.example"));
        ServiceConfig service = new ServiceConfig();
        // The " " policy makes the lookup resolve through the service country, as in the resolver
        // test above.
        service.setRoutePolicy(" ");
        service.addServiceParams("asia", params);
        service.setCountryGroups(Collections.singletonList(group));
        parser.localConfig = new GrsLocalModel();
        parser.localConfig.addService("update", service);
        ConfigRequest request = new ConfigRequest(context);

        // The ready flag is still false here, so the lookup returns null although the model holds
        // a matching value.
        assertNull(parser.getConfigValue(context, request, info("CN", null, null), "update", "root", false));
        parser.ready = true;
        // CN is a member of group asia, whose params map root to the URL, so the value comes back
        // once the parser is ready.
        assertEquals("https://asia.example",
            parser.getConfigValue(context, request, info("CN", null, null), "update", "root", false));
        // US belongs to no group and other is not a configured service, so both lookups give null.
        assertNull(parser.getConfigValue(context, request, info("US", null, null), "update", "root", false));
        assertNull(parser.getConfigValue(context, request, info("CN", null, null), "other", "root", false));
    }
}
