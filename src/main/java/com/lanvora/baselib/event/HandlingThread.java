package com.lanvora.baselib.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Determines what thread an event handler should operate on.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface HandlingThread {
    /**
     * Runtime retention, so the value can be read by reflection. Only types can carry it.
     */
    ThreadType value();
}
