/*
 * Reads signing-key data from a package file through reflection. invokeParser resolves a class by
 * name, creates it with its no-argument constructor and calls a method taking a File and an int.
 * readCertificates then reads two declared fields from that result by name. Each caught reflective
 * failure is logged and turns into null, so readCertificates still returns a CertificateInfo, with
 * fields left null when parsing fails or a field has an unexpected type.
 */
package com.huawei.updatesdk.apkhash.reflect;

import android.util.ArrayMap;
import android.util.ArraySet;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.support.common.log.internal.base.Logger2;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.security.PublicKey;

class CertificateReader {

    public static class CertificateInfo {
        /**
         * Filled only when the reflected field is an ArrayMap; otherwise it stays null.
         */
        public ArrayMap<String, ArraySet<PublicKey>> publicKeysByName = null;
        /**
         * Filled only when the reflected field is an ArraySet; otherwise it stays null.
         */
        public ArraySet<String> names = null;
    }

    CertificateReader() {
    }

    public static CertificateInfo readCertificates(File file) {
        CertificateInfo certificateInfo = new CertificateInfo();
        Object parsed = invokeParser(file);
        if (parsed != null) {
            Object fieldValue = getFieldValue(parsed, StringDecoder._se_v1("").intern());
            // instanceof is false for null as well as for other types, so a missing or failed
            // field keeps the default null.
            if (fieldValue instanceof ArrayMap) {
                certificateInfo.publicKeysByName = (ArrayMap) fieldValue;
            }
            fieldValue = getFieldValue(parsed, StringDecoder._se_v1("").intern());
            if (fieldValue instanceof ArraySet) {
                certificateInfo.names = (ArraySet) fieldValue;
            }
        }
        return certificateInfo;
    }

    /**
     * The field is looked up on a class resolved by name rather than on target.getClass(), and no
     * setAccessible call is made. A non-public field therefore raises IllegalAccessException,
     * which is logged and yields null. An IllegalArgumentException from get is not among the
     * catches and reaches the caller.
     */
    private static Object getFieldValue(Object target, String fieldName) {
        String tag = StringDecoder._se_v1("").intern();
        String className = StringDecoder._se_v1("").intern();
        String message;
        try {
            return Class.forName(className).getDeclaredField(fieldName).get(target);
        } catch (ClassNotFoundException e) {
            message = StringDecoder._se_v1("").intern();
        } catch (NoSuchFieldException e) {
            message = StringDecoder._se_v1("").intern();
        } catch (IllegalAccessException e) {
            message = StringDecoder._se_v1("").intern();
        } catch (NoSuchFieldError e) {
            message = StringDecoder._se_v1("").intern();
        }
        // Reached only after a caught failure, with message set by whichever catch ran.
        Logger2.error(tag, message);
        return null;
    }

    // Reflectively instantiates the parser class and parses the given file with flags 0
    private static Object invokeParser(File file) {
        String tag = StringDecoder._se_v1("").intern();
        String className = StringDecoder._se_v1("").intern();
        String message;
        try {
            Class<?> parserClass = Class.forName(className);
            String methodName = StringDecoder._se_v1("").intern();
            // newInstance needs an accessible no-argument constructor. Exceptions thrown inside
            // the parse method arrive wrapped in InvocationTargetException.
            return parserClass.getDeclaredMethod(methodName, File.class, int.class)
                    .invoke(parserClass.newInstance(), file, 0);
        } catch (ClassNotFoundException e) {
            message = StringDecoder._se_v1("").intern();
        } catch (NoSuchMethodException e) {
            message = StringDecoder._se_v1("").intern();
        } catch (InstantiationException e) {
            message = StringDecoder._se_v1("").intern();
        } catch (IllegalAccessException e) {
            message = StringDecoder._se_v1("").intern();
        } catch (InvocationTargetException e) {
            message = StringDecoder._se_v1("").intern();
        } catch (Exception e) {
            message = StringDecoder._se_v1("").intern() + e.getMessage();
        }
        Logger2.error(tag, message);
        return null;
    }
}
