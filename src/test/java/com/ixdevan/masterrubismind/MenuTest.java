/*
 * Checks with Robolectric that the main menu, its navigation drawer and both colour choosers start
 * the expected screens. next reads started activities from the shadow's queue and returns the
 * class name of the next queued intent, or null. The menu test also checks the extras of the
 * pseudo row online and offline. The chooser test checks the mode and hole count of each game
 * intent and that sounds are released with the screen.
 */
package com.ixdevan.masterrubismind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.google.android.material.navigation.NavigationView;
import com.ixdevan.masterrubismind.Activity.ChoixCouleurEasy;
import com.ixdevan.masterrubismind.Activity.ChoixCouleurHard;
import com.ixdevan.masterrubismind.Activity.ChoixLevel;
import com.ixdevan.masterrubismind.Activity.ChoixTypeChallenge;
import com.ixdevan.masterrubismind.Activity.Classement;
import com.ixdevan.masterrubismind.Activity.Jeu;
import com.ixdevan.masterrubismind.Activity.Reglages;
import com.ixdevan.masterrubismind.Activity.Regles;
import com.ixdevan.masterrubismind.Activity.Stats;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main menu, its drawer and the colour-count screens open the right screens. */
public class MenuTest extends AppTest {

    private static String next(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each call sees the following
        // start.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void menuButtonsAndDrawerRowsOpenTheirScreens() throws Exception {
        ChoixLevel menu = Robolectric.buildActivity(ChoixLevel.class).setup().windowFocusChanged(true).get();
        // The menu creates or loads the user on its own, and clicks are made only once pseudo is
        // stored.
        waitFor(() -> prefs.contains("pseudo"));

        menu.findViewById(R.id.button_easy).performClick();
        // The easy screen starts after a delay between 500 and 600 ms: nothing is queued after 500
        // ms, and the chooser is there 100 ms later.
        idleFor(500);
        assertNull(next(menu));
        idleFor(100);
        assertEquals(ChoixCouleurEasy.class.getName(), next(menu));
        menu.findViewById(R.id.button_hard).performClick();
        // Hard is checked after a single 600 ms wait, and challenge is checked at once with no
        // wait.
        idleFor(600);
        assertEquals(ChoixCouleurHard.class.getName(), next(menu));
        menu.findViewById(R.id.button_challenge).performClick();
        assertEquals(ChoixTypeChallenge.class.getName(), next(menu));

        // The drawer rows are found through the header view of the navigation view, not its menu
        // items.
        View header = ((NavigationView) menu.findViewById(R.id.activity_main_nav_view)).getHeaderView(0);
        int[] rows = {R.id.classement, R.id.settings, R.id.stats, R.id.rules};
        Class<?>[] screens = {Classement.class, Reglages.class, Stats.class, Regles.class};
        // rows and screens are paired by index.
        for (int i = 0; i < rows.length; i++) {
            header.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), next(menu));
        }

        // Back with the drawer open closes the drawer and stays on the menu.
        ((androidx.drawerlayout.widget.DrawerLayout) menu.findViewById(R.id.activity_main_drawer_layout))
                .openDrawer(android.view.Gravity.START, false);
        menu.onBackPressed();
        assertFalse(menu.isFinishing());

        // Online, the pseudo row opens the ranking with changePseudo and no noConnexion.
        header.findViewById(R.id.pseudo).performClick();
        Intent online = shadowOf(menu).getNextStartedActivity();
        assertEquals(Classement.class.getName(), online.getComponent().getClassName());
        assertTrue(online.getBooleanExtra("changePseudo", false));
        assertFalse(online.hasExtra("noConnexion"));
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Offline, the same row sends noConnexion instead of changePseudo.
        header.findViewById(R.id.pseudo).performClick();
        Intent offline = shadowOf(menu).getNextStartedActivity();
        assertEquals(Classement.class.getName(), offline.getComponent().getClassName());
        assertTrue(offline.getBooleanExtra("noConnexion", false));
        assertFalse(offline.hasExtra("changePseudo"));
    }

    @Test
    public void colourButtonsStartEasyAndHardGames() {
        int[] buttons = {R.id.button_color4, R.id.button_color5, R.id.button_color6};
        for (boolean easy : new boolean[]{true, false}) {
            Class<? extends Activity> screen = easy ? ChoixCouleurEasy.class : ChoixCouleurHard.class;
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            Activity choix = controller.get();
            for (int n = 4; n <= 6; n++) {
                // Buttons for 4, 5 and 6 holes are indexed by n - 4.
                choix.findViewById(buttons[n - 4]).performClick();
                Intent jeu = shadowOf(choix).getNextStartedActivity();
                assertEquals(Jeu.class.getName(), jeu.getComponent().getClassName());
                // The default is the opposite of the expected value, so a missing NIVEAU extra
                // fails the check.
                assertEquals(easy, jeu.getBooleanExtra("NIVEAU", !easy));
                // The default 0 matches no hole count, so a missing NBGUESS fails.
                assertEquals(n, jeu.getIntExtra("NBGUESS", 0));
            }
            // The click sounds are let go once played, the others with the screen.
            idleFor(2000);
            controller.destroy();
            assertTrue(soundsReleased());
        }
    }
}
