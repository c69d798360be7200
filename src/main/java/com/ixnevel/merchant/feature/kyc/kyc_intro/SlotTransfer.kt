package com.ixnevel.merchant.feature.kyc.kyc_intro

import com.ixnevel.merchant.core.net.gen.FileUpload

/** Byte transfer of a [PickedFile] into an upload slot. */
interface SlotTransfer {
    /** @return whether the store accepted [file] into the slot. */
    suspend fun put(
        slot: FileUpload,
        file: PickedFile,
    ): Boolean
}
