/*
 * Plain mutable bean for one download: a name, URL and SHA-256 text, plus a total and a downloaded
 * byte count that callers keep updating. No setter checks its input, so strings stay null and
 * sizes stay 0 until set.
 */
package com.huawei.updatesdk.download;

/** An APK to download and its progress. */
public class DownloadRequest {
    private String name;
    private String url;
    private String sha256;
    private long totalSize;
    /**
     * Holds whatever the caller last set; nothing here keeps it at or below totalSize.
     */
    private long downloadedSize;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSha256() {
        return sha256;
    }

    public void setSha256(String sha256) {
        this.sha256 = sha256;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }
}
