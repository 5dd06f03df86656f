/*
 * Reflection helpers for field metadata. getElementClass picks which generic argument of a Map or
 * List field describes its elements. getTypeArgument then resolves that argument to a Class.
 * getAllFields gathers declared fields up the whole superclass chain and removes those whose names
 * contain a decoded marker.
 */
package com.huawei.updatesdk.lookup;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.framework.base.log.core.impl.Logger2;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class FieldUtils {
    final private static String logTag = "";

    public static Class getElementClass(Field field) {
        int index;
        // Map is tested before List, so the Map value type at index 1 wins. For example,
        // Map<String, Integer> yields Integer.class and List<String> yields String.class. Fields
        // of any other type yield null.
        if (Map.class.isAssignableFrom(field.getType())) {
            index = 1;
        } else if (List.class.isAssignableFrom(field.getType())) {
            index = 0;
        } else {
            return null;
        }
        return getTypeArgument(field, index);
    }

    private static Class getTypeArgument(Field field, int index) {
        Class targetClazz = null;
        Type type = field.getGenericType();
        if (type instanceof ParameterizedType) {
            Type[] typeArguments = ((ParameterizedType) type).getActualTypeArguments();
            if (typeArguments != null && typeArguments.length > index) {
                try {
                    // A plain class argument is used directly. Anything else is turned into text,
                    // cut between two decoded markers and loaded by name. A missing start marker
                    // means the cut begins at 0, and a missing end marker means it runs to the
                    // end.
                    if (typeArguments[index] instanceof Class) {
                        targetClazz = (Class) typeArguments[index];
                    } else {
                        String strType = typeArguments[index].toString();
                        int start = strType.indexOf(StringDecoder._se_v1("").intern());
                        if (start < 0) {
                            start = 0;
                        }
                        int end = strType.indexOf(StringDecoder._se_v1("").intern());
                        targetClazz = Class.forName(strType.substring(start, end < 0 ? strType.length() : end));
                    }
                } catch (ClassNotFoundException e) {
                    // A name that cannot be loaded is only logged, and the method returns null.
                    Logger2.w(logTag, StringDecoder._se_v1("").intern() + e.getMessage());
                }
            }
        }
        return targetClazz;
    }

    public static Field[] getAllFields(Class clazz) {
        Field[] arr = null;
        // Recursion ends at a class whose superclass is null, such as Object or an interface.
        if (clazz.getSuperclass() != null) {
            arr = getAllFields(clazz.getSuperclass());
        }
        Field[] subClassFields = clazz.getDeclaredFields();
        // Inherited fields come first, from the root class downward, and this class's own fields
        // come after them.
        if (!(arr == null || arr.length <= 0)) {
            Field[] newArr = new Field[(arr.length + subClassFields.length)];
            System.arraycopy(arr, 0, newArr, 0, arr.length);
            System.arraycopy(subClassFields, 0, newArr, arr.length, subClassFields.length);
            arr = newArr;
        }
        // With no inherited fields, the result is just this class's declared fields.
        if (arr == null || arr.length <= 0) {
            arr = subClassFields;
        }
        // drop fields whose names contain the marker
        ArrayList<Field> fieldlist = new ArrayList<Field>();
        for (Field f : arr) {
            if (f.getName().indexOf(StringDecoder._se_v1("").intern()) < 0) {
                fieldlist.add(f);
            }
        }
        // A new array is built only when the filter removed something; otherwise the merged or
        // declared array is returned as is.
        if (fieldlist.size() != arr.length) {
            arr = new Field[fieldlist.size()];
            fieldlist.toArray(arr);
        }
        return arr;
    }
}
