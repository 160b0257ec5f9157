/*
 * Three constants for marking data as actual, outdated or absent.
 */
package com.lanvora.signaltracker.data;

public enum DataStatus {
    ACTUAL,
    OUTDATED,
    ABSENT
}
