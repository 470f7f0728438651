/*
 * Declares one callback, notifyNewIntent, that receives an Intent.
 */
package app.lifecycle;

import android.content.Intent;

public interface NewIntentListener {
    void notifyNewIntent(Intent intent);
}
