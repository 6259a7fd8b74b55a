/*
 * Provides static helpers for argument and state checks, a lookup of the build version, and
 * reflective creation of a generated implementation class, plus an instance wrapper holding a Host
 * delegate and an identity-based set. createImplementation builds a class name from the given type
 * and suffix, loads it with Class.forName and calls its no-argument constructor, turning each
 * reflection failure into a RuntimeException.
 */
package yt.deephost.onesignalpush.libs;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public final class ObjectUtils {

    // Set of objects compared by identity.
    Set identitySet = Collections.newSetFromMap(new IdentityHashMap());

    /**
     * Returns null instead of failing when the BuildConfig class cannot be loaded at runtime.
     */
    public static String getVersion() {
        try {
            return BuildConfig.VERSION.toString();
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }

    final Host delegate;

    ObjectUtils(Host delegate) {
        this.delegate = delegate;
    }

    /**
     * Creates an instance of the generated implementation of the given type,
     * named after the type with the given suffix appended.
     */
    public static Object createImplementation(Class c, String suffix) {
        String packageName = c.getPackage().getName();
        String typeName = c.getCanonicalName();
        // For com.a.Outer.Inner with suffix _Impl, the package prefix "com.a." is cut off, leaving
        // Outer.Inner, which becomes Outer_Inner_Impl and is loaded as com.a.Outer_Inner_Impl; an
        // empty package name skips both the cut and the prefix.
        String objName = typeName.substring(packageName.isEmpty() ? 0 : packageName.length()
                + 1).replace('.', '_') + suffix;
        try {
            return Class
                    .forName(packageName.isEmpty() ? objName : packageName + "." + objName)
                    .newInstance();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("cannot find implementation for "
                    + c.getCanonicalName() + ". " + objName + " does not exist");
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Cannot access the constructor"
                    + c.getCanonicalName());
        } catch (InstantiationException e) {
            throw new RuntimeException("Failed to create an instance of "
                    + c.getCanonicalName());
        }
    }

    /**
     * Returns its argument so a check can sit inline in an assignment; checkNotNull does the same
     * but puts the message on the exception.
     */
    public static Object requireNonNull(Object obj) {
        if (obj == null)
            throw new NullPointerException();

        return obj;
    }

    public static Object checkNotNull(Object obj, String message) {
        if (obj == null)
            throw new NullPointerException(message);
        return obj;
    }

    public static void checkState(boolean value, String message) {
        if (!value)
            throw new IllegalStateException(message);
    }
}
