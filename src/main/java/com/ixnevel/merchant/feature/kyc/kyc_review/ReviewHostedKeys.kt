/*
 * Builds the string keys used to pass upload progress to the hosted upload. Per-document keys
 * embed the position, so name(0) gives "doc.0.name".
 */
package com.ixnevel.merchant.feature.kyc.kyc_review

/** Argument keys for the hosted document upload. */
object ReviewHostedKeys {
    const val RESUME = "resume"

    const val TOTAL = "total"

    const val UPLOADED = "uploaded"

    /** The key of the [i]-th document's name. */
    fun name(i: Int): String = "doc.$i.name"

    /** The key of the [i]-th document's size. */
    fun size(i: Int): String = "doc.$i.size"

    /** The key of whether the [i]-th document is done. */
    fun done(i: Int): String = "doc.$i.done"
}
