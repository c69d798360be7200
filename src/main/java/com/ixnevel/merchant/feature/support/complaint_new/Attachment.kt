/*
 * Pairs a file identifier with an optional, possibly null, display name.
 */
package com.ixnevel.merchant.feature.support.complaint_new

data class Attachment(val fileId: String, val name: String?)
