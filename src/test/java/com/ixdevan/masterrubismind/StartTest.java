package com.ixdevan.masterrubismind;

import android.content.Intent;

import com.ixdevan.masterrubismind.Activity.Accueil;
import com.ixdevan.masterrubismind.Activity.ChoixLevel;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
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
    }
}
