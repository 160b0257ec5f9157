/*
 * Notified when a layer goes from idle to loading and back to idle.
 */
package com.lanvora.signaltracker.ui.layer;

public interface LoadingStateListener {

    void onLoadingStarted();

    void onLoadingEnded();
}
