// Stand-in for the image loader's minified Glide singleton (an AAR): d(context) is the instance, f() its
// bitmap pool, k() its registry, whose g() lists the image header parsers.
package com.bumptech.glide;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import unnamed.BitmapPool;

public final class a {
    private static a instance;
    private final BitmapPool bitmapPool = new BitmapPool() {
    };
    private final Registry registry = new Registry();

    public static synchronized a d(Context context) {
        if (instance == null) {
            instance = new a();
        }
        return instance;
    }

    public BitmapPool f() {
        return bitmapPool;
    }

    public Registry k() {
        return registry;
    }

    public static final class Registry {
        private final List<Object> parsers = new ArrayList<>();

        public List<Object> g() {
            return parsers;
        }
    }
}
