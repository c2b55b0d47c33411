// Stand-in for com.google.firebase.iid.InstanceIdResult of Firebase Instance ID (firebase-iid, not served here).
package com.google.firebase.iid;

/**
 * Result of {@link FirebaseInstanceId#getInstanceId()}.
 */
public interface InstanceIdResult {

    /** The registration token of this installation. */
    String getToken();
}
