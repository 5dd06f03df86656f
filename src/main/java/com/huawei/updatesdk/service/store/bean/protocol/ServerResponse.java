package com.huawei.updatesdk.service.store.bean.protocol;

import com.huawei.updatesdk.lookup.FieldUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONException;
import org.json.JSONObject;

/** A store-server response bean, filled from the server's JSON by its field names. */
public class ServerResponse extends com.huawei.updatesdk.framework.base.net.bean.ServerResponse {
    public enum ResultCode {
        CONNECT_ERROR, PARAM_ERROR, ACCESS_ERROR, INDEX_ERROR, INTERRUPTED, IO_ERROR, NO_NETWORK, INVALID_CONTENT
    }

    private transient ResultCode resultCode;
    private transient String errorMessage;
    private transient int httpStatus;

    public ResultCode getResultCode() {
        return resultCode;
    }

    public void setResultCode(ResultCode resultCode) {
        this.resultCode = resultCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public int getHttpStatus() {
        return httpStatus;
    }

    public void setHttpStatus(int httpStatus) {
        this.httpStatus = httpStatus;
    }

    private static boolean isBeanField(Field field) {
        int modifiers = field.getModifiers();
        return !Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers);
    }

    /** Sets each plain field whose name the JSON object holds. */
    public void fromJson(JSONObject json) throws JSONException, IllegalAccessException {
        for (Field field : FieldUtils.getAllFields(getClass())) {
            if (!isBeanField(field) || !json.has(field.getName())) {
                continue;
            }
            field.setAccessible(true);
            Class<?> type = field.getType();
            if (type == int.class) {
                field.setInt(this, json.getInt(field.getName()));
            } else if (type == long.class) {
                field.setLong(this, json.getLong(field.getName()));
            } else if (type == boolean.class) {
                field.setBoolean(this, json.getBoolean(field.getName()));
            } else if (type == String.class) {
                field.set(this, json.getString(field.getName()));
            }
        }
    }

    public String toJson() throws JSONException, IllegalAccessException {
        JSONObject json = new JSONObject();
        for (Field field : FieldUtils.getAllFields(getClass())) {
            if (isBeanField(field)) {
                field.setAccessible(true);
                json.put(field.getName(), field.get(this));
            }
        }
        return json.toString();
    }
}
