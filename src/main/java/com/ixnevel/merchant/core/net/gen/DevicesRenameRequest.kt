package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/** Request body for renaming a device. */
@Serializable
data class DevicesRenameRequest(val label: String)
