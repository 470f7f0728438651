// Stand-in for FirebaseOptions (the ids from the app's Firebase configuration).
package com.google.firebase;

public final class FirebaseOptions {
    public final String applicationId;
    public final String gcmSenderId;
    public final String storageBucket;

    public FirebaseOptions(String applicationId, String gcmSenderId, String storageBucket) {
        this.applicationId = applicationId;
        this.gcmSenderId = gcmSenderId;
        this.storageBucket = storageBucket;
    }
}
