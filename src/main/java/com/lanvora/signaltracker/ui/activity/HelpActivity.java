/*
 * Shows a three-page tutorial in a view pager with a circle page indicator. The button below the
 * pager reads "skip" on the first two pages and "got it" on the last page, and either label closes
 * the activity.
 */
package com.lanvora.signaltracker.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanvora.signaltracker.R;
import com.lanvora.signaltracker.ui.fragment.TutorialFragment;
import com.lanvora.signaltracker.ui.widget.CirclePageIndicator;
import com.lanvora.signaltracker.util.TypefaceUtil;

public class HelpActivity extends AppCompatActivity {

    /**
     * Zero-based index of the final page; the adapter's page count is derived from it as 3.
     */
    private static final int LAST_PAGE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_help);
        ViewPager viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(new TutorialFragmentAdapter(getSupportFragmentManager()));
        final Button skipButton = findViewById(R.id.skip_button);
        TypefaceUtil.applyRobotoTypeface(skipButton);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }

        });
        CirclePageIndicator indicator = findViewById(R.id.page_indicator);
        // The indicator is bound to the pager first, and the page-change listener is then
        // registered through the indicator rather than directly on the pager.
        indicator.setViewPager(viewPager);
        indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions 0 and 1 show the skip label and position 2 shows the got-it label.
                // Only the text changes; the click handler always finishes the activity.
                if (position != LAST_PAGE) {
                    skipButton.setText(R.string.tutorial_skip);
                } else {
                    skipButton.setText(R.string.tutorial_got_it);
                }
            }
        });
    }

    private static class TutorialFragmentAdapter extends FragmentPagerAdapter {

        public TutorialFragmentAdapter(FragmentManager fm) {
            // With this behavior only the visible page's fragment reaches the resumed state, while
            // the others stay no higher than started.
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            // The pager adapter calls this only when it has no fragment yet for the position, so
            // each page gets a fresh tutorial fragment built from its index.
            return TutorialFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return LAST_PAGE + 1;
        }
    }

}
