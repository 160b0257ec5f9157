/*
 * Receives a layer's warnings as string resource ids and clears them.
 */
package com.lanvora.signaltracker.ui.layer;

public interface LayerMessagesDisplay {
    void showMessage(int messageId);

    void hideAllMessages();
}
