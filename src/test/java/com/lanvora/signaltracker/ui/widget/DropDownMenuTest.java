/*
 * Starts MainActivity fully, opens the header's overflow popup and picks one item. Each test then
 * checks that the popup closed and which activity was started: HelpActivity for menu_help and
 * AboutActivity for menu_about.
 */
package com.lanvora.signaltracker.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;

import com.lanvora.signaltracker.FreshProcess;
import com.lanvora.signaltracker.R;
import com.lanvora.signaltracker.ui.activity.AboutActivity;
import com.lanvora.signaltracker.ui.activity.HelpActivity;
import com.lanvora.signaltracker.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The overflow menu as the header of the main screen opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class DropDownMenuTest {

    @Rule
    public final FreshProcess freshProcess = new FreshProcess();

    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clears whatever the activity started during setup, so getNextStartedActivity in pick
        // returns the activity the menu item started.
        shadowOf(activity).clearNextStartedActivities();
    }

    @Test
    public void helpItemOpensHelpScreen() {
        assertEquals(HelpActivity.class.getName(), pick(R.id.menu_help));
    }

    @Test
    public void aboutItemOpensAboutScreen() {
        assertEquals(AboutActivity.class.getName(), pick(R.id.menu_about));
    }

    /**
     * Opens the menu with the header's button, picks the item and returns the started activity.
     */
    private String pick(int itemId) {
        activity.findViewById(R.id.menu_moreoverflow).performClick();
        PopupWindow menu = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());

        menu.getContentView().findViewById(itemId).performClick();

        // The popup must close before the started activity is read.
        assertFalse(menu.isShowing());
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }
}
