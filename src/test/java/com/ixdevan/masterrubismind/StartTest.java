/*
 * Follows the launch path with Robolectric. The first test builds the home screen with focus and
 * waits until a pseudo and the challenge list are stored. It checks the stored user and list JSON,
 * expects ChoixLevel to start after 1300 ms, and counts success logs to confirm only one user is
 * created. The second test checks that the how-to-play dialog appears on ChoixLevel only when
 * "compt_game" is absent, and only between 1100 and 2100 ms. Showing it sets "initTuto" to false,
 * so it is not shown again. A menu stopped before that point leaves "initTuto" unset to false.
 */
package com.ixdevan.masterrubismind;

import android.content.Intent;

import com.ixdevan.masterrubismind.Activity.Accueil;
import com.ixdevan.masterrubismind.Activity.ChoixLevel;
import com.ixdevan.masterrubismind.Fragments.FragmentDialogHowToPlay;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app starts from its launcher: first-run setup, then the splash opens the main menu. */
public class StartTest extends AppTest {

    @Test
    public void launcherSetsUpAndOpensMainMenu() throws Exception {
        Accueil accueil = Robolectric.buildActivity(Accueil.class).setup().windowFocusChanged(true).get();

        waitFor(() -> prefs.contains("pseudo") && prefs.contains("listChallenges"));
        assertNotEquals("factice", prefs.getString("pseudo", ""));
        assertTrue(prefs.getString("user", "").contains("\"idUser\""));
        assertTrue(prefs.getString("listChallenges", "").contains("\"constraintType\""));

        idleFor(1300);
        Intent next = shadowOf(accueil).getNextStartedActivity();
        assertEquals(ChoixLevel.class.getName(), next.getComponent().getClassName());
        // One server user only, though the start asks for it more than once.
        assertEquals(1, ShadowLog.getLogsForTag("TAGCreateUserOnSucces").size());
    }

    private static boolean showsTutorial(ChoixLevel menu) {
        // True when any fragment in the menu's fragment manager is the how-to-play dialog.
        return menu.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof FragmentDialogHowToPlay);
    }

    @Test
    public void tutorialShowsOnceAfterTheMenuReveal() throws Exception {
        // A stored game count marks earlier play, so the dialog must stay absent even after 2500
        // ms.
        prefs.edit().putInt("compt_game", 2).apply();
        ChoixLevel played = Robolectric.buildActivity(ChoixLevel.class).setup().windowFocusChanged(true).get();
        idleFor(2500);
        assertFalse(showsTutorial(played));

        prefs.edit().remove("compt_game").apply();
        ChoixLevel first = Robolectric.buildActivity(ChoixLevel.class).setup().windowFocusChanged(true).get();
        idleFor(1100);
        assertFalse(showsTutorial(first));
        // Together with the first wait, 2100 ms have passed: the dialog is absent at 1100 ms and
        // present by 2100 ms.
        idleFor(1000);
        assertTrue(showsTutorial(first));
        // The default true means this passes only if showing the dialog wrote false.
        assertFalse(prefs.getBoolean("initTuto", true));

        ChoixLevel again = Robolectric.buildActivity(ChoixLevel.class).setup().windowFocusChanged(true).get();
        idleFor(2500);
        assertFalse(showsTutorial(again));
        waitFor(() -> prefs.contains("pseudo"));

        // Left before the reveal ends: the tutorial waits for the next visit.
        prefs.edit().remove("initTuto").apply();
        // The controller is kept so the lifecycle can be driven: pause, save state and stop all
        // happen before the 2100 ms point.
        ActivityController<ChoixLevel> left = Robolectric.buildActivity(ChoixLevel.class).setup().windowFocusChanged(true);
        left.pause().saveInstanceState(new android.os.Bundle()).stop();
        idleFor(2500);
        assertFalse(showsTutorial(left.get()));
        // With a true default, this shows that initTuto was not set to false, so the next visit
        // can still show the tutorial.
        assertTrue(prefs.getBoolean("initTuto", true));
    }
}
