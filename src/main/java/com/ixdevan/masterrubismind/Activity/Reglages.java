/*
 * Provides the settings screen: changing the nickname through Classement, switching click sounds
 * on or off, and switching between colours and numbers on the rubies. The volume is stored as 1.0
 * or 0.0 under "volume", and the display mode as a boolean under "isRubisColor". Each click
 * handler reads the stored value again, writes its opposite and relabels its button. Two
 * MediaPlayers created in initSound at the end of onCreate play the click sounds and are released
 * in onDestroy.
 */
package com.ixdevan.masterrubismind.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdevan.masterrubismind.R;
import com.ixdevan.masterrubismind.Utils.Utils;

public class Reglages extends AppCompatActivity {
    ImageView bandeau;
    private Button button_pseudo, button_sound, button_retour, button_showNumbers;
    private float volume;
    private TextView current_pseudo, titre;
    MediaPlayer son_bouton, son_bouton2;
    private boolean isRubisColor;
    SharedPreferences preferences;
    /**
     * Static, so it is shared by every instance and rebound to the current preferences in each
     * onCreate.
     */
    static SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reglages);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preferences.edit();

        button_retour = findViewById(R.id.button_retour_settings);
        button_pseudo = findViewById(R.id.button_pseudo);
        button_sound = findViewById(R.id.button_sound_settings);
        button_showNumbers = findViewById(R.id.button_show_numbers);
        current_pseudo = findViewById(R.id.textView_current_pseudo);
        titre = findViewById(R.id.textView);
        bandeau = findViewById(R.id.bandeau);

        // Shows an empty nickname until one has been saved.
        current_pseudo.setText(preferences.getString("pseudo", ""));

        // Afficher les chiffres ou la couleur dans les pointes des rubis.
        isRubisColor = preferences.getBoolean("isRubisColor", true);
        // When colours are shown (the default, true), the button offers afficher_les_chiffres;
        // otherwise it offers affichage_des_couleurs.
        if (isRubisColor) {
            button_showNumbers.setText(getResources().getString(R.string.afficher_les_chiffres));
        }
        if (!isRubisColor) {
            button_showNumbers.setText(getResources().getString(R.string.affichage_des_couleurs));
        }

        // Le volume
        volume = preferences.getFloat("volume", 1.0f);
        // Only the exact values 1.0 and 0.0 relabel the button; any other stored value keeps the
        // layout's text.
        if (volume == 1.0f) {
            button_sound.setText(getResources().getString(R.string.ACTIVER));
        }
        if (volume == 0.0f) {
            button_sound.setText(getResources().getString(R.string.DESACTIVER));
        }

        button_pseudo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The players are created by initSound at the end of onCreate, before any click
                // can reach this handler.
                son_bouton.start();
                Intent intent = new Intent(Reglages.this, Classement.class);
                // Both branches open Classement. The extra tells it whether to offer a nickname
                // change or to report that there is no connection.
                if (Utils.isConnected(Reglages.this)) {
                    intent.putExtra("changePseudo", true);
                    startActivity(intent);
                } else {
                    intent.putExtra("noConnexion", true);
                    startActivity(intent);
                }
            }
        });

        button_retour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                son_bouton2.start();
                Intent intent = new Intent(Reglages.this, ChoixLevel.class);
                startActivity(intent);
            }
        });


        button_sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The local volume keeps the value read here, so the two checks cannot both run.
                // With 1.0 stored, the first branch writes 0.0, but volume is still 1.0, so the
                // second branch is skipped.
                volume = preferences.getFloat("volume", 1.0f);
                if (volume == 1.0f) {
                    editor.putFloat("volume", 0.0f); editor.apply();
                    son_bouton.setVolume(0.0f, 0.0f);
                    son_bouton2.setVolume(0.0f, 0.0f);
                    button_sound.setText(getResources().getString(R.string.DESACTIVER));
                }

                if (volume == 0.0f) {
                    editor.putFloat("volume", 1.0f); editor.apply();
                    son_bouton.setVolume(1.0f, 1.0f);
                    son_bouton2.setVolume(1.0f, 1.0f);
                    button_sound.setText(getResources().getString(R.string.ACTIVER));

                }
                // Played after the change, so switching the sound off plays this click at volume
                // 0.
                son_bouton.start();
            }
        });


        button_showNumbers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                son_bouton.start();
                // Same pattern as the sound toggle: isRubisColor keeps the value read here, so
                // only one of the two branches flips the stored flag.
                isRubisColor = preferences.getBoolean("isRubisColor", true);
                if (isRubisColor) {
                    editor.putBoolean("isRubisColor", false); editor.apply();
                    button_showNumbers.setText(getResources().getString(R.string.affichage_des_couleurs));
                }
                if (!isRubisColor) {
                    editor.putBoolean("isRubisColor", true); editor.apply();
                    button_showNumbers.setText(getResources().getString(R.string.afficher_les_chiffres));
                }
            }
        });

        initSound();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees both players created in initSound.
        son_bouton.release();
        son_bouton2.release();
    }


    public void initSound() {
        //initialisation du volume
        float volumeInit = preferences.getFloat("volume", 1.0f);
        son_bouton = MediaPlayer.create(this, R.raw.interupteur_on);
        son_bouton2 = MediaPlayer.create(this, R.raw.interupteur_off);
        son_bouton.setVolume(volumeInit, volumeInit);
        son_bouton2.setVolume(volumeInit, volumeInit);

    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            //Taille de texte du titre
            titre.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (bandeau.getHeight() * 0.25));
        }
    }
}
