/*
 * Exercises the ranking screen against the server that the app's web service points at. It covers
 * ranks, the top-3 and ranking lists for the day, month and all time, the offline panel, the
 * pseudo change with its checks, and linking an e-mail account that restores another phone's
 * challenge progress. ask turns any web-service request into a blocking call. user creates server
 * users and can store one as the app's own. Data is put on the server through the web service
 * before the screen opens, and results are read from views, adapters and shared preferences.
 */
package com.ixdevan.masterrubismind;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixdevan.masterrubismind.Activity.Classement;
import com.ixdevan.masterrubismind.Fragments.FragmentDialog;
import com.ixdevan.masterrubismind.Models.Challenge;
import com.ixdevan.masterrubismind.Models.GameStat;
import com.ixdevan.masterrubismind.Models.GameStatChallenge;
import com.ixdevan.masterrubismind.Models.User;
import com.ixdevan.masterrubismind.Utils.Constants;
import com.ixdevan.masterrubismind.Utils.Utils;
import com.ixdevan.masterrubismind.WebService.IWsResponseListener;
import com.ixdevan.masterrubismind.WebService.WebServiceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ranking screen (J15), the pseudo change (J16) and the account link (J17), against the server stand-in. */
public class RankingTest extends AppTest {

    private final Gson gson = new Gson();

    /** The app's web service, made after AppTest has pointed it at the server stand-in. */
    private static WebServiceManager ws() {
        return WebServiceManager.getInstance();
    }

    /** Runs a request of the app's web service and gives its answer (null on failure). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T> T ask(Consumer<IWsResponseListener> request) {
        // answer[0] holds the data and answer[1] whether the call ended, so a success that carries
        // null is told apart from no answer yet.
        Object[] answer = new Object[2];
        request.accept(new IWsResponseListener<T>() {
            public void onSuccess(T data) {
                answer[0] = data;
                answer[1] = true;
            }

            public void onFailure() {
                answer[1] = false;
            }
        });
        try {
            // The wait ends on success or failure; after a failure answer[0] stays null.
            waitFor(() -> answer[1] != null);
        } catch (InterruptedException e) {
            // Interruption is rethrown unchecked because ask is also called inside lambdas that
            // cannot throw checked exceptions.
            throw new IllegalStateException(e);
        }
        return (T) answer[0];
    }

    /** A new server user, stored as the app's own user when asked. */
    private User user(boolean mine) {
        User user = ask(l -> ws().createUser(l));
        if (mine) {
            // commit writes synchronously, so a screen opened right after reads this user.
            prefs.edit().putString("user", gson.toJson(user)).putString("pseudo", user.getUsername()).commit();
        }
        return user;
    }

    private static Classement open(Intent intent) {
        return Robolectric.buildActivity(Classement.class, intent).setup().get();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Row i of a ranking list as drawn by its adapter. */
    private static String row(Activity a, int list, int i) {
        ListView l = a.findViewById(list);
        // Returns "" while the list has no adapter or fewer than i + 1 rows, so waitFor can poll
        // it before data arrives.
        if (l.getAdapter() == null || l.getAdapter().getCount() <= i) return "";
        View v = l.getAdapter().getView(i, null, l);
        // Rank, name and points are joined by spaces, for example "2. name 1,000,000 points".
        return text(v, R.id.row_rank) + " " + text(v, R.id.row_username) + " " + text(v, R.id.row_points);
    }

    private static int visibility(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void rankingShowsServerRanksTop3AndPeriods() throws Exception {
        // Only old's stat carries a date in 2000; the others pass null. The ranks below show that
        // old counts only in the global ranking.
        User old = user(false), rival = user(false), me = user(true);
        ask(l -> ws().createGameStat(Arrays.asList(new GameStat(60, 5, 1, 3000000, "2000-01-01 10:00:00", old),
                new GameStat(60, 5, 1, 2000000, null, rival), new GameStat(60, 5, 1, 1000000, null, me)), l));

        Classement c = open(new Intent(context, Classement.class));
        // The summary fills in asynchronously, so the test waits for the score text.
        waitFor(() -> !text(c, R.id.score).isEmpty());
        assertEquals(me.getUsername(), text(c, R.id.username));
        assertEquals("3rd", text(c, R.id.global_rank));
        assertEquals("1,000,000 points", text(c, R.id.score));
        assertEquals("2nd", text(c, R.id.monthly_rank));
        assertEquals("2nd", text(c, R.id.daily_rank));
        assertEquals("1,000,000 points", text(c, R.id.daily_score));
        // The first visit explains the points, once
        assertTrue(c.getSupportFragmentManager().findFragmentByTag("lol") instanceof FragmentDialog);
        assertEquals(1, prefs.getInt("flag_popup", 0));

        String first = "1. " + rival.getUsername() + " 2,000,000 points", mine = "2. " + me.getUsername() + " 1,000,000 points";
        // Each list comes in its own answer; the day lists show as theirs come
        waitFor(() -> row(c, R.id.listview_top3, 1).equals(mine) && row(c, R.id.listview_rank, 1).equals(mine));
        // The ranking button shows the lists, starting on the day period.
        c.findViewById(R.id.button_ranking).performClick();
        assertEquals(View.VISIBLE, visibility(c, R.id.layout_ranking));
        assertEquals(first, row(c, R.id.listview_top3, 0));
        assertEquals(mine, row(c, R.id.listview_rank, 1));
        assertEquals(context.getString(R.string.your_rank_day), text(c, R.id.classement));

        c.findViewById(R.id.button_global).performClick();
        // The global period adds old at the top and pushes me to third.
        assertEquals("1. " + old.getUsername() + " 3,000,000 points", row(c, R.id.listview_top3, 0));
        assertEquals("3. " + me.getUsername() + " 1,000,000 points", row(c, R.id.listview_top3, 2));
        assertEquals("3. " + me.getUsername() + " 1,000,000 points", row(c, R.id.listview_rank, 2));
        assertEquals(context.getString(R.string.your_rank), text(c, R.id.classement));

        c.findViewById(R.id.button_month).performClick();
        // Back on the month period, old is absent again and rival leads.
        assertEquals(first, row(c, R.id.listview_top3, 0));
        assertEquals(mine, row(c, R.id.listview_rank, 1));
        assertEquals(context.getString(R.string.your_rank_month), text(c, R.id.classement));

        // A later visit shows no popup
        Classement again = open(new Intent(context, Classement.class));
        // The short idle lets any popup attach before the fragments are checked.
        idleFor(100);
        assertTrue(again.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void rankingOfflineWaitsForConnection() throws Exception {
        user(true);
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        // The current network info is kept so it can be put back later in the test.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);

        Classement c = open(new Intent(context, Classement.class));
        assertEquals(View.VISIBLE, visibility(c, R.id.layout_no_connection));
        assertEquals(View.INVISIBLE, visibility(c, R.id.layout_summary));
        // Refreshing while still offline keeps the panel, and flag_popup stays 0 because nothing
        // loaded.
        c.findViewById(R.id.bouton_refresh).performClick();
        assertEquals(View.VISIBLE, visibility(c, R.id.layout_no_connection));
        assertEquals(0, prefs.getInt("flag_popup", 0));

        shadowOf(cm).setActiveNetworkInfo(network);
        // With the network back, refresh swaps the panels and the data loads.
        c.findViewById(R.id.bouton_refresh).performClick();
        assertEquals(View.INVISIBLE, visibility(c, R.id.layout_no_connection));
        assertEquals(View.VISIBLE, visibility(c, R.id.layout_summary));
        waitFor(() -> !text(c, R.id.score).isEmpty());
    }

    @Test
    public void placeholderUserWithoutGamesGetsAServerAccount() throws Exception {
        // The stored user built from ("factice", "0") has no server id.
        prefs.edit().putString("user", gson.toJson(new User("factice", "0"))).putString("pseudo", "factice").commit();
        open(new Intent(context, Classement.class));
        waitFor(() -> !"factice".equals(prefs.getString("pseudo", "factice")));
        idleFor(100);
        // Opening the ranking replaced it with a server account, so the pseudo changed and the
        // stored JSON now holds idUser.
        assertTrue(prefs.getString("user", "").contains("\"idUser\""));
    }

    @Test
    public void pseudoRefusedWhenTooLongOddOrTakenThenSaved() throws Exception {
        User me = user(true), other = user(false);
        Classement c = open(new Intent(context, Classement.class).putExtra("changePseudo", true));
        assertEquals(View.VISIBLE, visibility(c, R.id.layout_username));
        EditText edit = c.findViewById(R.id.username_to_change);
        TextView length = c.findViewById(R.id.warning_text), chars = c.findViewById(R.id.warning_textbis);
        View apply = c.findViewById(R.id.bouton_apply);
        int red = context.getColor(R.color.red);
        assertEquals(me.getUsername(), edit.getText().toString());

        // Thirteen characters turn only the length warning red, and apply refuses the name with a
        // toast.
        edit.setText("abcdefghijklm");
        assertEquals(red, length.getCurrentTextColor());
        assertNotEquals(red, chars.getCurrentTextColor());
        apply.performClick();
        assertEquals(context.getString(R.string.toast_warning), ShadowToast.getTextOfLatestToast());
        // A hyphen trips only the character warning.
        edit.setText("ab-cd");
        assertNotEquals(red, length.getCurrentTextColor());
        assertEquals(red, chars.getCurrentTextColor());
        apply.performClick();
        // A second toast shows that this refusal was also reported.
        assertEquals(2, ShadowToast.shownToastCount());

        edit.setText(other.getUsername());
        apply.performClick();
        // A name held by another user shows warning_text2 after the server answers and leaves the
        // stored pseudo unchanged.
        waitFor(() -> visibility(c, R.id.warning_text2) == View.VISIBLE);
        assertEquals(me.getUsername(), prefs.getString("pseudo", ""));

        // The user id makes the new name unique on the server.
        String name = "Neo" + me.getIdUser();
        edit.setText(name);
        // Editing the text hides the taken-name warning again.
        assertEquals(View.INVISIBLE, visibility(c, R.id.warning_text2));
        apply.performClick();
        waitFor(() -> name.equals(prefs.getString("pseudo", "")));
        User saved = gson.fromJson(prefs.getString("user", ""), User.class);
        assertEquals(me.getIdUser(), saved.getIdUser());
        assertEquals(name, saved.getUsername());
        assertEquals(name, text(c, R.id.username));
        assertEquals(View.VISIBLE, visibility(c, R.id.layout_summary));
        // After saving, the server reports the new name as taken.
        assertEquals(Boolean.FALSE, ask(l -> ws().isUsernameAvailable(name, l)));
    }

    /** Picks the e-mail in the account picker opened by the username panel's save button. */
    private Classement associate(String email) {
        Classement c = open(new Intent(context, Classement.class).putExtra("changePseudo", true));
        // The save button starts an activity for result, and the test answers it with the chosen
        // name under KEY_ACCOUNT_NAME.
        c.findViewById(R.id.bouton_save).performClick();
        Intent picker = shadowOf(c).getNextStartedActivityForResult().intent;
        shadowOf(c).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, email));
        return c;
    }

    @Test
    public void accountLinksEmailThenRestoresChallengeProgress() throws Exception {
        User player = user(true);
        List<Challenge> speed = Utils.getList(Constants.RAPIDITE, context), think = Utils.getList(Constants.REFLEXION, context);
        // The first two speed challenges and the first think challenge are put on the server from
        // the app's own lists.
        for (Challenge ch : Arrays.asList(speed.get(0), speed.get(1), think.get(0))) {
            server.addChallenge(gson.toJsonTree(ch).getAsJsonObject());
        }
        // The last argument of each result comes back as that level's stars in the restored
        // progress.
        ask(l -> ws().createGameStatChallenge(Arrays.asList(
                new GameStatChallenge(40, 3, 1, 10, null, player, speed.get(0).getIdChallenge(), 3),
                new GameStatChallenge(90, 6, 2, 10, null, player, speed.get(1).getIdChallenge(), 1),
                new GameStatChallenge(50, 4, 1, 10, null, player, think.get(0).getIdChallenge(), 2)), l));
        String email = "player" + player.getIdUser() + "@example.com";

        Classement c = associate(email);
        assertEquals(context.getString(R.string.associate), ShadowToast.getTextOfLatestToast());
        assertEquals("Associated with: " + email, text(c, R.id.deja_assoc));
        assertEquals(email, prefs.getString("email", ""));
        // The link is sent asynchronously, so the test polls until the e-mail resolves to a user
        // id.
        waitFor(() -> ((User) ask(l -> ws().getUser(email, l))).getIdUser() != null);
        assertEquals(player.getIdUser(), ((User) ask(l -> ws().getUser(email, l))).getIdUser());

        // Another phone: a new user, then the same account
        prefs.edit().clear().commit();
        user(true);
        associate(email);
        // Linking an e-mail already on the server switches to its user and rebuilds the challenge
        // saves.
        waitFor(() -> prefs.contains("list_sauvegarde_challenge_reflexion"));
        assertEquals(player.getIdUser(), gson.fromJson(prefs.getString("user", ""), User.class).getIdUser());
        assertEquals(player.getUsername(), prefs.getString("pseudo", ""));
        // Each played level keeps its stars, and the level after the last one played is unlocked
        // with 0 stars.
        assertEquals("[{\"level\":1,\"stars\":3,\"deblocked\":true},{\"level\":2,\"stars\":1,\"deblocked\":true},"
                + "{\"level\":3,\"stars\":0,\"deblocked\":true}]", prefs.getString("list_sauvegarde_challenge_rapidite", ""));
        assertEquals("[{\"level\":1,\"stars\":2,\"deblocked\":true},{\"level\":2,\"stars\":0,\"deblocked\":true}]",
                prefs.getString("list_sauvegarde_challenge_reflexion", ""));
    }
}
