package com.lanvora.signaltracker.update;

/**
 * Validates the application version.
 */
public interface IVersionValidator {

    /**
     * @return TRUE if current version is valid.
     */
    boolean isVersionValid();
}
