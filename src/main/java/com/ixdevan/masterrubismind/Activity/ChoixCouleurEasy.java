/*
 * Screen where the player picks 4, 5 or 6 colors for an easy game; the pick starts Jeu with NIVEAU
 * true and NBGUESS set to that count. onCreate reads the stored volume and skin, sends the back
 * button to ChoixLevel and hides all four buttons. Each time the window gains focus, transition
 * slides the color buttons in and fades the back button in, and the button text is sized from the
 * measured button height. Every press plays a switch sound through startSound at the stored
 * volume. The skin index is written to the shared Constants.nbSkinDefault before changeSkin reads
 * it back.
 */
package com.ixdevan.masterrubismind.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixdevan.masterrubismind.Models.SkinMenu;
import com.ixdevan.masterrubismind.R;
import com.ixdevan.masterrubismind.Utils.Constants;
import com.ixdevan.masterrubismind.Utils.Utils;

public class ChoixCouleurEasy extends AppCompatActivity {
    Button retour = null;
    Button color4 = null;
    Button color5 = null;
    Button color6;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;


    /**
     * Volume for both channels of every sound, read from the "volume" preference in onCreate; 1 is
     * used when nothing is stored.
     */
    float volume = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preferences.edit();
        // Read before any button can be pressed, since startSound passes this value to setVolume
        // on each player it makes.
        volume = preferences.getFloat("volume", 1);

        retour = findViewById(R.id.button_retour); //bouton retour
        color4 = findViewById(R.id.button_color4);
        color5 = findViewById(R.id.button_color5);
        color6 = findViewById(R.id.button_color6);

        // ECOUTE DU BOUTON RETOUR
        retour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view is the back button, so startSound plays the off sound here.
                startSound(retour);

                Intent menu = new Intent(ChoixCouleurEasy.this, ChoixLevel.class);
                startActivity(menu);
            }
        });
        // Hidden so that nothing shows until transition makes the buttons visible once the window
        // has focus.
        retour.setVisibility(View.INVISIBLE); // pour l'animation des boutons
        color4.setVisibility(View.INVISIBLE);
        color5.setVisibility(View.INVISIBLE);
        color6.setVisibility(View.INVISIBLE);

        // A skin of 0 keeps the drawables from the layout; any other value has changeSkin replace
        // them.
        int skin = preferences.getInt("skin", 0);
        Constants.nbSkinDefault = skin;
        if (skin != 0)
            changeSkin();
    }

    /**
     * Plays the "off" switch sound for the back button and the "on" sound for any other view. Two
     * new players are created on every call: the one not played is released at once, the other
     * when it has played.
     */
    public void startSound(View v) {
        MediaPlayer son_bouton_on = MediaPlayer.create(this, R.raw.interupteur_on);
        MediaPlayer son_bouton_off = MediaPlayer.create(this, R.raw.interupteur_off);
        son_bouton_off.setVolume(volume, volume);
        son_bouton_on.setVolume(volume, volume);
        son_bouton_off.setOnCompletionListener(MediaPlayer::release);
        son_bouton_on.setOnCompletionListener(MediaPlayer::release);
        switch (v.getId()) {
            case R.id.button_retour:
                son_bouton_off.start();
                son_bouton_on.release();
                break;
            default:
                son_bouton_on.start();
                son_bouton_off.release();
                break;
        }
    }

    /**
     * Maps the three color buttons to a new Jeu with NIVEAU true and NBGUESS 4, 5 or 6. Any other
     * view starts nothing but still gets the on sound, because startSound runs after the switch
     * for every view.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_color4:
                Intent menu4 = new Intent(ChoixCouleurEasy.this, Jeu.class);
                menu4.putExtra("NIVEAU", true);
                menu4.putExtra("NBGUESS", 4);
                startActivity(menu4);
                break;
            case R.id.button_color5:
                Intent menu5 = new Intent(ChoixCouleurEasy.this, Jeu.class);
                menu5.putExtra("NIVEAU", true);
                menu5.putExtra("NBGUESS", 5);
                startActivity(menu5);
                break;
            case R.id.button_color6:
                Intent menu6 = new Intent(ChoixCouleurEasy.this, Jeu.class);
                menu6.putExtra("NIVEAU", true);
                menu6.putExtra("NBGUESS", 6);
                startActivity(menu6);
                break;
        }
        startSound(v);
    }

    /**
     * Runs on each focus gain, so the slide-in replays whenever the screen comes back into focus.
     * Sizing happens here because the buttons have been measured by then; a button 200 px high
     * gets text 70 px high.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            transition();
            color4.setTextSize(TypedValue.COMPLEX_UNIT_PX, color4.getHeight() * 0.35f);
            color5.setTextSize(TypedValue.COMPLEX_UNIT_PX, color5.getHeight() * 0.35f);
            color6.setTextSize(TypedValue.COMPLEX_UNIT_PX, color6.getHeight() * 0.35f);
        }
    }

    public void transition() {
        // Start offsets are 1.5 button widths to the side: a color4 that is 300 px wide starts at
        // -450 px, a color5 of the same width at +450 px, and both end at their layout position.
        float dxColor4 = -color4.getWidth() * 1.5f;
        float dxColor5 = color5.getWidth() * 1.5f;

        TranslateAnimation slideFromLeft = new TranslateAnimation(dxColor4, 0, 0, 0);
        TranslateAnimation slideFromRight = new TranslateAnimation(dxColor5, 0, 0, 0);
        slideFromLeft.setInterpolator(new OvershootInterpolator());
        slideFromRight.setInterpolator(new OvershootInterpolator());
        slideFromLeft.setDuration(400);
        slideFromRight.setDuration(400);

        color4.startAnimation(slideFromLeft);
        color5.startAnimation(slideFromRight);
        // color6 reuses animation slideFromLeft, so it slides in from the left by color4's width.
        color6.startAnimation(slideFromLeft);
        // Made visible just after the animations start, which undoes the INVISIBLE state set in
        // onCreate.
        color4.setVisibility(View.VISIBLE);
        color5.setVisibility(View.VISIBLE);
        color6.setVisibility(View.VISIBLE);

        // The back button fades from fully transparent to opaque over the same 400 ms as the
        // slides.
        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(400);
        retour.startAnimation(fadeIn);
        retour.setVisibility(View.VISIBLE);
    }

    private void changeSkin() {
        // Loads the skin for Constants.nbSkinDefault, which onCreate has set from "skin".
        SkinMenu skinMenu = Utils.getSkinsMenu(Constants.nbSkinDefault);
        ImageView titre = findViewById(R.id.titre);
        ConstraintLayout menu = findViewById(R.id.menu);

        // The background, the easy title, the green button image for all three color buttons and
        // the back image all come from the same SkinMenu.
        menu.setBackground(getResources().getDrawable(skinMenu.getBackground()));
        titre.setImageDrawable(getResources().getDrawable(skinMenu.getTitreEasy()));
        color4.setBackground(getResources().getDrawable(skinMenu.getBoutonVert()));
        color5.setBackground(getResources().getDrawable(skinMenu.getBoutonVert()));
        color6.setBackground(getResources().getDrawable(skinMenu.getBoutonVert()));
        retour.setBackground(getResources().getDrawable(skinMenu.getRetour()));
    }

}
