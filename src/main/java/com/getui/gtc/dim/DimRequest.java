package com.getui.gtc.dim;

/** Asks DimManager for one device fact by its name. */
public final class DimRequest {
    public final String key;
    public final boolean useExpiredCacheForReserve;

    private DimRequest(Builder builder) {
        key = builder.key;
        useExpiredCacheForReserve = builder.useExpiredCacheForReserve;
    }

    public static final class Builder {
        private String key;
        private boolean useExpiredCacheForReserve;

        public Builder key(String key) {
            this.key = key;
            return this;
        }

        /** Whether a cached value that has expired may stand in when the fact can't be read now. */
        public Builder useExpiredCacheForReserve(boolean use) {
            this.useExpiredCacheForReserve = use;
            return this;
        }

        public DimRequest build() {
            return new DimRequest(this);
        }
    }
}
