package com.ixnevel.merchant.feature.security.set_contact

/** Problem codes that concern the entered contact. */
private val CONTACT_PROBLEMS = setOf(
    "me-contact-in-use",
    "invalid-destination",
    "same-as-current",
    "mobile-invalid",
    "email-invalid",
    "invalid-format",
    "validation-failed",
)
