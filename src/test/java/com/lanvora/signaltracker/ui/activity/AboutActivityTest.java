/*
 * Builds the about screen under Robolectric with a plain Application and checks what it shows and
 * what its logo does. The first test reads the version label, then walks the ReplacementSpans in
 * the about text and copies out the text each one covers, so the list follows the order getSpans
 * returns. The second test clicks the logo twice. The first click may resolve the view intent. The
 * second comes after checkActivities(true), so it must end in a toast instead.
 */
package com.lanvora.signaltracker.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ReplacementSpan;
import android.widget.TextView;

import com.lanvora.signaltracker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AboutActivityTest {

    @Test
    public void showsVersionAndAboutTextKeepingHyphenatedWordsWhole() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();

        TextView version = activity.findViewById(R.id.versionText);
        assertEquals("Version 3.0.0", version.getText().toString());

        Spanned about = (Spanned) ((TextView) activity.findViewById(R.id.aboutText)).getText();
        assertTrue(about.toString().startsWith("Signal Tracker shows how good the mobile signal"));
        List<String> unbroken = new ArrayList<>();
        // Each span's covered text is cut out by its start and end, so the check compares words
        // and not span objects.
        for (ReplacementSpan span : about.getSpans(0, about.length(), ReplacementSpan.class)) {
            unbroken.add(about.subSequence(about.getSpanStart(span), about.getSpanEnd(span)).toString());
        }
        // Wi-Fi appears twice, so two spans cover it. List.equals compares by position, so the
        // span order matters as well.
        assertEquals(List.of("cell-tower", "Wi-Fi", "Wi-Fi"), unbroken);
    }

    @Test
    public void logoOpensTheCompanySiteOrSaysItCannot() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();

        activity.findViewById(R.id.companyLogo).performClick();
        Intent site = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://company.example/", site.getDataString());

        // From here startActivity fails for any intent no activity resolves, which sends the
        // second click down the failure path.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.companyLogo).performClick();
        assertEquals(activity.getString(R.string.cant_complete_action_message),
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }
}
