// Stand-in for Firebase's FirebasePerfRegistrar component factories: no Firebase runtime runs here, so each builds no component.
package com.google.firebase.perf;

public final class FirebasePerfRegistrar {
    public static Object a(Object container) {
        return null;
    }
}
