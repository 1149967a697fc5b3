/*
 * A single value, posted as a bare event with no payload.
 */
package com.lanbefen.event;

/**
 * Events of the float process posted on the EventBus: VOLUME_CHANGE when a volume key is pressed
 * while a script runs.
 */
public enum AppEvent {
    VOLUME_CHANGE
}
