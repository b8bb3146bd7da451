package com.dalraro.control.define;

/**
 * Kind of a content. The value is the content type byte of the program parameters: text goes out
 * as a marquee (its own block), 3 is the clock and 4 the dial.
 */
public enum LedContentType {
    Text(1),
    Clock(3),
    Dial(4);

    private final int value;

    LedContentType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
