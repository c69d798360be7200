package com.ixnevel.merchant.feature.security.contact_changed

/** The Loaded snapshot: the move as it stands, and any hold that followed it. */
data class ContactView(
    val kind: ContactKind,
    val newMasked: String?,
    val toldMasked: String?,
    val holdUntil: String?,
    val holdHours: Int?,
)
