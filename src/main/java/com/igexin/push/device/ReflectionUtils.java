/*
 * Locates methods by name and parameter types through reflection, searching each class's declared
 * methods from the given class up through its superclasses and making the match accessible.
 * Parameter lists are compared position by position, using assignability, with null entries acting
 * as wildcards. isSubclassWithin checks whether a class reaches another within a bounded number of
 * superclass steps.
 */
package com.igexin.push.device;

import apkmanager.stringen.v1.StringDecoder;

import java.lang.reflect.Method;
import java.util.Objects;

public final class ReflectionUtils {

    public static final int MAX_DEPTH = 5;

    // Walks up the class hierarchy until a matching declared method is found
    private static Method findMethod(Class<?> clz, String name, Class<?>... paramTypes)
            throws NoSuchMethodException {
        Class cur = clz;
        Method m = null;

        // getDeclaredMethods is used at each level, so non-public methods of superclasses are also
        // found, and the match nearest to clz wins.
        do {
            Method[] methods = cur.getDeclaredMethods();

            m = findDeclaredMethod(methods, name, paramTypes);
            if (m != null) {
                break;
            }

            // Reaching a class with no superclass and still no match throws NoSuchMethodException.
            if (cur.getSuperclass() == null) {
                throw new NoSuchMethodException();
            } else {
                cur = cur.getSuperclass();
            }

        } while (true);

        // setAccessible lets private or protected matches be invoked from outside their class.
        m.setAccessible(true);
        return m;
    }

    private static Method findDeclaredMethod(Method[] methods, String methodName, Class<?>[] paramTypes) {
        // A null name throws NullPointerException before any method is checked. Within one class,
        // the first match in getDeclaredMethods order is returned.
        Objects.requireNonNull(methodName, StringDecoder._se_v1("").intern());
        for (Method m : methods) {
            if (m.getName().equals(methodName) && parametersMatch(m.getParameterTypes(), paramTypes)) {
                return m;
            }
        }
        return null;
    }

    /**
     * Compares by identity, counting clz itself as one step, so with maxDepth 2 it matches only
     * clz or its direct superclass. Null classes or a maxDepth of 0 or less return false.
     */
    private static boolean isSubclassWithin(Class clz, Class target, int maxDepth) {
        int remaining = maxDepth;
        Class current = clz;

        while (current != null && target != null && remaining > 0) {
            if (current == target) {
                return true;
            }

            if (current.getSuperclass() == null) {
                return false;
            }

            current = current.getSuperclass();
            remaining--;
        }

        return false;
    }

    // A null entry in the expected types matches any declared type
    private static boolean parametersMatch(Class<?>[] declared, Class<?>[] expected) {
        // With no declared list, a null or empty expected list matches.
        if (declared == null) {
            return expected == null || expected.length == 0;
        }

        if (expected == null) {
            return declared.length == 0;
        }

        if (declared.length != expected.length) {
            return false;
        }

        for (int i = 0; i < declared.length; i++) {
            if (expected[i] == null) {
                continue;
            }

            // The declared type must accept the given one, so an expected String matches a
            // declared Object parameter, but not the reverse.
            if (!declared[i].isAssignableFrom(expected[i])) {
                return false;
            }
        }

        return true;
    }


}
