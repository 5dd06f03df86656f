package com.getui.gtc.dim.device;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.provider.Settings;
import android.telephony.CellInfo;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.annotation.MutableMethod;
import com.getui.gtc.base.util.CommonUtil;
import com.getui.gtc.dim.device2.DeviceUtils;
import com.getui.gtc.dim.device2.LogHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Pattern;

/**
 * 设备信息
 */
public final class DeviceInfo {

  @MutableMethod(name = "model")
  public static String getModel() {
    String model = "";
    try {
      model = Build.MODEL;
    } catch (Throwable t) {
      LogHelper.warn(t);
    }
    return model;
  }

  @MutableMethod(name = "brand")
  public static String getBrand() {
    String brand = "";
    try {
      brand = Build.BRAND;
    } catch (Throwable t) {
      LogHelper.warn(t);
    }
    return brand;
  }

  @MutableMethod(name = "manufacturer")
  public static String getManufacturer() {
    String manufacturer = "";
    try {
      manufacturer = Build.MANUFACTURER;
    } catch (Throwable t) {
      LogHelper.warn(t);
    }
    return manufacturer;
  }

  @MutableMethod(name = "sysVersion")
  public static String getSysVersion() {
    String version = "";
    try {
      version = Build.VERSION.RELEASE;
    } catch (Throwable t) {
      LogHelper.warn(t);
    }
    return version;
  }

  /**
   * 根据品牌或厂商获取 rom 信息，找不到时返回空字符串
   */
  @MutableMethod(name = "rom")
  public static String getRom() {
    try {
      String brand = getBrand();
      if (!TextUtils.isEmpty(brand)) {
        String lowerCaseBrand = brand.toLowerCase();
        if (romMap.containsKey(lowerCaseBrand)) {
          return DeviceUtils.getOrDefault(romMap.get(lowerCaseBrand), "");
        }
        if (builtinRomMap.containsKey(lowerCaseBrand)) {
          return DeviceUtils.getOrDefault(builtinRomMap.get(lowerCaseBrand), "");
        }
      }
      String manufacturer = getManufacturer();
      if (!TextUtils.isEmpty(manufacturer)) {
        String lowerCaseManufacturer = manufacturer.toLowerCase();
        if (romMap.containsKey(lowerCaseManufacturer)) {
          return DeviceUtils.getOrDefault(romMap.get(lowerCaseManufacturer), "");
        }
        if (builtinRomMap.containsKey(lowerCaseManufacturer)) {
          return DeviceUtils.getOrDefault(builtinRomMap.get(lowerCaseManufacturer), "");
        }
      }
    } catch (Throwable t) {
      LogHelper.warn(t);
    }
    return "";
  }

  /**
   * 获取序列号
   */
  @MutableMethod(name = "serialnumber")
  public static String getSerialNumber(Context context) {
    String number = null;
    try {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
        Class<?> c = Class.forName(StringDecoder._se_v1("").intern());
        number =
            (String)
                c.getMethod(StringDecoder._se_v1("").intern(), String.class)
                    .invoke(c, StringDecoder._se_v1("").intern());
      } else {
        DeviceUtils.requirePermission(context, StringDecoder._se_v1("").intern(), true);
        Class<?> c = Class.forName(StringDecoder._se_v1("").intern());
        number = (String) c.getMethod(StringDecoder._se_v1("").intern()).invoke(c);
      }
    } catch (Throwable t) {
      LogHelper.warn(t);
    }
    return number;
  }

  // 读取 sdcard 上保存的文件内容
  public static String getSdcardFileContent() {
    String sdcardContent = "";
    try {
      byte[] data =
          DeviceUtils.readFileBytes(
              new File(
                  GtcProvider.getSdcardPath() + StringDecoder._se_v1("").intern(),
                  StringDecoder._se_v1("").intern()));
      sdcardContent = new String(data, StringDecoder._se_v1("").intern());
    } catch (Throwable t) {
      LogHelper.warn(t);
    }
    return sdcardContent;
  }

  /**
   * 获取IMEI
   */
  @SuppressLint("MissingPermission")
  @MutableMethod(name = "imei")
  public static String getImei(Context context) {
    String imei = "";
    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        throw new RuntimeException(StringDecoder._se_v1("").intern());
      }
      DeviceUtils.requirePermission(context, StringDecoder._se_v1("").intern(), true);
      TelephonyManager tm =
          (TelephonyManager) context.getSystemService(StringDecoder._se_v1("").intern());
      if (!TextUtils.isEmpty(tm.getDeviceId())) {
        imei = tm.getDeviceId();
      }
    } catch (Throwable t) {
      LogHelper.warn(t);
    }
    return imei;
  }

  /**
   * 获取IMEI
   *
   * @param index 卡槽序号
   */
  @MutableMethod(name = "imei")
  public static String getImeiForSlot(int index, Context context) {
    String imei = "";
    try {
      int sdkInt = Build.VERSION.SDK_INT;
      if (sdkInt >= Build.VERSION_CODES.Q) {
        throw new RuntimeException(StringDecoder._se_v1("").intern());
      }
      boolean motoReadPhoneStateLimit =
          StringDecoder._se_v1("").intern().equalsIgnoreCase(DeviceInfo.getBrand())
              && sdkInt < Build.VERSION_CODES.O;
      if (motoReadPhoneStateLimit) {
        throw new RuntimeException(StringDecoder._se_v1("").intern());
      }
      DeviceUtils.requirePermission(context, StringDecoder._se_v1("").intern(), true);
      Object info =
          DeviceUtils.getTelephonyInfo(index, StringDecoder._se_v1("").intern(), context);
      if (info != null) {
        imei = (String) info;
      }
    } catch (Throwable t) {
      LogHelper.warn(t);
    }
    return imei;
  }

  /**
   * 获取IMSI
   */
  @SuppressLint("MissingPermission")
  @MutableMethod(name = "imsi")
  public static String getImsi(Context context) {
    String imsi = "";
    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        throw new RuntimeException(StringDecoder._se_v1("").intern());
      }

      DeviceUtils.requirePermission(context, StringDecoder._se_v1("").intern(), true);
      TelephonyManager tm =
          (TelephonyManager) context.getSystemService(StringDecoder._se_v1("").intern());
      String imsiStr = tm.getSubscriberId();
      if (!TextUtils.isEmpty(imsiStr)) {
        imsi = imsiStr;
      }
    } catch (Throwable t) {
      LogHelper.warn(t);
    }
    return imsi;
  }

  /**
   * 获取IMSI
   *
   * @param index 卡槽序号
   */
  @MutableMethod(name = "imsi")
  public static String getImsiForSlot(int index, Context context) {
    String imsi = "";
    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        throw new RuntimeException(StringDecoder._se_v1("").intern());
      }
      DeviceUtils.requirePermission(context, StringDecoder._se_v1("").intern(), true);
      Object info =
          DeviceUtils.getTelephonyInfo(
              index, StringDecoder._se_v1("").intern(), context);
      if (info != null) {
        imsi = (String) info;
      }
    } catch (Throwable t) {
      LogHelper.warn(t);
    }
    return imsi;
  }

  /**
   * 获取SubscriptionId
   *
   * @param index SimCardId
   * @apiNote 正常返回 subscriptionId，失败返回 -1
   */
  @SuppressLint("MissingPermission")
  @MutableMethod(name = "imsi")
  public static int getSubscriptionIdForSlot(int index, Context context) {
    Cursor cursor = null;
    int subId = -1;
    try {
      DeviceUtils.requirePermission(context, StringDecoder._se_v1("").intern(), true);

      String subscriptionIdString = StringDecoder._se_v1("").intern();
      try {
        SubscriptionManager sManager = SubscriptionManager.from(context);

        SubscriptionInfo subscriptionInfo =
            sManager.getActiveSubscriptionInfoForSimSlotIndex(index);
        subId = subscriptionInfo.getSubscriptionId();
        if (subId == -1) {
          throw new RuntimeException(StringDecoder._se_v1("").intern());
        }
      } catch (Throwable t) {
        // 查询不到时从内容提供者中按卡槽查询
        cursor =
            context
                .getContentResolver()
                .query(
                    Uri.parse(StringDecoder._se_v1("").intern()),
                    new String[] {
                      subscriptionIdString, StringDecoder._se_v1("").intern()
                    },
                    StringDecoder._se_v1("").intern(),
                    new String[] {String.valueOf(index)},
                    null);
        if (cursor != null && cursor.moveToFirst()) {
          subId = cursor.getInt(cursor.getColumnIndex(subscriptionIdString));
        }
      }
    } catch (Throwable t) {
      LogHelper.warn(t);
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return subId;
  }

  /**
   * 获取ICCID (SIM卡序列号)
   */
  @SuppressLint("MissingPermission")
  @MutableMethod(name = "iccid")
  public static String getIccid(Context context) {
    String iccid = "";
    try {
      DeviceUtils.requirePermission(context, StringDecoder._se_v1("").intern(), true);
      TelephonyManager tm =
          (TelephonyManager) context.getSystemService(StringDecoder._se_v1("").intern());
      String simSerialNumber = tm.getSimSerialNumber();
      if (TextUtils.isEmpty(simSerialNumber)) {
        simSerialNumber = "";
      }
      if (TextUtils.isEmpty(simSerialNumber) || simSerialNumber.length() >= 20) {
        iccid = simSerialNumber;
      }
    } catch (Throwable t) {
      LogHelper.warn(t);
    }
    return iccid;
  }

  /**
   * 获取ICCID (SIM卡序列号)
   *
   * @param index 卡槽序号
   */
  @MutableMethod(name = "iccid")
  public static String getIccidForSlot(int index, Context context) {
    String iccid = "";
    try {
      DeviceUtils.requirePermission(context, StringDecoder._se_v1("").intern(), true);
      String iccidString = "";
      Object info =
          DeviceUtils.getTelephonyInfo(index, StringDecoder._se_v1("").intern(), context);
      if (info != null) {
        iccidString = (String) info;
      }
      if (TextUtils.isEmpty(iccidString) || iccidString.length() >= 20) {
        iccid = iccidString;
      }
    } catch (Throwable t) {
      LogHelper.warn(t);
    }
    return iccid;
  }

  /**
   * 获取ANDROID_ID
   */
  @MutableMethod(name = "androidId")
  public static String getAndroidId(Context context) {
    String androidId = "";
    try {
      androidId =
          Settings.Secure.getString(
              context.getContentResolver(), StringDecoder._se_v1("").intern());
    } catch (Throwable t) {
      LogHelper.warn(t);
    }
    return androidId;
  }

  /**
   * 获取 AdvertisingId，不能在主线程调用
   */
  @MutableMethod(name = "advertisingId")
  public static String getAdvertisingId(Context context) {
    String advertisingId = "";
    try {
      if (CommonUtil.isMainThread()) {
        throw new RuntimeException(StringDecoder._se_v1("").intern());
      }
      try {
        context.getPackageManager().getPackageInfo(StringDecoder._se_v1("").intern(), 0);
      } catch (Throwable t) {
        LogHelper.warn(t);
      }
      final class AdvertisingIdServiceConnection implements ServiceConnection {
        public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
        public boolean connected = false;

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
          try {
            binderQueue.put(service);
          } catch (Throwable t) {
            LogHelper.warn(t);
          }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {}
      }

      final class AdvertisingInfoBinderProxy implements IInterface {
        private IBinder remoteBinder;

        public AdvertisingInfoBinderProxy(IBinder remoteBinder) {
          this.remoteBinder = remoteBinder;
        }

        public final String readAdvertisingId() throws RemoteException {
          Parcel data = Parcel.obtain();
          Parcel reply = Parcel.obtain();
          String id = null;
          try {
            data.writeInterfaceToken(StringDecoder._se_v1("").intern());
            remoteBinder.transact(1, data, reply, 0);
            reply.readException();
            id = reply.readString();
          } catch (Exception e) {
            LogHelper.warn(e);
          } finally {
            reply.recycle();
            data.recycle();
          }
          return id;
        }

        @Override
        public IBinder asBinder() {
          return remoteBinder;
        }
      }

      Intent intent = new Intent(StringDecoder._se_v1("").intern());
      intent.setPackage(StringDecoder._se_v1("").intern());
      AdvertisingIdServiceConnection ascn = new AdvertisingIdServiceConnection();
      boolean bindResult = context.bindService(intent, ascn, Context.BIND_AUTO_CREATE);
      if (bindResult) {
        try {
          if (ascn.connected) {
            throw new IllegalStateException();
          }
          ascn.connected = true;
          IBinder binder = ascn.binderQueue.poll(3000L, TimeUnit.MILLISECONDS);
          AdvertisingInfoBinderProxy getGadidMethod = new AdvertisingInfoBinderProxy(binder);
          advertisingId = getGadidMethod.readAdvertisingId();
          return advertisingId;
        } catch (Exception exception) {
          throw exception;
        } finally {
          context.unbindService(ascn);
        }
      } else {
        throw new IOException(StringDecoder._se_v1("").intern());
      }
    } catch (Throwable t) {
      LogHelper.warn(t);
      advertisingId = "";
    }
    return advertisingId;
  }

  /**
   * 获取 OAID，不能在主线程调用
   *
   * @return 不支持时返回 null，出错时返回空字符串
   */
  @MutableMethod(name = "oaid")
  public static String getOaid(Context context) {
    String oaid = null;
    try {
      if (Looper.myLooper() == Looper.getMainLooper()) {
        throw new RuntimeException(StringDecoder._se_v1("").intern());
      }
      DeviceIdHelper.getInstance();

      DeviceIdHelper.IdSupplier idSupplier = DeviceIdHelper.supplier;
      if (idSupplier != null && context != null) {
        DeviceIdHelper.appContext = context.getApplicationContext();
        DeviceIdHelper.enabled = DeviceIdHelper.isSupported();
        if (DeviceIdHelper.enabled) {
          DeviceIdHelper.ready = idSupplier.isLimited(DeviceIdHelper.appContext);
        }
      }
      if (DeviceIdHelper.ready) {
        oaid = DeviceIdHelper.getOaid();
      }
    } catch (Throwable t) {
      LogHelper.warn(t);
      return "";
    }
    return oaid;
  }

  /**
   * 获取mac地址
   */
  @SuppressLint("MissingPermission")
  @MutableMethod(name = "mac")
  public static String getMacAddress(Context context) {
    String address = "";
    try {
      NetworkInterface netInterface;
      for (Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces();
          enumeration.hasMoreElements(); ) {
        netInterface = enumeration.nextElement();
        if (StringDecoder._se_v1("").intern().equalsIgnoreCase(netInterface.getName())) {
          byte bytes[] = netInterface.getHardwareAddress();
          if (bytes != null && bytes.length != 0) {
            StringBuilder buffer = new StringBuilder();
            for (byte aByte : bytes) {
              buffer.append(String.format(StringDecoder._se_v1("").intern(), aByte));
            }
            if (buffer.length() > 0) {
              buffer.deleteCharAt(buffer.length() - 1);
            }
            address = buffer.toString();
          }
        }
      }
    } catch (Throwable t) {
      LogHelper.warn(t);
    }
    return address;
  }

  /**
   * 通过 shell 命令输出获取 mac 地址
   *
   * @return 失败时返回空字符串
   */
  @SuppressLint("MissingPermission")
  @MutableMethod(name = "mac")
  public static String getMacFromShell() {
    String separator = StringDecoder._se_v1("").intern();
    String mac = "";
    BufferedReader reader = null;
    Process process = null;
    try {
      String macAddrString = "";
      StringBuilder sb = new StringBuilder();
      process = Runtime.getRuntime().exec(StringDecoder._se_v1("").intern());
      reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
      while ((macAddrString = reader.readLine()) != null) {
        Pattern pattern = Pattern.compile(StringDecoder._se_v1("").intern());
        boolean statue = pattern.matcher(macAddrString).matches();
        if (statue) {
          String mac1str = macAddrString.substring(macAddrString.indexOf(separator) + 2);
          int length1 = sb.length();
          if (length1 != 0) {
            sb.append(StringDecoder._se_v1("").intern());
          }

          String substring1 = mac1str.substring(0, mac1str.indexOf(separator));
          sb.append(substring1).append(StringDecoder._se_v1("").intern());
          macAddrString = reader.readLine();
          if (macAddrString != null) {
            String substring2 =
                macAddrString.substring(
                    macAddrString.indexOf(StringDecoder._se_v1("").intern()) + 11,
                    macAddrString.indexOf(StringDecoder._se_v1("").intern()));
            sb.append(substring2);
          }
        }
      }
      mac = sb.toString();
    } catch (Throwable t) {
      LogHelper.warn(t);
    } finally {
      if (reader != null) {
        try {
          reader.close();
        } catch (Throwable t) {
          // ignored
        }
      }
      if (process != null) {
        try {
          process.destroy();
        } catch (Throwable t) {
          // ignored
        }
      }
    }
    return mac;
  }

  /**
   * 获取网络运营商
   */
  @SuppressLint("MissingPermission")
  @MutableMethod(name = "carrier")
  public static String getCarrier(Context context) {
    String carrier = "";
    try {
      TelephonyManager tm =
          (TelephonyManager) context.getSystemService(StringDecoder._se_v1("").intern());
      String simOperator = tm.getSimOperator();
      carrier = DeviceUtils.mapPrefix(simOperator);
    } catch (Throwable t) {
      LogHelper.warn(t);
    }
    return carrier;
  }

  /**
   * 获取网络状态
   */
  @SuppressLint("MissingPermission")
  @MutableMethod(name = "networkType")
  public static String getNetworkType(Context context) {

    int networkType = -1;
    String networkTypeString = StringDecoder._se_v1("").intern();
    try {
      DeviceUtils.requirePermission(context, StringDecoder._se_v1("").intern(), true);
      ConnectivityManager cm =
          (ConnectivityManager) context.getSystemService(StringDecoder._se_v1("").intern());

      if (cm == null) {
        throw new IllegalStateException(StringDecoder._se_v1("").intern());
      }
      NetworkInfo info = cm.getActiveNetworkInfo();
      if (info == null) {
        throw new IllegalStateException(StringDecoder._se_v1("").intern());
      }
      if (!info.isAvailable()) {
        throw new IllegalStateException(StringDecoder._se_v1("").intern());
      }

      NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
      if (wifi != null && wifi.isConnectedOrConnecting()) {
        networkTypeString = StringDecoder._se_v1("").intern();
        return networkTypeString;
      }

      networkType = info.getSubtype();
      TelephonyManager tm =
          (TelephonyManager) context.getSystemService(StringDecoder._se_v1("").intern());
      if (tm != null) {
        networkType = tm.getNetworkType();
      }

      if (networkType == TelephonyManager.NETWORK_TYPE_NR) {
        networkTypeString = StringDecoder._se_v1("").intern();
        return networkTypeString;
      }
      switch (networkType) {
        case TelephonyManager.NETWORK_TYPE_EDGE:
        case TelephonyManager.NETWORK_TYPE_GPRS:
        case TelephonyManager.NETWORK_TYPE_CDMA:
        case TelephonyManager.NETWORK_TYPE_1xRTT:
        case TelephonyManager.NETWORK_TYPE_IDEN:
          networkTypeString = StringDecoder._se_v1("").intern();
          break;
        case TelephonyManager.NETWORK_TYPE_EVDO_B:
        case TelephonyManager.NETWORK_TYPE_EHRPD:
        case TelephonyManager.NETWORK_TYPE_HSPAP:
        case TelephonyManager.NETWORK_TYPE_UMTS:
        case TelephonyManager.NETWORK_TYPE_EVDO_0:
        case TelephonyManager.NETWORK_TYPE_HSDPA:
        case TelephonyManager.NETWORK_TYPE_EVDO_A:
        case TelephonyManager.NETWORK_TYPE_HSUPA:
        case TelephonyManager.NETWORK_TYPE_HSPA:
          networkTypeString = StringDecoder._se_v1("").intern();
          break;
        case TelephonyManager.NETWORK_TYPE_LTE:
          networkTypeString = StringDecoder._se_v1("").intern();
          break;
        default:
          break;
      }
    } catch (Throwable e) {
      LogHelper.warn(e);
    }
    return networkTypeString;
  }

  /**
   * 获取所有有效的ip地址
   */
  @MutableMethod(name = "ip")
  public static String getIpAddresses(Context context) {
    boolean isMobileActive;
    boolean isWifiActive;
    String mobileInterfaceNameStartWith;
    String wifiInterfaceNameStartWith;
    List<String> mobileIpList;

    List<String> wifiIpList;
    try {
      if (DeviceUtils.isNetworkActive(context)) {
        isMobileActive = DeviceUtils.isMobileNetwork(context);
        isWifiActive = DeviceUtils.isWifiNetwork(context);
      } else {
        throw new IllegalStateException(StringDecoder._se_v1("").intern());
      }
      mobileInterfaceNameStartWith = StringDecoder._se_v1("").intern();
      wifiInterfaceNameStartWith = StringDecoder._se_v1("").intern();

      mobileIpList = new ArrayList<>();
      wifiIpList = new ArrayList<>();

      Enumeration<NetworkInterface> enNetI = NetworkInterface.getNetworkInterfaces();
      while (enNetI.hasMoreElements()) {
        NetworkInterface netI = enNetI.nextElement();
        boolean check = (isMobileActive && netI.getName().toLowerCase().contains(mobileInterfaceNameStartWith));
        boolean check2 = (isWifiActive && netI.getName().toLowerCase().contains(wifiInterfaceNameStartWith));
        if (check || check2) {
          List<InterfaceAddress> interfaceAddresses = netI.getInterfaceAddresses();
          List<String> localIpList = new ArrayList<>();
          for (InterfaceAddress address : interfaceAddresses) {
            InetAddress inetAddress = address.getAddress();
            if (!inetAddress.isLoopbackAddress()) {
              localIpList.add(inetAddress.getHostAddress());
            }
          }
          if (isMobileActive) {
            mobileIpList.addAll(localIpList);
          }
          if (isWifiActive) {
            wifiIpList.addAll(localIpList);
          }
        }
      }

    } catch (Throwable e) {
      LogHelper.warn(e);
      return "";
    }
    String delimeter = StringDecoder._se_v1("").intern();
    try {
      if (isMobileActive) {
        StringBuilder sb = new StringBuilder();
        for (String ip : mobileIpList) {
          sb.append(ip).append(delimeter);
        }
        if (sb.toString().endsWith(delimeter)) {
          sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
      }
      if (isWifiActive) {
        StringBuilder sb = new StringBuilder();
        for (String ip : wifiIpList) {
          sb.append(ip).append(delimeter);
        }
        if (sb.toString().endsWith(delimeter)) {
          sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
      }
    } catch (Throwable t) {
      LogHelper.warn(t);
    }
    return "";
  }

  /**
   * 获取同时具有 IPv4 地址的网卡上的 IPv6 地址
   */
  @MutableMethod(name = "ip")
  public static String getIpAddressesV4Only(Context context) {
    boolean isMobileActive;
    boolean isWifiActive;
    String mobileInterfaceNameStartWith;
    String mobileInterfaceNameStartWithOther;
    String wifiInterfaceNameStartWith;
    List<String> mobileIpList;

    List<String> wifiIpList;
    try {
      if (DeviceUtils.isNetworkActive(context)) {
        isMobileActive = DeviceUtils.isMobileNetwork(context);
        isWifiActive = DeviceUtils.isWifiNetwork(context);
      } else {
        throw new IllegalStateException(StringDecoder._se_v1("").intern());
      }
      mobileInterfaceNameStartWith = StringDecoder._se_v1("").intern();
      mobileInterfaceNameStartWithOther = StringDecoder._se_v1("").intern();
      wifiInterfaceNameStartWith = StringDecoder._se_v1("").intern();

      mobileIpList = new ArrayList<>();
      wifiIpList = new ArrayList<>();

      Enumeration<NetworkInterface> enNetI = NetworkInterface.getNetworkInterfaces();
      while (enNetI.hasMoreElements()) {
        NetworkInterface netI = enNetI.nextElement();
        String netName = netI.getName().toLowerCase();
        boolean check = isMobileActive && (netName.contains(mobileInterfaceNameStartWith) || netName.contains(mobileInterfaceNameStartWithOther));
        boolean check2 = isWifiActive && netName.contains(wifiInterfaceNameStartWith);
        if (check || check2) {
          List<InterfaceAddress> interfaceAddresses = netI.getInterfaceAddresses();
          List<String> localIpList = new ArrayList<>();
          boolean valid = false;
          for (InterfaceAddress address : interfaceAddresses) {
            InetAddress inetAddress = address.getAddress();
            if (!inetAddress.isLoopbackAddress()) {
              if (inetAddress instanceof Inet6Address) {
                localIpList.add(inetAddress.getHostAddress());
              } else if (inetAddress instanceof Inet4Address) {
                valid = true;
              }
            }
          }

          if (valid) {
            if (isMobileActive) {
              mobileIpList.addAll(localIpList);
            }
            if (isWifiActive) {
              wifiIpList.addAll(localIpList);
            }
          }
        }
      }

    } catch (Throwable e) {
      LogHelper.warn(e);
      return "";
    }
    String delimeter = StringDecoder._se_v1("").intern();
    try {
      if (isMobileActive) {
        StringBuilder sb = new StringBuilder();
        for (String ip : mobileIpList) {
          sb.append(ip).append(delimeter);
        }
        if (sb.toString().endsWith(delimeter)) {
          sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
      }
      if (isWifiActive) {
        StringBuilder sb = new StringBuilder();
        for (String ip : wifiIpList) {
          sb.append(ip).append(delimeter);
        }
        if (sb.toString().endsWith(delimeter)) {
          sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
      }
    } catch (Throwable t) {
      LogHelper.warn(t);
    }
    return "";
  }

  /**
   * 获取最近一次的位置信息
   */
  @SuppressLint("MissingPermission")
  @MutableMethod(name = "location")
  public static Location getLastLocation(Context context) {
    Location location = null;
    try {
      DeviceUtils.requirePermission(context, StringDecoder._se_v1("").intern(), true);
      LocationManager locationManager =
          (LocationManager) context.getSystemService(StringDecoder._se_v1("").intern());
      location = locationManager.getLastKnownLocation(StringDecoder._se_v1("").intern());
    } catch (Throwable t) {
      LogHelper.warn(t);
    }
    return location;
  }

  /**
   * 获取最近一次的位置信息
   */
  @SuppressLint("MissingPermission")
  @MutableMethod(name = "location")
  public static Location getLastKnownLocation2(Context context) {
    Location location = null;
    try {
      DeviceUtils.requirePermission(context, StringDecoder._se_v1("").intern(), true);
      LocationManager locationManager =
              (LocationManager) context.getSystemService(StringDecoder._se_v1("").intern());
      location =
              locationManager.getLastKnownLocation(StringDecoder._se_v1("").intern());
    } catch (Throwable t) {
      LogHelper.warn(t);
    }
    return location;
  }

  /**
   * 扫描并获取 Wifi 列表，不能在主线程调用
   */
  @SuppressLint("MissingPermission")
  @MutableMethod(name = "wifi")
  public static List getWifiScanResults(Context context) {
    List<ScanResult> scanResults = null;
    try {
      scanLock.tryLock(5000, TimeUnit.MILLISECONDS);
      if (CommonUtil.isMainThread()) {
        throw new IllegalStateException(StringDecoder._se_v1("").intern());
      }
      DeviceUtils.requirePermission(context, StringDecoder._se_v1("").intern(), true);
      DeviceUtils.requirePermission(context, StringDecoder._se_v1("").intern(), true);
      WifiManager wifiManager =
          (WifiManager)
              context.getApplicationContext().getSystemService(StringDecoder._se_v1("").intern());
      if (wifiManager.startScan()) {
        // 等待扫描结果广播
        scanCondition.await(4000, TimeUnit.MILLISECONDS);
        scanResults = wifiManager.getScanResults();
        if (scanResults == null || scanResults.size() <= 0) {
          scanResults = null;
        }
      }
    } catch (Throwable t) {
      LogHelper.warn(t);
    } finally {
      try {
        scanLock.unlock();
      } catch (Throwable t) {
        // ignored
      }
    }
    return scanResults;
  }

  /**
   * 获取当前连接的 Wifi 信息
   */
  @SuppressLint("MissingPermission")
  @MutableMethod(name = "wifi")
  public static WifiInfo getWifiConnectionInfo(Context context) {
    WifiInfo wifiInfo = null;
    try {

      DeviceUtils.requirePermission(context, StringDecoder._se_v1("").intern(), true);
      WifiManager wifiManager =
          (WifiManager)
              context.getApplicationContext().getSystemService(StringDecoder._se_v1("").intern());
      wifiInfo = wifiManager.getConnectionInfo();
    } catch (Throwable e) {
      LogHelper.warn(e);
    }
    return wifiInfo;
  }

  /**
   * 获取 Wifi 名称和网关信息
   */
  @SuppressLint("MissingPermission")
  @MutableMethod(name = "wifi")
  public static String getWifiInfoString(Context context) {
    String wifiInfoString = "";
    try {
      DeviceUtils.requirePermission(context, StringDecoder._se_v1("").intern(), true);
      if (!DeviceUtils.isWifiNetwork(context)) {
        return StringDecoder._se_v1("").intern();
      }
      StringBuilder wifiInfo = new StringBuilder();
      WifiManager wifiManager =
          (WifiManager) context.getSystemService(StringDecoder._se_v1("").intern());
      WifiInfo wifiConnectionInfo = wifiManager.getConnectionInfo();
      String wifiSsid = wifiConnectionInfo.getSSID();
      DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
      String networkField = DeviceUtils.findNetworkField(DeviceUtils.intToIp(dhcpInfo.gateway));

      wifiSsid = wifiSsid.replace(StringDecoder._se_v1("").intern(), "");

      wifiInfo.append(StringDecoder._se_v1("").intern())
          .append(wifiSsid)
          .append(StringDecoder._se_v1("").intern())
          .append(networkField);

      wifiInfoString = wifiInfo.toString();
    } catch (Throwable t) {
      LogHelper.warn(t);
    }
    return wifiInfoString;
  }

  /**
   * 获取基站信息
   */
  @SuppressLint("MissingPermission")
  @MutableMethod(name = "cell")
  public static String getCellInfoBasic(Context context) {
    String delimiter = StringDecoder._se_v1("").intern();
    int OperatorCode = 0;
    int CellID = 0;
    int LocacationCode = 0;
    int mcc = 0;
    int neighboringCid;
    int apilevel;
    try {
      apilevel = Build.VERSION.SDK_INT;
    } catch (Throwable t) {
      LogHelper.warn(t);
      return StringDecoder._se_v1("").intern();
    }
    String requiredPermission = StringDecoder._se_v1("").intern();
    List<NeighboringCellInfo> neighboringCellInfoList = null;
    try {
      if (apilevel >= Build.VERSION_CODES.Q) {
        DeviceUtils.requirePermission(context, requiredPermission, true);
      } else if (!DeviceUtils.hasPermission(context, StringDecoder._se_v1("").intern())
          && !DeviceUtils.hasPermission(context, requiredPermission)) {
        throw new IllegalStateException(StringDecoder._se_v1("").intern());
      }
      TelephonyManager tm =
          (TelephonyManager) context.getSystemService(StringDecoder._se_v1("").intern());
      // SIM 卡未就绪时各字段均为 0
      if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
        String operator = tm.getNetworkOperator();
        if (operator != null && operator.length() >= 3) {
          OperatorCode = Integer.parseInt(operator.substring(0, 3));
          mcc = Integer.parseInt(operator.substring(3));
        }
        try {
          CellLocation cellLocation = tm.getCellLocation();
          if (cellLocation instanceof GsmCellLocation) {
            LocacationCode = ((GsmCellLocation) cellLocation).getLac();
            CellID = ((GsmCellLocation) cellLocation).getCid();
          } else if (cellLocation instanceof CdmaCellLocation) {
            LocacationCode = ((CdmaCellLocation) cellLocation).getNetworkId();
            if (mcc == 0) mcc = ((CdmaCellLocation) cellLocation).getSystemId();
            CellID = ((CdmaCellLocation) cellLocation).getBaseStationId();
          }
        } catch (Throwable t) {
          LogHelper.warn(t);
          CellID = 0;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
          neighboringCellInfoList =
              (List<NeighboringCellInfo>)
                  (tm.getClass().getMethod(StringDecoder._se_v1("").intern()).invoke(tm));
        }
      }
    } catch (Throwable t) {
      LogHelper.warn(t);
      return StringDecoder._se_v1("").intern();
    }
    try {
      StringBuilder sb = new StringBuilder();
      sb.append(OperatorCode)
          .append(delimiter)
          .append(mcc)
          .append(delimiter)
          .append(LocacationCode)
          .append(delimiter)
          .append(CellID)
          .append(delimiter);
      for (int i = 0;
          neighboringCellInfoList != null && i < neighboringCellInfoList.size();
          i++) {
        neighboringCid = neighboringCellInfoList.get(i).getCid();
        sb.append(neighboringCid);
        if (i < neighboringCellInfoList.size() - 1) { // 最后一个后面不加分隔符
          sb.append(StringDecoder._se_v1("").intern());
        }
      }
      return sb.toString();
    } catch (Throwable t) {
      LogHelper.warn(t);
    }

    return StringDecoder._se_v1("").intern();
  }

  /**
   * 获取基站信息，取不到时退回 {@link #getCellInfoBasic(Context)}
   */
  @SuppressLint("MissingPermission")
  @MutableMethod(name = "cell")
  public static String getAllCellInfoString(Context context) {
    String cellInfoString = StringDecoder._se_v1("").intern();
    String delimiter = StringDecoder._se_v1("").intern();
    try {
      DeviceUtils.requirePermission(context, StringDecoder._se_v1("").intern(), true);

      // 获取telephonyManager实例
      TelephonyManager telephonyManager =
          (TelephonyManager) context.getSystemService(StringDecoder._se_v1("").intern());
      // 临时存放获取的邻区基站信息
      Set<Integer> cellTemp = new HashSet<>();
      List<CellInfo> infoLists = telephonyManager.getAllCellInfo();

      if (!(telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY)) {
        return cellInfoString;
      }

      if (infoLists == null || infoLists.size() == 0) {
        return getCellInfoBasic(context);
      }

      int mcc = 0;
      int mnc = 0;
      int lac = 0;
      int cellID = 0;
      for (int i = 0; i < infoLists.size(); i++) {
        // 第一个 LTE/WCDMA 基站作为当前基站，其余作为邻区
        if (infoLists.get(i) instanceof CellInfoLte) {
          try {
            if (mcc == 0) {
              CellInfoLte cellInfoLte4G = (CellInfoLte) infoLists.get(i);

              mcc = cellInfoLte4G.getCellIdentity().getMcc();
              mnc = cellInfoLte4G.getCellIdentity().getMnc();

              lac = cellInfoLte4G.getCellIdentity().getTac();
              cellID = cellInfoLte4G.getCellIdentity().getCi();
            } else {
              cellTemp.add(
                  ((CellInfoLte) infoLists.get(i)).getCellIdentity().getCi()); // 邻区信息
            }

          } catch (Exception exception) {
            LogHelper.warn(exception);
          }
        } else if (infoLists.get(i) instanceof CellInfoWcdma) {
          try {
            if (mcc == 0) {
              CellInfoWcdma cellInfoLteWcdma = (CellInfoWcdma) infoLists.get(i);
              mcc = cellInfoLteWcdma.getCellIdentity().getMcc();
              mnc = cellInfoLteWcdma.getCellIdentity().getMnc();
              lac = cellInfoLteWcdma.getCellIdentity().getLac();
              cellID = cellInfoLteWcdma.getCellIdentity().getCid();
            } else {
              cellTemp.add(
                  ((CellInfoWcdma) infoLists.get(i)).getCellIdentity().getCid()); // 邻区信息
            }
          } catch (Exception exception) {
            LogHelper.warn(exception);
          }
        }
      }
      StringBuilder cellInfoBuilder = new StringBuilder();
      cellInfoBuilder
          .append(mcc)
          .append(delimiter)
          .append(mnc)
          .append(delimiter)
          .append(lac)
          .append(delimiter)
          .append(cellID)
          .append(delimiter);

      Iterator<Integer> it = cellTemp.iterator();
      while (it.hasNext()) {
        cellInfoBuilder.append(it.next()).append(StringDecoder._se_v1("").intern());
      }
      if (cellInfoBuilder.charAt(cellInfoBuilder.length() - 1) == ',') {
        cellInfoBuilder.deleteCharAt(cellInfoBuilder.length() - 1);
      }
      cellInfoString = cellInfoBuilder.toString();
    } catch (Throwable t) {
      LogHelper.warn(t);
    }
    return cellInfoString;
  }

  /**
   * Method 1: 通过可启动的 Activity 的 packageName 获取
   */
  @MutableMethod(name = "appList")
  public static List<PackageInfo> getLauncherApps(Context context) {
    try {
      List<PackageInfo> installedPackages = new ArrayList<>();
      Intent mainIntent = new Intent();
      mainIntent.setAction(StringDecoder._se_v1("").intern());
      mainIntent.addCategory(StringDecoder._se_v1("").intern());
      List<ResolveInfo> solveInfos =
          context.getPackageManager().queryIntentActivities(mainIntent, 0);
      if (solveInfos.size() > 0) {
        for (ResolveInfo info : solveInfos) {
          PackageInfo packageInfo =
              DeviceUtils.getPackageInfo(context, info.activityInfo.packageName);
          if (packageInfo != null) {
            installedPackages.add(packageInfo);
          }
        }
      }
      return installedPackages;
    } catch (Throwable t) {
      LogHelper.warn(t);
    }
    return Collections.emptyList();
  }

  /**
   * Method 2: 按品牌对应的权限获取已安装应用列表
   */
  @MutableMethod(name = "appList")
  public static List<PackageInfo> getInstalledPackagesByRom(Context context) {
    try {
      String lowerCaseBrand = DeviceInfo.getBrand().toLowerCase();
      String permission;
      if (packageNameMap.containsKey(lowerCaseBrand)) {
        permission = packageNameMap.get(lowerCaseBrand);
      } else if (fallbackPackageMap.containsKey(lowerCaseBrand)) {
        permission = fallbackPackageMap.get(lowerCaseBrand);
      } else {
        throw new RuntimeException(
            StringDecoder._se_v1("").intern().concat(String.valueOf(lowerCaseBrand)));
      }
      DeviceUtils.requirePermission(context, permission, false);
      List<PackageInfo> packageInfoList =
          context
              .getPackageManager()
              .getInstalledPackages(
                  PackageManager.GET_META_DATA | PackageManager.GET_SERVICES);
      return packageInfoList;
    } catch (Throwable t) {
      LogHelper.warn(t);
    }
    return Collections.emptyList();
  }

  /**
   * Method 3: 通过外部存储 data 目录下的应用目录名获取应用列表
   */
  @MutableMethod(name = "appList")
  public static List<PackageInfo> getInstalledPackagesFromDataDir(Context context) {
    try {
      DeviceUtils.requirePermission(context, StringDecoder._se_v1("").intern(), true);
      File dataFile = null;
      File externalCacheDir = context.getExternalCacheDir();
      if (externalCacheDir != null) {
        File externalFilesDir = externalCacheDir.getParentFile();
        if (externalFilesDir != null) {
          dataFile = externalFilesDir.getParentFile();
        }
      }
      if (dataFile != null && dataFile.isDirectory()) {
        String[] getuiPackages =
            dataFile.list(
                new FilenameFilter() {
                  @Override
                  public boolean accept(File dir, String name) {
                    try {
                      if (dir.isDirectory() && name.contains(StringDecoder._se_v1("").intern())) {
                        return true;
                      }
                    } catch (Throwable t) {
                      // ignored
                    }
                    return false;
                  }
                });
        if (getuiPackages != null) {
          List<PackageInfo> packages = new ArrayList<>();
          PackageManager packageManager = context.getPackageManager();
          for (String packageName : getuiPackages) {
            try {
              packages.add(packageManager.getPackageInfo(packageName, 0));
            } catch (Throwable t) {
              // ignored
            }
          }
          return packages;
        }
      }
    } catch (Throwable t) {
      LogHelper.warn(t);
    }
    return Collections.emptyList();
  }


  private static Lock scanLock = new ReentrantLock();

  public static Lock getScanLock() {
    return scanLock;
  }

  public static Condition getScanCondition() {
    return scanCondition;
  }

  private static Condition scanCondition = scanLock.newCondition();

  public static BroadcastReceiver scanResultReceiver =
      new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
          if ("".equals(intent.getAction())) {
            try {
              DeviceInfo.getScanLock().tryLock(5000, TimeUnit.MILLISECONDS);
              DeviceInfo.getScanCondition().signal();
            } catch (Throwable t) {
              LogHelper.warn(t);
            } finally {
              try {
                DeviceInfo.getScanLock().unlock();
              } catch (Throwable t) {
                // ignored
              }
            }
          }
        }
      };

  /** 保存厂商 roms 信息 */
  public static final Map<String, String> romMap = new HashMap<>();

  /** 内置的厂商 rom 信息 */
  private static final Map<String, String> builtinRomMap =
      new HashMap<String, String>() {
        {
          put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
          String s = StringDecoder._se_v1("").intern();
          String s1 = StringDecoder._se_v1("").intern();
          put(s, s1);
          put(StringDecoder._se_v1("").intern(), s1);
          put(StringDecoder._se_v1("").intern(), s1);
          put(StringDecoder._se_v1("").intern(), s1);
          put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
          put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
          put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
          put(StringDecoder._se_v1("").intern(), s1);
          put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
          put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
          put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
          put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
          put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
          put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        }
      };

  public static final Map<String, String> packageNameMap = new HashMap<>();

  /** 内置的品牌与权限对应关系 */
  private static final Map<String, String> fallbackPackageMap =
      new HashMap<String, String>() {
        {
          put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
          put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        }
      };
}
