package com.ixnevel.merchant.feature.security.contact_changed

/** Which contact moved, and so which masked value is "the new one". */
enum class ContactKind { Mobile, Email, Either }
