package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * Step body for the `personal` step. Carries the applicant's identity details —
 * name, date of birth, nationality, and the applicant's role.
 */
@Serializable
public data class KycSaveStepPersonal(
    /**
     * Date of birth.
     */
    val dateOfBirth: String,
    /**
     * Full name of the applicant.
     */
    val fullName: String,
    /**
     * Nationality.
     */
    val nationality: String,
    /**
     * Role of the applicant — see [KycApplicantRole].
     */
    val role: KycApplicantRole,
) : KycSaveStepRequest
