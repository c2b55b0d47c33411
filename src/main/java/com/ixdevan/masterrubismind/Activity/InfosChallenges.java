/*
 * Shows the details of one challenge received as the Parcelable extra "challenge" and starts Jeu
 * with it when the start button is pressed. The level number is shown as text, and the description
 * comes from a string resource chosen by the challenge's constraint type and, for time challenges,
 * by how the seconds split into minutes. The start sound uses the stored volume and is released in
 * onDestroy.
 */
package com.ixdevan.masterrubismind.Activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdevan.masterrubismind.Models.Challenge;
import com.ixdevan.masterrubismind.R;
import com.ixdevan.masterrubismind.Utils.Constants;

public class InfosChallenges extends AppCompatActivity {

    private TextView level;
    private Button commencer;
    private MediaPlayer son_bouton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main12_challenge);

        float volume = PreferenceManager.getDefaultSharedPreferences(this).getFloat("volume", 1);
        son_bouton = MediaPlayer.create(InfosChallenges.this, R.raw.interupteur_on);
        son_bouton.setVolume(volume,volume);

        // Every later step reads from this challenge, so the calling screen has to supply the
        // extra.
        final Challenge challenge = getIntent().getParcelableExtra("challenge");

        level = findViewById(R.id.level);
        // Concatenating with an empty string turns the level into its text form.
        level.setText(challenge.getLevel()+"");

        TextView text = findViewById(R.id.text_challenge);

        final String nivChallenge;
        if(challenge.isEasy()){
            nivChallenge = "EASY";
        }else{
            nivChallenge ="HARD";
        }

        // For a RAPIDITE challenge the constraint level is a count of seconds; under 60 it is
        // shown as seconds, and any other type uses attempt_challenge_text with the raw constraint
        // level.
        if(challenge.getConstraintType() == Constants.RAPIDITE){
            if(challenge.getConstraintLevel()<60) {
                text.setText( getResources().getString(R.string.time_sec_challenge_text,challenge.getConstraintLevel(),nivChallenge,challenge.getNbColors()));
            }else{
                // Splits seconds into minutes and the remainder: 90 gives 1 min 30 s and
                // time_min_challenge_text, while 120 gives 2 min 0 s and time_1min_challenge_text,
                // which takes no seconds.
                int min = challenge.getConstraintLevel()/60;
                int sec = challenge.getConstraintLevel() - 60 * min;
                if(sec == 0){
                    text.setText(getResources().getString(R.string.time_1min_challenge_text,min,nivChallenge,challenge.getNbColors()));
                }else {
                    text.setText(getResources().getString(R.string.time_min_challenge_text, min, sec, nivChallenge, challenge.getNbColors()));
                }
            }
        }else{

            text.setText(getResources().getString(R.string.attempt_challenge_text,challenge.getConstraintLevel(), nivChallenge, challenge.getNbColors()));
        }

        commencer = findViewById(R.id.commencer_challenge);
        commencer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The challenge goes on to Jeu together with its color count as NBGUESS.
                    son_bouton.start();
                    Intent jeu = new Intent(InfosChallenges.this, Jeu.class);
                    jeu.putExtra("challenge", challenge);
                    jeu.putExtra("NBGUESS", challenge.getNbColors());
                    startActivity(jeu);
            }
        });


    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus){
            // Text is 40% of the measured height, so a view 150 px high gets text 60 px high.
            level.setTextSize(TypedValue.COMPLEX_UNIT_PX, level.getHeight() * 0.4f);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        son_bouton.release();
    }

}
