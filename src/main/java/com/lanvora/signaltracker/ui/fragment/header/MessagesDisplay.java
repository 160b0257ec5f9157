/*
 * Shows one message at a time in a header container whose children are the views for each message.
 * Messages sit in a sorted set, and the last one by priority and then creation time is displayed.
 * Each add or remove picks that message again, toggles child visibility, and slides the header in
 * or out through HeaderAnimator. The Handler holds at most one pending task, because every post
 * clears it first. That task is either the timed removal of the current message or a deferred hide
 * that keeps a message up for its minimum duration.
 */
package com.lanvora.signaltracker.ui.fragment.header;

import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import java.util.SortedSet;
import java.util.TreeSet;

public class MessagesDisplay {

    private final SortedSet<Message> messages = new TreeSet<>();
    private boolean headerVisible = false;

    private final ViewGroup rootView;
    private HeaderAnimator animator;
    private Message currentMessage;
    private Handler handler;
    private long currentMessageStartTime;

    public MessagesDisplay(ViewGroup rootView) {
        this.rootView = rootView;
        this.animator = new HeaderAnimator(rootView);
        this.handler = new Handler();
        reset();
    }

    public void reset() {
        // Hides the container directly, without animation, so a reset header is gone at once.
        rootView.setVisibility(View.GONE);
        messages.clear();
        headerVisible = false;
        currentMessage = null;
        currentMessageStartTime = 0;
        clearTasks();
    }

    private void clearTasks() {
        handler.removeCallbacksAndMessages(null);
    }

    public void addMessage(Message message) {
        messages.add(message);
        Message toDisplay = resolveMessageToDisplay();
        // A lower-priority message, such as loading added under a description, changes nothing on
        // screen and waits in the set.
        if (currentMessage != toDisplay) {
            showMessage(toDisplay);
        }
    }

    public void replace(Message oldMessage, Message newMessage) {
        if (oldMessage != null) {
            // A TreeSet with natural ordering throws on null.
            messages.remove(oldMessage);
        }
        addMessage(newMessage);
    }

    private void showMessage(Message messageToDisplay) {
        hideOddViews(messageToDisplay);
        makeVisibleMessageView(messageToDisplay);
        currentMessage = messageToDisplay;
        // Records when the message became current, which removeLastMessage uses to measure the
        // minimum duration.
        currentMessageStartTime = SystemClock.elapsedRealtime();
        scheduleHideMessageTask(messageToDisplay);
    }

    private void scheduleHideMessageTask(final Message messageToDisplay) {
        long duration = messageToDisplay.getDuration();
        // Persistent messages (-1) get no task and stay until removed.
        if (duration > 0) {
            postTask(new Runnable() {
                @Override
                public void run() {
                    removeMessage(messageToDisplay);
                }
            }, duration);
        }
    }

    private void makeVisibleMessageView(Message messageToDisplay) {
        View view = rootView.findViewById(messageToDisplay.getViewId());
        messageToDisplay.onViewInitialized(view);
        view.setVisibility(View.VISIBLE);
        if (!headerVisible) {
            animator.show();
            headerVisible = true;
        }
    }

    private void hideOddViews(Message messageToDisplay) {
        int viewId = messageToDisplay.getViewId();
        for (int i = 0; i < rootView.getChildCount(); i++) {
            View childView = rootView.getChildAt(i);
            if (childView.getId() != viewId) {
                childView.setVisibility(View.GONE);
            }
        }
    }

    private Message resolveMessageToDisplay() {
        return messages.last();
    }

    public void removeMessage(final Message message) {
        messages.remove(message);
        // Removing a message that is not on screen only shrinks the set, and the pending task,
        // which belongs to the current message, is kept.
        if (message == currentMessage) {
            clearTasks();
            if (messages.isEmpty()) {
                removeLastMessage(message);
            } else {
                showMessage(resolveMessageToDisplay());
            }
        }
    }

    private void removeLastMessage(final Message message) {
        long passed = SystemClock.elapsedRealtime() - currentMessageStartTime;
        long minDuration = message.getMinDuration();
        // Example: loading became current 500 ms ago with a 2000 ms minimum, so a retry is posted
        // 1500 ms later. Loading stays current in the meantime, and the retry hides the header if
        // no other message was added.
        if (minDuration > 0 && minDuration > passed) {
            postTask(new Runnable() {
                @Override
                public void run() {
                    removeMessage(message);
                }
            }, minDuration - passed);
        } else {
            // The flag stops a second hide animation when the header is already going out.
            if (headerVisible) {
                animator.hide();
                headerVisible = false;
            }
            currentMessage = null;
        }
    }

    private void postTask(Runnable task, long delay) {
        clearTasks();
        handler.postDelayed(task, delay);
    }
}
