package com.lanvora.signaltracker.ui.fragment.header;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

/**
 * Slides the header up and out, or down into place, while fading; each takes 200 ms.
 */
class HeaderAnimator {

    private static final int ANIMATION_DURATION = 200;

    private final View view;
    private Animation lastAnimation;

    HeaderAnimator(View view) {
        this.view = view;
    }

    void hide() {
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setDuration(ANIMATION_DURATION);
        // Height is read now. Before layout it is 0, and only the fade shows.
        animationSet.addAnimation(new TranslateAnimation(0, 0, 0, -view.getHeight()));
        animationSet.addAnimation(new AlphaAnimation(1, 0));
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Set to GONE only once the slide ends, so the header stays drawn while moving
                // out. A hide cancelled by a later show is no longer the last animation, and
                // leaves the header as that show made it.
                if (animation == lastAnimation) {
                    view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(animationSet);
    }

    void show() {
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setDuration(ANIMATION_DURATION);
        animationSet.addAnimation(new TranslateAnimation(0, 0, -view.getHeight(), 0));
        animationSet.addAnimation(new AlphaAnimation(0, 1));
        // Must be visible before the animation starts, or the slide-in would not be drawn.
        view.setVisibility(View.VISIBLE);
        startAnimation(animationSet);
    }

    private void startAnimation(Animation animation) {
        Animation previousAnimation = lastAnimation;
        // Set before the cancel, whose end callback may run at once or later, so the cancelled
        // hide sees it was superseded.
        lastAnimation = animation;
        if (previousAnimation != null) {
            // Cancels the running slide so a show and a hide never run together.
            previousAnimation.cancel();
        }
        view.startAnimation(animation);
    }

}
