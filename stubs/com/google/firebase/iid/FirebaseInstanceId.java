// Stand-in for com.google.firebase.iid.FirebaseInstanceId of Firebase Instance ID (firebase-iid, not served here).
// There is no Firebase project and no network: the token is made on the device.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/**
 * Gives the installation's registration token. It is made once, on first use, and kept in a private
 * preferences file of its own, so it stays the same until the app's data is cleared (a new install).
 */
public final class FirebaseInstanceId {

    private static final String PREFS_NAME = "com.google.firebase.iid.stand_in";
    private static final String KEY_TOKEN = "token";

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** A task already completed with the token. */
    public Task<InstanceIdResult> getInstanceId() {
        final String token = token(application());
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getToken() {
                return token;
            }
        });
    }

    private static synchronized String token(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String token = preferences.getString(KEY_TOKEN, null);
        if (token == null) {
            // A random UUID made on the device, not a token issued by Firebase.
            token = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_TOKEN, token).apply();
        }
        return token;
    }

    /**
     * The real library receives the Application when its init provider starts. A stand-in provider would
     * need a manifest entry and is not started by Robolectric, so the Application the framework has
     * created for this process is read instead (ActivityThread.currentApplication()).
     */
    private static Context application() {
        try {
            Object application = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (application != null) {
                return (Context) application;
            }
        } catch (ReflectiveOperationException e) {
            // Reported below like a missing Application.
        }
        throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
    }
}
