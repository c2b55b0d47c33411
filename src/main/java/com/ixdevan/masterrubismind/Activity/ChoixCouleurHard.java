/*
 * Screen where the player picks 4, 5 or 6 colors for a hard game; the pick starts Jeu with NIVEAU
 * false and NBGUESS set to that count. onCreate reads the stored volume and skin, sends the back
 * button to ChoixLevel, creates two switch-sound players kept for the activity's life, and hides
 * all four buttons. Each focus gain replays the slide-in of the color buttons and the fade-in of
 * the back button, then sizes their text from the measured height. Button sounds come from
 * startSound, which makes fresh players per press. The skin index passes through the shared
 * Constants.nbSkinDefault into changeSkin.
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

public class ChoixCouleurHard extends AppCompatActivity {
    Button retour = null;
    Button color4 = null;
    Button color5 = null;
    Button color6;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;


    /**
     * Volume for both channels, read from the "volume" preference in onCreate; 1 when nothing is
     * stored.
     */
    float volume = 1;
    /**
     * Activity-wide players created in onCreate; the locals of the same names in startSound shadow
     * them.
     */
    MediaPlayer son_bouton_on, son_bouton_off;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main5);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preferences.edit();
        // Read before the players below are created, so they get the stored volume rather than the
        // default.
        volume = preferences.getFloat("volume", 1);

        //INITIALISATION DES VARIABLES
        retour = findViewById(R.id.button_retour); //bouton retour
        color4 = findViewById(R.id.button_color4);
        color5 = findViewById(R.id.button_color5);
        color6 = findViewById(R.id.button_color6);

        // These two players are never used; startSound() makes its own players on each click.
        // They are released in onDestroy.
        son_bouton_on = MediaPlayer.create(ChoixCouleurHard.this, R.raw.interupteur_on);
        son_bouton_off = MediaPlayer.create(ChoixCouleurHard.this, R.raw.interupteur_off);

        son_bouton_on.setVolume(volume,volume);
        son_bouton_off.setVolume(volume,volume);

        // ECOUTE DU BOUTON RETOUR
        retour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSound(retour);

                Intent menu = new Intent(ChoixCouleurHard.this, ChoixLevel.class);
                startActivity(menu);
            }
        });
        // Hidden so the buttons only appear once transition runs on the first focus gain.
        retour.setVisibility(View.INVISIBLE); // pour l'animation des boutons
        color4.setVisibility(View.INVISIBLE);
        color5.setVisibility(View.INVISIBLE);
        color6.setVisibility(View.INVISIBLE);

        // A skin of 0 keeps the layout's drawables; any other value has changeSkin replace them.
        int skin = preferences.getInt("skin", 0);
        Constants.nbSkinDefault = skin;
        if (skin != 0)
            changeSkin();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both players are created in every onCreate, so both fields are set by the time this
        // runs.
        son_bouton_on.release();
        son_bouton_off.release();
    }

    /**
     * The back button gets the "off" sound and every other view the "on" sound. Two players are
     * created per call: the one not played is released at once, the other when it has played.
     */
    public void startSound(View v){

        MediaPlayer son_bouton_on = MediaPlayer.create(this, R.raw.interupteur_on);
        MediaPlayer son_bouton_off = MediaPlayer.create(this, R.raw.interupteur_off);
        son_bouton_off.setVolume(volume,volume);
        son_bouton_on.setVolume(volume,volume);
        son_bouton_off.setOnCompletionListener(MediaPlayer::release);
        son_bouton_on.setOnCompletionListener(MediaPlayer::release);
        switch (v.getId()){
            case R.id.button_retour : son_bouton_off.start(); son_bouton_on.release();break;
            default : son_bouton_on.start(); son_bouton_off.release();break;
        }
    }


    /**
     * Same mapping as the easy screen except that NIVEAU is false. Views other than the three
     * color buttons start nothing and still get the on sound.
     */
    public void onClickstart(View v) { // lance une partie difficile avec le nombre de couleurs choisi
        switch (v.getId()) {
            case R.id.button_color4:
                Intent menu4 = new Intent(ChoixCouleurHard.this, Jeu.class);
                menu4.putExtra("NIVEAU", false);
                menu4.putExtra("NBGUESS", 4);
                startActivity(menu4);
                break;
            case R.id.button_color5:
                Intent menu5 = new Intent(ChoixCouleurHard.this, Jeu.class);
                menu5.putExtra("NIVEAU", false);
                menu5.putExtra("NBGUESS", 5);
                startActivity(menu5);
                break;
            case R.id.button_color6:
                Intent menu6 = new Intent(ChoixCouleurHard.this, Jeu.class);
                menu6.putExtra("NIVEAU", false);
                menu6.putExtra("NBGUESS", 6);
                startActivity(menu6);
                break;
        }
        // The sound comes after startActivity for the chosen button, and for any view that matched
        // no case.
        startSound(v);
    }
    /**
     * Each time focus returns the slide-in replays. Heights are measured by now; a button 180 px
     * high gets text 63 px high.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus == true) {
            transition();
            color4.setTextSize(TypedValue.COMPLEX_UNIT_PX, color4.getHeight() * 0.35f);
            color5.setTextSize(TypedValue.COMPLEX_UNIT_PX, color5.getHeight() * 0.35f);
            color6.setTextSize(TypedValue.COMPLEX_UNIT_PX, color6.getHeight() * 0.35f);
        }
    }

    public void transition() {
        // Offsets of 1.5 widths: a 240 px wide color4 starts at -360 px, a color5 of the same
        // width at +360 px, and both overshoot into place over 400 ms.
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
        // color6 shares animation slideFromLeft and so moves like color4.
        color6.startAnimation(slideFromLeft);
        // Shown only after the animations have started, undoing the INVISIBLE state set in
        // onCreate.
        color4.setVisibility(View.VISIBLE);
        color5.setVisibility(View.VISIBLE);
        color6.setVisibility(View.VISIBLE);

        // The back button fades in over the same 400 ms as the slides.
        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(400);
        retour.startAnimation(fadeIn);
        retour.setVisibility(View.VISIBLE);
    }

    private void changeSkin() {
        // onCreate has set the skin index from the stored "skin" value.
        SkinMenu skinMenu = Utils.getSkinsMenu(Constants.nbSkinDefault);
        ImageView titre = findViewById(R.id.titre);
        ConstraintLayout menu = findViewById(R.id.menu);

        // Background, hard title, the red button image for all three color buttons, and the back
        // image all come from one SkinMenu.
        menu.setBackground(getResources().getDrawable(skinMenu.getBackground()));
        titre.setImageDrawable(getResources().getDrawable(skinMenu.getTitreHard()));
        color4.setBackground(getResources().getDrawable(skinMenu.getBoutonRouge()));
        color5.setBackground(getResources().getDrawable(skinMenu.getBoutonRouge()));
        color6.setBackground(getResources().getDrawable(skinMenu.getBoutonRouge()));
        retour.setBackground(getResources().getDrawable(skinMenu.getRetour()));
    }
}
