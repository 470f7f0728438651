/*
 * Reads an intent's ClientCallbackMessenger extra as a Messenger, or null when it is absent.
 */
package app.crashlytics;

import android.content.Intent;
import android.os.Messenger;

public abstract class IntentMessengers {
	public static Object getClientCallbackMessenger(Intent intent) {
		return intent.getParcelableExtra("ClientCallbackMessenger", Messenger.class);
	}
}
