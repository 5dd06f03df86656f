/*
 * Static helpers that read device, network and app state on Android and turn objects into tagged
 * byte arrays and back. Most methods catch every Throwable, log it through LogHelper and return
 * null, false, an empty string or a default. readFileBytes, writeBytesToFile, serialize and
 * deserialize throw instead. serialize and deserialize are a pair: the first byte serialize writes
 * picks the decoder deserialize uses, and a list whose first element is Parcelable travels wrapped
 * in ParcelableList. getTelephonyInfo depends on getMethodParamTypes to choose the overload it
 * calls by reflection.
 */
package com.getui.gtc.dim.device2;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcel;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.annotation.MutableMethod;
import com.igexin.base.util.IOUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DeviceUtils {
    /**
     * Every key and value is a decoded, interned string, and several keys share one value.
     * mapPrefix walks this map in HashMap iteration order, which is unspecified, so the order in
     * which keys are tried is not fixed.
     */
    private static final Map<String, String> prefixMap = new HashMap<String, String>() {
        {
            String decode = StringDecoder.decode("").intern();
            String decode2 = StringDecoder.decode("").intern();
            put(decode, decode2);
            put(StringDecoder.decode("").intern(), decode2);
            put(StringDecoder.decode("").intern(), decode2);
            put(StringDecoder.decode("").intern(), decode2);
            String decode3 = StringDecoder.decode("").intern();
            String decode4 = StringDecoder.decode("").intern();
            put(decode3, decode4);
            put(StringDecoder.decode("").intern(), decode4);
            put(StringDecoder.decode("").intern(), decode4);
            String decode5 = StringDecoder.decode("").intern();
            String decode6 = StringDecoder.decode("").intern();
            put(decode5, decode6);
            put(StringDecoder.decode("").intern(), decode6);
            put(StringDecoder.decode("").intern(), decode6);
            put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
            put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        }
    };

    /**
     * Calls the TelephonyManager method named methodName by reflection, passing slotIndex as its
     * only argument. The parameter types come from getMethodParamTypes. It returns null when the
     * service is missing, the slot is negative, or any step throws, for example when the method is
     * absent or access is denied.
     */
    @MutableMethod(name = "imei,imsi,iccid")
    public static Object getTelephonyInfo(int slotIndex, String methodName, Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode("").intern());
            // The slot check happens before any reflection, so a negative index costs no method
            // lookup.
            if (telephonyManager == null || slotIndex < 0) {
                return null;
            }
            // When no overload with parameters exists, this is null or empty, and getMethod finds
            // the no-argument form. Invoking that form with one argument then throws, and the
            // catch block returns null.
            Class[] paramTypes = getMethodParamTypes(methodName);
            return telephonyManager.getClass().getMethod(methodName, paramTypes).invoke(telephonyManager, new Object[]{Integer.valueOf(slotIndex)});
        } catch (Throwable th) {
            LogHelper.warn(th);
            return null;
        }
    }

    /**
     * The granted argument is used only when the check itself throws; otherwise the real check
     * result overwrites it. For example, if the package manager throws and true was passed, the
     * method returns normally. If the permission is not granted, it throws an
     * IllegalStateException that names the permission.
     */
    public static void requirePermission(Context context, String permission, boolean granted) {
        try {
            granted = context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        } catch (Throwable th) {
            LogHelper.warn(th);
        }
        if (!granted) {
            throw new IllegalStateException(new StringBuilder(StringDecoder.decode("").intern()).append(permission).append(StringDecoder.decode("").intern()).toString());
        }
    }

    /**
     * Returns "" for a null or empty ip and for one decoded sentinel value, before any process is
     * started.
     */
    public static String findNetworkField(String ip) {
        if (TextUtils.isEmpty(ip) || StringDecoder.decode("").intern().equalsIgnoreCase(ip)) {
            return "";
        }
        Process process = null;
        BufferedReader bufferedReader = null;
        try {
            // Runs a decoded shell command and scans its output line by line for a row whose first
            // field equals ip. It returns that row's fifth field, and "" when nothing matches or
            // anything fails.
            process = Runtime.getRuntime().exec(StringDecoder.decode("").intern());
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            int i = 0;
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                // A failure while parsing one line is logged, and the scan moves on to the next
                // line.
                try {
                    // A line qualifies only if it contains one of two decoded markers and does not
                    // contain a third.
                    if ((readLine.contains(StringDecoder.decode("").intern()) || readLine.contains(StringDecoder.decode("").intern())) && !readLine.contains(StringDecoder.decode("").intern())) {
                        String[] split = readLine.split(StringDecoder.decode("").intern());
                        // Lines with fewer than six fields are skipped and do not count toward the
                        // limit below.
                        if (split.length >= 6) {
                            // Only a bounded number of matching lines is examined
                            if (i > 256) {
                                // The counter is tested before it is incremented. So 257
                                // qualifying lines are compared, the 258th ends the scan, and
                                // control falls through to return "".
                                break;
                            }
                            i++;
                            // Field 4 has a decoded pattern stripped from it before it is returned
                            // on a match.
                            String replaceAll = split[4].replaceAll(StringDecoder.decode("").intern(), "");
                            if (ip.equalsIgnoreCase(split[0])) {
                                return replaceAll;
                            }
                        } else {
                            continue;
                        }
                    }
                } catch (Throwable th) {
                    LogHelper.warn(th);
                }
            }
        } catch (Throwable th2) {
            LogHelper.warn(th2);
        } finally {
            // This cleanup also runs on the early return inside the loop: the reader is closed
            // first and then the process is destroyed.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e2) {
                    LogHelper.warn(e2);
                }
            }
            if (process != null) {
                try {
                    process.destroy();
                } catch (Throwable th4) {
                    LogHelper.warn(th4);
                }
            }
        }
        return "";
    }

    /**
     * Unlike requirePermission, this method assumes the permission is granted (true) when the
     * check itself throws.
     */
    public static boolean hasPermission(Context context, String permission) {
        boolean granted = true;
        try {
            if (context.getPackageManager().checkPermission(permission, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        } catch (Throwable th) {
            LogHelper.warn(th);
        }
        return granted;
    }

    /**
     * Returns true only if a running process whose name exactly equals the package name has
     * IMPORTANCE_FOREGROUND. A process named with a suffix after the package name does not match.
     * A null manager, a null process list or any error gives false, and errors are logged at error
     * level.
     */
    public static boolean isAppInForeground(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(StringDecoder.decode("").intern());
            if (activityManager != null) {
                List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
                if (runningAppProcesses == null) {
                    return false;
                }
                for (ActivityManager.RunningAppProcessInfo next : runningAppProcesses) {
                    if (next.processName.equals(context.getPackageName()) && next.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        return true;
                    }
                }
            }
        } catch (Throwable th) {
            LogHelper.error(th);
        }
        return false;
    }

    /**
     * Returns false when there is no active network. If the service lookup returns null, the
     * resulting NullPointerException is caught and also gives false.
     */
    @SuppressLint({"MissingPermission"})
    @MutableMethod(name = "networkActive")
    public static boolean isNetworkActive(Context context) {
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(StringDecoder.decode("").intern())).getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isAvailable();
        } catch (Throwable th) {
            LogHelper.warn(th);
            return false;
        }
    }

    /**
     * Returns false when there is no active network or when its type is anything other than
     * TYPE_WIFI.
     */
    @SuppressLint({"MissingPermission"})
    @MutableMethod(name = "networkType")
    public static boolean isWifiNetwork(Context context) {
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(StringDecoder.decode("").intern())).getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
        } catch (Throwable th) {
            LogHelper.warn(th);
            return false;
        }
    }

    /**
     * Returns true only for TYPE_MOBILE. A Wi-Fi network, or any other type, returns false from
     * both this method and isWifiNetwork.
     */
    @SuppressLint({"MissingPermission"})
    @MutableMethod(name = "networkType")
    public static boolean isMobileNetwork(Context context) {
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(StringDecoder.decode("").intern())).getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
        } catch (Throwable th) {
            LogHelper.warn(th);
            return false;
        }
    }

    /**
     * Copies the file through a 521-byte buffer; a 1,100-byte file is read as 521, 521 and 58
     * bytes. Both streams are closed on success and on failure. Any failure is rethrown to the
     * caller.
     */
    public static byte[] readFileBytes(File file) throws Exception {
        InputStream inputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            inputStream = new FileInputStream(file);
            byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[521];
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
            byteArrayOutputStream.flush();
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            IOUtils.close(inputStream);
            IOUtils.close(byteArrayOutputStream);
            return byteArray;
        } catch (Throwable th) {
            IOUtils.close(inputStream);
            IOUtils.close(byteArrayOutputStream);
            throw th;
        }
    }

    /**
     * A null array returns false without touching the file. Otherwise the file is truncated and
     * overwritten; an empty array leaves an empty file and still returns true. Write failures
     * close both streams and are rethrown.
     */
    public static boolean writeBytesToFile(byte[] bytes, File file) throws Exception {
        if (bytes == null) {
            return false;
        }
        ByteArrayInputStream byteArrayInputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            byteArrayInputStream = new ByteArrayInputStream(bytes);
            fileOutputStream = new FileOutputStream(file);
            byte[] buffer = new byte[521];
            while (true) {
                int read = byteArrayInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
            }
            fileOutputStream.flush();
            IOUtils.close(byteArrayInputStream);
            IOUtils.close(fileOutputStream);
            return true;
        } catch (Throwable th) {
            IOUtils.close(byteArrayInputStream);
            IOUtils.close(fileOutputStream);
            throw th;
        }
    }

    /**
     * Returns the value of the first prefixMap key that simOperator starts with. A null or empty
     * input, no match, or any error gives the decoded default value.
     */
    public static String mapPrefix(String simOperator) {
        String defaultValue = StringDecoder.decode("").intern();
        try {
            if (TextUtils.isEmpty(simOperator)) {
                return defaultValue;
            }
            for (Map.Entry next : prefixMap.entrySet()) {
                if (simOperator.startsWith((String) next.getKey())) {
                    return (String) next.getValue();
                }
            }
            return defaultValue;
        } catch (Throwable th) {
            LogHelper.warn(th);
            return defaultValue;
        }
    }

    /**
     * Returns null, and logs the failure, when the package is not installed or the lookup throws.
     */
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 132);
        } catch (Throwable th) {
            LogHelper.warn(th);
            return null;
        }
    }

    // Encoded form: a leading tag byte (0 = Serializable, 1 = Parcelable) followed by the payload
    public static byte[] serialize(Object obj) throws Exception {
        // The checks run in this order: Parcelable, then non-empty List, then Serializable. For a
        // list, only the first element is tested for Parcelable. An empty ArrayList skips the list
        // branch and is written with tag 0 as a Serializable. A null argument matches no branch
        // and fails at getClass.
        if (obj instanceof Parcelable) {
            return marshallParcelable((Parcelable) obj);
        } else if ((obj instanceof List) && !((List) obj).isEmpty() && (((List) obj).get(0) instanceof Parcelable)) {
            // The wrapper records the first element's class name, which deserialize needs to
            // rebuild the elements.
            return marshallParcelable(new ParcelableList((List) obj));
        } else {
            if (obj instanceof Serializable) {
                return serializeObject((Serializable) obj);
            }
            throw new IllegalArgumentException(new StringBuilder(StringDecoder.decode("").intern()).append(obj.getClass().getName()).toString());
        }
    }

    /**
     * Uses standard Java serialization and puts tag 0 in front. For example, a 50-byte stream
     * becomes 51 bytes with byte 0 equal to 0. Close failures are ignored.
     */
    private static byte[] serializeObject(Serializable serializable) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = null;
        try {
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(serializable);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            byte[] tagged = new byte[(byteArray.length + 1)];
            tagged[0] = (byte) 0;
            System.arraycopy(byteArray, 0, tagged, 1, byteArray.length);
            return tagged;
        } finally {
            try {
                byteArrayOutputStream.close();
            } catch (Throwable th) {
            }
            if (objectOutputStream != null) {
                try {
                    objectOutputStream.close();
                } catch (Throwable th2) {
                }
            }
        }
    }

    /**
     * writeParcelable stores the class name followed by the contents, which is the form
     * readParcelable in unparcel expects. Tag 1 is put in front, and the Parcel is recycled on
     * every path.
     */
    private static byte[] marshallParcelable(Parcelable parcelable) {
        Parcel parcel = null;
        try {
            parcel = Parcel.obtain();
            parcel.writeParcelable(parcelable, 0);
            byte[] marshall = parcel.marshall();
            byte[] tagged = new byte[(marshall.length + 1)];
            tagged[0] = (byte) 1;
            System.arraycopy(marshall, 0, tagged, 1, marshall.length);
            return tagged;
        } finally {
            if (parcel != null) {
                parcel.recycle();
            }
        }
    }

    /**
     * The first byte picks the decoder and the rest is the payload. An empty array fails at index
     * 0. An unknown tag throws a RuntimeException.
     */
    public static Object deserialize(byte[] data) throws Exception {
        byte tag = data[0];
        byte[] payload = new byte[(data.length - 1)];
        System.arraycopy(data, 1, payload, 0, data.length - 1);
        switch (tag) {
            case 0:
                return deserializeObject(payload);
            case 1:
                Object unparcel = unparcel(payload);
                // A wrapped list is unwrapped, so serializing a list of Parcelables round-trips to
                // a List rather than to a ParcelableList.
                return unparcel instanceof ParcelableList ? ((ParcelableList) unparcel).parcelables : unparcel;
            default:
                throw new RuntimeException(StringDecoder.decode("").intern());
        }
    }

    /**
     * Uses the class loader of the context from GtcProvider, so that context must be set before
     * any Parcelable data is decoded.
     */
    private static Object unparcel(byte[] payload) {
        Parcel parcel = null;
        try {
            parcel = Parcel.obtain();
            parcel.unmarshall(payload, 0, payload.length);
            // unmarshall leaves the read position at the end of the data, so it must be reset to 0
            // before reading.
            parcel.setDataPosition(0);
            return parcel.readParcelable(GtcProvider.context().getClassLoader());
        } finally {
            if (parcel != null) {
                parcel.recycle();
            }
        }
    }

    /**
     * Unlike the other decoding paths, failures here are logged and return null instead of
     * propagating.
     */
    private static Object deserializeObject(byte[] payload) {
        Object obj = null;
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(payload);
        ObjectInputStream objectInputStream = null;
        try {
            objectInputStream = new ObjectInputStream(byteArrayInputStream);
            obj = objectInputStream.readObject();
        } catch (Throwable th) {
            LogHelper.warn(th);
        } finally {
            try {
                byteArrayInputStream.close();
            } catch (Throwable th2) {
            }
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (Throwable th3) {
                }
            }
        }
        return obj;
    }

    @MutableMethod(name = "imei,imsi,iccid")
    private static Class[] getMethodParamTypes(String methodName) {
        try {
            Method[] declaredMethods = TelephonyManager.class.getDeclaredMethods();
            int i = 0;
            Class[] paramTypes = null;
            while (i < declaredMethods.length) {
                if (methodName.equals(declaredMethods[i].getName())) {
                    paramTypes = declaredMethods[i].getParameterTypes();
                    if (paramTypes.length > 0) {
                        return paramTypes;
                    }
                }
                i++;
            }
            return paramTypes;
        } catch (Throwable th) {
            LogHelper.warn(th);
            return null;
        }
    }

    // Formats an IPv4 address stored in little-endian byte order
    public static String intToIp(int address) {
        String separator = StringDecoder.decode("").intern();
        // Each byte is masked with 255, so sign extension from >> does not leak into the top
        // octet. For example, 0x0100A8C0 gives 192, 168, 0 and 1, joined by the decoded separator.
        return (address & 255) + separator + ((address >> 8) & 255) + separator + ((address >> 16) & 255) + separator + ((address >> 24) & 255);
    }

    public static String execShell(String argument, String defaultValue) {
        // The command is two decoded pieces followed by argument.
        StringBuilder stringBuilder = new StringBuilder(StringDecoder.decode("").intern());
        stringBuilder.append(StringDecoder.decode("").intern()).append(argument);
        try {
            Process process = Runtime.getRuntime().exec(stringBuilder.toString());
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String output = "";
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    return output;
                }
                // Output lines are joined with no separator, so lines "a" and "b" become "ab". Any
                // Exception returns defaultValue.
                output = new StringBuilder(String.valueOf(output)).append(readLine).toString();
            }
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static String getOrDefault(String value, String defaultValue) {
        return value == null ? defaultValue : value;
    }
}
