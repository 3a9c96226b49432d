/*
 * Builds an object by reflection from a class or a class name and constructor arguments. getObject
 * scans every declared constructor, keeps those whose parameters fit the arguments (accepts), and
 * among them the most specific (isMoreSpecific); box maps primitive types to their wrappers so
 * boxed arguments match primitive parameters.
 */
package com.crystal.wallethr.core.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Builds objects by reflection, picking the constructor that accepts the given arguments.
 */
public class ClassHelper {

    public static Class<?> getClass(String className) throws ClassNotFoundException {
        return Class.forName(className);
    }

    public static Object getObject(String className, Object... args) throws ClassNotFoundException,
            NoSuchMethodException, InstantiationException, IllegalAccessException, InvocationTargetException {
        return getObject(getClass(className), args);
    }

    /**
     * Calls the constructor whose parameters accept args (a null fits any object parameter). When
     * several fit, the one with the most specific parameter types wins.
     */
    public static Object getObject(Class<?> kclass, Object... args) throws NoSuchMethodException,
            InstantiationException, IllegalAccessException, InvocationTargetException {
        // A null array, as from getObject(cls, (Object[]) null), means no arguments, so only a
        // no-argument constructor fits.
        if (args == null)
            args = new Object[0];
        Constructor<?> best = null;
        for (Constructor<?> constructor : kclass.getDeclaredConstructors()) {
            // A fitting constructor replaces best only when each of its parameter types is
            // assignable to best's; when neither is more specific, the one seen first stays. With
            // args ("x") and constructors (Object) and (String), (String) wins.
            if (accepts(constructor.getParameterTypes(), args)
                    && (best == null || isMoreSpecific(constructor.getParameterTypes(), best.getParameterTypes())))
                best = constructor;
        }
        if (best == null)
            throw new NoSuchMethodException(kclass.getName() + ": no constructor for " + args.length + " argument(s)");
        // Lets private and package-private constructors be called too.
        best.setAccessible(true);
        return best.newInstance(args);
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length)
            return false;
        for (int i = 0; i < types.length; i++) {
            if (args[i] == null) {
                // A null cannot go into a primitive parameter, so this constructor is skipped.
                if (types[i].isPrimitive())
                    return false;
            } else if (!box(types[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static boolean isMoreSpecific(Class<?>[] candidate, Class<?>[] current) {
        for (int i = 0; i < candidate.length; i++) {
            if (!current[i].isAssignableFrom(candidate[i]))
                return false;
        }
        return true;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive())
            return type;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        // Only void.class reaches here.
        return Void.class;
    }
}
