/*
 * Static helpers that read and write a field by its name through reflection: get and set both find
 * the field first, by walking the runtime class and then its superclasses, and then call Field.get
 * or Field.set, wrapping any access failure in IllegalStateException.
 */
package app.image;

import java.lang.reflect.Field;

/** Reads and writes, by name, library fields that have no accessor. */
final class HiddenFields {
    private HiddenFields() {
    }

    private static Field field(Object owner, String name) {
        // The walk starts at the runtime class, so when a subclass and a superclass both declare
        // the name, the nearest declaration wins.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // declared further up
            }
        }
        throw new IllegalStateException("no field " + name + " in " + owner.getClass());
    }

    @SuppressWarnings("unchecked")
    static <T> T get(Object owner, String name) {
        try {
            return (T) field(owner, name).get(owner);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Object owner, String name, Object value) {
        try {
            field(owner, name).set(owner, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
