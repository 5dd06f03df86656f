/*
 * Concrete provider whose key is f.e().c() and whose isInstalled flag is true. Its fallback URL
 * comes from a bundled JSON asset. The first element of an array in the root holds a second array,
 * and each entry there is checked for a string field equal to a fixed value. A matching entry's
 * nested object supplies the URL, which is kept in fallbackUrl.
 */
package com.huawei.updatesdk.provider;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H7eed4a13;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class b extends a {
    /**
     * Empty means not found yet. Only a non-empty result is reused, so a failed parse is tried
     * again on the next call.
     */
    private String fallbackUrl = "";

    /**
     * Sizes the buffer with available() and fills it with one read call. It logs the byte count
     * read and decodes the bytes with a named charset.
     */
    private String readAsset(Context context, String fileName) throws IOException {
        InputStream stream = context.getAssets().open(fileName);
        byte[] buffer = new byte[stream.available()];
        int read = stream.read(buffer);
        String tag = H7eed4a13._se_v1("").intern();
        com.huawei.updatesdk.a.a.a.b(tag, H7eed4a13._se_v1("").intern() + read);
        stream.close();
        return new String(buffer, H7eed4a13._se_v1("").intern());
    }

    @Override
    public void a(List<String> list) {
    }

    @Override
    public String b() {
        return com.huawei.updatesdk.service.otaupdate.f.e().c();
    }

    @Override
    public String a() {
        return H7eed4a13._se_v1("").intern();
    }

    @Override
    public boolean d() {
        return true;
    }

    // Reads the value once from a bundled JSON asset and keeps it for later calls.
    @Override
    public String a(Context context) {
        if (!TextUtils.isEmpty(this.fallbackUrl)) {
            return this.fallbackUrl;
        }
        try {
            JSONArray jsonArray = new JSONObject(readAsset(context, H7eed4a13._se_v1("").intern())).getJSONArray(H7eed4a13._se_v1("").intern()).getJSONObject(0).getJSONArray(H7eed4a13._se_v1("").intern());
            // Every entry is checked, and a later match overwrites an earlier one, so the last
            // matching entry wins.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String string = jsonObject.getString(H7eed4a13._se_v1("").intern());
                if (TextUtils.equals(H7eed4a13._se_v1("").intern(), string)) {
                    this.fallbackUrl = jsonObject.getJSONObject(H7eed4a13._se_v1("").intern()).getString(H7eed4a13._se_v1("").intern());
                }
            }
        } catch (Exception e) {
            com.huawei.updatesdk.a.a.a.a(H7eed4a13._se_v1("").intern(), H7eed4a13._se_v1("").intern());
        }
        return this.fallbackUrl;
    }
}
