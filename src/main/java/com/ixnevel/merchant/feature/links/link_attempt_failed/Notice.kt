package com.ixnevel.merchant.feature.links.link_attempt_failed

/** Why a remind press came back without one going out, as far as the screen tells it. */
enum class Notice { TooSoon, NoRecipient, Ended, Paid }
