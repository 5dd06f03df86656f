/*
 * Collects four report strings through a Builder and encodes them as form parameters for a request
 * body. Building through the Builder turns every null or empty value into an empty string, so
 * toFormString never receives null from that path. An instance made with the no-argument
 * constructor keeps all four fields null.
 */
package com.meizu.cloud.pushsdk.handler.data;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushsdk.net.common.FormParams;

public class ReportInfo {

    private String name;
    private String value;
    private String category;
    private String detail;

    public ReportInfo() {
    }

    /**
     * Each field is checked with TextUtils.isEmpty, so both null and "" become ""; for example a
     * Builder with only setName("a") gives name "a" and the other three "".
     */
    public ReportInfo(Builder builder) {
        name = !TextUtils.isEmpty(Builder.getName(builder)) ? Builder.getName(builder) : "";
        value = !TextUtils.isEmpty(Builder.getValue(builder)) ? Builder.getValue(builder) : "";
        category = !TextUtils.isEmpty(Builder.getCategory(builder)) ? Builder.getCategory(builder) : "";
        detail = !TextUtils.isEmpty(Builder.getDetail(builder)) ? Builder.getDetail(builder) : "";
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Setters return the same Builder so calls can be chained before build().
     */
    public static class Builder {

        private String name;
        private String value;
        private String category;
        private String detail;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setValue(String value) {
            this.value = value;
            return this;
        }

        public Builder setCategory(String category) {
            this.category = category;
            return this;
        }

        public Builder setDetail(String detail) {
            this.detail = detail;
            return this;
        }

        /**
         * These static readers let the ReportInfo constructor read a Builder's fields, and they
         * return null for any field that was never set.
         */
        public static String getName(Builder builder) {
            return builder.name;
        }

        public static String getValue(Builder builder) {
            return builder.value;
        }

        public static String getCategory(Builder builder) {
            return builder.category;
        }

        public static String getDetail(Builder builder) {
            return builder.detail;
        }

        /**
         * Each call makes a new ReportInfo from the Builder's current values, so reusing the
         * Builder after changing a setter gives a separate report.
         */
        public ReportInfo build() {
            return new ReportInfo(this);
        }
    }

    // Encodes the four fields as form parameters.
    public String toFormString() {
        // Pairs are added in the order name, value, category, detail, each under its own decoded
        // key.
        FormParams aForm = new FormParams();
        aForm.add(StringDecoder._se_v1("").intern(), name);
        aForm.add(StringDecoder._se_v1("").intern(), value);
        aForm.add(StringDecoder._se_v1("").intern(), category);
        aForm.add(StringDecoder._se_v1("").intern(), detail);
        return aForm.toString();
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getCategory() {
        return category;
    }

    public String getDetail() {
        return detail;
    }
}
