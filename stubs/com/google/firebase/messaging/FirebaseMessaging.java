// Stand-in for com.google.firebase.messaging.FirebaseMessaging of Firebase Cloud Messaging (not served here).
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.iid.FirebaseInstanceId;

/**
 * Entry point of messaging.
 */
public final class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /** A task already completed with the installation's token, the same one FirebaseInstanceId gives. */
    public Task<String> getToken() {
        return Tasks.forResult(FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken());
    }
}
