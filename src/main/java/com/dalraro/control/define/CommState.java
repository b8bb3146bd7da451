package com.dalraro.control.define;

/**
 * State of a card connection.
 */
public enum CommState {
    Normal,
    Error
}
