package com.dalraro.control.define;

/**
 * Effect setting of a content. The contents keep their effects in StringToBmpSetting, so this
 * carries nothing of its own.
 */
public class LedEffectSetting {
}
