/*
 * Keeps one shared map of popup items by id; a lookup of an unknown id returns null.
 */
package com.igexin.push.core.i;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The popup items being shown, by id. */
public class b {
    private static final b INSTANCE = new b();
    private final Map<Long, a> items = new ConcurrentHashMap<>();

    public static b a() {
        return INSTANCE;
    }

    public a a(long id) {
        return items.get(id);
    }

    /**
     * The key comes from the item's own id, so a null item throws NullPointerException; an absent
     * id leaves the map unchanged.
     */
    public void a(a item) {
        items.remove(item.a());
    }
}
