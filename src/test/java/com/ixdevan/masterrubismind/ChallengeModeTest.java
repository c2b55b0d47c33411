/*
 * Walks the challenge screens the way a player does: each screen is built with Robolectric, a
 * button or grid cell is clicked, and `next` takes the intent that screen started to open the
 * following one. Rows are played from the solution stored in preferences. Time passes only through
 * `idleFor` on the main looper, so solve times and countdowns come out as exact whole numbers.
 * After a game the test reads the challenge stat the game stored and the saved progression JSON,
 * and waits until the pending stat list has been sent.
 */
package com.ixdevan.masterrubismind;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ixdevan.masterrubismind.Activity.ChoixTypeChallenge;
import com.ixdevan.masterrubismind.Activity.InfosChallenges;
import com.ixdevan.masterrubismind.Activity.Jeu;
import com.ixdevan.masterrubismind.Activity.TableauChallenges;
import com.ixdevan.masterrubismind.Models.Challenge;
import com.ixdevan.masterrubismind.Models.GameStatChallenge;
import com.ixdevan.masterrubismind.Utils.Constants;
import com.ixdevan.masterrubismind.Utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Challenge mode: type, board, infos, then games won or lost against the attempts or the clock. */
public class ChallengeModeTest extends ChallengePlay {

    /**
     * Finds the view under `root` and returns its text; it fails with a cast error if the id is
     * not a `TextView`, or with a null error if the id is not under `root`.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The one challenge stat the game just stored, checked to reach the server afterwards. */
    private GameStatChallenge sentStat() throws InterruptedException {
        // The stat is read before the wait because sending clears `listGameStatChallenge` from
        // preferences, and after that the list would be empty; `get(0)` takes the first stored
        // entry.
        GameStatChallenge stat = Utils.getListStatChallenge(context).get(0);
        // `waitFor` idles the main looper so the server's answer arrives, and fails after 10 s if
        // the key is still there.
        waitFor(() -> !prefs.contains("listGameStatChallenge"));
        return stat;
    }

    @Test
    public void reflexionChallengeWonFromTheBoard() throws Exception {
        // `setup()` runs create, start and resume, so the type buttons are live before the click.
        ActivityController<ChoixTypeChallenge> type = Robolectric.buildActivity(ChoixTypeChallenge.class).setup();
        ChoixTypeChallenge choix = type.get();
        choix.findViewById(R.id.button_reflexion).performClick();
        // The started intent carries the chosen type to the board, as `challenge_type`.
        Intent intent = next(choix, TableauChallenges.class);
        assertEquals(Constants.REFLEXION, intent.getIntExtra("challenge_type", 0));

        ActivityController<TableauChallenges> tableau = Robolectric.buildActivity(TableauChallenges.class, intent).setup();
        TableauChallenges board = tableau.get();
        GridView grid = board.findViewById(R.id.grid);
        // A board page shows 20 challenges, and the first page starts at level 1.
        assertEquals(20, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("1", text(cell, R.id.cell_level));
        // The click goes to the grid's item listener for position 0, which starts
        // `InfosChallenges` for level 1.
        grid.performItemClick(cell, 0, 0);

        ActivityController<InfosChallenges> info = Robolectric.buildActivity(InfosChallenges.class, next(board, InfosChallenges.class)).setup();
        InfosChallenges infos = info.get();
        // The decor view is passed because `text` searches a view tree, not an activity.
        assertEquals("1", text(infos.getWindow().getDecorView(), R.id.level));
        infos.findViewById(R.id.commencer_challenge).performClick();
        Intent game = next(infos, Jeu.class);
        Challenge challenge = game.getParcelableExtra("challenge");
        assertEquals(1, challenge.getLevel());
        // For a thinking challenge the constraint level is the number of attempts allowed, 9 here.
        assertEquals(9, challenge.getConstraintLevel());

        // 5 wrong rows, then the right one: 4 attempts were left, so 2 stars.
        Jeu jeu = jeu(game);
        // Every colour of each row is shifted by one, so none of these five rows is the solution.
        for (int i = 0; i < 5; i++) {
            play(jeu, challenge, false);
        }
        // The counter shows the attempts left: 9 allowed − 5 used = 4.
        assertEquals("4", text(jeu.getWindow().getDecorView(), R.id.time_challenge));
        // Sixty seconds pass on the looper before the winning row, so the stored solve time is
        // exactly 60.
        idleFor(60000);
        play(jeu, challenge, true);
        GameStatChallenge stat = sentStat();
        // The count includes the winning row: 5 wrong + 1 right = 6.
        assertEquals(6, stat.getAttempts());
        assertEquals(60, stat.getSolveTime());
        assertEquals(2, stat.getStars());
        assertEquals(challenge.getIdChallenge(), stat.getIdChallenge());
        // The total is the classic score for 6 attempts and 60 s with no hint, with `false`
        // selecting the hard-mode formula, plus the success bonus and two star bonuses.
        assertEquals(Utils.calculPoints(6, 60, 0, false, 4) + Constants.POINTS_REUSSI + 2 * Constants.POINTS_ETOILE, stat.getPoints());
        // Winning saves level 1 with its 2 stars and adds level 2, unlocked with 0 stars.
        assertEquals("[{\"level\":1,\"stars\":2,\"deblocked\":true},{\"level\":2,\"stars\":0,\"deblocked\":true}]",
                prefs.getString("list_sauvegarde_challenge_reflexion", ""));
        // Three seconds let the delayed star reveal run before the star visibilities are checked.
        idleFor(3000);
        assertEquals(View.VISIBLE, jeu.findViewById(R.id.etoile_jaune2).getVisibility());
        assertEquals(View.INVISIBLE, jeu.findViewById(R.id.etoile_jaune3).getVisibility());

        // Continue opens the infos of the next challenge, not the board.
        jeu.findViewById(R.id.continuer_challenge).performClick();
        Challenge suivant = next(jeu, InfosChallenges.class).getParcelableExtra("challenge");
        assertEquals(2, suivant.getLevel());

        // The screens let go of their sounds when they close.
        type.destroy();
        // Each screen is destroyed so that it releases its media players.
        tableau.destroy();
        info.destroy();
        // `this.game` is the controller of the last `Jeu` that was opened; the local `game` is
        // only the intent.
        this.game.destroy();
        // This holds only if every player recorded by the create listener has reached the END
        // state.
        assertTrue(soundsReleased());
    }

    @Test
    public void rapiditeChallengeWonThenLostOnTime() throws Exception {
        // Index 0 of the speed list is its level 1.
        Challenge first = Utils.getList(Constants.RAPIDITE, context).get(0);
        Jeu jeu = jeu(first);
        // Twenty seconds pass before the pause and twenty more after it.
        idleFor(20000);
        // Leaving the game for a moment keeps its clocks.
        game.pause().resume();
        // If the pause had reset or dropped the clock, the solve time below would not be 40.
        idleFor(20000);
        play(jeu, first, true);
        // 55 of 95 s were left: 2 stars.
        GameStatChallenge stat = sentStat();
        // The solve time is 20 s + 20 s = 40 s; 40 of 95 is 42 %, which falls in the 2-star band.
        assertEquals(40, stat.getSolveTime());
        assertEquals(1, stat.getAttempts());
        assertEquals(2, stat.getStars());
        // Continue opens the infos of speed level 2, and the test plays that challenge next.
        jeu.findViewById(R.id.continuer_challenge).performClick();
        Challenge second = next(jeu, InfosChallenges.class).getParcelableExtra("challenge");

        // Offline, so the stat of the loss stays in the pending list.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // A fresh game opens for level 2 while the device is offline.
        jeu = jeu(second);
        // One wrong row is played, so the loss is recorded with one attempt.
        play(jeu, second, false);
        // For speed challenges the constraint level is in seconds; the clock is stopped 2 s before
        // the limit.
        idleFor(second.getConstraintLevel() * 1000L - 2000);
        // The clock counts down, so "00:02" remains, and the player can still submit a row.
        assertEquals("00:02", text(jeu.getWindow().getDecorView(), R.id.time_challenge));
        assertTrue(jeu.findViewById(R.id.finish).isEnabled());
        // Three more seconds take the clock past the limit, so the game is lost.
        idleFor(3000);
        assertEquals(context.getString(R.string.perdu), text(jeu.getWindow().getDecorView(), R.id.texte_victoire_challenge));
        assertEquals(View.VISIBLE, jeu.findViewById(R.id.victoire_challenge).getVisibility());
        assertFalse(jeu.findViewById(R.id.finish).isEnabled());
        // Offline, nothing is sent, so the stat is read straight from the pending list without
        // waiting.
        stat = Utils.getListStatChallenge(context).get(0);
        // A loss stores 50 points, one attempt and no star.
        assertEquals(50, stat.getPoints());
        assertEquals(1, stat.getAttempts());
        assertEquals(0, stat.getStars());
        // The loss leaves the saved speed progression as the earlier win left it.
        assertEquals("[{\"level\":1,\"stars\":2,\"deblocked\":true},{\"level\":2,\"stars\":0,\"deblocked\":true}]",
                prefs.getString("list_sauvegarde_challenge_rapidite", ""));

        // Back returns to the board of the same type, which is RAPIDITE here.
        jeu.findViewById(R.id.retour_challenge).performClick();
        Intent intent = next(jeu, TableauChallenges.class);
        assertEquals(Constants.RAPIDITE, intent.getIntExtra("challenge_type", 0));
    }
}
