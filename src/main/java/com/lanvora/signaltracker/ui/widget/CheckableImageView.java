/*
 * Keeps a checked flag and reports it through the drawable state, so state_checked selectors can
 * show it. setChecked and toggle change the flag and ask for a fresh drawable state, and
 * onCreateDrawableState adds state_checked when the flag is set.
 */
package com.lanvora.signaltracker.ui.widget;

import android.content.Context;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view with a checked state, which it adds to its drawable state so that state_checked
 * selectors show it.
 */
public class CheckableImageView extends AppCompatImageView implements Checkable {
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    private boolean checked;

    public CheckableImageView(final Context context) {
        super(context);
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    @Override
    public void setChecked(final boolean checked) {
        // Setting the same value again skips the refresh.
        if (this.checked != checked) {
            this.checked = checked;
            // This rebuilds the drawable state through onCreateDrawableState below.
            refreshDrawableState();
        }
    }

    @Override
    public void toggle() {
        setChecked(!this.checked);
    }

    @Override
    public int[] onCreateDrawableState(final int extraSpace) {
        // The extra slot gives mergeDrawableStates room to append state_checked. Without it, the
        // base array could be too small for the merge.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (this.checked) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }
}
