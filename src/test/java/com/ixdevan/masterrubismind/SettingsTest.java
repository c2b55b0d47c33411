/*
 * Covers three settings screens with Robolectric. The stats test seeds per-mode preference keys,
 * suffixed with E or H and the hole count, then opens Stats. It reads each table row as one
 * space-joined string through row() and compares the global, easy and hard tabs. The toggle test
 * clicks the sound and numbers buttons twice each, checking both the stored value and the label
 * after every click. The rules test checks only that the conditions button starts a VIEW intent
 * with an https address.
 */
package com.ixdevan.masterrubismind;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.ixdevan.masterrubismind.Activity.Reglages;
import com.ixdevan.masterrubismind.Activity.Regles;
import com.ixdevan.masterrubismind.Activity.Stats;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Statistics from stored results, the sound and numbers settings, the rules screen. */
public class SettingsTest extends AppTest {

    /**
     * Ids in the row's reading order: games played, mean attempts, best attempts, mean time, best
     * time, hints. ROW6 and TOTAL follow the same order, so each expected string reads left to
     * right.
     */
    private static final int[] ROW4 = {R.id.color4_played, R.id.color4_attempt, R.id.color4_best_attempt,
            R.id.color4_time, R.id.color4_best_time, R.id.color4_hints};
    private static final int[] ROW6 = {R.id.color6_played, R.id.color6_attempt, R.id.color6_best_attempt,
            R.id.color6_time, R.id.color6_best_time, R.id.color6_hints};
    private static final int[] TOTAL = {R.id.total_played, R.id.total_attempt, R.id.total_best_attempt,
            R.id.total_time, R.id.total_best_time, R.id.total_hints};

    /**
     * Appends each text followed by a space; trim drops the last space, giving strings like "2 5.0
     * 4 00:01:40 00:01:00 1".
     */
    private static String row(Activity activity, int[] ids) {
        StringBuilder texts = new StringBuilder();
        for (int id : ids) texts.append(((TextView) activity.findViewById(id)).getText()).append(' ');
        return texts.toString().trim();
    }

    @Test
    public void statsTabsShowStoredResults() {
        // Easy 4 holes: 2 games; easy 6 holes: 1 game; hard 4 holes: 4 games, an older save without
        // the precise mean time.
        prefs.edit().putInt("nbParties_E4", 2).putFloat("nbTenta_E4", 5f).putInt("bestTenta_E4", 4)
                .putString("time_E4", "00:01:40").putFloat("time_E4_precis", 100.4f)
                .putString("bestTime_E4", "00:01:00").putInt("hints_E4", 1)
                .putInt("nbParties_E6", 1).putFloat("nbTenta_E6", 9f).putInt("bestTenta_E6", 9)
                .putString("time_E6", "00:03:20").putFloat("time_E6_precis", 200f)
                .putString("bestTime_E6", "00:03:20")
                .putInt("nbParties_H4", 4).putFloat("nbTenta_H4", 7f).putInt("bestTenta_H4", 6)
                .putString("time_H4", "00:00:50").putString("bestTime_H4", "00:00:40").putInt("hints_H4", 2)
                .apply();
        Stats stats = Robolectric.buildActivity(Stats.class).setup().get();

        // The global 4-hole row merges E4 and H4, weighted by games played. Games: 2+4=6. Mean
        // attempts: (5×2+7×4)/6 = 6.33, shown as 6.3. Mean time: E4's precise 100.4 s ×2 = 200.8,
        // plus H4's 50 s ×4 = 200, gives 400.8/6 = 66.8 s, shown as 00:01:07. Best time is the
        // lower 00:00:40. Hints: 1+2=3.
        assertEquals("6 6.3 4 00:01:07 00:00:40 3", row(stats, ROW4));
        // Only E6 is seeded and it has no hints key, so the hint count reads 0.
        assertEquals("1 9.0 9 00:03:20 00:03:20 0", row(stats, ROW6));
        // Totals add E6 to the 4-hole figures. Games: 7. Attempts: (10+28+9)/7 = 6.71, shown as
        // 6.7. Time: (200.8+200+200)/7 = 85.8 s, shown as 00:01:26.
        assertEquals("7 6.7 4 00:01:26 00:00:40 3", row(stats, TOTAL));
        stats.findViewById(R.id.button_easy).performClick();
        assertEquals("2 5.0 4 00:01:40 00:01:00 1", row(stats, ROW4));
        // The easy total is E4 plus E6. Attempts: (10+9)/3 = 6.3. Time: (200.8+200)/3 = 133.6 s,
        // shown as 00:02:14.
        assertEquals("3 6.3 4 00:02:14 00:01:00 1", row(stats, TOTAL));
        stats.findViewById(R.id.button_hard).performClick();
        assertEquals("4 7.0 6 00:00:50 00:00:40 2", row(stats, ROW4));
        assertEquals("4 7.0 6 00:00:50 00:00:40 2", row(stats, TOTAL));
        stats.findViewById(R.id.button_global).performClick();
        // Going back to global gives the first figures again, so switching tabs does not add up
        // results.
        assertEquals("6 6.3 4 00:01:07 00:00:40 3", row(stats, ROW4));
    }

    @Test
    public void soundAndNumbersTogglesAreStored() {
        Reglages reglages = Robolectric.buildActivity(Reglages.class).setup().get();
        Button sound = reglages.findViewById(R.id.button_sound_settings);
        Button numbers = reglages.findViewById(R.id.button_show_numbers);
        assertEquals(context.getString(R.string.ACTIVER), sound.getText().toString());
        assertEquals(context.getString(R.string.afficher_les_chiffres), numbers.getText().toString());

        sound.performClick();
        // The -1 default differs from both expected values, so a match proves the click wrote the
        // volume.
        assertEquals(0f, prefs.getFloat("volume", -1f), 0f);
        assertEquals(context.getString(R.string.DESACTIVER), sound.getText().toString());
        sound.performClick();
        assertEquals(1f, prefs.getFloat("volume", -1f), 0f);
        assertEquals(context.getString(R.string.ACTIVER), sound.getText().toString());

        numbers.performClick();
        // Each read uses the default opposite to the expected value, so only a stored value can
        // pass.
        assertFalse(prefs.getBoolean("isRubisColor", true));
        assertEquals(context.getString(R.string.affichage_des_couleurs), numbers.getText().toString());
        numbers.performClick();
        assertTrue(prefs.getBoolean("isRubisColor", false));
        assertEquals(context.getString(R.string.afficher_les_chiffres), numbers.getText().toString());
    }

    @Test
    public void rulesConditionsOpenTheBrowser() {
        Regles regles = Robolectric.buildActivity(Regles.class).setup().get();
        regles.findViewById(R.id.bouton_condition_general).performClick();
        Intent browser = shadowOf(regles).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The address itself is not checked, only the action and the scheme.
        assertEquals("https", browser.getData().getScheme());
    }
}
