/*
 * Serializable request body for filing a complaint; category, subject and description must be
 * given, while attachments and the source conversation default to null.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class ComplaintsCreateRequest(
    /** Optional IDs of files to attach. */
    val attachmentFileIds: List<String>? = null,
    val category: ComplaintsCategory,
    val description: String,
    /** Optional ID of the conversation this complaint came from. */
    val fromConversationId: String? = null,
    val subject: ComplaintsSubject,
)
