/*
 * Calls a named method on a class supplied by a ClassSource through reflection, and caches each
 * Method it finds in a static map. Lookup first tries an exact public match, then scans public and
 * then declared methods for one whose parameters accept the given types, treating primitives as
 * their wrappers and Placeholder as a wildcard. When the argument count differs from the
 * configured types, the runtime classes of the arguments replace those types. Failures are logged
 * and give an InvokeResult without success set.
 */
package com.meizu.cloud.pushsdk.reflect;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;

public class MethodInvoker {
  private final ClassSource target;
  private final String methodName;
  private Class<?>[] paramTypes;
  /**
   * The cache is shared by all instances; for String, valueOf and int, cacheKey() gives
   * "java.lang.StringvalueOfint".
   */
  private final static HashMap<String,Method> methodCache = new HashMap<>();

  public MethodInvoker(ClassSource clazz, String method, Class<?>... params) {
    target = clazz;
    methodName = method;
    paramTypes = params;
  }

  /**
   * Boxes primitive classes so isAssignableFrom can compare them; int becomes Integer, so an
   * Integer argument matches an int parameter, but there is no widening, so Integer does not match
   * long.
   */
  private Class<?> wrapPrimitive(Class<?> clazz) {
    if (clazz == null) {
      return null;
    } else if (clazz.isPrimitive()) {
      if (boolean.class == clazz) {
        clazz = Boolean.class;
      } else if (int.class == clazz) {
        clazz = Integer.class;
      } else if (long.class == clazz) {
        clazz = Long.class;
      } else if (short.class == clazz) {
        clazz = Short.class;
      } else if (byte.class == clazz) {
        clazz = Byte.class;
      } else if (double.class == clazz) {
        clazz = Double.class;
      } else if (float.class == clazz) {
        clazz = Float.class;
      } else if (char.class == clazz) {
        clazz = Character.class;
      } else if (void.class == clazz) {
        clazz = Void.class;
      }
      return clazz;
    } else {
      return clazz;
    }
  }

  private Method findMethod() throws NoSuchMethodException, ClassNotFoundException {
    Class<?> tClass = target.getSourceClass();
    // getMethods covers inherited public methods, and getDeclaredMethods then adds non-public ones
    // declared on the class itself; the first match in array order wins.
    Method[] methods = tClass.getMethods();
    for (Method method : methods) {
      if (matches(method, methodName, paramTypes)) {
        return method;
      }
    }
    methods = tClass.getDeclaredMethods();
    for (Method method : methods) {
      if (matches(method, methodName, paramTypes)) {
        return method;
      }
    }
    throw new NoSuchMethodException(StringDecoder._se_v1("").intern() + methodName + StringDecoder._se_v1("").intern()
        + Arrays.toString(paramTypes) + StringDecoder._se_v1("").intern() + tClass);
  }

  private boolean matches(Method method, String methodName, Class<?>[] paramTypes) {
    return method.getName().equals(methodName)
        && paramsMatch(method.getParameterTypes(), paramTypes);
  }

  private boolean paramsMatch(Class<?>[] formalTypes, Class<?>[] actualTypes) {
    if (formalTypes.length == actualTypes.length) {
      for (int i = 0; i < actualTypes.length; i++) {
        // A Placeholder type accepts any formal parameter type at that position.
        if (actualTypes[i] == Placeholder.class) {
          continue;
        }
        // The formal type must accept the actual type: a formal Object accepts an actual String,
        // but a formal String rejects an actual Object.
        if (!(wrapPrimitive(formalTypes[i]).isAssignableFrom(wrapPrimitive(actualTypes[i])))) {
          return false;
        }
      }
      return true;
    } else {
      return false;
    }
  }
  private String cacheKey() throws  ClassNotFoundException{
    // Names are joined without separators.
    StringBuilder key = new StringBuilder(target.getSourceClass().getName());
    key.append(methodName);
    for(Class<?> parameterType:paramTypes){
      key.append(parameterType.getName());
    }
    return key.toString();
  }

  public <T> InvokeResult<T> invoke(Object instance, Object... vars) {
    InvokeResult result = new InvokeResult();
    try {
      String key = cacheKey();
      Method method = methodCache.get(key);
      if(null == method) {
        // When the counts agree, the configured types drive the lookup: an exact public getMethod
        // first, then the compatible scan.
        if (paramTypes.length == vars.length) {
          try {
            method = target.getSourceClass().getMethod(methodName, paramTypes);
          } catch (NoSuchMethodException e) {
            method = findMethod();
          }
        } else {
          // The runtime argument classes replace the configured types for this and later calls;
          // ("a", 5) gives String and Integer, which match (String, int), while a null argument
          // throws and the call fails with a log line.
          if(vars.length>0){
            paramTypes = new Class<?>[vars.length];
            for(int i = 0;i<vars.length;i++)
              paramTypes[i] = vars[i].getClass();
          }
          method = findMethod();
        }
        // The key is rebuilt after paramTypes may have changed, so the Method is stored under the
        // types that later calls will use.
        methodCache.put(cacheKey(),method);
      }
      // Needed to call non-public methods found by the declared-method scan.
      method.setAccessible(true);
      result.value =  method.invoke(instance,vars);
      result.success = true;
    } catch (Exception e) {
      DebugLogger.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + e.getMessage());
    }
    return result;
  }

  public <T> InvokeResult<T> invokeDefault(Object... vars) {
    // Calls with the Class object as the receiver, which Method.invoke ignores for static methods,
    // so this serves static calls; a class lookup failure returns the unsuccessful result.
    InvokeResult result = new InvokeResult();
    try {
      result = invoke(target.getSourceClass(),vars);
    } catch (ClassNotFoundException e) {
      // an empty result is returned
    }
    return result;
  }

  // parameter type that matches any formal parameter type
  public class Placeholder {

  }
}
