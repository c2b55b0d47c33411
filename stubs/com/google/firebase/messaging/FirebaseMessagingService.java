// Stand-in for com.google.firebase.messaging.FirebaseMessagingService of Firebase Cloud Messaging (not served
// here). Nothing delivers messages on this host; a test can call the callbacks of a created service itself.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of the app's messaging service: it is told about new tokens and incoming messages.
 */
public abstract class FirebaseMessagingService extends Service {

    /** Called with a new registration token. Does nothing unless overridden. */
    public void onNewToken(String token) {
    }

    /** Called with a message received while the app runs. Does nothing unless overridden. */
    public void onMessageReceived(RemoteMessage message) {
    }

    /** Not bindable. */
    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }
}
