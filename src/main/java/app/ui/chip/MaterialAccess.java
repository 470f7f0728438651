/*
 * Reads, writes and invokes members by name through reflection, forcing access first and turning
 * every reflective failure into an IllegalStateException whose message is the member name.
 */
package app.ui.chip;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Reads and calls Material's chip members that the library keeps private, by their names in Material 1.4. */
public final class MaterialAccess {
    public static Object get(Object target, Class<?> owner, String name) {
        try {
            // getDeclaredField sees only owner's own members, not inherited ones, so owner must be
            // the declaring class; a static member takes a null target.
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(name, e);
        }
    }

    public static void set(Object target, Class<?> owner, String name, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(name, e);
        }
    }

    public static Object call(Object target, Class<?> owner, String name, Class<?>[] types, Object... args) {
        try {
            Method method = owner.getDeclaredMethod(name, types);
            method.setAccessible(true);
            // An exception thrown by the method itself arrives as InvocationTargetException and is
            // wrapped like a lookup failure.
            return method.invoke(target, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(name, e);
        }
    }
}
