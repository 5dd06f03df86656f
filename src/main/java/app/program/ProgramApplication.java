/*
 * Runs once per process as the Application starts and hands this application context to several
 * bundled SDKs, one after another, before any activity is created.
 */
package app.program;

import android.app.Application;

/** The app's Application: starts the SDKs that the app starts by a call. */
public class ProgramApplication extends Application {
    @Override
    public void onCreate() {
        // super.onCreate() runs first so the base Application is set up before the SDK calls below
        // use this context.
        super.onCreate();
        com.huawei.updatesdk.base.app.context.AppContext.getInstance().init(this);
        com.huawei.hms.utils.ResourceLoaderUtil.setmContext(this);
        unnamed.ConfigInstance.initialize(this);
        com.quaberel.sdk.helper.ServiceInfoHelper.initCoreService(this);
        com.tencent.bugly.beta.global.e.b.v = this;
        // The uploader reads its config from a stats manager built on this same context and gets
        // two cache objects made from it.
        com.xiaomi.stats.upload.StatsUploader.initialize(this, com.xiaomi.stats.upload.StatsManager.getInstance(this).getConfig(),
                new com.xiaomi.cache.FileCache(this), new com.xiaomi.cache.StatsCacheManager(this));
    }
}
