/*
 * Names the three states of a stored operation, serialized under lowercase names such as
 * unresolved_expired.
 */
package com.ixnevel.merchant.core.outcome

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Where a stored operation stands. */
@Serializable
enum class IntentState {
    @SerialName("pending") PENDING,

    @SerialName("unknown") UNKNOWN,

    @SerialName("unresolved_expired") UNRESOLVED_EXPIRED
}
