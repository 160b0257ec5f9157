/*
 * Before each test, the main screen opens with the left group expanded, its satellite button
 * visible and the header naming the terrain mode. One test picks satellite and then the street
 * map, checking the map type, the stored preference, the header and the group's collapse. The
 * other test checks that an idle group closes on its own.
 */
package com.lanvora.signaltracker.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.lanvora.signaltracker.R;
import com.lanvora.signaltracker.ui.MainScreen;
import com.lanvora.signaltracker.ui.Preferences;
import com.lanvora.signaltracker.ui.widget.ExpandableButtonsGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The map-mode group in the bottom left corner: satellite imagery or the street map.
 */
@RunWith(RobolectricTestRunner.class)
public class MapModeGroupTest extends MainScreen {

    private ExpandableButtonsGroup group;
    private View satellite;

    @Before
    public void openModeGroup() {
        open();
        group = openGroup(R.id.left_buttons_group);
        satellite = group.findViewById(0);
        assertTrue(group.isExpanded());
        assertEquals(View.VISIBLE, satellite.getVisibility());
        assertEquals(activity.getString(R.string.terrain), headerText());
    }

    @Test
    public void choosingSatelliteChangesTheMapAndIsRemembered() {
        satellite.performClick();
        // The 200 ms lets the effects that follow the click over time settle before the checks.
        idleFor(200);

        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());
        assertEquals(MapMode.SATELLITE, Preferences.getLastMapMode(activity));
        assertEquals(activity.getString(R.string.satellite), headerText());
        assertFalse(group.isExpanded());
        assertEquals(View.GONE, satellite.getVisibility());

        openGroup(R.id.left_buttons_group);
        // Button 1 is the street map. Its type and preference change at once, while the header
        // clears only after 2 s.
        group.findViewById(1).performClick();
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
        assertEquals(MapMode.TERRAINIAN, Preferences.getLastMapMode(activity));
        idleFor(2000);
        assertEquals("", headerText());
    }

    @Test
    public void openGroupClosesByItselfAfterFiveSeconds() {
        // At 4.5 s the group is still open, and 0.5 s more crosses the five-second mark.
        idleFor(4500);
        assertTrue(group.isExpanded());

        idleFor(500);

        assertFalse(group.isExpanded());
        assertEquals(View.GONE, satellite.getVisibility());
        assertEquals("", headerText());
    }
}
