package com.ixdevan.masterrubismind.Utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.BounceInterpolator;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Small animations used on the game screen: a bounce to draw attention, and a circular reveal in
 * and out in the same style as the menus of Accueil and ChoixLevel.
 */
public class CustomAnimation {

    /**
     * The reveal running on each view, so a new reveal cancels the previous one. Without it an
     * exitReveal that ends after an enterReveal on the same view would hide it again.
     */
    private static final Map<View, Animator> reveals = new WeakHashMap<>();

    /**
     * Grows the view by 30 percent at once and lets it bounce back to its normal size.
     */
    public static void bounce(View view) {
        // Scale values are absolute: a view scaled otherwise jumps to 1.3 and always ends at 1.
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1.3F, 1F),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.3F, 1F));
        anim.setInterpolator(new BounceInterpolator());
        // 800 ms leaves time for the several rebounds of the bounce interpolator.
        anim.setDuration(800);
        anim.start();
    }

    /**
     * Makes the view visible with a circle growing from its centre to its larger side.
     */
    public static void enterReveal(View view) {
        // Cancelling a running exit reveal makes its end listener skip the hide.
        cancelReveal(view);
        // The view is made visible before the reveal starts, because the reveal only clips a view
        // that is already shown.
        view.setVisibility(View.VISIBLE);
        // A view that is not laid out or not attached cannot run a reveal; it is simply shown.
        if (!view.isAttachedToWindow() || view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        // For a 400×300 view, the circle is centred at (200,150) and grows to a radius of 400,
        // which covers the corners at 250.
        Animator anim = ViewAnimationUtils.createCircularReveal(view, view.getWidth() / 2, view.getHeight() / 2, 0, Math.max(view.getWidth(), view.getHeight()));
        anim.setDuration(700);
        reveals.put(view, anim);
        anim.start();
    }

    /**
     * Shrinks a circle from the view's larger side to its centre, then hides the view. A reveal
     * started on the same view before the end keeps it visible.
     */
    public static void exitReveal(final View view) {
        cancelReveal(view);
        if (!view.isAttachedToWindow() || view.getWidth() == 0 || view.getHeight() == 0) {
            // INVISIBLE, not GONE, so the view keeps its space in the layout.
            view.setVisibility(View.INVISIBLE);
            return;
        }
        Animator anim = ViewAnimationUtils.createCircularReveal(view, view.getWidth() / 2, view.getHeight() / 2, Math.max(view.getWidth(), view.getHeight()), 0);
        anim.setDuration(700);
        anim.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                // cancel() also calls onAnimationEnd, which is why this flag is needed.
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    view.setVisibility(View.INVISIBLE);
                    // Removed only on a normal end. After a cancel, cancelReveal has already taken
                    // the entry out, or a new reveal has replaced it.
                    reveals.remove(view);
                }
            }
        });
        reveals.put(view, anim);
        anim.start();
    }

    private static void cancelReveal(View view) {
        Animator running = reveals.remove(view);
        if (running != null) {
            running.cancel();
        }
    }
}
