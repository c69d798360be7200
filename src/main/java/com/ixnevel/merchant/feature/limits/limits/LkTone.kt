package com.ixnevel.merchant.feature.limits.limits

/** Tone that selects a display color. */
enum class LkTone { Ok, Warn, Bad, Info, Accent, Neutral }
