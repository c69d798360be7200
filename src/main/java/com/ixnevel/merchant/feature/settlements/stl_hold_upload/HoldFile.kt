package com.ixnevel.merchant.feature.settlements.stl_hold_upload

/** A file attached to a hold. */
data class HoldFile(val fileId: String, val name: String, val sizeBytes: Int?)
