package com.getui.gtc.dyc.config;

import java.util.Map;

/** Hears of a module's config once it is stored anew. */
public interface ConfigListener {
    void onConfigChanged(String tag, Map<String, String> config);
}
