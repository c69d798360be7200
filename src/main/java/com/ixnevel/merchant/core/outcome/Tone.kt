package com.ixnevel.merchant.core.outcome

/** Display tone. */
public enum class Tone { OK, WARN, BAD, INFO, NEUTRAL }
