package com.ixnevel.merchant.feature.tap.tap_location_off

/** Which of the two location surfaces is showing. */
enum class LocationVariant { Off, Abroad }
