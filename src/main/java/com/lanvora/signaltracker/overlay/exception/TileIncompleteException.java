package com.lanvora.signaltracker.overlay.exception;

/**
 * Thrown when tile might be requested but aren't fully filled with data
 */
public class TileIncompleteException extends TileUnavailableException {
    private static final long serialVersionUID = 1L;
    private final int completionPercent;

    public TileIncompleteException(double completion) {
        super("tile data is incomplete (" + (int)(completion*100) + "%)");
        // The cast truncates toward zero: 0.999 gives 99, so 100 appears only for completion of at
        // least 1.0.
        completionPercent = (int)(completion*100);
    }

    /* Returns completion of tile data */
    public int getCompletionPercent() {
        return completionPercent;
    }
}
