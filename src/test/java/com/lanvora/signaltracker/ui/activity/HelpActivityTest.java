/*
 * Builds the help screen and checks that its three-page pager relabels the skip button on the last
 * page, and that pressing the button there finishes the activity.
 */
package com.lanvora.signaltracker.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import com.lanvora.signaltracker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HelpActivityTest {

    @Test
    public void lastPageTurnsSkipIntoGotItWhichFinishes() {
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        Button button = activity.findViewById(R.id.skip_button);

        assertEquals(3, pager.getAdapter().getCount());
        // Page 1 is not the last of three, so the button still reads Skip. Page 2 is the last, and
        // the same button turns into Got it.
        pager.setCurrentItem(1);
        assertEquals("Skip", button.getText().toString());
        pager.setCurrentItem(2);
        assertEquals("Got it", button.getText().toString());

        button.performClick();
        assertTrue(activity.isFinishing());
    }
}
