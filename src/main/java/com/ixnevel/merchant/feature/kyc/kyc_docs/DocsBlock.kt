/*
 * Lists why the docs step is blocked; a null block in KycDocsUi means nothing blocks it.
 */
package com.ixnevel.merchant.feature.kyc.kyc_docs

/**
 * Why the KYC docs step cannot continue right now, if something is wrong.
 */
enum class DocsBlock {
    AuthorityLetter,

    /** A required document is still missing, or one failed and needs a new file. */
    Missing,
}
