package com.lanvora.signaltracker.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.PopupWindow;

import com.lanvora.signaltracker.R;
import com.lanvora.signaltracker.ui.MainScreen;
import com.lanvora.signaltracker.ui.widget.ExpandableButtonsGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The overflow menu opened with the MENU key, and the back key, which closes what is open before
 * it leaves the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class OverflowMenuTest extends MainScreen {

    @Before
    public void openScreen() {
        open();
    }

    @Test
    public void settingsItemOpensLocationSettings() {
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, pick(R.id.menu_settings).getAction());
    }

    @Test
    public void feedbackItemOpensTheStorePage() {
        Intent store = pick(R.id.menu_feedback);

        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=com.lanvora.signaltracker",
                store.getDataString());
    }

    @Test
    public void backClosesTheOpenGroupThenTheMenuBeforeLeaving() {
        ExpandableButtonsGroup layers = openGroup(R.id.right_buttons_group);
        PopupWindow menu = openMenu();

        press(KeyEvent.KEYCODE_BACK);
        assertFalse(layers.isExpanded());
        assertTrue(menu.isShowing());

        press(KeyEvent.KEYCODE_BACK);
        assertFalse(menu.isShowing());
        assertFalse(activity.isFinishing());

        press(KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());
    }

    /**
     * Opens the menu with the MENU key, picks the item and returns the activity it started.
     */
    private Intent pick(int itemId) {
        PopupWindow menu = openMenu();

        menu.getContentView().findViewById(itemId).performClick();

        assertFalse(menu.isShowing());
        return shadowOf(activity).getNextStartedActivity();
    }

    private PopupWindow openMenu() {
        press(KeyEvent.KEYCODE_MENU);
        PopupWindow menu = shadowOf(application).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        return menu;
    }

    /** Sends the key's down and up to the screen's window, as the device does. */
    private void press(int keyCode) {
        activity.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        idle();
    }
}
