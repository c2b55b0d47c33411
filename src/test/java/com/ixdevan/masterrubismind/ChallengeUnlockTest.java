/*
 * Checks how a locked challenge is unlocked from the board. With no saved progression, the cell of
 * level 2 offers the rewarded video. Offline, a click only opens an internet message. Online, it
 * opens a dialog instead of the infos screen. Clicking the dialog's video button closes the
 * dialog, unlocks level 2 in the stored list and on the board, and from then on the cell opens
 * `InfosChallenges`.
 */
package com.ixdevan.masterrubismind;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ixdevan.masterrubismind.Activity.InfosChallenges;
import com.ixdevan.masterrubismind.Activity.TableauChallenges;
import com.ixdevan.masterrubismind.Fragments.FragmentDialogHint;
import com.ixdevan.masterrubismind.Fragments.FragmentDialogMessage;
import com.ixdevan.masterrubismind.Models.Challenge;
import com.ixdevan.masterrubismind.Utils.Constants;
import com.ixdevan.masterrubismind.Utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowConnectivityManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The challenge after the last unlocked one is unlocked by watching the rewarded video. */
public class ChallengeUnlockTest extends ChallengePlay {

    @Test
    public void lockedChallengeUnlockedByVideo() throws Exception {
        // A fresh thinking board is opened with no saved progression, so only level 1 is unlocked.
        TableauChallenges board = Robolectric.buildActivity(TableauChallenges.class,
                new Intent(context, TableauChallenges.class).putExtra("challenge_type", Constants.REFLEXION)).setup().get();
        GridView grid = board.findViewById(R.id.grid);
        // Position 1 is level 2, the first locked cell after the last unlocked one.
        View cell = grid.getAdapter().getView(1, null, grid);
        assertEquals(context.getString(R.string.cell_video), ((TextView) cell.findViewById(R.id.cell_etat)).getText().toString());

        // Offline the video can't play: a message says so.
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        // The current network is saved so it can be put back after the offline check.
        NetworkInfo online = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        network.setActiveNetworkInfo(null);
        // Position and id are both 1, the index of level 2.
        grid.performItemClick(cell, 1, 1);
        idleFor(100);
        // The message is found by the tag the board used for it, the text of `challenge_internet`.
        assertTrue(board.getSupportFragmentManager().findFragmentByTag(context.getString(R.string.challenge_internet)) instanceof FragmentDialogHint);

        network.setActiveNetworkInfo(online);
        grid.performItemClick(cell, 1, 1);
        idleFor(100);
        // A locked cell must not start any screen while it waits for the video.
        assertNull(shadowOf(board).getNextStartedActivity());
        // The dialog is found by its type because the test has no tag to look it up by.
        FragmentDialogMessage dialog = (FragmentDialogMessage) board.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FragmentDialogMessage).findFirst().get();
        View video = dialog.getView().findViewById(R.id.dialog_button_video);
        // The button is enabled, meaning a video is ready to play.
        assertTrue(video.isEnabled());
        // After the click, the looper is idled so the video's callbacks reach the board.
        video.performClick();
        idleFor(100);

        // The dialog has been removed from the fragment manager.
        assertFalse(dialog.isAdded());
        // The unlock is written to the stored challenge list, not only to the board on screen.
        assertTrue(Utils.getListChallenge(Constants.REFLEXION, context).get(1).isDeblocked());
        // The grid is looked up again, and its adapter now reports level 2 as unlocked.
        grid = board.findViewById(R.id.grid);
        assertTrue(((Challenge) grid.getAdapter().getItem(1)).isDeblocked());
        // Only level 2 changed; level 3 still reports −1 stars.
        assertEquals(-1, ((Challenge) grid.getAdapter().getItem(2)).getStars());
        // Clicking the same cell again now goes through the unlocked path.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        // The click now opens the infos screen for level 2.
        assertEquals(2, ((Challenge) next(board, InfosChallenges.class).getParcelableExtra("challenge")).getLevel());
    }
}
