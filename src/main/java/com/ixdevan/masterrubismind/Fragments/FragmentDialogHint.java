package com.ixdevan.masterrubismind.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ixdevan.masterrubismind.R;

/**
 * "No internet" message. The callers pass the text to show as the fragment tag
 * (show(fm, text)), so the dialog displays getTag(); the tag also survives a re-creation.
 */
public class FragmentDialogHint extends DialogFragment {

    /**
     * The empty constructor is enough for re-creation, since the text travels in the tag rather
     * than in arguments.
     */
    public FragmentDialogHint() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_hint, container, false);
        TextView message = view.findViewById(R.id.dialog_text);
        // A dialog shown without a tag displays an empty message.
        message.setText(getTag());
        view.findViewById(R.id.dialog_button_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
