package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * Step body carrying the PEP (Politically Exposed Person) details.
 */
@Serializable
public data class KycSaveStepPepDetails(
    /**
     * Name of the politically exposed person.
     */
    val pepName: String,
    /**
     * Position / role of the PEP.
     */
    val pepPosition: String,
    /**
     * Source-of-wealth disclosure for the PEP.
     */
    val wealthSource: String,
) : KycSaveStepRequest
