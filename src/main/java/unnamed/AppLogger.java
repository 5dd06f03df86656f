/*
 * Exposes one shared logger, a log adaptor subclass whose base constructor receives a decoded tag
 * and the constant 1.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.appgallery.log.LogAdaptor;

public class AppLogger extends LogAdaptor {
    public static final AppLogger instance = new AppLogger();

    public AppLogger() {
        super(StringDecoder._se_v1("").intern(), 1);
    }
}
