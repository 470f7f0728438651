<<<<<<< HEAD
// Stand-in for Firebase Performance's URLConnection wrapper: hands the connection back untraced.
package com.google.firebase.perf.network;

public final class FirebasePerfUrlConnection {
=======
// Stand-in for Firebase Performance's URL-connection instrumentation: hands the connection back unmeasured.
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {
>>>>>>> kotlinlib
    public static Object instrument(Object connection) {
        return connection;
    }
}
