package com.ixdevan.masterrubismind.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ixdevan.masterrubismind.R;

/**
 * Tutorial shown on the first visit of the level choice: the goal and the meaning of the pins.
 * The caller clears its "initTuto" flag itself.
 */
public class FragmentDialogHowToPlay extends DialogFragment {

    /**
     * Needed by the framework, which re-creates fragments with it.
     */
    public FragmentDialogHowToPlay() {
    }

    /**
     * The context is the calling screen; nothing is kept, the dialog uses its own host once
     * attached.
     */
    public FragmentDialogHowToPlay(Context context) {
        // Going through this() keeps a single construction path. Re-creation by the framework
        // always uses the no-argument constructor, never this one.
        this();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the dialog window adds the view itself.
        View view = inflater.inflate(R.layout.fragment_dialog_how_to_play, container, false);
        view.findViewById(R.id.dialog_button_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back and outside taps also close the dialog; this button adds nothing more.
                dismiss();
            }
        });
        return view;
    }
}
