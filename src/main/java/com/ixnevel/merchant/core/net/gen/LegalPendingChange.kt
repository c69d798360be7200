/*
 * Serializable record of one pending legal-document change: new version, effective and decide-by
 * strings, changed and unchanged lines, and acceptance state.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class LegalPendingChange(
    val acceptance: LegalAcceptanceState,
    val changeId: String,
    val changes: List<LegalChangeLine>,
    val decideBy: String,
    val documentType: LegalDocumentType,
    val effectiveFrom: String,
    val newVersion: String,
    val unchanged: List<LegalUnchangedLine>
)
