package com.dalraro.control.define;

/**
 * Card models. The name with '_' turned into '-' is the model string the card reports ("ZH-Wm").
 */
public enum LedModel {
    ZH_Wn, ZH_Wm, ZH_W0, ZH_W1, ZH_W2, ZH_W3, ZH_W4, ZH_W5, ZH_W6, ZH_W7, ZH_Wc, ZH_WF
}
