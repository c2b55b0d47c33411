/*
 * Re-arms an exact daily wake-up alarm for 23:00 and, each time it fires, resets the
 * "isDailyGamePlayed" flag in the default preferences. onReceive first calls checkVersion, which
 * points the alarm back at this same receiver, so on Android O and later each firing schedules the
 * next one. It then writes the reset value.
 */
package com.ixdevan.masterrubismind.notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver {

    private boolean isDailyGamePlayed;
    private AlarmManager alarmMgr;
    private PendingIntent alarmIntent;
    @Override
    public void onReceive(Context context, Intent intent) {

        // setExact fires only once, so without this call the flag would be reset one time and no
        // later alarm would follow.
        checkVersion(context);

        // MenuRush reads the flag from the default preferences, where "" means the rush is available.
        SharedPreferences sharedPreferences= PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor=sharedPreferences.edit();

        editor.putString("isDailyGamePlayed", "");
        editor.apply();
    }
    private void checkVersion(Context context) {

        // Below Android O nothing is scheduled here, so the receiver does not re-arm itself on
        // those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent alarmIntentVar = new Intent(context, AlarmReceiver.class);
            // Request code 0 and no flags give the same PendingIntent on every call, so setting a
            // new time replaces the pending alarm instead of adding a second one.
            alarmIntent = PendingIntent.getBroadcast(context, 0, alarmIntentVar, 0);

            Calendar calSet = Calendar.getInstance();
            calSet.setTimeInMillis(System.currentTimeMillis());
            // The alarm is set for 23:00:00.000 of the current day.
            calSet.set(Calendar.HOUR_OF_DAY, 23);
            calSet.set(Calendar.MINUTE, 0);
            calSet.set(Calendar.SECOND, 0);
            calSet.set(Calendar.MILLISECOND, 0);
            // Once 23:00 has passed, schedule for the next day instead of firing again at once
            if (calSet.getTimeInMillis() <= System.currentTimeMillis()) {
                calSet.add(Calendar.DAY_OF_YEAR, 1);
            }

            alarmMgr.setExact(AlarmManager.RTC_WAKEUP,calSet.getTimeInMillis(),alarmIntent);
        }
    }

}
