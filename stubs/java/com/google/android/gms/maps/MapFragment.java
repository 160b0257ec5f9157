// Stands in for Google Play services' MapFragment: the Play services map renderer cannot run here and
// the served play-services-maps lacks getMap(), so the fragment's view is a plain FrameLayout and
// getMap() gives a GoogleMap that keeps the map's state.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MapFragment extends Fragment {
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        // The map's view takes every touch for its gestures, so a whole gesture reaches it.
        view.setClickable(true);
        map = new GoogleMap(view);
        return view;
    }

    /**
     * The map of the fragment's view, or null before the view is created.
     */
    public final GoogleMap getMap() {
        return map;
    }
}
