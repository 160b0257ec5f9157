/*
 * Opens MainActivity under a FreshProcess rule and registers an Otto subscriber on EventBus around
 * one click on the cells button. It checks that exactly one LayerSelectedEvent for MOBILE_CELLS
 * was posted. It also checks that the checked flag moved from the heat map to cells, and that the
 * drawable state carries state_checked.
 */
package com.lanvora.signaltracker.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.StateSet;
import android.view.ViewGroup;

import com.lanvora.baselib.event.EventBus;
import com.lanvora.signaltracker.FreshProcess;
import com.lanvora.signaltracker.R;
import com.lanvora.signaltracker.ui.activity.MainActivity;
import com.lanvora.signaltracker.ui.events.LayerSelectedEvent;
import com.lanvora.signaltracker.ui.layer.LayerType;
import com.lanvora.signaltracker.ui.widget.CheckableImageView;
import com.squareup.otto.Subscribe;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ControlsFragmentTest {

    @Rule
    public final FreshProcess freshProcess = new FreshProcess();

    @Test
    public void layerButtonPostsItsLayerAndStaysChecked() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup layers = activity.findViewById(R.id.right_buttons_group);
        // The group numbers its buttons 0..2 in ControlsFragment's order: cells, heat-map, Wi-Fi.
        CheckableImageView cells = layers.findViewById(0);
        CheckableImageView heatmap = layers.findViewById(1);
        // The heat map starts checked, so the click has to move the check.
        assertTrue(heatmap.isChecked());
        LayerEvents events = new LayerEvents();
        EventBus.register(events);

        cells.performClick();

        // Unregistering right after the click keeps later events out of the list. Comparing with a
        // one-entry list also rules out a double post.
        EventBus.unregister(events);
        assertEquals(List.of(LayerType.MOBILE_CELLS), events.layers);
        assertTrue(cells.isChecked());
        // Checks the drawable state as well as the flag, so the checked look is what the view
        // actually draws.
        assertTrue(StateSet.stateSetMatches(new int[] {android.R.attr.state_checked}, cells.getDrawableState()));
        assertFalse(heatmap.isChecked());
    }

    /**
     * Collects layer types in the order the bus delivers them.
     */
    public static class LayerEvents {
        final List<LayerType> layers = new ArrayList<>();

        @Subscribe
        public void onLayerSelected(LayerSelectedEvent event) {
            layers.add(event.getLayerType());
        }
    }
}
