package com.lanvora.signaltracker.ui.activity;

import android.content.Context;
import android.content.res.Resources;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvora.signaltracker.R;
import com.lanvora.signaltracker.ui.ToastFactory;
import com.lanvora.signaltracker.util.TypefaceUtil;

/**
 * Toasts.
 */
class Toasts {
    /**
     * The minimum time delay between toasts.
     */
    private static final long MIN_TOAST_DELAY = 3000L;

    /**
     * The duration of the animation.
     */
    private static final long ANIMATION_DURATION = 500L;

    /**
     * The context.
     */
    private final Context context;

    /**
     * The string resource id of the permanent toast currently shown, or 0 if there is none.
     */
    private int currentPermanentTextRes = 0;

    /**
     * The display of permanent toast view .
     */
    private final TextView permanentToastView;

    /**
     * The last toast.
     */
    private Toast lastToast;

    /**
     * The time of the last toast.
     */
    private long lastToastTime;

    /**
     * Creates a new instance of the Toasts class .
     * @param context the {@link Toasts#context}
     */
    Toasts(AppCompatActivity context) {
        this.context = context;
        // The activity's content view must already contain R.id.permanentToast when this runs.
        this.permanentToastView = context.findViewById(R.id.permanentToast);
        TypefaceUtil.applyRobotoCondensedTypeface(permanentToastView);
    }

    /**
     * Hides the permanent toast and resets the toast state.
     */
    void reset() {
        permanentToastView.setVisibility(View.GONE);
        lastToast = null;
        lastToastTime = 0L;
        currentPermanentTextRes = 0;
    }

    /**
     * Shows the permanent toast in the {@link #permanentToastView} by using a string resource id,
     * canceling the last toast if there is one.
     */
    void showPermanentToast(int permanentToastTextRes) {
        // Asking for the text already shown does nothing, so the current fade does not restart.
        if (currentPermanentTextRes == permanentToastTextRes) {
            return;
        }
        // Cancels the last ordinary toast so it does not overlap the permanent one.
        if (lastToast != null) {
            lastToast.cancel();
        }
        // The field is updated before any animation starts because the fade-out listener reads it
        // to pick the next text. If another permanent toast is shown, it fades out first and the
        // new text then fades in.
        int previousPermanentToastTextRes = currentPermanentTextRes;
        currentPermanentTextRes = permanentToastTextRes;
        if (previousPermanentToastTextRes != 0) {
            launchPermanentToastFadeOut();
        } else {
            launchPermanentToastFadeIn(permanentToastTextRes);
        }
    }

    /**
     * Hides the permanent toast that is currently shown.
     */
    void hidePermanentToastIfShown() {
        // Clearing the field before the fade-out means its end listener hides the view and does
        // not fade back in.
        if (permanentToastView.getVisibility() != View.GONE) {
            currentPermanentTextRes = 0;
            launchPermanentToastFadeOut();
        }
    }

    /**
     * Shows a {@link Toast} in the {@link #context}.
     */
    void showToast(int textResId) {
        long now = SystemClock.elapsedRealtime();
        // Ordinary toasts are suppressed while a permanent toast is set, and at most one shows per
        // 3000 ms. For example, after a toast at 10000 ms the next one shows only once the clock
        // passes 13000 ms.
        if (currentPermanentTextRes == 0 && now - lastToastTime > MIN_TOAST_DELAY) {
            lastToast = ToastFactory.create(context, textResId);
            lastToastTime = now;
            lastToast.show();
        }
    }

    /**
     * Shows an important {@link Toast} message in the {@link #context}.
     * @param textResId the string resource id of the message.
     */
    void showImportantToast(int textResId) {
        // Important toasts skip both checks but still reset lastToastTime, which holds back the
        // next ordinary toast.
        long now = SystemClock.elapsedRealtime();
        int yOffset = 0;
        // With a permanent toast shown, the offset is the margin plus the view's height. For
        // example, an 8 px margin and a 48 px view give 56.
        if (currentPermanentTextRes != 0) {
            Resources res = context.getResources();
            int margin = res.getDimensionPixelOffset(R.dimen.toast_margin_between_instances);
            yOffset = margin + permanentToastView.getHeight();
        }
        lastToast = ToastFactory.create(context, textResId, yOffset);
        lastToastTime = now;
        lastToast.show();
    }

    private void launchPermanentToastFadeIn(int permanentToastTextRes) {
        permanentToastView.setText(permanentToastTextRes);
        permanentToastView.setVisibility(View.VISIBLE);

        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(ANIMATION_DURATION);
        animation.setInterpolator(context, android.R.interpolator.decelerate_quad);
        animation.setAnimationListener(new FadeInAnimationListener(permanentToastTextRes));
        permanentToastView.startAnimation(animation);
    }

    private void launchPermanentToastFadeOut() {
        Animation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(ANIMATION_DURATION);
        animation.setInterpolator(context, android.R.interpolator.accelerate_quad);
        animation.setAnimationListener(new FadeOutAnimationListener());
        permanentToastView.startAnimation(animation);
    }

    /**
     * Fade-in animation listener for {@link Toast}s.
     */
    private class FadeInAnimationListener implements Animation.AnimationListener {
        private final int textRes;

        FadeInAnimationListener(int permanentToastTextRes) {
            super();
            this.textRes = permanentToastTextRes;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            permanentToastView.setVisibility(View.VISIBLE);
        }

        /**
         * If the requested text changed while fading in, fade out now. The fade-out end then shows
         * the newest text, or nothing if it was cleared.
         */
        @Override
        public void onAnimationEnd(Animation animation) {
            if (currentPermanentTextRes != textRes) {
                launchPermanentToastFadeOut();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Fade-out animation listener for {@link Toast}s.
     */
    private class FadeOutAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Ends every fade-out, so chained transitions always pass through GONE before the next
            // text fades in.
            permanentToastView.setVisibility(View.GONE);
            if (currentPermanentTextRes != 0) {
                launchPermanentToastFadeIn(currentPermanentTextRes);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
