/*
 * Shows one tutorial page, with a page number from newInstance choosing among three layouts.
 */
package com.lanvora.signaltracker.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lanvora.signaltracker.R;

public class TutorialFragment extends Fragment {

    private static final String ARG_PAGE_NUMBER = "page_number";

    private int pageNumber;

    /**
     * The page number goes into the arguments Bundle, which the framework restores when it
     * recreates the fragment, so create pages through this method and not by setting the field.
     */
    public static TutorialFragment newInstance(int pageNumber) {
        TutorialFragment fragment = new TutorialFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE_NUMBER, pageNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments pageNumber keeps its default of 0, and the first page is shown.
        if (getArguments() != null) {
            pageNumber = getArguments().getInt(ARG_PAGE_NUMBER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = 0;
        switch (pageNumber) {
            case 0:
                layoutId = R.layout.tutorial_page_1;
                break;
            case 1:
                layoutId = R.layout.tutorial_page_2;
                break;
            case 2:
                layoutId = R.layout.tutorial_page_3;
                break;
        }
        // A number outside 0 to 2 leaves layoutId at 0, and the fragment then has no view.
        return layoutId != 0 ? inflater.inflate(layoutId, container, false) : null;
    }
}
