/*
 * Callback that receives an event's timestamp, its extras bundle and two strings.
 */
package app.measurement.support;

import android.os.Bundle;

public interface EventListener {
    void onEvent(long timestamp, Bundle extras, String str, String str2);
}
