/*
 * Checks the Firebase token path and the notification shown for a pushed message. With a stored
 * user, opening the menu sends the token stored under firebaseToken to the server for that user
 * id. A new token from the messaging service then replaces both the stored and the server copy. On
 * first launch the menu creates the user first, and the token is on the server once the menu opens
 * again. A message with a title and body posts notification 1000, and a data-only message posts
 * none.
 */
package com.ixdevan.masterrubismind;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.ixdevan.masterrubismind.Activity.ChoixLevel;
import com.ixdevan.masterrubismind.Models.User;
import com.ixdevan.masterrubismind.notifications.MyFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Push: the registration token reaches the server with the user; a message shows a notification. */
public class PushTest extends AppTest {

    @Test
    public void tokenIsStoredAndSentWithTheUser() throws Exception {
        long id = 9001;
        // The user is stored as JSON with a fixed id so its token can be looked up on the server
        // by that id.
        prefs.edit().putString("user", "{\"idUser\":" + id + ",\"username\":\"Pusher\"}").putString("pseudo", "Pusher").apply();

        Robolectric.buildActivity(ChoixLevel.class).setup();
        waitFor(() -> server.tokenOf(id) != null);
        assertEquals(prefs.getString("firebaseToken", ""), server.tokenOf(id));

        // setupService creates the service so onNewToken can be called directly.
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("refreshed-token");
        waitFor(() -> "refreshed-token".equals(prefs.getString("firebaseToken", "")));
        assertEquals("refreshed-token", server.tokenOf(id));
    }

    @Test
    public void tokenOfTheFirstLaunchReachesTheServerOnceTheUserExists() throws Exception {
        // No user yet: the menu asks for one, and its token has nobody to go with.
        Robolectric.buildActivity(ChoixLevel.class).setup();
        waitFor(() -> prefs.contains("user"));
        // The id is known only after the server has created the user, so it is read back from the
        // stored JSON.
        long id = new Gson().fromJson(prefs.getString("user", ""), User.class).getIdUser();
        Robolectric.buildActivity(ChoixLevel.class).setup();
        waitFor(() -> server.tokenOf(id) != null);
    }

    @Test
    public void messageShowsItsNotification() {
        Robolectric.setupService(MyFirebaseMessagingService.class)
                .onMessageReceived(new RemoteMessage(Collections.singletonMap("k", "v"), "Nouveau défi", "Un défi t'attend"));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is fetched by the id it was posted under.
        Notification notification = shadowOf(manager).getNotification(1000);
        assertEquals("Jordan_channel", notification.getChannelId());
        assertEquals("Nouveau défi", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Un défi t'attend", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // A message with data alone shows nothing new.
        manager.cancelAll();
        Robolectric.setupService(MyFirebaseMessagingService.class)
                .onMessageReceived(new RemoteMessage(Collections.singletonMap("k", "v"), null, null));
        // The manager was emptied just before, so a size of 0 shows that the data-only message
        // posted nothing.
        assertEquals(0, shadowOf(manager).size());
    }
}
