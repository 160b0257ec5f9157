/*
 * Drives the header from event-bus events by turning layer, map-mode, loading and hotspot events
 * into Message objects and handing them to a MessagesDisplay, which shows only the
 * highest-priority one. The fragment is subscribed only between onResume and onPause. The views,
 * Handler and MessagesDisplay that the handlers use are built in onCreateView, which runs before
 * onResume. Three slots are tracked: one shared loading message shown after a delay, the current
 * layer or map-mode description, and the current hotspot description. Each new description
 * replaces the previous one in its slot instead of adding to it.
 */
package com.lanvora.signaltracker.ui.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lanvora.baselib.event.EventBus;
import com.lanvora.signaltracker.R;
import com.lanvora.signaltracker.data.model.WifiHotspotPoi;
import com.lanvora.signaltracker.event.WifiItemClickedEvent;
import com.lanvora.signaltracker.ui.activity.MapMode;
import com.lanvora.signaltracker.ui.events.ControlCollapsedEvent;
import com.lanvora.signaltracker.ui.events.ControlExpandedEvent;
import com.lanvora.signaltracker.ui.events.LayerControlExpandedEvent;
import com.lanvora.signaltracker.ui.events.LayerSelectedEvent;
import com.lanvora.signaltracker.ui.events.LoadingEndedEvent;
import com.lanvora.signaltracker.ui.events.LoadingStartedEvent;
import com.lanvora.signaltracker.ui.events.LocationButtonPressedEvent;
import com.lanvora.signaltracker.ui.events.MapControlExpandedEvent;
import com.lanvora.signaltracker.ui.events.MapModeSelectedEvent;
import com.lanvora.signaltracker.ui.events.MapTappedEvent;
import com.lanvora.signaltracker.ui.events.MapTouchedEvent;
import com.lanvora.signaltracker.ui.fragment.header.Message;
import com.lanvora.signaltracker.ui.fragment.header.MessagesDisplay;
import com.lanvora.signaltracker.ui.layer.LayerType;
import com.lanvora.signaltracker.ui.widget.DropDownMenu;
import com.lanvora.signaltracker.util.TypefaceUtil;
import com.squareup.otto.Subscribe;

public class HeaderFragment extends Fragment {

    /**
     * How long, in milliseconds, a description picked from a control stays up before
     * MessagesDisplay removes it.
     */
    private static final long DESCRIPTION_VISIBILITY_TIMEOUT = 2 * 1000;
    /**
     * Loading is only shown if it lasts longer than this, because a LoadingEndedEvent within 1000
     * ms cancels the pending show.
     */
    private static final long LOADING_DELAY = 1000;
    /**
     * Once shown, the loading message stays at least this long when it is the only message left,
     * so a brief load does not flash the header.
     */
    private static final long MIN_LOADING_DURATION = 2 * 1000;

    /**
     * Higher values win because MessagesDisplay shows the sorted set's last element. A description
     * (2) covers a hotspot description (1), which covers loading (0), and the lower ones come back
     * when the higher one is removed.
     */
    private static final int MESSAGE_PRIORITY_LOADING = 0;
    private static final int MESSAGE_PRIORITY_ITEM_DESCRIPTION = 1;
    private static final int MESSAGE_PRIORITY_DESCRIPTION = 2;

    /**
     * Delay between a map tap and removing the hotspot description, which leaves time for a
     * following hotspot click to cancel the removal.
     */
    private static final long HIDE_ITEM_DESCRIPTION_TIMEOUT = 500;

    private MessagesDisplay messages;
    private View menuButton;
    private DropDownMenu dropDownMenu;

    private Handler handler;

    /**
     * One instance is reused for every load so that removal matches it. The set compares by
     * priority and creation time, and a fresh instance would carry a newer timestamp.
     */
    private Message loadingMessage = new LoadingMessage();
    /**
     * Keeps the last description handed to the display even after the display drops it. Removing
     * or replacing a message the display no longer holds leaves the display unchanged.
     */
    private Message descriptionMessage;
    private Message itemDescriptionMessage;

    /**
     * Posted with LOADING_DELAY by onLoadingStarted, and cancelled by onLoadingEndedEvent and
     * onPause.
     */
    private Runnable showLoadingTask = new Runnable() {
        @Override
        public void run() {
            messages.addMessage(loadingMessage);
        }
    };

    /**
     * Reads itemDescriptionMessage when it runs, not when it is posted, so it removes whichever
     * hotspot description is current at that moment; onWifiHotspotClicked cancels it first for
     * that reason.
     */
    private Runnable hideWifiDescriptionTask = new Runnable() {
        @Override
        public void run() {
            removeMessage(itemDescriptionMessage);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        EventBus.register(this);

    }

    @Override
    public void onPause() {
        // Unregistering before the reset means no event can queue new work afterwards. The reset
        // hides the header at once, without animation.
        EventBus.unregister(this);
        // The loading show is posted on this fragment's Handler, not the display's, so the reset
        // alone would not cancel it.
        handler.removeCallbacks(showLoadingTask);
        messages.reset();
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A Handler built with no arguments binds to the looper of the thread creating the view.
        handler = new Handler();
        View view = inflater.inflate(R.layout.header, null);
        ViewGroup headerContainer = view.findViewById(R.id.header);
        messages = new MessagesDisplay(headerContainer);

        menuButton = view.findViewById(R.id.menu_moreoverflow);

        dropDownMenu = new DropDownMenu(getActivity(), menuButton);

        return view;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The field is still null if a configuration change arrives before onCreateView has run.
        if (dropDownMenu != null && dropDownMenu.isShowing()) {
            dropDownMenu.dismiss();
        }
    }

    public void toggleMenu() {
        // Triggers the overflow button's attached click handling rather than opening the menu
        // directly.
        menuButton.performClick();
    }

    /**
     * @return true if handled
     */
    public boolean handleBackPressed() {
        if (dropDownMenu.isShowing()) {
            dropDownMenu.dismiss();
            return true;
        }
        return false;
    }

    @Subscribe
    public void onControlExpanded(ControlExpandedEvent event) {
        dropDownMenu.dismiss();
    }

    @Subscribe
    public void onLocationButtonPressed(LocationButtonPressedEvent event) {
        hideDescription();
    }

    private void hideDescription() {
        removeMessage(descriptionMessage);
    }

    @Subscribe
    public void onMapTouched(MapTouchedEvent event) {
        hideDescription();
    }

    @Subscribe
    public void onMapTapped(MapTappedEvent event) {
        // The field stays null until the first hotspot click. After that it stays set, so later
        // taps post a hide that may find nothing to remove and then change nothing.
        if (itemDescriptionMessage != null) {
            handler.postDelayed(hideWifiDescriptionTask, HIDE_ITEM_DESCRIPTION_TIMEOUT);
        }
    }

    @Subscribe
    public void onControlCollapsed(ControlCollapsedEvent event) {
        hideDescription();
    }

    //show persistent level description until other event happens
    @Subscribe
    public void onLayerModeControlExpanded(LayerControlExpandedEvent event) {
        // With Message.DURATION_PERSISTENT no hide task is set. The description stays until
        // another event replaces or removes it.
        showLevelDescription(event.getCurrentLevel(), Message.DURATION_PERSISTENT);
    }

    private void showLevelDescription(LayerType layerType, long duration) {
        showDescription(layerType.getDescriptionId(), duration);
    }

    @Subscribe
    public void onMapModeControlExpanded(MapControlExpandedEvent event) {
        showMapModeDescription(event.getCurrentMapMode(), Message.DURATION_PERSISTENT);
    }

    private void showMapModeDescription(MapMode mapMode, long duration) {
        showDescription(mapMode.getDescriptionId(), duration);
    }

    /**
     * Replacing in one call removes the old description before adding the new one, so the display
     * never holds more than one description. At priority 2 the new one shows at once; a duration
     * of 2000 schedules its removal after 2 s, while DURATION_PERSISTENT schedules none.
     */
    private void showDescription(int descriptionId, long duration) {
        Message prevDescription = descriptionMessage;
        descriptionMessage = new DescriptionMessage(descriptionId, duration);
        messages.replace(prevDescription, descriptionMessage);
    }

    //show level description for period of time
    @Subscribe
    public void onLayerSelected(LayerSelectedEvent event) {
        // Drops the hotspot description first, so when the timed level description expires the
        // header shows loading or hides instead of going back to the old hotspot.
        removeMessage(itemDescriptionMessage);
        showLevelDescription(event.getLayerType(), DESCRIPTION_VISIBILITY_TIMEOUT);
    }

    //show map mode description for period of time
    @Subscribe
    public void onMapModeSelected(MapModeSelectedEvent event) {
        showMapModeDescription(event.getMapMode(), DESCRIPTION_VISIBILITY_TIMEOUT);
    }

    @Subscribe
    public void onLoadingStarted(LoadingStartedEvent event) {
        // Posted on every start. Two starts without an end post it twice, and a single end cancels
        // both, because removeCallbacks drops every pending post of the runnable.
        handler.postDelayed(showLoadingTask, LOADING_DELAY);
    }

    @Subscribe
    public void onLoadingEndedEvent(LoadingEndedEvent event) {
        handler.removeCallbacks(showLoadingTask);
        // If loading became current less than MIN_LOADING_DURATION ago and no other message is
        // left, the display defers the actual hide.
        messages.removeMessage(loadingMessage);
    }

    @Subscribe
    public void onWifiHotspotClicked(WifiItemClickedEvent event) {
        // Cancels a hide posted by an earlier map tap; otherwise that task would remove this new
        // description 500 ms later.
        handler.removeCallbacks(hideWifiDescriptionTask);
        WifiDescriptionMessage message = new WifiDescriptionMessage(event.getWifiHotspot());
        // The old field value is passed before the field is overwritten, so the previous hotspot
        // message is the one taken out.
        messages.replace(itemDescriptionMessage, message);
        itemDescriptionMessage = message;
    }

    private void removeMessage(Message message) {
        // The display's TreeSet uses natural ordering and throws on a null argument, and the
        // description fields stay null until first set.
        if (message != null) {
            messages.removeMessage(message);
        }
    }

    /**
     * Fills the shared description view with a string resource; the caller picks its duration
     * instead of the base class's persistent default.
     */
    private static class DescriptionMessage extends Message {

        private final int descriptionResId;
        private final long duration;

        protected DescriptionMessage(int descriptionResId, long duration) {
            super(MESSAGE_PRIORITY_DESCRIPTION, R.id.description);
            this.descriptionResId = descriptionResId;
            this.duration = duration;
        }

        @Override
        protected void onViewInitialized(View view) {
            TextView textView = (TextView) view;
            textView.setText(descriptionResId);
            TypefaceUtil.applyRobotoTypeface(textView);
        }

        @Override
        public long getDuration() {
            return duration;
        }
    }

    /**
     * Keeps the base class's persistent duration, so it stays until removed, and adds a minimum
     * on-screen time.
     */
    private static class LoadingMessage extends Message {

        protected LoadingMessage() {
            super(MESSAGE_PRIORITY_LOADING, R.id.loading);
        }

        @Override
        protected void onViewInitialized(View view) {
            TextView loadingTextView = view.findViewById(R.id.loadingText);
            TypefaceUtil.applyRobotoTypeface(loadingTextView);
        }

        @Override
        public long getMinDuration() {
            return MIN_LOADING_DURATION;
        }
    }

    /**
     * Shows the hotspot's SSID. It is persistent, so it leaves only when the fragment removes or
     * replaces it.
     */
    private static class WifiDescriptionMessage extends Message {

        private final WifiHotspotPoi wifiHotspot;

        protected WifiDescriptionMessage(WifiHotspotPoi wifiHotspot) {
            super(MESSAGE_PRIORITY_ITEM_DESCRIPTION, R.id.wifiDescription);
            this.wifiHotspot = wifiHotspot;
        }

        @Override
        protected void onViewInitialized(View view) {
            super.onViewInitialized(view);
            TextView descriptionView = (TextView) view;
            descriptionView.setText(wifiHotspot.getSsid());
        }
    }
}
