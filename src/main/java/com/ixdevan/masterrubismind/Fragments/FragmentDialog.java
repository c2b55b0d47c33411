package com.ixdevan.masterrubismind.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ixdevan.masterrubismind.R;

/**
 * Bottom sheet shown on the first connected visit of the ranking: explains how points are won
 * and which rankings they count for. The ranking screen decides when to show it.
 */
public class FragmentDialog extends BottomSheetDialogFragment {

    /**
     * Empty public constructor: the framework re-creates the fragment through it after a
     * configuration change or a process restart.
     */
    public FragmentDialog() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the dialog adds the view to its own window.
        View view = inflater.inflate(R.layout.fragment_dialog, container, false);
        view.findViewById(R.id.dialog_button_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK only closes the sheet; nothing is saved from here.
                dismiss();
            }
        });
        return view;
    }
}
