package com.huawei.appgallery.serviceverifykit.api;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ServiceVerifier;
import unnamed.VerifyResult;

/**
 * Stand-in for the app gallery's service verify kit (outside code, not served by a registry). The Builder collects
 * the query and b() runs it through the verify engine (unnamed.ServiceVerifier). The kit's own constants (the
 * expected certificate hash and issuer, the meta-data keys, the known store signatures) can't be had: they are
 * empty here, so only a package whose meta-data signature checks out is trusted.
 */
public class ServiceVerifyKit {

    /** A meta-data condition: key a(), expected value b(). */
    public static class b {
        private final String key;
        private final String value;

        public b(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String a() {
            return key;
        }

        public String b() {
            return value;
        }
    }

    public static class Builder {
        public enum ComponentType {
            ACTIVITY, BROADCAST, SERVICE
        }

        public Context context;
        public Intent intent;
        public ComponentType componentType;
        public List<String> packages = new ArrayList<>();
        public List<b> conditions = new ArrayList<>();

        public Builder c(Context context) {
            this.context = context;
            return this;
        }

        public Builder e(Intent intent, ComponentType componentType) {
            this.intent = intent;
            this.componentType = componentType;
            return this;
        }

        public Builder d(List<String> packages) {
            this.packages = packages;
            return this;
        }

        public Builder a(String key, String value) {
            conditions.add(new b(key, value));
            return this;
        }

        /** The package of the trusted service with the highest priority, or null when none is found. */
        public String b() {
            ServiceVerifier verifier = new ServiceVerifier(context);
            verifier.init(intent.getAction(), "", "", "", "", new HashMap<>(), new HashMap<>(), 0, packages,
                conditions, 1, "", "", intent, componentType);
            List<VerifyResult> results = verifier.findTrustedServices();
            VerifyResult best = null;
            if (results != null) {
                for (VerifyResult result : results) {
                    if (best == null || result.priority > best.priority) {
                        best = result;
                    }
                }
            }
            return best == null ? null : best.packageName;
        }
    }
}
