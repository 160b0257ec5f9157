/*
 * Base for header messages. Each one names a header child view by id and has a priority and its
 * creation time, and it reports how long it stays up and the least time it must stay up.
 * MessagesDisplay keeps them in a sorted set and shows the largest.
 */
package com.lanvora.signaltracker.ui.fragment.header;

import android.os.SystemClock;
import android.view.View;

public abstract class Message implements Comparable<Message> {
    /**
     * No removal is scheduled for any duration of 0 or below.
     */
    public static final long DURATION_PERSISTENT = -1;
    private final int priority;
    private final int viewId;

    private final long timestamp;

    protected Message(int priority, int viewId) {
        this.priority = priority;
        this.viewId = viewId;
        this.timestamp = SystemClock.elapsedRealtime();
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final int getViewId() {
        return viewId;
    }

    public final int getPriority() {
        return priority;
    }

    @Override
    public final int compareTo(Message another) {
        // Orders by priority first, then older before newer. Two messages of equal priority
        // created in the same millisecond compare equal, and a sorted set keeps only one of them.
        int diff = priority - another.priority;
        if (diff != 0) {
            return diff;
        }
        // signum maps the long difference to -1, 0 or 1, so the cast to int cannot overflow.
        return (int) Math.signum(timestamp - another.timestamp);
    }

    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        // Depends only on the concrete class, matching equals: any two messages of one subclass
        // are equal, while sorted sets ignore this and use compareTo.
        result = prime * result + getClass().hashCode();
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        return true;
    }

    /**
     * persistent by default
     */
    public long getDuration() {
        return DURATION_PERSISTENT;
    }

    protected void onViewInitialized(View view) {

    }

    public long getMinDuration() {
        return 0;
    }

}
