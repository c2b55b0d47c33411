package com.ixdevan.masterrubismind.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixdevan.masterrubismind.Activity.MenuRush;
import com.ixdevan.masterrubismind.R;

/**
 * Shown when the daily rush is already played: a video makes it available again, or the ad
 * removal makes it always available. The rush screen is the video's listener: it reopens the
 * rush when the video is completed and dismisses this dialog when the video closes.
 */
public class FragmentDialogRush extends FragmentDialogMessage {

    /**
     * With no arguments, the parent leaves the layout's own title and message texts as they are.
     */
    public FragmentDialogRush() {
    }

    @Override
    protected int layout() {
        return R.layout.fragment_dialog_rush;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The parent inflates layout(), which is the rush layout here, and wires the video button.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The purchase runs in the rush screen, whose billing listener records it.
        view.findViewById(R.id.dialog_button_remove_ads).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof MenuRush) {
                    ((MenuRush) getActivity()).payment();
                }
                // The dialog closes in every case, even when the host is not MenuRush and no
                // purchase starts.
                dismiss();
            }
        });
        return view;
    }
}
