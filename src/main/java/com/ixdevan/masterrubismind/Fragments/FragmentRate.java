package com.ixdevan.masterrubismind.Fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ixdevan.masterrubismind.R;

/**
 * Asks for a rating. "Rate now" opens the store page; it and "never" write isRateOk=false, which
 * stops the game screen from showing this dialog every 5th game. "Later" only closes it.
 */
public class FragmentRate extends DialogFragment {

    public FragmentRate() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rate, container, false);

        view.findViewById(R.id.dialog_button_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written first, so the write is queued before the store takes the app
                // to the background.
                stopAsking();
                openStore();
                dismiss();
            }
        });
        view.findViewById(R.id.dialog_button_never).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopAsking();
                dismiss();
            }
        });
        view.findViewById(R.id.dialog_button_later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    /**
     * Same preferences file the game screen reads.
     */
    private void stopAsking() {
        // apply() writes to disk asynchronously, but the new value is visible at once to readers
        // of the same preferences.
        PreferenceManager.getDefaultSharedPreferences(requireContext()).edit()
                .putBoolean("isRateOk", false)
                .apply();
    }

    /**
     * Same store link as the menu's rate entry: the market: link opens the Play Store app, and the
     * browser link is used when no app handles it.
     */
    private void openStore() {
        String packageName = requireContext().getApplicationContext().getPackageName();
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY together with NEW_DOCUMENT keeps the store page out of this app's back stack.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        // MULTIPLE_TASK makes NEW_DOCUMENT open a fresh task each time, instead of bringing back
        // an earlier store page.
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // This is the https form of the same page, used on devices where nothing handles
            // market: links.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
