package com.ixnevel.merchant.feature.tap.tap_ready

/** What the surface is showing right now. */
enum class TapPhase { Starting, Waiting, Reading, ReadError, MultiCard, NoCard }
