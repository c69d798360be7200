package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/** A complaint subject. */
@Serializable
data class ComplaintsSubject(
    /** Optional; left out of the payload when `null`. */
    val id: String? = null,
    val type: ComplaintsSubjectType,
)
