package com.huawei.updatesdk.service.store.bean.protocol;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.lookup.CodecUtils;
import com.huawei.updatesdk.lookup.FieldUtils;

import java.lang.reflect.Field;

/** A store-server request: the method names the call and its response bean. */
public class ServerRequest extends com.huawei.updatesdk.framework.base.net.bean.ServerRequest {
    private final String method;
    private final String traceId;

    public ServerRequest(String method) {
        this.method = method;
        this.traceId = method + System.currentTimeMillis();
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return storagePath;
    }

    public String getTraceId() {
        return traceId;
    }

    /** The request's fields as the POST body: each name with its URL-encoded value. */
    public String getBody() throws IllegalAccessException {
        StringBuilder body = new StringBuilder();
        for (Field field : FieldUtils.getAllFields(getClass())) {
            field.setAccessible(true);
            body.append(field.getName()).append(StringDecoder._se_v1("").intern())
                    .append(CodecUtils.urlEncode(String.valueOf(field.get(this)))).append(StringDecoder._se_v1("").intern());
        }
        return body.toString();
    }
}
