/*
 * Picks one IdSupplier strategy when the class loads, based on the upper-cased Build.MANUFACTURER,
 * and exposes it through the static isSupported and getOaid calls, which swallow every Throwable.
 * The strategies fall into three families. ServiceSupplier subclasses bind an Android service and
 * read a string back over a raw Binder transaction through ServiceConnector and IdInterface.
 * ProviderSupplier subclasses read a ContentProvider cursor, and ReflectiveSupplier loads a class
 * by name and invokes a method on it. appContext must be set before either static call yields
 * anything, and getOaid also needs ready to be true. For service suppliers, isLimited performs the
 * bind, so it has to run before getOaid can return a value.
 */
package com.getui.gtc.dim.device;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import java.security.MessageDigest;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Process-wide state lives in static fields; the static queries never touch the object returned by
 * getInstance.
 */
public class DeviceIdHelper {
    public static ThreadPoolExecutor executor;
    /**
     * Set once in the static initializer. It is null when the manufacturer matches no case, and
     * then both static queries report false or null.
     */
    public static final IdSupplier supplier;
    /**
     * Must be assigned by the caller; while it is null, isSupported returns false and getOaid
     * returns null.
     */
    public static Context appContext;
    /**
     * Gates getOaid only; isSupported does not read it.
     */
    public static boolean ready;
    public static boolean enabled;
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object.
     */
    private static volatile DeviceIdHelper instance;
    private Marker marker = null;

    static {
        // 先按厂商名的 hashCode 定位，再比较字符串确认，最后选出对应的 IdSupplier
        String manufacturer = Build.MANUFACTURER.toUpperCase();
        // -1 means no match and leads to the default branch, which yields a null supplier.
        int index = -1;
        // The hash narrows the name to one candidate and the equals check confirms it, so a
        // different name that happens to share the hash is rejected and keeps index -1.
        switch (manufacturer.hashCode()) {
            case -2053026509: {
                if (manufacturer.equals(StringDecoder._se_v1("").intern())) {
                    index = 0;
                }
                break;
            }
            case -1712043046: {
                if (manufacturer.equals(StringDecoder._se_v1("").intern())) {
                    index = 1;
                }
                break;
            }
            case -1706170181: {
                if (manufacturer.equals(StringDecoder._se_v1("").intern())) {
                    index = 2;
                }
                break;
            }
            case -1134767290: {
                if (manufacturer.equals(StringDecoder._se_v1("").intern())) {
                    index = 3;
                }
                break;
            }
            case 89198: {
                if (manufacturer.equals(StringDecoder._se_v1("").intern())) {
                    index = 4;
                }
                break;
            }
            case 2018896: {
                if (manufacturer.equals(StringDecoder._se_v1("").intern())) {
                    index = 5;
                }
                break;
            }
            case 2255112: {
                if (manufacturer.equals(StringDecoder._se_v1("").intern())) {
                    index = 6;
                }
                break;
            }
            case 2432928: {
                if (manufacturer.equals(StringDecoder._se_v1("").intern())) {
                    index = 7;
                }
                break;
            }
            case 2634924: {
                if (manufacturer.equals(StringDecoder._se_v1("").intern())) {
                    index = 8;
                }
                break;
            }
            case 68924490: {
                if (manufacturer.equals(StringDecoder._se_v1("").intern())) {
                    index = 9;
                }
                break;
            }
            case 73239724: {
                if (manufacturer.equals(StringDecoder._se_v1("").intern())) {
                    index = 10;
                }
                break;
            }
            case 77852109: {
                if (manufacturer.equals(StringDecoder._se_v1("").intern())) {
                    index = 11;
                }
                break;
            }
            case 1670208650: {
                if (manufacturer.equals(StringDecoder._se_v1("").intern())) {
                    index = 12;
                }
                break;
            }
            case 1972178256: {
                if (manufacturer.equals(StringDecoder._se_v1("").intern())) {
                    index = 13;
                }
                break;
            }
            case 2141820391: {
                if (manufacturer.equals(StringDecoder._se_v1("").intern())) {
                    index = 14;
                }
                break;
            }
            default: {
                break;
            }
        }
        // Several indices share one strategy: 0 and 4, then 2, 3 and 11, then 6 and 8, then 9, 13
        // and 14; for example, a manufacturer confirmed at index 3 gets a ReflectiveSupplier.
        IdSupplier selected;
        switch (index) {
            case 0:
            case 4: {
                selected = new ServiceSupplierTypeFour();

                break;
            }
            case 1: {
                selected = new ServiceSupplierTypeThree();

                break;
            }
            case 2:
            case 3:
            case 11: {
                selected = new ReflectiveSupplier();

                break;
            }
            case 5: {
                selected = new PlainServiceSupplier();

                break;
            }
            case 6:
            case 8: {
                selected = new UriProviderSupplier();

                break;
            }
            case 7: {
                selected = new PackageSignatureSupplier();

                break;
            }
            case 9:
            case 13:
            case 14: {
                selected = new ConfigServiceSupplier();

                break;
            }
            case 10: {
                selected = new ProviderQuerySupplier();

                break;
            }
            case 12: {
                selected = new ServiceSupplierTypeTwo();
                break;
            }
            default: {
                selected = null;
            }
        }
        supplier = selected;
    }

    /**
     * Double-checked locking: the unsynchronized first test skips the lock once the instance
     * exists, and the second test inside the lock stops two racing threads from each creating one.
     */
    public static DeviceIdHelper getInstance() {
        if (instance == null) {
            synchronized (DeviceIdHelper.class) {
                if (instance == null) {
                    instance = new DeviceIdHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Any failure, including a Throwable thrown by the supplier's own check, is reported as false
     * instead of propagating.
     */
    public static boolean isSupported() {
        try {
            if (appContext == null) {
                return false;
            }
            if (supplier == null) {
                return false;
            }

            return supplier.isSupported(appContext);
        } catch (Throwable e) {
        }

        return false;
    }

    /**
     * Returns null while ready is false even when a supplier exists. Otherwise the supplier's
     * result, possibly cached from an earlier call, passes through unchanged.
     */
    public static String getOaid() {
        try {
            if (appContext == null) {
                return null;
            }
            if (supplier == null || !ready) {
                return null;
            }

            return supplier.getOaid(appContext);
        } catch (Throwable e) {
        }

        return null;
    }

    /**
     * In the service family, isLimited performs the bind rather than reporting a limit. Provider
     * and reflective suppliers simply return true from it.
     */
    public interface IdSupplier {
        boolean isSupported(Context context);

        String getOaid(Context context);

        boolean isLimited(Context context);
    }

    public interface Marker {
    }

    /**
     * Binds by package plus an explicit class name with no action, and uses the default priority 1
     * as the Binder transaction code.
     */
    public static final class ServiceSupplierTypeFour extends ServiceSupplier {
        public ServiceSupplierTypeFour() {
            super(StringDecoder._se_v1("")
                                  .intern(),
                  StringDecoder._se_v1("")
                          .intern(),
                  null,
                  StringDecoder._se_v1("")
                          .intern());
        }

    }

    /**
     * Same argument shape as ServiceSupplierTypeFour: package, class name, no action and the
     * default transaction code 1.
     */
    public static final class ServiceSupplierTypeThree extends ServiceSupplier {
        public ServiceSupplierTypeThree() {
            super(StringDecoder._se_v1("")
                                  .intern(),
                  StringDecoder._se_v1("")
                          .intern(),
                  null,
                  StringDecoder._se_v1("")
                          .intern());
        }

    }

    /**
     * isSupported loads a class by name and keeps the Class object. getOaid instantiates it
     * through its no-argument constructor and invokes a one-argument method that takes a Context.
     */
    public static final class ReflectiveSupplier implements IdSupplier {
        /**
         * Static, so every instance shares one cached value.
         */
        private static String cachedValue;
        private Class targetClass = null;

        @SuppressLint("PrivateApi")
        @Override
        public final boolean isSupported(Context context) {
            try {
                targetClass = Class.forName(StringDecoder._se_v1("")
                                                    .intern());
                return true;
            } catch (Throwable e) {
            }
            return false;
        }

        @Override
        public final String getOaid(Context context) {
            // isSupported must run first so that targetClass is loaded. Otherwise the reflective
            // call throws inside the try and null is stored.
            if (TextUtils.isEmpty(cachedValue)) {
                try {
                    Object instance = targetClass.newInstance();
                    // Objects.toString with a null default keeps a null return as null instead of
                    // turning it into the text "null".
                    cachedValue = Objects.toString(targetClass.getMethod(StringDecoder._se_v1("")
                                                                               .intern(),
                                                                       Context.class)
                                                         .invoke(instance, context), null);
                } catch (Throwable e) {
                    // Clearing the cache on failure makes the next call try again.
                    cachedValue = null;
                }
            }
            return cachedValue;
        }

        @Override
        public final boolean isLimited(Context context) {
            return true;
        }
    }

    /**
     * Same shape as the other service suppliers that have no action, but it overrides getPriority
     * to 2, which ServiceSupplier.getOaid sends as the transaction code.
     */
    public static final class ServiceSupplierTypeTwo extends ServiceSupplier {
        public ServiceSupplierTypeTwo() {
            super(StringDecoder._se_v1("")
                                  .intern(),
                  StringDecoder._se_v1("")
                          .intern(),
                  null,
                  StringDecoder._se_v1("")
                          .intern());
        }

        @Override
        public final int getPriority() {
            return 2;
        }
    }

    /**
     * Turns the asynchronous bind callback into a blocking call. bindService starts the bind and
     * waits up to one second on the latch for onServiceConnected to store the binder, then wraps
     * that binder.
     */
    public static final class ServiceConnector implements ServiceConnection {
        public IdInterface service;
        private String serviceName;
        private CountDownLatch latch;
        private IBinder binder;

        public ServiceConnector(String serviceName, CountDownLatch latch) {
            this.serviceName = serviceName;
            this.latch = latch;
        }

        public final boolean bindService(Context context, Intent intent) {
            if (context == null) {
                return false;
            }
            // An already wrapped service short-circuits, so repeated isLimited calls do not bind
            // again.
            if (service != null) {
                return true;
            }
            try {
                boolean bound;
                bound = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
                // If the callback has not arrived within one second, binder is still null, wrap
                // returns null, and the method still returns the result of the bind request.
                latch.await(1, TimeUnit.SECONDS);
                service = IdInterface.wrap(binder, serviceName);
                return bound;

            } catch (Throwable e) {
                return false;
            }
        }

        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // The binder is stored before the countdown so the waiting thread sees it once
                // await returns.
                binder = service;
                latch.countDown();
            } catch (Throwable e) {

            }

        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
            // Clearing service lets the next bindService call bind again instead of
            // short-circuiting.
            service = null;
            binder = null;
        }
    }

    /**
     * Minimal Binder proxy: it writes an interface token and up to three optional strings into a
     * Parcel and reads one string back from the reply.
     */
    public static final class IdInterface implements IInterface {
        private IBinder binder;
        private String descriptor;

        private IdInterface(IBinder object, String descriptor) {
            binder = object;
            this.descriptor = descriptor;
        }

        public static IdInterface wrap(IBinder binder, String descriptor) {
            if (binder == null) {
                return null;
            }
            // queryLocalInterface finds a local object when the binder lives in this process. Only
            // an existing IdInterface is reused; anything else gets a new proxy.
            IInterface iInterface = binder.queryLocalInterface(descriptor);
            if (iInterface instanceof IdInterface) {
                return (IdInterface) iInterface;
            }
            return new IdInterface(binder, descriptor);
        }

        /**
         * provider is the Binder transaction code; ServiceSupplier passes getPriority here, so it
         * is 1 or 2 for the shown subclasses.
         */
        public final String call(String pkgName, String signature, String appId, int provider) {
            Parcel data, reply;
            data = Parcel.obtain();
            reply = Parcel.obtain();
            String result;
            try {
                data.writeInterfaceToken(descriptor);
                // Empty arguments are left out entirely rather than written as empty strings. For
                // example, a null package, null signature and null appId send only the token.
                if (!TextUtils.isEmpty(pkgName)) {
                    data.writeString(pkgName);
                }
                if (!TextUtils.isEmpty(signature)) {
                    data.writeString(signature);
                }
                if (!TextUtils.isEmpty(appId)) {
                    data.writeString(appId);
                }
                binder.transact(provider, data, reply, 0);
                // readException rethrows an exception the remote side wrote into the reply, which
                // sends control to the catch block.
                reply.readException();
                result = reply.readString();
            } catch (Throwable e) {
                try {
                    data.recycle();
                    reply.recycle();
                } catch (Exception ignored) {
                }
                // The empty string returned on failure reads as no result to the caller, which
                // tests with TextUtils.isEmpty and so stays unbound and retries later.
                result = "";
            }
            return result;
        }

        @Override
        public final IBinder asBinder() {
            return binder;
        }
    }

    /**
     * Reads the identifier from a ContentProvider addressed by authority and path. isSupported
     * resolves the authority through PackageManager once per instance and remembers the outcome.
     */
    public static class ProviderSupplier implements IdSupplier {

        /**
         * Static and shared with subclasses; ProviderQuerySupplier also writes it.
         */
        public static boolean providerAvailable;

        private static String cachedValue;
        public boolean checked = false;
        /**
         * Subclasses set this before calling getOaid; query receives it in the selection-arguments
         * position.
         */
        public String[] projection;
        private String authority;
        private String path;

        public ProviderSupplier(String authority, String path) {
            this.authority = authority;
            this.path = path;
        }

        @Override
        public boolean isSupported(Context context) {
            if (checked) {
                return providerAvailable;
            }

            // A null context returns false without setting checked, so a later call with a context
            // still runs the check.
            if (context == null) {
                return false;
            }
            try {
                PackageManager pm = context.getPackageManager();
                providerAvailable = pm != null && pm.resolveContentProvider(authority, 0) != null;
            } catch (Throwable e) {
                providerAvailable = false;
            }

            checked = true;

            return providerAvailable;
        }

        @Override
        public String getOaid(Context context) {
            if (TextUtils.isEmpty(cachedValue)) {
                // The Uri is built as a prefix, the authority, a separator and the path, in that
                // order.
                Uri uri = Uri.parse(new StringBuilder(StringDecoder._se_v1("").intern()).append(authority)
                                            .append(StringDecoder._se_v1("").intern())
                                            .append(path)
                                            .toString());

                Cursor cursor = null;
                try {
                    cursor = context.getContentResolver()
                                     .query(uri, null, null, projection, null);
                    if (cursor != null) {
                        // Only the first row is read, from the column whose name is given below.
                        cursor.moveToFirst();
                        cachedValue = cursor.getString(cursor.getColumnIndex(StringDecoder._se_v1("")
                                                                                     .intern()));
                    }
                } catch (Throwable e) {
                    // A failure leaves the cache null so the next call queries again.
                    cachedValue = null;
                } finally {
                    // The cursor is closed on both the success and the failure path.
                    if (cursor != null) {
                        cursor.close();
                    }
                }

            }
            return cachedValue;
        }

        @Override
        public final boolean isLimited(Context context) {
            return true;
        }
    }

    /**
     * Passes no class name, so isLimited builds an intent from the package and the action.
     */
    public static final class ConfigServiceSupplier extends ServiceSupplier {
        public ConfigServiceSupplier() {
            super(StringDecoder._se_v1("")
                                  .intern(),
                  null,
                  StringDecoder._se_v1("")
                          .intern(),
                  StringDecoder._se_v1("")
                          .intern());
        }


    }

    /**
     * A ProviderSupplier with a fixed authority and path and no projection.
     */
    public static final class UriProviderSupplier extends ProviderSupplier {

        public UriProviderSupplier() {
            super(StringDecoder._se_v1("")
                                  .intern(),
                  StringDecoder._se_v1("")
                          .intern());
        }

    }

    /**
     * Supplies all four strings, so the intent names an exact component and carries an action. Its
     * transaction code is 2.
     */
    public static final class PlainServiceSupplier extends ServiceSupplier {
        public PlainServiceSupplier() {
            super(StringDecoder._se_v1("")
                                  .intern(),
                  StringDecoder._se_v1("")
                          .intern(),
                  StringDecoder._se_v1("")
                          .intern(),
                  StringDecoder._se_v1("")
                          .intern());
        }

        @Override
        public final int getPriority() {
            return 2;
        }
    }

    /**
     * Base of the service family. isSupported checks that the target package is installed with a
     * positive version, isLimited binds its service, and getOaid sends one transaction through the
     * bound IdInterface. The latch, the flags and the cached value are static, so all subclasses
     * share one check result and one cached identifier within the process.
     */
    public static class ServiceSupplier implements IdSupplier {

        /**
         * A CountDownLatch reaches zero only once, so after the first connection later binds do
         * not wait.
         */
        private static final CountDownLatch latch = new CountDownLatch(1);
        private static boolean supportedFlag = false;
        private static boolean checkedFlag = false;
        private ServiceConnector connector;
        private String authority;
        private String className;
        private String action;
        private String serviceName;
        private static String cachedOaid;

        public ServiceSupplier(String authority, String className, String action, String serviceName) {
            this.authority = authority;
            this.className = className;
            this.action = action;
            this.serviceName = serviceName;
        }

        /**
         * Subclass hooks; each value goes into the Parcel only when it is not empty.
         */
        public String getAppIdentifier() {
            return null;
        }

        public String getPackageName(Context context) {
            return null;
        }

        public String getSignature(Context context) {
            return null;
        }

        /**
         * Sent as the Binder transaction code.
         */
        public int getPriority() {
            return 1;
        }


        @Override
        public boolean isSupported(Context context) {
            if (checkedFlag) {
                return supportedFlag;
            }

            boolean supported = false;
            if (context != null && !TextUtils.isEmpty(authority)) {
                PackageInfo pi;
                try {
                    pi = context.getPackageManager()
                                .getPackageInfo(authority, 0);
                    // From API 28 the long version code decides, and the result is returned
                    // directly without updating the flags. Earlier releases use the int
                    // versionCode and record the result. A package that is not installed throws
                    // and returns false.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        return pi != null && pi.getLongVersionCode() >= 1L;
                    }
                } catch (Throwable e) {
                    return false;
                }
                if (pi != null && pi.versionCode > 0) {
                    supported = true;
                }
            }
            supportedFlag = supported;
            checkedFlag = true;

            return supportedFlag;
        }

        @Override
        public String getOaid(Context context) {
            // Until isLimited has bound the service and the wrapper exists, this returns the
            // cached value, which may be null.
            if (TextUtils.isEmpty(cachedOaid)) {
                if (connector == null) {
                    return cachedOaid;
                }
                if (connector.service == null) {
                    return cachedOaid;
                }
                try {
                    cachedOaid = connector.service.call(getPackageName(context), getSignature(context), getAppIdentifier(), getPriority());
                    // After a non-empty answer the connection is released. Later calls return the
                    // cached value without using the connector.
                    if (!TextUtils.isEmpty(cachedOaid) && connector != null) {
                        context.unbindService(connector);
                    }
                } catch (Throwable e) {
                }
            }
            return cachedOaid;
        }

        @Override
        public boolean isLimited(Context context) {
            if (context == null || TextUtils.isEmpty(authority)) {
                return false;
            }
            if (connector == null) {
                connector = new ServiceConnector(serviceName, latch);
            }
            Intent intent = new Intent();
            // Without a class name the intent targets only the package; with one it names the
            // exact component.
            if (TextUtils.isEmpty(className)) {
                intent.setPackage(authority);
            } else {
                intent.setComponent(new ComponentName(authority, className));
            }
            if (!TextUtils.isEmpty(action)) {
                intent.setAction(action);
            }
            return connector.bindService(context, intent);
        }
    }

    /**
     * Sends this app's package name, a hex digest of its first signing certificate and a fixed app
     * identifier with the transaction.
     */
    public static final class PackageSignatureSupplier extends ServiceSupplier {
        private String packageName;
        private String signatureHash;
        public PackageSignatureSupplier(){
            super(StringDecoder._se_v1("")
                                  .intern(),
                  StringDecoder._se_v1("")
                          .intern(),
                  StringDecoder._se_v1("")
                          .intern(),
                  StringDecoder._se_v1("")
                          .intern());
        }

        @Override
        public final String getAppIdentifier() {
            return StringDecoder._se_v1("").intern();
        }

        @Override
        public final String getPackageName(Context context) {
            // Cached per instance after the first lookup.
            if (TextUtils.isEmpty(packageName)) {
                packageName = context
                        .getPackageName();
            }
            return packageName;
        }
        @SuppressLint("PackageManagerGetSignatures")
        @Override
        public final String getSignature(Context context) {
            if (TextUtils.isEmpty(signatureHash)) {
                try {
                    packageName = getPackageName(context);
                    android.content.pm.PackageInfo packageInfo = context.getPackageManager()
                                                                         .getPackageInfo(packageName,
                                                                                         PackageManager.GET_SIGNATURES);
                    if (packageInfo != null) {
                        Signature[] signatures;
                        signatures = packageInfo.signatures;
                        if (signatures != null && signatures.length > 0) {
                            byte[] digest = MessageDigest.getInstance(StringDecoder._se_v1("")
                                                                              .intern())
                                                      .digest(signatures[0].toByteArray());
                            StringBuilder hexString = new StringBuilder();
                            for (byte b : digest) {
                                // OR-ing 0x100 forces three hex digits, and substring keeps the
                                // last two, so each byte always gives two characters: b = -1 gives
                                // 0x1FF, "1ff", then "ff", and b = 10 gives 0x10A, "10a", then
                                // "0a".
                                hexString.append(Integer.toHexString((b & 0xFF) | 0x100)
                                                         .substring(1, 3));
                            }
                            // If the package has no signatures or the lookup throws, signatureHash
                            // stays empty. The signature is then left out of the Parcel and the
                            // next call tries again.
                            signatureHash = hexString.toString();
                        }
                    }
                } catch (Throwable ignored) {

                }
            }
            return signatureHash;
        }
    }

    /**
     * When the authority does not resolve, it queries a separate Uri instead. The provider is
     * accepted only if a named column equals an expected value.
     */
    public static final class ProviderQuerySupplier extends ProviderSupplier {

        public ProviderQuerySupplier() {
            super(StringDecoder._se_v1("")
                                  .intern(),
                  ""); // 该 provider 的 Uri 没有路径
        }


        @Override
        public final boolean isSupported(Context context) {
            // A resolved authority skips the fallback probe entirely.
            if (!super.isSupported(context)) {
                Uri providerUri = Uri.parse(StringDecoder._se_v1("").intern());
                try {
                    Cursor cursor = context.getContentResolver()
                                            .query(providerUri, null, null,
                                                   new String[]{StringDecoder._se_v1("")
                                                                        .intern()},
                                                   null);
                    // A null cursor returns false without setting checked, so the probe runs again
                    // on the next call.
                    if (cursor == null) {
                        return false;
                    }
                    cursor.moveToFirst();
                    int fromatidx = cursor.getColumnIndex(StringDecoder._se_v1("")
                                                                  .intern());
                    // getColumnIndex returns -1 for a missing column, which marks the provider
                    // unusable.
                    if (fromatidx >= 0) {
                        String formatStr = cursor.getString(fromatidx);
                        // An empty value also returns early without setting checked.
                        if (TextUtils.isEmpty(formatStr)) {
                            return false;
                        }
                        providerAvailable = StringDecoder._se_v1("").intern().equals(formatStr);
                    } else {
                        providerAvailable = false;
                    }
                } catch (Throwable e) {
                    providerAvailable = false;
                    return false;
                }
            } else {
                // The authority resolved through PackageManager, so the provider counts as
                // available.
                providerAvailable = true;
            }

            checked = true;

            return providerAvailable;
        }

        @Override
        public final String getOaid(Context context) {
            // 先设置查询参数，再交给 ProviderSupplier 查询
            projection = new String[]{StringDecoder._se_v1("")
                                                .intern()};
            return super.getOaid(context);
        }
    }
}
