/*
 * Scores and rates finished games, shuffles and maps solution indices, builds the drawable sets
 * for the default and Christmas themes, and stores challenges and pending statistics as JSON
 * strings in the default SharedPreferences. The keys listChallenges, listGameStat,
 * listGameStatChallenge, user and pseudo are the state the methods share. A challenge result is
 * queued by sauvegardeGameStatChallenge and sent by sendGameStatChallenge when online, and a
 * queue's key is removed only in the web service's success callback. The challenge list must
 * already be stored, by getList on its first call or by checkUpdateList, before getListChallenge
 * or unlockChallenge reads it.
 */
package com.ixdevan.masterrubismind.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ixdevan.masterrubismind.Models.Challenge;
import com.ixdevan.masterrubismind.Models.GameStat;
import com.ixdevan.masterrubismind.Models.GameStatChallenge;
import com.ixdevan.masterrubismind.Models.Skin;
import com.ixdevan.masterrubismind.Models.SkinMenu;
import com.ixdevan.masterrubismind.Models.User;
import com.ixdevan.masterrubismind.R;
import com.ixdevan.masterrubismind.WebService.IWsResponseListener;
import com.ixdevan.masterrubismind.WebService.WebServiceManager;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class Utils {

    /**
     * Holds the default preferences of the last context passed to getSkins, which is the only
     * method that assigns or reads it; every other method fetches its own preferences.
     */
    private static SharedPreferences preferences;

    /**
     * A missing isPremium key counts as false, so the result is false until something stores true
     * under that key.
     */
    public static boolean isPremium(Context context) {
        SharedPreferences shared_preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return shared_preferences.getBoolean("isPremium", false);
    }

    /**
     * Private and empty so the class cannot be instantiated; every member is static.
     */
    private Utils(){

    }
    /**
     * Scores one game from moves, seconds, hints used, the easy flag and the number of holes,
     * and the result is always at least 50. Example with 3 holes, easy, time 120 and move 10 in
     * 1 hint: limiteMN 7 and bestScore 25, so temps = curve(400, 7, 3) ≈ 177.8 and movePart = curve(400, 25, 10) =
     * 137.5. Since 120 >= 105 the bonus for 1 hint is -40, giving (177.8 + 137.5 - 40) * 1.85 *
     * 1.5 ≈ 763.9, which truncates to 763 and becomes 813 after the +50 step.
     */
    public static int calculPoints(int move, int time, int hint, boolean easy, int nbGuess){

        // Time limit in minutes on the curve's axis, 11 for 6 holes and 7 for any other count. It
        // also sets the quarter mark used by the hint tables, (limiteMN*60)/4 seconds: 105 s for 7
        // and 165 s for 11.
        int limiteMN = 7;
        if(nbGuess == 6){
            limiteMN = 11;
        }
        // Move ceiling. Moves above it give a move part of 0, and a hard game lowers it for every
        // number of holes.
        int bestScore = 25;
        // Per hole count the ceiling is 17 easy or 15 hard for 4 holes and 20 or 17 for 5; every
        // other count, 6 included, keeps 25 easy or drops to 21 hard.
        if(nbGuess == 4){
            if(!easy){
                bestScore = 15;
            }
            else{
                bestScore = 17;
            }
        }
        else if(nbGuess == 5){
            if(!easy){
                bestScore = 17;
            }
            else{
                bestScore = 20;
            }
        }
        else{
            if(!easy){

                bestScore = 21;
            }
        }
        // Time part: elapsed minutes plus one go on the curve, so 0 s sits at 1 and earns the full
        // 400, and the part falls to 0 at limiteMN on the axis, which is 360 s with a limit of 7.
        Double temps = 0.0;
        // Past the limit the curve would go negative, for example -37.5 at 8 with a limit of 7, so
        // the time part is held at 0 instead.
        if( (time/60.0)+1 > limiteMN){
            temps = 0.0;
        }
        else{
            // Gives the same 400 that the curve returns at 1, so this branch only skips the
            // calculation.
            if(time == 0){
                temps = 400.0;
            }
            else{
                // Example: 60 s with a limit of 7 puts 2 on the curve and yields 250.
                temps = equationCalculCourbe(400.0, (double)limiteMN, (time/60.0)+1);

            }

        }
        // Move part: 0 above the ceiling, otherwise the move count on the same curve, which gives
        // 400 for one move.
        Double movePart = 0.0 ;
        // At exactly the ceiling the curve already gives 0, so only fewer moves add points.
        if(move <= bestScore){
            movePart = equationCalculCourbe(400.0, (double)bestScore, (double)move);
        }
        // Win multiplier: 1.8 easy or 1.6 hard for 5 holes, 1.4 or 1.2 for 4 holes, and 1.85 for
        // every other count whatever the mode.
        Double facteurVictoire = 1.85;
        if(nbGuess == 5) {
            if (easy) {
                facteurVictoire = 1.8;
            } else {
                facteurVictoire = 1.6;
            }
        }
        else if(nbGuess == 4){
            if(easy){
                facteurVictoire = 1.4;
            }
            else{
                facteurVictoire = 1.2;
            }
        }
        // Hint penalty. Every branch below assigns a new value, so -120 never survives; a hint
        // count outside the chosen table selects 1, which the final step treats as a flag and not
        // as a penalty.
        int bonus = -120;
        if(nbGuess == 5){
            // With 5 holes the heavier penalties apply before the quarter-time mark. The
            // comparison is written the other way round from the other two counts, so its branches
            // are in reverse order.
            if(time >= (limiteMN*60)/4){
                switch (hint){
                    case 0:
                        bonus = 0;
                        break;
                    case 1:
                        bonus = -60;
                        break;
                    case 2:
                        bonus = -120;
                        break;
                    case 3:
                        bonus = -300;
                        break;
                    case 4:
                        bonus = -450;
                        break;
                    default:
                        bonus = 1;
                }
            }
            else{
                switch (hint){
                    case 0:
                        bonus = 0;
                        break;
                    case 1:
                        bonus = -100;
                        break;
                    case 2:
                        bonus = -200;
                        break;
                    case 3:
                        bonus = -400;
                        break;
                    case 4:
                        bonus = -600;
                        break;
                    default:
                        bonus = 1;
                }
            }
        }
        else if(nbGuess == 4) {
            // With 4 holes, finishing before the quarter mark costs more per hint than finishing
            // after it, for example 150 against 70 for a single hint.
            if(time < (limiteMN*60)/4){
                switch (hint){
                    case 0:
                        bonus = 0;
                        break;
                    case 1:
                        bonus = -150;
                        break;
                    case 2:
                        bonus = -300;
                        break;
                    case 3:
                        bonus = -500;
                        break;
                    default:
                        bonus = 1;
                }
            }
            else{
                // With 4 holes a fourth hint is outside both tables and sets the flag value 1, so
                // such a game scores the flat 50.
                switch (hint){
                    case 0:
                        bonus = 0;
                        break;
                    case 1:
                        bonus = -70;
                        break;
                    case 2:
                        bonus = -180;
                        break;
                    case 3:
                        bonus = -400;
                        break;
                    default:
                        bonus = 1;
                }
            }
        }
        else {
            // This default table covers hint counts 0 to 5, while 5 holes stop at 4 and 4 holes
            // stop at 3.
            if(time < (limiteMN*60)/4){
                // Example for 3 holes with a limit of 7: a game of 100 s with 2 hints falls before
                // the 105 s mark and loses 150 points.
                switch (hint){
                    case 0:
                        bonus = 0;
                        break;
                    case 1:
                        bonus = -70;
                        break;
                    case 2:
                        bonus = -150;
                        break;
                    case 3:
                        bonus = -350;
                        break;
                    case 4:
                        bonus = -550;
                        break;
                    case 5:
                        bonus = -680;
                        break;
                    default:
                        bonus = 1;
                }
            }
            else{
                // Example for 3 holes with a limit of 7: a game of 200 s with 3 hints falls after
                // the 105 s mark and loses 220 points.
                switch (hint){
                    case 0:
                        bonus = 0;
                        break;
                    case 1:
                        bonus = -40;
                        break;
                    case 2:
                        bonus = -100;
                        break;
                    case 3:
                        bonus = -220;
                        break;
                    case 4:
                        bonus = -400;
                        break;
                    case 5:
                        bonus = -600;
                        break;
                    default:
                        bonus = 1;
                }
            }
        }
        // Final step. The sum is scaled by the win multiplier and 1.5 and truncated; a result of
        // 50 or more gains 50 and anything lower, including negatives from heavy penalties,
        // becomes 50, so no score lands between 51 and 99.
        int score = 50;
        // Every real table entry is 0 or negative, so the flag value 1 cannot be mistaken for a
        // penalty.
        if(bonus!=1){
            // Example: 4 holes, hard, 10 moves, 60 s, no hints gives a time part of 250 and a move
            // part of curve(400, 15, 10) ≈ 78.6, so (250 + 78.6) * 1.2 * 1.5 ≈ 591.4, truncated to
            // 591 and raised to 641.
            score = (int)((temps+movePart+bonus)*facteurVictoire*1.5);


            if(score>=50){
                score+=50;
            } else {
                score=50;
            }
        }
        return score ;

    }
    /**
     * Parses an H:M:S string into seconds, for example "1:02:03" gives 3600 + 120 + 3 = 3723.
     * Fewer than three fields throws ArrayIndexOutOfBoundsException, a non-numeric field throws
     * NumberFormatException, and any fields after the third are ignored.
     */
    public static int convertionTime ( String time ){
        String[] parts = time.split(":");
        return Integer.parseInt(parts[0])*60*60 + Integer.parseInt(parts[1])*60 + Integer.parseInt(parts[2]);
    }

    /**
     * True only when a ConnectivityManager is available and it reports an active network that is
     * connected; a missing manager or no active network gives false.
     */
    public static boolean isConnected ( Context context ){
        ConnectivityManager cm =
                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = null;
        if (cm != null) {
            activeNetwork = cm.getActiveNetworkInfo();
        }
        return activeNetwork != null &&
                activeNetwork.isConnected();
    }

    /**
     * Sends the given game statistics through the web service. Only the success callback removes
     * the listGameStat key; on failure nothing is changed, so the stored stats remain for a later
     * send. The listener keeps a reference to the context for use in its callback.
     */
    public static void gameStatRequete (List<GameStat> listStat, final Context context){

        WebServiceManager.getInstance().createGameStat(listStat, new IWsResponseListener<List<GameStat>>() {

            @Override
            public void onSuccess(List<GameStat> response) {
                SharedPreferences sharedPreferences =
                        PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.remove("listGameStat");
                editor.apply();

            }
            @Override
            public void onFailure() {
            }

        });
    }

    /**
     * Same flow as gameStatRequete for challenge statistics: listGameStatChallenge is removed only
     * on success, and a failure is just logged under the tag createGameStatChallenge.
     */
    public static void gameStatChallengeRequete (List<GameStatChallenge> listStat, final Context context){
        WebServiceManager.getInstance().createGameStatChallenge(listStat, new IWsResponseListener<List<GameStatChallenge>>() {

            @Override
            public void onSuccess(List<GameStatChallenge> response) {
                SharedPreferences sharedPreferences =
                        PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.remove("listGameStatChallenge");
                editor.apply();

            }
            @Override
            public void onFailure() {
                Log.d("createGameStatChallenge", "ça marche pas");
            }

        });
    }

    /**
     * Decreasing curve scaled by S: it gives S at nbNc = 1 and 0 at nbNc = i, and keeps falling
     * below 0 past i. Example with S = 400 and i = 7: nbNc 2 gives 200 * (1 - 1/6 + 2.5/6) = 250.
     * The arithmetic is in double, so i = 1 or nbNc = 0 produce an infinite or NaN result instead
     * of throwing.
     */
    public static double equationCalculCourbe (Double S, Double i, Double nbNc){
        return S * 0.5 * (1.0 - ((nbNc - 1.0)/(i - 1.0)) + (1.0/(i -1.0)) * ((i / nbNc) - 1.0));
    }

    /**
     * Null gives false; otherwise every character must be an ASCII letter or digit, and an empty
     * string passes because the pattern allows zero characters.
     */
    public static boolean isAlphaNumeric(String str) {
        if(str == null)
            return false;
        return str.matches("^[a-zA-Z0-9]*$");
    }

    /**
     * Returns the stored challenges of one constraint type, seeding the store on the first call.
     * The first-call flag defaults to true and is cleared before the seed is saved, so the seed is
     * written at most once while the preferences keep that flag.
     */
    public static List<Challenge> getList(int constraintType, Context context) {
        SharedPreferences shared_preferences = PreferenceManager.getDefaultSharedPreferences(context);

        // The key must read exactly the same here and on the next line, or the flag would never be
        // seen as cleared and the seed would be appended again on every call.
        if(shared_preferences.getBoolean("getListForTheVeryFirstTimeYeahYeahYeah", true)){
            shared_preferences.edit().putBoolean("getListForTheVeryFirstTimeYeahYeahYeah", false).apply();

            List<Challenge> fakeChallenges = new ArrayList<>();

            // Two series of one hundred entries follow: the first argument runs from 1 to 200, the
            // second runs from 1 to 100 and restarts for the second series, and the seventh
            // argument is 2 throughout the first series and 1 throughout the second.
            fakeChallenges.add(new Challenge(1, 1, 0, true, 4, false, 2, 9, "", "", 0));
            fakeChallenges.add(new Challenge(2, 2, 0, false, 6, false, 2, 15, "", "", 0));
            fakeChallenges.add(new Challenge(3, 3, 0, false, 5, true, 2, 12, "", "", 0));
            fakeChallenges.add(new Challenge(4, 4, 0, false, 4, true, 2, 9, "", "", 0));
            fakeChallenges.add(new Challenge(5, 5, 0, false, 5, false, 2, 7, "", "", 0));
            fakeChallenges.add(new Challenge(6, 6, 0, false, 6, true, 2, 17, "", "", 0));
            // This entry and a few others pass two non-empty colon-separated strings where the
            // rest pass empty ones.
            fakeChallenges.add(new Challenge(7, 7, 0, false, 4, true, 2, 1,
                    "0:4:1:3", "0:1:2:3:0:1:4:2:0:5:2:1:4:1:2:0", 0));
            fakeChallenges.add(new Challenge(8, 8, 0, false, 4, true, 2, 7, "", "", 0));
            fakeChallenges.add(new Challenge(9, 9, 0, false, 6, true, 2, 10, "", "", 0));
            fakeChallenges.add(new Challenge(10, 10, 0, false, 5, true, 2, 10, "", "", 0));


            fakeChallenges.add(new Challenge(11, 11, 0, false, 6, true, 2, 12, "", "", 0));
            fakeChallenges.add(new Challenge(12, 12, 0, false, 4, false, 2, 9, "", "", 0));
            fakeChallenges.add(new Challenge(13, 13, 0, false, 4, true, 2, 2, "5:1:3:2",
                    "0:1:2:3:0:4:1:2:0:2:3:5:0:3:5:1", 0));


            fakeChallenges.add(new Challenge(14, 14, 0, false, 5, true, 2, 10, "", "", 0));
            fakeChallenges.add(new Challenge(15, 15, 0, false, 6, false, 2, 13, "", "", 0));
            fakeChallenges.add(new Challenge(16, 16, 0, false, 5, true, 2, 9, "", "", 0));
            fakeChallenges.add(new Challenge(17, 17, 0, false, 6, true, 2, 11, "", "", 0));
            fakeChallenges.add(new Challenge(18, 18, 0, false, 6, true, 2, 10, "", "", 0));
            fakeChallenges.add(new Challenge(19, 19, 0, false, 5, true, 2, 11, "", "", 0));




            fakeChallenges.add(new Challenge(20, 20, 0, false, 4, true, 2, 5,
                    "1:0:5:3", "0:1:2:3:0:4:3:2", 0));
            fakeChallenges.add(new Challenge(21, 21, 0, false, 5, false, 2, 11, "", "", 0));

            fakeChallenges.add(new Challenge(22, 22, 0, false, 4, false, 2, 6, "", "", 0));
            fakeChallenges.add(new Challenge(23, 23, 0, false, 5, false, 2, 12, "", "", 0));


            fakeChallenges.add(new Challenge(24, 24, 0, false, 5, false, 2, 9, "", "", 0));

            fakeChallenges.add(new Challenge(25, 25, 0, false, 4, true, 2, 8, "", "", 0));
            fakeChallenges.add(new Challenge(26, 26, 0, false, 4, false, 2, 3,
                    "1:4:1:5", "0:1:2:3:4:4:3:3:4:5:5:2", 0));

            fakeChallenges.add(new Challenge(27, 27, 0, false, 6, true, 2, 17, "", "", 0));

            fakeChallenges.add(new Challenge(28, 28, 0, false, 4, true, 2, 6, "", "", 0));
            fakeChallenges.add(new Challenge(29, 29, 0, false, 5, true, 2, 9, "", "", 0));
            fakeChallenges.add(new Challenge(30, 30, 0, false, 6, true, 2, 15, "", "", 0));
            fakeChallenges.add(new Challenge(31, 31, 0, false, 4, false, 2, 5, "", "", 0));
            fakeChallenges.add(new Challenge(32, 32, 0, false, 5, false, 2, 12, "", "", 0));
            fakeChallenges.add(new Challenge(33, 33, 0, false, 4, false, 2, 2,
                    "1:4:4:5", "0:3:1:4:2:5:4:4:3:3:1:4:0:2:0:3", 0));
            fakeChallenges.add(new Challenge(34, 34, 0, false, 6, true, 2, 11, "", "", 0));
            fakeChallenges.add(new Challenge(35, 35, 0, false, 4, false, 2, 6, "", "", 0));
            fakeChallenges.add(new Challenge(36, 36, 0, false, 5, false, 2, 10, "", "", 0));
            fakeChallenges.add(new Challenge(37, 37, 0, false, 6, true, 2, 11, "", "", 0));
            fakeChallenges.add(new Challenge(38, 38, 0, false, 6, false, 2, 17, "", "", 0));
            fakeChallenges.add(new Challenge(39, 39, 0, false, 5, true, 2, 4,
                    "1:3:0:2:4", "0:1:2:3:4:0:1:2:3:5:1:2:0:5:4", 0));

            fakeChallenges.add(new Challenge(40, 40, 0, false, 4, true, 2, 7, "", "", 0));
            fakeChallenges.add(new Challenge(41, 41, 0, false, 6, true, 2, 14, "", "", 0));
            fakeChallenges.add(new Challenge(42, 42, 0, false, 6, true, 2, 15, "", "", 0));
            fakeChallenges.add(new Challenge(43, 43, 0, false, 5, true, 2, 7, "", "", 0));
            fakeChallenges.add(new Challenge(44, 44, 0, false, 4, false, 2, 6, "", "", 0));
            fakeChallenges.add(new Challenge(45, 45, 0, false, 6, false, 2, 15, "", "", 0));
            fakeChallenges.add(new Challenge(46, 46, 0, false, 5, true, 2, 2,
                    "2:4:3:5:1", "0:1:2:3:4:0:1:2:3:5:5:0:1:2:3:4:5:1:2:3:3:5:4:1:2", 0));
            fakeChallenges.add(new Challenge(47, 47, 0, false, 6, false, 2, 15, "", "", 0));
            fakeChallenges.add(new Challenge(48, 48, 0, false, 5, false, 2, 12, "", "", 0));
            fakeChallenges.add(new Challenge(49, 49, 0, false, 6, false, 2, 13, "", "", 0));
            fakeChallenges.add(new Challenge(50, 50, 0, false, 5, true, 2, 9, "", "", 0));




            fakeChallenges.add(new Challenge(51, 51, 0, false, 5, true, 2, 7, "", "", 0));
            fakeChallenges.add(new Challenge(52, 52, 0, false, 5, false, 2, 7,
                    "2:4:5:4:5", "0:0:1:1:2:0:0:1:2:2:0:1:1:2:2:1:0:1:2:2:0:0:1:2:1:0:2:2:1:1:2:0:2:1:1", 0));
            fakeChallenges.add(new Challenge(53, 53, 0, false, 4, false, 2, 10, "", "", 0));
            fakeChallenges.add(new Challenge(54, 54, 0, false, 6, false, 2, 13, "", "", 0));
            fakeChallenges.add(new Challenge(55, 55, 0, false, 5, true, 2, 12, "", "", 0));
            fakeChallenges.add(new Challenge(56, 56, 0, false, 4, false, 2, 6, "", "", 0));
            fakeChallenges.add(new Challenge(57, 57, 0, false, 5, false, 2, 12, "", "", 0));
            fakeChallenges.add(new Challenge(58, 58, 0, false, 4, false, 2, 6, "", "", 0));
            fakeChallenges.add(new Challenge(59, 59, 0, false, 5, false, 2, 4,
                    "0:5:2:4:5", "0:0:1:1:2:0:0:3:3:2:0:0:4:4:2:0:0:5:5:2", 0));
            fakeChallenges.add(new Challenge(60, 60, 0, false, 4, true, 2, 7, "", "", 0));

            fakeChallenges.add(new Challenge(61, 61, 0, false, 4, true, 2, 5, "", "", 0));

            fakeChallenges.add(new Challenge(62, 62, 0, false, 6, false, 2, 11, "", "", 0));
            fakeChallenges.add(new Challenge(63, 63, 0, false, 6, false, 2, 13, "", "", 0));
            fakeChallenges.add(new Challenge(64, 64, 0, false, 4, true, 2, 9, "", "", 0));
            fakeChallenges.add(new Challenge(65, 65, 0, false, 5, false, 2, 6,
                    "1:2:3:4:2", "0:0:1:1:2:0:0:1:2:2:3:3:4:4:5:3:3:4:5:5", 0));
            fakeChallenges.add(new Challenge(66, 66, 0, false, 4, true, 2, 7, "", "", 0));
            fakeChallenges.add(new Challenge(67, 67, 0, false, 4, false, 2, 5, "", "", 0));
            fakeChallenges.add(new Challenge(68, 68, 0, false, 4, true, 2, 12, "", "", 0));

            fakeChallenges.add(new Challenge(69, 69, 0, false, 4, true, 2, 10, "", "", 0));
            fakeChallenges.add(new Challenge(70, 70, 0, false, 4, false, 2, 6, "", "", 0));
            fakeChallenges.add(new Challenge(71, 71, 0, false, 5, false, 2, 14, "", "", 0));
            fakeChallenges.add(new Challenge(72, 72, 0, false, 6, true, 2, 7,
                    "4:2:3:1:0:5", "0:1:2:3:4:5:0:6:7:3:4:5:0:1:2:6:7:5:0:1:2:3:6:7", 0));
            fakeChallenges.add(new Challenge(73, 73, 0, false, 6, true, 2, 15, "", "", 0));
            fakeChallenges.add(new Challenge(74, 74, 0, false, 4, true, 2, 6, "", "", 0));
            fakeChallenges.add(new Challenge(75, 75, 0, false, 6, false, 2, 16, "", "", 0));
            fakeChallenges.add(new Challenge(76, 76, 0, false, 4, true, 2, 9, "", "", 0));
            fakeChallenges.add(new Challenge(77, 77, 0, false, 6, true, 2, 10, "", "", 0));
            fakeChallenges.add(new Challenge(78, 78, 0, false, 6, true, 2, 6,
                    "0:5:1:3:6:2", "0:1:2:3:4:5:0:1:2:3:4:6:0:1:2:3:6:5", 0));
            fakeChallenges.add(new Challenge(79, 79, 0, false, 4, true, 2, 7, "", "", 0));
            fakeChallenges.add(new Challenge(80, 80, 0, false, 4, true, 2, 11, "", "", 0));
            fakeChallenges.add(new Challenge(81, 81, 0, false, 6, true, 2, 13, "", "", 0));
            fakeChallenges.add(new Challenge(82, 82, 0, false, 6, false, 2, 13, "", "", 0));
            fakeChallenges.add(new Challenge(83, 83, 0, false, 6, false, 2, 12, "", "", 0));

            fakeChallenges.add(new Challenge(84, 84, 0, false, 5, false, 2, 11, "", "", 0));
            fakeChallenges.add(new Challenge(85, 85, 0, false, 6, false, 2, 7,
                    "0:1:2:5:1:2", "0:0:1:1:2:2:0:0:3:3:2:2:0:0:4:4:2:2:0:0:5:5:2:2", 0));
            fakeChallenges.add(new Challenge(86, 86, 0, false, 5, false, 2, 11, "", "", 0));
            fakeChallenges.add(new Challenge(87, 87, 0, false, 5, true, 2, 7, "", "", 0));
            fakeChallenges.add(new Challenge(88, 88, 0, false, 6, false, 2, 18, "", "", 0));
            fakeChallenges.add(new Challenge(89, 89, 0, false, 5, false, 2, 10, "", "", 0));
            fakeChallenges.add(new Challenge(90, 90, 0, false, 4, false, 2, 9, "", "", 0));
            fakeChallenges.add(new Challenge(91, 91, 0, false, 6, false, 2, 6,
                    "1:3:4:2:4:6", "0:0:1:1:2:2:3:3:4:4:5:5:0:0:4:4:5:5:3:3:1:1:5:5:1:3:4:0:5:5", 0));
            fakeChallenges.add(new Challenge(92, 92, 0, false, 4, false, 2, 7, "", "", 0));
            fakeChallenges.add(new Challenge(93, 93, 0, false, 4, false, 2, 6, "", "", 0));
            fakeChallenges.add(new Challenge(94, 94, 0, false, 4, false, 2, 9, "", "", 0));
            fakeChallenges.add(new Challenge(95, 95, 0, false, 6, false, 2, 12, "", "", 0));
            fakeChallenges.add(new Challenge(96, 96, 0, false, 5, false, 2, 7, "", "", 0));
            fakeChallenges.add(new Challenge(97, 97, 0, false, 6, true, 2, 15, "", "", 0));
            fakeChallenges.add(new Challenge(98, 98, 0, false, 6, false, 2, 9,
                    "0:6:2:0:6:2", "0:1:2:3:4:5:0:1:2:3:6:7", 0));


            fakeChallenges.add(new Challenge(99, 99, 0, false, 6, false, 2, 17, "", "", 0));

            // The first and last entries of each series pass true as the fourth argument; all the
            // others pass false.
            fakeChallenges.add(new Challenge(100, 100, 0, true, 5, false, 2, 9, "", "", 0));



            // The second series keeps the same second-argument numbering but uses eighth arguments
            // from 35 to 280, against 1 to 18 in the first series.
            fakeChallenges.add(new Challenge(101, 1, 0, true, 4, true, 1, 95, "", "", 0));
            fakeChallenges.add(new Challenge(102, 2, 0, false, 6, true, 1, 250, "", "", 0));
            fakeChallenges.add(new Challenge(103, 3, 0, false, 5, true, 1, 150, "", "", 0));
            fakeChallenges.add(new Challenge(104, 4, 0, false, 4, false, 1, 65, "", "", 0));
            fakeChallenges.add(new Challenge(105, 5, 0, false, 5, false, 1, 90, "", "", 0));
            fakeChallenges.add(new Challenge(106, 6, 0, false, 6, false, 1, 225, "", "", 0));
            fakeChallenges.add(new Challenge(107, 7, 0, false, 4, true, 1, 55, "0:2:5:1",
                    "0:2:4:3:0:3:1:2", 0));
            fakeChallenges.add(new Challenge(108, 8, 0, false, 6, false, 1, 155, "", "", 0));
            fakeChallenges.add(new Challenge(109, 9, 0, false, 5, true, 1, 165, "", "", 0));
            fakeChallenges.add(new Challenge(110, 10, 0, false, 6, false, 1, 190, "", "", 0));


            fakeChallenges.add(new Challenge(111, 11, 0, false, 5, true, 1, 115, "", "", 0));
            fakeChallenges.add(new Challenge(112, 12, 0, false, 5, true, 1, 105, "", "", 0));
            fakeChallenges.add(new Challenge(113, 13, 0, false, 4, true, 1, 60, "5:2:1:4",
                    "0:1:2:3:0:1:4:5:0:2:4:5:3:2:4:5", 0));


            fakeChallenges.add(new Challenge(114, 14, 0, false, 6, false, 1, 220, "", "", 0));
            fakeChallenges.add(new Challenge(115, 15, 0, false, 5, true, 1, 215, "", "", 0));
            fakeChallenges.add(new Challenge(116, 16, 0, false, 5, true, 1, 125, "", "", 0));
            fakeChallenges.add(new Challenge(117, 17, 0, false, 5, true, 1, 160, "", "", 0));
            fakeChallenges.add(new Challenge(118, 18, 0, false, 6, false, 1, 265, "", "", 0));
            fakeChallenges.add(new Challenge(119, 19, 0, false, 5, false, 1, 140, "", "", 0));




            fakeChallenges.add(new Challenge(120, 20, 0, false, 4, true, 1, 70,
                    "4:5:0:1", "0:1:2:3:3:0:1:2:2:3:0:1", 0));
            fakeChallenges.add(new Challenge(121, 21, 0, false, 5, true, 1, 120, "", "", 0));

            fakeChallenges.add(new Challenge(122, 22, 0, false, 4, true, 1, 140, "", "", 0));
            fakeChallenges.add(new Challenge(123, 23, 0, false, 6, false, 1, 115, "", "", 0));


            fakeChallenges.add(new Challenge(124, 24, 0, false, 5, true, 1, 155, "", "", 0));

            fakeChallenges.add(new Challenge(125, 25, 0, false, 6, true, 1, 280, "", "", 0));
            fakeChallenges.add(new Challenge(126, 26, 0, false, 4, false, 1, 60,
                    "2:1:2:4", "0:0:1:1:2:2:3:3:0:0:3:3", 0));

            fakeChallenges.add(new Challenge(127, 27, 0, false, 4, true, 1, 115, "", "", 0));

            fakeChallenges.add(new Challenge(128, 28, 0, false, 4, false, 1, 85, "", "", 0));
            fakeChallenges.add(new Challenge(129, 29, 0, false, 6, false, 1, 275, "", "", 0));
            fakeChallenges.add(new Challenge(130, 30, 0, false, 5, false, 1, 125, "", "", 0));
            fakeChallenges.add(new Challenge(131, 31, 0, false, 4, true, 1, 85, "", "", 0));
            fakeChallenges.add(new Challenge(132, 32, 0, false, 6, false, 1, 140, "", "", 0));
            fakeChallenges.add(new Challenge(133, 33, 0, false, 4, false, 1, 55,
                    "0:1:0:2", "0:1:2:3:0:1:2:4:0:1:2:5", 0));
            fakeChallenges.add(new Challenge(134, 34, 0, false, 5, true, 1, 170, "", "", 0));
            fakeChallenges.add(new Challenge(135, 35, 0, false, 5, false, 1, 150, "", "", 0));
            fakeChallenges.add(new Challenge(136, 36, 0, false, 4, true, 1, 145, "", "", 0));
            fakeChallenges.add(new Challenge(137, 37, 0, false, 4, false, 1, 95, "", "", 0));
            fakeChallenges.add(new Challenge(138, 38, 0, false, 5, false, 1, 135, "", "", 0));
            fakeChallenges.add(new Challenge(139, 39, 0, false, 5, true, 1, 105,
                    "1:2:5:4:0", "0:4:2:5:1:2:5:1:0:4", 0));

            fakeChallenges.add(new Challenge(140, 40, 0, false, 6, true, 1, 185, "", "", 0));
            fakeChallenges.add(new Challenge(141, 41, 0, false, 6, true, 1, 125, "", "", 0));
            fakeChallenges.add(new Challenge(142, 42, 0, false, 4, true, 1, 45, "", "", 0));
            fakeChallenges.add(new Challenge(143, 43, 0, false, 4, true, 1, 120, "", "", 0));
            fakeChallenges.add(new Challenge(144, 44, 0, false, 5, false, 1, 195, "", "", 0));
            fakeChallenges.add(new Challenge(145, 45, 0, false, 4, true, 1, 150, "", "", 0));
            fakeChallenges.add(new Challenge(146, 46, 0, false, 5, true, 1, 70,
                    "0:1:4:2:5", "0:1:2:3:4:0:1:2:3:5", 0));
            fakeChallenges.add(new Challenge(147, 47, 0, false, 5, false, 1, 120, "", "", 0));
            fakeChallenges.add(new Challenge(148, 48, 0, false, 6, true, 1, 275, "", "", 0));
            fakeChallenges.add(new Challenge(149, 49, 0, false, 5, false, 1, 150, "", "", 0));
            fakeChallenges.add(new Challenge(150, 50, 0, false, 6, true, 1, 215, "", "", 0));




            fakeChallenges.add(new Challenge(151, 51, 0, false, 5, false, 1, 155, "", "", 0));
            fakeChallenges.add(new Challenge(152, 52, 0, false, 5, false, 1, 75,
                    "1:2:5:1:5", "0:0:1:1:2:0:0:1:2:2:0:2:1:1:2:0:2:2:1:1", 0));
            fakeChallenges.add(new Challenge(153, 53, 0, false, 4, true, 1, 110, "", "", 0));
            fakeChallenges.add(new Challenge(154, 54, 0, false, 4, false, 1, 65, "", "", 0));
            fakeChallenges.add(new Challenge(155, 55, 0, false, 4, true, 1, 140, "", "", 0));
            fakeChallenges.add(new Challenge(156, 56, 0, false, 5, true, 1, 165, "", "", 0));
            fakeChallenges.add(new Challenge(157, 57, 0, false, 4, true, 1, 145, "", "", 0));
            fakeChallenges.add(new Challenge(158, 58, 0, false, 6, true, 1, 255, "", "", 0));
            fakeChallenges.add(new Challenge(159, 59, 0, false, 5, false, 1, 65,
                    "0:1:2:0:1", "3:3:4:4:5:0:0:1:1:2:0:0:4:4:5", 0));
            fakeChallenges.add(new Challenge(160, 60, 0, false, 5, false, 1, 135, "", "", 0));

            fakeChallenges.add(new Challenge(161, 61, 0, false, 5, false, 1, 130, "", "", 0));

            fakeChallenges.add(new Challenge(162, 62, 0, false, 4, false, 1, 90, "", "", 0));
            fakeChallenges.add(new Challenge(163, 63, 0, false, 5, false, 1, 100, "", "", 0));
            fakeChallenges.add(new Challenge(164, 64, 0, false, 4, false, 1, 35, "", "", 0));
            fakeChallenges.add(new Challenge(165, 65, 0, false, 5, false, 1, 75,
                    "1:2:0:4:5", "0:1:2:3:4:0:1:2:3:5:0:1:2:5:4", 0));
            fakeChallenges.add(new Challenge(166, 66, 0, false, 5, false, 1, 185, "", "", 0));
            fakeChallenges.add(new Challenge(167, 67, 0, false, 5, true, 1, 170, "", "", 0));
            fakeChallenges.add(new Challenge(168, 68, 0, false, 5, false, 1, 90, "", "", 0));

            fakeChallenges.add(new Challenge(169, 69, 0, false, 5, false, 1, 190, "", "", 0));
            fakeChallenges.add(new Challenge(170, 70, 0, false, 4, true, 1, 85, "", "", 0));
            fakeChallenges.add(new Challenge(171, 71, 0, false, 5, false, 1, 150, "", "", 0));
            fakeChallenges.add(new Challenge(172, 72, 0, false, 6, true, 1, 150,
                    "4:6:3:0:5:1", "1:0:2:3:4:5:0:1:2:3:4:6:0:1:2:3:6:4:0:1:2:6:4:5:0:1:6:3:4:5", 0));
            fakeChallenges.add(new Challenge(173, 73, 0, false, 4, true, 1, 50, "", "", 0));
            fakeChallenges.add(new Challenge(174, 74, 0, false, 5, false, 1, 185, "", "", 0));
            fakeChallenges.add(new Challenge(175, 75, 0, false, 5, false, 1, 110, "", "", 0));
            fakeChallenges.add(new Challenge(176, 76, 0, false, 6, false, 1, 150, "", "", 0));
            fakeChallenges.add(new Challenge(177, 77, 0, false, 5, false, 1, 135, "", "", 0));
            fakeChallenges.add(new Challenge(178, 78, 0, false, 6, true, 1, 100,
                    "0:5:4:1:2:3", "0:1:2:3:4:5:7:1:2:3:4:5:0:5:1:2:3:4:0:6:1:2:3:4", 0));
            fakeChallenges.add(new Challenge(179, 79, 0, false, 5, true, 1, 115, "", "", 0));
            fakeChallenges.add(new Challenge(180, 80, 0, false, 6, false, 1, 155, "", "", 0));
            fakeChallenges.add(new Challenge(181, 81, 0, false, 6, false, 1, 170, "", "", 0));
            fakeChallenges.add(new Challenge(182, 82, 0, false, 5, true, 1, 120, "", "", 0));
            fakeChallenges.add(new Challenge(183, 83, 0, false, 5, true, 1, 115, "", "", 0));

            fakeChallenges.add(new Challenge(184, 84, 0, false, 4, false, 1, 75, "", "", 0));
            fakeChallenges.add(new Challenge(185, 85, 0, false, 6, false, 1, 100,
                    "0:2:6:4:5:7", "0:0:1:1:2:2:0:0:3:3:2:2:0:0:4:4:2:2:0:0:5:5:2:2:0:0:6:6:2:2", 0));
            fakeChallenges.add(new Challenge(186, 86, 0, false, 6, true, 1, 150, "", "", 0));
            fakeChallenges.add(new Challenge(187, 87, 0, false, 6, true, 1, 230, "", "", 0));
            fakeChallenges.add(new Challenge(188, 88, 0, false, 6, false, 1, 280, "", "", 0));
            fakeChallenges.add(new Challenge(189, 89, 0, false, 6, false, 1, 250, "", "", 0));
            fakeChallenges.add(new Challenge(190, 90, 0, false, 5, false, 1, 190, "", "", 0));
            fakeChallenges.add(new Challenge(191, 91, 0, false, 6, false, 1, 130,
                    "2:4:5:7:2:4", "0:0:1:1:2:2:0:0:1:1:3:3:0:0:1:1:4:4", 0));
            fakeChallenges.add(new Challenge(192, 92, 0, false, 4, false, 1, 100, "", "", 0));
            fakeChallenges.add(new Challenge(193, 93, 0, false, 5, false, 1, 205, "", "", 0));
            fakeChallenges.add(new Challenge(194, 94, 0, false, 6, false, 1, 105, "", "", 0));
            fakeChallenges.add(new Challenge(195, 95, 0, false, 4, true, 1, 90, "", "", 0));
            fakeChallenges.add(new Challenge(196, 96, 0, false, 4, true, 1, 40, "", "", 0));
            fakeChallenges.add(new Challenge(197, 97, 0, false, 5, false, 1, 145, "", "", 0));
            fakeChallenges.add(new Challenge(198, 98, 0, false, 6, false, 1, 120,
                    "3:0:1:3:4:6", "0:0:1:1:2:2:0:0:1:1:3:3:0:0:1:1:4:4", 0));


            fakeChallenges.add(new Challenge(199, 99, 0, false, 4, true, 1, 70, "", "", 0));

            fakeChallenges.add(new Challenge(200, 100, 0, true, 6, false, 1, 245, "", "", 0));

            // Saved with doDeleteCurrent false, so anything already stored, such as challenges
            // from an earlier checkUpdateList, is kept and the seed is appended after it without
            // removing duplicates.
            saveListChallenge(fakeChallenges, false, context);

        }



        // apply updates the in-memory preferences at once, so the seed just saved is already
        // visible to this read.
        return getListChallenge(constraintType, context);

    }


    /**
     * Stars from the player's share of the maximum: up to 33 percent gives 3, up to 66 gives 2 and
     * anything higher gives 1, so a lower score earns more stars. The percentage is computed in
     * int and truncated before becoming a double: 50 of 150 gives 33 and 3 stars, 100 of 150 gives
     * 66 and 2 stars. A maxScore of 0 throws ArithmeticException, and RAPIDITE uses the same
     * cut-offs as every other type.
     */
    public static int getEtoilesNumber( int type, int maxScore, int scorePlayer){

        double percentage = (scorePlayer * 100)/maxScore;

        if(type == Constants.RAPIDITE){
            if (percentage <= 33.0){
                return 3;
            } else if (percentage <= 66.0){
                return 2;
            } else{
                return 1;
            }
        }
        else{
            if (percentage <= 33.0){
                return 3;
            } else if (percentage <= 66.0){
                return 2;
            } else{
                return 1;
            }
        }


    }


    public static int calculNbEtoiles(int typeConstraint, int time, int hint, int move ){
        int nbEtoiles = 0;



        return nbEtoiles;
    }

    /**
     * Returns a random permutation of 0 to n-1 by drawing one remaining number per position, for
     * example n = 3 can give {2, 0, 1}. n = 0 gives an empty array, and a negative n throws
     * NegativeArraySizeException when the array is created.
     */
    public static int[] melangeur(int n){
        List<Integer> numbers = new ArrayList<>();
        for(int i = 0; i < n; i++){
            numbers.add(i);
        }
        int[] numberReturn = new int[n];
        for(int i = 0; i < n; i++){
            // random lies in 0 to n-i-1, which is exactly the range of indices of the numbers not
            // yet drawn.
            int random = (int)(Math.random()*(n-i));
            // Because random is an int, the next line removes by index and not the Integer of that
            // value, which keeps each number drawn once.
            numberReturn[i] = numbers.get(random);
            (numbers).remove(random);
        }
        return numberReturn;
    }


    /**
     * Maps each colon-separated index in solution through solutionList, for example "0:2" with {5,
     * 3, 1} gives [5, 1]. An index outside solutionList throws ArrayIndexOutOfBoundsException and
     * a non-numeric field throws NumberFormatException.
     */
    public static ArrayList<Integer> convertisseurSolution (String solution, int[] solutionList){
        String[] parts = solution.split(":");
        ArrayList<Integer> partsReturn = new ArrayList<>();
        for(int i = 0; i < parts.length; i++){
            // The mapped value is written back into parts as text and parsed again for the
            // returned list.
            parts[i] = solutionList[Integer.valueOf(parts[i])] + "";
            partsReturn.add(Integer.valueOf(parts[i]));
        }
        return partsReturn;
    }

    /**
     * Picks the skin for the theme and set: theme 1 gives the Christmas skin and every other value
     * the default one. isRubisColor defaults to true, so the numbered gems are used only once
     * false has been stored.
     */
    public static Skin getSkins(int theme, int set, Context context){
        preferences = PreferenceManager.getDefaultSharedPreferences( context );
        boolean isRubisColor = preferences.getBoolean("isRubisColor", true);

        Skin skin = defaultSkin(set);
        if(theme == 1){
            skin = skinChristmas(set);
        }

        // the rubis colour setting always takes precedence over the theme's gems
        if(!isRubisColor){
            // Both helpers receive the same set, so the numbered list has the same length as the
            // one it replaces: 6 for set 6 and 8 for any other.
            skin.setListRubis(skinNumber(set).getListRubis());
        }

        return skin;
    }

    /**
     * Marks the stored challenge with the same id as unlocked and writes the whole list back with
     * apply. A null challenge does nothing, and every entry with that id is updated, which matters
     * because saveListChallenge can append duplicates.
     */
    public static void unlockChallenge(Challenge challenge, Context context){
        List<Challenge> list;
        String json;
        SharedPreferences sharedPreferences;
        Gson gson = new Gson();
        if(challenge != null) {

            sharedPreferences =
                    PreferenceManager.getDefaultSharedPreferences(context);

            Type type = new TypeToken<ArrayList<Challenge>>() {
            }.getType();
            list = gson.fromJson(sharedPreferences.getString("listChallenges", ""), type);
            // Only the unlocked challenge gets its stars reset to 0. The stored list must exist,
            // because an empty string parses to null and the loop would then throw
            // NullPointerException.
            for (Challenge challenge1 : list) {
                if (challenge1.getIdChallenge() == challenge.getIdChallenge()) {
                    challenge1.setDeblocked(true);
                    challenge1.setStars(0);
                }
            }
            // The whole list is serialised again, untouched entries included, and replaces the
            // stored string.
            json = gson.toJson(list);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("listChallenges", json);
            editor.apply();
        }
    }

    /**
     * Gem drawables in a fixed order, the five shared colours first, with the plain hole drawable
     * trou.
     */
    public static Skin defaultSkin (int set){
        List<Integer> allColor = new ArrayList<>();
        allColor.add(R.drawable.rubis_rouge);
        allColor.add(R.drawable.rubis_orange);
        allColor.add(R.drawable.rubis_jaune);
        allColor.add(R.drawable.rubis_vert);
        allColor.add(R.drawable.rubis_bleu);
        // Set 6 is the only value with six gems; every other value, 4 and 5 included, gets blue2,
        // violet and pink for eight.
        if(set == 6){
            allColor.add(R.drawable.rubis_violet2);
        }
        else{
            allColor.add(R.drawable.rubis_bleu2);
            allColor.add(R.drawable.rubis_violet2);
            allColor.add(R.drawable.rubis_rose);
        }

        return new Skin(allColor, R.drawable.trou);
    }

    /**
     * Numbered counterpart of defaultSkin with the same lengths, 6 for set 6 and 8 otherwise, used
     * by getSkins to replace the gem list.
     */
    public static Skin skinNumber (int set){
        List<Integer> allColor = new ArrayList<>();
        allColor.add(R.drawable.rubis_1);
        allColor.add(R.drawable.rubis_2);
        allColor.add(R.drawable.rubis_3);
        allColor.add(R.drawable.rubis_4);
        allColor.add(R.drawable.rubis_5);
        if(set == 6){
            allColor.add(R.drawable.rubis_6);
        }
        else{
            allColor.add(R.drawable.rubis_6);
            allColor.add(R.drawable.rubis_7);
            allColor.add(R.drawable.rubis_8);
        }

        return new Skin(allColor, R.drawable.trou);
    }

    /**
     * Christmas gems in the same order and counts as defaultSkin, with Christmas drawables for the
     * other board parts; the six switch images are three green followed by three red.
     */
    public static Skin skinChristmas(int set){
        List<Integer> allColor = new ArrayList<>();
        allColor.add(R.drawable.noel_boule_rouge);
        allColor.add(R.drawable.noel_boule_orange);
        allColor.add(R.drawable.noel_boule_jaune);
        allColor.add(R.drawable.noel_boule_verte);
        allColor.add(R.drawable.noel_boule_bleu);
        if(set == 6){
            allColor.add(R.drawable.noel_boule_violete);
        }
        else{
            allColor.add(R.drawable.noel_boule_bleu2);
            allColor.add(R.drawable.noel_boule_violete);
            allColor.add(R.drawable.noel_boule_rose);
        }

        List<Integer> listSwitch = new ArrayList<>();
        listSwitch.add(R.drawable.noel_bandeau_vert);
        listSwitch.add(R.drawable.noel_bandeau_vert);
        listSwitch.add(R.drawable.noel_bandeau_vert);
        listSwitch.add(R.drawable.noel_bandeau_rouge);
        listSwitch.add(R.drawable.noel_bandeau_rouge);
        listSwitch.add(R.drawable.noel_bandeau_rouge);


        // Arguments must follow this Skin constructor's order, and the setting and challenge slots
        // both receive bouton_challenge.
        return new Skin(
                allColor,
                R.drawable.noel_boule_blanche,
                R.drawable.noel_trou, //Hole
                R.drawable.noel_fond4, //Bg
                R.drawable.noel_range_rubis, //DropPlayer
                R.drawable.noel_barre_proposition, //Line
                R.drawable.noel_range_rubis5, //DropSolution
                listSwitch, //List<Integer> switchButton
                R.drawable.temps, //Timer
                R.drawable.bouton_reset, //ResetButton
                R.drawable.bouton_hint, //HintButton
                R.drawable.bouton_challenge, //SettingButton
                R.drawable.cercle_bleu, //Cursor
                R.drawable.bouton_challenge //List<Switch> Challenge Buttons

        );
    }


    /**
     * Writes challenges into the listChallenges JSON array. With doDeleteCurrent false the given
     * list is appended to what is stored; with true the stored list is dropped first and every
     * given challenge of level 1 is marked unlocked. The passed Challenge objects are changed in
     * place, and duplicate ids are not removed.
     */
    public static void saveListChallenge(List<Challenge> list, boolean doDeleteCurrent, Context context){
        List<Challenge> newList;
        String json;
        SharedPreferences sharedPreferences;
        Gson gson = new Gson();

        sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(context);
        if(doDeleteCurrent)
            sharedPreferences.edit().remove("listChallenges").commit();
        Type type = new TypeToken<ArrayList<Challenge>>(){}.getType();
        newList = gson.fromJson(sharedPreferences.getString("listChallenges", ""), type);
        // An empty or missing key parses to null, and starting from an empty list lets the first
        // save work.
        if(newList == null){
            newList = new ArrayList<>();
        }
        for (Challenge challenge1 : list){
            if(doDeleteCurrent && challenge1.getLevel() == 1)
                challenge1.setDeblocked(true);
            newList.add(challenge1);
        }
        json = gson.toJson(newList);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("listChallenges", json);
        editor.apply();
    }


    /**
     * Returns the stored challenges whose constraint type equals constraintType, in stored order,
     * as a new list of freshly parsed objects, so changes to them are kept only if written back.
     * The list must already be stored, because a missing key parses to null and the loop then
     * throws NullPointerException.
     */
    public static List<Challenge> getListChallenge( int constraintType, Context context){
        List<Challenge> list;
        Gson gson = new Gson();
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(context);
        Type type = new TypeToken<ArrayList<Challenge>>(){}.getType();
        list = gson.fromJson(sharedPreferences.getString("listChallenges", ""), type);



        List<Challenge> returnList = new ArrayList<>();

        for (Challenge challenge1 : list){
            if(challenge1.getConstraintType() == constraintType) {
                returnList.add(challenge1);
            }
        }

        return returnList;
    }

    /**
     * Asks the web service for challenges using the highest id in the given list and saves the
     * reply through saveListChallenge, appending or replacing as the response's reset flag says.
     * Failures are only printed.
     */
    public static void checkUpdateList(List<Challenge> list, final Context context){
        int maxId = 0;
        // A null or empty list leaves maxId at 0, and ids of 0 or below never raise it.
        if(list != null) {
            for (Challenge challenge : list) {
                if (challenge.getIdChallenge() > maxId)
                    maxId = challenge.getIdChallenge();
            }
        }

        WebServiceManager.getInstance().getChallenges( maxId, new IWsResponseListener<ChallengeListResponse>() {

            @Override
            public void onSuccess(ChallengeListResponse response) {
                // Each received challenge is locked with no stars whatever the server sent, before
                // saveListChallenge, in reset mode, unlocks those of level 1.
                for (Challenge challenge1 : response.getChallenges()){
                    challenge1.setDeblocked(false);
                    challenge1.setStars(0);
                }

                Utils.saveListChallenge(response.getChallenges(), response.isResetAll(), context);



            }
            @Override
            public void onFailure() {
                System.out.println("ça ne fonctionne pas");
            }

        });
    }

    /**
     * Queues the result first, so it is kept even offline. When connected, a stored pseudo of
     * factice leads to changeFacticeUserName, which creates a real user and sends both queues; any
     * other pseudo, a missing one included, sends the challenge queue directly.
     */
    public static void sendGameStatChallenge(int attempts, int solveTime, int points,
                                             boolean easy, int nbGuess, int idChallenge,
                                             int stars, final Context context){

        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(context);


        sauvegardeGameStatChallenge(attempts, solveTime, points, easy, nbGuess, idChallenge, stars, context);


        // isConnected only checks the active network; if the request still fails, the failure
        // callback leaves the queue stored.
        if(isConnected(context)) {
            if (sharedPreferences.getString("pseudo", "").equals("factice")) {

                Utils.changeFacticeUserName(context);

            } else {

                Utils.gameStatChallengeRequete(Utils.getListStatChallenge(context), context);

            }
        }
    }

    /**
     * Appends one challenge result to the listGameStatChallenge queue, together with the stored
     * user and the current time.
     */
    public static void sauvegardeGameStatChallenge(int attempts, int solveTime, int points,
                                                   boolean easy, int nbGuess, int idChallenge,
                                                   int stars, final Context context){
        SharedPreferences shared_preferences =
                PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = shared_preferences.edit();

        // This Gson both reads the stored user and writes the queue, so the date pattern applies
        // to any Date fields in either direction.
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
        // A missing user key parses to null, and the stat is then queued with a null user.
        User user = gson.fromJson(shared_preferences.getString("user", ""), User.class);
        Date currentTime = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(currentTime);
        // Formatting in Europe/Paris makes the timestamp independent of the device's time zone.
        SimpleDateFormat formatterFrance = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        formatterFrance.setTimeZone(TimeZone.getTimeZone("Europe/Paris"));
        String dateStr = formatterFrance.format(cal.getTime());
        List<GameStatChallenge> listGameStat = gson.fromJson(shared_preferences.getString("listGameStatChallenge", ""), List.class);


        // An empty or missing queue parses to null, so a new one is started.
        if(listGameStat == null){
            listGameStat = new ArrayList<>();
        }
        // Ids 101 to 106 encode the holes and easy or hard: 4 gives 101 or 103, 5 gives 102
        // or 104, and 6 gives 105 or 106. Any other count stores 0.
        int idStatChallenge = 0;
        if(nbGuess == 4){
            if(easy){
                idStatChallenge = 101;
            }
            else{
                idStatChallenge = 103;
            }
        }
        else if(nbGuess == 5){
            if(easy){
                idStatChallenge = 102;
            }
            else{
                idStatChallenge = 104;
            }
        }
        else if(nbGuess == 6) {
            if (easy) {
                idStatChallenge = 105;
            } else {
                idStatChallenge = 106;
            }
        }


        // The constructor takes solve time before attempts, the reverse of this method's parameter
        // order.
        listGameStat.add(new GameStatChallenge(solveTime, attempts, idStatChallenge, points, dateStr, user, idChallenge, stars));
        editor.putString("listGameStatChallenge", gson.toJson( listGameStat ));
        editor.apply();


    }


    /**
     * Returns the pending game stats as a fixed-size list backed by the parsed array, or null when
     * nothing is stored.
     */
    public static List<GameStat> getListStat(Context context){
        SharedPreferences shared_preferences =
                PreferenceManager.getDefaultSharedPreferences(context);

        return stringToArray(shared_preferences.getString("listGameStat", ""), GameStat[].class);
    }

    /**
     * Returns the pending challenge stats as a growable list, or null when nothing is stored,
     * which changeFacticeUserName checks before sending.
     */
    public static List<GameStatChallenge> getListStatChallenge(Context context){
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();


        Type type = new TypeToken<ArrayList<GameStatChallenge>>(){}.getType();

        // A missing key gives null here, not an empty list.
        return gson.fromJson(sharedPreferences.getString("listGameStatChallenge", ""), type);
    }


    /**
     * Parses a JSON array into a List of T with the yyyy-MM-dd'T'HH:mm:ss date format also used in
     * sauvegardeGameStatChallenge. An empty string gives null; otherwise Arrays.asList returns a
     * list backed by the array, whose set works but whose add and remove throw
     * UnsupportedOperationException.
     */
    public static <T> List<T> stringToArray(String s, Class<T[]> clazz) {
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
        T[] arr = gson.fromJson(s, clazz);
        if(arr == null){
            return null;
        }
        return Arrays.asList(arr);
    }

    /**
     * Replaces the placeholder identity: clears user and pseudo, asks the web service for a new
     * user, stores its name and JSON, then assigns that user to every pending game and challenge
     * stat and sends each queue.
     */
    public static void changeFacticeUserName(final Context context){

        // on clear les information de l'utilisateur factice
        final SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(context);
        // Kept final so the success callback can write the new user through this same editor once
        // the clear below has been applied.
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove("user");
        editor.remove("pseudo");
        editor.apply();

        // on crée un nouvel utilisateur
        WebServiceManager.getInstance().createUser( new IWsResponseListener<User>() {

            @Override
            public void onSuccess(User response) {
                Log.d("USER : createUser", response.getIdUser() + "  " +response.getUsername());
                editor.putString("pseudo", response.getUsername());
                Gson gson  = new Gson();
                editor.putString("user", gson.toJson( response ));
                editor.apply();

                // The stats are re-read from preferences, so setIdUser changes only these copies;
                // the stored queues keep their old user until a successful send removes them.
                List<GameStat> listStat = getListStat(context);
                // No stored game stats gives null and skips that send; the challenge queue is
                // handled on its own below.
                if(listStat != null){
                    for(GameStat stat : listStat){
                        stat.setIdUser(response);
                    }
                    gameStatRequete(listStat, context);
                }



                List<GameStatChallenge> listStatChallenge = getListStatChallenge( context);
                if(listStatChallenge != null){
                    for(GameStatChallenge stat : listStatChallenge){
                        stat.setIdUser(response);
                    }
                    gameStatChallengeRequete(listStatChallenge, context);
                }
            }
            @Override
            public void onFailure() {
                // On failure user and pseudo stay removed, so a later sendGameStatChallenge no
                // longer sees factice and sends the challenge queue directly.
                Log.d("USER : createUser", "ça marche pas");
            }
        });
    }



    /**
     * Theme 1 gives the Christmas menu; any other theme gives a SkinMenu from its no-argument
     * constructor.
     */
    public static SkinMenu getSkinsMenu (int theme){

        SkinMenu skinMenu = new SkinMenu();
        if(theme == 1){
            skinMenu = skinMenuChristmas();
        }

        return skinMenu;
    }

    /**
     * Builds the Christmas menu drawables grouped by screen; in the profile, statistics and rules
     * lists the French drawables come before the English ones.
     */
    public static SkinMenu skinMenuChristmas(){
        List<Integer> listTitle = new ArrayList<>();
        List<Integer> listProfil = new ArrayList<>();
        List<Integer> listStat = new ArrayList<>();
        List<Integer> listRegle = new ArrayList<>();
        List<Integer> listBlock = new ArrayList<>();

        // The fourth title reuses titre_challenge, which has no Christmas variant here.
        listTitle.add(R.drawable.noel_titre);
        listTitle.add(R.drawable.noel_titre_easy);
        listTitle.add(R.drawable.noel_titre_hard);
        listTitle.add(R.drawable.titre_challenge);

        listProfil.add(R.drawable.noel_profil_res_fr);
        listProfil.add(R.drawable.noel_profil_class_fr);
        listProfil.add(R.drawable.noel_profil_res_en);
        listProfil.add(R.drawable.noel_profil_class_en);

        listStat.add(R.drawable.noel_stat_global_fr);
        listStat.add(R.drawable.noel_stat_easy_fr);
        listStat.add(R.drawable.noel_stat_hard_fr);
        listStat.add(R.drawable.noel_stat_global_en);
        listStat.add(R.drawable.noel_stat_easy_en);
        listStat.add(R.drawable.noel_stat_hard_en);



        listRegle.add(R.drawable.noel_regles_fr);
        listRegle.add(R.drawable.noel_regles_en);

        listBlock.add(R.drawable.noel_block_belut);
        listBlock.add(R.drawable.noel_block_vert);
        listBlock.add(R.drawable.noel_block_gris);


        // Arguments must follow the SkinMenu constructor's order; both the first and second button
        // slots receive noel_bouton_bleu.
        return new SkinMenu(
                R.drawable.noel_fond4,          //Bg
                listTitle,                      //Titre
                listProfil,                     //Profil,
                listStat,                       //Statistique
                listRegle,                      //Regle
                listBlock,                      //Block
                R.drawable.noel_bandeau,        //Bandeau
                R.drawable.noel_bouton_bleu,    //BoutonVert
                R.drawable.noel_bouton_bleu,    //BoutonJaune
                R.drawable.noel_bouton_rouge,   //BoutonRouge
                R.drawable.noel_bouton_vert,    //BoutonBleu
                R.drawable.noel_flocon,         //Flocon
                R.drawable.noel_retour,         //Retour
                R.drawable.noel_son,            //Son
                R.drawable.noel_sans_son,       //SansSon
                R.drawable.noel_remove_ads      //RemoveAds
        );
    }

}
