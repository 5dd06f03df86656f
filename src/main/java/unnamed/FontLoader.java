/*
 * Looks up the platform font-family class by reflection once per instance and asks the subclass
 * for the factory method on it; subclasses build typefaces from the two. If a lookup fails the
 * error is logged and what was not found stays null, so the class may be found while its method is
 * not.
 */
package unnamed;

import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Method;

/** Makes typefaces from font families through the platform's hidden font-family class. */
public abstract class FontLoader {
    public static final String FONT_FAMILY_CLASS = "android.graphics.FontFamily";
    public final Class<?> fontFamilyClass;
    public final Method createMethod;

    public FontLoader() {
        Class<?> familyClass = null;
        Method method = null;
        try {
            familyClass = Class.forName(FONT_FAMILY_CLASS);
            // findCreateMethod runs inside this constructor, before the subclass's own field
            // initializers, so it must not rely on them.
            method = findCreateMethod(familyClass);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            Log.e(FontLoader.class.getSimpleName(), "Unable to collect necessary methods", e);
        }
        this.fontFamilyClass = familyClass;
        this.createMethod = method;
    }

    public abstract Typeface loadTypeface(Object family);

    public abstract Method findCreateMethod(Class<?> fontFamilyClass) throws NoSuchMethodException;
}
