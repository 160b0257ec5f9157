package com.lanvora.signaltracker.ui.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lanvora.baselib.util.ui.PlayStore;
import com.lanvora.baselib.util.ui.Settings;
import com.lanvora.signaltracker.R;
import com.lanvora.signaltracker.analytics.MenuItemSelectedEvent;
import com.lanvora.signaltracker.analytics.MenuItemSelectedEvent.MenuItem;
import com.lanvora.signaltracker.ui.activity.AboutActivity;
import com.lanvora.signaltracker.ui.activity.HelpActivity;

/**
 * The overflow menu of the header: a click on the anchor opens it below the anchor, or closes it
 * when it is open. Picking an item closes it and opens location settings, the store page (for
 * feedback), the help or the about screen.
 */
public class DropDownMenu extends PopupWindow {

    private final Activity activity;

    public DropDownMenu(final Activity activity, final View anchor) {
        super(LayoutInflater.from(activity).inflate(R.layout.drop_down_menu, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        final View content = getContentView();
        content.findViewById(R.id.menu_settings).setOnClickListener(this.itemClickListener);
        content.findViewById(R.id.menu_feedback).setOnClickListener(this.itemClickListener);
        content.findViewById(R.id.menu_help).setOnClickListener(this.itemClickListener);
        content.findViewById(R.id.menu_about).setOnClickListener(this.itemClickListener);
        anchor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (isShowing()) {
                    dismiss();
                } else {
                    showAsDropDown(anchor);
                }
            }
        });
    }

    /**
     * R ids are not constants here, so the item is told by an if chain rather than a switch.
     */
    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            dismiss();
            final int id = v.getId();
            if (id == R.id.menu_settings) {
                new MenuItemSelectedEvent(MenuItem.SETTINGS).submit();
                Settings.openLocationPreferences(activity);
            } else if (id == R.id.menu_feedback) {
                new MenuItemSelectedEvent(MenuItem.FEEDBACK).submit();
                PlayStore.openAppPage(activity);
            } else if (id == R.id.menu_help) {
                new MenuItemSelectedEvent(MenuItem.HELP).submit();
                activity.startActivity(new Intent(activity, HelpActivity.class));
            } else if (id == R.id.menu_about) {
                activity.startActivity(new Intent(activity, AboutActivity.class));
            }
        }
    };
}
