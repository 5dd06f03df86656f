/*
 * Builds an instance of a class found by name and calls a no-argument method on it, with access
 * checks turned off. It returns the method's result, or null or 0 on any failure. All three
 * methods follow the same steps: load the class, make every declared constructor accessible,
 * instantiate through the first one with no arguments, then look up and invoke a declared method
 * named by H7eed4a13._se_v1.
 */
package com.getui.gtc.storage;

import apkmanager.stringen.v1.H7eed4a13;

import com.getui.gtc.i.logging.LogUtil;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public final class ReflectUtil {
  // Instantiates the class through its first declared constructor and calls a no-arg getter on it.
  public static String invokeStringGetter(String className) {
    try {
      Class clazz = Class.forName(className);
      Constructor[] constructors = clazz.getDeclaredConstructors();
      AccessibleObject.setAccessible(constructors, true);
      // getDeclaredConstructors returns constructors in no particular order. If the chosen one
      // needs arguments, newInstance throws and the catch handles it.
      Constructor constructor = constructors[0];
      Method getter = clazz.getDeclaredMethod(H7eed4a13._se_v1("").intern());
      getter.setAccessible(true);
      return (String) getter.invoke(constructor.newInstance(new Object[0]));
    } catch (Throwable e) {
      LogUtil.fileDebug(H7eed4a13._se_v1("").intern() + e.toString());
      return null;
    }
  }

  public static int invokeIntGetter(String className) {
    try {
      Class clazz = Class.forName(className);
      Constructor[] constructors = clazz.getDeclaredConstructors();
      AccessibleObject.setAccessible(constructors, true);
      Constructor constructor = constructors[0];
      Method getter = clazz.getDeclaredMethod(H7eed4a13._se_v1("").intern());
      getter.setAccessible(true);
      // Unboxing a null result throws NullPointerException, which the catch turns into 0, so 0 can
      // also mean failure.
      return (Integer) getter.invoke(constructor.newInstance());
    } catch (Throwable e) {
      LogUtil.fileDebug(H7eed4a13._se_v1("").intern() + e.toString());
      return 0;
    }
  }

  public static String invokeStringGetterCopy(String className) {
    try {
      Class clazz = Class.forName(className);
      Constructor[] constructors = clazz.getDeclaredConstructors();
      AccessibleObject.setAccessible(constructors, true);
      Constructor constructor = constructors[0];
      Method getter = clazz.getDeclaredMethod(H7eed4a13._se_v1("").intern());
      getter.setAccessible(true);
      // Same steps as invokeStringGetter, with the empty argument list passed as varargs.
      return (String) getter.invoke(constructor.newInstance());
    } catch (Throwable e) {
      LogUtil.fileDebug(H7eed4a13._se_v1("").intern() + e.toString());
      return null;
    }
  }
}
