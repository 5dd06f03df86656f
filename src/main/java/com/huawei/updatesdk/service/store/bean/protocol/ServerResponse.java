/*
 * Response bean base that maps JSON to and from its own fields by reflection. fromJson takes every
 * field FieldUtils.getAllFields lists that is neither static nor transient and whose name the JSON
 * holds, and converts numbers, strings, nested objects and lists to fit it. toJson walks the same
 * kind of fields back into a JSONObject. The transient fields hold the transport outcome, so they
 * never enter or leave the JSON.
 */
package com.huawei.updatesdk.service.store.bean.protocol;

import com.huawei.updatesdk.lookup.FieldUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** A store-server response bean, filled from the server's JSON by its field names. */
public class ServerResponse extends com.huawei.updatesdk.framework.base.net.bean.ServerResponse {
    /**
     * Transport failure kinds; fromJson never sets them, since resultCode is transient.
     */
    public enum ResultCode {
        CONNECT_ERROR, PARAM_ERROR, ACCESS_ERROR, INDEX_ERROR, INTERRUPTED, IO_ERROR, NO_NETWORK, INVALID_CONTENT
    }

    /**
     * Being transient keeps these three out of fill and toJsonValue through isBeanField.
     */
    private transient ResultCode resultCode;
    private transient String errorMessage;
    private transient int httpStatus;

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

    /**
     * Static fields are class state and transient ones are transport outcome, so both are skipped
     * in either direction.
     */
    private static boolean isBeanField(Field field) {
        int modifiers = field.getModifiers();
        return !Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers);
    }

    /** Sets each field whose name the JSON object holds; objects and lists become beans and lists of them. */
    public void fromJson(JSONObject json) throws JSONException, IllegalAccessException, InstantiationException {
        fill(this, json);
    }

    private static void fill(Object bean, JSONObject json)
            throws JSONException, IllegalAccessException, InstantiationException {
        for (Field field : FieldUtils.getAllFields(bean.getClass())) {
            // A field whose name the JSON lacks keeps its current value.
            if (isBeanField(field) && json.has(field.getName())) {
                field.setAccessible(true);
                // getElementClass gives the list's element type, which valueOf uses only when the
                // JSON value is an array.
                field.set(bean, valueOf(field.getType(), FieldUtils.getElementClass(field), json.get(field.getName())));
            }
        }
    }

    private static Object valueOf(Class<?> type, Class<?> elementType, Object raw)
            throws JSONException, IllegalAccessException, InstantiationException {
        // Numbers are narrowed through Number, so a JSON 3.9 for an int field becomes 3, and a
        // non-number value throws ClassCastException.
        if (type == int.class || type == Integer.class) {
            return ((Number) raw).intValue();
        } else if (type == long.class || type == Long.class) {
            return ((Number) raw).longValue();
        } else if (type == String.class) {
            // Any JSON value becomes text here, e.g. a number 5 becomes "5".
            return String.valueOf(raw);
        } else if (raw instanceof JSONObject) {
            // Built with the field type's no-argument constructor and filled by the same rules; a
            // type without an accessible one raises InstantiationException or
            // IllegalAccessException.
            Object nested = type.newInstance();
            fill(nested, (JSONObject) raw);
            return nested;
        } else if (raw instanceof JSONArray && List.class.isAssignableFrom(type)) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) raw).length(); i++) {
                // Each element goes through the same rules with the element class as its type,
                // e.g. JSON [1,2] into a List of Integer gives [1, 2].
                list.add(valueOf(elementType, null, ((JSONArray) raw).get(i)));
            }
            return list;
        }
        // Any other field, such as a boolean, gets the raw JSON value, which Field.set must be
        // able to unwrap to the field's type.
        return raw;
    }

    /**
     * Lists become arrays element by element, scalars, enums and JSON values pass through, and any
     * other object becomes a JSONObject of its non-static, non-transient fields, built
     * recursively.
     */
    private static Object toJsonValue(Object value) throws JSONException, IllegalAccessException {
        if (value instanceof List) {
            JSONArray array = new JSONArray();
            for (Object item : (List<?>) value) {
                array.put(toJsonValue(item));
            }
            return array;
        }
        // Null comes back as null, and JSONObject.put with a null value drops the key, so null
        // fields are left out of the output.
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean
                || value instanceof Character || value instanceof Enum
                || value instanceof JSONObject || value instanceof JSONArray) {
            return value;
        }
        JSONObject nested = new JSONObject();
        for (Field field : FieldUtils.getAllFields(value.getClass())) {
            if (isBeanField(field)) {
                field.setAccessible(true);
                nested.put(field.getName(), toJsonValue(field.get(value)));
            }
        }
        return nested;
    }

    public String toJson() throws JSONException, IllegalAccessException {
        // Starts from this response itself, which falls through to the final bean branch.
        return toJsonValue(this).toString();
    }
}
