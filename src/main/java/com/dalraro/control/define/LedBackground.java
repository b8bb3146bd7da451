package com.dalraro.control.define;

/**
 * Background of a content. No content has a background image yet, so it is not in use.
 */
public class LedBackground {
    private boolean useBackground = false;

    public boolean isUseBackground() {
        return useBackground;
    }
}
