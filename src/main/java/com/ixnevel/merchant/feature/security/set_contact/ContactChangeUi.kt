package com.ixnevel.merchant.feature.security.set_contact

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.MeContactChangeFlow
import com.ixnevel.merchant.core.net.gen.MeContactChangeRequestChannel
import com.ixnevel.merchant.feature.settings.settings.StFailure

/**
 * State of changing a contact; [channel] tells which contact is being changed.
 */
data class ContactChangeUi(
    val channel: MeContactChangeRequestChannel,
    val value: String = "",
    val invalid: Boolean = false,
    val starting: Boolean = false,

    val flow: MeContactChangeFlow? = null,
    val step: CodeStep? = null,
    val code: String = "",
    val codeProblem: CodeProblem? = null,
    val working: Boolean = false,

    val problem: ApiResult.Problem? = null,
    val payoutHours: Long? = null,
    val payoutHoursEstimated: Boolean = false,

    val failure: StFailure? = null,
    val refused: Boolean = false,
)
