// Stand-in for the SDK's com.norsavia.shared.ReflectionUtils (not in this code base): calls a static method by
// class and method name.
package com.norsavia.shared;

public final class ReflectionUtils {
    private ReflectionUtils() {
    }

    public static Object invokeStatic(String className, String methodName, Class<?>[] types, Object[] args)
            throws ReflectiveOperationException {
        return Class.forName(className).getMethod(methodName, types).invoke(null, args);
    }
}
