/*
 * The five variants a ReviewUi records for its joined review verdict.
 */
package com.ixnevel.merchant.feature.home.home_review

enum class ReviewVariant { Tracker, Incomplete, NeedsInfo, Closed, Rejected }
