/*
 * Screen for choosing the kind of challenge. The speed and reflection buttons open
 * TableauChallenges with "challenge_type" set to Constants.RAPIDITE or Constants.REFLEXION, rush
 * opens MenuRush, and both the back button and the system back key open ChoixLevel. Two players
 * made once in initSound at the stored volume serve every press and are released in onDestroy.
 * onCreate also applies the stored skin through the shared Constants.nbSkinDefault.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixdevan.masterrubismind.Models.SkinMenu;
import com.ixdevan.masterrubismind.R;
import com.ixdevan.masterrubismind.Utils.Constants;
import com.ixdevan.masterrubismind.Utils.Utils;

public class ChoixTypeChallenge extends AppCompatActivity {
    private Button rapidite;
    private Button reflexion;
    private Button rush;
    Button retour;

    private float volume = 1;

    private MediaPlayer son_bouton;
    private MediaPlayer son_bouton2;

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main10);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preferences.edit();

        // Must come after preferences is assigned, because initSound reads the volume from it.
        initSound();

        rapidite = findViewById(R.id.button_rapidite);
        reflexion = findViewById(R.id.button_reflexion);
        retour = findViewById(R.id.button_retour);
        rush = findViewById(R.id.button_rush);

        rapidite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same on-sound player is started by all three choice buttons.
                son_bouton.start();
                Intent tableau = new Intent(ChoixTypeChallenge.this, TableauChallenges.class);
                tableau.putExtra("challenge_type", Constants.RAPIDITE);
                startActivity(tableau);
            }
        });

        reflexion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                son_bouton.start();
                Intent tableau = new Intent(ChoixTypeChallenge.this, TableauChallenges.class);
                tableau.putExtra("challenge_type", Constants.REFLEXION);
                startActivity(tableau);
            }
        });

        rush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                son_bouton.start();
                Intent menurush = new Intent(ChoixTypeChallenge.this, MenuRush.class);
                startActivity(menurush);
            }
        });

        retour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the back button plays the off sound.
                son_bouton2.start();
                Intent choix = new Intent(ChoixTypeChallenge.this, ChoixLevel.class);
                startActivity(choix);
            }
        });

        // A skin of 0 keeps the layout's drawables; any other value has changeSkin replace them.
        int skin = preferences.getInt("skin", 0);
        Constants.nbSkinDefault = skin;
        if (skin != 0)
            changeSkin();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both players come from initSound, which onCreate always calls, so neither field is unset
        // here.
        son_bouton.release();
        son_bouton2.release();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus){
            // Text is 32% of the measured height, so a button 100 px high gets text 32 px high;
            // heights are known once the window has focus.
            reflexion.setTextSize(TypedValue.COMPLEX_UNIT_PX, reflexion.getHeight() * 0.32f);
            rapidite.setTextSize(TypedValue.COMPLEX_UNIT_PX, rapidite.getHeight() * 0.32f);
            rush.setTextSize(TypedValue.COMPLEX_UNIT_PX, rapidite.getHeight() * 0.32f);
        }
    }

    /**
     * Creates son_bouton with the on sound and son_bouton2 with the off sound, both at the stored
     * volume, with 1 when none is stored.
     */
    public void initSound(){
        volume = preferences.getFloat("volume", 1);
        son_bouton = MediaPlayer.create(ChoixTypeChallenge.this, R.raw.interupteur_on);
        son_bouton2 = MediaPlayer.create(ChoixTypeChallenge.this, R.raw.interupteur_off);
        son_bouton.setVolume(volume, volume);
        son_bouton2.setVolume(volume, volume);
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behavior with a new ChoixLevel activity, the same target as
        // the back button.
        Intent choix = new Intent(ChoixTypeChallenge.this, ChoixLevel.class);
        startActivity(choix);
    }

    private void changeSkin() {
        // onCreate has set the skin index from "skin". The rush button keeps its layout background.
        SkinMenu skinMenu = Utils.getSkinsMenu(Constants.nbSkinDefault);
        ImageView titre = findViewById(R.id.titre);
        ConstraintLayout menu = findViewById(R.id.menu);

        menu.setBackground(getResources().getDrawable(skinMenu.getBackground()));
        titre.setImageDrawable(getResources().getDrawable(skinMenu.getTitreChallenge()));
        rapidite.setBackground(getResources().getDrawable(skinMenu.getBoutonBleu()));
        reflexion.setBackground(getResources().getDrawable(skinMenu.getBoutonBleu()));
        retour.setBackground(getResources().getDrawable(skinMenu.getRetour()));
    }
}
