/*
 * An update package; isValid needs every field set and a positive size.
 */
package com.huawei.hms.availableupdate;

/** The update package to fetch. */
public class UpdateInfo {
    public String packageName;
    public String url;
    public int size;
    public String hash;

    public boolean isValid() {
        return packageName != null && url != null && size > 0 && hash != null;
    }
}
