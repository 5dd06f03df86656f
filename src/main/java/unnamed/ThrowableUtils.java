/*
 * Attaches one Throwable to another as suppressed by calling a Throwable method looked up once
 * through reflection. When the lookup finds nothing, addSuppressed does nothing. Any failure,
 * including the null checks, is rethrown without wrapping through sneakyThrow.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.lang.reflect.Method;

import kotlin.random.Random;

public class ThrowableUtils
 {
    public void addSuppressed(Throwable throwable, Throwable exception) {
        try {
            Preconditions.checkNotNullArgument(throwable, StringDecoder._se_v1("").intern());
            Preconditions.checkNotNullArgument(exception, StringDecoder._se_v1("").intern());
            Method method = SuppressedReflection.addSuppressedMethod;
            if (method != null) {
                // An exception thrown inside the target method reaches the catch below wrapped in
                // InvocationTargetException, and is rethrown in that wrapper.
                method.invoke(throwable, exception);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public Random createRandom() {
        // Each call builds a new PerThreadRandom.
        return new PerThreadRandom();
    }

    // Rethrows any throwable, including checked reflection exceptions, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the compiler does not check the exception type here. The
        // RuntimeException return type lets callers write "throw sneakyThrow(...)".
        throw (T) thrown;
    }

    public static final class SuppressedReflection {
        public static final SuppressedReflection INSTANCE = new SuppressedReflection();
        public static final Method addSuppressedMethod;
        public static final Method getSuppressedMethod;

        static {
            // getMethods returns public methods, inherited ones included, in no particular order.
            // The matches below depend only on name and parameters, not on position.
            Method[] methods = Throwable.class.getMethods();
            Preconditions.checkNotNull(methods);

            // first method with the given name taking a single Throwable parameter
            Method addMethod = null;
            for (Method method : methods) {
                if (Preconditions.areEqual(method.getName(), StringDecoder._se_v1("").intern())) {
                    Class[] parameterTypes = method.getParameterTypes();
                    Preconditions.checkNotNullResult(parameterTypes, StringDecoder._se_v1("").intern());
                    if (Preconditions.areEqual(ArrayUtils.singleOrNull(parameterTypes), Throwable.class)) {
                        addMethod = method;
                        break;
                    }
                }
            }
            // This stays null if no method matched, which makes addSuppressed a no-op.
            addSuppressedMethod = addMethod;

            Method getMethod = null;
            // Unlike the first search, this takes the first method whose name matches and does not
            // check its parameters.
            for (Method method : methods) {
                if (Preconditions.areEqual(method.getName(), StringDecoder._se_v1("").intern())) {
                    getMethod = method;
                    break;
                }
            }
            getSuppressedMethod = getMethod;
        }
    }
}
