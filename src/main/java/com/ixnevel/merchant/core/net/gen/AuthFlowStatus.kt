/*
 * Lists the lifecycle states of an auth flow, each paired with its wire string for serialization.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer

import kotlinx.serialization.Serializable

@Serializable(with = AuthFlowStatus.Serializer::class)
enum class AuthFlowStatus(val wire: String) {
    InProgress("in_progress"),
    Paused("paused"),
    Completed("completed"),
    Expired("expired"),
    Locked("locked"),
    Unknown("");
    /**
     * Built from all entries, the wire lookup and Unknown, the same way as AuthFlowNext.
     */
    object Serializer : WireEnumSerializer<AuthFlowStatus>("AuthFlowStatus", entries, { it.wire }, Unknown)
}
