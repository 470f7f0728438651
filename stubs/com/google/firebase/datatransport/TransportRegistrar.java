// Stand-in for Firebase's TransportRegistrar component factories: no Firebase runtime runs here, so each builds no component.
package com.google.firebase.datatransport;

public final class TransportRegistrar {
    public static Object a(Object container) {
        return null;
    }
    public static Object b(Object container) {
        return null;
    }
    public static Object c(Object container) {
        return null;
    }
}
