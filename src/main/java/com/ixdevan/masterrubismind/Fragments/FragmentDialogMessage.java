package com.ixdevan.masterrubismind.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.ixdevan.masterrubismind.R;
import com.ixdevan.masterrubismind.Utils.MyRewardedVideo;

/**
 * Offers the shared rewarded video to unlock a challenge. The button only plays the video: the
 * calling screen is the video's listener, unlocks the challenge on the reward and dismisses this
 * dialog when the video closes.
 */
public class FragmentDialogMessage extends DialogFragment {

    /**
     * Argument keys. The texts live in the arguments, not in fields, so they survive re-creation
     * through the no-argument constructor.
     */
    private static final String TITLE = "title";
    private static final String MESSAGE = "message";

    private Button video;

    /**
     * Kept apart from the button, since the screen may report a loaded video before the view
     * exists.
     */
    private boolean enableButton = false;

    /**
     * Needed by the framework, which re-creates fragments with it; the texts come back from the
     * arguments.
     */
    public FragmentDialogMessage() {
    }

    /**
     * Arguments must be set before the fragment is added, and here they are set at construction.
     */
    public FragmentDialogMessage(String title, String message) {
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(MESSAGE, message);
        setArguments(args);
    }

    /**
     * The dialog's layout; it holds the video button dialog_button_video.
     */
    protected int layout() {
        // dialog_title and dialog_text are looked up only when arguments exist, so a subclass
        // shown without arguments may leave them out of its layout.
        return R.layout.fragment_dialog_message;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(layout(), container, false);
        if (getArguments() != null) {
            TextView title = view.findViewById(R.id.dialog_title);
            TextView message = view.findViewById(R.id.dialog_text);
            title.setText(getArguments().getString(TITLE));
            message.setText(getArguments().getString(MESSAGE));
        }

        video = view.findViewById(R.id.dialog_button_video);
        // A video loaded before the dialog opened gives no new callback, so it is checked here.
        if (MyRewardedVideo.getInstance(requireContext()).getmRewardedVideoAd().isLoaded()) {
            enableButton = true;
        }
        updateButton();
        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again at tap time, because the video may no longer be loaded since the
                // button was enabled.
                RewardedVideoAd ad = MyRewardedVideo.getInstance(requireContext()).getmRewardedVideoAd();
                if (ad.isLoaded()) {
                    ad.show();
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the button means a setEnableButton call after the view is gone only updates the
        // flag, and the next view picks the flag up.
        video = null;
    }

    /**
     * The screen dismisses the dialog from its video callback, which may arrive while its state
     * is saved (the video is in front); a plain dismiss would throw then.
     */
    @Override
    public void dismiss() {
        if (isStateSaved()) {
            dismissAllowingStateLoss();
        } else {
            super.dismiss();
        }
    }

    /**
     * Enables the video button once a video is ready; may be called before the view exists.
     */
    public void setEnableButton(boolean enable) {
        enableButton = enable;
        updateButton();
    }

    private void updateButton() {
        if (video != null) {
            video.setEnabled(enableButton);
            // The grey background goes with the disabled state, so an unavailable video also looks
            // off.
            video.setBackgroundResource(enableButton ? R.drawable.bouton_challenge : R.drawable.bouton_gris);
        }
    }
}
