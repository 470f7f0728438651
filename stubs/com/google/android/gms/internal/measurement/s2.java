// Stand-in for a Google Analytics for Firebase internal message type; only the type is used.
package com.google.android.gms.internal.measurement;

public class s2 {
}
