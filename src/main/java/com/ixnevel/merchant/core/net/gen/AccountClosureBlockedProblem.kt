package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * Account closure refused.
 *
 */
@Serializable
public data class AccountClosureBlockedProblem(
    val blockers: List<AccountClosureBlocker>? = null,
    val code: String,
    val detail: String? = null,
    val errors: List<FieldError>? = null,
    val instance: String? = null,
    val retryable: Boolean? = null,
    val status: Int,
    val title: String,
    val traceId: String,
    val type: String,
)
