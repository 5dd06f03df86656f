/*
 * Static checks that the push code runs before it acts. When the app is debuggable, c(Context)
 * checks the host app's manifest setup (native library, meta-data, services, activities, receiver
 * and permissions) and throws GetuiPushException at the first requirement that fails. c(), d() and
 * e() read connectivity and screen state or copy it into fields of e_2, and several methods test
 * the current time, brand, SDK level or device against strings held in com.igexin.push.config.d.
 * a(JSONObject) builds a dependency graph from JSON entries and peels it from its roots with
 * removeResolved to detect duplicates or cycles. Most methods catch exceptions and return a fixed
 * boolean instead of failing, and several rely on the Context stored in e_2.i.
 */
package com.igexin.push.device;

import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.a_2;
import com.igexin.push.core.b_2;
import com.igexin.push.core.e_2;
import com.igexin.sdk.GActivity;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.GetuiPushException;
import com.igexin.sdk.PushActivity;
import com.igexin.sdk.PushReceiver;
import com.igexin.sdk.PushService;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class c {
   private static final String TAG = "";
   // Cached debuggable state: 1 when debuggable, -1 otherwise
   private static Integer debuggableState;
   private static final String EMPTY_TEXT = "";
   private static final String DEFAULT_TEXT = "";

   /**
    * Asks the package manager which services in this app's own package handle the given action and
    * returns the first one with a non-empty class name; null when none match or the query throws.
    */
   private static String findServiceName(Context context, String action) {
      Intent intent = new Intent();
      intent.setAction(action);
      intent.setPackage(context.getPackageName());
      try {
         // Flags 0 means no extra resolve options, so only plain ResolveInfo entries come back;
         // entries with a null serviceInfo are skipped rather than failing.
         for (ResolveInfo info : context.getPackageManager().queryIntentServices(intent, 0)) {
            ServiceInfo serviceInfo = info.serviceInfo;
            if (serviceInfo != null && !TextUtils.isEmpty(serviceInfo.name)) {
               return info.serviceInfo.name;
            }
         }
      } catch (Throwable e) {
      }
      return null;
   }

   // Removes the node and every dependency whose reference count drops to zero
   private static void removeResolved(Map<String, com.igexin.push.core.b.d> map, String key) {
      // Expects the key to be present; the graph check only calls this for keys taken from the map
      // itself, and recursion follows only targets found with a non-null lookup.
      com.igexin.push.core.b.d node = map.get(key);
      map.remove(key);
      for (String dependency : node.b) {
         com.igexin.push.core.b.d target = map.get(dependency);
         // A dependency is removed only when its last incoming reference is gone: for A→B→C the
         // counts are B=1 and C=1, so removing A drops B to 0 and removes it, which then drops C
         // to 0 and removes it too.
         if (target != null && --target.c == 0) {
            removeResolved(map, dependency);
         }
      }
   }

   /**
    * Returns true only when neither d.q nor d.r equals the decoded sentinel, no package listed in
    * d.q is installed, and the reflected lookup returns null for every name listed in d.r; any
    * exception gives false.
    */
   public static boolean a() {
      String separator = StringDecoder._se_v1("").intern();
      String noneValue = StringDecoder._se_v1("").intern();
      try {
         // The sentinel in d.q or d.r short-circuits to false, so the whole check is off unless
         // both lists are configured.
         if (noneValue.equals(com.igexin.push.config.d.q)) {
            return false;
         }
         // Each listed package is probed with getPackageInfo through isPackageInstalled; the first
         // installed one ends the check with false.
         String[] packageNames = com.igexin.push.config.d.q.split(separator);
         for (String packageName : packageNames) {
            if (isPackageInstalled(packageName)) {
               return false;
            }
         }
         if (noneValue.equals(com.igexin.push.config.d.r)) {
            return false;
         }
         String[] names = com.igexin.push.config.d.r.split(separator);
         // The class and its one-String-argument method are resolved by name at runtime; if either
         // cannot be found, the Throwable handler returns false.
         Class<?> lookupClass = Class.forName(StringDecoder._se_v1("").intern());
         Method method = lookupClass.getMethod(StringDecoder._se_v1("").intern(), String.class);
         method.setAccessible(true);
         for (String name : names) {
            // invokeReturnsNonNull treats an invocation exception the same as a non-null result,
            // so a failing lookup also makes this method return false.
            if (invokeReturnsNonNull(lookupClass, method, name)) {
               return false;
            }
         }
         return true;
      } catch (Throwable e) {
         return false;
      }
   }

   /**
    * Tests whether the hour of the given epoch-millisecond time falls inside a daily window that
    * starts at hour d.a and lasts d.b hours; a zero length disables the window and always gives
    * false.
    */
   public static boolean a(long time) {
      if (com.igexin.push.config.d.b == 0) {
         return false;
      }
      Date date = new Date(time);
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(date);
      int hour = calendar.get(Calendar.HOUR_OF_DAY);
      // The end hour is wrapped once into 0–23: with d.a = 22 and d.b = 8, end is 30 − 24 = 6.
      int end = com.igexin.push.config.d.a + com.igexin.push.config.d.b;
      if (end >= 24) {
         end -= 24;
      }
      int start = com.igexin.push.config.d.a;
      // When start equals end (for example d.a = 3 and d.b = 24, giving end 3) neither branch runs
      // and the result is false.
      if (start < end) {
         if (hour >= start && hour < end) {
            return true;
         }
      } else if (start > end) {
         // The window wraps past midnight
         if (hour >= 0 && hour < end) {
            return true;
         }
         if (hour >= start && hour < 24) {
            return true;
         }
      }
      return false;
   }

   public static boolean a(Context context) {
      // The flag is computed from the first context passed in and cached in the static field for
      // the life of the process, so later calls ignore their context argument.
      if (debuggableState == null) {
         debuggableState = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0
               ? Integer.valueOf(-1) : Integer.valueOf(1);
      }
      return debuggableState.intValue() > 0;
   }

   /**
    * Returns true only when the given activity class resolves for this app and its manifest theme
    * is exactly Theme_Translucent_NoTitleBar; a null context, a missing activity, another theme or
    * any thrown error gives false after logging.
    */
   public static boolean a(Context context, Class activityClass) {
      try {
         if (context == null) {
            Log.e(TAG, StringDecoder._se_v1("").intern());
            return false;
         }
         PackageManager packageManager = context.getPackageManager();
         List<ResolveInfo> list = packageManager.queryIntentActivities(new Intent(context, activityClass), 0);
         if (list != null && list.size() > 0) {
            // getActivityInfo is asked for the component in this app's own package; if it cannot
            // be found, the NameNotFoundException lands in the Throwable handler and the result is
            // false.
            if (packageManager.getActivityInfo(new ComponentName(context.getPackageName(), activityClass.getName()), PackageManager.GET_META_DATA).theme
                  != android.R.style.Theme_Translucent_NoTitleBar) {
               Log.e(TAG, activityClass.getName() + StringDecoder._se_v1("").intern());
               return false;
            }
            return true;
         }
         Log.e(TAG, new StringBuilder(StringDecoder._se_v1("").intern()).append(activityClass.getName())
               .append(StringDecoder._se_v1("").intern()).toString());
         return false;
      } catch (Throwable e) {
         a_2.a(TAG + StringDecoder._se_v1("").intern() + e.toString());
         return false;
      }
   }

   /**
    * True when at least one service resolves for the intent; a null context or a query error gives
    * false, and an error is also passed to a_2.a.
    */
   public static boolean a(Intent intent, Context context) {
      if (context == null) {
         return false;
      }
      try {
         List<ResolveInfo> list = context.getPackageManager().queryIntentServices(intent, 0);
         return list != null && list.size() > 0;
      } catch (Throwable e) {
         a_2.a(TAG + StringDecoder._se_v1("").intern() + e.toString());
         return false;
      }
   }

   /**
    * Invokes the method with the class object as receiver and the name as its only argument; any
    * exception is reported as true so the caller treats it like a hit.
    */
   private static boolean invokeReturnsNonNull(Class<?> targetClass, Method method, String argument) {
      Object result;
      try {
         result = method.invoke(targetClass, argument);
      } catch (Exception e) {
         return true;
      }
      return result != null;
   }

   /**
    * True when the package manager of e_2.i returns a launch intent for the package, meaning it
    * has a launchable entry; a missing package or any exception gives false.
    */
   public static boolean a(String packageName) {
      try {
         if (e_2.i.getPackageManager().getLaunchIntentForPackage(packageName) != null) {
            return true;
         }
      } catch (Exception e) {
      }
      return false;
   }

   /**
    * Checks that a service is declared and loadable, logging under the given tag; with a null
    * class it instead checks the service whose class name is in b_2.ak.
    */
   private static <T extends Service> boolean isServiceDeclared(String tag, Context context, Class<T> serviceClass) {
      try {
         // For a null class, Class.forName on b_2.ak must succeed and resolve as a service; a
         // ClassNotFoundException is caught below and also yields false.
         if (serviceClass == null && !a(new Intent(context, Class.forName(b_2.ak)), context)) {
            Log.e(tag, StringDecoder._se_v1("").intern());
            return false;
         }
         // The service named by b_2.ak gets its own log message; any other class falls through to
         // the general check on the next statement.
         if (serviceClass != null && b_2.ak.equals(serviceClass.getName()) && !a(new Intent(context, serviceClass), context)) {
            Log.e(tag, StringDecoder._se_v1("").intern());
            return false;
         }
         if (serviceClass != null && !a(new Intent(context, serviceClass), context)) {
            Log.e(tag, new StringBuilder(StringDecoder._se_v1("").intern()).append(serviceClass.getName())
                  .append(StringDecoder._se_v1("").intern()).toString());
            return false;
         }
         // Loading the class by name confirms it can be found at runtime; a failure is caught,
         // logged and turned into false.
         if (serviceClass != null) {
            Class.forName(serviceClass.getName());
         }
         return true;
      } catch (Throwable e) {
         Log.e(TAG, e.toString());
         a_2.a(TAG + StringDecoder._se_v1("").intern() + e.toString());
         return false;
      }
   }

   // Returns true when the declared entries contain a duplicate or a dependency cycle
   public static boolean a(JSONObject object) {
      // The nine keys are decoded once up front; idKey and typeKey select an entry's identity and
      // kind, and the others name the fields read as dependencies for each kind.
      String fourthTypeExtraKey = StringDecoder._se_v1("").intern();
      String fifthTypeKey = StringDecoder._se_v1("").intern();
      String thirdTypeExtraKey = StringDecoder._se_v1("").intern();
      String fourthTypeKey = StringDecoder._se_v1("").intern();
      String thirdTypeKey = StringDecoder._se_v1("").intern();
      String secondTypeKey = StringDecoder._se_v1("").intern();
      String itemsKey = StringDecoder._se_v1("").intern();
      String typeKey = StringDecoder._se_v1("").intern();
      String idKey = StringDecoder._se_v1("").intern();
      try {
         // Each recorded entry becomes a node whose field a holds its id, b its dependency ids and
         // c its incoming-reference count, which starts at 0 and is filled in by the second pass.
         Map<String, com.igexin.push.core.b.d> map = new HashMap<>();
         JSONArray jsonArray = object.getJSONArray(StringDecoder._se_v1("").intern());
         for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject entry = (JSONObject) jsonArray.get(i);
            com.igexin.push.core.b.d node = new com.igexin.push.core.b.d();
            // Entries without an id, or (below) without a type, are skipped and never enter the
            // map, so references to them are ignored during counting.
            if (!entry.has(idKey)) {
               continue;
            }
            node.a = entry.getString(idKey);
            // A repeated id returns true at once, before the graph is checked for cycles.
            if (map.containsKey(node.a)) {
               return true;
            }
            List<String> dependencies = new ArrayList<>();
            if (!entry.has(typeKey)) {
               continue;
            }
            String type = entry.getString(typeKey);
            // The type string picks which fields count as dependencies; the final branch covers
            // unmatched types other than one decoded excluded type, which adds nothing.
            boolean isFirstType = StringDecoder._se_v1("").intern().equals(type);
            String dependencyKey = StringDecoder._se_v1("").intern();
            if (isFirstType) {
               if (entry.has(itemsKey)) {
                  // For the first type, the dependency key is read both from each object in the
                  // items array and from the entry itself.
                  JSONArray items = entry.getJSONArray(itemsKey);
                  for (int j = 0; j < items.length(); j++) {
                     if (((JSONObject) items.get(j)).has(dependencyKey)) {
                        dependencies.add(((JSONObject) items.get(j)).getString(dependencyKey));
                     }
                  }
               }
               if (entry.has(dependencyKey)) {
                  dependencies.add(entry.getString(dependencyKey));
               }
            } else if (StringDecoder._se_v1("").intern().equals(type)) {
               if (entry.has(secondTypeKey)) {
                  dependencies.add(entry.getString(secondTypeKey));
               }
               if (entry.has(dependencyKey)) {
                  dependencies.add(entry.getString(dependencyKey));
               }
            } else if (StringDecoder._se_v1("").intern().equals(type)) {
               if (entry.has(thirdTypeKey)) {
                  dependencies.add(entry.getString(thirdTypeKey));
               }
               if (entry.has(thirdTypeExtraKey)) {
                  dependencies.add(entry.getString(thirdTypeExtraKey));
               }
            } else if (StringDecoder._se_v1("").intern().equals(type)) {
               if (entry.has(fourthTypeKey)) {
                  dependencies.add(entry.getString(fourthTypeKey));
               }
               if (entry.has(fourthTypeExtraKey)) {
                  dependencies.add(entry.getString(fourthTypeExtraKey));
               }
               if (entry.has(dependencyKey)) {
                  dependencies.add(entry.getString(dependencyKey));
               }
            } else if (StringDecoder._se_v1("").intern().equals(type)) {
               if (entry.has(fifthTypeKey)) {
                  dependencies.add(entry.getString(fifthTypeKey));
               }
               if (entry.has(dependencyKey)) {
                  dependencies.add(entry.getString(dependencyKey));
               }
            } else if (!StringDecoder._se_v1("").intern().equals(type) && entry.has(dependencyKey)) {
               dependencies.add(entry.getString(dependencyKey));
            }
            node.b = dependencies;
            map.put(node.a, node);
         }
         // Count incoming references; nodes never referenced are the roots
         List<com.igexin.push.core.b.d> roots = new ArrayList<>(map.values());
         for (Map.Entry<String, com.igexin.push.core.b.d> mapEntry : map.entrySet()) {
            List<String> dependencies = mapEntry.getValue().b;
            if (dependencies == null) {
               continue;
            }
            for (String dependency : dependencies) {
               com.igexin.push.core.b.d target = map.get(dependency);
               if (target != null) {
                  target.c++;
                  // A node referenced several times gets its counter raised each time but is
                  // removed from the root list only once.
                  if (roots.contains(target)) {
                     roots.remove(target);
                  }
               }
            }
         }
         // Peeling starts only from nodes that nothing references; nodes reachable only through a
         // cycle keep a non-zero count and stay in the map.
         for (com.igexin.push.core.b.d root : roots) {
            removeResolved(map, root.a);
         }
         // Whatever could not be removed is part of a cycle
         if (map.size() > 0) {
            a_2.a(TAG + StringDecoder._se_v1("").intern());
            return true;
         }
         return false;
      } catch (Throwable e) {
         a_2.a(TAG + StringDecoder._se_v1("").intern() + e.toString());
         return false;
      }
   }

   /**
    * Combines two flags according to a named mode; an empty mode or any mode not matched here
    * returns false.
    */
   private static boolean resolveSwitch(boolean first, boolean second, String mode) {
      if (TextUtils.isEmpty(mode)) {
         return false;
      }
      int index = -1;
      // Switching on hashCode first, then confirming with equals, makes sure a different string
      // sharing the same hash does not select a case.
      switch (mode.hashCode()) {
         case -1655966961:
            if (mode.equals(StringDecoder._se_v1("").intern())) {
               index = 0;
            }
            break;
         case -109592092:
            if (mode.equals(StringDecoder._se_v1("").intern())) {
               index = 1;
            }
            break;
         case 105888445:
            if (mode.equals(StringDecoder._se_v1("").intern())) {
               index = 2;
            }
            break;
         case 110331239:
            if (mode.equals(StringDecoder._se_v1("").intern())) {
               index = 3;
            }
            break;
         case 1984153269:
            if (mode.equals(StringDecoder._se_v1("").intern())) {
               index = 4;
            }
            break;
         default:
            break;
      }
      // Index 0 yields the first flag, 1 and 3 require both, 2 accepts either and 4 yields only
      // the second.
      switch (index) {
         case 0:
            return first;
         case 1:
         case 3:
            return first && second;
         case 2:
            return first || second;
         case 4:
            return second;
         default:
            return false;
      }
   }

   public static boolean b() {
      // True once the current wall-clock time in milliseconds is past the timestamp held in d.c.
      return System.currentTimeMillis() > com.igexin.push.config.d.c;
   }

   /**
    * Reads a boolean from a no-argument NotificationManager method found by reflection; any
    * failure, including a missing method or a null return, yields true.
    */
   public static boolean b(Context context) {
      try {
         NotificationManager notificationManager = (NotificationManager) context.getSystemService(StringDecoder._se_v1("").intern());
         return (Boolean) NotificationManager.class
               .getDeclaredMethod(StringDecoder._se_v1("").intern()).invoke(notificationManager);
      } catch (Throwable e) {
         return true;
      }
   }

   /**
    * True when at least one activity resolves for the intent; a null intent or context, an empty
    * result or a query error gives false.
    */
   public static boolean b(Intent intent, Context context) {
      if (intent != null && context != null) {
         try {
            List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
            if (list != null && list.size() > 0) {
               return true;
            }
         } catch (Throwable e) {
         }
      }
      return false;
   }

   /**
    * True when the value starts with any entry of the list in d.G, split on a decoded separator;
    * an empty list, the sentinel value or any exception (such as a null value) gives false.
    */
   public static boolean b(String value) {
      try {
         if (!TextUtils.isEmpty(com.igexin.push.config.d.G)
               && !StringDecoder._se_v1("").intern().equals(com.igexin.push.config.d.G)) {
            List<String> prefixes = Arrays.asList(com.igexin.push.config.d.G.split(StringDecoder._se_v1("").intern()));
            // split can return an empty array when d.G contains only separators, so this early
            // return is reachable.
            if (prefixes.isEmpty()) {
               return false;
            }
            for (String prefix : prefixes) {
               if (value.startsWith(prefix)) {
                  return true;
               }
            }
         }
      } catch (Throwable e) {
      }
      return false;
   }

   // Validates the manifest setup; only runs for debuggable builds
   public static void c(Context context) throws GetuiPushException {
      // A null context throws before any other check; otherwise all further checks use the
      // application context.
      if (context == null) {
         throw new GetuiPushException(StringDecoder._se_v1("").intern());
      }
      Context applicationContext = context.getApplicationContext();
      // Non-debuggable apps return here without checking anything else.
      if (!a(applicationContext)) {
         return;
      }
      File file = new File(applicationContext.getApplicationInfo().nativeLibraryDir,
            StringDecoder._se_v1("").intern());
      boolean libraryFound;
      // The library is expected as a named file in the app's native library directory; a missing
      // file is reported with its full path and then turned into an exception.
      if (!file.exists()) {
         String message = new StringBuilder(StringDecoder._se_v1("").intern()).append(file.getAbsolutePath())
               .append(StringDecoder._se_v1("").intern()).toString();
         com.igexin.b.a.c.a.c.a()
               .a(new StringBuilder(StringDecoder._se_v1("").intern()).append(TAG)
               .append(StringDecoder._se_v1("").intern()).append(message).toString());
         libraryFound = false;
      } else {
         libraryFound = true;
      }
      if (!libraryFound) {
         throw new GetuiPushException(StringDecoder._se_v1("").intern());
      }
      try {
         ApplicationInfo applicationInfo = applicationContext.getPackageManager()
               .getApplicationInfo(applicationContext.getPackageName(), PackageManager.GET_META_DATA);
         Bundle metaData;
         // Both a missing ApplicationInfo and a missing meta-data bundle fail the same way, and at
         // least one of the two meta-data keys must hold a non-empty string.
         if (applicationInfo == null || (metaData = applicationInfo.metaData) == null) {
            throw new GetuiPushException(StringDecoder._se_v1("").intern());
         }
         if (TextUtils.isEmpty(metaData.getString(StringDecoder._se_v1("").intern()))
               && TextUtils.isEmpty(applicationInfo.metaData.getString(StringDecoder._se_v1("").intern()))) {
            throw new GetuiPushException(StringDecoder._se_v1("").intern());
         }
      } catch (PackageManager.NameNotFoundException e) {
      }
      // Each component check that follows resolves the class through the package manager, and an
      // empty result throws; only the first resolved entry is inspected further.
      List<ResolveInfo> services = applicationContext.getPackageManager()
            .queryIntentServices(new Intent(applicationContext, PushService.class), 0);
      if (services == null || services.size() == 0) {
         throw new GetuiPushException(StringDecoder._se_v1("").intern());
      }
      ServiceInfo serviceInfo = services.get(0).serviceInfo;
      String processSuffix = StringDecoder._se_v1("").intern();
      // The push service, GActivity and PushActivity must all run in a process whose name ends
      // with the same decoded suffix.
      if (serviceInfo != null && !serviceInfo.processName.endsWith(processSuffix)) {
         throw new GetuiPushException(StringDecoder._se_v1("").intern());
      }
      List<ResolveInfo> gActivities = applicationContext.getPackageManager()
            .queryIntentActivities(new Intent(applicationContext, GActivity.class), 0);
      if (gActivities == null || gActivities.size() == 0) {
         throw new GetuiPushException(StringDecoder._se_v1("").intern());
      }
      // GActivity must also use the Theme_Translucent_NoTitleBar theme and be exported;
      // PushActivity below is checked for theme but not for export.
      ActivityInfo gActivityInfo = gActivities.get(0).activityInfo;
      if (gActivityInfo != null) {
         if (!gActivityInfo.processName.endsWith(processSuffix)) {
            throw new GetuiPushException(StringDecoder._se_v1("").intern());
         }
         if (gActivityInfo.theme != android.R.style.Theme_Translucent_NoTitleBar) {
            throw new GetuiPushException(StringDecoder._se_v1("").intern());
         }
         if (!gActivityInfo.exported) {
            throw new GetuiPushException(StringDecoder._se_v1("").intern());
         }
      }
      List<ResolveInfo> pushActivities = applicationContext.getPackageManager()
            .queryIntentActivities(new Intent(applicationContext, PushActivity.class), 0);
      if (pushActivities == null || pushActivities.size() == 0) {
         throw new GetuiPushException(StringDecoder._se_v1("").intern());
      }
      ActivityInfo pushActivityInfo = pushActivities.get(0).activityInfo;
      if (pushActivityInfo != null) {
         if (!pushActivityInfo.processName.endsWith(processSuffix)) {
            throw new GetuiPushException(StringDecoder._se_v1("").intern());
         }
         if (pushActivityInfo.theme != android.R.style.Theme_Translucent_NoTitleBar) {
            throw new GetuiPushException(StringDecoder._se_v1("").intern());
         }
      }
      // The receiver only has to resolve; none of its attributes are checked.
      List<ResolveInfo> receivers = applicationContext.getPackageManager()
            .queryBroadcastReceivers(new Intent(applicationContext, PushReceiver.class), 0);
      if (receivers == null || receivers.size() == 0) {
         throw new GetuiPushException(StringDecoder._se_v1("").intern());
      }
      try {
         // Flag 4096 is PackageManager.GET_PERMISSIONS, which fills requestedPermissions; each of
         // the six required permissions has its own exception.
         PackageInfo packageInfo = applicationContext.getPackageManager()
               .getPackageInfo(applicationContext.getPackageName(), 4096);
         if (packageInfo != null) {
            String[] requestedPermissions = packageInfo.requestedPermissions;
            if (requestedPermissions == null || requestedPermissions.length == 0) {
               throw new GetuiPushException(StringDecoder._se_v1("").intern());
            }
            List<String> permissions = Arrays.asList(requestedPermissions);
            if (!permissions.contains(StringDecoder._se_v1("").intern())) {
               throw new GetuiPushException(StringDecoder._se_v1("").intern());
            }
            if (!permissions.contains(StringDecoder._se_v1("").intern())) {
               throw new GetuiPushException(StringDecoder._se_v1("").intern());
            }
            if (!permissions.contains(StringDecoder._se_v1("").intern())) {
               throw new GetuiPushException(StringDecoder._se_v1("").intern());
            }
            if (!permissions.contains(StringDecoder._se_v1("").intern())) {
               throw new GetuiPushException(StringDecoder._se_v1("").intern());
            }
            if (!permissions.contains(StringDecoder._se_v1("").intern())) {
               throw new GetuiPushException(StringDecoder._se_v1("").intern());
            }
            if (!permissions.contains(StringDecoder._se_v1("").intern())) {
               throw new GetuiPushException(StringDecoder._se_v1("").intern());
            }
         }
      } catch (PackageManager.NameNotFoundException e) {
      }
      // The first element of the pair returned by d.a must be a ServiceInfo for PushService that
      // runs in the suffixed process, is exported and declares no permission.
      ServiceInfo pushServiceInfo = (ServiceInfo) d.a(applicationContext, PushService.class).first;
      if (pushServiceInfo == null) {
         throw new GetuiPushException(StringDecoder._se_v1("").intern());
      }
      if (!pushServiceInfo.processName.endsWith(processSuffix)) {
         throw new GetuiPushException(StringDecoder._se_v1("").intern());
      }
      if (!pushServiceInfo.exported) {
         throw new GetuiPushException(StringDecoder._se_v1("").intern());
      }
      if (!TextUtils.isEmpty(pushServiceInfo.permission)) {
         throw new GetuiPushException(StringDecoder._se_v1("").intern());
      }
      // Last requirement: the pair returned by d.a for GTIntentService must also carry a non-null
      // first element.
      if ((ServiceInfo) d.a(applicationContext, GTIntentService.class).first == null) {
         throw new GetuiPushException(StringDecoder._se_v1("").intern());
      }
   }

   // True when the active network is Wi-Fi (type 1)
   public static boolean c() {
      // getSystemService is called without a null check, so a missing service or an unset e_2.i
      // throws here; type 1 is ConnectivityManager.TYPE_WIFI.
      NetworkInfo activeNetworkInfo = ((ConnectivityManager) e_2.i.getSystemService(StringDecoder._se_v1("").intern()))
            .getActiveNetworkInfo();
      return activeNetworkInfo != null && activeNetworkInfo.getType() == 1;
   }

   /**
    * True when a non-empty value contains any entry of the list in d.J as a substring; empty
    * inputs, the sentinel value, an empty split result or any exception give false.
    */
   public static boolean c(String value) {
      try {
         if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(com.igexin.push.config.d.J)
               && !StringDecoder._se_v1("").intern().equals(com.igexin.push.config.d.J)) {
            List<String> parts = new ArrayList<>();
            parts.addAll(Arrays.asList(com.igexin.push.config.d.J.split(StringDecoder._se_v1("").intern())));
            if (parts.isEmpty()) {
               return false;
            }
            for (String part : parts) {
               if (value.contains(part)) {
                  return true;
               }
            }
         }
      } catch (Throwable e) {
      }
      return false;
   }

   /**
    * Copies the Wi-Fi state into e_2.u: 1 while the Wi-Fi network (type 1) is connected or
    * connecting, 0 otherwise.
    */
   public static void d() {
      NetworkInfo.State state = ((ConnectivityManager) e_2.i.getSystemService(StringDecoder._se_v1("").intern()))
            .getNetworkInfo(1).getState();
      if (state != NetworkInfo.State.CONNECTED && state != NetworkInfo.State.CONNECTING) {
         e_2.u = 0;
         return;
      }
      e_2.u = 1;
   }

   /**
    * True when the app's meta-data holds a non-empty string under one decoded key; any lookup
    * failure gives false.
    */
   private static boolean hasMetaDataValue(Context context) {
      try {
         ApplicationInfo applicationInfo = context.getPackageManager()
               .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
         if (applicationInfo != null) {
            Bundle metaData = applicationInfo.metaData;
            if (metaData != null
                  && !TextUtils.isEmpty(metaData.getString(StringDecoder._se_v1("").intern()))) {
               return true;
            }
         }
      } catch (Throwable e) {
      }
      return false;
   }

   // Rules have the form brand, min SDK, device list, flag pair
   public static boolean d(String mode) {
      // The value separator splits both a rule's device list and its flag pair.
      String valueSeparator = StringDecoder._se_v1("").intern();
      try {
         // An empty d.U, the case-insensitive sentinel, or no matching rule all end in true; false
         // comes only from resolveSwitch or from an exception.
         if (!TextUtils.isEmpty(com.igexin.push.config.d.U) && !StringDecoder._se_v1("").intern()
               .equalsIgnoreCase(com.igexin.push.config.d.U)) {
            String[] rules = com.igexin.push.config.d.U.split(StringDecoder._se_v1("").intern());
            if (rules.length > 0) {
               String brand = Build.BRAND;
               int sdkInt = Build.VERSION.SDK_INT;
               String deviceName = n.k().toLowerCase();
               for (String rule : rules) {
                  // Rules without exactly four fields, or whose flag field does not split into
                  // exactly two parts, are skipped.
                  String[] fields = rule.split(StringDecoder._se_v1("").intern());
                  if (fields.length == 4) {
                     String ruleBrand = fields[0];
                     // The SDK field is parsed before the brand is compared, so a non-numeric
                     // value in any rule reached before a match makes the whole call return false.
                     int minSdk = Integer.parseInt(fields[1]);
                     String devices = fields[2];
                     String[] flags = fields[3].split(valueSeparator);
                     if (brand.equalsIgnoreCase(ruleBrand) && sdkInt >= minSdk && flags.length == 2) {
                        boolean firstFlag = Boolean.parseBoolean(flags[0]);
                        boolean secondFlag = Boolean.parseBoolean(flags[1]);
                        // A device field equal to the decoded wildcard applies the rule to every
                        // device of that brand at or above the minimum SDK.
                        if (StringDecoder._se_v1("").intern().equals(devices)) {
                           return resolveSwitch(firstFlag, secondFlag, mode);
                        }
                        String[] deviceList = devices.split(valueSeparator);
                        if (deviceList.length > 0) {
                           for (String device : deviceList) {
                              // Device names match case-insensitively by substring, so the first
                              // rule and device that match decide the result through
                              // resolveSwitch.
                              if (deviceName.contains(device.toLowerCase())) {
                                 return resolveSwitch(firstFlag, secondFlag, mode);
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
         return true;
      } catch (Throwable e) {
         return false;
      }
   }

   /**
    * Stores 1 in e_2.v when PowerManager.isScreenOn reports the screen on, else 0; a missing
    * service or unset e_2.i throws.
    */
   public static void e() {
      e_2.v = ((PowerManager) e_2.i.getSystemService(StringDecoder._se_v1("").intern()))
            .isScreenOn() ? 1 : 0;
   }

   /**
    * Checks the same native library file as c(Context), but on failure returns false after passing
    * the path message to com.igexin.b.a.c.a.c.a().a instead of throwing.
    */
   private static boolean hasNativeLibrary(Context context) {
      File file = new File(context.getApplicationInfo().nativeLibraryDir,
            StringDecoder._se_v1("").intern());
      if (!file.exists()) {
         String message = new StringBuilder(StringDecoder._se_v1("").intern()).append(file.getAbsolutePath())
               .append(StringDecoder._se_v1("").intern()).toString();
         com.igexin.b.a.c.a.c.a()
               .a(new StringBuilder(StringDecoder._se_v1("").intern()).append(TAG)
               .append(StringDecoder._se_v1("").intern()).append(message).toString());
         return false;
      }
      return true;
   }

   /**
    * getPackageInfo throws NameNotFoundException for a package that is not installed, which
    * becomes false here.
    */
   private static boolean isPackageInstalled(String packageName) {
      try {
         e_2.i.getPackageManager().getPackageInfo(packageName, 0);
         return true;
      } catch (Exception e) {
         return false;
      }
   }

   /**
    * True only when an active network exists and is CONNECTED; the network object and, when
    * connected, a label chosen by type (0 mobile, 1 Wi-Fi, other) are passed to a_2.a.
    */
   public static boolean f() {
      try {
         ConnectivityManager connectivityManager = (ConnectivityManager) e_2.i.getSystemService(StringDecoder._se_v1("").intern());
         if (connectivityManager == null) {
            a_2.a(TAG + StringDecoder._se_v1("").intern());
            return false;
         }
         NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
         a_2.a(TAG + StringDecoder._se_v1("").intern() + activeNetworkInfo);
         if (activeNetworkInfo != null && activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
            a_2.a(TAG + (activeNetworkInfo.getType() == 0
                  ? StringDecoder._se_v1("").intern()
                  : activeNetworkInfo.getType() == 1 ? StringDecoder._se_v1("").intern()
                  : StringDecoder._se_v1("").intern())
                  + StringDecoder._se_v1("").intern());
            return true;
         }
         a_2.a(TAG + StringDecoder._se_v1("").intern());
         return false;
      } catch (Throwable e) {
         a_2.a(TAG + StringDecoder._se_v1("").intern() + e.toString());
         return false;
      }
   }

   public static boolean g() {
      // Compares the current time in milliseconds against a fixed constant; true once it is
      // reached or passed.
      return System.currentTimeMillis() >= 1182566108138L;
   }

   // Rules have the form brand, then a min and max SDK range
   public static boolean h() {
      // Each rule is a brand, a brand separator, then a minimum and maximum SDK joined by the
      // range separator; rules lacking either separator are skipped.
      String rangeSeparator = StringDecoder._se_v1("").intern();
      String brandSeparator = StringDecoder._se_v1("").intern();
      String config = com.igexin.push.config.d.T;
      if (TextUtils.isEmpty(config)) {
         return false;
      }
      try {
         for (String rule : config.split(StringDecoder._se_v1("").intern())) {
            if (rule.contains(brandSeparator) && rule.contains(rangeSeparator)) {
               // The brand ends at the first brand separator and the range is everything after it,
               // so a rule with a second brand separator puts that text into the range.
               String brand = rule.substring(0, rule.indexOf(brandSeparator));
               String[] range = rule.substring(rule.indexOf(brandSeparator) + 1).split(rangeSeparator);
               // Both bounds are inclusive: with a matching brand and bounds 21 and 28, SDK 26 and
               // SDK 28 return true while SDK 29 does not.
               if (range.length == 2) {
                  int minSdk = Integer.parseInt(range[0]);
                  int maxSdk = Integer.parseInt(range[1]);
                  if (Build.BRAND.equalsIgnoreCase(brand)) {
                     int sdkInt = Build.VERSION.SDK_INT;
                     // A bound that fails to parse stops the loop through the catch and returns
                     // false, even if a later rule would have matched.
                     if (sdkInt >= minSdk && sdkInt <= maxSdk) {
                        return true;
                     }
                  }
               }
            }
         }
      } catch (Throwable e) {
      }
      return false;
   }
}
