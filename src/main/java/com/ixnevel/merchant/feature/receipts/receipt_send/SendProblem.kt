/*
 * Reasons a send or download is reported as not done.
 */
package com.ixnevel.merchant.feature.receipts.receipt_send

enum class SendProblem { INVALID_DESTINATION, NOT_CONFIRMED, FAILED, DOWNLOAD_FAILED }
