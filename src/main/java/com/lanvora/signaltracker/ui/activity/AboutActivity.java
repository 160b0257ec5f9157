/*
 * Shows a title-less about screen with HTML-formatted text, the installed version name and a logo
 * that opens a web page in whatever app handles the view intent. Hyphenated words in the about
 * text are wrapped in a span that keeps each one on a single line. Analytics session start and end
 * bracket the visible period, and an opened event is submitted on each start.
 */
package com.lanvora.signaltracker.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ReplacementSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvora.baselib.analytics.Analytics;
import com.lanvora.signaltracker.R;
import com.lanvora.signaltracker.analytics.AboutActivityOpenedEvent;
import com.lanvora.signaltracker.ui.ToastFactory;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AboutActivity extends AppCompatActivity {

    private static final String COMPANY_SITE_URL = "http://company.example/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is added, so this call has to stay
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_about);
        TextView aboutTextView = findViewById(R.id.aboutText);
        aboutTextView.setText(getAboutText());
        TextView versionText = findViewById(R.id.versionText);
        // The text becomes the prefix, a space and the version name. If the package lookup fails,
        // only the prefix and the trailing space are shown.
        versionText.setText(getString(R.string.version_preffix) + " " + getVersionName());
        findViewById(R.id.companyLogo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(COMPANY_SITE_URL));
                // If no installed app can handle the view intent, startActivity throws, and a
                // toast is shown instead of crashing.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastFactory.create(AboutActivity.this, R.string.cant_complete_action_message)
                            .show();
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The session start here is paired with the session end in onStop.
        Analytics.onSessionStart(this);
        new AboutActivityOpenedEvent().submit();
    }

    @Override
    protected void onStop() {
        Analytics.onSessionEnd(this);
        super.onStop();
    }

    private String getVersionName() {
        PackageManager packageManager = getPackageManager();
        try {
            // Asks the package manager about this app's own package with no extra flags; the
            // name-not-found branch returns an empty string.
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private Spanned getAboutText() {
        // The cast assumes the object returned for the HTML string is mutable, because spans are
        // added to it in place below.
        Spannable spannableText = (Spannable) Html.fromHtml(getString(R.string.about_text));
        // Matches word characters, a dash, then word characters, so "Non-GPL" is matched as a
        // whole. Because the dash is not a word character, "a-b-c" yields only "a-b", and the
        // leftover "-c" does not match.
        Pattern pattern = Pattern.compile("\\w+-\\w+");
        Matcher matcher = pattern.matcher(spannableText);
        while (matcher.find()) {
            spannableText.setSpan(new NonbreakingSpan(), matcher.start(), matcher.end(), 0);
        }
        return spannableText;
    }

    /**
     * This span prohibits breaking text into lines in the middle of spanned text. (I.e. dash in
     * 'Non-GPL' word won't be moved to new line.)
     */
    private static class NonbreakingSpan extends ReplacementSpan {

        /**
         * Draws the spanned characters as one run at the baseline y, so the text looks the same as
         * it would without the span.
         */
        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top,
                int y, int bottom, Paint paint) {
            canvas.drawText(text, start, end, x, y, paint);
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end,
                Paint.FontMetricsInt fontMetricsInt) {
            // Reports the measured width, rounded to whole pixels. The span is laid out as a
            // single replacement unit, so the line breaker cannot split it at the dash. The font
            // metrics are left untouched, so line height still comes from the paint.
            return Math.round(paint.measureText(text, start, end));
        }
    }
}
