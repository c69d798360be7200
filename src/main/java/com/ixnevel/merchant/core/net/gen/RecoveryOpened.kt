/*
 * Serializable payload carrying a recovery case's ids, masked CNIC, token, and its code and
 * recovery step lists.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
public data class RecoveryOpened(
    val caseId: String,
    val cnicMasked: String,
    val codeOrder: List<RecoveryCodeStep>,
    val flowId: String,
    val recoveryToken: String,
    val steps: List<RecoveryStep>,
)
