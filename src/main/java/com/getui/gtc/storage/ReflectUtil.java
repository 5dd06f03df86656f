package com.getui.gtc.storage;

import apkmanager.stringen.v1.H7eed4a13;

import com.getui.gtc.i.logging.LogUtil;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public final class ReflectUtil {
  // Instantiates the class through its first declared constructor and calls a no-arg getter on it.
  public static String invokeStringGetter(String className) {
    String result = null;

    try {
      Class c = Class.forName(className);
      Constructor[] cs = c.getDeclaredConstructors();
      AccessibleObject.setAccessible(cs, true);
      Constructor innerC = cs[0];
      Method m = c.getDeclaredMethod(H7eed4a13._se_v1("").intern());
      m.setAccessible(true);
      result = (String) m.invoke(innerC.newInstance(new Object[0]));
      return result;
    } catch (Throwable e) {
      LogUtil.fileDebug(H7eed4a13._se_v1("").intern() + e.toString());
      return null;
    }
  }

  public static int invokeIntGetter(String className) {
    int result = 0;

    try {
      Class c = Class.forName(className);
      Constructor[] cs = c.getDeclaredConstructors();
      AccessibleObject.setAccessible(cs, true);
      Constructor constructor = cs[0];
      Method m = c.getDeclaredMethod(H7eed4a13._se_v1("").intern());
      m.setAccessible(true);
      result = (Integer) m.invoke(constructor.newInstance());
      return result;
    } catch (Throwable e) {
      LogUtil.fileDebug(H7eed4a13._se_v1("").intern() + e.toString());
      return 0;
    }
  }

  public static String invokeStringGetterCopy(String className) {
    String result = null;

    try {
      Class clazz = Class.forName(className);
      Constructor[] cs = clazz.getDeclaredConstructors();
      AccessibleObject.setAccessible(cs, true);
      Constructor constructor = cs[0];
      Method m = clazz.getDeclaredMethod(H7eed4a13._se_v1("").intern());
      m.setAccessible(true);
      result = (String) m.invoke(constructor.newInstance());
      return result;
    } catch (Throwable e) {
      LogUtil.fileDebug(H7eed4a13._se_v1("").intern() + e.toString());
      return null;
    }
  }
}
