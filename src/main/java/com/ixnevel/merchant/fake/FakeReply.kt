/*
 * The reply a FakeTransport gives back: status, headers and body text, or a reply that never
 * arrived.
 */
package com.ixnevel.merchant.fake

/**
 * What the fake server side answered.
 *
 * [networkError] marks a reply lost on the way back (status 0): the caller maps it as a dropped
 * connection, never by its status.
 */
class FakeReply(
    val status: Int,
    val headers: Map<String, String> = emptyMap(),
    val body: String? = null,
    val networkError: Boolean = false,
)
