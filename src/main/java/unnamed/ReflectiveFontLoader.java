/*
 * Creates a Typeface from one font family object through a static Typeface factory reached by
 * reflection. findCreateMethod resolves a declared method that takes an array of the given
 * component type, a String and two ints. loadTypeface wraps the family in a one-element array of
 * fontFamilyClass and calls createMethod with it.
 */
package unnamed;

import android.graphics.Typeface;

import apkmanager.stringen.v1.StringDecoder;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectiveFontLoader extends FontLoader
{
    @Override
    public Typeface loadTypeface(final Object family) {
        try {
            final Object instance = Array.newInstance(fontFamilyClass, 1);
            Array.set(instance, 0, family);
            // The receiver is null because the method is static; reflection failures are rethrown
            // unchecked.
            return (Typeface)createMethod.invoke(null, instance, StringDecoder.decode("").intern(), -1, -1);
        }
        catch (IllegalAccessException | InvocationTargetException ex) {
            throw new RuntimeException(ex);
        }
    }
    
    @Override
    public Method findCreateMethod(final Class<?> componentType) throws NoSuchMethodException {
        final Method declaredMethod = Typeface.class.getDeclaredMethod(StringDecoder.decode("").intern(), Array.newInstance(componentType, 1).getClass(), String.class, Integer.TYPE, Integer.TYPE);
        declaredMethod.setAccessible(true);
        return declaredMethod;
    }
}
