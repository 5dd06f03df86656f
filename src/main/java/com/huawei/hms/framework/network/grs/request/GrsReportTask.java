/*
 * Builds one analytics event for a batch of GRS responses and sends it when the task runs. It
 * records the start time and network type, then picks a main response whose report map is merged
 * into the event directly. That is the first successful response, or else the last one. Every
 * other response is turned into a JSON object and appended to the caller's reports array. Both the
 * responses list and the reports array are changed in place.
 */
package com.huawei.hms.framework.network.grs.request;

import android.content.Context;

import apkmanager.stringen.v1.H7eed4a13;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.NetworkUtil;
import com.huawei.hms.framework.common.hianalytics.HianalyticsBaseData;
import com.huawei.hms.framework.common.hianalytics.HianalyticsHelper;
import com.huawei.hms.framework.network.grs.report.GrsReportData;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

final class GrsReportTask implements Runnable {
    public final long startTime;

    public final Context context;

    public final ArrayList responses;

    public final JSONArray reports;

    public GrsReportTask(long startTime, Context context, ArrayList responses, JSONArray reports) {
        this.startTime = startTime;
        this.context = context;
        this.responses = responses;
        this.reports = reports;
    }

    @Override
    public void run() {
        HianalyticsBaseData hianalyticsBaseData = new GrsReportData();
        hianalyticsBaseData.put(H7eed4a13._se_v1("").intern(), startTime);
        long networkCode = NetworkUtil.getNetworkType(this.context);
        hianalyticsBaseData.put(H7eed4a13._se_v1("").intern(), networkCode);
        boolean found = false;
        Iterator iterator = this.responses.iterator();
        // Removing the chosen response here keeps it out of the reports array built below, and the
        // break means only the first HTTP 200 response is chosen.
        while (iterator.hasNext()) {
            GrsResponse response = (GrsResponse) iterator.next();
            if (response.isSuccess()) {
                found = true;
                hianalyticsBaseData.put(GrsReporter.toReportMap(response));
                iterator.remove();
                break;
            }
        }
        // With no success, the last response is used instead. For example, with three failures,
        // the response at index 2 is merged and the other two become reports.
        if (!found && this.responses.size() > 0) {
            int index = this.responses.size() - 1;
            GrsResponse response = (GrsResponse) this.responses.get(index);
            hianalyticsBaseData.put(GrsReporter.toReportMap(response));
            this.responses.remove(response);
        }

        // The remaining responses are added after any entries the reports array already held.
        if (this.responses.size() > 0) {
            iterator = this.responses.iterator();
            while (iterator.hasNext()) {
                GrsResponse response = (GrsResponse) iterator.next();
                JSONObject object = new JSONObject(GrsReporter.toReportMap(response));
                this.reports.put(object);
            }
        }

        // The serialized array is attached only when it has entries, so an empty batch adds no
        // reports field.
        if (this.reports.length() > 0) {
            String reportStr = this.reports.toString();
            hianalyticsBaseData.put(H7eed4a13._se_v1("").intern(), reportStr);

        }

        Logger.d(H7eed4a13._se_v1("").intern(), H7eed4a13._se_v1("").intern(),
            new JSONObject(hianalyticsBaseData.get()));
        HianalyticsHelper.getInstance().onEvent(hianalyticsBaseData.get(), H7eed4a13._se_v1("").intern());
    }
}
