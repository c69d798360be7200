/*
 * Suspending request/reply seam; implementations of send may throw IOException.
 */
package com.ixnevel.merchant.fake

import java.io.IOException

interface FakeTransport {
    @Throws(IOException::class)
    suspend fun send(request: FakeRequest): FakeReply
}
