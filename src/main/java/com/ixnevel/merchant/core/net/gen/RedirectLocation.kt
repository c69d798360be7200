/*
 * The answer of an operation that redirects to a file: the Location header's URL, read by
 * ApiCall.redirect instead of a decoded body.
 */
package com.ixnevel.merchant.core.net.gen

/**
 * Where a download redirect points.
 */
data class RedirectLocation(
    /** The URL from the reply's Location header. */
    val location: String,
)
