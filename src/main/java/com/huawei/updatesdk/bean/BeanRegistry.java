/*
 * Maps string keys to ServerResponse subclasses and builds a new instance for a key on demand. The
 * static block fills the map once when the class loads, and create looks up the key and
 * instantiates the class through its no-argument constructor.
 */
package com.huawei.updatesdk.bean;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.support.app.bean.model.ServerResponse;
import com.huawei.updatesdk.service.appmgr.bean.AppInfoResponse;
import com.huawei.updatesdk.service.appmgr.bean.AppUpdateResponse;

import java.util.HashMap;
import java.util.Map;

public class BeanRegistry
{
    private static final Map<String, Class> classRegistry = new HashMap<String, Class>();
    
    static {
        BeanRegistry.classRegistry.put(StringDecoder.decode("").intern(), AppUpdateResponse.class);
        BeanRegistry.classRegistry.put(StringDecoder.decode("").intern(), AppInfoResponse.class);
    }
    
    public static ServerResponse create(final String s) throws IllegalAccessException, InstantiationException {
        Class<? extends ServerResponse> clazz = BeanRegistry.classRegistry.get(s);
        if (clazz == null) {
            // An unregistered key throws here, with the key appended to the message, rather than
            // returning null.
            throw new InstantiationException(StringDecoder.decode("").intern() + s);
        }
        return clazz.newInstance();
    }
}
