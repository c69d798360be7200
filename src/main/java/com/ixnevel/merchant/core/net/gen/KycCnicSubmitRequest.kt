/*
 * Serializable CNIC submission body: front and back file IDs, capture mode and ID type.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class KycCnicSubmitRequest(
    val backFileId: String,
    val captureMode: KycCnicSubmitRequestCaptureMode,
    val frontFileId: String,
    val idType: KycIdType,
)
