/*
 * Maps who executes an early release to and from its wire string.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

/** automatic vs admin_approval. */
@Serializable(with = EarlyReleaseExecutor.Serializer::class)
enum class EarlyReleaseExecutor(val wire: String) {
    Automatic("automatic"),
    AdminApproval("admin_approval"),
    Unknown(""),
    ;

    /**
     * Hands the shared serializer all entries, the wire accessor and Unknown.
     */
    object Serializer : WireEnumSerializer<EarlyReleaseExecutor>(
        "EarlyReleaseExecutor", entries, { it.wire }, Unknown,
    )
}
