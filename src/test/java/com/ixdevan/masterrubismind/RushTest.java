/*
 * Drives the daily rush menu through Robolectric and judges its state from three things: the Start
 * button's background drawable, the visibility of the time-left layout and the "isDailyGamePlayed"
 * preference, where an empty string means available and a non-empty one means played. The first
 * test walks a full cycle: available, played, greyed with a countdown, freed by the video dialog,
 * played again, then freed when the clock passes midnight. The second test frees the rush through
 * the daily repeating alarm that playing schedules, fired by the shadow alarm manager. Each stage
 * opens a fresh activity with open() and checks it against the stored marker.
 */
package com.ixdevan.masterrubismind;

import android.app.AlarmManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixdevan.masterrubismind.Activity.MenuRush;
import com.ixdevan.masterrubismind.Fragments.FragmentDialogRush;
import com.ixdevan.masterrubismind.Utils.Constants;
import com.ixdevan.masterrubismind.Utils.Utils;
import com.ixdevan.masterrubismind.notifications.AlarmReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The daily rush: played once a day, made available again by a video or by the nightly alarm. */
public class RushTest extends AppTest {

    /**
     * Robolectric's drawable shadow records the resource id a drawable was inflated from.
     * Comparing that id tells the available button from the grey one without comparing pixels.
     */
    private static int look(MenuRush rush) {
        return shadowOf(rush.findViewById(R.id.button_start).getBackground()).getCreatedFromResId();
    }

    private MenuRush open() {
        // Runs before every activity build, because these tests build the menu directly and never
        // go through the app's start.
        Utils.getList(Constants.RAPIDITE, context); // the catalogue the app's start seeds
        return Robolectric.buildActivity(MenuRush.class).setup().get();
    }

    @Test
    public void rushPlayedTodayComesBackWithVideo() throws Exception {
        // Played on another day: available, and the old date is forgotten
        prefs.edit().putString("isDailyGamePlayed", "2000-01-01T10:00:00Z").commit();
        // A date in 2000 can never be today, so the menu must treat the rush as available and
        // reset the marker to empty.
        MenuRush rush = open();
        assertEquals(R.drawable.bouton_challenge, look(rush));
        assertEquals(View.INVISIBLE, rush.findViewById(R.id.layout_temps_restant).getVisibility());
        assertEquals("", prefs.getString("isDailyGamePlayed", null));

        rush.findViewById(R.id.button_start).performClick();
        // Only checks that a marker was written, not its format.
        assertNotEquals("", prefs.getString("isDailyGamePlayed", ""));

        // Back the same day: greyed, with the time left until midnight
        MenuRush again = open();
        assertEquals(R.drawable.bouton_gris, look(again));
        assertEquals(View.VISIBLE, again.findViewById(R.id.layout_temps_restant).getVisibility());
        TextView left = again.findViewById(R.id.temps_restant);
        // Accepts text such as "5 heures, 07 minutes": any count of hours and exactly two minute
        // digits. The check is repeated through waitFor.
        waitFor(() -> left.getText().toString().matches("\\d+ heures, \\d\\d minutes"));

        // Start again offers the video, which makes the rush available
        again.findViewById(R.id.button_start).performClick();
        // Runs the pending main-thread work so the dialog is attached before the fragment list is
        // read. Index 0 expects it to be the only fragment.
        idleFor(0);
        Fragment dialog = again.getSupportFragmentManager().getFragments().get(0);
        assertTrue(dialog instanceof FragmentDialogRush);
        View video = dialog.getView().findViewById(R.id.dialog_button_video);
        // The click is made only once the video button reports enabled.
        waitFor(video::isEnabled);
        video.performClick();
        // Once the dialog is gone, the same activity must show the available drawable and an empty
        // marker, without being reopened.
        waitFor(() -> !dialog.isAdded());
        assertEquals(R.drawable.bouton_challenge, look(again));
        assertEquals("", prefs.getString("isDailyGamePlayed", null));

        // Played again and left open until the countdown to midnight ends: Start plays the new day
        again.findViewById(R.id.button_start).performClick();
        MenuRush waiting = open();
        // Advancing 24 hours goes past any midnight countdown. The already open `waiting` menu
        // must then turn available by itself.
        idleFor(24 * 3600000L);
        assertEquals(R.drawable.bouton_challenge, look(waiting));
        waiting.findViewById(R.id.button_start).performClick();
        idleFor(0);
        assertNotEquals("", prefs.getString("isDailyGamePlayed", ""));
        // A new marker and no fragment show that Start played the new day directly instead of
        // offering the video.
        assertTrue(waiting.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void nightlyAlarmMakesRushAvailable() throws Exception {
        // Playing once is what schedules the alarm inspected below.
        open().findViewById(R.id.button_start).performClick();
        assertNotEquals("", prefs.getString("isDailyGamePlayed", ""));

        ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // INTERVAL_DAY is 86,400,000 ms, so the alarm repeats every day.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        // Firing sends the alarm's intent to AlarmReceiver. idleFor(0) lets it run before the
        // marker is read.
        alarms.fireAlarm(alarm);
        idleFor(0);
        assertEquals("", prefs.getString("isDailyGamePlayed", null));
        assertEquals(R.drawable.bouton_challenge, look(open()));
    }
}
