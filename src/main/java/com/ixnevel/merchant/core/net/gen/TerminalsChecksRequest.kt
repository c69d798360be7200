/*
 * Wraps one results set with its check kind and a checkedAt string, nesting the results as a JSON
 * object under "results".
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class TerminalsChecksRequest(
    @SerialName(value = "checkKind")
    public val checkKind: TerminalsChecksRequestCheckKind,
    @SerialName(value = "checkedAt")
    public val checkedAt: String,
    @SerialName(value = "results")
    public val results: TerminalsCheckResults,
)
