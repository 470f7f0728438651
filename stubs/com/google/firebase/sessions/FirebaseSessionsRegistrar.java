// Stand-in for Firebase's FirebaseSessionsRegistrar component factories: no Firebase runtime runs here, so each builds no component.
package com.google.firebase.sessions;

public final class FirebaseSessionsRegistrar {
    public static Object a(Object container) {
        return null;
    }
    public static Object b(Object container) {
        return null;
    }
    public static Object c(Object container) {
        return null;
    }
    public static Object d(Object container) {
        return null;
    }
    public static Object e(Object container) {
        return null;
    }
    public static Object f(Object container) {
        return null;
    }
}
