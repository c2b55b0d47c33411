/*
 * Reads game statistics for two modes (easy and hard) and three colour counts from the default
 * SharedPreferences, combines them into global and per-mode totals, and shows them in a table of
 * four rows by six columns. onCreate does all the reading and arithmetic once. The global, easy
 * and hard buttons then only swap the strip image and rewrite the same TextViews from local values
 * captured by their listeners. Averages across groups are weighted by games played, using helpers
 * that convert between H:M:S strings and seconds, and the best-value helpers treat zero as "no
 * record". A stored skin index is copied to Constants.nbSkinDefault, and when it is non-zero
 * changeSkin replaces the background and strip drawables.
 */
package com.ixdevan.masterrubismind.Activity;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixdevan.masterrubismind.Models.SkinMenu;
import com.ixdevan.masterrubismind.R;
import com.ixdevan.masterrubismind.Utils.Constants;
import com.ixdevan.masterrubismind.Utils.Utils;

import java.util.Locale;

public class Stats extends AppCompatActivity
{
    Button retour = null;
    Button global = null;
    Button easy = null;
    Button hard = null;
    ImageView bandeau = null;
    /**
     * Strip images for the three views; each listener reads these fields at click time, so
     * changeSkin can replace them after the listeners are set.
     */
    Drawable globalImage = null;
    Drawable easyImage = null;
    Drawable hardImage = null;
    /**
     * One row of six cells per group (games played, average attempts, best attempts, average time,
     * best time, hints); this row is the 6-colour one, and the next rows are 5-colour, 4-colour
     * and the total.
     */
    private TextView played_6, attempts_6, bestAttempts_6, time_6, bestTime_6, hints_6;
    private TextView played_5, attempts_5, bestAttempts_5, time_5, bestTime_5, hints_5;
    private TextView played_4, attempts_4, bestAttempts_4, time_4, bestTime_4, hints_4;
    private TextView played_T, attempts_T, bestAttempts_T, time_T, bestTime_T, hints_T;

    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * Playback volume for both click sounds, read from the "volume" preference with full volume as
     * the default.
     */
    float volume = (float)1.0;
    MediaPlayer son_bouton, son_caseActive;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main4);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preferences.edit();
        volume = preferences.getFloat("volume", (float)1.0);

        // The two players are created once here and restarted by the click listeners; onDestroy
        // releases them.
        son_bouton = MediaPlayer.create(Stats.this, R.raw.interupteur_on);
        son_caseActive = MediaPlayer.create(Stats.this, R.raw.interupteur_off);
        son_bouton.setVolume(volume, volume);
        son_caseActive.setVolume(volume, volume);

        retour = findViewById(R.id.button_retour);
        global = findViewById(R.id.button_global);
        easy = findViewById(R.id.button_easy);
        hard = findViewById(R.id.button_hard);
        bandeau = findViewById(R.id.bandeau);

        played_6 = findViewById(R.id.color6_played);
        attempts_6 = findViewById(R.id.color6_attempt);
        bestAttempts_6 = findViewById(R.id.color6_best_attempt);
        time_6 = findViewById(R.id.color6_time);
        bestTime_6 = findViewById(R.id.color6_best_time);
        hints_6 = findViewById(R.id.color6_hints);

        played_5 = findViewById(R.id.color5_played);
        attempts_5 = findViewById(R.id.color5_attempt);
        bestAttempts_5 = findViewById(R.id.color5_best_attempt);
        time_5 = findViewById(R.id.color5_time);
        bestTime_5 = findViewById(R.id.color5_best_time);
        hints_5 = findViewById(R.id.color5_hints);

        played_4 = findViewById(R.id.color4_played);
        attempts_4 = findViewById(R.id.color4_attempt);
        bestAttempts_4 = findViewById(R.id.color4_best_attempt);
        time_4 = findViewById(R.id.color4_time);
        bestTime_4 = findViewById(R.id.color4_best_time);
        hints_4 = findViewById(R.id.color4_hints);

        played_T = findViewById(R.id.total_played);
        attempts_T = findViewById(R.id.total_attempt);
        bestAttempts_T = findViewById(R.id.total_best_attempt);
        time_T = findViewById(R.id.total_time);
        bestTime_T = findViewById(R.id.total_best_time);
        hints_T = findViewById(R.id.total_hints);

        //Le bandeau des statistiques par défaut est le bandeau global
        globalImage = getResources().getDrawable(R.drawable.bandeau_stat_global);
        // When the skin preference is non-zero, changeSkin overwrites these default drawables with
        // the skinned ones.
        easyImage = getResources().getDrawable(R.drawable.bandeau_stat_easy);
        hardImage = getResources().getDrawable(R.drawable.bandeau_stat_hard);

        //Init Easy ==================================================================================================================
        //6 Couleurs
        int played_E6 =  preferences.getInt("nbParties_E6", 0);
        // Multiplying by 10, rounding and dividing by 10 keeps one decimal, e.g. a stored 3.46
        // becomes 34.6, rounds to 35 and shows as 3.5.
        float attempts_E6 = Math.round(preferences.getFloat("nbTenta_E6", 0) * 10) / (float)10.0;
        int bestAttempts_E6 = preferences.getInt("bestTenta_E6", 0);
        String pickTime = preferences.getString("time_E6", "00:00:00");
        // The precise value in seconds is preferred, and the parsed string is only the fallback;
        // stringToFloat still runs on every call because Java evaluates the argument first, so the
        // stored string must split into three integer fields.
        Float pickTime_U = preferences.getFloat("time_E6_precis", stringToFloat(pickTime));
        String bestTime_E6 = preferences.getString("bestTime_E6", "00:00:00");
        int hints_E6 = preferences.getInt("hints_E6", 0);

        //5 couleurs
        int played_E5 = preferences.getInt("nbParties_E5", 0);
        float attempts_E5 = Math.round(preferences.getFloat("nbTenta_E5", 0) * 10) / (float)10.0;
        int bestAttempts_E5 = preferences.getInt("bestTenta_E5", 0);
        String pickTime5 = preferences.getString("time_E5", "00:00:00");
        Float pickTime_U5 = preferences.getFloat("time_E5_precis", stringToFloat(pickTime5));
        String bestTime_E5 = preferences.getString("bestTime_E5", "00:00:00");
        int hints_E5 = preferences.getInt("hints_E5", 0);

        //4 couleurs
        int played_E4 = preferences.getInt("nbParties_E4", 0);
        float attempts_E4 = Math.round(preferences.getFloat("nbTenta_E4", 0) * 10) / (float)10.0;
        int bestAttempts_E4 = preferences.getInt("bestTenta_E4", 0);
        String pickTime4 = preferences.getString("time_E4", "00:00:00");
        Float pickTime_U4 = preferences.getFloat("time_E4_precis", stringToFloat(pickTime4));
        String bestTime_E4 = preferences.getString("bestTime_E4", "00:00:00");
        int hints_E4 = preferences.getInt("hints_E4", 0);

        //Init Hard ==================================================================================================================
        //6 couleurs
        int played_H6 =  preferences.getInt("nbParties_H6", 0);
        float attempts_H6 = Math.round(preferences.getFloat("nbTenta_H6", 0) * 10) / (float)10.0;
        int bestAttempts_H6 = preferences.getInt("bestTenta_H6", 0);
        String pickTime6 = preferences.getString("time_H6", "00:00:00");
        Float pickTime_U6 = preferences.getFloat("time_H6_precis", stringToFloat(pickTime6));
        String bestTime_H6 = preferences.getString("bestTime_H6", "00:00:00");
        int hints_H6 = preferences.getInt("hints_H6", 0);

        //5 couleurs
        int played_H5 =  preferences.getInt("nbParties_H5", 0);
        float attempts_H5 = Math.round(preferences.getFloat("nbTenta_H5", 0) * 10) / (float)10.0;
        int bestAttempts_H5 = preferences.getInt("bestTenta_H5", 0);
        String pickTime_5 = preferences.getString("time_H5", "00:00:00");
        Float pickTime_U_5 = preferences.getFloat("time_H5_precis", stringToFloat(pickTime_5));
        String bestTime_H5 = preferences.getString("bestTime_H5", "00:00:00");
        int hints_H5 = preferences.getInt("hints_H5", 0);

        //4 couleurs
        int played_H4 =  preferences.getInt("nbParties_H4", 0);
        float attempts_H4 = Math.round(preferences.getFloat("nbTenta_H4", 0) * 10) / (float)10.0;
        int bestAttempts_H4 = preferences.getInt("bestTenta_H4", 0);
        String pickTime_4 = preferences.getString("time_H4", "00:00:00");
        Float pickTime_U_4 = preferences.getFloat("time_H4_precis", stringToFloat(pickTime_4));
        String bestTime_H4 = preferences.getString("bestTime_H4", "00:00:00");
        int hints_H4 = preferences.getInt("hints_H4", 0);

        //Init Global ================================================================================================================
        //6 couleurs
        int played_G6 = played_E6 + played_H6;
        // Per-colour averages are combined by weighting each by its games played, e.g. 4 easy
        // games at 3.5 and 1 hard game at 6.0 give (14 + 6) * 10 / 5 = 40, shown as 4.0; with no
        // games the float expression is 0/0 = NaN, Math.round turns that into 0, and the cell
        // shows 0.0.
        float attempts_G6 = Math.round(((played_E6 * attempts_E6) + (played_H6 * attempts_H6)) * 10 / played_G6) / (float)10.0;
        // A zero best count means no game was recorded, so bestAttempt returns the smaller
        // non-zero value, e.g. (0, 7) gives 7.
        int bestAttempts_G6 = bestAttempt(bestAttempts_E6, bestAttempts_H6);
        // The Float arguments unbox and the int counts widen, so this resolves to the float
        // overload, which averages the precise seconds.
        String time_G6 = moyenneTime(pickTime_U, pickTime_U6, played_E6, played_H6);
        String bestTime_G6 = bestTime(bestTime_E6, bestTime_H6);
        int hints_G6 = hints_E6 + hints_H6;

        //5 couleurs
        int played_G5 = played_E5 + played_H5;
        float attempts_G5 = Math.round(((played_E5 * attempts_E5) + (played_H5 * attempts_H5)) * 10 / played_G5) / (float)10.0;
        int bestAttempts_G5 = bestAttempt(bestAttempts_E5, bestAttempts_H5);
        String time_G5 = moyenneTime(pickTime_U5, pickTime_U_5, played_E5, played_H5);
        String bestTime_G5 = bestTime(bestTime_E5, bestTime_H5);
        int hints_G5 = hints_E5 + hints_H5;

        //4 couleurs
        int played_G4 = played_E4 + played_H4;
        float attempts_G4 = Math.round(((played_E4 * attempts_E4) + (played_H4 * attempts_H4)) * 10 / played_G4) / (float)10.0;
        int bestAttempts_G4 = bestAttempt(bestAttempts_E4, bestAttempts_H4);
        String time_G4 = moyenneTime(pickTime_U4, pickTime_U_4, played_E4, played_H4);
        String bestTime_G4 = bestTime(bestTime_E4, bestTime_H4);
        int hints_G4 = hints_E4 + hints_H4;

        //Easy
        int played_ET = played_E4 + played_E5 + played_E6;
        // The mode total weights the three colour averages by their counts, so it equals the
        // average over all games of that mode.
        float attempts_ET = Math.round(((played_E4 * attempts_E4) + (played_E5 * attempts_E5) + (played_E6 * attempts_E6)) * 10/ played_ET) / (float)10.0;
        // Nesting the two-argument helper gives the smallest non-zero value of the three.
        int bestAttempts_ET = bestAttempt(bestAttempt(bestAttempts_E4, bestAttempts_E5), bestAttempts_E6);
        // moyenneTime3 weights the three precise times by their counts, so a colour count with no
        // games adds nothing to the result.
        String time_ET = moyenneTime3(pickTime_U4, pickTime_U5, pickTime_U, played_E4, played_E5, played_E6);
        String bestTime_ET = bestTime(bestTime(bestTime_E4, bestTime_E5), bestTime_E6);
        int hints_ET = hints_E4 + hints_E5 + hints_E6;

        //Hard
        int played_HT = played_H4 + played_H5 + played_H6;
        float attempts_HT = Math.round(((played_H4 * attempts_H4) + (played_H5 * attempts_H5) + (played_H6 * attempts_H6)) * 10/ played_HT) / (float)10.0;
        int bestAttempts_HT = bestAttempt(bestAttempt(bestAttempts_H4, bestAttempts_H5), bestAttempts_H6);
        String time_HT = moyenneTime3(pickTime_U_4, pickTime_U_5, pickTime_U6, played_H4, played_H5, played_H6);
        String bestTime_HT = bestTime(bestTime(bestTime_H4, bestTime_H5), bestTime_H6);
        int hints_HT = hints_H4 + hints_H5 + hints_H6;

        //Total
        int played_GT = played_ET + played_HT;
        // Weighting the two mode averages by their counts gives the average over every game,
        // though it reuses the already rounded one-decimal mode values.
        float attempts_GT = Math.round(((played_ET * attempts_ET) + (played_HT * attempts_HT)) * 10 / played_GT) / (float)10.0;
        int bestAttempts_GT = bestAttempt(bestAttempts_ET, bestAttempts_HT);
        // time_ET and time_HT are already H:M:S strings, so this calls the String overload, which
        // parses them back into seconds and truncates the weighted average.
        String time_GT = moyenneTime(time_ET, time_HT, played_ET, played_HT);
        String bestTime_GT = bestTime(bestTime_ET, bestTime_HT);
        int hints_GT = hints_HT + hints_ET;

        //afficher ==================================================================================================================
        played_6.setText(Integer.toString(played_G6));
        attempts_6.setText(Float.toString(attempts_G6));
        bestAttempts_6.setText(Integer.toString(bestAttempts_G6));
        time_6.setText(time_G6);
        bestTime_6.setText(bestTime_G6);
        hints_6.setText(Integer.toString(hints_G6));

        played_5.setText(Integer.toString(played_G5));
        attempts_5.setText(Float.toString(attempts_G5));
        bestAttempts_5.setText(Integer.toString(bestAttempts_G5));
        time_5.setText(time_G5);
        bestTime_5.setText(bestTime_G5);
        hints_5.setText(Integer.toString(hints_G5));

        played_4.setText(Integer.toString(played_G4));
        attempts_4.setText(Float.toString(attempts_G4));
        bestAttempts_4.setText(Integer.toString(bestAttempts_G4));
        time_4.setText(time_G4);
        bestTime_4.setText(bestTime_G4);
        hints_4.setText(Integer.toString(hints_G4));

        played_T.setText(Integer.toString(played_GT));
        attempts_T.setText(Float.toString(attempts_GT));
        bestAttempts_T.setText(Integer.toString(bestAttempts_GT));
        time_T.setText(time_GT);
        bestTime_T.setText(bestTime_GT);
        hints_T.setText(Integer.toString(hints_GT));


        retour.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                son_caseActive.start();
                // Calls the inherited back handling directly, which ends this screen after the
                // sound starts.
                Stats.super.onBackPressed();
            }
        });

        global.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                son_bouton.start();
                // Rewrites every cell from values computed once in onCreate, so the numbers don't
                // change until the activity is created again.
                bandeau.setImageDrawable(globalImage);
                played_6.setText(Integer.toString(played_G6));
                attempts_6.setText(Float.toString(attempts_G6));
                bestAttempts_6.setText(Integer.toString(bestAttempts_G6));
                time_6.setText(time_G6);
                bestTime_6.setText(bestTime_G6);
                hints_6.setText(Integer.toString(hints_G6));

                played_5.setText(Integer.toString(played_G5));
                attempts_5.setText(Float.toString(attempts_G5));
                bestAttempts_5.setText(Integer.toString(bestAttempts_G5));
                time_5.setText(time_G5);
                bestTime_5.setText(bestTime_G5);
                hints_5.setText(Integer.toString(hints_G5));

                played_4.setText(Integer.toString(played_G4));
                attempts_4.setText(Float.toString(attempts_G4));
                bestAttempts_4.setText(Integer.toString(bestAttempts_G4));
                time_4.setText(time_G4);
                bestTime_4.setText(bestTime_G4);
                hints_4.setText(Integer.toString(hints_G4));

                played_T.setText(Integer.toString(played_GT));
                attempts_T.setText(Float.toString(attempts_GT));
                bestAttempts_T.setText(Integer.toString(bestAttempts_GT));
                time_T.setText(time_GT);
                bestTime_T.setText(bestTime_GT);
                hints_T.setText(Integer.toString(hints_GT));
            }
        });

        easy.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                son_bouton.start();
                bandeau.setImageDrawable(easyImage);
                played_6.setText(Integer.toString(played_E6));
                attempts_6.setText(Float.toString(attempts_E6));
                bestAttempts_6.setText(Integer.toString(bestAttempts_E6));
                // Per-mode times are formatted from the precise seconds rather than shown as the
                // stored strings, so both views round the same way.
                time_6.setText(floatToString(pickTime_U));
                bestTime_6.setText(bestTime_E6);
                hints_6.setText(Integer.toString(hints_E6));

                played_5.setText(Integer.toString(played_E5));
                attempts_5.setText(Float.toString(attempts_E5));
                bestAttempts_5.setText(Integer.toString(bestAttempts_E5));
                time_5.setText(floatToString(pickTime_U5));
                bestTime_5.setText(bestTime_E5);
                hints_5.setText(Integer.toString(hints_E5));

                played_4.setText(Integer.toString(played_E4));
                attempts_4.setText(Float.toString(attempts_E4));
                bestAttempts_4.setText(Integer.toString(bestAttempts_E4));
                time_4.setText(floatToString(pickTime_U4));
                bestTime_4.setText(bestTime_E4);
                hints_4.setText(Integer.toString(hints_E4));

                played_T.setText(Integer.toString(played_ET));
                attempts_T.setText(Float.toString(attempts_ET));
                bestAttempts_T.setText(Integer.toString(bestAttempts_ET));
                time_T.setText(time_ET);
                bestTime_T.setText(bestTime_ET);
                hints_T.setText(Integer.toString(hints_ET));
            }
        });

        hard.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                son_bouton.start();
                bandeau.setImageDrawable(hardImage);
                played_6.setText(Integer.toString(played_H6));
                attempts_6.setText(Float.toString(attempts_H6));
                bestAttempts_6.setText(Integer.toString(bestAttempts_H6));
                // Hard mode follows the same cell order as easy mode, using the hard variables
                // read above.
                time_6.setText(floatToString(pickTime_U6));
                bestTime_6.setText(bestTime_H6);
                hints_6.setText(Integer.toString(hints_H6));

                played_5.setText(Integer.toString(played_H5));
                attempts_5.setText(Float.toString(attempts_H5));
                bestAttempts_5.setText(Integer.toString(bestAttempts_H5));
                time_5.setText(floatToString(pickTime_U_5));
                bestTime_5.setText(bestTime_H5);
                hints_5.setText(Integer.toString(hints_H5));

                played_4.setText(Integer.toString(played_H4));
                attempts_4.setText(Float.toString(attempts_H4));
                bestAttempts_4.setText(Integer.toString(bestAttempts_H4));
                time_4.setText(floatToString(pickTime_U_4));
                bestTime_4.setText(bestTime_H4);
                hints_4.setText(Integer.toString(hints_H4));

                played_T.setText(Integer.toString(played_HT));
                attempts_T.setText(Float.toString(attempts_HT));
                bestAttempts_T.setText(Integer.toString(bestAttempts_HT));
                time_T.setText(time_HT);
                bestTime_T.setText(bestTime_HT);
                hints_T.setText(Integer.toString(hints_HT));
            }
        });

        // The skin index is copied to the shared constant that changeSkin reads; skin 0 keeps the
        // drawables from the layout and the defaults loaded above.
        int skin = preferences.getInt("skin", 0);
        Constants.nbSkinDefault = skin;
        if(skin != 0)
            changeSkin();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees both players created in onCreate.
        son_bouton.release();
        son_caseActive.release();
    }

    /**
     * Averages two H:M:S strings weighted by their game counts ma and mb, and returns the result
     * as a zero-padded H:M:S string.
     */
    public String moyenneTime(String timeA, String timeB, int ma, int mb)
    {
        int   temp1 = 0;
        int   temp2 = 0;
        String[] tmp1;
        String[] tmp2;
        // With no games at all the result is zero time; if only one side has games, its time is
        // returned unchanged without parsing.
        if ( (ma + mb) < 1)
            return "00:00:00";
        else if (ma < 1)
            return timeB;
        else if (mb < 1)
            return timeA;
        else
        {
            tmp1 = timeA.split(":");
            temp1 = (Integer.parseInt(tmp1[0]) * 3600) + (Integer.parseInt(tmp1[1]) * 60) + Integer.parseInt(tmp1[2]);
            tmp2 = timeB.split(":");
            temp2 = (Integer.parseInt(tmp2[0]) * 3600) + (Integer.parseInt(tmp2[1]) * 60) + Integer.parseInt(tmp2[2]);
            // Integer division truncates, e.g. "00:01:00" with ma = 1 and "00:02:00" with mb = 2
            // give (60 + 240) / 3 = 100 seconds.
            int averageTime_U = ((temp1 * ma) + (temp2 * mb)) / (ma + mb);
            // Each field is padded to two digits, so 100 seconds becomes "00:01:40"; hours of 100
            // or more simply print all their digits.
            String output = (averageTime_U/3600) < 10 ? "0" + averageTime_U/3600 : "" + averageTime_U/3600;
            output       += (averageTime_U%3600/60) < 10 ? (":0" + averageTime_U%3600/60) : (":" + averageTime_U%3600/60);
            output       += (averageTime_U%60) < 10 ? (":0" + averageTime_U%60) : (":" + averageTime_U%60);
            return output;
        }
    }

    /**
     * Float form of the two-way weighted average: the inputs are seconds, and rounding to whole
     * seconds happens only when the string is built.
     */
    public String moyenneTime(float timeA_U, float timeB_U, float ma, float mb)
    {
        float averageTime_U   = 0;
        String averageTime;

        // The same fallbacks as the String overload: zero time when no games, and otherwise the
        // single side that has games, formatted by floatToString.
        if ( (ma + mb) < 1)
            averageTime = "00:00:00";
        else if ( ma < 1)
            averageTime = floatToString(timeB_U);
        else if ( mb < 1)
            averageTime = floatToString(timeA_U);
        else
        {
            // E.g. 90.4 s over 2 games and 120 s over 1 game gives (180.8 + 120) / 3 ≈ 100.27,
            // which rounds to 100 and prints "00:01:40".
            averageTime_U         = ((timeA_U * ma) + (timeB_U * mb)) / (ma + mb);

            // Math.round on a float returns an int, so the divisions and modulos below are integer
            // arithmetic on whole seconds.
            String output        = (Math.round(averageTime_U)/3600) < 10 ? "0" + Math.round(averageTime_U)/3600 : "" + Math.round(averageTime_U)/3600;
            output              += (Math.round(averageTime_U)%3600/60) < 10 ? (":0" + (Math.round(averageTime_U)%3600)/60) : (":" + Math.round(averageTime_U)%3600/60);
            output              += (Math.round(averageTime_U)%60) < 10 ? (":0" + Math.round(averageTime_U)%60) : (":" + Math.round(averageTime_U)%60);
            averageTime          = output;
        }

        return averageTime;
    }

    /**
     * Three-way weighted average of precise times in seconds, used for a whole mode across its
     * colour counts.
     */
    public String moyenneTime3(float timeA_U, float timeB_U, float timeC_U, float ma, float mb, float mc)
    {
        float   averageTime_U   = 0;
        String averageTime;

        // If two of the three counts are zero, the remaining time is returned as is; if only one
        // is zero, the general formula below handles it because that weight is zero.
        if ( (ma + mb + mc) < 1)
            averageTime = "00:00:00";
        else if ( (ma + mb) < 1)
            averageTime = floatToString(timeC_U);
        else if ( (mb + mc) < 1)
            averageTime = floatToString(timeA_U);
        else if ( (ma + mc) < 1)
            averageTime = floatToString(timeB_U);
        else
        {
            // E.g. times 100, 200 and 300 s with counts 1, 1 and 2 give (100 + 200 + 600) / 4 =
            // 225 s, printed as "00:03:45".
            averageTime_U         = ((timeA_U * ma) + (timeB_U * mb) + (timeC_U * mc)) / (ma + mb + mc);

            String output        = (Math.round(averageTime_U)/3600) < 10 ? "0" + Math.round(averageTime_U)/3600 : "" + Math.round(averageTime_U)/3600;
            output              += (Math.round(averageTime_U)%3600/60) < 10 ? (":0" + (Math.round(averageTime_U)%3600)/60) : (":" + Math.round(averageTime_U)%3600/60);
            output              += (Math.round(averageTime_U)%60) < 10 ? (":0" + Math.round(averageTime_U)%60) : (":" + Math.round(averageTime_U)%60);
            averageTime          = output;
        }

        return averageTime;
    }

    /**
     * Formats a count of seconds as zero-padded H:M:S after rounding to the nearest second.
     */
    public String floatToString(float floatTime)
    {
        int averageTime_U = Math.round(floatTime);
        // E.g. 3725.4 rounds to 3725: 3725 / 3600 = 1 gives "01", 125 / 60 = 2 gives ":02", and
        // 3725 % 60 = 5 gives ":05", so the result is "01:02:05".
        String output        = (averageTime_U/3600) < 10 ? "0" + averageTime_U/3600 : "" + averageTime_U/3600;
        output              += (averageTime_U%3600/60) < 10 ? (":0" + averageTime_U%3600/60) : (":" + averageTime_U%3600/60);
        output              += (averageTime_U%60) < 10 ? (":0" + averageTime_U%60) : (":" + averageTime_U%60);
        return output;
    }

    /**
     * Inverse of floatToString for whole seconds: "01:02:05" becomes 3600 + 120 + 5 = 3725.
     */
    public float stringToFloat(String stringTime)
    {
        String[] secondes = stringTime.split(":");
        // The string must have at least three colon-separated integer fields; otherwise split or
        // parseInt throws.
        return Integer.parseInt(secondes[0]) * 3600 + Integer.parseInt(secondes[1]) * 60 + Integer.parseInt(secondes[2]);
    }

    /**
     * Returns the shorter of two H:M:S best times, where "00:00:00" means no time is recorded.
     */
    public String bestTime(String timeA, String timeB)
    {
        int   temp1 = 0;
        int   temp2 = 0;
        String[] tmp1;
        String[] tmp2;
        String bestTime = timeA;

        tmp1 = timeA.split(":");
        temp1 = (Integer.parseInt(tmp1[0]) * 3600) + (Integer.parseInt(tmp1[1]) * 60) + Integer.parseInt(tmp1[2]);
        tmp2 = timeB.split(":");
        temp2 = (Integer.parseInt(tmp2[0]) * 3600) + (Integer.parseInt(tmp2[1]) * 60) + Integer.parseInt(tmp2[2]);

        // A zero side is skipped so it never counts as fastest, e.g. "00:01:30" against "00:00:00"
        // returns "00:01:30"; when the two are equal, timeA is kept.
        if ( (temp1 + temp2) < 1)
            bestTime = timeA;
        else if (temp1 < 1)
            bestTime = timeB;
        else if (temp2 < 1)
            bestTime = timeA;
        else if (temp1 > temp2)
            bestTime = timeB;
        else
            bestTime = timeA;

        return bestTime;
    }

    /**
     * Loads the skin returned for Constants.nbSkinDefault, set by onCreate from "skin". The strip
     * images are reassigned here, so the global, easy and hard listeners show the skinned
     * drawables. This call comes after the listeners are set, which works because they read the
     * fields when clicked, not when created.
     */
    private void changeSkin()
    {
        SkinMenu skinStat = Utils.getSkinsMenu(Constants.nbSkinDefault);
        ImageView imageBandeau = findViewById(R.id.bandeau);
        ConstraintLayout layout = findViewById(R.id.menu);

        layout.setBackground(getResources().getDrawable(skinStat.getBackground()));

        // The display name of the default locale's language, in that language, matches this string
        // only for French, so every other language gets the English strip images.
        if (Locale.getDefault().getDisplayLanguage().equals("français"))
        {
            globalImage = getResources().getDrawable(skinStat.getStatGlobalFR());
            easyImage = getResources().getDrawable(skinStat.getStatEasyFR());
            hardImage = getResources().getDrawable(skinStat.getStatHardFR());
            // Resets the visible strip to the skinned global image, matching the global values
            // that onCreate put in the cells.
            imageBandeau.setImageDrawable(globalImage);

        }
        else
        {
            globalImage = getResources().getDrawable(skinStat.getStatGlobalEN());
            easyImage = getResources().getDrawable(skinStat.getStatEasyEN());
            hardImage = getResources().getDrawable(skinStat.getStatHardEN());
            imageBandeau.setImageDrawable(globalImage);
        }

        retour.setBackground(getResources().getDrawable(skinStat.getRetour()));
    }

    /**
     * Smaller of two best attempt counts, with 0 meaning no record, e.g. (5, 3) gives 3 and (0, 0)
     * gives 0.
     */
    public int bestAttempt(int attemptA, int attemptB)
    {
        // The zero checks run before the comparison, so a missing record on one side never wins as
        // the minimum.
        if ( (attemptA + attemptB) < 1)
            return 0;
        else if ( (attemptA < 1) )
            return attemptB;
        else if ( (attemptB < 1) )
            return attemptA;
        else
        {
            if (attemptA < attemptB)
                return attemptA;
            else
                return attemptB;
        }
    }
}
