package com.ixnevel.merchant.feature.kyc.kyc_form_errors

/** One field-level error. */
data class Ek3FieldError(val field: String, val code: String?, val message: String?)
