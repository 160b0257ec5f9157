package com.lanvora.signaltracker.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.lanvora.signaltracker.R;
import com.lanvora.signaltracker.ui.MainScreen;
import com.lanvora.signaltracker.ui.widget.ExpandableButtonsGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The header strip over the map, which slides in with a message and out once none is left.
 */
@RunWith(RobolectricTestRunner.class)
public class HeaderFragmentTest extends MainScreen {

    @Test
    public void messageArrivingWhileTheHeaderSlidesOutStaysShown() {
        open();
        ExpandableButtonsGroup modes = openGroup(R.id.left_buttons_group);
        // The group's children are its arc, its corner button and then its feature buttons.
        View corner = modes.getChildAt(1);
        assertEquals(activity.getString(R.string.terrain), headerText());
        // Frames now come as the clock moves, as on a device, so a slide runs its 200 ms.
        ShadowChoreographer.setPaused(true);

        // Closing the group takes its description away and the header starts sliding out;
        // reopening the group 100 ms later brings the description back.
        corner.performClick();
        idleFor(100);
        corner.performClick();
        idleFor(1000);

        assertEquals(activity.getString(R.string.terrain), headerText());
    }
}
