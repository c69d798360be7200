/*
 * The default SlotTransfer for KycUploads, so an upload succeeds once its slot exists.
 */
package com.ixnevel.merchant.feature.kyc.kyc_intro

import com.ixnevel.merchant.core.net.gen.FileUpload

/** No-op byte transfer: reports success without sending anything. */
object NoTransferLayer : SlotTransfer {
    override suspend fun put(slot: FileUpload, file: PickedFile): Boolean = true
}
