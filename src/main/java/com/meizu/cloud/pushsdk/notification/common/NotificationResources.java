/*
 * Maps each notification element to an Android resource id in the host app by passing a decoded
 * resource name and type to the shared ResourceFinder. Most methods are one fixed name-and-type
 * lookup. The Flyme icon lookup instead picks the name from the reported Flyme version, and for
 * versions outside one to eight, from the screen density. Every method builds or reuses the same
 * ResourceFinder, so the first context passed to any of them creates it.
 */
package com.meizu.cloud.pushsdk.notification.common;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushsdk.util.MzSystemUtils;

public class NotificationResources {
  /**
   * Each lookup uses the package of the context passed here, not that of the context that first
   * created the finder.
   */
  public static int getNotificationIconId(Context context) {
    return ResourceFinder.getInstance(context)
        .getIdentifier(
            context,
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern());
  }

  public static int getNotificationLayoutId(Context context) {
    return ResourceFinder.getInstance(context)
        .getIdentifier(
            context,
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern());
  }

  /**
   * The resource type is fixed here; only the name varies by branch.
   */
  public static int getNotificationIconIdForFlyme(Context context) {
    ResourceFinder resourceFinder = ResourceFinder.getInstance(context);
    int id = MzSystemUtils.getFlymeVersion();
    String type = StringDecoder._se_v1("").intern();
    String name;
    // Versions one through six share one icon name, and seven and eight each get their own; zero,
    // negative and any version above eight fall through to the density check.
    if (id> 0 && id <= 6) {
      name = StringDecoder._se_v1("").intern();
    } else if (id== 7) {
      name = StringDecoder._se_v1("").intern();
    } else if (id== 8) {
      name = StringDecoder._se_v1("").intern();
    } else {
      // Other versions: choose by screen density
      String matchString = String.valueOf(context.getResources().getDisplayMetrics().density);
      // Truncating to three characters lets a density such as 2.625 ("2.625" becomes "2.6") match
      // a short string, while a value like 3.0 already has three characters and is kept as is.
      if (matchString.length() > 3) {
        matchString = matchString.substring(0, 3);
      }
      // Four density strings share one icon name, one more density gets a second name, and any
      // other density uses the fallback name.
      if (StringDecoder._se_v1("").intern().equals(matchString) || StringDecoder._se_v1("").intern().equals(matchString) || StringDecoder._se_v1("")
          .intern().equals(matchString) || StringDecoder._se_v1("").intern().equals(matchString)) {
        name = StringDecoder._se_v1("").intern();
      } else if (StringDecoder._se_v1("").intern().equals(matchString)) {
        name = StringDecoder._se_v1("").intern();
      } else {
        name = StringDecoder._se_v1("").intern();
      }
    }
    // Returns 0 if the chosen name has no resource of this type in the app package.
    return resourceFinder.getIdentifier(context, name, type);
  }

  public static int getNotificationTitleId(Context context) {
    return ResourceFinder.getInstance(context)
        .getIdentifier(
            context,
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern());
  }

  public static int getNotificationTextId(Context context) {
    return ResourceFinder.getInstance(context)
        .getIdentifier(
            context,
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern());
  }

  public static int getNotificationTimeId(Context context) {
    return ResourceFinder.getInstance(context)
        .getIdentifier(
            context,
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern());
  }

  public static int getNotificationButtonId(Context context) {
    return ResourceFinder.getInstance(context)
        .getIdentifier(
            context,
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern());
  }

  public static int getNotificationImageId(Context context) {
    return ResourceFinder.getInstance(context)
        .getIdentifier(
            context,
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern());
  }

  public static int getNotificationBackgroundId(Context context) {
    return ResourceFinder.getInstance(context)
        .getIdentifier(
            context,
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern());
  }

  public static int getNotificationProgressId(Context context) {
    return ResourceFinder.getInstance(context)
        .getIdentifier(
            context,
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern());
  }

  public static int getNotificationContainerId(Context context) {
    return ResourceFinder.getInstance(context)
        .getIdentifier(
            context,
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern());
  }

  public static int getNotificationDividerId(Context context) {
    return ResourceFinder.getInstance(context)
        .getIdentifier(
            context,
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern());
  }

  public static int getNotificationActionId(Context context) {
    return ResourceFinder.getInstance(context)
        .getIdentifier(
            context,
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern());
  }

  /**
   * As with the other lookups, a missing resource yields 0 rather than an exception, so callers
   * must check the id before using it.
   */
  public static int getNotificationExtraId(Context context) {
    return ResourceFinder.getInstance(context)
        .getIdentifier(
            context,
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern());
  }
}
