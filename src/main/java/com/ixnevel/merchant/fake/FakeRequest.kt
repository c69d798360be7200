/*
 * The request the app's fake boundary hands to a FakeTransport: the operation's method and filled
 * path, the query, the lower-cased headers and the JSON body text.
 */
package com.ixnevel.merchant.fake

/**
 * One request on its way to the fake server side.
 *
 * [headers] carry lower-cased names (`x-request-id`, `authorization`, `idempotency-key`), as
 * [FakeCall] and [FakeOperationSender] write them and [FakeWorld] reads them.
 */
class FakeRequest(
    val method: String,
    val path: String,
    val query: Map<String, List<String>>,
    val headers: Map<String, String>,
    val body: String?,
)
