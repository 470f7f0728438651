// Stand-in for Firebase's FirebaseInstallationsRegistrar component factories: no Firebase runtime runs here, so each builds no component.
package com.google.firebase.installations;

public final class FirebaseInstallationsRegistrar {
    public static Object a(Object container) {
        return null;
    }
}
