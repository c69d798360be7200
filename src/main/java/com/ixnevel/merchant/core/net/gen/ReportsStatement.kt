/*
 * Holds one statement record as sent over the wire; the period and the link expiry stay plain
 * strings and are not parsed.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

/**
 * Fee and tax amounts pass through AmountMinorSerializer as Long minor units.
 */
@Serializable
data class ReportsStatement(
    val currency: String,
    @Serializable(with = AmountMinorSerializer::class)
    val feesMinor: Long,
    val kind: ReportsStatementKind,
    val pdfUrl: String,
    val pdfUrlExpiresAt: String,
    val period: String,
    val state: ReportsStatementState,
    val statementId: String,
    @Serializable(with = AmountMinorSerializer::class)
    val taxMinor: Long,
)
