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

    @MutableMethod(name = "imei,imsi,iccid")
    public static Object getTelephonyInfo(int i, String str, Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode("").intern());
            if (telephonyManager == null || i < 0) {
                return null;
            }
            Class[] paramTypes = getMethodParamTypes(str);
            return telephonyManager.getClass().getMethod(str, paramTypes).invoke(telephonyManager, new Object[]{Integer.valueOf(i)});
        } catch (Throwable th) {
            LogHelper.warn(th);
            return null;
        }
    }

    public static void requirePermission(Context context, String str, boolean z) {
        try {
            z = context.getPackageManager().checkPermission(str, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        } catch (Throwable th) {
            LogHelper.warn(th);
        }
        if (!z) {
            throw new IllegalStateException(new StringBuilder(StringDecoder.decode("").intern()).append(str).append(StringDecoder.decode("").intern()).toString());
        }
    }

    public static String findNetworkField(String str) {
        if (TextUtils.isEmpty(str) || StringDecoder.decode("").intern().equalsIgnoreCase(str)) {
            return "";
        }
        Process process = null;
        BufferedReader bufferedReader = null;
        try {
            process = Runtime.getRuntime().exec(StringDecoder.decode("").intern());
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            int i = 0;
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                try {
                    if ((readLine.contains(StringDecoder.decode("").intern()) || readLine.contains(StringDecoder.decode("").intern())) && !readLine.contains(StringDecoder.decode("").intern())) {
                        String[] split = readLine.split(StringDecoder.decode("").intern());
                        if (split.length >= 6) {
                            // Only a bounded number of matching lines is examined
                            if (i > 256) {
                                break;
                            }
                            i++;
                            String replaceAll = split[4].replaceAll(StringDecoder.decode("").intern(), "");
                            if (str.equalsIgnoreCase(split[0])) {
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

    public static boolean hasPermission(Context context, String str) {
        boolean z = true;
        try {
            if (context.getPackageManager().checkPermission(str, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                z = false;
            }
        } catch (Throwable th) {
            LogHelper.warn(th);
        }
        return z;
    }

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

    public static byte[] readFileBytes(File file) throws Exception {
        InputStream inputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            inputStream = new FileInputStream(file);
            byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] bArr = new byte[521];
            while (true) {
                int read = inputStream.read(bArr);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(bArr, 0, read);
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

    public static boolean writeBytesToFile(byte[] bArr, File file) throws Exception {
        if (bArr == null) {
            return false;
        }
        ByteArrayInputStream byteArrayInputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            byteArrayInputStream = new ByteArrayInputStream(bArr);
            fileOutputStream = new FileOutputStream(file);
            byte[] bArr2 = new byte[521];
            while (true) {
                int read = byteArrayInputStream.read(bArr2);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(bArr2, 0, read);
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

    public static String mapPrefix(String str) {
        String intern = StringDecoder.decode("").intern();
        try {
            if (TextUtils.isEmpty(str)) {
                return intern;
            }
            for (Map.Entry next : prefixMap.entrySet()) {
                if (str.startsWith((String) next.getKey())) {
                    return (String) next.getValue();
                }
            }
            return intern;
        } catch (Throwable th) {
            LogHelper.warn(th);
            return intern;
        }
    }

    public static PackageInfo getPackageInfo(Context context, String str) {
        try {
            return context.getPackageManager().getPackageInfo(str, 132);
        } catch (Throwable th) {
            LogHelper.warn(th);
            return null;
        }
    }

    // Encoded form: a leading tag byte (0 = Serializable, 1 = Parcelable) followed by the payload
    public static byte[] serialize(Object obj) throws Exception {
        if (obj instanceof Parcelable) {
            return marshallParcelable((Parcelable) obj);
        } else if ((obj instanceof List) && (((List) obj).get(0) instanceof Parcelable)) {
            return marshallParcelable(new ParcelableList((List) obj));
        } else {
            if (obj instanceof Serializable) {
                return serializeObject((Serializable) obj);
            }
            throw new IllegalArgumentException(new StringBuilder(StringDecoder.decode("").intern()).append(obj.getClass().getName()).toString());
        }
    }

    private static byte[] serializeObject(Serializable serializable) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = null;
        try {
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(serializable);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            byte[] bArr = new byte[(byteArray.length + 1)];
            bArr[0] = (byte) 0;
            System.arraycopy(byteArray, 0, bArr, 1, byteArray.length);
            return bArr;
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

    private static byte[] marshallParcelable(Parcelable parcelable) {
        Parcel parcel = null;
        try {
            parcel = Parcel.obtain();
            parcel.writeParcelable(parcelable, 0);
            byte[] marshall = parcel.marshall();
            byte[] bArr = new byte[(marshall.length + 1)];
            bArr[0] = (byte) 1;
            System.arraycopy(marshall, 0, bArr, 1, marshall.length);
            return bArr;
        } finally {
            if (parcel != null) {
                parcel.recycle();
            }
        }
    }

    public static Object deserialize(byte[] bArr) throws Exception {
        byte b = bArr[0];
        byte[] bArr2 = new byte[(bArr.length - 1)];
        System.arraycopy(bArr, 1, bArr2, 0, bArr.length - 1);
        switch (b) {
            case 0:
                return deserializeObject(bArr2);
            case 1:
                Object unparcel = unparcel(bArr2);
                return unparcel instanceof ParcelableList ? ((ParcelableList) unparcel).parcelables : unparcel;
            default:
                throw new RuntimeException(StringDecoder.decode("").intern());
        }
    }

    private static Object unparcel(byte[] bArr) {
        Parcel parcel = null;
        try {
            parcel = Parcel.obtain();
            parcel.unmarshall(bArr, 0, bArr.length);
            parcel.setDataPosition(0);
            return parcel.readParcelable(GtcProvider.context().getClassLoader());
        } finally {
            if (parcel != null) {
                parcel.recycle();
            }
        }
    }

    private static Object deserializeObject(byte[] bArr) {
        Object obj = null;
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bArr);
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
    private static Class[] getMethodParamTypes(String str) {
        try {
            Method[] declaredMethods = TelephonyManager.class.getDeclaredMethods();
            int i = 0;
            Class[] clsArr = null;
            while (i < declaredMethods.length) {
                if (str.equals(declaredMethods[i].getName())) {
                    clsArr = declaredMethods[i].getParameterTypes();
                    if (clsArr.length > 0) {
                        return clsArr;
                    }
                }
                i++;
            }
            return clsArr;
        } catch (Throwable th) {
            LogHelper.warn(th);
            return null;
        }
    }

    // Formats an IPv4 address stored in little-endian byte order
    public static String intToIp(int i) {
        String decode = StringDecoder.decode("").intern();
        return (i & 255) + decode + ((i >> 8) & 255) + decode + ((i >> 16) & 255) + decode + ((i >> 24) & 255);
    }

    public static String execShell(String str, String str2) {
        StringBuilder stringBuilder = new StringBuilder(StringDecoder.decode("").intern());
        stringBuilder.append(StringDecoder.decode("").intern()).append(str);
        try {
            Process exec = Runtime.getRuntime().exec(stringBuilder.toString());
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(exec.getInputStream()));
            String str3 = "";
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    return str3;
                }
                str3 = new StringBuilder(String.valueOf(str3)).append(readLine).toString();
            }
        } catch (Exception e) {
            return str2;
        }
    }

    public static String getOrDefault(String value, String defaultValue) {
        return value == null ? defaultValue : value;
    }
}
