package com.meizu.cloud.pushsdk.reflect;

/** A class looked up by name on first use, for the reflective invokers. */
public class ClassSource {
    private final String className;
    private Class<?> sourceClass;

    private ClassSource(String className) {
        this.className = className;
    }

    public static ClassSource forClassName(String className) {
        return new ClassSource(className);
    }

    public Class<?> getSourceClass() throws ClassNotFoundException {
        if (sourceClass == null) {
            sourceClass = Class.forName(className);
        }
        return sourceClass;
    }

    public StaticMethod method(String methodName, Class<?>[] paramTypes) {
        return new StaticMethod(new MethodInvoker(this, methodName, paramTypes));
    }

    /** A static method of the class: {@link #invoke} calls it with the given arguments. */
    public static class StaticMethod {
        private final MethodInvoker invoker;

        StaticMethod(MethodInvoker invoker) {
            this.invoker = invoker;
        }

        public <T> InvokeResult<T> invoke(Object... args) {
            return invoker.invokeDefault(args);
        }
    }
}
