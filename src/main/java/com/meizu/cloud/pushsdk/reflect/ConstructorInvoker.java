/*
 * Creates an instance of the class supplied by a ClassSource by calling its declared constructor
 * with the fixed parameter types, including non-public constructors. Any failure, from class
 * lookup to the constructor throwing, is logged, and the result is returned without success set.
 */
package com.meizu.cloud.pushsdk.reflect;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.lang.reflect.Constructor;

public class ConstructorInvoker {
  private final ClassSource target;
  private final Class<?>[] paramTypes;

  public ConstructorInvoker(ClassSource clazz, Class<?>... params) {
    target = clazz;
    paramTypes = params;
  }

  public <T> InvokeResult<T> newInstance(Object... vars) {
    InvokeResult result = new InvokeResult();
    try {
      // getDeclaredConstructor needs the exact parameter types; no boxing or subtype matching is
      // tried here.
      Constructor<?> method = target.getSourceClass().getDeclaredConstructor(paramTypes);
      method.setAccessible(true);
      result.value = method.newInstance(vars);
      result.success = true;
    }catch (Exception e){
      DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(),e);
    }
    return result;
  }
}
