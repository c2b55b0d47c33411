package com.ixdevan.masterrubismind;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixdevan.masterrubismind.Activity.Jeu;
import com.ixdevan.masterrubismind.Models.Challenge;
import com.ixdevan.masterrubismind.Utils.Constants;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Plays challenges as a player does: gems are tapped into the holes, then finish is pressed. */
public abstract class ChallengePlay extends AppTest {

    /** The next screen the activity started, checked to be of the given class. */
    protected static Intent next(Activity from, Class<?> to) {
        // Robolectric takes the intent off the queue, so each call returns the next started
        // screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The last game opened, to pause, resume or close it. */
    protected ActivityController<Jeu> game;

    protected Jeu jeu(Intent intent) {
        // Focus is given so the game acts as a window in front, as on a device.
        game = Robolectric.buildActivity(Jeu.class, intent).setup().windowFocusChanged(true);
        Jeu jeu = game.get();
        // The clocks are shown before the game is used, or its challenge clock would not run.
        showClocks(jeu.getWindow().getDecorView());
        return jeu;
    }

    protected Jeu jeu(Challenge challenge) {
        return jeu(new Intent(context, Jeu.class).putExtra("challenge", challenge)
                .putExtra("NBGUESS", challenge.getNbColors()));
    }

    /**
     * Taps the row read from the stored solution (each colour shifted by one when not right) and
     * submits it. In hard mode a colour's second gem is the button nbColors further.
     */
    protected void play(Jeu jeu, Challenge challenge, boolean right) {
        String type = challenge.getConstraintType() == Constants.REFLEXION ? "reflexion" : "rapidite";
        // The solution is stored as colour indexes joined by ":", under "solution_" plus the type
        // and level.
        String[] solution = prefs.getString("solution_" + type + challenge.getLevel(), "").split(":");
        // 6-hole challenges use 8 colours, the others 6.
        int nbColors = challenge.getNbColors() == 6 ? 8 : 6;
        boolean[] used = new boolean[2 * nbColors];
        for (String s : solution) {
            // Wrong rows shift each colour by one: with 6 colours, 5 becomes 0. Equal colours stay
            // equal.
            int gem = (Integer.parseInt(s) + (right ? 0 : 1)) % nbColors;
            // A colour's second gem is the button nbColors further. A third gem of one colour
            // would tap that second button again.
            gem += used[gem] ? nbColors : 0;
            used[gem] = true;
            // Gem buttons are named rubis1 to rubis(2 × nbColors).
            tap(jeu.findViewById(jeu.getResources().getIdentifier("rubis" + (gem + 1), "id", jeu.getPackageName())));
        }
        tap(jeu.findViewById(R.id.finish));
    }
}
