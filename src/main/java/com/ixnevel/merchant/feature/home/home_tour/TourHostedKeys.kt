/*
 * Keys a hosted tip reads from its arguments or sends back as actions.
 */
package com.ixnevel.merchant.feature.home.home_tour

object TourHostedKeys {
    const val CUTOFF  = "cutoff"
    const val SAMPLE  = "sample"
    const val NEXT    = "next"
    const val BACK    = "back"
    const val SKIP    = "skip"
}
