// Stand-in for the Google transport runtime Clock.
package com.google.android.datatransport.runtime.time;

public interface Clock {
    long getTime();
}
