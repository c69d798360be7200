package com.ixnevel.merchant.feature.links.link_reminded

/** Why a reminder did not go out. */
enum class NoReminder { NoRecipient, TooSoon, Ended, Paid }
