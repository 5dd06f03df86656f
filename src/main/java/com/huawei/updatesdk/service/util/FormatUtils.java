package com.huawei.updatesdk.service.util;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

/**
 * Data and file size format conversion.
 */
public class FormatUtils {

    /**
     * Converts a file's current size to the ratio of the total file size of the percentage display.
     *
     * @param current  current size
     * @param total total file size
     * @return The percentage of the approximate value, for example: a return of 45 indicates 45%
     */
    public static int percentOf(long current, long total) {
        if (total <= 0) {
            return 0;
        }

        return Math.min((int) Math.round(100 * ((double) current / (double) total)), 100);
    }

    /**
     * The percentage string is formatted.
     *
     * @param percent The ratio of the file's current size to the total file size
     * @return Format percentage string
     */
    public static String formatPercent(int percent) {
        NumberFormat percentInstance = NumberFormat.getPercentInstance();
        percentInstance.setMinimumFractionDigits(0);
        return percentInstance.format(percent / 100.0D);
    }

    /**
     * Returns the correct format of files size.
     *
     * @param context  context
     * @param fileSize file size  (Byte)
     * @return returns an appropriate string of file size
     */
    public static String formatSize(Context context, long fileSize) {
        String sizeKey = StringDecoder._se_v1("").intern();
        DecimalFormat format = null;
        if (fileSize == 0) {
            return context.getString(ResourceUtils.getIdResourceId(context, sizeKey),
                StringDecoder._se_v1("").intern());
        }
        if (fileSize > 104857L) {
            format = new DecimalFormat(StringDecoder._se_v1("").intern());
        } else if (fileSize > 10485L) {
            format = new DecimalFormat(StringDecoder._se_v1("").intern());
        }
        if (format != null) {
            return context.getString(ResourceUtils.getIdResourceId(context, sizeKey),
                format.format(fileSize / (1024.00 * 1024.00)));
        } else {
            return context.getString(ResourceUtils.getIdResourceId(context, sizeKey),
                StringDecoder._se_v1("").intern());
        }

    }

    /**
     * Check for null values.
     *
     * @param list list
     * @return true represents empty, false represents non-empty
     */
    public static boolean isEmpty(List list) {
        return list == null || list.size() <= 0;
    }
}
