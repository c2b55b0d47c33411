/*
 * Handles Firebase Cloud Messaging callbacks: a refreshed registration token is sent to the server
 * along with the user stored in the default preferences, and incoming messages are shown as a
 * notification. onNewToken skips the upload when the stored "firebaseToken" already equals the new
 * value. It saves the token only in the success callback of WebServiceManager.updateToken.
 * onMessageReceived makes sure a high-importance channel exists on Android O and later, then
 * builds the notification from the message's title and body.
 */
package com.ixdevan.masterrubismind.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.ixdevan.masterrubismind.Models.User;
import com.ixdevan.masterrubismind.Models.UserToken;
import com.ixdevan.masterrubismind.R;
import com.ixdevan.masterrubismind.WebService.IWsResponseListener;
import com.ixdevan.masterrubismind.WebService.WebServiceManager;

import java.util.Map;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String s) {
        Log.e("NEW_TOKEN","token refreshed");

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        Gson gson = new Gson();

        // The user comes from the JSON string saved under "user". It is read before the duplicate
        // check but is only used to build the UserToken.
        User user = gson.fromJson(sharedPreferences.getString("user", ""), User.class);
        // The token is stored only after a successful upload, so a match means the server already
        // has this value and no request is needed.
        if(sharedPreferences.getString("firebaseToken","").contentEquals(s)) return;
        // The editor is written only from onSuccess, so onFailure leaves the old token stored and
        // a later call with the same value uploads again.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The new token is saved locally once the server has taken it, so after a failed update
        // ChoixLevel sends it again at its next start.
        UserToken userToken = new UserToken(user,s);
        WebServiceManager.getInstance().updateToken(userToken, new IWsResponseListener<UserToken>() {
            @Override
            public void onSuccess(UserToken userToken) {
                editor.putString("firebaseToken", s);
                editor.apply();
            }
            @Override
            public void onFailure() {

            }
        });
    }



    @Override
    public void onMessageReceived(RemoteMessage message) {

        Map<String,String> data = message.getData();
        // The data payload is turned into JSON only for the log line below and does not change the
        // notification shown.
        JSONObject jsonObject = new JSONObject(data);

        Log.e("JSON_OBJECT",jsonObject.toString());


        String CHANNEL_ID = "Jordan_channel";
        // Vibration timings in milliseconds: no delay, vibrate 1000, pause 500, vibrate 1000.
        long[] pattern = {0, 1000, 500, 1000};



        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // The channel is created on every message. When this ID already exists, Android keeps
            // the existing importance, lights and vibration settings, so changes to these values
            // take effect only for a channel that does not exist yet.
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "Your Notifications", importance);
            notificationChannel.setDescription("");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(getResources().getColor(R.color.gris));
            notificationChannel.setVibrationPattern(pattern);
            notificationChannel.enableVibration(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel myNotificationChannel = notificationManager.getNotificationChannel(CHANNEL_ID);
            if (myNotificationChannel.canBypassDnd()) {
            }
        }



        // A data-only message has no notification part to show.
        if (message.getNotification() == null) return;
        // The channel ID is used on Android O and later. On older versions,
        // setDefaults(DEFAULT_ALL) supplies the sound, vibration and lights instead.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this,CHANNEL_ID);
        notificationBuilder.setAutoCancel(true)
                .setSmallIcon(R.drawable.image_logo)
                .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                .setContentTitle(message.getNotification().getTitle())
                .setContentText(message.getNotification().getBody())
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)

                .setStyle(new NotificationCompat.BigTextStyle().bigText(message.getNotification().getBody()));

        // Because the notification ID is fixed at 1000, each new message replaces the previous
        // notification if it is still shown, rather than stacking.
        notificationManager.notify(1000, notificationBuilder.build());
    }
}
