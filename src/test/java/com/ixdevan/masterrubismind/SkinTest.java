/*
 * Checks that the skin picked by the test server dresses the screens, by searching view trees for
 * drawables inflated from given resource ids. The first test lets the home screen fetch skin 1,
 * waits until it is stored, then follows the splash to the level menu. The second test stores skin
 * 1 directly and opens each menu on its own. It then plays one wrong row in every game variant
 * (colours or numbers, easy or hard, 4 to 6 holes) and checks that the row is drawn with the
 * skin's bar and first gem. open() builds a screen, gives it window focus and lets 500 ms pass.
 */
package com.ixdevan.masterrubismind;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixdevan.masterrubismind.Activity.*;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 19: the skin chosen by the server dresses the menus and the game, which stays playable. */
public class SkinTest extends AppTest {

    private static int res(Drawable d) {
        // Returns 0 for a missing drawable. Android resource ids are never 0, so an absent
        // background never matches.
        return d == null ? 0 : shadowOf(d).getCreatedFromResId();
    }

    /** True when the view or one inside it shows the drawable, as background or as image. */
    private static boolean shows(View v, int drawable) {
        // Depth-first search: the view's background, then its image if it is an ImageView, then
        // each child in order. It stops at the first match.
        if (res(v.getBackground()) == drawable
                || v instanceof ImageView && res(((ImageView) v).getDrawable()) == drawable) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), drawable)) return true;
            }
        }
        return false;
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().windowFocusChanged(true).get();
        idleFor(500);
        return activity;
    }

    @Test
    public void firstLaunchTakesTheServerSkin() throws Exception {
        server.setDefaultSkin(1);
        Accueil accueil = open(Accueil.class, null);

        // Waits until the server's answer has been stored as skin 1.
        waitFor(() -> prefs.getInt("skin", 0) == 1);
        assertTrue(shows(accueil.findViewById(R.id.menu), R.drawable.noel_fond4));
        // 1300 ms lets the splash start its next screen. That intent is then handed to open(), so
        // the level menu starts as it would in the app.
        idleFor(1300);
        Intent next = shadowOf(accueil).getNextStartedActivity();
        assertTrue(shows(open(ChoixLevel.class, next).findViewById(R.id.menu), R.drawable.noel_fond4));
    }

    @Test
    public void skinnedMenusOpenAndGamesPlay() throws Exception {
        server.setDefaultSkin(1);
        prefs.edit().putInt("skin", 1).commit(); // stored by the server's answer at an earlier start
        // Each screen takes the stored skin, even when it is the first opened (after a restart).
        Class<?>[] menus = {ChoixCouleurEasy.class, ChoixCouleurHard.class, ChoixTypeChallenge.class,
                Classement.class, Stats.class, Regles.class, Accueil.class, ChoixLevel.class, TableauChallenges.class};
        for (Class<?> menu : menus) {
            Activity screen = open(menu.asSubclass(Activity.class), null);
            // Searches the whole decor view, so the skinned background may sit on any view. The
            // class name labels a failure.
            assertTrue(menu.getSimpleName(), shows(screen.getWindow().getDecorView(), R.drawable.noel_fond4));
        }

        int[] gems = {R.id.rubis1, R.id.rubis2, R.id.rubis3, R.id.rubis4, R.id.rubis5, R.id.rubis6};
        for (boolean colours : new boolean[]{true, false}) {
            // In colour mode the first gem should be the skin's red bauble. In numbers mode it
            // stays the plain first ruby even under the skin.
            int gem0 = colours ? R.drawable.noel_boule_rouge : R.drawable.rubis_1;
            for (boolean easy : new boolean[]{true, false}) {
                for (int holes = 4; holes <= 6; holes++) {
                    String game = (colours ? "colours " : "numbers ") + (easy ? "easy " : "hard ") + holes;
                    // Clears any stored game of this variant before Jeu opens and sets colour or
                    // numbers mode for it.
                    prefs.edit().remove("Save_" + (easy ? "E" : "H") + holes).putBoolean("isRubisColor", colours).commit();
                    Jeu jeu = open(Jeu.class, new Intent(context, Jeu.class)
                            .putExtra("NIVEAU", easy).putExtra("NBGUESS", holes));
                    assertEquals(game, R.drawable.noel_fond4, res(jeu.findViewById(R.id.jeu).getBackground()));
                    assertEquals(game, R.drawable.noel_trou, res(jeu.findViewById(R.id.trou_scroll1).getBackground()));
                    assertEquals(game, gem0, res(jeu.findViewById(R.id.rubis1).getBackground()));

                    // A wrong row: gems 0..n-1, or in reverse order when the code happens to be that row.
                    String row = "";
                    for (int g = 0; g < holes; g++) row += g + ":";
                    // The secret is stored as gem indices, each followed by ':'. For 4 holes the
                    // row "0:1:2:3:" is compared with it, and if it matches, the gems are tapped
                    // in reverse (3,2,1,0) so the row is still wrong.
                    boolean wins = row.equals(prefs.getString("solution_" + (easy ? "E" : "H") + holes, ""));
                    for (int g = 0; g < holes; g++) tap(jeu.findViewById(gems[wins ? holes - 1 - g : g]));
                    tap(jeu.findViewById(R.id.finish));
                    View rows = jeu.findViewById(R.id.constraint_scroll);
                    // The submitted row must show both the skinned proposal bar and the expected
                    // first gem.
                    assertTrue(game, shows(rows, R.drawable.noel_barre_proposition) && shows(rows, gem0));
                }
            }
        }
    }
}
