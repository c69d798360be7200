package com.ixnevel.merchant.feature.accept.accept2kit

/** A moment split into day · clock time · calendar date. */
data class Moment(val day: Day, val clock: String, val date: String)
