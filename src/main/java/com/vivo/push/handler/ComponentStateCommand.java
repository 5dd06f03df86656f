/*
 * Switches this app's own push service and broadcast receiver on, off or back to the manifest
 * default through PackageManager, driven by a command that carries two small integers. The offset
 * chooses the service's target state and the count chooses the receiver's: 2 disables, 1 enables,
 * 0 restores the default, and any other value leaves that component untouched. Each component is
 * found by resolving an action intent limited to this app's package and taking the first match.
 * The state is written only when it differs from the current setting, always with DONT_KILL_APP so
 * the running process is not killed, and disabling the receiver also stops the push SDK manager.
 */
package com.vivo.push.handler;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import apkmanager.stringen.v1.H7eed4a13;

import com.vivo.push.BaseCommand;
import com.vivo.push.PushCommand;
import com.vivo.push.command.IntPairCommand;
import com.vivo.push.sdk.PushSdkManager;
import com.vivo.push.util.AppStateUtils;
import com.vivo.push.util.PushLogger;

import java.util.List;

final class ComponentStateCommand extends BaseCommand {
    public ComponentStateCommand(PushCommand pushCommand) {
        super(pushCommand);
    }

    /**
     * Returns true only when a matching service was found and was actually switched to enabled. It
     * returns false both when nothing matches the action and when the service was already enabled,
     * so a caller can tell whether anything changed.
     */
    public static boolean enableComponent(Context context) {
        Intent intent = new Intent(H7eed4a13._se_v1("").intern());
        intent.setPackage(context.getPackageName());
        // Setting the package limits the query to services this app declares; only the first
        // ResolveInfo is used, so any further matches are ignored.
        List queryIntentServices = context.getPackageManager().queryIntentServices(intent, 576);
        String tag = H7eed4a13._se_v1("").intern();
        if (queryIntentServices == null || queryIntentServices.size() <= 0) {
            PushLogger.error(tag, H7eed4a13._se_v1("").intern());
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        ComponentName componentName = new ComponentName(context, ((ResolveInfo) queryIntentServices.get(0)).serviceInfo.name);
        // A component still in the default state reads as DEFAULT rather than ENABLED, so it is
        // switched here too; the comparison only avoids rewriting a state that is already enabled.
        if (packageManager.getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
            packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            PushLogger.debug(tag, H7eed4a13._se_v1("").intern());
            return true;
        }
        PushLogger.debug(tag, H7eed4a13._se_v1("").intern());
        return false;
    }

    /**
     * Mirror of enableComponent: returns true only when a matching service was found and changed
     * to disabled, and false when none matches or it was already disabled.
     */
    public static boolean disableComponent(Context context) {
        Intent intent = new Intent(H7eed4a13._se_v1("").intern());
        intent.setPackage(context.getPackageName());
        List queryIntentServices = context.getPackageManager().queryIntentServices(intent, 576);
        String tag = H7eed4a13._se_v1("").intern();
        if (queryIntentServices == null || queryIntentServices.size() <= 0) {
            PushLogger.error(tag, H7eed4a13._se_v1("").intern());
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        ComponentName componentName = new ComponentName(context, ((ResolveInfo) queryIntentServices.get(0)).serviceInfo.name);
        if (packageManager.getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
            packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            PushLogger.debug(tag, H7eed4a13._se_v1("").intern());
            return true;
        }
        PushLogger.debug(tag, H7eed4a13._se_v1("").intern());
        return false;
    }

    // Queries the receivers by the first action, falling back to the second one if none are found.
    private static List<ResolveInfo> queryReceivers(Context context) {
        // The list starts as null so that a query that throws falls through to the fallback; if
        // both queries throw or find nothing, the caller gets null or an empty list and must check
        // for both.
        List<ResolveInfo> list = null;
        Intent intent = new Intent(H7eed4a13._se_v1("").intern());
        intent.setPackage(context.getPackageName());

        // A PackageManager failure is swallowed and treated like finding no receiver, rather than
        // aborting the command.
        try {
            list = context.getPackageManager().queryBroadcastReceivers(intent, 576);
        } catch (Exception unused) {
        }

        if (list == null || list.size() <= 0) {
            Intent fallbackIntent = new Intent(H7eed4a13._se_v1("").intern());
            fallbackIntent.setPackage(context.getPackageName());
            try {
                list = context.getPackageManager().queryBroadcastReceivers(fallbackIntent, 576);
            } catch (Exception unused2) {
            }
        }
        return list;
    }


    @Override // com.vivo.push.BaseCommand
    public final void execute(PushCommand pushCommand) {
        // The command does nothing in the main process, whose name equals the package name, and
        // acts only in the app's other processes; a null process name does not match, so execution
        // continues.
        String processName = AppStateUtils.getProcessName(this.context);
        if (this.context.getPackageName().equals(processName)) {
            return;
        }
        // The cast assumes an IntPairCommand; any other command type throws ClassCastException
        // here.
        IntPairCommand intPairCommand = (IntPairCommand) pushCommand;
        int offset = intPairCommand.getOffset();
        int count = intPairCommand.getCount();
        // The log line joins a prefix, the offset, a separator and the count, so offset 1 with
        // count 2 logs the prefix, then 1, the separator, then 2.
        StringBuilder builder = new StringBuilder(H7eed4a13._se_v1("").intern()).append(offset);
        builder.append(H7eed4a13._se_v1("").intern());
        builder.append(count);
        String message = builder.toString();
        String tag = H7eed4a13._se_v1("").intern();
        PushLogger.debug(tag, message);
        // This message is shared by the "already in default state" branches of both the service
        // and the receiver.
        String defaultStateMessage = H7eed4a13._se_v1("").intern();
        // The helpers' boolean results are ignored here. For example, offset 2 disables the
        // service, 1 enables it, 0 resets it, and 3 or -1 changes nothing.
        if (offset == 2) {
            disableComponent(this.context);
        } else if (offset == 1) {
            enableComponent(this.context);
        } else if (offset == 0) {
            // This is the same lookup the helpers use, but it targets
            // COMPONENT_ENABLED_STATE_DEFAULT, which hands the decision back to the enabled flag
            // declared in the manifest.
            Context context = this.context;
            Intent intent = new Intent(H7eed4a13._se_v1("").intern());
            intent.setPackage(context.getPackageName());
            List queryIntentServices = context.getPackageManager().queryIntentServices(intent, 576);
            if (queryIntentServices == null || queryIntentServices.size() <= 0) {
                PushLogger.error(tag, H7eed4a13._se_v1("").intern());
            } else {
                PackageManager packageManager = context.getPackageManager();
                ComponentName componentName = new ComponentName(context, ((ResolveInfo) queryIntentServices.get(0)).serviceInfo.name);
                if (packageManager.getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
                    packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
                    PushLogger.debug(tag, H7eed4a13._se_v1("").intern());
                } else {
                    PushLogger.debug(tag, defaultStateMessage);
                }
            }
        }
        // The count branch runs after the offset branch whatever that branch did, so one command
        // can, for example, enable the service with offset 1 and disable the receiver with count
        // 2.
        if (count == 2) {
            Context context = this.context;
            List<ResolveInfo> receivers = queryReceivers(context);
            if (receivers == null || receivers.size() <= 0) {
                PushLogger.error(tag, H7eed4a13._se_v1("").intern());
            } else {
                // Resolved receivers carry their details in activityInfo; an empty class name only
                // logs and leaves the receiver's state unchanged.
                String receiverName = receivers.get(0).activityInfo.name;
                String receiverMessage;
                if (TextUtils.isEmpty(receiverName)) {
                    receiverMessage = H7eed4a13._se_v1("").intern();
                } else {
                    PackageManager packageManager = context.getPackageManager();
                    ComponentName componentName = new ComponentName(context, receiverName);
                    if (packageManager.getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                        packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                        receiverMessage = H7eed4a13._se_v1("").intern();
                    } else {
                        receiverMessage = H7eed4a13._se_v1("").intern();
                    }
                }
                PushLogger.debug(tag, receiverMessage);
            }
            // The SDK is stopped whenever count is 2, even when no receiver was found or it was
            // already disabled.
            PushSdkManager.getInstance().stop();
        } else if (count == 1) {
            Context context = this.context;
            List<ResolveInfo> receivers = queryReceivers(context);
            if (receivers == null || receivers.size() <= 0) {
                PushLogger.error(tag, H7eed4a13._se_v1("").intern());
                // Only the receiver steps are left at this point, so these early returns just skip
                // the remaining lookup and logging.
                return;
            }
            String receiverName = receivers.get(0).activityInfo.name;
            if (TextUtils.isEmpty(receiverName)) {
                PushLogger.debug(tag, H7eed4a13._se_v1("").intern());
                return;
            }
            PackageManager packageManager = context.getPackageManager();
            ComponentName componentName = new ComponentName(context, receiverName);
            if (packageManager.getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                PushLogger.debug(tag, H7eed4a13._se_v1("").intern());
                return;
            }
            PushLogger.debug(tag, H7eed4a13._se_v1("").intern());
        } else if (count == 0) {
            Context context = this.context;
            List<ResolveInfo> receivers = queryReceivers(context);
            if (receivers == null || receivers.size() <= 0) {
                PushLogger.error(tag, H7eed4a13._se_v1("").intern());
                return;
            }
            String receiverName = receivers.get(0).activityInfo.name;
            if (TextUtils.isEmpty(receiverName)) {
                PushLogger.debug(tag, H7eed4a13._se_v1("").intern());
                return;
            }
            PackageManager packageManager = context.getPackageManager();
            ComponentName componentName = new ComponentName(context, receiverName);
            if (packageManager.getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
                packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
                PushLogger.debug(tag, H7eed4a13._se_v1("").intern());
                return;
            }
            PushLogger.debug(tag, defaultStateMessage);
        }
    }
}
